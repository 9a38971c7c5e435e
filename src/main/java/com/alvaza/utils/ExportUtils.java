package com.alvaza.utils;

import android.content.Context;

import com.alvaza.VirtualVideo;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;

import java.util.Collections;
import java.util.List;

/**
 * 媒体的快速导出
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
        VideoConfig config = sizeOf(media);
        config.setVideoFrameRate(INTERPOLATION_FRAME_RATE);
        export(context, Collections.singletonList(media), path, config, listener);
    }

    /**
     * 合成导出：媒体依次首尾相接，以第一个的尺寸导出到 path；结束时 listener 得到结果（含授权检查的结果）
     */
    public static void fastExport(Context context, List<MediaObject> medias, String path, ExportListener listener) {
        export(context, medias, path, medias.isEmpty() ? new VideoConfig() : sizeOf(medias.get(0)), listener);
    }

    private static VideoConfig sizeOf(MediaObject media) {
        VideoConfig config = new VideoConfig();
        if (media.getWidth() > 0 && media.getHeight() > 0) {
            config.setVideoSize(media.getWidth(), media.getHeight());
        }
        return config;
    }

    /**
     * 每个媒体（副本）一个场景，导出后释放
     */
    private static void export(Context context, List<MediaObject> medias, String path, VideoConfig config, ExportListener listener) {
        VirtualVideo video = new VirtualVideo();
        for (MediaObject media : medias) {
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(media.copy());
            video.addScene(scene);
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
