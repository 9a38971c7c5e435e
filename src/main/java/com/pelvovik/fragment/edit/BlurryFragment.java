/*
 * Lets the user choose one of three blur types for a media item, tune it with seek bars, and
 * record a keyframe for each change. Each seek bar listener turns its progress into a fraction of
 * MAX_VALUE and calls changeGaussianData, changeRadialData or changeEdgeData, passing -1 for any
 * parameter it leaves alone. Those methods update or replace the media's BlurConfig and hand it to
 * addKeyframe, which sends it to the picture-in-picture or main-media path depending on
 * mCollageInfo. resetData and freshProgress work in the other direction, loading the stored config
 * back into the radio group, the seek bars and the visible panel. The fields mMediaObject,
 * mCollageInfo, mUiMode and isRevise are shared across all of this, and onBackPressed uses them to
 * save a draft or drop the recorded step.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditKeyframeHandler;
import com.pelvovik.listener.OnMultiClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.models.BlurKeyframe;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;

/**
 * 模糊效果UI界面
 */

public class BlurryFragment extends BaseFragment {
    //随着seekBar进度的变化，vecore返回的对应progress值在此范围内变化
    public static final int MAX_VALUE = 1;
    //顶部menu选择
    private RadioGroup mRgMenu;
    //各模糊类型的参数布局
    private LinearLayout mLlRadial, mLlEdges, mLlGaussian;
    //边缘模糊参数
    private ExtSeekBar2 mSbEdgesInnerRadius, mSbEdgesStrength, mSbEdgesCenterX, mSbEdgesCenterY;
    //径向模糊参数
    private ExtSeekBar2 mSbStrength, mSbCenterX, mSbCenterY;
    //高斯模糊参数
    private ExtSeekBar2 mSbGaussian;
    /**
     * Created in onCreateView from mListener; addKeyframe sends every blur change through it.
     */
    private EditKeyframeHandler mKeyframeHandler;
    /**
     * Chooses which parameter panel freshProgress shows and which seek bars recoveryData resets;
     * it starts as EDGES and is changed by the radio group and by resetData.
     */
    private MODE mUiMode = MODE.EDGES;
    private VideoHandlerListener mListener;
    /**
     * The media whose blur config is edited; while it is null, every change*Data method returns at
     * once and freshProgress skips reading values into the seek bars. Set by setCollage or
     * switchScene, cleared by onBackPressed.
     */
    private MediaObject mMediaObject;
    /**
     * When non-null, keyframes go through addKeyframePIP and onBackPressed saves the draft with 5;
     * when null, keyframes go onto mMediaObject at the listener's index time and the draft is
     * saved with 1.
     */
    private CollageInfo mCollageInfo;
    /**
     * Only user-driven seek bar moves set this to true; switching type in the radio group or
     * pressing reset leaves it unchanged. onBackPressed reads it to choose between saving a draft
     * and deleting the step.
     */
    private boolean isRevise = false;
    /**
     * Records which layout onCreateView inflated.
     */
    private boolean isPad = false;
    public enum MODE {
        EDGES, GAUSSIAN, RADIAL
     }

    public static BlurryFragment newInstance() {
        return new BlurryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The assignment inside the condition stores the pad flag and also picks the layout;
        // initView then looks up the same view ids in whichever layout was inflated.
        if ((isPad = SdkEntry.getSdkService().getUIConfig().isPad())) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_blurry, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_blurry, container, false);
        }
        // Needs mListener, which onAttach sets before the framework calls onCreateView.
        mKeyframeHandler = new EditKeyframeHandler(mListener);
        // The confirm button goes through onBackPressed, so confirming either saves a draft or
        // discards the step.
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        ((TextView) $(R.id.tvTitle)).setText(R.string.vemultitrack_blurry);
        // initView must run before init, because init ends in resetData, which posts to mRgMenu
        // and writes to the seek bars that initView looks up.
        initView();
        init();

        return mRoot;
    }

    /**
     * Switches editing to the collage's media and starts a fresh session: isRevise is cleared and
     * a step with code 5 is recorded. A null collage leaves every field unchanged.
     */
    public void setCollage(CollageInfo collage) {
        this.mCollageInfo = collage;
        if (mCollageInfo != null) {
            isRevise = false;
            if (mListener != null) {
                mListener.getParamHandler().onSaveStep(getString(R.string.vemultitrack_blurry), 5);
            }
            mMediaObject = mCollageInfo.getMediaObject();
        }
    }

    /**
     * In edit mode 1, switchScene picks the first media of the current scene; in mode 5, the media
     * set by setCollage is kept and only the step is recorded. Either way, resetData then syncs
     * the UI to the media's stored blur.
     */
    private void init() {
        if (mListener.getParamHandler().getEditMode() == 1) {
            switchScene();
        } else if (mListener.getParamHandler().getEditMode() == 5) {
            if (mListener != null)
                mListener.getParamHandler().onSaveStep(getString(R.string.vemultitrack_blurry), 5);
        }
        resetData();
    }

    private void initView() {
        // The shared apply-all button is relabelled as a reset button; its clicks go through
        // OnMultiClickListener's onSingleClick to recoveryData.
        TextView reset = (TextView) $(R.id.btnApplyAll);
        reset.setText(getString(R.string.reset));
        reset.setVisibility(View.VISIBLE);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_phone_reset);
        if (null != drawable) {
            // setCompoundDrawables draws nothing unless the bounds are set, so they are set here
            // to the intrinsic size; a null drawable simply leaves the button without an icon.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        reset.setCompoundDrawables(drawable, null, null, null);
        reset.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onSingleClick(View v) {
                recoveryData();
            }
        });

        mLlRadial = (LinearLayout) $(R.id.ll_radial);
        mLlEdges = (LinearLayout) $(R.id.ll_edges);
        mLlGaussian = (LinearLayout) $(R.id.ll_gaussian);
        mSbGaussian = (ExtSeekBar2) $(R.id.sb_gaussian);
        mSbGaussian.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags pass this check. setProgress calls from freshProgress and
                // recoveryData arrive with fromUser false, so they neither write back to the media
                // nor mark the edit as revised.
                if (fromUser) {
                    isRevise = true;
                    int max = seekBar.getMax();
                    // MAX_VALUE is promoted to float here; for example, progress 30 with max 100
                    // gives 30 / 100 * 1 = 0.3.
                    float f = progress * 1.F / max * MAX_VALUE;
                    changeGaussianData(mMediaObject, f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbEdgesInnerRadius = (ExtSeekBar2) $(R.id.sb_edges_innerRadius);
        mSbEdgesStrength = (ExtSeekBar2) $(R.id.sb_edges_strength);
        mSbEdgesCenterX = (ExtSeekBar2) $(R.id.sb_edges_center_x);
        mSbEdgesCenterY = (ExtSeekBar2) $(R.id.sb_edges_center_y);
        mSbEdgesInnerRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    isRevise = true;
                    int max = seekBar.getMax();
                    float f = progress * 1.F / max * MAX_VALUE;
                    // The -1 arguments tell changeEdgeData to keep the stored strength and centre,
                    // so only the inner radius changes.
                    changeEdgeData(mMediaObject, f, -1, -1, -1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSbEdgesStrength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    isRevise = true;
                    int max = seekBar.getMax();
                    float f = progress * 1.F / max * MAX_VALUE;
                    // Only the edge strength changes; inner radius and centre keep their stored
                    // values.
                    changeEdgeData(mMediaObject, -1, f, -1, -1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSbEdgesCenterX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    isRevise = true;
                    int max = seekBar.getMax();
                    float f = progress * 1.F / max * MAX_VALUE;
                    // Only the x of the centre changes; changeEdgeData reads the current y back
                    // from the config.
                    changeEdgeData(mMediaObject, -1, -1, f, -1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSbEdgesCenterY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    isRevise = true;
                    int max = seekBar.getMax();
                    float f = progress * 1.F / max * MAX_VALUE;
                    changeEdgeData(mMediaObject, -1, -1, -1, f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbStrength = (ExtSeekBar2) $(R.id.sb_radial_strength);
        mSbCenterX = (ExtSeekBar2) $(R.id.sb_redial_center_x);
        mSbCenterY = (ExtSeekBar2) $(R.id.sb_redial_center_y);
        mSbStrength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    isRevise = true;
                    int max = seekBar.getMax();
                    float f = progress * 1.F / max * MAX_VALUE;
                    // Only the radial strength changes; the centre keeps its stored value.
                    changeRadialData(mMediaObject, f, -1, -1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSbCenterX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    isRevise = true;
                    int max = seekBar.getMax();
                    float f = progress * 1.F / max * MAX_VALUE;
                    changeRadialData(mMediaObject, -1, f, -1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSbCenterY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    isRevise = true;
                    int max = seekBar.getMax();
                    float f = progress * 1.F / max * MAX_VALUE;
                    changeRadialData(mMediaObject, -1, -1, f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mRgMenu = (RadioGroup) $(R.id.rgMenu);
        // Switching type rebuilds the media's config from the new panel's current seek bar values.
        // Because the change methods create a fresh config whenever the type differs, the previous
        // type's settings are dropped. For example, an edge strength bar at 50 of 100 is applied
        // as 0.5.
        mRgMenu.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.btn_edges) {
                mUiMode = MODE.EDGES;
                float innerRadius = ((float) mSbEdgesInnerRadius.getProgress() / (float) mSbEdgesInnerRadius.getMax());
                float strength = ((float) mSbEdgesStrength.getProgress() / (float) mSbEdgesStrength.getMax());
                float centerX = ((float) mSbEdgesCenterX.getProgress() / (float) mSbEdgesCenterX.getMax());
                float centerY = ((float) mSbEdgesCenterY.getProgress() / (float) mSbEdgesCenterY.getMax());
                changeEdgeData(mMediaObject, innerRadius, strength, centerX, centerY);
            } else if (checkedId == R.id.btn_gaussian) {
                mUiMode = MODE.GAUSSIAN;
                float intensity = ((float) mSbGaussian.getProgress() / (float) mSbGaussian.getMax());
                changeGaussianData(mMediaObject, intensity);
            } else if (checkedId == R.id.btn_radial) {
                mUiMode = MODE.RADIAL;
                float strength = ((float) mSbStrength.getProgress() / (float) mSbStrength.getMax());
                float centerX = ((float) mSbCenterX.getProgress() / (float) mSbCenterX.getMax());
                float centerY = ((float) mSbCenterY.getProgress() / (float) mSbCenterY.getMax());
                changeRadialData(mMediaObject, strength, centerX, centerY);
            }
            // Passing false only switches which panel is visible; the seek bar values stay as they
            // are.
            freshProgress(false);
        });
    }

    /**
     * A negative intensity removes the blur. Otherwise the existing config is reused if it is
     * already Gaussian, or replaced with a new Gaussian one. A keyframe is recorded in both cases,
     * with null when the blur was removed.
     */
    private void changeGaussianData(MediaObject media, float Intensity) {
        if (media == null)
            return;
        VisualFilterConfig.BlurConfig config;
        if (Intensity < 0) {
            config = null;
            media.setBlurConfig(null);
        } else {
            config = media.getBlurConfig();
            if (config == null || config.getBlurType() != VisualFilterConfig.BlurConfig.BlurType.GAUSSIAN) {
                config = new VisualFilterConfig.BlurConfig(VisualFilterConfig.BlurConfig.BlurType.GAUSSIAN);
            }
            config.setIntensity(Intensity);
            media.setBlurConfig(config);
        }
        addKeyframe(media, config);
    }

    /**
     * The blur is cleared only when all three arguments are negative. Each non-negative argument
     * overwrites its field, and each negative one keeps the config's current value. A config of
     * another type is replaced by a new radial one before any field is set.
     */
    private void changeRadialData(MediaObject media, float Intensity, float centerX, float centerY) {
        if (media == null)
            return;
        VisualFilterConfig.BlurConfig config;
        if (Intensity < 0 && centerX < 0 && centerY < 0) {
            config = null;
            media.setBlurConfig(null);
        } else {
            config = media.getBlurConfig();
            if (config == null || config.getBlurType() != VisualFilterConfig.BlurConfig.BlurType.RADIAL) {
                config = new VisualFilterConfig.BlurConfig(VisualFilterConfig.BlurConfig.BlurType.RADIAL);
            }
            if (Intensity >= 0)
                config.setIntensity(Intensity);
            if (centerX >= 0)
                config.setCenterPointF(centerX, config.getCenterPointF().y);
            if (centerY >= 0)
                config.setCenterPointF(config.getCenterPointF().x, centerY);
            media.setBlurConfig(config);
        }
        addKeyframe(media, config);
    }

    /**
     * The scale argument is stored as the config's intensity. As with radial, the blur is cleared
     * only when every argument is negative, and each negative argument leaves its field as it was.
     */
    private void changeEdgeData(MediaObject media, float innerRadius, float scale, float centerX, float centerY) {
        if (media == null)
            return;
        VisualFilterConfig.BlurConfig config;
        if (scale < 0 && innerRadius < 0 && centerX < 0 && centerY < 0) {
            config = null;
            media.setBlurConfig(null);
        } else {
            config = media.getBlurConfig();
            if (config == null || config.getBlurType() != VisualFilterConfig.BlurConfig.BlurType.EDGES) {
                config = new VisualFilterConfig.BlurConfig(VisualFilterConfig.BlurConfig.BlurType.EDGES);
            }
            if (scale >= 0)
                config.setIntensity(scale);
            if (innerRadius >= 0)
                config.setInnerRadius(innerRadius);
            if (centerX >= 0)
                config.setCenterPointF(centerX, config.getCenterPointF().y);
            if (centerY >= 0)
                config.setCenterPointF(config.getCenterPointF().x, centerY);
            media.setBlurConfig(config);
        }
        addKeyframe(media, config);
    }

    /**
     * With a null config, a null keyframe is recorded. Otherwise the type, intensity, inner radius
     * and centre are copied into a new BlurKeyframe. A set collage sends it to addKeyframePIP;
     * otherwise it is added to the media at the listener's current index time.
     */
    private void addKeyframe(MediaObject media, VisualFilterConfig.BlurConfig config) {
        if (config == null) {
            if (mCollageInfo != null) {
                mKeyframeHandler.addKeyframePIP(mCollageInfo, null);
            } else {
                mKeyframeHandler.addKeyFrameMedia(media, null, mListener.getIndexTime());
            }
        } else {
            BlurKeyframe keyframe = new BlurKeyframe(config.getBlurType());
            keyframe.setIntensity(config.getIntensity());
            keyframe.setInnerRadius(config.getInnerRadius());
            keyframe.setCenterPointF(config.getCenterPointF());

            if (mCollageInfo != null) {
                mKeyframeHandler.addKeyframePIP(mCollageInfo, keyframe);
            } else {
                mKeyframeHandler.addKeyFrameMedia(media, keyframe, mListener.getIndexTime());
            }
        }
    }

    /**
     * Removes the blur and records a null keyframe, then puts only the visible panel's bars back
     * to their defaults: 0 for strength, 50 for inner radius and both centres. These setProgress
     * calls are not from the user, so the listeners do not write them back to the media.
     */
    private void recoveryData() {
        if (mMediaObject != null)
            mMediaObject.setBlurConfig(null);
        addKeyframe(mMediaObject, null);
        freshProgress(false);
        if (mUiMode == MODE.GAUSSIAN) {
            mSbGaussian.setProgress(0);
        } else if (mUiMode == MODE.RADIAL) {
            mSbStrength.setProgress(0);
            mSbCenterX.setProgress(50);
            mSbCenterY.setProgress(50);
        } else if (mUiMode == MODE.EDGES) {
            mSbEdgesStrength.setProgress(0);
            mSbEdgesInnerRadius.setProgress(50);
            mSbEdgesCenterX.setProgress(50);
            mSbEdgesCenterY.setProgress(50);
        }
    }

    /**
     * Restores the UI from the media's stored config. freshProgress(true) runs synchronously
     * first, while the posted radio check runs later on the UI thread. Checking a button that is
     * not already checked fires the menu listener, which writes the bar values back to the media;
     * because the bars were loaded first, it writes back what was just read.
     */
    private void resetData() {
        if (mMediaObject == null)
            return;
        mRgMenu.post(() -> {
            VisualFilterConfig.BlurConfig config = mMediaObject.getBlurConfig();
            if (config != null) {
                if (config.getBlurType() == VisualFilterConfig.BlurConfig.BlurType.RADIAL) {
                    mUiMode = MODE.RADIAL;
                    // Any type other than radial or edges falls through to the Gaussian tab.
                    mRgMenu.check(R.id.btn_radial);
                } else if (config.getBlurType() == VisualFilterConfig.BlurConfig.BlurType.EDGES) {
                    mUiMode = MODE.EDGES;
                    mRgMenu.check(R.id.btn_edges);
                } else {
                    mUiMode = MODE.GAUSSIAN;
                    mRgMenu.check(R.id.btn_gaussian);
                }
            } else {
                // With no stored config, the edges tab is selected. If that fires the listener,
                // the media gets an EDGES config built from the default bars: strength 0, and
                // inner radius and centre 0.5 each.
                mUiMode = MODE.EDGES;
                mRgMenu.check(R.id.btn_edges);
            }
        });
        freshProgress(true);
    }

    /**
     * Returns early until initView has run. When isReset is true and the media is set, each stored
     * value is scaled as value / MAX_VALUE * max and truncated; for example, intensity 0.42 with
     * max 100 gives 42. A config type that is neither Gaussian nor radial loads the edge bars.
     * With no config, every bar gets its default.
     */
    private void freshProgress(boolean isReset) {
        if (mLlEdges == null)
            return;
        if (mMediaObject != null) {
            if (isReset) {
                VisualFilterConfig.BlurConfig config = mMediaObject.getBlurConfig();
                if (config != null) {
                    VisualFilterConfig.BlurConfig.BlurType type = config.getBlurType();
                    if (type == VisualFilterConfig.BlurConfig.BlurType.GAUSSIAN) {
                        mSbGaussian.setProgress((int) (config.getIntensity() / MAX_VALUE * mSbGaussian.getMax()));
                    } else if (type == VisualFilterConfig.BlurConfig.BlurType.RADIAL) {
                        mSbStrength.setProgress((int) (config.getIntensity() / MAX_VALUE * mSbStrength.getMax()));
                        mSbCenterX.setProgress((int) (config.getCenterPointF().x / MAX_VALUE * mSbCenterX.getMax()));
                        mSbCenterY.setProgress((int) (config.getCenterPointF().y / MAX_VALUE * mSbCenterY.getMax()));
                    } else {
                        mSbEdgesStrength.setProgress((int) (config.getIntensity() / MAX_VALUE * mSbStrength.getMax()));
                        mSbEdgesInnerRadius.setProgress((int) (config.getInnerRadius() / MAX_VALUE * mSbEdgesInnerRadius.getMax()));
                        mSbEdgesCenterX.setProgress((int) (config.getCenterPointF().x / MAX_VALUE * mSbCenterX.getMax()));
                        mSbEdgesCenterY.setProgress((int) (config.getCenterPointF().y / MAX_VALUE * mSbCenterY.getMax()));
                    }
                } else {
                    mSbGaussian.setProgress(0);
                    mSbStrength.setProgress(0);
                    mSbCenterX.setProgress(50);
                    mSbCenterY.setProgress(50);
                    mSbEdgesStrength.setProgress(0);
                    mSbEdgesInnerRadius.setProgress(50);
                    mSbEdgesCenterX.setProgress(50);
                    mSbEdgesCenterY.setProgress(50);
                }
            }
        }
        // Shows only the panel for mUiMode; this runs whether or not the media is set or isReset
        // is true.
        if (mUiMode == MODE.EDGES) {
            mLlEdges.setVisibility(View.VISIBLE);
            mLlGaussian.setVisibility(View.GONE);
            mLlRadial.setVisibility(View.GONE);
        } else if (mUiMode == MODE.GAUSSIAN) {
            mLlEdges.setVisibility(View.GONE);
            mLlGaussian.setVisibility(View.VISIBLE);
            mLlRadial.setVisibility(View.GONE);
        } else if (mUiMode == MODE.RADIAL) {
            mLlEdges.setVisibility(View.GONE);
            mLlGaussian.setVisibility(View.GONE);
            mLlRadial.setVisibility(View.VISIBLE);
        } else {
            mLlEdges.setVisibility(View.VISIBLE);
            mLlGaussian.setVisibility(View.GONE);
            mLlRadial.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws a
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reloads the UI from the media's stored blur, which may have
        // changed while it was hidden.
        if (!hidden) resetData();
    }

    /**
     * Leaves collage editing and edits the first media of the current scene; get(0) throws if the
     * scene has no media. Records a step with code 1 and clears isRevise before resetData loads
     * that media's blur.
     */
    @Override
    public void switchScene() {
        super.switchScene();
        if (null != mListener) {
            mCollageInfo = null;
            isRevise = false;
            mListener.getParamHandler().onSaveStep(getString(R.string.vemultitrack_blurry), 1);
            mMediaObject = mListener.getCurrentScene().getAllMedia().get(0);
            resetData();
        }
    }

    /**
     * If the user moved a seek bar, a draft is saved with 5 for a collage or 1 otherwise; if not,
     * the step recorded on entry is deleted. The media and collage are then cleared, so later
     * callbacks do nothing until a new target is set, and the listener is told to close with
     * onSure(false).
     */
    @Override
    public int onBackPressed() {
        if (isRevise) {
            if (mCollageInfo != null)
                mListener.getParamHandler().onSaveDraft(5);
            else
                mListener.getParamHandler().onSaveDraft(1);
        } else
            mListener.getParamHandler().onDeleteStep();
        mMediaObject = null;
        mCollageInfo = null;
        mListener.onSure(false);
        return -1;
    }
}
