/*
 * Models an audio clip whose settings are packed into native attributes. The mode triple, the
 * curve mode and index and the speed and its flag are bit fields, read back and rewritten so that
 * neighbouring bits survive. Playback speed comes either from a fixed value or from a speed curve.
 * updateCurve rebuilds the native curve from the origin length whenever the track index, clip
 * range or curve changes, and the handle it returns becomes the played length. Changes are
 * reported through notifier.record codes (4 for speed or curve, 9 for time range, 1 for raw data),
 * and CurveSettings writes a fixed field sequence into a ParcelWrapper for attribute 65538.
 */
package com.alvaza.internal.editor.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.utils.ParcelWrapper;
import com.alvaza.internal.effect.data.SpeedCurveSegment;
import com.alvaza.models.SpeedCurvePoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioObject extends M {

	/**
	 * Null or empty means no curve; only setSpeedCurve stores a non-empty list, and only after
	 * every point is checked.
	 */
	private List<SpeedCurvePoint> speedCurve;
	/**
	 * Filled from the out-parameter of buildSpeedCurve; getLength(false) returns it as the played
	 * length while a curve is set.
	 */
	private long curveHandle;

    private AudioObject() {
        super();
    }

	private void updateCurve() {
		long lastHandle = curveHandle;
        if (null != speedCurve
                && speedCurve.size() > 0) {
            // One-element array used as an out-parameter so buildSpeedCurve can hand back the
            // handle alongside its return value.
            long[] hs = new long[]{0};
            // The curve is built against the unscaled length, so getLength(true) must not depend
            // on curveHandle.
            native_setData(65544, SpeedCurveSegment.buildSpeedCurve(speedCurve,
                    getLength(true), hs, false));
            curveHandle = hs[0];

        } else {
            curveHandle = 0L;
        }

		// Notifies only a real change: setting the same curve twice, or clearing when none was
		// set, records nothing.
		if (lastHandle != curveHandle) {
			notifier.record(4L);
		}
	}


	public byte getCurveMode() {
		return (byte) (native_getLong(22) & 0xFF);
	}

	public boolean setCurveMode(byte mode) {
		// Modes 0 to 4 are accepted; others return false and leave attribute 22 untouched.
		if (mode < 0 || mode > 4) {
			return false;
		}
		int index = getCurveIndex();
		// curve index above the low byte, mode in the low byte
		native_setData(22, (long) index << 8 | mode);
		return true;
	}

	public AudioObject setQualityMode(int qualityMode) {
		// An out-of-range quality quietly becomes 0, while the pitch and middle modes are read
		// back and kept.
		if (qualityMode < 0 || qualityMode > 2)
			qualityMode = 0;
		writeModes(getPitchMode(), getMiddleMode(), qualityMode);
		return this;
	}

	public AudioObject setMiddleMode(int calibreMode) {
		if (calibreMode < 0 || calibreMode > 2)
			calibreMode = 0;
		writeModes(getPitchMode(), calibreMode, getQualityMode());
		return this;
	}

	// pitch in bits 0-7, middle in bits 8-15, quality in bits 16-23
	private void writeModes(int pitchMode, int calibreMode, int qualityMode) {
		// Example: pitch 2, middle 1, quality 0 stores 0x0102.
		native_setData(20, (long) ((pitchMode)
				| (calibreMode << 8) | (qualityMode << 16)));
	}

	public int getMiddleMode() {
		return (int) ((native_getLong(20) >> 8) & 0xFF);
	}

	public int getPitchMode() {
		return (int) ((native_getLong(20)) & 0xFF);
	}

	public int getQualityMode() {
		return (int) ((native_getLong(20) >> 16) & 0xFF);
	}

	public boolean setPitchMode(int mode) {
		// Unlike the other mode setters, an invalid pitch falls back to 2 and the call returns
		// false, although the value is still written.
		boolean ret = mode >= 0 && mode <= 2;
		mode = ret ? mode : 2;
		writeModes(mode, getMiddleMode(), getQualityMode());
		return ret;
	}

	public AudioObject(String path, int trackIndex) {
		this();
		setTrackIndex(trackIndex);
		setPath(path);
		// Setting the track index already ran updateCurve with no curve, so the handle starts at
		// 0; these calls then write the factor, pitch mode and flag 8.
		setFactor(100);
		setPitchMode(2);
		setFlag8(true);
	}

	public void setFlag8(boolean visible) {
		if (visible) {
			setFlags(8L);
		} else {
			clearFlags(8L);
		}
	}

	@Override
	public void setPath(String path) {
		super.setPath(path);
	}

	@Override
	public void setTrackIndex(int trackIndex) {
		super.setTrackIndex(trackIndex);
		// Rebuilds the curve whenever the track changes.
		updateCurve();
	}

	@Override
	public M setTimeRange(int start, int end) {
		// Routed through applyTimeRange so that every time range change also records change 9.
		return applyTimeRange(start, end);
	}

	public AudioObject applyTimeRange(int start, int end) {
		super.setTimeRange(start, end);
		notifier.record(9L);
		return this;
	}

	public void setRawData(byte[] data) {
		native_setData(65545, data);
		notifier.record(1L);
	}

	/**
	 * @return the factor in range[0-100]
	 */
	public int getFactor() {
		return native_getInteger(18);
	}

	public void setFactor(int factor) {
		native_setData(18, factor);
	}


	@Override
	public int getType() {
		return 1;
	}

	public float getSpeed() {
		// Only the low 16 bits hold the speed times 100, e.g. 150 gives 1.5; bit 16 holds the flag
		// set by setSpeed.
		long value = native_getLong(19) & 0xffff;
		return value / 100F;
	}

	@Override
	public boolean setClipRange(int startMs, int endMs) {
		try {
			return super.setClipRange(startMs, endMs);
		} finally {
			// In a finally block, so the curve is rebuilt against the new clip length even when
			// the base call throws.
			updateCurve();
		}
	}

	/**
	 * Which channels play (attribute 40); 0 mutes.
	 */
	/**
	 * Level of noise suppression (attribute 44; 0 is off).
	 */
	public void setNoiseSuppression(byte level) {
		native_setData(44, level);
	}

	public void setChannelMode(int mode) {
		native_setData(40, mode);
	}

	public int getCurveIndex() {
		return (int) ((native_getLong(22) >> 8));
	}

	public boolean setSpeed(float speed, boolean field) {
		// Written as a negated test, so NaN is rejected along with values below 0.1 or above 100.
		if (!(speed >= 0.1 && speed <= 100)) {
			return false;
		}

		float lastSpeed = getSpeed();
		boolean lastTunable = ((native_getLong(19) >> 16) & 1) == 1;
		// flag in bit 16, speed * 100 in the low 16 bits
		native_setData(19, (!field ? 0L : 1L) << 16
				| ((int) (speed * 100.0F)) & 0xffff);
		// A fixed speed discards any curve. Change 4 is notified only if a curve was discarded or
		// the speed or the flag actually changed.
		boolean hadCurve = null != speedCurve && speedCurve.size() > 0;
		speedCurve = null;
		curveHandle = 0;
		if (hadCurve || lastSpeed != speed || lastTunable != field) {
			notifier.record(4L);
		}
		return true;
	}

	public boolean setSpeedCurve(List<SpeedCurvePoint> curve) {
		List<SpeedCurvePoint> temp = null;
		// The list is copied, so later edits by the caller do not reach the stored curve; null or
		// empty clears the curve and returns true.
		if (curve != null && curve.size() > 0) {
			temp = new ArrayList<SpeedCurvePoint>(curve);

			for (SpeedCurvePoint p : temp) {
				// One point whose timeFactor falls outside 0 to 1 clears any existing curve and
				// returns false.
				if (p.timeFactor < 0 || p.timeFactor > 1) {
					speedCurve = null;
					updateCurve();
					return false;
				}
			}
		}
		speedCurve = temp;
		updateCurve();
		return true;
	}

	public AudioObject(AudioObject bgm) {
		super(bgm);
		// A new list, but the points themselves are shared with the source object.
		speedCurve = bgm.speedCurve == null ? null : new ArrayList<SpeedCurvePoint>(bgm.speedCurve);
		curveHandle = bgm.curveHandle;
	}

	@Override
	public M copy() {
		return new AudioObject(this);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public int getLength(boolean origin) {
		if (!origin) {
			// With a curve, the built handle is the played length; without one, the length is
			// divided by the speed, e.g. 10000 ms at speed 2 gives 5000.
			if (null != speedCurve && speedCurve.size() > 0) {
				return (int) curveHandle;
			} else {
				float speed = getSpeed();
				if (speed != 0) {
					return (int) (super.getLength(false) / speed); // 变速后的时长
				}
			}
		}
		// Reached for the origin length, and also when speed is 0, which then returns the base
		// unscaled length.
		return super.getLength(origin);
	}

	@Override
	public String toString() {
		return String.format("%s,factor(%d)", super.toString(), getFactor());
	}

	public int[] computeValues(float factor) {
		return computeValues(this, factor);
	}

	public static int[] computeValues(M m, float factor) {
		// One parcel carries the request out and the reply back; it is recycled in the finally
		// block on every path.
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeFloat(factor);
			byte[] data = parcel.marshall();

			// The request is a single float; the reply read back from the same attribute is an int
			// count followed by that many floats.
			m.native_setData(0x1000, data);

			byte[] values = m.native_getByteArray(0x1000);
			if (values != null) {
				parcel.unmarshall(values, 0, values.length);
				parcel.setDataPosition(0);
				int length = parcel.readInt();

				if (length > 0) {
					int[] array = new int[length];

					for (int i = 0; i < array.length; i++) {
						// Each float is scaled to thousandths and truncated, e.g. 0.5 gives 500.
						array[i] = (int) (parcel.readFloat() * 1000);
					}
					return array;
				}
			}
			// Null when native code returns no bytes or a count of zero or less.
			return null;
		} finally {
			parcel.recycle();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	@Override
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
	}

	public static final Parcelable.Creator<AudioObject> CREATOR = new Parcelable.Creator<AudioObject>() {
		@Override
		public AudioObject createFromParcel(Parcel source) {
			AudioObject mo = new AudioObject();
			mo.readFromParcel(source);
			return mo;
		}

		@Override
		public AudioObject[] newArray(int size) {
			return new AudioObject[size];
		}
	};

    public void setCurve(int index,
            CurveSettings settings) {

        // The settings are written first; then the index is stored above the curve mode byte,
        // which is read back and kept.
        AudioObject.writeCurve(this, settings);
        native_setData(22, (long) index << 8 | getCurveMode());
    }

    public static void writeCurve(M m, CurveSettings curveSettings) {
        ParcelWrapper parcel = ParcelWrapper.obtain();
        if (curveSettings != null) {
            curveSettings.write(parcel);
            m.native_setData(65538,
                    parcel.marshall());

        } else {
            // Null settings send null to the same attribute.
            m.native_setData(65538, null);
        }
        parcel.recycle();
    }

    public static final class CurveSettings {
        /**
         * Default to 1; no shown setter changes startValue or stepValue.
         */
        private double startValue = 1D, stepValue = 1D, endValue = 1D;
        private CurvePoint[] leadPoints;
        private CurvePoint[] trailPoints;
        private CurveInfo2 info;
        private float scale;

        /**
         * Both arrays hold at least 31 entries, and write always sends them whole.
         */
        private int[] indices = new int[31];
        private float[] values = new float[31];

        private String name;

        public CurveSettings setEndValue(double endValue) {
            this.endValue = endValue;
            return this;
        }

        public CurveSettings setTrailPoints(CurvePoint[] trailPoints) {
            this.trailPoints = trailPoints;
            return this;
        }

        public CurveSettings setScale(float scale) {
            // A scale outside 0.01 to 100 is stored as 0 rather than clamped.
            this.scale = (scale >= 0.01 && scale <= 100) ? scale : 0;
            return this;
        }

        public CurveSettings setName(String name) {
            this.name = name;
            return this;
        }

        public CurveSettings setValues(float[] values) {
            if (values != null && values.length >= 31) {
                // Arrays shorter than 31 are ignored and the old ones kept; longer ones are copied
                // whole.
                this.values = Arrays.copyOf(values, values.length);
            }
            return this;
        }

        public CurveSettings setIndices(int[] indices) {
            if (indices != null && indices.length >= 31) {
                this.indices = Arrays.copyOf(indices, indices.length);
            }
            return this;
        }

        public CurveSettings setLeadPoints(CurvePoint[] leadPoints) {
            this.leadPoints = leadPoints;
            return this;
        }

        public void write(ParcelWrapper parcel) {
            // The fixed order is start, end, step, then each point list with its count first, so
            // the reader must use the same order.
            parcel.write(startValue);
            parcel.write(endValue);
            parcel.write(stepValue);
            if (leadPoints != null && leadPoints.length > 0) {
                parcel.write(leadPoints.length);
                for (CurvePoint p : leadPoints) {
                    p.write(parcel);
                }
            } else {
                // Null and empty point arrays both write a count of 0.
                parcel.write(0);
            }

            if (trailPoints != null && trailPoints.length > 0) {
                parcel.write(trailPoints.length);
                for (CurvePoint p : trailPoints) {
                    p.write(parcel);
                }
            } else {
                parcel.write(0);
            }
            if (info != null) {
                parcel.write(1);
                info.write(parcel);
            } else {
                // The info block is marked 1 when its fields follow and -1 when there is none.
                parcel.write(-1);
            }
            parcel.write(scale);
            parcel.write(indices);
            parcel.write(values);
            parcel.write(name);
        }

        public static class CurveInfo2 {
            private int kind, order;
            private String title, note;
            private int lowLimit, highLimit;
            private int weight, offset, ratio, delta;

            public void write(ParcelWrapper parcel) {
                // Fields are written in declaration order: kind and order, title and note, limits,
                // then weight, offset, ratio and delta.
                parcel.write(kind);
                parcel.write(order);
                parcel.write(title);
                parcel.write(note);
                parcel.write(lowLimit);
                parcel.write(highLimit);
                parcel.write(weight);
                parcel.write(offset);
                parcel.write(ratio);
                parcel.write(delta);
            }
        }

        public static class CurvePoint {
            private float x, y;

            public CurvePoint(float x, float y) {
                super();
                this.x = x;
                this.y = y;
            }

            public void write(ParcelWrapper parcel) {
                // Each point is x then y, matching the count written just before the list.
                parcel.write(x);
                parcel.write(y);
            }
        }
    }
}
