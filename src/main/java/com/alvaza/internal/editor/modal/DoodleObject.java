/*
 * Builds the native drawing state of a doodle media object. Each setter packs its values into a
 * ParcelWrapper byte payload and hands it to native_setData, most of them through writeData, which
 * puts an op code in front and sends everything on one shared native key. The nested builders
 * (NativeCommand subclasses, PaintOptions, the Brush family, SensorOption, GrainTexture,
 * ControlPoint) only hold plain values until they are serialized. Commands write a code/arg header
 * followed by their own fields, while paint options flatten into nested string-keyed maps that are
 * marshalled as one map. Java-side state is limited to position, size and key frames, which the
 * copy constructor duplicates. Parceling carries the base object's state followed by one native
 * byte array, and several inherited operations only log a message and change nothing.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alvaza.graphics.Path;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.EditorUtils;
import com.alvaza.internal.editor.utils.Logger2;
import com.alvaza.internal.editor.utils.ParcelWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DoodleObject extends VisualM {
    /**
     * Parcelable factory: createFromParcel goes through the private Parcel constructor, so reading
     * happens in exactly the order writeToParcel wrote.
     */
    public static final Creator<DoodleObject> CREATOR = new Creator<DoodleObject>() {
        @Override
        public DoodleObject createFromParcel(final Parcel source) {
            return new DoodleObject(source);
        }

        @Override
        public DoodleObject[] newArray(final int size) {
            return new DoodleObject[size];
        }
    };
    /**
     * Last position passed to setPosition. It is kept so that a repeated call with the same
     * position and zoom can return early without resending packed bounds.
     */
    private final PointF position = new PointF();
    /**
     * Last zoom accepted by setPosition, already capped at 1000 * 1000. It starts at 0, so the
     * constructor's first setPosition call is never skipped.
     */
    private float size;
    /**
     * Java-side mirror of the key frames last sent natively. It stays null until setKeyFrames is
     * first called.
     */
    private ArrayList<KeyFrame> keyFrames;


    /**
     * Clears flag bit 1 (the same bit setFlag toggles) and pushes an initial position of (0,0)
     * with zoom 1. That call sends packed bounds whose right and bottom are 1000.
     */
    public DoodleObject() {
        clearFlags(1L);
        setPosition(new PointF(0,0), 1);
    }


    @Override
    public int getType() {
        // Fixed type code returned for every doodle instance.
        return 10;
    }


    @Override
    public boolean setClipRange(int inPoint, int outPoint) {
        // Doodles have no trim range of their own, so this only logs and reports failure with
        // false.
        Logger2.debug("AlvaZa(MediaObject)", "Not support!");
        return false;
    }

    @Override
    public MediaObject2 copy() {
        // Delegates to the copy constructor, so copies share the key frame elements but get their
        // own list.
        return new DoodleObject(this);
    }



    @Override
    public Object clone() throws CloneNotSupportedException {
        // Never reaches Object.clone; the result is always the copy-constructor copy.
        return copy();
    }

    /**
     * Equivalent to setMode(0), so it sends the same IntCommand payload under op code 10.
     */
    public DoodleObject resetMode()
    {
        //重置mode
        return setMode(0);
    }

    public DoodleObject resetVec()
    {
        // Zeroes vector slot 3 through the same op-code-2 path that setFirstVec and setSecondVec
        // use, then records change bit 8 on the notifier.
        setVec3(3, 0, 0, 0);
        notifier.record(8L);
        return this;
    }


    /**
     * Serializes an IntCommand (header code 1, arg 0, then the mode value) and sends it wrapped
     * under op code 10.
     */
    public DoodleObject setMode(final int mode)
    {
        final ParcelWrapper pw = ParcelWrapper.obtain();
        try {
            writeData(10, new NativeCommand.IntCommand(mode).toBytes());
        } finally {
            pw.recycle();
        }
        return this;
    }

    public DoodleObject setSize(final float size)
    {
        final ParcelWrapper pw = ParcelWrapper.obtain();
        pw.writeFloat(size);
        writeData(8, pw.marshall());
        pw.recycle();
        return this;
    }

    public DoodleObject setMinWidth(final float minWidth)
    {
        final ParcelWrapper pw = ParcelWrapper.obtain();
        pw.writeFloat(Math.max(1, minWidth));
        writeData(3, pw.marshall());
        pw.recycle();
        return this;
    }

    /**
     * Replaces the whole key frame list rather than merging. The old entries are cleared first, so
     * passing null or an empty list ends with no frames.
     */
    public DoodleObject setKeyFrames(List<KeyFrame> keyFrames) {
        if (this.keyFrames == null){
            this.keyFrames = new ArrayList<>();
        }else {
            this.keyFrames.clear();
        }

        if (keyFrames != null){
            this.keyFrames.addAll(keyFrames);
        }

        // A non-empty list is sent as a count followed by each frame's writeTo output. An empty
        // list instead sends a null payload on the same key, so the native side sees frames
        // removed.
        if (this.keyFrames.size() > 0){
            final ParcelWrapper pw = ParcelWrapper.obtain();
            pw.writeInt(this.keyFrames.size());
            for (int i=0;i<this.keyFrames.size();i++){
                this.keyFrames.get(i).writeTo(pw);
            }
            native_setData(65542, pw.marshall());
            pw.recycle();
        }else {
            native_setData(65542, null);
        }
        // Records change bit 1 whether frames were set or cleared.
        notifier.record(1L);
        return this;
    }


    /**
     * Sends a count followed by each command's bytes directly on its own native key, without
     * writeData's op code prefix. A null list sends a count of 0.
     */
    public DoodleObject setCommands(final List<NativeCommand>cmds)
    {
        final ParcelWrapper pw = ParcelWrapper.obtain();
        try {
            pw.writeInt(cmds != null ? cmds.size() : 0);
            if (cmds != null && cmds.size() > 0) {
                for (NativeCommand cmd : cmds) {
                    cmd.write(pw);
                }
            }
            native_setData(65547, pw.marshall());
        } finally {
            pw.recycle();
        }
        return this;

    }

    /**
     * Writes the vector into slot 2 through setVec3. setSecondVec uses slot 1 and resetVec slot 3.
     */
    public DoodleObject setFirstVec(float x,float y,float z)
    {
       setVec3(2,x,y,z);
       return this;
    }


    public DoodleObject setSecondVec(float x,float y,float z)
    {
        setVec3(1,x,y,z);
        return this;
    }

    @Override
    public VisualM setEnabled(boolean enabled) {
        // Doodles ignore enable toggling; this only logs and returns itself unchanged.
        Logger2.debug("AlvaZa(MediaObject)", "DoodleObject not support!");
        return this;
    }

    /**
     * One int payload sent under op code 4.
     */
    public DoodleObject setCount(final int count)
    {
        final ParcelWrapper pw = ParcelWrapper.obtain();
        pw.writeInt(count);
        writeData(4, pw.marshall());
        pw.recycle();
        return this;
    }


    /**
     * Base for serialized commands. Every command starts with the same two ints (code, then arg)
     * and subclasses append their fields after calling super.write. The header pairs used here are
     * 0/0 for brush, 1/0 for int, 2/0 for points, and 2/1 or 2/4 for mask commands.
     */
    public static abstract class NativeCommand {
        private final int code;
        private final int arg;

        public NativeCommand(final int code, final int arg) {
            this.code = code;
            this.arg = arg;
        }

        public void write(final ParcelWrapper pw) {
            pw.writeInt(code);
            pw.writeInt(arg);
        }

        /**
         * Marshals this one command on its own, without the count prefix that the list senders
         * add. The wrapper is recycled even if writing throws.
         */
        public byte[] toBytes() {
            final ParcelWrapper pw = ParcelWrapper.obtain();
            try {
                write(pw);
                return pw.marshall();
            } finally {
                pw.recycle();
            }
        }

        /**
         * Mask command that refers either to a native group handle or to a mask file path. The
         * chosen constructor decides the header arg (4 for a group, 1 for a path), and the unused
         * source is written as null or 0.
         */
        public static class MaskGroupCommand extends NativeCommand {
            private final String maskPath;
            private MGroup group;
            private final RectF srcRect = new RectF();
            private final RectF dstRect = new RectF();

            /**
             * A null rect leaves the corresponding field at all zeros. A non-null group is marked
             * locked as soon as it is wrapped.
             */
            public MaskGroupCommand(MGroup group,RectF srcRect,RectF dstRect) {
                super(2, 4);
                this.group = group;
                if (srcRect != null){
                    this.srcRect.set(srcRect);
                }
                if (dstRect != null){
                    this.dstRect.set(dstRect);
                }
                maskPath = null;
                if (this.group != null){
                    this.group.setLocked(true);
                }
            }

            /**
             * The path variant never sets a group, so write emits a native handle of 0.
             */
            public MaskGroupCommand(String maskPath,RectF srcRect,RectF dstRect) {
                super(2, 1);
                this.maskPath = maskPath;
                if (srcRect != null){
                    this.srcRect.set(srcRect);
                }
                if (dstRect != null){
                    this.dstRect.set(dstRect);
                }
            }

            @Override
            public void write(ParcelWrapper pw) {
                // Layout after the header is the path string, the source rect as
                // left/top/right/bottom floats, the destination rect in the same order, and
                // finally the group's native handle as a long.
                super.write(pw);
                pw.writeString(maskPath);
                pw.writeFloat(srcRect.left);
                pw.writeFloat(srcRect.top);
                pw.writeFloat(srcRect.right);
                pw.writeFloat(srcRect.bottom);

                pw.writeFloat(dstRect.left);
                pw.writeFloat(dstRect.top);
                pw.writeFloat(dstRect.right);
                pw.writeFloat(dstRect.bottom);
                pw.writeLong(group != null ? group.m_lNativeHandle : 0);
            }
        }

        /**
         * Command carrying one anchor coordinate, a mode, a radius and an optional point list. It
         * is used by addPoints.
         */
        public static class PointsCommand extends NativeCommand {
            private final List<PointF>points;
            private final float radius;
            private final int mode;
            private final RectF rect = new RectF();

            /**
             * Shortcut with the same 0.15 default radius and no extra points that addPoints(x, y,
             * mode) also uses.
             */
            public PointsCommand(float x,float y,int mode) {
                this(x,y,mode,0.15F,null);
            }
            /**
             * x and y are stored in rect.left and rect.top, and right/bottom stay 0 but are still
             * written. The radius is clamped to [0.004, 1], e.g. 0.001 becomes 0.004 and 2.5
             * becomes 1. The points are copied into a new list, so later edits to the caller's
             * list are not seen.
             */
            public PointsCommand(float x,float y,int mode, float radius, List<PointF> points) {
                super(2, 0);
                this.mode = mode;
                rect.left = x;
                rect.top = y;
                this.radius = Math.max(0.004F, Math.min(1, radius));
                this.points = (points != null ? new ArrayList<>(points) : null);
            }

            @Override
            public void write(ParcelWrapper pw) {
                super.write(pw);
                // Field order after the header is mode, the four rect floats, the radius, then the
                // point list as one object (null if none was given).
                pw.writeInt(mode);
                pw.writeFloat(rect.left);
                pw.writeFloat(rect.top);
                pw.writeFloat(rect.right);
                pw.writeFloat(rect.bottom);
                pw.writeFloat(radius);
                pw.writeObject(points);
            }
        }


        /**
         * Command whose only payload is a single int. It is used by setMode, and the value
         * defaults to 0 with the no-arg constructor.
         */
        public static final class IntCommand extends NativeCommand {
            int value = 0;

            public IntCommand() {
                super(1, 0);
            }

            public IntCommand(int v) {
                super(1, 0);

                value = v;
            }

            @Override
            public void write(ParcelWrapper pw) {
                super.write(pw);
                pw.writeInt(value);
            }
        }

        /**
         * Brush stroke command. The float fields default to NaN and the mode to -1, and these
         * defaults are written as-is when no setter changes them.
         */
        public static final class BrushCommand extends NativeCommand {
            private List<ControlPoint> points;
            private int mode = -1;
            private float scaleX = Float.NaN;
            private float scaleY = Float.NaN;
            private float rotation = Float.NaN;
            private boolean flipped = false;
            private float hardness = Float.NaN;
            private float angle = Float.NaN;
            private PaintOptions paintOptions;

            public PaintOptions getPaintOptions() {
                return paintOptions;
            }

            public BrushCommand setMode(final int mode) {
                this.mode = mode;
                return this;
            }

            public BrushCommand setScaleX(final float scaleX) {
                this.scaleX = scaleX;
                return this;
            }

            public BrushCommand setScaleY(final float scaleY) {
                this.scaleY = scaleY;
                return this;
            }


            public BrushCommand setPaintOptions(final PaintOptions paintOptions) {
                this.paintOptions = paintOptions;
                return this;
            }

            public BrushCommand() {
                super(0, 0);
            }


            /**
             * A null argument keeps the current point list instead of clearing it. A non-null list
             * is copied.
             */
            public BrushCommand setPoints(final List<ControlPoint> points) {
                if (points != null) {
                    this.points = new ArrayList<>(points);
                }
                return this;
            }

            @Override
            public void write(ParcelWrapper pw) {
                super.write(pw);

                // Points are written as a count and then each point's x, y, weight and time. A
                // missing list writes a count of 0 and no point data.
                if (points != null) {
                    pw.writeInt(points.size());
                    for (final ControlPoint p : points) {
                        ControlPoint.write(p, pw);
                    }
                } else {
                    pw.writeInt(0);
                }

                pw.writeInt(mode);
                pw.writeFloat(scaleX);
                pw.writeFloat(scaleY);
                pw.writeFloat(rotation);
                pw.writeBoolean(flipped);
                pw.writeFloat(hardness);
                // The angle is stored internally in the unit EditorUtils.toDegrees converts from,
                // and it is sent after conversion.
                pw.writeFloat(EditorUtils.toDegrees(angle));

                // The paint options always go out as a map. Without options an empty map is
                // written, so the stream layout never changes.
                final Map<String, Object> map = new HashMap<>();
                if (paintOptions != null) {
                    paintOptions.write(map);
                }
                pw.writeMap(map);
            }
        }

    }

    /**
     * Collects paint settings and flattens them into a string-keyed map in write. Nested objects
     * (brush, grain texture, each sensor) become their own sub-maps.
     */
    public static class PaintOptions {
        private String paintOp;
        private int paintOpSub;
        private long paintShapePtr;
        private Brush brush;
        private GrainTexture grainTexture;
        private float opacity = 1.0f;
        private int blendFunc = 0;
        /**
         * Keyed by sensor name, so adding a second sensor with the same name replaces the first.
         */
        private final Map<String, SensorOption> sensors = new HashMap<>();
        private int strokeMaskType = 0;
        private int strokeMaskCustomId;
        private boolean usePaintedColor = false;
        private MGroup maskGroup;

        public PaintOptions setOpacity(final float opacity) {
            this.opacity = opacity;
            return this;
        }

        /**
         * Same as setStrokeMask(type, 0), so any earlier custom id is reset to 0.
         */
        public PaintOptions setStrokeMaskType(int strokeMaskType) {
            return setStrokeMask(strokeMaskType, 0);
        }

        /**
         * Same as setPaintShape(shape, null), which stores a shape pointer of 0.
         */
        public PaintOptions setPaintShape(int shape) {
            return setPaintShape(shape, null);
        }

        public PaintOptions setBlendFunc(int blendFunc) {
            this.blendFunc = blendFunc;
            return this;
        }

        public PaintOptions setStrokeMask(final int type, final int customId) {
            this.strokeMaskType = type;
            this.strokeMaskCustomId = customId;
            return this;
        }

        /**
         * Switches the paint op to the shape variant. Only the path's native pointer is kept, not
         * the Path object, and a null path gives 0.
         */
        public PaintOptions setPaintShape(final int shape, final Path path) {
            this.paintOp = "paintbrush_shape";
            this.paintOpSub = shape;
            this.paintShapePtr = (path != null ? path.nativePtr : 0L);
            return this;
        }

        public PaintOptions setGrainTexture(final GrainTexture grainTexture) {
            this.grainTexture = grainTexture;
            return this;
        }

        /**
         * Null options are ignored.
         */
        public PaintOptions addSensor(final SensorOption sensorOption) {
            if (sensorOption != null) {
                sensors.put(SensorOption.nameOf(sensorOption), sensorOption);
            }
            return this;
        }

        public PaintOptions setBrush(Brush brush) {
            this.brush = brush;
            return this;
        }

        /**
         * A non-null group is locked when assigned. write later emits its native handle, or 0 when
         * no group is set.
         */
        public PaintOptions setMaskGroup(MGroup group) {
            this.maskGroup = group;
            if (this.maskGroup != null){
                this.maskGroup.setLocked(true);
            }
            return this;
        }

        public PaintOptions setUsePaintedColor(final boolean usePaintedColor) {
            // The flag is only honored for a FileBrush whose brushApplication is 0; any other
            // brush, or no brush, stores false. This makes the call order matter: setBrush must
            // come first. For example, a GbrBrush with the default application keeps true, while
            // an AutoBrush forces false.
            this.usePaintedColor = (!(brush instanceof FileBrush) || ((FileBrush) brush).brushApplication != 0 ? false : usePaintedColor);
            return this;
        }

        public void write(final Map<String, Object> map) {
            // paintOp and its shape sub-keys appear only after setPaintShape has run. The
            // remaining keys from blendFunc onward are always written.
            if (!TextUtils.isEmpty(paintOp)) {
                map.put("paintOp", paintOp);
                if ("paintbrush_shape".equals(paintOp)) {
                    map.put("paintOpSub", paintOpSub);
                    map.put("paintOpSub1", paintShapePtr);
                }
            }
            if (brush != null) {
                final Map<String, Object> brushMap = new HashMap<>();
                brush.write(brushMap);
                map.put("brushDefinition", brushMap);
            }
            if (grainTexture != null) {
                final Map<String, Object> texMap = new HashMap<>();
                grainTexture.write(texMap);
                map.put("grainTexture", texMap);
            }
            map.put("blendFunc", blendFunc);
            map.put("OpacityValue", opacity);
            map.put("strokeMaskType", strokeMaskType);
            map.put("strokeMaskCustomId", strokeMaskCustomId);
            map.put("usePaintedColor", usePaintedColor);
            map.put("maskSource", maskGroup != null ? maskGroup.m_lNativeHandle : 0);
            // Each sensor is written under its name plus "Option", e.g. the rotation sensor goes
            // under "RotationOption".
            for (final Map.Entry<String, SensorOption> e : sensors.entrySet()) {
                final Map<String, Object> sensorMap = new HashMap<>();
                e.getValue().write(sensorMap);
                map.put(SensorOption.optionKeyOf(e.getValue()), sensorMap);
            }
        }
    }

    /**
     * Shared brush settings serialized into a flat map. Subclasses add their own keys after
     * calling super.write.
     */
    public static abstract class Brush {
        private final String type;
        /**
         * Always sent as "2"; nothing in this class changes it.
         */
        private String brushVersion = "2";
        private float spacing = 1f;
        private boolean useAutoSpacing = true;
        private float autoSpacingCoeff = 1f;
        private float scale = 1f;
        private float angle;
        /**
         * Protected so that FileBrush can change it. PaintOptions.setUsePaintedColor reads it to
         * decide whether painted color applies.
         */
        protected int brushApplication = 0;

        public Brush(String type) {
            this.type = type;
        }

        /**
         * The spacing is floored at 0.01, e.g. 0 or a negative value becomes 0.01.
         */
        public Brush setSpacing(final float spacing) {
            this.spacing = Math.max(0.01f, spacing);
            return this;
        }

        public Brush setScale(final float scale) {
            this.scale = scale;
            return this;
        }

        public Brush setAngle(final float angle) {
            this.angle = angle;
            return this;
        }

        /**
         * The coefficient is floored at 0.01 just like spacing. The boolean is stored as given.
         */
        public Brush setAutoSpacing(final boolean autoSpacing, final float autoSpacingCoeff) {
            this.useAutoSpacing = autoSpacing;
            this.autoSpacingCoeff = Math.max(0.01f, autoSpacingCoeff);
            return this;
        }

        public void write(final Map<String, Object> map) {
            map.put("BrushVersion", brushVersion);
            map.put("type", type);
            map.put("useAutoSpacing", useAutoSpacing);
            map.put("autoSpacingCoeff", autoSpacingCoeff);
            map.put("spacing", spacing);
            // The angle is converted with EditorUtils.toDegrees before it goes into the map,
            // matching how BrushCommand and GrainTexture send their angles.
            map.put("angle", EditorUtils.toDegrees(angle));
            map.put("scale", scale);
            map.put("brushApplication", brushApplication);

        }
    }

    public static class GihBrush extends FileBrush {
        public GihBrush() {
            super("gih_brush");
        }

        public GihBrush(String filename) {
            super("gih_brush", filename);
        }
    }

    /**
     * File brush that adds a "parasite" string describing its cell layout.
     */
    public static class PngBrush extends FileBrush {
        private String parasite;

        public PngBrush() {
            super("png_brush");
        }

        public PngBrush(String filename) {
            super("png_brush", filename);
        }

        /**
         * Builds the parasite string from the cell count and size. rank0 repeats the cell count,
         * and the selection code picks sel0, with any unlisted code becoming "default". For
         * example, setCells(4, 64, 64, 2) gives "ncells:4 cellwidth:64 cellheight:64 step:0 dim:1
         * rank0:4 sel0:incremental".
         */
        public PngBrush setCells(final int cells, final int width, final int height, final int selection) {
            final String sel;
            if (selection == 2) {
                sel = "incremental";
            } else if (selection == 3) {
                sel = "angular";
            } else if (selection == 1) {
                sel = "random";
            } else if (selection == 4) {
                sel = "pressure";
            } else if (selection == 5) {
                sel = "xtilt";
            } else if (selection == 6) {
                sel = "ytilt";
            } else if (selection == 7) {
                sel = "velocity";
            } else {
                sel = "default";
            }
            parasite = String.format(Locale.getDefault(), "ncells:%d cellwidth:%d cellheight:%d step:0 dim:1 rank0:%d sel0:%s", cells, width, height, cells, sel);

            return this;
        }

        /**
         * Replaces the whole string, so a later setCells overwrites it and the reverse is also
         * true.
         */
        public PngBrush setParasite(final String parasite) {
            this.parasite = parasite;
            return this;
        }

        @Override
        public void write(final Map<String, Object> map) {
            super.write(map);
            // Written even when null, since no check is made.
            map.put("parasite", parasite);
        }
    }

    public static class GbrBrush extends FileBrush {
        public GbrBrush() {
            super("gbr_brush");
        }

        public GbrBrush(String filename) {
            super("gbr_brush", filename);
        }
    }

    /**
     * Brush loaded from a file, with mask and tone adjustments. It is the only brush kind for
     * which painted color can be enabled.
     */
    public static class FileBrush extends Brush {
        private String filename;
        private boolean autoAdjustMidPoint;
        private int adjustmentMidPoint;
        private float brightness;
        private float contrast;
        private boolean colorAsMask;
        private boolean revertMask;
        private String distMaskPath;
        private float diskMaskFade;

        public FileBrush(final String type) {
            super(type);
        }

        /**
         * Returns the Brush type, so chaining after this call loses access to the FileBrush
         * setters.
         */
        public Brush setBrushApplication(final int type) {
            brushApplication = type;
            return this;
        }

        public FileBrush setRevertMask(final boolean revertMask) {
            this.revertMask = revertMask;
            return this;
        }

        public FileBrush(final String type, final String filename) {
            super(type);
            this.filename = filename;
        }

        /**
         * Setting a distance mask also resets brushApplication to 0, which in turn keeps
         * setUsePaintedColor able to accept true.
         */
        public FileBrush setDistMask(final String path, final float fade) {
            setBrushApplication(0);
            this.distMaskPath = path;
            this.diskMaskFade = fade;
            return this;
        }

        public FileBrush setColorAsMask(final boolean colorAsMask) {
            this.colorAsMask = colorAsMask;
            return this;
        }

        /**
         * The midpoint is clamped to [0, 255], and brightness and contrast to [-1, 1]. For
         * example, a midpoint of 300 becomes 255 and a contrast of -1.5 becomes -1.
         */
        public FileBrush setAdjustment(final boolean autoMidPoint, final int midPoint, final float brightness, final float contrast) {
            this.autoAdjustMidPoint = autoMidPoint;
            this.adjustmentMidPoint = Math.min(255, Math.max(0, midPoint));
            this.brightness = Math.min(1, Math.max(-1, brightness));
            this.contrast = Math.min(1, Math.max(-1, contrast));
            return this;
        }

        @Override
        public void write(final Map<String, Object> map) {
            super.write(map);
            map.put("filename", filename);
            map.put("revertMask", revertMask);
            map.put("AutoAdjustMidPoint", autoAdjustMidPoint);
            map.put("AdjustmentMidPoint", adjustmentMidPoint);
            map.put("BrightnessAdjustment", brightness);
            map.put("ContrastAdjustment", contrast);
            map.put("ColorAsMask", colorAsMask);
            // The distance mask keys are added only when a non-empty path was set. Otherwise the
            // fade value is left out as well.
            if (!TextUtils.isEmpty(distMaskPath)) {
                map.put("distMaskPath", distMaskPath);
                map.put("diskMaskFade", diskMaskFade);
            }
        }
    }

    /**
     * Sensor settings grouped under one name. The only way to create one is the rotation()
     * factory, since both constructors are private.
     */
    public static class SensorOption {
        /**
         * Indexed by sensor slot. Each slot holds an empty map that marks the slot as present.
         */
        private final SparseArray<Map<String, Object>> sensors = new SparseArray<>();
        private boolean checked = true;
        private float value = 1.0f;
        private String name;


        private SensorOption() {

        }

        private SensorOption(String name) {
            this();
            this.name = name;
        }

        private String optionKey() {
            return name + "Option";
        }

        public static SensorOption rotation() {
            return new SensorOption("Rotation");
        }

        /**
         * Registers slot 6 with an empty map; calling again just replaces that map.
         */
        public SensorOption sensorSix() {
            final Map<String, Object> map = new HashMap<>();
            sensors.put(6, map);
            return this;
        }

        /**
         * Registers slot 4 with an empty map, the same way sensorSix does for slot 6.
         */
        public SensorOption sensorFour() {
            final Map<String, Object> map = new HashMap<>();
            sensors.put(4, map);
            return this;
        }

        /**
         * Static accessors let PaintOptions read the name and key without the members being
         * public.
         */
        public static String nameOf(SensorOption option) {
            return option.name;
        }


        public static String optionKeyOf(SensorOption option) {
            return option.optionKey();
        }

        /**
         * The SparseArray is put into the map as-is, so its slots reach the map writer
         * unflattened.
         */
        public void write(Map<String, Object> map) {
            map.put("Checked", checked);
            map.put("Value", value);
            map.put("SensorList", sensors);
        }
    }

    /**
     * Brush generated from mask parameters instead of a file. Its own type field names the mask
     * shape and is separate from the "auto_brush" type held privately by Brush.
     */
    public static class AutoBrush extends Brush {
        private final Map<String, Object> extraEffectParams = new HashMap<>();
        private float ratio;
        private float diameter;
        private String type;
        private float fade;
        private float randomness;
        private float density;
        private int extraEffect;

        public AutoBrush() {
            super("auto_brush");
        }

        /**
         * Sets the effect selector to 2 and clamps the outline size to [0, 1], e.g. 1.4 becomes 1.
         */
        public AutoBrush setOutline(final float size, final int color) {
            this.extraEffect = 2;
            extraEffectParams.put("outlineColor", color);
            extraEffectParams.put("outlineSize", Math.min(1, Math.max(0, size)));
            return this;
        }


        /**
         * Sets the effect selector to 1. Both effects share one params map, so the selector holds
         * whichever was called last while the map keeps the keys of both.
         */
        public AutoBrush setGlowCenterColor(final int color) {
            this.extraEffect = 1;
            extraEffectParams.put("glowCenterColor", color);
            return this;
        }

        /**
         * Values are stored without clamping, unlike the outline size or the FileBrush
         * adjustments.
         */
        public AutoBrush setMask(final String type, final float diameter, final float fade, final float ratio, final float randomness, final float density) {
            this.type = type;
            this.diameter = diameter;
            this.fade = fade;
            this.ratio = ratio;
            this.randomness = randomness;
            this.density = density;
            return this;
        }

        @Override
        public void write(Map<String, Object> map) {
            super.write(map);

            // The mask settings go into a nested "MaskGenerator" map. Its "type" key carries the
            // mask type, not the brush type already written at the top level.
            Map<String, Object> mask = new HashMap<>();
            mask.put("diameter", diameter);
            mask.put("type", type);
            mask.put("fade", fade);
            mask.put("ratio", ratio);
            mask.put("randomness", randomness);
            mask.put("density", density);
            mask.put("extraEffect", extraEffect);
            mask.put("extraEffectParams", extraEffectParams);
            map.put("MaskGenerator", mask);
        }
    }

    /**
     * Texture overlay settings that PaintOptions nests under "grainTexture".
     */
    public static class GrainTexture {
        private final boolean visible = true;
        private String fileName;
        private boolean inverted = false;
        private float angle = 0;
        private float scale = 1.0f;
        private float ratio = 1.0f;
        private int mode;
        private float offsetX;
        private float offsetY;

        public GrainTexture(String fileName) {
            this.fileName = fileName;
        }

        public GrainTexture setAngle(float angle) {
            this.angle = angle;
            return this;
        }

        public GrainTexture setRatio(final float ratio) {
            this.ratio = ratio;
            return this;
        }

        public GrainTexture setScale(final float scale) {
            this.scale = scale;
            return this;
        }

        public GrainTexture setOffset(final float offsetX, final float offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public GrainTexture setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public GrainTexture setInverted(boolean inverted) {
            this.inverted = inverted;
            return this;
        }

        public void write(Map<String, Object> map) {
            // "enabled" is always written as true. The angle goes through toDegrees like the other
            // angles in this file.
            map.put("fileName", fileName);
            map.put("mode", mode);
            map.put("enabled", true);
            map.put("offsetX", offsetX);
            map.put("offsetY", offsetY);
            map.put("scale", scale);
            map.put("angle", EditorUtils.toDegrees(angle));
            map.put("ratio", ratio);
        }
    }


    /**
     * One stroke sample holding a position, a weight and a time. The fields are final, so a point
     * cannot change after it is built.
     */
    public static class ControlPoint {
        public final PointF point = new PointF();
        public final float weight;
        public final long time;

        public ControlPoint(float x, float y, float weight, long time) {
            point.x = x;
            point.y = y;
            this.weight = weight;
            this.time = time;
        }

        /**
         * Static entry point that lets BrushCommand serialize points while the instance writer
         * stays private.
         */
        public static void write(ControlPoint controlPoint, ParcelWrapper pw) {
            controlPoint.write(pw);

        }

        /**
         * Wire layout is x, y and weight as floats, then time as a long, the same order
         * BrushCommand expects per point.
         */
        private void write(ParcelWrapper pw) {
            pw.writeFloat(point.x);
            pw.writeFloat(point.y);
            pw.writeFloat(weight);
            pw.writeLong(time);
        }
    }

    /**
     * Acts only while the in or out point is still 0. Once both are set, a later call leaves them
     * alone.
     */
    public void prepare(int trimIn, int trimOut, EnhanceVideoEditor editor) {
        if (getInPoint()==0||getOutPoint()==0) {
            setOutPoint(trimIn);
            setInPoint(trimOut);
        }
    }

    public void applyQuad(Quad2 quad, int w, int h) {
        Logger2.debug("AlvaZa(MediaObject)", "DoodleObject quad2 not support!");
    }

    public void setClipRectangle(Rect lt, Rect br) {
        Logger2.warn("AlvaZa(MediaObject)", "DoodleObject not support setClipRectangle");
    }

    public VisualM applyEffect(int type, EffectParams param, boolean flip) {
        Logger2.debug("AlvaZa(MediaObject)", "DoodleObject not support!");
        return this;
    }

    public void setShowRectangle(Rect lt, Rect br) {
        Logger2.warn("AlvaZa(MediaObject)", "DoodleObject not support setShowRectangle");
    }


    public void setShowRectangle(RectF lt, RectF br) {
        Logger2.warn("AlvaZa(MediaObject)", "DoodleObject not support setShowRectangle");
    }

    /**
     * Uses the same 0.15 radius and null point list as the short PointsCommand constructor.
     */
    public DoodleObject addPoints(final float x, final float y, int mode) {
        return addPoints(x, y, mode, 0.15F, null);
    }

    /**
     * Same payload as setCommands (a count and then each command), but sent through writeData
     * under op code 9 instead of on its own native key.
     */
    public DoodleObject setCommandBytes(final List<NativeCommand> cmds) {
        final ParcelWrapper pw = ParcelWrapper.obtain();
        try {
            pw.writeInt(cmds != null ? cmds.size() : 0);
            if (cmds != null && cmds.size() > 0) {
                for (NativeCommand cmd : cmds) {
                    cmd.write(pw);
                }
            }
            writeData(9, pw.marshall());
        } finally {
            pw.recycle();
        }
        return this;
    }

    /**
     * Every op-code setter funnels through here. The payload is wrapped as the op code int
     * followed by the raw bytes and sent on one native key. data.length is read directly, so the
     * payload must not be null.
     */
    private void writeData(int opCode, final byte[] data) {
        final ParcelWrapper pw = ParcelWrapper.obtain();
        try {
            pw.writeInt(opCode);
            pw.writeBytes(data, 0, data.length);

            native_setData(131074, pw.marshall());
        } finally {
            pw.recycle();
        }
    }

    /**
     * Payload is the slot index and then three floats, wrapped under op code 2. Slots 1, 2 and 3
     * are used by setSecondVec, setFirstVec and resetVec.
     */
    private void setVec3(int index, float x, float y, float z) {
        final ParcelWrapper pw = ParcelWrapper.obtain();
        try {
            pw.writeInt(index);
            pw.writeFloat(x).writeFloat(y).writeFloat(z);
            writeData(2, pw.marshall());
        } finally {
            pw.recycle();
        }
    }

    /**
     * The point command is serialized on its own through toBytes and sent under op code 11.
     */
    public DoodleObject addPoints(float x, float y, int mode, float radius, List<PointF> pts) {

        final ParcelWrapper pw = ParcelWrapper.obtain();
        try {
            writeData(11, new NativeCommand.PointsCommand(x, y, mode, radius, pts).toBytes());
        } finally {
            pw.recycle();
        }
        return this;
    }

    /**
     * A null options object sends nothing, leaving the earlier native paint state in place.
     * Otherwise the flattened map is marshalled and sent under op code 1.
     */
    public DoodleObject setPaintOptions(final PaintOptions options) {
        if (options != null) {
            final Map<String, Object> map = new HashMap<>();
            options.write(map);
            if (map.size() > 0) {
                final ParcelWrapper pw = ParcelWrapper.obtain();
                pw.writeMap(map);
                writeData(1, pw.marshall());
                pw.recycle();
            } else {
                writeData(1, (byte[]) null);
            }
        }
        return this;
    }

    /**
     * Toggles only bit 1, the same bit the default constructor clears.
     */
    public DoodleObject setFlag(boolean flag) {
        if (flag)
            setFlags(1L);
        else
            clearFlags(1L);
        return this;
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        // Base state must be read first because writeToParcel writes it first. The native byte
        // array that follows is then restored on key 0.
        super.readFromParcel(parcel);
        native_setData(0, parcel.createByteArray());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must mirror readFromParcel: base state first, then the native byte array read from
        // key 0.
        super.writeToParcel(dest, flags);
        dest.writeByteArray(native_getByteArray(0));
    }

    /**
     * Copies the Java-side fields. The key frame list is new but holds the same KeyFrame objects,
     * so changing a frame's contents shows in both copies.
     */
    public DoodleObject(DoodleObject v) {
        super(v);
        if (v.keyFrames != null){
            this.keyFrames = new ArrayList<>();
            this.keyFrames.addAll(v.keyFrames);
        }
        this.position.set(v.position);
        this.size = v.size;

    }

    /**
     * Used only by CREATOR. All state comes from readFromParcel, so the Java-side position and
     * size keep their field defaults.
     */
    private DoodleObject(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Skips all work when both the position and the zoom match the last call. A null position is
     * stored as (0,0), and the zoom is capped at 1000 * 1000.
     */
    public void setPosition(PointF distXY, float zoom){
        if (position.equals(distXY) && size == zoom){
            return;
        }
        if (distXY != null){
            position.set(distXY.x, distXY.y);
        }else {
            position.set(0,0);
        }
        size = Math.min(1000 * 1000, zoom);

        // Left and top hold the rounded position. Right and bottom both hold the zoom scaled by
        // 1000, so a zoom of 1 gives 1000 and a zoom of 0.25 gives 250.
        Rect rect = new Rect(Math.round(position.x), Math.round(position.y), Math.round(size * 1000), Math.round(size * 1000));

        // clamp each value, shift negatives into a non-negative range and pack two values per key
        int v = rect.left;
        // Each value is first floored at -134217727. A negative value is then moved up by adding
        // 268435455, e.g. -5 becomes 268435450 while 100 stays 100, so a negative never reaches
        // the upper half of the packed long.
        v = Math.max(-134217727, v);
        final long left = v < 0 ? v + 268435455 : v;
        v = rect.top;
        v = Math.max(-134217727, v);
        final long top = v < 0 ? v + 268435455 : v;
        v = rect.right;
        v = Math.max(-134217727, v);
        final long right = v < 0 ? v + 268435455 : v;
        v = rect.bottom;
        v = Math.max(-134217727, v);
        final long bottom = v < 0 ? v + 268435455 : v;
        // Two values share each key: the high 32 bits hold top (or bottom) and the low 32 bits
        // hold left (or right). For example, left 100 and top 200 give (200 << 32) | 100.
        native_setData(14, (top << 32) | left);
        native_setData(15, (bottom << 32) | right);

        // Records change bit 1, the same bit setKeyFrames records, and only when the bounds were
        // actually resent.
        notifier.record(1L);
    }
}
