/*
 * Describes one hidden region: a type, a strength value and a lite caption carrying the region's
 * rect, key frames and timeline span. Two bindings sit on top: bindInternalObject attaches the
 * engine object that draws it, and setVirtualVideo attaches the video and preview that apply,
 * quitEditCaptionMode, fastRefresh and remove reach through updateDewatermark and
 * deleteDewatermark. Both bindings are left out of copy and of the parcel, which carry the type,
 * value and caption, the parcel also carrying the parent size.
 */
package com.alvaza.models;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.BaseVirtual;
import com.alvaza.BaseVirtualView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.internal.DewatermarkBlend;
import com.alvaza.utils.MiscUtils;

import java.util.List;

/**
 * A region of the video hidden by a mosaic or a blur, or a watermark taken out: the region and
 * its time come from a lite caption, the strength is its value. Once built it is bound to the
 * engine objects that draw it (a blend for mosaic and blur, an effect for a watermark).
 */
public class DewatermarkObject implements Pip, Parcelable {
    public enum Type {
        mosaic,
        watermark,
        blur
    }

    private Type type;
    private float value;
    private CaptionLiteObject liteObject;
    /**
     * Either a DewatermarkBlend or a VisualM; recycle releases whichever it is.
     */
    private transient Object bindObject;
    private transient BaseVirtual<?, ?> virtualVideo;
    private transient BaseVirtualView<?> virtualView;
    /**
     * Pixel size of the frame the region sits in, set through setParentSize; the parcel keeps it,
     * but copy leaves it at 0.
     */
    private int parentWidth;
    private int parentHeight;

    public DewatermarkObject(Type type, CaptionLiteObject region, float value) {
        this.type = type;
        this.liteObject = region;
        this.value = value;
    }

    public Type getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /**
     * A copy of the region (its caption copied too), not bound to any engine object.
     */
    public DewatermarkObject copy() {
        // The caption is copied through its copy constructor, so moving the copy's region does not
        // move this one.
        return new DewatermarkObject(type, liteObject != null ? new CaptionLiteObject(liteObject) : null, value);
    }

    public CaptionLiteObject getLiteObject() {
        return liteObject;
    }

    public float getTimelineStart() {
        // With no caption, start and end are both 0.
        return liteObject != null ? liteObject.getTimelineStart() : 0;
    }

    public float getTimelineEnd() {
        return liteObject != null ? liteObject.getTimelineEnd() : 0;
    }

    /**
     * The effect that takes a watermark out over the region's time.
     */
    public AnimationEffects createEffect() {
        // Built from the region's timeline start and end, each passed through MiscUtils.s2ms.
        return new AnimationEffects(MiscUtils.s2ms(getTimelineStart()), MiscUtils.s2ms(getTimelineEnd()));
    }

    /**
     * @param bind the blend (a DewatermarkBlend) or the effect (AnimationEffects) that does the
     *             work; null unbinds
     */
    public void bindInternalObject(Object bind) {
        // Recycling first releases whatever was bound before; binding the same object again
        // therefore releases it before storing it.
        recycle();
        bindObject = bind;
    }

    @Override
    public Object getBindObject() {
        return bindObject;
    }

    @Override
    public VisualM getInsertAtImp() {
        // A blend yields its inner engine visual; a bound object that is itself a VisualM is
        // returned as it is; anything else, null included, gives null.
        if (bindObject instanceof DewatermarkBlend) {
            return ((DewatermarkBlend) bindObject).getBlend();
        }
        return bindObject instanceof VisualM ? (VisualM) bindObject : null;
    }

    /**
     * 绑定编辑中的视频与预览 view（之后 quitEditCaptionMode/apply/remove 作用于它们）
     */
    public void setVirtualVideo(BaseVirtual<?, ?> video, BaseVirtualView<?> view) throws InvalidArgumentException {
        // Both are required together, since apply and fastRefresh use the view right after the
        // video.
        if (video == null || view == null) {
            throw new InvalidArgumentException("virtual video and view must not be null");
        }
        virtualVideo = video;
        virtualView = view;
    }

    /**
     * 区域所在画面的尺寸（像素）
     */
    public void setParentSize(int width, int height) {
        parentWidth = width;
        parentHeight = height;
    }

    public int getParentWidth() {
        return parentWidth;
    }

    public int getParentHeight() {
        return parentHeight;
    }

    public void setMOType(Type type) throws InvalidArgumentException {
        if (type == null) {
            throw new InvalidArgumentException("type must not be null");
        }
        this.type = type;
    }

    /**
     * @param rectF 区域（0~1，相对画面）
     */
    public void setMORectF(Type type, RectF rectF) throws InvalidArgumentException {
        // The type is checked and set first, so a call with a null rect still changes the type
        // before it throws.
        setMOType(type);
        if (rectF == null) {
            throw new InvalidArgumentException("rect must not be null");
        }
        // The rect is copied, so later changes to the caller's rect do not move the region.
        liteObject.setShowRectF(new RectF(rectF));
    }

    public List<AnimationObject> getAnimationList() {
        return liteObject.getAnimationList();
    }

    public void setAnimationList(List<AnimationObject> list) {
        liteObject.setAnimationList(list);
    }

    /**
     * 退出编辑：apply 为 true 时把区域（新加或改过的）交给绑定的视频
     */
    public void quitEditCaptionMode(boolean apply) {
        // With apply false or no video bound nothing is sent, and the edits stay only in this
        // object.
        if (apply && virtualVideo != null) {
            virtualVideo.updateDewatermark(virtualView, this);
        }
    }

    /**
     * 按现在的类型、区域与强度重新交给视频
     *
     * @param refresh 之后刷新预览
     */
    public void apply(boolean refresh) throws InvalidArgumentException {
        // Unlike quitEditCaptionMode and fastRefresh, a missing video is an error here.
        if (virtualVideo == null) {
            throw new InvalidArgumentException("no virtual video bound");
        }
        virtualVideo.updateDewatermark(virtualView, this);
        if (refresh) {
            virtualView.refresh();
        }
    }

    /**
     * 拖动中的刷新：重新交给视频并刷新预览
     */
    public void fastRefresh() {
        // Does nothing when no video is bound, so it can be called on every drag step without
        // checks.
        if (virtualVideo != null) {
            virtualVideo.updateDewatermark(virtualView, this);
            virtualView.refresh();
        }
    }

    /**
     * 从绑定的视频里移除
     */
    public void remove() {
        // Does nothing when no video is bound; the engine object bound here is not released by
        // this call.
        if (virtualVideo != null) {
            virtualVideo.deleteDewatermark(virtualView, this);
        }
    }

    /**
     * Lets go of the engine objects bound to it.
     */
    public void recycle() {
        if (bindObject instanceof DewatermarkBlend) {
            ((DewatermarkBlend) bindObject).release();
        } else if (bindObject instanceof VisualM) {
            ((VisualM) bindObject).release();
        }
        // Cleared in every case, so getBindObject and getInsertAtImp give null after recycle.
        bindObject = null;
    }

    protected DewatermarkObject(Parcel in) {
        int t = in.readInt();
        // A written -1 stands for a null type; the fields are read in the order writeToParcel
        // writes them.
        type = t < 0 ? null : Type.values()[t];
        value = in.readFloat();
        liteObject = in.readParcelable(CaptionLiteObject.class.getClassLoader());
        parentWidth = in.readInt();
        parentHeight = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null has no ordinal, so it is written as -1.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeFloat(value);
        dest.writeParcelable(liteObject, flags);
        dest.writeInt(parentWidth);
        dest.writeInt(parentHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DewatermarkObject> CREATOR = new Creator<DewatermarkObject>() {
        @Override
        public DewatermarkObject createFromParcel(Parcel in) {
            return new DewatermarkObject(in);
        }

        @Override
        public DewatermarkObject[] newArray(int size) {
            return new DewatermarkObject[size];
        }
    };
}
