/*
 * Builds, refreshes or removes two overlay image layers on a media's internal object: the primary
 * slot is filled by createHdrImage and the secondary slot by createFogImage. applyHDR and applyFog
 * follow the same flow. With no stored layer, they create one, configure it from the media's bound
 * image, add it to the root group, store it and notify the receiver. With a stored layer, they
 * reconfigure it while its effect file exists, and otherwise detach it and clear the slot.
 * configureLayer copies geometry and timing from the bound image so the overlay tracks it, then
 * sets blending and alpha from a strength.
 */
package com.alvaza.utils.internal;

import android.graphics.Rect;
import android.util.Log;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;

public class LayerEffectHelper {
    public static void applyHDR(MGroup rootGroup, MediaObject media) {
        ImageObject hdr = media.getInternalObj().getPrimaryImage();
        // No stored layer means this is the first application. If createHdrImage returns null,
        // nothing is changed.
        if (hdr == null) {
            hdr = media.getInternalObj().createHdrImage();
            if (hdr != null) {
                configureLayer(media.getBindedImageObject(), hdr, media.getHDR());
                if (rootGroup != null) {
                    rootGroup.addChild(hdr);
                } else {
                    Log.e("LayerHelper", "applyHDR: child is null");
                }
                // The layer is stored even when rootGroup is null, so the internal object keeps it
                // although no group holds it.
                media.getInternalObj().setPrimaryImage(hdr);
                // The dirty flag is cleared only after configureLayer has set all properties.
                hdr.setDirty(false);
                media.getInternalObj().updateReceiver();
            }
        } else {
            // An existing layer is kept only while a file exists at the HDR path. Otherwise it is
            // removed and the slot set to null, so a later call goes through creation again.
            if (FileUtils.isExist(media.getHDRPath())) {
                configureLayer(media.getBindedImageObject(), hdr, media.getHDR());
                hdr.setDirty(false);
            } else {
                if (rootGroup != null) {
                    rootGroup.removeChild(hdr);
                } else {
                    Log.e("LayerHelper", "applyHDR: child is null");
                }
                media.getInternalObj().setPrimaryImage((ImageObject) null);
                media.getInternalObj().updateReceiver();
            }
        }
    }

    /**
     * Same flow as applyHDR, applied to the secondary image slot with the fog path and fog
     * strength.
     */
    public static void applyFog(MGroup rootGroup, MediaObject media) {
        ImageObject fog = media.getInternalObj().getSecondaryImage();
        if (fog == null) {
            fog = media.getInternalObj().createFogImage();
            if (fog != null) {
                configureLayer(media.getBindedImageObject(), fog, media.getFog());
                if (rootGroup != null) {
                    rootGroup.addChild(fog);
                } else {
                    Log.e("LayerHelper", "applyFog: child is null");
                }
                media.getInternalObj().setSecondaryImage(fog);
                fog.setDirty(false);
                media.getInternalObj().updateReceiver();
            }
        } else {
            // When the fog file is gone, the layer is dropped and the secondary slot cleared, so
            // the next call recreates it.
            if (FileUtils.isExist(media.getFogPath())) {
                configureLayer(media.getBindedImageObject(), fog, media.getFog());
                fog.setDirty(false);
            } else {
                if (rootGroup != null) {
                    rootGroup.removeChild(fog);
                } else {
                    Log.e("LayerHelper", "applyFog: child is null");
                }
                media.getInternalObj().setSecondaryImage((ImageObject) null);
                media.getInternalObj().updateReceiver();
            }
        }
    }

    public static void configureLayer(ImageObject child, ImageObject layer, float strength) {
        // The crop covers the whole layer image. For example, a 1920x1080 layer gets crop
        // 0,0-1920,1080, so nothing is cut off. Crop and show rects are given fresh Rect copies.
        Rect rect = new Rect(0, 0, layer.getWidth(), layer.getHeight());
        layer.setCrop(new Rect(rect), new Rect(rect));
        layer.setShowRects(new Rect(child.getRect16()), new Rect(child.getRect17()));
        layer.setRotation(child.getRotation());
        layer.setTimelinePosition(child.getTimelineStart(), child.getTimelineEnd());
        layer.setAnimType(VisualM.AnimationType2.STATIC);
        layer.setRepeat(true);
        layer.setMode(0);
        // Blending is on only below full strength: 0.6 enables it, while 1.0 or more disables it.
        // The same strength is then applied as alpha.
        if (strength < 1) {
            layer.setBlendEnabled(true);
        } else {
            layer.setBlendEnabled(false);
        }
        MediaUtils.applyAlpha(layer, strength);
        layer.setEnabled(true);
    }
}
