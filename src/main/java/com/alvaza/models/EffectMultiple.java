/*
 * Groups several EffectInfo items into one combined effect. Only the list is parcelled, while a
 * transient list of bound EffectResource objects serves the runtime side.
 */
package com.alvaza.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.internal.EffectResource;

import java.util.List;

/**
 * 组合滤镜效果.
 */
public class EffectMultiple implements Parcelable, Pip {
	private List<EffectInfo> effects;
	private transient List<EffectResource> resources;

	public static final Creator<EffectMultiple> CREATOR = new Creator<EffectMultiple>() {
		@Override
		public EffectMultiple createFromParcel(Parcel in) {
			return new EffectMultiple(in);
		}

		@Override
		public EffectMultiple[] newArray(int size) {
			return new EffectMultiple[size];
		}
	};

	public EffectMultiple() {
	}

	/**
	 * Accepts only a List, cast without checking to EffectResource elements; any other object
	 * clears the binding.
	 */
	public void bindInternalObject(Object object) {
		if (object instanceof List) {
			resources = (List<EffectResource>) object;
		} else {
			resources = null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Object getBindObject() {
		return resources;
	}

	@Override
	public VisualM getInsertAtImp() {
		VisualM visual = null;
		// The insert target comes from the last bound resource; an empty list, a null list or a
		// null last element gives null.
		if (resources != null && resources.size() != 0) {
			int count = resources.size();
			EffectResource last = resources.get(count - 1);
			if (last != null)
				visual = last.getInsertAtImp();
		}
		return visual;
	}

	public List<EffectInfo> getList() {
		return effects;
	}

	public boolean hasData() {
		return effects != null && effects.size() > 0;
	}

	public void setValue(List<EffectInfo> effects) {
		this.effects = effects;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Each EffectInfo is written in its own versioned layout; the bound resources are not
		// written.
		out.writeTypedList(effects);
	}

	public EffectMultiple(List<EffectInfo> effects) {
		this.effects = effects;
	}

	public EffectMultiple(Parcel in) {
		// Restores only the effect list, so resources stay null until bindInternalObject is called
		// again.
		this.effects = in.createTypedArrayList(EffectInfo.CREATOR);
	}

}
