/*
 * Turns actions from the edit menu into editor work. The nested OnEditMenuListener is given to
 * EditMenuFragment. For each action it reads the edit mode from EditDataHandler and the selected
 * item from OnMenuHandleListener. It then either forwards the action to the host listener or to
 * EditPIPHandler, or it sets up one of many lazily created panel fragments and shows it in the
 * ll_menu_fragment container. Every panel switch goes through changeFragment, which hides the
 * previous panel and records the new one in mCurrentFragment. hideFragment clears that field and
 * hides the container. The constructor wires the text, PIP and cutout handlers, starts loading the
 * sound category list and registers this object as a position listener. release undoes those
 * registrations. Activity results are routed by request code to the panel that started the
 * activity.
 */
package com.pelvovik.handler;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.activity.CropRotateMirrorActivity;
import com.pelvovik.activity.ExtPhotoActivity;
import com.pelvovik.activity.PipSubtitleActivity;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.AdjustFragment;
import com.pelvovik.fragment.EditMenuFragment;
import com.pelvovik.fragment.edit.AlphaFragment;
import com.pelvovik.fragment.edit.AnimNewFragment;
import com.pelvovik.fragment.edit.AudioDiluteFragment;
import com.pelvovik.fragment.edit.AudioFragment;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.BeautyFragment;
import com.pelvovik.fragment.edit.BlurryFragment;
import com.pelvovik.fragment.edit.BooksStyleFragment;
import com.pelvovik.fragment.edit.CanvasFragment;
import com.pelvovik.fragment.edit.CutoutFragment;
import com.pelvovik.fragment.edit.DoodleFragment;
import com.pelvovik.fragment.edit.DoodleNewFragment;
import com.pelvovik.fragment.edit.EffectsFragment;
import com.pelvovik.fragment.edit.EqualizerFragment;
import com.pelvovik.fragment.edit.FilterFragment;
import com.pelvovik.fragment.edit.FreezeFragment;
import com.pelvovik.fragment.edit.KadianFragment;
import com.pelvovik.fragment.edit.LevelFragment;
import com.pelvovik.fragment.edit.MattingFragment;
import com.pelvovik.fragment.edit.MixedModeFragment;
import com.pelvovik.fragment.edit.MusicFragment;
import com.pelvovik.fragment.edit.NoiseFragment;
import com.pelvovik.fragment.edit.OSDFragment;
import com.pelvovik.fragment.edit.PictureDurationFragment;
import com.pelvovik.fragment.edit.ProportionFragment;
import com.pelvovik.fragment.edit.RecordFragment;
import com.pelvovik.fragment.edit.RoleFragment;
import com.pelvovik.fragment.edit.RulerFragment;
import com.pelvovik.fragment.edit.ShakeFragment;
import com.pelvovik.fragment.edit.ShelterFromFragment;
import com.pelvovik.fragment.edit.SoundFragment;
import com.pelvovik.fragment.edit.SpeedCurveFragment;
import com.pelvovik.fragment.edit.SpeedFragment;
import com.pelvovik.fragment.edit.StickerAnimFragment;
import com.pelvovik.fragment.edit.StickerFragment;
import com.pelvovik.fragment.edit.SubtitleTemplateFragment;
import com.pelvovik.fragment.edit.ToningFragment;
import com.pelvovik.fragment.edit.TrackFragment;
import com.pelvovik.fragment.edit.TransitionFragment;
import com.pelvovik.fragment.edit.VRFragment;
import com.pelvovik.fragment.edit.VoiceChangerFragment;
import com.pelvovik.fragment.edit.VolumeFragment;
import com.pelvovik.fragment.edit.WatermarkAddFragment;
import com.pelvovik.fragment.edit.WatermarkFragment;
import com.pelvovik.fragment.mask.MaskFragment;
import com.pelvovik.fragment.particle.ParticleFragment;
import com.pelvovik.fragment.subtitle.AnimPaintFragment;
import com.pelvovik.fragment.subtitle.IdentifyFragment;
import com.pelvovik.fragment.subtitle.MenuType;
import com.pelvovik.fragment.subtitle.SubtitleBacthEditFragment;
import com.pelvovik.fragment.subtitle.SubtitleNewFragment;
import com.pelvovik.fragment.subtitle.TextToSpeechFragment;
import com.pelvovik.fragment.subtitle.helper.TTSHelper;
import com.pelvovik.fragment.subtitle.helper.callback.TTSListener;
import com.pelvovik.fragment.subtitle.tts.EdgeHelper;
import com.pelvovik.fragment.theme.ThemeFragment;
import com.pelvovik.fragment.track.bean.ITracker;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.handler.edit.EditPIPHandler;
import com.pelvovik.handler.edit.EditTextHandler;
import com.pelvovik.handler.edit.MediaCutoutHandler;
import com.pelvovik.handler.task.AsrTask;
import com.pelvovik.handler.task.TaskViewModel;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.OnCollaageListener;
import com.pelvovik.listener.OnEditMenuListener;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.listener.SegmentReverseCallBack;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.VideoMenuHandlerListener;
import com.pelvovik.listener.paint.ChangePaintListener;
import com.pelvovik.manager.AnalyzerManager;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.EffectManager;
import com.pelvovik.manager.UIConfiguration;
import com.dalrivio.lite.demo.matting.AdjustMenu;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.model.timedata.TimeDataInfo;
import com.pelvovik.mvp.model.MOFragmentModel;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ColorpickerView;
import com.pelvovik.ui.DoodleView;
import com.pelvovik.ui.DragBorderLineView;
import com.pelvovik.ui.TextColorpickerView;
import com.pelvovik.ui.TrackView;
import com.pelvovik.ui.dialog.AlertDialog;
import com.pelvovik.ui.dialog.MorphDialog;
import com.pelvovik.ui.dialog.TipDialog;
import com.pelvovik.ui.dialog.UnifiedSettingDialog;
import com.pelvovik.ui.edit.DataGroupView;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.ui.edit.RulerView;
import com.pelvovik.ui.edit.ThumbNailLineGroup;
import com.pelvovik.utils.AppConfiguration;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.PipHelper;
import com.pelvovik.utils.helper.SegmentReverseHelper;
import com.pelvovik.utils.helper.SoundHelper;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.UniformParam;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives playback positions through PreviewPositionListener in onGetPosition. The constructor
 * registers it with the VideoHandlerListener and release unregisters it.
 */
public class EditMenuHandler implements VideoMenuHandlerListener, PreviewPositionListener {
    private static final String TAG = "EditMenuHandler";
    private final
    FragmentManager mManager;
    private final Context mContext;
    private final EditDataHandler mEditDataHandler;
    private final OnMenuHandleListener mListener;
    private final VideoHandlerListener mVideoListener;
    private final MediaCutoutHandler mCutoutHandler;
    private final EditPIPHandler mPIPHandler;
    /**
     * Given by the constructor. It takes the calls this handler cannot finish itself: adding a
     * watermark, extracting music on a pad, toggling the pip album, and the canvas style
     * callbacks.
     */
    private final OnCollaageListener OnCollaageListener;
    private final ILoading mILoading;
    private final View mRoot;
    private final UIConfiguration mUIConfig;
    private final EditTextHandler mTextHandler;
    /**
     * 适配平板显示
     */
    private final boolean isPad = SdkEntry.getSdkService().getUIConfig().isPad();
    /**
     * Message id for mHandler. onCancelThree posts it 100 ms later so that, on a phone, the bottom
     * margin that onAddWatermark raised is set back to 0.
     */
    private final int MSG_RESTORE_PARENT_HEIGHT = 20;
    /**
     * True while a cutout panel has the color picker open. The two cutout callbacks in the
     * constructor set it. onGetPosition in modes 1 and 5 clears it, hides the picker and calls
     * onSure(false). onCancelFour and the PIP onFresh callback also clear it.
     */
    private boolean mIsCutout = false;
    /**
     * The menu fragment itself. loadMenu creates it once and places it in ll_menu. It is not a
     * panel, so it never goes into mCurrentFragment.
     */
    private EditMenuFragment mMenuFragment;
    /**
     * The panel now shown in ll_menu_fragment, or null when hideFragment has run.
     * changeFragment(BaseFragment) does nothing when asked to show this same instance again. Many
     * menu actions test it to decide whether to add to the open panel or open a fresh one.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Filled asynchronously by the SortModel request made in the constructor. onSoundEffects opens
     * its panel only once this list holds at least one entry. release clears it and sets it to
     * null, which is why onSort checks it for null.
     */
    private ArrayList<ISortApi> mSoundList = new ArrayList<>();
    /**
     * The MOInfo that addOSD builds. endOSD then finishes it, so addOSD must assign it before
     * calling endOSD.
     */
    private MOInfo mCurrentInfo;
    /**
     * Built lazily from MOFragmentModel using the container size. addOSD reads index 2, so it
     * rebuilds the list whenever the list holds fewer than three entries. getMOModel falls back to
     * index 0.
     */
    private List<MOFragmentModel.MOModel> mModelList = new ArrayList<>();
    /**
     * The ll_menu_fragment layout. It is looked up in the constructor before loadMenu and is
     * handed to the subtitle and text-to-speech panels.
     */
    private LinearLayout mFragmentParent;
    /**
     * Set only when the constructing Activity is a ComponentActivity. The text handler's
     * registerTask and unRegisterTask callbacks pass ASR tasks to it.
     */
    private TaskViewModel mTaskViewModel;

    private ToningFragment mToningFragment;
    private FilterFragment mFilterFragment;
    private SubtitleTemplateFragment mSubtitleTemplateFragment;
    private ShelterFromFragment mShelterFromFragment;
    private AlphaFragment mAlphaFragment;
    /**
     * The three canvas panels are separate instances of one class. Each is opened with a fixed
     * setMode value: 2 for blurry, 1 for style, 0 for color. Only the style instance gets request
     * 602 results and the paths given to addCanvasPath.
     */
    private CanvasFragment mCanvasFragmentBlurry;
    private CanvasFragment mCanvasFragmentColor;
    private CanvasFragment mCanvasFragmentStyle;
    /**
     * The in, out and group animation panels. onClickAnim opens them with types 1, 2 and 3, so
     * each keeps its own state.
     */
    private AnimNewFragment mAnimNewFragmentIn;
    private AnimNewFragment mAnimNewFragmentOut;
    private AnimNewFragment mAnimNewFragmentGroup;
    private TransitionFragment mTransitionFragment;
    private MusicFragment mMusicFragment;
    private SoundFragment mSoundFragment;
    private VolumeFragment mVolumeFragment;
    private VoiceChangerFragment mVoiceChangerFragment;
    private AudioFragment mAudioFragment;
    private SpeedFragment mSpeedFragment;
    private SpeedCurveFragment mSpeedCurveFragment;
    private BeautyFragment mBeautyFragment;
    private AudioDiluteFragment mDiluteFragment;
    private OSDFragment mOSDFragment;
    private KadianFragment mKadianFragment;
    private EffectsFragment mEffectsFragment;
    private DoodleFragment mDoodleFragment;
    private MixedModeFragment mMixedModeFragment;
    private StickerFragment mStickerFragment;
    private TipDialog mTipDialog;
    private BlurryFragment mBlurryFragment;
    private CutoutFragment mCutoutFragment;
    private DoodleNewFragment mDoodleNewFragment;
    private TextToSpeechFragment mTextToSpeechFragment;
    private TrackFragment mTrackFragment;
    private MaskFragment mMaskFragment;
    private FreezeFragment mFreezeFragment;
    private VRFragment mVRFragment;
    private UnifiedSettingDialog mUnifiedSettingDialog;
    private IdentifyFragment identifyFragment;
    private RoleFragment mRoleFragment;
    private StickerAnimFragment mStickerAnimFragment;
    private RecordFragment mRecordFragment;
    private SubtitleNewFragment mSubtitleNewFragment;
    private RulerFragment mRulerFragment;
    /**
     * 批量编辑
     * */
    private SubtitleBacthEditFragment mBacthEditFragment;
    /**
     * A new instance is made by each changePaintImp call. It is set to null when its onSure runs
     * or when onDeleteByAnimPaint removes it.
     */
    private AnimPaintFragment mAnimPaintFragment;
    /**
     * The panel that opened the current AnimPaintFragment. onDeleteByAnimPaint calls its
     * onBackPressed so that panel can close too.
     */
    private BaseFragment mFragmentBefore;
    private MorphDialog mMorphDialog;
    private ShakeFragment mShakeFragment;
    private LevelFragment mLevelFragment;
    private WatermarkFragment mWatermarkFragment;
    private WatermarkAddFragment mWatermarkAddFragment;
    private BooksStyleFragment mBooksStyleFragment;
    private ParticleFragment mParticleFragment;
    private MattingFragment mMattingFragment;
    private PictureDurationFragment mPictureDurationFragment;
    private NoiseFragment mNoiseFragment;
    private EqualizerFragment mEqualizerFragment;
    private ThemeFragment mThemeFragment;
    private AdjustFragment mAdjustFragment;

    private ThumbNailLineGroup mNailLine;
    private ColorpickerView mCpvColor;
    private ViewGroup mLlContainer;
    private ProportionFragment mProportionFragment;
    /**
     * Created by initHandle on the constructing thread. release empties it and sets it to null,
     * and onCancelThree falls back to a direct margin reset when it is null.
     */
    private Handler mHandler;
    /**
     * Callbacks for EditMenuFragment, which loadMenu attaches. Most of them branch on
     * mEditDataHandler.getEditMode() and cast mListener.getCurrent() to the type that mode holds:
     * CollageInfo in mode 5, SoundInfo in mode 4, StickerInfo or text in mode 3, FilterInfo in
     * mode 7, MOInfo in mode 9.
     */
    private final OnEditMenuListener mMenuListener = new OnEditMenuListener() {

        // Opens the shelter panel for editing the selected sticker. The fragment is created once
        // with the drag handler. It is loaded with the current StickerInfo before
        // mListener.onReset(), so the item is read before any reset can change the selection.
        private void onEditSFSticker() {
            if (mShelterFromFragment == null) {
                mShelterFromFragment = ShelterFromFragment.newInstance(mUIConfig.mResTypeUrl,
                        mUIConfig.getEffectUrl(), mUIConfig.mMinVerEffect);
                mShelterFromFragment.setDragHandler(mListener.getDragHandle());
            }
            mShelterFromFragment.onEditSticker((StickerInfo) mListener.getCurrent());
            mListener.onReset();
            changeFragment(mShelterFromFragment);
        }

        @Override
        public void onUnifiedSetting(int type) {
            onUnifiedSettingDialog(type);
        }

        @Override
        public void onReplace() {
            // A pad always lets the host replace the item. On a phone, mode 1 also delegates to
            // the host. Mode 5 starts SelectMediaActivity with request 611 itself. A video pip
            // passes its duration through Utils.s2ms so the picker can limit the replacement. An
            // image passes 2 as the first argument when the collage already has added text, and 0
            // when it has none. In any other mode nothing happens.
            if (isPad) {
                mListener.onReplace();
            } else {
                int editMode = mEditDataHandler.getEditMode();
                if (editMode == 1) {
                    mListener.onReplace();
                } else if (editMode == 5) {
                    MediaObject media = ((CollageInfo) mListener.getCurrent()).getMediaObject();
                    if (media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                        SelectMediaActivity.replaceMedia(mContext, 0, false,
                                Utils.s2ms(media.getDuration()), 611, true);
                    } else {
                        if (((CollageInfo) mListener.getCurrent()).getAddTextList().size() > 0) {
                            SelectMediaActivity.replaceMedia(mContext, 2, false, 611, true);
                        } else {
                            SelectMediaActivity.replaceMedia(mContext, 0, false, 611, true);
                        }
                    }
                }
            }
        }

        @Override
        public void onMute() {
            mListener.onMute();
        }

        @Override
        public void onEdit() {
            // In mode 9 the mode is set again before the early return. Entries whose name contains
            // the osd_rb_osd string, which are the ones addOSD creates, never open the OSD panel.
            // For the others, the mosaic or blur choice comes from comparing styleId with the
            // mosaic ordinal.
            int editMode = mEditDataHandler.getEditMode();
            if (editMode == 3) {
                Object current = mListener.getCurrent();
                if (current instanceof StickerInfo) {
                    onEditSticker();
                } else if (current instanceof WordTemplateInfo) {
                    onEditSubtitleTemplate(false);
                }
            } else if (editMode == 9) {
                if (mOSDFragment == null) {
                    mOSDFragment = OSDFragment.newInstance();
                }
                MOInfo info = (MOInfo) mListener.getCurrent(false);
                mEditDataHandler.setEditMode(9);
                if (info.getName().contains(mContext.getString(R.string.osd_rb_osd))) {
                    return;
                }
                mOSDFragment.setMosaic(info.getStyleId() == DewatermarkObject.Type.mosaic.ordinal());
                mOSDFragment.setCurrentInfo(info);
                changeFragment(mOSDFragment);
            } else if (editMode == 6) {
                // In mode 6 a selected sticker is first saved through the drag handler and then
                // edited in the shelter panel. Any other item is treated as an ExtEffectInfo and
                // edited in the effects panel.
                if (mListener.getCurrent() instanceof StickerInfo) {
                    mListener.getDragHandle().onSave();
                    onEditSFSticker();
                } else {
                    if (mEffectsFragment == null) {
                        mEffectsFragment = EffectsFragment.newInstance(mUIConfig.mResTypeUrl,
                                mUIConfig.getEffectUrl(), mUIConfig.mMinVerEffect);
                    }
                    mEffectsFragment.setEffectInfo((ExtEffectInfo) mListener.getCurrent());
                    changeFragment(mEffectsFragment);
                }
            }
        }

        @Override
        public void onAdd3() {
            // getCurrent(true) is used here, unlike the plain getCurrent elsewhere. An MOInfo of
            // type 9 opens mosaic when it is a mask and blur otherwise. Type 999, the type addOSD
            // assigns, adds a new watermark-removal box. Graffiti and doodle items open their
            // drawing panels. Any other item does nothing.
            Object current = mListener.getCurrent(true);
            if (current instanceof MOInfo) {
                MOInfo info = (MOInfo) current;
                int type = info.getType();
                if (type == 9) {
                    if (info.isMask()) {
                        onMosaic();
                    } else {
                        onBlur();
                    }
                } else if (type == 999) {
                    onDeleteWatermark();
                }
            } else if (current instanceof GraffitiInfo) {
                if (mDoodleFragment == null) {
                    mDoodleFragment = DoodleFragment.newInstance();
                }
                // The DoodleView is bound again on every open, not only when the fragment is
                // created.
                mDoodleFragment.setDoodleView((DoodleView) mRoot.findViewById(R.id.doodleView));
                changeFragment(mDoodleFragment);
            } else if (current instanceof DoodleInfo) {
                if (mDoodleNewFragment == null) {
                    mDoodleNewFragment = DoodleNewFragment.newInstance();
                    mDoodleNewFragment.setTextColorpickerView((TextColorpickerView) mRoot.findViewById(R.id.text_color_picker));
                }
                changeFragment(mDoodleNewFragment);
            }
        }

        @Override
        public void onAddWatermark() {
            // On a pad, when the OSD panel is not the visible current panel, a mosaic box still
            // held by the drag handler is saved and marked as changed first. Otherwise the box
            // would be left unsaved when the watermark panel takes over.
            if (isPad && (mCurrentFragment == null || mCurrentFragment != mOSDFragment
                    || !mOSDFragment.isVisible())) {
                EditDragHandler dragHandler = mListener.getDragHandle();
                if (dragHandler.mMOInfo != null) {
                    dragHandler.onSave();
                    mEditDataHandler.onChange(true);
                }
            }
            if (mWatermarkAddFragment == null) {
                mWatermarkAddFragment = WatermarkAddFragment.newInstance();
            }
            // A new listener is set on every open, so the callbacks always reach the current
            // mMenuFragment. onAdd and onDelete toggle the menu's watermark state, and onBack goes
            // back through the menu.
            mWatermarkAddFragment.setWatermarkListener(new WatermarkAddFragment.OnWatermarkListener() {
                @Override
                public void onAdd() {
                    mMenuFragment.watermark(true);
                }

                @Override
                public void onAddWatermark() {
                    OnCollaageListener.onAddWatermark();
                }

                @Override
                public void onBack() {
                    mMenuFragment.onBackPressed();
                }

                @Override
                public void onDelete() {
                    mMenuFragment.watermark(false);
                }
            });
            mEditDataHandler.setEditMode(10);
            mWatermarkAddFragment.init();
            // On a phone the panel container is lifted 74 dp. onCancelThree, or the
            // MSG_RESTORE_PARENT_HEIGHT message it posts, resets this margin to 0 when mode 10 is
            // left.
            if (!isPad) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLlContainer.getLayoutParams();
                lp.bottomMargin = CoreUtils.dip2px(mContext, 74.0F);
                mLlContainer.setLayoutParams(lp);
            }
            changeFragment(mWatermarkAddFragment);
        }

        @Override
        public void onExtractMusic() {
            if (isPad) {
                OnCollaageListener.onExtractMusic();
            } else {
                // Request 616 has no branch of its own in onActivityResult, so its result goes to
                // whichever panel is current.
                SelectMediaActivity.extractMusic(mContext, 616);
            }
        }

        @Override
        public void onLevel() {
            if (mLevelFragment == null) {
                mLevelFragment = LevelFragment.newInstance();
            }
            changeFragment(mLevelFragment);
        }

        @Override
        public void onNewText() {
            addText();
        }

        @Override
        public void onNewPIP() {
            addPIP();
        }

        @Override
        public void onNewEffect() {
            addEffect();
        }

        @Override
        public void onNewSticker() {
            saveSub();
            addSticker();
        }

        @Override
        public void onNewFilter() {
            addFilter();
        }


        @Override
        public void onNewAdjust() {
            addAdjust();
        }

        @Override
        public void onNewDoodle() {
            addDoodle();
        }

        @Override
        public void onSubtitleTemplate() {
            saveSub();
            onEditSubtitleTemplate(true);
        }

        @Override
        public void onTextStyle() {
            onEditText(false);
        }

        @Override
        public void onTextFlower() {
            onClickText(3);
        }

        @Override
        public void onTextAlign() {
            onClickText(4);
        }

        @Override
        public void onTextColor() {
            onClickText(1);
        }

        @Override
        public void onTextAnim(boolean isAI) {
            if (isAI) {
                onClickText(5);
            }
        }

        @Override
        public void onIdentifySubtitles() {
            onIdentifySubtitle();
        }

        @Override
        public void onIdentifyLyrics() {
            saveSub();
            // Needs at least one music track. The aspect ratio is computed as a float: 1920 by
            // 1080 gives 1.777…. Without the 1.0f factor, integer division would give 1.
            if (mEditDataHandler.getMusicList().size() > 0) {
                int width = mVideoListener.getEditor().getVideoWidth();
                int height = mVideoListener.getEditor().getVideoHeight();
                mTextHandler.aiIdentifyLyrics(mEditDataHandler.getMusicInfoList(), null,
                        1.0f * width / height);
            } else {
                onToast(mContext.getString(R.string.error_identify_lyrics_no));
            }
        }

        @Override
        public void onTrack() {
            // The fragment is created even when the selection is not an ITracker, but it is only
            // shown for a tracker.
            if (mTrackFragment == null) {
                mTrackFragment = TrackFragment.newInstance();
            }
            Object current = mListener.getCurrent(false);
            if (current instanceof ITracker) {
                mTrackFragment.setTracker((ITracker) current);
                changeFragment(mTrackFragment);
            }
        }

        @Override
        public void onNoise() {
            if (mNoiseFragment == null)
                mNoiseFragment = NoiseFragment.newInstance();
            // Mode 5 binds the pip collage and mode 4 the sound. Any other mode calls onEditMode
            // and opens the panel without a target.
            int editMode = mEditDataHandler.getEditMode();
            if (editMode == 5) {
                mNoiseFragment.setCollageInfo((CollageInfo) mListener.getCurrent());
            } else if (editMode == 4) {
                mNoiseFragment.setSoundInfo((SoundInfo) mListener.getCurrent());
            } else {
                mListener.onEditMode();
            }
            changeFragment(mNoiseFragment);
        }

        @Override
        public void onEqualizer() {
            if (mEqualizerFragment == null)
                mEqualizerFragment = EqualizerFragment.newInstance();
            int editMode = mEditDataHandler.getEditMode();
            if (editMode == 4) {
                mEqualizerFragment.setSoundInfo((SoundInfo) mListener.getCurrent());
            } else if (editMode == 5) {
                mEqualizerFragment.setCollageInfo(mListener.getCurrentCollage());
            }
            changeFragment(mEqualizerFragment);
        }

        @Override
        public void onMatting() {
            int editMode = mEditDataHandler.getEditMode();
            if (mMattingFragment == null) {
                mMattingFragment = MattingFragment.newInstance();
                mMattingFragment.setILoading(mILoading);
            }
            // Mode 1 points the matting panel at the current scene and mode 5 at the selected pip.
            // In other modes it opens with whatever it held before.
            if (editMode == 1) {
                mMattingFragment.switchScene();
            } else if (editMode == 5) {
                mMattingFragment.setPip(mListener.getCurrentCollage());
            }
            changeFragment(mMattingFragment);
        }

        @Override
        public void onPictureDuration() {
            if (mPictureDurationFragment == null) {
                mPictureDurationFragment = PictureDurationFragment.newInstance();
            }
            // Only modes 5 and 1 open this panel. Any other mode, or mode 5 with nothing selected,
            // returns without showing it.
            if (mEditDataHandler.getEditMode() == 5) {
                if (mListener.getCurrent() == null) {
                    return;
                }
                mPictureDurationFragment.setCollageInfo((CollageInfo) mListener.getCurrent());
            } else if (mEditDataHandler.getEditMode() == 1) {
                mPictureDurationFragment.switchScene();
            } else {
                return;
            }
            changeFragment(mPictureDurationFragment);
        }

        @Override
        public void onSegmentPerson() {
            int editMode = mEditDataHandler.getEditMode();
            // In mode 5 the keying runs between onSaveStep and onSaveDraft with type 5, so the
            // segmentation lands in one undo step and is then stored. If there is no pip media,
            // nothing happens.
            if (editMode == 5) {
                MediaObject media = mPIPHandler.getPipMedia();
                if (media != null) {
                    mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_segment_person),
                            5);
                    AnalyzerManager.getInstance().keyingSegment(mContext, media);
                    mVideoListener.getParamHandler().onSaveDraft(5);
                }
            } else {
                mListener.onSegmentPerson();
            }
        }

        @Override
        public void onSegmentReverse(SegmentReverseCallBack callBack) {
            int editMode = mEditDataHandler.getEditMode();
            if (editMode == 5) {
                MediaObject media = mPIPHandler.getPipMedia();
                if (media != null) {
                    mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.edit_menu_segment_reverse),
                            5);
                    // The draft is saved, and the caller gets the media, only when the reverse
                    // helper reports true. On failure the step recorded just before stays without
                    // a matching draft save.
                    SegmentReverseHelper.reverse(media, mVideoListener, mILoading,
                            result -> {
                                if (result) {
                                    callBack.onResult(media);
                                    mVideoListener.getParamHandler().onSaveDraft(5);
                                }
                            });
                }
            } else {
                mListener.onSegmentReverse(callBack);
            }
        }

        @Override
        public void onBlurry() {
            if (mBlurryFragment == null) {
                mBlurryFragment = BlurryFragment.newInstance();
            }
            int editMode = mEditDataHandler.getEditMode();
            if (editMode == 1) {
                mBlurryFragment.switchScene();
            } else if (editMode == 5) {
                mBlurryFragment.setCollage(mListener.getCurrentCollage());
            }
            changeFragment(mBlurryFragment);
        }

        @Override
        public void onSoundEffects() {
            // Nothing opens until the asynchronous sound category list has arrived and the host
            // allows adding.
            if (mSoundList.size() > 0 && mListener.isCanAdd()) {
                OnCollaageListener.setPipAlbumVisibility();
                if (mSoundFragment == null) {
                    mSoundFragment = SoundFragment.newInstance(mUIConfig.soundTypeUrl, mUIConfig.soundUrl, mSoundList);
                }
                changeFragment(mSoundFragment);
            }
        }

        @Override
        public void onMusicMany() {
            if (mListener.isCanAdd()) {
                if (mMusicFragment == null) {
                    mMusicFragment = MusicFragment.newInstance(mUIConfig.soundTypeUrl, mUIConfig.soundUrl,
                            mUIConfig.mCloudAuthorizationInfo);
                }
                OnCollaageListener.setPipAlbumVisibility();
                // The phone opens music without the slide animation but keeps the container
                // clickable. The pad uses the default animated switch.
                if (isPad) {
                    changeFragment(mMusicFragment);
                } else {
                    changeFragment(mMusicFragment, true, false);
                }
            }
        }

        @Override
        public void onCopy() {
            // In mode 5 the pip handler copies the item, and a false result shows the
            // error_copy_no toast. Other modes let the host copy.
            if (mEditDataHandler.getEditMode() == 5) {
                if (!mPIPHandler.onCopy()) {
                    onToast(mContext.getString(R.string.error_copy_no));
                }
            } else {
                mListener.onCopy();
            }
        }

        @Override
        public void onDelete() {
            // Delete goes to the watermark panel only when it is the current panel and the mode is
            // 10. Every other delete goes to the host.
            if (mWatermarkAddFragment != null && mCurrentFragment instanceof WatermarkAddFragment && mEditDataHandler.getEditMode() == 10) {
                mWatermarkAddFragment.onDelete();
            } else {
                mListener.onDelete();
            }
        }

        @Override
        public void onSplit() {
            if (mEditDataHandler.getEditMode() == 5) {
                if (!mPIPHandler.onSplit()) {
                    onToast(mContext.getString(R.string.error_split_no));
                }
            } else {
                mListener.onSplit();
            }
        }

        @Override
        public void onMorph(int morph) {
            // morph 2 turns morphing off and morph 1 starts it. In mode 5 both act on the pip drag
            // view, and in other modes they go to the host. morph 0 first asks for confirmation in
            // a dialog that is built once and reused. Its onSure forwards the captured value 0.
            if (morph == 2) {
                if (mEditDataHandler.getEditMode() == 5) {
                    mPIPHandler.getDragView().setMorphEnabled(false);
                } else {
                    mListener.onMorph(morph);
                }
            } else if (morph == 1) {
                if (mEditDataHandler.getEditMode() == 5) {
                    onPipMorph();
                } else {
                    mListener.onMorph(morph);
                }
            } else if (morph == 0) {
                if (mMorphDialog == null) {
                    mMorphDialog = new MorphDialog.Builder(mContext).setListener(
                            new MorphDialog.OnClickListener() {

                                @Override
                                public void onSure() {
                                    mMorphDialog.dismiss();
                                    mListener.onMorph(morph);
                                }

                                @Override
                                public void onPrompt() {
                                    showTipDialog();
                                }

                                @Override
                                public void onCancel() {
                                    mMorphDialog.dismiss();
                                }
                            }).create();
                }
                mMorphDialog.show();
            }
        }

        @Override
        public void onGetCurrentPosition(float positionSeconds) {
            // The checks run in order, so the batch subtitle panel in mode 3 wins over the kadian
            // panel in mode 4, which wins over an open audio panel.
            int editMode = mEditDataHandler.getEditMode();
            if (mBacthEditFragment != null && editMode == 3) {
                mBacthEditFragment.onGetCurrentPosition(positionSeconds);
            } else if (mKadianFragment != null && editMode == 4) {
                mKadianFragment.onGetCurrentPosition(positionSeconds);
            } else if (mAudioFragment != null && mCurrentFragment instanceof AudioFragment) {
                mAudioFragment.onGetCurrentPosition(positionSeconds);
            }
        }

        @Override
        public void onVoiceChanger() {
            if (mVoiceChangerFragment == null) {
                mVoiceChangerFragment = VoiceChangerFragment.newInstance();
            }
            int editMode = mEditDataHandler.getEditMode();
            if (editMode == 4) {
                mVoiceChangerFragment.setMusic((SoundInfo) mListener.getCurrent());
            } else if (editMode == 5) {
                mVoiceChangerFragment.setCollageInfo((CollageInfo) mListener.getCurrent());
            }
            changeFragment(mVoiceChangerFragment);
        }

        @Override
        public void onTransition() {
            float duration = mListener.getNextDuration();
            Scene bindScene = mVideoListener.getCurrentScene();
            // Both the next clip and the current scene must last at least 0.2 s. The maximum
            // transition length is min(scene/2, next)/2. Example: a 1 s scene followed by a 3 s
            // clip gives min(0.5, 3)/2 = 0.25 s.
            if (duration < 0.2F || bindScene.getDuration() < 0.2F) {
                onToast(mContext.getString(R.string.no_add_transition));
            } else {
                transition(Math.min(bindScene.getDuration() / 2, duration) / 2,
                        bindScene.getTransition());
            }
        }

        @Override
        public void onSpeedConventional() {
            if (mSpeedFragment == null) {
                mSpeedFragment = SpeedFragment.newInstance();
            }
            // The mode is read from the param handler here, not from mEditDataHandler as
            // elsewhere. Any mode other than 5 or 4 targets the current scene and calls
            // onEditMode.
            int editMode = mVideoListener.getParamHandler()
                    .getEditMode();
            if (editMode == 5) {
                mSpeedFragment.setPIPObject((CollageInfo) mListener.getCurrent());
            } else if (editMode == 4){
                mSpeedFragment.setSound((SoundInfo) mListener.getCurrent());
            } else {
                mSpeedFragment.switchScene();
                mListener.onEditMode();
            }
            mSpeedFragment.setDuration();
            changeFragment(mSpeedFragment);
        }

        @Override
        public void onSpeedCurve() {
            if (mSpeedCurveFragment == null) {
                mSpeedCurveFragment = SpeedCurveFragment.newInstance();
            }
            // In modes 5 and 4 a missing selection stops the call. Other modes open the panel
            // without a target. The drag view is hidden, and the container is made not clickable
            // but still animated.
            if (mEditDataHandler.getEditMode() == 5) {
                if (mListener.getCurrent() == null) {
                    return;
                }
                mSpeedCurveFragment.setCollageInfo((CollageInfo) mListener.getCurrent());
            } else if (mEditDataHandler.getEditMode() == 4) {
                if (mListener.getCurrent() == null) {
                    return;
                }
                mSpeedCurveFragment.setSoundInfo((SoundInfo) mListener.getCurrent());
            }
            mListener.hideDrag();
            changeFragment(mSpeedCurveFragment, false, true);
        }

        @Override
        public void onVolume() {
            if (mVolumeFragment == null) {
                mVolumeFragment = VolumeFragment.newInstance();
            }
            int editMode = mEditDataHandler.getEditMode();
            // Mode 5 edits the pip and mode 3 a sticker, and both return when nothing is selected.
            // Any other mode treats the current item as a SoundInfo. Mode 1 first calls
            // onEditMode.
            if (editMode == 5) {
                if (mListener.getCurrent() == null) {
                    return;
                }
                mVolumeFragment.setMode(editMode, (CollageInfo) mListener.getCurrent());
            } else if (editMode == 3) {
                if (mListener.getCurrent() == null) {
                    return;
                }
                mVolumeFragment.setSticker(editMode, (StickerInfo) mListener.getCurrent());
            } else {
                if (editMode == 1) {
                    mListener.onEditMode();
                }
                mVolumeFragment.setMode(editMode, (SoundInfo) mListener.getCurrent());
            }
            changeFragment(mVolumeFragment);
        }

        @Override
        public void onAudioDilute() {
            if (mDiluteFragment == null) {
                mDiluteFragment = AudioDiluteFragment.newInstance();
            }
            mDiluteFragment.setSoundInfo((SoundInfo) mListener.getCurrent());
            changeFragment(mDiluteFragment);
        }

        @Override
        public void particle() {
            if (mParticleFragment == null) {
                mParticleFragment = ParticleFragment.newInstance();
            }
            changeFragment(mParticleFragment);
        }

        @Override
        public void onFilter() {
            // A pad opens the filter panel directly and picks its target by mode. A phone goes
            // through changeFilter(null), which also wires the switch from filter to adjust.
            if (isPad) {
                if (mFilterFragment == null) {
                    mFilterFragment = FilterFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.filterUrl, mUIConfig.mMinVerFilter, false);
                }
                int editMode = mEditDataHandler.getEditMode();
                if (editMode == 5) {
                    mFilterFragment.setPipObject(((CollageInfo) mListener.getCurrent()).getMediaObject());
                } else if (editMode == 7) {
                    mFilterFragment.setFilterInfo((FilterInfo) mListener.getCurrent());
                } else if (editMode == 1) {
                    mListener.onEditMode();
                }
                changeFragment(mFilterFragment);
            } else {
                changeFilter(null);
            }
        }

        @Override
        public void onAdjust() {
            if (mToningFragment == null) {
                mToningFragment = ToningFragment.newInstance(false);
                // The switch listener is set only when the fragment is created. Each direction
                // returns early when that panel is already current, so one panel cannot be stacked
                // on itself.
                mToningFragment.setOnClickFASwitch(new FilterFragment.OnClickFASwitch() {
                    @Override
                    public void onAdjust(FilterInfo filterInfo) {
                        if (mCurrentFragment instanceof ToningFragment) {
                            return;
                        }
                        changAdjust(filterInfo);
                    }

                    @Override
                    public void onFilter(FilterInfo filterInfo) {
                        if (mCurrentFragment instanceof FilterFragment) {
                            return;
                        }
                        changeFilter(filterInfo);
                    }
                });
            }
            if (mEditDataHandler.getEditMode() == 5) {
                if (mListener.getCurrent() == null)
                    return;
                mToningFragment.setPIP(((CollageInfo) mListener.getCurrent()).getMediaObject());
            } else if (mEditDataHandler.getEditMode() == 7) {
                if (mListener.getCurrent() == null) {
                    if (isPad) {
                        return;
                    }
                } else {
                    FilterInfo filterInfo = (FilterInfo) mListener.getCurrent();
                    if (filterInfo.getMediaParamImp() != null) {
                        mToningFragment.setFilterInfo(filterInfo);
                    }
                }
            } else if (mEditDataHandler.getEditMode() == 1) {
                mListener.onEditMode();
                mToningFragment.setSceneFilter();
            }
            changeFragment(mToningFragment);
        }

        @Override
        public void onWatermark() {
            if (mWatermarkAddFragment != null) {
                mWatermarkAddFragment.onWatermark();
            } else {
                // 还没有图片水印的面板：打开它（它先去相册选图片）
                onAddWatermark();
            }
        }

        @Override
        public void onWatermarkReplace() {
            if (mWatermarkAddFragment != null) {
                mWatermarkAddFragment.onReplace();
            }
        }

        @Override
        public void onWatermarkPosition() {
            if (mWatermarkAddFragment != null) {
                mWatermarkAddFragment.onPosition();
            }
        }

        // Mode 5 targets the selected pip. Any other mode switches to the current scene and calls
        // onEditMode. The flag decides which of the two beauty uses the panel serves.
        @Override
        public void onBeauty(boolean isBeauty) {
            if (mBeautyFragment == null) {
                mBeautyFragment = BeautyFragment.newInstance();
            }
            if (mEditDataHandler.getEditMode() == 5) {
                mBeautyFragment.setPIPObject((CollageInfo) mListener.getCurrent());
            } else {
                mBeautyFragment.switchScene();
                mListener.onEditMode();
            }
            mBeautyFragment.setmIsBeauty(isBeauty);
            changeFragment(mBeautyFragment);
        }

        @Override
        public void onProportion(float value) {
            if (mListener != null) {
                mListener.onProportionChanged(value);
            }
        }

        @Override
        public void onAntiShake() {
            if (mShakeFragment == null) {
                mShakeFragment = ShakeFragment.newInstance();
            }
            if (mEditDataHandler.getEditMode() == 5) {
                mShakeFragment.setCollageInfo((CollageInfo) mListener.getCurrent());
            } else {
                mShakeFragment.switchScene();
            }
            changeFragment(mShakeFragment);
        }

        @Override
        public void onAudio() {
            OnCollaageListener.setPipAlbumVisibility();
            if (mListener.isCanAdd()) {

                if (mAudioFragment == null) {
                    mAudioFragment = AudioFragment.newInstance();
                }
                // The record callbacks are left empty, so the audio panel's record events have no
                // effect here.
                mAudioFragment.setOnAudioListener(new AudioFragment.OnAudioListener() {
                    @Override
                    public void onStartRecord() {

                    }

                    @Override
                    public void onStopRecord(boolean isSave) {

                    }
                });
                changeFragment(mAudioFragment);
            }
        }

        @Override
        public void onKadian() {
            if (mKadianFragment == null) {
                mKadianFragment = KadianFragment.newInstance();
            }
            // The presence of a selection is tested with getCurrent, but the value given to the
            // panel comes from getCurrentTimeData.
            if (mListener.getCurrent() != null) {
                mKadianFragment.setTimeDataInfo((TimeDataInfo) mListener.getCurrentTimeData());
            }
            changeFragment(mKadianFragment);
        }

        @Override
        public void onTextToSpeech() {
            // The cast needs the selection to be a WordInfoExt or null. onClickTextToSpeech treats
            // null as having no text.
            WordInfoExt current = (WordInfoExt) mListener.getCurrent();
            onClickTextToSpeech(current, null);
        }

        @Override
        public void onBatchEdit() {
            onBatch();
        }

        @Override
        public void onOutAnim() {
            onClickAnim(2);
        }

        @Override
        public void onInAnim() {
            onClickAnim(1);
        }

        @Override
        public void onGroupAnim() {
            onClickAnim(3);
        }

        @Override
        public void onAnim() {
            if (mStickerAnimFragment == null) {
                mStickerAnimFragment = StickerAnimFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl());
            }
            mStickerAnimFragment.setStickerInfo((StickerInfo) mListener.getCurrent());
            mStickerAnimFragment.setCallback(anim -> changePaintImp(anim, mStickerAnimFragment));
            changeFragment(mStickerAnimFragment);
        }

        @Override
        public void onHideFragment() {
            // The panel is hidden only after the slide-out animation ends. The listener is
            // attached just after startAnimation, before the animation first runs on a frame.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_left_to_right);
            mRoot.findViewById(R.id.ll_menu_fragment).startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideFragment();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        @Override
        public void onFreeze() {
            if (mEditDataHandler.getEditMode() == 5) {
                if (!mPIPHandler.onFreeze()) {
                    onToast(mContext.getString(R.string.error_freeze_no));
                }
            } else {
                addFreeze();
            }
        }

        @Override
        public void onTemplateTextToSpeech() {
            WordTemplateInfo current = (WordTemplateInfo) mListener.getCurrent();
            onClickTextToSpeech(null, current);
        }

        @Override
        public void onRecorder() {
            if (mRecordFragment == null) {
                mRecordFragment = RecordFragment.newInstance();
            }
            changeFragment(mRecordFragment);
        }

        @Override
        public void onAdjustParam() {
            // Only EffectInfo selections open the adjust panel. The listener is set again each
            // time so its callbacks capture the current info.
            Object obj = mListener.getCurrent();
            if (obj instanceof EffectInfo) {
                EffectInfo info = (EffectInfo) obj;
                if (mAdjustFragment == null) {
                    mAdjustFragment = AdjustFragment.newInstance();
                }
                mAdjustFragment.setListener(new AdjustFragment.OnAdjustListener() {
                    @Override
                    public void onReset() {
                        // Reset puts the speed back to 1 and resets every uniform param. It then
                        // previews from the current position over the effect's range.
                        info.setSpeed(1);
                        for (UniformParam param : info.getUniformParamList()) {
                            param.onReset();
                        }
                        int time = mVideoListener.getCurrentPosition();
                        mVideoListener.onPreview(time, Utils.s2ms(info.getStartTime()),
                                Utils.s2ms(info.getEndTime()));
                    }

                    @Override
                    public void onChange(AdjustMenu adjust, boolean isPreview) {
                        mVideoListener.onVideoPause();
                        // Mark "0" stands for the speed slider. Any other mark is matched against
                        // each uniform param. A one-frame param must match exactly. A two-frame
                        // param matches mark+"1" for frame 0 and mark+"2" for frame 1. Example:
                        // mark "size2" sets frame 1 of the param marked "size".
                        if (!"0".equals(adjust.getMark())) {
                            for (UniformParam param : info.getUniformParamList()) {
                                ArrayList<UniformParam.Frame> array = param.getFrameArray();
                                if (array.size() == 1) {
                                    if (adjust.getMark().equals(param.getMark())) {
                                        array.get(0).value = adjust.getValue();
                                        break;
                                    }
                                } else if (array.size() == 2) {
                                    if (adjust.getMark().equals(param.getMark() + "1")) {
                                        array.get(0).value = adjust.getValue();
                                        break;
                                    }
                                    if (adjust.getMark().equals(param.getMark() + "2")) {
                                        array.get(1).value = adjust.getValue();
                                    }
                                }
                            }
                        } else {
                            info.setSpeed(adjust.getValue());
                        }
                        // A preview replays the effect's range. Otherwise the change is pushed
                        // straight into the editor with updatePip.
                        if (isPreview) {
                            int time = mVideoListener.getCurrentPosition();
                            mVideoListener.onPreview(time, Utils.s2ms(info.getStartTime()),
                                    Utils.s2ms(info.getEndTime()));
                        } else {
                            mVideoListener.getEditorVideo().updatePip(info);
                        }
                    }

                    @Override
                    public void onSure() {
                        hideFragment();
                        mVideoListener.getParamHandler().onSaveDraft(6);
                    }

                    @Override
                    public ArrayList<AdjustMenu> getMenuList() {
                        ArrayList<AdjustMenu> menuList = new ArrayList<>();
                        if (info != null) {
                            menuList.addAll(EffectManager.getAdjustMenuList(mContext, info));
                        }
                        return menuList;
                    }
                });
                changeFragment(mAdjustFragment);
            }
        }

        @Override
        public void onText() {
            // Uses the first media of the current scene and needs its tag to be a VideoOb. The
            // result, request 608, goes to the current panel through the default branch of
            // onActivityResult.
            MediaObject mediaObject = (MediaObject) mVideoListener.getCurrentScene().getAllMedia().get(0);
            VideoOb tag = (VideoOb) mediaObject.getTag();
            ExtPhotoActivity.editTextPic(mContext, tag.getExtpic(), 608);
        }

        @Override
        public void onCutout() {
            int editMode = mEditDataHandler.getEditMode();
            if (editMode == 1) {
                // Mode 1 cuts out the scene's first media and mode 5 the selected pip. Both
                // handlers report back through the listeners set in the constructor, which open
                // the cutout panel.
                mCutoutHandler.onCutout(((MediaObject) mVideoListener.getCurrentScene().getAllMedia().get(0)));
            } else if (editMode == 5) {
                if (mListener.getCurrent() == null) {
                    return;
                }
                mPIPHandler.onCutout(((CollageInfo) mListener.getCurrent()).getMediaObject());
            }
        }

        @Override
        public void onCancelFour() {
            // Going back from the fourth menu level also turns off pip morphing in mode 5 and
            // clears the cutout flag.
            if (mListener != null) {
                mListener.onFourToThree();
            }
            if (mEditDataHandler.getEditMode() == 5) {
                mPIPHandler.getDragView().setMorphEnabled(false);
            }
            mIsCutout = false;
        }

        @Override
        public void onCancelThree() {
            if (mListener != null) {
                mListener.onThreeToTwo();
                int editMode = mEditDataHandler.getEditMode();
                // In mode 5, dragPIPMedia(-1) drops the pip selection. In mode 10 the watermark
                // panel is told to go back and the raised bottom margin is restored. This happens
                // after 100 ms through the handler, or at once on a phone when release has already
                // cleared the handler.
                if (editMode == 5) {
                    mPIPHandler.dragPIPMedia(-1);
                } else if (editMode == 10) {
                    if (mWatermarkAddFragment != null && mCurrentFragment instanceof WatermarkAddFragment) {
                        mWatermarkAddFragment.onBack();
                    }
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_RESTORE_PARENT_HEIGHT);
                        mHandler.sendEmptyMessageDelayed(MSG_RESTORE_PARENT_HEIGHT, 100);
                    } else {
                        if (!isPad) {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLlContainer.getLayoutParams();
                            lp.bottomMargin = 0;
                            mLlContainer.setLayoutParams(lp);
                        }
                    }
                }
            }
        }

        @Override
        public void onCancel() {
            // Hides the menu first, then lets the host go back.
            loadMenu(false);
            if (mListener != null) {
                mListener.onBack();
            }
        }

        @Override
        public void onCrop() {
            int editMode = mEditDataHandler.getEditMode();
            if (editMode == 1) {
                mListener.onCrop();
            } else if (editMode == 5) {
                if (mListener.getCurrent() == null) {
                    return;
                }
                // The crop editor gets a temporary scene built from the collage's original image
                // URL and its stored crop, not the already cropped pip. The clip rect and tag come
                // from the pip. If the media cannot be created, the crop stops.
                Scene scene = VirtualVideo.createScene();
                try {
                    MediaObject pip = ((CollageInfo) mListener.getCurrent()).getMediaObject();
                    MediaObject media = new MediaObject(((CollageInfo) mListener.getCurrent())
                            .getAddTextOriginalImageUrl());
                    media.setClipRectF(((CollageInfo) mListener.getCurrent()).getAddTextCrop());
                    media.setClipRect(pip.getClipRect());
                    if (pip.getTag() != null) {
                        media.setTag(pip.getTag());
                    }
                    scene.addMedia(media);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                    return;
                }
                // A pip with a locked size cannot be cropped, and the user gets a toast. Pad crops
                // happen in the host and phone crops in CropRotateMirrorActivity, both with
                // request 610 and the pip's angle lock.
                if (mPIPHandler.isLockSize()) {
                    onToast(mContext.getString(R.string.locking_size_prompt));
                    return;
                }
                if (isPad) {
                    mListener.onPIPCrop(scene, mPIPHandler.isLockAngle(), 610);
                } else {
                    CropRotateMirrorActivity.onCropEdit(mContext, scene, mPIPHandler.isLockAngle(),
                            610);
                }
            }
        }

        @Override
        public void onSwitchPIP() {
            mListener.onSwitch(false);
        }

        @Override
        public void onMosaic() {
            if (mListener.isCanAdd()) {
                // When the OSD panel is already visible, a new mosaic box is added into it with
                // onPadAdd. Otherwise the panel is reopened with a null current info so it starts
                // a new box. When adding is not allowed, the call only logs.
                if (mCurrentFragment != null && mCurrentFragment == mOSDFragment
                        && mOSDFragment.isVisible()) {
                    mOSDFragment.setMosaic(true);
                    mEditDataHandler.setEditMode(9);
                    mOSDFragment.onPadAdd(true);
                } else {
                    if (mOSDFragment == null) {
                        mOSDFragment = OSDFragment.newInstance();
                    }
                    mOSDFragment.setCurrentInfo(null);
                    mOSDFragment.setMosaic(true);
                    mEditDataHandler.setEditMode(9);
                    changeFragment(mOSDFragment);
                }
            } else {
                Log.e(TAG, "onMosaic: " + mOSDFragment);
            }
        }

        @Override
        public void onAlpha() {
            if (mAlphaFragment == null) {
                mAlphaFragment = AlphaFragment.newInstance();
            }
            int editMode = mEditDataHandler.getEditMode();
            // Modes 31 and 3 treat the selection as a sticker and mode 5 as a pip. Any other mode
            // sets opacity on the current scene.
            if (editMode == 31 || editMode == 3) {
                mAlphaFragment.setSticker((StickerInfo) mListener.getCurrent());
            } else if (editMode == 5) {
                mAlphaFragment.setPip((CollageInfo) mListener.getCurrent());
            } else {
                mAlphaFragment.switchScene();
            }
            changeFragment(mAlphaFragment);
        }

        @Override
        public void onRotate() {
            int editMode = mEditDataHandler.getEditMode();
            // Rotation only acts in modes 1 and 5. Other modes ignore it.
            if (editMode == 1) {
                mListener.onRotate();
            } else if (editMode == 5) {
                mPIPHandler.setAngle();
            }
        }

        @Override
        public void onMixedMode() {
            if (mMixedModeFragment == null) {
                mMixedModeFragment = MixedModeFragment.newInstance();
            }
            if (mListener.getCurrent() == null) {
                return;
            }
            // Needs a selected collage. The undo step is recorded after the panel is shown,
            // labelled with the mixed mode string and type 5.
            mMixedModeFragment.setMediaObject(((CollageInfo) mListener.getCurrent()).getMediaObject());
            changeFragment(mMixedModeFragment);

            mVideoListener.getParamHandler()
                    .onSaveStep(mContext.getString(R.string.edit_menu_mixed_mode), 5);
        }

        @Override
        public void audioSeparate() {
            mListener.audioSeparate();
        }

        @Override
        public void onDeleteWatermark() {
            // The mode is set to 9 before addOSD, so the new MOInfo is added while the editor is
            // in mosaic mode.
            mEditDataHandler.setEditMode(9);
            addOSD();
        }

        @Override
        public void onBlur() {
            if (mListener.isCanAdd()) {
                if (mCurrentFragment != null && mCurrentFragment == mOSDFragment
                        && mOSDFragment.isVisible()) {
                    mOSDFragment.setMosaic(false);
                    mEditDataHandler.setEditMode(9);
                    mOSDFragment.onPadAdd(false);
                } else {
                    if (mOSDFragment == null) {
                        mOSDFragment = OSDFragment.newInstance();
                    }
                    mOSDFragment.setCurrentInfo(null);
                    mOSDFragment.setMosaic(false);
                    mEditDataHandler.setEditMode(9);
                    changeFragment(mOSDFragment);
                }
            } else {
                Log.e(TAG, "onMosaic: " + mOSDFragment);
            }
        }

        @Override
        public void onMirrorH() {
            int editMode = mEditDataHandler.getEditMode();
            // Horizontal mirror flips the pip in mode 5 and goes to the host in every other mode.
            // Vertical mirror below only acts in modes 1 and 5.
            if (editMode == 5) {
                mPIPHandler.onFlipHorizontal();
            } else {
                mListener.onMirror(true);
            }
        }

        @Override
        public void onMirrorV() {
            int editMode = mEditDataHandler.getEditMode();
            if (editMode == 1) {
                mListener.onMirror(false);
            } else if (editMode == 5) {
                mPIPHandler.onFlipVertical();
            }
        }

        @Override
        public void offsetTime(float time) {
            mListener.offsetTime(time);
        }

        @Override
        public void onRole() {
            int editMode = mEditDataHandler.getEditMode();
            // Mode 3 lets the host handle it. Mode 6 saves the open effects panel and then opens
            // the role panel for the selected effect. Mode 5 toggles whether the selected collage
            // is bound to a scene.
            if (editMode == 3) {
                mListener.onRole();
            } else if (editMode == 6) {
                if (mEffectsFragment != null) {
                    mEffectsFragment.onSave();
                }
                if (mRoleFragment == null) {
                    mRoleFragment = RoleFragment.newInstance();
                }
                mRoleFragment.setEffectInfo((ExtEffectInfo) mListener.getCurrent());
                changeFragment(mRoleFragment);
            } else if (editMode == 5) {
                CollageInfo current = mListener.getCurrentCollage();
                if (current != null) {
                    // The collage is removed from the editor before its binding changes and is
                    // inserted again afterwards, so the editor picks up the new binding.
                    DataManager.removeCollage(mVideoListener.getEditorVideo(), current);
                    if (!current.isBindScene()) {
                        Scene bindScene = null;
                        List<Scene> sceneList = mVideoListener.getSceneList();
                        float time = Utils.ms2s(current.getStart());
                        float start = 0;
                        // Finds the scene whose span holds the collage start by adding up scene
                        // durations. Example: scenes of 2 s and 3 s with a start of 2500 ms give
                        // 2.5 s. The first span [0,2) misses, and the second span [2,5) binds. A
                        // start beyond every span leaves the binding null.
                        for (Scene scene : sceneList) {
                            if (start <= time && start + scene.getDuration() > time) {
                                bindScene = scene;
                                break;
                            }
                            start += scene.getDuration();
                        }
                        current.setBindScene(bindScene);
                    } else {
                        current.setBindScene(null);
                    }

                    DataManager.upInsertCollage(mVideoListener.getEditorVideo(), current);
                }
            }
        }

        @Override
        public void setPopupHide() {
            mListener.setPopupHide();
        }

        @Override
        public void onMask() {
            int editMode = mEditDataHandler.getEditMode();
            if (mMaskFragment == null) {
                mMaskFragment = MaskFragment.newInstance();
            }
            // The drag handler and border view are passed on every open. The border view is
            // whatever setDragBorderView last gave, or null before that. Only modes 1 and 5 show
            // the panel.
            mMaskFragment.setDrag(mListener.getDragHandle(), mDragBorderLineView);
            if (editMode == 1) {
                mMaskFragment.switchScene();
                mListener.hideDrag();
                mListener.onEditMode();
                changeFragment(mMaskFragment);
            } else if (editMode == 5) {
                mPIPHandler.hideDragView();
                mMaskFragment.setCollageInfo((CollageInfo) mListener.getCurrent());
                changeFragment(mMaskFragment);
            }
        }

        @Override
        public void onDoodle() {
            if (mDoodleNewFragment == null) {
                mDoodleNewFragment = DoodleNewFragment.newInstance();
                mDoodleNewFragment.setTextColorpickerView((TextColorpickerView)mRoot.findViewById(R.id.text_color_picker));
            }
            mListener.hideDrag();
            changeFragment(mDoodleNewFragment);
        }

        @Override
        public void onPIPText() {
            // With a selection, PipSubtitleActivity opens for that collage with request 622, which
            // is routed to the current panel.
            if(mListener.getCurrent()!=null) {
                PipSubtitleActivity.newInstance(mContext, (CollageInfo) mListener.getCurrent(), true, 622);
            }
        }

        @Override
        public Object getCurrent() {
            return mListener.getCurrent();
        }

        @Override
        public CollageInfo getCurrentCollage() {
            return mListener.getCurrentCollage();
        }

        @Override
        public boolean isMorph() {
            // Reports whether the pip in mode 5, or the first media of the current scene in mode
            // 1, is shown by its RectF. Every other case is false.
            if (mEditDataHandler.getEditMode() == 5) {
                if (mListener.getCurrentCollage() != null) {
                    return mListener.getCurrentCollage().getMediaObject().isShowByRectF();
                }
                return false;
            } else if (mEditDataHandler.getEditMode() == 1) {
                return mVideoListener.getCurrentScene().getAllMedia().get(0).isShowByRectF();
            }
            return false;
        }

        @Override
        public void onShelterFrom() {
            addShelterFrom();
        }

        @Override
        public void onUpsideDown() {
            mListener.onUpsideDown();
        }

        @Override
        public void onCanvasBlurry() {
            if (mCanvasFragmentBlurry == null) {
                mCanvasFragmentBlurry = CanvasFragment.newInstance(mUIConfig.backgroundUrl);
                mCanvasFragmentBlurry.setTextColorpickerView((TextColorpickerView)mRoot.findViewById(R.id.text_color_picker));
            }
            // setMode and switchScene run on each open, because the panel may have been used for
            // another scene before.
            mCanvasFragmentBlurry.setMode(2);
            mCanvasFragmentBlurry.switchScene();
            changeFragment(mCanvasFragmentBlurry);
        }

        @Override
        public void onCanvasStyle() {
            if (mCanvasFragmentStyle == null) {
                mCanvasFragmentStyle = CanvasFragment.newInstance(mUIConfig.backgroundUrl);
                mCanvasFragmentStyle.setTextColorpickerView((TextColorpickerView)mRoot.findViewById(R.id.text_color_picker));
            }
            mCanvasFragmentStyle.setMode(1);
            mCanvasFragmentStyle.switchScene();
            mCanvasFragmentStyle.setOnCollageListener(OnCollaageListener);
            changeFragment(mCanvasFragmentStyle);
        }

        @Override
        public void onCanvasColor() {
            if (mCanvasFragmentColor == null) {
                mCanvasFragmentColor = CanvasFragment.newInstance(mUIConfig.backgroundUrl);
                mCanvasFragmentColor.setTextColorpickerView((TextColorpickerView)mRoot.findViewById(R.id.text_color_picker));
            }
            mCanvasFragmentColor.setMode(0);
            mCanvasFragmentColor.switchScene();
            changeFragment(mCanvasFragmentColor);
        }

        @Override
        public void onSwitchSpindle() {
            mListener.onSwitch(true);
        }

        @Override
        public void onPanorama() {
            // Mode 1 hides the drag view and enters scene edit mode. Mode 5 hides the pip drag
            // view and targets the selected collage. Other modes create the fragment without
            // showing it.
            int type = mEditDataHandler.getEditMode();
            if (mVRFragment == null) {
                mVRFragment = VRFragment.newInstance();
            }
            if (type == 1) {
                mVRFragment.switchScene();
                mListener.hideDrag();
                mListener.onEditMode();
                changeFragment(mVRFragment);
            } else if (type == 5) {
                mPIPHandler.hideDragView();
                mVRFragment.setMediaObject(((CollageInfo) mListener.getCurrent()).getMediaObject());
                changeFragment(mVRFragment);
            }
        }
    };

    /**
     * The Activity must implement VideoHandlerListener, because it is cast to it. ll_menu_fragment
     * is looked up before loadMenu. initVew runs before the handlers are built because their
     * callbacks use mCpvColor and mNailLine.
     */
    public EditMenuHandler(Activity context, View root, EditDataHandler dataHandler, FragmentManager manager,
                           OnMenuHandleListener listener,OnCollaageListener collaageListener,ILoading loading) {
        this.mContext = context;
        mILoading = loading;
        this.mVideoListener = (VideoHandlerListener) context;
        this.OnCollaageListener=collaageListener;
        this.mRoot = root;
        this.mEditDataHandler = dataHandler;
        this.mManager = manager;
        this.mListener = listener;
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        mFragmentParent = (LinearLayout) root.findViewById(R.id.ll_menu_fragment);
        loadMenu(false);
        initVew();
        initHandle();
        mTextHandler = new EditTextHandler(mContext, mVideoListener);
        mTextHandler.setListener(new EditTextHandler.OnTextListener() {

            @Override
            public void onSuccess(ArrayList<WordInfoExt> list, boolean isReplace) {
                // The undo step, labelled with the identify subtitles string and type 3002, is
                // recorded before any words change. With isReplace, every existing new-style word
                // is deleted before the list is added.
                mEditDataHandler.onSaveStep(mContext.getString(R.string.edit_menu_identify_subtitles),
                        3002);
                if (isReplace) {
                    mEditDataHandler.deleteWordNewAll();
                }
                mEditDataHandler.addWordNewInfoList(list);
                mEditDataHandler.setShowAIIdentify(0);
                // Only a phone without the deluxe UI selects the first recognised subtitle. In
                // every case the menu and the editor are refreshed.
                if (list.size() > 0 && !isPad && !mUIConfig.isDeluxe()) {
                    mVideoListener.onSelectData(list.get(0).getId());
                }
                mMenuFragment.fresh();
                mVideoListener.getEditor().refresh();
            }

            @Override
            public void onHideAI(int isVisibility) {
                mEditDataHandler.setShowAIIdentify(isVisibility);
                if (mMenuFragment != null) {
                    mMenuFragment.fresh();
                }
            }

            @Override
            public void registerTask(AsrTask task) {
                mTaskViewModel.registerTask(task);
            }

            @Override
            public void unRegisterTask(AsrTask task) {
                mTaskViewModel.unRegisterTask(task);
            }
        });

        int drag = R.id.drag_pip;
        mPIPHandler = new EditPIPHandler(mContext, true, mVideoListener);
        // The PIP handler works on the drag_pip, dbl_view and btn_lock_pip views of the root.
        // drag_pip is hidden in a post, after the first layout pass.
        mPIPHandler.setDrag((EditDragMediaView) mRoot.findViewById(drag),
                (DragBorderLineView) mRoot.findViewById(R.id.dbl_view),
                (ImageView) mRoot.findViewById(R.id.btn_lock_pip));
        mPIPHandler.setListener(new EditPIPHandler.OnPIPHandlerListener() {


            @Override
            public void onFreshView() {
                mVideoListener.freshDataGroup();
            }

            @Override
            public void onFresh() {
                // After a PIP refresh the cutout state is cleared, the pip is deselected and the
                // menu opens item 4.
                mIsCutout = false;
                mPIPHandler.dragPIPMedia(-1);
                mMenuFragment.onClickMenu(4);
            }

            @Override
            public void onKeyframe(boolean isAdd) {
                mListener.onKeyframe(isAdd);
            }

            @Override
            public void onCutout(Bitmap bitmap) {
                // The cutout panel is shared with the scene cutout listener below, so whichever
                // path runs first creates it. Its hide callback toggles the color picker, and the
                // zoom is re-enabled in a post once the picker is visible again.
                if (mCutoutFragment == null) {
                    mCutoutFragment = CutoutFragment.newInstance();
                    mCutoutFragment.setIHideColorCallback(isHide -> {
                        if (isHide) {
                            mCpvColor.setVisibility(View.GONE);
                        } else {
                            mCpvColor.setVisibility(View.VISIBLE);
                            mCpvColor.post(() -> mCpvColor.setShowZoom(true));
                        }
                    });
                }
                MediaObject media = ((CollageInfo) mListener.getCurrent()).getMediaObject();
                // The picker gets the cutout bitmap with the pip's angle and show rect, plus the
                // preview container size, so the picked point maps onto the media. In this path
                // the picker stays hidden until the panel asks to show it.
                mCpvColor.setOriginalDrawable(bitmap, media.getShowAngle(), media.getShowRectF(),
                        mVideoListener.getContainer().getWidth(), mVideoListener.getContainer().getHeight());
                mCpvColor.setVisibility(View.GONE);
                mCpvColor.post(() -> mCpvColor.setShowZoom(true));
                mIsCutout = true;
                mCutoutFragment.setObject(((CollageInfo) mListener.getCurrent()).getMediaObject());
                changeFragment(mCutoutFragment);
            }
        });
        mRoot.findViewById(drag).post(() -> mRoot.findViewById(drag).setVisibility(View.GONE));
        mVideoListener.registerPositionListener(this);

        mCutoutHandler = new MediaCutoutHandler(mContext, mVideoListener);
        // The scene cutout works like the pip path, but uses the first media of the current scene.
        // It shows the picker at once, and it also hides the drag view.
        mCutoutHandler.setListener(result -> {
            if (mCutoutFragment == null) {
                mCutoutFragment = CutoutFragment.newInstance();
                mCutoutFragment.setIHideColorCallback(isHide -> {
                    if (isHide) {
                        mCpvColor.setVisibility(View.GONE);
                    } else {
                        mCpvColor.setVisibility(View.VISIBLE);
                        mCpvColor.post(() -> mCpvColor.setShowZoom(true));
                    }
                });
            }
            MediaObject media = (MediaObject) mVideoListener.getCurrentScene().getAllMedia().get(0);
            mCpvColor.setOriginalDrawable(result, media.getShowAngle(), media.getShowRectF(),
                    mVideoListener.getContainer().getWidth(), mVideoListener.getContainer().getHeight());
            mCpvColor.setVisibility(View.VISIBLE);
            mCpvColor.setShowZoom(true);
            mIsCutout = true;
            mListener.hideDrag();
            mCutoutFragment.setObject(media);
            changeFragment(mCutoutFragment);
        });

        // The sound category list is requested only when both URLs are set. A failed request is
        // ignored, and onSoundEffects then stays closed.
        if (!TextUtils.isEmpty(mUIConfig.soundTypeUrl) && !TextUtils.isEmpty(mUIConfig.soundUrl)) {
            new SortModel(mContext, mUIConfig.soundTypeUrl, mUIConfig.soundUrl, "audio",
                    new SortModel.SortCallBack() {
                        @Override
                        public void onSort(ArrayList<ISortApi> list) {
                            if (mSoundList != null && list != null) {
                                mSoundList.addAll(list);
                            }
                        }

                        @Override
                        public void onFailed(String message) {

                        }
                    }).getApiSort();
        }
        if (context instanceof ComponentActivity) {
            // The view model is stored in the Activity's ViewModelStore, so ASR tasks outlive this
            // handler.
            mTaskViewModel = new ViewModelProvider( ((ComponentActivity) context).getViewModelStore(),
                    new ViewModelProvider.AndroidViewModelFactory(context.getApplication())).get(TaskViewModel.class);
        }
    }

    /**
     * Handles request 609. It reads only the first path of album_result, and a cancelled result or
     * an empty list adds nothing.
     */
    private void addCollage(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> pathList = data.getStringArrayListExtra("album_result");
            if (pathList != null && pathList.size() > 0) {
                try {
                    MediaObject media = new MediaObject(pathList.get(0));
                    // A still image, not a motion image, gets the configured pip duration as its
                    // intrinsic length.
                    if (media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE
                            && !media.isMotionImage()) {
                        media.setIntrinsicDuration(AppConfiguration.getPicturePipDuration());
                    }
                    RectF showRectF = PipHelper.getDefaultShowRectF(mVideoListener.getContainer(),
                            1.0f * media.getWidth() / media.getHeight());
                    media.setShowRectF(showRectF);
                    media.setBlendEnabled(true);
                    // The clip is cut to the time left after the current position, not counting
                    // the theme tail. Example: 20000 ms total, a 2000 ms tail and the position at
                    // 15000 ms leave 3000 ms, or 3 s. A 10 s video then keeps the range 0 to 3.
                    float mDuration = Utils.ms2s(mVideoListener.getDuration() - mVideoListener.getParamHandler().getThemeLast() - mVideoListener.getCurrentPosition());
                    media.setTimeRange(0,Math.min(media.getIntrinsicDuration(),mDuration));
                    if (media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                        media.setClearImageDefaultAnimation(true);
                    }
                    // The pip starts on the timeline at the playhead and lasts for its trimmed
                    // duration.
                    float start = Utils.ms2s(mVideoListener.getCurrentPosition());
                    media.setTimelineRange(start, media.getDuration() + start);
                    CollageInfo collage = new CollageInfo(media, null, null);
                    collage.setAddTextOriginalImageUrl(media.getMediaPath());
                    // 加文字时按原图与它的裁剪区域（整张图为空区域）
                    collage.setAddTextCrop(new RectF(media.getClipRectF()));
                    // The collage is registered with the param handler first, and the returned
                    // IPip is then given to DataManager for the editor. The new collage is
                    // selected, and on a pad the menu slides back in.
                    IPip pip = mVideoListener.getParamHandler().addCollage(collage, true);
                    DataManager.upInsertCollage(mVideoListener.getEditorVideo(), collage, pip);
                    mVideoListener.onSelectData(collage.getId());
                    if (isPad) {
                        mRoot.findViewById(R.id.ll_menu).setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_left_from_right);
                        mRoot.findViewById(R.id.ll_menu).startAnimation(animation);
                    }
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void addOSD() {
        mCurrentInfo = new MOInfo();
        try {
            mCurrentInfo.getObject().setVirtualVideo(mVideoListener.getEditorVideo(), mVideoListener.getEditor());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        mCurrentInfo.setId(Utils.getRandomId());
        // The box starts 1 ms before the playhead, but never below 0. It ends 3 s later or at the
        // end before the theme tail, whichever comes first. Example: a position of 5000 ms in a
        // 6000 ms video with no tail gives 4999 to 6000.
        int startTime = Math.max(mVideoListener.getCurrentPosition() - 1, 0);
        //结束3秒
        int endtime = Math.min(startTime + 3 * 1000, mVideoListener.getDuration() - mVideoListener.getParamHandler().getThemeLast());
        mCurrentInfo.setTimelineRange(startTime, endtime, false);
        View container = mVideoListener.getContainer();
        // Index 2 is read below, so a list with fewer than three models is rebuilt from the
        // container size first.
        if (mModelList.size() < 3) {
            MOFragmentModel mOFragmentModel = new MOFragmentModel(container.getWidth(),
                    container.getHeight());
            mModelList = mOFragmentModel.getData();
        }
        MOFragmentModel.MOModel model = mModelList.get(2);
        mCurrentInfo.setName(mContext.getString(R.string.osd_rb_osd));
        mCurrentInfo.setType(999);
        mCurrentInfo.setStyleId(model.getType().ordinal());
        // Assigns the style from the model list. The rect is taken from the model only while the
        // info's rect is still empty.
        setCommonStyleImp(getMOModel(mCurrentInfo.getStyleId()), mCurrentInfo);
        mCurrentInfo.getObject().quitEditCaptionMode(true);
        mVideoListener.getEditor().refresh();
        // Editing mode is left and the editor refreshed before the info is added. endOSD then
        // updates the mask in the param handler, and the new entry is selected.
        mEditDataHandler.addMOInfo(mCurrentInfo, true);
        endOSD();
        mVideoListener.onSelectData(mCurrentInfo.getId());
    }

    /**
     * Copies the source subtitle's style onto every other subtitle in the list. Null entries and
     * the source itself, matched by id, are skipped. A loading dialog covers the loop, and an
     * empty or null list returns before the dialog is shown.
     */
    private void applyAllStyle(WordInfoExt srcInfoExt, ArrayList<WordInfoExt> fromList) {
        if (fromList == null || fromList.size() <= 0)
            return;

        SysAlertDialog.showLoadingDialog(mContext, mContext.getString(R.string.isloading), false, null);
        CaptionItem captionItem = srcInfoExt.getCaptionItem();
        for (int i = 0; i < fromList.size(); i++) {
            WordInfoExt targetInfo = fromList.get(i);
            if (targetInfo == null || targetInfo.getId() == srcInfoExt.getId())
                continue;
            targetInfo.setStyleId(srcInfoExt.getStyleId());
            CaptionExtObject captionObject = targetInfo.getCaption();
            targetInfo.setVirtualVideo(mVideoListener.getEditorVideo(), mVideoListener.getEditor());
            // The flower is copied, not shared. Text colour is copied only when there is no
            // flower, because the flower supplies the colour otherwise.
            Flower flower = srcInfoExt.getFlower();
            if (flower != null) {
                targetInfo.setFlower(flower.copy());
            } else {
                targetInfo.setFlower(null);
            }
            CaptionItem targetItem = captionObject.getCaptionItem();
            targetItem.setFontFile(captionItem.getFontFile());
            targetItem.setUnderline(captionItem.isUnderline());
            targetItem.setAlignment(captionItem.getAlignmentHor(), captionItem.getAlignmentVer());
            targetItem.setLineSpacing(captionItem.getLineSpacing());
            targetItem.setWordKerning(captionItem.getWordKerning());
            targetItem.setBold(captionItem.isBold());
            targetItem.setItalic(captionItem.isItalic());
            if (flower == null) {
                targetItem.setTextColor(captionItem.getTextColor());
            }
            targetItem.setAlpha(captionItem.getAlpha());
            targetItem.setBackgroundColor(captionItem.getBackgroundColor());
            targetItem.setOutline(captionItem.isOutline());
            targetItem.setOutlineColor(captionItem.getOutlineColor());
            targetItem.setOutlineWidth(captionItem.getOutlineWidth());
            // The shadow is copied with its colour, radius, distance, angle and alpha only when
            // the source has one. Otherwise it is turned off on the target.
            if (captionItem.isShadow()) {
                targetItem.setShadow(captionItem.getShadowColor(), captionItem.getShadowRadius(),
                        captionItem.getShadowDistance(), captionItem.getShadowAngle());
                targetItem.setShadowAlpha(captionItem.getShadowAlpha());
            } else {
                targetItem.setShadow(false);
            }
            targetItem.refreshEffect();
            targetInfo.refresh(true);
        }
        SysAlertDialog.cancelLoadingDialog();
    }

    /**
     * Opens the adjust panel while switching from the filter panel. The constructor flag is only
     * used if the fragment does not exist yet. The chosen filterInfo is passed on last, and the
     * panel opens clickable and without animation.
     */
    private void changAdjust(FilterInfo filterInfo) {
        if (mToningFragment == null) {
            mToningFragment = ToningFragment.newInstance(filterInfo != null);
            mToningFragment.setOnClickFASwitch(new FilterFragment.OnClickFASwitch() {
                @Override
                public void onAdjust(FilterInfo filterInfo) {
                    if (mCurrentFragment instanceof ToningFragment) {
                        return;
                    }
                    changAdjust(filterInfo);
                }

                @Override
                public void onFilter(FilterInfo filterInfo) {
                    if (mCurrentFragment instanceof FilterFragment) {
                        return;
                    }
                    changeFilter(filterInfo);
                }
            });
        }
        if (mEditDataHandler.getEditMode() == 5) {
            if (mListener.getCurrent() == null)
                return;
            mToningFragment.setPIP(((CollageInfo) mListener.getCurrent()).getMediaObject());
        } else if (mEditDataHandler.getEditMode() == 7) {
            if (mListener.getCurrent() != null) {
                FilterInfo filter = (FilterInfo) mListener.getCurrent();
                if (filter.getMediaParamImp() != null) {
                    mToningFragment.setFilterInfo(filter);
                }
            }
        } else if (mEditDataHandler.getEditMode() == 1) {
            mListener.onEditMode();
            mToningFragment.setSceneFilter();
        }
        if (filterInfo != null) {
            mToningFragment.setFilter(filterInfo);
        }
        changeFragment(mToningFragment, true, false);
    }

    /**
     * Expects mSubtitleNewFragment to be created already, which onText and addText both do. A
     * paint request from it opens the anim paint panel on top.
     */
    private void change2SubTitleFragment() {
        mSubtitleNewFragment.setCallback(anim -> changePaintImp(anim, mSubtitleNewFragment));
        changeFragment(mSubtitleNewFragment);
    }

    /**
     * Opens the filter panel. A non-null filterInfo means the call comes from the adjust panel:
     * the filter and toning data are then carried over and the slide animation is skipped. A null
     * filterInfo animates the panel in.
     */
    private void changeFilter(FilterInfo filterInfo) {
        if (mFilterFragment == null) {
            mFilterFragment = FilterFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.filterUrl, mUIConfig.mMinVerFilter, filterInfo != null);
            mFilterFragment.setOnClickFASwitch(new FilterFragment.OnClickFASwitch() {
                @Override
                public void onFilter(FilterInfo filterInfo) {
                }

                @Override
                public void onAdjust(FilterInfo filterInfo) {
                    if (mCurrentFragment instanceof ToningFragment) {
                        return;
                    }
                    changAdjust(filterInfo);
                }
            });
        }
        int editMode = mEditDataHandler.getEditMode();
        if (editMode == 5) {
            mFilterFragment.setPipObject(((CollageInfo) mListener.getCurrent()).getMediaObject());
        } else if (editMode == 7) {
            mFilterFragment.setFilterInfo((FilterInfo) mListener.getCurrent());
        } else if (editMode == 1) {
            mListener.onEditMode();
        }
        if (filterInfo != null) {
            mFilterFragment.setFilterAndToninginfo(filterInfo);
        }
        changeFragment(mFilterFragment, true, filterInfo == null);
    }

    private void changeFragment(BaseFragment fragment) {
        // Freeze data is saved whenever any panel replaces the freeze panel.
        if (mCurrentFragment != null && mCurrentFragment instanceof FreezeFragment) {
            FreezeFragment freezeFrament = (FreezeFragment) mCurrentFragment;
            freezeFrament.saveData();
        }
        // On a pad, the panel that is left is paused, except when the new panel is
        // AnimPaintFragment. That panel opens on top and later returns to the one below it.
        if (isPad) {
            if (mCurrentFragment != null && mCurrentFragment != fragment
                    && !(fragment instanceof AnimPaintFragment)) {
                mCurrentFragment.onPause();
            }
        }
        // Asking again for the panel already current only logs, so its state and animation are not
        // replayed.
        if (fragment != null && mCurrentFragment != fragment) {
            changeFragment(fragment, true, true);
        } else {
            Log.e(TAG, "changeFragment: " + fragment);
        }
    }

    private void changeFragment(BaseFragment fragment, boolean isClickable, boolean isAnim) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = mManager.beginTransaction();
        // The old panel is only hidden, not removed, so reopening it keeps its state.
        // commitAllowingStateLoss lets the switch run even after the Activity has saved its state.
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        // A fragment that is not yet added is removed first to clear any leftover, then added to
        // ll_menu_fragment. An added fragment is just shown.
        if (!fragment.isAdded()) {
            transaction.remove(fragment);
            transaction.add(R.id.ll_menu_fragment, fragment).show(fragment).commitAllowingStateLoss();
        } else {
            transaction.show(fragment).commitAllowingStateLoss();
        }
        mRoot.findViewById(R.id.ll_menu_fragment).setVisibility(View.VISIBLE);
        if (isAnim) {
            Animation animation = isPad ? AnimationUtils.loadAnimation(mContext, R.anim.slide_right_from_left)
                    : AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_bottom);
            mRoot.findViewById(R.id.ll_menu_fragment).startAnimation(animation);
        }
        mRoot.findViewById(R.id.ll_menu_fragment).setClickable(isClickable);
        // The thumbnail line's handle is hidden while a panel is open. mCurrentFragment is updated
        // before the host is told, so the host sees the new panel.
        mNailLine.setHideHandle(true);
        mCurrentFragment = fragment;
        mListener.changeFragment();
    }

    /**
     * Opens a new AnimPaintFragment over the panel that asked for it and pauses playback. Chosen
     * paints go back to that panel through onPaint.
     */
    private void changePaintImp(AnimInfo animInfo, ChangePaintListener last) {
        mVideoListener.onVideoPause();
        mFragmentBefore = (BaseFragment) last;
        mAnimPaintFragment = AnimPaintFragment.newInstance();
        mAnimPaintFragment.setCallback(new AnimPaintFragment.Callback() {
            @Override
            public void onItem(AnimPaint animPaint) {
                if (last != null) {
                    last.onPaint(animPaint);
                }
            }

            @Override
            public AnimInfo getParent() {
                return animInfo;
            }

            @Override
            public void onSure() {
                if (mAnimPaintFragment != null) {
                    // On confirm the paint panel is removed and the previous panel is shown again.
                    // changeFragment had hidden it, so it must be re-shown, and it becomes
                    // mCurrentFragment again.
                    if (last instanceof Fragment) {
                        mManager.beginTransaction().remove(mAnimPaintFragment)
                                .show((Fragment) last).commitAllowingStateLoss();
                        mCurrentFragment = (BaseFragment) last;
                    } else {
                        mManager.beginTransaction().remove(mAnimPaintFragment)
                                .commitAllowingStateLoss();
                    }
                    mAnimPaintFragment = null;
                }
                mFragmentBefore = null;
            }
        });
        changeFragment(mAnimPaintFragment);
    }

    private void endOSD() {
        mCurrentInfo.getObject().quitEditCaptionMode(true);
        mVideoListener.getParamHandler().updateMask(mCurrentInfo);
    }

    /**
     * Returns the model whose type ordinal equals the style id, or the first model when none
     * match. The list must not be empty.
     */
    private MOFragmentModel.MOModel getMOModel(int type) {
        MOFragmentModel.MOModel oModel = null;
        for (int i = 0, size = mModelList.size(); i < size; i++) {
            MOFragmentModel.MOModel model = mModelList.get(i);
            if (model.getType().ordinal() == type) {
                oModel = model;
                break;
            }
        }
        return oModel == null ? mModelList.get(0) : oModel;
    }

    /**
     * The Handler is created without an explicit Looper, so it binds to the looper of the thread
     * running the constructor. That thread must have one, in practice the main thread.
     * MSG_RESTORE_PARENT_HEIGHT resets the phone bottom margin of mLlContainer. Returning false
     * lets other handling go on.
     */
    private void initHandle() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_RESTORE_PARENT_HEIGHT:
                        if (!isPad) {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLlContainer.getLayoutParams();
                            lp.bottomMargin = 0;
                            mLlContainer.setLayoutParams(lp);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * The thumbnail line, color picker and fragment container are looked up once. The picker's
     * colour is sent to the cutout panel as the background colour whenever some panel is open.
     */
    private void initVew() {
        mNailLine = (ThumbNailLineGroup) mRoot.findViewById(R.id.thumbnail);
        mCpvColor = (ColorpickerView) mRoot.findViewById(R.id.color_picker);
        mLlContainer = (ViewGroup) mRoot.findViewById(R.id.fragment);
        mCpvColor.setListener(new ColorpickerView.ColorListener() {
            @Override
            public void hide(boolean isHide) {

            }

            @Override
            public void onColorSelected(int newColor) {
                /**
                 * 设置背景色
                 * */
                if (mCurrentFragment != null) {
                    mCutoutFragment.setColor(newColor);
                }
            }
        });
    }

    /**
     * Sets the animation type and the paint callback on every open. Mode 5 needs a selected
     * collage and hides the pip drag view. Other modes hide the drag view and enter scene edit
     * mode.
     */
    private void onAnim(final AnimNewFragment fragment, int type) {
        fragment.setAnimType(type);
        fragment.setCallback(anim -> changePaintImp(anim, fragment));
        if (mEditDataHandler.getEditMode() == 5) {
            CollageInfo collage = (CollageInfo) mListener.getCurrent();
            if (collage != null) {
                mPIPHandler.hideDragView();
                fragment.setCollageInfo(collage);
                changeFragment(fragment);
            }
        } else {
            mListener.hideDrag();
            mListener.onEditMode();
            changeFragment(fragment);
        }
    }

    /**
     * The batch panel is created once. Tapping an item puts that word into the drag handler and
     * opens it in the subtitle panel on menu 2. Because onText is given false, setIsBacthEdit
     * receives true.
     */
    private void onBatch() {
        if (mBacthEditFragment == null) {
            mBacthEditFragment = SubtitleBacthEditFragment.newInstance();
            mBacthEditFragment.setDragHandler(mListener.getDragHandle());
            mBacthEditFragment.setOnItemClickListener((position, object) -> {
                EditDragHandler dragHandler = mListener.getDragHandle();
                WordInfoExt wordInfoExt = (WordInfoExt) object;
                dragHandler.editNewWord(wordInfoExt);
                onText(wordInfoExt, 2, false, false);
            });
        }
        changeFragment(mBacthEditFragment);
    }

    private void onClickAnim(int type) {
        if (type == 2) {
            if (mAnimNewFragmentOut == null) {
                mAnimNewFragmentOut = AnimNewFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl());
            }
            onAnim(mAnimNewFragmentOut, type);
        } else if (type == 1) {
            if (mAnimNewFragmentIn == null) {
                mAnimNewFragmentIn = AnimNewFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl());
            }
            onAnim(mAnimNewFragmentIn, type);
        } else if (type == 3) {
            if (mAnimNewFragmentGroup == null) {
                mAnimNewFragmentGroup = AnimNewFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl());
            }
            onAnim(mAnimNewFragmentGroup, type);
        }
    }

    /**
     * Looks up an existing speech track in the fictitious CV list by the subtitle's id, or by the
     * template's id when there is no subtitle. The panel can then edit that track instead of
     * making a new one.
     */
    private void onClickTextToSpeech(WordInfoExt wordInfoExt, WordTemplateInfo info) {
        if (mTextToSpeechFragment == null) {
            mTextToSpeechFragment = TextToSpeechFragment.newInstance();
        }
        mTextToSpeechFragment.setLlText(mFragmentParent);
        ArrayList<SoundInfo> infoList = mEditDataHandler.getFictitiousCvList();
        SoundInfo tts = null;
        if (wordInfoExt != null) {
            tts = SoundHelper.query(infoList, wordInfoExt.getId());
        } else if (info != null) {
            tts = SoundHelper.query(infoList, info.getId());
        }
        mTextToSpeechFragment.setText(info, wordInfoExt, tts);
        changeFragment(mTextToSpeechFragment);
    }

    /**
     * A new identify panel is made each time. The selection is cleared with setIndex(-1), and the
     * panel is told whether any recordings or music exist.
     */
    private void onIdentifyImp() {
        mListener.showAutomaticSplit();
        mListener.getDataView().setIndex(-1);
        identifyFragment = IdentifyFragment.newInstance();
        identifyFragment.setHasRecorder(mEditDataHandler.getAudios().size() > 0);
        identifyFragment.setHasAudio(mEditDataHandler.getMusicList().size() > 0);
        identifyFragment.setListener(new IdentifyFragment.OnClickListener() {
            @Override
            public void onCancel() {
                hideFragment();
            }

            @Override
            public void onSure(int type, boolean replace, String language) {
                ArrayList<Scene> videoList = new ArrayList<>();
                ArrayList<CollageInfo> collageList = new ArrayList<>();
                ArrayList<SoundInfo> audioList = new ArrayList<>();
                // Type 1 sends copies of the scenes and collages, type 2 the music, and type 3 the
                // recordings. Any other type sends all of them. Copies are used so that the
                // recognition works on a snapshot.
                if (type == 1) {
                    for (Scene scene : mVideoListener.getSceneList()) {
                        videoList.add(scene.copy());
                    }
                    for (CollageInfo collageInfo : mEditDataHandler.getCollageList()) {
                        collageList.add(collageInfo.copy());
                    }
                } else if (type == 2) {
                    ArrayList<SoundInfo> musicList = mEditDataHandler.getMusicInfoList();
                    if (musicList != null && musicList.size() > 0) {
                        for (SoundInfo soundInfo : musicList) {
                            audioList.add(soundInfo.copy());
                        }
                    }
                } else if (type == 3) {
                    ArrayList<SoundInfo> recordList = mEditDataHandler.getAudios();
                    if (recordList != null && recordList.size() > 0) {
                        for (SoundInfo soundInfo : recordList) {
                            audioList.add(soundInfo.copy());
                        }
                    }
                } else {
                    for (Scene scene : mVideoListener.getSceneList()) {
                        videoList.add(scene.copy());
                    }
                    for (CollageInfo collageInfo : mEditDataHandler.getCollageList()) {
                        collageList.add(collageInfo.copy());
                    }
                    ArrayList<SoundInfo> musicList = mEditDataHandler.getMusicInfoList();
                    if (musicList != null && musicList.size() > 0) {
                        for (SoundInfo soundInfo : musicList) {
                            audioList.add(soundInfo.copy());
                        }
                    }
                    ArrayList<SoundInfo> recordList = mEditDataHandler.getAudios();
                    if (recordList != null && recordList.size() > 0) {
                        for (SoundInfo soundInfo : recordList) {
                            audioList.add(soundInfo.copy());
                        }
                    }
                }
                int width = mVideoListener.getEditor().getVideoWidth();
                int height = mVideoListener.getEditor().getVideoHeight();
                // The aspect ratio is computed as a float, as in onIdentifyLyrics. The panel is
                // hidden right away while recognition runs in the text handler.
                mTextHandler.aiIdentifySubtitles(videoList, collageList, audioList, replace, language, 1.0f * width / height);
                hideFragment();
            }
        });
        changeFragment(identifyFragment);
    }

    /**
     * Opens the subtitle panel for a word on the given menu tab. The fragment is created once with
     * the text layouts, the drag handler and the color picker. The listeners are set again on
     * every call.
     */
    private void onText(WordInfoExt wordInfoExt, int menuId, boolean isTemplateText, boolean isBacth) {
        if (mSubtitleNewFragment == null) {
            mSubtitleNewFragment = SubtitleNewFragment.newInstance(mUIConfig.mResTypeUrl,
                    mUIConfig.subUrl, mUIConfig.fontUrl,
                    mUIConfig.mMinVerSub, false);
            mSubtitleNewFragment.setLlText(mFragmentParent, (LinearLayout) mRoot.findViewById(R.id.ll_lock));
            mSubtitleNewFragment.setDragHandler(mListener.getDragHandle());
            mSubtitleNewFragment.setTextColorpickerView((TextColorpickerView)mRoot.findViewById(R.id.text_color_picker));
        }
        mSubtitleNewFragment.setTextChangeListener(changed -> onTextChange(changed));
        mSubtitleNewFragment.setOnBacthEdit(() -> onBatch());
        // setIsBacthEdit receives the opposite of isBacth. onClickText passes true and so turns it
        // off, while the batch item click passes false and turns it on.
        mSubtitleNewFragment.setIsBacthEdit(!isBacth);
        mSubtitleNewFragment.setCurrentInfo(wordInfoExt, MenuType.valueOf(menuId), isTemplateText);
        mListener.onReset();
        change2SubTitleFragment();
    }

    private void onTextChange(WordInfoExt info) {
        // Asks whether the speech track should follow the changed text. Only the positive button
        // regenerates it, bounded by the total duration. A failure shows the TTS error toast.
        AlertDialog.showAlert(mContext,
                "",
                mContext.getString(R.string.vemultitrack_word_text_changed_tts),
                mContext.getString(R.string.sure))
                .setPositiveButton((dialog, which) -> {
                    TTSHelper.replaceTTS(mContext, info, mVideoListener.getDuration(), mEditDataHandler, new TTSListener() {
                        @Override
                        public void success(WordInfoExt wordInfoExt) {
                            mVideoListener.onRefresh(false);
                        }

                        @Override
                        public void failed(com.alvaza.tts.constant.Error error) {
                            EdgeHelper.ttsFailedToast(mContext, error);
                        }
                    }, mILoading);
                });
    }

    private void onToast(String desc) {
        SysAlertDialog.showAutoHideDialog(mContext, null, desc, Toast.LENGTH_SHORT);
    }

    /**
     * A new dialog is made on each call. Its state picks what is copied from the current subtitle
     * to the others: 1 all style, 2 centre position, 3 reset only the current angle, 4 animations,
     * 5 text size. The menu button is reset on sure, on cancel and on dismiss.
     */
    private void onUnifiedSettingDialog(int type) {

        mUnifiedSettingDialog = new UnifiedSettingDialog.Builder(mContext).setListener(new UnifiedSettingDialog.OnClickListener() {
            @Override
            public void onSure(int state) {
                mMenuFragment.setUnifiedSettingBtn();
                WordInfoExt current = (WordInfoExt) mListener.getCurrent();
                ArrayList<WordInfoExt> wordNews = mEditDataHandler.getWordNewList();
                // With no subtitle selected, or an empty list, the dialog just closes.
                if (current == null || wordNews.size() < 1) {
                    mUnifiedSettingDialog.dismiss();
                    return;
                }
                if (state == 1) {
                    //应用所有样式至字幕列表
                    applyAllStyle(current, wordNews);
                } else if (state == 2) {
                    // Every other subtitle is moved so its centre matches the current subtitle's
                    // show rect centre.
                    RectF currentRect = current.getCaption().getShowRectF();
                    for (int iIndex = 0; iIndex < wordNews.size(); iIndex++) {
                        WordInfoExt info = wordNews.get(iIndex);
                        if (info.getId() != current.getId()) {
                            info.getCaption().setCenter(new PointF(currentRect.centerX(), currentRect.centerY()));
                            info.refresh(false);
                        }
                    }
                } else if (state == 3) {
                    current.setAngle(0);
                    current.refresh(false);
                    mListener.getDragHandle().mDragView.setAngle(0);
                } else if (state == 4) {
                    for (int i = 0; i < wordNews.size(); i++) {
                        WordInfoExt info = wordNews.get(i);
                        if (info.getId() != current.getId()) {
                            AnimInfo in = current.getAnimIn();
                            AnimInfo out = current.getAnimOut();
                            AnimInfo group = current.getAnimGroup();
                            // The in, out and group animations are copied, with null staying null.
                            // Key animations are cleared, and the advanced animations are rebuilt
                            // from copies of the current subtitle's map.
                            info.setAnim(in == null ? null : in.copy(),
                                    out == null ? null : out.copy(),
                                    group == null ? null : group.copy());
                            CaptionExtObject captionObject = info.getCaption();
                            captionObject.setKeyAnimate(new ArrayList<>());
                            captionObject.setNormalAnimate(current.getCaption().getNormalAnimate());
                            info.resetAdvanceAnim();
                            HashMap<Integer, AnimInfo> advanceAnim = current.getAnimList();
                            if (advanceAnim.size() > 0) {
                                for (Map.Entry<Integer, AnimInfo> entry : advanceAnim.entrySet()) {
                                    AnimInfo value = entry.getValue();
                                    info.setAdvanceAnim(entry.getKey(), value == null ? null : value.copy());
                                }
                            }
                            info.refresh(false);
                        }
                    }
                } else if (state == 5) {
                    for (int i = 0; i < wordNews.size(); i++) {
                        WordInfoExt info = wordNews.get(i);
                        if (info.getId() != current.getId()) {
                            info.setTextSize(current.getTextSize());
                            info.refresh(false);
                        }
                    }
                }
                mUnifiedSettingDialog.dismiss();
            }

            @Override
            public void onCancel() {
                mMenuFragment.setUnifiedSettingBtn();
                mUnifiedSettingDialog.dismiss();
            }
        }).create(type);

        mUnifiedSettingDialog.setCanceledOnTouchOutside(true);
        mUnifiedSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mMenuFragment.setUnifiedSettingBtn();
            }
        });

        mUnifiedSettingDialog.show();
    }

    /**
     * If the subtitle or template panel that matches the current selection is open, its onSure is
     * called. Actions that start something new use this to commit the open edit first.
     */
    private void saveSub() {
        if (mCurrentFragment == null) {
            return;
        }
        Object current = mListener.getCurrent();
        if (current instanceof WordInfoExt && mCurrentFragment instanceof SubtitleNewFragment) {
            ((SubtitleNewFragment) mCurrentFragment).onSure();
        } else if (current instanceof WordTemplateInfo && mCurrentFragment instanceof SubtitleTemplateFragment) {
            ((SubtitleTemplateFragment) mCurrentFragment).onSure();
        }
    }

    /**
     * An MOInfo with an empty show rect takes the model's rect and type. One that already has a
     * rect keeps its position and only changes type. Argument errors are printed and ignored.
     */
    private void setCommonStyleImp(MOFragmentModel.MOModel model, MOInfo info) {
        if (info.getShowRectF().isEmpty()) {
            info.setShowRectF(model.getRectF());
            try {
                info.getObject().setMORectF(model.getType(), model.getRectF());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            try {
                info.getObject().setMOType(model.getType());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog is set to null when dismissed, so the next call builds a new one.
     */
    private void showTipDialog() {
        if (mTipDialog == null) {
            mTipDialog = new TipDialog.Builder(mContext).setListener(
                    () -> {
                        mTipDialog.dismiss();
                        mTipDialog = null;
                    }).create();
        }
        mTipDialog.show();
    }

    @Override
    public void addAdjust() {
        // The toning panel is created with the same switch wiring as in onAdjust. It opens without
        // choosing a pip, filter or scene target.
        if (mToningFragment == null) {
            mToningFragment = ToningFragment.newInstance(false);
            mToningFragment.setOnClickFASwitch(new FilterFragment.OnClickFASwitch() {
                @Override
                public void onAdjust(FilterInfo filterInfo) {
                    if (mCurrentFragment instanceof ToningFragment) {
                        return;
                    }
                    changAdjust(filterInfo);
                }

                @Override
                public void onFilter(FilterInfo filterInfo) {
                    if (mCurrentFragment instanceof FilterFragment) {
                        return;
                    }
                    changeFilter(filterInfo);
                }
            });
        }
        changeFragment(mToningFragment);
    }

    public void addBooksStyle() {
        if (mBooksStyleFragment == null) {
            mBooksStyleFragment = BooksStyleFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl());
        }
        changeFragment(mBooksStyleFragment);
    }

    @Override
    public void addCanvasPath(String path) {
        if (mCanvasFragmentStyle != null) {
            mCanvasFragmentStyle.setCanvasPath(path);
        }
    }

    @Override
    public void addDoodle() {
        if (mDoodleFragment == null) {
            mDoodleFragment = DoodleFragment.newInstance();
        }
        mDoodleFragment.setDoodleView((DoodleView) mRoot.findViewById(R.id.doodleView));
        changeFragment(mDoodleFragment);
    }

    @Override
    public void addEffect() {
        if (mEffectsFragment == null) {
            mEffectsFragment = EffectsFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl(),
                    mUIConfig.mMinVerEffect);
        }
        changeFragment(mEffectsFragment);
    }

    @Override
    public void addFilter() {
        // When the filter panel is the visible current panel, a new filter item is added to it
        // instead of reopening it.
        if (mCurrentFragment != null && mCurrentFragment == mFilterFragment && mFilterFragment.isVisible()) {
            mFilterFragment.addItem();
        } else {
            if (mFilterFragment == null) {
                mFilterFragment = FilterFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.filterUrl, mUIConfig.mMinVerFilter, false);
                // A filter panel created here switches to adjust without checking the current
                // panel. The one built in changeFilter does check.
                mFilterFragment.setOnClickFASwitch(new FilterFragment.OnClickFASwitch() {
                    @Override
                    public void onFilter(FilterInfo filterInfo) {
                    }

                    @Override
                    public void onAdjust(FilterInfo filterInfo) {
                        changAdjust(filterInfo);
                    }
                });
            }
            changeFragment(mFilterFragment);
        }
    }

    @Override
    public void addFreeze() {
        if (mFreezeFragment == null) {
            mFreezeFragment = FreezeFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl());
        }
        mListener.hideDrag();
        changeFragment(mFreezeFragment);
    }

    @Override
    public void addKeyframe() {
        if (mPIPHandler != null) {
            // The loading dialog is shown and cancelled around one synchronous addKeyframe call.
            SysAlertDialog.showLoadingDialog(mContext, mContext.getString(R.string.loading));
            mPIPHandler.addKeyframe(false);
            SysAlertDialog.cancelLoadingDialog();
        }
    }

    @Override
    public void addPIP() {
        // A pad shows the inline gallery view. A phone opens the album with request 609, which
        // onActivityResult passes to addCollage.
        if (isPad) {
            mRoot.findViewById(R.id.ll_gallery).setVisibility(View.VISIBLE);
        } else {
            SelectMediaActivity.addCollage(mContext, 609);
        }
    }

    @Override
    public void addShelterFrom() {
        onToast(mContext.getString(R.string.vemultitrack_face_toast));
        if (mShelterFromFragment == null) {
            mShelterFromFragment = ShelterFromFragment.newInstance(mUIConfig.mResTypeUrl,
                    mUIConfig.getEffectUrl(), mUIConfig.mMinVerEffect);
            mShelterFromFragment.setDragHandler(mListener.getDragHandle());
        }
        changeFragment(mShelterFromFragment);
    }

    @Override
    public void addSticker() {
        if (mStickerFragment == null) {
            mStickerFragment = StickerFragment.newInstance(mUIConfig.soundTypeUrl,
                    mUIConfig.stickerUrl, mUIConfig.mMinVerSticker, false);
        }
        // Clears the selection first. The panel gets the current sticker count minus one.
        mListener.getDataView().setIndex(-1);
        mStickerFragment.setStickerSize(mVideoListener.getParamHandler().getStickerInfo().size() - 1);
        mStickerFragment.setDragHandler(mListener.getDragHandle());
        changeFragment(mStickerFragment);
    }

    @Override
    public void addText() {
        // Nothing opens when the host does not allow adding. The subtitle panel then starts
        // without a current word.
        if (mListener.isCanAdd()) {
            if (mSubtitleNewFragment == null) {
                mSubtitleNewFragment = SubtitleNewFragment.newInstance(mUIConfig.mResTypeUrl,
                        mUIConfig.subUrl, mUIConfig.fontUrl,
                        mUIConfig.mMinVerSub, false);
                mSubtitleNewFragment.setLlText(mFragmentParent, (LinearLayout) mRoot.findViewById(R.id.ll_lock));
                mSubtitleNewFragment.setDragHandler(mListener.getDragHandle());
                mSubtitleNewFragment.setTextColorpickerView((TextColorpickerView)mRoot.findViewById(R.id.text_color_picker));
            }
            mSubtitleNewFragment.setTextChangeListener(wordInfo -> onTextChange(wordInfo));
            mListener.onReset();
            change2SubTitleFragment();
        }
    }

    public void addWatermark(WatermarkFragment.OnWatermarkListener listener) {
        if (mWatermarkFragment == null) {
            mWatermarkFragment = WatermarkFragment.newInstance();
        }
        // The caller's listener is wrapped so that the panel is hidden before the caller's onSure
        // runs.
        mWatermarkFragment.setListener(new WatermarkFragment.OnWatermarkListener() {
            @Override
            public void onChange(boolean isAdd) {
                listener.onChange(isAdd);
            }

            @Override
            public void onSure() {
                hideFragment();
                listener.onSure();
            }
        });
        changeFragment(mWatermarkFragment);
    }

    @Override
    public void addWatermark(Scene scene) {
        if (mWatermarkAddFragment != null) {
            mWatermarkAddFragment.editWatermark(scene);
        }
    }

    public void cancelTask() {
        // Passing null to resultError is how a running recognition task is cancelled.
        mTextHandler.resultError(null);
    }

    public void deleteWatermark() {
        // Only deletes when the watermark panel is the current panel.
        if (mWatermarkFragment != null && mCurrentFragment == mWatermarkFragment) {
            mWatermarkFragment.deleteWatermark();
        }
    }

    public Fragment getCurrent() {
        return mCurrentFragment;
    }

    @Override
    public EditMenuFragment getMenuFragment() {
        return mMenuFragment;
    }

    public TrackView getTackView() {
        // Returns null unless the track panel exists and is visible. getTrackViewRectF and
        // isTracking follow the same rule.
        if (mTrackFragment != null && mTrackFragment.isVisible()) {
            return mTrackFragment.getTackView();
        }
        return null;
    }

    public RectF getTrackViewRectF() {
        if (mTrackFragment != null && mTrackFragment.isVisible()) {
            return mTrackFragment.getTrackViewRectF();
        }
        return null;
    }

    /**
     * Hides the current panel, pauses it on a pad, clears mCurrentFragment and hides the
     * container. With no panel open it only hides the container.
     */
    public void hideFragment() {
        if (mCurrentFragment != null) {
            mManager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        if (isPad && mCurrentFragment != null) {
            mCurrentFragment.onPause();
        }
        mCurrentFragment = null;
        mRoot.findViewById(R.id.ll_menu_fragment).setVisibility(View.GONE);
    }

    public boolean isTracking() {
        return mTrackFragment != null && mTrackFragment.isVisible();
    }

    @Override
    public void loadMenu(boolean isVisibility) {
        // The menu fragment is created once and placed in ll_menu with replace. Unlike the panel
        // switches, it uses a plain commit.
        if (mMenuFragment == null) {
            mMenuFragment = new EditMenuFragment();
            mMenuFragment.setListener(mMenuListener);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.ll_menu, mMenuFragment);
            transaction.commit();
        }

        int visibility = isVisibility ? View.VISIBLE : View.GONE;
        if (mRoot != null) {
            // On a pad the menu slides in or out. On a phone its visibility is set at once.
            if (isPad) {
                if (isVisibility){
                    padShowMenu();
                }else {
                    padHideMenu();
                }
            } else {
                mRoot.findViewById(R.id.ll_menu).setVisibility(visibility);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the panel that started the request. 600 and 614 go to the watermark panel,
        // 602 to the canvas style panel, 609 to addCollage, 100 and 101 to music, and 990 to
        // stickers. Every other code goes to the current panel, if one is open.
        if (requestCode == 600) {
            if (mWatermarkAddFragment != null) {
                mWatermarkAddFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 602) {
            if (mCanvasFragmentStyle != null) {
                mCanvasFragmentStyle.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 609) {
            addCollage(resultCode, data);
        } else if (requestCode == 614) {
            if (mWatermarkAddFragment != null) {
                mWatermarkAddFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 100 || requestCode == 101) {
            if (mMusicFragment != null) {
                mMusicFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 990) {
            if (mStickerFragment != null) {
                mStickerFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            if (mCurrentFragment != null) {
                mCurrentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public int onBack() {
        // Returns the current panel's onBackPressed result, or 0 when no panel is open.
        if (mCurrentFragment != null) {
            return mCurrentFragment.onBackPressed();
        }
        return 0;
    }

    public void onBackEffectAdjust(int type) {
        // The menu is moved back to the shelter sticker state. The adjust panel is closed only
        // when it is the current one.
        mMenuFragment.editShelterFromSticker(type);
        if (mCurrentFragment != null && mCurrentFragment == mAdjustFragment) {
            mCurrentFragment.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        mMenuFragment.onBackPressed();
    }

    public void onClickRuler() {
        if (mRulerFragment == null) {
            mRulerFragment = RulerFragment.newInstance();
            // The ruler panel gets the sticker drag view and the ruler view from the root each
            // time it asks.
            mRulerFragment.setListener(new RulerFragment.OnRulerMenuListener() {

                @Override
                public EditDragView getDragView() {
                    return mRoot.findViewById(R.id.drag_sticker);
                }

                @Override
                public RulerView getRulerView() {
                    return mRoot.findViewById(R.id.rulerView);
                }
            });
        }
        changeFragment(mRulerFragment);
    }

    /**
     * Opens the subtitle panel on the given tab for the current word, without choosing a tab, and
     * with batch edit turned off.
     */
    public void onClickText(int menuId) {
        onClickText(menuId, false);
    }

    private void onClickText(int menuId, boolean isChooseTab) {
        onText((WordInfoExt) mListener.getCurrent(), menuId, isChooseTab, true);
    }

    public void onDeleteByAnimPaint() {
        // Removes the paint panel if there is one. The panel that opened it is then sent back too,
        // so both close together.
        FragmentTransaction beginTransaction = mManager.beginTransaction();
        if (mAnimPaintFragment != null) {
            beginTransaction.remove(mAnimPaintFragment);
            beginTransaction.commitAllowingStateLoss();
            mAnimPaintFragment = null;
        }
        if (mFragmentBefore != null) {
            mFragmentBefore.onBackPressed();
            mFragmentBefore = null;
        }
    }

    @Override
    public void onDeletePIP() {
        mPIPHandler.onDeleteMix();
    }

    public void onDeleteSticker() {
        if (mStickerFragment != null) {
            mStickerFragment.deleteSticker();
            mStickerFragment.onBackPressed();
        }
    }

    public void onDeleteSubtitle() {
        if (mSubtitleNewFragment != null) {
            mSubtitleNewFragment.deleteWordNewInfo();
            mSubtitleNewFragment.onBackPressed();
        }
    }

    /**
     * Opens the matching panel for an item picked from outside the menu. In mode 3 the action
     * picks the panel: 31 sticker, 3002 text colour tab, 3001 template. Mode 9 opens OSD, mode 6
     * effects, and mode 7 adjust or filter.
     */
    public void onEdit(int action) {
        int editMode = mEditDataHandler.getEditMode();
        if (editMode == 3) {
            if (action == 31) {
                onEditSticker();
            } else if (action == 3002) {
                onClickText(1);
            } else if (action == 3001) {
                onEditSubtitleTemplate(false);
            }
        } else if (editMode == 9) {
            if (mOSDFragment == null) {
                mOSDFragment = OSDFragment.newInstance();
            }
            MOInfo info = (MOInfo) mListener.getCurrent();
            mEditDataHandler.setEditMode(9);
            // As in onEdit, entries created by addOSD do not open the OSD panel.
            if(info.getName().contains(mContext.getString(R.string.osd_rb_osd))){
                return;
            }
            mOSDFragment.setMosaic(info.getStyleId() == DewatermarkObject.Type.mosaic.ordinal());
            mOSDFragment.setCurrentInfo(info);
            changeFragment(mOSDFragment);
        } else if (editMode == 6) {
            if (mEffectsFragment == null) {
                mEffectsFragment = EffectsFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.getEffectUrl(), mUIConfig.mMinVerEffect);
            }
            mEffectsFragment.setEffectInfo((ExtEffectInfo) mListener.getCurrent());
            changeFragment(mEffectsFragment);
        } else if (editMode == 7) {
            // Action 35 opens the toning panel with the selected filter and returns when none is
            // selected. Any other mode 7 action opens the filter panel.
            if (action == 35) {
                if (mToningFragment == null) {
                    mToningFragment = ToningFragment.newInstance(false);
                    mToningFragment.setOnClickFASwitch(new FilterFragment.OnClickFASwitch() {
                        @Override
                        public void onAdjust(FilterInfo filterInfo) {
                            if (mCurrentFragment instanceof ToningFragment) {
                                return;
                            }
                            changAdjust(filterInfo);
                        }

                        @Override
                        public void onFilter(FilterInfo filterInfo) {
                            if (mCurrentFragment instanceof FilterFragment) {
                                return;
                            }
                            changeFilter(filterInfo);
                        }
                    });
                }
                if (mEditDataHandler.getEditMode() == 5) {
                    if (mListener.getCurrent() == null) {
                        return;
                    }
                    mToningFragment.setPIP(((CollageInfo) mListener.getCurrent()).getMediaObject());
                } else if (mEditDataHandler.getEditMode() == 7) {
                    if (mListener.getCurrent() == null) {
                        return;
                    } else {
                        FilterInfo filter = (FilterInfo) mListener.getCurrent();
                        if (filter.getMediaParamImp() != null) {
                            mToningFragment.setFilterInfo(filter);
                        }
                    }
                } else if (mEditDataHandler.getEditMode() == 1) {
                    mListener.onEditMode();
                    mToningFragment.setSceneFilter();
                }
                changeFragment(mToningFragment);
            } else {
                if (mFilterFragment == null) {
                    mFilterFragment = FilterFragment.newInstance(mUIConfig.mResTypeUrl, mUIConfig.filterUrl,
                            mUIConfig.mMinVerFilter, false);
                    mFilterFragment.setOnClickFASwitch(new FilterFragment.OnClickFASwitch() {
                        @Override
                        public void onAdjust(FilterInfo filterInfo) {
                            changAdjust(filterInfo);
                        }

                        @Override
                        public void onFilter(FilterInfo filterInfo) {
                        }
                    });
                }
                mFilterFragment.setFilterInfo((FilterInfo) mListener.getCurrent());
                changeFragment(mFilterFragment);
            }
        }
    }

    public void onEditSticker() {
        if (mStickerFragment == null) {
            mStickerFragment = StickerFragment.newInstance(mUIConfig.soundTypeUrl,
                    mUIConfig.stickerUrl, mUIConfig.mMinVerSticker, false);
        }
        // Sets the sticker count, the sticker to edit and the drag handler before the host resets,
        // and then shows the panel.
        mStickerFragment.setStickerSize(mVideoListener.getParamHandler().getStickerInfo().size() - 1);
        mStickerFragment.onEditSticker((StickerInfo) mListener.getCurrent());
        mStickerFragment.setDragHandler(mListener.getDragHandle());
        mListener.onReset();
        changeFragment(mStickerFragment);
    }

    /**
     * A template is loaded only when editing, isNew false, and the selection is a
     * WordTemplateInfo. Otherwise the panel opens to add a new one.
     */
    public void onEditSubtitleTemplate(boolean isNew) {
        if (mSubtitleTemplateFragment == null) {
            mSubtitleTemplateFragment = SubtitleTemplateFragment.newInstance(mUIConfig.mResTypeUrl,
                    mUIConfig.getEffectUrl());
            mSubtitleTemplateFragment.setDragHandler(mListener.getDragHandle());
        }
        Object object = mListener.getCurrent();
        if (!isNew && object instanceof WordTemplateInfo) {
            mSubtitleTemplateFragment.onEditWordTemplate((WordTemplateInfo) object);
            mListener.onReset();
        }
        changeFragment(mSubtitleTemplateFragment);
    }

    @Override
    public void onEditText(boolean isChooseTab) {
        // While a panel is shown and it is the subtitle panel, only the input is brought up. With
        // the container hidden, the subtitle panel opens on tab 2.
        if (mRoot.findViewById(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
            if (mCurrentFragment != null && mCurrentFragment instanceof SubtitleNewFragment) {
                mSubtitleNewFragment.showInput();
            }
        } else {
            onClickText(2, isChooseTab);
        }
    }

    @Override
    public void onGetPosition(int position) {
        // A position update in mode 5 moves the pip handler. In modes 5 and 1 it also ends an
        // active cutout by hiding the picker and calling onSure(false). Other modes just hide a
        // visible picker.
        int editMode = mEditDataHandler.getEditMode();
        if (editMode == 5) {
            if (mPIPHandler != null) {
                mPIPHandler.onProgress(position);
                if (mIsCutout) {
                    mCpvColor.setVisibility(View.GONE);
                    mIsCutout = false;
                    mVideoListener.onSure(false);
                }
            }
        } else if (editMode == 1) {
            if (mIsCutout) {
                mCpvColor.setVisibility(View.GONE);
                mIsCutout = false;
                mVideoListener.onSure(false);
            }
        } else {
            boolean isVisible = mCpvColor.getVisibility() == View.VISIBLE;
            if (isVisible) {
                mCpvColor.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recognises speech from copies of the scenes only, with no collages or audio, no replacement
     * and a null language.
     */
    public void onIdentifyMusic() {
        ArrayList<Scene> videoList = new ArrayList<>();
        for (Scene scene : mVideoListener.getSceneList()) {
            videoList.add(scene.copy());
        }
        int width = mVideoListener.getEditor().getVideoWidth();
        int height = mVideoListener.getEditor().getVideoHeight();
        mTextHandler.aiIdentifySubtitles(videoList, null, null, false, null, 1.0f * width / height);
    }

    public void onIdentifySubtitle() {
        // The open subtitle is saved first. Recognition needs a scene list, and when the project
        // is muted the user gets a prompt instead.
        saveSub();
        List<Scene> sceneList = mVideoListener.getSceneList();
        if (sceneList != null) {
            if (mEditDataHandler.isMute()) {
                onToast(mContext.getString(R.string.auto_prompt));
            } else {
                onIdentifyImp();
            }
        } else {
            onToast(mContext.getString(R.string.error_scene_none));
        }
    }

    @Override
    public void onLevelMenu(int problem) {
        mMenuFragment.onMenu(problem);
    }

    @Override
    public void onLevelMenu(int level, int menuId) {
        mMenuFragment.onClickMenu(level, menuId);
    }

    public void onPipCopy() {
        if (!mPIPHandler.onCopy()) {
            onToast(mContext.getString(R.string.error_copy_no));
        }
    }

    public void onPipMorph() {
        mPIPHandler.onMorph();
    }

    public void onPipSplit() {
        if (!mPIPHandler.onSplit()) {
            onToast(mContext.getString(R.string.error_split_no));
        }
    }

    @Override
    public void onProportion() {
        if (mProportionFragment == null) {
            mProportionFragment = ProportionFragment.newInstance();
        }
        changeFragment(mProportionFragment);
    }

    @Override
    public void onReset() {
        mPIPHandler.onReset();
    }

    @Override
    public void onSelectPIP(int selected) {
        if (mPIPHandler != null) {
            mPIPHandler.dragPIPMedia(selected);
        }
    }

    public void padHideMenu() {
        // The menu becomes GONE only after the slide-out animation ends. padShowMenu makes it
        // visible before sliding it in.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_right_to_left);
        mRoot.findViewById(R.id.ll_menu).startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRoot.findViewById(R.id.ll_menu).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void padShowMenu() {
        mRoot.findViewById(R.id.ll_menu).setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_left_from_right);
        mRoot.findViewById(R.id.ll_menu).startAnimation(animation);
    }

    @Override
    public void pauseAudio() {
        if (mAudioFragment != null) {
            mAudioFragment.pause();
        }
    }

    public void pipDragView(boolean morphEnabled) {
        mPIPHandler.getDragView().setMorphEnabled(morphEnabled);
    }

    @Override
    public void release() {
        // The handlers are released and this object is unregistered before the fields are cleared.
        // Removing all handler messages keeps a pending margin restore from touching the views
        // later.
        mPIPHandler.release();
        mCutoutHandler.release();
        mTextHandler.release();
        mVideoListener.unregisterPositionListener(this);
        mCurrentFragment = null;
        mMenuFragment = null;
        mAlphaFragment = null;
        mCanvasFragmentBlurry = null;
        mCanvasFragmentColor = null;
        mCanvasFragmentStyle = null;
        mTransitionFragment = null;
        mWatermarkAddFragment = null;
        mSoundFragment = null;
        mSoundList.clear();
        mSoundList = null;
        mVolumeFragment = null;
        mVoiceChangerFragment = null;
        mAudioFragment = null;
        mFilterFragment = null;
        mSpeedFragment = null;
        mBeautyFragment = null;
        mToningFragment = null;
        mKadianFragment = null;
        mOSDFragment = null;
        mEffectsFragment = null;
        mDoodleFragment = null;
        mStickerFragment = null;
        mMixedModeFragment = null;
        mCutoutFragment = null;
        mDiluteFragment = null;
        mAnimPaintFragment = null;
        mFragmentBefore = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Set from outside through setDragBorderView. onMask passes it to the mask panel and may pass
     * null if it has not been set.
     */
    private DragBorderLineView mDragBorderLineView;
    public void setDragBorderView(DragBorderLineView view){
        mDragBorderLineView = view;
    }

    @Override
    public void setSound() {
        // Only in mode 4, it reloads whichever audio panel is current with the newly selected
        // sound. The kadian panel takes the time data instead.
        if (mEditDataHandler.getEditMode() == 4) {
            if (mCurrentFragment instanceof SpeedFragment && mSpeedFragment != null) {
                mSpeedFragment.setSound((SoundInfo) mListener.getCurrent());
            } else if(mCurrentFragment instanceof KadianFragment && mKadianFragment!=null){
                mKadianFragment.setTimeDataInfo((TimeDataInfo) mListener.getCurrentTimeData());
            }else if (mCurrentFragment instanceof VolumeFragment && mVolumeFragment != null) {
                mVolumeFragment.setMode(mEditDataHandler.getEditMode(), (SoundInfo) mListener.getCurrent());
            } else if(mCurrentFragment instanceof EqualizerFragment && mEqualizerFragment != null){
                mEqualizerFragment.setSoundInfo((SoundInfo) mListener.getCurrent());
            } else if(mCurrentFragment instanceof VoiceChangerFragment && mVoiceChangerFragment != null){
                mVoiceChangerFragment.setMusic((SoundInfo) mListener.getCurrent());
            } else if(mCurrentFragment instanceof AudioDiluteFragment && mDiluteFragment!=null){
                mDiluteFragment.setSoundInfo((SoundInfo) mListener.getCurrent());
            }
        }
    }

    @Override
    public void switchScene() {
        // Acts only while a panel is shown, and then expects mCurrentFragment to be set. Mode 1
        // updates both the panel and the menu, while mode 8 updates only the panel.
        if (mRoot.findViewById(R.id.ll_menu_fragment).getVisibility() == View.VISIBLE) {
            if (mEditDataHandler.getEditMode() == 1) {
                mCurrentFragment.switchScene();
                mMenuFragment.switchScene();
            } else if (mEditDataHandler.getEditMode() == 8) {
                mCurrentFragment.switchScene();
            }
        }
    }

    public void theme() {
        if (mThemeFragment == null) {
            mThemeFragment = ThemeFragment.newInstance();
        }
        changeFragment(mThemeFragment);
    }

    @Override
    public void transition(float max, Transition currentTransition) {
        if (mTransitionFragment == null) {
            mTransitionFragment = TransitionFragment.newInstance(mUIConfig.transitionUrl,
                    mUIConfig.mResTypeUrl, mUIConfig.mMinVerTransition);
        }
        // max is the longest transition allowed. onTransition works it out from the scene and next
        // clip lengths.
        mTransitionFragment.setMax(max, currentTransition);
        changeFragment(mTransitionFragment);
    }

    public void updateItemRectF() {
        if (mTrackFragment != null && mTrackFragment.isVisible()) {
            mTrackFragment.updateItemRectF();
        }
    }

    /**
     * Implemented by the host editor. The handler uses it to read the selection and the drag
     * handler, and to send back actions that depend on the edit mode.
     */
    public interface OnMenuHandleListener {
        void onBack();

        void onCopy();

        void onDelete();

        void onSplit();

        void onMorph(int morph);

        void onPIPCrop(Scene scene, boolean isLock, int requestCode);

        void onCrop();

        void audioSeparate();

        void onRotate();

        void onMirror(boolean isHorizontal);

        void onMute();

        void onReset();

        void onSwitch(boolean isVideo);

        void onProportionChanged(float value);

        void onSegmentPerson();

        void hideDrag();

        void onSegmentReverse(SegmentReverseCallBack callBack);

        void onKeyframe(boolean isAdd);

        DataGroupView getDataView();

        boolean isCanAdd();

        Object getCurrent();

        /**
         * A variant of getCurrent with a reset flag. onAdd3 passes true, and onEdit and onTrack
         * pass false.
         */
        Object getCurrent(boolean isReset);

        void onEditMode();

        void changeFragment();

        EditDragHandler getDragHandle();

        void showAutomaticSplit();

        float getNextDuration();

        void onReplace();

        void offsetTime(float time);

        void onThreeToTwo();

        void onFourToThree();

        Object getCurrentTimeData();

        void onUpsideDown();

        void setPopupHide();

        void onRole();

        CollageInfo getCurrentCollage();
    }

}
