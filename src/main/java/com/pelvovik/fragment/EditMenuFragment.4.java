package com.pelvovik.fragment;

import android.view.View;

import com.pelvovik.R.ViewIds;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnEditMenuListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.ui.EditMenuView;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.pelvovik.ui.dialog.ProportionDialog;
import com.alvaza.models.MediaType;

/**
 * Edit menu panel that routes button clicks to OnEditMenuListener. Each onClickX group returns
 * true only when it handled the id, so a caller can try the groups in turn. It also listens for
 * preview position changes.
 */
public class EditMenuFragment extends BaseFragment implements View.OnClickListener, PreviewPositionListener {

    /**
     * Tablet layout flag. When it is true, handled buttons get a highlighted background via
     * HorizontalEditMenuView, and some actions skip their submenus.
     */
    private boolean isPad = false;

    //当前菜单
    private int mCurrentMenu = 0;
    //当前级数
    private int mCurrentLevel = 1;


    private VideoHandlerListener mHandleListener;
    private OnEditMenuListener mListener;
    private CollageInfo mCollageInfo;
    private ProportionDialog mProportionDialog;
    private EditMenuView mBtnMorph;





    /**
     * Maps a ratio button to width divided by height, where 0 means keep the original ratio. For
     * example, 9:16 gives 9 / 16 = 0.5625 and 4:3 gives 4 / 3 ≈ 1.3333334. Returns false for ids
     * outside this group.
     */
    private boolean onClickProportion(int id) {
        setSelectProportion();
        float proportion = 0;
        if (id == ViewIds.btn_original) {
            $(ViewIds.btn_original).setSelected(true);
            proportion = 0f;
        } else if (id == ViewIds.btn_9_16) {
            $(ViewIds.btn_9_16).setSelected(true);
            // 9 / 16 = 0.5625, which is taller than wide.
            proportion = 0.5625f;
        } else if (id == ViewIds.btn_3_4) {
            $(ViewIds.btn_3_4).setSelected(true);
            proportion = 0.75f;
        } else if (id == ViewIds.btn_1_1) {
            $(ViewIds.btn_1_1).setSelected(true);
            proportion = 1.f;
        } else if (id == ViewIds.btn_4_3) {
            $(ViewIds.btn_4_3).setSelected(true);
            proportion = 1.3333334f;
        } else if (id == ViewIds.btn_16_9) {
            $(ViewIds.btn_16_9).setSelected(true);
            // 16 / 9 ≈ 1.7777778, rounded to float.
            proportion = 1.7777778f;
        } else if (id == ViewIds.btn_6_7) {
            $(ViewIds.btn_6_7).setSelected(true);
            // 6 / 7 ≈ 0.85714287.
            proportion = 0.85714287f;
        } else if (id == ViewIds.btn_4_5) {
            $(ViewIds.btn_4_5).setSelected(true);
            proportion = 0.8f;
        } else if (id == ViewIds.btn_2_1) {
            $(ViewIds.btn_2_1).setSelected(true);
            proportion = 2.f;
        } else if (id == ViewIds.btn_235_1) {
            $(ViewIds.btn_235_1).setSelected(true);
            proportion = 2.35f;
        } else if (id == ViewIds.btn_185_1) {
            $(ViewIds.btn_185_1).setSelected(true);
            proportion = 1.85f;
        } else if (id == ViewIds.btn_2_3) {
            $(ViewIds.btn_2_3).setSelected(true);
            proportion = 0.6666667f;
        } else if (id == ViewIds.btn_3_2) {
            $(ViewIds.btn_3_2).setSelected(true);
            proportion = 1.5f;
        } else if (id == ViewIds.btn_3_5) {
            $(ViewIds.btn_3_5).setSelected(true);
            proportion = 0.6f;
        } else if (id == ViewIds.btn_5_7) {
            $(ViewIds.btn_5_7).setSelected(true);
            // 5 / 7 ≈ 0.71428573.
            proportion = 0.71428573f;
        } else if (id == ViewIds.btn_5_8) {
            $(ViewIds.btn_5_8).setSelected(true);
            proportion = 0.625f;
        } else if (id == ViewIds.btn_free) {
            // Returns early so a second tap does not stack another dialog on the one already
            // showing.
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
            // Returns before the onProportion call below, because the dialog reports the value
            // later through onSure.
            return true;
        } else
            return false;

        // Reached only by the fixed-ratio branches. Each of them has set both the selection and
        // the value.
        mListener.onProportion(proportion);
        return true;
    }



    /**
     * Cutout entry. The media in focus decides the action: video goes to person segmentation, any
     * other type goes to matting.
     */
    private boolean onClickSegment(int id) {
        if (id == ViewIds.btn_matting) {
            int mode = mHandleListener.getParamHandler().getEditMode();
            // In mode 1 the first media of the current scene is checked, so the scene must hold at
            // least one media.
            if (mode == 1) {
                if (mHandleListener.getCurrentScene().getAllMedia().get(0).getMediaType() == MediaType.MEDIA_VIDEO_TYPE)
                    mListener.onSegmentPerson();
                else
                    mListener.onMatting();
            } else if (mode == 5) {
                // In mode 5 the collage item is checked. With no collage selected, nothing is
                // dispatched, but the text is still refreshed.
                if (mCollageInfo != null) {
                    if (mCollageInfo.getMediaObject().getMediaType() == MediaType.MEDIA_VIDEO_TYPE)
                        mListener.onSegmentPerson();
                    else
                        mListener.onMatting();
                }
            }
            refreshCutoutText();
        } else if (id == ViewIds.btn_cutout) {
            mListener.onCutout();
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_cutout)).setBackground(true);
            }
        } else
            return false;
        return true;
    }

    private boolean onClickSpeed(int id) {
        // On tablets the speed menu state is refreshed for any id, even one this group then
        // rejects with false.
        if (isPad) {
            onClickSpeed();
        }
        if (id == ViewIds.btn_speed_conventional) {
            mListener.onSpeedConventional();
            if (isPad)
                ((HorizontalEditMenuView) $(ViewIds.btn_speed_conventional)).setBackground(true);
        } else if (id == ViewIds.btn_speed_curve) {
            mListener.onSpeedCurve();
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_speed_curve)).setBackground(true);
            }
        } else {
            return false;
        }
        return true;
    }



    private boolean onClickText(int id) {
        // Same pattern as speed: the tablet refresh runs before the id is matched.
        if (isPad) {
            onClickText();
        }
        if (id == ViewIds.btn_new_text) {
            mListener.onNewText();
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_new_text)).setBackground(true);
            }
        }  else if (id == ViewIds.btn_identify_subtitles) {
            mListener.onIdentifySubtitles();
        } else if (id == ViewIds.btn_identify_lyrics) {
            mListener.onIdentifyLyrics();
        }
        else if (id == ViewIds.btn_sticker) {
            mListener.onNewSticker();
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_sticker)).setBackground(true);
            }
        }
        else if (id == ViewIds.btn_subtitle_template) {
            mListener.onSubtitleTemplate();
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_subtitle_template)).setBackground(true);
            }
        } else
            return false;

        return true;
    }

    private boolean onClickTextTemplateThree(int id) {
        if (isPad) {
            onClickTextTemplateThree();
        }
        if (id == ViewIds.btn_subtitle_template_add) {
            mListener.onSubtitleTemplate();
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_subtitle_template_add)).setBackground(true);
            }
        } else if (id == ViewIds.btn_text_template_replace) {
            mListener.onEdit();
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_text_template_replace)).setBackground(true);
            }
        } else if (id == ViewIds.btn_text_template_text_to_speech) {
            mListener.onTemplateTextToSpeech();
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_text_template_text_to_speech)).setBackground(true);
            }
        } else if (id == ViewIds.btn_text_template_split) {
            mListener.onSplit();
        } else if (id == ViewIds.btn_template_level) {
            mListener.onLevel();
        } else if (id == ViewIds.btn_text_template_binding) {
            mListener.onRole();
        } else if (id == ViewIds.btn_text_template_copy) {
            mListener.onCopy();
        } else if (id == ViewIds.btn_text_template_delete) {
            mListener.onDelete();
        }else
            return false;

        return true;
    }

    private boolean onClickTextThree(int id) {
        if (isPad) {
            onClickText();
        }
        if (id == ViewIds.btn_text_split) {
            mListener.onSplit();
        } else if (id == ViewIds.btn_text_copy) {
            mListener.onCopy();
        } else if (id == ViewIds.btn_new_text_add) {
            mListener.onNewText();
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_new_text_add)).setBackground(true);
            }
        } else if (id == ViewIds.btn_text_batch_edit) {
            mListener.onBatchEdit();
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_text_batch_edit)).setBackground(true);
            }
        } else if (id == ViewIds.btn_text_unified_setting) {
            View view = $(ViewIds.btn_text_unified_setting);
            // Passes the button's horizontal position, cut to whole pixels, so the listener can
            // place its popup relative to the button.
            mListener.onUnifiedSetting((int) view.getX());
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_text_unified_setting)).setBackground(true);
            }
        } else if (id == ViewIds.btn_text_style) {
            mListener.onTextStyle();
        } else if (id == ViewIds.btn_text_to_speech) {
            mListener.onTextToSpeech();
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_text_to_speech)).setBackground(true);
            }
        } else if (id == ViewIds.btn_text_color) {
            mListener.onTextColor();
        } else if (id == ViewIds.btn_text_flower) {
            mListener.onTextFlower();
        } else if (id == ViewIds.btn_text_binding) {
            mListener.onRole();
        } else if (id == ViewIds.btn_text_align) {
            mListener.onTextAlign();
        } else if (id == ViewIds.btn_text_delete) {
            mListener.onDelete();
        } else if (id == ViewIds.btn_text_anim) {
            mListener.onTextAnim(true);
        }
        else if (id == ViewIds.btn_text_level) {
            mListener.onLevel();
        }
        else if (id == ViewIds.btn_text_track) {
            mListener.onTrack();
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_text_track)).setBackground(true);
            }
        } else
            return false;
        return true;
    }

    private boolean onClickStickerThree(int id) {
        if (isPad) {
            onClickStickerThree();
        }
        if (id == ViewIds.btn_sticker_split) {
            mListener.onSplit();
        } else if (id == ViewIds.btn_sticker_copy) {
            mListener.onCopy();
        } else if (id == ViewIds.btn_sticker_alpha) {
            mListener.onAlpha();
        } else if (id == ViewIds.btn_sticker_delete) {
            mListener.onDelete();
        }  else if (id == ViewIds.btn_sticker_track) {
            mListener.onTrack();
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_sticker_track)).setBackground(true);
            }
        } else if (id == ViewIds.btn_sticker_add) {
            mListener.onNewSticker();
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_sticker_add)).setBackground(true);
            }
        } else if (id == ViewIds.btn_sticker_edit) {
            mListener.onEdit();
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_sticker_edit)).setBackground(true);
            }
        } else if (id == ViewIds.btn_sticker_anim) {
            mListener.onAnim();
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_sticker_anim)).setBackground(true);
            }
        } else if (id == ViewIds.btn_sticker_level) {
            mListener.onLevel();
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_sticker_level)).setBackground(true);
            }
        } else if (id == ViewIds.btn_sticker_mirror) {
            mListener.onMirrorH();
        } else if (id == ViewIds.btn_sticker_volume) {
            mListener.onVolume();
            if (isPad) {
                ((HorizontalEditMenuView) $(ViewIds.btn_sticker_volume)).setBackground(true);
            }
        }else
            return false;
        return true;
    }

    /**
     * Picture-in-picture actions. Some branches open a deeper menu level instead of calling the
     * listener directly. On tablets any open popup is hidden first.
     */
    private boolean onClickPIPThree(int id) {
        if (isPad) {
            onClickPIPThree();
            mListener.setPopupHide();
        }

        if (id == ViewIds.btn_pip_keying) {
            // Opening a submenu records its menu code and pre-increments the level. The level
            // passed on is therefore the new, deeper one.
            mCurrentMenu = 67;
            onClickMenu(67, ++mCurrentLevel);
        } else if (id == ViewIds.btn_new_pip_add) {
            mListener.onNewPIP();
        } else if (id == ViewIds.btn_pip_split) {
            mListener.onSplit();
        } else if (id == ViewIds.btn_pip_speed) {
            mCurrentMenu = 51;
            onClickMenu(51, ++mCurrentLevel);
        } else if (id == ViewIds.btn_pip_volume) {
            mCurrentMenu = 62;
            onClickMenu(62, ++mCurrentLevel);
            // Runs after the volume menu is opened, so it acts on the newly shown level.
            setVolume();
        } else if (id ==ViewIds.btn_pip_picture_duration) {
            mListener.onPictureDuration();
            if (isPad) ((HorizontalEditMenuView) $(ViewIds.btn_pip_picture_duration)).setBackground(true);
        } else if (id ==ViewIds.btn_pip_mixed) {
            mListener.onMixedMode();
            if (isPad) ((HorizontalEditMenuView) $(ViewIds.btn_pip_mixed)).setBackground(true);
        }  else if (id ==ViewIds.btn_pip_binding) {
            mListener.onRole();
            if (isPad) ((HorizontalEditMenuView) $(ViewIds.btn_pip_binding)).setBackground(true);
            // Read after onRole, so the bind state shown reflects whatever onRole changed.
            setPipBind(mListener.getCurrentCollage().isBindScene());
        }  else if (id ==ViewIds.btn_pip_shake) {
            mListener.onAntiShake();
            if (isPad) ((HorizontalEditMenuView) $(ViewIds.btn_pip_shake)).setBackground(true);
        }else if (id ==ViewIds.btn_pip_panorama) {
            mListener.onPanorama();
            if (isPad) ((HorizontalEditMenuView) $(ViewIds.btn_pip_panorama)).setBackground(true);
        }else if (id ==ViewIds.btn_pip_morph) {
            // Unlike the other submenus, the level is incremented on its own line and setMorph
            // runs before the menu is opened.
            mCurrentMenu = 70;
            mCurrentLevel++;
            setMorph();
            onClickMenu(mCurrentMenu, mCurrentLevel);
            if (!isPad) {
                // On phones the morph button is deselected once its menu opens.
                mBtnMorph.setSelected(false);
            }
            // Always runs after the morph menu opens, on both layouts.
            mListener.onMorph(2);
        }
        else if (id ==ViewIds.btn_pip_blurry) {
            mListener.onBlurry();
            if (isPad) ((HorizontalEditMenuView) $(ViewIds.btn_pip_blurry)).setBackground(true);
        }else if (id ==ViewIds.btn_pip_mask) {
            mListener.onMask();
            if (isPad) ((HorizontalEditMenuView) $(ViewIds.btn_pip_mask)).setBackground(true);
        }  else if (id ==ViewIds.btn_pip_equalizer) {
            mListener.onEqualizer();
            if (isPad) ((HorizontalEditMenuView) $(ViewIds.btn_pip_equalizer)).setBackground(true);
        }
        else if (id == ViewIds.btn_pip_delete) {
            mListener.onDelete();
        } else if (id == ViewIds.btn_pip_anim) {
            mCurrentMenu = 52;
            onClickMenu(52, ++mCurrentLevel);
        }  else if (id == ViewIds.btn_pip_level) {
            mListener.onLevel();
            if (isPad) ((HorizontalEditMenuView) $(ViewIds.btn_pip_level)).setBackground(true);
        } else if (id == ViewIds.btn_pip_edit) {
            // Needs mCollageInfo to be set, because its media object is read without a null check.
            // Rotation is enabled before the edit menu opens.
            setRotateEnabled(mCollageInfo.getMediaObject(), true);
            mCurrentMenu = 53;
            onClickMenu(53, ++mCurrentLevel);
        } else if (id == ViewIds.btn_pip_switch) {
            mListener.onSwitchSpindle();
        } else if (id == ViewIds.btn_pip_replace) {
            mListener.onReplace();
            if (isPad) ((HorizontalEditMenuView) $(ViewIds.btn_pip_replace)).setBackground(true);
        } else if (id == ViewIds.btn_pip_audio_separate) {
            mListener.audioSeparate();
        } else if (id == ViewIds.btn_pip_filter) {
            mListener.onFilter();
            if (isPad) ((HorizontalEditMenuView) $(ViewIds.btn_pip_filter)).setBackground(true);
        } else if (id == ViewIds.btn_pip_adjust) {
            mListener.onAdjust();
            if (isPad) ((HorizontalEditMenuView) $(ViewIds.btn_pip_adjust)).setBackground(true);
        } else if (id == ViewIds.btn_pip_alpha) {
            mListener.onAlpha();
            if (isPad) ((HorizontalEditMenuView) $(ViewIds.btn_pip_alpha)).setBackground(true);
        } else if (id == ViewIds.btn_pip_beauty) {
            // Tablets open beauty directly through the listener. Phones open the beauty submenu
            // one level deeper instead.
            if (isPad) {
                mListener.onBeauty(true);
                if (isPad) {
                    ((HorizontalEditMenuView) $(ViewIds.btn_pip_beauty)).setBackground(true);
                }
            } else {
                mCurrentMenu = 68;
                onClickMenu(mCurrentMenu, ++mCurrentLevel);
            }
        } else if (id == ViewIds.btn_pip_copy) {
            mListener.onCopy();
        } else if (id == ViewIds.btn_pip_upside_down) {

            mListener.onUpsideDown();
        } else if (id == ViewIds.btn_pip_noise) {
            mListener.onNoise();
            if (isPad) ((HorizontalEditMenuView) $(ViewIds.btn_pip_noise)).setBackground(true);
        } else if (id == ViewIds.btn_pip_freeze) {
            mListener.onFreeze();
        } else
            return false;
        return true;
    }


}
