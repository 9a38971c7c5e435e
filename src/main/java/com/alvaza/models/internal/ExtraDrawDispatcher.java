/*
 * Packs ExtraDraw frame, mask and filter settings into byte arrays with ParcelWrapper, then hands
 * them, with an overlay bitmap or mask data, to the frame's internal object through dispatch with
 * action 0 or action 1. A Long result of zero or more counts as success. Both static submit
 * methods fill one static five-slot array and clear it in finally. Instances wrap an
 * EnhanceVideoEditor or a SurfaceRenderer and route an action to that target's applyFeature.
 */
package com.alvaza.models.internal;

import android.graphics.Bitmap;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.utils.ParcelWrapper;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.ExtraDrawMaskFilterConfig;
import com.alvaza.models.ExtraDrawMaskFrame;

import java.util.Arrays;

public class ExtraDrawDispatcher {


    private final Object target;
    private final M renderObject;
    /**
     * Argument slots reused by both submit methods. Each call overwrites them and then nulls them.
     */
    private static final Object[] scratch = new Object[5];

    public ExtraDrawDispatcher(EnhanceVideoEditor target, M renderObject) {
        this.target = target;
        this.renderObject = renderObject;
    }

    public ExtraDrawDispatcher(SurfaceRenderer target, M renderObject) {
        this.target = target;
        this.renderObject = renderObject;
    }

    /**
     * Slot 0 holds the packed frame and slot 1 the overlay. Returns false when internalObj is null
     * or the result is not a Long; otherwise a result of 0 gives true and -1 gives false.
     */
    public static boolean submitFrame (ExtraDrawFrame frame, Bitmap overlay){
        boolean result;
        final Object[] args = scratch;
        args[0] = packFrame(frame);
        args[1] = overlay;
        try {
            if (frame.internalObj == null) {
                return false;
            }
            Object object = frame.internalObj.dispatch(0, args);
            if (object instanceof Long) {
                long imageHandle = (long) object;
                result = imageHandle >= 0L;
            } else {
                result = false;
            }
        } finally {
            // Runs on the early return and on exceptions too, so the static array keeps no frame
            // or bitmap reference after the call.
            Arrays.fill(args, null);
        }
        return result;
    }

    public static boolean submitMask(ExtraDrawFrame frame, ExtraDrawMaskFrame maskFrame, ExtraDrawMaskFilterConfig filterConfig) {
        boolean result;

        final Object[] args = scratch;
        args[0] = packFrame(frame);

        args[1] = packMaskFrame(maskFrame);
        // A mask data type of 0 passes the raw buffer; any other type passes the bitmap.
        if (maskFrame.getMaskDataType() == 0) {
            args[2] = maskFrame.getBuffer();
        } else {
            args[2] = maskFrame.getBitmap();
        }

        args[3] = packFilterConfig(filterConfig);

        // Slot 4 gets the native handle only when both the internal object and its render object
        // exist; otherwise it stays null from the last clearing.
        if (frame.internalObj != null && frame.internalObj.renderObject != null) {
            args[4] = frame.internalObj.renderObject.getNativeHandle();
        }
        try {
            if (frame.internalObj == null) {
                return false;
            }
            Object object = frame.internalObj.dispatch(1, args);
            if (object instanceof Long) {
                long imageHandle = (long) object;
                result = imageHandle >= 0L;
            } else {
                result = false;
            }
        } finally {
            Arrays.fill(args, null);
        }
        return result;
    }

    /**
     * Returns null for a target that is neither an editor nor a renderer.
     */
    private Object dispatch (int action, Object arg) {
        if (target instanceof EnhanceVideoEditor) {
            return ((EnhanceVideoEditor) target).applyFeature(action, arg);
        } else if (target instanceof SurfaceRenderer) {
            return ((SurfaceRenderer) target).applyFeature(action, arg);
        } else {
            return null;
        }
    }


    /**
     * Writes five fields in a fixed order: texture id, width, height, degress, flags. A null frame
     * gives null, and finally still recycles the wrapper.
     */
    private static byte[] packFrame(ExtraDrawFrame frame) {
        byte[] buffer;
        final ParcelWrapper p = ParcelWrapper.obtain();
        try {
            if (frame == null) {
                return null;
            }
            p.write(frame.textureId);
            p.write(frame.width);
            p.write(frame.height);
            p.write(frame.degress);
            p.write(frame.flags);
            buffer = p.toByteArray();
        } finally {
            p.recycle();
        }
        return buffer;
    }

    /**
     * Writes type, width, height and channel in that order, or returns null for a null mask.
     */
    private static byte[] packMaskFrame(ExtraDrawMaskFrame frame) {
        byte[] buffer;
        final ParcelWrapper p = ParcelWrapper.obtain();
        try {
            if (frame == null) {
                return null;
            }
            p.write(frame.getMaskDataType());
            p.write(frame.getWidth());
            p.write(frame.getHeight());
            p.write(frame.getChannel());
            buffer = p.toByteArray();
        } finally {
            p.recycle();
        }
        return buffer;
    }

    /**
     * Writes seven filter fields in a fixed order, or returns null for a null config; the wrapper
     * is recycled either way.
     */
    private static byte[] packFilterConfig(ExtraDrawMaskFilterConfig filter) {
        byte[] buffer;
        final ParcelWrapper p = ParcelWrapper.obtain();
        try {
            if (filter == null) {
                return null;
            }
            p.write(filter.sigmaSpace);
            p.write(filter.sigmaColor);
            p.write(filter.coverageMin);
            p.write(filter.coverageMax);
            p.write(filter.blendMode);
            p.write(filter.lightWrapping);
            p.write(filter.flags);
            buffer = p.toByteArray();
        } finally {
            p.recycle();
        }
        return buffer;
    }
}
