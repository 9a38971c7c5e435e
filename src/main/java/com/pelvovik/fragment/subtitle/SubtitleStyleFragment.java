/*
 * Edits the style of one subtitle caption: text color and opacity, outline, shadow, background
 * label color, bold/italic/underline, alignment, and line and letter spacing. It keeps its own
 * copy of these values, loaded from a caption by reset. Tab buttons choose the panel and set
 * mStatue, and the shared color pickers and seek bar write into whichever field that tab owns.
 * Each user change is reported at once through StyleListener, and presets overwrite the copy and
 * then redraw the controls. The lifecycle runs onAttach (hide flags), then onCreateView (initView
 * wiring, then init, which applies presets and any pending caption). Several handlers call the
 * listener without a null check, so setListener must come first.
 */
package com.pelvovik.fragment.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.PresetAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.dalrivio.publik.fragment.subtitle.bean.PresetStyle;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.ExtSeekBar3;
import com.pelvovik.ui.StrawColorView;
import com.alvaza.VirtualVideo;
import com.alvaza.models.caption.CaptionItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds style state in plain fields instead of reading it back from the caption, so the fields and
 * the widgets must be kept in step by switchUi and resetUi.
 */
public class SubtitleStyleFragment extends BaseFragment {
    private static final String PARAM_HIDE_COLOR_STRAW = "_hide_color_straw";
    private static final String PARAM_HIDE_SWATCHES = "_hide_swatches";
    private ImageView mBtnColorNone;
    private ImageView mBtnBold;
    private ImageView mBtnItalic;
    private ColorDragView mColorView;
    private HorizontalScrollView mHsvColor;
    private RadioButton mRbAlign;
    private RadioButton mRbLabel;
    private RadioButton mRbShadow;
    private RadioButton mRbSpacing;
    private RadioButton mRbStroke;
    private RadioButton mRbText;
    private RecyclerView mRvPreset;
    private TextView mTvAlpha;
    private TextView mTvAngle;
    private TextView mTvDistance;
    private TextView mTvLineSpacing;
    private TextView mTvRadius;
    private TextView mTvWordKerning;
    private LinearLayout mLabel, mLlBoldItalic, mLlColor, mLlShadow, mLlSpacing, mLlSeekBar, mLlColorSelect;
    private ArrayList<PresetStyle> mPresetStyles;
    private ExtSeekBar2 mBarAlpha;
    private ExtSeekBar2 mBarAngle;
    private ExtSeekBar2 mBarDistance;
    private ExtSeekBar3 mBarLineSpacing;
    private ExtSeekBar2 mBarRadius;
    private StrawColorView mStarawColor;
    private ExtSeekBar3 mBarWordKerning;
    private ImageView mColorStraw, mColorSwatches;
    private ImageView mUnderline;
    private Drawable mDrawable;
    /**
     * Resource id of the current tab. 0 means no tab, and then the next switchUi call always
     * rebuilds the panels.
     */
    private int mCurrentId;
    private int mLabelColor;
    private float mShadowAlpha;
    private float mShadowAngle;
    private int mShadowColor;
    private float mShadowDistance;
    private float mShadowRadius;
    private int mStrokeColor;
    private float mStrokeValue;
    private int mTextColor;
    /**
     * Current tab type. The color pickers, the shared seek bar and the none button use it to
     * decide which style field a change goes to.
     */
    private MenuType mStatue = MenuType.TEXT;
    private boolean mIsBold = false;
    private boolean mIsItalic = false;
    private boolean mIsUnderline = false;
    private float mLineSpacing;
    private float mWordKerning;
    private ExtSeekBar2 mSeekBar;
    private TextView mTvSeekBarValue;
    /**
     * Text opacity as a fraction from 0 to 1. The shared seek bar shows it as a percent in the
     * text tab.
     */
    private float mAlphaValue = 1f;
    /**
     * Caption given to reset before the views existed. init replays it once the widgets are bound.
     */
    private WordInfoExt mWordInfoExt;
    private StyleListener mListener;
    private PresetAdapter presetAdapter;
    /**
     * Used both as the left value of the two spacing bars and as the shadow distance forced in
     * when a shadow color is picked while distance and radius are both near zero.
     */
    private static final float LEFT_VALUE = 0.1f;
    /**
     * Preset position to mark as last checked. It may be set before the adapter exists and is
     * applied in initPreset.
     */
    private int mStyleId = -1;

    private boolean isPad = false;
    private boolean bHideColorStraw = false;
    private boolean bHideSwatches = false;
    /**
     * Value sent to onSwatchesColor: the straw view's color when the picked-color row is visible,
     * otherwise -2.
     */
    private int mSwatcheColor = -2;
    /**
     * Runs after initView, because it needs mRvPreset and the tab buttons bound. It must also run
     * before any reset that uses presetAdapter.
     */
    private void init() {
        // setCompoundDrawables draws nothing without bounds, so the marker drawable gets its
        // minimum size as bounds before it is placed under the checked tab.
        mDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.prompt_point_white, null);
        if (mDrawable != null)
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());

        mRbText.setChecked(true);
        mRbText.setCompoundDrawables(null, null, null, mDrawable);
        // Marks the text tab as current without calling switchUi. Panel visibility stays as the
        // layout inflates it unless reset below rebuilds it.
        mCurrentId = R.id.rb_text;

        // Creates presetAdapter, which reset needs to mark the caption's preset.
        initPreset();

        // With a null caption this only stores null and returns. With a caption it loads every
        // style field and opens the text tab.
        reset(mWordInfoExt);

        // Also loads the text color into the straw view, even when the palette contains that
        // color.
        if (mWordInfoExt != null) {
            smoothScrollTo(mTextColor);
            mStarawColor.setColor(mTextColor);
        }
    }

    /**
     * The three horizontal buttons send the same value twice (0,0), (1,1), (2,2). The three
     * vertical buttons send -1 as the first argument with 0, 1 or 2 as the second.
     */
    private void initAlign() {
        $(R.id.iv_align_left).setOnClickListener(v -> {
            if (mListener != null) mListener.onAlign(0, 0);
        });
        $(R.id.iv_align_center).setOnClickListener(v -> {
            if (mListener != null)
                mListener.onAlign(1, 1);
        });
        $(R.id.iv_align_right).setOnClickListener(v -> {
            if (mListener != null) mListener.onAlign(2, 2);
        });
        $(R.id.iv_align_up).setOnClickListener(v -> {
            if (mListener != null) mListener.onAlign(-1, 0);
        });
        $(R.id.iv_align_middle).setOnClickListener(v -> {
            if (mListener != null) mListener.onAlign(-1, 1);
        });
        $(R.id.iv_align_down).setOnClickListener(v -> {
            if (mListener != null) mListener.onAlign(-1, 2);
        });
    }

    /**
     * One seek bar is shared by the text and stroke tabs. Its progress 0..100 becomes a fraction
     * routed by mStatue; other tabs send nothing from it.
     */
    private void initBar() {
        mLlSeekBar = (LinearLayout) $(R.id.ll_seekbar);
        mTvSeekBarValue = (TextView) $(R.id.tv_bar_value);
        mSeekBar = (ExtSeekBar2) $(R.id.seekbar);
        mSeekBar.setHidePrompt();
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The percent label follows every change, including setProgress from switchUi.
                // Only user drags reach the listener, so restoring a value does not send it back.
                mTvSeekBarValue.setText(String.format(Locale.CHINA, "%d%%", progress));
                if (fromUser) {
                    // Outline color is taken from whichever picker is active. A palette index of
                    // -1 means no swatch is selected, so the straw view's color is used.
                    if (mStatue == MenuType.STROKE) {
                        if (mColorView.getIndex() == -1)
                            mStrokeColor = mStarawColor.getColor();
                        else
                            mStrokeColor = mColorView.getColor();
                    }
                    // Example: progress 35 gives 0.35, sent as stroke width in the stroke tab or
                    // as opacity in the text tab.
                    float value = progress / 100f;
                    if (mStatue == MenuType.STROKE) {
                        mStrokeValue = value;
                        // A zero stroke is sent as 0.0001 instead of 0, so dragging to 0% still
                        // gives a value above zero.
                        mStrokeValue = mStrokeValue == 0 ? 0.0001f : mStrokeValue;
                        if (mListener != null)
                            mListener.onStroke(mStrokeColor, mStrokeValue);
                    } else if (mStatue == MenuType.TEXT) {
                        mAlphaValue = value;
                        if (mListener != null)
                            mListener.onAlpha(mAlphaValue);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Each toggle flips its flag, mirrors it in the button's selected state and reports the new
     * value. The panel is shown only in the align tab.
     */
    private void initBoldItalic() {
        mLlBoldItalic = (LinearLayout) $(R.id.ll_bold_italic);
        mBtnBold = (ImageView) $(R.id.btn_bold);
        mBtnItalic = (ImageView) $(R.id.btn_italic);
        mUnderline = (ImageView) $(R.id.btn_underline);
        mBtnBold.setOnClickListener(v -> {
            mIsBold = !mIsBold;
            mBtnBold.setSelected(mIsBold);
            if (mListener != null) mListener.onBold(mIsBold);
        });
        mBtnItalic.setOnClickListener(v -> {
            mIsItalic = !mIsItalic;
            mBtnItalic.setSelected(mIsItalic);
            if (mListener != null) mListener.onItalic(mIsItalic);
        });
        mUnderline.setOnClickListener(v -> {
            mIsUnderline = !mIsUnderline;
            mUnderline.setSelected(mIsUnderline);
            if (mListener != null) mListener.onUnderline(mIsUnderline);
        });
    }

    /**
     * Wires the palette strip, the straw (eyedropper) button, the swatches button, the
     * picked-color view and the none button. All of them write to the field of the current tab.
     */
    private void initColor() {
        mBtnColorNone = (ImageView) $(R.id.btn_color_none);
        mColorStraw = (ImageView) $(R.id.color_straw);
        mColorSwatches = (ImageView) $(R.id.color_swatches);
        mStarawColor = (StrawColorView) $(R.id.staraw_color);
        mLlColorSelect = (LinearLayout) $(R.id.ll_color_select);
        // Starts picking through the listener and shows the picked-color row, unselected until the
        // user taps it.
        mColorStraw.setOnClickListener(v -> {
            mColorStraw.setSelected(true);
            mListener.onStrawColor();
            mLlColorSelect.setVisibility(View.VISIBLE);
            mStarawColor.setShowSelect(false);
        });
        // Reports the picked color only while its row is showing, and -2 otherwise. The straw
        // button is unselected after either case.
        mColorSwatches.setOnClickListener(v -> {
            if (mLlColorSelect.getVisibility() == View.VISIBLE) {
                mSwatcheColor = mStarawColor.getColor();
            }else {
                mSwatcheColor = -2;
            }

            mListener.onSwatchesColor(mSwatcheColor);

            mColorStraw.setSelected(false);
        });
        // These flags come from the fragment arguments read in onAttach, which runs before
        // onCreateView calls this.
        mColorStraw.setVisibility(bHideColorStraw ? View.GONE : View.VISIBLE);
        mColorSwatches.setVisibility(bHideSwatches ? View.GONE : View.VISIBLE);

        // Tapping the picked color selects it and clears the palette selection with -2, then
        // applies the color to the current tab's field.
        mStarawColor.setOnClickListener(v -> {
            mStarawColor.setShowSelect(true);
            mColorView.setSelectColor(-2);
            if (mStatue == MenuType.TEXT) {
                mTextColor = mStarawColor.getColor();
                if (mListener != null)
                    mListener.onColor(mTextColor);
            } else if (mStatue == MenuType.STROKE) {
                mStrokeColor = mStarawColor.getColor();
                if (mListener != null)
                    mListener.onStroke(mStrokeColor, mStrokeValue);
            } else if (mStatue == MenuType.SHADOW) {
                mShadowColor = mStarawColor.getColor();
                if (mListener != null) {
                    // A shadow with distance and radius both under 0.001 gets distance 0.1 (bar
                    // set to 10) before being sent. setProgress is not a user change, so it sends
                    // no second onShadow.
                    if (mShadowDistance < 0.001f && mShadowRadius < 0.001f) {
                        mShadowDistance = LEFT_VALUE;
                        mBarDistance.setProgress((int) (mShadowDistance * 100));
                    }
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha);
                }
            } else if (mStatue == MenuType.LABEL) {
                mLabelColor = mStarawColor.getColor();
                if (mListener != null)
                    mListener.onLabel(mLabelColor);
            }
        });
        mLlColor = (LinearLayout) $(R.id.ll_color);
        // Sets the current tab's color to 0 and sends 0. The ALIGN and SPACING tabs have no branch
        // and change nothing. switchUi hides this button in the text tab.
        mBtnColorNone.setOnClickListener(v -> {  //无色
            mColorStraw.setSelected(false);
            mStarawColor.setShowSelect(false);

            if (mStatue == MenuType.TEXT) {
                mTextColor = 0;
                if (mListener != null)
                    mListener.onColor(0);
            } else if (mStatue == MenuType.STROKE) {
                mStrokeColor = 0;
                if (mListener != null)
                    mListener.onStroke(0, mStrokeValue);
            } else if (mStatue == MenuType.SHADOW) {
                mShadowColor = 0;
                if (mListener != null)
                    mListener.onShadow(0, mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha);
            } else if (mStatue == MenuType.LABEL) {
                mLabelColor = 0;
                if (mListener != null)
                    mListener.onLabel(0);
            }

            // Points the palette selection at color 0 after the update.
            mColorView.setSelectColor(0);
        });
        mHsvColor = (HorizontalScrollView) $(R.id.hsv_color);
        mColorView = (ColorDragView) $(R.id.color);
        mColorView.setShowSelect(true);
        // Palette picks deselect the straw view and close any active straw picking before routing
        // the color by tab. The shadow tab gets the same minimum distance as the straw path.
        mColorView.setColorChangedListener((color, colorIndex) -> {
            mStarawColor.setShowSelect(false);

            mListener.onHideColorStraw();

            if (mStatue == MenuType.TEXT) {
                mTextColor = color;
                if (mListener != null)
                    mListener.onColor(mTextColor);
            } else if (mStatue == MenuType.STROKE) {
                mStrokeColor = color;
                if (mListener != null)
                    mListener.onStroke(mStrokeColor, mStrokeValue);
            } else if (mStatue == MenuType.SHADOW) {
                mShadowColor = color;

                if (mListener != null) {
                    if (mShadowDistance < 0.001f && mShadowRadius < 0.001f) {
                        mShadowDistance = LEFT_VALUE;
                        mBarDistance.setProgress((int) (mShadowDistance * 100));
                    }
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha);
                }
            } else if (mStatue == MenuType.LABEL) {
                mLabelColor = color;
                if (mListener != null)
                    mListener.onLabel(mLabelColor);
            }
        });
    }

    /**
     * All six tabs go through switchUi, which ignores a click on the tab that is already current.
     */
    private void initMenu() {
        mRbText = (RadioButton) $(R.id.rb_text);
        mRbStroke = (RadioButton) $(R.id.rb_stroke);
        mRbShadow = (RadioButton) $(R.id.rb_shadow);
        mRbLabel = (RadioButton) $(R.id.rb_label);
        mRbAlign = (RadioButton) $(R.id.rb_align);
        mRbSpacing = (RadioButton) $(R.id.rb_spacing);
        mRbText.setOnClickListener(v -> switchUi(R.id.rb_text));
        mRbStroke.setOnClickListener(v -> switchUi(R.id.rb_stroke));
        mRbShadow.setOnClickListener(v -> switchUi(R.id.rb_shadow));
        mRbLabel.setOnClickListener(v -> switchUi(R.id.rb_label));
        mRbAlign.setOnClickListener(v -> switchUi(R.id.rb_align));
        mRbSpacing.setOnClickListener(v -> switchUi(R.id.rb_spacing));
    }

    /**
     * Builds the fixed preset list. Item position p has style number p + 1 (the last argument),
     * which reset turns back into position styleId - 1.
     */
    private void initPreset() {
        // One span with horizontal orientation gives a single scrolling row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false);
        mRvPreset.setLayoutManager(gridLayoutManager);
        presetAdapter = new PresetAdapter(Glide.with(this));
        mRvPreset.setAdapter(presetAdapter);
        // Taps go to preset, which copies the style into the local fields.
        presetAdapter.setOnItemClickListener((position, data) -> preset(position));
        mPresetStyles = new ArrayList<>();

        // Eight presets use the five-argument constructor with a float before the style number.
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_1, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 2f, 1));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_2, Color.parseColor("#000000"), Color.parseColor("#ffffff"), 2f, 2));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_3, Color.parseColor("#f8dd4a"), Color.parseColor("#000000"), 2f, 3));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_4, Color.parseColor("#ffffff"), Color.parseColor("#ed7667"), 5f, 4));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_5, Color.parseColor("#c1dcf8"), Color.parseColor("#000000"), 5f, 5));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_6, Color.parseColor("#ac5125"), Color.parseColor("#ffffff"), 5f, 6));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_7, Color.parseColor("#efe1ac"), Color.parseColor("#4a4238"), 5f, 7));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_8, Color.parseColor("#ecc5bc"), Color.parseColor("#510b06"), 5f, 8));

        // Items with style numbers 9 to 13 use the shorter constructor without the float. Numbers
        // 14 to 18 go back to the longer form.
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_9, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 9));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_10, Color.parseColor("#000000"), Color.parseColor("#ffffff"), 10));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_11, Color.parseColor("#000000"), Color.parseColor("#ffde00"), 11));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_12, Color.parseColor("#ffffff"), Color.parseColor("#a74f59"), 12));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_13, Color.parseColor("#69f0ae"), Color.parseColor("#000000"), 13));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_14, Color.parseColor("#ffd9e8"), Color.parseColor("#ff619d"), 5f, 14));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_15, Color.parseColor("#c0f1f5"), Color.parseColor("#037cff"), 5f, 15));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_16, Color.parseColor("#c3cf47"), Color.parseColor("#3c5c37"), 5f, 16));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_17, Color.parseColor("#90c2cd"), Color.parseColor("#465773"), 5f, 17));
        mPresetStyles.add(new PresetStyle(R.drawable.subtitle_preset_18, Color.parseColor("#fffff0"), Color.parseColor("#ff1837"), 5f, 18));
        // Added with -1, then marked with any style number stored earlier by setStyleLastCheck.
        presetAdapter.addAll(mPresetStyles, -1);

        presetAdapter.setLastCheck(mStyleId);
    }

    /**
     * Four shadow bars (radius, distance, angle, opacity) each map progress to progress / 100. On
     * user drags each sends the full shadow tuple with the other three stored values.
     */
    private void initShadow() {
        mLlShadow = (LinearLayout) $(R.id.ll_shadow);
        mTvRadius = (TextView) $(R.id.tv_radius);
        mBarRadius = (ExtSeekBar2) $(R.id.bar_radius);
        mBarRadius.setHidePrompt();
        mBarRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvRadius.setText(String.format(Locale.CHINA, "%d%%", progress));
                if (fromUser) {
                    mShadowRadius = progress / 100f;

                    // Called without a null check, so the listener must be set before the user
                    // drags any shadow bar.
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mTvDistance = (TextView) $(R.id.tv_distance);
        mBarDistance = (ExtSeekBar2) $(R.id.bar_distance);
        mBarDistance.setHidePrompt();
        mBarDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvDistance.setText(String.format(Locale.CHINA, "%d%%", progress));
                if (fromUser) {
                    mShadowDistance = progress / 100f;
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mTvAngle = (TextView) $(R.id.tv_angle);
        mBarAngle = (ExtSeekBar2) $(R.id.bar_angle);
        mBarAngle.setHidePrompt();
        // Angle is stored as a fraction like the others. Example: progress 50 stores 0.5 and shows
        // "50%".
        mBarAngle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mShadowAngle = progress / 100f;
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha);
                }
                mTvAngle.setText(String.format(Locale.CHINA, "%d%%", progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mTvAlpha = (TextView) $(R.id.tv_alpha);
        mBarAlpha = (ExtSeekBar2) $(R.id.bar_alpha);
        mBarAlpha.setHidePrompt();
        mBarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mShadowAlpha = progress / 100f;
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha);
                }
                mTvAlpha.setText(String.format(Locale.CHINA, "%d%%", progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Spacing bars use a split scale: progress 10 is zero, 10..100 maps onto 0..1, and 0..10 maps
     * onto -1..0.
     */
    private void initSpacing() {
        mLlSpacing = (LinearLayout) $(R.id.ll_spacing);
        mTvLineSpacing = (TextView) $(R.id.tv_line_spacing);
        mBarLineSpacing = (ExtSeekBar3) $(R.id.bar_line_spacing);
        mBarLineSpacing.setLeftValue(LEFT_VALUE);
        mBarLineSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 55 gives 45/90 = 0.5, progress 100 gives 1.0, progress 5 gives
                // -0.5 and progress 0 gives -1.0.
                if (progress > 10) {
                    mLineSpacing = (progress - 10) / 90f;
                } else {
                    mLineSpacing = (progress - 10) / 10f;
                }
                // The cast truncates toward zero. Example: 0.333 shows as "33%".
                mTvLineSpacing.setText(String.format(Locale.CHINA, "%d%%", (int) (mLineSpacing * 100)));
                if (fromUser)
                    mListener.onSpacing(mWordKerning, mLineSpacing);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mTvWordKerning = (TextView) $(R.id.tv_wordKerning);
        mBarWordKerning = (ExtSeekBar3) $(R.id.bar_wordKerning);
        mBarWordKerning.setLeftValue(LEFT_VALUE);
        mBarWordKerning.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress > 10) {
                    mWordKerning = (progress - 10) / 90f;
                } else {
                    mWordKerning = (progress - 10) / 10f;
                }
                mTvWordKerning.setText(String.format(Locale.CHINA, "%d%%", (int) (mWordKerning * 100)));
                if (fromUser) {
                    // Only user changes are clamped. Progress 0 shows "-100%" but sends -0.75, and
                    // mWordKerning then holds -0.75.
                    mWordKerning = Math.max(mWordKerning, -0.75f);
                    mListener.onSpacing(mWordKerning, mLineSpacing);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Bindings are split across the init helpers. resetUi and switchUi expect all of them, so this
     * must finish before reset or switchUi runs.
     */
    private void initView() {
        initAlign();
        initMenu();
        initBoldItalic();
        initBar();
        initColor();
        initShadow();
        initSpacing();
        // Bound here but configured in initPreset, which init calls afterwards.
        mRvPreset = (RecyclerView) $(R.id.rv_preset);
        mLabel = (LinearLayout) $(R.id.ll_label);
    }

    /**
     * The flags reach the fragment only through the arguments bundle, which onAttach reads back.
     */
    public static SubtitleStyleFragment newInstance(boolean bHideColorStraw, boolean bHideSwatches){
        SubtitleStyleFragment mSubtitleStyleFragment = new SubtitleStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(PARAM_HIDE_COLOR_STRAW, bHideColorStraw);
        bundle.putBoolean(PARAM_HIDE_SWATCHES, bHideSwatches);
        mSubtitleStyleFragment.setArguments(bundle);
        return mSubtitleStyleFragment;
    }

    /**
     * Copies the tapped preset into the local fields after notifying the listener, then redraws
     * the tab and the controls.
     */
    private void preset(int position) {
        // Runs before the bounds and null checks, so it needs a non-null listener.
        mListener.onHideColorStraw();

        // A position outside the 18 items, or a missing listener, leaves all state unchanged.
        if (position >= 0 && position < mPresetStyles.size() && mListener != null) {
            PresetStyle ps = mPresetStyles.get(position);
            mListener.onPreset(ps);
            mTextColor = ps.getTextColor();
            mStrokeColor = ps.getStrokeColor();
            mStrokeValue = ps.getStrokeValue();
            mShadowColor = ps.getShadowColor();
            mShadowDistance = ps.getShadowValue();
            // Shadow radius and angle are cleared and shadow opacity is set to full. Underline is
            // not touched.
            mShadowRadius = 0;
            mShadowAngle = 0f;
            mShadowAlpha = 1f;
            mLabelColor = ps.getLabel();
            mAlphaValue = ps.getAlpha();
            mIsBold = ps.isBold();
            mIsItalic = ps.isItalic();

            // switchUi skips the id that is already current. Clearing mCurrentId first makes it
            // re-apply the same tab, so the seek bar and palette show the new values; with no tab
            // it opens the text tab.
            if (mCurrentId == 0) {
                switchUi(R.id.rb_text);
            } else {
                int id = mCurrentId;
                mCurrentId = 0;
                switchUi(id);
            }
            // Bar setProgress calls are not user changes, so this redraw sends nothing back to the
            // listener.
            resetUi();
        }
    }

    /**
     * Copies the stored style back into the toggles, shadow bars and spacing bars. The null check
     * skips the call when the views are not bound yet.
     */
    private void resetUi() {
        if (mBarLineSpacing == null) return;
        mBtnBold.setSelected(mIsBold);   //加粗
        mBtnItalic.setSelected(mIsItalic);  //斜体
        mUnderline.setSelected(mIsUnderline); //下划线
        mBarRadius.setProgress((int) (mShadowRadius * 100));   //阴影半径
        mTvRadius.setText(String.format(Locale.CHINA, "%d%%", (int) (mShadowRadius * 100)));
        mBarDistance.setProgress((int) (mShadowDistance * 100));  //阴影强度
        mTvDistance.setText(String.format(Locale.CHINA, "%d%%", (int) (mShadowDistance * 100)));
        mBarAngle.setProgress((int) (mShadowAngle * 100));        //阴影角度
        mTvAngle.setText(String.format(Locale.CHINA, "%d%%", (int) (mShadowAngle * 100)));
        mBarAlpha.setProgress((int) (mShadowAlpha * 100));        //阴影透明度
        mTvAlpha.setText(String.format(Locale.CHINA, "%d%%", (int) (mShadowAlpha * 100)));

        // Inverse of the spacing scale: a value v >= 0 becomes v * 90 + 10 (0.5 gives 55), and a
        // negative one becomes v * 10 + 10 (-0.5 gives 5).
        if (mLineSpacing >= 0) {
            mBarLineSpacing.setProgress((int) ((mLineSpacing * 90) + 10));    //行间距
            mTvWordKerning.setText(String
                    .format(Locale.CHINA, "%d%%", (int) (mLineSpacing * 100)));
        } else {
            mBarLineSpacing.setProgress((int) (mLineSpacing * 10 + 10));    //行间距
            mTvWordKerning.setText(String
                    .format(Locale.CHINA, "%d%%", (int) (mLineSpacing * 10)));
        }

        // Same inverse mapping for letter spacing. Example: -1.0 gives progress 0 and "-100%".
        if (mWordKerning >= 0) {
            mBarWordKerning.setProgress((int) (mWordKerning * 90 + 10));    //间距
            mTvWordKerning.setText(String
                    .format(Locale.CHINA, "%d%%", (int) (mWordKerning * 100)));
        } else {
            mBarWordKerning.setProgress((int) (mWordKerning * 10 + 10));    //间距
            mTvWordKerning.setText(String
                    .format(Locale.CHINA, "%d%%", (int) (mWordKerning * 100)));
        }
    }

    /**
     * Shows a color in whichever picker can hold it: a palette swatch with the strip scrolled to
     * it, or else the straw view.
     */
    private void smoothScrollTo(int color) {
        // Returns the scroll offset of the matching swatch. getIndex then reports -1 when no
        // swatch matches.
        int x = mColorView.setSelectColor(color);
        if (mColorView.getIndex() == -1) {
            mHsvColor.smoothScrollTo(0, 0);
            mStarawColor.setShowSelect(true);
            mStarawColor.setColor(color);
            // A color not in the palette goes into the straw view. Its row stays visible unless
            // the color is 0, which collapses it.
            if (color != 0) {
                mLlColorSelect.setVisibility(View.VISIBLE);
            } else {
                mLlColorSelect.setVisibility(View.GONE);
            }
        } else {
            mHsvColor.smoothScrollTo(x, 0);
            mStarawColor.setShowSelect(false);
        }
    }

    /**
     * Rebuilds the panels for a tab. It first clears every tab marker and sets a default layout
     * (color row and none button shown, the others hidden), then opens what the chosen tab needs.
     */
    private void switchUi(int id) {
        // Closes straw picking on every tab tap, even when the same tab is tapped again.
        mListener.onHideColorStraw();

        // Repeat taps stop here. Callers that want a forced redraw set mCurrentId to 0 first.
        if (mCurrentId == id)
            return;
        mCurrentId = id;
        mRbText.setCompoundDrawables(null, null, null, null);
        mRbStroke.setCompoundDrawables(null, null, null, null);
        mRbShadow.setCompoundDrawables(null, null, null, null);
        mRbLabel.setCompoundDrawables(null, null, null, null);
        mRbAlign.setCompoundDrawables(null, null, null, null);
        mRbSpacing.setCompoundDrawables(null, null, null, null);
        // Defaults applied before each tab opens its own controls. A tab that does nothing here
        // keeps the color row and none button.
        mLlSeekBar.setVisibility(View.GONE);
        mBtnColorNone.setVisibility(View.VISIBLE);
        mLlBoldItalic.setVisibility(View.GONE);
        mLabel.setVisibility(View.GONE);
        mLlColor.setVisibility(View.VISIBLE);
        mLlSpacing.setVisibility(View.GONE);
        mLlShadow.setVisibility(View.GONE);
        if (id == R.id.rb_text) {  //文字
            mStatue = MenuType.TEXT;
            mRbText.setChecked(true);
            mRbText.setCompoundDrawables(null, null, null, mDrawable);
            // The text tab hides the none button, so text color cannot be set to 0 from this
            // panel.
            mBtnColorNone.setVisibility(View.GONE);
            smoothScrollTo(mTextColor);
            mLlSeekBar.setVisibility(View.VISIBLE);
            mSeekBar.setProgress((int) (mAlphaValue * 100));
            mSeekBar.setEnabled(true);
            mSeekBar.invalidate();
        } else if (id == R.id.rb_stroke) { //描边
            mStatue = MenuType.STROKE;
            mRbStroke.setChecked(true);
            mRbStroke.setCompoundDrawables(null, null, null, mDrawable);
            mLlSeekBar.setVisibility(View.VISIBLE);
            mSeekBar.setProgress((int) (mStrokeValue * 100));
            smoothScrollTo(mStrokeColor);
            mSeekBar.setEnabled(true);
            mSeekBar.invalidate();
        } else if (id == R.id.rb_shadow) { //阴影
            mStatue = MenuType.SHADOW;
            mRbShadow.setChecked(true);
            mRbShadow.setCompoundDrawables(null, null, null, mDrawable);
            mLlShadow.setVisibility(View.VISIBLE);
            smoothScrollTo(mShadowColor);
        } else if (id == R.id.rb_label) { //标签
            // The label panel is shown only on the phone layout. On a pad the tab shows just the
            // colors.
            if (!isPad)
                mLabel.setVisibility(View.VISIBLE);
            mStatue = MenuType.LABEL;
            mRbLabel.setChecked(true);
            mRbLabel.setCompoundDrawables(null, null, null, mDrawable);
            smoothScrollTo(mLabelColor);
        } else if (id == R.id.rb_align) { //排列
            mStatue = MenuType.ALIGN;
            mRbAlign.setChecked(true);
            mRbAlign.setCompoundDrawables(null, null, null, mDrawable);
            // The align tab has no color row, so palette callbacks cannot fire while mStatue is
            // ALIGN.
            mLlBoldItalic.setVisibility(View.VISIBLE);
            mLlColor.setVisibility(View.GONE);
        } else if (id == R.id.rb_spacing) { //间距
            mStatue = MenuType.SPACING;
            mRbSpacing.setChecked(true);
            mRbSpacing.setCompoundDrawables(null, null, null, mDrawable);
            mLlBoldItalic.setVisibility(View.GONE);
            mLlColor.setVisibility(View.GONE);
            mLlSpacing.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets the host find out which style group is being edited.
     */
    public MenuType getStatue() {
        return mStatue;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Flags default to false when absent. They must be read here, before onCreateView reaches
        // initColor.
        if (getArguments() != null) {
            bHideColorStraw = getArguments().getBoolean(PARAM_HIDE_COLOR_STRAW, false);
            bHideSwatches = getArguments().getBoolean(PARAM_HIDE_SWATCHES, false);
        }
    }

    @Override
    public int onBackPressed() {
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The SDK UI config chooses between the pad and phone layouts. The same flag later limits
        // the label panel.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad)
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_subtitle_style, container, false);
        else
            mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_style, container, false);
        // initView binds and wires the widgets, then init applies presets and any caption stored
        // by an earlier reset.
        initView();
        init();
        return mRoot;
    }

    /**
     * Resets from a freshly built WordInfoExt instead of a caller's caption.
     */
    public void reset() {
        reset(new WordInfoExt());
    }

    /**
     * Loads a caption's style into the fields and redraws everything in the text tab. Before the
     * views exist it only stores the caption for init to replay.
     */
    public void reset(WordInfoExt wordInfoExt) {
        // mRbText is null until initView runs, so that is the sign the views are not ready yet.
        if (wordInfoExt == null || mRbText == null) {
            mWordInfoExt = wordInfoExt;
            return;
        }

        // A caption without a CaptionItem stops here and leaves all fields as they were.
        CaptionItem captionItem = wordInfoExt.getCaption().getCaptionItem();
        if (captionItem == null) return;
        mIsBold = captionItem.isBold();
        mIsItalic = captionItem.isItalic();
        mIsUnderline = captionItem.isUnderline();
        mLabelColor = captionItem.getBackgroundColor();
        mAlphaValue = captionItem.getAlpha();
        mShadowColor = captionItem.getShadowColor();
        mShadowRadius = captionItem.getShadowRadius();
        mShadowDistance = captionItem.getShadowDistance();
        mShadowAngle = captionItem.getShadowAngle();
        mShadowAlpha = captionItem.getShadowAlpha();
        mStrokeColor = captionItem.getOutlineColor();
        mStrokeValue = captionItem.getOutlineWidth();
        mTextColor = captionItem.getTextColor();
        mLineSpacing = captionItem.getLineSpacing();
        mWordKerning = captionItem.getWordKerning();

        // Style numbers start at 1, so number 3 checks preset position 2. A value of 0 or below
        // clears the check.
        int styleId = wordInfoExt.getStyleId();
        if (styleId > 0) {
            presetAdapter.setChecked(styleId - 1);
        } else {
            presetAdapter.setChecked(-1);
        }

        // Forces switchUi to run even if the text tab is already current, so the text color and
        // opacity are shown again.
        mCurrentId = 0;
        mRbText.setChecked(true);
        switchUi(R.id.rb_text);

        resetUi();
    }

    /**
     * These setters change only the stored color. It is shown the next time switchUi opens the
     * matching tab.
     */
    public void setLabelColor(int labelColor) {
        mLabelColor = labelColor;
    }

    public void setListener(StyleListener listener) {
        mListener = listener;
    }

    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
    }

    /**
     * Safe to call before the views exist, since it skips the call when the straw button is not
     * bound.
     */
    public void setStarawBg(){
        if(mColorStraw!=null){
            mColorStraw.setSelected(false);
        }
    }

    /**
     * Needs bound views. Showing selects the picked color in the straw view and clears the palette
     * selection with -2; hiding only collapses the row.
     */
    public void setStarawColor(boolean bShowColorSelect, int color) {
        if (bShowColorSelect) {
            mLlColorSelect.setVisibility(View.VISIBLE);
            mStarawColor.setColor(color);
            mStarawColor.setShowSelect(true);
            mColorView.setSelectColor(-2);
        } else {
            mLlColorSelect.setVisibility(View.GONE);
        }
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
    }

    /**
     * Stores the value for initPreset if the adapter does not exist yet, and otherwise updates it
     * now.
     */
    public void setStyleLastCheck(int styleLastCheck) {
        mStyleId = styleLastCheck;
        if(presetAdapter!=null){
            presetAdapter.setLastCheck(mStyleId);
        }
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    /**
     * One value per tab. Only TEXT, STROKE, SHADOW and LABEL have branches in the color handlers.
     */
    public enum MenuType {
        TEXT, STROKE, SHADOW, LABEL, ALIGN, SPACING
    }

    /**
     * Host callbacks. The fragment sends each style change at once, as a fraction from 0 to 1
     * where it comes from a bar.
     */
    public interface StyleListener {
        /**
         * Horizontal buttons pass 0, 1 or 2 to both arguments. Vertical buttons pass -1 first and
         * 0, 1 or 2 as gravity.
         */
        void onAlign(int horizontal, int gravity);

        void onAlpha(float value);

        void onBold(boolean isBold);

        /**
         * Receives 0 from the none button, or a color from the palette or the straw view.
         */
        void onColor(int textColor);

        void onLabel(int labelColor);

        /**
         * Always sends all five shadow values, with the ones not being changed taken from the
         * stored fields.
         */
        void onShadow(int shadowColor, float shadowRadius, float shadowDistance, float shadowAngle, float shadowAlpha);

        /**
         * Word kerning comes first, and it is never below -0.75 when sent from a user drag.
         */
        void onSpacing(float wordKerning, float lineSpacing);

        /**
         * The width is never exactly 0 when it comes from the seek bar, but the none button and
         * color picks send the stored width unchanged.
         */
        void onStroke(int strokeColor, float strokeValue);

        /**
         * Receives the picked color, or -2 when the picked-color row is hidden.
         */
        void onSwatchesColor(int color);

        void onStrawColor();

        void onHideColorStraw();

        FrameLayout getContainer();

        VirtualVideo getVirtualVideo();

        float getCurrentTime();

        boolean isFlower();

        void onItalic(boolean isItalic);

        void onUnderline(boolean isUnderline);

        void onPreset(PresetStyle presetStyle);
    }
}
