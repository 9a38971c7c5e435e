/*
 * Configures an image-based item: its constructors set flags, mode and frame range, and
 * setKeyFrames turns a list of KeyFrame into one payload for native_setData, then records 2L on
 * the notifier. setRects sends the input and output rects, and setSource falls back to a
 * placeholder file when the path is missing. setBorderArea stores an area that setParams turns
 * into a border filter placed ahead of the other filters. Parceling adds the key frame list after
 * the super fields.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.Logger2;
import com.alvaza.internal.editor.utils.ParcelWrapper;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class SEO extends ImageObject {
    /**
     * Set once setSource switches to the placeholder path; from then on setSource returns true at
     * once.
     */
    private boolean placeholder;

    public SEO() {

    }

    public void setFlagTransparent(boolean flag) {
        if (flag) {
            setFlags(0x40000L);
        } else {
            clearFlags(0x40000L);
        }
    }

    public void clearPath() {
        setPath((String) null);
        native_removeArrayData(3);
    }

    @Override
    public int getType() {
        // Calls setId(hashCode()) on every call, so reading the type also sets the id.
        setId(hashCode());
        return 5;
    }

    public void setMainMediaEnabled(boolean enabled) {
        Logger2.warn("AlvaZa(MediaObject)", "enableMainMedia not support. ");
    }

    @Override
    public boolean setTimelinePosition(int st, int et) {
        return super.setTimelinePosition(st, et);
    }

    public SEO setStartIndex(int frameIndex) {
        // The (int, int) constructor passes -1 here and to setEndIndex.
        setKeyFrameData(3, frameIndex);
        return this;
    }

    public SEO setEndIndex(int frameIndex) {
        setKeyFrameData(4, frameIndex);
        return this;
    }

    public SEO setKeyFrames(List<KeyFrame> params) {
        // The list is reused and cleared before params are copied in, so params must not be this
        // same list; addQuadKey passes a copy for that reason.
        if (keyFrames == null) {
            keyFrames = new ArrayList<>();
        } else {
            keyFrames.clear();
        }

        if (params != null) {
            keyFrames.addAll(params);
        }

        // The payload is the frame count followed by each frame's own bytes; with no frames, null
        // is sent instead.
        if (keyFrames.size() > 0) {
            ParcelWrapper pw = ParcelWrapper.obtain();
            pw.writeInt(keyFrames.size());
            for (int i = 0; i < keyFrames.size(); i++) {
                keyFrames.get(i).writeTo(pw);
            }

            native_setData(65542, pw.marshall());
            pw.recycle();
        } else {
            native_setData(65542, null);
        }
        notifier.record(2L);
        return this;
    }

    /**
     * Appends a key frame: the quad the item fills at time (ms), with its transparency (0 to 100).
     */
    public SEO addQuadKey(Quad2 quad, int time, int transparency) {
        // Copies the current frames first because setKeyFrames clears keyFrames before adding
        // params. The new frame goes last, and frames are not sorted by time.
        List<KeyFrame> frames = keyFrames != null ? new ArrayList<>(keyFrames) : new ArrayList<KeyFrame>();
        frames.add(new KeyFrame(time, quad).setTransparency(transparency));
        return setKeyFrames(frames);
    }

    @Override
    public void setRects(Rect inputRect, Rect outputRect) {
        // A null input rect sends 0L.
        native_setData(16, inputRect != null ? encodeRect(inputRect) : 0L);
        // An animated item (type after STATIC) with a non-empty input and no usable output reuses
        // a copy of the input: input (0,0,100,50) with a null output sends (0,0,100,50) for both.
        if (getAnimType().ordinal() > VisualM.AnimationType2.STATIC.ordinal() && inputRect != null
                && !inputRect.isEmpty() && ((outputRect == null) || outputRect.isEmpty())) {
            outputRect = new Rect(inputRect);
        }
        native_setData(17, outputRect != null ? encodeRect(outputRect) : 0L);
        notifier.record(1L);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the super fields; readFromParcel reads them in the same order.
        dest.writeTypedList(keyFrames);
    }

    public SEO(int width, int height) {
        setSize(width, height);
        setFlag2(false);
        setStartIndex(-1);
        setEndIndex(-1);
        setFlag512(true, false);
        setFlag128(true, false);
        setMode(2);
        native_removeArrayData(3);
        setFlagTransparent(true);
    }

    public SEO(byte[] strData, int opt, int seekPosition) {
        this(1004, strData, opt, seekPosition);
    }

    /**
     * The path is checked only after this(width, height) has configured the object; a null or
     * empty path throws InvalidParameterException.
     */
    public SEO(String path, int width, int height) {
        this(width, height);
        if (TextUtils.isEmpty(path)) {
            throw new InvalidParameterException("Invalid path");
        }

        setPath(path);
        // The match is case-sensitive and needs no dot: "a.gif" turns flag 128 off, "a.GIF" does
        // not.
        if (path.endsWith("gif")) {
            setFlag128(false, false);
        }
    }

    /**
     * Applies the same flag setup as the (int, int) constructor, but not its size, frame indices,
     * mode or removal of array data 3.
     */
    public SEO(int type, byte[] data, int opt, int seekPosition) {
        super(type, data, opt, seekPosition);
        setFlag2(false);
        setFlag512(true, false);
        setFlag128(true, false);
        setFlagTransparent(true);
    }

    public SEO(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Restores only the Java list; unlike setKeyFrames, it does not send the frames to
        // native_setData.
        keyFrames = in.createTypedArrayList(KeyFrame.CREATOR);
    }

    public void setBorderArea(RectF area, int width, int height) {
        // An empty area becomes null before the copy. In either case borderArea is non-null after
        // this call, so setParams builds a border filter from then on.
        if (area != null && area.isEmpty()) {
            area = null;
        }
        borderArea = new RectF(area);
        contentWidth = width;
        contentHeight = height;
        // Resets the filter id to 0 only when no data is stored under key 65537.
        if (native_getByteArray(65537) == null) {
            setFilterId(0);
        }
    }

    private List<KeyFrame> keyFrames;
    private RectF borderArea;
    private int contentWidth;
    private int contentHeight;

    public static final Creator<SEO> CREATOR = new Creator<SEO>() {
        @Override
        public SEO createFromParcel(Parcel in) {
            return new SEO(in);
        }

        @Override
        public SEO[] newArray(int size) {
            return new SEO[size];
        }
    };

    @Override
    public boolean setClipRange(int startTime, int endTime) {
        Logger2.warn("AlvaZa(MediaObject)", "SEO not support setTimeRange");
        return false;
    }

    public boolean setSource(long source, String path) {
        // Once the placeholder is in use, later calls change nothing and report success.
        if (placeholder)
            return true;
        // If both the path and the placeholder are missing, the ordinary setSource call at the end
        // is used.
        if (!EnhanceVideoEditor.fileExists(path)
                && EnhanceVideoEditor.fileExists(EnhanceVideoEditor.getPlaceholderPath())) {
            // Falls back to the placeholder media when the given path does not exist.
            placeholder = true;
            VideoConfig2 videoConfig2 = new VideoConfig2();
            EnhanceVideoEditor.probeMedia(EnhanceVideoEditor.getPlaceholderPath(), videoConfig2, null);
            // The size comes from probing the placeholder file, so the item takes the
            // placeholder's dimensions.
            setSize(videoConfig2.getWidth(), videoConfig2.getHeight());
            Logger2.warn("AlvaZa(MediaObject)", "Media path " + path + " not exists.");
            return super.setSource(-1, source, EnhanceVideoEditor.getPlaceholderPath());
        }
        return setSource(-1, source, path);
    }

    public void setParams(List<EffectParams> params) {
        EffectParams boarderParams = null;
        // id 3 marks the border filter, whose params carry the content size, the raw input size
        // and the area.
        if (borderArea != null) {
            boarderParams = new EffectParams().putPointF("contentSize", new PointF(contentWidth, contentHeight))
                    .putPointF("inputSize", new PointF(getRawWidth(), getRawHeight()))
                    .putRectF("borderArea", borderArea);
            boarderParams.id = 3;
        }

        // With no filters, the border alone is applied or the filter id is reset to 0; setEnabled
        // is not called on this path.
        if (params == null || params.size() == 0) {
            if (boarderParams != null) {
                applyFilterParams(boarderParams.id, boarderParams);
            } else {
                setFilterId(0);
            }
            return;
        }
        if (boarderParams != null) {
            List<EffectParams> paramsNew = new ArrayList<>(params);
            // An id 0 is removed only while it sits at index 0, and i-- rechecks the element that
            // shifts into place. For example, ids [0, 0, 5, 3] become [5], then [3, 5] with the
            // border first. The caller's list is left untouched.
            for (int i = 0; i < paramsNew.size(); i++) {
                if ((paramsNew.get(i).id == 0 && i == 0)
                        || paramsNew.get(i).id == 3) {
                    paramsNew.remove(i);
                    i--;
                }
            }
            paramsNew.add(0, boarderParams);
            params = paramsNew;
        }

        for (int i = 0; i < params.size(); i++) {
            // Only the first filter gets true as the third argument.
            insertFilter(params.get(i).id, params.get(i), i == 0);
        }
        setEnabled(true);
    }
}
