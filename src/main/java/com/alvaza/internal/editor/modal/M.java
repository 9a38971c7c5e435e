package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.internal.editor.EnhanceVideoEditor;

/**
 * Editor media that takes part in a timeline: the common base of visual media, audio and
 * transitions. Size, crop and timeline values live in the native attributes of MediaObject2.
 */
public abstract class M extends MediaObject2 implements AspectSource, ViewSizeAware {
    /**
     * Attribute of the media's length in milliseconds.
     */
    public static final int TIME_MS = 25;
    /**
     * Attribute of the offset at which the media starts in its source.
     */
    public static final int START_OFFSET = 26;

    /**
     * Position in the editor's media list; negative until the list places the object.
     */
    private int index = -1;

    public M() {
        super();
    }

    public M(M other) {
        super(other);
    }

    /**
     * Width from the low 16 bits of attribute 9 (see setDimensions).
     */
    public int getWidth() {
        return (int) (native_getLong(9) & 0xffffL);
    }

    public int getHeight() {
        return (int) (native_getLong(10) & 0xffffL);
    }

    public void setOriginalWidth(int width) {
        setDimensions(width, -1);
    }

    /**
     * Ratio of the media's size, or the expected ratio while the size is not known.
     */
    public float getDisAspectRatio(float expect) {
        int w = getWidth(), h = getHeight();
        return w > 0 && h > 0 ? (float) w / h : expect;
    }

    /**
     * Crop rects go to attributes 14 and 15; a null or empty rect is stored as 0.
     */
    public void setCrop(Rect r1, Rect r2) {
        native_setData(14, r1 == null || r1.isEmpty() ? 0L : encodeRect(r1));
        native_setData(15, r2 == null || r2.isEmpty() ? 0L : encodeRect(r2));
        notifier.record(1L);
    }

    public void setCrop(RectF r1, RectF r2) {
        native_setData(14, r1 == null ? 0L : encodeRect(r1));
        native_setData(15, r2 == null ? 0L : encodeRect(r2));
        notifier.record(1L);
    }

    public Rect getCropRect() {
        return decodeRect(native_getLong(14));
    }

    public void setMediaPath(String path) {
        setPath(path);
    }

    public void setTimelineStart(int start) {
        setTimelinePosition(start, Math.max(start, getTimelineEnd()));
    }

    /**
     * Called by the editor before the media is handed to the engine.
     */
    public void onPrepare(int type, int child, EnhanceVideoEditor editor) {
    }

    public boolean isIndexed() {
        return index >= 0 || getType() != 0;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Marks the media changed so that the next commit sends it again.
     */
    public void invalidate() {
        notifier.record(1L);
        onChanged();
    }

    /**
     * @param commit true to send the change to the engine at once
     */
    public void invalidate(boolean commit) {
        invalidate();
        if (commit) {
            commitChanges();
        }
    }

    /**
     * Takes the values the engine reported for this media.
     */
    public void sync() {
        onChanged();
    }

    /**
     * Attribute of the track the media plays on.
     */
    private static final int TRACK_INDEX = 27;
    /**
     * Attribute of the output size, width in the high 32 bits (0 when not set).
     */
    private static final int OUTPUT_SIZE = 28;
    /**
     * Attribute of the play mode (0 plays forward, 1 plays reversed; subclasses add their own).
     */
    private static final int MODE = 29;
    /**
     * Attribute of the rect, quad and opacity key indexes, 16 bits each (0xffff = none).
     */
    private static final int TRIPLE = 30;

    public void setTrackIndex(int trackIndex) {
        native_setData(TRACK_INDEX, trackIndex);
        notifier.record(1L);
    }

    public int getTrackIndex() {
        return native_getInteger(TRACK_INDEX);
    }

    /**
     * Places the media on the timeline from start to end (ms).
     */
    public M setTimeRange(int start, int end) {
        setTimelinePosition(start, end);
        return this;
    }

    /**
     * @param origin true for the length of the whole source, false for the clipped length
     */
    public int getLength(boolean origin) {
        return origin ? getDuration() : clipLength(false);
    }

    public int getMediaDuration(boolean ignoreDynamicFrames) {
        return getLength(false);
    }

    public int getScaledDuration(boolean absolute) {
        return getLength(false);
    }

    /**
     * The mix factor (volume) curve over time, as the audio factory packs it; null for none.
     */
    public void setMixFactorCurve(byte[] curve) {
        native_setData(65549, curve);
    }

    /**
     * Fade in and out (ms), attribute 38.
     */
    public void setFadeTimes(int fadeIn, int fadeOut) {
        native_setData(38, (long) fadeOut << 32 | fadeIn);
    }

    /**
     * Plays the media over and over (flag bit 4, the bit VideoObject.setLooping sets).
     */
    public void setRepeat(boolean repeat) {
        if (repeat) {
            setFlags(4L);
        } else {
            clearFlags(4L);
        }
        notifier.record(2L);
    }

    /**
     * Where the media starts reading its source (ms).
     */
    public int getOffset() {
        return native_getInteger(START_OFFSET);
    }

    public void setOffset(int offset) {
        native_setData(START_OFFSET, offset);
        notifier.record(1L);
    }

    /**
     * Length of the media's span on the timeline (ms).
     */
    public int getTotalLength() {
        return getTimelineEnd() - getTimelineStart();
    }


    public M copyObject() {
        return (M) copy();
    }

    public void setTiming(int timelineStart, int inPoint, EnhanceVideoEditor editor) {
        setTimelineStart(timelineStart);
        setInPoint(inPoint);
    }

    public void setup(int width, int height, EnhanceVideoEditor editor) {
        setDimensions(width, height);
    }

    public void resize(int width, int height, EnhanceVideoEditor editor) {
        setDimensions(width, height);
        notifier.record(1L);
    }

    public void setOutputSize(int width, int height, EnhanceVideoEditor editor) {
        native_setData(OUTPUT_SIZE, width > 0 && height > 0 ? height | (long) width << 32 : 0L);
    }

    /**
     * Show rects go to attributes 16 and 17; null is stored as 0.
     */
    public void setShowRects(Rect r1, Rect r2) {
        native_setData(16, r1 != null ? encodeRect(r1) : 0L);
        native_setData(17, r2 != null ? encodeRect(r2) : 0L);
        notifier.record(1L);
    }

    public M setMode(int mode) {
        native_setData(MODE, mode);
        return this;
    }

    public int getMode() {
        return native_getInteger(MODE);
    }

    public void setReversed(boolean reversed) {
        setMode(reversed ? 1 : 0);
    }

    /**
     * Negative indexes keep the stored ones.
     */
    public void setTriple(int rect, int quad, int opacity, boolean change) {
        long data = native_getLong(TRIPLE);
        long r = rect < 0 ? data & 0xffffL : rect & 0xffffL;
        long q = quad < 0 ? data >> 16 & 0xffffL : quad & 0xffffL;
        long o = opacity < 0 ? data >> 32 & 0xffffL : opacity & 0xffffL;
        native_setData(TRIPLE, r | q << 16 | o << 32);
        if (change) {
            notifier.record(1L);
        }
    }

    /**
     * Resets the engine's state of this media, keeping what was set from Java.
     */
    public void reset() {
        reset(0);
    }
}
