/*
 * Lets the user edit one of three tone adjustments at a time: tone separation (a color mode and
 * strength for highlights or shadows), per-color hue/saturation/brightness, or RGB curves. The
 * host supplies the three config objects through setHsl, setRgb and setShadow, and newInstance's
 * argument picks the panel, which onAttach reads before onCreateView inflates a phone or pad
 * layout and wires every control. Each edit writes into the shared config object itself and then
 * passes that same object to the OnToningListener. The setters must run before the view is built,
 * because modeMenuStatue reads the objects while showing the first panel.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.toning.ColorDragViewNew;
import com.pelvovik.model.toning.ToneSeparationView;
import com.pelvovik.model.toning.ToningCurveView;
import com.pelvovik.model.toning.ToningSeekBar;
import com.pelvovik.ui.ColorPicker;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;
import java.util.List;

public class ToningFragmentNew extends BaseFragment {

    public static final String TAG = "ToningFragmentNew";
    /**
     * Bundle key that newInstance writes and onAttach reads to choose the panel.
     */
    public static final String MODE = "mode";
    /**
     * 色调分离
     */
    public static final int TONE_SEPARATION = 1;
    /**
     * 颜色选择
     */
    public static final int HSL = 2;
    /**
     * 曲线调整
     */
    public static final int CURVE = 3;
    /**
     * Holds TONE_SEPARATION, HSL or CURVE. If arguments exist but lack MODE, Bundle.getInt gives
     * 0, which matches no panel, so modeMenuStatue leaves all three hidden.
     */
    private int mStatue = HSL;
    private boolean isPad = false;

    /**
     * Shared with the host through setHsl; stays null until that call and is cleared again by
     * onBackPressed.
     */
    private VisualFilterConfig.Hsl mHsl;
    private VisualFilterConfig.RGB mRgb;
    private ColorDragViewNew colorDragView;
    // 色相 饱和度 亮度
    private ToningSeekBar sbarHue, sbarSaturation, sbarBrightness;
    // 色调分离
    private ToneSeparationView mToneSeparationView;
    private ExtSeekBar2 mExtSeekBar2;
    // 曲线调整
    private ToningCurveView toningCurveView;
    private VisualFilterConfig.HighLightShadow mShadow;
    // 阴影 高光 变量
    private RadioButton tvHighlightTone, tvShadowTone;

    // 回调
    private OnToningListener mOnToningListener;

    /**
     * 调色控制按钮监听
     */
    public interface OnToningListener {
        // 曲线调整
        void ubdataRgb(VisualFilterConfig.RGB pro);

        // 色调分离
        void undateHighLightShadow(VisualFilterConfig.HighLightShadow pro);

        // hsl
        void ubdataHsl(VisualFilterConfig.Hsl pro);

        // 重置
        void onReset();

        // 收起
        void packUp();
    }


    public void setOnToningListener(OnToningListener onToningListener) {
        this.mOnToningListener = onToningListener;
    }

    /**
     * Stores the mode as an argument rather than a field, so onAttach can read it back whenever
     * the fragment is attached.
     */
    public static ToningFragmentNew newInstance(int statue) {
        Bundle args = new Bundle();
        args.putInt(MODE, statue);
        ToningFragmentNew fragment = new ToningFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Switches the visible panel after creation, so the view must already be built.
     */
    public void setMenuStatue(int statue) {
        this.mStatue = statue;
        modeMenuStatue(statue);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (null != getArguments())
            mStatue = getArguments().getInt(MODE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Chooses between the pad and phone layouts; both must contain every id looked up in the
        // init methods.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_pad_edit_toning_new, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_toning_new, container, false);
        }
        initView();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Drops all three config references, so the host must call the setters again before the panel
     * is reopened. The curve view's background is also reset here.
     */
    @Override
    public int onBackPressed() {
        mHsl = null;
        mRgb = null;
        mShadow = null;
        toningCurveView.setBgRect();
        return -1;
    }

    /**
     * modeMenuStatue must come last because it uses tvHighlightTone and sbarHue, which are only
     * assigned in the init methods above.
     */
    private void initView() {
        initTab();
        initToneSeparation();
        initHsl();
        initCurve();

        modeMenuStatue(mStatue);
    }

    private void initTab() {
        TextView tv = (TextView) $(R.id.btnApplyAll);
        Drawable reset = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_phone_reset, null);
        // The reset icon is optional; when it is missing, the text is shown without a drawable.
        if (null != reset)
            reset.setBounds(0, 0, reset.getMinimumWidth(), reset.getMinimumHeight());
        tv.setCompoundDrawables(reset, null, null, null);
        tv.setText(getResources().getString(R.string.reset));
        tv.setOnClickListener(view -> onReset());
        $(R.id.packUp).setOnClickListener(view -> {
            // Clears the config references before the host is told to collapse the panel.
            onBackPressed();
            if (mOnToningListener != null) {
                mOnToningListener.packUp();
            }
        });
        // An empty listener still makes the container clickable, so taps on its blank area stop
        // here and do not reach views behind it.
        $(R.id.llToning).setOnClickListener(view -> {
        });
    }

    // 重置
    private void onReset() {
        // Resets only the active panel. For tone separation, only the strength of the currently
        // selected side (highlight or shadow) returns to 0, and its color mode is kept.
        if (mStatue == TONE_SEPARATION) {
            mExtSeekBar2.setProgress(0);
            updateToneSeparation();
        } else if (mStatue == HSL) {
            // The midpoint is what updateHsl maps to 0. These programmatic changes arrive with
            // fromUser false, so they do not write back, and the explicit zeroing below does that
            // work instead.
            sbarHue.setProgress(sbarHue.getMax() / 2);
            sbarSaturation.setProgress(sbarHue.getMax() / 2);
            sbarBrightness.setProgress(sbarHue.getMax() / 2);
            mHsl.setRed(0f, 0f, 0f);
            mHsl.setOrange(0f, 0f, 0f);
            mHsl.setYellow(0f, 0f, 0f);
            mHsl.setGreen(0f, 0f, 0f);
            mHsl.setBlue(0f, 0f, 0f);
            mHsl.setPurple(0f, 0f, 0f);
            mHsl.setMagenta(0f, 0f, 0f);
            mOnToningListener.ubdataHsl(mHsl);
        } else if (mStatue == CURVE) {
            // Null point arrays clear all four channels; the view is reset separately and the host
            // is then notified.
            mRgb.setRedPoints(null);
            mRgb.setGreenPoints(null);
            mRgb.setBluePoints(null);
            mRgb.setBrightPoints(null);
            toningCurveView.onReset();
            mOnToningListener.ubdataRgb(mRgb);
        }
    }

    private void initToneSeparation() {
        mToneSeparationView = (ToneSeparationView) $(R.id.toneSeparationView);
        mToneSeparationView.setColorChangedListener(new ColorPicker.IColorListener() {
            @Override
            public void getColor(int color, int progress) {
                // Choosing a color starts its strength at 0. The explicit call is still needed
                // because a programmatic setProgress(0) does not write back through the listener.
                mToneSeparationColor = color;
                mExtSeekBar2.setProgress(0);
                updateToneSeparation();
            }
        });
        mExtSeekBar2 = (ExtSeekBar2) $(R.id.sb_bar);

        tvHighlightTone = (RadioButton) $(R.id.tvHighlightTone);
        tvShadowTone = (RadioButton) $(R.id.tvShadowTone);
        // Starts on the highlight side, matching isHighlight's initial value.
        tvHighlightTone.setChecked(true);
        tvShadowTone.setChecked(false);
        tvHighlightTone.setOnClickListener(view -> updateHighlight(true));
        tvShadowTone.setOnClickListener(view -> updateHighlight(false));

        mExtSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic progress changes, such as those from updateHighlight, are skipped
                // here, so loading stored values never writes them back. A drag writes on each
                // step and once more when the touch is released.
                if (fromUser) {
                    updateToneSeparation();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateToneSeparation();
            }
        });
    }

    /**
     * The picker's current color; updateToneSeparation turns it into a mode number.
     */
    private int mToneSeparationColor = Color.RED;

    // 色调分离 -1 0 1 2 3 4 5 -》 选择为空 红 橙 黄 绿 蓝 紫
    private void updateToneSeparation() {
        // Strength as a fraction of the bar, e.g. progress 30 of max 100 gives 0.3.
        float value = mExtSeekBar2.getProgress() * 1.0f / mExtSeekBar2.getMax();
        int mode;
        // Matches by exact ARGB equality, so any color outside these six gives mode -1, the "none"
        // case in the comment above.
        if (mToneSeparationColor == Color.RED) {
            mode = 0;
        } else if (mToneSeparationColor == Color.parseColor("#F5BB40")) {
            mode = 1;
        } else if (mToneSeparationColor == Color.YELLOW) {
            mode = 2;
        } else if (mToneSeparationColor == Color.GREEN) {
            mode = 3;
        } else if (mToneSeparationColor == Color.BLUE) {
            mode = 4;
        } else if (mToneSeparationColor == Color.parseColor("#884898")) {
            mode = 5;
        } else {
            mode = -1;
        }
        // Writes only the side that is selected, leaving the other side's stored mode and value
        // unchanged.
        if (isHighlight) {
            mShadow.setLightMode(mode);
            mShadow.setLightValue(value);
        } else {
            mShadow.setShadowMode(mode);
            mShadow.setShadowValue(value);
        }
        if (mOnToningListener != null) {
            mOnToningListener.undateHighLightShadow(mShadow);
        }
    }

    private boolean isHighlight = true;

    // 高光/阴影 切换
    private void updateHighlight(boolean check) {
        // Set first, because later seek bar edits call updateToneSeparation, which reads
        // isHighlight.
        isHighlight = check;
        int mode;
        float value;
        // Loads the stored mode and strength of the chosen side into the shared seek bar and
        // picker.
        if (check) {
            tvHighlightTone.setChecked(true);
            tvShadowTone.setChecked(false);
            mode = mShadow.getLightMode();
            value = mShadow.getLightValue();
        } else {
            tvHighlightTone.setChecked(false);
            tvShadowTone.setChecked(true);
            mode = mShadow.getShadowMode();
            value = mShadow.getShadowValue();
        }
        // Inverse of the fraction in updateToneSeparation only while the bar's max is 100. The
        // cast truncates, e.g. 0.457 gives progress 45.
        mExtSeekBar2.setProgress((int) (value * 100.0f));
        mToneSeparationView.setIndex(mode);
        // Read back from the view so that the next updateToneSeparation maps the color the picker
        // now shows for that index.
        mToneSeparationColor = mToneSeparationView.getColor();
    }

    private void initHsl() {
        colorDragView = (ColorDragViewNew) $(R.id.colorDragView);
        sbarHue = (ToningSeekBar) $(R.id.sbarHue);
        sbarSaturation = (ToningSeekBar) $(R.id.sbarSaturation);
        sbarBrightness = (ToningSeekBar) $(R.id.sbarBrightness);
        sbarHue.setDefaultValue(100);
        sbarSaturation.setDefaultValue(100);
        sbarBrightness.setDefaultValue(100);
        colorDragView.setColorChangedListener(new ColorPicker.IColorListener() {
            @Override
            public void getColor(int color, int progress) {
                // Selecting a color only loads its stored values into the three bars; nothing is
                // written until the user moves a bar.
                hslColorCheck = color;
                updateHslSeekBar();
            }
        });
        sbarHue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.e(TAG, "onProgressChanged:00: " + i + " " + seekBar.getMax());
                // fromUser is false when updateHslSeekBar moves the bar, so loading a color's
                // values does not write back.
                if (b) {
                    updateHsl();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateHsl();
            }
        });
        sbarSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.e(TAG, "onProgressChanged: 11 " + i + " " + seekBar.getMax());
                if (b) {
                    updateHsl();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateHsl();
            }
        });
        sbarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.e(TAG, "onProgressChanged:22  " + i + " " + seekBar.getMax());
                if (b) {
                    updateHsl();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateHsl();
            }
        });
    }

    // 当前选中的HSL颜色
    private int hslColorCheck = Color.RED;

    private void updateHsl() {
        // Maps progress onto -1..1, with the midpoint at 0, e.g. progress 150 of max 200 gives
        // 0.5.
        float hue = sbarHue.getProgress() * 2f / sbarHue.getMax() - 1f;
        float saturation = sbarSaturation.getProgress() * 2f / sbarSaturation.getMax() - 1f;
        float brightness = sbarBrightness.getProgress() * 2f / sbarBrightness.getMax() - 1f;
        // A color outside these seven sets no slot, but the host is still notified with the
        // unchanged object.
        if (hslColorCheck == Color.RED) {
            mHsl.setRed(hue, saturation, brightness);
        } else if (hslColorCheck == Color.parseColor("#F5BB40")) {
            mHsl.setOrange(hue, saturation, brightness);
        } else if (hslColorCheck == Color.YELLOW) {
            mHsl.setYellow(hue, saturation, brightness);
        } else if (hslColorCheck == Color.GREEN) {
            mHsl.setGreen(hue, saturation, brightness);
        } else if (hslColorCheck == Color.BLUE) {
            mHsl.setBlue(hue, saturation, brightness);
        } else if (hslColorCheck == Color.parseColor("#8E49DA")) {
            mHsl.setPurple(hue, saturation, brightness);
        } else if (hslColorCheck == Color.MAGENTA) {
            mHsl.setMagenta(hue, saturation, brightness);
        }
        mOnToningListener.ubdataHsl(mHsl);
    }

    // 设置SeekBar的位置
    public void updateHslSeekBar() {
        RectF rectF = new RectF();
        if (hslColorCheck == Color.RED) {
            rectF = mHsl.getRed();
        } else if (hslColorCheck == Color.parseColor("#F5BB40")) {
            rectF = mHsl.getOrange();
        } else if (hslColorCheck == Color.YELLOW) {
            rectF = mHsl.getYellow();
        } else if (hslColorCheck == Color.GREEN) {
            rectF = mHsl.getGreen();
        } else if (hslColorCheck == Color.BLUE) {
            rectF = mHsl.getBlue();
        } else if (hslColorCheck == Color.parseColor("#8E49DA")) {
            rectF = mHsl.getPurple();
        } else if (hslColorCheck == Color.MAGENTA) {
            rectF = mHsl.getMagenta();
        }
        float hueProgress = (rectF.left + 1f) * sbarHue.getMax() / 2;
        float saturationProgress = (rectF.top + 1f) * sbarSaturation.getMax() / 2;
        // The hue bar's max is used for hue only; each bar is scaled by its own max.
        float brightnessProgress = (rectF.right + 1f) * sbarBrightness.getMax() / 2;
        // Truncation can lose a step, e.g. 149.9 becomes 149.
        sbarHue.setProgress((int) hueProgress);
        sbarSaturation.setProgress((int) saturationProgress);
        sbarBrightness.setProgress((int) brightnessProgress);
    }

    private void initCurve() {
        toningCurveView = (ToningCurveView) $(R.id.curveView);
        toningCurveView.setToningCurveColorLinstener(new ToningCurveView.ToningCurveColorLinstener() {
            @Override
            public void onColor(int color, ArrayList<PointF> pointFList) {
                // The curve view reports the edited channel's color together with its full point
                // list each time.
                updateCurve(color, pointFList);
            }
        });
    }


    /**
     * Copies the view's points into an array for the config. Yellow selects the overall brightness
     * curve; any other unmatched color changes no channel but still notifies the host.
     */
    private void updateCurve(int color, List<PointF> points) {
        PointF[] arr = new PointF[points.size()];
        points.toArray(arr);
        if (color == Color.RED) {
            mRgb.setRedPoints(arr);
        } else if (color == Color.GREEN) {
            mRgb.setGreenPoints(arr);
        } else if (color == Color.BLUE) {
            mRgb.setBluePoints(arr);
        } else if (color == Color.YELLOW) {
            mRgb.setBrightPoints(arr);
        }
        mOnToningListener.ubdataRgb(mRgb);
    }

    private void updateCurveView() {
        // The config returns lists here, while updateCurve stores arrays; restoreData puts all
        // four stored curves back into the view.
        List<PointF> brightPoints = mRgb.getBrightPoints();
        List<PointF> redPoints = mRgb.getRedPoints();
        List<PointF> greenPoints = mRgb.getGreenPoints();
        List<PointF> bluePoints = mRgb.getBluePoints();
        toningCurveView.restoreData(brightPoints, redPoints, greenPoints, bluePoints);
    }

    /**
     * Hides all three panels first, so exactly one is visible afterwards, or none for an unknown
     * mode.
     */
    private void modeMenuStatue(int mStatue) {
        $(R.id.llToneSeparation).setVisibility(View.GONE);
        $(R.id.llHsl).setVisibility(View.GONE);
        $(R.id.llCurve).setVisibility(View.GONE);

        if (mStatue == TONE_SEPARATION) {
            $(R.id.llToneSeparation).setVisibility(View.VISIBLE);
            ((TextView) $(R.id.tvTitle)).setText(getResources().getString(R.string.filter_config_tone_separation));
            // Posted to the UI thread queue, so the highlight values are loaded after the current
            // pass rather than immediately.
            tvHighlightTone.post(() -> updateHighlight(true));
        } else if (mStatue == HSL) {
            $(R.id.llHsl).setVisibility(View.VISIBLE);
            ((TextView) $(R.id.tvTitle)).setText(getResources().getString(R.string.filter_config_hsl));
            // Also posted, so the seek bars are filled from mHsl once the queued work runs.
            sbarHue.post(() -> updateHslSeekBar());
        } else if (mStatue == CURVE) {
            $(R.id.llCurve).setVisibility(View.VISIBLE);
            ((TextView) $(R.id.tvTitle)).setText(getResources().getString(R.string.filter_config_curve));
            // Curves are restored immediately, so mRgb must already be set when this panel opens.
            updateCurveView();
        }
    }


    /**
     * A null argument becomes a fresh default object, so later edits always have somewhere to
     * write; the same rule holds for setRgb and setShadow.
     */
    public void setHsl(VisualFilterConfig.Hsl hsl) {
        this.mHsl = hsl;
        if (mHsl == null) {
            mHsl = new VisualFilterConfig.Hsl();
        }
    }

    public void setRgb(VisualFilterConfig.RGB rgb) {
        this.mRgb = rgb;
        if (mRgb == null) {
            mRgb = new VisualFilterConfig.RGB();
        }
    }

    public void setShadow(VisualFilterConfig.HighLightShadow shadow) {
        this.mShadow = shadow;
        if (mShadow == null) {
            mShadow = new VisualFilterConfig.HighLightShadow();
        }
    }

}
