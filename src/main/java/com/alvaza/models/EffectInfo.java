/*
 * Holds the settings of one video effect (a filter id or filter config, a timeline range in
 * seconds, a speed, a duration and a list of uniform parameters) and turns them into
 * VisualM.EffectParams in build(). Instances travel through a Parcel in a versioned layout:
 * writeToParcel always writes version 6, and the Parcel constructor reads a marker string and a
 * version number, then skips the fields older versions lacked. copy and copyValue clone the
 * settings. bindInternalObject attaches a runtime object that getInsertAtImp queries and that is
 * never parcelled.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.EffectApplyRange;
import com.alvaza.annotation.Keep;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.internal.EffectResource;
import com.alvaza.utils.MiscUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频效果信息.
 */
@Keep
public class EffectInfo implements Parcelable, EffectResourceStore, Pip {
	/**
	 * Sentinel for an unset filter id; isValid treats any other mFilterId as naming a real filter.
	 */
	public static final int Unknown = -1;
	/**
	 * Layout version written by writeToParcel; the Parcel constructor reads the fields of version
	 * N only when the stored version is at least N.
	 */
	private static final int version = 6;
	private static final String TAG = EffectInfo.class.getSimpleName();
	/**
	 * Marker string written first so the Parcel constructor can tell a versioned record from one
	 * without this header.
	 */
	private static final String VER_TAG = "181229" + TAG;
	public static final Creator<EffectInfo> CREATOR = new Creator<EffectInfo>() {
		@Override
		public EffectInfo createFromParcel(Parcel in) {
			return new EffectInfo(in);
		}

		@Override
		public EffectInfo[] newArray(int size) {
			return new EffectInfo[size];
		}
	};
	/**
	 * Markers written before mTag to say how it was stored; a tag that is neither Parcelable nor
	 * Serializable is dropped and reads back as null.
	 */
	private static final int TAG_PARCEL = -200, TAG_SERIALIZABLE = -201,
			TAG_OTHER = -202;
	private float mDuration;
	@Deprecated
	private EffectType mEffectType;
	private int mFilterId;
	private float mStartTime, mEndTime;
	@EffectApplyRange
	private int nApplyRange;
	private MediaObject mPIPMediaobject;
	private VisualFilterConfig mFilterConfig;
	private Object mTag;
	private Object mObject;
	private float mSpeed;
	private ArrayList<UniformParam> mUniformParamList;
	/**
	 * Key returned by getKey; the non-Parcel constructors seed it from hashCode, and getKey fills
	 * in a zero value lazily.
	 */
	private int mId;
	/**
	 * Runtime object set by bindInternalObject; it is transient, is not written to the Parcel and
	 * is not taken over by copyValue.
	 */
	private transient Object mBind;


	public void bindInternalObject(Object object) {
		mBind = object;
	}

	/**
	 * Duration is scaled by speed and converted to milliseconds only when positive, e.g. 2 s at
	 * speed 0.5 gives 1000; the timeline range goes through MiscUtils.s2ms, and then each uniform
	 * parameter writes itself into the result.
	 */
	public VisualM.EffectParams build() {
		VisualM.EffectParams mParams = new VisualM.EffectParams();
		mParams.id = getFilterId();
		if (mDuration > 0) {
			mParams.setDuration((int) (mDuration * mSpeed * 1000));
		}
		mParams.setTimeRange(MiscUtils.s2ms(getStartTime()),
				MiscUtils.s2ms(getEndTime()));
		if (mUniformParamList != null && mUniformParamList.size() > 0)
			for (UniformParam param : mUniformParamList) {
				param.build(mParams);
			}

		return mParams;
	}

	public EffectInfo copy() {
		EffectInfo result = new EffectInfo();
		result.copyValue(this);
		return result;
	}

	/**
	 * 参数复制.
	 * 
	 * @param effectInfo
	 *            效果参数
	 */
	public void copyValue(EffectInfo effectInfo) {
		if (effectInfo == null) {
			return;
		}
		// Filter config and uniform parameters are deep-copied, but data, tag and the PIP media
		// object are shared by reference. mId and the bound object are not copied, and a null
		// config or parameter list in the source leaves this object's own unchanged.
		nApplyRange = effectInfo.nApplyRange;
		if (effectInfo.getFilterConfig() != null) {
			mFilterConfig = effectInfo.getFilterConfig().copy();
		}
		setFilterId(effectInfo.getFilterId());
		setDuration(effectInfo.getDuration());
		setTimelineRange(effectInfo.getStartTime(), effectInfo.getEndTime());
		setEffectType(effectInfo.getEffectType());

		setData(effectInfo.getData());

		setTag(effectInfo.getTag());
		setPIPMediaobject(effectInfo.mPIPMediaobject);
		if (effectInfo.mUniformParamList != null) {
			ArrayList<UniformParam> mUniformParamList = new ArrayList<UniformParam>();
			for (UniformParam param : effectInfo.mUniformParamList) {
				mUniformParamList.add(param.copy());
			}
			setUniformParamList(mUniformParamList);
		}
		setSpeed(effectInfo.mSpeed);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@EffectApplyRange
	public int getApplyRange() {
		return nApplyRange;
	}

	@Override
	public Object getBindObject() {
		return mBind;
	}

	@Override
	public Object getData() {
		return mObject;
	}

	public float getDuration() {
		return mDuration;
	}

	public EffectType getEffectType() {
		return mEffectType;
	}

	/**
	 * 获取特效播放结束时间.
	 * 
	 * @return time
	 */
	public float getEndTime() {
		return mEndTime;
	}

	public VisualFilterConfig getFilterConfig() {
		return mFilterConfig;
	}

	public int getFilterId() {
		// A filter config, when present, overrides mFilterId.
		return mFilterConfig != null ? mFilterConfig.getId() : mFilterId;
	}

	@Override
	public VisualM getInsertAtImp() {
		// Only an EffectResource binding can supply the insert target; any other binding yields
		// null.
		if (mBind instanceof EffectResource) {
			return ((EffectResource) mBind).getInsertAtImp();
		}
		return null;
	}

	public int getKey() {
		// Gives a key to instances restored from a parcel older than version 6, or from one that
		// stored a zero id.
		if (mId == 0) {
			mId = hashCode();
		}
		return mId;
	}

	public MediaObject getPIPMediaobject() {
		return mPIPMediaobject;
	}

	public float getSingleDuration() {
		// Speed is clamped to at least 0.01, so 4 s at speed 0 gives 0.04 s.
		return mDuration * Math.max(0.01f, mSpeed);
	}

	public float getSpeed() {
		return mSpeed;
	}

	/**
	 * 获取特效播放开始时间.
	 * 
	 * @return time
	 */
	public float getStartTime() {
		return mStartTime;
	}

	public Object getTag() {
		return mTag;
	}

	public ArrayList<UniformParam> getUniformParamList() {
		return mUniformParamList;
	}

	public boolean isAdjust() {
		// True when there are uniform parameters or a positive duration, the two inputs build()
		// adds beyond the id and the range.
		return (((mUniformParamList != null && mUniformParamList.size() > 0) || mDuration > 0));
	}

	public boolean isValid() {
		// Valid if any one of three sources names an effect: a type other than NONE, a config id
		// above 0, or a filter id other than Unknown.
		return ((mEffectType != null && mEffectType != EffectType.NONE)
				|| ((mFilterConfig != null && mFilterConfig.getId() > 0) || mFilterId != Unknown));
	}

	public void offset(float time) {
		mStartTime += time;
		mEndTime += time;
		// Only the start is clamped at zero, e.g. the range 1..3 shifted by -2 becomes 0..1.
		mStartTime = Math.max(0, mStartTime);
	}

	public void setApplyRange(@EffectApplyRange int applyRange) {
		this.nApplyRange = applyRange;
	}

	@Override
	public void setData(Object obj) {
		mObject = obj;
	}

	public void setDuration(float duration) {
		mDuration = duration;
	}

	public void setEffectType(EffectType effectType) {
		mEffectType = effectType;
	}

	public EffectInfo setFilterConfig(VisualFilterConfig config) {
		mFilterConfig = config;
		return this;
	}

	/**
	 * filter id
	 * 
	 * @param filterId
	 *            filter value
	 */
	public void setFilterId(int filterId) {
		mFilterId = filterId;
	}

	public void setPIPMediaobject(MediaObject mediaobject) {
		this.mPIPMediaobject = mediaobject;
	}

	public void setSpeed(float speed) {
		this.mSpeed = speed;
	}

	public void setTag(Object object) {
		mTag = object;
	}

	/**
	 * 过期！ 不推荐使用此函数，请使用 {@link #setTimelineRange(float, float)} 功能一致.
	 * 
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @return 参数结构本身
	 */
	@Deprecated
	public EffectInfo setTimeRange(float startTime, float endTime) {
		return setTimelineRange(startTime, endTime);
	}

	/**
	 * 设置特效播放起始时间.
	 *
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @return 参数结构本身
	 */
	public EffectInfo setTimelineRange(float startTime, float endTime) {
		mStartTime = startTime;
		mEndTime = endTime;
		return this;
	}

	public void setUniformParamList(ArrayList<UniformParam> uniformParamList) {
		this.mUniformParamList = uniformParamList;
	}

	@Override
	public String toString() {
		return "EffectInfo{" +
				"mId=" + mId +
				", mEffectType=" + mEffectType +
				", mFilterId=" + mFilterId +
				", mDuration=" + mDuration +
				", mFilterConfig=" + mFilterConfig +
				", mStartTime=" + mStartTime +
				", mEndTime=" + mEndTime +
				", mTag=" + mTag +
				", nApplyRange=" + nApplyRange +
				", mPIPMediaobject=" + mPIPMediaobject +
				", mObject=" + mObject +
				", mSpeed=" + mSpeed +
				'}';
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The field order here must mirror the Parcel constructor. The newest-version fields come
		// first, then the fields every version has, ending with the type ordinal and the two
		// times.
		out.writeString(VER_TAG);
		out.writeInt(version);

		out.writeInt( mId);
		out.writeFloat(mSpeed);
		out.writeTypedList(mUniformParamList);

		out.writeFloat(mDuration);
		out.writeParcelable(mPIPMediaobject, flags);
		out.writeInt(nApplyRange);
		out.writeValue(mFilterConfig);
		out.writeInt(mFilterId);
		// Parcelable is tested before Serializable, so a tag implementing both is written as
		// Parcelable.
		if (mTag instanceof Parcelable) {
			out.writeInt(TAG_PARCEL);
			out.writeParcelable((Parcelable) mTag, flags);
		} else if (mTag instanceof Serializable) {
			out.writeInt(TAG_SERIALIZABLE);
			out.writeSerializable((Serializable) mTag);
		} else {
			out.writeInt(TAG_OTHER);
		}

		// Stored as an ordinal, so reordering the EffectType constants changes what existing
		// parcels decode to.
		out.writeInt(mEffectType.ordinal());
		out.writeFloat(mStartTime);
		out.writeFloat(mEndTime);
	}

	/**
	 * Defaults are no filter, zero duration, a 0 to 3 second range, apply range 1, type NONE, an
	 * empty parameter list and speed 1; the other constructors repeat them before applying their
	 * argument.
	 */
	public EffectInfo() {
		mFilterId = Unknown;
		mDuration = 0f;
		mStartTime = 0f;
		mEndTime = 3f;
		nApplyRange = 1;
		mEffectType = EffectType.NONE;
		mUniformParamList = new ArrayList<>();
		mSpeed = 1f;
		mId = hashCode();
	}

	@Deprecated
	public EffectInfo(EffectType effectType) {
		mFilterId = Unknown;
		mDuration = 0f;
		mStartTime = 0f;
		mEndTime = 3f;
		nApplyRange = 1;
		mEffectType = EffectType.NONE;
		mUniformParamList = new ArrayList<>();
		mSpeed = 1f;
		this.mEffectType = effectType;
		mId = hashCode();
	}

	public EffectInfo(int filterId) {
		mFilterId = Unknown;
		mDuration = 0f;
		mStartTime = 0f;
		mEndTime = 3f;
		nApplyRange = 1;
		mEffectType = EffectType.NONE;
		mUniformParamList = new ArrayList<>();
		mSpeed = 1f;
		this.setFilterId(filterId);
		mId = hashCode();
	}

	public EffectInfo(VisualFilterConfig mFilterConfig) {
		mFilterId = Unknown;
		mDuration = 0f;
		mStartTime = 0f;
		mEndTime = 3f;
		nApplyRange = 1;
		mEffectType = EffectType.NONE;
		mUniformParamList = new ArrayList<>();
		mSpeed = 1f;
		this.setFilterConfig(mFilterConfig);
		mId = hashCode();
	}

	public EffectInfo(Parcel in) {
		mFilterId = Unknown;
		mDuration = 0f;
		mStartTime = 0f;
		mEndTime = 3f;
		nApplyRange = 1;
		mEffectType = EffectType.NONE;
		mUniformParamList = new ArrayList<>();
		mSpeed = 1f;
		// Position saved so that a record without the marker string can be reread from its start.
		int header = in.dataPosition();
		String verName = in.readString();
		if (VER_TAG.equals(verName)) {
			int ver = in.readInt();
			// Fields are read newest version first, matching the order in which writeToParcel
			// emits them; a version 6 record passes every branch.
			if(ver >= 6){
				mId = in.readInt();
				mSpeed = in.readFloat();
				mUniformParamList = in.createTypedArrayList(UniformParam.CREATOR);
			}
			if (ver >= 5)
				mDuration = in.readFloat();
			if (ver >= 4)
				mPIPMediaobject = in.readParcelable(MediaObject.class
						.getClassLoader());
			if (ver >= 3)
				nApplyRange = in.readInt();
			if (ver >= 2)
				mFilterConfig = ((VisualFilterConfig) in
						.readValue(VisualFilterConfig.class.getClassLoader()));
			mFilterId = in.readInt();
			int tag = in.readInt();
			if (tag == TAG_PARCEL) {
				mTag = in.readParcelable(getClass().getClassLoader());
			} else if (tag == TAG_SERIALIZABLE) {
				mTag = in.readSerializable();
			} else {
				mTag = null;
			}
		} else {
			// Without the marker, rewind and read only the type ordinal and the time range that
			// follow.
			in.setDataPosition(header);
		}

		// Reached on both paths, because these three values close every layout.
		mEffectType = EffectType.values()[in.readInt()];
		mStartTime = in.readFloat();
		mEndTime = in.readFloat();
	}
}
