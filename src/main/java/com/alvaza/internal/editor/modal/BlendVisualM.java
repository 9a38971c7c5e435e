/*
 * Models a blend clip whose mix mode and mix value share one key-frame slot, and which can carry a
 * placeholder main picture and a top-level group of clips. Its constructors pick the source from a
 * group, a media path, a separate group-mix path, or a bare duration, and they reject inputs that
 * leave no usable source. The main picture and group are published to native array 2, slots 1 and
 * 2. reset clears both the fields and those slots. The parcel form writes a presence byte before
 * each of the two objects, so reading must follow the same order.
 */
package com.alvaza.internal.editor.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.BlendParameters;

/**
 * 混合视频素材
 */
public class BlendVisualM extends VisualM {
	/**
	 * Top-level group whose clips are blended; it is set by the group constructor, shared by
	 * copies and registered in native array 2 slot 2.
	 */
	private MGroup group;
	private ImageObject mainPicture;

	/**
	 * Copies share the same main picture and group objects instead of duplicating them, then
	 * register those handles (0 when absent) in this copy's own array slots.
	 */
	public BlendVisualM(BlendVisualM bvm) {
		super(bvm);
		mainPicture = bvm.mainPicture;
		group = bvm.group;
		native_setArrayData(2, 1,
				mainPicture == null ? 0L : mainPicture.m_lNativeHandle);
		native_setArrayData(2, 2,
				group == null ? 0L : group.m_lNativeHandle);
	}

	public BlendVisualM(int duration, int mixMode) {
		setSource(duration, (byte[]) null);
		setMixMode(mixMode);
		setMixValue(0);
	}

	private BlendVisualM() {
	}

	/**
	 * 创建 BlendVisualM 对象
	 * 
	 * @param mediaPath
	 *            path of picture or movie
	 * @param duration
	 *            duration
	 * @param outPoint
	 *            the mix media play out point time
	 * @param inPoint
	 *            the mix media play in point time
	 */
	public BlendVisualM(String mediaPath, int duration, int outPoint, int inPoint) {
		this(mediaPath, duration, outPoint, inPoint, 2, null);
	}

	public BlendVisualM(String mediaPath, int duration, int outPoint, int inPoint,
			int maskId) {
		this(mediaPath, duration, outPoint, inPoint, maskId, null);
	}

	/**
	 * 创建 BlendVisualM 对象
	 * 
	 * @param maskId
	 *            mix mode
	 * @param group
	 *            the mix group, must not be a child group
	 */
	public BlendVisualM(int maskId, MGroup group) {
		if (group == null) {
			throw new NullPointerException("Blend mix group " + " is null");
		}
		// Only a group that is not itself inside another group is accepted, so a nested group
		// fails here before any state is changed.
		if (group.getGroup() != null) {
			throw new IllegalArgumentException(
					"Blend mix group can`t be child group.");
		}
		setDuration(0);
		setOutPoint(0);
		setInPoint(0);
		setMixMode(maskId);
		setMixValue(0);
		setPath(null);
		mainPicture = new ImageObject();
		mainPicture.setPath("Main_Picture");
		this.group = group;
		// The group is placed at timeline 0..0 and each SEO child is disabled; children of other
		// types are left as they are.
		group.setTimelinePosition(0, 0);
		for (int i = 0; i < group.childCount(); i++) {
			VisualM visualM = group.getChild(i);
			if (visualM instanceof SEO) {
				((SEO) visualM).setEnabled(false);
			}
		}
		native_setArrayData(2, 1,
				mainPicture == null ? 0L : mainPicture.m_lNativeHandle);
		native_setArrayData(2, 2,
				this.group == null ? 0L : this.group.m_lNativeHandle);
	}

	public BlendVisualM(String mediaPath, int duration, int outPoint, int inPoint,
			int maskId, String groupMixPath) {
		setDuration(duration);
		setOutPoint(outPoint);
		setInPoint(inPoint);
		setMixMode(maskId);
		setMixValue(0);
		setPath(mediaPath);
		// Without a media path, a placeholder main picture named Main_Picture stands in, as in the
		// group constructor.
		if (mediaPath == null) {
			mainPicture = new ImageObject();
			mainPicture.setPath("Main_Picture");
		}
		// Modes 4 and 5 take their source from groupMixPath first, else from mediaPath; only the
		// mediaPath fallback sets mix value 1, and that takes effect only in mode 4 because
		// setMixValue ignores other modes. Other modes just need at least one of the two paths.
		if (maskId == 4
				|| maskId == 5) {
			if (groupMixPath != null) {
				setSource(1, 0L, groupMixPath);
			} else if (mediaPath != null) {
				setSource(1, 0L, mediaPath);
				setMixValue(1);
			} else {
				throw new IllegalArgumentException(
						"Mix media path invalid.");
			}
		} else {
			if (mediaPath == null && groupMixPath == null) {
				throw new IllegalArgumentException(
						"Mix media path invalid.");
			}
		}
	}

	/**
	 * The cast keeps the low 32 bits of key-frame slot 3, where setMixMode stores the mode.
	 */
	public int getMixMode() {
		return (int) getKeyFrameData(3);
	}

	@Override
	public boolean setClipRange(int newInpoint, int newOutpoint) {
		if (getMixMode() == 65536)
			throw new IllegalArgumentException("Not supported!");
		return super.setClipRange(newInpoint, newOutpoint);
	}

	@Override
	public M copy() {
		return new BlendVisualM(this);
	}

	@Override
	public boolean setTimelinePosition(int start, int end) {
		// A range is refused only when both ends are positive and end is before start: (500, 200)
		// throws, while (0, 200) or (500, 0) go on to the superclass.
		if ((end > 0) && (start > 0) && (end - start < 0))
			throw new IllegalArgumentException("Timeline range invalid!");
		return super.setTimelinePosition(start, end);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	// 混合模式保存在低32位
	private void setMixMode(int value) {
		// Clears the low 32 bits and ORs in the mode, keeping the mix value in the high word; mode
		// 4 with value 1 gives 0x0000000100000004.
		setKeyFrameData(3, getKeyFrameData(3) & ~0xffffffffL | value);
	}

	// 混合值保存在高32位
	public void setMixValue(int value) {
		// The mix value is written only in mode 4 and is ignored otherwise, so the mode must be
		// set first, as the constructors do.
		if (getMixMode() == 4) {
			setKeyFrameData(3, getKeyFrameData(3) & 0xffffffffL
					| ((long) value << 32));
		}
	}

	// 添加一个颜色替换效果滤镜
	public void applyColorKey(int color) {
		// The color key is applied only in modes 8 and 9, as a filter at delay 0 that carries the
		// color under the key colorKey.
		if (getMixMode() == 8
				|| getMixMode() == 9) {
			applyFilterParams(0,
					new EffectParams(color).putIntPair("colorKey", color));
		}
	}

	/**
	 * 设置主画面参数
	 */
	public boolean setMainParam(int delay, EffectParams params) {
		// Returns false when there is no main picture, as after reset or after building with a
		// media path; otherwise it clears the picture's dirty mark before applying the params at
		// the given delay.
		if ((mainPicture == null)) {
			return false;
		}
		mainPicture.setDirty(false);
		mainPicture.applyFilterParams(delay, params);
		return true;
	}

	@Override
	public void reset() {
		// Native slots are zeroed together with the fields so that the two stay in step, then the
		// superclass resets its own state.
		mainPicture = null;
		group = null;
		native_setArrayData(2, 1, 0L);
		native_setArrayData(2, 2, 0L);
		super.reset();
	}

	@Override
	public int getType() {
		return 6;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		if (mainPicture != null) {
			dest.writeByte((byte) 1);
			dest.writeParcelable(mainPicture, flags);
		} else {
			dest.writeByte((byte) 0);
		}
		if (group != null) {
			dest.writeByte((byte) 1);
			dest.writeParcelable(group, flags);
		} else {
			dest.writeByte((byte) 0);
		}
	}

	@Override
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		// Each byte read matches a presence byte written by writeToParcel; a 0 leaves the field as
		// it was, which is null for an object built by CREATOR.
		if (in.readByte() == 1) {
			mainPicture = in.readParcelable(ImageObject.class
					.getClassLoader());
		}
		if (in.readByte() == 1) {
			group = in.readParcelable(MGroup.class.getClassLoader());
		}
	}

	public static final Parcelable.Creator<BlendVisualM> CREATOR = new Parcelable.Creator<BlendVisualM>() {
		@Override
		public BlendVisualM createFromParcel(Parcel in) {
			// Uses the private empty constructor; the contents come from readFromParcel.
			BlendVisualM m = new BlendVisualM();
			m.readFromParcel(in);
			return m;
		}

		@Override
		public BlendVisualM[] newArray(int size) {
			return new BlendVisualM[size];
		}
	};

	/**
	 * Flag 16 is set through setFlags and removed through clearFlags.
	 */
	public void setFlag(boolean flag) {
		if (flag) {
			setFlags(16L);
		} else {
			clearFlags(16L);
		}
	}

	@Override
	public void setDuration(int duration) {
		super.setDuration(duration);
	}

	/**
	 * 已废弃，不做任何处理。
	 */
	@Override
	@Deprecated
	public VisualM setBlendParameters(BlendParameters paras) {
		return this;
	}

}
