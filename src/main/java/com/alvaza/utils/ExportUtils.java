package com.alvaza.utils;

import android.app.Activity;

import com.alvaza.VirtualVideo;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;

/**
 * 导出工具
 */
public class ExportUtils {

    /**
     * 补帧：把媒体（按它的截取与速度）以原尺寸交给引擎导出到 path，引擎在慢速处补出中间帧；导出结束后释放
     */
    public static void fastFrameInterpolation(Activity activity, MediaObject media, String path, ExportListener listener) {
        VirtualVideo video = new VirtualVideo();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(media);
        video.addScene(scene);
        VideoConfig config = new VideoConfig();
        if (media.getWidth() > 0 && media.getHeight() > 0) {
            config.setVideoSize(media.getWidth(), media.getHeight());
        }
        video.export(activity, path, config, new ExportListener() {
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
