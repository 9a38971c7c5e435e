/*
 * Lets the user add and adjust one image or video overlay on the editor's preview, kept as the
 * param handler's watermark. The user picks media, crops it in a separate activity, and then
 * positions, scales, rotates and fades it with a DragView and three sliders. Media comes back
 * through request codes 600 (picker) and 614 (crop screen). onMixItemAdd prepares it on a pool
 * thread and hands it back through mHandler to initDrag, which builds the DragView in the host's
 * container. Every slider release, drag end, alignment or nudge goes through updateMixRect or
 * saveParam, which copy the DragView's state into mCurrentCollageInfo. init takes any existing
 * overlay out of the editor video, and onBack inserts the saved one again.
 */
package com.pelvovik.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.activity.CropRotateMirrorActivity;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SubInfo;
import com.pelvovik.ui.DragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.ArrayList;

/**
 * Depends on the host activity implementing VideoHandlerListener, which onAttach casts; mListener
 * is used by most methods, and only init checks it for null.
 */
public class WatermarkAddFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private FrameLayout mContainer;

    private LinearLayout mLlAlpha;
    private ExtSeekBar2 mSbSize;
    private ExtSeekBar2 mSbAngle;
    private ExtSeekBar2 mSbAlpha;
    private ViewGroup mLlPosition;

    private DragView mDragView;
    /**
     * Overlay scale as the DragView takes it; 0.2 is also the value updateMixRect resets to when
     * there is no overlay info.
     */
    private float mSize = 0.2f;
    /**
     * Starts at 0.3 but initDrag replaces it with the DragView's minimum scale. SIZE_RANGE was
     * computed once from 0.3 and stays 2.7, so progress p of 100 maps to p/100 * 2.7 + SIZE_MIN.
     */
    private float SIZE_MIN = 0.3f;
    private final float SIZE_MAX = 3f;
    private final float SIZE_RANGE = SIZE_MAX - SIZE_MIN;
    /**
     * Slider angle in whole degrees from 0 to 360; the media object stores its negation (see
     * saveParam).
     */
    private int mAngle = 0;
    private float mAlpha = 1f;

    private CollageInfo mCurrentCollageInfo;
    private View mMask;
    /**
     * True until the first DragView is built, and that build sets size 0.9 at the frame center;
     * init clears it when reopening a stored overlay so its saved size and position stay.
     */
    private boolean mIsFirst = true;
    /**
     * Source rect of the last deleted overlay; onMixItemAdd centers the next overlay on it.
     */
    private RectF mLastRectF;

    /**
     * Passed negated to setWatermark. onHiddenChanged resets it to false and every save path then
     * sets it to true, so only the first save after the panel is shown passes true.
     */
    private boolean mIsChange = false;

    /**
     * Host callbacks: onAddWatermark replaces the media picker on pads, onAdd fires just before
     * initDrag for new media, onBack on back press or the pad confirm button, onDelete after the
     * overlay is removed.
     */
    public interface OnWatermarkListener {
        void onAddWatermark();

        void onAdd();

        void onBack();

        void onDelete();
    }

    /**
     * Read from the SDK UI config in onCreateView; it picks the layout and whether new media is
     * requested through onAddWatermark or SelectMediaActivity.
     */
    private boolean isPad = false;

    private OnWatermarkListener mWatermarkListener;

    public void setWatermarkListener(OnWatermarkListener watermarkListener) {
        mWatermarkListener = watermarkListener;
    }

    /**
     * Syncs alpha, size and angle from collageInfo and shows it. An existing DragView is reused
     * and only its flip and image change. Otherwise one is built at the negated stored angle, the
     * stored scale and the rect's center, with the container's pixel size, and mirroring or touch
     * release save the state.
     */
    private void initDrag(CollageInfo collageInfo) {
        mMask.setVisibility(View.GONE);
        MediaObject mediaObject = collageInfo.getMediaObject();
        int[] size = new int[]{mContainer.getWidth(), mContainer.getHeight()};
        RectF showRectF = mediaObject.getShowRectF();
        mAlpha = mediaObject.getAlpha();
        mSize = collageInfo.getDisf();
        mAngle = mediaObject.getShowAngle();
        // Posted, so it runs after the current message; abs turns a stored angle of -90 into
        // progress 25.
        mSbAngle.post(() -> mSbAngle.setProgress((int) Math.abs(mAngle / 360f * 100)));
        mSbAlpha.post(() -> mSbAlpha.setProgress((int) (mAlpha * 100)));

        // TODO showRectF会为空
        if (showRectF == null || showRectF.isEmpty()) {
            // Fallback rect: the top-left quarter of the normalized 0..1 frame, centered at (0.25,
            // 0.25).
            showRectF = new RectF(0, 0, 0.5f, 0.5f);
        }
        if (mDragView != null) {
            mDragView.setFlipType(mediaObject.getFlipType());
            mDragView.setImageStyle(collageInfo.getThumbPath(), true);
        } else {
            mDragView = new DragView(mContainer.getContext(), -mediaObject.getShowAngle(), collageInfo.getDisf(),
                    size, new PointF(showRectF.centerX(), showRectF.centerY()), collageInfo.getThumbPath(), mediaObject.getFlipType());
            mDragView.setControl(true);
            mDragView.setAlpha(mAlpha);
            mDragView.setDelListener((v) -> onDelete());
            // Needed before the mIsFirst branch, which turns mSize into slider progress with this
            // minimum.
            SIZE_MIN = mDragView.getMinScale();
            mDragView.setMirrorListener((view, flipType) -> updateMixRect(false));

            mDragView.setTouchListener(new DragView.OnTouchListener() {

                @Override
                public void onRectChange() {

                }

                @Override
                public void onZoomChange() {

                }

                @Override
                public void onTouchUp() {
                    updateMixRect(false);
                }
            });
            Log.e(TAG, "initDrag: >>> " + mIsFirst + " " + mDragView.getShowRectF());

            SubInfo mixInfo = collageInfo.getSubInfo();
            if (mixInfo != null) {
                mDragView.setId(mixInfo.getId());
            }
            // The container belongs to the host, so earlier children are cleared and the DragView
            // becomes its only child.
            mContainer.removeAllViews();
            mContainer.addView(mDragView);
            // First overlay: size 0.9, centered at (0.5, 0.5); if SIZE_MIN were 0.3 the bar would
            // show (0.6 / 2.7) * 100 = 22.
            if (mIsFirst) {
                mIsFirst = false;
                mSize = 0.9f;
                mSbSize.setProgress((int) (((mSize - SIZE_MIN) / SIZE_RANGE) * 100));
                mDragView.setSize(mSize);
                PointF pointF = new PointF();
                pointF.set(0.5f, 0.5f);
                mDragView.update(pointF);
            }
        }

        // Read again for the reused-view path, then a stored size below the minimum is raised to
        // it, so the size progress is never negative.
        SIZE_MIN = mDragView.getMinScale();
        if (mSize < SIZE_MIN) {
            mSize = SIZE_MIN;
            mDragView.setSize(SIZE_MIN);
        }
        // Saves the synced state at once, which also reads mSize and mAngle back from
        // mCurrentCollageInfo.
        updateMixRect(false);

        mSbSize.post(() -> mSbSize.setProgress((int) (((mSize - SIZE_MIN) / SIZE_RANGE) * 100)));

    }


    /**
     * Wires nine alignment buttons, four nudge buttons and three sliders. Each progress listener
     * moves the DragView only for user drags, so setProgress calls from updateMixRect don't feed
     * back; releasing a slider saves.
     */
    private void initView() {

        mLlAlpha = (LinearLayout) $(R.id.ll_base);
        mSbSize = (ExtSeekBar2) $(R.id.sb_size);
        mSbAngle = (ExtSeekBar2) $(R.id.sb_angle);

        mSbAlpha = (ExtSeekBar2) $(R.id.sb_alpha);
        mLlPosition = (ViewGroup) $(R.id.ll_position);

        mMask = $(R.id.mask);
        $(R.id.btn_left_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_left_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_left_center).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_center).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_center_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_center_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_center).setOnClickListener(mAlignedListener);

        $(R.id.btn_move_top).setOnClickListener(this::onMove);
        $(R.id.btn_move_bottom).setOnClickListener(this::onMove);
        $(R.id.btn_move_left).setOnClickListener(this::onMove);
        $(R.id.btn_move_right).setOnClickListener(this::onMove);

        $(R.id.tv_aligned).setVisibility(View.GONE);
        $(R.id.tv_nudge).setVisibility(View.GONE);

        mSbSize.setHidePrompt();
        mSbSize.setProgress((int) (((mSize - SIZE_MIN) / SIZE_RANGE) * 100));
        mSbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the progress formula: progress 50 of 100 with SIZE_MIN 0.3 gives 0.5
                // * 2.7 + 0.3 = 1.65.
                mSize = (progress / (seekBar.getMax() + 0F)) * SIZE_RANGE + SIZE_MIN;
                if (fromUser && mDragView != null) {
                    mDragView.setSize(mSize);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saveParam(false);
                mIsChange = true;
            }
        });

        mSbAngle.setHidePrompt();
        mSbAngle.setProgress((int) (mAngle / 360f * 100));
        mSbAngle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 25 of 100 gives 90 degrees, truncated to a whole number.
                mAngle = (int) ((progress / (seekBar.getMax() + 0F)) * 360);
                if (fromUser && mDragView != null) {
                    mDragView.setAngle(mAngle);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saveParam(false);
                mIsChange = true;
            }
        });

        mSbAlpha.setHidePrompt();
        mSbAlpha.setProgress((int) (mAlpha * 100));
        mSbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress over max, so 50 of 100 gives 0.5.
                mAlpha = progress / (seekBar.getMax() + 0F);
                if (fromUser && mDragView != null) {
                    mDragView.setAlpha(mAlpha);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saveParam(false);
                mIsChange = true;
            }
        });

    }

    public static WatermarkAddFragment newInstance() {
        return new WatermarkAddFragment();
    }

    /**
     * Computes a new center in normalized 0..1 frame units so that edges meet the frame: centerX -
     * left is half the width, and centerX + 1 - right puts the right edge at 1. For left 0.2 and
     * right 0.6, left alignment gives center 0.2 and right alignment gives 0.8; the middle buttons
     * use 0.5 on the other axis.
     */
    private void onAligned(View v) {
        // Nothing to align before a DragView exists or while its rect is empty.
        if (mDragView == null || mDragView.getShowRectF().isEmpty()) {
            return;
        }
        RectF showRectF = mDragView.getShowRectF();
        PointF pointF = new PointF();
        if (v.getId() == R.id.btn_left_top) {
            pointF.set(showRectF.centerX() - showRectF.left, showRectF.centerY() - showRectF.top);
        } else if (v.getId() == R.id.btn_right_top) {
            pointF.set(showRectF.centerX() + 1 - showRectF.right, showRectF.centerY() - showRectF.top);
        } else if (v.getId() == R.id.btn_left_center) {
            pointF.set(showRectF.centerX() - showRectF.left, 0.5f);
        } else if (v.getId() == R.id.btn_right_center) {
            pointF.set(showRectF.centerX() + 1 - showRectF.right, 0.5f);
        } else if (v.getId() == R.id.btn_left_bottom) {
            pointF.set(showRectF.centerX() - showRectF.left, showRectF.centerY() + 1 - showRectF.bottom);
        } else if (v.getId() == R.id.btn_right_bottom) {
            pointF.set(showRectF.centerX() + 1 - showRectF.right, showRectF.centerY() + 1 - showRectF.bottom);
        } else if (v.getId() == R.id.btn_center_top) {
            pointF.set(0.5f, showRectF.centerY() - showRectF.top);
        } else if (v.getId() == R.id.btn_center_bottom) {
            pointF.set(0.5f, showRectF.centerY() + 1 - showRectF.bottom);
        } else if (v.getId() == R.id.btn_center) {
            pointF.set(0.5f, 0.5f);
        }
        mDragView.update(pointF);
        updateMixRect(false);
    }

    private final View.OnClickListener mAlignedListener = this::onAligned;

    /**
     * Runs off the main thread. It renders a thumbnail from an unflipped, unrotated copy of media,
     * sizes and places its rect, and fits its time range to the video. It then fills
     * mCurrentCollageInfo and sends MSG_THUMB so that initDrag runs on the handler's thread.
     */
    private void onMixItemAdd(MediaObject media) {
        ThreadPoolUtils.executeEx(() -> {
            String coverPath = null;
            if (getContext() != null) {
                MediaObject mediaObject = media.copy();
                mediaObject.setFlipType(FlipType.FLIP_TYPE_NONE);
                mediaObject.setShowAngle(0);
                coverPath = Utils.fixThumb(getContext(), mediaObject);
            }
            // isRunning is checked here and again before sending, since the fragment may stop
            // while the thumbnail is built; in either case the pending info is dropped.
            if (!isRunning || TextUtils.isEmpty(coverPath)) {
                mCurrentCollageInfo = null;
                return;
            }
            RectF showRectF = new RectF(0, 0, 0.5f, 0.5f);
            // Width is fixed at half the frame and height is width over the media's width/height
            // ratio, so 1920x1080 gives 0.5 / 1.777 = 0.281.
            showRectF.bottom = showRectF.width() / (media.getWidth() / (media.getHeight() + 0F));

            if (mLastRectF != null && !mLastRectF.isEmpty()) {
                // offsetTo sets left and top, and the rect's center at the origin is its half
                // size, so this centers it on the last rect: last center (0.7, 0.4) with size 0.5
                // x 0.28 gives left 0.45 and top 0.26.
                showRectF.offsetTo(mLastRectF.centerX() - showRectF.centerX(),
                        mLastRectF.centerY() - showRectF.centerY());
            }
            media.setShowRectF(showRectF);


            // The clip is trimmed to at most the video length in seconds and placed from the
            // current play position to the end.
            float duration = Utils.ms2s(mListener.getDuration());
            media.setTimeRange(0, Math.min(media.getIntrinsicDuration(), duration));
            if (media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                media.setClearImageDefaultAnimation(true);
            }
            media.setTimelineRange(Utils.ms2s(mListener.getCurrentPosition()), duration);
            if (mCurrentCollageInfo == null) {
                // SubInfo carries the timeline in milliseconds and the media's hash code as id,
                // which initDrag gives to the DragView.
                mCurrentCollageInfo = new CollageInfo(media, coverPath, new SubInfo(Utils.s2ms(media.getTimelineFrom()), Utils.s2ms(media.getTimelineTo()), media.hashCode()));
            } else {
                mCurrentCollageInfo.setMedia(media, coverPath);
            }
            if (isRunning)
                mHandler.sendEmptyMessage(MSG_THUMB);
            else
                mCurrentCollageInfo = null;
        });
    }


    /**
     * Moves the center by 0.01 of the frame per press; for up, centerY 0.5 becomes 0.49.
     */
    private void onMove(View v) {
        if (mDragView == null || mDragView.getShowRectF().isEmpty()) {
            return;
        }
        RectF showRectF = mDragView.getShowRectF();
        PointF pointF = new PointF();
        final float offset = 0.01f;
        if (v.getId() == R.id.btn_move_top) {
            pointF.set(showRectF.centerX(), showRectF.centerY() - offset);
        } else if (v.getId() == R.id.btn_move_bottom) {
            pointF.set(showRectF.centerX(), showRectF.centerY() + offset);
        } else if (v.getId() == R.id.btn_move_left) {
            pointF.set(showRectF.centerX() - offset, showRectF.centerY());
        } else if (v.getId() == R.id.btn_move_right) {
            pointF.set(showRectF.centerX() + offset, showRectF.centerY());
        }
        mDragView.update(pointF);
        updateMixRect(false);
    }


    /**
     * Passes mCurrentCollageInfo to the param handler, then writes the DragView's source rect,
     * alpha, negated angle, flip and scale into it, so a slider angle of 90 is stored as -90. With
     * destroy true the view is detached and recycled, and mDragView becomes null.
     */
    private void saveParam(boolean destroy) {
        if (mDragView == null) {
            return;
        }
        int angle = mDragView.getRotateAngle();
        mListener.getParamHandler().setWatermark(mCurrentCollageInfo, !mIsChange);
        if (mCurrentCollageInfo != null) {
            MediaObject mediaObject = mCurrentCollageInfo.getMediaObject();
            mediaObject.setShowRectF(mDragView.getSrcRectF());
            mediaObject.setAlpha(mAlpha);
            mediaObject.setShowAngle(-angle);
            mediaObject.setFlipType(mDragView.getFlipType());
            mCurrentCollageInfo.setDisf(mDragView.getDisf());
        }
        if (destroy) {
            mContainer.removeView(mDragView);
            mDragView.recycle();
            mDragView = null;
        }
    }


    /**
     * Central save path. With a DragView it saves and then pulls mSize and mAngle back from the
     * stored info so the sliders match; with none it clears the param handler's watermark.
     * onDelete nulls mDragView first so that it reaches this second branch.
     */
    private void updateMixRect(boolean needDestroy) {

        if (mDragView != null) {
            saveParam(needDestroy);
            // No overlay info: size and angle go back to the defaults 0.2 and 0, and both bars go
            // to 0.
            if (mCurrentCollageInfo == null) {
                mSize = 0.2f;
                mAngle = 0;
                mSbSize.setProgress(0);
                mSbAngle.setProgress(0);
            } else {
                MediaObject mediaObject = mCurrentCollageInfo.getMediaObject();

                mSize = mCurrentCollageInfo.getDisf();
                // The stored angle is the slider's negated and normalised to 0..360 (raw while
                // animation groups exist), so 270 (or -90) is a slider angle of 90.
                mAngle = (360 - mediaObject.getShowAngle()) % 360;

                mSbSize.setProgress((int) (((mSize - SIZE_MIN) / SIZE_RANGE) * 100));

                mSbAngle.setProgress((int) (mAngle / 360f * 100));
            }
        } else {
            mListener.getParamHandler().setWatermark(null, !mIsChange);
        }
        mIsChange = true;
    }


    private final int MSG_THUMB = 122;
    /**
     * Built on the looper of the thread that constructs the fragment; onMixItemAdd's pool thread
     * sends MSG_THUMB here. The message does nothing if the info was cleared in the meantime.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_THUMB) {
                if (mCurrentCollageInfo != null) {
                    if (mWatermarkListener != null) {
                        mWatermarkListener.onAdd();
                    }
                    initDrag(mCurrentCollageInfo);
                }
            }
            return false;
        }
    });

    /**
     * Takes a cropped scene and uses only its first media, which it stamps with the current alpha
     * and negated angle before preparing it; a null scene backs out.
     */
    public void editWatermark(Scene scene) {
        mRoot.setVisibility(View.VISIBLE);

        if (scene != null) {
            // Assumes the scene holds at least one media; get(0) throws otherwise.
            MediaObject media = scene.getAllMedia().get(0);
            media.setAlpha(mAlpha);
            media.setShowAngle(-mAngle);
            if (mCurrentCollageInfo != null) {
                mCurrentCollageInfo.setDisf(mSize);
            }
            onMixItemAdd(media);
        } else {
            onBackPressed();
        }

    }

    /**
     * Does nothing before onAttach has set mListener.
     */
    public void init() {
        if (mListener == null)
            return;
        mLlPosition.setVisibility(View.GONE);
        mLlAlpha.setVisibility(View.VISIBLE);
        CollageInfo watermark = mListener.getParamHandler().getWatermark();
        if (watermark != null) {
            // The stored overlay leaves the editor video and is shown only by the DragView until
            // onBack inserts it again; a new CollageInfo built from it becomes the working info.
            DataManager.removeWatermark(mListener.getEditorVideo(), watermark);
            mListener.getEditor().refresh();
            mCurrentCollageInfo = new CollageInfo(watermark);
            mCurrentCollageInfo.setMedia(watermark.getMediaObject(), watermark.getThumbPath());
        }
        if (mCurrentCollageInfo != null) {
            // Cleared so initDrag keeps the saved size and position instead of the first-time
            // defaults.
            mIsFirst = false;
            initDrag(mCurrentCollageInfo);
        } else {
            // With nothing to edit, the panel stays hidden until media arrives through
            // onActivityResult or editWatermark.
            mRoot.setVisibility(View.INVISIBLE);
            if (isPad) {
                mWatermarkListener.onAddWatermark();
            } else {
                SelectMediaActivity.replaceMedia(getContext(), 2, false, 600, false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 614) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Scene scene = data.getParcelableExtra("intent_extra_scene");
                editWatermark(scene);
            } else if (mCurrentCollageInfo == null) {
                onBackPressed();
            }
        } else if (requestCode == 600) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("album_result");
                if (paths != null && paths.size() > 0) {
                    try {
                        MediaObject media = new MediaObject(paths.get(0));
                        media.setClearImageDefaultAnimation(true);
                        Scene scene = VirtualVideo.createScene();
                        scene.addMedia(media);
                        CropRotateMirrorActivity.onCropEdit(getContext(), scene, false, 614);
                        // Returning here skips the onBackPressed below, which handles both a bad
                        // result and a MediaObject that throws.
                        return;
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
            onBackPressed();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
    }

    /**
     * Commits the edit. It saves and destroys the DragView, reads back what the param handler
     * holds, and stretches it over the whole video (0 to duration in seconds). It then inserts it
     * into the editor video and tells the host through onSure(false).
     */
    public void onBack() {
        updateMixRect(true);
        mCurrentCollageInfo = mListener.getParamHandler().getWatermark();

        if (mCurrentCollageInfo != null) {
            mCurrentCollageInfo.fixMediaLine(0, Utils.ms2s(mListener.getDuration()));
            DataManager.insertWatermark(mListener.getEditorVideo(), mCurrentCollageInfo);
        }
        mCurrentCollageInfo = null;
        mListener.onSure(false);
        mMask.setVisibility(View.VISIBLE);
    }

    @Override
    public int onBackPressed() {

        if (mWatermarkListener != null) {
            mWatermarkListener.onBack();
        }
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Must be set before init, which uses it to choose where new media comes from.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_add_watermark, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_add_watermark, container, false);
        }
        // The DragView is added to this host container, not to the fragment's own layout.
        mContainer = mListener.getContainer();
        if (isPad) {
            $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
            TextView tvTitle = (TextView) $(R.id.tvTitle);
            tvTitle.setText(R.string.edit_menu_watermark_add);
        }
        initView();
        init();
        return mRoot;
    }

    /**
     * Keeps the removed rect so a replacement lands in the same place, and drops the view before
     * updateMixRect so that the stored watermark is cleared. mCurrentCollageInfo is cleared only
     * after that.
     */
    public void onDelete() {
        // mLlPosition is null before onCreateView has run.
        if (mLlPosition == null || mCurrentCollageInfo == null) {
            Log.e(TAG, "onDelete: " + mLlPosition + " " + mCurrentCollageInfo);
            return;
        }
        mLastRectF = mDragView.getSrcRectF();
        mContainer.removeView(mDragView);
        mDragView.recycle();
        mDragView = null;
        updateMixRect(false);

        mMask.setVisibility(View.VISIBLE);
        mCurrentCollageInfo = null;
        if (mWatermarkListener != null) {
            mWatermarkListener.onDelete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending MSG_THUMB so that initDrag does not run after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Shown again, so the next save passes true to setWatermark.
            mIsChange = false;
        }
    }

    /**
     * Shows the alignment and nudge panel in place of mLlAlpha.
     */
    public void onPosition() {
        if (mLlPosition == null)
            return;
        mLlPosition.setVisibility(View.VISIBLE);
        mLlAlpha.setVisibility(View.GONE);
    }

    /**
     * Always asks for new media, unlike onWatermark, which does so only when no overlay is being
     * edited; on phones it passes true where init passes false.
     */
    public void onReplace() {
        mLlPosition.setVisibility(View.GONE);
        mLlAlpha.setVisibility(View.VISIBLE);
        if (isPad) {
            mWatermarkListener.onAddWatermark();
        } else {
            SelectMediaActivity.replaceMedia(getContext(), 2, true, 600, false);
        }
    }


    public void onWatermark() {
        mLlPosition.setVisibility(View.GONE);
        mLlAlpha.setVisibility(View.VISIBLE);
        if (mCurrentCollageInfo == null) {
            if (isPad) {
                mWatermarkListener.onAddWatermark();
            } else {
                SelectMediaActivity.replaceMedia(getContext(), 2, true, 600, false);
            }
        } else {
            // An overlay already exists, so nothing is opened.
            Log.e(TAG, "onWatermark:  error: " + mCurrentCollageInfo);
        }
    }

}
