/*
 * Makes a video from an AE template and the media passed in the intent, previews it, and exports
 * it. loadTemplate reads the template's animation, fills mSlots through mediaFor, records each
 * layer's length, and calls reload. reload rebuilds mVirtualVideo through addData and builds it
 * into the player. Tapping a slot's image opens a trim or crop screen, and that screen's result
 * replaces the slot and reloads. Another template from the panel reruns loadTemplate with the same
 * media. Export reuses addData to fill the exported video.
 */
package com.dalrivio.lite.demo.ae;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.utils.AEFragmentUtils;
import com.bumptech.glide.Glide;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.lite.ExportHandler;
import com.dalrivio.lite.ILiteVideoEditorHandler;
import com.dalrivio.lite.R;
import com.dalrivio.lite.adapter.AESortMediaAdapter;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.dalrivio.lite.demo.fragment.MusicAEFragment;
import com.dalrivio.lite.model.LayerInfo;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * An AE template made into a video with the media picked: each of the template's media slots takes a media in turn
 * (a media may fill several slots when the template lets it); a slot's media is trimmed (a video) or cropped, turned
 * and mirrored (a picture) to fit it; another template can be picked (the music templates' panel); the video is
 * exported, its path handed back in edit_result.
 */
public class AEEditActivity extends LiteBaseActivity implements ILiteVideoEditorHandler {
    private static final String PARAM_AE = "param_ae";
    private static final String PARAM_MEDIA = "param_media";
    private static final String PARAM_REPEAT = "param_repeat";
    /**
     * The request code for the slot edit screens, matched in onActivityResult.
     */
    private static final int REQUEST_SLOT = 700;
    private final VirtualVideo mVirtualVideo = new VirtualVideo();
    /**
     * Holds one scene per filled slot, in layer order. Media are taken in turn, so these are
     * always the first layers.
     */
    private final ArrayList<Scene> mSlots = new ArrayList<>();
    /**
     * Holds one length in seconds for each layer of the template, including layers with no media.
     */
    private final ArrayList<Float> mSlotDurations = new ArrayList<>();
    private final ArrayList<EditorPreivewPositionListener> mPositionListeners = new ArrayList<>();
    private VirtualVideoView mPlayer;
    private PreviewFrameLayout mPreview;
    private AESortMediaAdapter mAdapter;
    private AETemplateInfo mTemplate;
    private AEFragmentInfo mFragmentInfo;
    private ArrayList<MediaObject> mMedia;
    private boolean mEnableRepeat;
    /**
     * -1 means no slot is being edited.
     */
    private int mEditSlot = -1;
    /**
     * Created the first time the panel opens.
     */
    private MusicAEFragment mTemplates;

    public static void onAEEdit(Activity activity, AETemplateInfo info, ArrayList<MediaObject> mediaList,
                                boolean enableRepeat, int requestCode) {
        Intent intent = new Intent(activity, AEEditActivity.class);
        intent.putExtra(PARAM_AE, info);
        intent.putParcelableArrayListExtra(PARAM_MEDIA, mediaList);
        intent.putExtra(PARAM_REPEAT, enableRepeat);
        // The caller gets the result under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velite_activity_ae_edit);
        mTemplate = getIntent().getParcelableExtra(PARAM_AE);
        mMedia = getIntent().getParcelableArrayListExtra(PARAM_MEDIA);
        mEnableRepeat = getIntent().getBooleanExtra(PARAM_REPEAT, false);
        // With no media passed, every slot stays empty and mSlots ends up empty.
        if (mMedia == null) {
            mMedia = new ArrayList<>();
        }
        initDemoTitleBar(R.string.veliteuisdk_edit);
        mPlayer = $(R.id.epvPreview);
        mPreview = $(R.id.rlPreview);
        mPlayer.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                SysAlertDialog.cancelLoadingDialog();
                // The watermark is placed again once the player is prepared, since the preview's
                // aspect changes on reload.
                fixWatermarkRect();
                for (EditorPreivewPositionListener listener : mPositionListeners) {
                    listener.onEditorPrepred();
                }
            }

            @Override
            public void onGetCurrentPosition(float position) {
                for (EditorPreivewPositionListener listener : mPositionListeners) {
                    // Positions come in as seconds and are passed on as milliseconds, along with
                    // the duration.
                    listener.onEditorGetPosition(Utils.s2ms(position), getDuration());
                }
            }

            @Override
            public void onPlayerCompletion() {
                for (EditorPreivewPositionListener listener : mPositionListeners) {
                    listener.onEditorPreviewComplete();
                }
            }
        });
        mPreview.setOnClickListener(v -> {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        });
        RecyclerView slots = $(R.id.rvAESlots);
        slots.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mAdapter = new AESortMediaAdapter(Glide.with(this));
        // Of these callbacks, only a tap on a slot's image does anything.
        mAdapter.setOnItemClickListener(new AESortMediaAdapter.OnItemClickListener() {
            @Override
            public void onDelete(int index) {
            }

            @Override
            public void onItemClick(int index) {
            }

            @Override
            public void onItemImgClick(int pos, boolean preView, boolean edit) {
                onEditSlot(pos);
            }

            @Override
            public void onLongClick() {
            }

            @Override
            public void onMove() {
            }
        });
        slots.setAdapter(mAdapter);
        $(R.id.btnTemplates).setOnClickListener(v -> onTemplates());
        // The watermark is added before the template loads, and onPlayerPrepared places it again
        // later.
        showWatermark(mPreview);
        // An unreadable template closes the screen.
        if (!loadTemplate(mTemplate)) {
            onToast(R.string.veliteuisdk_ae_template_error);
            finish();
        }
    }

    /**
     * Reads the template's animation and puts the media in its slots.
     */
    private boolean loadTemplate(AETemplateInfo template) {
        if (template == null || template.getDataPath() == null) {
            return false;
        }
        AEFragmentInfo info;
        try {
            info = AEFragmentUtils.loadSync(template.getDataPath());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            return false;
        }
        if (info == null) {
            return false;
        }
        // The fields change only after a successful load, so a failed template switch keeps the
        // current template.
        mFragmentInfo = info;
        mTemplate = template;
        mSlots.clear();
        mSlotDurations.clear();
        List<LayerInfo> times = new ArrayList<>();
        List<AEFragmentInfo.LayerInfo> layers = mFragmentInfo.getLayers();
        for (int i = 0; i < layers.size(); i++) {
            MediaObject media = mediaFor(i);
            float duration = slotDuration(layers.get(i));
            mSlotDurations.add(duration);
            times.add(new LayerInfo(Utils.s2ms(duration)));
            // An empty slot adds no scene, but its length is still recorded above.
            if (media != null) {
                mSlots.add(new Scene().addMedia(media));
            }
        }
        // An empty scene is added after the slots for the list. Its index equals mSlots.size(), so
        // onEditSlot ignores it.
        List<Scene> items = new ArrayList<>(mSlots);
        items.add(new Scene());
        // The list gets lengths for every layer, in milliseconds.
        mAdapter.setOrderTime(times);
        mAdapter.addAll(items);
        reload();
        return true;
    }

    /**
     * The media of the slot: the media picked in turn (again from the first when the template lets one fill
     * several), none past them.
     */
    private MediaObject mediaFor(int slot) {
        // For example, with 2 media, slot 3 gets nothing without repeat; with repeat it gets media
        // 3 % 2 = 1. Each slot gets a copy, so editing one slot does not change the passed list or
        // the other slots.
        if (mMedia.isEmpty() || (slot >= mMedia.size() && !mEnableRepeat)) {
            return null;
        }
        MediaObject media = mMedia.get(slot % mMedia.size()).copy();
        return media;
    }

    /**
     * How long (s) the slot shows: its first span in the template.
     */
    private float slotDuration(AEFragmentInfo.LayerInfo layer) {
        List<AEFragmentInfo.TimeLine> lines = layer.getTimeLine();
        if (lines == null || lines.isEmpty()) {
            // A layer with no timeline lasts the template's whole duration.
            return mFragmentInfo.getDuration();
        }
        // For example, a first span from 1.5 s to 4.0 s gives 2.5 s.
        return lines.get(0).getEndTime() - lines.get(0).getStartTime();
    }

    /**
     * Puts the slots' media and the template's animation in the video.
     */
    private void addData(VirtualVideo video) {
        List<AEFragmentInfo.LayerInfo> layers = mFragmentInfo.getLayers();
        for (int i = 0; i < mSlots.size(); i++) {
            // Uses the first media of each slot's scene.
            MediaObject media = mSlots.get(i).getAllMedia().get(0);
            // The video gets a copy of the scene, not the slot's own scene.
            video.addScene(mSlots.get(i).copy());
            // Each layer gets its own copy of its slot's media. Layers past the filled slots are
            // left unchanged.
            if (i < layers.size()) {
                layers.get(i).setMediaObject(media.copy());
            }
        }
        // The animation is added after all the scenes.
        video.addAEFragment(mFragmentInfo);
    }

    private void reload() {
        // Both are reset before rebuilding, so the old scenes and fragment are not added twice.
        mPlayer.reset();
        mVirtualVideo.reset();
        // The template's cover aspect sets the preview's shape.
        mPreview.setAspectRatio(mTemplate.getCoverAsp());
        mPlayer.setPreviewAspectRatio(mTemplate.getCoverAsp());
        addData(mVirtualVideo);
        try {
            // A failed build is only logged, and the preview stays empty.
            mVirtualVideo.build(mPlayer);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * A video is trimmed to the slot's length; a picture is cropped to the slot's shape, turned, mirrored.
     */
    private void onEditSlot(int slot) {
        // Tapping the empty item or an index out of range does nothing.
        if (slot < 0 || slot >= mSlots.size()) {
            return;
        }
        pause();
        // Remembers the slot so the result can be put back in it.
        mEditSlot = slot;
        Scene scene = mSlots.get(slot);
        if (scene.getAllMedia().get(0).getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            // A video is trimmed to the slot's length in seconds, and its crop uses the template's
            // aspect.
            AETrimMediaActivity.onAETrim(this, scene, mSlotDurations.get(slot), mTemplate.getCoverAsp(), REQUEST_SLOT);
        } else {
            AECropRotateMirrorActivity.onAECropRotateMirror(this, scene, mTemplate.getCoverAsp(), false, REQUEST_SLOT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is used only when it is OK, has data, and a slot is being edited.
        if (requestCode == REQUEST_SLOT && resultCode == RESULT_OK && data != null && mEditSlot >= 0) {
            Scene scene = data.getParcelableExtra("intent_extra_scene");
            if (scene != null && !scene.getAllMedia().isEmpty()) {
                // Only the edited slot's scene is replaced. The layer lengths stay the same, so
                // the list's times are not sent again.
                mSlots.set(mEditSlot, scene);
                List<Scene> items = new ArrayList<>(mSlots);
                items.add(new Scene());
                // The list is refilled with the empty scene added at the end again.
                mAdapter.addAll(items);
                reload();
            }
        }
        // Cleared whatever the outcome, including a cancel or a different request code.
        mEditSlot = -1;
    }

    /**
     * The music templates' panel (another template for the media).
     */
    private void onTemplates() {
        pause();
        View panel = $(R.id.flTemplates);
        if (mTemplates == null) {
            UIConfiguration config = BaseSdkEntry.getSdkService().getUIConfig();
            mTemplates = new MusicAEFragment(config.mResTypeUrl, config.mAEUrl);
            mTemplates.setDefaultAE(mTemplate);
            // The panel's fragment is added only once; later calls just show or hide the panel.
            getSupportFragmentManager().beginTransaction().replace(R.id.flTemplates, mTemplates).commitAllowingStateLoss();
        }
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setAETemplateInfo(AETemplateInfo aeTemplateInfo) {
        // Picking the same template instance again does nothing. A failed load shows a toast and
        // keeps the current template.
        if (aeTemplateInfo != null && aeTemplateInfo != mTemplate && !loadTemplate(aeTemplateInfo)) {
            onToast(R.string.veliteuisdk_ae_template_error);
        }
    }

    @Override
    public ExportConfiguration getExportConfig() {
        return BaseSdkEntry.getSdkService().getExportConfig();
    }

    @Override
    public void onExportVideo() {
        pause();
        // The export fills its own video through addData, with the template's aspect.
        // withWatermark comes from the app's reply to the export request.
        new ExportHandler(this, this::addData).onExport(mTemplate.getCoverAsp(), withWatermark);
    }

    @Override
    public VirtualVideoView getEditor() {
        return mPlayer;
    }

    @Override
    public VirtualVideo getEditorVideo() {
        return mVirtualVideo;
    }

    @Override
    public void start() {
        mPlayer.start();
    }

    @Override
    public void pause() {
        // Pauses only when the player is playing, so calling it while already paused does nothing.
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
        // Takes milliseconds and converts them to seconds for the player.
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
        // Confirming in the panel just hides it.
        $(R.id.flTemplates).setVisibility(View.GONE);
    }

    @Override
    public void registerEditorPostionListener(EditorPreivewPositionListener listener) {
        mPositionListeners.add(listener);
    }

    @Override
    public void unregisterEditorProgressListener(EditorPreivewPositionListener listener) {
        mPositionListeners.remove(listener);
    }

    @Override
    public void onBackPressed() {
        // Back closes the template panel first, and asks before leaving only when the panel is
        // already hidden.
        if ($(R.id.flTemplates).getVisibility() == View.VISIBLE) {
            $(R.id.flTemplates).setVisibility(View.GONE);
        } else {
            showCancelEditDialog();
        }
    }

    @Override
    public void onDestroy() {
        // The player is cleaned up before the video it plays is released.
        mPlayer.cleanUp();
        mVirtualVideo.release();
        super.onDestroy();
    }
}
