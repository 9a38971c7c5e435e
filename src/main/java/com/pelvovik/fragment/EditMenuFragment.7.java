package com.pelvovik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.R.ViewIds;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnEditMenuListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;
import com.pelvovik.ui.EditMenuView;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;

/**
 * 视频编辑 菜单Fragment
 */
public class EditMenuFragment extends BaseFragment implements View.OnClickListener, PreviewPositionListener {
    private OnEditMenuListener mListener;
    private int mPadding = 20;
    private int mRbWidth = 0;
    private int mWidthPixels;
    private int mSpecialMark = 0;//特殊标记 返回时恢复到该菜单
    private boolean isDeluxe = true;

    /************** shoot pad 机型 ***************/
    private boolean isPad = false;
    //上次点击的按钮
    private int mClickId = 0;
    //音量大小
    private ExtTextView mTvVolume;
    private HorizontalEditMenuView mHBtnVolumeMute;
    private EditMenuView mBtnVolumeMute;
    private HorizontalEditMenuView mHTvTextBind;
    private EditMenuView mTvTextBind;
    private HorizontalEditMenuView mHTvPipBind;
    private EditMenuView mTvPipBind;
    private HorizontalEditMenuView mHTvTextTemplateBind;
    private EditMenuView mTvTextTemplateBind;

    private VideoHandlerListener mHandleListener;
    //当前选中
    private int mCurrentMenu = 0;
    //当前子内容
    private int mCurrentLevel = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The UI config is read before inflating, because isPad picks the pad or phone layout and
        // also picks which menu set is built below.
        isDeluxe = SdkEntry.getSdkService().getUIConfig().isDeluxe();
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_pad_menu_edit, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_menu_edit, container, false);
        }
        // The sizes are converted to pixels here, before the views are set up. This replaces the
        // initial padding of 20 with 4dp.
        mRbWidth = CoreUtils.dip2px(getContext(), 52);
        mPadding = CoreUtils.dip2px(getContext(), 4);
        mWidthPixels = CoreUtils.getMetrics(getContext()).widthPixels;
        initVisibility();
        initView();
        if (!isPad) {
            initMenu();
        } else {
            initPadMenu();
        }
        //初始菜单选中
        onClickMenu(mCurrentMenu, mCurrentLevel);
        if (null != mHandleListener) {
            // Paired with the unregister call in onDestroy, so position updates stop once the
            // fragment is destroyed.
            mHandleListener.registerPositionListener(this);
        }
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mHandleListener) {
            mHandleListener.unregisterPositionListener(this);
        }
    }

    public void onGetCurrentPosition(float pos) {
        if (null != mListener) {
            mListener.onGetCurrentPosition(pos);
        }
    }

    @Override
    public void onGetPosition(int position) {
        if (null == mHandleListener) {
            return;
        }
        int mode = mHandleListener.getParamHandler().getEditMode();
        // The edit mode decides which level button is checked against the playback position, and
        // which type the current item must have. Items of any other type are ignored.
        if (mode == 5) {//画中画
            CollageInfo collageInfo = mListener.getCurrentCollage();
            if (null != collageInfo) {
                checkPipLevelEnable($(ViewIds.btn_pip_level), collageInfo, position);
            }
        } else if (mode == 3) {//贴纸/字幕
            Object object = mListener.getCurrent();
            if (object instanceof WordInfoExt) {//查看字幕
                checkPipLevelEnable($(ViewIds.btn_text_level), (WordInfoExt) object, position);
            } else if (object instanceof StickerInfo) {//查看贴纸
                checkPipLevelEnable($(ViewIds.btn_sticker_level), (StickerInfo) object, position);
            }
        } else if (mode == 3001) {//字幕模板
            Object object = mListener.getCurrent();
            if (object instanceof WordTemplateInfo) {//查看字幕模板
                checkPipLevelEnable($(ViewIds.btn_template_level), (WordTemplateInfo) object, position);
            }
        } else if (mode == 6) {//特效
            Object object = mListener.getCurrent();
            if (object instanceof ExtEffectInfo) {//查看特效
                checkPipLevelEnable($(ViewIds.btn_effect_level), (ExtEffectInfo) object, position);
            } else if (object instanceof ParticleInfo) {//查看粒子特效
                checkPipLevelEnable($(ViewIds.btn_particle_level), (ParticleInfo) object, position);
            }
        } else if (mode == 7) {//滤镜
            Object object = mListener.getCurrent();
            if (object instanceof ExtEffectInfo) {//查看滤镜
                checkPipLevelEnable($(ViewIds.btn_filter3_level), (ExtEffectInfo) object, position);
            }
        } else if (mode == 12) {
            Object object = mListener.getCurrent();
            if (object instanceof DoodleInfo) {//查看涂鸦信息
                // Doodle and graffiti items share the same level button.
                checkPipLevelEnable($(ViewIds.btn_level3), (DoodleInfo) object, position);
            }else if (object instanceof GraffitiInfo) {//查看涂鸦信息
                checkPipLevelEnable($(ViewIds.btn_level3), (GraffitiInfo) object, position);
            }

        }else if (mode == 16) {
            Object object = mListener.getCurrent();
            if (object instanceof ParticleInfo) {//查看粒子特效
                checkPipLevelEnable($(ViewIds.btn_particle_level), (ParticleInfo) object, position);
            }

        }
    }

    public void onMenu(int btnId) {
        // With no listener the click is dropped before mClickId is updated, so the next click is
        // compared with the older id.
        if (mListener == null) {
            return;
        }
        if (isPad) {
            // On pad, pressing a different button closes the open child screen first. Pressing the
            // same button again keeps it open. The comparison has to run before mClickId is
            // overwritten.
            if (mClickId != btnId) {//兼容pad界面
                //隐藏子界面
                mListener.onHideFragment();
            }
        }
        mClickId = btnId;

        // The handlers are tried in this order, and the first one that returns true ends the
        // dispatch. A later handler only sees ids that every earlier one declined, so reordering
        // can change which handler owns a shared id.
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


        // This is the fallback for any id that no earlier handler claimed. Its result is not
        // checked.
        onFilterThree(btnId);

    }

    /**
     * 控制音频制动点
     *
     * @param show true：显示  false：隐藏
     */
    public void padMenu3Audio(boolean show) {
        if (show) {
            $(ViewIds.btn_audio_planted_point).setVisibility(View.VISIBLE);
        } else {
            $(ViewIds.btn_audio_planted_point).setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏文字绑定按钮
     *
     * @param show false：隐藏
     */
    public void padMenu3Text(boolean show) {
        // This method can only hide the button. Passing true leaves its visibility as it was.
        if (!show) {
            $(ViewIds.btn_text_binding).setVisibility(View.GONE);
        }
    }

    /**
     * 返回上一个选中
     *
     * @return 标记对应的值，没有标记时为0
     */
    public int resetOriginal() {
        // The mark is consumed here, so a second call without a new mark falls to the else branch,
        // returns 0 and resets to menu 0 at level 1. The level steps back only when it is above 2,
        // so levels 1 and 2 are kept as they are.
        int specialMark = mSpecialMark;
        int result = 0;
        if (specialMark > 0) {
            mCurrentMenu = specialMark;
            mSpecialMark = 0;
            if (mCurrentLevel > 2) {
                //curLevel回到上一级
                mCurrentLevel -= 1;
            }
            // Translates the remembered menu into the value handed back to the caller. The two
            // sets of numbers differ, for example mark 2 gives 4 and mark 8 gives 2. Marks 3 and
            // 11 both give 3. A mark outside 2 to 11 still reselects that menu but returns 0.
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
        setSelectProportion();
        // The constants are the float results of the ratio each button names, for example 9/16 =
        // 0.5625, 4/3 = 1.3333334 and 6/7 = 0.85714287. They are compared with floatEqual rather
        // than ==. An aspect of 0 selects the original ratio, and any value not listed selects
        // free.
        if (floatEqual(asp, 0.5625f)) {
            $(ViewIds.btn_9_16).setSelected(true);
        } else if (floatEqual(asp, 0.75f)) {
            $(ViewIds.btn_3_4).setSelected(true);
        } else if (floatEqual(asp, 1.0f)) {
            $(ViewIds.btn_1_1).setSelected(true);
        } else if (floatEqual(asp, 1.3333334f)) {
            $(ViewIds.btn_4_3).setSelected(true);
        } else if (floatEqual(asp, 1.7777778f)) {
            $(ViewIds.btn_16_9).setSelected(true);
        } else if (floatEqual(asp, 0.85714287f)) {
            $(ViewIds.btn_6_7).setSelected(true);
        } else if (floatEqual(asp, 0.8f)) {
            $(ViewIds.btn_4_5).setSelected(true);
        } else if (floatEqual(asp, 1.85f)) {
            $(ViewIds.btn_185_1).setSelected(true);
        } else if (floatEqual(asp, 2.35f)) {
            $(ViewIds.btn_235_1).setSelected(true);
        } else if (floatEqual(asp, 2.0f)) {
            $(ViewIds.btn_2_1).setSelected(true);
        } else if (floatEqual(asp, 0.6666667f)) {
            $(ViewIds.btn_2_3).setSelected(true);
        } else if (floatEqual(asp, 1.5f)) {
            $(ViewIds.btn_3_2).setSelected(true);
        } else if (floatEqual(asp, 0.6f)) {
            $(ViewIds.btn_3_5).setSelected(true);
        } else if (floatEqual(asp, 0.71428573f)) {
            $(ViewIds.btn_5_7).setSelected(true);
        } else if (floatEqual(asp, 0.625f)) {
            $(ViewIds.btn_5_8).setSelected(true);
        } else if (floatEqual(asp, 0.0f)) {
            $(ViewIds.btn_original).setSelected(true);
        } else {
            $(ViewIds.btn_free).setSelected(true);
        }
    }

    /**
     * 菜单初始操作
     *
     * @param menu  菜单Id
     * @param level 菜单级别(未使用)
     */
    public void setCurrentMenu(int menu, int level) {
        // The level argument is ignored. Use setCurrentLevel to change the level.
        mCurrentMenu = menu;
    }

    /**
     * 设置菜单级别 (一级，二级...)
     *
     * @param level 级别
     */
    public void setCurrentLevel(int level) {
        mCurrentLevel = level;
    }

    /**
     * 添加数据接口
     *
     * @param listener 相关接口
     */
    public void setListener(OnEditMenuListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置字幕绑定按钮文字
     *
     * @param isBind true：已绑定 false：未绑定
     */
    public void setTextBind(boolean isBind) {
        // Pad layouts use the horizontal views and phone layouts use EditMenuView, so only the
        // field matching the current layout is written.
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
        if (isPad) {
            ((HorizontalEditMenuView) $(ViewIds.btn_text_unified_setting)).setBackground(false);
        }
    }

    /**
     * 设置混音滑块值
     */
    public void setVolume() {
        // Needs at least one mute button and the volume label. Without the handler there is no
        // edit mode to read, so nothing is changed.
        if (mBtnVolumeMute == null && mHBtnVolumeMute == null) return;
        if (mTvVolume == null) return;
        if (null == mHandleListener) return;
        // Stays 100 unless the mode is 1 or 5 and a media object is found. For example, in mode 5
        // with no current collage the label shows 100 and the normal volume icon.
        int progress = 100;
        int mode = mHandleListener.getParamHandler().getEditMode();
        if (mode == 1) {
            // In mode 1 the level is read from the first media object of the current scene.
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
            // Any mix factor of 0 or below shows the mute icon, and anything above 0 shows the
            // normal icon. Each form of the button is updated only if it exists.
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
        // Several menu ids share one reset. Ids 3 and 10 both reset text, 54 and 55 both reset
        // stickers, and 5, 12, 57 and 69 all reset effects. An id not listed here leaves the sub
        // menu unchanged.
        if (mCurrentMenu == 1) {
            onClickEdit();
        } else if (mCurrentMenu == 2) {
            onClickAudio();
        } else if (mCurrentMenu == 3) {
            onClickText();
        } else if (mCurrentMenu == 4) {
            onClickPIP(false);
        } else if (mCurrentMenu == 5 || mCurrentMenu == 12) {
            onClickEffect();
        } else if (mCurrentMenu == 6) {
            onClickFilter();
        } else if (mCurrentMenu == 7) {
            onClickBackground();
        } else if (mCurrentMenu == 9) {
            onClickWatermark();
        } else if (mCurrentMenu == 10) {
            onClickText();
        } else if (mCurrentMenu == 51) {
            onClickSpeed();
        } else if (mCurrentMenu == 68) {
            onClickBeauty();
        } else if (mCurrentMenu == 52) {
            onClickAnim();
        } else if (mCurrentMenu == 54) {
            onClickStickerThree();
        } else if (mCurrentMenu == 55) {
            onClickStickerThree();
        } else if (mCurrentMenu == 56) {
            onClickAudio();
        } else if (mCurrentMenu == 57 || mCurrentMenu == 69) {
            onClickEffect();
        } else if (mCurrentMenu == 60) {
            onClickPIPThree();
        } else if (mCurrentMenu == 61) {
            onFilterThree();
        } else if (mCurrentMenu == 62) {
            onClickVolume();
        } else if (mCurrentMenu == 65) {
            onClickTextTemplateThree();
        }
    }

    /**
     * 降噪按钮显隐
     */
    public void soundChanger(boolean visible) {
        $(ViewIds.btn_audio_noise).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 过渡显隐
     */
    public void setTransitionBtn() {
        int count = mHandleListener.getSceneList().size();
        // With fewer than two scenes the transition button is hidden. It is shown only from two
        // scenes upward.
        $(ViewIds.btn_transition).setVisibility(count <2 ? View.GONE : View.VISIBLE);
    }

    /**
     * pad界面水印按钮状态
     *
     * @param bgIsExist 是否已有水印
     */
    public void watermark(boolean bgIsExist) {
        if (isPad) {
            if (bgIsExist) {
                ((HorizontalEditMenuView)$(ViewIds.btn_water)).setText(getString(R.string.edit_menu_watermark));
            } else {
                ((HorizontalEditMenuView)$(ViewIds.btn_water)).setText(getString(R.string.edit_menu_watermark_add));
            }
            // Position, delete and replace are usable only while a watermark exists. None of this
            // runs on phone layouts.
            $(ViewIds.btn_watermark_position).setEnabled(bgIsExist);
            $(ViewIds.btn_watermark_delete).setEnabled(bgIsExist);
            $(ViewIds.btn_watermark_replace).setEnabled(bgIsExist);
        }

    }

    @Override
    public void switchScene() {
        super.switchScene();
        int mode = mHandleListener.getParamHandler().getEditMode();
        // Only mode 1 refreshes the edit buttons and the volume when the scene changes.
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
        // Rotation is enabled only when the media object reports isShowByRectF.
        $(ViewIds.btn_edit_rotate).setEnabled(obj.isShowByRectF());
        // Adding text requires both allowText and an image media object. Video media always
        // disables it.
        if (allowText) {
            $(ViewIds.btn_edit_add_text).setEnabled(obj.getMediaType() == MediaType.MEDIA_IMAGE_TYPE);
        } else {
            $(ViewIds.btn_edit_add_text).setEnabled(false);
        }

    }

    public void onClickBeauty() {
        ((HorizontalEditMenuView) $(ViewIds.btn_new_senses)).setBackground(false);
        ((HorizontalEditMenuView) $(ViewIds.btn_new_beauty)).setBackground(false);
    }

    //涂鸦
    public void onClickDoodle(boolean lock) {
        ((HorizontalEditMenuView) $(ViewIds.btn_graffiti)).setBackground(lock);
    }

    public void onClickFilter() {
        ((HorizontalEditMenuView) $(ViewIds.btn_new_filter)).setBackground(false);
        ((HorizontalEditMenuView) $(ViewIds.btn_new_adjust)).setBackground(false);
    }


    public void onClickPIP(boolean lock) {
        ((HorizontalEditMenuView) $(ViewIds.btn_new_pip)).setBackground(lock);
        ((HorizontalEditMenuView) $(ViewIds.btn_pip_recorder)).setBackground(false);
    }

    public void onClickSpeed() {
        ((HorizontalEditMenuView) $(ViewIds.btn_speed_conventional)).setBackground(false);
        ((HorizontalEditMenuView) $(ViewIds.btn_speed_curve)).setBackground(false);
    }

    private void onClickAnim() {
        ((HorizontalEditMenuView) $(ViewIds.btn_anim_in)).setBackground(false);
        ((HorizontalEditMenuView) $(ViewIds.btn_anim_out)).setBackground(false);
        ((HorizontalEditMenuView) $(ViewIds.btn_anim_group)).setBackground(false);
    }

    public void onClickBackground() {
        ((HorizontalEditMenuView) $(ViewIds.btn_canvas_color)).setBackground(false);
        ((HorizontalEditMenuView) $(ViewIds.btn_canvas_style)).setBackground(false);
        ((HorizontalEditMenuView) $(ViewIds.btn_canvas_blurry)).setBackground(false);
    }

    private void onClickText() {
        ((HorizontalEditMenuView) $(ViewIds.btn_new_text_add)).setBackground(false);
        ((HorizontalEditMenuView) $(ViewIds.btn_subtitle_template)).setBackground(false);
        ((HorizontalEditMenuView) $(ViewIds.btn_sticker)).setBackground(false);
        ((HorizontalEditMenuView) $(ViewIds.btn_text_to_speech)).setBackground(false);
        ((HorizontalEditMenuView) $(ViewIds.btn_text_unified_setting)).setBackground(false);
        ((HorizontalEditMenuView) $(ViewIds.btn_text_batch_edit)).setBackground(false);
        ((HorizontalEditMenuView) $(ViewIds.btn_new_text)).setBackground(false);
        ((HorizontalEditMenuView) $(ViewIds.btn_graffiti)).setBackground(false);
        ((HorizontalEditMenuView) $(ViewIds.btn_doodle)).setBackground(false);
        ((HorizontalEditMenuView) $(ViewIds.btn_text_track)).setBackground(false);
    }

    /**
     * pad界面重置音量子菜单状态
     */
    public void onClickVolume() {
        // Re-enables the volume controls and resets the mute and voice buttons to their unselected
        // background.
        $(ViewIds.tv_volume).setEnabled(true);
        $(ViewIds.btn_volume_volume).setEnabled(true);
        $(ViewIds.rl_volume).setBackgroundResource(R.drawable.pad_menu_btn);
        ((HorizontalEditMenuView) $(ViewIds.btn_volume_mute)).setBackground(false);
        ((HorizontalEditMenuView) $(ViewIds.btn_volume_voice)).setBackground(false);
    }
}
