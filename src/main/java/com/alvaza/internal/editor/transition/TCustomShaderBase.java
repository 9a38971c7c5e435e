/*
 * Base for shader-driven transitions. The constructor records the mode, visuals and effect id,
 * serializes the effect parameters into native data slot 65537 and sets flags. Each id written
 * with genPos true is pushed to the front of handles, and syncFirstHandle sends that front entry
 * to native slot 4. apply sends it again after laying out both visuals as moving.
 */
package com.alvaza.internal.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.utils.ParcelWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态转场效果  Dynamic transition animation
 */

public class TCustomShaderBase extends T {
    /**
     * Holds the ids pushed by setEffect. handles is not parceled, so an instance rebuilt from a
     * Parcel starts empty and syncFirstHandle sends 0.
     */
    private List<Integer> handles = new ArrayList<>();

    public TCustomShaderBase() {
    }

    public TCustomShaderBase(MGroup leftGroup, MGroup rightGroup, int id, int type) {
        this(leftGroup, rightGroup, id, null, type);
    }

    @Override
    public synchronized void setup(int width, int height, EnhanceVideoEditor editor) {
        super.setup(width, height, editor);
        setShowRects(new Rect(0, 0, getWidth(), getInPoint()), null);
    }

    public TCustomShaderBase(MGroup leftGroup, MGroup rightGroup, int id, VisualM.EffectParams params, int type) {
        super(leftGroup, rightGroup);
        setMode(type);
        setVisuals(leftGroup, rightGroup);
        linkVisuals(leftGroup, rightGroup);
        setParams(id, params);
        // Flag 512 is set first through setFlagEnabled, then 128; setFlagEnabled(false) clears
        // only 512.
        setFlagEnabled(true);
        setFlags(128L);
    }

    /**
     * With gen false the id is written first, with negatives written as 0, then the params. A null
     * params becomes a default instance, and the params object passed in has its id overwritten.
     * Returns id unchanged, negatives included.
     */
    private int writeParams(int id, VisualM.EffectParams params, ParcelWrapper wrapper, boolean gen) {
        if (!gen) {
            wrapper.writeInt(id < 0 ? 0 : id);
        }
        if (null == params) {
            params = new VisualM.EffectParams();
        }
        params.setId(id);
        params.writeTo(wrapper);
        return id;
    }

    private int writeEffect(int id, VisualM.EffectParams params, boolean gen) {
        ParcelWrapper wrapper = ParcelWrapper.obtain();
        try {
            // gen true clears the slot and starts from an empty buffer. gen false copies the
            // current bytes so the new entry is appended. Either way the finally block stores the
            // buffer back and recycles it.
            if (gen) {
                native_setData(65537, null);
            } else {
                byte[] raw = native_getByteArray(65537);
                if (raw != null && raw.length > 0) {
                    wrapper.writeBytes(raw, 0, raw.length);
                }
            }
            return writeParams(id, params, wrapper, gen);
        } finally {
            native_setData(65537, wrapper.marshall());
            wrapper.recycle();
        }
    }

    public void setFlagEnabled(boolean enabled) {
        if (enabled) {
            setFlags(512L);
        } else {
            clearFlags(512L);
        }
    }

    public void syncFirstHandle() {
        // handles holds Integer and 0L is a long, so the ternary yields a long for the native
        // call.
        native_setData(4, handles.size() > 0 ? handles.get(0) : 0L);
    }

    public void setParams(int id, VisualM.EffectParams params) {
        setEffect(id, params, true);
        syncFirstHandle();
    }

    public void setEffect(int id, VisualM.EffectParams params, boolean genPos) {
        int pos = writeEffect(id, params, genPos);
        if (genPos) {
            handles.add(0, pos);
        }
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
    }

    @Override
    public void setReversed(boolean isReversed) {
        super.setReversed(isReversed);
    }

    @Override
    public boolean apply(EnhanceVideoEditor editor) {
        getPrimaryVisual().setAnimType(VisualM.AnimationType2.MOVE);
        Rect rectLeft = resolveSecondVisual(true).getCropRect();
        if (rectLeft.isEmpty()) {
            rectLeft = resolveSecondVisual(true).getRect16();
        }
        if (rectLeft.isEmpty()) {
            rectLeft.set(0, 0, getWidth(), getInPoint());
        }
        getPrimaryVisual().setTimelinePosition(0, 0);
        getPrimaryVisual().setShowRects(rectLeft, null);
        //素材2
        getSecondVisual().setAnimType(VisualM.AnimationType2.MOVE);
        Rect rectRight = secondVisualFor(true).getRect16();
        if (rectRight.isEmpty()) {
            rectRight.set(0, 0, getWidth(), getInPoint());
        }
        getSecondVisual().setShowRects(rectRight, null);
        getSecondVisual().setTimelinePosition(0, 0);
        syncFirstHandle();
        return true;
    }
}
