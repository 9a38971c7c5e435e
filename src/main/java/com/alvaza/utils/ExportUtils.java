/*
 * Builds a VirtualVideo from MediaObjects, exports it to a path and passes progress and the result
 * to the caller's ExportListener. Every public method ends in the private export(context, video,
 * ...), which wraps the listener so that the video is released before the caller gets onExportEnd.
 * The list-based export puts each media in its own scene, in order, and adds an optional effect
 * and music first. Setup failures, such as an unreadable source path or a rejected effect or
 * music, skip the export and report onExportEnd(-1, 0, message) straight away. The output size
 * comes from the first media when its width and height are positive; otherwise VideoConfig's
 * default is used.
 */
package com.alvaza.utils;

import android.content.Context;

import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 媒体的导出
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
        // Keeps the media's own size when it is known and changes only the frame rate, to 60.
        VideoConfig config = sizeOf(media);
        config.setVideoFrameRate(INTERPOLATION_FRAME_RATE);
        // Exports media.copy() rather than media itself, with no effect and no music.
        export(context, Collections.singletonList(media.copy()), null, null, path, config, listener);
    }

    /**
     * 合成导出：媒体（副本）依次首尾相接，以第一个的尺寸导出到 path；结束时 listener 得到结果（含授权检查的结果）
     */
    public static void fastExport(Context context, List<MediaObject> medias, String path, ExportListener listener) {
        List<MediaObject> copies = new ArrayList<>();
        for (MediaObject media : medias) {
            copies.add(media.copy());
        }
        // An empty list exports with a default VideoConfig instead of failing on get(0); the size
        // is read from the first of the original medias.
        export(context, copies, null, null, path, medias.isEmpty() ? new VideoConfig() : sizeOf(medias.get(0)), listener);
    }

    private static VideoConfig sizeOf(MediaObject media) {
        VideoConfig config = new VideoConfig();
        if (media.getWidth() > 0 && media.getHeight() > 0) {
            config.setVideoSize(media.getWidth(), media.getHeight());
        }
        return config;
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
        // Muted unless audioType is 1. With 2, the original sound comes back as music taken from
        // srcPath, which plays forwards. With 0 there is no sound.
        media.setAudioMute(audioType != 1);
        EffectInfo reverse = new EffectInfo(EffectType.REVERSE);
        // The reverse effect covers the whole media, from 0 to its duration.
        reverse.setTimelineRange(0, media.getDuration());
        export(context, Collections.singletonList(media), reverse, audioType == 2 ? srcPath : null, dstPath, config, listener);
    }

    /**
     * 媒体（每个一个场景；可带一个特效、一段与第一个媒体等长的配乐）的视频导出到 path，结束时放掉视频
     */
    private static void export(Context context, List<MediaObject> medias, EffectInfo effect, String music, String path,
                               VideoConfig config, ExportListener listener) {
        VirtualVideo video = new VirtualVideo();
        for (MediaObject media : medias) {
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(media);
            video.addScene(scene);
        }
        try {
            if (effect != null) {
                video.addEffect(effect);
            }
            if (music != null) {
                // Music runs from 0 to the first media's duration at volume 100; only
                // reverseExport passes music, and it always passes exactly one media.
                video.addMusic(music, 0, medias.get(0).getDuration(), 100);
            }
        } catch (InvalidArgumentException e) {
            // Released here because the wrapping listener that would release it is never created
            // on this path.
            video.release();
            listener.onExportEnd(-1, 0, e.getMessage());
            return;
        }
        export(context, video, path, config, listener);
    }

    /**
     * 合成导出：媒体依次首尾相接，配上 music（可为 null），以第一个的尺寸导出到 path；结束时 listener 得到结果（含授权检查的结果）
     */
    public static void fastExport(Context context, List<MediaObject> medias, List<Music> music, String path,
                                  ExportListener listener) {
        VirtualVideo video = new VirtualVideo();
        for (MediaObject media : medias) {
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(media.copy());
            video.addScene(scene);
        }
        try {
            // A null music list is treated as empty.
            for (Music item : music == null ? Collections.<Music>emptyList() : music) {
                video.addMusic(item);
            }
        } catch (InvalidArgumentException e) {
            video.release();
            listener.onExportEnd(-1, 0, e.getMessage());
            return;
        }
        export(context, video, path, medias.isEmpty() ? new VideoConfig() : sizeOf(medias.get(0)), listener);
    }

    /**
     * 导出视频，结束时放掉它
     */
    private static void export(Context context, VirtualVideo video, String path, VideoConfig config,
                               ExportListener listener) {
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
                // Release comes before the caller's onExportEnd; onExportStart and onExporting are
                // passed straight through, including the return value of onExporting.
                video.release();
                listener.onExportEnd(result, extra, info);
            }
        });
    }
}
