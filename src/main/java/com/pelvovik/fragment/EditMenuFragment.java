package com.pelvovik.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvovik.R;
import com.pelvovik.R.ViewIds;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnEditMenuListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.ui.EditMenuView;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.pelvovik.ui.dialog.ProportionDialog;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.VideoHelper;
import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;

import java.util.List;

/**
 * 底部菜单视图
 */
public class EditMenuFragment extends BaseFragment implements View.OnClickListener, PreviewPositionListener {
    /**
     * First-level menu ids. mCurrentMenu holds one of these or a third-level id, so every value
     * must stay unique across both groups.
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
     * Third-level ids are not in sequence. A new one must not reuse a value already taken here or
     * above.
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
    private int mCurrentLevel = 1;
    private VideoHandlerListener mHandleListener;
    private OnEditMenuListener mListener;
    private ProportionDialog mProportionDialog;
    private int mWidthPixels;
    private ImageView mBtnCancel2, mBtnCancel3, mBtnCancel4;
    private LinearLayout mLlMenuEdit, mLlMenuAudio, mLlMenuText, mLlMenuPIP, mLlMenuEffect,
            mLlMenuFilter, mLlMenuBackground, mLlMenuProportion, mLlMenuWatermark,
            mLlMenu3Speed, mLlMenu3Anim, mLlMenu3Edit, mLlMenu3Text, mLlMenu3Sticker,
            mLlMenu3Audio, mLlMenu3DELAMDCOPY,
            mLlMenu3PIP, mLlMenu3Filter, mLlMenu3Volume, mLlMenu3Segment, mLlMenu3Watermark, mLlMenu3Effect, mLlMenu3TextTemplate, mLlMenu3Particle, mLlMenu3Morph,
            mLlMenu3Beauty;
    private EditMenuView mBtnAdd3,
            mBtnVolumeMute,
            mTvTextBind, mTvPipBind, mTvTextTemplateBind,
            mBtnMorph, mBtnMorphImport, mBtnMorphLeft, mBtnMorphRight;
    private ExtTextView mTvVolume;
    private EditMenuView mMattingBtn;
    /**
     * mPadding is the minimum gap in getMargin. It starts at 20 px and becomes 8dp once a pad
     * layout is computed.
     */
    private int mPadding = 20, mRbWidth = 0;
    private int mSpecialMark = 0;

    private CollageInfo mCollageInfo;
    private boolean isDeluxe = true;

    ////////////////////////// PAD
    private HorizontalEditMenuView mPadBtnCancel2, mPadBtnCancel3, mPadBtnCancel4;
    private HorizontalEditMenuView mPadMattingBtn;
    //////////// add3
    private HorizontalEditMenuView mHBtnAdd3, mHBtnVolumeMute;
    private HorizontalEditMenuView mHTvTextBind, mHTvTextTemplateBind, mHTvPipBind;

    private HorizontalEditMenuView mBtnPadMorph, mBtnPadMorphImport, mBtnPadMorphLeft, mBtnPadMorphRight;

    private boolean isPad = false;
    private int mClickId = 0;

    /**
     * 屏幕尺寸为 large 及以上时视为平板
     */
    public static boolean isPad(Context context) {
        // Size buckets increase from small to xlarge, so >= LARGE covers large and xlarge. An
        // undefined size (0) counts as a phone.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private int increaseDistance(int count, int width, int screen, int lastViewMargin) {
        return Utils.increaseDistance(count, width, screen, lastViewMargin);
    }

    private boolean floatEqual(float f1, float f2) {
        return Utils.floatEqual(f1, f2);
    }

    /**
     * 计算菜单项的间距
     *
     * @return {间距, 首项左边距}
     */
    private int[] getMargin(int count) {
        // Returns {gap between items, left margin of the first item}. Example, phone, count 3,
        // 1080 px wide, 3x density, mRbWidth 150: margin 90, screen 990, side 210, gap (990 - 450
        // - 420) / 2 = 60, first item at 90 + 210 = 300.
        int space, end;
        // Checks the screen size directly instead of the isPad field, so the pad layout math
        // follows the device even if the field was set otherwise.
        if (isPad(mContext)) {
            // Overwrites the shared mPadding with 8dp, and every later call keeps that value. The
            // 20 px default only applies until a pad layout runs.
            mPadding = CoreUtils.dip2px(getContext(), 8);
            int margin = CoreUtils.dip2px(getContext(), 30);
            int screen = mWidthPixels - margin;
            if (count == 1) {
                space = (screen - mRbWidth) / 2;
                end = margin + space;
            } else if (count == 2) {
                int side = CoreUtils.dip2px(getContext(), 150);
                space = screen - mRbWidth * count - count * side;
                end = margin + side;
            } else if (count == 3) {
                int side = CoreUtils.dip2px(getContext(), 120);
                space = (screen - mRbWidth * count - side * 2) / (count - 1);
                end = margin + side;
            } else {
                // With count 0 on a pad, this gives a divisor of 1 and the whole width as the gap.
                // The phone branch centers a single slot for any count up to 1.
                int average = (screen - mRbWidth * count) / (count + 1);
                int max = Math.max(mPadding, average);
                end = margin + max;
                space = increaseDistance(count, mRbWidth, end, max);
            }
        } else {
            int margin = CoreUtils.dip2px(getContext(), 30);
            int screen = mWidthPixels - margin;
            // Using <= catches counts of 0 and below here, so the (count - 1) divisors below are
            // never zero.
            if (count <= 1) {
                space = (screen - mRbWidth) / 2;
                end = margin + space;
            } else if (count <= 2) {
                int side = CoreUtils.dip2px(getContext(), 90);
                space = (screen - mRbWidth * count - side * 2) / (count - 1);
                end = margin + side;
            } else if (count <= 3) {
                int side = CoreUtils.dip2px(getContext(), 70);
                space = (screen - mRbWidth * count - side * 2) / (count - 1);
                end = margin + side;
            } else {
                int average = (screen - mRbWidth * count) / (count + 1);
                int max = Math.max(mPadding, average);
                end = margin + max;
                space = increaseDistance(count, mRbWidth, end, max);
            }
        }
        return new int[]{space, end};
    }

    private void editEnabled() {
        List<MediaObject> all = mHandleListener.getCurrentScene().getAllMedia();
        // Only the first media of the current scene is examined. An empty scene makes get(0)
        // throw.
        MediaObject mediaObject = all.get(0);
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            $(ViewIds.btn_speed).setEnabled(false);
            $(ViewIds.btn_volume).setEnabled(false);
            $(ViewIds.btn_shake).setEnabled(false);
            $(ViewIds.btn_voice_change).setEnabled(false);
            $(ViewIds.btn_upside_down).setEnabled(false);
            $(ViewIds.btn_freeze).setEnabled(false);
            $(ViewIds.btn_noise).setEnabled(false);

            // For a still image, split is left untouched and keeps whatever state the previous
            // call set. Only motion images disable it.
            if (mediaObject.isMotionImage()) {
                $(ViewIds.btn_split).setEnabled(false);
            }

            $(ViewIds.btn_picture_duration).setEnabled(true);
            $(ViewIds.btn_equalizer).setEnabled(false);
            $(ViewIds.btn_audio_separate).setEnabled(false);
        } else {
            $(ViewIds.btn_split).setEnabled(true);
            // WebM clips get speed, reverse and freeze disabled. The other video buttons stay
            // enabled.
            $(ViewIds.btn_speed).setEnabled(!VideoHelper.isWebm(mediaObject.getMime()));
            $(ViewIds.btn_volume).setEnabled(true);
            $(ViewIds.btn_shake).setEnabled(true);
            $(ViewIds.btn_voice_change).setEnabled(true);
            $(ViewIds.btn_upside_down).setEnabled(!VideoHelper.isWebm(mediaObject.getMime()));
            $(ViewIds.btn_freeze).setEnabled(!VideoHelper.isWebm(mediaObject.getMime()));
            $(ViewIds.btn_noise).setEnabled(true);
            $(ViewIds.btn_picture_duration).setEnabled(false);
            $(ViewIds.btn_equalizer).setEnabled(true);
            $(ViewIds.btn_audio_separate).setEnabled(mediaObject.isHasAudio());
        }
        // A null tag disables only the text button. Replace, filter, adjust, beauty and the
        // separate/restore label keep their previous state.
        VideoOb tag = (VideoOb) mediaObject.getTag();
        $(ViewIds.btn_text).setEnabled(tag != null && tag.isExtPic == 1);
        if (tag != null) {
            $(ViewIds.btn_replace).setEnabled(tag.isExtPic != 1);
            $(ViewIds.btn_filter).setEnabled(tag.isExtPic != 1);
            $(ViewIds.btn_adjust).setEnabled(tag.isExtPic != 1);
            $(ViewIds.btn_beauty).setEnabled(tag.isExtPic != 1);
            String name = "";
            if (tag.isAudioSeparate()) {
                name = getString(R.string.edit_menu_audio_restore);
                // This has to run after the media-type branch above, which would otherwise
                // re-enable volume for a video whose audio is already separated.
                $(ViewIds.btn_volume).setEnabled(false);
            } else {
                name = getString(R.string.edit_menu_audio_separate);
            }
            // The same id inflates as a different view class on pad and phone, so the cast must
            // match isPad or it throws ClassCastException.
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_audio_separate)).setText(name);
            } else {
                ((EditMenuView) $(ViewIds.btn_audio_separate)).setText(name);
            }
        }
        // Transitions sit between scenes, so the button is hidden until there are at least two.
        $(ViewIds.btn_transition).setVisibility(mHandleListener.getSceneList().size() < 2 ? View.GONE : View.VISIBLE);
    }

    private void initMenu() {
        mMattingBtn = (EditMenuView) $(ViewIds.btn_matting);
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
        // The flags come from mCurrentMenu at init time. With the default of 0 they are all false.
        menu3DelAndCopy(true, mCurrentMenu == MENU_MASK_3, mCurrentMenu == MENU_DOODLE_3, mCurrentMenu == MENU_MASK_3);
        menu3PIP();
        menu3Filter();
        menu3Particle();
        menu3Volume();
        menu3Morph(2);
        menu3Watermark();
        menu3Effect(6);
        menu3TextTemplate();
    }

    private void initPadMenu() {
        mPadMattingBtn = (HorizontalEditMenuView) $(ViewIds.btn_matting);
        padMenuText();
        padMenu3DelAndCopy(true, mCurrentMenu == MENU_MASK_3 ? true : false);
        padMenu3Text(true);
        padMenu3Audio(false);
    }

    private void initVisibility() {
        if (SdkEntry.getSdkService().getUIConfig().isBooks()) {
            setViewVisibility(ViewIds.btn_transition, false);
        }
    }

    private void initView() {
        // Pad layouts use HorizontalEditMenuView where phones use ImageView or EditMenuView. isPad
        // must be set before this runs, or the casts below fail.
        if (isPad) {
            mPadBtnCancel2 = (HorizontalEditMenuView) $(ViewIds.rb_cancel_2);
            // Text size is fixed only on pad, because the phone cancel buttons are plain icons.
            mPadBtnCancel2.setTextSize(12);
            mPadBtnCancel3 = (HorizontalEditMenuView) $(ViewIds.rb_cancel_3);
            mPadBtnCancel3.setTextSize(12);
            mPadBtnCancel4 = (HorizontalEditMenuView) $(ViewIds.rb_cancel_4);
            mPadBtnCancel4.setTextSize(12);
            mPadBtnCancel2.setOnClickListener(this);
            mPadBtnCancel3.setOnClickListener(this);
            mPadBtnCancel4.setOnClickListener(this);
        } else {
            mBtnCancel2 = (ImageView) $(ViewIds.rb_cancel_2);
            mBtnCancel3 = (ImageView) $(ViewIds.rb_cancel_3);
            mBtnCancel4 = (ImageView) $(ViewIds.rb_cancel_4);
            mBtnCancel2.setOnClickListener(this);
            mBtnCancel3.setOnClickListener(this);
            mBtnCancel4.setOnClickListener(this);
        }


        mLlMenuEdit = (LinearLayout) $(ViewIds.ll_menu_edit);
        mLlMenuAudio = (LinearLayout) $(ViewIds.ll_menu_audio);
        mLlMenuText = (LinearLayout) $(ViewIds.ll_menu_text);
        mLlMenuPIP = (LinearLayout) $(ViewIds.ll_menu_pip);
        mLlMenuEffect = (LinearLayout) $(ViewIds.ll_menu_effect);
        mLlMenuFilter = (LinearLayout) $(ViewIds.ll_menu_filter);
        mLlMenu3Beauty = (LinearLayout) $(ViewIds.ll_menu_beauty);
        mLlMenuBackground = (LinearLayout) $(ViewIds.ll_menu_background);
        mLlMenuProportion = (LinearLayout) $(ViewIds.ll_menu_proportion);
        mLlMenuWatermark = (LinearLayout) $(ViewIds.ll_menu_watermark);//水印

        mLlMenu3Speed = (LinearLayout) $(ViewIds.ll_menu3_speed);
        mLlMenu3Anim = (LinearLayout) $(ViewIds.ll_menu3_anim);
        mLlMenu3Segment = (LinearLayout) $(ViewIds.ll_menu3_segment);
        mLlMenu3Edit = (LinearLayout) $(ViewIds.ll_menu3_edit);
        mLlMenu3Text = (LinearLayout) $(ViewIds.ll_menu3_text);
        mLlMenu3Sticker = (LinearLayout) $(ViewIds.ll_menu3_sticker);
        mLlMenu3Audio = (LinearLayout) $(ViewIds.ll_menu3_audio);
        mLlMenu3DELAMDCOPY = (LinearLayout) $(ViewIds.ll_menu3_del_copy);
        mLlMenu3PIP = (LinearLayout) $(ViewIds.ll_menu3_pip);
        mLlMenu3Filter = (LinearLayout) $(ViewIds.ll_menu3_filter);
        mLlMenu3Volume = (LinearLayout) $(ViewIds.ll_menu3_volume);
        mLlMenu3Watermark = (LinearLayout) $(ViewIds.ll_menu3_watermark);
        mLlMenu3Effect = (LinearLayout) $(ViewIds.ll_menu3_effect);
        mLlMenu3TextTemplate = (LinearLayout) $(ViewIds.ll_menu3_text_template);
        mLlMenu3Particle = (LinearLayout) $(ViewIds.ll_menu3_particle);
        mLlMenu3Morph = (LinearLayout) $(ViewIds.ll_menu3_morph);


        if (isPad) {
            mHBtnVolumeMute = (HorizontalEditMenuView) $(ViewIds.btn_volume_mute);

            mHTvTextBind = (HorizontalEditMenuView) $(ViewIds.btn_text_binding);
            mHTvTextTemplateBind = (HorizontalEditMenuView) $(ViewIds.btn_text_template_binding);
            mHTvPipBind = (HorizontalEditMenuView) $(ViewIds.btn_pip_binding);
            mBtnPadMorph = (HorizontalEditMenuView) $(ViewIds.btn_morph_statue);
            mBtnPadMorphImport = (HorizontalEditMenuView) $(ViewIds.btn_morph_add);
            mBtnPadMorphLeft = (HorizontalEditMenuView) $(ViewIds.btn_subtle_left);
            mBtnPadMorphRight = (HorizontalEditMenuView) $(ViewIds.btn_subtle_right);
        } else {
            mBtnVolumeMute = (EditMenuView) $(ViewIds.btn_volume_mute);

            mTvTextBind = (EditMenuView) $(ViewIds.btn_text_binding);
            mTvTextTemplateBind = (EditMenuView) $(ViewIds.btn_text_template_binding);
            mTvPipBind = (EditMenuView) $(ViewIds.btn_pip_binding);

            mBtnMorph = (EditMenuView) $(ViewIds.btn_morph_statue);
            mBtnMorphImport = (EditMenuView) $(ViewIds.btn_morph_add);
            mBtnMorphLeft = (EditMenuView) $(ViewIds.btn_subtle_left);
            mBtnMorphRight = (EditMenuView) $(ViewIds.btn_subtle_right);
        }

        mTvVolume = (ExtTextView) $(ViewIds.tv_volume);
        if (isPad) {
            mHBtnAdd3 = (HorizontalEditMenuView) $(ViewIds.btn_add3);
        } else {
            mBtnAdd3 = (EditMenuView) $(ViewIds.btn_add3);

        }

    }


    private void btnAdd3(int menuId, int pos) {
        // When pos is 9, this object is cast to MOInfo, so the current item must be one in that
        // case.
        Object object = mListener.getCurrent();

        if (isPad) {
            if (menuId == MENU_WATERMARK) {
                if (pos == 999) {
                    mHBtnAdd3.setDrawables(R.drawable.ic_watermark_delete);
                    mHBtnAdd3.setText(getResources().getString(R.string.edit_menu_watermark_delete_add));
                } else if (pos == 9) {
                    // On pad, mosaic and blur are told apart by comparing the item's name with the
                    // mosaic label. On phone, isMask() decides.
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
        // Both ends are inclusive. With start 1000 and end 3000, index 3000 enables the view and
        // 3001 disables it.
        view.setEnabled(pip.getStart() <= index && pip.getEnd() >= index);
    }

    private void fixItemMarginLeft(int view, int left) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) $(view).getLayoutParams();
        // Sets all four margins, so any top, right or bottom margin from the layout is reset to 0.
        // The cast needs a LinearLayout parent.
        layoutParams.setMargins(left, 0, 0, 0);
        $(view).setLayoutParams(layoutParams);
    }

}
