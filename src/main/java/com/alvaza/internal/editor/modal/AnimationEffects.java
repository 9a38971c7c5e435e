/*
 * Models a timed visual effect whose settings live in a native object. Constructors place it on
 * the timeline, zero its in and out points and size, and store one list of effect params. resize
 * turns the fractional rectangles and clip points into pixel rectangles, written as native
 * attributes 14 to 17 and paired arrays 0 and 1. The list passed to setEffectParams is kept so
 * that setLinkedVisual and setLooping can send it through again, because the first params get
 * range 1 to 15 only while a linked visual or the looping flag is present. writeToParcel and
 * readFromParcel must keep the same field order, and copying is not supported.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.ParcelWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnimationEffects extends VisualM {
	/**
	 * Fractions of the frame: resize multiplies left and right by the width and top and bottom by
	 * the height; a null rectangle sends 0 for its attribute instead.
	 */
	private RectF rectA;
	private RectF maskRect;
	private RectF rectC;
	private RectF rectD;

	/**
	 * Time-tagged fractional rectangles; each resize writes every one of them again into native
	 * arrays 0 and 1.
	 */
	private List<VideoObject.ClipPoint> clipPoints = new ArrayList<VideoObject.ClipPoint>();
	private VisualM linkedVisual;

	/**
	 * Held by reference, not copied, so setRange on its first element changes the caller's list
	 * too.
	 */
	private List<EffectParams> effectParams;

	/**
	 * Cleared by resize when a nonzero stored size differs from the new one, then set again from
	 * checkEditor in the same call.
	 */
	private boolean enabled;

	@Override
	public int getDuration() {
		// A zero base duration falls back to the timeline span, e.g. start 2000 and end 5000 give
		// 3000.
		int m = super.getDuration();
		if (m == 0) {
			m = getTimelineEnd() - getTimelineStart();
		}
		return m;
	}

	@Override
	public int getType() {
		return 7;
	}

	@Override
	public M copy() {
		// clone delegates here, so cloning throws as well.
		throw new UnsupportedOperationException("Not support!");
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public boolean isLooping() {
		return hasFlags(2L);
	}

	public AnimationType2 getEasing() {
		int easing = native_getInteger(13);
		// Keeps only the low 16 bits, where setAnimType puts the type ordinal; the interpolator in
		// bits 32-47 is dropped.
		easing &= 0xFFFF;
		return AnimationType2.valueOf(easing);
	}

	public AnimationEffects() {
		setFlag64(true);
	}

	public AnimationEffects(int inPoint, int outPoint) {
		this(0, inPoint, outPoint);
	}

	public AnimationEffects(int trackIndex, int inPoint, int outPoint) {
		this(trackIndex, 0, inPoint, outPoint);
	}

	public AnimationEffects(int trackIndex, int effect, int inPoint,
			int outPoint) {
		this();

		// The timeline range is set first; in and out points and size are then forced to 0, and
		// resize later stores the real width and height in them.
		setTimelinePosition(inPoint, outPoint);

		setOutPoint(0);
		setInPoint(0);
		setSize(0, 0);

		setEffect(trackIndex, effect);
	}

	public void setEffect(int trackIndex, int effect) {
		setParams(trackIndex, new EffectParams(effect));
	}

	/**
	 * The effect's one params set, under the filter id: kept (setEffectParams) for setLinkedVisual and setLooping,
	 * which apply it again.
	 */
	private void setParams(int filterId, EffectParams params) {
		if (params == null) {
			params = new EffectParams();
		}
		params.id = filterId;
		setEffectParams(new ArrayList<>(Collections.singletonList(params)));
	}

	public AnimationEffects(int trackIndex, EffectParams params) {
		this(trackIndex, params, 0, 0);
	}

	public AnimationEffects(int trackIndex, EffectParams params, int inPoint,
			int outPoint) {
		this();

		setTimelinePosition(inPoint, outPoint);

		setOutPoint(0);
		setInPoint(0);
		setSize(0, 0);

		setParams(trackIndex, params);
	}

	public static final Parcelable.Creator<AnimationEffects> CREATOR = new Parcelable.Creator<AnimationEffects>() {
		@Override
		public AnimationEffects createFromParcel(Parcel source) {
			AnimationEffects animeEffects = new AnimationEffects();
			animeEffects.readFromParcel(source);
			return animeEffects;
		}

		@Override
		public AnimationEffects[] newArray(int size) {
			return new AnimationEffects[size];
		}
	};

	/**********************************
	 * AE.
	 *********************************/
	private void setClipArrays(Rect rect, int index) {
		// Arrays 0 and 1 stay paired: each encoded pixel rectangle is followed by its time at the
		// same position.
		native_setArrayData(0, -1, encodeRect(rect));
		native_setArrayData(1, -1, index);
	}

	public boolean checkEditor(EnhanceVideoEditor editor) {
		return true;
	}

	private boolean checkClipArrays() {
		// Runs on both arrays before resize appends every clip point again; the result is not
		// checked by that caller.
		int rList = native_removeArrayData(0);
		int iList = native_removeArrayData(1);
		return (rList >= 0) && (iList >= 0);
	}

	public void addClipPoint(RectF zoomRect, int index) {
		clipPoints.add(new VideoObject.ClipPoint(zoomRect, index));
	}

	@Override
	public void resize(int width, int height, EnhanceVideoEditor ve) {
		synchronized (this) {
			// Width is stored as the out point and height as the in point, so a change is seen
			// only once a nonzero size has been stored: 1280x720 then 1920x1080 clears enabled,
			// while the first call from 0x0 does not.
			if ((width != getOutPoint() && getOutPoint() != 0)
					|| (height != getInPoint() && getInPoint() != 0))
				enabled = false;
			setOutPoint(width);
			setInPoint(height);
			if (rectA != null) {
				Rect ir = new Rect();
				// Example: rectA (0.25, 0.25, 0.75, 0.75) at 1280x720 becomes (320, 180, 960,
				// 540).
				ir.left = Math.round(rectA.left * width);
				ir.top = Math.round(rectA.top * height);
				ir.right = Math.round(rectA.right * width);
				ir.bottom = Math.round(rectA.bottom * height);
				// A rectangle that rounds to zero width or height, or is inverted, is replaced by
				// the whole frame.
				if (ir.isEmpty()) {
					ir.set(0, 0, width, height);
				}
				native_setData(14, encodeRect(ir));
			} else {
				native_setData(14, 0);
			}
			if (maskRect != null) {
				Rect ir = new Rect();
				ir.left = Math.round(maskRect.left * width);
				ir.top = Math.round(maskRect.top * height);
				ir.right = Math.round(maskRect.right * width);
				ir.bottom = Math.round(maskRect.bottom * height);
				if (ir.isEmpty()) {
					ir.set(0, 0, width, height);
				}
				native_setData(15, encodeRect(ir));
			} else {
				native_setData(15, 0);
			}
			if (rectC != null) {
				Rect ir = new Rect();
				ir.left = Math.round(rectC.left * width);
				ir.top = Math.round(rectC.top * height);
				ir.right = Math.round(rectC.right * width);
				ir.bottom = Math.round(rectC.bottom * height);
				if (ir.isEmpty()) {
					ir.set(0, 0, width, height);
				}
				native_setData(16, encodeRect(ir));
			} else {
				native_setData(16, 0);
			}
			if (rectD != null) {
				Rect ir = new Rect();
				ir.left = Math.round(rectD.left * width);
				ir.top = Math.round(rectD.top * height);
				ir.right = Math.round(rectD.right * width);
				ir.bottom = Math.round(rectD.bottom * height);
				if (ir.isEmpty()) {
					ir.set(0, 0, width, height);
				}
				native_setData(17, encodeRect(ir));
			} else {
				native_setData(17, 0);
			}

			// Must come before the loop, since setClipArrays only appends.
			checkClipArrays();
			for (int i = 0; i < clipPoints.size(); i++) {
				Rect ir = new Rect();
				RectF r = clipPoints.get(i).rect;
				ir.set(Math.round(r.left * width), Math.round(r.top * height),
						Math.round(r.right * width),
						Math.round(r.bottom * height));
				setClipArrays(ir, clipPoints.get(i).time);
			}

			// checkEditor returns true, so after resize enabled is always true.
			if (!enabled) {
				enabled = checkEditor(ve);
			}
		}
	}

	public AnimationEffects(AnimationType2 type, int inPoint, int outPoint) {
		this(0, type, inPoint, outPoint);
	}

	public AnimationEffects(int trackIndex, AnimationType2 type, int inPoint,
			int outPoint) {
		this(trackIndex, type, inPoint, outPoint, null, null);
	}

	public AnimationEffects(int trackIndex, AnimationType2 type, int inPoint,
			int outPoint, RectF rA, RectF rC) {
		this();
		setTrackIndex(trackIndex);
		setAnimType(type);
		assignRects(rA, rC);
		setTimelinePosition(inPoint, outPoint);
		setSize(0, 0);
	}

	public void assignRects(RectF rA, RectF maskRect) {
		this.rectA = new RectF(rA);
		this.maskRect = new RectF(maskRect);
	}

	public void setRects(RectF rA, RectF rC) {
		this.rectC = new RectF(rA);
		this.rectD = new RectF(rC);
	}

	public AnimationEffects(List<EffectParams> list, int inPoint, int outPoint) {
		this();
		setTimelinePosition(inPoint, outPoint);
		setOutPoint(0);
		setInPoint(0);
		setSize(0, 0);
		setEffectParams(list);
	}

	@Override
	public void setAnimType(AnimationType2 type) {
		setAnimType(type, Interpolator2.LINER);
	}

	@Override
	public void setAnimType(AnimationType2 type,
			Interpolator2 interpolator) {
		// type in the low bits, interpolator in bits 32-47
		long data = type.ordinal();
		// Example: type ordinal 3 with interpolator ordinal 2 gives 0x0000000200000003; the mask
		// keeps ordinals above 0xFFFF out of higher bits.
		data |= (((long) interpolator.ordinal()) << 32) & 0xFFFF00000000L;
		native_setData(13, data);
	}

	@Override
	public void reset() {
		linkedVisual = null;
		// Clears the native link before the base reset, matching the null linkedVisual.
		native_setArrayData(2, 1, 0L);
		super.reset();
	}

	public void setLinkedVisual(VisualM be) {
		linkedVisual = be;
		// The linked visual is passed to native code by its handle; null is sent as 0.
		native_setArrayData(2, 1,
				linkedVisual == null ? 0L : linkedVisual.m_lNativeHandle);
		if (linkedVisual != null) {
			// A linked visual and looping are exclusive here: linking turns looping off.
			setLooping(false);
		}
		// Sends the kept params again so the first one gets range 1 to 15 now that a visual is
		// linked.
		if (effectParams != null) {
			setEffectParams(effectParams);
		}
	}

	public void setEffectParams(List<EffectParams> params) {
		effectParams = params;
		// params must not be null; an empty list or a null first element skips the range and goes
		// straight to setFilters.
		if (params.size() > 0 && params.get(0) != null) {
			if (linkedVisual != null || isLooping()) {
				params.get(0).setRange(1, 15);
			}
		}
		super.setFilters(params);
	}

	/**
	 * Whether the effect covers all the media under it (flag bit 42) rather than its linked
	 * visual alone.
	 */
	public void setApplyToAll(boolean all) {
		if (all) {
			setFlags(1L << 42);
		} else {
			clearFlags(1L << 42);
		}
	}

	/**
	 * The easing curve of the move: its start and end strength and its bend (attribute 43).
	 */
	public void setCurve(int start, int end, int bend) {
		native_setData(43, (long) start << 32 | (long) end << 16 | bend);
	}

	public void setLooping(boolean looping) {
		if (looping) {
			setFlags(2L);
		} else {
			clearFlags(2L);
		}
		if (effectParams != null) {
			setEffectParams(effectParams);
		}
	}

	@Override
	public int writeFilterParams(int trackIndex, EffectParams params,
			ParcelWrapper parcel, boolean applied) {
		int index = trackIndex;
		if (!applied) {
			// Unless already applied, a negative track index is written as 0, and that clamped
			// index also goes to applyLegacyParams.
			index = Math.max(0, trackIndex);
			parcel.write(index);
		}
		if (params == null) {
			params = new EffectParams();
		}
		params.writeTo(parcel);
		applyLegacyParams(index, params, parcel);
		// Returns the caller's index unclamped: for trackIndex -1 and applied false, 0 is written
		// but -1 is returned.
		return trackIndex;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		// Each rectangle is a presence byte, followed by the rectangle only when the byte is 1;
		// readFromParcel relies on this order.
		dest.writeByte((byte) (enabled ? 1 : 0));
		dest.writeByte((byte) (rectA != null ? 1 : 0));
		if (rectA != null) {
			dest.writeParcelable(rectA, flags);
		}

		dest.writeByte((byte) (maskRect != null ? 1 : 0));
		if (maskRect != null) {
			dest.writeParcelable(maskRect, flags);
		}

		dest.writeByte((byte) (rectC != null ? 1 : 0));
		if (rectC != null) {
			dest.writeParcelable(rectC, flags);
		}

		dest.writeByte((byte) (rectD != null ? 1 : 0));
		if (rectD != null) {
			dest.writeParcelable(rectD, flags);
		}

		VideoObject.ClipPoint[] cp = new VideoObject.ClipPoint[clipPoints.size()];
		clipPoints.toArray(cp);
		// A copy of clipPoints is written as an array, so the list itself is not parcelled.
		dest.writeParcelableArray(cp, flags);
	}

	@Override
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		enabled = in.readByte() == 1;

		if (in.readByte() == 1) {
			// A 0 byte leaves the field unchanged; for objects made by CREATOR it stays null.
			rectA = in.readParcelable(getClass().getClassLoader());
		}
		if (in.readByte() == 1) {
			maskRect = in.readParcelable(getClass().getClassLoader());
		}
		if (in.readByte() == 1) {
			rectC = in.readParcelable(getClass().getClassLoader());
		}
		if (in.readByte() == 1) {
			rectD = in.readParcelable(getClass().getClassLoader());
		}
		VideoObject.ClipPoint[] cp = (VideoObject.ClipPoint[]) in.readParcelableArray(getClass()
				.getClassLoader());

		// Replaces any existing points; a null array leaves the list empty rather than null.
		clipPoints = new ArrayList<VideoObject.ClipPoint>();

		if (null != cp) {
			for (int i = 0; i < cp.length; i++) {
				clipPoints.add(cp[i]);
			}
		}
	}

}
