/*
 * Lets the user place a tracking rectangle over the video preview, then starts or clears motion
 * tracking for the tracker passed in through setTracker. When the view is created or shown again,
 * initTrack adds a TrackView to the host container. It places the view's core rectangle from the
 * tracker's stored rectangle, or centres it when there is none. Start runs TrackProcessHelper on a
 * VirtualVideo built from the editor's scenes and collages, beginning at the current playback
 * time. The key frames it returns are written into the tracker on the UI thread, and then the
 * fragment closes. The tracker keeps its rectangle as fractions of cameraWidth and cameraHeight,
 * while TrackView works in pixels, so saveTrackRectF and setCoreRect convert between the two.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.track.TrackProcessHelper;
import com.pelvovik.fragment.track.TrackingProcessing;
import com.pelvovik.fragment.track.bean.ITrackFrameParam;
import com.pelvovik.fragment.track.bean.ITracker;
import com.pelvovik.listener.ITrackerListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.ui.TrackToast;
import com.pelvovik.ui.TrackView;
import com.pelvovik.ui.dialog.AlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.models.Scene;

import java.util.List;

/**
 * 跟踪
 */
public class TrackFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private ITrackerListener mITrackerListener;
    private boolean isPad = false;

    private FrameLayout mFrameLayout;
    private TrackView mTrackView;
    private TextView tvStart, mTvRest;
    private SeekBar sb_bar;
    private RectF nLastCoreRect = null;
    private TrackToast mTrackToast;
    private ITracker mTracker;
    private TrackingProcessing mTrackingProcessing;
    /**
     * Defaults only; initTrack overwrites both with the container's size, and every
     * fraction-to-pixel conversion divides or multiplies by these.
     */
    private int cameraWidth = 720, cameraHeight = 1280;

    /**
     * Pauses playback before refreshing the tracker against the editor video, then refreshes the
     * editor so the preview shows the new key frames.
     */
    private void freshTracker() {
        mListener.onVideoPause();
        mTracker.trackerRefresh(mListener.getEditorVideo());
        mListener.getEditor().refresh();
    }


    private void initTrack() {
        mTrackingProcessing = new TrackingProcessing();
        // onHiddenChanged sets mFrameLayout to null when hiding, so the container is fetched again
        // each time the fragment is shown.
        if (mFrameLayout == null)
            mFrameLayout = mListener.getContainer();
        int width = mFrameLayout.getWidth();
        int height = mFrameLayout.getHeight();
        // Because the camera size is set to the container size, the init call at the end receives
        // the same pair twice.
        cameraWidth = width;
        cameraHeight = height;

        mTrackView = new TrackView(mContext);
        mTrackView.setCorePoint(width, height);
        nLastCoreRect = null;
        if (mTracker != null) {
            nLastCoreRect = new RectF(mTracker.getTrackRectF());
        }
        // 如果没有设置任何数据
        if (nLastCoreRect == null || nLastCoreRect.isEmpty()) {

            // For a 1080x1920 container this centres the core point at (540, 960). The copy taken
            // next becomes the baseline that the reset button compares against.
            mTrackView.updateCorePoint((int) (width / 2), (int) (height / 2));
            nLastCoreRect = new RectF(mTrackView.getCoreRect());
        } else {
            setCoreRect(nLastCoreRect);
        }
        mFrameLayout.addView(mTrackView);
        // The main drag view stays disabled while the track view owns touches; switch2DragView
        // hands touches back to it and turns off track touch.
        mITrackerListener.onMainDragEnable(false);
        mTrackView.setCallback(new TrackView.Callback() {
            @Override
            public RectF getEditDragViewRectF() {
                return mITrackerListener.getEditDragViewRectF();
            }

            @Override
            public void onTouched() {
                mITrackerListener.onMainDragEnable(false);
            }

            @Override
            public void switch2DragView() {
                mITrackerListener.onMainDragEnable(true);
                mTrackView.unableTrackTouch(true);
            }
        });
        updateItemRectF();
        mTrackingProcessing.init(cameraWidth, cameraHeight, width, height);
    }

    private void initView() {
        // The reset action reuses the btnApplyAll view, giving it a reset icon and label.
        mTvRest = (TextView) $(R.id.btnApplyAll);
        mTvRest.setVisibility(View.VISIBLE);
        Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_phone_reset, null);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        mTvRest.setCompoundDrawables(drawable, null, null, null);
        mTvRest.setText(getResources().getString(R.string.reset));
        tvStart = (TextView) $(R.id.tvStart);

        $(R.id.btnSure).setOnClickListener((view) -> {
            saveTrackRectF();
            onBackPressed();

        });
        mTvRest.setOnClickListener((view) -> {
           // Reset is offered only when tracking is already on, or the core rectangle has moved
           // away from the baseline kept in nLastCoreRect.
           if (mTracker.isEnableTracking() || !isSame(nLastCoreRect,mTrackView.getCoreRect())) {
                AlertDialog.showAlert(mContext, "", mContext.getString(R.string.vemultitrack_dialog_reset_tracker), mContext.getString(R.string.sure))
                        .setPositiveButton((di, i) -> {
                            resetTracker();
                        });
            }
        });
        tvStart.setOnClickListener((view) -> {
            // 已经追踪,弹出二次确认框
            if (mTracker.isEnableTracking())
                showTrackLoading();
            else
                startTrack();
        });
    }

    private boolean isSame(RectF rectF1,RectF rectF2){
        // Counts as unchanged when the areas differ by less than 100 and the left and top edges by
        // less than 10.
        return rectF1 != null && rectF2 != null && Math.abs(rectF1.width() * rectF1.height() - rectF2.width() * rectF2.height()) < 100
                && Math.abs(rectF1.left - rectF2.left) < 10 && Math.abs(rectF1.top - rectF2.top) < 10;
    }

    /**
     * 提取当前编辑器的文件数据，生成虚拟视频
     */
    private VirtualVideo loadMedia() {
        VirtualVideo mVirtualVideo = new VirtualVideo();

        for (Scene scene : mListener.getSceneList()) {

            mVirtualVideo.addScene(scene.copy());
        }
        for (CollageInfo pip :  mListener.getCollageList()) {
            mVirtualVideo.addPIPMediaObject(pip.copy().getMediaObject());
        }
        // The 1.0f forces float division: a 1080x1920 video gives 0.5625 rather than 0.
        mVirtualVideo.setPreviewAspectRatio((1.0f * mListener.getEditor().getVideoWidth()) / mListener.getEditor().getVideoHeight());
        return mVirtualVideo;
    }


    public static TrackFragment newInstance() {

        return new TrackFragment();
    }

    private void onTrackEnd(List<ITrackFrameParam> keyRectList) {
        // The result callback may arrive off the UI thread, so all view and editor work is posted
        // to it. The flag cleared here is the keep-screen-on flag set in startTrack.
        getActivity().runOnUiThread(() -> {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mListener.onVideoPause();
            // 清除之前的追踪数据
            resetKey();
            mTracker.setEnableTracking(true);
            int sz = keyRectList.size();
            for (int i = 0; i < sz; i++) {
                ITrackFrameParam param = keyRectList.get(i);
                mTracker.addFrameRect(param.atTime, param.baseRectF, param.trackRectF, param.dx, param.dy);
            }
            // 用mTrackView的实际坐标系,赋值给mTracker
            saveTrackRectF();
            freshTracker();
            mListener.freshDataGroup();
            onBackPressed();
        });
    }

    private void resetKey() {
        mTracker.clearAllKeyFrame();
    }

    private void resetTracker() {
        resetKey();
        mTracker.setEnableTracking(false);
        mTrackView.reset();
        mTracker.setTrackRectF(null);
        freshTracker();
        mListener.freshDataGroup();
        // The reset rectangle becomes the new baseline, so reset stays unavailable until the user
        // moves the rectangle or tracking is enabled.
        nLastCoreRect = new RectF(mTrackView.getCoreRect());
    }

    // 将mTrackView的实际矩形数据,换算成相对于屏幕的百分比
    private void saveTrackRectF() {
        if (mTrackView != null && mTracker != null) {
            RectF trackRectF = mTrackView.getCoreRect();
            // Example: a left edge at 270 px in a 1080 px wide container is stored as 0.25.
            mTracker.setTrackRectF(new RectF((trackRectF.left / cameraWidth), trackRectF.top
                    / cameraHeight, trackRectF.right / cameraWidth, trackRectF.bottom / cameraHeight));
        }
    }

    // 将mTracker最新的数据转换到mTrackView的实际坐标
    private void setCoreRect(RectF rectF) {
        if (rectF != null) {
            // This is the inverse of saveTrackRectF, truncated to whole pixels: 0.25 × 1080 gives
            // 270.
            Rect rect = new Rect((int) (rectF.left * cameraWidth), (int) (rectF.top * cameraHeight),
                    (int) (rectF.right * cameraWidth), (int) (rectF.bottom * cameraHeight));
            mTrackView.updateCoreRect(rect);
        }
    }

    private void showTrackLoading() {
        // One dialog is reused while it exists. Both buttons dismiss it and drop the reference, so
        // the next call builds a new one; confirming starts tracking again.
        if (mTrackToast == null) {
            mTrackToast = new TrackToast.Builder(mContext)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .setListener(new TrackToast.OnLoadingListener() {
                        @Override
                        public void onCancel() {
                            mTrackToast.dismiss();
                            mTrackToast = null;
                        }

                        @Override
                        public void onSure() {
                            mTrackToast.dismiss();
                            mTrackToast = null;
                            startTrack();
                        }
                    })
                    .create();
        }
        if (!mTrackToast.isShowing()) {
            mTrackToast.show();
        }
    }

    /**
     * 开始追踪
     */
    private void startTrack() {
        mListener.onVideoPause();
        // The processing parameters are reset from the pixel core rectangle as it stands when
        // Start is pressed.
        mTrackingProcessing.reSetParam(mTrackView.getCoreRect());
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The playback position in milliseconds becomes the start time in seconds.
        float start = Utils.ms2s(mListener.getCurrentPosition());
        TrackProcessHelper helper = new TrackProcessHelper(getActivity(), mTracker, list -> {
            onTrackEnd(list);
        }, mTrackingProcessing);
        VirtualVideo mVirtualVideo = loadMedia();
        RectF mDragViewRectF = mITrackerListener.getEditDragViewRectF();
        // The last argument is the seek bar as a fraction, for example progress 50 of max 100
        // gives 0.5.
        helper.startTrack(mVirtualVideo, start, cameraWidth, cameraHeight, mDragViewRectF, sb_bar.getProgress() * 1.0f / sb_bar.getMax());


    }

    public TrackView getTackView() {
        return mTrackView;
    }

    public RectF getTrackViewRectF() {
        if (mTrackView != null)
            return mTrackView.getCoreRect();
        return null;
    }

    private RectF mLastRectF;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        TAG = "TrackFragment";
        // The host activity must implement both listener interfaces, or these casts throw
        // ClassCastException.
        mListener = ((VideoHandlerListener) context);
        mITrackerListener = ((ITrackerListener) context);
    }

    @Override
    public int onBackPressed() {
        // Leaving the screen is handed to the host through onSure(false); this override always
        // returns -1.
        mListener.onSure(false);
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad){
            // Either layout must contain every id looked up through $, or those lookups fail.
            mRoot = inflater.inflate(R.layout.fragment_pad_edit_track, container, false);
        }else{
            mRoot = inflater.inflate(R.layout.fragment_edit_track, container, false);
        }
        TextView tvTitle = (TextView) $(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.vemultitrack_tracking));
        sb_bar = (SeekBar) $(R.id.sb_bar);

        initView();

        // initTrack runs after the views are bound, and it reads the container's current width and
        // height.
        initTrack();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (mTrackView != null) {
                RectF trackRectF = mTrackView.getCoreRect();
                // Uses the same fraction conversion as saveTrackRectF, but stores the result in
                // this fragment rather than in the tracker.
                mLastRectF = new RectF(trackRectF.left / cameraWidth, trackRectF.top
                        / cameraHeight, trackRectF.right / cameraWidth, trackRectF.bottom / cameraHeight);
                // Hiding removes the track view and gives touches back to the main drag view. Both
                // references are set to null so that showing the fragment again builds a new
                // TrackView.
                mFrameLayout.removeView(mTrackView);
                mITrackerListener.onMainDragEnable(true);
                mFrameLayout = null;
                mTrackView = null;
            }
        } else {
            initTrack();
        }
    }

    public void setTracker(ITracker mTracker) {
        this.mTracker = mTracker;
    }

    /**
     * 绑定当下需要跟踪的数据
     */
    public void updateItemRectF() {
        // The guard lets callers invoke this before the view exists or while it is hidden, when
        // mTrackView is null.
        if (mTrackView != null && mITrackerListener != null) {
            mTrackView.setBaseRect(mITrackerListener.getEditDragViewRectF());
        }
    }
}
