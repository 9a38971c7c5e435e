package com.alvaza.utils;

import android.content.Context;

import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;

/**
 * 单个媒体的导出
 */
public class ExportUtils {
    /**
     * 补帧后的帧率
     */
    private static final int INTERPOLATION_FRAME_RATE = 60;

    /**
     * 补帧导出：媒体（含段落、变速）以原尺寸、60 帧导出到 path；结束时 listener 得到结果（含授权检查的结果）
     */
    public static void fastFrameInterpolation(Context context, MediaObject media, String path, ExportListener listener) {
        VideoConfig config = new VideoConfig();
        if (media.getWidth() > 0 && media.getHeight() > 0) {
            config.setVideoSize(media.getWidth(), media.getHeight());
        }
        config.setVideoFrameRate(INTERPOLATION_FRAME_RATE);
        export(context, media.copy(), null, null, path, config, listener);
    }

    /**
     * 倒放导出：视频 srcPath 倒放后按 config 导出到 dstPath
     *
     * @param audioType 0 无声；1 声音随画面倒放；2 保留原来的声音（不倒放）
     */
    public static void reverseExport(Context context, String srcPath, String dstPath, VideoConfig config, int audioType,
                                     ExportListener listener) {
        MediaObject media;
        try {
            media = new MediaObject(context, srcPath);
        } catch (InvalidArgumentException e) {
            listener.onExportEnd(-1, 0, e.getMessage());
            return;
        }
        media.setAudioMute(audioType != 1);
        EffectInfo reverse = new EffectInfo(EffectType.REVERSE);
        reverse.setTimelineRange(0, media.getDuration());
        export(context, media, reverse, audioType == 2 ? srcPath : null, dstPath, config, listener);
    }

    /**
     * 一个媒体（可带一个特效、一段配乐）的视频导出到 path，结束时放掉视频
     */
    private static void export(Context context, MediaObject media, EffectInfo effect, String music, String path,
                               VideoConfig config, ExportListener listener) {
        VirtualVideo video = new VirtualVideo();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(media);
        video.addScene(scene);
        try {
            if (effect != null) {
                video.addEffect(effect);
            }
            if (music != null) {
                video.addMusic(music, 0, media.getDuration(), 100);
            }
        } catch (InvalidArgumentException e) {
            video.release();
            listener.onExportEnd(-1, 0, e.getMessage());
            return;
        }
        video.export(context, path, config, new ExportListener() {
            @Override
            public void onExportStart() {
                listener.onExportStart();
            }

            @Override
            public boolean onExporting(int progress, int max) {
                return listener.onExporting(progress, max);
            }

            @Override
            public void onExportEnd(int result, int extra, String info) {
                video.release();
                listener.onExportEnd(result, extra, info);
            }
        });
    }
}
