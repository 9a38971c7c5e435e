package com.pelvovik.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.OnEditMenuListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.mvp.model.SubtitleFragmentModel;
import com.pelvovik.ui.EditMenuView;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.pelvovik.ui.dialog.ProportionDialog;
import com.pelvovik.utils.helper.VideoHelper;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;

public class EditMenuFragment extends BaseFragment implements View.OnClickListener, PreviewPositionListener {

    private VideoHandlerListener mHandleListener;
    private OnEditMenuListener mListener;
    private LinearLayout mLlMenuEdit;
    private EditMenuView mBtnMorph, mBtnMorphLeft, mBtnMorphRight, mBtnMorphImport;
    private HorizontalEditMenuView mBtnPadMorph, mBtnPadMorphLeft, mBtnPadMorphRight, mBtnPadMorphImport;
    private ImageView mBtnCancel4;
    private ImageView mBtnCancel3;
    private ImageView mBtnCancel2;
    private HorizontalEditMenuView mPadBtnCancel4;
    private HorizontalEditMenuView mPadBtnCancel3;
    private HorizontalEditMenuView mPadBtnCancel2;
    private ProportionDialog mProportionDialog;

    /**
     * A positive value means a special mark is set. Cancelling level 2 resets it to 0.
     */
    private int mSpecialMark = 0;
    /**
     * 0 means no menu. onClickMenu sets it and onCancelThree maps it back to a second-level code.
     */
    private int mCurrentMenu = 0;
    /**
     * Level of the open menu, 1 to 4. It decides which cancel button onBackPressed triggers.
     */
    private int mCurrentLevel = 1;
    private boolean isPad = false;
    private CollageInfo mCollageInfo;


    /**
     * Hides most clip edit buttons when {@code ending} is true and shows them otherwise
     */
    public void editEnding(boolean ending) {

        // Margins change before visibility. Non-pad layouts rebuild through menuEdit when leaving
        // the ending state, while pads only reset the delete margin.
        if (ending) {
            if (!isPad) {
                int[] margin = getMargin(1);
                fixItemMarginLeft(R.ViewIds.btn_delete, margin[1]);
            }
        } else {
            if (!isPad) {
                menuEdit();
            } else {
                fixItemMarginLeft(R.ViewIds.btn_delete, 0);
            }
        }

        // btn_delete is not in this list, so it stays visible in the ending state.
        $(R.ViewIds.btn_split).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_transition).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_speed).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_panorama).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_keying).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_volume).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_shake).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_anim).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_morph).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_edit).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_switch_pip).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_replace).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_audio_separate).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_filter).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_background).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_mask).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_alpha).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_noise).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_beauty).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_voice_change).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_copy).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_upside_down).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_freeze).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_text).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_picture_duration).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_blurry).setVisibility(ending ? View.GONE : View.VISIBLE);
        $(R.ViewIds.btn_equalizer).setVisibility(ending ? View.GONE : View.VISIBLE);
        // On pads the edit menu is reopened only after every button is visible again.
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
        $(R.ViewIds.btn_filter3).setVisibility(isFilter ? View.VISIBLE : View.GONE);
        $(R.ViewIds.btn_adjust3).setVisibility(isFilter ? View.GONE : View.VISIBLE);
        if (!isPad) {
            // The add buttons are switched only in the non-pad layout.
            $(R.ViewIds.btn_new_filter_add).setVisibility(isFilter ? View.VISIBLE : View.GONE);
            $(R.ViewIds.btn_new_adjust_add).setVisibility(isFilter ? View.GONE : View.VISIBLE);
        }

    }


    /**
     * Enables the picture-in-picture menu items that fit the given collage
     */
    public void editPIPEnabled(CollageInfo info) {
        // A null collage leaves mCollageInfo and all button states unchanged.
        if (info == null)
            return;
        mCollageInfo = info;
        MediaObject mediaObject = info.getMediaObject();
        // For images the time and audio items are disabled and only picture duration is enabled.
        // Videos get the reverse.
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            $(R.ViewIds.btn_pip_speed).setEnabled(false);
            $(R.ViewIds.btn_pip_volume).setEnabled(false);
            $(R.ViewIds.btn_pip_shake).setEnabled(false);
            $(R.ViewIds.btn_pip_freeze).setEnabled(false);
            $(R.ViewIds.btn_pip_upside_down).setEnabled(false);
            $(R.ViewIds.btn_pip_noise).setEnabled(false);
            $(R.ViewIds.btn_pip_picture_duration).setEnabled(true);
            $(R.ViewIds.btn_pip_equalizer).setEnabled(false);
            $(R.ViewIds.btn_pip_audio_separate).setEnabled(false);
        } else {
            // WebM sources disable speed, freeze and upside down.
            $(R.ViewIds.btn_pip_speed).setEnabled(!VideoHelper.isWebm(mediaObject.getMime()));//speed
            $(R.ViewIds.btn_pip_volume).setEnabled(true);
            $(R.ViewIds.btn_pip_shake).setEnabled(true);
            $(R.ViewIds.btn_pip_freeze).setEnabled(!VideoHelper.isWebm(mediaObject.getMime()));//freeze
            $(R.ViewIds.btn_pip_upside_down).setEnabled(!VideoHelper.isWebm(mediaObject.getMime()));//upside down
            $(R.ViewIds.btn_pip_noise).setEnabled(true);
            $(R.ViewIds.btn_pip_picture_duration).setEnabled(false);
            $(R.ViewIds.btn_pip_equalizer).setEnabled(true);
            // Audio separation is offered only when the clip has audio.
            $(R.ViewIds.btn_pip_audio_separate).setEnabled(mediaObject.isHasAudio());
        }
        VideoOb ob = (VideoOb) mediaObject.getTag();

        // Without a VideoOb tag the replace, filter, adjust and beauty states and the separate
        // title keep their previous values.
        if (ob != null) {
            // When isExtPic is 1, replace, filter, adjust and beauty are disabled.
            $(R.ViewIds.btn_pip_replace).setEnabled(ob.isExtPic != 1);//replace
            $(R.ViewIds.btn_pip_filter).setEnabled(ob.isExtPic != 1);//filter
            $(R.ViewIds.btn_pip_adjust).setEnabled(ob.isExtPic != 1);//adjust
            $(R.ViewIds.btn_pip_beauty).setEnabled(ob.isExtPic != 1);//beauty
            //Separate audio
            String title;
            if (ob.isAudioSeparate()) {
                title = getString(R.string.edit_menu_audio_restore);
                // While audio is separated this overrides the volume enable set above.
                $(R.ViewIds.btn_pip_volume).setEnabled(false);

            } else
                title = getString(R.string.edit_menu_audio_separate);


            // The button class differs by layout, so the cast has to match isPad.
            if (isPad) {
                ((HorizontalEditMenuView) $(R.ViewIds.btn_pip_audio_separate)).setText(title);
            } else {
                ((EditMenuView) $(R.ViewIds.btn_pip_audio_separate)).setText(title);
            }
        }
        setPipBind(info.isBindScene());

    }


    /**
     * Shows the third-level effect menu for a sticker: style 2 for 31, style 6 otherwise
     */
    public void editShelterFromSticker(int p) {

        if (p == 31) {
            menu3Effect(2);
        } else
            menu3Effect(6);


    }

    /**
     * Repair AI Show Menu State
     */
    public void fixAITextState() {
        EditDataHandler paramHandler = mHandleListener.getParamHandler();
        boolean showAISubtitle;
        boolean showAILyrics;
        // This only acts while menu code 3 is current. Elsewhere the AI identify buttons are left
        // as they are.
        if (mCurrentMenu == 3) {
            // Disabled voice, or a hidden AI identify setting, overrides the handler's own
            // subtitle and lyric flags.
            if (!SubtitleFragmentModel.isVoiceEnable() || paramHandler.isHideAIIdentify()) {
                showAISubtitle = false;
                showAILyrics = false;
            } else {
                showAISubtitle = paramHandler.isShowAISubtitle();
                showAILyrics = paramHandler.isShowAILyrics();
            }
            $(R.ViewIds.btn_identify_subtitles).setEnabled(showAISubtitle);
            $(R.ViewIds.btn_identify_lyrics).setEnabled(showAILyrics);
        }
    }

    public void fresh() {
        showMenu();
    }

    /**
     * The result comes from the pad cancel buttons, not from mCurrentMenu. It is the level of the
     * first visible one, checked in the order 2, 3, 4, or 0 when none shows.
     */
    public int getCurrentMenu() {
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
        // The last flag is true only while menu 58 is open.
        menu3DelAndCopy(false, true, false, mCurrentMenu == 58);
        $(R.ViewIds.btn_edit3).setVisibility(View.GONE);
    }

    public boolean isSpecialMark() {

        return mSpecialMark > 0;
    }

    /**
     * Lays out the third-level audio menu
     */
    public void menu3Audio(boolean isSpecHasMarker) {
        // Style 10 is used when the planted point button is shown and style 9 otherwise. Volume
        // takes margins[1] and every other item margins[0].
        int styleType = 9;
        if (isSpecHasMarker) {
            $(R.ViewIds.btn_audio_planted_point).setVisibility(View.VISIBLE);
            styleType = 10;
        } else
            $(R.ViewIds.btn_audio_planted_point).setVisibility(View.GONE);


        int[] margins = getMargin(styleType);
        fixItemMarginLeft(R.ViewIds.btn_audio_volume, margins[1]);
        fixItemMarginLeft(R.ViewIds.btn_audio_dilute, margins[0]);
        fixItemMarginLeft(R.ViewIds.btn_audio_split, margins[0]);
        // The margin is set even when this item is hidden.
        fixItemMarginLeft(R.ViewIds.btn_audio_planted_point, margins[0]);
        fixItemMarginLeft(R.ViewIds.btn_audio_delete, margins[0]);
        fixItemMarginLeft(R.ViewIds.btn_audio_equalizer, margins[0]);
        fixItemMarginLeft(R.ViewIds.btn_audio_noise, margins[0]);
        fixItemMarginLeft(R.ViewIds.btn_audio_change, margins[0]);
        fixItemMarginLeft(R.ViewIds.btn_audio_speed, margins[0]);
        fixItemMarginLeft(R.ViewIds.btn_audio_copy, margins[0]);
    }


    public void menu3Text(boolean marker) {
        int[] margins = getMargin(12);
        // Both branches give the add button margins[1]. Without a marker the batch edit item is
        // hidden instead of given a margin.
        if (marker) {
            fixItemMarginLeft(R.ViewIds.btn_new_text_add, margins[1]);
            fixItemMarginLeft(R.ViewIds.btn_text_batch_edit, margins[0]);
            fixItemMarginLeft(R.ViewIds.btn_text_unified_setting, margins[0]);
        } else {
            fixItemMarginLeft(R.ViewIds.btn_new_text_add, margins[1]);
            $(R.ViewIds.btn_text_batch_edit).setVisibility(View.GONE);
            fixItemMarginLeft(R.ViewIds.btn_text_unified_setting, margins[0]);
        }
        fixItemMarginLeft(R.ViewIds.btn_text_style, margins[0]);
        fixItemMarginLeft(R.ViewIds.btn_text_copy, margins[0]);
        fixItemMarginLeft(R.ViewIds.btn_text_split, margins[0]);
        fixItemMarginLeft(R.ViewIds.btn_text_color, margins[0]);
        fixItemMarginLeft(R.ViewIds.btn_text_to_speech, margins[0]);
        fixItemMarginLeft(R.ViewIds.btn_text_flower, margins[0]);
        fixItemMarginLeft(R.ViewIds.btn_text_binding, margins[0]);
        fixItemMarginLeft(R.ViewIds.btn_text_track, margins[0]);
        fixItemMarginLeft(R.ViewIds.btn_text_align, margins[0]);
        fixItemMarginLeft(R.ViewIds.btn_text_delete, margins[0]);
        fixItemMarginLeft(R.ViewIds.btn_text_anim, margins[0]);
    }


    /**
     * Whether the removal of the morph switch
     *
     * @param onMorph True delete mode
     */
    public void morph(boolean onMorph) {
        if (isPad) {
            // In delete mode the import button is hidden, and the left and right arrows show only
            // in edit mode 5.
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
            // Non-pad layouts also relayout through menu3Morph: 3 with arrows in mode 5, 1 without
            // arrows, and 2 when leaving delete mode.
            if (onMorph) {
                mBtnMorphImport.setVisibility(View.GONE);
                mBtnMorph.setSelected(false);
                mBtnMorph.setText(getString(R.string.edit_menu_morph_delete));
                mBtnMorph.setDrawables(R.drawable.ic_delete);
                if (mHandleListener.getParamHandler().getEditMode() == 5) {
                    mBtnMorphLeft.setVisibility(View.VISIBLE);
                    mBtnMorphRight.setVisibility(View.VISIBLE);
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
                // Mode 1 checks the first media of the current scene and mode 5 the current
                // collage. A missing collage, or media shown by rect, clears the selection; other
                // modes keep it.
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
        // The hosting Context must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        this.mHandleListener = (VideoHandlerListener) context;
    }


    /**
     * This always returns -1. An open proportion dialog takes the press first and is dropped, so
     * the next press reaches the menus.
     */
    @Override
    public int onBackPressed() {
        if (mProportionDialog != null && mProportionDialog.isShowing()) {
            mProportionDialog.dismiss();
            mProportionDialog = null;
            return -1;
        }

        if (mCurrentLevel == 1) {
            mListener.onCancel();
        } else if (mCurrentLevel == 2) {
            // Levels 2 to 4 go through the same handler as a tap on the matching cancel button.
            // Any other level does nothing.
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
        return -1;
    }

    /**
     * Click the cancel button
     */
    public void onCancelThree() {
        Log.e(TAG, "onCancelThree: " + mCurrentLevel + " " + mCurrentMenu);
        // Menu codes up to 2 return here, so the level is not lowered for them.
        if (mCurrentMenu <= 2)
            return;
        mCurrentLevel = 2;
        if (isPad) {

            showPadMenu();
            padHideMenu();
            mPadBtnCancel2.setVisibility(View.VISIBLE);
            mPadBtnCancel3.setVisibility(View.GONE);
        } else {
            mBtnCancel2.setVisibility(View.VISIBLE);
            mBtnCancel3.setVisibility(View.GONE);
        }
        // map the third-level menu back to its second-level menu
        if (mCurrentMenu == 51 ||
                mCurrentMenu == 52
                || mCurrentMenu == 67
                || mCurrentMenu == 53
                || mCurrentMenu == 62
                || mCurrentMenu == 66
                || mCurrentMenu == 68) {
            mCurrentMenu = 1;
        } else if (mCurrentMenu == 56) {
            mCurrentMenu = 2;
        } else if (mCurrentMenu == 54 || mCurrentMenu == 55 || mCurrentMenu == 65) {
            mCurrentMenu = 3;
        } else if (mCurrentMenu == 57) {
            mCurrentMenu = 5;
        } else if (mCurrentMenu == 58) {
            mCurrentMenu = 9;
        } else if (mCurrentMenu == 59) {
            mCurrentMenu = 10;
        } else if (mCurrentMenu == 60) {
            mCurrentMenu = 4;
        } else if (mCurrentMenu == 61) {
            mCurrentMenu = 6;
        } else if (mCurrentMenu == 64) {
            mCurrentMenu = 9;
        } else if (mCurrentMenu == 69) {
            mCurrentMenu = 12;
        } else if (mCurrentMenu == 70) {
            mCurrentMenu = 1;
        }

        // Codes not matched above keep their value while the level has already dropped to 2, and
        // showMenu lays out whatever code is left.
        showMenu();


    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored until a menu listener is set.
        if (mListener == null)
            return;
        int id = v.getId();
        if (id == R.ViewIds.rb_cancel_2) {//Click to cancel menu
            if (isPad) {

                showPadMenu();
                mPadBtnCancel2.setVisibility(View.GONE);
            } else
                mBtnCancel2.setVisibility(View.GONE);
            // Menu code, special mark and level are reset before the listener is told, so the
            // listener sees level 1.
            mCurrentMenu = 0;
            mSpecialMark = 0;
            mCurrentLevel = 1;
            mListener.onCancel();
        } else if (id == R.ViewIds.rb_cancel_3) {
            // Local state steps back first, then the listener is notified.
            onCancelThree();
            mListener.onCancelThree();
        } else if (id == R.ViewIds.rb_cancel_4) {
            onCancelFour();
            mListener.onCancelFour();
        }

    }


    public void onClickMenu(int type, int level) {
        // Menu code and level are stored before the layout check below, so they are kept even when
        // the early return skips drawing.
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
        if (isPad) {
            // Exactly one cancel button stays visible and it matches the level. Any level other
            // than 3 or 4, including 1, shows the second-level one.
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

    /**
     * Maps p to a second-level menu code, for example 6 to 5 and 31 to 11. The values 3, 30, 3001
     * and 3002 all open menu 3, and any other p is ignored.
     */
    public void onClickModeLevel2(int p) {
        if (p == 6) {
            onClickMenu(5);
        } else if (p == 12) {
            onClickMenu(10);
        } else if (p == 16) {
            onClickMenu(12);
        } else if (p == 9) {
            onClickMenu(9);
        } else if (p == 3 || p == 30 || p == 3001 || p == 3002) {
            onClickMenu(3);
        } else if (p == 31) {
            onClickMenu(11);
        } else if (p == 5) {
            onClickMenu(4);
        } else if (p == 4) {
            onClickMenu(2);
        } else if (p == 7) {
            onClickMenu(6);
        }

    }

    /**
     * Checks on p run before checks on p2, and the p2 values 30, 3002, 3001 and 31 are tested
     * before the p values 5, 4 and 7. For example p = 5 with p2 = 30 opens menu 54, not 60. Pairs
     * that match nothing change no state.
     */
    public void onClickModeLevel3(int p, int p2) {
        if (p == 6) {
            if (p2 == 16) {
                onClickMenu(69, 3);
            } else {
                onClickMenu(57, 3);
            }
        } else if (p == 12) {
            onClickMenu(59, 3);
            btnAdd3(p, p2);

        } else if (p == 16) {
            onClickMenu(69, 3);
        } else if (p == 9) {
            onClickMenu(58, 3);
            btnAdd3(p, p2);

        } else if (p2 == 30 || p2 == 3002) {
            onClickMenu(54, 3);
        } else if (p2 == 3001) {
            onClickMenu(65, 3);
        } else if (p2 == 31) {
            onClickMenu(55, 3);
        } else if (p == 5) {
            onClickMenu(60, 3);
        } else if (p == 4) {
            onClickMenu(56, 3);
            soundChanger(p2 == 34);
        } else if (p == 7) {
            onClickMenu(61, 3);
            editFilterThree(p2 == 7);
        }

    }


}
