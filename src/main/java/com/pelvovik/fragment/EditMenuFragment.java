/*
 * Drives a multi-level bottom menu of editing buttons for media clips. There are two layouts: a
 * phone layout built from EditMenuView items and a pad layout built from HorizontalEditMenuView
 * items, picked once in onCreateView from the UI config. The shared state is the pair mCurrentMenu
 * and mCurrentLevel. onClickMenu stores them, showMenu hides every panel and reveals the one
 * matching mCurrentMenu, and the cancel buttons or onBackPressed step the level back down through
 * onCancelFour, onCancelThree and the level-2 cancel. Button presses arrive in onMenu, which
 * offers the id to a chain of onClickXxx handlers until one claims it. Each handler either
 * forwards to OnEditMenuListener or opens a deeper menu by raising the level. Enabled states and
 * labels come from the host's VideoHandlerListener (current scene, edit mode, collage), and phone
 * spacing is computed by getMargin and applied with fixItemMarginLeft.
 */
package com.pelvovik.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.OnEditMenuListener;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.mvp.model.SubtitleFragmentModel;
import com.pelvovik.ui.EditMenuView;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.pelvovik.ui.dialog.ProportionDialog;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.VideoHelper;
import com.pelvovik.utils.helper.VideoObHelper;
import com.alvaza.Music;
import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.List;

/**
 * 底部菜单视图
 */
public class EditMenuFragment extends BaseFragment implements View.OnClickListener, PreviewPositionListener {
    /**
     * Second-level menu ids as stored in mCurrentMenu. onCancelThree returns early for any id up
     * to 2, so MENU_EDIT and MENU_AUDIO are never mapped further down. showMenu gives most of
     * these their own panel, but MENU_DOODLE reuses the text panel and MENU_PARTICLE shares the
     * effect panel.
     */
    public static final int MENU_EDIT = 1;
    public static final int MENU_AUDIO = 2;
    public static final int MENU_TEXT = 3;
    public static final int MENU_PIP = 4;
    public static final int MENU_EFFECT = 5;
    public static final int MENU_FILTER = 6;
    public static final int MENU_BACKGROUND = 7;
    public static final int MENU_PROPORTION = 8;
    public static final int MENU_WATERMARK = 9;
    public static final int MENU_DOODLE = 10;
    public static final int MENU_STICKER = 11;
    public static final int MENU_PARTICLE = 12;

    ////////////////////////// 三级菜单 //////////////////////////////
    public static final int MENU_DOODLE_3 = 59;

    /**
     * Third-level menu ids. Their values are not ordered like their declarations, and code in this
     * class compares them only for equality, never as a range. onCancelThree maps each one back to
     * the second-level id it came from, and onCancelFour maps the fourth-level entry menus back to
     * the third level.
     */
    public static final int MENU_EDIT_3 = 53;
    public static final int MENU_SPEED_3 = 51;
    public static final int MENU_ANIM_3 = 52;
    public static final int MENU_TEXT_3 = 54;
    public static final int MENU_STICKER_3 = 55;
    public static final int MENU_AUDIO_3 = 56;
    public static final int MENU_EFFECT_3 = 57;
    public static final int MENU_FILTER_3 = 61;
    public static final int MENU_PIP_3 = 60;
    public static final int MENU_VOLUME_3 = 62;
    public static final int MENU_WATERMARK_3 = 64;
    public static final int MENU_TEXT_TEMPLATE_3 = 65;
    public static final int MENU_BACKGROUND_3 = 66;
    public static final int MENU_SEGMENT_3 = 67;
    public static final int MENU_BEAUTY_3 = 68;
    public static final int MENU_PARTICLE_3 = 69;
    public static final int MENU_MORPH_3 = 70;
    public static final int MENU_MASK_3 = 58;
    /**
     * 变量定义
     */
    private int mCurrentMenu = 0;
    /**
     * mCurrentLevel holds the menu depth from 1 to 4, where 1 means no sub-menu is open;
     * mCurrentMenu, declared just above, holds which panel is shown. Handlers that open a sub-menu
     * pre-increment the level before calling onClickMenu, and onBackPressed uses it to decide
     * which cancel button to simulate.
     */
    private int mCurrentLevel = 1;
    /**
     * Host activity, cast in onAttach. It supplies the current scene, the scene list and the edit
     * mode, so showMenu, editEnabled and the enabling helpers can only run after the fragment is
     * attached.
     */
    private VideoHandlerListener mHandleListener;
    /**
     * Set through setListener. onClick and onMenu return early while it is null, but the
     * individual handlers and showMenu call it without a check.
     */
    private OnEditMenuListener mListener;
    /**
     * Kept so a second tap on the free-ratio button does not open another dialog while one is
     * showing. onBackPressed dismisses it and clears the reference.
     */
    private ProportionDialog mProportionDialog;
    /**
     * Screen width in pixels, read in onCreateView before any layout pass. It is the base of every
     * getMargin computation.
     */
    private int mWidthPixels;
    /**
     * Phone cancel buttons, one per level from 2 to 4. onClickMenu makes exactly one of them
     * visible, and onBackPressed passes the one for the current level to onClick.
     */
    private ImageView mBtnCancel2, mBtnCancel3, mBtnCancel4;
    /**
     * Panels toggled by showMenu, which hides all of them before showing one. mLlMenu3Beauty is
     * bound to ll_menu_beauty and is shown for MENU_BEAUTY_3.
     */
    private LinearLayout mLlMenuEdit, mLlMenuAudio, mLlMenuText, mLlMenuPIP, mLlMenuEffect,
            mLlMenuFilter, mLlMenuBackground, mLlMenuProportion, mLlMenuWatermark,
            mLlMenu3Speed, mLlMenu3Anim, mLlMenu3Edit, mLlMenu3Text, mLlMenu3Sticker,
            mLlMenu3Audio, mLlMenu3DELAMDCOPY,
            mLlMenu3PIP, mLlMenu3Filter, mLlMenu3Volume, mLlMenu3Segment, mLlMenu3Watermark, mLlMenu3Effect, mLlMenu3TextTemplate, mLlMenu3Particle, mLlMenu3Morph,
            mLlMenu3Beauty;
    /**
     * Phone-only views whose label, icon or selection changes at runtime. They stay null in the
     * pad layout, and setVolume and setMorph use that null to tell which flavour was built.
     */
    private EditMenuView mBtnAdd3,
            mBtnVolumeMute,
            mTvTextBind, mTvPipBind, mTvTextTemplateBind,
            mBtnMorph, mBtnMorphImport, mBtnMorphLeft, mBtnMorphRight;
    /**
     * Shows the current clip's mix factor as plain text, written by setVolume.
     */
    private ExtTextView mTvVolume;
    /**
     * Assigned only by initMenu on phones. onMattingText tries it first and falls back to the pad
     * button.
     */
    private EditMenuView mMattingBtn;
    /**
     * mRbWidth is the assumed item width, set to 52dp in onCreateView. mPadding is the smallest
     * gap used when four or more items share the row. onCreateView sets it to 4dp, and each
     * pad-sized getMargin call overwrites the field with 8dp.
     */
    private int mPadding = 20, mRbWidth = 0;
    /**
     * Second-level menu remembered when the edit menu is opened over another menu. It is 0 when
     * nothing is remembered, is set once by onClickMenu(int), and is consumed by resetOriginal.
     */
    private int mSpecialMark = 0;

    /**
     * Last collage passed to editPIPEnabled. onClickSegment, refreshCutoutText, the PIP edit
     * button and onClickPIPThree read it, so it can be stale until editPIPEnabled is called with a
     * new collage.
     */
    private CollageInfo mCollageInfo;
    /**
     * Read from the UI config in onCreateView. Inside this class it only decides whether menuEdit
     * gives btn_speed the leading margin.
     */
    private boolean isDeluxe = true;

    ////////////////////////// PAD
    private HorizontalEditMenuView mPadBtnCancel2, mPadBtnCancel3, mPadBtnCancel4;
    /**
     * Pad matting button, which onMattingText uses when the phone one is absent.
     */
    private HorizontalEditMenuView mPadMattingBtn;
    //////////// add3
    private HorizontalEditMenuView mHBtnAdd3, mHBtnVolumeMute;
    /**
     * Pad binding buttons whose labels setTextBind, setTextTemplateBind and setPipBind switch
     * between bind and unbind.
     */
    private HorizontalEditMenuView mHTvTextBind, mHTvTextTemplateBind, mHTvPipBind;

    /**
     * Pad morph buttons that morph(boolean) relabels and shows or hides.
     */
    private HorizontalEditMenuView mBtnPadMorph, mBtnPadMorphImport, mBtnPadMorphLeft, mBtnPadMorphRight;

    /**
     * Layout flavour taken from the UI config in onCreateView. It picks the layout file and the
     * view types to cast to. It is separate from the static isPad(Context) used by getMargin.
     */
    private boolean isPad = false;
    /**
     * Last button id passed to onMenu. On pad, a press on a different id first asks the listener
     * to hide the open sub-fragment.
     */
    private int mClickId = 0;

    /**
     * 屏幕尺寸为 large 及以上时视为平板
     */
    public static boolean isPad(Context context) {
        // The code keeps only the size bits of screenLayout, so both the large and xlarge classes
        // pass. getMargin relies on this screen check rather than the isPad field from the UI
        // config, so spacing follows the device's screen class.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Delegates to Utils. getMargin passes the first item's left margin as the screen argument and
     * the clamped average gap as lastViewMargin.
     */
    private int increaseDistance(int count, int width, int screen, int lastViewMargin) {
        return Utils.increaseDistance(count, width, screen, lastViewMargin);
    }

    /**
     * Delegates to Utils so setAsp can match stored ratios against the preset float constants
     * without exact ==.
     */
    private boolean floatEqual(float f1, float f2) {
        return Utils.floatEqual(f1, f2);
    }

    /**
     * 计算菜单项的间距
     *
     * @return {间距, 首项左边距}
     */
    private int[] getMargin(int count) {
        // Both branches first reserve 30dp and divide what is left. A single item is centred, two
        // or three items keep a fixed inset on each side, and four or more fall back to an even
        // split that is never smaller than mPadding, with the final gap computed by
        // increaseDistance. Callers pass a count that only selects one of these cases; it need not
        // equal the number of buttons they place.
        int space, end;
        if (isPad(mContext)) {
            // Pad-sized screens overwrite the mPadding field on every call, so the 8dp value
            // persists after this method returns.
            mPadding = CoreUtils.dip2px(getContext(), 8);
            int margin = CoreUtils.dip2px(getContext(), 30);
            int screen = mWidthPixels - margin;
            if (count == 1) {
                // Single-item example: with 1080 px width, 30dp = 90 px and mRbWidth = 156 px,
                // screen = 990, space = (990 - 156) / 2 = 417 and end = 90 + 417 = 507. The item
                // then spans 507 to 663, leaving 417 px on its right.
                space = (screen - mRbWidth) / 2;
                end = margin + space;
            } else if (count == 2) {
                int side = CoreUtils.dip2px(getContext(), 150);
                // With two items the single gap takes all the width left after both items and two
                // 150dp side insets; there is no division because count - 1 is 1.
                space = screen - mRbWidth * count - count * side;
                end = margin + side;
            } else if (count == 3) {
                int side = CoreUtils.dip2px(getContext(), 120);
                // Three items keep a 120dp inset on each side and split the rest into two equal
                // gaps.
                space = (screen - mRbWidth * count - side * 2) / (count - 1);
                end = margin + side;
            } else {
                // Four or more items: the average gap goes negative when the items are wider than
                // the row, and Math.max then replaces it with mPadding.
                int average = (screen - mRbWidth * count) / (count + 1);
                int max = Math.max(mPadding, average);
                end = margin + max;
                space = increaseDistance(count, mRbWidth, end, max);
            }
        } else {
            int margin = CoreUtils.dip2px(getContext(), 30);
            int screen = mWidthPixels - margin;
            // The phone branch uses <=, so a count of 0 or below also takes the centred
            // single-item path instead of dividing by count - 1.
            if (count <= 1) {
                space = (screen - mRbWidth) / 2;
                end = margin + space;
            } else if (count <= 2) {
                int side = CoreUtils.dip2px(getContext(), 90);
                // Two-item example with 1080 px width, 90 px reserved, 156 px items and side =
                // 90dp = 270 px: space = (990 - 312 - 540) / 1 = 138 and end = 360. The items sit
                // at 360 to 516 and 654 to 810, leaving 270 px on the right as well.
                space = (screen - mRbWidth * count - side * 2) / (count - 1);
                end = margin + side;
            } else if (count <= 3) {
                int side = CoreUtils.dip2px(getContext(), 70);
                // Three phone items use a 70dp inset on each side, so the two gaps share what is
                // left after both insets.
                space = (screen - mRbWidth * count - side * 2) / (count - 1);
                end = margin + side;
            } else {
                // Example with 26 items, 990 px usable and 156 px items: (990 - 4056) / 27 = -113
                // in Java integer division. Math.max turns that into mPadding, so the first item
                // starts at 30dp plus mPadding.
                int average = (screen - mRbWidth * count) / (count + 1);
                int max = Math.max(mPadding, average);
                end = margin + max;
                space = increaseDistance(count, mRbWidth, end, max);
            }
        }
        return new int[]{space, end};
    }

    private void editEnabled() {
        // Reads only the first media object of the current scene, so the scene must hold at least
        // one media object or get(0) throws.
        List<MediaObject> all = mHandleListener.getCurrentScene().getAllMedia();
        MediaObject mediaObject = all.get(0);
        // Image clips have no audio track or playback rate, so audio and timing actions are
        // disabled and only the picture-duration action is enabled.
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            $(R.id.btn_speed).setEnabled(false);
            $(R.id.btn_volume).setEnabled(false);
            $(R.id.btn_shake).setEnabled(false);
            $(R.id.btn_voice_change).setEnabled(false);
            $(R.id.btn_upside_down).setEnabled(false);
            $(R.id.btn_freeze).setEnabled(false);
            $(R.id.btn_noise).setEnabled(false);

            // btn_split is disabled only for motion images; for other images this branch leaves it
            // in whatever state it already had.
            if (mediaObject.isMotionImage()) {
                $(R.id.btn_split).setEnabled(false);
            }

            $(R.id.btn_picture_duration).setEnabled(true);
            $(R.id.btn_equalizer).setEnabled(false);
            $(R.id.btn_audio_separate).setEnabled(false);
        } else {
            $(R.id.btn_split).setEnabled(true);
            // VideoHelper.isWebm on the mime type decides whether speed, upside-down and freeze
            // are available. For example, a webm clip keeps split and volume enabled but loses
            // those three.
            $(R.id.btn_speed).setEnabled(!VideoHelper.isWebm(mediaObject.getMime()));
            $(R.id.btn_volume).setEnabled(true);
            $(R.id.btn_shake).setEnabled(true);
            $(R.id.btn_voice_change).setEnabled(true);
            $(R.id.btn_upside_down).setEnabled(!VideoHelper.isWebm(mediaObject.getMime()));
            $(R.id.btn_freeze).setEnabled(!VideoHelper.isWebm(mediaObject.getMime()));
            $(R.id.btn_noise).setEnabled(true);
            $(R.id.btn_picture_duration).setEnabled(false);
            $(R.id.btn_equalizer).setEnabled(true);
            // Audio separation is offered only when the clip reports an audio track.
            $(R.id.btn_audio_separate).setEnabled(mediaObject.isHasAudio());
        }
        // The tag is cast to VideoOb. A null tag disables btn_text and leaves replace, filter,
        // adjust, beauty and the audio-separate label as they were.
        VideoOb tag = (VideoOb) mediaObject.getTag();
        // btn_text is enabled exactly when isExtPic is 1, and the four buttons below use the
        // opposite test, so one of the two groups is always disabled.
        $(R.id.btn_text).setEnabled(tag != null && tag.isExtPic == 1);
        if (tag != null) {
            $(R.id.btn_replace).setEnabled(tag.isExtPic != 1);
            $(R.id.btn_filter).setEnabled(tag.isExtPic != 1);
            $(R.id.btn_adjust).setEnabled(tag.isExtPic != 1);
            $(R.id.btn_beauty).setEnabled(tag.isExtPic != 1);
            String name = "";
            // This must follow the media-type branch: the video branch may have just enabled
            // btn_volume, and an already separated clip must end with volume disabled and the
            // label switched to restore.
            if (tag.isAudioSeparate()) {
                name = getString(R.string.edit_menu_audio_restore);
                $(R.id.btn_volume).setEnabled(false);
            } else {
                name = getString(R.string.edit_menu_audio_separate);
            }
            // The same id is a HorizontalEditMenuView in the pad layout and an EditMenuView in the
            // phone layout, so the cast must follow isPad.
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_audio_separate)).setText(name);
            } else {
                ((EditMenuView) $(R.id.btn_audio_separate)).setText(name);
            }
        }
        // A transition needs at least two scenes; with a scene list of size 1 the button is GONE.
        $(R.id.btn_transition).setVisibility(mHandleListener.getSceneList().size() < 2 ? View.GONE : View.VISIBLE);
    }

    private void initMenu() {
        // Phone-only setup. Every call below computes margins from mWidthPixels and mRbWidth, so
        // onCreateView must set those first. Second-level rows are laid out first, then the
        // third-level rows.
        mMattingBtn = (EditMenuView) $(R.id.btn_matting);
        // menu1
        menuEdit();
        menuAudio();
        menuText();
        menuPIP();
        menuWatermark();
        menuEffect();
        menuFilter();
        menuBeauty();
        menuBackground();

        // menu3
        menu3Speed();
        menu3Anim();
        menu3segment();
        menu3Edit();
        menu3Text(true);
        menu3Sticker();
        menu3Audio(false);
        // The flags come from mCurrentMenu at creation time. showMenu recomputes this row whenever
        // MENU_MASK_3 or MENU_DOODLE_3 is shown.
        menu3DelAndCopy(true, mCurrentMenu == MENU_MASK_3, mCurrentMenu == MENU_DOODLE_3, mCurrentMenu == MENU_MASK_3);
        menu3PIP();
        menu3Filter();
        menu3Particle();
        menu3Volume();
        // Starts with the two-button morph row (statue and import). morph(boolean) re-runs it with
        // 1, 2 or 3 to match the buttons it leaves visible.
        menu3Morph(2);
        menu3Watermark();
        // 6 selects the full effect row. editShelterFromSticker switches to the compact row for
        // one mode value.
        menu3Effect(6);
        menu3TextTemplate();
    }

    private void initPadMenu() {
        // The pad layout gets no margin computation, only a few visibility defaults, and its
        // matting button is cast to the horizontal type.
        mPadMattingBtn = (HorizontalEditMenuView) $(R.id.btn_matting);
        padMenuText();
        padMenu3DelAndCopy(true, mCurrentMenu == MENU_MASK_3 ? true : false);
        padMenu3Text(true);
        padMenu3Audio(false);
    }

    private void initVisibility() {
        // In books mode the transition button is hidden, and menuEdit counts one fewer item to
        // match.
        if (SdkEntry.getSdkService().getUIConfig().isBooks()) {
            setViewVisibility(R.id.btn_transition, false);
        }
    }

    private void initView() {
        // The cancel views have different types per layout: pad ones are HorizontalEditMenuView
        // with text size 12, phone ones are plain ImageView. Both set this fragment as click
        // listener so onClick can route them.
        if (isPad) {
            mPadBtnCancel2 = (HorizontalEditMenuView) $(R.id.rb_cancel_2);
            mPadBtnCancel2.setTextSize(12);
            mPadBtnCancel3 = (HorizontalEditMenuView) $(R.id.rb_cancel_3);
            mPadBtnCancel3.setTextSize(12);
            mPadBtnCancel4 = (HorizontalEditMenuView) $(R.id.rb_cancel_4);
            mPadBtnCancel4.setTextSize(12);
            mPadBtnCancel2.setOnClickListener(this);
            mPadBtnCancel3.setOnClickListener(this);
            mPadBtnCancel4.setOnClickListener(this);
        } else {
            mBtnCancel2 = (ImageView) $(R.id.rb_cancel_2);
            mBtnCancel3 = (ImageView) $(R.id.rb_cancel_3);
            mBtnCancel4 = (ImageView) $(R.id.rb_cancel_4);
            mBtnCancel2.setOnClickListener(this);
            mBtnCancel3.setOnClickListener(this);
            mBtnCancel4.setOnClickListener(this);
        }


        // The panel ids exist in both layouts, so these lookups are shared by both flavours.
        mLlMenuEdit = (LinearLayout) $(R.id.ll_menu_edit);
        mLlMenuAudio = (LinearLayout) $(R.id.ll_menu_audio);
        mLlMenuText = (LinearLayout) $(R.id.ll_menu_text);
        mLlMenuPIP = (LinearLayout) $(R.id.ll_menu_pip);
        mLlMenuEffect = (LinearLayout) $(R.id.ll_menu_effect);
        mLlMenuFilter = (LinearLayout) $(R.id.ll_menu_filter);
        mLlMenu3Beauty = (LinearLayout) $(R.id.ll_menu_beauty);
        mLlMenuBackground = (LinearLayout) $(R.id.ll_menu_background);
        mLlMenuProportion = (LinearLayout) $(R.id.ll_menu_proportion);
        mLlMenuWatermark = (LinearLayout) $(R.id.ll_menu_watermark);//水印

        mLlMenu3Speed = (LinearLayout) $(R.id.ll_menu3_speed);
        mLlMenu3Anim = (LinearLayout) $(R.id.ll_menu3_anim);
        mLlMenu3Segment = (LinearLayout) $(R.id.ll_menu3_segment);
        mLlMenu3Edit = (LinearLayout) $(R.id.ll_menu3_edit);
        mLlMenu3Text = (LinearLayout) $(R.id.ll_menu3_text);
        mLlMenu3Sticker = (LinearLayout) $(R.id.ll_menu3_sticker);
        mLlMenu3Audio = (LinearLayout) $(R.id.ll_menu3_audio);
        mLlMenu3DELAMDCOPY = (LinearLayout) $(R.id.ll_menu3_del_copy);
        mLlMenu3PIP = (LinearLayout) $(R.id.ll_menu3_pip);
        mLlMenu3Filter = (LinearLayout) $(R.id.ll_menu3_filter);
        mLlMenu3Volume = (LinearLayout) $(R.id.ll_menu3_volume);
        mLlMenu3Watermark = (LinearLayout) $(R.id.ll_menu3_watermark);
        mLlMenu3Effect = (LinearLayout) $(R.id.ll_menu3_effect);
        mLlMenu3TextTemplate = (LinearLayout) $(R.id.ll_menu3_text_template);
        mLlMenu3Particle = (LinearLayout) $(R.id.ll_menu3_particle);
        mLlMenu3Morph = (LinearLayout) $(R.id.ll_menu3_morph);


        // Only the views of the current flavour are looked up. The other flavour's fields stay
        // null, which setVolume, setMorph and onMattingText use to tell the layouts apart.
        if (isPad) {
            mHBtnVolumeMute = (HorizontalEditMenuView) $(R.id.btn_volume_mute);

            mHTvTextBind = (HorizontalEditMenuView) $(R.id.btn_text_binding);
            mHTvTextTemplateBind = (HorizontalEditMenuView) $(R.id.btn_text_template_binding);
            mHTvPipBind = (HorizontalEditMenuView) $(R.id.btn_pip_binding);
            mBtnPadMorph = (HorizontalEditMenuView) $(R.id.btn_morph_statue);
            mBtnPadMorphImport = (HorizontalEditMenuView) $(R.id.btn_morph_add);
            mBtnPadMorphLeft = (HorizontalEditMenuView) $(R.id.btn_subtle_left);
            mBtnPadMorphRight = (HorizontalEditMenuView) $(R.id.btn_subtle_right);
        } else {
            mBtnVolumeMute = (EditMenuView) $(R.id.btn_volume_mute);

            mTvTextBind = (EditMenuView) $(R.id.btn_text_binding);
            mTvTextTemplateBind = (EditMenuView) $(R.id.btn_text_template_binding);
            mTvPipBind = (EditMenuView) $(R.id.btn_pip_binding);

            mBtnMorph = (EditMenuView) $(R.id.btn_morph_statue);
            mBtnMorphImport = (EditMenuView) $(R.id.btn_morph_add);
            mBtnMorphLeft = (EditMenuView) $(R.id.btn_subtle_left);
            mBtnMorphRight = (EditMenuView) $(R.id.btn_subtle_right);
        }

        // tv_volume exists in both layouts and is always an ExtTextView.
        mTvVolume = (ExtTextView) $(R.id.tv_volume);
        if (isPad) {
            mHBtnAdd3 = (HorizontalEditMenuView) $(R.id.btn_add3);
        } else {
            mBtnAdd3 = (EditMenuView) $(R.id.btn_add3);

        }

    }


    private void btnAdd3(int menuId, int pos) {
        // Relabels the first button of the shared delete and copy row for the current item. For
        // menuId MENU_WATERMARK, pos 999 gives the delete label, pos 9 picks mosaic or blur, and
        // any other pos leaves the button unchanged.
        Object object = mListener.getCurrent();

        if (isPad) {
            if (menuId == MENU_WATERMARK) {
                if (pos == 999) {
                    mHBtnAdd3.setDrawables(R.drawable.ic_watermark_delete);
                    mHBtnAdd3.setText(getResources().getString(R.string.edit_menu_watermark_delete_add));
                } else if (pos == 9) {
                    // Pad decides mosaic by comparing the item's name with the mosaic string. Both
                    // flavours cast the current item to MOInfo, so it must be one when pos is 9.
                    if (((MOInfo) object).getName().equals(getResources().getString(R.string.edit_menu_mosaic_add))) {
                        mHBtnAdd3.setDrawables(R.drawable.ic_mosaic);
                        mHBtnAdd3.setText(getResources().getString(R.string.edit_menu_mosaic_add));
                    } else {
                        mHBtnAdd3.setDrawables(R.drawable.ic_blurry);
                        mHBtnAdd3.setText(getResources().getString(R.string.osd_rb_blur_add));
                    }
                }
            } else if (menuId == 12) {
                if (object instanceof GraffitiInfo) {//当前是涂鸦
                    mHBtnAdd3.setDrawables(R.drawable.ic_graffiti);
                    mHBtnAdd3.setText(getResources().getString(R.string.edit_menu_add_doodle));
                } else if (object instanceof DoodleInfo) {
                    mHBtnAdd3.setDrawables(R.drawable.vemultitrack_ic_doodle);
                    mHBtnAdd3.setText(getResources().getString(R.string.vemultitrack_doodle_add));
                }
            }
        } else {
            if (menuId == MENU_WATERMARK) {
                if (pos == 999) {
                    mBtnAdd3.setDrawables(R.drawable.ic_watermark_delete);
                    mBtnAdd3.setText(getResources().getString(R.string.edit_menu_watermark_delete_add));
                } else if (pos == 9) {
                    // Phones decide mosaic or blur from MOInfo.isMask() rather than from the
                    // item's name.
                    if (((MOInfo) object).isMask()) {
                        mBtnAdd3.setDrawables(R.drawable.ic_mosaic);
                        mBtnAdd3.setText(getResources().getString(R.string.edit_menu_mosaic_add));
                    } else {
                        mBtnAdd3.setDrawables(R.drawable.ic_blurry);
                        mBtnAdd3.setText(getResources().getString(R.string.osd_rb_blur_add));
                    }
                }
            } else if (menuId == 12) {
                if (object instanceof GraffitiInfo) {//当前是涂鸦
                    mBtnAdd3.setDrawables(R.drawable.ic_graffiti);
                    mBtnAdd3.setText(getResources().getString(R.string.edit_menu_add_doodle));
                } else if (object instanceof DoodleInfo) {
                    mBtnAdd3.setDrawables(R.drawable.vemultitrack_ic_doodle);
                    mBtnAdd3.setText(getResources().getString(R.string.vemultitrack_doodle_add));
                }
            }
        }

    }


    /**
     * 检测画中画层级控制
     *
     * @param view  画中画所在view
     * @param pip   画中画 对应的时间类型
     * @param index 当前位置
     */
    private void checkPipLevelEnable(View view, IPip pip, int index) {
        // Both bounds are inclusive. With start 1000 and end 3000, index 3000 enables the view and
        // index 3001 disables it.
        view.setEnabled(pip.getStart() <= index && pip.getEnd() >= index);
    }

    private void fixItemMarginLeft(int view, int left) {
        // The cast requires the view's parent to be a LinearLayout. setMargins also resets top,
        // right and bottom to 0, so any margins from XML on those sides are lost.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) $(view).getLayoutParams();
        layoutParams.setMargins(left, 0, 0, 0);
        $(view).setLayoutParams(layoutParams);
    }

    /**
     * 三级菜单（添加、编辑、复制、分割、层级、删除、轨道）布局
     */
    private void menu3DelAndCopy(boolean anim, boolean isSplit,
                                 boolean haslevel, boolean hastrack) {

        // Counts the visible buttons for getMargin: 5 with anim, 4 without, minus one for each of
        // level, split and track that is off. For example, anim true, isSplit false, haslevel true
        // and hastrack false give 5 - 1 - 1 = 3.
        int all = 4;
        if (anim) {
            all = 5;
        }
        if (!haslevel) {
            all = all - 1;
        }

        if (!isSplit) {
            all = all - 1;
        }
        if (!hastrack) {
            all = all - 1;
        }

        int[] margin = getMargin(all);

        // With anim false the edit button is hidden here, but the anim branch does not make it
        // visible again; showMenu sets btn_edit3 visibility after calling this.
        if (anim) {
            fixItemMarginLeft(R.id.btn_add3, margin[1]);
            fixItemMarginLeft(R.id.btn_edit3, margin[0]);
            fixItemMarginLeft(R.id.btn_copy3, margin[0]);

        } else {
            fixItemMarginLeft(R.id.btn_add3, margin[1]);
            $(R.id.btn_edit3).setVisibility(View.GONE);
            fixItemMarginLeft(R.id.btn_copy3, margin[0]);

        }
        // Optional buttons get a gap only when shown; a hidden one keeps its old margin, which has
        // no effect while it is GONE.
        if (isSplit) {
            $(R.id.btn_split3).setVisibility(View.VISIBLE);
            fixItemMarginLeft(R.id.btn_split3, margin[0]);
        } else {
            $(R.id.btn_split3).setVisibility(View.GONE);
        }
        if (haslevel) {
            $(R.id.btn_level3).setVisibility(View.VISIBLE);
            fixItemMarginLeft(R.id.btn_level3, margin[0]);
        } else {
            $(R.id.btn_level3).setVisibility(View.GONE);
        }
        // Delete is always part of this row, so it always gets the gap.
        fixItemMarginLeft(R.id.btn_delete3, margin[0]);
        if (hastrack) {
            $(R.id.btn_track).setVisibility(View.VISIBLE);
            fixItemMarginLeft(R.id.btn_track, margin[0]);
        } else {
            $(R.id.btn_track).setVisibility(View.GONE);
        }
    }

    /**
     * 贴纸菜单布局
     */
    private void menu3Sticker() {
        // Passing 5 selects the four-or-more spacing, and every button after the first gets the
        // same gap however many are placed.
        int[] margin = getMargin(5);

        fixItemMarginLeft(R.id.btn_sticker_add, margin[1]);
        fixItemMarginLeft(R.id.btn_sticker_edit, margin[0]);
        fixItemMarginLeft(R.id.btn_sticker_copy, margin[0]);
        fixItemMarginLeft(R.id.btn_sticker_alpha, margin[0]);
        fixItemMarginLeft(R.id.btn_sticker_delete, margin[0]);
        fixItemMarginLeft(R.id.btn_sticker_split, margin[0]);
        fixItemMarginLeft(R.id.btn_sticker_level, margin[0]);
        fixItemMarginLeft(R.id.btn_sticker_volume, margin[0]);
        fixItemMarginLeft(R.id.btn_sticker_mirror, margin[0]);
        fixItemMarginLeft(R.id.btn_sticker_track, margin[0]);
    }

    /**
     * 画中画菜单布局
     */
    private void menu3PIP() {
        // Passing 5 only selects the even-split spacing; the first button gets the leading margin
        // and all the others get the same gap.
        int[] margin = getMargin(5);
        fixItemMarginLeft(R.id.btn_new_pip_add, margin[1]);
        fixItemMarginLeft(R.id.btn_pip_split, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_speed, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_keying, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_mixed, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_binding, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_panorama, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_volume, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_shake, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_picture_duration, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_morph, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_mask, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_equalizer, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_delete, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_anim, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_level, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_edit, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_switch, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_replace, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_audio_separate, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_filter, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_adjust, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_alpha, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_beauty, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_copy, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_upside_down, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_noise, margin[0]);
        fixItemMarginLeft(R.id.btn_pip_freeze, margin[0]);
    }

    private void menu3Morph(int all) {
        // The count comes from morph(boolean) and matches the number of morph buttons it leaves
        // visible.
        int[] margin = getMargin(all);

        fixItemMarginLeft(R.id.btn_morph_statue, margin[1]);
        fixItemMarginLeft(R.id.btn_morph_add, margin[0]);
        fixItemMarginLeft(R.id.btn_subtle_left, margin[0]);
        fixItemMarginLeft(R.id.btn_subtle_right, margin[0]);
    }

    /**
     * 特效字幕，左右边距
     */
    private void menu3TextTemplate() {
        // Passing 6 selects the even-split spacing for the eight template buttons.
        int[] margin = getMargin(6);

        fixItemMarginLeft(R.id.btn_subtitle_template_add, margin[1]);
        fixItemMarginLeft(R.id.btn_text_template_replace, margin[0]);
        fixItemMarginLeft(R.id.btn_text_template_text_to_speech, margin[0]);
        fixItemMarginLeft(R.id.btn_text_template_split, margin[0]);
        fixItemMarginLeft(R.id.btn_template_level, margin[0]);
        fixItemMarginLeft(R.id.btn_text_template_binding, margin[0]);
        fixItemMarginLeft(R.id.btn_text_template_copy, margin[0]);
        fixItemMarginLeft(R.id.btn_text_template_delete, margin[0]);
    }

    /**
     * 三级菜单点击动画
     */
    private boolean onClickAnim(int id) {
        // On pad all three animation highlights are cleared before the id test, so every click
        // that reaches this handler in onMenu's chain clears them, even ones it does not claim.
        if (isPad) {
            onClickAnim();
        }
        if (id == R.id.btn_anim_in) {
            mListener.onInAnim();
            // 平板设备，设置背景
            if (isPad) {
                HorizontalEditMenuView btnAnimIn = ((HorizontalEditMenuView) $(R.id.btn_anim_in));
                btnAnimIn.setBackground(true);
            }
            return true;
        } else if (id == R.id.btn_anim_out) {
            mListener.onOutAnim();
            // 平板设备，设置背景
            if (isPad) {
                HorizontalEditMenuView btnAnimOut = ((HorizontalEditMenuView) $(R.id.btn_anim_out));
                btnAnimOut.setBackground(true);
            }
            return true;
        } else if (id == R.id.btn_anim_group) {
            mListener.onGroupAnim();
            // 平板设备，设置背景
            if (isPad) {
                HorizontalEditMenuView btnAnimGroup = ((HorizontalEditMenuView) $(R.id.btn_anim_group));
                btnAnimGroup.setBackground(true);
            }
            return true;
        }

        return false;
    }

    /**
     * 四级菜单点击返回，回到三级菜单
     */
    private void onCancelFour() {
        // Leaves the fourth level. On pad, the second-level highlights are reset through
        // showPadMenu before the slide-out animation runs.
        mCurrentLevel = 3;
        if (isPad) {
            showPadMenu();
            mPadBtnCancel3.setVisibility(View.VISIBLE);
            mPadBtnCancel4.setVisibility(View.GONE);
            padHideMenu();
        } else {
            mBtnCancel3.setVisibility(View.VISIBLE);
            mBtnCancel4.setVisibility(View.GONE);
        }

        // Within this class only two level-3 menus open these panels at level 4: the edit menu
        // shown over another menu, which has mSpecialMark set, and the PIP third-level menu. The
        // branch returns to whichever applies.
        if (mCurrentMenu == MENU_SPEED_3
                || mCurrentMenu == MENU_ANIM_3
                || mCurrentMenu == MENU_EDIT_3
                || mCurrentMenu == MENU_VOLUME_3
                || mCurrentMenu == MENU_BEAUTY_3
                || mCurrentMenu == MENU_SEGMENT_3
                || mCurrentMenu == MENU_MORPH_3
        ) {
            if (mSpecialMark > 0)
                mCurrentMenu = MENU_EDIT;
            else
                mCurrentMenu = MENU_PIP_3;
        }

        // 展开当前菜单
        showMenu();
    }

    /**
     * 三级菜单特效编辑， 左右边距
     */
    private void menu3Effect(int specialMenuNum) {
        // 2 shows only the edits and delete buttons; any other value shows the full row. Both
        // leading buttons get margin[1] because only one of them is visible at a time.
        if (specialMenuNum == 2) {
            $(R.id.btn_effect_edits).setVisibility(View.VISIBLE);
            $(R.id.btn_effects_add).setVisibility(View.GONE);
            $(R.id.btn_effect_adjust).setVisibility(View.GONE);
            $(R.id.btn_effect_role).setVisibility(View.GONE);
            $(R.id.btn_effect_edit).setVisibility(View.GONE);
            $(R.id.btn_effect_level).setVisibility(View.GONE);
            $(R.id.btn_effect_copy).setVisibility(View.GONE);
            $(R.id.btn_effect_split).setVisibility(View.GONE);
        } else {
            $(R.id.btn_effect_edits).setVisibility(View.GONE);
            $(R.id.btn_effects_add).setVisibility(View.VISIBLE);
            $(R.id.btn_effect_adjust).setVisibility(View.VISIBLE);
            $(R.id.btn_effect_role).setVisibility(View.VISIBLE);
            $(R.id.btn_effect_edit).setVisibility(View.VISIBLE);
            $(R.id.btn_effect_level).setVisibility(View.VISIBLE);
            $(R.id.btn_effect_copy).setVisibility(View.VISIBLE);
            $(R.id.btn_effect_split).setVisibility(View.VISIBLE);
        }
        int[] margin = getMargin(specialMenuNum);

        fixItemMarginLeft(R.id.btn_effects_add, margin[1]);
        fixItemMarginLeft(R.id.btn_effect_edits, margin[1]);
        fixItemMarginLeft(R.id.btn_effect_adjust, margin[0]);
        fixItemMarginLeft(R.id.btn_effect_role, margin[0]);
        fixItemMarginLeft(R.id.btn_effect_edit, margin[0]);
        fixItemMarginLeft(R.id.btn_effect_level, margin[0]);
        fixItemMarginLeft(R.id.btn_effect_copy, margin[0]);
        fixItemMarginLeft(R.id.btn_effect_split, margin[0]);
        fixItemMarginLeft(R.id.btn_effect_delete, margin[0]);
    }

    /**
     * 音量布局
     */
    private void menu3Volume() {
        // The volume row has three parts: the slider area, mute and voice change.
        int[] margin = getMargin(3);
        fixItemMarginLeft(R.id.rl_volume, margin[1]);
        fixItemMarginLeft(R.id.btn_volume_mute, margin[0]);
        fixItemMarginLeft(R.id.btn_volume_voice, margin[0]);
    }

    /**
     * 操作剪辑布局，水平栏左右边距
     */
    private void menuEdit() {
        // In books mode the transition button is hidden by initVisibility, so one fewer item is
        // counted. Both counts take the even-split path and only change the average gap.
        int all = 26;
        if (SdkEntry.getSdkService().getUIConfig().isBooks()) {
            all = 25;
        }
        int[] margin = getMargin(all);
        fixItemMarginLeft(R.id.btn_split, margin[1]);   // 分割
        fixItemMarginLeft(R.id.btn_transition, margin[0]); // 转场

        // In books mode without the deluxe flag, btn_speed also gets the leading margin.
        if (SdkEntry.getSdkService().getUIConfig().isBooks() && !isDeluxe) {
            fixItemMarginLeft(R.id.btn_speed, margin[1]);         // 变速
        } else {
            fixItemMarginLeft(R.id.btn_speed, margin[0]);         // 变速
        }

        fixItemMarginLeft(R.id.btn_keying, margin[0]);  // 抠像
        fixItemMarginLeft(R.id.btn_volume, margin[0]);        // 音量
        fixItemMarginLeft(R.id.btn_shake, margin[0]);         // 镜头
        fixItemMarginLeft(R.id.btn_picture_duration, margin[0]); // 时长
        fixItemMarginLeft(R.id.btn_blurry, margin[0]);        // 模糊

        fixItemMarginLeft(R.id.btn_anim, margin[0]);          // 动画
        fixItemMarginLeft(R.id.btn_morph, margin[0]);         // 光影
        fixItemMarginLeft(R.id.btn_delete, margin[0]);        // 删除
        fixItemMarginLeft(R.id.btn_panorama, margin[0]);      // 全景
        fixItemMarginLeft(R.id.btn_edit, margin[0]);          // 编辑
        fixItemMarginLeft(R.id.btn_switch_pip, margin[0]);    // 切画中画
        fixItemMarginLeft(R.id.btn_replace, margin[0]);       // 替换
        fixItemMarginLeft(R.id.btn_audio_separate, margin[0]); // 音频分离
        fixItemMarginLeft(R.id.btn_filter, margin[0]);        // 滤镜
        fixItemMarginLeft(R.id.btn_adjust, margin[0]);        // 调节
        fixItemMarginLeft(R.id.btn_equalizer, margin[0]);     // 均衡器
        fixItemMarginLeft(R.id.btn_background, margin[0]);    // 背景

        fixItemMarginLeft(R.id.btn_alpha, margin[0]);         // 透明
        fixItemMarginLeft(R.id.btn_noise, margin[0]);       // 降噪
        fixItemMarginLeft(R.id.btn_mask, margin[0]);        // 蒙版
        fixItemMarginLeft(R.id.btn_beauty, margin[0]);        // 美颜
        fixItemMarginLeft(R.id.btn_voice_change, margin[0]);  // 变声
        fixItemMarginLeft(R.id.btn_copy, margin[0]);          // 复制
        fixItemMarginLeft(R.id.btn_upside_down, margin[0]);   // 上下翻转
        fixItemMarginLeft(R.id.btn_freeze, margin[0]);        // 定格
        fixItemMarginLeft(R.id.btn_text,margin[0]);
    }

    /**
     * 滤镜左右边距
     */
    private void menuFilter() {
        // Two-item rows take getMargin's fixed-side-inset case; margin[1] is the first item's
        // offset and margin[0] the gap to the second.
        int[] margin = getMargin(2);
        fixItemMarginLeft(R.id.btn_new_filter, margin[1]);
        fixItemMarginLeft(R.id.btn_new_adjust, margin[0]);
    }

    /**
     * 美颜左右边距
     */
    private void menuBeauty() {
        int[] margin = getMargin(2);
        fixItemMarginLeft(R.id.btn_new_senses, margin[1]);
        fixItemMarginLeft(R.id.btn_new_beauty, margin[0]);
    }

    /**
     * 画中画左右边距
     */
    private void menuPIP() {
        int[] margin = getMargin(2);
        fixItemMarginLeft(R.id.btn_new_pip, margin[1]);
        fixItemMarginLeft(R.id.btn_pip_recorder, margin[0]);
    }

    /**
     * 文字特效左右边距
     */
    private void menuText() {
        // Forces the subtitle-template button visible before laying out the text row, which is
        // counted as 6 items.
        $(R.id.btn_subtitle_template).setVisibility(View.VISIBLE);

        int[] margin = getMargin(6);
        fixItemMarginLeft(R.id.btn_new_text, margin[1]);
        fixItemMarginLeft(R.id.btn_subtitle_template, margin[0]);
        fixItemMarginLeft(R.id.btn_identify_subtitles, margin[0]);
        fixItemMarginLeft(R.id.btn_sticker, margin[0]);
        fixItemMarginLeft(R.id.btn_graffiti, margin[0]);
        fixItemMarginLeft(R.id.btn_doodle, margin[0]);
    }

    /**
     * 水印左右边距
     */
    private void menuWatermark() {
        int[] margin = getMargin(3);
        fixItemMarginLeft(R.id.btn_add_watermark, margin[1]);
        fixItemMarginLeft(R.id.btn_mosaic, margin[0]);
        fixItemMarginLeft(R.id.btn_watermark, margin[0]);
    }

    /**
     * 音频编辑
     */
    private void menuAudio() {
        // Passing 4 selects the even-split case for the seven audio buttons.
        int[] margin = getMargin(4);
        fixItemMarginLeft(R.id.btn_music_many, margin[1]);         // 多段配乐
        fixItemMarginLeft(R.id.btn_sound_effects, margin[0]);      // 独立音效
        fixItemMarginLeft(R.id.btn_kadian, margin[0]);             // 卡点
        fixItemMarginLeft(R.id.btn_audio, margin[0]);              // 配音
        fixItemMarginLeft(R.id.btn_voice_volume, margin[0]);       // 原声音量
        fixItemMarginLeft(R.id.btn_extract_music, margin[0]);      // 提取音频
        fixItemMarginLeft(R.id.btn_sound_changer, margin[0]);      // 变声
    }

    /**
     * 背景左右边距
     */
    private void menuBackground() {
        // The background row is counted as three buttons and takes the three-item inset.
        int[] margin = getMargin(3);
        fixItemMarginLeft(R.id.btn_canvas_color, margin[1]);
        fixItemMarginLeft(R.id.btn_canvas_style, margin[0]);
        fixItemMarginLeft(R.id.btn_canvas_blurry, margin[0]);
    }

    /**
     * 特效
     */
    private void menuEffect() {
        int[] margin = getMargin(3);
        fixItemMarginLeft(R.id.btn_effects, margin[1]);
        fixItemMarginLeft(R.id.btn_particle, margin[0]);
        fixItemMarginLeft(R.id.btn_shelter_from, margin[0]);
    }

    /**
     * 粒子三级菜单
     */
    private void menu3Particle() {
        int[] margin = getMargin(2);
        fixItemMarginLeft(R.id.btn_particle_delete3, margin[1]);
        fixItemMarginLeft(R.id.btn_particle_level, margin[0]);
    }

    /**
     * The speed sub-menu has two buttons, regular and curve.
     */
    private void menu3Speed() {
        int[] margin = getMargin(2);
        fixItemMarginLeft(R.id.btn_speed_conventional, margin[1]);
        fixItemMarginLeft(R.id.btn_speed_curve, margin[0]);
    }

    private void menu3Watermark() {
        // The watermark third-level row has four buttons and takes the even-split case.
        int[] margin = getMargin(4);
        fixItemMarginLeft(R.id.btn_water, margin[1]);
        fixItemMarginLeft(R.id.btn_watermark_replace, margin[0]);
        fixItemMarginLeft(R.id.btn_watermark_position, margin[0]);
        fixItemMarginLeft(R.id.btn_watermark_delete, margin[0]);
    }

    private void menu3Filter() {
        // Both add buttons get the leading margin because editFilterThree shows only one of them
        // on phones.
        int[] margin = getMargin(6);
        fixItemMarginLeft(R.id.btn_new_filter_add, margin[1]);
        fixItemMarginLeft(R.id.btn_new_adjust_add, margin[1]);
        fixItemMarginLeft(R.id.btn_filter3, margin[0]);
        fixItemMarginLeft(R.id.btn_adjust3, margin[0]);
        fixItemMarginLeft(R.id.btn_filter3_level, margin[0]);
        fixItemMarginLeft(R.id.btn_filter3_copy, margin[0]);
        fixItemMarginLeft(R.id.btn_filter3_split, margin[0]);
        fixItemMarginLeft(R.id.btn_filter3_delete, margin[0]);
    }

    private void menu3Edit() {
        // Passing 5 selects the even-split case for the five clip-edit actions.
        int[] margin = getMargin(5);
        fixItemMarginLeft(R.id.btn_edit_rotate, margin[1]);
        fixItemMarginLeft(R.id.btn_edit_mirror_v, margin[0]);
        fixItemMarginLeft(R.id.btn_edit_mirror_h, margin[0]);
        fixItemMarginLeft(R.id.btn_edit_crop, margin[0]);
        fixItemMarginLeft(R.id.btn_edit_add_text, margin[0]);
    }

    private void menu3Anim() {
        // Three animation buttons: in, out and group.
        int[] margin = getMargin(3);
        fixItemMarginLeft(R.id.btn_anim_in, margin[1]);
        fixItemMarginLeft(R.id.btn_anim_out, margin[0]);
        fixItemMarginLeft(R.id.btn_anim_group, margin[0]);
    }

    private void menu3segment() {
        // Matting and cutout share the two-item spacing; onMattingText may later change the
        // matting label.
        int[] margin = getMargin(2);
        fixItemMarginLeft(R.id.btn_matting, margin[1]);
        fixItemMarginLeft(R.id.btn_cutout, margin[0]);
    }

    /**
     * On pad the two beauty highlights are cleared before the id test. btn_new_senses sends
     * onBeauty(false) and btn_new_beauty sends onBeauty(true).
     */
    private boolean onClickBeauty(int id) {
        if (isPad) {
            onClickBeauty();
        }
        if (id == R.id.btn_new_senses) {
            mListener.onBeauty(false);
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_new_senses)).setBackground(true);
            }
        } else if (id == R.id.btn_new_beauty) {
            mListener.onBeauty(true);
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_new_beauty)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }


    /**
     * On pad both filter highlights are cleared before the id test. Each button then forwards to
     * its listener call and highlights itself.
     */
    private boolean onClickFilter(int id) {
        if (isPad) {
            onClickFilter();
        }
        if (id == R.id.btn_new_filter) {
            mListener.onNewFilter();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_new_filter)).setBackground(true);
            }
        } else if (id == R.id.btn_new_adjust) {
            mListener.onNewAdjust();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_new_adjust)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Covers both the second-level audio row and the third-level audio row. btn_voice_volume and
     * btn_audio_volume both call onVolume, and btn_audio_planted_point calls onKadian like
     * btn_kadian.
     */
    private boolean onClickAudio(int mCurrentViewId) {
        if (isPad) {
            onClickAudio();
        }
        if (mCurrentViewId == R.id.btn_sound_effects) {
            mListener.onSoundEffects();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_sound_effects)).setBackground(true);
            }
        } else if (mCurrentViewId == R.id.btn_voice_volume) {
            mListener.onVolume();
        } else if (mCurrentViewId == R.id.btn_music_many) {
            mListener.onMusicMany();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_music_many)).setBackground(true);
            }
        } else if (mCurrentViewId == R.id.btn_kadian) {
            mListener.onKadian();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_kadian)).setBackground(true);
            }
        } else if (mCurrentViewId == R.id.btn_extract_music) {
            mListener.onExtractMusic();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_extract_music)).setBackground(true);
            }
        } else if (mCurrentViewId == R.id.btn_sound_changer) {
            mListener.onVoiceChanger();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_sound_changer)).setBackground(true);
            }
        } else if (mCurrentViewId == R.id.btn_audio) {
            mListener.onAudio();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_audio)).setBackground(true);
            }
        } else if (mCurrentViewId == R.id.btn_audio_volume) {
            mListener.onVolume();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_audio_volume)).setBackground(true);
            }
        } else if (mCurrentViewId == R.id.btn_audio_dilute) {
            mListener.onAudioDilute();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_audio_dilute)).setBackground(true);
            }
        } else if (mCurrentViewId == R.id.btn_audio_split) {
            mListener.onSplit();
        } else if (mCurrentViewId == R.id.btn_audio_planted_point) {
            mListener.onKadian();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_audio_planted_point)).setBackground(true);
            }
        } else if (mCurrentViewId == R.id.btn_audio_delete) {
            mListener.onDelete();
        } else if (mCurrentViewId == R.id.btn_audio_equalizer) {
            // Here the highlight is set before the listener call, unlike the other branches in
            // this handler.
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_audio_equalizer)).setBackground(true);
            }
            mListener.onEqualizer();
        } else if (mCurrentViewId == R.id.btn_audio_change) {
            mListener.onVoiceChanger();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_audio_change)).setBackground(true);
            }
        } else if (mCurrentViewId == R.id.btn_audio_noise) {
            mListener.onNoise();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_audio_noise)).setBackground(true);
            }
        } else if (mCurrentViewId == R.id.btn_audio_speed) {
            mListener.onSpeedConventional();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_audio_speed)).setBackground(true);
            }
        } else if (mCurrentViewId == R.id.btn_audio_copy) {
            mListener.onCopy();
        } else {
            return false;
        }
        return true;
    }



    /**
     * Handles the second-level effect row and the third-level effect row. btn_effects and
     * btn_effects_add both call onNewEffect, and btn_effect_edit and btn_effect_edits both call
     * onEdit.
     */
    private boolean onClickEffect(int id) {
        if (isPad) {
            onClickEffect();
        }
        if (id == R.id.btn_particle) {
            mListener.particle();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_particle)).setBackground(true);
            }
        } else if (id == R.id.btn_effects) {
            mListener.onNewEffect();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_effects)).setBackground(true);
            }
        } else if (id == R.id.btn_shelter_from) {
            mListener.onShelterFrom();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_shelter_from)).setBackground(true);
            }
        } else if (id == R.id.btn_effect_edit) {
            mListener.onEdit();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_effect_edit)).setBackground(true);
            }
        } else if (id == R.id.btn_effect_level) {
            mListener.onLevel();
        } else if (id == R.id.btn_effect_copy) {
            mListener.onCopy();
        } else if (id == R.id.btn_effect_split) {
            mListener.onSplit();
        } else if (id == R.id.btn_effects_add) {
            mListener.onNewEffect();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_effects_add)).setBackground(true);
            }
        } else if (id == R.id.btn_effect_role) {
            mListener.onRole();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_effect_role)).setBackground(true);
            }
        } else if (id == R.id.btn_effect_adjust) {
            mListener.onAdjustParam();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_effect_adjust)).setBackground(true);
            }
        } else if (id == R.id.btn_effect_delete) {
            mListener.onDelete();
        } else if (id == R.id.btn_effect_edits) {
            mListener.onEdit();
        } else {
            return false;
        }
        return true;
    }

    private boolean onClickMorph(int id) {
        if (id == R.id.btn_morph_statue) {
            boolean isSelect;
            if (isPad) {
                isSelect = mBtnPadMorph.isSelected();
                mBtnPadMorph.setSelected(!isSelect);
            } else {
                isSelect = mBtnMorph.isSelected();
                mBtnMorph.setSelected(!isSelect);
            }
            // Sends 2 when the button was selected before the tap and 1 when it was not. setMorph
            // then reloads the label and visibility from the clip's import state.
            mListener.onMorph(isSelect ? 2 : 1);
            setMorph();
        } else if (id == R.id.btn_morph_add) {
            // The add button always requests mode 0.
            mListener.onMorph(0);
        } else if (id == R.id.btn_subtle_left) {
            // The two nudge buttons shift time by a fixed 0.01 in each direction.
            mListener.offsetTime(-0.01f);
        } else if (id == R.id.btn_subtle_right) {
            mListener.offsetTime(0.01f);
        } else {
            return false;
        }
        return true;
    }

    private boolean onClickEdit(int id) {
        if (isPad) {
            // On pad every click that reaches this handler resets the edit highlights and re-runs
            // editEnabled through onClickEdit(), and asks the listener to hide its popup.
            onClickEdit();
            mListener.setPopupHide();
        }
        if (id == R.id.btn_split) {
            mListener.onSplit();
        } else if (id == R.id.btn_transition) {
            mListener.onTransition();
        } else if (id == R.id.btn_shake) {
            mListener.onAntiShake();
        } else if (id == R.id.btn_speed) {
            // Pre-increment opens the sub-menu one level deeper, for example from level 2 to 3
            // when the edit menu was opened normally.
            mCurrentMenu = MENU_SPEED_3;
            onClickMenu(MENU_SPEED_3, ++mCurrentLevel);
        } else if (id == R.id.btn_volume) {
            mCurrentMenu = MENU_VOLUME_3;
            onClickMenu(MENU_VOLUME_3, ++mCurrentLevel);
            // Refreshes the mute icon and the value text from the current clip's mix factor.
            setVolume();
        } else if (id == R.id.btn_anim) {
            mCurrentMenu = MENU_ANIM_3;
            onClickMenu(MENU_ANIM_3, ++mCurrentLevel);
        } else if (id == R.id.btn_morph) {
            mCurrentMenu = MENU_MORPH_3;
            // setMorph runs before the panel is shown so the morph buttons already match the clip.
            // The phone statue button is then deselected and the listener gets mode 2.
            mCurrentLevel++;
            setMorph();
            onClickMenu(mCurrentMenu, mCurrentLevel);
            if(!isPad) {
                mBtnMorph.setSelected(false);
            }
            mListener.onMorph(2);
        } else if (id == R.id.btn_delete) {
            mListener.onDelete();
        } else if (id == R.id.btn_panorama) {
            mListener.onPanorama();
        } else if (id == R.id.btn_keying) {
            mCurrentMenu = MENU_SEGMENT_3;
            onClickMenu(MENU_SEGMENT_3, ++mCurrentLevel);
        } else if (id == R.id.btn_picture_duration) {
            mListener.onPictureDuration();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_picture_duration)).setBackground(true);
            }
        } else if (id == R.id.btn_edit) {
            // The main clip is always the first media of the current scene, and passing false
            // keeps add-text disabled for it.
            MediaObject mediaObject = (MediaObject) mHandleListener.getCurrentScene().getAllMedia().get(0);
            setRotateEnabled(mediaObject, false);
            mCurrentMenu = MENU_EDIT_3;
            onClickMenu(MENU_EDIT_3, ++mCurrentLevel);
        } else if (id == R.id.btn_switch_pip) {
            mListener.onSwitchPIP();
        } else if (id == R.id.btn_blurry) {
            mListener.onBlurry();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_blurry)).setBackground(true);
            }
        } else if (id == R.id.btn_replace) {
            mListener.onReplace();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_replace)).setBackground(true);
            }
        } else if (id == R.id.btn_audio_separate) {
            mListener.audioSeparate();
        } else if (id == R.id.btn_filter) {
            mListener.onFilter();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_filter)).setBackground(true);
            }
        } else if (id == R.id.btn_adjust) {
            mListener.onAdjust();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_adjust)).setBackground(true);
            }
        } else if (id == R.id.btn_equalizer) {
            mListener.onEqualizer();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_equalizer)).setBackground(true);
            }
        } else if (id == R.id.btn_background) {
            mCurrentMenu = MENU_BACKGROUND_3;
            onClickMenu(mCurrentMenu, ++mCurrentLevel);
        } else if (id == R.id.btn_mask) {
            mListener.onMask();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_mask)).setBackground(true);
            }
        } else if (id == R.id.btn_alpha) {
            mListener.onAlpha();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_alpha)).setBackground(true);
            }
        } else if (id == R.id.btn_noise) {
            mListener.onNoise();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_noise)).setBackground(true);
            }
        } else if (id == R.id.btn_beauty) {
            // Pad sends beauty straight to the listener; phones open the beauty sub-menu one level
            // deeper instead.
            if (isPad) {
                mListener.onBeauty(true);
                ((HorizontalEditMenuView) $(R.id.btn_beauty)).setBackground(true);
            } else {
                mCurrentMenu = MENU_BEAUTY_3;
                onClickMenu(mCurrentMenu, ++mCurrentLevel);
            }
        } else if (id == R.id.btn_voice_change) {
            mListener.onVoiceChanger();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_voice_change)).setBackground(true);
            }
        } else if (id == R.id.btn_copy) {
            mListener.onCopy();
        } else if (id == R.id.btn_text) {
            mListener.onText();
        } else if (id == R.id.btn_upside_down) {
            mListener.onUpsideDown();
        } else if (id == R.id.btn_freeze) {
            mListener.onFreeze();
        } else {
            return false;
        }
        return true;
    }

    private boolean onClickEditThree(int id) {
        // Clip-edit actions have no pad highlight state, so nothing is reset before the id test.
        if (id == R.id.btn_edit_rotate) {
            mListener.onRotate();
        } else if (id == R.id.btn_edit_mirror_h) {
            mListener.onMirrorH();
        } else if (id == R.id.btn_edit_mirror_v) {
            mListener.onMirrorV();
        } else if (id == R.id.btn_edit_crop) {
            mListener.onCrop();
        } else if (id == R.id.btn_edit_add_text) {
            mListener.onPIPText();
        } else {
            return false;
        }
        return true;
    }

    private boolean onClickDelAndCopy(int id) {
        // Handles the shared third-level row of add, edit, copy, split, level, delete and track.
        // On pad the edit, add and track highlights are cleared first.
        if (isPad) {
            onClickDelAndCopy();
        }
        if (id == R.id.btn_copy3) {
            mListener.onCopy();
        } else if (id == R.id.btn_split3) {
            mListener.onSplit();
        } else if (id == R.id.btn_delete3) {
            mListener.onDelete();
        } else if (id == R.id.btn_level3) {
            mListener.onLevel();
        } else if (id == R.id.btn_add3) {
            mListener.onAdd3();
        } else if (id == R.id.btn_track) {
            mListener.onTrack();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_track)).setBackground(true);
            }
        } else if (id == R.id.btn_edit3) {
            mListener.onEdit();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_edit3)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }

    private boolean onClickBackground(int mCurrentViewId) {
        if (isPad) {
            onClickBackground();
        }
        if (mCurrentViewId == R.id.btn_canvas_color) {
            mListener.onCanvasColor();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_canvas_color)).setBackground(true);
            }
        } else if (mCurrentViewId == R.id.btn_canvas_style) {
            mListener.onCanvasStyle();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_canvas_style)).setBackground(true);
            }
        } else if (mCurrentViewId == R.id.btn_canvas_blurry) {
            mListener.onCanvasBlurry();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_canvas_blurry)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }

    private boolean onClickPIP(int id) {
        if (isPad) {
            // On pad both PIP highlights are cleared before the id test, so a miss also clears
            // them.
            resetPip();
        }
        if (id == R.id.btn_new_pip) {
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_new_pip)).setBackground(true);
            }
            mListener.onNewPIP();
        } else if (id == R.id.btn_pip_recorder) {
            mListener.onRecorder();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_pip_recorder)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }

    private boolean onClickDoodle(int id) {
        // Doodle buttons live in the text menu on pad layouts
        if (isPad) {
            onClickText();
        }

        if (id == R.id.btn_graffiti) {
            mListener.onNewDoodle();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_graffiti)).setBackground(true);
            }
        } else if (id == R.id.btn_doodle) {
            mListener.onDoodle();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_doodle)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }

    private boolean onClickProportion(int id) {
        // This runs before the id test, so any id that reaches this handler in onMenu's chain
        // first clears all seventeen ratio buttons.
        setSelectProportion();
        float proportion = 0;
        if (id == R.id.btn_original) {
            $(R.id.btn_original).setSelected(true);
            // A button named a_b selects a/b, for example btn_4_3 gives 4/3 = 1.3333334f and
            // btn_235_1 gives 2.35. Original sends 0, which setAsp maps back to btn_original.
            proportion = 0f;
        } else if (id == R.id.btn_9_16) {
            $(R.id.btn_9_16).setSelected(true);
            proportion = 0.5625f;
        } else if (id == R.id.btn_3_4) {
            $(R.id.btn_3_4).setSelected(true);
            proportion = 0.75f;
        } else if (id == R.id.btn_1_1) {
            $(R.id.btn_1_1).setSelected(true);
            proportion = 1.f;
        } else if (id == R.id.btn_4_3) {
            $(R.id.btn_4_3).setSelected(true);
            proportion = 1.3333334f;
        } else if (id == R.id.btn_16_9) {
            $(R.id.btn_16_9).setSelected(true);
            proportion = 1.7777778f;
        } else if (id == R.id.btn_6_7) {
            $(R.id.btn_6_7).setSelected(true);
            proportion = 0.85714287f;
        } else if (id == R.id.btn_4_5) {
            $(R.id.btn_4_5).setSelected(true);
            proportion = 0.8f;
        } else if (id == R.id.btn_2_1) {
            $(R.id.btn_2_1).setSelected(true);
            proportion = 2.f;
        } else if (id == R.id.btn_235_1) {
            $(R.id.btn_235_1).setSelected(true);
            proportion = 2.35f;
        } else if (id == R.id.btn_185_1) {
            $(R.id.btn_185_1).setSelected(true);
            proportion = 1.85f;
        } else if (id == R.id.btn_2_3) {
            $(R.id.btn_2_3).setSelected(true);
            proportion = 0.6666667f;
        } else if (id == R.id.btn_3_2) {
            $(R.id.btn_3_2).setSelected(true);
            proportion = 1.5f;
        } else if (id == R.id.btn_3_5) {
            $(R.id.btn_3_5).setSelected(true);
            proportion = 0.6f;
        } else if (id == R.id.btn_5_7) {
            $(R.id.btn_5_7).setSelected(true);
            proportion = 0.71428573f;
        } else if (id == R.id.btn_5_8) {
            $(R.id.btn_5_8).setSelected(true);
            proportion = 0.625f;
        } else if (id == R.id.btn_free) {
            // Free ratio opens a dialog instead of sending a value. Its confirm callback forwards
            // the chosen ratio and reselects the matching button through setAsp, so this branch
            // returns before the shared onProportion call.
            if (mProportionDialog != null && mProportionDialog.isShowing())
                return true;
            mProportionDialog = new ProportionDialog.Builder(getContext()).setListener(new ProportionDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    mProportionDialog.dismiss();
                }

                @Override
                public void onSure(float pro) {
                    mProportionDialog.dismiss();
                    mListener.onProportion(pro);
                    setAsp(pro);
                }
            }).create();
            mProportionDialog.show();
            return true;
        } else
            return false;

        // Reached only by the fixed-ratio branches, which have already selected their button.
        mListener.onProportion(proportion);
        return true;
    }



    private boolean onClickSegment(int id) {
        if (id == R.id.btn_matting) {
            // Edit mode 1 reads the first media of the current scene and mode 5 reads
            // mCollageInfo. A video asks for person segmentation and an image asks for matting.
            // Other modes, or mode 5 with no collage, send nothing but still refresh the label.
            int mode = mHandleListener.getParamHandler().getEditMode();
            if (mode == 1) {
                if (mHandleListener.getCurrentScene().getAllMedia().get(0).getMediaType() == MediaType.MEDIA_VIDEO_TYPE)
                    mListener.onSegmentPerson();
                else
                    mListener.onMatting();
            } else if (mode == 5) {
                if (mCollageInfo != null) {
                    if (mCollageInfo.getMediaObject().getMediaType() == MediaType.MEDIA_VIDEO_TYPE)
                        mListener.onSegmentPerson();
                    else
                        mListener.onMatting();
                }
            }
            refreshCutoutText();
        } else if (id == R.id.btn_cutout) {
            mListener.onCutout();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_cutout)).setBackground(true);
            }
        } else
            return false;
        return true;
    }

    /**
     * On pad both speed highlights are cleared before the id test.
     */
    private boolean onClickSpeed(int id) {
        if (isPad) {
            onClickSpeed();
        }
        if (id == R.id.btn_speed_conventional) {
            mListener.onSpeedConventional();
            if (isPad)
                ((HorizontalEditMenuView) $(R.id.btn_speed_conventional)).setBackground(true);
        } else if (id == R.id.btn_speed_curve) {
            mListener.onSpeedCurve();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_speed_curve)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }



    /**
     * Second-level text row. On pad the shared text highlights are cleared first, and
     * btn_identify_subtitles and btn_identify_lyrics forward without any highlight.
     */
    private boolean onClickText(int id) {
        if (isPad) {
            onClickText();
        }
        if (id == R.id.btn_new_text) {
            mListener.onNewText();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_new_text)).setBackground(true);
            }
        }  else if (id == R.id.btn_identify_subtitles) {
            mListener.onIdentifySubtitles();
        } else if (id == R.id.btn_identify_lyrics) {
            mListener.onIdentifyLyrics();
        }
        else if (id == R.id.btn_sticker) {
            mListener.onNewSticker();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_sticker)).setBackground(true);
            }
        }
        else if (id == R.id.btn_subtitle_template) {
            mListener.onSubtitleTemplate();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_subtitle_template)).setBackground(true);
            }
        } else
            return false;

        return true;
    }

    /**
     * Template row. Replace maps to onEdit and binding maps to onRole, the same calls the text and
     * PIP rows use.
     */
    private boolean onClickTextTemplateThree(int id) {
        if (isPad) {
            onClickTextTemplateThree();
        }
        if (id == R.id.btn_subtitle_template_add) {
            mListener.onSubtitleTemplate();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_subtitle_template_add)).setBackground(true);
            }
        } else if (id == R.id.btn_text_template_replace) {
            mListener.onEdit();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_text_template_replace)).setBackground(true);
            }
        } else if (id == R.id.btn_text_template_text_to_speech) {
            mListener.onTemplateTextToSpeech();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_text_template_text_to_speech)).setBackground(true);
            }
        } else if (id == R.id.btn_text_template_split) {
            mListener.onSplit();
        } else if (id == R.id.btn_template_level) {
            mListener.onLevel();
        } else if (id == R.id.btn_text_template_binding) {
            mListener.onRole();
        } else if (id == R.id.btn_text_template_copy) {
            mListener.onCopy();
        } else if (id == R.id.btn_text_template_delete) {
            mListener.onDelete();
        }else
            return false;

        return true;
    }

    private boolean onClickTextThree(int id) {
        if (isPad) {
            onClickText();
        }
        if (id == R.id.btn_text_split) {
            mListener.onSplit();
        } else if (id == R.id.btn_text_copy) {
            mListener.onCopy();
        } else if (id == R.id.btn_new_text_add) {
            mListener.onNewText();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_new_text_add)).setBackground(true);
            }
        } else if (id == R.id.btn_text_batch_edit) {
            mListener.onBatchEdit();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_text_batch_edit)).setBackground(true);
            }
        } else if (id == R.id.btn_text_unified_setting) {
            View view = $(R.id.btn_text_unified_setting);
            // Passes the button's current x position, truncated to int, so the listener can place
            // its popup next to it.
            mListener.onUnifiedSetting((int) view.getX());
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_text_unified_setting)).setBackground(true);
            }
        } else if (id == R.id.btn_text_style) {
            mListener.onTextStyle();
        } else if (id == R.id.btn_text_to_speech) {
            mListener.onTextToSpeech();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_text_to_speech)).setBackground(true);
            }
        } else if (id == R.id.btn_text_color) {
            mListener.onTextColor();
        } else if (id == R.id.btn_text_flower) {
            mListener.onTextFlower();
        } else if (id == R.id.btn_text_binding) {
            mListener.onRole();
        } else if (id == R.id.btn_text_align) {
            mListener.onTextAlign();
        } else if (id == R.id.btn_text_delete) {
            mListener.onDelete();
        } else if (id == R.id.btn_text_anim) {
            // Text animation always passes true.
            mListener.onTextAnim(true);
        }
        else if (id == R.id.btn_text_level) {
            mListener.onLevel();
        }
        else if (id == R.id.btn_text_track) {
            mListener.onTrack();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_text_track)).setBackground(true);
            }
        } else
            return false;
        return true;
    }

    /**
     * Sticker row. Mirror reuses onMirrorH, and the volume button is enabled or disabled by
     * showMenu according to the sticker's audio.
     */
    private boolean onClickStickerThree(int id) {
        if (isPad) {
            onClickStickerThree();
        }
        if (id == R.id.btn_sticker_split) {
            mListener.onSplit();
        } else if (id == R.id.btn_sticker_copy) {
            mListener.onCopy();
        } else if (id == R.id.btn_sticker_alpha) {
            mListener.onAlpha();
        } else if (id == R.id.btn_sticker_delete) {
            mListener.onDelete();
        }  else if (id == R.id.btn_sticker_track) {
            mListener.onTrack();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_sticker_track)).setBackground(true);
            }
        } else if (id == R.id.btn_sticker_add) {
            mListener.onNewSticker();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_sticker_add)).setBackground(true);
            }
        } else if (id == R.id.btn_sticker_edit) {
            mListener.onEdit();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_sticker_edit)).setBackground(true);
            }
        } else if (id == R.id.btn_sticker_anim) {
            mListener.onAnim();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_sticker_anim)).setBackground(true);
            }
        } else if (id == R.id.btn_sticker_level) {
            mListener.onLevel();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_sticker_level)).setBackground(true);
            }
        } else if (id == R.id.btn_sticker_mirror) {
            mListener.onMirrorH();
        } else if (id == R.id.btn_sticker_volume) {
            mListener.onVolume();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_sticker_volume)).setBackground(true);
            }
        }else
            return false;
        return true;
    }

    private boolean onClickPIPThree(int id) {
        if (isPad) {
            // On pad the PIP highlights and enable states are reset and the popup is hidden before
            // the id test.
            onClickPIPThree();
            mListener.setPopupHide();
        }

        if (id == R.id.btn_pip_keying) {
            // Sub-menus opened from this level-3 row pre-increment to level 4, which is why
            // onCancelFour maps them back to MENU_PIP_3.
            mCurrentMenu = MENU_SEGMENT_3;
            onClickMenu(MENU_SEGMENT_3, ++mCurrentLevel);
        } else if (id == R.id.btn_new_pip_add) {
            mListener.onNewPIP();
        } else if (id == R.id.btn_pip_split) {
            mListener.onSplit();
        } else if (id == R.id.btn_pip_speed) {
            mCurrentMenu = MENU_SPEED_3;
            onClickMenu(MENU_SPEED_3, ++mCurrentLevel);
        } else if (id == R.id.btn_pip_volume) {
            mCurrentMenu = MENU_VOLUME_3;
            onClickMenu(MENU_VOLUME_3, ++mCurrentLevel);
            setVolume();
        } else if (id ==R.id.btn_pip_picture_duration) {
            mListener.onPictureDuration();
            if (isPad) ((HorizontalEditMenuView) $(R.id.btn_pip_picture_duration)).setBackground(true);
        } else if (id ==R.id.btn_pip_mixed) {
            mListener.onMixedMode();
            if (isPad) ((HorizontalEditMenuView) $(R.id.btn_pip_mixed)).setBackground(true);
        }  else if (id ==R.id.btn_pip_binding) {
            mListener.onRole();
            if (isPad) ((HorizontalEditMenuView) $(R.id.btn_pip_binding)).setBackground(true);
            // The binding state is read after onRole returns, so the label shows whatever state
            // onRole left the collage in.
            setPipBind(mListener.getCurrentCollage().isBindScene());
        }  else if (id ==R.id.btn_pip_shake) {
            mListener.onAntiShake();
            if (isPad) ((HorizontalEditMenuView) $(R.id.btn_pip_shake)).setBackground(true);
        }else if (id ==R.id.btn_pip_panorama) {
            mListener.onPanorama();
            if (isPad) ((HorizontalEditMenuView) $(R.id.btn_pip_panorama)).setBackground(true);
        }else if (id ==R.id.btn_pip_morph) {
            mCurrentMenu = MENU_MORPH_3;
            mCurrentLevel++;
            setMorph();
            onClickMenu(mCurrentMenu, mCurrentLevel);
            if (!isPad) {
                mBtnMorph.setSelected(false);
            }
            mListener.onMorph(2);
        }
        else if (id ==R.id.btn_pip_blurry) {
            mListener.onBlurry();
            if (isPad) ((HorizontalEditMenuView) $(R.id.btn_pip_blurry)).setBackground(true);
        }else if (id ==R.id.btn_pip_mask) {
            mListener.onMask();
            if (isPad) ((HorizontalEditMenuView) $(R.id.btn_pip_mask)).setBackground(true);
        }  else if (id ==R.id.btn_pip_equalizer) {
            mListener.onEqualizer();
            if (isPad) ((HorizontalEditMenuView) $(R.id.btn_pip_equalizer)).setBackground(true);
        }
        else if (id == R.id.btn_pip_delete) {
            mListener.onDelete();
        } else if (id == R.id.btn_pip_anim) {
            mCurrentMenu = MENU_ANIM_3;
            onClickMenu(MENU_ANIM_3, ++mCurrentLevel);
        }  else if (id == R.id.btn_pip_level) {
            mListener.onLevel();
            if (isPad) ((HorizontalEditMenuView) $(R.id.btn_pip_level)).setBackground(true);
        } else if (id == R.id.btn_pip_edit) {
            // Relies on mCollageInfo set by an earlier editPIPEnabled call. Passing true lets
            // add-text be enabled for image collages.
            setRotateEnabled(mCollageInfo.getMediaObject(), true);
            mCurrentMenu = MENU_EDIT_3;
            onClickMenu(MENU_EDIT_3, ++mCurrentLevel);
        } else if (id == R.id.btn_pip_switch) {
            mListener.onSwitchSpindle();
        } else if (id == R.id.btn_pip_replace) {
            mListener.onReplace();
            if (isPad) ((HorizontalEditMenuView) $(R.id.btn_pip_replace)).setBackground(true);
        } else if (id == R.id.btn_pip_audio_separate) {
            mListener.audioSeparate();
        } else if (id == R.id.btn_pip_filter) {
            mListener.onFilter();
            if (isPad) ((HorizontalEditMenuView) $(R.id.btn_pip_filter)).setBackground(true);
        } else if (id == R.id.btn_pip_adjust) {
            mListener.onAdjust();
            if (isPad) ((HorizontalEditMenuView) $(R.id.btn_pip_adjust)).setBackground(true);
        } else if (id == R.id.btn_pip_alpha) {
            mListener.onAlpha();
            if (isPad) ((HorizontalEditMenuView) $(R.id.btn_pip_alpha)).setBackground(true);
        } else if (id == R.id.btn_pip_beauty) {
            // Pad sends beauty directly; phones open the beauty sub-menu a level deeper, mirroring
            // the main clip's beauty button.
            if (isPad) {
                mListener.onBeauty(true);
                if (isPad) {
                    ((HorizontalEditMenuView) $(R.id.btn_pip_beauty)).setBackground(true);
                }
            } else {
                mCurrentMenu = MENU_BEAUTY_3;
                onClickMenu(mCurrentMenu, ++mCurrentLevel);
            }
        } else if (id == R.id.btn_pip_copy) {
            mListener.onCopy();
        } else if (id == R.id.btn_pip_upside_down) {

            mListener.onUpsideDown();
        } else if (id == R.id.btn_pip_noise) {
            mListener.onNoise();
            if (isPad) ((HorizontalEditMenuView) $(R.id.btn_pip_noise)).setBackground(true);
        } else if (id == R.id.btn_pip_freeze) {
            mListener.onFreeze();
        } else
            return false;
        return true;
    }

    private boolean onClickVolume(int id) {
        if (isPad) {
            onClickVolume();
        }
        //静音
        if (id == R.id.btn_volume_mute) {
            // Mute changes the mix factor through the listener, and setVolume then refreshes the
            // icon and the number.
            mListener.onMute();
            setVolume();
        } else if (id == R.id.btn_volume_voice) {//变声
            mListener.onVoiceChanger();
            if (isPad) {
                ((HorizontalEditMenuView) $(id)).setBackground(true);
            }
        } else if (id == R.id.rl_volume) {//音量调节
            // On pad the slider's label and icon are disabled while the volume popup is active;
            // onClickVolume() re-enables them and restores the background.
            if (isPad) {
                $(R.id.tv_volume).setEnabled(false);
                $(R.id.btn_volume_volume).setEnabled(false);
                $(id).setBackgroundResource(R.drawable.pad_menu_btn_bg);
            }
            mListener.onVolume();
        } else {
            return false;
        }
        return true;
    }

    private boolean onClickWatermark(int id) {
        if (isPad) {
            onClickWatermark();
        }
        if (id == R.id.btn_add_watermark) {//模糊
            mListener.onBlur();
            if (isPad) {
                ((HorizontalEditMenuView) $(id)).setBackground(true);
            }
        } else if (id == R.id.btn_mosaic) {//打马赛克
            mListener.onMosaic();
            if (isPad) {
                ((HorizontalEditMenuView) $(id)).setBackground(true);
            }
        } else if (id == R.id.btn_watermark) {//去水印
            mListener.onDeleteWatermark();
            if (isPad) {
                ((HorizontalEditMenuView) $(id)).setBackground(true);
            }
        } else if (id == R.id.btn_watermark_replace) {//替换水印
            mListener.onWatermarkReplace();
        } else if (id == R.id.btn_water) {//图片水印
            mListener.onWatermark();
        } else if (id == R.id.btn_watermark_position) {//修改水印位置
            mListener.onWatermarkPosition();
        } else if (id == R.id.btn_watermark_delete) {//删除图片水印
            mListener.onDelete();
        } else {
            return false;
        }
        return true;
    }

    private void onFilterThree(int id) {
        if (isPad) {
            onFilterThree();
        }
        // Last handler in onMenu's chain and it returns nothing, so an id that matches none of its
        // branches is silently ignored.
        if (id == R.id.btn_new_filter_add) {//新增滤镜
            mListener.onNewFilter();
            if (isPad) {
                ((HorizontalEditMenuView) $(id)).setBackground(true);
            }
        } else if (id == R.id.btn_new_adjust_add) {//新增调节
            mListener.onNewAdjust();
            if (isPad) {
                ((HorizontalEditMenuView) $(id)).setBackground(true);
            }
        } else if (id == R.id.btn_filter3) {//滤镜
            mListener.onFilter();
            if (isPad) {
                ((HorizontalEditMenuView) $(id)).setBackground(true);
            }
        } else if (id == R.id.btn_adjust3) {
            mListener.onAdjust();
            if (isPad) {
                ((HorizontalEditMenuView) $(id)).setBackground(true);
            }
        } else if (id == R.id.btn_filter3_level) {//改变强度
            mListener.onLevel();
        } else if (id == R.id.btn_filter3_delete) {//删除
            mListener.onDelete();
        } else if (id == R.id.btn_filter3_copy) {//复制
            mListener.onCopy();
        } else if (id == R.id.btn_filter3_split) {//分割
            mListener.onSplit();
        }
    }

    private void onMattingText(int id) {
        // Prefers the phone button; the pad button is used only when the phone one was never
        // assigned.
        if (mMattingBtn != null) {
            mMattingBtn.setText(getString(id));
        } else if (mPadMattingBtn != null) {
            mPadMattingBtn.setText(getString(id));
        }
    }

    private boolean onParticleThree(int id) {
        // Particle delete highlights on pad; level has no highlight.
        if (id == R.id.btn_particle_delete3) {//删除
            mListener.onDelete();
            if (isPad) {
                ((HorizontalEditMenuView) $(id)).setBackground(true);
            }
            return true;
        } else if (id == R.id.btn_particle_level) {//改变强度
            mListener.onLevel();
            return true;
        }
        return false;
    }

    private void padShowMenu() {
        // Slides the whole menu container in when a pad menu opens.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_left_from_right);
        mRoot.findViewById(R.id.rl_menu).startAnimation(animation);
    }

    private void padHideMenu() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_right_to_left);
        // Speed is tested with its own if and not as part of the else-if chain, so the speed panel
        // and one panel from the chain can both be animated. The edit panel's branch does not
        // animate rl_cancel.
        if (mLlMenu3Speed.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Speed.startAnimation(animation);
        }
        if (mLlMenu3Beauty.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Beauty.startAnimation(animation);
        } else if (mLlMenu3Anim.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Anim.startAnimation(animation);
        } else if (mLlMenu3Segment.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Segment.startAnimation(animation);
        } else if (mLlMenu3Edit.getVisibility() == View.VISIBLE) {
            mLlMenu3Edit.startAnimation(animation);
        } else if (mLlMenu3Text.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Text.startAnimation(animation);
        } else if (mLlMenu3Sticker.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Sticker.startAnimation(animation);
        } else if (mLlMenu3Audio.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Audio.startAnimation(animation);
        } else if (mLlMenu3DELAMDCOPY.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3DELAMDCOPY.startAnimation(animation);
        } else if (mLlMenu3PIP.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3PIP.startAnimation(animation);
        } else if (mLlMenu3Filter.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Filter.startAnimation(animation);
        } else if (mLlMenu3Volume.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Volume.startAnimation(animation);
        } else if (mLlMenu3Watermark.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Watermark.startAnimation(animation);
        } else if (mLlMenu3Effect.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Effect.startAnimation(animation);
        } else if (mLlMenu3TextTemplate.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3TextTemplate.startAnimation(animation);
        } else if (mLlMenu3Particle.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Particle.startAnimation(animation);
        } else if (mLlMenu3Morph.getVisibility() == View.VISIBLE) {
            $(R.id.rl_cancel).startAnimation(animation);
            mLlMenu3Morph.startAnimation(animation);
        }
    }

    private void padMenu3DelAndCopy(boolean canDelAndCopy, boolean hasSplit) {
        // Only the split button is toggled here.
        if (hasSplit) {
            $(R.id.btn_split3).setVisibility(View.VISIBLE);
        } else {
            $(R.id.btn_split3).setVisibility(View.GONE);
        }
    }

    private void padMenuText() {
        $(R.id.btn_subtitle_template).setVisibility(View.VISIBLE);
    }

    private void refreshCutoutText() {
        // Edit mode 1 checks the first media of the scene and mode 5 checks mCollageInfo. A video
        // whose segment value is 1 gets the undo label; images, other modes and unsegmented videos
        // get the matting label.
        int editMode = mHandleListener.getParamHandler().getEditMode();
        if (editMode == 1) {//单个片段编辑
            MediaObject mediaObject = mHandleListener.getCurrentScene().getAllMedia().get(0);
            if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                onMattingText(VideoObHelper.initVideoOb(mediaObject).getSegment() == 1
                        ? R.string.vemultitrack_edit_menu_segment_person_un : R.string.edit_menu_intelligent_matting);
            } else {
                onMattingText(R.string.edit_menu_intelligent_matting);
            }
        } else if (editMode == 5) {//画中画编辑
            if (mCollageInfo != null) {
                if (mCollageInfo.getMediaObject().getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    onMattingText(VideoObHelper.initVideoOb(mCollageInfo.getMediaObject()).getSegment() == 1
                            ? R.string.vemultitrack_edit_menu_segment_person_un : R.string.edit_menu_intelligent_matting);
                } else {
                    onMattingText(R.string.edit_menu_intelligent_matting);
                }
            }
        } else {
            onMattingText(R.string.edit_menu_intelligent_matting);
        }
    }

    private void setMorph() {
        // Skips work until the volume views, mTvVolume and the host are all present. Mode 1 reads
        // the clip tag and mode 5 reads the listener's collage, and a missing tag or collage
        // counts as not imported.
        if ((mBtnVolumeMute != null || mHBtnVolumeMute != null) && mTvVolume != null && mHandleListener != null) {
            int editMode = mHandleListener.getParamHandler().getEditMode();
            if (editMode == 1) {//单个片段编辑
                MediaObject movieObject = mHandleListener.getCurrentScene().getAllMedia().get(0);
                VideoOb addInfo = (VideoOb) movieObject.getTag();
                if (addInfo == null) {
                    morph(false);
                } else {
                    morph(addInfo.isImportMorph());
                }
            } else if (editMode == 5) {//画中画编辑
                CollageInfo collageInfo = mListener.getCurrentCollage();
                if (collageInfo != null) {
                    morph(collageInfo.isImportMorph());
                } else {
                    morph(false);
                }
            }
        }
    }

    private void setSelectProportion() {
        // Clears every ratio button, free included, so the caller can select exactly one
        // afterwards.
        $(R.id.btn_free).setSelected(false);
        $(R.id.btn_original).setSelected(false);
        $(R.id.btn_9_16).setSelected(false);
        $(R.id.btn_3_4).setSelected(false);
        $(R.id.btn_1_1).setSelected(false);
        $(R.id.btn_4_3).setSelected(false);
        $(R.id.btn_16_9).setSelected(false);
        $(R.id.btn_6_7).setSelected(false);
        $(R.id.btn_4_5).setSelected(false);
        $(R.id.btn_185_1).setSelected(false);
        $(R.id.btn_235_1).setSelected(false);
        $(R.id.btn_2_1).setSelected(false);
        $(R.id.btn_2_3).setSelected(false);
        $(R.id.btn_3_2).setSelected(false);
        $(R.id.btn_3_5).setSelected(false);
        $(R.id.btn_5_7).setSelected(false);
        $(R.id.btn_5_8).setSelected(false);
    }

    private void showMenu() {
        // Every panel is hidden first, so exactly one panel is visible afterwards, or none if
        // mCurrentMenu matches no branch. Some branches refresh enable states before showing their
        // panel.
        mLlMenuEdit.setVisibility(View.GONE);
        mLlMenuAudio.setVisibility(View.GONE);
        mLlMenuText.setVisibility(View.GONE);
        mLlMenuPIP.setVisibility(View.GONE);
        mLlMenuEffect.setVisibility(View.GONE);
        mLlMenuFilter.setVisibility(View.GONE);
        mLlMenu3Beauty.setVisibility(View.GONE);
        mLlMenuBackground.setVisibility(View.GONE);
        mLlMenuProportion.setVisibility(View.GONE);
        mLlMenuWatermark.setVisibility(View.GONE);

        mLlMenu3Speed.setVisibility(View.GONE);
        mLlMenu3Anim.setVisibility(View.GONE);
        mLlMenu3Segment.setVisibility(View.GONE);
        mLlMenu3Edit.setVisibility(View.GONE);
        mLlMenu3Text.setVisibility(View.GONE);
        mLlMenu3Sticker.setVisibility(View.GONE);
        mLlMenu3Audio.setVisibility(View.GONE);
        mLlMenu3DELAMDCOPY.setVisibility(View.GONE);
        mLlMenu3PIP.setVisibility(View.GONE);
        mLlMenu3Filter.setVisibility(View.GONE);
        mLlMenu3Volume.setVisibility(View.GONE);
        mLlMenu3Watermark.setVisibility(View.GONE);
        mLlMenu3Effect.setVisibility(View.GONE);

        mLlMenu3TextTemplate.setVisibility(View.GONE);
        //粒子
        mLlMenu3Particle.setVisibility(View.GONE);
        //动感变速
        mLlMenu3Morph.setVisibility(View.GONE);
        if (mCurrentMenu == MENU_EDIT) {//管理编辑
            editEnabled();
            mLlMenuEdit.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == MENU_AUDIO) {//音乐
            mLlMenuAudio.setVisibility(View.VISIBLE);
        } else {
            // The edit handler is read for every menu except edit and audio, so those other menus
            // need the host attached.
            EditDataHandler h = mHandleListener.getParamHandler();
            if (mCurrentMenu == MENU_TEXT) {//字幕
                fixAITextState();
                mLlMenuText.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_PIP) {//画中画
                mLlMenuPIP.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_EFFECT || mCurrentMenu == MENU_PARTICLE) {//特效
                mLlMenuEffect.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_FILTER) {//滤镜
                mLlMenuFilter.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_BEAUTY_3) {//美颜
                mLlMenu3Beauty.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_BACKGROUND) {//背景
                mLlMenuBackground.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_PROPORTION) {//比例
                mLlMenuProportion.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_WATERMARK) {//水印
                mLlMenuWatermark.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_DOODLE) {
                mLlMenuText.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_SPEED_3) {//变速
                mLlMenu3Speed.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_ANIM_3) {//动画
                mLlMenu3Anim.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_SEGMENT_3) {//分割
                refreshCutoutText();
                mLlMenu3Segment.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_EDIT_3) {//视频编辑
                mLlMenu3Edit.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_TEXT_3) {//字幕
                mLlMenu3Text.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_TEXT_TEMPLATE_3) {//字幕模板
                mLlMenu3TextTemplate.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_PARTICLE_3) {//粒子
                mLlMenu3Particle.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_MORPH_3) {//动感变速
                mLlMenu3Morph.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_STICKER_3) {//贴纸
                mLlMenu3Sticker.setVisibility(View.VISIBLE);
                Object current = mListener.getCurrent();
                // The volume button is enabled only when the sticker's first caption has a
                // non-empty audio list. If the current item is not a StickerInfo, the button's
                // enabled state is left untouched.
                if (current instanceof StickerInfo) {
                    StickerInfo si = (StickerInfo) current;
                    if (si.getList().size() > 0) {
                        CaptionLiteObject cl = si.getList().get(0);
                        List<Music> audioList = cl.getAudioList();
                        if (audioList != null && audioList.size() > 0) {
                            $(R.id.btn_sticker_volume).setEnabled(true);
                        } else {
                            $(R.id.btn_sticker_volume).setEnabled(false);
                        }
                    } else {
                        $(R.id.btn_sticker_volume).setEnabled(false);
                    }
                }
            } else if (mCurrentMenu == MENU_AUDIO_3) {//音频
                mLlMenu3Audio.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_EFFECT_3) {//画面特效
                mLlMenu3Effect.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_MASK_3 || mCurrentMenu == MENU_DOODLE_3) {//复制和删除
                mLlMenu3DELAMDCOPY.setVisibility(View.VISIBLE);
                if (isPad) {
                    // Edit mode 12 hides the edit button and uses the reduced row. Other modes
                    // keep the edit button, except on phones when the current item's name contains
                    // the osd string.
                    if (h.getEditMode() == 12) {
                        padMenu3DelAndCopy(false, mCurrentMenu == MENU_MASK_3);
                        $(R.id.btn_edit3).setVisibility(View.GONE);
                    } else {
                        padMenu3DelAndCopy(true, mCurrentMenu == MENU_MASK_3);
                        $(R.id.btn_edit3).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (h.getEditMode() == 12) {
                        // Phones in mode 12 pass no anim, split on, level only for doodle and
                        // track only for mask. For MENU_DOODLE_3 that counts 4 - 1 = 3 for
                        // getMargin.
                        menu3DelAndCopy(false, true, mCurrentMenu == MENU_DOODLE_3, mCurrentMenu == MENU_MASK_3);
                        $(R.id.btn_edit3).setVisibility(View.GONE);
                    } else {
                        menu3DelAndCopy(true, mCurrentMenu == MENU_MASK_3, mCurrentMenu == MENU_DOODLE_3 || mCurrentMenu == MENU_MASK_3, mCurrentMenu == MENU_MASK_3);
                        Object current = mListener.getCurrent();
                        if (current instanceof MOInfo) {
                            MOInfo mo = (MOInfo) current;
                            if (mo.getName().contains(getResources().getString(R.string.osd_rb_osd))) {
                                $(R.id.btn_edit3).setVisibility(View.GONE);
                            } else {
                                $(R.id.btn_edit3).setVisibility(View.VISIBLE);
                            }
                        } else {
                            $(R.id.btn_edit3).setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (mCurrentMenu == MENU_PIP_3) {//画中画 三级菜单
                mLlMenu3PIP.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_FILTER_3) {//滤镜 三级菜单
                mLlMenu3Filter.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_VOLUME_3) {//音量
                mLlMenu3Volume.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_WATERMARK_3) {//水印
                mLlMenu3Watermark.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == MENU_BACKGROUND_3) {//背景
                // The third-level background menu reuses the second-level background panel.
                mLlMenuBackground.setVisibility(View.VISIBLE);
            }
        }
    }

    private void resetPip() {
        ((HorizontalEditMenuView) $(R.id.btn_new_pip)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_recorder)).setBackground(false);
    }

    /**
     * Hides most clip edit buttons when {@code ending} is true and shows them otherwise
     */
    public void editEnding(boolean ending) {

        // On phones the ending state leaves delete as a lone centred item, and leaving it re-runs
        // menuEdit to restore the full spacing. On pad the delete margin is simply zeroed.
        if (ending) {
            if (!isPad) {
                int[] margin = getMargin(1);
                fixItemMarginLeft(R.id.btn_delete, margin[1]);
            }
        } else {
            if (!isPad) {
                menuEdit();
            } else {
                fixItemMarginLeft(R.id.btn_delete, 0);
            }
        }

        // btn_delete and btn_adjust are not in this list, so their visibility is left as it was.
        $(R.id.btn_split).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_transition).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_speed).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_panorama).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_keying).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_volume).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_shake).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_anim).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_morph).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_edit).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_switch_pip).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_replace).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_audio_separate).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_filter).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_background).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_mask).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_alpha).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_noise).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_beauty).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_voice_change).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_copy).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_upside_down).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_freeze).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_text).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_picture_duration).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_blurry).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.id.btn_equalizer).setVisibility(ending ? View.GONE : View.VISIBLE);
        // Leaving the ending state on pad also resets the edit highlights and re-runs editEnabled.
        if (isPad && !ending) {
            onClickEdit();
        }

    }


    /**
     * Shows either the filter or the adjust entries of the third-level menu
     *
     * @param isFilter true for filter, false for adjust
     */
    public void editFilterThree(boolean isFilter) {
        // Filter and adjust are mutually exclusive. On phones the add buttons follow the same
        // choice; on pad both add buttons keep their current visibility.
        $(R.id.btn_filter3).setVisibility(isFilter ? View.VISIBLE : View.GONE);
        $(R.id.btn_adjust3).setVisibility(isFilter ? View.GONE : View.VISIBLE);
        if (!isPad) {
            $(R.id.btn_new_filter_add).setVisibility(isFilter ? View.VISIBLE : View.GONE);
            $(R.id.btn_new_adjust_add).setVisibility(isFilter ? View.GONE : View.VISIBLE);
        }

    }


    /**
     * Enables the picture-in-picture menu items that fit the given collage
     */
    public void editPIPEnabled(CollageInfo info) {
        // A null collage returns before mCollageInfo is replaced, so the previous collage stays in
        // use.
        if (info == null)
            return;
        mCollageInfo = info;
        MediaObject mediaObject = info.getMediaObject();
        // Same rules as editEnabled for the main clip, applied to the PIP buttons of the given
        // collage.
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            $(R.id.btn_pip_speed).setEnabled(false);
            $(R.id.btn_pip_volume).setEnabled(false);
            $(R.id.btn_pip_shake).setEnabled(false);
            $(R.id.btn_pip_freeze).setEnabled(false);
            $(R.id.btn_pip_upside_down).setEnabled(false);
            $(R.id.btn_pip_noise).setEnabled(false);
            $(R.id.btn_pip_picture_duration).setEnabled(true);
            $(R.id.btn_pip_equalizer).setEnabled(false);
            $(R.id.btn_pip_audio_separate).setEnabled(false);
        } else {
            $(R.id.btn_pip_speed).setEnabled(!VideoHelper.isWebm(mediaObject.getMime()));//speed
            $(R.id.btn_pip_volume).setEnabled(true);
            $(R.id.btn_pip_shake).setEnabled(true);
            $(R.id.btn_pip_freeze).setEnabled(!VideoHelper.isWebm(mediaObject.getMime()));//freeze
            $(R.id.btn_pip_upside_down).setEnabled(!VideoHelper.isWebm(mediaObject.getMime()));//upside down
            $(R.id.btn_pip_noise).setEnabled(true);
            $(R.id.btn_pip_picture_duration).setEnabled(false);
            $(R.id.btn_pip_equalizer).setEnabled(true);
            $(R.id.btn_pip_audio_separate).setEnabled(mediaObject.isHasAudio());
        }
        VideoOb ob = (VideoOb) mediaObject.getTag();

        if (ob != null) {
            // Buttons whose tag has isExtPic equal to 1 lose replace, filter, adjust and beauty; a
            // null tag leaves them unchanged.
            $(R.id.btn_pip_replace).setEnabled(ob.isExtPic != 1);//replace
            $(R.id.btn_pip_filter).setEnabled(ob.isExtPic != 1);//filter
            $(R.id.btn_pip_adjust).setEnabled(ob.isExtPic != 1);//adjust
            $(R.id.btn_pip_beauty).setEnabled(ob.isExtPic != 1);//beauty
            //Separate audio
            String title;
            if (ob.isAudioSeparate()) {
                title = getString(R.string.edit_menu_audio_restore);
                // Separated audio also disables PIP volume, after the media-type branch may have
                // enabled it.
                $(R.id.btn_pip_volume).setEnabled(false);

            } else
                title = getString(R.string.edit_menu_audio_separate);


            if (isPad) {
                ((HorizontalEditMenuView) $(R.id.btn_pip_audio_separate)).setText(title);
            } else {
                ((EditMenuView) $(R.id.btn_pip_audio_separate)).setText(title);
            }
        }
        // The bind label is refreshed from the collage each time it is passed in.
        setPipBind(info.isBindScene());

    }


    /**
     * Shows the third-level effect menu for a sticker: style 2 for 31, style 6 otherwise
     */
    public void editShelterFromSticker(int p) {

        // 31 selects the compact two-button effect row; any other value restores the full
        // six-count row.
        if (p == 31) {
            menu3Effect(2);
        } else
            menu3Effect(6);


    }

    /**
     * Repair AI Show Menu State
     */
    public void fixAITextState() {
        // Only the second-level text menu is affected. Both AI actions are disabled when voice is
        // unavailable or the handler hides AI identification; otherwise each follows its own
        // handler flag.
        EditDataHandler paramHandler = mHandleListener.getParamHandler();
        boolean showAISubtitle;
        boolean showAILyrics;
        if (mCurrentMenu == MENU_TEXT) {
            if (!SubtitleFragmentModel.isVoiceEnable() || paramHandler.isHideAIIdentify()) {
                showAISubtitle = false;
                showAILyrics = false;
            } else {
                showAISubtitle = paramHandler.isShowAISubtitle();
                showAILyrics = paramHandler.isShowAILyrics();
            }
            $(R.id.btn_identify_subtitles).setEnabled(showAISubtitle);
            $(R.id.btn_identify_lyrics).setEnabled(showAILyrics);
        }
    }

    public void fresh() {
        // Re-applies panel visibility and the enable states tied to the current menu without
        // changing menu or level.
        showMenu();
    }

    public int getCurrentMenu() {
        // Reports the level from which pad cancel button is visible: 2, 3 or 4, and 0 when none
        // is. It reads the pad buttons, which initView assigns only in the pad layout.
        if (mPadBtnCancel2.getVisibility() == View.VISIBLE)
            return 2;
        else if (mPadBtnCancel3.getVisibility() == View.VISIBLE)
            return 3;
        else if (mPadBtnCancel4.getVisibility() == View.VISIBLE)
            return 4;
        else return 0;

    }

    public int getSpecialMark() {
        return mSpecialMark;
    }

    /**
     * Hides the OSD edit button
     */
    public void hideOsdEditBtn() {
        // Lays out the shared row without anim or level, with split on and track only for
        // MENU_MASK_3, and then hides the edit button.
        menu3DelAndCopy(false, true, false, mCurrentMenu == MENU_MASK_3);
        $(R.id.btn_edit3).setVisibility(View.GONE);
    }

    public boolean isSpecialMark() {

        return mSpecialMark > 0;
    }

    /**
     * Lays out the third-level audio menu
     */
    public void menu3Audio(boolean isSpecHasMarker) {
        // Adding the planted-point button raises the count from 9 to 10. Both counts take the
        // even-split case, so only the average gap changes.
        int styleType = 9;
        if (isSpecHasMarker) {
            $(R.id.btn_audio_planted_point).setVisibility(View.VISIBLE);
            styleType = 10;
        } else
            $(R.id.btn_audio_planted_point).setVisibility(View.GONE);


        int[] margins = getMargin(styleType);
        fixItemMarginLeft(R.id.btn_audio_volume, margins[1]);
        fixItemMarginLeft(R.id.btn_audio_dilute, margins[0]);
        fixItemMarginLeft(R.id.btn_audio_split, margins[0]);
        fixItemMarginLeft(R.id.btn_audio_planted_point, margins[0]);
        fixItemMarginLeft(R.id.btn_audio_delete, margins[0]);
        fixItemMarginLeft(R.id.btn_audio_equalizer, margins[0]);
        fixItemMarginLeft(R.id.btn_audio_noise, margins[0]);
        fixItemMarginLeft(R.id.btn_audio_change, margins[0]);
        fixItemMarginLeft(R.id.btn_audio_speed, margins[0]);
        fixItemMarginLeft(R.id.btn_audio_copy, margins[0]);
    }


    public void menu3Text(boolean marker) {
        // With marker false the batch-edit button is hidden and the next button gets the gap
        // directly.
        int[] margins = getMargin(12);
        if (marker) {
            fixItemMarginLeft(R.id.btn_new_text_add, margins[1]);
            fixItemMarginLeft(R.id.btn_text_batch_edit, margins[0]);
            fixItemMarginLeft(R.id.btn_text_unified_setting, margins[0]);
        } else {
            fixItemMarginLeft(R.id.btn_new_text_add, margins[1]);
            $(R.id.btn_text_batch_edit).setVisibility(View.GONE);
            fixItemMarginLeft(R.id.btn_text_unified_setting, margins[0]);
        }
        fixItemMarginLeft(R.id.btn_text_style, margins[0]);
        fixItemMarginLeft(R.id.btn_text_copy, margins[0]);
        fixItemMarginLeft(R.id.btn_text_split, margins[0]);
        fixItemMarginLeft(R.id.btn_text_color, margins[0]);
        fixItemMarginLeft(R.id.btn_text_to_speech, margins[0]);
        fixItemMarginLeft(R.id.btn_text_flower, margins[0]);
        fixItemMarginLeft(R.id.btn_text_binding, margins[0]);
        fixItemMarginLeft(R.id.btn_text_track, margins[0]);
        fixItemMarginLeft(R.id.btn_text_align, margins[0]);
        fixItemMarginLeft(R.id.btn_text_delete, margins[0]);
        fixItemMarginLeft(R.id.btn_text_anim, margins[0]);
    }


    /**
     * Whether the removal of the morph switch
     *
     * @param onMorph True delete mode
     */
    public void morph(boolean onMorph) {
        // True switches the statue button to delete and hides import. The nudge buttons show only
        // in edit mode 5. False restores the manual label and import and hides the nudges.
        if (isPad) {
            if (onMorph) {
                mBtnPadMorphImport.setVisibility(View.GONE);
                mBtnPadMorph.setText(getString(R.string.edit_menu_morph_delete));
                mBtnPadMorph.setDrawables(R.drawable.ic_delete);
                if (mHandleListener.getParamHandler().getEditMode() == 5) {
                    mBtnPadMorphLeft.setVisibility(View.VISIBLE);
                    mBtnPadMorphRight.setVisibility(View.VISIBLE);
                } else {
                    mBtnPadMorphLeft.setVisibility(View.GONE);
                    mBtnPadMorphRight.setVisibility(View.GONE);
                }
            } else {
                mBtnPadMorphImport.setVisibility(View.VISIBLE);
                mBtnPadMorph.setText(getString(R.string.edit_menu_morph_manual));
                mBtnPadMorph.setDrawables(R.drawable.ic_morph);
                mBtnPadMorphLeft.setVisibility(View.GONE);
                mBtnPadMorphRight.setVisibility(View.GONE);
            }
        } else {
            if (onMorph) {
                mBtnMorphImport.setVisibility(View.GONE);
                mBtnMorph.setSelected(false);
                mBtnMorph.setText(getString(R.string.edit_menu_morph_delete));
                mBtnMorph.setDrawables(R.drawable.ic_delete);
                if (mHandleListener.getParamHandler().getEditMode() == 5) {
                    mBtnMorphLeft.setVisibility(View.VISIBLE);
                    mBtnMorphRight.setVisibility(View.VISIBLE);
                    // On phones the row is re-laid out with the count of buttons left visible: 3
                    // with nudges, 1 without.
                    menu3Morph(3);
                } else {
                    mBtnMorphLeft.setVisibility(View.GONE);
                    mBtnMorphRight.setVisibility(View.GONE);
                    menu3Morph(1);
                }
            } else {
                menu3Morph(2);
                mBtnMorphImport.setVisibility(View.VISIBLE);
                mBtnMorph.setText(getString(R.string.edit_menu_morph_manual));
                mBtnMorph.setDrawables(R.drawable.ic_morph);
                mBtnMorphLeft.setVisibility(View.GONE);
                mBtnMorphRight.setVisibility(View.GONE);
                int editMode = mHandleListener.getParamHandler().getEditMode();
                // Leaving delete mode deselects the statue button for a clip shown by rect. Mode 5
                // also deselects it when there is no current collage.
                switch (editMode) {
                    case 1:
                        if (((MediaObject) mHandleListener.getCurrentScene().getAllMedia().get(0)).isShowByRectF())
                            mBtnMorph.setSelected(false);
                        break;

                    case 5:
                        CollageInfo collageInfo = mListener.getCurrentCollage();
                        if (collageInfo == null) {
                            mBtnMorph.setSelected(false);
                        } else {
                            if (collageInfo.getMediaObject().isShowByRectF())
                                mBtnMorph.setSelected(false);
                        }
                        break;
                }
            }
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, otherwise this cast throws
        // ClassCastException on attach.
        this.mHandleListener = (VideoHandlerListener) context;
    }


    @Override
    public int onBackPressed() {
        // An open ratio dialog is closed first and consumes the back press.
        if (mProportionDialog != null && mProportionDialog.isShowing()) {
            mProportionDialog.dismiss();
            mProportionDialog = null;
            return -1;
        }

        // Level 1 cancels through the listener; levels 2 to 4 replay the matching cancel button
        // through onClick so the same state changes run.
        if (mCurrentLevel == 1) {
            mListener.onCancel();
        } else if (mCurrentLevel == 2) {
            if (isPad)
                onClick(mPadBtnCancel2);
            else
                onClick(mBtnCancel2);
        } else if (mCurrentLevel == 3) {
            if (isPad)
                onClick(mPadBtnCancel3);
            else
                onClick(mBtnCancel3);
        } else if (mCurrentLevel == 4) {
            if (isPad)
                onClick(mPadBtnCancel4);
            else
                onClick(mBtnCancel4);
        }
        // Returns -1 on every path, including levels outside 1 to 4, which do nothing.
        return -1;
    }

    /**
     * Click the cancel button
     */
    public void onCancelThree() {
        Log.e(TAG, "onCancelThree: " + mCurrentLevel + " " + mCurrentMenu);
        // MENU_EDIT, MENU_AUDIO and 0 have no level below them to return to, so nothing changes
        // for them.
        if (mCurrentMenu <= 2)
            return;
        mCurrentLevel = 2;
        if (isPad) {

            // On pad the second-level highlights are reset and the third-level panel slides out
            // before the cancel buttons switch.
            showPadMenu();
            padHideMenu();
            mPadBtnCancel2.setVisibility(View.VISIBLE);
            mPadBtnCancel3.setVisibility(View.GONE);
        } else {
            mBtnCancel2.setVisibility(View.VISIBLE);
            mBtnCancel3.setVisibility(View.GONE);
        }
        // map the third-level menu back to its second-level menu
        if (mCurrentMenu == MENU_SPEED_3 ||
                mCurrentMenu == MENU_ANIM_3
                || mCurrentMenu == MENU_SEGMENT_3
                || mCurrentMenu == MENU_EDIT_3
                || mCurrentMenu == MENU_VOLUME_3
                || mCurrentMenu == MENU_BACKGROUND_3
                || mCurrentMenu == MENU_BEAUTY_3) {
            // Edit sub-menus return to the edit menu, and morph does the same below.
            mCurrentMenu = MENU_EDIT;
        } else if (mCurrentMenu == MENU_AUDIO_3) {
            mCurrentMenu = MENU_AUDIO;
        } else if (mCurrentMenu == MENU_TEXT_3 || mCurrentMenu == MENU_STICKER_3 || mCurrentMenu == MENU_TEXT_TEMPLATE_3) {
            mCurrentMenu = MENU_TEXT;
        } else if (mCurrentMenu == MENU_EFFECT_3) {
            mCurrentMenu = MENU_EFFECT;
        } else if (mCurrentMenu == MENU_MASK_3) {
            // The mask third-level menu returns to the watermark menu because onClickModeLevel3
            // opens it from mode 9.
            mCurrentMenu = MENU_WATERMARK;
        } else if (mCurrentMenu == MENU_DOODLE_3) {
            mCurrentMenu = MENU_DOODLE;
        } else if (mCurrentMenu == MENU_PIP_3) {
            mCurrentMenu = MENU_PIP;
        } else if (mCurrentMenu == MENU_FILTER_3) {
            mCurrentMenu = MENU_FILTER;
        } else if (mCurrentMenu == MENU_WATERMARK_3) {
            mCurrentMenu = MENU_WATERMARK;
        } else if (mCurrentMenu == MENU_PARTICLE_3) {
            mCurrentMenu = MENU_PARTICLE;
        } else if (mCurrentMenu == MENU_MORPH_3) {
            mCurrentMenu = MENU_EDIT;
        }

        // Shows the panel of the level-2 id chosen above.
        showMenu();


    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored until setListener has been called.
        if (mListener == null)
            return;
        int id = v.getId();
        if (id == R.id.rb_cancel_2) {//Click to cancel menu
            if (isPad) {

                showPadMenu();
                mPadBtnCancel2.setVisibility(View.GONE);
            } else
                mBtnCancel2.setVisibility(View.GONE);
            // Level-2 cancel fully resets menu, special mark and level before notifying the
            // listener.
            mCurrentMenu = 0;
            mSpecialMark = 0;
            mCurrentLevel = 1;
            mListener.onCancel();
        } else if (id == R.id.rb_cancel_3) {
            // Local level and panel state changes first, then the listener is told, for both the
            // level-3 and level-4 cancels.
            onCancelThree();
            mListener.onCancelThree();
        } else if (id == R.id.rb_cancel_4) {
            onCancelFour();
            mListener.onCancelFour();
        }

    }


    public void onClickMenu(int type, int level) {
        // Menu and level are stored even if the views are not built yet. onCreateView later
        // replays them, which is how setCurrentMenu and setCurrentLevel take effect before
        // creation.
        mCurrentMenu = type;
        if (isPad) {
            padShowMenu();
        }
        mCurrentLevel = level;

        if (this.mLlMenuEdit == null) {
            Log.e(TAG, "mLlMenuEdit=====null: ");
            return;
        }
        showMenu();
        // Any level other than 3 or 4, including level 1, shows the level-2 cancel button.
        if (isPad) {
            if (mCurrentLevel == 3) {
                mPadBtnCancel2.setVisibility(View.GONE);
                mPadBtnCancel3.setVisibility(View.VISIBLE);
                mPadBtnCancel4.setVisibility(View.GONE);
            } else if (mCurrentLevel == 4) {
                mPadBtnCancel2.setVisibility(View.GONE);
                mPadBtnCancel3.setVisibility(View.GONE);
                mPadBtnCancel4.setVisibility(View.VISIBLE);
            } else {

                mPadBtnCancel2.setVisibility(View.VISIBLE);
                mPadBtnCancel3.setVisibility(View.GONE);
                mPadBtnCancel4.setVisibility(View.GONE);
            }
        } else {
            if (mCurrentLevel == 3) {
                mBtnCancel2.setVisibility(View.GONE);
                mBtnCancel3.setVisibility(View.VISIBLE);
                mBtnCancel4.setVisibility(View.GONE);
            } else if (mCurrentLevel == 4) {
                mBtnCancel2.setVisibility(View.GONE);
                mBtnCancel3.setVisibility(View.GONE);
                mBtnCancel4.setVisibility(View.VISIBLE);
            } else {
                mBtnCancel2.setVisibility(View.VISIBLE);
                mBtnCancel3.setVisibility(View.GONE);
                mBtnCancel4.setVisibility(View.GONE);
            }
        }
    }

    public void onClickModeLevel2(int p) {
        // Maps a mode value to a second-level menu: 6 effect, 12 doodle, 16 particle, 9 watermark,
        // 3, 30, 3001 and 3002 text, 31 sticker, 5 PIP, 4 audio, 7 filter. Any other value does
        // nothing.
        if (p == 6) {
            onClickMenu(MENU_EFFECT);
        } else if (p == 12) {
            onClickMenu(MENU_DOODLE);
        } else if (p == 16) {
            onClickMenu(MENU_PARTICLE);
        } else if (p == 9) {
            onClickMenu(MENU_WATERMARK);
        } else if (p == 3 || p == 30 || p == 3001 || p == 3002) {
            onClickMenu(MENU_TEXT);
        } else if (p == 31) {
            onClickMenu(MENU_STICKER);
        } else if (p == 5) {
            onClickMenu(MENU_PIP);
        } else if (p == 4) {
            onClickMenu(MENU_AUDIO);
        } else if (p == 7) {
            onClickMenu(MENU_FILTER);
        }

    }

    public void onClickModeLevel3(int p, int p2) {
        // Order matters: p is tested for 6, 12, 16 and 9, then p2 for 30, 3002, 3001 and 31, then
        // p for 5, 4 and 7. For example, p = 5 with p2 = 31 opens the sticker menu, because the p2
        // test comes first.
        if (p == 6) {
            if (p2 == 16) {
                onClickMenu(MENU_PARTICLE_3, 3);
            } else {
                onClickMenu(MENU_EFFECT_3, 3);
            }
        } else if (p == 12) {
            onClickMenu(MENU_DOODLE_3, 3);
            // The add button is relabelled after the panel is shown.
            btnAdd3(p, p2);

        } else if (p == 16) {
            onClickMenu(MENU_PARTICLE_3, 3);
        } else if (p == 9) {
            onClickMenu(MENU_MASK_3, 3);
            btnAdd3(p, p2);

        } else if (p2 == 30 || p2 == 3002) {
            onClickMenu(MENU_TEXT_3, 3);
        } else if (p2 == 3001) {
            onClickMenu(MENU_TEXT_TEMPLATE_3, 3);
        } else if (p2 == 31) {
            onClickMenu(MENU_STICKER_3, 3);
        } else if (p == 5) {
            onClickMenu(MENU_PIP_3, 3);
        } else if (p == 4) {
            onClickMenu(MENU_AUDIO_3, 3);
            // The noise button is shown only when p2 is 34.
            soundChanger(p2 == 34);
        } else if (p == 7) {
            onClickMenu(MENU_FILTER_3, 3);
            // p2 equal to 7 shows the filter entries; any other value shows adjust.
            editFilterThree(p2 == 7);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Both flags are read from the UI config once per view creation and select the layout
        // below.
        isDeluxe = SdkEntry.getSdkService().getUIConfig().isDeluxe();
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_pad_menu_edit, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_menu_edit, container, false);
        }
        // Sizes and screen width must be set before initMenu, whose getMargin calls read them.
        mRbWidth = CoreUtils.dip2px(getContext(), 52);
        mPadding = CoreUtils.dip2px(getContext(), 4);
        mWidthPixels = CoreUtils.getMetrics(getContext()).widthPixels;
        initVisibility();
        initView();
        // Margins are computed only on phones, and the stored menu and level are replayed once the
        // views exist.
        if (!isPad) {
            initMenu();
        } else {
            initPadMenu();
        }
        //初始菜单选中
        onClickMenu(mCurrentMenu, mCurrentLevel);
        // Registers for position updates so onGetPosition can enable level buttons; onDestroy
        // unregisters.
        if (null != mHandleListener) {
            mHandleListener.registerPositionListener(this);
        }
        return mRoot;
    }

    @Override
    public void onDestroy() {
        // Unregisters the position listener that onCreateView registered.
        super.onDestroy();
        if (null != mHandleListener) {
            mHandleListener.unregisterPositionListener(this);
        }
    }

    public void onGetCurrentPosition(float pos) {
        // Forwards the playhead position to the listener when one is set.
        if (null != mListener) {
            mListener.onGetCurrentPosition(pos);
        }
    }

    @Override
    public void onGetPosition(int position) {
        // Uses the edit mode to pick which item type's level button to check. For example, in mode
        // 5 a collage spanning 0 to 5000 disables btn_pip_level at position 6000.
        if (null == mHandleListener) {
            return;
        }
        int mode = mHandleListener.getParamHandler().getEditMode();
        if (mode == 5) {//画中画
            CollageInfo collageInfo = mListener.getCurrentCollage();
            if (null != collageInfo) {
                checkPipLevelEnable($(R.id.btn_pip_level), collageInfo, position);
            }
        } else if (mode == 3) {//贴纸/字幕
            Object object = mListener.getCurrent();
            if (object instanceof WordInfoExt) {//查看字幕
                checkPipLevelEnable($(R.id.btn_text_level), (WordInfoExt) object, position);
            } else if (object instanceof StickerInfo) {//查看贴纸
                checkPipLevelEnable($(R.id.btn_sticker_level), (StickerInfo) object, position);
            }
        } else if (mode == 3001) {//字幕模板
            Object object = mListener.getCurrent();
            if (object instanceof WordTemplateInfo) {//查看字幕模板
                checkPipLevelEnable($(R.id.btn_template_level), (WordTemplateInfo) object, position);
            }
        } else if (mode == 6) {//特效
            Object object = mListener.getCurrent();
            if (object instanceof ExtEffectInfo) {//查看特效
                checkPipLevelEnable($(R.id.btn_effect_level), (ExtEffectInfo) object, position);
            } else if (object instanceof ParticleInfo) {//查看粒子特效
                checkPipLevelEnable($(R.id.btn_particle_level), (ParticleInfo) object, position);
            }
        } else if (mode == 7) {//滤镜
            Object object = mListener.getCurrent();
            if (object instanceof ExtEffectInfo) {//查看滤镜
                checkPipLevelEnable($(R.id.btn_filter3_level), (ExtEffectInfo) object, position);
            }
        } else if (mode == 12) {
            Object object = mListener.getCurrent();
            if (object instanceof DoodleInfo) {//查看涂鸦信息
                checkPipLevelEnable($(R.id.btn_level3), (DoodleInfo) object, position);
            }else if (object instanceof GraffitiInfo) {//查看涂鸦信息
                checkPipLevelEnable($(R.id.btn_level3), (GraffitiInfo) object, position);
            }

        }else if (mode == 16) {
            Object object = mListener.getCurrent();
            if (object instanceof ParticleInfo) {//查看粒子特效
                checkPipLevelEnable($(R.id.btn_particle_level), (ParticleInfo) object, position);
            }

        }
    }

    /**
     * Sends the id through the handlers in a fixed order, and the first that returns true ends
     * dispatch. On pad several handlers reset highlights before testing the id, so earlier
     * handlers in the chain also clear their groups.
     */
    public void onMenu(int btnId) {
        if (mListener == null) {
            return;
        }
        if (isPad) {
            // Pressing a different button on pad first closes the open sub-fragment.
            if (mClickId != btnId) {//兼容pad界面
                //隐藏子界面
                mListener.onHideFragment();
            }
        }
        mClickId = btnId;

        // Volume is checked before edit so the shared volume ids reach their own handler first.
        if (onClickVolume(btnId)) {
            return;
        }

        if (onClickEdit(btnId)) {
            return;
        }

        if (onClickAudio(btnId)) {
            return;
        }

        if (onClickText(btnId)) {
            return;
        }

        if (onClickPIP(btnId)) {
            return;
        }

        if (onClickWatermark(btnId)) {
            return;
        }

        if (onClickEffect(btnId)) {
            return;
        }
        if (onClickDelAndCopy(btnId)) {
            return;
        }
        if (onClickDoodle(btnId)) {
            return;
        }
        if (onClickFilter(btnId)) {
            return;
        }
        if (onClickBeauty(btnId)) {
            return;
        }
        // Proportion sits after beauty, so ids handled by any later handler first clear the ratio
        // selection.
        if (onClickProportion(btnId)) {
            return;
        }
        if (onClickBackground(btnId)) {
            return;
        }
        if (onClickSpeed(btnId)) {
            return;
        }
        if (onClickSegment(btnId)) {
            return;
        }
        if (onClickAnim(btnId)) {
            return;
        }
        if (onClickEditThree(btnId)) {
            return;
        }
        //添加字幕
        if (onClickTextThree(btnId)) {
            return;
        }
        if (onClickStickerThree(btnId)) {
            //贴纸
            return;
        }

        if (onClickPIPThree(btnId)) {
            return;
        }

        if (onClickTextTemplateThree(btnId)) {
            return;
        }

        if (onParticleThree(btnId)) {
            return;
        }

        if (onClickMorph(btnId)) {
            return;
        }


        // The filter third-level handler is the last fallback and has no return value.
        onFilterThree(btnId);

    }

    /**
     * 控制音频制动点
     *
     * @param show true：显示  false：隐藏
     */
    public void padMenu3Audio(boolean show) {
        // Pad-only counterpart of menu3Audio's visibility toggle; no margins are applied.
        if (show) {
            $(R.id.btn_audio_planted_point).setVisibility(View.VISIBLE);
        } else {
            $(R.id.btn_audio_planted_point).setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏文字绑定按钮
     *
     * @param show false：隐藏
     */
    public void padMenu3Text(boolean show) {
        // Passing true leaves the binding button as it was.
        if (!show) {
            $(R.id.btn_text_binding).setVisibility(View.GONE);
        }
    }

    /**
     * 返回上一个选中
     *
     * @return 标记对应的值，没有标记时为0
     */
    public int resetOriginal() {
        // Restores the menu remembered by onClickMenu(int). For example, with mSpecialMark 4 at
        // level 3, the menu becomes 4, the level becomes 2, the method returns 5 and the PIP panel
        // is shown. Without a mark it resets to menu 0 and level 1 and returns 0.
        int specialMark = mSpecialMark;
        int result = 0;
        if (specialMark > 0) {
            mCurrentMenu = specialMark;
            mSpecialMark = 0;
            if (mCurrentLevel > 2) {
                //curLevel回到上一级
                mCurrentLevel -= 1;
            }
            // Mark values missing from this switch, such as 1 or 12, still restore the menu but
            // return 0.
            switch (specialMark) {
                case 2:
                    result = 4;
                    break;
                case 3:
                    result = 3;
                    break;
                case 4:
                    result = 5;
                    break;
                case 5:
                    result = 6;
                    break;
                case 6:
                    result = 7;
                    break;
                case 7:
                    result = 8;
                    break;
                case 8:
                    result = 2;
                    break;
                case 9:
                    result = 9;
                    break;
                case 10:
                    result = 12;
                    break;
                case 11:
                    result = 3;
                    break;
            }


            onClickMenu(specialMark, mCurrentLevel);
        } else {
            mCurrentMenu = 0;
            mCurrentLevel = 1;
        }
        return result;
    }

    /**
     * 设置选中的比例
     *
     * @param asp 比例
     */
    public void setAsp(float asp) {
        // Clears all ratio buttons, then selects the first preset whose value matches. 0 selects
        // original, and any unmatched ratio such as 1.2 selects free.
        setSelectProportion();
        if (floatEqual(asp, 0.5625f)) {
            $(R.id.btn_9_16).setSelected(true);
        } else if (floatEqual(asp, 0.75f)) {
            $(R.id.btn_3_4).setSelected(true);
        } else if (floatEqual(asp, 1.0f)) {
            $(R.id.btn_1_1).setSelected(true);
        } else if (floatEqual(asp, 1.3333334f)) {
            $(R.id.btn_4_3).setSelected(true);
        } else if (floatEqual(asp, 1.7777778f)) {
            $(R.id.btn_16_9).setSelected(true);
        } else if (floatEqual(asp, 0.85714287f)) {
            $(R.id.btn_6_7).setSelected(true);
        } else if (floatEqual(asp, 0.8f)) {
            $(R.id.btn_4_5).setSelected(true);
        } else if (floatEqual(asp, 1.85f)) {
            $(R.id.btn_185_1).setSelected(true);
        } else if (floatEqual(asp, 2.35f)) {
            $(R.id.btn_235_1).setSelected(true);
        } else if (floatEqual(asp, 2.0f)) {
            $(R.id.btn_2_1).setSelected(true);
        } else if (floatEqual(asp, 0.6666667f)) {
            $(R.id.btn_2_3).setSelected(true);
        } else if (floatEqual(asp, 1.5f)) {
            $(R.id.btn_3_2).setSelected(true);
        } else if (floatEqual(asp, 0.6f)) {
            $(R.id.btn_3_5).setSelected(true);
        } else if (floatEqual(asp, 0.71428573f)) {
            $(R.id.btn_5_7).setSelected(true);
        } else if (floatEqual(asp, 0.625f)) {
            $(R.id.btn_5_8).setSelected(true);
        } else if (floatEqual(asp, 0.0f)) {
            $(R.id.btn_original).setSelected(true);
        } else {
            $(R.id.btn_free).setSelected(true);
        }
    }

    /**
     * 菜单初始操作
     *
     * @param menu  菜单Id
     * @param level 菜单级别(未使用)
     */
    public void setCurrentMenu(int menu, int level) {
        // Only the menu id is stored. Views change only through a later onClickMenu, fresh or
        // onCreateView.
        mCurrentMenu = menu;
    }

    /**
     * 设置菜单级别 (一级，二级...)
     *
     * @param level 级别
     */
    public void setCurrentLevel(int level) {
        // Stores the level without touching the cancel buttons; onClickMenu or onCreateView
        // applies it.
        mCurrentLevel = level;
    }

    /**
     * 添加数据接口
     *
     * @param listener 相关接口
     */
    public void setListener(OnEditMenuListener listener) {
        // Clicks on the menu and cancel buttons are ignored until a listener has been set.
        this.mListener = listener;
    }

    /**
     * 设置字幕绑定按钮文字
     *
     * @param isBind true：已绑定 false：未绑定
     */
    public void setTextBind(boolean isBind) {
        // A bound item shows the unbind label and an unbound one shows bind.
        if (isPad) {
            if (isBind) {
                mHTvTextBind.setText(getString(R.string.edit_menu_binding_un));
            } else {
                mHTvTextBind.setText(getString(R.string.edit_menu_binding));
            }
        } else {
            if (isBind) {
                mTvTextBind.setText(getString(R.string.edit_menu_binding_un));
            } else {
                mTvTextBind.setText(getString(R.string.edit_menu_binding));
            }
        }

    }

    /**
     * 设置字幕模板绑定按钮文字
     *
     * @param isBind true：已绑定 false：未绑定
     */
    public void setTextTemplateBind(boolean isBind) {
        if (isPad) {
            if (isBind) {
                mHTvTextTemplateBind.setText(getString(R.string.edit_menu_binding_un));
            } else {
                mHTvTextTemplateBind.setText(getString(R.string.edit_menu_binding));
            }
        } else {
            if (isBind) {
                mTvTextTemplateBind.setText(getString(R.string.edit_menu_binding_un));
            } else {
                mTvTextTemplateBind.setText(getString(R.string.edit_menu_binding));
            }
        }

    }

    /**
     * 设置画中画绑定按钮文字
     *
     * @param isBind true：已绑定 false：未绑定
     */
    public void setPipBind(boolean isBind) {
        // Uses the view fields of the current layout flavour; the other flavour's fields stay
        // null.
        if (isPad) {
            if (isBind) {
                mHTvPipBind.setText(getString(R.string.edit_menu_binding_un));
            } else {
                mHTvPipBind.setText(getString(R.string.edit_menu_binding));
            }
        } else {
            if (isBind) {
                mTvPipBind.setText(getString(R.string.edit_menu_binding_un));
            } else {
                mTvPipBind.setText(getString(R.string.edit_menu_binding));
            }
        }

    }

    /**
     * pad界面重置统一设置按钮
     */
    public void setUnifiedSettingBtn() {
        // Only the pad layout highlights this button, so phones are untouched.
        if (isPad) {
            ((HorizontalEditMenuView) $(R.id.btn_text_unified_setting)).setBackground(false);
        }
    }

    /**
     * 设置混音滑块值
     */
    public void setVolume() {
        // Returns until the volume views and host exist.
        if (mBtnVolumeMute == null && mHBtnVolumeMute == null) return;
        if (mTvVolume == null) return;
        if (null == mHandleListener) return;
        // Defaults to 100 for modes other than 1 and 5, or when mode 5 has no collage. Mode 1
        // reads the first media of the scene.
        int progress = 100;
        int mode = mHandleListener.getParamHandler().getEditMode();
        if (mode == 1) {
            MediaObject mediaObject = mHandleListener.getCurrentScene().getAllMedia().get(0);
            progress = mediaObject.getMixFactor();
        } else if (mode == 5) {
            CollageInfo collageInfo = mListener.getCurrentCollage();
            if (null != collageInfo) {
                MediaObject mediaObject = collageInfo.getMediaObject();
                progress = mediaObject.getMixFactor();
            }
        }

        if (mBtnVolumeMute != null) {
            // Any factor of 0 or below shows the mute icon; for example 0 shows mute and 1 shows
            // the normal icon.
            if (progress <= 0) {
                mBtnVolumeMute.setDrawables(R.drawable.ic_volume_mute);
            } else {
                mBtnVolumeMute.setDrawables(R.drawable.ic_volume_n);
            }
        }
        if (mHBtnVolumeMute != null) {
            if (progress <= 0) {
                mHBtnVolumeMute.setDrawables(R.drawable.ic_volume_mute);
            } else {
                mHBtnVolumeMute.setDrawables(R.drawable.ic_volume_n);
            }
        }
        //设置滑块值
        mTvVolume.setText(String.valueOf(progress));
    }

    /**
     * pad界面下根据当前菜单重置子菜单状态
     */
    public void showPadMenu() {
        // Resets the pad highlights of the group matching mCurrentMenu. The third-level text menu
        // uses the sticker reset, which also clears the text highlights, and menus without a
        // branch are left as they are.
        if (mCurrentMenu == MENU_EDIT) {
            onClickEdit();
        } else if (mCurrentMenu == MENU_AUDIO) {
            onClickAudio();
        } else if (mCurrentMenu == MENU_TEXT) {
            onClickText();
        } else if (mCurrentMenu == MENU_PIP) {
            // Passing false clears the new-PIP highlight along with the recorder highlight.
            onClickPIP(false);
        } else if (mCurrentMenu == MENU_EFFECT || mCurrentMenu == MENU_PARTICLE) {
            onClickEffect();
        } else if (mCurrentMenu == MENU_FILTER) {
            onClickFilter();
        } else if (mCurrentMenu == MENU_BACKGROUND) {
            onClickBackground();
        } else if (mCurrentMenu == MENU_WATERMARK) {
            onClickWatermark();
        } else if (mCurrentMenu == MENU_DOODLE) {
            onClickText();
        } else if (mCurrentMenu == MENU_SPEED_3) {
            onClickSpeed();
        } else if (mCurrentMenu == MENU_BEAUTY_3) {
            onClickBeauty();
        } else if (mCurrentMenu == MENU_ANIM_3) {
            onClickAnim();
        } else if (mCurrentMenu == MENU_TEXT_3) {
            onClickStickerThree();
        } else if (mCurrentMenu == MENU_STICKER_3) {
            onClickStickerThree();
        } else if (mCurrentMenu == MENU_AUDIO_3) {
            onClickAudio();
        } else if (mCurrentMenu == MENU_EFFECT_3 || mCurrentMenu == MENU_PARTICLE_3) {
            onClickEffect();
        } else if (mCurrentMenu == MENU_PIP_3) {
            onClickPIPThree();
        } else if (mCurrentMenu == MENU_FILTER_3) {
            onFilterThree();
        } else if (mCurrentMenu == MENU_VOLUME_3) {
            onClickVolume();
        } else if (mCurrentMenu == MENU_TEXT_TEMPLATE_3) {
            onClickTextTemplateThree();
        }
    }

    /**
     * 降噪按钮显隐
     */
    public void soundChanger(boolean visible) {
        // The noise button's visibility follows the flag directly.
        $(R.id.btn_audio_noise).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 过渡显隐
     */
    public void setTransitionBtn() {
        // Same rule as in editEnabled: fewer than two scenes hides the transition button.
        int count = mHandleListener.getSceneList().size();
        $(R.id.btn_transition).setVisibility(count <2 ? View.GONE : View.VISIBLE);
    }

    /**
     * pad界面水印按钮状态
     *
     * @param bgIsExist 是否已有水印
     */
    public void watermark(boolean bgIsExist) {
        // Only pad relabels and enables the watermark actions; phones are untouched.
        if (isPad) {
            if (bgIsExist) {
                ((HorizontalEditMenuView)$(R.id.btn_water)).setText(getString(R.string.edit_menu_watermark));
            } else {
                ((HorizontalEditMenuView)$(R.id.btn_water)).setText(getString(R.string.edit_menu_watermark_add));
            }
            $(R.id.btn_watermark_position).setEnabled(bgIsExist);
            $(R.id.btn_watermark_delete).setEnabled(bgIsExist);
            $(R.id.btn_watermark_replace).setEnabled(bgIsExist);
        }

    }

    @Override
    public void switchScene() {
        // Only single-clip edit mode (mode 1) refreshes enable states and volume when the scene
        // changes.
        super.switchScene();
        int mode = mHandleListener.getParamHandler().getEditMode();
        if (mode == 1) {
            editEnabled();
            setVolume();
        }
    }

    /**
     * 设置旋转和添加文字按钮可用状态
     *
     * @param obj       媒体对象
     * @param allowText 是否允许添加文字
     */
    public void setRotateEnabled(MediaObject obj, boolean allowText) {
        // Rotation follows isShowByRectF. Add-text requires allowText and an image clip.
        $(R.id.btn_edit_rotate).setEnabled(obj.isShowByRectF());
        if (allowText) {
            $(R.id.btn_edit_add_text).setEnabled(obj.getMediaType() == MediaType.MEDIA_IMAGE_TYPE);
        } else {
            $(R.id.btn_edit_add_text).setEnabled(false);
        }

    }

    /**
     * These reset helpers cast to HorizontalEditMenuView, the pad button type. Within this class
     * they are reached only when isPad is true.
     */
    public void onClickBeauty() {
        ((HorizontalEditMenuView) $(R.id.btn_new_senses)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_new_beauty)).setBackground(false);
    }

    //涂鸦
    public void onClickDoodle(boolean lock) {
        ((HorizontalEditMenuView) $(R.id.btn_graffiti)).setBackground(lock);
    }

    public void onClickFilter() {
        ((HorizontalEditMenuView) $(R.id.btn_new_filter)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_new_adjust)).setBackground(false);
    }


    public void onClickPIP(boolean lock) {
        ((HorizontalEditMenuView) $(R.id.btn_new_pip)).setBackground(lock);
        ((HorizontalEditMenuView) $(R.id.btn_pip_recorder)).setBackground(false);
    }

    public void onClickSpeed() {
        ((HorizontalEditMenuView) $(R.id.btn_speed_conventional)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_speed_curve)).setBackground(false);
    }

    private void onClickAnim() {
        ((HorizontalEditMenuView) $(R.id.btn_anim_in)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_anim_out)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_anim_group)).setBackground(false);
    }

    public void onClickBackground() {
        ((HorizontalEditMenuView) $(R.id.btn_canvas_color)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_canvas_style)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_canvas_blurry)).setBackground(false);
    }

    /**
     * Shared reset for the text, doodle, sticker and template rows, so any of them clears the
     * others' highlights too.
     */
    private void onClickText() {
        ((HorizontalEditMenuView) $(R.id.btn_new_text_add)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_subtitle_template)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_sticker)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_text_to_speech)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_text_unified_setting)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_text_batch_edit)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_new_text)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_graffiti)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_doodle)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_text_track)).setBackground(false);
    }

    /**
     * pad界面重置音量子菜单状态
     */
    public void onClickVolume() {
        // Undoes the rl_volume branch of onClickVolume(int): re-enables the label and icon,
        // restores the background and clears both highlights.
        $(R.id.tv_volume).setEnabled(true);
        $(R.id.btn_volume_volume).setEnabled(true);
        $(R.id.rl_volume).setBackgroundResource(R.drawable.pad_menu_btn);
        ((HorizontalEditMenuView) $(R.id.btn_volume_mute)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_volume_voice)).setBackground(false);
    }

    private void onClickDelAndCopy() {
        ((HorizontalEditMenuView) $(R.id.btn_edit3)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_add3)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_track)).setBackground(false);
    }

    public void onClickWatermark() {
        ((HorizontalEditMenuView) $(R.id.btn_watermark)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_mosaic)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_add_watermark)).setBackground(false);
    }

    private void onFilterThree() {
        ((HorizontalEditMenuView) $(R.id.btn_filter3)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_adjust3)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_new_filter_add)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_new_adjust_add)).setBackground(false);
    }

    private void onClickStickerThree() {
        // Clears the text highlights first, then the sticker-specific ones.
        onClickText();
        ((HorizontalEditMenuView) $(R.id.btn_sticker_add)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_sticker_edit)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_sticker_anim)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_sticker_level)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_sticker_volume)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_sticker_track)).setBackground(false);
    }


    private void onClickTextTemplateThree() {
        // Clears the text highlights first, then the three template highlights.
        onClickText();
        ((HorizontalEditMenuView) $(R.id.btn_subtitle_template_add)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_text_template_replace)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_text_template_text_to_speech)).setBackground(false);
    }

    public void onClickEffect(boolean isCanceled) {
        ((HorizontalEditMenuView) $(R.id.btn_effects)).setBackground(isCanceled);
    }

    private void onClickEffect() {
        ((HorizontalEditMenuView) $(R.id.btn_effects_add)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_effect_adjust)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_particle)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_shelter_from)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_effects)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_effect_edit)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_effect_level)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_effect_role)).setBackground(false);
    }

    /**
     * MENU_EDIT opened while another menu is showing goes to level 3. From level 4 the menu
     * becomes MENU_PIP, and from level 3 onCancelThree maps it to its level-2 menu. That menu is
     * kept in mSpecialMark only if no mark is set yet, so resetOriginal can return to it. Any
     * other request opens at level 2.
     */
    public void onClickMenu(int menu) {
        // Menu 1 chosen while another menu is open is shown at the third level
        if (menu == MENU_EDIT && mCurrentMenu != 0 && mCurrentMenu != MENU_EDIT) {
            if (mCurrentLevel == 4) {
                mCurrentMenu = MENU_PIP;
            } else if (mCurrentLevel == 3) {
                onCancelThree();
            }
            if (mSpecialMark == 0) {
                mSpecialMark = mCurrentMenu;
            }
            onClickMenu(menu, 3);
        } else {
            onClickMenu(menu, 2);
        }
        // On phones, opening the doodle menu posts onNewDoodle on the root view's queue to run 100
        // ms later, after the panel switch above.
        if (!isPad && menu == MENU_DOODLE) {
            if (menu == MENU_DOODLE) {
                mRoot.postDelayed(() -> onDoodleMenuDelayed(), 100L);
            } else if (menu == MENU_TEXT) {
                mRoot.postDelayed(() -> onTextMenuDelayed(), 100L);
            }
        }
    }

    /**
     * 手机上打开涂鸦菜单后直接新建涂鸦
     */
    private void onDoodleMenuDelayed() {
        // Runs after the delay, so the listener is checked again at that point.
        if (mListener != null) {
            mListener.onNewDoodle();
        }
    }

    /**
     * 手机上打开文字菜单后直接新建文字
     */
    private void onTextMenuDelayed() {
        // Same delayed pattern as the doodle case, checking the listener again before creating
        // text.
        if (mListener != null) {
            mListener.onNewText();
        }
    }

    public void onClickAudio() {
        ((HorizontalEditMenuView) $(R.id.btn_audio_copy)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_speed)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_noise)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_change)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_equalizer)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_delete)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_split)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_planted_point)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_dilute)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_volume)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_sound_changer)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_extract_music)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_kadian)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_music_many)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_voice_volume)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_sound_effects)).setBackground(false);
    }

    public void onClickEdit() {
        ((HorizontalEditMenuView) $(R.id.btn_freeze)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_upside_down)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_text)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_copy)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_voice_change)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_beauty)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_noise)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_alpha)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_mask)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_background)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_adjust)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_equalizer)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_filter)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_replace)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_audio_separate)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_switch_pip)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_edit)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_picture_duration)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_blurry)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_keying)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_delete)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_panorama)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_anim)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_blurry)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_volume)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_shake)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_speed)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_transition)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_split)).setBackground(false);
        // Re-runs editEnabled after clearing the highlights, so the main clip's enable states
        // follow the current scene.
        editEnabled();
    }


    public void onClickPIPThree() {
        // With a known collage, images clear the duration highlight and disable noise, while
        // videos disable duration and enable noise. Without a collage only duration is disabled.
        // The shared highlights are then cleared.
        if (mCollageInfo != null) {
            if (mCollageInfo.getMediaObject().getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                ((HorizontalEditMenuView) $(R.id.btn_pip_picture_duration)).setBackground(false);
                $(R.id.btn_pip_noise).setEnabled(false);
            } else {
                $(R.id.btn_pip_picture_duration).setEnabled(false);
                $(R.id.btn_pip_noise).setEnabled(true);
                ((HorizontalEditMenuView) $(R.id.btn_pip_noise)).setBackground(false);
            }
        } else {
            $(R.id.btn_pip_picture_duration).setEnabled(false);
        }
        ((HorizontalEditMenuView) $(R.id.btn_pip_replace)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_binding)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_mixed)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_panorama)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_mask)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_equalizer)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_level)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_beauty)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_alpha)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_filter)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_adjust)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_blurry)).setBackground(false);
    }

}
