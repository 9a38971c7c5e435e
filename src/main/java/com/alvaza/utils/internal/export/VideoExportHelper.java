package com.alvaza.utils.internal.export;

import android.content.Context;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VideoConfig;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.MediaUtils;

/**
 * Exports a single media object to a file, applying its speed and trim settings.
 */
public class VideoExportHelper {

    /**
     * Exports asynchronously. The editor and the copy of the media's internal object are released
     * in onEnd, after export finishes, fails or is cancelled.
     */
    public static void exportVideo(Context context, MediaObject media, String dstPath, final ExportListener exportListener) {
        // A copy of the media's internal object is configured and exported, so the settings below
        // leave the media's own object, which its project may still play, as it was.
        final ImageObject imageObject = (ImageObject) media.getBindedImageObject().copy();
        {
            imageObject.setAnimType(VisualM.AnimationType2.STATIC);
            if (imageObject instanceof VideoObject) {
                VideoObject videoObj = ((VideoObject) imageObject);
                videoObj.setKeepPitch(true);
                videoObj.setForceSWDecoder(media.isForceSWDecoder());
                videoObj.setSpeed(media.getSpeed(), media.getSpeedHoldPitch());
                videoObj.setSpeedCurve(media.getSpeedCurvePoints());

                // Trim is applied only when start is before end. Equal or reversed values, such as
                // both 0, export the full length. Seconds are converted to milliseconds.
                if (media.getTrimStart() < media.getTrimEnd()) {
                    imageObject.setClipRange(MiscUtils.s2ms(media.getTrimStart()), MiscUtils.s2ms(media.getTrimEnd()));
                }
            } else {
                imageObject.applySpeed(media.getSpeed());
            }
        }

        final EnhanceVideoEditor editor = new EnhanceVideoEditor();
        editor.addDataSource(imageObject);

        VideoConfig config = new VideoConfig();
        // Output video and audio settings come from the source file's own media info.
        VirtualVideo.getMediaInfo(imageObject.getPath(), config);

        editor.exportVideo(dstPath, config.getVideoConfiguration(), config.getAudioConfiguration(), new EnhanceVideoEditor.ExportCallback() {

            private boolean cancelled;

            @Override
            public void onStart(EnhanceVideoEditor videoEditor) {
                if (exportListener != null)
                    exportListener.onExportStart();
            }

            @Override
            public void onProgress(EnhanceVideoEditor videoEditor, int progress, int max) {
                // After a cancel, later progress callbacks are ignored so cancelExport is not
                // called again.
                if (cancelled) return;

                // A listener that returns false from onExporting cancels the export.
                if (exportListener != null && !exportListener.onExporting(progress, max)) {
                    cancelled = true;
                    editor.cancelExport();
                }
            }

            @Override
            public void onEnd(EnhanceVideoEditor videoEditor, int retCode) {
                editor.release();

                if (exportListener != null) {
                    if (MediaUtils.isSuccessCode(retCode)) {
                        exportListener.onExportEnd(retCode, 0, null);
                    } else {
                        // On failure, the listener gets -101 first and the engine's raw code
                        // second.
                        exportListener.onExportEnd(BaseVirtual.WHAT_CODE_CORE_INTERNAL, retCode, null);
                    }
                }

                // This is released only after the listener has been notified.
                imageObject.release();
            }
        }, -1.0F, false, "");
    }
}
