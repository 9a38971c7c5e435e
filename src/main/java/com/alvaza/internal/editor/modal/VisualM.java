/*
 * Maps a visual media's size, rotation, crop and show rects, pivot, animation type, masks, blends
 * and filter chain onto numbered attributes and flag bits of the native object through
 * native_setData, setFlags and related calls, and marks edits with notifier.record (1 for most
 * attribute edits, 2 for some flag switches, 3 for a new source). Filters flow from insertFilter
 * through storeFilter and writeFilterParams into prepareParams and applyLegacyParams, which build
 * one byte blob at attribute 65537, while keyIds collects the ids written so updateKeyId can
 * publish the first one as attribute 4. The pivot is kept unadjusted in Java fields and resent
 * through applyPivot whenever a crop, an animation type change or preparation may change what the
 * layout rule makes of it. Nested types carry filter parameters (EffectParams with typed AnimParam
 * values), the path parameter set, two ordinal-coded enums and a parcelable key frame.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.internal.editor.utils.Logger2;
import com.alvaza.internal.editor.utils.ParcelWrapper;
import com.alvaza.models.BlendParameters;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps Java copies of values that must be resent or compared (pivot, anchor, layout rule, param
 * set, blend parameters, key ids) next to the native attributes, because several setters skip the
 * native write when the new value matches the kept one.
 */
public abstract class VisualM extends M implements Timeable,
        Renderable {

    /**
     * Starts at 1; getDisAspectRatio only looks at rect 14 when this is 0, and setOrientation
     * mirrors it into key frame data 1.
     */
    private int orientation = 1;
    private PointF pivot;
    private MGroup group;
    /**
     * When false, a primary filter with id 512 or more is written whole instead of being split
     * into an id-0 adjustment entry followed by the filter entry.
     */
    private boolean splitEnabled = true;
    /**
     * Set to true by setMediaPath when it swaps a missing file for the placeholder.
     */
    protected boolean mediaMissing;
    // What a builder marks the visual with (a template layer's ref id, a caption segment's part).
    private Object tag;
    protected boolean dirty;
    /**
     * Set by the group that placed this child on its timeline (the child had no place of its own).
     */
    boolean autoTimeline;
    /**
     * Set only through setAnimType; when present, applyPivot runs it on a copy of the pivot with
     * rects 14 and 15 before sending.
     */
    private LayoutRule layoutRule;
    /**
     * anchor and mirrorFlags hold the last values given to applyPivot, so reapplyPivot can resend
     * them after crop or animation changes.
     */
    private int anchor;
    private int mirrorFlags;
    /**
     * Ids in the order writeFilterParams wrote them into the filter blob; a primary write clears
     * it, and updateKeyId sends element 0 (or 0 when empty) as attribute 4.
     */
    private final List<Integer> keyIds = new ArrayList<>();

    /**
     * The object last sent to attribute 65540, compared by reference in setBlendParameters.
     */
    private BlendParameters blendParams;

    /**
     * Last set sent to attribute 65546; setPathParams and setParamList skip the write when both
     * the path and this set compare equal.
     */
    private ParamSet paramSet;

    /**
     * While true, insertFilter stores every new filter under id 0; filters already in the blob are
     * not touched.
     */
    private boolean suppressed;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Order matters: setFlag256(true) has to come before trySetFloat, which writes nothing unless
     * flag 256 is set; with it, 0.45 becomes 45 in the high word of key frame data 2 and 65547 in
     * the low word, replacing the 0 written just before. The pivot starts at the centre (0.5, 0.5)
     * with anchor and mirror 0, sent without recording a change.
     */
    public VisualM() {
        super();
        setGroup((MGroup) null);
        setMediaPath((String) null);
        applyFlag64(true, false);
        setFlag1(false);
        setOrientation(getOrientation());
        applyPivot(0, 0, new PointF(0.5f, 0.5f), false);
        setKeyFrameData(2, 0L);
        setFlag256(true);
        trySetFloat(65547, 0.45f);
    }

    /**
     * Field initializers run after super(media), so orientation is 1 here and that is what
     * setOrientation writes to key frame data 1; pivot, group and the other fields start at their
     * defaults.
     */
    public VisualM(M media) {
        super(media);
        setOrientation(getOrientation());
    }

    /**
     * A visual's size is attribute 2: width in the high 32 bits (the out point), height in the low
     * (the in point), as the constructors and setSize store it.
     */
    public int getRawWidth() {
        return getOutPoint();
    }

    /**
     * Calls super.getInPoint because this class overrides getInPoint to call getRawHeight, which
     * would otherwise recurse without end.
     */
    public int getRawHeight() {
        return super.getInPoint();
    }

    /**
     * @return width, swapped with the height when rotated by 90 or 270 degrees
     */
    @Override
    public int getWidth() {
        // Example: raw 1920 by 1080 at rotation 90 gives 1080 here and 1920 from getHeight; at 0
        // or 180 nothing swaps.
        if (getRotation() % 180 == 0) {
            return getRawWidth();
        } else {
            return getRawHeight();
        }
    }

    /**
     * @return height, swapped with the width when rotated by 90 or 270 degrees
     */
    @Override
    public int getHeight() {
        // Goes through the overridden getInPoint, which does the swap.
        return getInPoint();
    }

    /**
     * Calls M's setDimensions through super because setDimensions is overridden below to come back
     * here; calling it plainly would loop.
     */
    public VisualM setSize(int w, int h) {
        super.setDimensions(w, h);
        setOutPoint(w);
        setInPoint(h);
        notifier.record(1L);
        return this;
    }

    @Override
    public M setDimensions(int w, int h) {
        return setSize(w, h);
    }

    /**
     * Removes both quad arrays: attribute 5 with the corner keys and 6 with the packed triple;
     * setQuad(Quad2) calls it first so the corners start fresh.
     */
    @Deprecated
    public void clearQuad() {
        native_removeArrayData(5);
        native_removeArrayData(6);
    }

    public int getAnchor() {
        return anchor;
    }

    /**
     * The primary rect is attribute 16, the first rect written by setRects.
     */
    public Rect getPrimaryRect() {
        return getRect16();
    }

    /**
     * Uses the primary rect when it is not empty, else the rotated size. Example: no rect and 1920
     * by 1080 at rotation 90 gives 1080 / 1920 = 0.5625; a 400 by 300 rect gives 1.333 whatever
     * the rotation.
     */
    public float getAspectRatio() {
        Rect r = getPrimaryRect();
        if (r.isEmpty()) {
            return ((float) getWidth() / getInPoint());
        } else {
            return ((float) r.width() / r.height());
        }
    }

    @Override
    public float getDisAspectRatio(float ratio) {
        Rect r = getRect14();
        if (getOrientation() == 0 && !r.isEmpty()) {
            return ((float) r.width() / r.height());
        }
        return getAspectRatio();
    }

    public Rect getRect16() {
        return decodeRect(native_getLong(16));
    }

    public Rect getRect17() {
        return decodeRect(native_getLong(17));
    }

    public Rect getRect14() {
        return decodeRect(native_getLong(14));
    }

    @Override
    public boolean setTimelinePosition(int position, int timelineState) {
        this.dirty = false;
        return super.setTimelinePosition(position, timelineState);
    }

    @Override
    public boolean syncRenderer(long position) {
        return super.syncRenderer(position);
    }

    public int getRotation() {
        return native_getInteger(20);
    }

    /**
     * @param rotation rounded down to a multiple of 90 and stored in the low 32 bits
     */
    public void setRotation(int rotation) {
        // Integer division truncates toward zero: 135 becomes 90, 89 becomes 0 and -100 becomes
        // -90.
        rotation = rotation / 90 * 90;
        long x = native_getLong(20);
        // Masking the rotation to 32 bits keeps a negative value from sign-extending over the high
        // word, which is kept from the stored value.
        x = (x & 0xffffffff00000000L) | (rotation & 0xffffffffL);
        native_setData(20, x);
        notifier.record(1L);
    }

    public void setFlag512(boolean flag) {
        setFlag512(flag, true);
    }

    /**
     * Writes only on a real change: a flag already in place does nothing, and change false skips
     * the record while still switching the bit.
     */
    public void setFlag512(boolean flag, boolean change) {
        if (isFlag512() != flag) {
            if (flag) {
                setFlags(512L);
            } else {
                clearFlags(512L);
            }
            if (change) {
                notifier.record(2L);
            }
        }
    }

    public boolean isFlag512() {
        return hasFlags(512L);
    }

    /**
     * Switches bit 64 only when it differs and records no change; the constructor uses it to turn
     * the bit on.
     */
    private VisualM applyFlag64(boolean flag, boolean taint) {
        if (hasFlag64() != flag) {
            if (flag) {
                setFlags(64L);
            } else {
                clearFlags(64L);
            }
        }
        return this;
    }

    public VisualM setFlag64(boolean flag) {
        return applyFlag64(flag, true);
    }

    public boolean hasFlag64() {
        return hasFlags(64L);
    }

    public VisualM setFlag16384(boolean enable) {
        if (enable) {
            setFlags(16384L);
        } else {
            clearFlags(16384L);
        }
        return this;
    }

    /**
     * Blends the media with what lies under it (flag bit 32).
     */
    public void setBlendEnabled(boolean enable) {
        if (enable) {
            setFlags(1L << 32);
        } else {
            clearFlags(1L << 32);
        }
        notifier.record(1L);
    }

    /**
     * Lets the extra-draw listener draw over this media's frames (flag bit 33).
     */
    public void setExtraDrawEnabled(boolean enable) {
        if (enable) {
            setFlags(1L << 33);
        } else {
            clearFlags(1L << 33);
        }
        notifier.record(1L);
    }

    public Rect getRect15() {
        return decodeRect(native_getLong(15));
    }

    public void setRect(Rect rect) {
        setRects(rect, null);
    }

    public void setRectOnly(Rect r) {
        setCrop(r, null);
    }

    public void setFlag128(boolean flag) {
        setFlag128(flag, true);
    }

    /**
     * Unlike setFlag512, writes the bit even when it is already in that state and records whenever
     * change is true.
     */
    public void setFlag128(boolean flag, boolean change) {
        if (flag) {
            setFlags(128L);
        } else {
            clearFlags(128L);
        }
        if (change) {
            notifier.record(2L);
        }
    }

    /**
     * @return height, swapped with the width when rotated by 90 or 270 degrees
     */
    @Override
    public int getInPoint() {
        if (getRotation() % 180 == 0) {
            return getRawHeight();
        } else
            return getRawWidth();
    }

    public void setFlag1(boolean flag) {
        if (flag) {
            setFlags(1L);
        } else {
            clearFlags(1L);
        }
    }

    public void setFlag2(boolean flag) {
        if (flag) {
            setFlags(2L);
        } else {
            clearFlags(2L);
        }
    }

    public void setFlag2M(boolean flag) {
        if (flag) {
            setFlags(2097152L);
        } else {
            clearFlags(2097152L);
        }
    }

    public void setFlag256(boolean b) {
        if (b) {
            setFlags(256L);
        } else {
            clearFlags(256L);
        }
    }

    /**
     * Takes effect on the next primary filter write; filters already in the blob keep their
     * layout.
     */
    public VisualM setSplitEnabled(boolean flag) {
        splitEnabled = flag;
        return this;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * Marks whether the media must be sent to the engine again; a position change clears it.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
        if (dirty) {
            notifier.record(1L);
        }
    }

    public boolean isMediaMissing() {
        return mediaMissing;
    }

    /**
     * Passes offset to setOriginalWidth and duration to setInPoint, the same two setters
     * setMediaPath uses for the placeholder's width and height.
     */
    public void setClipBounds(int offset, int duration) {
        setOriginalWidth(offset);
        setInPoint(duration);
    }

    /**
     * Sends keyIds element 0, or 0 when no filter has been written, as attribute 4, the value
     * getTypeId reads; invalidate decides whether the change is recorded, and onPrepare passes
     * false.
     */
    public VisualM updateKeyId(boolean invalidate) {
        native_setData(4,
                keyIds.size() > 0 ? keyIds.get(0).intValue() : 0L);
        if (invalidate) {
            notifier.record(1L);
        }
        return this;
    }

    public VisualM refreshKeyId() {
        return updateKeyId(true);
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Keeps the field and key frame data 1 in step; readFromParcel uses it so a restored object
     * pushes its orientation again.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        setKeyFrameData(1, orientation);
    }

    /**
     * Replaces the whole filter chain with one filter carrying empty params, or two entries when
     * the id is split.
     */
    public void setFilterId(int filterId) {
        applyFilterParams(filterId, null);
    }

    public String getPathValue() {
        return getStringData(1);
    }

    /**
     * The path goes to key frame 1 at time 0 and the marshalled set to attribute 65546, both only
     * when the path or the set differs from what is kept. The kept set is a copy of the one built
     * here, and the change is recorded only on that write.
     */
    public VisualM setPathParams(String value, int startOfType,
                                 int endOfType, Rect bounds) {
        ParamSet newParamSet = new ParamSet(startOfType, endOfType, bounds);
        if (!EditorUtils.equal(value, getPathValue()) ||
                !EditorUtils.equal(paramSet, newParamSet)) {
            setKeyFrame(1, 0L, value);
            native_setData(65546,
                    (paramSet = new ParamSet(newParamSet)).marshall());
            notifier.record(1L);
        }
        return this;
    }

    /**
     * Unlike setPathParams, always writes, leaves attribute 65546 alone and records nothing.
     */
    public void setPath(String path) {
        setKeyFrame(1, 0L, path);
    }

    // Switches and values the media models set on a visual: flag bits 36 to 40, attributes 31 to 34.
    private void switchFlag(long bit, boolean on) {
        if (on) {
            setFlags(bit);
        } else {
            clearFlags(bit);
        }
    }

    public void setBackgroundVisible(boolean visible) {
        switchFlag(1L << 36, visible);
    }

    public void setSharedMedia(boolean shared) {
        switchFlag(1L << 37, shared);
    }

    public void setMotionImage(boolean motion) {
        switchFlag(1L << 38, motion);
    }

    public void setHighQualityEnabled(boolean enabled) {
        switchFlag(1L << 39, enabled);
    }

    public void setForceSWDecoder(boolean force) {
        switchFlag(1L << 40, force);
    }

    public void setShowAngle(int angle) {
        native_setData(31, angle);
    }

    public int getShowAngle() {
        return native_getInteger(31);
    }

    /**
     * Bit 41 is the one setFitToRegion switches.
     */
    public boolean isFitEnabled() {
        return hasFlags(1L << 41);
    }

    // Flag bits 42 to 48 and 52: dimmed (a source of another effect), first of a chain of media,
    // attached to its media, animated, persistent over its span, anchored to its caption, keeping
    // its aspect, added to a group. Attributes 41 and 42: flip (0 none, 1 horizontal,
    // 2 vertical, 3 both) and transparency (0 to 100).
    public void setDimmed(boolean dimmed) {
        switchFlag(1L << 42, dimmed);
    }

    public void setFirstInChain(boolean first) {
        switchFlag(1L << 43, first);
    }

    public void markAttached(boolean attached) {
        switchFlag(1L << 44, attached);
    }

    public void setAnimated(boolean animated) {
        switchFlag(1L << 45, animated);
    }

    public void setPersistent(boolean persistent) {
        switchFlag(1L << 46, persistent);
    }

    public void setAnchored(boolean anchored) {
        switchFlag(1L << 47, anchored);
    }

    public void setKeepAspect(boolean keep) {
        switchFlag(1L << 48, keep);
    }

    public void setGroupMode(boolean group) {
        switchFlag(1L << 52, group);
    }

    public int getFlip() {
        return native_getInteger(41);
    }

    public void setFlip(int flip) {
        native_setData(41, flip);
        notifier.record(1L);
    }

    public void setTransparency(int transparency) {
        native_setData(42, transparency);
        notifier.record(1L);
    }

    /**
     * Returns the stored object itself, the unadjusted pivot; editing it changes what reapplyPivot
     * sends next, and the point sent may differ when a layout rule is set.
     */
    public PointF getPivot() {
        return pivot;
    }

    /**
     * The mask the media is drawn through (attribute 65550): its file, mode, alpha (0 to 255)
     * and the part of it used; a null path takes the mask off.
     */
    public void setMaskSource(String path, int mode, int alpha, Rect clip) {
        // A null path clears the attribute; otherwise path, mode, alpha and the packed clip (0
        // when no clip) go in that order into one blob.
        if (path == null) {
            native_setData(65550, (byte[]) null);
        } else {
            ParcelWrapper pw = ParcelWrapper.obtain();
            pw.write(path);
            pw.write(mode);
            pw.write(alpha);
            pw.write(clip != null ? encodeRect(clip) : 0L);
            native_setData(65550, pw.toByteArray());
            pw.recycle();
        }
        notifier.record(1L);
    }

    /**
     * A mask played from a media file (mode 2, repeated when asked) with its effect params
     * appended to the media's filters.
     */
    public void setMaskSequence(String path, boolean repeat, List<EffectParams> params) {
        // Uses alpha 255 and no clip; each params entry is appended with withFilter as a
        // non-primary filter under its own id, so keyIds grows but attribute 4 is not resent.
        setMaskSource(path, repeat ? 3 : 2, 255, null);
        if (params != null) {
            for (EffectParams ps : params) {
                withFilter(ps.id, ps);
            }
        }
    }

    /**
     * Attributes 32 to 34 take the values as given and record no change.
     */
    public void setLayer(int layer) {
        native_setData(32, layer);
    }

    public void setMaxSideLimited(int side) {
        native_setData(33, side);
    }

    public void setEffectFlags(int flags) {
        native_setData(34, flags);
    }

    public void setFitToRegion(boolean fit) {
        switchFlag(1L << 41, fit);
    }

    /**
     * How many times a frame sequence repeats, attribute 39.
     */
    public void setRepeatCount(int count) {
        native_setData(39, count);
    }

    /**
     * Where the visual shows in the view (pixels).
     */
    public void setShowRect(Rect rect) {
        setShowRects(rect, null);
    }

    /**
     * Rounds each edge on its own with Math.round, so (0.4, 0.5, 10.5, 20.6) becomes (0, 1, 11,
     * 21); null passes through as null.
     */
    public void setShowRect(RectF rect) {
        setShowRect(rect == null ? null : new Rect(Math.round(rect.left), Math.round(rect.top),
                Math.round(rect.right), Math.round(rect.bottom)));
    }

    /**
     * A visual's path is its param 1, where setPath puts it.
     */
    @Override
    public String getPath() {
        return getPathValue();
    }

    /**
     * The media is read from path: key frame index (1 is the mix source, -1 appends) at time.
     */
    public boolean setSource(int index, long time, String path) {
        // Records change 3 even when setKeyFrame reports nothing was set; that result is passed
        // back to the caller.
        boolean set = setKeyFrame(index, time, path);
        notifier.record(3L);
        return set;
    }

    /**
     * Pixel data for duration milliseconds; null keeps the data already set.
     */
    public VisualM setSource(int duration, byte[] rgba) {
        // Duration is always written; with null rgba only the duration and the record change.
        setDuration(duration);
        if (rgba != null) {
            native_setData(0, rgba);
        }
        notifier.record(3L);
        return this;
    }

    /**
     * @param r1 first rectangle
     * @param r2 second rectangle; copied from the first when animated and empty
     */
    public void setRects(Rect r1, Rect r2) {
        // A null first rect is stored as 0 and leaves the second as given, since the copy rule
        // needs a non-empty first rect.
        native_setData(16, r1 != null ? encodeRect(r1) : 0L);
        // Example: a MOVE animation with r1 (0, 0, 100, 100) and r2 null sends the same packed
        // rect to 16 and 17; under STATIC, 17 gets 0.
        if (getAnimType().ordinal() > AnimationType2.STATIC.ordinal() && r1 != null && !r1.isEmpty() && (r2 == null || r2.isEmpty())) {
            r2 = new Rect(r1);
        }

        native_setData(17, r2 != null ? encodeRect(r2) : 0L);
        notifier.record(1L);
    }

    /**
     * Show rects from float bounds, rounded to whole pixels.
     */
    public void mapBounds(RectF r1, RectF r2) {
        // Both RectF arguments must be non-null; each is rounded edge by edge before setRects
        // applies its copy rule.
        Rect a = new Rect(), b = new Rect();
        r1.round(a);
        r2.round(b);
        setRects(a, b);
    }

    public void setRectF(RectF r1) {
        setCrop(r1, null);
    }

    /**
     * Same change check as setPathParams, but the new set itself is kept rather than a copy, and
     * it holds the caller's list; the set has type 0, subType 255 and no bounds. Because
     * ParamSet.equals compares the effects list by reference, a different list with the same
     * contents still writes.
     */
    public VisualM setParamList(String value, boolean group,
                                List<EffectParams> list) {
        ParamSet newParamSet = new ParamSet(list, group);
        if (!EditorUtils.equal(value, getPathValue()) ||
                !EditorUtils.equal(paramSet, newParamSet)) {
            setKeyFrame(1, 0L, value);
            paramSet = newParamSet;
            native_setData(65546,
                    newParamSet.marshall());
            notifier.record(1L);
        }
        return this;
    }

    /**
     * Clears attributes 5 and 6 first, then writes the four corners; the triple of -1 leaves
     * attribute 6 empty.
     */
    public void setQuad(Quad2 quad) {
        clearQuad();
        setQuad(quad, -1, 0);
    }

    @Deprecated
    public void setQuad(Quad2 quad, int triple, int effect) {
        // Writes the corners in the order top left, top right, bottom left, bottom right, each
        // with index -1; a null quad writes four zeros instead.
        long last;
        if (quad != null) {
            native_setArrayData(5, -1, quad.getTopLeftKey());
            native_setArrayData(5, -1, quad.getTopRightKey());
            native_setArrayData(5, -1, quad.getBottomLeftKey());
            last = quad.getBottomRightKey();
        } else {
            last = 0L;
            native_setArrayData(5, -1, 0L);
            native_setArrayData(5, -1, 0L);
            native_setArrayData(5, -1, 0L);
        }
        native_setArrayData(5, -1, last);
        // The check keeps a negative triple from sign-extending over the effect word. Example:
        // triple 3 and effect 2 give 0x0000000200000003.
        if (triple >= 0) {
            native_setArrayData(6, -1, triple | (long) effect << 32);
        }
        notifier.record(1L);
    }

    /**
     * Reads attribute 4, the key id updateKeyId sent, cut to an int.
     */
    public int getTypeId() {
        return (int) native_getLong(4);
    }

    public int getSubType() {
        return native_getInteger(21);
    }

    public void setSubType(int subType) {
        native_setData(21, subType);
        notifier.record(1L);
    }

    public int getPrimaryPairId() {
        return native_getInteger(11);
    }

    public int getSecondaryPairId() {
        return native_getInteger(12);
    }

    /**
     * Attributes 11 and 12 hold only the id of the given object, so a null src throws a
     * NullPointerException.
     */
    public void setSecondaryPair(T src) {
        native_setData(12, src.getId());
    }

    public void setPrimaryPair(T src) {
        native_setData(11, src.getId());
    }

    public MGroup getGroup() {
        return group;
    }

    /**
     * Keeps the Java reference and writes the group's native handle, or 0 for none, into slot 0 of
     * array attribute 2.
     */
    public VisualM setGroup(MGroup group) {
        this.group = group;
        native_setArrayData(2, 0, group == null ? 0L
                : group.m_lNativeHandle);
        return this;
    }

    @Override
    public void release() {
        // Reads the field once into a local, so the check and the call use the same group even if
        // removeChild clears the field.
        MGroup group = this.group;
        if (group != null) {
            group.removeChild(this);
        }
        super.release();
    }

    /**
     * Refuses with -4 and a log entry when this object or a non-null target belongs to a group;
     * the condition groups as (target in a group) or (this in a group). Otherwise sends the
     * target's native handle (0 for none) and both flags as one blob to attribute 131073 and
     * returns what that write returns. The finally block recycles the wrapper on both paths.
     */
    public int setInsertAt(VisualM target, boolean firstFlag, boolean secondFlag) {
        ParcelWrapper pw = ParcelWrapper.obtain();
        try {
            if (target != null && target.getGroup() != null || getGroup() != null) {
                Logger2.error("AlvaZa(MediaObject)", "orderBy is unsupported.");
                return -4;
            }
            pw.write(target == null ? 0L : target.m_lNativeHandle);
            pw.write(firstFlag);
            pw.write(secondFlag);
            return native_setData(131073, pw.toByteArray());
        } finally {
            pw.recycle();
        }
    }

    @Override
    public void onPrepare(int type, int child, EnhanceVideoEditor out) {
        updateKeyId(false);
        reapplyPivot();
    }

    public void setPivot(int p) {
        setPivot(p, new PointF(0.5f, 0.5f));
    }

    /**
     * Uses the same value for anchor and mirror flags.
     */
    public void setPivot(int p, PointF ptf) {
        setPivot(p, p, ptf);
    }

    public void setPivot(int m, int p) {
        setPivot(m, p, new PointF(0.5f, 0.5f));
    }

    public void setPivot(int m, int p, PointF ptf) {
        applyPivot(m, p, ptf, true);
    }

    /**
     * Resends from the unadjusted pivot, so layout adjustments never pile up across calls.
     */
    private void reapplyPivot() {
        applyPivot(anchor, mirrorFlags, pivot, false);
    }

    /**
     * Copies the given point, or takes the centre (0.5, 0.5) for null, so later edits to the
     * caller's object leave the stored pivot alone.
     */
    private void applyPivot(int a, int mirror, PointF p, boolean change) {
        if (p == null)
            this.pivot = new PointF(0.5f, 0.5f);
        else
            this.pivot = new PointF(p.x, p.y);
        // With a layout rule, the rule works on a copy, keeping the stored pivot unadjusted for
        // the next call.
        PointF actual = pivot;
        if (layoutRule != null) {
            actual = new PointF(pivot.x, pivot.y);
            layoutRule.apply(actual, getRect14(), getRect15());
        }

        // Anchor, mirror, then x and y, in that order, form the blob at attribute 65541; change
        // decides whether it is recorded.
        anchor = a;
        mirrorFlags = mirror;
        ParcelWrapper pw = ParcelWrapper.obtain();
        pw.write(a);
        pw.write(mirror);
        pw.write(actual.x);
        pw.write(actual.y);
        native_setData(65541, pw.toByteArray());
        pw.recycle();
        if (change) {
            notifier.record(1L);
        }
    }

    /**
     * Sets flag 2048 and writes type as four little-endian bytes to attribute 0, so type 1 gives
     * 01 00 00 00; the blob goes to attribute 1 only when it has bytes, so null or empty leaves
     * attribute 1 unwritten. No change is recorded.
     */
    public void setBlob(int type, byte[] blob) {
        setFlags(2048L);
        ByteBuffer in = ByteBuffer.allocate(4);
        ((Buffer) in.order(ByteOrder.LITTLE_ENDIAN)).rewind();
        in.putInt(type);
        native_setData(0, in.array());
        if (blob != null && blob.length > 0)
            native_setData(1, blob);
    }

    /**
     * Because the check is by reference, the same object passed again, even if changed since, is
     * not resent; null clears attribute 65540.
     */
    public VisualM setBlendParameters(BlendParameters parameters) {
        if (parameters != this.blendParams) {
            this.blendParams = parameters;
            if (parameters == null) {
                native_setData(65540, null);
            } else {
                native_setData(65540,
                        parameters.marshall());
            }
            notifier.record(1L);
        }
        return this;
    }

    @Override
    public void setCrop(Rect r1, Rect r2) {
        super.setCrop(r1, r2);
        notifier.record(1L);
        reapplyPivot();
    }

    /**
     * Packs both sizes into one value, width in the high 32 bits; 0 when either is not positive.
     */
    public void setPackedSize(int w, int h) {
        // Example: 1920 by 1080 puts 1920 in the high word and 1080 in the low; h is positive
        // here, so its sign cannot spill into the width bits.
        if (w > 0 && h > 0) {
            native_setData(24, h | (long) w << 32);
        } else {
            native_setData(24, 0);
        }
    }

    @Override
    public void setCrop(RectF r1, RectF r2) {
        super.setCrop(r1, r2);
        notifier.record(1L);
        reapplyPivot();
    }

    /**
     * Only the low 16 bits of attribute 13 hold the type, so the interpolator setAnimType writes
     * above them is masked off; an out-of-range value reads as STATIC.
     */
    public AnimationType2 getAnimType() {
        return AnimationType2.valueOf(native_getInteger(13) & 0xffff);
    }

    /**
     * Acts only with flag 256 set and for offsets 65547 or 65548, else returns false and writes
     * nothing. NaN falls back to 0.45. The value times 100 is truncated into the high word and the
     * offset fills the low: 0.6 at 65548 gives 60 and 65548. Attribute 4 is then written again
     * with its current value.
     */
    public boolean trySetFloat(int offset, float value) {
        if (hasFlags(256L)
                && (offset == 65547 || offset == 65548)) {
            long v = offset;
            if (Float.isNaN(value)) {
                value = 0.45f;
            }

            v |= (long) (value * 100) << 32;
            setKeyFrameData(2, v);
            native_setData(4, getTypeId());
            return true;
        }
        return false;
    }

    public void setCropFlags(boolean isCrop) {
        setCropFlags(isCrop, true);
    }

    /**
     * The rotation bit 131072 is only set together with crop bit 65536, and clearing crop clears
     * both. Change 2 is recorded on every call.
     */
    public void setCropFlags(boolean isCrop, boolean hasRotation) {
        if (isCrop) {
            setFlags(65536L);
            if (hasRotation)
                setFlags(131072L);
            else
                clearFlags(131072L);
        } else {
            clearFlags(65536L);
            clearFlags(131072L);
        }
        notifier.record(2L);
    }

    /**
     * When suppressed, the id becomes 0 before storing. For a primary filter, the id storeFilter
     * returns goes to the front of keyIds, after writeFilterParams has cleared the list and filled
     * it with any ids it wrote.
     */
    public VisualM insertFilter(int filterId, EffectParams ps, boolean primary) {
        filterId = storeFilter(suppressed ? 0 : filterId, ps, primary);
        if (primary)
            keyIds.add(0, filterId);
        return this;
    }

    public void setFilters(List<EffectParams> vec) {
        setFilters(vec, true);
    }

    /**
     * A null or empty list becomes one entry with id 0 and no params, so the chain is always
     * reset. The first entry is primary and replaces the blob, the rest are appended. Example: A
     * with id 10 then B with id 20 leaves keyIds as 10, A's legacy ids, 20, B's legacy ids.
     */
    public void setFilters(List<EffectParams> vec, boolean update) {
        if (vec == null || vec.size() == 0) {
            EffectParams ps = new EffectParams();
            ps.id = 0;
            vec = Collections.singletonList(ps);
        }
        for (int i = 0; i < vec.size(); i++) {
            insertFilter(vec.get(i).id, vec.get(i), i == 0);
        }
        updateKeyId(update);
    }

    /**
     * Sets id on the given object (or a new empty one) and makes it the only filter.
     */
    public void applyFilterParams(int filterId, EffectParams ps) {
        if (ps == null) {
            ps = new EffectParams();
        }
        ps.id = filterId;
        setFilters(Collections.singletonList(ps));

    }

    /**
     * Appends after the existing blob; keyIds grows but attribute 4 is not resent until
     * updateKeyId runs.
     */
    public VisualM withFilter(int filterId, EffectParams ps) {
        return insertFilter(filterId, ps, false);
    }

    /**
     * Appends the filter to the stored filter data, or replaces it when primary.
     */
    private int storeFilter(int filterId, EffectParams ps,
                            boolean primary) {
        ParcelWrapper pw = ParcelWrapper.obtain();
        try {
            // A primary filter starts from an empty blob; any other filter is appended to a copy
            // of the stored bytes.
            if (primary) {
                native_setData(65537, (byte[]) null);
            } else {
                byte[] b = native_getByteArray(65537);
                if (b != null && b.length > 0) {
                    pw.append(b, 0, b.length);
                }
            }

            return writeFilterParams(filterId, ps, pw, primary);
        } finally {
            native_setData(65537, pw.toByteArray());
            pw.recycle();
        }

    }

    /**
     * Returns the id to head keyIds for a primary write (0 when split) and the given id otherwise.
     */
    public int writeFilterParams(int filterId, EffectParams ps,
                                 ParcelWrapper pw, boolean primary) {
        int result;
        if (primary) {
            keyIds.clear();
            // Primary ids below 512, or any id when splitting is off: the params are written with
            // no id in front, followed by legacy entries; the caller puts this id at the head of
            // keyIds for updateKeyId.
            if (!splitEnabled || filterId < 512) {
                result = filterId;
                applyLegacyParams(filterId, prepareParams(filterId, ps, pw, false), pw);
                return result;
            }
            EffectParams adj;
            // Splitting: the adjustment params go first as an id-0 primary entry built from a
            // copy, so the caller's map is not cut down here; the filter follows as a normal
            // entry, whose own adjustments prepareParams strips when the id is above 512. Example:
            // id 600 with brightness and a lookup path gives an id-0 entry with brightness and no
            // strings, then id 600 with the path. At exactly 512 the adjustments stay in both
            // entries.
            if (ps != null) {
                adj = ps.copy();
                adj.retainAdjustments();
            } else {
                adj = null;
            }
            writeFilterParams(0, adj, pw, true);
            result = 0;
        } else {
            result = filterId;
        }
        // A negative id is written and recorded as 0, but the return value keeps the original.
        if (filterId < 0)
            filterId = 0;
        pw.write(filterId);
        keyIds.add(filterId);
        EffectParams filter = prepareParams(filterId, ps, pw, false);
        applyLegacyParams(filterId, filter, pw);
        return result;
    }

    /**
     * With add, the id is written and recorded in keyIds before the params. A null ps becomes an
     * empty one. Ids above 512 lose their adjustment keys on the passed object itself, so callers
     * see that change.
     */
    private EffectParams prepareParams(int filterId, EffectParams ps,
                                       ParcelWrapper pw, boolean add) {
        if (add) {
            pw.write(filterId);
            keyIds.add(filterId);
        }
        if (ps == null)
            ps = new EffectParams();

        if (filterId > 512) {
            ps.removeAdjustments();
        }

        ps.writeTo(pw);
        return ps;
    }

    /**
     * Only for ids below 512, turns adjustment values into extra entries, each carrying its value
     * as the default float: sharpen above 0 as id 65555; highlights, shadows and lightsensation at
     * -1 or above as ids 4, 8 and 5; fadeColor above 0 as id 6. A missing key, or one not holding
     * a float, reads as negative infinity and adds nothing. Example: highlights 0.3 alone adds one
     * entry, id 4 with 0.3.
     */
    public void applyLegacyParams(int filterId, EffectParams ps, ParcelWrapper pw) {
        if (filterId < 512) {
            float sharpen = EffectParams.floatOf(ps, "sharpen");
            if (sharpen > 0) {
                EffectParams sharp = new EffectParams(sharpen);
                prepareParams(65555, sharp, pw, true);
            }

            float l = EffectParams.floatOf(ps, "highlights");
            if (l >= -1) {
                EffectParams light = new EffectParams(l);
                prepareParams(4, light, pw, true);
            }

            l = EffectParams.floatOf(ps, "shadows");
            if (l >= -1) {
                EffectParams light = new EffectParams(l);
                prepareParams(8, light, pw, true);
            }

            l = EffectParams.floatOf(ps, "lightsensation");
            if (l >= -1) {
                EffectParams light = new EffectParams(l);
                prepareParams(5, light, pw, true);
            }

            l = EffectParams.floatOf(ps, "fadeColor");
            if (l > 0) {
                EffectParams light = new EffectParams(l);
                prepareParams(6, light, pw, true);
            }

        }
    }

    public void setKeyIndex(int index) {
        setTriple(-1, -1, index);
    }

    public void setTriple(int rect, int quad, int opacity) {
        super.setTriple(rect, quad, opacity, true);
    }

    /**
     * Passes LINER explicitly, so no layout interpolator is consulted and the layout rule field
     * becomes null.
     */
    public void setAnimType(AnimationType2 type) {
        setAnimType(type, Interpolator2.LINER);
    }

    public void setAnimType(AnimationType2 type, Interpolator2 ip) {
        setAnimType(type, ip, null);
    }

    /**
     * An explicit interpolator wins; the layout's is used only when none is given, and LINER when
     * neither. Example: ZOOM_IN with DECELERATE stores 3 in the high word and 2 in the low. The
     * layout's bytes go to 65539 only when a layout is given, the field is replaced either way,
     * and the pivot is resent so the rule in the field applies.
     */
    private void setAnimType(AnimationType2 type,
                             Interpolator2 ip, LayoutRule layout) {
        if (ip == null && layout != null) {
            ip = layout.getInterpolator();
        }

        // interpolator in the high 32 bits, animation type in the low ones
        long v = (long) (ip == null ? Interpolator2.LINER : ip).ordinal() << 32;

        native_setData(13,
                type.ordinal() | v);
        if (layout != null)
            native_setData(65539, layout.toBytes());
        this.layoutRule = layout;
        notifier.record(1L);
        reapplyPivot();
    }

    public void setAnimType(AnimationType2 type, LayoutRule layout) {
        setAnimType(type, null, layout);
    }

    /**
     * Falls back to the editor's placeholder media when the given path does not exist.
     *
     * @param path media path
     */
    @Override
    public void setMediaPath(String path) {
        // The swap happens only for a non-null path that does not start with main in any letter
        // case, whose file is missing, and only when the placeholder file exists. The placeholder
        // is probed for its size, rects 16 and 17 are zeroed through setRect(null), and
        // mediaMissing is set before the base class gets the placeholder path.
        if (path != null && !path.toLowerCase().startsWith("main")
                && !EnhanceVideoEditor.fileExists(path)
                && EnhanceVideoEditor.fileExists(EnhanceVideoEditor.getPlaceholderPath())) {
            VideoConfig2 vc = new VideoConfig2();
            EnhanceVideoEditor.probeMedia(EnhanceVideoEditor.getPlaceholderPath(),
                    vc, null);
            setOriginalWidth(vc.getWidth());
            setInPoint(vc.getHeight());
            Logger2.warn("AlvaZa(MediaObject)", "Media path " + path
                    + " not exists.");
            setRect((Rect) null);
            mediaMissing = true;
            path = EnhanceVideoEditor.getPlaceholderPath();
        }
        super.setMediaPath(path);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Base state first, then orientation and pivot; readFromParcel reads in the same order.
        super.writeToParcel(parcel, flags);
        parcel.writeInt(orientation);
        parcel.writeValue(pivot);
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        // setOrientation pushes the restored value to key frame data 1; the pivot is only stored
        // and reaches the native side at the next reapplyPivot.
        super.readFromParcel(parcel);
        setOrientation(parcel.readInt());
        pivot = (PointF) parcel.readValue(PointF.class.getClassLoader());
    }

    /**
     * The path parameter set compared and sent by setPathParams and setParamList: either a type,
     * subtype and bounds, or an effects list with a group flag.
     */
    public static class ParamSet {
        private final int type;
        private final int subType;
        private final Rect bounds;
        private List<EffectParams> effects;
        private boolean flag;

        public ParamSet(int type, int subType, Rect bounds) {
            this.type = type;
            this.subType = subType;
            this.bounds = new Rect(bounds);
        }

        /**
         * Copies the numbers and bounds through the first constructor but shares the effects list
         * reference.
         */
        public ParamSet(ParamSet s) {
            this(s.type, s.subType, s.bounds);
            effects = s.effects;
            flag = s.flag;
        }

        public ParamSet(List<EffectParams> ae, boolean group) {
            this.type = 0;
            this.subType = 255;
            this.bounds = null;
            this.flag = group;
            this.effects = ae;
        }

        /**
         * Layout: type, subType, bounds, flag, then the effects as a nested byte array.
         */
        public byte[] marshall() {
            ParcelWrapper pw = ParcelWrapper.obtain();
            try {
                pw.write(type);
                pw.write(subType);
                pw.write(bounds);
                pw.write(flag);
                pw.write(serializeEffects());
                return pw.toByteArray();
            } finally {
                pw.recycle();
            }
        }

        /**
         * Each effect is preceded by a 6; a null list adds no entries to the nested array.
         */
        private byte[] serializeEffects() {
            ParcelWrapper pw = ParcelWrapper.obtain();
            try {
                List<EffectParams> effects = this.effects;
                if (effects != null) {
                    for (EffectParams ef : effects) {
                        pw.write(6);
                        ef.writeTo(pw);
                    }
                }
                return pw.toByteArray();
            } finally {
                pw.recycle();
            }
        }

        @Override
        public boolean equals(Object o) {
            // super.equals is the identity check, a quick path; the effects list must be the same
            // object, not just equal in content.
            if (super.equals(o))
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            ParamSet ps = (ParamSet) o;
            return EditorUtils.equal(ps.bounds, bounds)
                    && ps.type == type
                    && ps.subType == subType
                    && ps.effects == this.effects
                    && ps.flag == this.flag;
        }

    }

    /**
     * Filter parameters: a map of named animated values and a map of strings, plus flags, ack and
     * a start and end value, serialized by writeTo; id is read by the filter writers and by
     * setMaskSequence.
     */
    public static final class EffectParams {
        public int id;

        private int flags;
        private int ack;
        private int startValue;
        private int endValue;
        private final HashMap<String, String> strings = new HashMap<>();
        private HashMap<String, AnimParam<?>> params = new HashMap<>();

        /**
         * Delegates with NaN, which putFloat ignores, so the params map starts empty.
         */
        public EffectParams() {
            this(Float.NaN);
        }

        /**
         * Stores val as both ends of the default float; NaN stores nothing.
         */
        public EffectParams(float val) {
            this(val, val, Interpolator2.LINER);
        }

        public EffectParams(int val) {
            this(val, val);
        }

        public EffectParams(float val1, float val2, Interpolator2 ip) {
            setFloat(val1, val2, ip);
        }

        public EffectParams(int val1, int val2) {
            putIntPair("default", val1, val2);
        }

        public EffectParams(RectF val) {
            putRectF("default", val);
        }

        /**
         * putAll copies references, so the copy shares each AnimParam with the source but has maps
         * of its own, and removeAdjustments or retainAdjustments on the copy leave the source's
         * keys intact.
         */
        public EffectParams(EffectParams that) {
            this();
            this.params.putAll(that.params);
            this.strings.putAll(that.strings);
            this.startValue = that.startValue;
            this.endValue = that.endValue;
            this.flags = that.flags;
            this.ack = that.ack;
            this.id = that.id;
        }

        /**
         * Reads a FloatParam's first value; a missing key or another param type gives negative
         * infinity, which the legacy checks treat as absent.
         */
        public static float floatOf(EffectParams ps, String key) {
            return ps.getFloat(key);
        }

        public EffectParams setFloat(float val) {
            return setFloat(val, val, Interpolator2.LINER);
        }

        public EffectParams putIntRange(String n, int val) {
            return putIntRange(n, val, val, null);
        }

        public EffectParams setFloat(float val1, float val2, Interpolator2 ip) {
            return putFloat("default", val1, val2, ip);
        }

        public EffectParams putIntRange(String n, int val1, int val2) {
            return putIntRange(n, val1, val2, null);
        }

        public EffectParams setId(int id) {
            this.id = id;
            return this;
        }

        /**
         * Unlike putIntPair, the stored param carries flag 1, the only difference in what writeTo
         * sends.
         */
        public EffectParams putIntRange(String n, int val1, int val2,
                                        Interpolator2 ip) {
            params.put(n, new IntRangeParam(val1, val2, ip));
            return this;
        }

        /**
         * Adds the low 16 bits of f and puts mask into the high 16 bits.
         */
        public EffectParams setFlags(int f, int mask) {
            // ORs only, so no bit is cleared here, and mask bits above 15 shift out of the int.
            // Example: f 3 and mask 1 on empty flags give 0x10003.
            flags = ((f & 0xFFFF) | flags | (mask << 16));
            return this;
        }

        /**
         * Clears any bits set in val, high or low.
         */
        public EffectParams clearFlags(int val) {
            flags = flags & (~val);
            return this;
        }

        public EffectParams setRange(int start, int end) {
            startValue = start;
            endValue = end;
            return this;
        }

        public EffectParams setLowFlags(int val) {
            flags = flags | (val & 0xFFFF);
            return this;
        }

        public EffectParams setAck(int val) {
            ack = val;
            return this;
        }

        public EffectParams putFloat(String n, float val) {
            return putFloat(n, val, val, Interpolator2.LINER);
        }

        public EffectParams putFloat(String n, float val1, float val2) {
            return putFloat(n, val1, val2, Interpolator2.LINER);
        }

        public EffectParams putFloat(String n, float val1, float val2,
                                     Interpolator2 ip) {
            // A NaN start stores nothing and leaves any entry under that name; a NaN end copies
            // the start, so (0.5, NaN) stores 0.5 to 0.5.
            if (Float.isNaN(val1)) {
                return this;
            }
            if (Float.isNaN(val2)) {
                val2 = val1;
            }
            params.put(n, new FloatParam(val1, val2, ip));
            return this;
        }

        public EffectParams putIntPair(String n, int val) {
            return putIntPair(n, val, val, Interpolator2.LINER);
        }

        public EffectParams putIntPair(String n, int val1, int val2) {
            return putIntPair(n, val1, val2, Interpolator2.LINER);
        }

        public EffectParams putIntPair(String n, int val1, int val2,
                                       Interpolator2 ip) {
            params.put(n, new IntPairParam(val1, val2, ip));
            return this;
        }

        /**
         * The one-value point and rect putters store null as the second value, unlike putFloat and
         * putIntPair, which repeat the value.
         */
        public EffectParams putPoint(String n, Point val) {
            return putPoint(n, val, null, Interpolator2.LINER);
        }

        public EffectParams putPoint(String n, Point val1, Point val2,
                                     Interpolator2 ip) {
            params.put(n, new PointParam(val1, val2, ip));
            return this;
        }

        public EffectParams putPointF(String n, PointF val) {
            return putPointF(n, val, null, Interpolator2.LINER);
        }

        public EffectParams putPointF(String n, PointF val1, PointF val2) {
            return putPointF(n, val1, val2, Interpolator2.LINER);
        }

        public EffectParams putPointF(String n, PointF val1, PointF val2,
                                      Interpolator2 ip) {
            params.put(n, new PointFParam(val1, val2, ip));
            return this;
        }

        public EffectParams putRect(String n, Rect val) {
            return putRect(n, val, null, Interpolator2.LINER);
        }

        public EffectParams putRect(String n, Rect val1, Rect val2,
                                    Interpolator2 ip) {
            params.put(n, new RectParam(val1, val2, ip));
            return this;
        }

        public EffectParams putRectF(String n, RectF val) {
            return putRectF(n, val, null, Interpolator2.LINER);
        }

        public EffectParams putRectF(String n, RectF val1, RectF val2) {
            return putRectF(n, val1, val2, Interpolator2.LINER);
        }

        public EffectParams putRectF(String n, RectF val1, RectF val2,
                                     Interpolator2 ip) {
            params.put(n, new RectFParam(val1, val2, ip));
            return this;
        }

        public EffectParams putString(String n, String value) {
            strings.put(n, value);
            return this;
        }

        /**
         * Bytes and point arrays are stored with no second value and no interpolator.
         */
        public EffectParams putBytes(String n, byte[] bytes) {
            params.put(n, new ByteParam(bytes));
            return this;
        }

        public EffectParams putPoints(String n, PointF[] shape) {
            params.put(n, new PointFArrayParam(shape));
            return this;
        }

        // The names the SDK's filter, mask and animation builders call these putters by.
        public EffectParams put(String n, float val) { return putFloat(n, val); }
        public EffectParams put(String n, float val1, float val2) { return putFloat(n, val1, val2); }
        public EffectParams put(String n, int val) { return putIntPair(n, val); }
        public EffectParams put(String n, PointF val) { return putPointF(n, val); }
        public EffectParams put(String n, PointF val1, PointF val2) { return putPointF(n, val1, val2); }
        public EffectParams put(String n, PointF[] val) { return putPoints(n, val); }
        public EffectParams put(String n, String val) { return putString(n, val); }
        public EffectParams set(String n, float val) { return putFloat(n, val); }
        public EffectParams set(String n, float val1, float val2) { return putFloat(n, val1, val2); }
        public EffectParams set(String n, int val) { return putIntPair(n, val); }
        public EffectParams set(String n, PointF[] val) { return putPoints(n, val); }
        public EffectParams set(String n, RectF val) { return putRectF(n, val); }
        public EffectParams set(String n, RectF val1, RectF val2) { return putRectF(n, val1, val2); }
        public EffectParams addParam(String n, float val1, float val2) { return putFloat(n, val1, val2); }
        public EffectParams addParam(String n, int val) { return putIntPair(n, val); }
        public EffectParams addParam(String n, PointF val1, PointF val2) { return putPointF(n, val1, val2); }
        public EffectParams addParam(String n, String val) { return putString(n, val); }
        public EffectParams putInt(String n, int val) { return putIntPair(n, val); }
        public EffectParams putInt(String n, int val1, int val2) { return putIntPair(n, val1, val2); }
        public EffectParams putValue(float val) { return setFloat(val); }
        public EffectParams putRange(int start, int end) { return setRange(start, end); }
        public EffectParams setTimeRange(int start, int end) { return setRange(start, end); }
        public EffectParams setDuration(int duration) { return putIntPair("duration", duration); }
        public EffectParams setCycle(int cycle) { return putIntPair("cycle", cycle); }
        public EffectParams setType(int f, int mask) { return setFlags(f, mask); }
        public EffectParams setFlag(int f, int mask) { return setFlags(f, mask); }
        public EffectParams addFlag(int f) { return setLowFlags(f); }

        /**
         * Sets or clears bit 16 in the low flags.
         */
        public EffectParams setFlag16(boolean flag) {
            if (flag) {
                setLowFlags(16);
            } else {
                clearFlags(16);
            }
            return this;
        }

        private float getFloat(String n) {
            return params.containsKey(n)
                    && (params.get(n) instanceof FloatParam) ? ((FloatParam) params
                    .get(n)).getValue() : Float.NEGATIVE_INFINITY;
        }

        public EffectParams copy() {
            return new EffectParams(this);
        }

        /**
         * Drops the twelve adjustment keys retainAdjustments keeps, so the two split a map into
         * disjoint halves; flags, range and strings are untouched here.
         */
        public void removeAdjustments() {
            HashMap<String, AnimParam<?>> r = new HashMap<>();
            for (String k : params.keySet()) {
                if (!k.equals("brightness")
                        && !k.equals("contrast")
                        && !k.equals("exposure")
                        && !k.equals("saturation")
                        && !k.equals("temperature")
                        && !k.equals("tint")
                        && !k.equals("feather")
                        && !k.equals("sharpen")
                        && !k.equals("highlights")
                        && !k.equals("shadows")
                        && !k.equals("lightsensation")
                        && !k.equals("fadeColor")) {
                    r.put(k, params.get(k));
                }
            }
            params = r;
        }

        /**
         * Order: flags, ack, start, end, entry count, then each name and param, then the filter
         * path and the ffmpegFilter string. A null param still takes a slot, as a null name and a
         * zero float, so the count stays true. Entry order follows the HashMap's iteration.
         */
        public void writeTo(ParcelWrapper out) {
            out.write(flags);
            out.write(ack);
            out.write(startValue);
            out.write(endValue);
            out.write(params.size());
            for (String k : params.keySet()) {
                AnimParam<?> p = params.get(k);
                if (p != null) {
                    out.write(k);
                    p.writeTo(out);
                } else {
                    out.write((String) null);
                    new FloatParam(0, 0, Interpolator2.LINER).writeTo(out);
                }
            }
            out.write(getFilterPath());
            out.write(strings.get("ffmpegFilter"));
        }

        /**
         * The first of these four keys present wins, even if it maps to null; with none present
         * the result is null.
         */
        private String getFilterPath() {
            String key = "acvfitlerpath";
            if (!strings.containsKey(key)) {
                key = "lookupfilterpath";
                if (!strings.containsKey(key)) {
                    key = "path_resource";
                    if (!strings.containsKey(key)) {
                        key = "stringshader";
                        if (!strings.containsKey(key))
                            return null;
                    }
                }
            }
            return strings.get(key);
        }

        /**
         * Keeps only the adjustment keys, resets the range to 0 and 0 and clears all strings, so
         * the id-0 entry built from it carries no path; flags, ack and id are left as they were.
         */
        public void retainAdjustments() {
            HashMap<String, AnimParam<?>> r = new HashMap<>();
            for (String k : params.keySet()) {
                if (k.equals("brightness")
                        || k.equals("contrast")
                        || k.equals("exposure")
                        || k.equals("saturation")
                        || k.equals("temperature")
                        || k.equals("tint")
                        || k.equals("sharpen")
                        || k.equals("highlights")
                        || k.equals("shadows")
                        || k.equals("lightsensation")
                        || k.equals("fadeColor")
                        || k.equals("feather")) {
                    r.put(k, params.get(k));
                }
            }
            setRange(0, 0);
            params = r;
            strings.clear();
        }

    }

    public static class ByteParam extends AnimParam<byte[]> {
        public ByteParam(byte[] bytes) {
            super(bytes, null, null);
        }
    }

    public static class FloatParam extends AnimParam<Float> {
        public FloatParam(float from, float to, Interpolator2 ip) {
            super(from, to, ip);
        }
    }

    public static class IntPairParam extends AnimParam<Integer> {
        public IntPairParam(int from, int to, Interpolator2 ip) {
            super(from, to, ip);
        }
    }

    public static class IntRangeParam extends AnimParam<Integer> {
        public IntRangeParam(int from, int to, Interpolator2 ip) {
            super(from, to, ip);
            setFlag(1);
        }
    }

    public static class PointFArrayParam extends AnimParam<PointF[]> {

        public PointFArrayParam(PointF[] pointFs) {
            super(pointFs, null, null);
        }
    }

    public static class PointParam extends AnimParam<Point> {
        public PointParam(Point from, Point to, Interpolator2 ip) {
            super(from, to, ip);
        }
    }

    public static class PointFParam extends AnimParam<PointF> {
        public PointFParam(PointF from, PointF to, Interpolator2 ip) {
            super(from, to, ip);
        }
    }

    public static class RectFParam extends AnimParam<RectF> {
        public RectFParam(RectF from, RectF to, Interpolator2 ip) {
            super(from, to, ip);
        }
    }

    public static class RectParam extends AnimParam<Rect> {

        public RectParam(Rect from, Rect to, Interpolator2 ip) {
            super(from, to, ip);
        }
    }

    /**
     * A named value with an optional second value and interpolator; writeTo sends value, second
     * value, interpolator ordinal (0 for none, the same as LINER) and flag.
     */
    public static class AnimParam<T> {
        private int flag;
        private final T value;
        private final T secondValue;
        private final Interpolator2 interp;

        public AnimParam(T val, T val2, Interpolator2 ip) {
            this.interp = ip;
            this.value = val;
            this.secondValue = val2;
        }

        public T getValue() {
            return value;
        }

        public AnimParam<T> setFlag(int flag) {
            this.flag = flag;
            return this;
        }

        public void writeTo(ParcelWrapper pw) {
            pw.write(this.value);
            pw.write(this.secondValue);
            Interpolator2 interp = this.interp;
            pw.write(interp != null ? interp.ordinal() : 0);
            pw.write(this.flag);
        }

    }

    public enum Interpolator2 {
        LINER, ACCELERATE_DECELERATE, ACCELERATE, DECELERATE, CYCLE;

        /**
         * Overloads the String valueOf; any id outside the constants falls back to LINER.
         */
        public static Interpolator2 valueOf(int id) {
            if (id < 0 || id >= values().length)
                return LINER;
            return values()[id];
        }

    }

    public enum AnimationType2 {
        STATIC, MOVE, ZOOM_IN, ZOOM_OUT, FADE_IN, FADE_OUT, EXPAND, SCROLL, SHAKE, STRETCH;

        /**
         * Any id outside the constants falls back to STATIC, which getAnimType relies on.
         */
        public static AnimationType2 valueOf(int id) {
            if (id < 0 || id >= values().length)
                return STATIC;
            return values()[id];
        }

    }

    /**
     * A key frame of a visual's motion: a time, a main rect, an optional second rect, index,
     * centre, animation type, interpolator, tag and an optional quad, written either as a
     * Parcelable or into a ParcelWrapper.
     */
    public static class KeyFrame implements Parcelable {
        public static final Parcelable.Creator<KeyFrame> CREATOR = new Parcelable.Creator<KeyFrame>() {

            @Override
            public KeyFrame createFromParcel(Parcel source) {
                return new KeyFrame(source);
            }

            @Override
            public KeyFrame[] newArray(int size) {
                return new KeyFrame[size];
            }
        };
        private long time;
        private RectF rect;
        private RectF secondRect;
        private int index;
        private PointF center = new PointF(0.5f, 0.5f);
        private AnimationType2 animType = AnimationType2.MOVE;
        private Interpolator2 interpolator = Interpolator2.LINER;
        private PointF point = new PointF();
        private float scale = Float.NaN;
        private int tag;
        private Quad2 quad;

        public KeyFrame(long time, PointF point, float scale) {
            this.time = time;
            setPoint(point, scale);
        }

        /**
         * Passes the rect on as the main rect and the int as the index, with a null centre in
         * place of the default (0.5, 0.5).
         */
        public KeyFrame(long time, RectF second, int tag) {
            this(time, second, tag, null);
        }

        public KeyFrame(long time, RectF rect, int index, PointF center) {
            this.time = time;
            this.rect = rect;
            this.index = index;
            this.center = center;
        }

        /**
         * setQuad keeps a copy of the quad, not the caller's object.
         */
        public KeyFrame(long time, Quad2 quad) {
            this.time = time;
            setQuad(quad);
        }

        public KeyFrame setQuad(Quad2 quad) {
            this.quad = new Quad2(quad);
            return this;
        }

        /**
         * Returns early only when the point and a non-NaN scale both match. The scale is capped at
         * 1,000,000 and NaN stays NaN; a null point keeps the old one. With a real scale the main
         * rect packs the point into left and top and scale times 1000 into right and bottom: point
         * (0.2, 0.3) and scale 1.5 give (0.2, 0.3, 1500, 1500).
         */
        public KeyFrame setPoint(PointF point, float scale) {
            if (this.point.equals(point) && this.scale == scale && !Float.isNaN(this.scale))
                return this;
            if (point != null)
                this.point = new PointF(point.x, point.y);
            this.scale = Float.isNaN(scale) ? Float.NaN : Math.min(1000000, scale);
            if (this.rect == null) {
                this.rect = new RectF();
            }
            if (!Float.isNaN(this.scale)) {
                this.rect.set(this.point.x, this.point.y, this.scale * 1000, this.scale * 1000);
            }
            return this;
        }

        public KeyFrame setIndex(int index) {
            this.index = index;
            return this;
        }

        public KeyFrame setTag(int tag) {
            this.tag = tag;
            return this;
        }

        /**
         * A point frame's turn (degrees) and transparency (percent) travel in its second rect's left
         * and top.
         */
        public KeyFrame setRotate(int rotate) {
            secondRect().left = rotate;
            return this;
        }

        public KeyFrame setTransparency(int transparency) {
            secondRect().top = transparency;
            return this;
        }

        private RectF secondRect() {
            if (secondRect == null) {
                secondRect = new RectF();
            }
            return secondRect;
        }

        public long getTime() {
            return time;
        }

        public float getScale() {
            return scale;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them.
         */
        public KeyFrame(Parcel parcel) {
            time = parcel.readLong();
            tag = parcel.readInt();
            index = parcel.readInt();
            center = parcel.readParcelable(PointF.class.getClassLoader());
            secondRect = parcel.readParcelable(RectF.class.getClassLoader());
            rect = parcel.readParcelable(RectF.class.getClassLoader());
            animType = AnimationType2.valueOf(parcel.readInt());
            interpolator = Interpolator2.valueOf(parcel.readInt());
            quad = parcel.readParcelable(Quad2.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(time);
            dest.writeInt(tag);
            dest.writeInt(index);
            dest.writeParcelable(center, flags);
            dest.writeParcelable(secondRect, flags);
            dest.writeParcelable(rect, flags);
            dest.writeInt(this.animType.ordinal());
            dest.writeInt(this.interpolator.ordinal());
            dest.writeParcelable(quad, flags);
        }

        /**
         * Same field order as the parcel form, but the quad goes out as four points, top left, top
         * right, bottom left, bottom right, or as a single null when absent, so the record length
         * depends on whether a quad is set.
         */
        public void writeTo(ParcelWrapper pw) {
            pw.write(time);
            pw.write(tag);
            pw.write(index);
            pw.write(center);
            pw.write(secondRect);
            pw.write(rect);
            pw.write(this.animType.ordinal());
            pw.write(this.interpolator.ordinal());
            Quad2 quad = this.quad;
            PointF last;
            if (quad == null) {
                last = null;
            } else {
                pw.write(quad.getTopLeft());
                pw.write(this.quad.getTopRight());
                pw.write(this.quad.getBottomLeft());
                last = this.quad.getBottomRight();
            }
            pw.write(last);
        }
    }
}
