package com.pelvovik.fragment;

import android.view.View;
import android.widget.ImageView;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnEditMenuListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.ui.HorizontalEditMenuView;

/**
 * 编辑菜单布局
 */
public class EditMenuFragment extends BaseFragment implements View.OnClickListener, PreviewPositionListener {
    private int mSpecialMark = 0; // 特殊操作标记，大于0时返回后切到菜单1
    private int mCurrentMenu = 0; // 当前打开的菜单
    /**
     * onCancelFour() sets this to 3 when leaving a fourth-level menu.
     */
    private int mCurrentLevel = 1; // 当前显示二、三、四级菜单

    /**
     * Phone back buttons: the level 3 one and the level 4 one. Only one of them is visible at a
     * time.
     */
    private ImageView mBtnCancel3;
    private ImageView mBtnCancel4;
    /**
     * Pad counterparts of the back buttons above. They are used instead of those when isPad is
     * true.
     */
    private HorizontalEditMenuView mPadBtnCancel3;
    private HorizontalEditMenuView mPadBtnCancel4;

    /**
     * Every animation click is sent here, and it is called without a null check.
     */
    private OnEditMenuListener mListener;

    private boolean isDeluxe = true;// 是否是顶级版
    private boolean isPad = false;// 是否是平板布局

    /**
     * 三级菜单（添加、编辑、复制、分割、层级、删除、轨道）布局
     */
    private void menu3DelAndCopy(boolean anim, boolean isSplit,
                                 boolean haslevel, boolean hastrack) {

        // Item count for getMargin: 4, plus 1 when the edit button is shown (anim), minus 1 for
        // each of split, level or track that is hidden. For example, anim with split hidden and
        // level and track shown gives 5 - 1 = 4, and no anim with all three hidden gives 1.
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

        // margin[1] is the left margin for the first visible item, and margin[0] is the gap before
        // each later item.
        int[] margin = getMargin(all);

        if (anim) {
            fixItemMarginLeft(R.ViewIds.btn_add3, margin[1]);
            fixItemMarginLeft(R.ViewIds.btn_edit3, margin[0]);
            fixItemMarginLeft(R.ViewIds.btn_copy3, margin[0]);

        } else {
            fixItemMarginLeft(R.ViewIds.btn_add3, margin[1]);
            // Without anim the edit button is hidden. It is the 1 item that anim adds to the
            // count.
            $(R.ViewIds.btn_edit3).setVisibility(View.GONE);
            fixItemMarginLeft(R.ViewIds.btn_copy3, margin[0]);

        }
        if (isSplit) {
            $(R.ViewIds.btn_split3).setVisibility(View.VISIBLE);
            fixItemMarginLeft(R.ViewIds.btn_split3, margin[0]);
        } else {
            $(R.ViewIds.btn_split3).setVisibility(View.GONE);
        }
        if (haslevel) {
            $(R.ViewIds.btn_level3).setVisibility(View.VISIBLE);
            fixItemMarginLeft(R.ViewIds.btn_level3, margin[0]);
        } else {
            $(R.ViewIds.btn_level3).setVisibility(View.GONE);
        }
        // Delete is never hidden here, and it always takes the gap margin.
        fixItemMarginLeft(R.ViewIds.btn_delete3, margin[0]);
        if (hastrack) {
            $(R.ViewIds.btn_track).setVisibility(View.VISIBLE);
            fixItemMarginLeft(R.ViewIds.btn_track, margin[0]);
        } else {
            $(R.ViewIds.btn_track).setVisibility(View.GONE);
        }
    }

    /**
     * 贴纸菜单布局
     */
    private void menu3Sticker() {
        int[] margin = getMargin(5);

        fixItemMarginLeft(R.ViewIds.btn_sticker_add, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_sticker_edit, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_sticker_copy, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_sticker_alpha, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_sticker_delete, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_sticker_split, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_sticker_level, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_sticker_volume, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_sticker_mirror, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_sticker_track, margin[0]);
    }

    /**
     * 画中画菜单布局
     */
    private void menu3PIP() {
        int[] margin = getMargin(5);
        fixItemMarginLeft(R.ViewIds.btn_new_pip_add, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_pip_split, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_speed, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_keying, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_mixed, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_binding, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_panorama, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_volume, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_shake, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_picture_duration, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_morph, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_mask, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_equalizer, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_delete, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_anim, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_level, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_edit, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_switch, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_replace, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_audio_separate, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_filter, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_adjust, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_alpha, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_beauty, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_copy, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_upside_down, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_noise, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_pip_freeze, margin[0]);
    }

    /**
     * The item count comes from the caller, not from the four buttons laid out here.
     */
    private void menu3Morph(int all) {
        int[] margin = getMargin(all);

        fixItemMarginLeft(R.ViewIds.btn_morph_statue, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_morph_add, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_subtle_left, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_subtle_right, margin[0]);
    }

    /**
     * 特效字幕，左右边距
     */
    private void menu3TextTemplate() {
        int[] margin = getMargin(6);

        fixItemMarginLeft(R.ViewIds.btn_subtitle_template_add, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_text_template_replace, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_text_template_text_to_speech, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_text_template_split, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_template_level, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_text_template_binding, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_text_template_copy, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_text_template_delete, margin[0]);
    }

    /**
     * 三级菜单点击动画
     */
    private boolean onClickAnim(int id) {
        // On pad this runs for every id, including ids that are not animation buttons, and always
        // before the chosen button's background is set below.
        if (isPad) {
            onClickAnim();
        }
        if (id == R.ViewIds.btn_anim_in) {
            mListener.onInAnim();
            // 平板设备，设置背景
            if (isPad) {
                // This cast expects the pad layout to use HorizontalEditMenuView for this id.
                // Phone layouts never reach it.
                HorizontalEditMenuView btnAnimIn = ((HorizontalEditMenuView) $(R.ViewIds.btn_anim_in));
                btnAnimIn.setBackground(true);
            }
            return true;
        } else if (id == R.ViewIds.btn_anim_out) {
            mListener.onOutAnim();
            // 平板设备，设置背景
            if (isPad) {
                HorizontalEditMenuView btnAnimOut = ((HorizontalEditMenuView) $(R.ViewIds.btn_anim_out));
                btnAnimOut.setBackground(true);
            }
            return true;
        } else if (id == R.ViewIds.btn_anim_group) {
            mListener.onGroupAnim();
            // 平板设备，设置背景
            if (isPad) {
                HorizontalEditMenuView btnAnimGroup = ((HorizontalEditMenuView) $(R.ViewIds.btn_anim_group));
                btnAnimGroup.setBackground(true);
            }
            return true;
        }

        // false means the id is not one of the three animation buttons, and no listener call was
        // made.
        return false;
    }

    /**
     * 四级菜单点击返回，回到三级菜单
     */
    private void onCancelFour() {
        // The level is set to 3 before showMenu() runs, so the menu is rebuilt at the third level.
        mCurrentLevel = 3;
        // On pad the menu is shown before the cancel buttons are swapped, and padHideMenu() runs
        // after the swap.
        if (isPad) {
            showPadMenu();
            mPadBtnCancel3.setVisibility(View.VISIBLE);
            mPadBtnCancel4.setVisibility(View.GONE);
            padHideMenu();
        } else {
            mBtnCancel3.setVisibility(View.VISIBLE);
            mBtnCancel4.setVisibility(View.GONE);
        }

        // These menu codes are remapped before showMenu() so that going back from their fourth
        // level reopens a third-level parent: menu 1 when mSpecialMark is above 0, otherwise menu
        // 60. Any other code is reopened unchanged.
        if (mCurrentMenu == 51
                || mCurrentMenu == 52
                || mCurrentMenu == 53
                || mCurrentMenu == 62
                || mCurrentMenu == 68
                || mCurrentMenu == 67
                || mCurrentMenu == 70
        ) {
            if (mSpecialMark > 0)
                mCurrentMenu = 1;
            else
                mCurrentMenu = 60;
        }

        // 展开当前菜单
        showMenu();
    }

    /**
     * 三级菜单特效编辑， 左右边距
     */
    private void menu3Effect(int specialMenuNum) {
        // specialMenuNum both selects the mode and is the item count passed to getMargin. Mode 2
        // shows only the edits button; any other value shows the full set and hides edits.
        if (specialMenuNum == 2) {
            $(R.ViewIds.btn_effect_edits).setVisibility(View.VISIBLE);
            $(R.ViewIds.btn_effects_add).setVisibility(View.GONE);
            $(R.ViewIds.btn_effect_adjust).setVisibility(View.GONE);
            $(R.ViewIds.btn_effect_role).setVisibility(View.GONE);
            $(R.ViewIds.btn_effect_edit).setVisibility(View.GONE);
            $(R.ViewIds.btn_effect_level).setVisibility(View.GONE);
            $(R.ViewIds.btn_effect_copy).setVisibility(View.GONE);
            $(R.ViewIds.btn_effect_split).setVisibility(View.GONE);
        } else {
            $(R.ViewIds.btn_effect_edits).setVisibility(View.GONE);
            $(R.ViewIds.btn_effects_add).setVisibility(View.VISIBLE);
            $(R.ViewIds.btn_effect_adjust).setVisibility(View.VISIBLE);
            $(R.ViewIds.btn_effect_role).setVisibility(View.VISIBLE);
            $(R.ViewIds.btn_effect_edit).setVisibility(View.VISIBLE);
            $(R.ViewIds.btn_effect_level).setVisibility(View.VISIBLE);
            $(R.ViewIds.btn_effect_copy).setVisibility(View.VISIBLE);
            $(R.ViewIds.btn_effect_split).setVisibility(View.VISIBLE);
        }
        int[] margin = getMargin(specialMenuNum);

        fixItemMarginLeft(R.ViewIds.btn_effects_add, margin[1]);
        // Both add and edits take the leading margin, because specialMenuNum 2 hides add and every
        // other value hides edits, so only one of them is visible at a time.
        fixItemMarginLeft(R.ViewIds.btn_effect_edits, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_effect_adjust, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_effect_role, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_effect_edit, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_effect_level, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_effect_copy, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_effect_split, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_effect_delete, margin[0]);
    }

    /**
     * 音量布局
     */
    private void menu3Volume() {
        int[] margin = getMargin(3);
        fixItemMarginLeft(R.ViewIds.rl_volume, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_volume_mute, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_volume_voice, margin[0]);
    }

    /**
     * 操作剪辑布局，水平栏左右边距
     */
    private void menuEdit() {
        // In the books UI one fewer item is counted, 25 instead of 26. The same check is read
        // again below for the speed margin.
        int all = 26;
        if (SdkEntry.getSdkService().getUIConfig().isBooks()) {
            all = 25;
        }
        int[] margin = getMargin(all);
        // As in the other menu layouts, the first item takes margin[1] and each following item
        // takes margin[0].
        fixItemMarginLeft(R.ViewIds.btn_split, margin[1]);   // 分割
        fixItemMarginLeft(R.ViewIds.btn_transition, margin[0]); // 转场

        // In the books UI without deluxe, speed takes the leading margin like a first item instead
        // of the gap margin.
        if (SdkEntry.getSdkService().getUIConfig().isBooks() && !isDeluxe) {
            fixItemMarginLeft(R.ViewIds.btn_speed, margin[1]);         // 变速
        } else {
            fixItemMarginLeft(R.ViewIds.btn_speed, margin[0]);         // 变速
        }

        fixItemMarginLeft(R.ViewIds.btn_keying, margin[0]);  // 抠像
        fixItemMarginLeft(R.ViewIds.btn_volume, margin[0]);        // 音量
        fixItemMarginLeft(R.ViewIds.btn_shake, margin[0]);         // 镜头
        fixItemMarginLeft(R.ViewIds.btn_picture_duration, margin[0]); // 时长
        fixItemMarginLeft(R.ViewIds.btn_blurry, margin[0]);        // 模糊

        fixItemMarginLeft(R.ViewIds.btn_anim, margin[0]);          // 动画
        fixItemMarginLeft(R.ViewIds.btn_morph, margin[0]);         // 光影
        fixItemMarginLeft(R.ViewIds.btn_delete, margin[0]);        // 删除
        fixItemMarginLeft(R.ViewIds.btn_panorama, margin[0]);      // 全景
        fixItemMarginLeft(R.ViewIds.btn_edit, margin[0]);          // 编辑
        fixItemMarginLeft(R.ViewIds.btn_switch_pip, margin[0]);    // 切画中画
        fixItemMarginLeft(R.ViewIds.btn_replace, margin[0]);       // 替换
        fixItemMarginLeft(R.ViewIds.btn_audio_separate, margin[0]); // 音频分离
        fixItemMarginLeft(R.ViewIds.btn_filter, margin[0]);        // 滤镜
        fixItemMarginLeft(R.ViewIds.btn_adjust, margin[0]);        // 调节
        fixItemMarginLeft(R.ViewIds.btn_equalizer, margin[0]);     // 均衡器
        fixItemMarginLeft(R.ViewIds.btn_background, margin[0]);    // 背景

        fixItemMarginLeft(R.ViewIds.btn_alpha, margin[0]);         // 透明
        fixItemMarginLeft(R.ViewIds.btn_noise, margin[0]);       // 降噪
        fixItemMarginLeft(R.ViewIds.btn_mask, margin[0]);        // 蒙版
        fixItemMarginLeft(R.ViewIds.btn_beauty, margin[0]);        // 美颜
        fixItemMarginLeft(R.ViewIds.btn_voice_change, margin[0]);  // 变声
        fixItemMarginLeft(R.ViewIds.btn_copy, margin[0]);          // 复制
        fixItemMarginLeft(R.ViewIds.btn_upside_down, margin[0]);   // 上下翻转
        fixItemMarginLeft(R.ViewIds.btn_freeze, margin[0]);        // 定格
        fixItemMarginLeft(R.ViewIds.btn_text,margin[0]);
    }

    /**
     * 滤镜左右边距
     */
    private void menuFilter() {
        int[] margin = getMargin(2);
        fixItemMarginLeft(R.ViewIds.btn_new_filter, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_new_adjust, margin[0]);
    }

    /**
     * 美颜左右边距
     */
    private void menuBeauty() {
        int[] margin = getMargin(2);
        fixItemMarginLeft(R.ViewIds.btn_new_senses, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_new_beauty, margin[0]);
    }

    /**
     * 画中画左右边距
     */
    private void menuPIP() {
        int[] margin = getMargin(2);
        fixItemMarginLeft(R.ViewIds.btn_new_pip, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_pip_recorder, margin[0]);
    }

    /**
     * 文字特效左右边距
     */
    private void menuText() {
        // The subtitle template button is made visible before its margin is set, so it is always
        // counted in the bar.
        $(R.ViewIds.btn_subtitle_template).setVisibility(View.VISIBLE);

        int[] margin = getMargin(6);
        fixItemMarginLeft(R.ViewIds.btn_new_text, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_subtitle_template, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_identify_subtitles, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_sticker, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_graffiti, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_doodle, margin[0]);
    }

    /**
     * 水印左右边距
     */
    private void menuWatermark() {
        int[] margin = getMargin(3);
        fixItemMarginLeft(R.ViewIds.btn_add_watermark, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_mosaic, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_watermark, margin[0]);
    }

    /**
     * 音频编辑
     */
    private void menuAudio() {
        int[] margin = getMargin(4);
        fixItemMarginLeft(R.ViewIds.btn_music_many, margin[1]);         // 多段配乐
        fixItemMarginLeft(R.ViewIds.btn_sound_effects, margin[0]);      // 独立音效
        fixItemMarginLeft(R.ViewIds.btn_kadian, margin[0]);             // 卡点
        fixItemMarginLeft(R.ViewIds.btn_audio, margin[0]);              // 配音
        fixItemMarginLeft(R.ViewIds.btn_voice_volume, margin[0]);       // 原声音量
        fixItemMarginLeft(R.ViewIds.btn_extract_music, margin[0]);      // 提取音频
        fixItemMarginLeft(R.ViewIds.btn_sound_changer, margin[0]);      // 变声
    }

    /**
     * 背景左右边距
     */
    private void menuBackground() {
        int[] margin = getMargin(3);
        fixItemMarginLeft(R.ViewIds.btn_canvas_color, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_canvas_style, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_canvas_blurry, margin[0]);
    }

    /**
     * 特效
     */
    private void menuEffect() {
        int[] margin = getMargin(3);
        fixItemMarginLeft(R.ViewIds.btn_effects, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_particle, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_shelter_from, margin[0]);
    }

    /**
     * 粒子三级菜单
     */
    private void menu3Particle() {
        int[] margin = getMargin(2);
        fixItemMarginLeft(R.ViewIds.btn_particle_delete3, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_particle_level, margin[0]);
    }

    private void menu3Speed() {
        int[] margin = getMargin(2);
        fixItemMarginLeft(R.ViewIds.btn_speed_conventional, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_speed_curve, margin[0]);
    }

    private void menu3Watermark() {
        int[] margin = getMargin(4);
        fixItemMarginLeft(R.ViewIds.btn_water, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_watermark_replace, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_watermark_position, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_watermark_delete, margin[0]);
    }

    private void menu3Filter() {
        int[] margin = getMargin(6);
        fixItemMarginLeft(R.ViewIds.btn_new_filter_add, margin[1]);
        // Both add buttons take the leading margin, so each one lines up as the first item when it
        // sits at the start of the bar.
        fixItemMarginLeft(R.ViewIds.btn_new_adjust_add, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_filter3, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_adjust3, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_filter3_level, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_filter3_copy, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_filter3_split, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_filter3_delete, margin[0]);
    }

    private void menu3Edit() {
        int[] margin = getMargin(5);
        fixItemMarginLeft(R.ViewIds.btn_edit_rotate, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_edit_mirror_v, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_edit_mirror_h, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_edit_crop, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_edit_add_text, margin[0]);
    }

    private void menu3Anim() {
        int[] margin = getMargin(3);
        fixItemMarginLeft(R.ViewIds.btn_anim_in, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_anim_out, margin[0]);
        fixItemMarginLeft(R.ViewIds.btn_anim_group, margin[0]);
    }

    private void menu3segment() {
        int[] margin = getMargin(2);
        fixItemMarginLeft(R.ViewIds.btn_matting, margin[1]);
        fixItemMarginLeft(R.ViewIds.btn_cutout, margin[0]);
    }
}
