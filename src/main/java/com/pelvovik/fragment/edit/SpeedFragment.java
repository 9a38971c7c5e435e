/*
 * Speed editor panel that changes the playback speed of one target, chosen by the edit mode: a
 * picture-in-picture collage item (mode 5), a sound item (mode 4), or the first media of the
 * current scene (any other mode). The host activity supplies both listeners, and the host sets the
 * target through setPIPObject, setSound or switchScene. While the ruler is dragged, setSpeed
 * previews each value; when the drag ends, it commits the value, and the first drag start saves
 * one undo step. Back undoes the change to the speed read when the target was loaded, while the
 * confirm button keeps it and can hand the media to frame interpolation. Every speed change
 * rescales keyframe times and drops any speed curve.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.IVideoSpeed;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.TemplateManager;
import com.pelvovik.manager.ThemeManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.CurveInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.SrcMedia;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.model.theme.ThemeData;
import com.pelvovik.ui.RulerSeekbar;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.helper.FastFrameInterpolationHelper;
import com.pelvovik.utils.helper.VideoObHelper;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Most state is per target and is reloaded when the host switches targets or the panel is shown
 * again.
 */
public class SpeedFragment extends BaseFragment {

    /**
     * Speed currently chosen on the ruler; setSpeed compares it with the media's own speed to
     * rescale keyframes.
     */
    private float mNewSpeed = 1;
    /**
     * Speed the target had when it was loaded; onBackPressed restores it.
     */
    private float mOldSpeed;
    private TextView mDuration;
    private TextView mSpeedDuration;
    private TextView mReset;
    private RulerSeekbar mRsSpeed;
    private TextView mTvSpeed;
    /**
     * Value read from the target's getDuration in setDuration.
     */
    private float mDurationTime;
    /**
     * mDurationTime multiplied by the current speed, shown in the first duration text.
     */
    private float mSpeedDurationTime;
    private VideoHandlerListener mListener;
    /**
     * Scene speed curve saved on load so back can put it back after setSpeed has cleared it.
     */
    private CurveInfo mOldCurveInfo;
    private Scene mScene;

    private CollageInfo mPIPInfo;

    private IVideoSpeed mIVideoSpeed;

    private View mMask;

    private CheckBox mCbInterpolation, mCbHoldPitch;
    private CompoundButton.OnCheckedChangeListener mHoldPitchListener;

    /**
     * True once an undo step has been saved for this session (or the interpolation box was
     * toggled); back only rolls back and deletes the step when this is set.
     */
    private boolean mIsChange = false;
    private SoundInfo mSoundInfo;
    private boolean isPad = false;
    /**
     * One decimal place, so a speed of 2 is shown as "2.0" and 1.5 as "1.5".
     */
    private DecimalFormat format = new DecimalFormat("##0.0");
    /**
     * Theme captured at the first drag start in scene mode, reapplied after the speed change on
     * confirm or back.
     */
    private ThemeData mThemeInfo;


    public static SpeedFragment newInstance() {
        return new SpeedFragment();
    }


    /**
     * Swaps the target's media for the copy built from the interpolated file at path; if no copy
     * can be made, it only confirms without replacing anything.
     */
    private void onFrameInterpolationResult(String path) {
        if (mPIPInfo != null) {
            MediaObject mediaObject = mPIPInfo.getMediaObject();
            MediaObject newMedia = FastFrameInterpolationHelper.copy(requireContext(), mediaObject, path);

            if (null == newMedia || null == mIVideoSpeed) {
                sure();
                return;
            }
            // The collage is removed before its media is replaced and then inserted again, so the
            // data manager stores it with the new media.
            DataManager.removeCollage(mListener.getEditorVideo(), mPIPInfo, false);
            mPIPInfo.setMedia(newMedia, mPIPInfo.getThumbPath());
            DataManager.upInsertCollage(mListener.getEditorVideo(), mPIPInfo);
            mListener.onSpeed(true, null);

            mListener.onSure(true);
            mIVideoSpeed.updateSelected(true);
        } else if (mScene != null) {
            MediaObject mediaObject = mScene.getAllMedia().get(0);
            MediaObject newMedia = FastFrameInterpolationHelper.copy(requireContext(), mediaObject, path);

            if (null == newMedia || null == mIVideoSpeed) {
                sure();
                return;
            }
            // The new media takes slot 0, the same slot every other method reads as the scene's
            // media.
            mScene.getAllMedia().remove(mediaObject);
            mScene.getAllMedia().add(0, newMedia);
            mListener.getEditorVideo().updateScene(mScene);

            mListener.onSpeed(false, null);

            mListener.onSure(true);
            mIVideoSpeed.refreshNailLine();
            mIVideoSpeed.updateSelected(false);
        }
    }

    /**
     * Shows mNewSpeed through the speed_show string, formatted with one decimal.
     */
    private void resetSpeedText() {
        String format = this.format.format(mNewSpeed);
        mTvSpeed.setText(getString(R.string.speed_show, format));
    }

    /**
     * Swaps the target's media for the result of FastFrameInterpolationHelper.restore, but only
     * when its VideoOb holds a SrcMedia; if restore returns null, the media is left as it is.
     */
    private void restore() {
        if (null != mPIPInfo) {
            MediaObject mediaObject = mPIPInfo.getMediaObject();
            SrcMedia srcMedia = VideoObHelper.initVideoOb(mediaObject).getSrcMedia();
            if (srcMedia != null) {
                MediaObject restore = FastFrameInterpolationHelper.restore(getContext(), mediaObject);
                if (restore != null) {
                    mPIPInfo.setMedia(restore, mPIPInfo.getThumbPath());
                    mListener.getEditorVideo().updatePIPMediaObject(mediaObject);
                    DataManager.upInsertCollage(mListener.getEditorVideo(), mPIPInfo);
                    mListener.onSpeed(false, null);

                    mListener.onSure(true);
                }
            }
        } else if (null != mScene) {
            MediaObject mediaObject = mScene.getAllMedia().get(0);
            SrcMedia srcMedia = VideoObHelper.initVideoOb(mediaObject).getSrcMedia();
            if (srcMedia != null) {
                MediaObject restore = FastFrameInterpolationHelper.restore(getContext(), mediaObject);
                if (restore != null) {
                    mScene.getAllMedia().remove(mediaObject);
                    mScene.getAllMedia().add(0, restore);
                    mListener.getEditorVideo().updateScene(mScene);

                    mListener.onSpeed(false, null);

                    mListener.onSure(true);
                    mIVideoSpeed.refreshNailLine();
                }
            }
        }
    }

    /**
     * Applies a speed to the current target. With isUpdateCurve false it is a live preview during
     * a drag, and only the media speed changes. With true it commits through the collage, sound or
     * scene update path and refreshes the range the listener plays. Keyframe times are rescaled by
     * new speed over the media's current speed. Once the first call has set that speed, a repeat
     * call at the same value gives a ratio of 1 and moves nothing.
     */
    private void setSpeed(float speed, boolean isUpdateCurve) {
        mListener.onVideoPause();
        // edit mode 5 works on the picture-in-picture item, 4 on the sound item, others on the current scene
        if (isUpdateCurve) {
            if (mListener.getParamHandler().getEditMode() == 5) {
                if (mPIPInfo != null) {
                    MediaObject mediaObject = mPIPInfo.getMediaObject();
                    updateKeyframe(mediaObject, mNewSpeed / mediaObject.getSpeed());
                    mPIPInfo.updateSpeed(mNewSpeed, !mCbHoldPitch.isChecked());

                    DataManager.upInsertCollage(mListener.getEditorVideo(), mPIPInfo);
                    // The refreshed range is moved 50 inward from each end, so start 1000 and end
                    // 4000 become 1050 and 3950.
                    int[] time = {mPIPInfo.getStart() + 50, mPIPInfo.getEnd() - 50};
                    mListener.onSpeed(true, time);
                }
            } else if (mListener.getParamHandler().getEditMode() == 4) {
                if (mSoundInfo != null) {
                    mSoundInfo.setSpeed(mNewSpeed, !mCbHoldPitch.isChecked());
                    int[] time = {mSoundInfo.getStart() + 50, mSoundInfo.getEnd() - 50};
                    // The sound path refreshes the listener before reporting the new speed.
                    mListener.onRefresh(false);
                    mListener.onSpeed(true, time);
                }
            } else {
                // The scene is fetched lazily because the fragment may be used before switchScene
                // has set one.
                if (mScene == null)
                    mScene = mListener.getCurrentScene();
                MediaObject mediaObject = mScene.getAllMedia().get(0);

                // Example: going from speed 1 to 2 gives a ratio of 2, so a keyframe at 4 moves to
                // 2.
                updateKeyframe(mediaObject, mNewSpeed / mediaObject.getSpeed());

                mediaObject.setSpeed(mNewSpeed, !mCbHoldPitch.isChecked());

                mListener.getEditorVideo().updateScene(mScene);
                // The index range is shifted in place by 50 at each end before it is passed on.
                int[] time = mListener.getIndexTime();
                time[0] += 50;
                time[1] -= 50;
                mListener.onSpeed(false, time);
            }
        } else {
            if (mListener.getParamHandler().getEditMode() == 5) {
                if (mPIPInfo != null) {
                    MediaObject mediaObject = mPIPInfo.getMediaObject();
                    updateKeyframe(mediaObject, mNewSpeed / mediaObject.getSpeed());
                    // Preview path: only the media's speed is set, and the collage is not inserted
                    // again until the drag ends.
                    mediaObject.setSpeed(speed, !mCbHoldPitch.isChecked());
                    mListener.onSpeed(true, null);
                }
            } else if (mListener.getParamHandler().getEditMode() == 4) {
                if (mSoundInfo != null) {
                    // The preview path for sound sets the speed without the hold-pitch argument.
                    mSoundInfo.setSpeed(speed);
                    mListener.onSpeed(true, null);
                }
            } else {
                if (mScene == null)
                    mScene = mListener.getCurrentScene();
                MediaObject mediaObject = mScene.getAllMedia().get(0);
                updateKeyframe(mediaObject, mNewSpeed / mediaObject.getSpeed());
                mediaObject.setSpeed(speed, !mCbHoldPitch.isChecked());
                Object tag = mediaObject.getTag();
                if (tag instanceof VideoOb) {
                    ((VideoOb) tag).setCurveInfo(null);
                }
                int[] time = mListener.getIndexTime();
                time[0] += 50;
                time[1] -= 50;
                // With an end of 4000, time[1] becomes 3950, and a playhead past 3900 is pulled
                // back to 3900 so it stays inside the shortened clip.
                if (mListener.getCurrentPosition() > time[1] - 50)
                    mListener.onSeekTo(time[1] - 50, true);

                mListener.onSpeed(false, null);

            }
        }

        // A constant speed replaces any speed curve, so the curve is cleared on whichever target
        // was changed.
        if (mListener.getParamHandler().getEditMode() == 5) {
            if (mPIPInfo != null) {
                MediaObject mediaObject = mPIPInfo.getMediaObject();
                Object tag = mediaObject.getTag();
                if (tag instanceof VideoOb) {
                    ((VideoOb) tag).setCurveInfo(null);
                }
            }
        } else if (mListener.getParamHandler().getEditMode() == 4) {
            if (mSoundInfo != null) {
                mSoundInfo.setCurveInfo(null);
            }

        } else {
            if (mScene == null)
                mScene = mListener.getCurrentScene();
            MediaObject mediaObject = mScene.getAllMedia().get(0);
            Object tag = mediaObject.getTag();
            if (tag instanceof VideoOb) {
                ((VideoOb) tag).setCurveInfo(null);
            }
        }
        // Each call ends by refreshing the duration texts from the new speed.
        setDuration();
    }

    /**
     * Applies a theme again, or removes it if the argument is null, inside a loading dialog that
     * closes from the callback's onEnd. It first cancels the current theme over the scene list.
     * With no theme, it restores the aspect ratio saved earlier, if that is above 0, and then
     * clears it. With a theme and a template, it saves the current aspect ratio only when no theme
     * was set before. It then switches to the template's width over height, so 1080 by 1920 gives
     * 0.5625.
     */
    private void setTheme(ThemeData mCurrentTheme) {
        EditDataHandler editDataHandler = mListener.getParamHandler();

        SysAlertDialog.showLoadingDialog(requireContext(), getString(R.string.loading));
        ThemeData lastTheme = editDataHandler.getThemeInfo();
        editDataHandler.setThemeInfo(mCurrentTheme);
        ThemeManager.getInstance().cancelTheme(mListener.getParamHandler(), mListener.getSceneList());

        if (null == mCurrentTheme) {
            if (editDataHandler.getPreviousAsp() > 0) {
                mListener.setAsp(editDataHandler.getPreviousAsp());
                editDataHandler.setPreviousAsp(0f);
            }
        } else {
            TemplateInfo mCurrentTemplate = TemplateManager.getInstance().getTemplateInfo();
            if (mCurrentTemplate != null) {
                if (null == lastTheme) {
                    editDataHandler.setPreviousAsp(editDataHandler.getAsp());
                }

                float asp = mCurrentTemplate.getWidth() * 1f / mCurrentTemplate.getHeight();
                mListener.setAsp(asp);
            }
        }

        ThemeManager.getInstance().setTheme(new ThemeManager.OnThemeCallback() {


            @Override
            public EditDataHandler getParamHandler() {
                return mListener.getParamHandler();
            }

            @Override
            public List<Scene> getSceneList() {
                return mListener.getSceneList();
            }

            @Override
            public void onEnd() {
                mListener.changeTheme();
                SysAlertDialog.cancelLoadingDialog();
            }
        });
    }

    /**
     * Closes the panel and keeps what has been applied.
     */
    private void sure() {
        mListener.onSure(false);
    }

    /**
     * Divides every keyframe time of the first animation group by sca, changing the objects in
     * place and setting them back as the media's animation list. Media with no groups, or an empty
     * group list, is left alone.
     */
    private void updateKeyframe(MediaObject mediaObject, float sca) {
        if (mediaObject == null)
            return;
        List<AnimationObject> animationObjectList;
        List<AnimationGroup> animationGroupList = mediaObject.getAnimGroupList();
        if (animationGroupList != null && animationGroupList.size() > 0) {
            animationObjectList = animationGroupList.get(0).getAnimationObjectList();

            List<AnimationObject> animList = new ArrayList<>();
            for (int j = 0; j < animationObjectList.size(); ++j) {
                AnimationObject animationObject = animationObjectList.get(j);
                animationObject.setAtTime(animationObject.getAtTime() / sca);
                animList.add(animationObject);
            }
            mediaObject.setAnimationList(animList);
        }
    }

    /**
     * The host context must implement both VideoHandlerListener and IVideoSpeed, or these casts
     * throw.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mListener = (VideoHandlerListener) context;
        mIVideoSpeed = (IVideoSpeed) context;
    }

    /**
     * When a change was made, this removes its undo step and puts the speed back to mOldSpeed for
     * the current target. In scene mode it also restores the saved curve and the captured theme.
     * In every case it then closes the panel and returns -1.
     */
    @Override
    public int onBackPressed() {
        if (mIsChange) {
            mListener.getParamHandler().onDeleteStep();

            if (mListener.getParamHandler().getEditMode() == 5) {
                if (mPIPInfo != null) {
                    MediaObject mediaObject = mPIPInfo.getMediaObject();
                    // The ratio runs the other way from setSpeed: going back from 2 to 1 gives
                    // 0.5, so a keyframe at 2 returns to 4.
                    updateKeyframe(mediaObject, mOldSpeed / mediaObject.getSpeed());
                    mPIPInfo.updateSpeed(mOldSpeed, !mCbHoldPitch.isChecked());

                    int[] time = {mPIPInfo.getStart() + 50, mPIPInfo.getEnd() - 50};
                    DataManager.upInsertCollage(mListener.getEditorVideo(), mPIPInfo);
                    mListener.onSpeed(true, time);
                }
            } else if (mListener.getParamHandler().getEditMode() == 4) {
                if (mSoundInfo != null) {
                    mSoundInfo.setSpeed(mOldSpeed);

                    int[] time = {mSoundInfo.getStart() + 50, mSoundInfo.getEnd() - 50};
                    mListener.onRefresh(false);
                    mListener.onSpeed(true, time);
                }
            } else {
                if (mScene != null) {
                    MediaObject mediaObject = mScene.getAllMedia().get(0);
                    Object tag = mediaObject.getTag();
                    if (tag instanceof VideoOb) {
                        ((VideoOb) tag).setCurveInfo(mOldCurveInfo);
                    }
                    updateKeyframe(mediaObject, mOldSpeed / mediaObject.getSpeed());
                    mediaObject.setSpeed(mOldSpeed, !mCbHoldPitch.isChecked());
                    mListener.getEditorVideo().updateScene(mScene);
                    int[] time = mListener.getIndexTime();
                    time[0] += 50;
                    time[1] -= 50;

                    mListener.onSpeed(false, time);
                    if (mThemeInfo != null)
                        setTheme(mThemeInfo);
                }
            }
        }
        mListener.onSure(false);
        return -1;
    }

    /**
     * Inflates the pad or phone layout, then reads the starting speed and hold-pitch state from
     * the target for the current edit mode. It wires the ruler, reset, hold-pitch and confirm
     * controls, and finally runs restore on the target's media.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad)
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_speed, container, false);
        else
            mRoot = inflater.inflate(R.layout.fragment_edit_speed, container, false);

        $(R.id.btnSure).setOnClickListener(v -> {
            mListener.onVideoPause();
            // Interpolation runs only when its box is checked and something changed. Otherwise the
            // captured theme is reapplied and the panel closes.
            boolean isFrameInterpolation = mCbInterpolation.isChecked() && mIsChange;
            if (isFrameInterpolation) {
                MediaObject mediaObject;
                if (null != mPIPInfo) {
                    mediaObject = mPIPInfo.getMediaObject();
                } else {
                    mediaObject = mScene.getAllMedia().get(0);
                }

                FastFrameInterpolationHelper fastFrameInterpolationHelper = new FastFrameInterpolationHelper();
                fastFrameInterpolationHelper.export(requireActivity(), mediaObject, path -> {
                    // A null path means the export produced nothing, so the box is unchecked and
                    // the current speed is kept without interpolation.
                    if (null == path) {
                        mCbInterpolation.setChecked(false);
                        sure();
                    } else {
                        onFrameInterpolationResult(path);

                    }
                });
            } else {
                if (mThemeInfo != null)
                    setTheme(mThemeInfo);
                sure();
            }

        });

        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_speed);


        mDuration = (TextView) $(R.id.duration);
        mSpeedDuration = (TextView) $(R.id.speed_duration);
        mReset = (TextView) $(R.id.btnApplyAll);

        mRsSpeed = (RulerSeekbar) $(R.id.rs_speed);
        mTvSpeed = (TextView) $(R.id.tv_speed);
        mMask = $(R.id.mask);
        mCbHoldPitch = (CheckBox) $(R.id.holdPitch);

        mCbInterpolation = (CheckBox) $(R.id.cbInterpolation);

        mCbInterpolation.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mIsChange = true;
        });
        if (mListener.getParamHandler().getEditMode() == 5) {
            mCbHoldPitch.setVisibility(View.VISIBLE);
            if (mPIPInfo != null) {
                MediaObject pipObject = mPIPInfo.getMediaObject();
                mOldSpeed = pipObject.getSpeed();
                mCbHoldPitch.setChecked(pipObject.getSpeedHoldPitch());
            }
        } else if (mListener.getParamHandler().getEditMode() == 4) {
            mCbHoldPitch.setVisibility(View.VISIBLE);
            if (mSoundInfo != null) {
                mOldSpeed = mSoundInfo.getSpeed();
            }
        } else {
            mCbHoldPitch.setVisibility(View.VISIBLE);

            if (mScene == null)
                mScene = mListener.getCurrentScene();

            if (mScene != null) {
                MediaObject mediaObject = mScene.getAllMedia().get(0);
                Object tag = mediaObject.getTag();
                if (tag instanceof VideoOb) {
                    mOldCurveInfo = ((VideoOb) tag).getCurveInfo();
                }
                mOldSpeed = mediaObject.getSpeed();
                mCbHoldPitch.setChecked(mediaObject.getSpeedHoldPitch());
            }
        }

        // The ruler starts at the target's current speed, or at 1 when no target was loaded.
        mNewSpeed = mOldSpeed;

        // Toggling hold-pitch applies the current speed again through the commit path, so the
        // pitch flag takes effect at once.
        mHoldPitchListener = (buttonView, isChecked) -> {
            setSpeed(mNewSpeed, true);
        };
        mCbHoldPitch.setOnCheckedChangeListener(mHoldPitchListener);

        // Posted so the ruler gets its value after the view is laid out. Interpolation is offered
        // only for slowed-down speeds, below 1.
        mRsSpeed.post(() -> {
            resetSpeedText();
            mRsSpeed.setValue(mNewSpeed);
            mCbInterpolation.setEnabled(mNewSpeed < 1);
        });


        mRsSpeed.setOnSeekListener(new RulerSeekbar.OnSeekListener() {
            @Override
            public void onSeek(float value) {
                mNewSpeed = value;
                resetSpeedText();
                setSpeed(mNewSpeed, false);
            }

            @Override
            public void onSeekEnd(float value) {
                mCbInterpolation.setEnabled(value < 1);
                mNewSpeed = value;
                resetSpeedText();
                setSpeed(mNewSpeed, true);
            }

            @Override
            public void onSeekStart(float value) {
                mNewSpeed = value;
                resetSpeedText();
                if (!mIsChange) {
                    if (mListener.getParamHandler().getEditMode() == 5) {
                        if (mPIPInfo != null) {
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_speed), 5);
                        }
                    } else if (mListener.getParamHandler().getEditMode() == 4) {
                        if (mSoundInfo != null) {
                            if (mSoundInfo.getMode() == 32) {
                                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_speed), 32);
                            } else if (mSoundInfo.getMode() == 33) {
                                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_speed), 33);
                            } else if (mSoundInfo.getMode() == 34) {
                                mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_speed), 34);
                            }
                        }
                    } else {
                        // The theme is captured before the speed changes so confirm and back can
                        // apply it again.
                        mThemeInfo = mListener.getParamHandler().getThemeInfo();
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_speed), 1);
                    }
                    mIsChange = true;
                }
            }
        });

        mListener.onVideoPause();

        mReset.setVisibility(View.VISIBLE);
        Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_phone_reset, null);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        mReset.setCompoundDrawables(drawable, null, null, null);
        mReset.setText(getResources().getString(R.string.reset));
        // Reset commits speed 1 through the same path as the end of a drag.
        mReset.setOnClickListener(v -> {
            mNewSpeed = 1;
            resetSpeedText();
            mRsSpeed.setValue(mNewSpeed);
            setSpeed(1.0f, true);
        });


        setDuration();

        // Both branches hide the interpolation box.
        if (mListener.getParamHandler().getEditMode() == 4) {
            mCbInterpolation.setVisibility(View.GONE);
        } else {
            mCbInterpolation.setVisibility(View.GONE);
        }
        restore();
        return mRoot;
    }

    /**
     * Each time the panel is shown again, it starts a new session: the change flag and saved curve
     * are cleared, the mask is hidden, interpolation is unchecked, and restore runs on the current
     * media.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsChange = false;
            mOldCurveInfo = null;
            mMask.setVisibility(View.GONE);
            if (null != mCbInterpolation) {
                mCbInterpolation.setChecked(false);
            }
            restore();
        }
    }

    /**
     * Reads the target's duration and speed, with speed defaulting to 1 when no target is set. The
     * first text gets their product and the second the plain duration, so a duration of 5 at speed
     * 2 shows 10 and 5.
     */
    public void setDuration() {
        if (mListener == null)
            return;
        float sp = 1f;
        if (mListener.getParamHandler().getEditMode() == 5) {
            if (mPIPInfo != null) {
                MediaObject mediaObject = mPIPInfo.getMediaObject();
                sp = mediaObject.getSpeed();
                mDurationTime = mediaObject.getDuration();
            }
        } else if (mListener.getParamHandler().getEditMode() == 4) {
            if (mSoundInfo != null) {
                mDurationTime = mSoundInfo.getDuration();
                sp = mSoundInfo.getSpeed();
            }
        } else {
            if (mScene == null)
                mScene = mListener.getCurrentScene();
            if (mScene != null) {
                MediaObject mediaObject = mScene.getAllMedia().get(0);
                mDurationTime = mediaObject.getDuration();
                sp = mediaObject.getSpeed();
            }
        }
        mSpeedDurationTime = mDurationTime * sp;
        mDuration.setText(mContext.getString(R.string.vemultitrack_duration_text, mSpeedDurationTime));
        mSpeedDuration.setText(mContext.getString(R.string.vemultitrack_speed_duration_text, mDurationTime));
    }

    /**
     * A null argument clears only the collage target. Otherwise the sound target is dropped and
     * this collage's speed becomes both the old and the new speed. The ruler and text are updated
     * only once the view exists.
     */
    public void setPIPObject(CollageInfo object) {
        if (object == null) {
            mPIPInfo = null;
            return;
        }
        mSoundInfo = null;
        mPIPInfo = object;

        float sp = mPIPInfo.getMediaObject().getSpeed();
        mOldSpeed = sp;
        if (mRsSpeed != null) {
            mNewSpeed = sp;
            resetSpeedText();
            mRsSpeed.setValue(mNewSpeed);
            resetSpeedText();
        }
        if (mCbHoldPitch != null) {
            mCbHoldPitch.setVisibility(View.VISIBLE);
            // The box shows the target's flag without its listener, which would reapply the speed
            // and drop the speed curve.
            mCbHoldPitch.setOnCheckedChangeListener(null);
            mCbHoldPitch.setChecked(mPIPInfo.getMediaObject().getSpeedHoldPitch());
            mCbHoldPitch.setOnCheckedChangeListener(mHoldPitchListener);
        }

    }

    /**
     * Mirrors setPIPObject for a sound item: a null argument clears only the sound, and otherwise
     * the collage target is dropped and the sound's speed is loaded.
     */
    public void setSound(SoundInfo object) {
        if (object == null) {
            mSoundInfo = null;
            return;
        }
        mPIPInfo = null;
        mSoundInfo = object;
        if (mCbHoldPitch != null) {
            mCbHoldPitch.setVisibility(View.VISIBLE);
        }
        mOldSpeed = mSoundInfo.getSpeed();
        if (mRsSpeed != null) {
            mNewSpeed = mOldSpeed;
            mRsSpeed.setValue(mNewSpeed);
            resetSpeedText();
        }

    }


    /**
     * Always forgets the current scene. A new one is loaded only when the view exists and the edit
     * mode is 1. For an image, the mask is shown and the speed is left unchanged. For a video, the
     * speed, curve and hold-pitch flag are loaded without firing the hold-pitch listener, and the
     * mask is hidden.
     */
    @Override
    public void switchScene() {
        mScene = null;
        if (mRsSpeed == null || mListener.getParamHandler().getEditMode() != 1) {
            return;
        }
        mIsChange = false;
        mScene = mListener.getCurrentScene();
        mOldCurveInfo = null;
        if (mCbHoldPitch != null) {
            mCbHoldPitch.setVisibility(View.VISIBLE);
        }
        MediaObject mediaObject = mScene.getAllMedia().get(0);
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            mMask.setVisibility(View.VISIBLE);
        } else {
            mNewSpeed = mediaObject.getSpeed();
            Object tag = mediaObject.getTag();
            if (tag instanceof VideoOb) {
                mOldCurveInfo = ((VideoOb) tag).getCurveInfo();
            }
            mCbHoldPitch.setOnCheckedChangeListener(null);
            mCbHoldPitch.setChecked(mediaObject.getSpeedHoldPitch());
            mCbHoldPitch.setOnCheckedChangeListener(mHoldPitchListener);
            mOldSpeed = mNewSpeed;
            mRsSpeed.setValue(mOldSpeed);
            resetSpeedText();
            mMask.setVisibility(View.GONE);
        }
    }
}
