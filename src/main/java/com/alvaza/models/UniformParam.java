/*
 * A named parameter with a type string and a list of keyframes; each keyframe holds a time and a
 * value and keeps its initial value as a default. build writes the parameter into a
 * VisualM.EffectParams. It writes a PointF when there are exactly two frames, and otherwise uses
 * the first frame alone. copy clones the frames, onReset restores their defaults, and parceling
 * writes the mark, name, type and frames in that order.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;

/**
 * 统一变量<br>
 * 可通过关键帧设置不同时间的值
 */
public class UniformParam implements Parcelable {
    /**
     * 参数变量设置
     *
     * @param paramName 参数名称
     * @param type      一般为 float,int
     */
    public UniformParam(String paramName, String type) {
        this.paramName = paramName;
        this.type = type;
        // The mark is the decimal string of the name's hashCode, or the literal "mark" when the
        // name is null or empty. Two different names can share a hash and so share a mark.
        if (TextUtils.isEmpty(paramName)) {
            mark = "mark";
        } else {
            mark = String.valueOf(paramName.hashCode());
        }
    }

    /**
     * @return 参数名称
     */
    public String getParamName() {
        return paramName;
    }

    /**
     * @return 参数类型，一般为 float,int
     */
    public String getType() {
        return type;
    }

    public String getMark() {
        return mark;
    }

    /**
     * @return 返回当前参数所有关键帧
     */
    public ArrayList<Frame> getFrameArray() {
        // Returns the live list, so adding to it has the same effect as addFrame.
        return frameArray;
    }

    /**
     * 添加关键帧。<br>
     * 恰有两个关键帧时，按 PointF(第一帧的值, 第二帧的值) 设置
     *
     * @param a 关键帧
     */
    public void addFrame(Frame a) {
        // No ordering or duplicate check is done. Frames keep their insertion order, and build
        // reads them by index.
        frameArray.add(a);
    }

    /**
     * 重置设置值
     */
    public void onReset() {
        if (frameArray.size() > 0) {
            for (Frame a : frameArray) {
                a.onReset();
            }
        }
    }

    /**
     * 根据当前变量更新vm里需要的变量值
     *
     * @param vm 接收变量值的参数对象
     */
    public void build(VisualM.EffectParams vm) {
        // With no frames nothing is put, so vm keeps whatever it already had for this name.
        if (frameArray.size() > 0) {
            if (frameArray.size() == 2) {
                // The two frame values become x and y. For example, values 0.2 and 0.8 give
                // PointF(0.2, 0.8), whatever the type string. Frame times are not used.
                vm.put(paramName, new PointF(frameArray.get(0).value, frameArray.get(1).value));
            } else {
                if ("int".equals(type)) {
                    // Only the first frame counts when there is one frame or three or more. For
                    // type "int" the value is truncated toward zero, so 2.7 becomes 2 and -2.7
                    // becomes -2.
                    vm.put(paramName, (int) frameArray.get(0).value);
                } else {
                    vm.put(paramName, frameArray.get(0).value);
                }
            }
        }
    }

    /**
     * 克隆当前变量
     *
     * @return 新的变量
     */
    public UniformParam copy() {
        // The mark is recomputed from the name, not copied.
        UniformParam uniformParam = new UniformParam(paramName, type);
        if (frameArray.size() > 0) {
            for (Frame a : frameArray) {
                // The new frame's default is the source's current value. After a copy, onReset
                // therefore returns to the value at copy time rather than to the source's original
                // default.
                final Frame frame = new Frame(a.time, a.value);
                // The tag object is shared, not cloned.
                frame.setTAG(a.getTAG());
                uniformParam.addFrame(frame);
            }
        }
        return uniformParam;
    }

    public void readFromParcel(Parcel in) {
        mark = in.readString();
        paramName = in.readString();
        type = in.readString();
        // Reads in the same order that writeToParcel writes: mark, name, type, then the frame
        // list.
        frameArray = in.createTypedArrayList(Frame.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mark);
        dest.writeString(this.paramName);
        dest.writeString(this.type);
        dest.writeTypedList(this.frameArray);
    }

    @Override
    public String toString() {
        return "UniformParam{" +
                "mark='" + mark + '\'' +
                ", paramName='" + paramName + '\'' +
                ", type='" + type + '\'' +
                ", frameArray=" + frameArray +
                '}';
    }

    public UniformParam(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<UniformParam> CREATOR = new Creator<UniformParam>() {
        @Override
        public UniformParam createFromParcel(Parcel source) {
            return new UniformParam(source);
        }

        @Override
        public UniformParam[] newArray(int size) {
            return new UniformParam[size];
        }
    };
    private String mark;
    private String paramName;
    private String type;
    private ArrayList<Frame> frameArray = new ArrayList<>();

    /**
     * 参数关键帧
     */
    public static class Frame implements Parcelable {
        /**
         * 在{@link #time}上参数值为{@link #value}
         *
         * @param time  时间值
         * @param value 参数值，同时作为默认值
         */
        public Frame(float time, float value) {
            this.time = time;
            this.value = value;
            // The first value passed in is kept as the default that onReset restores.
            this.defaultValue = value;
        }

        /**
         * 时间值
         */
        public float time;
        /**
         * 参数值
         */
        public float value;
        private float defaultValue;
        /**
         * Not written to the parcel, so a frame read back from a parcel has a null tag.
         */
        private Object tag;

        public Object getTAG() {
            return tag;
        }

        public void setTAG(Object object) {
            this.tag = object;
        }

        /**
         * 参数值恢复为默认值
         */
        public void onReset() {
            this.value = this.defaultValue;
        }

        @Override
        public String toString() {
            return "Frame{" +
                    "time=" + time +
                    ", value=" + value +
                    ", defaultValue=" + defaultValue +
                    ", mTAG=" + tag +
                    '}';
        }

        public void readFromParcel(Parcel in) {
            time = in.readFloat();
            // The order time, value, default must match writeToParcel.
            value = in.readFloat();
            defaultValue = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(time);
            dest.writeFloat(value);
            dest.writeFloat(this.defaultValue);
        }

        public Frame(Parcel in) {
            readFromParcel(in);
        }

        public static final Creator<Frame> CREATOR = new Creator<Frame>() {
            @Override
            public Frame createFromParcel(Parcel source) {
                return new Frame(source);
            }

            @Override
            public Frame[] newArray(int size) {
                return new Frame[size];
            }
        };
    }
}
