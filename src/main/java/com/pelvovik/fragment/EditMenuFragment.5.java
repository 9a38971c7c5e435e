package com.pelvovik.fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.OnEditMenuListener;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.EditMenuView;
import com.pelvovik.ui.HorizontalEditMenuView;
import com.pelvovik.utils.helper.VideoObHelper;
import com.alvaza.Music;
import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.List;

/**
 * 编辑菜单界面，如对片段进行删除、复制等，同样对贴纸等操作
 *
 */
public class EditMenuFragment extends BaseFragment implements View.OnClickListener, PreviewPositionListener {

    private VideoHandlerListener mHandleListener;
    private OnEditMenuListener mListener;

    private EditMenuView mBtnVolumeMute;
    private HorizontalEditMenuView mHBtnVolumeMute;
    private ExtTextView mTvVolume;
    private EditMenuView mMattingBtn;
    private HorizontalEditMenuView mPadMattingBtn;

    private LinearLayout mLlMenuEdit, mLlMenuAudio, mLlMenuText, mLlMenuPIP, mLlMenuEffect, mLlMenuFilter, mLlMenuBackground, mLlMenuProportion, mLlMenuWatermark;
    private LinearLayout mLlMenu3Beauty, mLlMenu3Speed, mLlMenu3Anim, mLlMenu3Segment, mLlMenu3Edit, mLlMenu3Text, mLlMenu3Sticker, mLlMenu3Audio, mLlMenu3DELAMDCOPY, mLlMenu3Volume, mLlMenu3Filter, mLlMenu3PIP,
            mLlMenu3Effect, mLlMenu3Watermark, mLlMenu3TextTemplate, mLlMenu3Particle, mLlMenu3Morph;

    /**
     * Used only to pick the matting label in picture-in-picture edit mode.
     */
    private CollageInfo mCollageInfo;

    /**
     * Returns true when the id belongs to the volume menu, so the caller can stop dispatching. On
     * pad the no-argument onClickVolume() runs first for every id, even ids that end up returning
     * false.
     */
    private boolean onClickVolume(int id) {
        if (isPad) {
            onClickVolume();
        }
        //静音
        if (id == R.id.btn_volume_mute) {
            mListener.onMute();
            setVolume();
        } else if (id == R.id.btn_volume_voice) {//变声
            mListener.onVoiceChanger();
            if (isPad) {
                ((HorizontalEditMenuView) $(id)).setBackground(true);
            }
        } else if (id == R.id.rl_volume) {//音量调节
            // On pad the volume text and volume button are disabled while the volume slider is
            // open.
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

    /**
     * Returns true when the id is a watermark action. On pad only blur, mosaic and
     * delete-watermark get highlighted. Replace, image watermark, position and delete do not.
     */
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

    /**
     * Has no return value, so unmatched ids simply fall through without telling the caller. On pad
     * the no-argument onFilterThree() runs for every id.
     */
    private void onFilterThree(int id) {
        if (isPad) {
            onFilterThree();
        }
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

    /**
     * The phone button takes priority over the pad button. If neither exists, the text is dropped.
     */
    private void onMattingText(int id) {
        if (mMattingBtn != null) {
            mMattingBtn.setText(getString(id));
        } else if (mPadMattingBtn != null) {
            mPadMattingBtn.setText(getString(id));
        }
    }

    /**
     * Only delete is highlighted on pad; changing the level is not.
     */
    private boolean onParticleThree(int id) {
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

    /**
     * Slides the whole menu in from the right on pad.
     */
    private void padShowMenu() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_left_from_right);
        mRoot.findViewById(R.id.rl_menu).startAnimation(animation);
    }

    /**
     * Pads slide the visible third-level panel out. The else-if chain animates only the first
     * visible panel it finds. The speed check stands alone, so speed animates even if another
     * panel is also visible.
     */
    private void padHideMenu() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_right_to_left);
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

    /**
     * Only hasSplit affects the pad layout; it shows or hides the split button.
     */
    private void padMenu3DelAndCopy(boolean canDelAndCopy, boolean hasSplit) {
        if (hasSplit) {
            $(R.id.btn_split3).setVisibility(View.VISIBLE);
        } else {
            $(R.id.btn_split3).setVisibility(View.GONE);
        }
    }

    private void padMenuText() {
        $(R.id.btn_subtitle_template).setVisibility(View.VISIBLE);
    }

    /**
     * In edit mode 1 the label follows the first media object of the current scene, and get(0)
     * throws if the scene is empty. A video whose segment flag is 1 shows the "un" label; anything
     * else shows the default matting label.
     */
    private void refreshCutoutText() {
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

    /**
     * Does nothing until a volume button, the volume text and the handler listener all exist.
     * Modes other than 1 and 5 leave the morph state untouched.
     */
    private void setMorph() {
        if ((mBtnVolumeMute != null || mHBtnVolumeMute != null) && mTvVolume != null && mHandleListener != null) {
            int editMode = mHandleListener.getParamHandler().getEditMode();
            if (editMode == 1) {//单个片段编辑
                MediaObject movieObject = mHandleListener.getCurrentScene().getAllMedia().get(0);
                // A media object with no tag counts as not morph-imported. A tag of any other type
                // fails this cast.
                VideoOb addInfo = (VideoOb) movieObject.getTag();
                if (addInfo == null) {
                    morph(false);
                } else {
                    morph(addInfo.isImportMorph());
                }
            } else if (editMode == 5) {//画中画编辑
                // This reads the collage from the menu listener rather than mCollageInfo, so it
                // follows the listener's current item.
                CollageInfo collageInfo = mListener.getCurrentCollage();
                if (collageInfo != null) {
                    morph(collageInfo.isImportMorph());
                } else {
                    morph(false);
                }
            }
        }
    }

    /**
     * Clears the selected state of every ratio button. A new ratio button must be listed here, or
     * it stays selected after another ratio is picked.
     */
    private void setSelectProportion() {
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

    /**
     * Defaults to false, so the phone layout paths run unless this is set.
     */
    private boolean isPad = false;

    private int mCurrentMenu = 0;

    /**
     * Hides every first- and third-level panel, then shows the one for mCurrentMenu. A new panel
     * must be hidden here too, or it stays up when the menu changes. An unknown code, including
     * the initial 0, leaves all panels hidden.
     */
    private void showMenu() {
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
        if (mCurrentMenu == 1) {//管理编辑
            editEnabled();
            mLlMenuEdit.setVisibility(View.VISIBLE);
        } else if (mCurrentMenu == 2) {//音乐
            mLlMenuAudio.setVisibility(View.VISIBLE);
        } else {
            // Every code except 1 and 2 reads the param handler, so mHandleListener must already
            // be set for those menus.
            EditDataHandler h = mHandleListener.getParamHandler();
            if (mCurrentMenu == 3) {//字幕
                fixAITextState();
                mLlMenuText.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 4) {//画中画
                mLlMenuPIP.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 5 || mCurrentMenu == 12) {//特效
                mLlMenuEffect.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 6) {//滤镜
                mLlMenuFilter.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 68) {//美颜
                mLlMenu3Beauty.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 7) {//背景
                mLlMenuBackground.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 8) {//比例
                mLlMenuProportion.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 9) {//水印
                mLlMenuWatermark.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 10) {
                mLlMenuText.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 51) {//变速
                mLlMenu3Speed.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 52) {//动画
                mLlMenu3Anim.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 67) {//分割
                refreshCutoutText();
                mLlMenu3Segment.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 53) {//视频编辑
                mLlMenu3Edit.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 54) {//字幕
                mLlMenu3Text.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 65) {//字幕模板
                mLlMenu3TextTemplate.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 69) {//粒子
                mLlMenu3Particle.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 70) {//动感变速
                mLlMenu3Morph.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 55) {//贴纸
                mLlMenu3Sticker.setVisibility(View.VISIBLE);
                // The sticker volume button is enabled only when the first caption of the current
                // sticker carries at least one audio. If the current item is not a StickerInfo,
                // the button keeps its previous state.
                Object current = mListener.getCurrent();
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
            } else if (mCurrentMenu == 56) {//音频
                mLlMenu3Audio.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 57) {//画面特效
                mLlMenu3Effect.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 58 || mCurrentMenu == 59) {//复制和删除
                mLlMenu3DELAMDCOPY.setVisibility(View.VISIBLE);
                if (isPad) {
                    if (h.getEditMode() == 12) {
                        padMenu3DelAndCopy(false, mCurrentMenu == 58);
                        $(R.id.btn_edit3).setVisibility(View.GONE);
                    } else {
                        padMenu3DelAndCopy(true, mCurrentMenu == 58);
                        $(R.id.btn_edit3).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (h.getEditMode() == 12) {
                        menu3DelAndCopy(false, true, mCurrentMenu == 59, mCurrentMenu == 58);
                        $(R.id.btn_edit3).setVisibility(View.GONE);
                    } else {
                        menu3DelAndCopy(true, mCurrentMenu == 58, mCurrentMenu == 59 || mCurrentMenu == 58, mCurrentMenu == 58);
                        Object current = mListener.getCurrent();
                        // A picture-in-picture item whose name contains the localized osd_rb_osd
                        // string gets no edit button. The check is a substring match, so it
                        // depends on the current locale's text.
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
            } else if (mCurrentMenu == 60) {//画中画 三级菜单
                mLlMenu3PIP.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 61) {//滤镜 三级菜单
                mLlMenu3Filter.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 62) {//音量
                mLlMenu3Volume.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 64) {//水印
                mLlMenu3Watermark.setVisibility(View.VISIBLE);
            } else if (mCurrentMenu == 66) {//背景
                mLlMenuBackground.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears the highlight on both picture-in-picture buttons.
     */
    private void resetPip() {
        ((HorizontalEditMenuView) $(R.id.btn_new_pip)).setBackground(false);
        ((HorizontalEditMenuView) $(R.id.btn_pip_recorder)).setBackground(false);
    }
}
