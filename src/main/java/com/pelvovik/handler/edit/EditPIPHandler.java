/*
 * Tracks the one picture-in-picture collage the user has selected in a video editor and applies
 * edits to it: tap selection, positioning the drag frame, flip, rotate, reset, morph, copy, split,
 * freeze frame, cutout and delete. dragPIPMedia sets the shared selection (mCollageInfo,
 * mMediaObject, mIndex), and the other edit methods act on it. Most edits record an undo step with
 * onSaveStep before changing anything and persist with onSaveDraft afterwards. Freeze and cutout
 * take snapshots on background threads and return the results through mHandler. setDrag and
 * setListener must run before the edit methods, which use the drag view, lock button and listener
 * without null checks.
 */
package com.pelvovik.handler.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.VideoPIPHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.FastFrameInterpolationHelper;
import com.pelvovik.utils.helper.VideoObHelper;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.FlipType;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionExtObject;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 画中画操作类
 */

public class EditPIPHandler implements VideoPIPHandlerListener {

    private static final String TAG = "EditPIPHandler";
    /**
     * Set by hideDragView. While it is true, onProgress does nothing. dragPIPMedia sets it back to
     * false.
     */
    private boolean mHideDrag = false;
    /**
     * Taken once from videoListener.getParamHandler() in the constructor. Some methods use this
     * field and others call getParamHandler() again.
     */
    private final EditDataHandler mDataHandler;
    private final EditKeyframeHandler mKeyframeHandler;
    /**
     * Media of the selected collage. dragPIPMedia, the flips, setAngle and onPointFChange re-read
     * it from mCollageInfo. onReset, onMorph, onFreeze and the freeze worker use whatever value
     * was last assigned.
     */
    private MediaObject mMediaObject;
    /**
     * The selected collage. It is null before any selection, after a failed lookup in dragPIPMedia
     * and after onDeleteMix.
     */
    private CollageInfo mCollageInfo;
    /**
     * Set to -1 when dragPIPMedia finds no collage or no media. The drag callbacks pass it to
     * getCollageInfo.
     */
    private int mIndex = -1;//用来判断选择的是哪一个画中画
    private final VideoHandlerListener mVideoListener;
    /**
     * showLock casts this to Activity, so the lock popup needs an Activity context.
     */
    private final Context mContext;

    private ImageView mBtnLocking;//上锁按钮

    /**
     * Guide-line view that shows the centre-snap lines; it is supplied by setDrag.
     */
    private DragBorderLineView mDragBorderView;
    /**
     * Frame the user drags, scales and rotates. It is supplied by setDrag and positioned in
     * container pixels.
     */
    private EditDragMediaView mDragView;

    /**
     * mConfiguration controls the frame colour in setDrag. initThread creates the single-thread
     * executor that the freeze snapshot uses.
     */
    public EditPIPHandler(@NonNull Context context, boolean landscapeFullScreen, final VideoHandlerListener videoListener) {
        this.mContext = context;
        this.mVideoListener = videoListener;
        this.mDataHandler = videoListener.getParamHandler();
        this.mKeyframeHandler = new EditKeyframeHandler(videoListener);
        this.mConfiguration = landscapeFullScreen;
        initThread();
    }

    /**
     * 选中画中画的操作
     */
    private boolean clickJudgePIP(float x, float y) {
        // Finds the collage under a tap that is visible at the current playhead and selects it.
        ArrayList<CollageInfo> collageList = mVideoListener.getParamHandler().getCollageList();
        int time = mVideoListener.getCurrentPosition();
        // Normalises the tap to 0..1 of the container so it can be compared with the normalised
        // show rectangle. For example, x = 540 in a 1080-wide container gives 0.5.
        float[] nor = {x / mVideoListener.getContainer().getWidth(), y / mVideoListener.getContainer().getHeight()};
        // Walks the list from the end, so where rectangles overlap the later entry is selected.
        for (int i = collageList.size() - 1; i >= 0; i--) {
            CollageInfo collageInfo = collageList.get(i);
            // Skips collages whose inclusive start..end range does not contain the playhead.
            if (collageInfo.getStart() > time || collageInfo.getEnd() < time)
                continue;

            RectF showRect = collageInfo.getMediaObject().getShowRectF();
            Matrix matrix = new Matrix();
            // Rotating the tap by the negative of the media angle about the rectangle centre
            // undoes the media's rotation. A point inside the rotated media then lands inside the
            // axis-aligned show rectangle.
            matrix.setRotate(-collageInfo.getMediaObject().getAngle(), showRect.centerX(), showRect.centerY());

            float[] nors = new float[2];
            matrix.mapPoints(nors, nor);
            if (showRect.contains(nors[0], nors[1])) {
                // Reports the hit by id. Returning true stops the caller from forwarding the tap
                // to onClickVideo.
                mVideoListener.onSelectData(collageInfo.getId());
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no collage is selected.
     */
    public MediaObject getPipMedia() {
        if (mCollageInfo == null)
            return null;

        return mCollageInfo.getMediaObject();
    }

    /**
     * One core thread and at most one thread; an idle thread is kept for 10 seconds.
     */
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = 1;// 线程池最大容量
    private static final long KEEP_ALIVE_TIME = 10;
    // 管理队列里的线程
    private ThreadPoolExecutor mExecutorPool;

    /**
     * Builds a single-worker executor with an unbounded queue, so snapshot tasks run one at a time
     * in submission order. DiscardPolicy drops tasks only when the executor rejects them, for
     * example after shutdown.
     */
    private void initThread() {
        // 单线程池
        mExecutorPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardPolicy());
        // Lets the only thread end after 10 idle seconds instead of living for the whole editor
        // session.
        mExecutorPool.allowCoreThreadTimeOut(true);
    }

    /**
     * What-codes for results posted from background work: a cutout bitmap and a freeze file path.
     */
    private final int MSG_CUTOUT = 12;
    private final int MSG_FREEZE = 13;

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * this object. Results from the worker threads are therefore handled there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            // Passes the cutout bitmap to the listener and hides the frame and lock button. It
            // does this only when a listener is set.
            if (message.what == MSG_CUTOUT) {
                if (mListener != null) {
                    Bitmap bm = (Bitmap) message.obj;
                    mListener.onCutout(bm);
                    mDragView.setVisibility(View.GONE);
                    mBtnLocking.setVisibility(View.GONE);
                }
            } else if (message.what == MSG_FREEZE) {
                // The path is null when the snapshot failed; that case shows an error toast
                // instead.
                String path = (String) message.obj;
                if (!TextUtils.isEmpty(path)) {
                    // If the playhead is within 100 ms of the collage start, the whole collage is
                    // moved 3 s later to make room for the 3-second frozen image. For example,
                    // 2000..5000 ms becomes 5 s..8 s on the timeline.
                    if (mVideoListener.getCurrentPosition() - mCollageInfo.getStart() < 100) {
                        //贴头
                        mCollageInfo.updateLineTime(Utils.ms2s(mCollageInfo.getStart()) + 3f, Utils.ms2s(mCollageInfo.getEnd()) + 3f);

                    } else if (mCollageInfo.getEnd() - mVideoListener.getCurrentPosition() > 100) {
                        //拆分
                        CollageInfo newCollage = mCollageInfo.copy();
                        // The split-off part needs its own id so that it is stored as a separate
                        // collage.
                        newCollage.setId(Utils.getId());
                        // For example, with a collage at 2000..8000 ms and the playhead at 5000,
                        // the copy is trimmed to 5 s..8 s and placed at 8 s..11 s. The original is
                        // trimmed to 2 s..5 s.
                        newCollage.updateTrimTime(Utils.ms2s(mVideoListener.getCurrentPosition()), Utils.ms2s(newCollage.getEnd()));
                        newCollage.updateLineTime(Utils.ms2s(mVideoListener.getCurrentPosition()) + 3f, Utils.ms2s(newCollage.getEnd()) + 3f);

                        mCollageInfo.updateTrimTime(Utils.ms2s(mCollageInfo.getStart()), Utils.ms2s(mVideoListener.getCurrentPosition()));

                        ArrayList<CollageInfo> list = new ArrayList<>();
                        list.add(mCollageInfo);
                        list.add(newCollage);
                        // Both parts are written in one update, and then the copy is registered
                        // with the parameter handler.
                        DataManager.updateCollage(mVideoListener.getEditorVideo(), list);
                        mVideoListener.getParamHandler().copyCollage(newCollage);
                    }

                    // Wraps the saved snapshot as an image media that lasts 3 s, starting at the
                    // playhead.
                    Scene scene = VirtualVideo.createScene();
                    MediaObject media = null;
                    try {
                        media = new MediaObject(path);
                        media.setIntrinsicDuration(3f);
                        media.setClearImageDefaultAnimation(true);
                        media.setTimelineRange(Utils.ms2s(mVideoListener.getCurrentPosition()), Utils.ms2s(mVideoListener.getCurrentPosition()) + 3f);
                        // Takes the geometry and mask from the selected media, so the frozen frame
                        // appears where the source was shown.
                        media.setShowAngle(mMediaObject.getShowAngle());//默认关联视频角度
                        media.setShowRectF(mMediaObject.getShowRectF());//默认关联视频裁剪
                        MaskObject maskObject = mMediaObject.getMaskObject();
                        if (maskObject != null) {
                            media.setMaskObject(maskObject.copy());//复制字幕信息
                        }
                    } catch (InvalidArgumentException e) {
                        // If the file cannot be opened, media stays null and no collage is
                        // inserted. The listener is still refreshed.
                        e.printStackTrace();
                    }

                    // Adds the image as a new collage with addCollage(..., false). It stores it
                    // together with the returned IPip and selects it.
                    if (media != null) {
                        scene.addMedia(media);
                        CollageInfo newCollage = new CollageInfo(media, null, null);
                        IPip pip = mVideoListener.getParamHandler().addCollage(newCollage, false);
                        DataManager.upInsertCollage(mVideoListener.getEditorVideo(), newCollage, pip);
                        mVideoListener.onSelectData(newCollage.getId());
                    }
                    mListener.onFresh();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.error_freeze_failure), Toast.LENGTH_SHORT).show();
                }
                // Closes the loading dialog that onFreeze opened, whether the freeze succeeded or
                // failed.
                SysAlertDialog.cancelLoadingDialog();
            }
            return false;
        }
    });
    /**
     * The landscape full-screen flag from the constructor. When it is false, setDrag draws the
     * frame in white.
     */
    private final boolean mConfiguration;

    @Override
    public void addKeyframe(boolean autoKey) {
        if (mCollageInfo == null)
            return;

        if (!autoKey) {
            mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_keyframe), 5);
        }

        mKeyframeHandler.addKeyframePIP(mCollageInfo, autoKey);
        onProgress(mVideoListener.getCurrentPosition());
        mListener.onFreshView();

        mVideoListener.getParamHandler().onSaveDraft(5);
    }

    /**
     * 选中画中画并设置拖动框
     */
    @Override
    public void dragPIPMedia(int index) {
        // Clears the hidden state and hides and resets the frame before the lookup. If the index
        // does not resolve, nothing is left on screen.
        mHideDrag = false;
        mDragView.setVisibility(View.GONE);
        mBtnLocking.setVisibility(View.GONE);
        mDragView.reset();

        mCollageInfo = mDataHandler.getCollageInfo(index);
        // mIndex stays -1 unless both the collage and its media exist.
        mIndex = -1;
        if (mCollageInfo == null) return;

        mMediaObject = mCollageInfo.getMediaObject();
        if (mMediaObject == null)
            return;

        mIndex = index;

        View container = mVideoListener.getContainer();
        mDragView.setVisibility(View.VISIBLE);
        mBtnLocking.setVisibility(View.VISIBLE);
        // Offsets the frame so the container is centred inside the larger drag view. For example,
        // a drag view 1200 px wide over a 1080 px container gives offX 60.
        float offX = (mDragView.getWidth() - container.getWidth()) / 2f;
        float offY = (mDragView.getHeight() - container.getHeight()) / 2f;
        mDragView.setTranX(offX, offY);
        // Rectangle mode maps the normalised show rectangle to pixels. Otherwise the four stored
        // corners are mapped in lt, rt, rb, lb order. Both modes pass the negated media angle to
        // the frame.
        if (mMediaObject.isShowByRectF()) {
            RectF showRectF = mMediaObject.getShowRectF();
            // An empty show rectangle is replaced with the full frame and written back to the
            // media before it is drawn.
            if (showRectF.isEmpty()) {
                showRectF = new RectF(0f, 0f, 1f, 1f);
                mMediaObject.setShowRectF(showRectF);
                mMediaObject.refresh();
            }

            // For example, a show rectangle of (0.25, 0.25, 0.75, 0.75) in a 1080x1920 container
            // becomes (270, 480, 810, 1440).
            RectF rectF = new RectF(showRectF.left * container.getWidth(), showRectF.top * container.getHeight(),
                    showRectF.right * container.getWidth(), showRectF.bottom * container.getHeight());
            mDragView.setData(rectF, -mMediaObject.getShowAngle());
            mDragView.setMorphEnabled(false);
        } else {
            ArrayList<PointF> pointFs = new ArrayList<>();
            pointFs.add(new PointF(mMediaObject.getLt().x * container.getWidth(), mMediaObject.getLt().y * container.getHeight()));
            pointFs.add(new PointF(mMediaObject.getRt().x * container.getWidth(), mMediaObject.getRt().y * container.getHeight()));
            pointFs.add(new PointF(mMediaObject.getRb().x * container.getWidth(), mMediaObject.getRb().y * container.getHeight()));
            pointFs.add(new PointF(mMediaObject.getLb().x * container.getWidth(), mMediaObject.getLb().y * container.getHeight()));
            mDragView.setData(pointFs, -mMediaObject.getShowAngle());
            mDragView.setMorphEnabled(false);
        }
        // Shows or hides the frame depending on whether the playhead lies inside the collage.
        onProgress(mVideoListener.getCurrentPosition());
    }

    /**
     * Tolerance, in degrees, for treating an angle as sideways.
     */
    private final static float ANGLE_OFF = 45;

    /**
     * Returns true when the angle mod 360 is within 45° of 90 or 270, boundaries included. For
     * example, 100 gives 10 off 90, so true; 180 is 90 off both, so false. A negative angle keeps
     * its sign under %, so -90 gives false.
     */
    private boolean isLand(MediaObject mediaObject) {
        int angle = mediaObject.getShowAngle() % 360;
        if (Math.abs(angle - 90) > ANGLE_OFF) {
            if (Math.abs(angle - 270) > ANGLE_OFF) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    @Override
    public void onFlipHorizontal() {
        mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_mirror_h), 5);
        seek();
        mMediaObject = mCollageInfo.getMediaObject();
        FlipType flipType = mMediaObject.getFlipType();
        // Sideways media: HORIZONTAL or VERTICAL becomes NONE; NONE or VERTICAL_HORIZONTAL becomes
        // HORIZONTAL.
        if (isLand(mMediaObject)) {
            //横屏镜像
            if (FlipType.FLIP_TYPE_HORIZONTAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else if (FlipType.FLIP_TYPE_VERTICAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            }
        } else {
            //竖屏镜像
            if (FlipType.FLIP_TYPE_VERTICAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
            } else if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
            } else {
                if (FlipType.FLIP_TYPE_HORIZONTAL == flipType) {
                    mMediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
                } else {
                    mMediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
                }
            }
        }

        // The media is refreshed before the editor so the editor redraws with the new flip, and
        // then the draft is saved.
        mMediaObject.refresh();
        mVideoListener.getEditor().refresh();
        mVideoListener.getParamHandler().onSaveDraft(5);
    }

    @Override
    public void onFlipVertical() {
        mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_mirror_v), 5);
        seek();
        mMediaObject = mCollageInfo.getMediaObject();
        FlipType flipType = mMediaObject.getFlipType();
        // Sideways media: VERTICAL or HORIZONTAL becomes NONE; anything else becomes VERTICAL.
        if (isLand(mMediaObject)) {
            //横屏镜像
            if (FlipType.FLIP_TYPE_VERTICAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else if (FlipType.FLIP_TYPE_HORIZONTAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
            }
        } else {
            //竖屏镜像
            if (FlipType.FLIP_TYPE_HORIZONTAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
            } else if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == flipType) {
                mMediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            } else {
                if (FlipType.FLIP_TYPE_VERTICAL == flipType) {
                    mMediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
                } else {
                    mMediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
                }
            }
        }
        mMediaObject.refresh();
        mVideoListener.getEditor().refresh();
        mVideoListener.getParamHandler().onSaveDraft(5);
    }

    @Override
    public boolean onFreeze() {
        if (mCollageInfo == null)
            return false;

        mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_freeze), 5);
        SysAlertDialog.showLoadingDialog(mContext, mContext.getString(R.string.isloading));

        Scene scene = VirtualVideo.createScene();
        MediaObject mediaObject = null;
        try {
            // Opens a fresh media from the same source path, so the snapshot scene does not share
            // state with the edited media.
            mediaObject = new MediaObject(mCollageInfo.getMediaObject().getMediaPath());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        if (mediaObject == null) {
            SysAlertDialog.cancelLoadingDialog();
            return false;
        }

        // The speed is copied because the frame time is measured against the source at this speed.
        mediaObject.setSpeed(mCollageInfo.getMediaObject().getSpeed());
        scene.addMedia(mediaObject);
        // Offset into the collage in seconds. For example, a playhead at 7500 ms with timelineFrom
        // 5 s gives 2.5 s.
        float time = Utils.ms2s(mVideoListener.getCurrentPosition()) - mMediaObject.getTimelineFrom();
        createThumb(time, scene);
        return true;
    }

    /**
     * Renders one frame on the executor thread, saves it as a JPEG and posts the path, or null, as
     * MSG_FREEZE.
     */
    private void createThumb(final float time, final Scene scene) {
        mExecutorPool.execute(() -> {
            String path = null;
            // The export's minimum side becomes the shorter bitmap side, with the other side
            // following the media aspect. For example, with 720: 1920x1080 gives 1280x720, and
            // 1080x1920 gives 720x1280.
            int min = SdkEntry.getSdkService().getExportConfig().getVideoMinSide();
            float ratio = mMediaObject.getWidth() * 1.0f / mMediaObject.getHeight();
            if (ratio > 1) {
                min = (int) (min * ratio);
            }

            Bitmap bitmap = Bitmap.createBitmap(min, (int) (min / ratio), Bitmap.Config.ARGB_8888);
            VirtualVideo virtualVideo = new VirtualVideo();
            virtualVideo.addScene(scene);
            // The time is clamped to 0..scene duration so a playhead just outside the media still
            // yields a frame.
            if (virtualVideo.getSnapshot(mContext, Math.min(Math.max(0, time), scene.getDuration()), bitmap, true)) {
                Bitmap temp = null;
                Matrix matrix = new Matrix();
                matrix.postTranslate(bitmap.getWidth(), 0);
                try {
                    temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                path = PathUtils.getTempFileNameForSdcard("freeze", "jpg");
                if (temp != null) {
                    BitmapUtils.saveBitmapToFile(temp, path);
                } else {
                    BitmapUtils.saveBitmapToFile(bitmap, path);
                }
            }

            // The renderer and bitmap are released in both the success and failure cases. path is
            // null unless the snapshot succeeded.
            virtualVideo.release();
            bitmap.recycle();
            Message message = Message.obtain();
            message.what = MSG_FREEZE;
            message.obj = path;
            mHandler.sendMessage(message);
        });
    }

    /**
     * A 40 ms haptic tick. It uses VibrationEffect on API 26 and later and the older call below
     * that, and does nothing if there is no vibrator service.
     */
    private void vibration() {
        Vibrator vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vib == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vib.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vib.vibrate(40);
        }
    }

    /**
     * 复制画中画动图
     */
    @Override
    public boolean onCopy() {
        if (mCollageInfo == null)
            return false;

        mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_copy), 5);
        CollageInfo collageInfo = mCollageInfo.copy();
        collageInfo.setId(Utils.getId());
        float ms2s = Utils.ms2s(mVideoListener.getCurrentPosition());
        float end_s = mCollageInfo.getMediaObject().getDuration() + ms2s;
        if (end_s > Utils.ms2s(mVideoListener.getDuration())) end_s = Utils.ms2s(mVideoListener.getDuration());
        collageInfo.updateLineTime(ms2s, end_s);
        DataManager.upInsertCollage(mVideoListener.getEditorVideo(), collageInfo);
        // Stores the copy, registers it with addCollage(..., true), then selects it.
        mVideoListener.getParamHandler().addCollage(collageInfo, true);
        mVideoListener.onSelectData(collageInfo.getId());
        return true;
    }

    /**
     * 动图抠像
     */
    @Override
    public void onCutout(final MediaObject mediaObject) {
        if (mediaObject == null)
            return;

        if (mVideoListener.getCurrentPosition() - mCollageInfo.getStart() < 0 ||
                mCollageInfo.getEnd() - mVideoListener.getCurrentPosition() < 0)
            return;

        ThreadPoolUtils.executeEx(() -> {
            VirtualVideo virtualVideo = new VirtualVideo();
            Scene scene = VirtualVideo.createScene();
            // The copy fills its own timeline from 0 and has no show rectangle, so the snapshot
            // contains only this media.
            MediaObject copy = mediaObject.copy();
            copy.setTimelineRange(0, copy.getDuration());
            copy.setShowRectF(null);
            scene.addMedia(copy);
            virtualVideo.addScene(scene);

            RectF rectF = mediaObject.getShowRectF();
            // The bitmap size is the media's on-screen pixel size. For example, a rectangle width
            // of 0.5 in a 1080 px container gives 540 px.
            Bitmap bitmap = Bitmap.createBitmap((int) (rectF.width() * mVideoListener.getContainer().getWidth()), (int) (rectF.height() * mVideoListener.getContainer().getHeight()), Bitmap.Config.ARGB_8888);
            // Offset of the playhead into the media, in seconds, with a floor of 0.
            float time = Math.max(0, Utils.ms2s(mVideoListener.getCurrentPosition()) - mediaObject.getTimelineFrom());
            boolean snapshot = virtualVideo.getSnapshot(mContext, time, bitmap);
            // Reads the field once. If release has already cleared it, the renderer is released
            // and nothing is posted.
            Handler handler = mHandler;
            if (handler == null) {
                virtualVideo.release();
                return;
            }
            if (snapshot) {
                // The bitmap goes to the main thread 200 ms later as MSG_CUTOUT. If the snapshot
                // failed, no message is sent, but the undo step below is still recorded.
                Message message = handler.obtainMessage(MSG_CUTOUT, bitmap);
                handler.sendMessageDelayed(message, 200);
            }
            // Posted without a delay, so the undo step runs before the delayed cutout message.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.cutout), 5);
                }
            });
            virtualVideo.release();
        });
    }

    /**
     * 删除画中画动图
     */
    @Override
    public boolean onDeleteMix() {

        boolean success = false;
        mDragView.setVisibility(View.GONE);
        mBtnLocking.setVisibility(View.GONE);
        mDragView.reset();

        if (mCollageInfo != null) {
            // Removes the collage from both stores and clears the selection, so later edits see no
            // collage.
            DataManager.removeCollage(mVideoListener.getEditorVideo(), mCollageInfo);
            mDataHandler.deleteCollage(mCollageInfo, true);
            mVideoListener.getEditor().refresh();
            mCollageInfo = null;
            success = true;
        }
        if (mListener != null) {
            mListener.onFresh();
        }
        return success;
    }

    @Override
    public void onProgress(int time) {
        if (mHideDrag) return;

        if (mCollageInfo == null || mDragView == null) return;
        if (time >= mCollageInfo.getStart() && time <= mCollageInfo.getEnd()) {
            mDragView.setVisibility(View.VISIBLE);
            mBtnLocking.setVisibility(View.VISIBLE);
            mListener.onKeyframe(true);
            mKeyframeHandler.setPIPProgress(time, mCollageInfo, mDragView);
        } else {
            mDragView.setVisibility(View.GONE);
            mBtnLocking.setVisibility(View.GONE);
            mListener.onKeyframe(false);
        }
    }

    /**
     * 重置效果
     */
    @Override
    public void onReset() {
        if (mCollageInfo == null)
            return;

        mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.reset), 5);
        if (mCollageInfo.isImportMorph()) {
            mCollageInfo.setImportMorph(false);
            mCollageInfo.getMediaObject().setAnimationList(null);
        }
        View container = mVideoListener.getContainer();
        float containerRatio = 1.0f * container.getWidth() / container.getHeight();
        float mediaRatio = 1.0f * mMediaObject.getWidth() / mMediaObject.getHeight();
        RectF rectF;
        // The limiting dimension gets 60% of the container. Example: a 1080x1920 container
        // (0.5625) and 1920x1080 media (1.778) give ratio 0.19 and the rectangle (0.2, 0.405, 0.8,
        // 0.595), which is 648x365 px.
        if (containerRatio > mediaRatio) {
            final float ratio = 0.6f * mediaRatio / containerRatio;
            rectF = new RectF((1f - ratio) / 2f, 0.2f, (1f + ratio) / 2f, 0.8f);
        } else {
            final float ratio = 0.6f / mediaRatio * containerRatio;
            rectF = new RectF(0.2f, (1f - ratio) / 2f, 0.8f, (1f + ratio) / 2f);
        }

        mMediaObject.setClipRectF(null);

        mMediaObject.setAnimationList(null);//清除变形
        mMediaObject.setShowPointFs(null, null, null, null);
        mMediaObject.setShowRectF(rectF);
        mMediaObject.setShowAngle(0);
        mMediaObject.refresh();
        onProgress(mVideoListener.getCurrentPosition());
        mVideoListener.getParamHandler().onSaveDraft(5);
    }

    /**
     * Without an imported morph, turns on corner editing and seeds the corners from the show
     * rectangle when none exist. With an imported morph, turns editing off and drops the animation
     * and corners.
     */
    public void onMorph() {
        if (mMediaObject == null || mCollageInfo == null)
            return;

        mDataHandler.onSaveStep(mContext.getString(R.string.edit_menu_morph), 5);
        if (mCollageInfo.isImportMorph()) {
            mDragView.setMorphEnabled(false);
            mMediaObject.setAnimationList(null);
            mMediaObject.setShowPointFs(null, null, null, null);
            // Re-applies the current rectangle after the corner points are cleared.
            mMediaObject.setShowRectF(mMediaObject.getShowRectF());
        } else {
            mDragView.setMorphEnabled(true);
            if (mMediaObject.getLb() == null) {
                RectF showRectF = mMediaObject.getShowRectF();
                if (showRectF.isEmpty()) {
                    // An empty rectangle is treated as the full frame before the corners are taken
                    // from it.
                    showRectF.set(0f, 0f, 1f, 1f);
                }
                // setShowPointFs takes corners in lt, rt, lb, rb order.
                mMediaObject.setShowPointFs(new PointF(showRectF.left, showRectF.top), new PointF(showRectF.right, showRectF.top),
                        new PointF(showRectF.left, showRectF.bottom), new PointF(showRectF.right, showRectF.bottom));
            } else {
                mMediaObject.setShowPointFs(mMediaObject.getLt(), mMediaObject.getRt(), mMediaObject.getLb(), mMediaObject.getRb());
            }
        }

        // The imported-morph flag is cleared in both branches.
        mCollageInfo.setImportMorph(false);
        mMediaObject.refresh();
        mListener.onFreshView();
        onProgress(mVideoListener.getCurrentPosition());
    }

    /**
     * 准备剪切画中画
     */
    @Override
    public boolean onSplit() {
        if (mCollageInfo == null)
            return false;
        if (mVideoListener.getCurrentPosition() - mCollageInfo.getStart() < 100) {
            return false;
        }
        if (mCollageInfo.getEnd() - mVideoListener.getCurrentPosition() < 100) {
            return false;
        }

        mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_split), 5);

        final MediaObject mediaObject = mCollageInfo.getMediaObject();
        ///////////////////////////////恢复真实时长//////////////////////////////////////////////////
        if (VideoObHelper.initVideoOb(mediaObject).getSrcMedia() != null) {
            MediaObject srcMediaObject = FastFrameInterpolationHelper.restore(mContext, mediaObject);
            if (srcMediaObject != null) {
                DataManager.removeCollage(mVideoListener.getEditorVideo(), mCollageInfo, false);
                mCollageInfo.setMedia(srcMediaObject, mCollageInfo.getThumbPath());
                DataManager.upInsertCollage(mVideoListener.getEditorVideo(), mCollageInfo);
                Utils.autoToastNormal(mContext, R.string.vemultitrack_cancel_fast_frame_interpolation_toast);
            }
        }
        ///////////////////////////////恢复真实时长//////////////////////////////////////////////////
        Log.e(TAG, "onSplit: xxxxxxxxx:" + mVideoListener.getCurrentPosition() + " :" + mCollageInfo);

        // Example: with a collage at 2..8 s and the playhead at 5 s, the original keeps 2..5 s and
        // the copy takes 5..8 s.
        float time = Utils.ms2s(mVideoListener.getCurrentPosition());
        CollageInfo collage2 = mCollageInfo.copy();
        Log.e(TAG, "onSplit: new " + collage2.getMediaObject());
        collage2.setId(Utils.getId());//截取的画中画要有新的id
        Log.e(TAG, "onSplit: " + time + "<>" + collage2.getEnd() + " " + mCollageInfo.getStart() + "<>" + time);
        mCollageInfo.updateTrimTime(Utils.ms2s(mCollageInfo.getStart()), time);
        collage2.getMediaObject().setTimelineRange(time, Utils.ms2s(collage2.getEnd()));

        // For a video, the second half's trim starts where the first half's new trim ends, so it
        // continues the source. Other media get an intrinsic duration equal to their timeline
        // length.
        if (collage2.getMediaObject().getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            float trimStart = mCollageInfo.getMediaObject().getTrimEnd();
            collage2.getMediaObject().setTimeRange(trimStart, collage2.getMediaObject().getTrimEnd());
        } else {
            collage2.getMediaObject().setIntrinsicDuration(collage2.getMediaObject().getTimelineTo() - collage2.getMediaObject().getTimelineFrom());
        }

        collage2.updateTrimTime(time, Utils.ms2s(collage2.getEnd()));
        //数据更新
        ArrayList<CollageInfo> list = new ArrayList<>();
        list.add(mCollageInfo);
        list.add(collage2);
        // Both halves are written together, and then the new half is registered.
        DataManager.updateCollage(mVideoListener.getEditorVideo(), list);
        mVideoListener.getParamHandler().addCollage(collage2, false);
        return true;
    }

    @Override
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mDragView != null)
            mDragView.recycler();

    }

    /**
     * Moves the playhead 50 ms inside the collage when it is outside. For example, a start of 3000
     * gives a seek to 3050. No seek happens when the playhead is already inside.
     */
    public void seek() {
        if (mCollageInfo == null) return;
        if (mVideoListener.getCurrentPosition() < mCollageInfo.getStart()) {
            mVideoListener.onSeekTo(mCollageInfo.getStart() + 50, true);
        } else if (mVideoListener.getCurrentPosition() > mCollageInfo.getEnd()) {
            mVideoListener.onSeekTo(mCollageInfo.getEnd() - 50, true);
        }
    }

    /**
     * 关键帧添加角度变换
     */
    @Override
    public void setAngle() {
        seek();
        mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_rotate), 5);
        mMediaObject = mCollageInfo.getMediaObject();
        mMediaObject.setShowAngle(mMediaObject.getShowAngle() + 90);
        mKeyframeHandler.addKeyframePIP(mCollageInfo, true);
        mDragView.setAngle(-mMediaObject.getShowAngle());
        mMediaObject.refresh();
        mVideoListener.getEditor().refresh();
        mVideoListener.getParamHandler().onSaveDraft(5);
    }

    @Override
    public void hideDragView() {
        mDragView.setVisibility(View.GONE);
        mDragBorderView.setVisibility(View.GONE);
        mBtnLocking.setVisibility(View.GONE);
        mHideDrag = true;
    }

    /**
     * 设置拖动view
     */
    @Override
    public void setDrag(EditDragMediaView view, DragBorderLineView borderView, ImageView btnLocking) {
        this.mDragView = view;
        if (!mConfiguration)
            this.mDragView.setFrameColor(Color.WHITE);
        this.mDragBorderView = borderView;
        this.mBtnLocking = btnLocking;
        this.mDragView.setDrawButton(true);
        this.mDragView.setListener(new EditDragMediaView.OnDragListener() {
            // Distance, 5 dp, within which the frame centre counts as centred.
            private final int OFF_PIXEL = CoreUtils.dpToPixel(5);
            // Normalised rectangle from the latest onRectChange, reused by setData.
            final RectF mShowRectF = new RectF();
            // Whether each guide line was shown on the previous event, so a vibration fires only
            // when a guide line first appears.
            boolean mDrawHor = false, mDrawVer = false;
            // Times of the last unsnapped event on each axis; they drive how long snapping holds.
            long mHorTime = 0, mVerTime = 0;

            // Writes the negated angle, truncated to int, and mShowRectF to the media, then
            // records an automatic keyframe. If a caption mask was captured in onDown, it gets the
            // same move and scale as the collage.
            private void setData(float angle) {
                mDataHandler.getCollageInfo(mIndex);
                if (mCollageInfo == null)
                    return;

                mCollageInfo.getMediaObject().setShowAngle((int) -angle);
                mCollageInfo.getMediaObject().setShowRectF(mShowRectF);
                mKeyframeHandler.addKeyframePIP(mCollageInfo, true);
                MaskObject maskObject = mCollageInfo.getMediaObject().getMaskObject();
                if (maskObject != null) {
                    CaptionExtObject captionExtObject = maskObject.getCaption();
                    if (captionExtObject != null
                            && !mTempCollageRectF.isEmpty() && !mTempMaskRectF.isEmpty()) {
                        // Built from the onDown snapshot, not step by step. For example, a start
                        // centre of (0.5, 0.5) with width 0.4 and a new centre of (0.6, 0.5) with
                        // width 0.8 moves the caption 0.1 right and doubles it about the new
                        // centre.
                        mMatrix.reset();
                        mMatrix.postTranslate(mShowRectF.centerX() - mTempCollageRectF.centerX(),
                                mShowRectF.centerY() - mTempCollageRectF.centerY());
                        mMatrix.postScale(mShowRectF.width() / mTempCollageRectF.width(),
                                mShowRectF.height() / mTempCollageRectF.height(),
                                mShowRectF.centerX(), mShowRectF.centerY());

                        mMatrix.mapRect(mMaskRectF, mTempMaskRectF);
                        maskObject.refreshTextShow(mMaskRectF);
                    }
                }
                mCollageInfo.getMediaObject().refresh();
                onProgress(mVideoListener.getCurrentPosition());

                mListener.onFreshView();
            }

            @Override
            public float getHeight() {
                return mVideoListener.getContainer().getHeight();
            }

            @Override
            public float getWidth() {
                return mVideoListener.getContainer().getWidth();
            }

            @Override
            public void onClick(float x, float y) {
                // A click at (-1, -1) is ignored.
                if ((x == y) && (x == -1)) {

                } else {
                    // A tap that lands on no collage is passed on to the video.
                    boolean clicked = clickJudgePIP(x, y);
                    if (!clicked) {
                        mVideoListener.onClickVideo(x, y);
                    }
                }
            }

            @Override
            public void onDelete() {
                onDeleteMix();
            }

            @Override
            public void onDown() {
                mVideoListener.onVideoPause();
                mDrawHor = false;
                mDrawVer = false;
                mTempCollageRectF.set(0f, 0f, 0f, 0f);
                mTempMaskRectF.set(0f, 0f, 0f, 0f);
                if (mCollageInfo != null &&
                        mCollageInfo.getMediaObject().getMaskObject() != null) {
                    mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.prompt_adjust), 5);
                    CaptionExtObject captionExtObject = mCollageInfo.getMediaObject().getMaskObject().getCaption();
                    if (captionExtObject != null) {
                        mTempMaskRectF.set(captionExtObject.getShowRectF());
                        mTempCollageRectF.set(mCollageInfo.getMediaObject().getShowRectF());
                    }
                }
            }

            private final RectF mTempCollageRectF = new RectF();
            private final RectF mTempMaskRectF = new RectF();
            private final Matrix mMatrix = new Matrix();
            private final RectF mMaskRectF = new RectF();

            @Override
            public boolean onPointFChange(ArrayList<PointF> pointFs, float angle) {
                mDataHandler.getCollageInfo(mIndex);
                if (mCollageInfo == null)
                    return false;

                mMediaObject = mCollageInfo.getMediaObject();

                PointF lt = pointFs.get(0);
                PointF rt = pointFs.get(1);
                PointF rb = pointFs.get(2);
                PointF lb = pointFs.get(3);
                View container = mVideoListener.getContainer();
                int width = container.getWidth();
                int height = container.getHeight();
                mMediaObject.setShowPointFs(new PointF(lt.x / width, lt.y / height), new PointF(rt.x / width, rt.y / height),
                        new PointF(lb.x / width, lb.y / height), new PointF(rb.x / width, rb.y / height));

                mMediaObject.setShowAngle((int) -angle);
                mKeyframeHandler.addKeyframePIP(mCollageInfo, true);
                mCollageInfo.getMediaObject().refresh();
                onProgress(mVideoListener.getCurrentPosition());

                mListener.onFreshView();

                return true;
            }

            @Override
            public boolean onRectChange(RectF rectF, float angle) {
                mShowRectF.set(rectF.left / mVideoListener.getContainer().getWidth(), rectF.top / mVideoListener.getContainer().getHeight(),
                        rectF.right / mVideoListener.getContainer().getWidth(), rectF.bottom / mVideoListener.getContainer().getHeight());

                // 只有没有吸附居中时才返回true
                boolean success = true;
                PointF pointF = mDragView.getCenter();
                // Within tolerance, snapping holds until 1000 ms have passed since the last
                // unsnapped event. Then one event goes through unsnapped and restarts that clock.
                boolean h = Math.abs(pointF.x - (mDragView.getWidth() / 2)) < OFF_PIXEL;
                if ((h) && (System.currentTimeMillis() - mHorTime < 1000)) {
                    // Centres horizontally while keeping the width. For example, a width of 0.4
                    // gives left 0.3 and right 0.7.
                    mShowRectF.set((1 - mShowRectF.width()) / 2f, mShowRectF.top, (1f + mShowRectF.width()) / 2f, mShowRectF.bottom);
                    mDragView.setMoveShowRect(mShowRectF.left * mVideoListener.getContainer().getWidth(), mShowRectF.top * mVideoListener.getContainer().getHeight(),
                            mShowRectF.right * mVideoListener.getContainer().getWidth(), mShowRectF.bottom * mVideoListener.getContainer().getHeight());
                    success = false;
                } else {
                    mHorTime = System.currentTimeMillis();
                }
                // The guide line follows the tolerance test even while snapping has let go.
                mDragBorderView.drawHorLine(h);

                boolean v = Math.abs(pointF.y - (mDragView.getHeight() / 2)) < OFF_PIXEL;
                if ((v) && (System.currentTimeMillis() - mVerTime < 1000)) {
                    mShowRectF.set(mShowRectF.left, (1 - mShowRectF.height()) / 2f, mShowRectF.right, (1f + mShowRectF.height()) / 2f);
                    mDragView.setMoveShowRect(mShowRectF.left * mVideoListener.getContainer().getWidth(), mShowRectF.top * mVideoListener.getContainer().getHeight(),
                            mShowRectF.right * mVideoListener.getContainer().getWidth(), mShowRectF.bottom * mVideoListener.getContainer().getHeight());
                    success = false;
                } else {
                    mVerTime = System.currentTimeMillis();
                }
                mDragBorderView.drawVerLine(v);

                // && binds tighter than ||, so the vibration fires when either axis newly enters
                // tolerance.
                if ((h) && !mDrawHor || (v) && !mDrawVer) {
                    vibration();
                }
                mDrawHor = h;
                mDrawVer = v;

                // setData runs even after a snap, so the snapped rectangle is the one stored.
                setData(angle);

                return success;
            }

            @Override
            public void onTouchUp() {
                if (mCollageInfo != null) {
                    mVideoListener.getParamHandler().onSaveDraft(5);//动画效果修改完成后，更新数据到草稿中

                    addKeyframe(true);
                }
                mDragBorderView.drawHorLine(false);
                mDragBorderView.drawVerLine(false);
            }
        });

        btnLocking.setOnClickListener(view1 -> showLock());
    }

    /**
     * 上锁
     */
    private void showLock() {
        PopupWindow mPopupWindow = new PopupWindow();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_lock, null);
        CheckBox cbSize = (CheckBox) contentView.findViewById(R.id.cb_size);
        CheckBox cbAngle = (CheckBox) contentView.findViewById(R.id.cb_angle);
        cbSize.setChecked(mDragView.isLockSize());
        cbAngle.setChecked(mDragView.isLockAngle());
        cbSize.setOnCheckedChangeListener((buttonView, isChecked) -> mDragView.setLockSize(isChecked));

        cbAngle.setOnCheckedChangeListener((buttonView, isChecked) -> mDragView.setLockAngle(isChecked));
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setWidth(CoreUtils.dip2px(mContext, 140));
        mPopupWindow.setHeight(CoreUtils.dip2px(mContext, 200));
        mPopupWindow.setAnimationStyle(R.style.vemultitrack_popup);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.6f;
        window.setAttributes(params);
        mPopupWindow.setOnDismissListener(() -> {
            Window window1 = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params1 = window1.getAttributes();
            params1.alpha = 1f;
            window1.setAttributes(params1);
        });
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        // The negative offsets place the popup to the left of and above the lock button.
        mPopupWindow.showAsDropDown(mBtnLocking, -CoreUtils.dip2px(mContext, 90), -CoreUtils.dip2px(mContext, 225));
    }

    /**
     * Both lock getters read the state straight from the drag view.
     */
    public boolean isLockSize() {
        return mDragView.isLockSize();
    }

    public boolean isLockAngle() {
        return mDragView.isLockAngle();
    }

    public EditDragMediaView getDragView() {
        return mDragView;
    }

    /**
     * Callbacks from this handler to its owner: keyframe availability while the playhead is in the
     * collage, view refresh after geometry changes, full refresh after freeze or delete, and the
     * cutout bitmap.
     */
    public interface OnPIPHandlerListener {
        void onKeyframe(boolean hasKeyframe);

        void onFreshView();

        void onFresh();

        void onCutout(Bitmap bm);
    }

    /**
     * Set through setListener. Several methods call it without a null check, so it must be set
     * before editing.
     */
    private OnPIPHandlerListener mListener;

    public void setListener(OnPIPHandlerListener listener) {
        this.mListener = listener;
    }

}
