package com.pelvovik.fragment;

import android.view.View;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnEditMenuListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.ui.EditMenuView;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.alvaza.models.MediaObject;

/*
 * Click handlers that map menu button ids to listener calls for the edit menus,
 * plus their morph and PIP helpers.
 */
public class EditMenuFragment extends BaseFragment implements View.OnClickListener, PreviewPositionListener {
    private EditMenuView mBtnMorph;
    private HorizontalEditMenuView mBtnPadMorph;
    private OnEditMenuListener mListener;
    private VideoHandlerListener mHandleListener;
    /**
     * Menu codes written on submenu entry: 51 speed, 62 volume, 52 anim, 70 morph, 67 keying, 53
     * edit, 66 background, 68 beauty.
     */
    private int mCurrentMenu = 0;
    /**
     * Starts at 1 and is pre-incremented each time a submenu is entered from onClickEdit.
     */
    private int mCurrentLevel = 1;

    /**
     * Pad layouts use HorizontalEditMenuView buttons with an explicit background highlight. Phone
     * layouts use EditMenuView, as mBtnMorph does.
     */
    private boolean isPad = false;

    /**
     * Handles the beauty group and returns false for any other id. On pad, the group call runs
     * before the id check, so it also runs when false is returned.
     */
    private boolean onClickBeauty(int id) {
        // On pad, every highlight cast to HorizontalEditMenuView below relies on the pad layout
        // using that view for these ids. Phone layouts never reach those casts.
        if (isPad) {
            onClickBeauty();
        }
        if (id == R.ViewIds.btn_new_senses) {
            // Senses and beauty share one listener call, told apart only by the flag: false for
            // senses, true for beauty.
            mListener.onBeauty(false);
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_new_senses)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_new_beauty) {
            mListener.onBeauty(true);
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_new_beauty)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }


    private boolean onClickFilter(int id) {
        if (isPad) {
            onClickFilter();
        }
        if (id == R.ViewIds.btn_new_filter) {
            mListener.onNewFilter();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_new_filter)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_new_adjust) {
            mListener.onNewAdjust();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_new_adjust)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Several ids share a handler: kadian and planted point both call onKadian, and two buttons
     * call onVoiceChanger. Voice volume, split, delete and copy act at once and get no pad
     * highlight.
     */
    private boolean onClickAudio(int mCurrentViewId) {
        if (isPad) {
            onClickAudio();
        }
        if (mCurrentViewId == R.ViewIds.btn_sound_effects) {
            mListener.onSoundEffects();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_sound_effects)).setBackground(true);
            }
        } else if (mCurrentViewId == R.ViewIds.btn_voice_volume) {
            mListener.onVolume();
        } else if (mCurrentViewId == R.ViewIds.btn_music_many) {
            mListener.onMusicMany();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_music_many)).setBackground(true);
            }
        } else if (mCurrentViewId == R.ViewIds.btn_kadian) {
            mListener.onKadian();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_kadian)).setBackground(true);
            }
        } else if (mCurrentViewId == R.ViewIds.btn_extract_music) {
            mListener.onExtractMusic();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_extract_music)).setBackground(true);
            }
        } else if (mCurrentViewId == R.ViewIds.btn_sound_changer) {
            mListener.onVoiceChanger();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_sound_changer)).setBackground(true);
            }
        } else if (mCurrentViewId == R.ViewIds.btn_audio) {
            mListener.onAudio();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_audio)).setBackground(true);
            }
        } else if (mCurrentViewId == R.ViewIds.btn_audio_volume) {
            mListener.onVolume();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_audio_volume)).setBackground(true);
            }
        } else if (mCurrentViewId == R.ViewIds.btn_audio_dilute) {
            mListener.onAudioDilute();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_audio_dilute)).setBackground(true);
            }
        } else if (mCurrentViewId == R.ViewIds.btn_audio_split) {
            mListener.onSplit();
        } else if (mCurrentViewId == R.ViewIds.btn_audio_planted_point) {
            mListener.onKadian();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_audio_planted_point)).setBackground(true);
            }
        } else if (mCurrentViewId == R.ViewIds.btn_audio_delete) {
            mListener.onDelete();
        } else if (mCurrentViewId == R.ViewIds.btn_audio_equalizer) {
            // Here the highlight is set before the listener call, the reverse of the other audio
            // buttons.
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_audio_equalizer)).setBackground(true);
            }
            mListener.onEqualizer();
        } else if (mCurrentViewId == R.ViewIds.btn_audio_change) {
            mListener.onVoiceChanger();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_audio_change)).setBackground(true);
            }
        } else if (mCurrentViewId == R.ViewIds.btn_audio_noise) {
            mListener.onNoise();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_audio_noise)).setBackground(true);
            }
        } else if (mCurrentViewId == R.ViewIds.btn_audio_speed) {
            mListener.onSpeedConventional();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_audio_speed)).setBackground(true);
            }
        } else if (mCurrentViewId == R.ViewIds.btn_audio_copy) {
            mListener.onCopy();
        } else {
            return false;
        }
        return true;
    }



    /**
     * Both btn_effects and btn_effects_add call onNewEffect, and btn_effect_edit and
     * btn_effect_edits both call onEdit. Only some of these set a pad highlight.
     */
    private boolean onClickEffect(int id) {
        if (isPad) {
            onClickEffect();
        }
        if (id == R.ViewIds.btn_particle) {
            mListener.particle();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_particle)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_effects) {
            mListener.onNewEffect();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_effects)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_shelter_from) {
            mListener.onShelterFrom();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_shelter_from)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_effect_edit) {
            mListener.onEdit();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_effect_edit)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_effect_level) {
            mListener.onLevel();
        } else if (id == R.ViewIds.btn_effect_copy) {
            mListener.onCopy();
        } else if (id == R.ViewIds.btn_effect_split) {
            mListener.onSplit();
        } else if (id == R.ViewIds.btn_effects_add) {
            mListener.onNewEffect();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_effects_add)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_effect_role) {
            mListener.onRole();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_effect_role)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_effect_adjust) {
            mListener.onAdjustParam();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_effect_adjust)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_effect_delete) {
            mListener.onDelete();
        } else if (id == R.ViewIds.btn_effect_edits) {
            mListener.onEdit();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns true when the id is a morph control. Unlike the other groups, there is no pad-only
     * group call before the id check.
     */
    private boolean onClickMorph(int id) {
        if (id == R.ViewIds.btn_morph_statue) {
            // Holds the state from before the toggle: a button that was selected sends onMorph(2),
            // an unselected one sends onMorph(1). setMorph() runs after the listener sees the new
            // state.
            boolean isSelect;
            if (isPad) {
                isSelect = mBtnPadMorph.isSelected();
                mBtnPadMorph.setSelected(!isSelect);
            } else {
                isSelect = mBtnMorph.isSelected();
                mBtnMorph.setSelected(!isSelect);
            }
            mListener.onMorph(isSelect ? 2 : 1);
            setMorph();
        } else if (id == R.ViewIds.btn_morph_add) {
            mListener.onMorph(0);
        } else if (id == R.ViewIds.btn_subtle_left) {
            // Each nudge moves the time by a fixed 0.01f. Ten clicks shift it by 0.1f.
            mListener.offsetTime(-0.01f);
        } else if (id == R.ViewIds.btn_subtle_right) {
            mListener.offsetTime(0.01f);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns false for an id it does not handle, so the caller can try the next group. On pad,
     * the edit group is switched and the popup hidden before the id check, so this happens even
     * for ids that end up unhandled.
     */
    private boolean onClickEdit(int id) {
        if (isPad) {
            onClickEdit();
            mListener.setPopupHide();
        }
        if (id == R.ViewIds.btn_split) {
            mListener.onSplit();
        } else if (id == R.ViewIds.btn_transition) {
            mListener.onTransition();
        } else if (id == R.ViewIds.btn_shake) {
            mListener.onAntiShake();
        } else if (id == R.ViewIds.btn_speed) {
            mCurrentMenu = 51;
            // The pre-increment passes the deeper level, for example 1 becomes 2. Nothing in this
            // class decrements mCurrentLevel.
            onClickMenu(51, ++mCurrentLevel);
        } else if (id == R.ViewIds.btn_volume) {
            mCurrentMenu = 62;
            onClickMenu(62, ++mCurrentLevel);
            // setVolume() runs only after the submenu has been opened.
            setVolume();
        } else if (id == R.ViewIds.btn_anim) {
            mCurrentMenu = 52;
            onClickMenu(52, ++mCurrentLevel);
        } else if (id == R.ViewIds.btn_morph) {
            mCurrentMenu = 70;
            // The level is raised and setMorph() runs before onClickMenu, so the menu opens at the
            // new level with the morph button already set up.
            mCurrentLevel++;
            setMorph();
            onClickMenu(mCurrentMenu, mCurrentLevel);
            // Only the phone button is cleared here. mBtnPadMorph keeps its state.
            if(!isPad) {
                mBtnMorph.setSelected(false);
            }
            mListener.onMorph(2);
        } else if (id == R.ViewIds.btn_delete) {
            mListener.onDelete();
        } else if (id == R.ViewIds.btn_panorama) {
            mListener.onPanorama();
        } else if (id == R.ViewIds.btn_keying) {
            mCurrentMenu = 67;
            onClickMenu(67, ++mCurrentLevel);
        } else if (id == R.ViewIds.btn_picture_duration) {
            mListener.onPictureDuration();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_picture_duration)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_edit) {
            // Uses the first media of the current scene and casts it to MediaObject. A scene with
            // no media makes get(0) throw, so this button needs at least one clip present.
            MediaObject mediaObject = (MediaObject) mHandleListener.getCurrentScene().getAllMedia().get(0);
            // Rotation is turned off before the edit submenu (53) opens.
            setRotateEnabled(mediaObject, false);
            mCurrentMenu = 53;
            onClickMenu(53, ++mCurrentLevel);
        } else if (id == R.ViewIds.btn_switch_pip) {
            mListener.onSwitchPIP();
        } else if (id == R.ViewIds.btn_blurry) {
            mListener.onBlurry();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_blurry)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_replace) {
            mListener.onReplace();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_replace)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_audio_separate) {
            mListener.audioSeparate();
        } else if (id == R.ViewIds.btn_filter) {
            mListener.onFilter();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_filter)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_adjust) {
            mListener.onAdjust();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_adjust)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_equalizer) {
            mListener.onEqualizer();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_equalizer)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_background) {
            mCurrentMenu = 66;
            onClickMenu(mCurrentMenu, ++mCurrentLevel);
        } else if (id == R.ViewIds.btn_mask) {
            mListener.onMask();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_mask)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_alpha) {
            mListener.onAlpha();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_alpha)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_noise) {
            mListener.onNoise();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_noise)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_beauty) {
            // On pad, beauty opens straight away with onBeauty(true). On phone it goes through
            // submenu 68 instead.
            if (isPad) {
                mListener.onBeauty(true);
                ((HorizontalEditMenuView) $(R.ViewIds.btn_beauty)).setBackground(true);
            } else {
                mCurrentMenu = 68;
                onClickMenu(mCurrentMenu, ++mCurrentLevel);
            }
        } else if (id == R.ViewIds.btn_voice_change) {
            mListener.onVoiceChanger();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_voice_change)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_copy) {
            mListener.onCopy();
        } else if (id == R.ViewIds.btn_text) {
            mListener.onText();
        } else if (id == R.ViewIds.btn_upside_down) {
            mListener.onUpsideDown();
        } else if (id == R.ViewIds.btn_freeze) {
            mListener.onFreeze();
        } else {
            return false;
        }
        return true;
    }

    /**
     * This group has no pad branch: no group switch and no highlights.
     */
    private boolean onClickEditThree(int id) {
        if (id == R.ViewIds.btn_edit_rotate) {
            mListener.onRotate();
        } else if (id == R.ViewIds.btn_edit_mirror_h) {
            mListener.onMirrorH();
        } else if (id == R.ViewIds.btn_edit_mirror_v) {
            mListener.onMirrorV();
        } else if (id == R.ViewIds.btn_edit_crop) {
            mListener.onCrop();
        } else if (id == R.ViewIds.btn_edit_add_text) {
            mListener.onPIPText();
        } else {
            return false;
        }
        return true;
    }

    /**
     * The ids with a 3 suffix map to the same listener calls as the main edit menu. Only track and
     * edit3 are highlighted on pad.
     */
    private boolean onClickDelAndCopy(int id) {
        if (isPad) {
            onClickDelAndCopy();
        }
        if (id == R.ViewIds.btn_copy3) {
            mListener.onCopy();
        } else if (id == R.ViewIds.btn_split3) {
            mListener.onSplit();
        } else if (id == R.ViewIds.btn_delete3) {
            mListener.onDelete();
        } else if (id == R.ViewIds.btn_level3) {
            mListener.onLevel();
        } else if (id == R.ViewIds.btn_add3) {
            mListener.onAdd3();
        } else if (id == R.ViewIds.btn_track) {
            mListener.onTrack();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_track)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_edit3) {
            mListener.onEdit();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_edit3)).setBackground(true);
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
        if (mCurrentViewId == R.ViewIds.btn_canvas_color) {
            mListener.onCanvasColor();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_canvas_color)).setBackground(true);
            }
        } else if (mCurrentViewId == R.ViewIds.btn_canvas_style) {
            mListener.onCanvasStyle();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_canvas_style)).setBackground(true);
            }
        } else if (mCurrentViewId == R.ViewIds.btn_canvas_blurry) {
            mListener.onCanvasBlurry();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_canvas_blurry)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * PIP calls resetPip() on pad instead of a group method, and it runs before the id check.
     */
    private boolean onClickPIP(int id) {
        if (isPad) {
            resetPip();
        }
        if (id == R.ViewIds.btn_new_pip) {
            // The highlight is set before onNewPIP, while the recorder button sets its highlight
            // after its listener call.
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_new_pip)).setBackground(true);
            }
            mListener.onNewPIP();
        } else if (id == R.ViewIds.btn_pip_recorder) {
            mListener.onRecorder();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_pip_recorder)).setBackground(true);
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

        if (id == R.ViewIds.btn_graffiti) {
            mListener.onNewDoodle();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_graffiti)).setBackground(true);
            }
        } else if (id == R.ViewIds.btn_doodle) {
            mListener.onDoodle();
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_doodle)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }

}
