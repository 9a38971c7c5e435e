package com.pelvovik.fragment.track;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pelvovik.fragment.track.bean.ITrackFrameParam;
import com.pelvovik.fragment.track.bean.ITracker;
import com.pelvovik.utils.Utils;

import boofcv.abst.tracker.ConfigTrackerTld;
import boofcv.abst.tracker.TrackerObjectQuad;
import boofcv.android.ConvertBitmap;
import boofcv.factory.tracker.FactoryTrackerObjectQuad;
import boofcv.struct.image.GrayU8;
import boofcv.struct.image.ImageGray;
import georegression.struct.point.Point2D_F64;
import georegression.struct.point.Point2D_I32;
import georegression.struct.shapes.Quadrilateral_F64;

import org.ddogleg.struct.DogArray_I8;

/**
 * Modes: reSetParam sets 3 when the selection is large enough. The next processBitmap calls
 * tracker.initialize once and moves to 4, and after that results come from tracker.process.
 */
public class TrackingProcessing {
	private static final String TAG = "TrackingProcessing";
	/** The object tracker. */
	private TrackerObjectQuad tracker;

	/** The detected location. */
	private Quadrilateral_F64 location = new Quadrilateral_F64();

	/** Matrix for mapping image coordinates to view coordinates. */
	private Matrix imageToView = new Matrix();

	/** Matrix for mapping view coordinates to image coordinates. */
	private Matrix viewToImage = new Matrix();

	/** The current working mode. */
	private int mode = 0;

	/** The first click. */
	private Point2D_I32 click0 = new Point2D_I32();

	/** The second click. */
	private Point2D_I32 click1 = new Point2D_I32();


	/** The width of the video frame. */
	private int width;

	/** The height of the video frame. */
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
	private void applyToPoint(Matrix m, double x, double y, Point2D_F64 out) {
		pts[0] = (float) x;
		pts[1] = (float) y;

		m.mapPoints(pts);

		out.x = pts[0];
		out.y = pts[1];
	}

	private ImageGray bitmap2Image(Bitmap bm) {
		DogArray_I8 sink = new DogArray_I8();
		GrayU8 image = new GrayU8(bm.getWidth(), bm.getHeight());
		ConvertBitmap.bitmapToBoof(bm, image, sink);
		return image;
	}
	/**
	 * Clamps to [0, width-1] by [0, height-1] of the video frame size.
	 */
	private void makeInBounds(Point2D_F64 point) {
		if (point.x < 0) point.x = 0;
		else if (point.x >= width) point.x = width - 1;

		if (point.y < 0) point.y = 0;
		else if (point.y >= height) point.y = height - 1;
	}

	/**
	 * Both axes must differ by at least MINIMUM_MOTION. (10,10) to (60,45) fails because dy is 35.
	 */
	private boolean movedSignificantly(Point2D_F64 p1, Point2D_F64 p2) {
		if (Math.abs(p1.x - p2.x) < MINIMUM_MOTION) return false;
		if (Math.abs(p1.y - p2.y) < MINIMUM_MOTION) return false;
		return true;
	}

	/**
	 * 处理图片数据
	 */
	private boolean processBitmap(Bitmap bm) {
		ImageGray image = bitmap2Image(bm);

		boolean result = false;
		switch (mode) {
			case 3: {
				tracker.initialize(image, location);
				mode++;

				break;
			}
			case 4: {
				result = tracker.process(image, location);
			}
		}
		return result;
	}

	/**
	 * Must run before any processing; width and height are the video frame size used for clamping and
	 * normalising.
	 */
	public void init(int mVideoWidth, int mVideoHeight, int showWidth, int showHeight) {
		this.width = mVideoWidth;
		this.height = mVideoHeight;
		ConfigTrackerTld config = new ConfigTrackerTld(false);
		tracker = FactoryTrackerObjectQuad.tld(config, GrayU8.class);
		// 对显示的视频进行转换矩阵, 初始化 imageToView 矩阵
		TrackHelper.videoToDisplayMatrix(mVideoWidth, mVideoHeight, 0, showWidth, showHeight, 0, false, imageToView);
		if (!imageToView.invert(viewToImage)) throw new RuntimeException("WTF can't invert the matrix?");
	}
	/**
	 * Reads location whether or not processBitmap succeeded.
	 */
	public Rect processBitmapStatic(final Bitmap bit) {
		processBitmap(bit);
		Point2D_F64 lt = location.a;
		Point2D_F64 rb = location.c;
		return new Rect((int) lt.x, (int) lt.y, (int) rb.x, (int) rb.y);
	}

	/**
	 * refresh current
	 */
	public void reSetParam(RectF cut) {
		// cut is in view pixels and is truncated to int.
		click0.setTo((int) cut.left, (int) cut.top);
		click1.setTo((int) cut.right, (int) cut.bottom);
		if (!imageToView.invert(viewToImage)) return;
		applyToPoint(viewToImage, click0.x, click0.y, location.a);
		applyToPoint(viewToImage, click1.x, click1.y, location.c);
		makeInBounds(location.a);
		makeInBounds(location.c);
		if (movedSignificantly(location.a, location.c)) {
			// location.b and location.d take the mixed coordinates of the two mapped points.
			location.b.setTo(location.c.x, location.a.y);
			location.d.setTo(location.a.x, location.c.y);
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
				Point2D_F64 lt = location.a;
				Point2D_F64 rb = location.c;
				Rect oldInputRect = new Rect((int) lt.x, (int) lt.y, (int) rb.x, (int) rb.y);
				// Normalised by video frame size, e.g. left 96 of width 960 becomes 0.1.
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
