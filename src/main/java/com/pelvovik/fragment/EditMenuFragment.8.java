package com.pelvovik.fragment;

import android.view.View;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.alvaza.models.MediaType;

/**
 * Description: 多轨道编辑入口
 */
public class EditMenuFragment extends BaseFragment implements View.OnClickListener, PreviewPositionListener {
    /**
     * Set through onClickPIPThree's checks; null means no picture-in-picture item is selected.
     */
    private CollageInfo mCollageInfo;
    /**
     * 0 means no menu is recorded. It holds the menu that was open when menu 1 was first entered
     * at level 3.
     */
    private int mSpecialMark =0;
    /**
     * 0 means no menu is open.
     */
    private int mCurrentMenu = 0;
    /**
     * Levels 3 and 4 change how menu 1 is opened in onClickMenu.
     */
    private int mCurrentLevel = 1;
    private boolean isPad = false;

    private void onClickDelAndCopy() {
        ((HorizontalEditMenuView) $(R.ViewIds.btn_edit3)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_add3)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_track)).setBackground(false);
    }

    public void onClickWatermark() {
        ((HorizontalEditMenuView) $(R.ViewIds.btn_watermark)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_mosaic)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_add_watermark)).setBackground(false);
    }

    private void onFilterThree() {
        ((HorizontalEditMenuView) $(R.ViewIds.btn_filter3)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_adjust3)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_new_filter_add)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_new_adjust_add)).setBackground(false);
    }

    private void onClickStickerThree() {
        // onClickText runs first, then the sticker-only buttons are reset. The text template menu
        // below does the same.
        onClickText();
        ((HorizontalEditMenuView) $(R.ViewIds.btn_sticker_add)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_sticker_edit)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_sticker_anim)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_sticker_level)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_sticker_volume)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_sticker_track)).setBackground(false);
    }


    private void onClickTextTemplateThree() {
        onClickText();
        ((HorizontalEditMenuView) $(R.ViewIds.btn_subtitle_template_add)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_text_template_replace)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_text_template_text_to_speech)).setBackground(false);
    }

    /**
     * Only btn_effects is changed here, to the given flag. The no-argument overload resets every
     * effect button to false.
     */
    public void onClickEffect(boolean isCanceled) {
        ((HorizontalEditMenuView) $(R.ViewIds.btn_effects)).setBackground(isCanceled);
    }

    private void onClickEffect() {
        ((HorizontalEditMenuView) $(R.ViewIds.btn_effects_add)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_effect_adjust)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_particle)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_shelter_from)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_effects)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_effect_edit)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_effect_level)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_effect_role)).setBackground(false);
    }

    /**
     * Menu 1 opens one level deeper (3) only when a different menu other than 0 is current; every
     * other request, including menu 1 from menu 0 or menu 1, opens at level 2.
     */
    public void onClickMenu(int menu) {
        // Menu 1 chosen while another menu is open is shown at the third level
        if (menu == 1 && mCurrentMenu != 0 && mCurrentMenu != 1) {
            // From level 4 the current menu is rewritten to 4 before it is recorded, so
            // mSpecialMark then holds 4 rather than the earlier menu.
            if (mCurrentLevel == 4) {
                mCurrentMenu = 4;
            } else if (mCurrentLevel == 3) {
                // Already at level 3, onCancelThree runs before level 3 is opened again for menu
                // 1.
                onCancelThree();
            }
            // Only the first menu is kept: with mCurrentMenu 5 and mSpecialMark 0 the mark becomes
            // 5, and a later nested entry from menu 7 leaves it at 5 until something resets it to
            // 0.
            if (mSpecialMark == 0) {
                mSpecialMark = mCurrentMenu;
            }
            onClickMenu(menu, 3);
        } else {
            onClickMenu(menu, 2);
        }
        // Runs after the level switch above, and only on non-pad layouts.
        if (!isPad && menu == 10) {
            if (menu == 10) {
                // Posting with a 100 ms delay makes the follow-up run on a later pass of the
                // view's message queue, after this click and the level change have been handled.
                mRoot.postDelayed(() -> onMenuTenDelayed(), 100L);
            } else if (menu == 3) {
                mRoot.postDelayed(() -> onMenuThreeDelayed(), 100L);
            }
        }
    }

    public void onClickAudio() {
        ((HorizontalEditMenuView) $(R.ViewIds.btn_audio_copy)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_audio_speed)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_audio_noise)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_audio_change)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_audio_equalizer)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_audio_delete)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_audio_split)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_audio_planted_point)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_audio_dilute)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_audio_volume)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_audio)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_sound_changer)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_extract_music)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_kadian)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_music_many)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_voice_volume)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_sound_effects)).setBackground(false);
    }

    public void onClickEdit() {
        ((HorizontalEditMenuView) $(R.ViewIds.btn_freeze)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_upside_down)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_text)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_copy)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_voice_change)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_beauty)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_noise)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_alpha)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_mask)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_background)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_adjust)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_equalizer)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_filter)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_replace)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_audio_separate)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_switch_pip)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_edit)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_picture_duration)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_blurry)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_keying)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_delete)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_panorama)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_anim)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_blurry)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_volume)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_shake)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_speed)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_transition)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_split)).setBackground(false);
        // editEnabled runs after all the resets, so any state it sets wins over the false
        // backgrounds above.
        editEnabled();
    }


    /**
     * The picture-duration and noise buttons depend on the selected collage item. An image gets
     * duration and not noise, anything else gets noise and not duration, and with no item duration
     * is disabled.
     */
    public void onClickPIPThree() {
        if (mCollageInfo != null) {
            if (mCollageInfo.getMediaObject().getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_pip_picture_duration)).setBackground(false);
                // Noise is disabled for images; its background is not reset on this path.
                $(R.ViewIds.btn_pip_noise).setEnabled(false);
            } else {
                $(R.ViewIds.btn_pip_picture_duration).setEnabled(false);
                // Noise is re-enabled explicitly because a previous image selection leaves it
                // disabled.
                $(R.ViewIds.btn_pip_noise).setEnabled(true);
                ((HorizontalEditMenuView) $(R.ViewIds.btn_pip_noise)).setBackground(false);
            }
        } else {
            // With no collage item the noise button keeps whatever enabled state it had before.
            $(R.ViewIds.btn_pip_picture_duration).setEnabled(false);
        }
        ((HorizontalEditMenuView) $(R.ViewIds.btn_pip_replace)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_pip_binding)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_pip_mixed)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_pip_panorama)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_pip_mask)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_pip_equalizer)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_pip_level)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_pip_beauty)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_pip_alpha)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_pip_filter)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_pip_adjust)).setBackground(false);
        ((HorizontalEditMenuView) $(R.ViewIds.btn_pip_blurry)).setBackground(false);
    }

}
