/*
 * Models a still picture on the timeline whose pixels are held as bytes in native attribute 0,
 * alongside scale, color mode and display attributes. resize works out the rectangle the picture
 * fills for the current view size and mode, adds an enlarged rectangle for zoom animations, and
 * then defers to the superclass. setSource replaces the pixel data only when it differs. The
 * parcel form appends those bytes after the superclass fields.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.EnhanceVideoEditor;

import java.util.Arrays;

/**
 * 图像（Picture）数据对象，比如加入时间线上的 jpg/png/bmp 图片
 */
public class ImageObject extends VisualM {

	/**
	 * Reused by resize as the placement result, which starts as the full view on each call.
	 */
	private final Rect bounds = new Rect();

	public ImageObject() {
	}

	public ImageObject(int duration) {
		// A duration of zero or less falls back to 4000.
		setDuration((duration <= 0) ? 4 * 1000 : duration);
	}

	public ImageObject(ImageObject bvm) {
		super(bvm);
	}

	public ImageObject(String path, int duration, int outPoint, int inPoint) {
		this(duration);
		setOutPoint(outPoint);
		setInPoint(inPoint);
		setPath(path);
		setAnimType(AnimationType2.STATIC);
	}

	public void setFlag(boolean flag) {
		if (flag) {
			setFlags(8L);
		} else {
			clearFlags(8L);
		}
	}

	/**
	 * A media whose crop was set (crop flag 65536) keeps its clip when it is laid out again.
	 */
	public boolean isFixed() {
		return hasFlags(65536L);
	}

	/**
	 * The part of the view the media is shown in (attribute 45) and how it fills it
	 * (attribute 46).
	 */
	public void setDisplayRect(Rect rect) {
		native_setData(45, rect != null ? encodeRect(rect) : 0L);
	}

	public void setDisplayMode(int mode) {
		native_setData(46, mode);
	}

	public ImageObject(int duration, int outPoint, int inPoint) {
		this(duration, null, outPoint, inPoint);
	}

	@Override
	public void setDuration(int duration) {
		super.setDuration(duration);
	}

	@Override
	public void resize(int width, int height, EnhanceVideoEditor ctx) {
		bounds.set(0, 0, width, height);
		final float aspectRatio = getAspectRatio();
		int mode = getMode();
		// Mode 0 keeps the superclass layout. Other modes keep the full view when roundOneDecimal
		// gives equal values for both ratios, use fitRect in mode 2, and otherwise center the
		// picture at its own ratio.
		if (mode != 0) {
			if (roundOneDecimal(aspectRatio) != roundOneDecimal(width * 1.0f / height)) {
				if (mode == 2) {
					fitRect(aspectRatio, width, height, bounds);
				} else {
					final int sw = Math.round(height * aspectRatio);
					// A 1920x1080 view with ratio 1.0 gives sw 1080 and a centered column
					// 420..1500. A 1080x1920 view with ratio 16/9 gives sw 3413, which is too
					// wide, so sh is 607 and the rows are 656..1263.
					if (width >= sw) {
						bounds.left = (width - sw) / 2;
						bounds.top = 0;
						bounds.right = bounds.left + sw;
						bounds.bottom = height;
					} else {
						final int sh = (int) (width / aspectRatio);
						bounds.left = 0;
						bounds.top = (height - sh) / 2;
						bounds.right = bounds.left + width;
						bounds.bottom = bounds.top + sh;
					}
				}
			}
			setRects(bounds, null);
		}

		// Both zoom types pass the placed rectangle and a copy enlarged 5% about the view center
		// to mapBounds, in opposite order for ZOOM_OUT and ZOOM_IN.
		if (getAnimType() == AnimationType2.ZOOM_OUT) {
			RectF sb = new RectF(bounds);
			RectF db = new RectF();
			tempMatrix.reset();
			final float scale = 1.05f;
			tempMatrix.setScale(scale, scale, (float) width / 2,
					(float) height / 2);
			tempMatrix.mapRect(db, sb);
			mapBounds(sb, db);
		} else if (getAnimType() == AnimationType2.ZOOM_IN) {
			RectF sb = new RectF(bounds);
			RectF db = new RectF();
			tempMatrix.reset();
			final float scale = 1.05f;
			tempMatrix.setScale(scale, scale, (float) width / 2,
					(float) height / 2);
			tempMatrix.mapRect(db, sb);
			mapBounds(db, sb);
		}
		super.resize(width, height, ctx);
	}

	@Override
	public int getType() {
		return 2;
	}

	@Override
	public M copy() {
		return new ImageObject(this);
	}

	/**
	 * A picture has no speed; a video plays at the speed given.
	 */
	public boolean applySpeed(float speed) {
		return false;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public ImageObject(int duration, byte[] rgba, int outPoint, int inPoint) {
		this();
		setOutPoint(outPoint);
		setInPoint(inPoint);
		setSource(duration, rgba);
	}

	/**
	 * 得到图像缩放比例。
	 */
	public float getScale() {
		// Scale is stored in hundredths in the low 16 bits: setScale(1.5) stores 150, which reads
		// back as 1.5, and the range [0.1, 100] stores 10 to 10000.
		return (native_getLong(19) & 0xFFFFL) / 100.0f;
	}

	/**
	 * 设定图像缩放比例，范围[0.1,100]。
	 */
	public boolean setScale(float value) {
		if (value >= 0.1 && value <= 100) {
			native_setData(19, (long) (value * 100));
			return true;
		}
		return false;
	}

	/**
	 * 设置颜色模式。
	 * 
	 * @param mode
	 */
	public void setColorMode(int mode) {
		native_setData(23, mode);
	}

	/**
	 * 使用int来表示一张图片。
	 */
	public ImageObject fromInt(int reference) {
		return setSource(toBytes(reference), 1, 1);
	}

	private byte[] toBytes(int i) {
		byte[] result = new byte[4];
		// Little-endian order: 0x01020304 becomes the bytes 04 03 02 01.
		result[0] = (byte) (i & 0xFF);
		result[1] = (byte) ((i >> 8) & 0xFF);
		result[2] = (byte) ((i >> 16) & 0xFF);
		result[3] = (byte) ((i >> 24) & 0xFF);
		return result;
	}

	@Override
	public int getScaledDuration(boolean absolute) {
		// Relative durations are divided by the scale, so 8000 at scale 2.0 gives 4000; a zero
		// scale falls back to the superclass value.
		if (!absolute && getScale() != 0.0f)
			return (int) (super.getScaledDuration(false) / getScale());
		return super.getScaledDuration(absolute);
	}

	public static final Parcelable.Creator<ImageObject> CREATOR = new Parcelable.Creator<ImageObject>() {

		@Override
		public ImageObject createFromParcel(Parcel in) {
			ImageObject obj = new ImageObject();
			obj.readFromParcel(in);
			return obj;
		}

		@Override
		public ImageObject[] newArray(int size) {
			return new ImageObject[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The pixel bytes follow the superclass fields, and readFromParcel reads them back in the
		// same order.
		dest.writeByteArray(native_getByteArray(0));
	}

	@Override
	public void readFromParcel(Parcel in) {
		super.readFromParcel(in);
		native_setData(0, in.createByteArray());
	}

	/**
	 * 设置数据源。数据不变时不做处理。
	 * 
	 * @param rgba
	 *            图像数据。
	 * @param outPoint
	 *            点的出入
	 * @param inPoint
	 *            点的入
	 * @return 返回当前 ImageObject。
	 */
	public ImageObject setSource(byte[] rgba, int outPoint, int inPoint) {
		byte[] bytes = native_getByteArray(0);
		// Identical bytes leave the path, the points and the notifier untouched; new bytes clear
		// the path first and record 3L on the notifier.
		if (!Arrays.equals(bytes, rgba)) {
			setPath(null);
			setOutPoint(outPoint);
			setInPoint(inPoint);

			native_setData(0, rgba);
			notifier.record(3L);
		}
		return this;
	}
}
