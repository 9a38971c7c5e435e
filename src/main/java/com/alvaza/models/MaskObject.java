/*
 * Holds the settings of one mask: a shape given by center, size, angle, corner radius, feather,
 * inversion, edge and four optional corner points, plus an optional media path and caption.
 * build() turns these settings into EffectParams. KeyFrame carries the same shape settings at one
 * time point, and KeyFrame.build pairs two frames as start and end values. Both types write a
 * marker string and a version number ahead of their fields, so their Parcel constructors can still
 * read data laid out without them, and copy() reuses that round trip. Several setters clear
 * isUserMask, which isLegacyMode reports.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.BaseVirtual;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.VisualM.EffectParams;
import com.alvaza.models.caption.CaptionExtObject;

import java.util.ArrayList;
import java.util.List;

public class MaskObject implements Parcelable {
    private float disf = 0F;

    public void setDisf(float value) {
        disf = value;
    }

    public float getDisf() {
        return disf;
    }

    private boolean grayMedia = false;

    public void setGrayMedia(boolean value) {
        grayMedia = value;
    }

    public boolean isGrayMedia() {
        return grayMedia;
    }

    /**
     * Set by setMediaPath from the media type, and otherwise only copied from a parcel or from
     * another mask; no public setter exists.
     */
    private boolean maskImage = false;

    public boolean isMaskImage() {
        return maskImage;
    }

    private String name;

    public void setName(String value) {
        name = value;
    }

    public String getName() {
        return name;
    }

    /**
     * Defaults to true, and parcels older than version 8 keep this default.
     */
    private boolean repeat = true;

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    private String localPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    private boolean portrait = false;

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    /**
     * Either null or exactly four points, in the order build() reads them: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private PointF[] points;
    private float edgeSize;
    private int edgeColor;

    /**
     * Used only by the Parcel constructor. A null array, or one of any length other than four,
     * leaves points null. Each element is cast to PointF, so the parcel must hold PointF objects
     * there.
     */
    private void setPoints(Parcelable[] parcelables) {
        if (parcelables != null && parcelables.length == 4) {
            points = new PointF[parcelables.length];
            for (int i = 0; i < parcelables.length; i++) {
                points[i] = (PointF) parcelables[i];
            }
        }
    }

    /**
     * Held by reference: the getter returns the live list and setFrameList stores the caller's
     * list without copying, so edits on either side change this mask; the setter also clears
     * isUserMask and returns this for chaining.
     */
    private List<KeyFrame> frameList;

    public List<KeyFrame> getFrameList() {
        return frameList;
    }

    public MaskObject setFrameList(List<KeyFrame> frameList) {
        this.frameList = frameList;
        isUserMask = false;
        return this;
    }

    /**
     * One keyed state of the mask shape at time atTime, with NaN guards on center, size, corner
     * radius and feather; two frames combine in build(KeyFrame) into start and end values.
     */
    public static class KeyFrame implements Parcelable {
        private float atTime;
        /**
         * Center and size start at (0,0) and 1x1, which are also the values their setters fall
         * back to when given NaN.
         */
        private PointF center = new PointF(0, 0);
        private BaseVirtual.SizeF size = new BaseVirtual.SizeF(1, 1);
        private float angle;
        private float cornerRadius;
        private float feather;
        private boolean invert;
        private float edgeSize;
        private int edgeColor;
        private float disf = 0F;
        private String name;
        private PointF[] points;

        /**
         * Parcel-only helper with the same rule as MaskObject.setPoints: only a four-element array
         * is taken, otherwise points stays null.
         */
        private void setPoints(Parcelable[] parcelables) {
            if (parcelables != null && parcelables.length == 4) {
                points = new PointF[parcelables.length];
                for (int i = 0; i < parcelables.length; i++) {
                    points[i] = (PointF) parcelables[i];
                }
            }
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public KeyFrame setDisf(float value) {
            disf = value;
            return this;
        }

        public float getDisf() {
            return disf;
        }

        public float getEdgeSize() {
            return edgeSize;
        }

        public KeyFrame setEdgeSize(float edgeSize) {
            this.edgeSize = edgeSize;
            return this;
        }

        public int getEdgeColor() {
            return edgeColor;
        }

        public KeyFrame setEdgeColor(int edgeColor) {
            this.edgeColor = edgeColor;
            return this;
        }

        /**
         * Returns fresh copies of the points, or an empty list when none are set, so callers
         * cannot change this frame's points through the result.
         */
        public List<PointF> getPointFList() {
            List<PointF> list = new ArrayList<>();
            if (null != points) {
                for (PointF point : points) {
                    list.add(new PointF(point.x, point.y));
                }
            }
            return list;
        }

        /**
         * Accepts only exactly four points and copies each one; any other list, including null or
         * empty, is ignored and the current points are kept.
         */
        public KeyFrame setPointFList(List<PointF> pointList) {
            if (pointList != null && pointList.size() == 4) {
                points = new PointF[pointList.size()];
                for (int i = 0; i < pointList.size(); i++) {
                    PointF pointF = pointList.get(i);
                    points[i] = new PointF(pointF.x, pointF.y);
                }
            }
            return this;
        }

        public KeyFrame() {
        }

        public KeyFrame(float atTime) {
            setAtTime(atTime);
        }

        /**
         * Copies every field through the setters, so the NaN guards, angle normalising and corner
         * radius clamp apply again; a null argument does nothing. When the source has no points,
         * its empty list is ignored by setPointFList and this frame keeps its own points.
         */
        public void setKeyFrame(KeyFrame keyFrame) {
            if (keyFrame != null) {
                setName(keyFrame.getName());
                setAtTime(keyFrame.getAtTime());
                setAngle(keyFrame.getAngle());
                setCenter(keyFrame.getCenter());
                setCornerRadius(keyFrame.getCornerRadius());
                setFeather(keyFrame.getFeather());
                setInvert(keyFrame.isInvert());
                setSize(keyFrame.getSize());
                setEdgeColor(keyFrame.getEdgeColor());
                setEdgeSize(keyFrame.getEdgeSize());
                setDisf(keyFrame.getDisf());
                setPointFList(keyFrame.getPointFList());
            }
        }

        /**
         * Deep copy: center and size are copied by value in the setters, and points are duplicated
         * by getPointFList.
         */
        public KeyFrame copy() {
            KeyFrame keyFrame = new KeyFrame();
            keyFrame.setKeyFrame(this);
            return keyFrame;
        }

        /**
         * Returns the live center object, unlike getSize, so changing the returned point changes
         * this frame.
         */
        public PointF getCenter() {
            return center;
        }

        /**
         * Copies the coordinates into the existing point instead of keeping the argument; a NaN in
         * either coordinate resets the center to (0,0).
         */
        public KeyFrame setCenter(PointF center) {
            this.center.set(center);
            if (Float.isNaN(this.center.x) || Float.isNaN(this.center.y)) {
                this.center.set(0, 0);
            }
            return this;
        }

        public KeyFrame setCenter(float x, float y) {
            this.center.set(x, y);
            if (Float.isNaN(center.x) || Float.isNaN(center.y)) {
                this.center.set(0, 0);
            }
            return this;
        }

        public float getAngle() {
            return angle;
        }

        /**
         * Normalises the angle: -90 gives 270 and 450 gives 90. Inputs below -360 stay negative
         * because Java's % keeps the sign, e.g. -400 gives -40.
         */
        public KeyFrame setAngle(float angle) {
            this.angle = (angle + 360) % 360;
            return this;
        }

        /**
         * Returns a copy, so callers cannot resize the frame without going through setSize.
         */
        public BaseVirtual.SizeF getSize() {
            return new BaseVirtual.SizeF(size);
        }

        /**
         * Stores a copy of the argument; a NaN in width or height resets the size to 1x1.
         */
        public KeyFrame setSize(BaseVirtual.SizeF size) {
            this.size = new BaseVirtual.SizeF(size);
            if (Float.isNaN(this.size.getWidth()) || Float.isNaN(this.size.getHeight())) {
                this.size.set(1, 1);
            }
            return this;
        }

        public KeyFrame setSize(float w, float h) {
            this.size.set(w, h);
            if (Float.isNaN(this.size.getWidth()) || Float.isNaN(this.size.getHeight())) {
                this.size.set(1, 1);
            }
            return this;
        }

        public float getCornerRadius() {
            return cornerRadius;
        }

        /**
         * NaN becomes 0 and any value of 1 or more becomes 0.99, keeping the radius below 1;
         * negative values pass through unchanged.
         */
        public KeyFrame setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            if (Float.isNaN(this.cornerRadius)) {
                this.cornerRadius = 0F;
            }
            if (this.cornerRadius >= 1) {
                this.cornerRadius = 0.99F;
            }
            return this;
        }

        public float getFeather() {
            return feather;
        }

        /**
         * Only NaN is replaced, by 0; unlike MaskObject.setFeather there is no clamp to 0..1.
         */
        public KeyFrame setFeather(float feather) {
            this.feather = feather;
            if (Float.isNaN(this.feather)) this.feather = 0F;
            return this;
        }

        public boolean isInvert() {
            return invert;
        }

        public KeyFrame setInvert(boolean invert) {
            this.invert = invert;
            return this;
        }

        public float getAtTime() {
            return atTime;
        }

        public KeyFrame setAtTime(float atTime) {
            this.atTime = atTime;
            return this;
        }

        /**
         * Reads either layout. If the first string is the marker, a version follows, and version 2
         * or later adds edge size, edge color and points. Otherwise the position is rewound to
         * startPos, so that string is read again as part of the older layout, which starts
         * directly at atTime. The remaining reads must stay in the order writeToParcel uses.
         */
        public KeyFrame(Parcel in) {
            final String USER_OBJ = "210121keyFrame";
            int startPos = in.dataPosition();
            if (USER_OBJ.equals(in.readString())) {
                int version = in.readInt();
                if (version >= 2) {
                    edgeSize = in.readFloat();
                    edgeColor = in.readInt();
                    setPoints(in.readParcelableArray(PointF.class.getClassLoader()));
                }
            } else
                in.setDataPosition(startPos);
            atTime = in.readFloat();
            center = in.readParcelable(PointF.class.getClassLoader());
            size = in.readParcelable(BaseVirtual.SizeF.class.getClassLoader());
            angle = in.readFloat();
            cornerRadius = in.readFloat();
            feather = in.readFloat();
            invert = in.readByte() != 0;
            disf = in.readFloat();
            name = in.readString();
        }

        /**
         * Always writes the marker and version 2, then the versioned fields, then the older
         * layout's fields in the order the Parcel constructor reads them. A new field needs a
         * higher version, written in the versioned block and read under a matching version check.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            final String USER_OBJ = "210121keyFrame";
            int version = 2;
            dest.writeString(USER_OBJ);
            dest.writeInt(version);
            dest.writeFloat(edgeSize);
            dest.writeInt(edgeColor);
            dest.writeParcelableArray(points, flags);

            dest.writeFloat(atTime);
            dest.writeParcelable(center, flags);
            dest.writeParcelable(size, flags);
            dest.writeFloat(angle);
            dest.writeFloat(cornerRadius);
            dest.writeFloat(feather);
            dest.writeByte((byte) (invert ? 1 : 0));
            dest.writeFloat(disf);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<KeyFrame> CREATOR = new Creator<KeyFrame>() {
            @Override
            public KeyFrame createFromParcel(Parcel in) {
                return new KeyFrame(in);
            }

            @Override
            public KeyFrame[] newArray(int size) {
                return new KeyFrame[size];
            }
        };

        /**
         * Builds interpolation parameters with this frame as the start value and frame as the end
         * value for each key, so frame must not be null. distance is the larger side, e.g. size
         * 0.4x0.6 gives 0.6, and invert is sent as 1 or 0. Corner points are added only when both
         * frames have at least four.
         */
        public EffectParams build(KeyFrame frame) {
            EffectParams params = new EffectParams();
            params.put("center", center, frame.center);
            params.put("size",
                    new PointF(size.getWidth(), size.getHeight()), new PointF(frame.size.getWidth(), frame.size.getHeight()));
            params.put("distance", Math.max(size.getWidth(),
                            size.getHeight()), Math.max(frame.size.getWidth(),
                            frame.size.getHeight()));
            params.put("cornerRadius", cornerRadius, frame.cornerRadius);
            params.put("degrees", angle, frame.angle);
            params.put("featherStep", feather, frame.feather);
            params.put("invert", invert ? 1F : 0F, frame.invert ? 1F : 0F);
            params.put("edgeSize", edgeSize, frame.edgeSize);
            params.putInt("edgeColor", edgeColor, frame.edgeColor);
            if (points != null && points.length >= 4 && frame.points != null && frame.points.length >= 4) {
                params.put("topLeft", points[0], frame.points[0]);
                params.put("topRight", points[1], frame.points[1]);
                params.put("bottomRight", points[2], frame.points[2]);
                params.put("bottomLeft", points[3], frame.points[3]);
            }
            params.setType(1, 15);
            return params;
        }
    }

    /**
     * Builds the static parameters for the mask under its maskId, with the same keys as
     * KeyFrame.build but single values; the four corner points are added only when set.
     */
    public EffectParams build() {
        EffectParams effectParams = new EffectParams();
        effectParams.id = getMaskId();
        effectParams.put("center", center);
        effectParams.put("size",
                new PointF(size.getWidth(), size.getHeight()));
        effectParams.put("distance", Math.max(size.getWidth(), size.getHeight()));
        effectParams.put("cornerRadius", cornerRadius);
        effectParams.put("degrees", angle);
        effectParams.put("featherStep", feather);
        effectParams.put("invert", invert ? 1F : 0F);
        effectParams.put("edgeSize", edgeSize);
        effectParams.putInt("edgeColor", edgeColor);
        if (points != null && points.length >= 4) {
            effectParams.put("topLeft", points[0]);
            effectParams.put("topRight", points[1]);
            effectParams.put("bottomRight", points[2]);
            effectParams.put("bottomLeft", points[3]);
        }
        effectParams.setType(1, 15);
        return effectParams;
    }

    private int maskId;
    private CaptionExtObject caption;
    /**
     * center is handed out live by getCenter, while size is only handed out as a copy.
     */
    private PointF center = new PointF(0, 0);
    private BaseVirtual.SizeF size = new BaseVirtual.SizeF(1, 1);
    private float angle;
    private float cornerRadius;
    private float feather;
    private boolean invert;
    private String mediaPath;

    /**
     * Reads the versioned block in descending version order because writeToParcel writes the
     * newest fields first. A parcel of version v supplies the fields added in versions v down to
     * 1, and fields added later keep their defaults. Without the marker the position is rewound
     * and only the unversioned tail is read, leaving isUserMask at its default of true.
     */
    private MaskObject(Parcel in) {
        final String USER_OBJ = "200911maskobj";
        int startPos = in.dataPosition();
        if (USER_OBJ.equals(in.readString())) {
            int version = in.readInt();
            if (version >= 10) {
                isUserMask = in.readByte() == 1;
            }
            if (version >= 9) {
                caption = in.readParcelable(CaptionExtObject.class.getClassLoader());
            }
            if (version >= 8) {
                // repeat travels as an int 1 or 0, not as a byte, matching writeToParcel.
                repeat = in.readInt() == 1;
            }
            if (version >= 7) {
                localPath = in.readString();
            }
            if (version >= 6) {
                grayMedia = in.readByte() != 0;
                maskImage = in.readByte() != 0;
            }
            if (version >= 5) {
                edgeSize = in.readFloat();
                edgeColor = in.readInt();
                setPoints(in.readParcelableArray(PointF.class.getClassLoader()));
            }
            if (version >= 4) {
                frameList = in.createTypedArrayList(KeyFrame.CREATOR);
            }
            if (version >= 3) {
                name = in.readString();
            }
            if (version >= 2) {
                size = in.readParcelable(BaseVirtual.SizeF.class.getClassLoader());
            }
            if (version >= 1) {
                disf = in.readFloat();
            }
        } else
            in.setDataPosition(startPos);
        // The unversioned tail, common to both layouts, must be read in this order after the
        // versioned block.
        mediaPath = in.readString();
        maskId = in.readInt();
        center = in.readParcelable(PointF.class.getClassLoader());
        angle = in.readFloat();
        cornerRadius = in.readFloat();
        feather = in.readFloat();
        invert = in.readByte() != 0;
    }

    /**
     * Always writes version 10: the versioned fields go out newest first, matching the descending
     * checks in the Parcel constructor, then the unversioned tail. clipRect and portrait are not
     * written, so a parcel round trip returns them at their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        final String USER_OBJ = "200911maskobj";
        int version = 10;
        dest.writeString(USER_OBJ);
        dest.writeInt(version);
        dest.writeByte((byte) (isUserMask ? 1 : 0));
        dest.writeParcelable(caption, flags);
        dest.writeInt(repeat ? 1 : 0);
        dest.writeString(localPath);
        dest.writeByte((byte) (grayMedia ? 1 : 0));
        dest.writeByte((byte) (maskImage ? 1 : 0));
        dest.writeFloat(edgeSize);
        dest.writeInt(edgeColor);
        dest.writeParcelableArray(points, flags);
        // Pairs with createTypedArrayList and KeyFrame.CREATOR in the reader.
        dest.writeTypedList(frameList);
        dest.writeString(name);
        dest.writeParcelable(size, 0);
        dest.writeFloat(disf);
        dest.writeString(mediaPath);
        dest.writeInt(maskId);
        dest.writeParcelable(center, flags);
        dest.writeFloat(angle);
        dest.writeFloat(cornerRadius);
        dest.writeFloat(feather);
        dest.writeByte((byte) (invert ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MaskObject> CREATOR = new Creator<MaskObject>() {
        @Override
        public MaskObject createFromParcel(Parcel in) {
            return new MaskObject(in);
        }

        @Override
        public MaskObject[] newArray(int size) {
            return new MaskObject[size];
        }
    };

    /**
     * Setting the id through setMaskId clears isUserMask, whereas the String and no-argument
     * constructors leave it true.
     */
    public MaskObject(int maskId) {
        setMaskId(maskId);
    }

    /**
     * @deprecated 拷贝，不建议使用
     */
    @Deprecated
    public MaskObject(MaskObject mask) {
        // Field-by-field deep copy: center, clipRect and caption are copied, getSize already
        // returns a new size, points are duplicated, and each key frame is copied. A null or empty
        // frame list leaves frameList null. Unlike copy(), this also carries clipRect and
        // portrait. A null mask yields defaults with isUserMask true.
        if (mask != null) {
            isUserMask = mask.isLegacyMode();
            name = mask.getName();
            maskId = mask.getMaskId();
            invert = mask.isInvert();
            angle = mask.getAngle();
            center.set(mask.getCenter().x, mask.getCenter().y);
            cornerRadius = mask.getCornerRadius();
            disf = mask.getDisf();
            size = mask.getSize();
            feather = mask.getFeather();
            mediaPath = mask.getMediaPath();
            repeat = mask.isRepeat();
            edgeSize = mask.getEdgeSize();
            edgeColor = mask.getEdgeColor();
            maskImage = mask.isMaskImage();
            grayMedia = mask.isGrayMedia();
            mediaPath = mask.getMediaPath();
            localPath = mask.getLocalPath();
            clipRect.set(mask.clipRect);
            portrait = mask.portrait;
            if (null != mask.caption) {
                caption = mask.caption.copy();
            }
            // setPointFList skips the empty list from a mask without points, so points stays null
            // here.
            setPointFList(mask.getPointFList());
            List<KeyFrame> frameList = mask.getFrameList();
            if (frameList != null && frameList.size() > 0) {
                this.frameList = new ArrayList<>();
                for (KeyFrame keyFrame : frameList) {
                    this.frameList.add(keyFrame.copy());
                }
            }
        }
    }

    /**
     * Copies through a parcel round trip: write, rewind to 0 so the constructor reads from the
     * start, read back, then recycle the pooled parcel. Fields writeToParcel omits (clipRect,
     * portrait) come back at their defaults, and mediaPath is restored without opening the media
     * again.
     */
    public MaskObject copy() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MaskObject maskObject = new MaskObject(parcel);//将数据全部序列化到对象上面
        parcel.recycle();
        return maskObject;
    }

    /**
     * Goes through setMediaPath, so readable media also sets maskImage and a feather of 1;
     * isUserMask stays true.
     */
    public MaskObject(String mediaPath) {
        setMediaPath(mediaPath);
    }

    /**
     * Holds fractions of the media size, which getClipRectF turns into pixels.
     */
    private final RectF clipRect = new RectF();

    public void setClipRectF(RectF clip) {
        clipRect.set(clip);
    }

    /**
     * Scales the fractional clip rect by the media's width and height and truncates each edge to
     * int: for 1920x1080 media and a clip of (0.25, 0, 0.75, 1) it returns (480, 0, 1440, 1080).
     * Opens a new MediaObject on every call and returns null when that throws
     * InvalidArgumentException.
     */
    public Rect getClipRectF() {
        MediaObject m = null;
        try {
            m = new MediaObject(mediaPath);
            int vWidth = m.getWidth();
            int vHeight = m.getHeight();
            return new Rect((int) (vWidth * clipRect.left), (int) (vHeight * clipRect.top), (int) (vWidth * clipRect.right), (int) (vHeight * clipRect.bottom));
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the live point, so changes to it alter the mask without clearing isUserMask.
     */
    public PointF getCenter() {
        return center;
    }

    public MaskObject setCenter(float x, float y) {
        center.set(x, y);
        return this;
    }

    /**
     * Copies the coordinates into the existing point; unlike KeyFrame there is no NaN reset, and
     * isUserMask is left as it is.
     */
    public MaskObject setCenter(PointF center) {
        this.center.set(center);
        return this;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Uses the same normalising as KeyFrame.setAngle, e.g. -90 gives 270, and also clears
     * isUserMask.
     */
    public MaskObject setAngle(float angle) {
        this.angle = (angle + 360) % 360;
        isUserMask = false;
        return this;
    }

    public int getMaskId() {
        return maskId;
    }

    public void setMaskId(int maskId) {
        this.maskId = maskId;
        isUserMask = false;
    }

    public BaseVirtual.SizeF getSize() {
        return new BaseVirtual.SizeF(size);
    }

    /**
     * Stores a copy and, unlike setSize(w, h), leaves isUserMask unchanged.
     */
    public MaskObject setSize(BaseVirtual.SizeF size) {
        this.size = new BaseVirtual.SizeF(size);
        return this;
    }

    public MaskObject setSize(float w, float h) {
        this.size.set(w, h);
        isUserMask = false;
        return this;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Values of 1 or more become 0.99; there is no lower clamp and no NaN check.
     */
    public MaskObject setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        isUserMask = false;
        if (this.cornerRadius >= 1) {
            this.cornerRadius = 0.99F;
        }
        return this;
    }

    public float getFeather() {
        return feather;
    }

    /**
     * Clamps to 0..1, e.g. 1.5 gives 1 and -0.2 gives 0.
     */
    public MaskObject setFeather(float feather) {
        this.feather = Math.min(1.0F, Math.max(0F, feather));
        return this;
    }

    public boolean isInvert() {
        return invert;
    }

    public MaskObject setInvert(boolean invert) {
        this.invert = invert;
        isUserMask = false;
        return this;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    /**
     * null clears the path. Otherwise a MediaObject is opened to set maskImage from the media
     * type, and feather is forced to 1. If that throws InvalidArgumentException, the path is
     * cleared and maskImage keeps its previous value.
     */
    public void setMediaPath(String mediaPath) {
        if (null == mediaPath) {
            this.mediaPath = null;
            return;
        }
        try {
            MediaObject mediaObject = new MediaObject(mediaPath);
            maskImage = mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
            this.mediaPath = mediaPath;
            setFeather(1.0F);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            this.mediaPath = null;
        }
    }

    /**
     * Starts true and is cleared by setMaskId, setAngle, setSize(w, h), setCornerRadius,
     * setInvert, setEdgeSize, setEdgeColor, setFrameList and buildTextMask; a parcel restores it
     * only from version 10 on.
     */
    private boolean isUserMask = true;

    public boolean isLegacyMode() {
        return isUserMask;
    }

    public float getEdgeSize() {
        return edgeSize;
    }

    public MaskObject setEdgeSize(float edgeSize) {
        this.edgeSize = edgeSize;
        isUserMask = false;
        return this;
    }

    public int getEdgeColor() {
        return edgeColor;
    }

    public MaskObject setEdgeColor(int edgeColor) {
        this.edgeColor = edgeColor;
        isUserMask = false;
        return this;
    }

    public List<PointF> getPointFList() {
        List<PointF> list = new ArrayList<>();
        if (null != points) {
            for (PointF point : points) {
                list.add(new PointF(point.x, point.y));
            }
        }
        return list;
    }

    /**
     * Ignores any list that does not hold exactly four points, and copies each point it accepts.
     */
    public MaskObject setPointFList(List<PointF> pointList) {
        if (pointList != null && pointList.size() == 4) {
            points = new PointF[pointList.size()];
            for (int i = 0; i < pointList.size(); i++) {
                PointF pointF = pointList.get(i);
                points[i] = new PointF(pointF.x, pointF.y);
            }
        }
        return this;
    }

    public MaskObject() {
    }

    public CaptionExtObject getCaption() {
        return caption;
    }

    /**
     * This and the next two caption helpers do nothing when no caption is set.
     */
    public void refreshText() {
        if (null != caption) {
            caption.refresh(true, false);
        }
    }

    public void refreshTextShow(RectF rectF) {
        if (null != caption) {
            caption.refreshShowRectF(rectF, true);
        }
    }

    public void refreshTextTime(float start, float end) {
        if (null != caption) {
            caption.setTimeline(start, end);
        }
    }

    /**
     * Keeps the given caption object itself rather than a copy, and clears isUserMask.
     */
    public void buildTextMask(CaptionExtObject object) {
        this.caption = object;
        isUserMask = false;
    }

}
