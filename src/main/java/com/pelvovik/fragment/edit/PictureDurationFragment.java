/*
 * Lets the user set how long a still image is shown, either for the current scene's first media or
 * for a picture-in-picture collage item, by dragging a seek bar mapped onto seconds. restore()
 * loads the target media and sets up the bar, the listener writes each drag into that media, and
 * releasing the bar pushes the change to the player or collage data. The "apply all" box copies
 * the chosen duration to every non-motion image. One undo step is saved per showing, guarded by
 * mIsChange.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.edit.ThumbNailView;
import com.pelvovik.utils.AppConfiguration;
import com.pelvovik.utils.Utils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

public class PictureDurationFragment extends BaseFragment {

    private VideoHandlerListener mListener;
    private ThumbNailView mThumbNailView;
    private View mMask;
    private ExtSeekBar2 mSeekBar2;
    private CheckBox mBtnApply;

    public static PictureDurationFragment newInstance() {
        return new PictureDurationFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, otherwise this cast throws; every
        // later call reaches the editor through it.
        mListener = (VideoHandlerListener) context;
    }

    private boolean isPad = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The pad flag only chooses the layout; both layouts must hold the same view ids that are
        // looked up below.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();

        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_picture_duration, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_picture_duration, container, false);
        }


        // The "apply all" copy runs before onBackPressed, because onBackPressed clears mScene and
        // mCollageInfo, which appAll uses to pick its branch.
        $(R.id.btnSure).setOnClickListener((v) -> {
            if (mBtnApply.isChecked()) {
                appAll();
            }

            onBackPressed();
        });

        ((TextView) $(R.id.tvTitle)).setText(R.string.vemultitrack_picture_duration);
        mBtnApply = $(R.id.cbApplyAll2);
        initView();
        init();
        return mRoot;
    }

    /**
     * Copies the current media's duration to every non-motion image, in scenes or in collages
     * depending on which target is set, and stores it through AppConfiguration.
     */
    private void appAll() {

        float duration = mMediaObject.getDuration();
        if (mScene != null) {
            AppConfiguration.setPicturDurationApplyAll(duration);
            List<Scene> scenes = mListener.getSceneList();
            float start = 0;
            float seek = 0;  //跳转位置

            for (Scene scene : scenes) {

                // Only each scene's first media is checked, matching restore(), which edits that
                // same item.
                MediaObject mediaObject = scene.getAllMedia().get(0);
                if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) { //图片

                    if (!mediaObject.isMotionImage()) {
                        mediaObject.setIntrinsicDuration(duration);

                        // The seek goes to the middle of the edited scene. For example, with
                        // scenes of 3 s and 4 s, the edited one second and duration 2, seek = 3 +
                        // 2 / 2 = 4.
                        if (mMediaObject.getId() == mediaObject.getId()) {
                            seek = start + duration / 2;
                        }
                    }
                }


                // start adds up the scene lengths so that it holds the timeline offset of the next
                // scene.
                start += scene.getDuration();
            }
            mListener.onRefresh(true);
            mListener.onSeekTo(Utils.s2ms(seek), true);
            mListener.freshDataGroup();
        } else if (mCollageInfo != null) {
            AppConfiguration.setPicturPipDurationApplyAll(duration);
            ArrayList<CollageInfo> collageInfos = mListener.getParamHandler().getCollageList();

            for (CollageInfo collageInfo : collageInfos) {

                MediaObject mediaObject = collageInfo.getMediaObject();
                if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) { //图片

                    if (!mediaObject.isMotionImage()) {
                        mediaObject.setIntrinsicDuration(duration);
                        // Collage items also need their timeline end moved, because they sit at a
                        // fixed start on the timeline.
                        mediaObject.setTimelineRange(mediaObject.getTimelineFrom(), mediaObject.getTimelineFrom() + duration);
                    }
                }


            }

            DataManager.updateCollage(mListener.getEditorVideo(), collageInfos);
        }
    }

    /**
     * A collage target set through setCollageInfo is kept; otherwise the current scene is picked
     * up first.
     */
    private void init() {
        if (mCollageInfo == null) {
            switchScene();
        }
        restore();
    }

    private Scene mScene;
    private CollageInfo mCollageInfo;
    private MediaObject mMediaObject;
    /**
     * Range of the bar in seconds; restore() raises it for scenes longer than MAX_DURATION.
     */
    private float mMaxDuration = MAX_DURATION;
    private static final int MAX_DURATION = 120;
    /**
     * True once an undo step has been saved; it is reset each time the fragment is shown again.
     */
    private boolean mIsChange = false;

    /**
     * Clears mScene so that restore() and appAll take the collage branch.
     */
    public void setCollageInfo(CollageInfo collageInfo) {
        mScene = null;
        mCollageInfo = collageInfo;
    }

    /**
     * Returns early before initView has run. With no target, it shows the mask and hides "apply
     * all".
     */
    private void restore() {
        if (mMask == null) {
            return;
        }

        boolean isFlag = true;
        float duration = 0;
        if (mScene != null) {
            // Video scenes get the mask and no "apply all"; only images stay editable.
            mMediaObject = mScene.getAllMedia().get(0);
            if (mMediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                isFlag = false;
            }
            mMask.setVisibility(isFlag ? View.GONE : View.VISIBLE);
            mBtnApply.setVisibility(isFlag ? View.VISIBLE : View.GONE);
            // For example, a 150 s image gives a 150 s range, so its bar position stays within the
            // bar. The collage branch keeps whatever range was set last.
            mMaxDuration = Math.max(mMediaObject.getDuration(), MAX_DURATION);
            duration = mMediaObject.getDuration();
        } else if (mCollageInfo != null) {
            mMask.setVisibility(View.GONE);
            mBtnApply.setVisibility(View.VISIBLE);
            mMediaObject = mCollageInfo.getMediaObject();
            duration = mCollageInfo.getMediaObject().getDuration();

        } else {
            mMask.setVisibility(View.VISIBLE);
            mBtnApply.setVisibility(View.GONE);
            return;
        }
        mThumbNailView.setMediaObject(mCollageInfo != null, mMediaObject);
        // With the default range this passes 1000 / 120, about 8.33.
        mSeekBar2.setProportion(1000 / mMaxDuration);
        // The duration maps to a bar position proportionally; 60 s of 120 s sets progress to half
        // of getMax().
        mSeekBar2.setProgress((int) (duration / mMaxDuration * mSeekBar2.getMax()));
    }


    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        // Each new showing clears the checkbox and the undo guard and reloads the target, because
        // the fragment is reused while hidden.
        if (!hidden) {
            if (mBtnApply != null) {
                mBtnApply.setChecked(false);
            }
            mIsChange = false;
            restore();
        }
    }

    private void initView() {
        mThumbNailView = $(R.id.thumb);
        mMask = $(R.id.mask);
        mSeekBar2 = $(R.id.sb_duration);
        mSeekBar2.setMin(true);
        mSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds two timeline values read when a drag starts; onStopTrackingTouch compares
            // against them.
            int[] time = null;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser) {
                    onSaveStep();
                    // Converts progress back to seconds with a floor of 0.1, so a zero progress
                    // never gives a zero-length image.
                    float duration = Math.max(progress * 1.0f / mSeekBar2.getMax() * mMaxDuration, 0.1f);
                    if (mScene != null) {
                        mMediaObject.setIntrinsicDuration(duration);
                    } else if (mCollageInfo != null) {
                        mMediaObject.setIntrinsicDuration(duration);
                        mMediaObject.setTimelineRange(mMediaObject.getTimelineFrom(), mMediaObject.getTimelineFrom() + duration);
                    }

                    mThumbNailView.fresh();
                }
            }

            // Playback is paused and the timeline values recorded only in edit mode 1 with a scene
            // target.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                int editMode = mListener.getParamHandler().getEditMode();
                if (editMode == 1) {
                    if (mScene != null) {
                        mListener.onVideoPause();
                        time = mListener.getIndexTime();
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int editMode = mListener.getParamHandler().getEditMode();
                if (editMode == 1) {
                    if (mScene != null) {
                        mListener.getEditorVideo().updateSceneTimeline(mScene, true);

                        int ms = Utils.s2ms(mMediaObject.getDuration());
                        mListener.onSpeed(false, null);
                        // If the new end (time[0] + ms) is more than 50 ms before time[1], it
                        // seeks 50 ms before that end; otherwise it stays at the current position.
                        if (time[0] + ms < time[1] - 50) {
                            mListener.onSeekTo(time[0] + ms - 50, true);
                        } else {
                            mListener.onSeekTo(mListener.getCurrentPosition(), true);
                        }
                    }
                } else if (editMode == 5) {
                    if (mCollageInfo != null) {
                        // If the playhead is past the collage item's new end, it moves 50 ms
                        // before that end.
                        int ms = Utils.s2ms(mMediaObject.getTimelineTo());
                        if (ms < mListener.getCurrentPosition()) {
                            mListener.onSeekTo(ms - 50, false);
                        }
                        DataManager.upInsertCollage(mListener.getEditorVideo(), mCollageInfo);
                        mListener.freshDataGroup();
                    }
                }
            }
        });

    }

    /**
     * Saves one undo step before the first drag of a showing. In edit mode 5 it saves only for a
     * collage target.
     */
    private void onSaveStep() {
        if (!mIsChange) {
            EditDataHandler dataHandler = mListener.getParamHandler();
            int editMode = dataHandler.getEditMode();
            if (editMode == 1) {
                dataHandler.onSaveStep(getString(R.string.prompt_adjust_duration), 1);
            } else if (editMode == 5) {
                if (mCollageInfo != null) {
                    dataHandler.onSaveStep(getString(R.string.prompt_adjust_duration), 5);
                }
            }
            mIsChange = true;
        }
    }


    @Override
    public void switchScene() {
        // The scene follows the editor only in edit mode 1 with no preview; otherwise the existing
        // target is kept.
        if (mListener != null && mListener.isNoPreview() && mListener.getParamHandler().getEditMode() == 1) {
            mCollageInfo = null;
            mScene = mListener.getCurrentScene();
        }
        restore();
    }


    /**
     * Clears both targets so that the next showing starts empty unless one is set again.
     */
    @Override
    public int onBackPressed() {
        mCollageInfo = null;
        mScene = null;
        mListener.onSure(false);
        return -1;
    }
}
