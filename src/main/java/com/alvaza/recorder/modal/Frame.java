/*
 * Wraps one preview layer (a VisualM) and sends every change to it through the preview handler, so
 * the layer is only changed on that handler's thread. The static factories build the different
 * kinds of visual and wrap them; each setter posts a small task and returns this, so calls can be
 * chained. BeautyFrame keeps its own ordered list of filter configs and, after each change, sends
 * the whole list again through setFilters. Progress is kept locally and handed to the preview
 * util.
 */
package com.alvaza.recorder.modal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;

import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.ParticleEffect;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.RecorderManager;
import com.alvaza.recorder.RecorderPreviewUtil;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.internal.editor.utils.ImageLoader;
import com.alvaza.utils.internal.EditorUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class Frame {
    protected final VisualM visual;
    protected final RecorderPreviewUtil previewUtil;
    private float mProgress;
    private FrameGroup mFrameParent;

    /**
     * When the visual has no area yet, it fills the whole video (for example, a 720x1280 config
     * gives Rect(0, 0, 720, 1280)); this goes through setRect, so off the handler thread it is
     * applied later.
     */
    public Frame(VisualM visual, RecorderPreviewUtil previewUtil) {
        this.previewUtil = previewUtil;
        this.visual = visual;
        if (visual.getPrimaryRect().isEmpty()) {
            this.setRect(new Rect(0, 0, recorderConfig().getVideoWidth(), recorderConfig().getVideoHeight()));
        }
    }

    private RecorderConfig recorderConfig() {
        return RecorderManager.getInstance().getRecorderConfig();
    }

    public static Frame createImage(int resId, int maxDuration, RecorderPreviewUtil previewUtil) {
        return new Frame(new ImageObject(0, resId, maxDuration), previewUtil);
    }

    /**
     * The rect is captured by the task, so a caller that changes the same Rect object before the
     * task runs changes what is applied.
     */
    public Frame setRect(final Rect rect) {
        this.post(new Runnable() {
            @Override
            public void run() {
                visual.setShowRects(rect, null);
            }
        });
        return this;
    }

    /**
     * The second crop rect (attribute 15), beside the clip rect that setClipRect sets.
     */
    public Frame setCropRect(final Rect rect) {
        this.post(new Runnable() {
            @Override
            public void run() {
                // The current clip rect is passed back as the first argument, so only the crop
                // rect changes.
                visual.setCrop(visual.getCropRect(), rect);
            }
        });
        return this;
    }

    public Frame setClipRect(final Rect rect) {
        this.post(new Runnable() {
            @Override
            public void run() {
                visual.setCrop(rect, null);
            }
        });
        return this;
    }

    public Frame setAngle(final int angle) {
        this.post(new Runnable() {
            @Override
            public void run() {
                visual.setRotation(angle);
            }
        });
        return this;
    }

    public int getAngle() {
        return visual.getRotation();
    }

    public Frame setIndex(final int index) {
        this.post(new Runnable() {
            @Override
            public void run() {
                visual.setIndex(index);
            }
        });
        return this;
    }

    public Frame setDimensions(final int width, final int height) {
        this.post(new Runnable() {
            @Override
            public void run() {
                visual.setSize(width, height);
            }
        });
        return this;
    }

    public Frame setVisible(final boolean isVisible) {
        this.post(new Runnable() {
            @Override
            public void run() {
                visual.setEnabled(isVisible);
            }
        });
        return this;
    }

    /**
     * Unlike the setters, this is not posted: the value is stored at once on the calling thread,
     * and then the preview util is given the frame.
     */
    public void setProgress(float progress) {
        this.mProgress = progress;
        previewUtil.setLayerScale(this);
    }

    /**
     * A call made on the handler's thread runs at once, so it may run before tasks that other
     * threads queued earlier; calls from any one other thread run in the order they were made.
     */
    public void post(Runnable runnable) {
        if (previewUtil.getHandler().getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            previewUtil.getHandler().post(runnable);
        }
    }

    public static ImageMedia createMedia(int resId, int maxDuration, RecorderPreviewUtil previewUtil) {
        return new ImageMedia(new ImageObject(2000, resId, maxDuration), previewUtil);
    }

    /**
     * The list is copied when this is called, so later changes to it need another call. The
     * first entry goes in as the primary filter and the rest are appended. A null or empty list
     * clears all filters.
     */
    public Frame setFilters(final List<VisualFilterConfig> filters) {
        final List<VisualFilterConfig> snapshot = filters == null ? null : new ArrayList<>(filters);
        this.post(new Runnable() {
            @Override
            public void run() {
                if (snapshot != null && snapshot.size() > 0) {
                    // The first config is built into EffectParams whose id keys the filter, and it
                    // goes in with the true flag; the rest go through withFilter in list order.
                    VisualM.EffectParams value = snapshot.get(0).build();
                    visual.insertFilter(value.id, value, true);

                    for (int i = 1; i < snapshot.size(); i++) {
                        VisualM.EffectParams filterValue = snapshot.get(i).build();
                        visual.withFilter(filterValue.id, filterValue);
                    }
                    // This is called once, after the whole list is in, and not once per filter.
                    visual.updateKeyId(true);
                } else {
                    visual.setFilters(null);
                }
            }
        });
        return this;
    }

    /**
     * The duration and colour key are set on the blend visual before it is wrapped, so the frame
     * starts with both.
     */
    public static Frame createBlend(int resId, int maxDuration, int colorKey, RecorderPreviewUtil previewUtil) {
        BlendVisualM blend = new BlendVisualM(0, resId);
        blend.setDuration(maxDuration);
        blend.applyColorKey(colorKey);
        return new Frame(blend, previewUtil);
    }

    public static Frame createParticle(ParticleEffect effect, RecorderPreviewUtil previewUtil) {
        return new Frame(effect, previewUtil);
    }

    /**
     * Returns null when the image can't be decoded or an IOException is thrown; otherwise the
     * layout is fitted to the recorder's video size from the bitmap's own width and height.
     */
    public static Frame createWatermark(Context context, Watermark watermark, RecorderPreviewUtil previewUtil) {
        try {
            InputStream is = ImageLoader.openStream(context, watermark.getPath());
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            if (bitmap != null) {
                try {
                    // The buffer's size is the bitmap's byte count, so it holds exactly the copied
                    // pixels, and array() passes them to the ImageObject as raw bytes.
                    ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
                    bitmap.copyPixelsToBuffer(buffer);
                    ImageObject imageObject = new ImageObject(1004, buffer.array(), bitmap.getWidth(), bitmap.getHeight());
                    EditorUtils2.applyWatermarkLayout(watermark, new BaseVirtual.Size(RecorderManager.getInstance().getRecorderConfig().getVideoWidth(),
                            RecorderManager.getInstance().getRecorderConfig().getVideoHeight()), bitmap.getWidth(), bitmap.getHeight(), imageObject);
                    return new Frame(imageObject, previewUtil);
                } finally {
                    // The bitmap is recycled whether or not building the frame succeeds; the
                    // pixels have already been copied into the buffer.
                    bitmap.recycle();
                }
            }
        } catch (IOException e) {

        }
        return null;
    }

    public int getType() {
        return visual.getType();
    }

    public VisualM getInternal() {
        return visual;
    }

    public int getWidth() {
        return visual.getRawWidth();
    }

    public int getHeight() {
        return visual.getRawHeight();
    }

    public float getProgress() {
        return mProgress;
    }

    /**
     * Whether the layer is on (the flag MediaObject2.setEnabled sets).
     */
    public boolean isValid() {
        return visual.hasFlags(1L << 34);
    }

    public void setParent(FrameGroup parent) {
        mFrameParent = parent;
    }

    public void release() {
        if (visual != null)
            visual.release();
    }

    /**
     * This removes the layer and also releases the visual, while removeFromPreview only removes
     * it, so the visual can be added again.
     */
    public void detach() {
        previewUtil.removeLayer(this);
        release();
    }

    /**
     * The visual's flag bits (the low word of the flags MediaObject2 keeps in key frame data 0).
     */
    public int getFlag() {
        // A negative value becomes 0 before the int cast, and larger values keep only their low 32
        // bits; for example, -5 gives 0 and 5 gives 5.
        return (int) Math.max(0L, visual.getKeyFrameData(0));
    }

    public FrameGroup getParent() {
        return mFrameParent;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // Releases the visual when the frame is collected, whether or not release or detach
            // ran before; super.finalize still runs if this throws.
            visual.release();
        } finally {
            super.finalize();
        }
    }

    public void removeFromPreview() {
        previewUtil.removeLayer(this);
    }

    /**
     * How many visuals the frame holds: a group's children, else the one visual.
     */
    public int getCount() {
        return visual instanceof MGroup ? ((MGroup) visual).childCount() : 1;
    }

    /**
     * A frame whose filters are built from named slots (skin beauty, face adjustment, its extra,
     * one filter and a tone list), all kept in one list whose first entry becomes the primary
     * filter.
     */
    public static class BeautyFrame extends Frame {
        /**
         * Owned by this frame; getParams returns the live object, so changes made through it reach
         * the visual only on the next setter call.
         */
        private FilterParam state = new FilterParam();

        public BeautyFrame(VisualM visual, RecorderPreviewUtil previewUtil) {
            super(visual, previewUtil);
            // Sized to the encoder's preview size, not the video size the base constructor may
            // have used.
            this.setDimensions(RecorderManager.getInstance().getEncoderConfig().getPreviewWidth(), RecorderManager.getInstance().getEncoderConfig().getPreviewHeight());
            // Beauty mode: flag 256, under which the visual takes its two beauty values.
            visual.setFlag256(true);
        }

        public static BeautyFrame createBeauty(int resId, int maxDuration, RecorderPreviewUtil previewUtil) {
            return new BeautyFrame(new ImageObject(1006, resId, maxDuration), previewUtil);
        }

        public FilterParam getParams() {
            return state;
        }

        /**
         * Turning it on puts skin beauty at the front of the list; a second enable, or a disable
         * while it is already off, does nothing and sends no filters.
         */
        public BeautyFrame setBeautyEnabled(boolean enable) {
            if (enable) {
                if (state.skinBeauty == null) {
                    state.skinBeauty = new VisualFilterConfig.SkinBeauty();
                    state.filters.add(0, state.skinBeauty);
                }
            } else {
                if (state.skinBeauty == null)
                    return this;
                state.filters.remove(state.skinBeauty);
                state.skinBeauty = null;
            }
            setFilters(state.filters);
            return this;
        }

        /**
         * Does nothing until beauty is enabled; the values are copied into the existing object, so
         * its place in the list stays the same.
         */
        public BeautyFrame setSkinBeauty(VisualFilterConfig.SkinBeauty beauty) {
            if (state.skinBeauty != null) {
                state.skinBeauty.copyValue(beauty);
                setFilters(state.filters);
            }
            return this;
        }

        /**
         * A copy is kept, so later changes to the caller's object have no effect until the next
         * call. New entries go to the front: enabling beauty and then calling this gives
         * [faceAdjustment, skinBeauty], so face adjustment becomes the primary filter. Null
         * removes it.
         */
        public BeautyFrame setFaceAdjustment(VisualFilterConfig.FaceAdjustment faceAdjustment) {
            if (faceAdjustment != null) {
                if (state.faceAdjustment != null) {
                    state.faceAdjustment.copyValue(faceAdjustment);
                    if (state.filters.indexOf(state.faceAdjustment) == -1) {
                        state.filters.add(0, state.faceAdjustment);
                    }
                } else {
                    state.faceAdjustment = faceAdjustment.copy();
                    state.filters.add(0, state.faceAdjustment);
                }

                setFilters(state.filters);
            } else if (state.faceAdjustment != null) {
                state.filters.remove(state.faceAdjustment);
                state.faceAdjustment = null;

                setFilters(state.filters);
            }
            return this;
        }

        /**
         * Has no effect unless a filter config or filter path is set.
         */
        public void setBeautyDefault(float value) {
            if (state.filter != null) {
                state.filter.setDefaultValue(value);
                setFilters(state.filters);
            }
        }

        /**
         * Works the same way as setFaceAdjustment, with the extra config kept in its own slot.
         */
        public BeautyFrame setFaceAdjustmentExtra(VisualFilterConfig.FaceAdjustmentExtra faceAdjustment) {
            if (faceAdjustment != null) {
                if (state.faceAdjustmentExtra != null) {
                    state.faceAdjustmentExtra.copyValue(faceAdjustment);
                    if (state.filters.indexOf(state.faceAdjustmentExtra) == -1) {
                        state.filters.add(0, state.faceAdjustmentExtra);
                    }
                } else {
                    state.faceAdjustmentExtra = faceAdjustment.copy();
                    state.filters.add(0, state.faceAdjustmentExtra);
                }

                setFilters(state.filters);
            } else if (state.faceAdjustmentExtra != null) {
                state.filters.remove(state.faceAdjustmentExtra);
                state.faceAdjustmentExtra = null;

                setFilters(state.filters);
            }
            return this;
        }

        /**
         * Any old filter is always removed, and a new one is added at the end only if the path
         * exists; a missing path leaves the frame with no filter in this slot.
         */
        public void setFilterPath(Context context, String filterPath) {
            if (state.filter != null) {
                state.filters.remove(state.filter);
                state.filter = null;
            }
            if (FileUtils.isExist(context, filterPath)) {
                state.filter = new VisualFilterConfig(filterPath);
                state.filters.add(state.filter);
            }
            setFilters(state.filters);
        }


        /**
         * The caller's object is kept as it is, not copied, so later changes to it show up on the
         * next filter update; null clears the slot.
         */
        public void setFilterConfig(Context context, VisualFilterConfig filterConfig) {
            if (state.filter != null) {
                state.filters.remove(state.filter);
            }
            state.filter = filterConfig;
            if (filterConfig != null) {
                state.filters.add(filterConfig);
            }
            setFilters(state.filters);
        }

        /**
         * 设置画面的调色盘
         *
         * @param list 调色组件
         */
        public void setToneList(Context context,
                                List<VisualFilterConfig> list) {
            // Old tone entries are taken out of the filter list by equals, so an equal config in
            // another slot is removed too.
            if (state.toneList != null) {
                // 假如之前的ToneList有数据，就移除之前的ToneList
                for (VisualFilterConfig vfc : state.toneList) {
                    state.filters.remove(vfc);
                }
                state.toneList.clear();
            } else {
                state.toneList = new ArrayList<>();
            }

            if (list != null) {
                for (VisualFilterConfig vfc : list) {
                    // Invalid entries are logged and skipped; the others keep their order and go
                    // to the end of the filter list.
                    if (vfc.isValid()) {
                        state.toneList.add(vfc);
                    } else {
                        LogUtil.d("Frame", "setToneList: isvalid ," + vfc);
                    }
                }
            }
            
            if (state.toneList != null && state.toneList.size() > 0) {
                state.filters.addAll(state.toneList);
            }
            setFilters(state.filters);
        }

        public BeautyFrame setFlags(final boolean showBottom, final boolean showLeft) {
            // Both flags are set in one task, so the layer never shows one changed without the
            // other.
            this.post(new Runnable() {
                @Override
                public void run() {
                    // The extra-draw (texture callback) switch, and whether it draws after the
                    // filters (flag 2).
                    visual.setExtraDrawEnabled(showBottom);
                    visual.setFlag2(showLeft);
                }
            });
            return this;
        }
    }

    @Override
    public String toString() {
        return "Frame{" +
                "mProgress=" + mProgress +
                ", previewUtil=" + previewUtil +
                ", mFrameParent=" + mFrameParent +
                ", mInternalFrame=" + visual +
                '}';
    }
}
