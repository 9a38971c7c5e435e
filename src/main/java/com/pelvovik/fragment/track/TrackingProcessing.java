package com.pelvovik.fragment.track;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pelvovik.fragment.track.bean.ITrackFrameParam;
import com.pelvovik.fragment.track.bean.ITracker;
import com.pelvovik.utils.Utils;

import kc.b_2;
import kc.c;

import geometry.a_2;

import v0.l_2;
import v0.n_2;

import zd.f_2;

/**
 * Modes: reSetParam sets 3 when the selection is large enough. The next processBitmap calls
 * tracker.a once and moves to 4, and after that results come from tracker.b.
 */
public class TrackingProcessing {
	private static final String TAG = "TrackingProcessing";
	/** The object tracker. */
	private h.c tracker;

	/** The detected location. */
	private a_2 location = new a_2();

	/** Matrix for mapping image coordinates to view coordinates. */
	private Matrix imageToView = new Matrix();

	/** Matrix for mapping view coordinates to image coordinates. */
	private Matrix viewToImage = new Matrix();

	/** The current working mode. */
	private int mode = 0;

	/** The first click. */
	private c click0 = new c();

	/** The second click. */
	private c click1 = new c();


	/** The width of the image view. */
	private int width;

	/** The height of the image view. */
	private int height;

	/** The sensitivity to motion. */
	public static final int MINIMUM_MOTION = 40;

	public TrackingProcessing(){
		this.mode = 0;
	}
	// Working array for applying matrix transformations
	private final float[] pts = new float[2];
	/**
	 * pts is shared scratch space, so calls must not overlap across threads.
	 */
	private void applyToPoint(Matrix m, double x, double y, b_2 out) {
		pts[0] = (float) x;
		pts[1] = (float) y;

		m.mapPoints(pts);

		out.a = pts[0];
		out.b = pts[1];
	}

	private n_2 bitmap2Image(Bitmap bm) {
		f_2 sink = new f_2();
		l_2 image = new l_2(bm.getWidth(), bm.getHeight());
		a0.b_2.a(bm, image, sink);
		return image;
	}
	/**
	 * Clamps to [0, width-1] by [0, height-1] of the show size.
	 */
	private void makeInBounds(b_2 point) {
		if (point.a < 0) point.a = 0;
		else if (point.a >= width) point.a = width - 1;

		if (point.b < 0) point.b = 0;
		else if (point.b >= height) point.b = height - 1;
	}

	/**
	 * Both axes must differ by at least MINIMUM_MOTION. (10,10) to (60,45) fails because dy is 35.
	 */
	private boolean movedSignificantly(b_2 p1, b_2 p2) {
		if (Math.abs(p1.a - p2.a) < MINIMUM_MOTION) return false;
		if (Math.abs(p1.b - p2.b) < MINIMUM_MOTION) return false;
		return true;
	}

	/**
	 * 处理图片数据
	 */
	private boolean processBitmap(Bitmap bm) {
		n_2 image = bitmap2Image(bm);

		boolean result = false;
		switch (mode) {
			case 3: {
				tracker.a(image, location);
				mode++;

				break;
			}
			case 4: {
				result = tracker.b(image, location);
			}
		}
		return result;
	}

	/**
	 * Must run before any processing; width and height are the show size used for clamping and
	 * normalising.
	 */
	public void init(int mVideoWidth, int mVideoHeight, int showWidth, int showHeight) {
		this.width = showWidth;
		this.height = showHeight;
		h.a_2 config = new h.a_2(false);
		tracker = m0.b_2.a(config, l_2.class);
		// 对显示的视频进行转换矩阵, 初始化 imageToView 矩阵
		TrackHelper.videoToDisplayMatrix(mVideoWidth, mVideoHeight, 0, showWidth, showHeight, 0, false, imageToView);
		if (!imageToView.invert(viewToImage)) throw new RuntimeException("WTF can't invert the matrix?");
	}
	/**
	 * Reads location whether or not processBitmap succeeded.
	 */
	public Rect processBitmapStatic(final Bitmap bit) {
		processBitmap(bit);
		jc.b_2 lt = location.a;
		jc.b_2 rb = location.c;
		return new Rect((int) lt.a, (int) lt.b, (int) rb.a, (int) rb.b);
	}

	/**
	 * refresh current
	 */
	public void reSetParam(RectF cut) {
		// cut is in view pixels and is truncated to int.
		click0.a((int) cut.left, (int) cut.top);
		click1.a((int) cut.right, (int) cut.bottom);
		if (!imageToView.invert(viewToImage)) return;
		applyToPoint(viewToImage, click0.a, click0.b, location.a);
		applyToPoint(viewToImage, click1.a, click1.b, location.c);
		makeInBounds(location.a);
		makeInBounds(location.c);
		if (movedSignificantly(location.a, location.c)) {
			// location.b and location.d take the mixed coordinates of the two mapped points.
			location.b.b(location.c.a, location.a.b);
			location.d.b(location.a.a, location.c.b);
			mode = 3;
		} else {
			mode = 0;
		}
	}

	@Override
	public String toString() {
		return "TrackingProcessing{" +
				", location=" + location +
				", imageToView=" + imageToView +
				", viewToImage=" + viewToImage +
				", mode=" + mode +
				", click0=" + click0 +
				", click1=" + click1 +
				", width=" + width +
				", height=" + height +
				'}';
	}

	public ITrackFrameParam processBitmap(ITracker mITracker, final Bitmap bit, final float position, final RectF showRectF,float dx, float dy,
										  final RectF nLastTrackRectF) {
		boolean result = processBitmap(bit);
		// Exact float match: startTrack's first time equals ms2s of the same start, so the opening
		// frame always yields a box.
		if (result || position == Utils.ms2s(mITracker.getTimeLineFrom())) {
			RectF trackRectF;
			if (result) {
				jc.b_2 lt = location.a;
				jc.b_2 rb = location.c;
				Rect oldInputRect = new Rect((int) lt.a, (int) lt.b, (int) rb.a, (int) rb.b);
				// Normalised by show size, e.g. left 96 of width 960 becomes 0.1.
				trackRectF = new RectF(oldInputRect.left * 1.0f / width,
						oldInputRect.top * 1.0f / height,
						oldInputRect.right * 1.0f / width,
						oldInputRect.bottom * 1.0f / height);
			} else {// 起始帧未跟踪时，使用显示区域加偏移
				trackRectF = new RectF(showRectF);
				trackRectF.offset(dx, dy);
			}
			// Time relative to the timeline start.
			return new ITrackFrameParam(position - Utils.ms2s(mITracker.getTimeLineFrom()), showRectF,
					trackRectF, dx, dy);
		} else {// 如果跟踪不成功
			if (nLastTrackRectF != null) {// 使用上次成功的跟踪区域
				return new ITrackFrameParam(position - Utils.ms2s(mITracker.getTimeLineFrom()), showRectF,
						new RectF(nLastTrackRectF), dx, dy);
			} else {// 啥都没有
				// No result and no earlier box, so the caller adds nothing to the list.
				return null;
			}
		}
	}
}
