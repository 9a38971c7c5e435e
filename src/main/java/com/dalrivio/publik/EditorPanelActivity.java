/*
 * Builds a VirtualVideo from the media paths it is started with, one scene per path, shows it in
 * the preview and opens one panel at a time in flPanel to edit it. Panels change the first clip in
 * place and report back through listeners; confirming the mask, blend, beauty or speed panel adds
 * an undo step of the clips as saved when the panel opened. The lookup filters, effects and music
 * are kept in the EditUndoHandler instance, and reload rebuilds the whole video from the scenes
 * plus those lists, keeping the play position. Undo, redo and several of the handler's callbacks
 * end in reload; player events are relayed to registered position listeners in ms.
 */
package com.dalrivio.publik;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.BlendParameters;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.camera.base.BaseActivity;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.fragment.EffectsFragment;
import com.dalrivio.publik.fragment.MaskFragment;
import com.dalrivio.publik.fragment.MixedModeFragment;
import com.dalrivio.publik.fragment.SoundSelectionFragment;
import com.dalrivio.publik.fragment.VideoCaptureFragment;
import com.dalrivio.publik.fragment.beauty.BeautyFragment;
import com.dalrivio.publik.fragment.filter.FilterGroupFragment;
import com.dalrivio.publik.fragment.music.MusicFragmentExNew;
import com.dalrivio.publik.fragment.speed.SpeedGroupFragment;
import com.dalrivio.publik.fragment.speed.callback.ISpeedCurve;
import com.dalrivio.publik.fragment.speed.callback.ISpeedNormal;
import com.dalrivio.publik.listener.IEffectHandler;
import com.dalrivio.publik.listener.VideoHandleListener;
import com.dalrivio.publik.undo.handler.EditUndoHandler;
import com.dalrivio.publik.undo.listener.IUndoReductionListener;
import com.dalrivio.publik.utils.IMediaParam;
import com.dalrivio.publik.utils.IParamData;
import com.dalrivio.publik.utils.IParamDataImp;
import com.dalrivio.publik.utils.IParamHandler;
import com.pelvovik.model.AudioMusicInfo;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor screen that hosts the panels: the video of the picked media (extra EXTRA_MEDIA, paths) in its
 * preview, a row of panels (effects, filter and tone, mask, blend, capture, beauty, speed, music) of which one at a
 * time edits the video (or its first clip), and undo and redo of the edits (EditUndoHandler).
 */
public class EditorPanelActivity extends BaseActivity implements IVideoEditorHandler, VideoHandleListener, IEffectHandler,
        IVideoMusicEditor, IParamHandler, EditUndoHandler.OnChangeDataListener {
    /**
     * Intent extra: an ArrayList of media paths.
     */
    public static final String EXTRA_MEDIA = "extra_media";
    private final VirtualVideo mVideo = new VirtualVideo();
    /**
     * One scene per accepted path, each holding one clip; the panels edit the first clip of the
     * first scene.
     */
    private final ArrayList<Scene> mScenes = new ArrayList<>();
    /**
     * Told of the preview's prepare, position and completion; each loop runs over a copy so a
     * listener may unregister itself inside its callback.
     */
    private final ArrayList<EditorPreivewPositionListener> mPositionListeners = new ArrayList<>();
    private final IParamDataImp mParamData = new IParamDataImp();
    private VirtualVideoView mPlayer;
    private FrameLayout mContainer;
    /**
     * The open panel, or null while the menu row is shown; it decides where undo, redo and back
     * go.
     */
    private Fragment mPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vepub_activity_editor_panels);
        mPlayer = $(R.id.vvPriview);
        mContainer = $(R.id.flContainer);
        ArrayList<String> media = getIntent().getStringArrayListExtra(EXTRA_MEDIA);
        if (media != null) {
            for (String path : media) {
                Scene scene = VirtualVideo.createScene();
                // If addMedia throws, the path is skipped and its scene never added, so the list
                // can be shorter than the extra.
                try {
                    MediaObject object = scene.addMedia(path);
                    object.setTag(new VideoOb(object));
                    mScenes.add(scene);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        // Set up before reload below, which reads the handler's filter, effect and music lists.
        EditUndoHandler undo = EditUndoHandler.getInstance(this);
        undo.setListener(this);
        undo.setMainEdit(true);
        undo.setUndoButton($(R.id.btnUndo), $(R.id.btnRedo));
        undo.judgeEnabled();
        $(R.id.btnUndo).setOnClickListener(v -> {
            // A panel that handles undo itself gets the click; otherwise the handler undoes its
            // last step.
            if (mPanel instanceof IUndoReductionListener) {
                ((IUndoReductionListener) mPanel).onUndo();
            } else {
                undo.onClickUndo();
            }
        });
        $(R.id.btnRedo).setOnClickListener(v -> {
            if (mPanel instanceof IUndoReductionListener) {
                ((IUndoReductionListener) mPanel).onReduction();
            } else {
                undo.onClickReduction();
            }
        });
        // Toggles by the player's own playing state.
        $(R.id.btnPlay).setOnClickListener(v -> {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        });
        mPlayer.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                for (EditorPreivewPositionListener listener : new ArrayList<>(mPositionListeners)) {
                    listener.onEditorPrepred();
                }
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                return false;
            }

            @Override
            public void onPlayerCompletion() {
                for (EditorPreivewPositionListener listener : new ArrayList<>(mPositionListeners)) {
                    listener.onEditorPreviewComplete();
                }
            }

            @Override
            public void onGetCurrentPosition(float position) {
                for (EditorPreivewPositionListener listener : new ArrayList<>(mPositionListeners)) {
                    // The player's float position is converted with Utils.s2ms to the int ms the
                    // listeners take, paired with the current duration.
                    listener.onEditorGetPosition(Utils.s2ms(position), getDuration());
                }
            }
        });
        $(R.id.btnEffects).setOnClickListener(v -> showEffects());
        $(R.id.btnFilter).setOnClickListener(v -> showFilter());
        $(R.id.btnMask).setOnClickListener(v -> showMask());
        $(R.id.btnBlend).setOnClickListener(v -> showBlend());
        $(R.id.btnCapture).setOnClickListener(v -> showCapture());
        $(R.id.btnBeauty).setOnClickListener(v -> showBeauty());
        $(R.id.btnSpeed).setOnClickListener(v -> showSpeed());
        $(R.id.btnMusic).setOnClickListener(v -> showMusic());
        // First build of the video from the scenes and the handler's lists.
        reload();
    }

    /**
     * Builds the video from the clips with the filter, the effects and the music kept for undo, at the position it was
     * at.
     */
    private void reload() {
        // Read before reset clears the timeline; seekTo at the end puts the preview back at this
        // time.
        int position = getCurrentPosition();
        EditUndoHandler undo = EditUndoHandler.getInstance(this);
        mVideo.reset();
        for (Scene scene : mScenes) {
            for (MediaObject media : scene.getAllMedia()) {
                // The clip's lookup filter is the one kept for undo; its other filters (beauty, tone) stay.
                List<VisualFilterConfig> filters = new ArrayList<>();
                for (VisualFilterConfig config : media.getFilterList()) {
                    if (TextUtils.isEmpty(config.getFilterFilePath())) {
                        filters.add(config);
                    }
                }
                // Every lookup the handler keeps is appended after the kept configs, so the clip
                // ends with exactly the handler's lookup list.
                for (IMediaParam filter : undo.getFilterList()) {
                    filters.add(filter.getLookupConfig());
                }
                media.changeFilterList(filters);
            }
            mVideo.addScene(scene);
        }
        // Effects come from the handler's list, not from a panel's working copy.
        EditUndoHandler.loadEffects(mVideo, undo.getEffectList());
        try {
            for (SoundInfo music : undo.getMusicInfoList()) {
                // Trim times are kept in ms and converted with Utils.ms2s for the video.
                mVideo.addMusic(music.getPath(), Utils.ms2s(music.getTrimStart()), Utils.ms2s(music.getTrimEnd()), 100);
            }
            // build attaches the video to the preview; if it or addMusic throws, the error is
            // printed and the seek below still runs.
            mVideo.build(mPlayer);
        } catch (InvalidArgumentException | InvalidStateException e) {
            e.printStackTrace();
        }
        seekTo(position);
    }

    private MediaObject firstMedia() {
        // Needs at least one scene with a clip; with none, get(0) throws
        // IndexOutOfBoundsException.
        return mScenes.get(0).getAllMedia().get(0);
    }

    private void showPanel(Fragment panel) {
        pause();
        // The clips as they are now: the step a clip panel records when its change is confirmed.
        EditUndoHandler.getInstance(this).saveScene();
        mPanel = panel;
        $(R.id.llMenu).setVisibility(View.GONE);
        // commitNow attaches the panel at once, so its view exists when this returns; showCapture
        // relies on that.
        getSupportFragmentManager().beginTransaction().replace(R.id.flPanel, panel).commitNowAllowingStateLoss();
    }

    /**
     * Records the clips as they were when the panel opened as an undo step of the panel (prompt).
     */
    private void saveClipStep(int prompt) {
        // Only the mask, blend, beauty and speed panels call this, and only on confirm; their
        // cancel and back add no step.
        EditUndoHandler.getInstance(this).saveMediaToUndoQueue(getString(prompt), false);
    }

    private void closePanel() {
        if (mPanel != null) {
            getSupportFragmentManager().beginTransaction().remove(mPanel).commitNowAllowingStateLoss();
            mPanel = null;
        }
        // With no panel open, only the menu row is shown again.
        $(R.id.llMenu).setVisibility(View.VISIBLE);
    }

    private void showEffects() {
        // The resource type and effect URLs are read from the SDK's UI config.
        EffectsFragment fragment = EffectsFragment.newInstance(BaseSdkEntry.getSdkService().getUIConfig().mResTypeUrl,
                BaseSdkEntry.getSdkService().getUIConfig().mEffectUrl, false, false);
        showPanel(fragment);
    }

    private void showFilter() {
        FilterGroupFragment fragment = FilterGroupFragment.newInstance(BaseSdkEntry.getSdkService().getUIConfig(), true);
        // The panel works on the first clip; each slider change and release replaces its filter
        // list, so the preview shows it live.
        fragment.setMediaObject(firstMedia());
        fragment.setOnFilterGroupListener(new FilterGroupFragment.OnFilterGroupListener() {
            @Override
            public void onProgressChanged(List<VisualFilterConfig> vfcs) {
                firstMedia().changeFilterList(vfcs);
            }

            @Override
            public void onStopTrackingTouch(List<VisualFilterConfig> vfcs) {
                firstMedia().changeFilterList(vfcs);
            }

            @Override
            public void onSure() {
                // Confirm only closes; the filters already set on the clip stay.
                closePanel();
            }
        });
        showPanel(fragment);
    }

    private void showMask() {
        MaskFragment fragment = MaskFragment.newInstance();
        // The mask is edited on the first clip together with the preview player, and mContainer is
        // handed to the panel.
        fragment.setMode(firstMedia(), mPlayer);
        fragment.setLinearWords(mContainer);
        fragment.setTouchListener(new MaskFragment.OnTouchListener() {
            @Override
            public void onCancel() {
                closePanel();
            }

            @Override
            public void onSure() {
                saveClipStep(R.string.mask);
                closePanel();
            }

            @Override
            public void onRectChange(android.graphics.PointF point, float rotate, float disf, float fillet, float width,
                                     float height, float position) {
                // Only a redraw is done here; the reported values are not used.
                mPlayer.refresh();
            }
        });
        showPanel(fragment);
    }

    private void showBlend() {
        MixedModeFragment fragment = MixedModeFragment.newInstance();
        // The panel gets the current blend to hand back on cancel.
        fragment.setOldBlend(firstMedia().getBlendParameters());
        fragment.setListener(new MixedModeFragment.OnMixedModeListener() {
            @Override
            public void onChange(BlendParameters blend) {
                // Applied live to the first clip, then the preview redrawn.
                firstMedia().setBlendParameters(blend);
                mPlayer.refresh();
            }

            @Override
            public void onSure() {
                saveClipStep(R.string.mixed_mode);
                closePanel();
            }

            @Override
            public void onCancel(BlendParameters blend) {
                // Cancel hands back the blend to restore before closing.
                firstMedia().setBlendParameters(blend);
                closePanel();
            }
        });
        showPanel(fragment);
    }

    private void showCapture() {
        VideoCaptureFragment fragment = VideoCaptureFragment.newInstance();
        VideoCaptureFragment.OnVideoCaptureListener listener = new VideoCaptureFragment.OnVideoCaptureListener() {
            @Override
            public void onIntercept() {
                // The panel's intercept pauses the preview.
                pause();
            }

            @Override
            public void onSure() {
                closePanel();
            }

            @Override
            public void onBack() {
                closePanel();
            }
        };
        fragment.setListener(listener);
        showPanel(fragment);
        // The panel leaves its confirm and back to its host: confirm saves the frames taken to the album.
        fragment.requireView().findViewById(R.id.ivSure).setOnClickListener(v -> {
            fragment.onBtnRightClick();
            listener.onSure();
        });
        // Back only closes, saving nothing.
        fragment.requireView().findViewById(R.id.ivCancel).setOnClickListener(v -> listener.onBack());
    }

    private void showBeauty() {
        BeautyFragment fragment = BeautyFragment.newInstance();
        // A neutral default when the clip has no beauty filter; if it has several, the last one in
        // the list is taken.
        VisualFilterConfig.SkinBeauty old = new VisualFilterConfig.SkinBeauty(0);
        for (VisualFilterConfig config : firstMedia().getFilterList()) {
            if (config instanceof VisualFilterConfig.SkinBeauty) {
                old = (VisualFilterConfig.SkinBeauty) config;
            }
        }
        fragment.setBeautyConfig(old);
        fragment.setListener(new BeautyFragment.OnBeautyListener() {
            @Override
            public void change(VisualFilterConfig.SkinBeauty config) {
                // changeFilter applies the beauty config to the clip live.
                firstMedia().changeFilter(config);
            }

            @Override
            public void onSure(boolean isClick, VisualFilterConfig.SkinBeauty config) {
                firstMedia().changeFilter(config);
                saveClipStep(R.string.camare_fu_beauty);
                closePanel();
            }

            @Override
            public void onCancel(VisualFilterConfig.SkinBeauty bk) {
                // Cancel restores the config the panel was given.
                firstMedia().changeFilter(bk);
                closePanel();
            }
        });
        showPanel(fragment);
    }

    private void showSpeed() {
        SpeedGroupFragment fragment = SpeedGroupFragment.newInstance();
        fragment.setOldSpeed(firstMedia());
        fragment.setListener(new ISpeedNormal() {
            @Override
            public int getNormalDuration() {
                // Duration times speed, converted to ms: 5 at speed 2 gives 10000.
                return Utils.s2ms(firstMedia().getDuration() * firstMedia().getSpeed());
            }

            @Override
            public void onChangeSpeed(float value, boolean isSure, boolean isUp) {
                firstMedia().setSpeed(value);
                // Every change rebuilds the whole video so the preview plays at the new speed.
                reload();
            }

            @Override
            public void onSure(float value, boolean isChangeAll) {
                firstMedia().setSpeed(value);
                reload();
                saveClipStep(R.string.preview_speed);
                closePanel();
            }

            @Override
            public void onBack(float value, boolean isChange) {
                // Back sets the value the panel passes, rebuilds and closes without a step.
                firstMedia().setSpeed(value);
                reload();
                closePanel();
            }
        }, new ISpeedCurve() {
            @Override
            public Scene getScene() {
                // The curve panel edits the first scene; no collage is given.
                return mScenes.get(0);
            }

            @Override
            public CollageInfo getCollage() {
                return null;
            }

            @Override
            public void onSure() {
                // Rebuilds, records the step, then closes.
                reload();
                saveClipStep(R.string.preview_speed);
                closePanel();
            }
        });
        showPanel(fragment);
    }

    private void showMusic() {
        MusicFragmentExNew fragment = MusicFragmentExNew.newInstance(BaseSdkEntry.getSdkService().getUIConfig());
        fragment.setListener(new SoundSelectionFragment.OnSelectionListener() {
            @Override
            public void onSelection(AudioMusicInfo info) {
                // The picked song in place of the music there was, as a step of the music.
                EditUndoHandler undo = EditUndoHandler.getInstance(EditorPanelActivity.this);
                SoundInfo music = new SoundInfo();
                music.setName(info.getName());
                music.setPath(info.getPath());
                music.setTrimTime(info.getStart(), info.getEnd());
                // Saved before the list changes, and the step just made gets the new song as its
                // object; the prompt is add when there was no music and replace otherwise.
                undo.onSaveStep(undo.getMusicInfoList().isEmpty() ? EditUndoHandler.PROMPT_ADD : EditUndoHandler.PROMPT_REPLACE, 32);
                undo.getUndoFromUndoQueue().setObject(music);
                // At most one song: the list is emptied before the new one goes in.
                undo.getMusicInfoList().clear();
                undo.getMusicInfoList().add(music);
                reload();
                // After the panel has finished its own step (it removes its list of the category's music).
                mContainer.post(() -> closePanel());
            }

            @Override
            public void onCancel() {
                closePanel();
            }
        });
        showPanel(fragment);
    }

    @Override
    public void onBackPressed() {
        if (mPanel instanceof MixedModeFragment || mPanel instanceof BeautyFragment || mPanel instanceof SpeedGroupFragment) {
            // These panels change the clip as they go: their own back puts it back (after asking) and closes them.
            ((BaseFragment) mPanel).onBackPressed();
        } else if (mPanel != null) {
            // Other panels close without undoing what they changed.
            closePanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The player is cleaned up before the video it shows is released.
        mPlayer.cleanUp();
        mVideo.release();
        super.onDestroy();
    }

    // IVideoEditorHandler, VideoHandleListener
    @Override
    public VirtualVideoView getEditor() {
        return mPlayer;
    }

    @Override
    public VirtualVideo getEditorVideo() {
        return mVideo;
    }

    @Override
    public void start() {
        mPlayer.start();
    }

    @Override
    public void pause() {
        // A pause while already paused is skipped.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public void seekTo(int position) {
        // Host times are ms and converted with Utils.ms2s before reaching the player; getDuration
        // and getCurrentPosition convert back.
        mPlayer.seekTo(Utils.ms2s(position));
    }

    @Override
    public int getDuration() {
        return Utils.s2ms(mPlayer.getDuration());
    }

    @Override
    public int getCurrentPosition() {
        return Utils.s2ms(mPlayer.getCurrentPosition());
    }

    @Override
    public void onSure() {
        // A panel's confirm only closes; what it changed stays.
        closePanel();
    }

    @Override
    public void registerEditorPostionListener(EditorPreivewPositionListener listener) {
        // No duplicate check: a listener added twice is called twice.
        mPositionListeners.add(listener);
    }

    @Override
    public void unregisterEditorProgressListener(EditorPreivewPositionListener listener) {
        // Removes one registration of the listener.
        mPositionListeners.remove(listener);
    }

    @Override
    public List<Scene> getSceneList() {
        // The live list, so a panel's changes to it change the editor's scenes.
        return mScenes;
    }

    // IEffectHandler
    @Override
    public VirtualVideoView getPlayer() {
        return mPlayer;
    }

    @Override
    public ArrayList<EffectInfo> getEffectInfos() {
        // A new list, so adding or removing in it leaves the handler's list as it is.
        return new ArrayList<>(EditUndoHandler.getInstance(this).getEffectList());
    }

    @Override
    public void updateEffects(ArrayList<EffectInfo> effects) {
        // Effects are cleared, reloaded onto the existing video and pushed to the player, without
        // a full rebuild.
        mVideo.clearEffects(mPlayer);
        EditUndoHandler.loadEffects(mVideo, effects);
        mVideo.updateEffects(mPlayer);
    }

    @Override
    public void updateEffectsReload(ArrayList<EffectInfo> effects, int position) {
        updateEffects(effects);
        // Applies the effects, then moves the preview to position (ms).
        seekTo(position);
    }

    @Override
    public void onEffectSure(ArrayList<EffectInfo> effects) {
        updateEffects(effects);
        // Confirmed effects are applied to the video and the panel closed.
        closePanel();
    }

    @Override
    public void onEffectBackToMain() {
        // Back drops the panel's effects and restores the handler's list.
        updateEffects(EditUndoHandler.getInstance(this).getEffectList());
        closePanel();
    }

    @Override
    public MediaObject getReverseMediaObjcet() {
        return null;
    }

    // IVideoMusicEditor
    @Override
    public void onBack() {
        // Leaving the music panel just closes it.
        closePanel();
    }

    // IParamHandler
    @Override
    public IParamData getParamData() {
        return mParamData;
    }

    // EditUndoHandler.OnChangeDataListener
    @Override
    public void onChange(boolean isClean) {
    }

    @Override
    public void onUndoReduction(int type, boolean forceRefresh) {
        // Rebuild when forced, or when the step undone or redone has a type other than UNDO_NONE.
        if (forceRefresh || type != EditUndoHandler.UNDO_NONE) {
            reload();
        }
    }

    @Override
    public void onFreshCover(String path) {
    }

    @Override
    public void onWaterMarkUndo(CollageInfo collageInfo) {
    }

    @Override
    public void onFilterUndo() {
        // Rebuilds so the clips pick up the handler's restored lookup list.
        reload();
    }

    @Override
    public void onRefresh(boolean isClean) {
        reload();
    }

    @Override
    public void setAsp(float asp) {
        mPlayer.setPreviewAspectRatio(asp);
    }

    @Override
    public void onSeekTo(int time, boolean fresh) {
        seekTo(time);
    }

    @Override
    public void onDubUndo(int time) {
        // A negative time means no seek.
        if (time >= 0) {
            seekTo(time);
        }
    }

    @Override
    public void onToningUndo(IMediaParamImp iMediaParamImp) {
        reload();
    }

    @Override
    public void setSceneList(ArrayList<Scene> sceneList) {
        // Replaces the scenes in the same list object, which getSceneList hands out, then
        // rebuilds.
        mScenes.clear();
        mScenes.addAll(sceneList);
        reload();
    }

    @Override
    public FrameLayout getContainer() {
        return mContainer;
    }
}
