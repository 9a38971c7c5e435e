/*
 * Bridges the thumbnail timeline's callbacks to PadEditActivity, reading and changing the
 * activity's scene list, player and handler fields directly. A long press starts in onLongBegin.
 * It either undoes fast frame interpolation on the current scene, or it records the pressed
 * scene's start and the playhead offset in mOldTime and mDifferenceTime. onLongSort or onLongUp
 * then finishes the gesture: reload work runs on DraftManager, and control returns to the UI
 * thread to seek. Other callbacks, such as onEnding, onMute and onTransition, edit scenes in place
 * and then refresh or reopen the matching editor.
 */
package com.pelvovik.activity;

import android.util.Log;
import android.view.View;

import com.pelvovik.R;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.RunnablePriority;
import com.pelvovik.model.SrcMedia;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.FastFrameInterpolationHelper;
import com.pelvovik.utils.helper.VideoObHelper;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;
import java.util.List;

class PadEditActivityThumbListener implements ThumbNailLineGroup.OnThumbNailListener {
    final PadEditActivity editActivity;
    /**
     * Start time of the scene pressed in onLongBegin; PadEditDragTask later reads it as the
     * scene's position before the drag.
     */
    int mOldTime;
    /**
     * Playhead minus the pressed scene's start, kept so the drag task can put the playhead at the
     * same spot inside the moved scene.
     */
    int mDifferenceTime;

    public PadEditActivityThumbListener(PadEditActivity padEditActivity) {
        editActivity = padEditActivity;
        mOldTime = 0;
        mDifferenceTime = 0;
    }

    @Override
    public CaptionLiteObject getCover() {
        return editActivity.mEditDataHandler.getCover();
    }

    @Override
    public MediaObject getEnding() {
        return editActivity.mEditDataHandler.getEnding();
    }

    @Override
    public int getIndexStartTime(int position) {
        return editActivity.getIndexTime(position)[0];
    }

    @Override
    public List<Scene> getSceneList() {
        return editActivity.mSceneList;
    }

    @Override
    public ThumbHorizontalScrollView getScroll() {
        return editActivity.mHsvTime;
    }

    @Override
    public ArrayList<Float> getTimeList() {
        // Recomputed from the edit data on every call rather than cached here.
        return editActivity.mIEditHelper.onCaiDian(editActivity.mEditDataHandler);
    }

    @Override
    public boolean isCanvasCover() {
        // Always true, so the cover is always treated as a canvas cover.
        return true;
    }

    @Override
    public boolean isShowMenu() {
        return editActivity.$(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClickCover() {
        editActivity.recoverVideo();
        editActivity.onClickCover();
    }

    @Override
    public void onEnding() {
        // An ending is added only when none exists yet and the file at mEndingPath exists;
        // otherwise nothing changes.
        editActivity.recoverVideo();
        //添加片尾
        if (editActivity.mEditDataHandler.getEnding() == null) {
            String endingPath = editActivity.mEndingPath;
            if (!FileUtils.isExist(endingPath)) {
                return;
            }
            try {
                MediaObject mediaObject = new MediaObject(editActivity, endingPath);
                // When the project is muted, the new ending gets mix factor 0 so it matches the
                // other scenes.
                if (editActivity.mEditDataHandler.isMute())//片尾不需要叠加
                    mediaObject.setMixFactor(0);
                Scene scene = VirtualVideo.createScene();
                scene.addMedia(mediaObject);
                //片尾的转场特效最大是1秒
                Transition transition = editActivity.mSceneList.get(editActivity.mSceneList.size() - 1).getTransition();
                if (transition != null && transition.getDuration() > 1) {
                    transition.setDuration(1);
                }
                // The scene list, the nail line and the edit data are all updated, so the timeline
                // and the stored ending agree.
                editActivity.mSceneList.add(scene);
                editActivity.mNailLine.addEnding(scene);
                editActivity.mEditDataHandler.setEnding(mediaObject);
                editActivity.onRefresh(true);
                if (editActivity.mDataGroupView != null && editActivity.mLlDataGroupView.getVisibility() == View.VISIBLE) {
                    editActivity.mDataGroupView.setEnding();
                }
            } catch (InvalidArgumentException e) {
                // A bad ending file is only logged; the project is left without an ending.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoad(final int index, boolean isStop) {
        // Out-of-range indexes are ignored.
        if (index >= 0 && index < editActivity.mSceneList.size()) {
            Scene scene = editActivity.mSceneList.get(index);
            MediaObject mediaObject = (MediaObject) scene.getAllMedia().get(0);
            // Resets the first media to its full intrinsic length; images have no intrinsic length
            // and get the fixed 0 to 30000 range instead.
            mediaObject.setTimeRange(0, mediaObject.getIntrinsicDuration());
            if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE)
                mediaObject.setTimeRange(0, 30000);
            editActivity.mVirtualVideo.updateSceneTimeline(scene, true);
            // The total duration is recomputed after the timeline update, so it includes the reset
            // scene.
            editActivity.mDuration = Utils.s2ms(editActivity.mVirtualVideo.getDuration());
            editActivity.mAudioView.setOffsetLeft(editActivity.mNailLine.getTrimLeftLength());
        }
    }

    @Override
    public boolean onLongBegin(int index) {
        // The current scene is checked, not the one at index.
        Scene scene = editActivity.getCurrentScene();
        if (null != scene) {
            MediaObject mediaObject = (MediaObject) scene.getAllMedia().get(0);
            VideoOb videoOb = VideoObHelper.initVideoOb(mediaObject);
            SrcMedia srcMedia = videoOb.getSrcMedia();
            if (null != srcMedia) {
                Log.e(((BaseActivity) editActivity).TAG, "onLongBegin:srcMedia: " + srcMedia);
                // A media with a SrcMedia has fast frame interpolation applied; restore returns
                // the source media, which replaces it at position 0.
                MediaObject srcMediaObject = FastFrameInterpolationHelper.restore(editActivity, mediaObject);
                if (null != srcMediaObject) {
                    Log.e(((BaseActivity) editActivity).TAG, "onLongBegin: " + srcMediaObject);
                    scene.getAllMedia().remove(mediaObject);
                    scene.getAllMedia().add(0, srcMediaObject);
                    editActivity.mVirtualVideo.updateScene(scene);
                    int[] timeRange = editActivity.getIndexTime();
                    // Trims 50 from each end of the scene's range before onSpeed; for example 2000
                    // to 6000 becomes 2050 to 5950.
                    timeRange[0] += 50;
                    timeRange[1] -= 50;
                    editActivity.onSpeed(true, timeRange);
                    editActivity.onToast(R.string.vemultitrack_cancel_fast_frame_interpolation_toast);
                    editActivity.mHandler.postDelayed(editActivity::refreshNailLine, 50);
                    // Returning true reports the long press as handled by the restore, so the drag
                    // setup below is skipped.
                    return true;
                }
            }
        }
        editActivity.recoverVideo();
        editActivity.dragMedia(false);
        editActivity.mIsTrim = true;
        // Example: the scene starts at 4000 and the playhead is at 5200, so mOldTime is 4000 and
        // mDifferenceTime is 1200.
        mOldTime = editActivity.getIndexTime(index)[0];
        mDifferenceTime = editActivity.getCurrentPosition() - mOldTime;
        editActivity.mDataLine.setHide(true);
        return false;
    }

    @Override
    public void onLongSort(int oldIndex, int newIndex) {
        editActivity.recoverVideo();
        editActivity.onVideoPause();
        editActivity.setIndex(oldIndex);
        // Dropped at its starting position: only the trim flag and data line are reset.
        if (oldIndex == newIndex) {//未移动
            editActivity.mIsTrim = false;
            editActivity.mDataLine.setHide(false);
        } else {
            editActivity.showLoading();
            // The reorder and reload run off the UI thread on DraftManager; PadEditDragTask seeks
            // afterwards on the UI thread.
            DraftManager.getInstance().execute(new RunnablePriority(5, new PadEditDragTask(this, oldIndex, newIndex)));
            editActivity.captureCover();
            editActivity.mDataLine.setHide(false);
            editActivity.mIsTrim = false;
        }
    }

    @Override
    public void onLongUp(final boolean isLeft, int index) {
        editActivity.mAudioView.setOffsetLeft(0);
        editActivity.onVideoPause();
        editActivity.setIndex(index);
        // Frame refresh, position choice and video reload run on DraftManager; the seek and drag
        // re-enable then run back on the UI thread.
        DraftManager.getInstance().execute(new RunnablePriority(5, () -> {
            editActivity.freshFrame(false);
            int[] timeRanges = editActivity.getIndexTime(editActivity.mIndex);
            int time = editActivity.getCurrentPosition();
            // A playhead outside the released scene is moved 50 inside the edge that was dragged;
            // for example, a range of 2000 to 6000 with time 7000 and isLeft false gives 5950.
            if (time < timeRanges[0] || time > timeRanges[1]) {
                editActivity.mCurrentTime = isLeft ? timeRanges[0] + 50 : timeRanges[1] - 50;
            } else {
                editActivity.mCurrentTime = time;
            }

            editActivity.loadVideo(false, false);
            editActivity.runOnUiThread(() -> {
                editActivity.seekAndScroll(editActivity.mCurrentTime);
                editActivity.dragMedia(true);
                editActivity.mIsTrim = false;
            });
        }));
        // Runs at once, before the queued task finishes.
        editActivity.mDataLine.setHide(false);
    }

    @Override
    public void onMute(boolean isMute) {
        editActivity.recoverVideo();
        editActivity.mEditDataHandler.setMute(isMute);
        if (isMute) {//静音要把所有片段的混音因子设置为0
            for (Scene scene : editActivity.mSceneList) {
                // Only the first media of each scene is changed.
                MediaObject mediaObject = (MediaObject) scene.getAllMedia().get(0);
                mediaObject.setMixFactor(0);
            }
        } else {//设置原声的混音因子
            for (Scene scene : editActivity.mSceneList) {
                MediaObject mediaObject = (MediaObject) scene.getAllMedia().get(0);
                VideoOb videoOb = (VideoOb) mediaObject.getTag();
                // A scene without a VideoOb tag gets one built from its media path, which is
                // cached as the tag so later calls reuse it.
                if (videoOb == null) {
                    videoOb = VideoOb.createVideoOb(mediaObject.getMediaPath());
                    mediaObject.setTag(videoOb);
                }
                mediaObject.setMixFactor(videoOb.getMixFactor());
            }
        }
        if (editActivity.mMenuFragment != null) {
            editActivity.mMenuFragment.setVolume();
        }
        editActivity.onOriginalMixFactor();
    }

    @Override
    public void onSaveDraft(int time) {
        editActivity.onSaveDraft(time);
    }

    @Override
    public void onSaveMediaStep(String path, int index) {
        editActivity.onSaveStep(path, index);
    }

    @Override
    public void onScene(int index) {
        editActivity.recoverVideo();
        // Clicks are ignored while the menu fragment is shown.
        if (editActivity.$(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE)
            return;
        editActivity.onVideoPause();
        editActivity.setIndex(index);
        // An index of -1 means the cover at the head of the timeline was clicked.
        if (index != -1) {
            // While the data group view is open, it is closed and the drag handler saves before
            // the scene is edited.
            if (editActivity.mDataGroupView.getVisibility() == View.VISIBLE) {
                editActivity.resetHome();
                //左下角数据的home
                editActivity.mDataLine.setIndex(-1);
                editActivity.mDragHandler.onSave();
            }
            //左下角PIP的home
            editActivity.mEditMenuHandler.onSelectPIP(-1);
            editActivity.mDataGroupView.setIndex(-1);
            editActivity.mDataLine.setIndex(-1);
            editActivity.mTime = System.currentTimeMillis();
            editActivity.onClickEdit(false);
            //定位
            editActivity.mNailLine.setIndex(editActivity.mIndex);
        } else {//单击片头
            // In edit mode 1, clicking the cover just returns to the home state.
            if (editActivity.mEditDataHandler.getEditMode() == 1) {
                editActivity.resetHome();
            } else {
                //此时需要用到左下角数据编辑记录的ID
                TimeDataInfo dataInfo = editActivity.mDataGroupView.getCurrentData();
                // When no data item is selected, 0 is passed to setSelectId.
                int id = 0;
                if (dataInfo != null) {
                    id = dataInfo.getId();
                }
                editActivity.mDataGroupView.start(editActivity.mEditDataHandler, null);
                editActivity.mDataGroupView.setSelectId(id);//选中原有的
            }
        }
    }

    @Override
    public void onSeekTo(int time) {
        editActivity.seekTo(time);
    }

    @Override
    public void onTransition(int index) {
        editActivity.recoverVideo();
        editActivity.onVideoPause();
        // The transition sits after this scene, so a following scene is required.
        if (index + 1 >= editActivity.mSceneList.size())
            return;
        editActivity.mTranslateIndex = index;
        Scene scene = editActivity.mSceneList.get(index);
        float duration = editActivity.mSceneList.get(index + 1).getDuration();
        // Both scenes must last at least 0.2; a following scene with duration 0 passes this check.
        if (scene.getDuration() < 0.2f || (duration != 0 && duration < 0.2f)) {//视频的长度太短，无法进行转场
            editActivity.onToast(editActivity.getString(R.string.video_duration_too_short_to_transition, 0.2f));
            return;
        }
        editActivity.mLastMode = editActivity.mEditDataHandler.getEditMode();
        // The previous mode is kept in mLastMode, and mode 11 is entered for transition editing.
        editActivity.mEditDataHandler.setEditMode(11);
        // Puts the playhead 500 before the scene's end, where the transition begins.
        editActivity.mCurrentTime = editActivity.getIndexTime(index)[1] - 500;
        //做一个缩小处理
        float transitionDuration = Math.min(scene.getDuration() / 2, duration) / 2;
        editActivity.mEditMenuHandler.transition(transitionDuration, scene.getTransition());
    }

    @Override
    public void registerPositionListener(PreviewPositionListener previewPositionListener) {
        editActivity.registerPositionListener(previewPositionListener);
    }

    @Override
    public void unregisterPositionListener(PreviewPositionListener previewPositionListener) {
        editActivity.unregisterPositionListener(previewPositionListener);
    }
}
