package com.dalrivio.lite.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.CompressConfiguration;
import com.dalrivio.camera.activity.RecorderActivity;
import com.dalrivio.lite.demo.ae.AEEditActivity;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.activity.SelectMediaActivity;

import java.util.ArrayList;

/**
 * The one-purpose tools' entry: compressing a video (with the SDK service's compress configuration), and the AE
 * templates' uses: recording with one, editing one with the picked media, the album.
 */
public class SdkEntry extends BaseSdkEntry {
    private static VirtualVideo sCompressVideo;

    /**
     * Compresses the video to the compress configuration's size, bit rate and frame rate, into its folder.
     */
    public static void onCompressVideo(Context context, String path, ICompressVideoCallback callback) {
        CompressConfiguration config = getSdkService().getCompressConfig();
        VideoConfig videoConfig = new VideoConfig();
        if (config.videoWidth > 0 && config.videoHeight > 0) {
            videoConfig.setVideoSize(config.videoWidth, config.videoHeight);
        }
        videoConfig.setVideoEncodingBitRate((int) (config.bitRate * 1000 * 1000));
        videoConfig.setVideoFrameRate(config.frameRate);
        videoConfig.enableHWEncoder(config.enableHWCode);
        final VirtualVideo video = new VirtualVideo();
        Scene scene = VirtualVideo.createScene();
        try {
            scene.addMedia(new MediaObject(context, path));
        } catch (InvalidArgumentException e) {
            callback.onCompressError(e.getMessage());
            return;
        }
        video.addScene(scene);
        final String out = PathUtils.getDstFilePath(config.savePath);
        sCompressVideo = video;
        video.export(context, out, videoConfig, new ExportListener() {
            @Override
            public void onExportStart() {
                callback.onCompressStart();
            }

            @Override
            public boolean onExporting(int progress, int max) {
                callback.onProgress(progress, max);
                return true;
            }

            @Override
            public void onExportEnd(int result, int extra, String info) {
                video.release();
                if (sCompressVideo == video) {
                    sCompressVideo = null;
                }
                if (result >= BaseVirtual.RESULT_SUCCESS) {
                    callback.onCompressComplete(out);
                } else {
                    FileUtils.deleteAll(out);
                    callback.onCompressError(info);
                }
            }
        });
    }

    public static void cancelCompressVideo() {
        if (sCompressVideo != null) {
            sCompressVideo.cancelExport();
        }
    }

    /**
     * Records with the template, handed to the phone-camera recorder as its own template type (the recorder's
     * result comes back with the request code).
     */
    public static void recordAE(Context context, AETemplateInfo info, int requestCode) {
        if (appKeyIsInvalid(context)) {
            return;
        }
        com.dalrivio.camera.model.AETemplateInfo template = new com.dalrivio.camera.model.AETemplateInfo();
        template.setName(info.getName());
        template.setUrl(info.getUrl());
        template.setIconPath(info.getIconPath());
        template.setDataPath(info.getDataPath());
        template.setUpdatetime(String.valueOf(info.getUpdatetime()));
        Intent intent = new Intent(context, RecorderActivity.class).putExtra(RecorderActivity.PARAM_AE, template);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Edits the template with the picked media (none: the template's own); its export comes back in edit_result.
     */
    public static void editAE(Context context, AETemplateInfo info, ArrayList<MediaObject> mediaList, boolean enableRepeat,
                              int requestCode) {
        if (appKeyIsInvalid(context)) {
            return;
        }
        AEEditActivity.onAEEdit((Activity) context, info, mediaList, enableRepeat, requestCode);
    }

    /**
     * The album, as many as the UI configuration's limit (0: any); the picked paths come back in album_result.
     *
     * @param type 0 pictures and videos, 1 videos, 2 pictures
     */
    public static void openAlbum(Context context, int type, int requestCode) {
        if (appKeyIsInvalid(context)) {
            return;
        }
        SelectMediaActivity.addMedia(context, true, type, getSdkService().getUIConfig().getMediaCountLimit(), requestCode);
    }
}
