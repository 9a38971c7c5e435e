package com.alvaza.utils;

import android.content.Context;

import com.alvaza.VirtualVideo;
import com.alvaza.listener.ExportListener;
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
        VirtualVideo video = new VirtualVideo();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(media.copy());
        video.addScene(scene);
        VideoConfig config = new VideoConfig();
        if (media.getWidth() > 0 && media.getHeight() > 0) {
            config.setVideoSize(media.getWidth(), media.getHeight());
        }
        config.setVideoFrameRate(INTERPOLATION_FRAME_RATE);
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
