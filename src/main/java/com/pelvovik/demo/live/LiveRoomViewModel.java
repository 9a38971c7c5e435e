/*
 * Keeps the state of a live-room preview (background scenes, a camera collage, stickers,
 * subtitles, music, picture-in-picture layers and recorded voice clips) in a LiveRoomData instance
 * and LiveData fields, and pushes it into a VirtualVideo player. Setters such as initMediaPath,
 * setMediaList and setMusicInfo only change the stored data and post a status key on
 * statueLiveData that names what changed. addDataSource does a full build onto a player, while
 * updateBg, updateMusic and updateCamera apply partial changes from the player's current position.
 * Only addDataSource and updateBg store the VirtualVideo that restore later uses, so one of them
 * must have run with a non-empty scene list first. Recording callbacks keep a clip list, a running
 * duration and a numeric status that the UI can observe.
 */
package com.pelvovik.demo.live;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Environment;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.demo.live.bean.LiveRoomData;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.AlvaZaHelper;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaRefreshType;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.customfilter.IEffect;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LiveRoomViewModel extends ViewModel {
    public static final String TAG = "LiveRoomViewModel";

    /**
     * Holds the number of recorded clips; it is written with setValue, so the recorder methods
     * must run on the main thread.
     */
    private final MutableLiveData<Integer> recorderLiveData = new MutableLiveData<>();

    private final MutableLiveData<Void> mRecorderListLiveData = new MutableLiveData<>();

    /**
     * Recorder phase codes posted here: 0 on start, 2 on each progress report, 1 on end.
     */
    private final MutableLiveData<Integer> recorderStatuesLiveData = new MutableLiveData<>();

    /**
     * Carries one of the STATUE_ keys below, posted by onRefresh.
     */
    private final MutableLiveData<String> statueLiveData = new MutableLiveData<>();

    public static final String STATUE_BG = "bg";

    public static final String STATUE_MUTE = "mute";

    public static final String STATUE_MUSIC = "music";

    /**
     * Posted when a background is set through initMediaPath, asking observers for a full rebuild
     * rather than a background-only update.
     */
    public static final String STATUE_BUILD_ALL = "_build_all";

    private final MutableLiveData<Boolean> segmentationLiveData = new MutableLiveData<>();

    private final MutableLiveData<Boolean> cameraLiveData = new MutableLiveData<>();

    private final MutableLiveData<StickerInfo> currentStickerLiveData = new MutableLiveData<>();

    private final MutableLiveData<WordInfoExt> currentWordLiveData = new MutableLiveData<>();

    private final MutableLiveData<Float> updateSigmaSpace = new MutableLiveData<>();

    private final MutableLiveData<Float> updateLightWrapping = new MutableLiveData<>();

    /**
     * Recorded clips in recording order; their files are deleted from disk when a clip is removed
     * or the list is cleared.
     */
    private final ArrayList<MediaObject> recorderList = new ArrayList<>();
    private MutableLiveData<Boolean> mMutableCameraData = new MutableLiveData<>(false);

    public MutableLiveData<Boolean> getCameraFrame() {
        return mMutableCameraData;
    }

    private VirtualVideo mVirtualVideo;

    private final LiveRoomData liveRoomData = new LiveRoomData();

    /**
     * Last picture-in-picture object removed by delPip, kept so restore can re-add it; only one is
     * kept, so a second delete replaces the first.
     */
    private MediaObject deleteLast;

    public MutableLiveData<Void> getRecorderListLiveData() {
        return mRecorderListLiveData;
    }

    public MutableLiveData<Float> getUpdateSigmaSpace() {
        return updateSigmaSpace;
    }

    public MutableLiveData<Float> getUpdateLightWrapping() {
        return updateLightWrapping;
    }

    public MutableLiveData<Integer> getRecorderData() {
        return recorderLiveData;
    }

    public MutableLiveData<Boolean> getCameraLiveData() {
        return cameraLiveData;
    }

    public String getFps() {
        return "fps:" + fps;
    }

    public ArrayList<MediaObject> getRecorderList() {
        return recorderList;
    }

    public MutableLiveData<String> getStatueLiveData() {
        return statueLiveData;
    }

    public MutableLiveData<Integer> getRecorderStatueData() {
        return recorderStatuesLiveData;
    }

    public LiveRoomData getLiveRoomData() {
        return liveRoomData;
    }

    /**
     * 当前预览比例
     */
    private float previewAsp = 1f;

    /**
     * 获取当前预览比例
     */
    public float getPreviewAsp() {
        return previewAsp;
    }

    /**
     * 是否全屏显示
     */
    private int flagFullScreen = 0;

    /**
     * 是否全屏显示
     */
    public boolean isFullScreen() {
        return flagFullScreen == 0;
    }

    /**
     * On the first call this also creates the camera collage from a placeholder image and lays it
     * out; later calls only replace the background. If the MediaObject cannot be built the
     * exception is logged and neither step completes.
     */
    public void initMediaPath(String path, float previewAsp) {
        this.previewAsp = previewAsp;
        try {
            if (liveRoomData.getCollageInfo() == null) {
                MediaObject mediaObject = new MediaObject("asset:///camera.png");
                mediaObject.setClearImageDefaultAnimation(true);
                liveRoomData.setCollageInfo(new CollageInfo(mediaObject, null, null));
                cameraShow(previewAsp);
            }
            setBG(new MediaObject(path), true);
        } catch (InvalidArgumentException e) {
            Log.e(TAG, e.toString());
        }
    }

    //区域显示模式
    private void cameraShow(float asp) {
        // Lays out the camera object: showArea fits it to the preview, and in the small mode the
        // rect is shrunk. Example with asp 1 and a square image: showArea gives (0,0,1,1), scaling
        // by 0.4 around (0.5,0.5) gives (0.3,0.3,0.7,0.7), the offset moves it to (0.6,0.6,1,1),
        // and offsetTo(0,0) finally puts it at (0,0,0.4,0.4).
        CollageInfo collageInfo = liveRoomData.getCollageInfo();
        if (null == collageInfo) {
            return;
        }
        MediaObject mediaObject = collageInfo.getMediaObject();
        RectF rectF = new RectF();
        float vAsp = mediaObject.getWidth() * 1.0f / mediaObject.getHeight();
        showArea(asp, vAsp, rectF);
        if (flagFullScreen != 0) {
            //调整矫正
            RectF rx = new RectF(rectF.left * asp, rectF.top, rectF.right * asp, rectF.bottom);
            Matrix matrix = new Matrix();
            matrix.postScale(0.4f, 0.4f, rx.centerX(), rx.centerY());
            matrix.mapRect(rx, rx);
            rx.offset(asp - rx.right, 1 - rx.bottom);
            rectF.set(rx.left / asp, rx.top, rx.right / asp, rx.bottom);
            rectF.offsetTo(0, 0);
        }
        mediaObject.setShowRectF(rectF);
        mediaObject.setShowAngle(0);
    }

    public void setCurrentSticker(StickerInfo stickerInfo) {
        // Sticker and word selections exclude each other, so the other one is cleared first; both
        // use postValue, so getCurrentSticker and getCurrentWord may still return old values until
        // the posts are dispatched.
        currentWordLiveData.postValue(null);
        currentStickerLiveData.postValue(stickerInfo);
    }

    public void setCurrentWord(WordInfoExt info) {
        currentStickerLiveData.postValue(null);
        currentWordLiveData.postValue(info);
    }

    public StickerInfo getCurrentSticker() {
        return currentStickerLiveData.getValue();
    }

    public WordInfoExt getCurrentWord() {
        return currentWordLiveData.getValue();
    }

    public MutableLiveData<StickerInfo> getStickerLiveData() {
        return currentStickerLiveData;
    }


    public MutableLiveData<WordInfoExt> getWordLiveData() {
        return currentWordLiveData;
    }

    /**
     * Ignores a sticker whose id is already in the list, so adding the same sticker twice keeps
     * one entry.
     */
    public void addSticker(StickerInfo stickerInfo) {
        ArrayList<StickerInfo> stickerList = liveRoomData.getStickerList();
        if (stickerList.size() > 0) {
            for (StickerInfo info : stickerList) {
                if (stickerInfo.getId() == info.getId()) {
                    return;
                }
            }
        }
        stickerList.add(stickerInfo);
    }

    /**
     * Removes by equals; an absent sticker leaves the list unchanged.
     */
    public void deleteSticker(StickerInfo stickerInfo) {
        ArrayList<StickerInfo> stickerList = liveRoomData.getStickerList();
        if (stickerList.size() > 0) {
            stickerList.remove(stickerInfo);
        }
    }

    /**
     * Same id-based de-duplication as addSticker, applied to subtitles.
     */
    public void addSubtitle(WordInfoExt wordInfo) {
        ArrayList<WordInfoExt> subtitlesList = liveRoomData.getSubtitlesList();
        if (subtitlesList.size() > 0) {
            for (WordInfoExt info : subtitlesList) {
                if (wordInfo.getId() == info.getId()) {
                    return;
                }
            }
        }
        subtitlesList.add(wordInfo);
    }

    public void deleteSubtitle(WordInfoExt wordInfo) {
        ArrayList<WordInfoExt> subtitlesList = liveRoomData.getSubtitlesList();
        if (subtitlesList.size() > 0) {
            subtitlesList.remove(wordInfo);
        }
    }

    /**
     * 绿幕模式
     */
    private boolean mIsGreenScreen = false;

    public boolean isGreenScreen() {
        return mIsGreenScreen;
    }

    /**
     * If segmentation has never been set it is treated as on, so enabling green screen also
     * enables segmentation.
     */
    public void setGreenScreen(boolean isGreenScreen) {
        this.mIsGreenScreen = isGreenScreen;
        if (segmentationLiveData.getValue() == null) {
            setSegment(true);
        } else {
            setSegment(segmentationLiveData.getValue());
        }
    }

    public void setSegment(boolean segment) {
        segmentationLiveData.postValue(segment);
        // The stored green-screen flag is true only when both green-screen mode and segmentation
        // are on.
        liveRoomData.setGreenScreen(isGreenScreen() && segment);
    }

    public MutableLiveData<Boolean> getSegmentLiveData() {
        return segmentationLiveData;
    }

    /**
     * 获取绿幕值
     */
    public boolean isSegment() {
        if (mIsGreenScreen) {
            return liveRoomData.isGreenScreen();
        }
        if (segmentationLiveData.getValue() == null) {
            return true;
        }
        return segmentationLiveData.getValue();
    }

    //获取最底层
    private MediaObject getBgInsertAt() {
        // Returns the first, lowest foreground object, or null when there are none; updateBg uses
        // it as the insert anchor for a new background.
        List<MediaObject> list = liveRoomData.getForegroundList();
        return null != list && list.size() > 0 ? list.get(0) : null;
    }


    //设置背景
    private void setBG(MediaObject bgObject, boolean bsetAll) {
        // Fits the background to the preview aspect with showArea, mutes its own audio and
        // disables the image default animation before storing it.
        RectF rectF = new RectF();
        float vAsp = bgObject.getWidth() * 1.0f / bgObject.getHeight();
        showArea(previewAsp, vAsp, rectF);
        bgObject.setShowRectF(rectF);
        //不显示默认动画
        bgObject.setClearImageDefaultAnimation(true);
        bgObject.setAudioMute(true);
        liveRoomData.setBG(bgObject);
        onRefresh(bsetAll ? STATUE_BUILD_ALL : STATUE_BG);
    }

    public void setMediaList(List<MediaObject> list) {
        // An empty list is ignored. Each new media object gets a mix factor of 0 when muted or 100
        // otherwise, so it matches the current mute state.
        if (list.size() > 0) {
            liveRoomData.setMediaList(list);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setMixFactor(mMute ? 0 : 100);
            }
            onRefresh(STATUE_BG);
        }
    }

    /**
     * A null music clears the stored music; otherwise the Music gets the current mute mix factor
     * and is wrapped in a SoundInfo with its path and name.
     */
    public void setMusicInfo(Music music, String name) {
        if (null == music) {
            liveRoomData.setMusic(null);
        } else {
            SoundInfo info = new SoundInfo();
            info.setPath(music.getMusicPath());
            music.setMixFactor(mMute ? 0 : 100);
            info.setMusic(music);
            info.setName(name);
            liveRoomData.setMusic(info);
        }
        onRefresh(STATUE_MUSIC);
    }

    private void initBGMediaObject(MediaObject mediaObject, float aspectRatio) {
        // The show rect comes from MiscUtils for a frame 1080 wide and 1080/aspectRatio high; for
        // example, an aspectRatio of 0.5625 gives a height of 1920.
        mediaObject.enableChildGroup(enableChildGroup);
        RectF rectF = new RectF();
        float vAsp = mediaObject.getWidth() * 1.0f / mediaObject.getHeight();
        MiscUtils.fixShowRectFByExpanding(vAsp, 1080, (int) (1080.0f / aspectRatio), rectF);
        mediaObject.setShowRectF(rectF);
    }

    /**
     * 移到最顶层
     */
    public void top(VirtualVideo virtualVideo, MediaObject mo) {

        // Needs at least two foreground objects, and mo must be one of them. The list moves mo to
        // its end only when the player call returns true, so the list and the player stay in step.
        if (liveRoomData.getForegroundList().size() > 1 && liveRoomData.getForegroundList().contains(mo)) {
            boolean insert = virtualVideo.updatePIPMediaInsertAt(mo, null, true);
            if (insert) {
                liveRoomData.getForegroundList().remove(mo);
                liveRoomData.getForegroundList().add(liveRoomData.getForegroundList().size(), mo);
            } else {
                Log.e(TAG, "top: failed");
            }
        }
    }

    /**
     * Mirror of top: the current first foreground object is passed as the anchor, and on success
     * mo moves to index 0 of the list.
     */
    public void bottom(VirtualVideo virtualVideo, MediaObject mo) {
        if (liveRoomData.getForegroundList().size() > 1 && liveRoomData.getForegroundList().contains(mo)) {
            boolean insert = virtualVideo.updatePIPMediaInsertAt(mo, liveRoomData.getForegroundList().get(0), true);
            if (insert) {
                liveRoomData.getForegroundList().remove(mo);
                liveRoomData.getForegroundList().add(0, mo);
            } else {
                Log.e(TAG, "bottom: failed");
            }
        }
    }

    /**
     * 开启配音
     */
    public void recorderStart() {
        recorderStatuesLiveData.postValue(0);
    }

    private int position;

    private int fps;

    /**
     * Stores the live position and fps reported during recording; position is added to the saved
     * duration in getRecorderDuration until the clip is added or removed.
     */
    public void recorderStatus(int curent, int fps) {
        this.position = curent;
        this.fps = fps;
        recorderStatuesLiveData.postValue(2);
    }

    public void recorderEnd() {
        recorderStatuesLiveData.postValue(1);
    }

    /**
     * Drops the most recent clip, subtracts its duration from the total and deletes its file; with
     * no clips only position is reset.
     */
    public void deleteRecorder() {
        position = 0;
        if (recorderList.size() > 0) {
            MediaObject remove = recorderList.remove(recorderList.size() - 1);
            recorderDuration -= remove.getDuration();
            recorderLiveData.setValue(recorderList.size());
            FileUtils.deleteAll(remove.getMediaPath());
        }
    }

    /**
     * Deletes every clip file and resets the count, total duration, position and fps.
     */
    public void clearRecorder() {
        if (recorderList.size() > 0) {
            for (MediaObject mediaObject : recorderList) {
                FileUtils.deleteAll(mediaObject.getMediaPath());
            }
        }
        recorderList.clear();
        recorderDuration = 0;
        position = 0;
        fps = 0;
        recorderLiveData.setValue(recorderList.size());
    }

    private float recorderDuration;

    /**
     * If the MediaObject cannot be created the exception is swallowed and nothing is added, though
     * position is still reset.
     */
    public void addRecorder(String path) {
        try {
            position = 0;
            MediaObject mediaObject = new MediaObject(path);
            recorderList.add(mediaObject);
            recorderDuration += mediaObject.getDuration();
            recorderLiveData.setValue(recorderList.size());
        } catch (InvalidArgumentException e) {
        }
    }

    /**
     * 获取录制时间
     */
    public String getRecorderDuration() {
        // The saved total is passed through Utils.s2ms and the live position of the clip in
        // progress is added, so the time keeps advancing during recording.
        return Utils.stringForTime(Utils.s2ms(recorderDuration) + position, false, true);
    }

    /**
     * Only updates the mix factors of the music and of the scene objects last added to the player;
     * unlike the setters it posts no status.
     */
    public void onMute(boolean isMute) {
        mMute = isMute;
        SoundInfo music = liveRoomData.getMusic();
        if (null != music && null != music.getMusic()) {
            music.getMusic().setMixFactor(mMute ? 0 : 100);
        }
        if (nAddedMediaList != null) {
            for (int i = 0; i < nAddedMediaList.size(); i++) {
                nAddedMediaList.get(i).setMixFactor(mMute ? 0 : 100);
            }
        }
    }

    public void onRefresh(String status) {
        statueLiveData.postValue(status);
    }

    //获取播放总时长
    public int getDuration() {
        // Converts DURATION (86400) with Utils.s2ms; the result is the timeline end given to
        // music, stickers and subtitles in addDataSource.
        return Utils.s2ms(DURATION);
    }

    private final boolean enableChildGroup = false;
    /**
     * Scene objects currently on the player, so updateBg can remove those no longer in the scene
     * list.
     */
    private List<MediaObject> nAddedMediaList = new ArrayList<>();
    private final float DURATION = 3600.0f * 24;

    /**
     * Does nothing when the scene list is empty. Otherwise the first scene becomes the background
     * over 0..DURATION, then music, sticker captions, subtitle templates and, if the camera is
     * open, the camera collage are added over the full duration.
     */
    public void addDataSource(VirtualVideo mVirtualVideo, float aspectRatio, ExtraDrawFrameListener listener) {
        List<MediaObject> sceneList = liveRoomData.getSceneList();
        if (sceneList.size() > 0) {
            this.mVirtualVideo = mVirtualVideo;
            if (sceneList.size() >= 1) {
                MediaObject bgMediaObject = sceneList.get(0);
                initBGMediaObject(bgMediaObject, aspectRatio);
                bgMediaObject.setTimelineRange(0, DURATION);
                mVirtualVideo.addPIPMediaObject(bgMediaObject);
            }
            // Copies the scene list instead of keeping a reference to it, so the next updateBg can
            // compare old and new scenes.
            nAddedMediaList.clear();
            for (MediaObject mediaObject : sceneList) {
                nAddedMediaList.add(mediaObject);
            }
            int duration = getDuration();
            SoundInfo music = liveRoomData.getMusic();
            if (null != music) {//音乐
                music.setLineTime(0, duration);
                try {
                    mVirtualVideo.addMusic(music.getMusic());
                } catch (InvalidArgumentException e) {
                    Log.e(TAG, e.toString());
                }
            }
            if (liveRoomData.getStickerList().size() > 0) {
                for (StickerInfo info : liveRoomData.getStickerList()) {
                    info.setTimelineRange(0L, duration);
                    ArrayList<CaptionLiteObject> list = info.getList();
                    if (null != list && list.size() > 0) {
                        for (CaptionLiteObject object : list) {
                            // Each caption uses the sticker's own start and end, converted with
                            // Utils.ms2s, rather than the full range set on the sticker just
                            // above.
                            object.setTimelineRange(Utils.ms2s(info.getStart()), Utils.ms2s(info.getEnd()));
                            mVirtualVideo.addSubtitle(object);
                        }
                    }
                }
            }
            if (liveRoomData.getSubtitlesList().size() > 0) {
                for (WordInfoExt ext : liveRoomData.getSubtitlesList()) {
                    ext.setTimeline(0, duration);
                    mVirtualVideo.addSubTemplate(ext.getCaption());
                }
            }
            //--------相机
            if (!isCloseCamera()) {
                CollageInfo info = liveRoomData.getCollageInfo();
                if (null != info) {
                    info.updateLineTime(0, Utils.ms2s(duration));
                    // The camera object receives the extra draw listener passed by the caller
                    // before it is added to the player.
                    info.getMediaObject().setExtraDrawListener(listener);
                    MediaObject mediaObject = info.getMediaObject();
                    mediaObject.enableChildGroup(enableChildGroup);
                    mVirtualVideo.addPIPMediaObject(mediaObject);
                }
            }
            //--------相机
        }

    }

    public void updateBg(VirtualVideo mVirtualVideo, VirtualVideoView videoView, float aspectRatio) {
        List<MediaObject> sceneList = liveRoomData.getSceneList();
        if (sceneList.size() > 0) {
            this.mVirtualVideo = mVirtualVideo;
            // The new background starts at the current playback position, so the part already
            // played is left as it was.
            float currentPosition = videoView.getCurrentPosition();
            if (sceneList.size() >= 1) {
                MediaObject bgMediaObject = sceneList.get(0);
                initBGMediaObject(bgMediaObject, aspectRatio);
                bgMediaObject.setTimelineRange(currentPosition, DURATION);
                MediaObject mediaObject = getBgInsertAt();
                mVirtualVideo.addPIPMediaObject(bgMediaObject, mediaObject);
            }
            // Removes from the player only the previously added scene objects that the new scene
            // list no longer contains.
            for (MediaObject old : nAddedMediaList) {
                if (!sceneList.contains(old)) {
                    mVirtualVideo.deletePIPMediaObject(old, true);
                }
            }

            nAddedMediaList.clear();
            for (MediaObject mediaObject : sceneList) {
                nAddedMediaList.add(mediaObject);
            }
        }
    }

    public void addPip(VirtualVideo mVVEditor, VirtualVideoView view) {

        try {
            // Adds a layer that starts 0.5 after the current position and lasts until the player
            // duration. The rect (0.2,0.2,0.6,0.5) is shifted by up to 0.4 on each axis, so it can
            // reach at most (0.6,0.6,1.0,0.9) and stays inside the unit square.
            MediaObject mediaObject = new MediaObject(Environment.getExternalStorageDirectory() + "/zt.mp4");
            mediaObject.enableChildGroup(enableChildGroup);
            mediaObject.setTimelineRange(view.getCurrentPosition() + 0.5f, view.getDuration());
            RectF r = new RectF(0.2f, 0.2f, 0.6f, 0.5f);

            Random random = new Random();
            float dX = random.nextFloat() * 0.4f;
            float dY = random.nextFloat() * 0.4f;
            r.offset(dX, dY);
            mediaObject.setShowRectF(new RectF(r));
            mVVEditor.addPIPMediaObject(mediaObject, null);
            getLiveRoomData().getForegroundList().add(mediaObject);
            pipCount++;
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null object is ignored; otherwise it is removed from both the player and the foreground
     * list.
     */
    public void delPip(VirtualVideo mVVEditor, VirtualVideoView view, MediaObject mediaObject) {

        if (mediaObject != null) {
            mVVEditor.deletePIPMediaObject(mediaObject, true);
            liveRoomData.getForegroundList().remove(mediaObject);
            deleteLast = mediaObject;
        }
    }


    public void restore() {
        if (deleteLast != null) {
            // Re-added at the end of the foreground list and not at its old index; this uses the
            // player stored by addDataSource or updateBg.
            mVirtualVideo.addPIPMediaObject(deleteLast, null);
            liveRoomData.getForegroundList().add(deleteLast);
            deleteLast = null;
        }
    }

    int pipCount = 0;


    /**
     * A value that has never been set counts as open, so the camera is shown by default.
     */
    public boolean isCloseCamera() {
        return null != cameraLiveData.getValue()
                && cameraLiveData.getValue();
    }

    public void setCamera(boolean isClose) {
        // Posts only when the value changes; because the read uses getValue, a post that has not
        // been dispatched yet is not seen.
        if (isClose != isCloseCamera()) {
            cameraLiveData.postValue(isClose);
        }
    }

    /**
     * 分段渐变
     *
     * @param videoView
     * @param mediaObject
     */
    public void keyFrame(VirtualVideoView videoView, MediaObject mediaObject) {
        // Builds two keyframes: 0.5 after the current position the object sits at (0.3,0.8,0.7,1),
        // and 10.5 after it at the smaller (0.45,0.1,0.55,0.3); it then refreshes the position so
        // the change takes effect.
        List<AnimationObject> list = new ArrayList<>();
        AnimationObject object = new AnimationObject();
        object.setAtTime(videoView.getCurrentPosition() + 0.5f);
        object.setRectPosition(new RectF(0.3f, 0.8f, 0.7f, 1f));
        list.add(object);
        object = new AnimationObject();
        object.setAtTime(videoView.getCurrentPosition() + 10.5f);
        object.setRectPosition(new RectF(0.45f, 0.1f, 0.55f, 0.3f));
        list.add(object);
        mediaObject.setAnimationList(list);
        mediaObject.refresh(MediaRefreshType.POSITION);
    }

    /**
     * 关键帧处理
     *
     * @param mediaObject
     * @param tf1
     * @param r1
     * @param tf2
     * @param r2
     */
    private void keyFrame(MediaObject mediaObject, float tf1, RectF r1, float tf2, RectF r2) {
        // Same two-keyframe list as the public overload, but with caller-given times and rects,
        // and it does not call refresh.
        List<AnimationObject> list = new ArrayList<>();
        AnimationObject object = new AnimationObject();
        object.setAtTime(tf1);
        object.setRectPosition(r1);
        list.add(object);
        object = new AnimationObject();
        object.setAtTime(tf2);
        object.setRectPosition(r2);
        list.add(object);
        mediaObject.setAnimationList(list);
    }

    /**
     * 應用滤鏡
     *
     * @param videoView
     * @param mediaObject
     */
    public void effect(VirtualVideoView videoView, MediaObject mediaObject) {
        // Registers the effect from the external storage directory and applies it as the object's
        // filter by its id; a failure is only printed.
        IEffect iEffect = AlvaZaHelper.registerEffect(Environment.getExternalStorageDirectory() + "/splitScreen_4");
        try {
            mediaObject.changeFilter(new VisualFilterConfig(iEffect.getId()));
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * 应用动画
     *
     * @param videoView
     * @param mediaObject
     */
    public void anim(VirtualVideoView videoView, MediaObject mediaObject) {
        IAnimation iAnimation = AlvaZaHelper.registerAnim(Environment.getExternalStorageDirectory() + "/anim");
        // The animation window is measured from the object's own timeline start, so tm is local
        // time; for example, position 12 on an object starting at 10 gives 2 to 5.
        float tm = videoView.getCurrentPosition() - mediaObject.getTimelineFrom();
        mediaObject.setAnimation(1, iAnimation.getId(), tm, tm + 3);
        mediaObject.refresh(MediaRefreshType.FILTER);
    }

    private boolean mMute;

    public void switchCameraSize() {
        if (isCloseCamera()) {
            return;
        }
        // Toggles between 0 and 1: from 0, ++ gives 1 and 1 % 2 is 1; from 1, ++ gives 2 and 2 % 2
        // is 0. Nothing happens while the camera is closed.
        flagFullScreen = (++flagFullScreen) % 2;
        cameraShow(previewAsp);
        CollageInfo collageInfo = liveRoomData.getCollageInfo();
        // The refresh is skipped until a player has been stored, since until then the new rect has
        // nothing on screen to update.
        if (null != collageInfo && null != mVirtualVideo) {
            collageInfo.getMediaObject().refresh(MediaRefreshType.POSITION);
        }
        setCurrentWord(null);
    }

    public void updateCamera(VirtualVideo mVVEditor, VirtualVideoView view, boolean isClose) {
        CollageInfo collageInfo = liveRoomData.getCollageInfo();
        if (null == collageInfo) {
            return;
        }
        if (isClose) {
            // Closing removes the camera from the player; reopening adds it back from 0.5 after
            // the current position to the player duration, with its existing layout.
            mVVEditor.deletePIPMediaObject(collageInfo.getMediaObject(), true);
        } else {
            MediaObject mediaObject = collageInfo.getMediaObject();
            mediaObject.setTimelineRange(view.getCurrentPosition() + 0.5f, view.getDuration());
            mVVEditor.addPIPMediaObject(mediaObject, null);

        }

    }


    /**
     * 音乐处理
     *
     * @param mVVEditor
     * @param view
     */
    public void updateMusic(VirtualVideo mVVEditor, VirtualVideoView view) {
        // Music is removed and then re-added starting at the current position, passed through
        // Utils.s2ms, and ending at getDuration; updateMusic(view) then applies the change to the
        // view.
        mVVEditor.clearMusic();
        SoundInfo music = liveRoomData.getMusic();
        float currentPosition = view.getCurrentPosition();
        if (null != music) {
            music.setLineTime(Utils.s2ms(currentPosition), getDuration());
            try {
                mVVEditor.addMusic(music.getMusic());
            } catch (InvalidArgumentException e) {
                Log.e(TAG, e.toString());
            }
        }
        mVVEditor.updateMusic(view);
    }

    //区域显示模式
    private void showArea(float asp, float vAsp, RectF showRect) {
        // Produces a rect in preview units that covers the whole preview while keeping the media
        // aspect, spilling past 0..1 on one axis. Example: asp 1 and vAsp 16/9 give realV 1.778
        // and the rect (-0.389,0,1.389,1); the else branch spills vertically in the same way.
        if (vAsp > asp) {
            float realV = vAsp / asp;
            showRect.set(-(realV - 1) / 2f, 0, (realV - 1) / 2f + 1, 1);
        } else {
            float realV = asp / vAsp;
            showRect.set(0, -(realV - 1) / 2f, 1, (realV - 1) / 2f + 1);
        }
    }

}
