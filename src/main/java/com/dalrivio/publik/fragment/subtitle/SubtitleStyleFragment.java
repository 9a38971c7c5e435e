/*
 * Provides a subtitle style editor in which six tab radio buttons choose what a shared color
 * picker, a shared percentage seek bar and several extra panels edit. The active tab is held in
 * mStatue. Every user edit first updates a cached style field and then is forwarded to the
 * StyleListener. reset(WordInfoExt) loads those cached fields from a caption item, preset(int)
 * loads them from a built-in PresetStyle, and resetUi() pushes them back into the controls.
 * onCreateView must bind views before init() runs, and init() posts a reset so that a WordInfoExt
 * passed in before the view existed is applied later. The listener must be set before the text or
 * stroke tab is shown, because switchUi calls isFlower() on it directly.
 */
package com.dalrivio.publik.fragment.subtitle;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.alvaza.models.caption.CaptionItem;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.fragment.subtitle.adapter.PresetAdapter;
import com.dalrivio.publik.fragment.subtitle.bean.PresetStyle;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.ExtSeekBar3;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds one cached copy of every style value so the controls can be redrawn whenever the tab
 * changes. Shadow, stroke and alpha values are stored as fractions where seek-bar progress 37
 * becomes 0.37.
 */
public class SubtitleStyleFragment extends BaseFragment {
    /**
     * Used as the shadow distance that is forced when a shadow color is picked while both distance
     * and radius are near zero; 0.1 becomes bar progress 10. Also passed to setLeftValue of both
     * spacing bars.
     */
    private static final float LEFT_VALUE = 0.1f;
    private RadioButton mRbText;
    private RadioButton mRbStroke;
    private RadioButton mRbShadow;
    private RadioButton mRbLabel;
    private RadioButton mRbAlign;
    private RadioButton mRbSpacing;
    private Drawable mDrawable;
    private ImageView mBtnColorNone;
    private LinearLayout mLlColor;
    private LinearLayout mLlBoldItalic;
    private ImageView mBtnBold;
    private ImageView mBtnItalic;
    private ImageView mUnderline;
    /**
     * Holds the view id of the selected tab. switchUi does nothing when asked for this id again,
     * so reset and preset set it to 0 to force a full refresh.
     */
    private int mCurrentId;
    private LinearLayout mLlSeekBar;
    private ExtSeekBar2 mSeekBar;
    private HorizontalScrollView mHsvColor;
    private ColorDragView mColorView;
    private RecyclerView mRvPreset;
    private LinearLayout mLlShadow;
    private ArrayList<PresetStyle> mPresetStyles;
    private TextView mTvRadius;
    private ExtSeekBar2 mBarRadius;
    private TextView mTvDistance;
    private ExtSeekBar2 mBarDistance;
    private TextView mTvAngle;
    private ExtSeekBar2 mBarAngle;
    private TextView mTvAlpha;
    private ExtSeekBar2 mBarAlpha;

    private LinearLayout mLlSpacing;
    private TextView mTvLineSpacing;
    private ExtSeekBar3 mBarLineSpacing;
    private TextView mTvWordKerning;
    private ExtSeekBar3 mBarWordKerning;
    /**
     * Chooses which cached field the shared color picker, the "none" button and the main seek bar
     * write to. ALIGN and SPACING have no branch in those handlers.
     */
    private MenuType mStatue = MenuType.TEXT;
    private StyleListener mListener;
    private int mTextColor;
    private boolean mIsBold = false;
    private boolean mIsItalic = false;
    private boolean mIsUnderline = false;
    private int mLabelColor;
    private int mStrokeColor;
    private int mShadowColor;
    private float mStrokeValue;
    private float mShadowRadius;
    private float mShadowDistance;
    private float mShadowAngle;
    private float mShadowAlpha;
    private TextView mTvSeekBarValue;
    private float mLineSpacing;
    private float mWordKerning;
    /**
     * Starts at 1.0 so the text tab shows 100% before any caption has been loaded.
     */
    private float mAlphaValue = 1.0f;
    /**
     * Holds a value given to reset() before the view was created; the reset posted from init()
     * applies it.
     */
    private WordInfoExt mWordInfoExt;

    public static SubtitleStyleFragment newInstance() {
        return new SubtitleStyleFragment();
    }


    @Override
    public int onBackPressed() {
        // Returns -1 whatever the current state.
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the container adds the view itself. initView must come first
        // because init() and initAlign() use the views it binds.
        mRoot = inflater.inflate(R.layout.vepub_fragment_subtitle_style, container, false);
        initView();
        init();
        initAlign();
        return mRoot;
    }

    private void init() {
        // Loads the marker drawable placed under the selected tab. setCompoundDrawables uses the
        // drawable's own bounds, so the bounds must be set here or the marker would have zero
        // size. If the drawable is null, tabs show no marker.
        mDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.vepub_prompt_point_white, null);
        if (mDrawable != null)
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        mRbText.setChecked(true);
        mRbText.setCompoundDrawables(null, null, null, mDrawable);
        // Matches the checked tab, so a later switchUi(R.id.rb_text) returns early unless
        // mCurrentId is first cleared.
        mCurrentId = R.id.rb_text;

        initPreset();

        // Defers the reset until the view has been attached. mWordInfoExt is null unless
        // reset(value) was called before the view existed, and a null value makes reset just store
        // null and return.
        mRbText.post(() -> reset(mWordInfoExt));
    }

    private void initAlign() {
        // Horizontal buttons pass the same index (0, 1 or 2) as both arguments. Vertical buttons
        // pass -1 as horizontal and 0, 1 or 2 as vertical.
        $(R.id.iv_align_left).setOnClickListener(v -> {
            if (mListener != null)
                mListener.onAlign(0, 0);
        });
        $(R.id.iv_align_center).setOnClickListener(v -> {
            if (mListener != null)
                mListener.onAlign(1, 1);
        });
        $(R.id.iv_align_right).setOnClickListener(v -> {
            if (mListener != null)
                mListener.onAlign(2, 2);
        });
        $(R.id.iv_align_up).setOnClickListener(v -> {
            if (mListener != null)
                mListener.onAlign(-1, 0);
        });
        $(R.id.iv_align_middle).setOnClickListener(v -> {
            if (mListener != null)
                mListener.onAlign(-1, 1);
        });
        $(R.id.iv_align_down).setOnClickListener(v -> {
            if (mListener != null)
                mListener.onAlign(-1, 2);
        });
    }

    private void initPreset() {
        // Lays out one horizontal row of preset thumbnails.
        mRvPreset.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false));
        PresetAdapter presetAdapter = new PresetAdapter(Glide.with(this));
        mRvPreset.setAdapter(presetAdapter);
        // The click position indexes mPresetStyles directly, so the order in which presets are
        // added below must match the adapter's order.
        presetAdapter.setOnItemClickListener((position, item) -> {
            preset(position);
        });
        mPresetStyles = new ArrayList<>();

        // Entries with a float argument (2f or 5f) use a different PresetStyle constructor from
        // the four-argument entries. The final int runs 1 to 18 in step with the drawable number.
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_1, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 2f, 1));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_2, Color.parseColor("#000000"), Color.parseColor("#ffffff"), 2f, 2));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_3, Color.parseColor("#f8dd4a"), Color.parseColor("#000000"), 2f, 3));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_4, Color.parseColor("#ffffff"), Color.parseColor("#ed7667"), 5f, 4));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_5, Color.parseColor("#c1dcf8"), Color.parseColor("#000000"), 5f, 5));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_6, Color.parseColor("#ac5125"), Color.parseColor("#ffffff"), 5f, 6));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_7, Color.parseColor("#efe1ac"), Color.parseColor("#4a4238"), 5f, 7));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_8, Color.parseColor("#ecc5bc"), Color.parseColor("#510b06"), 5f, 8));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_9, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 9));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_10, Color.parseColor("#000000"), Color.parseColor("#ffffff"), 10));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_11, Color.parseColor("#000000"), Color.parseColor("#ffde00"), 11));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_12, Color.parseColor("#ffffff"), Color.parseColor("#a74f59"), 12));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_13, Color.parseColor("#69f0ae"), Color.parseColor("#000000"), 13));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_14, Color.parseColor("#ffd9e8"), Color.parseColor("#ff619d"), 5f, 14));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_15, Color.parseColor("#c0f1f5"), Color.parseColor("#037cff"), 5f, 15));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_16, Color.parseColor("#c3cf47"), Color.parseColor("#3c5c37"), 5f, 16));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_17, Color.parseColor("#90c2cd"), Color.parseColor("#465773"), 5f, 17));
        mPresetStyles.add(new PresetStyle(R.drawable.vepub_subtitle_preset_18, Color.parseColor("#fffff0"), Color.parseColor("#ff1837"), 5f, 18));


        presetAdapter.addAll(mPresetStyles, -1);
    }

    private void initView() {
        mRbText = $(R.id.rb_text);
        mRbStroke = $(R.id.rb_stroke);
        mRbShadow = $(R.id.rb_shadow);
        mRbLabel = $(R.id.rb_label);
        mRbAlign = $(R.id.rb_align);
        mRbSpacing = $(R.id.rb_spacing);
        // Every tab click goes through switchUi, which shows that tab's panels and loads its
        // cached values into the shared controls.
        mRbText.setOnClickListener(v -> switchUi(R.id.rb_text));
        mRbStroke.setOnClickListener(v -> switchUi(R.id.rb_stroke));
        mRbShadow.setOnClickListener(v -> switchUi(R.id.rb_shadow));
        mRbLabel.setOnClickListener(v -> switchUi(R.id.rb_label));
        mRbAlign.setOnClickListener(v -> switchUi(R.id.rb_align));
        mRbSpacing.setOnClickListener(v -> switchUi(R.id.rb_spacing));

        mBtnColorNone = $(R.id.btn_color_none);
        mLlColor = $(R.id.ll_color);
        // Sets the active tab's color to Color.TRANSPARENT and reports it with that tab's current
        // companion values. On ALIGN or SPACING no branch matches, so only the picker selection
        // changes.
        mBtnColorNone.setOnClickListener(v -> {
            if (mStatue == MenuType.TEXT) {
                mTextColor = Color.TRANSPARENT;
                if (mListener != null)
                    mListener.onColor(mTextColor);
            } else if (mStatue == MenuType.STROKE) {
                mStrokeColor = Color.TRANSPARENT;
                if (mListener != null)
                    mListener.onStroke(mStrokeColor, mStrokeValue);
            } else if (mStatue == MenuType.SHADOW) {
                mShadowColor = Color.TRANSPARENT;
                if (mListener != null)
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha);
            } else if (mStatue == MenuType.LABEL) {
                mLabelColor = Color.TRANSPARENT;
                if (mListener != null)
                    mListener.onLabel(mLabelColor);
            }
            // Runs for every tab, so the picker always shows transparent after this button.
            mColorView.setSelectColor(Color.TRANSPARENT);
        });
        mLlBoldItalic = $(R.id.ll_bold_italic);
        mBtnBold = $(R.id.btn_bold);
        mBtnItalic = $(R.id.btn_italic);
        mUnderline = $(R.id.btn_underline);
        mBtnBold.setOnClickListener(v -> {
            // Each toggle flips its cached flag, mirrors it as the button's selected state, then
            // notifies the listener.
            mIsBold = !mIsBold;
            mBtnBold.setSelected(mIsBold);
            if (mListener != null)
                mListener.onBold(mIsBold);
        });
        mBtnItalic.setOnClickListener(v -> {
            mIsItalic = !mIsItalic;
            mBtnItalic.setSelected(mIsItalic);
            if (mListener != null)
                mListener.onItalic(mIsItalic);
        });
        mUnderline.setOnClickListener(v -> {
            mIsUnderline = !mIsUnderline;
            mUnderline.setSelected(mIsUnderline);
            if (mListener != null)
                mListener.onUnderline(mIsUnderline);
        });

        mLlSeekBar = $(R.id.ll_seekbar);
        mTvSeekBarValue = $(R.id.tv_bar_value);
        mSeekBar = $(R.id.seekbar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label always shows the raw progress, including when the change came from
                // setProgress in switchUi.
                mTvSeekBarValue.setText(String.format(Locale.CHINA, "%d%%", progress));
                // The fromUser guard stops programmatic setProgress calls in switchUi from echoing
                // values back to the listener.
                if (fromUser) {
                    // Converts progress to a fraction, e.g. 35 becomes 0.35.
                    float value = 1.f * progress / 100;
                    if (mStatue == MenuType.STROKE) {
                        mStrokeValue = value;
                        // Progress 0 is sent as 0.0001, so onStroke is never given a width of
                        // exactly 0 from this bar.
                        mStrokeValue = mStrokeValue == 0.f ? 0.0001f : mStrokeValue;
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

        mHsvColor = $(R.id.hsv_color);
        mColorView = $(R.id.color);
        // mTextColor is still 0 here; the real selection is set when switchUi shows a color tab.
        // getIndex() is used as the horizontal scroll offset.
        mColorView.setSelectColor(mTextColor);
        mHsvColor.smoothScrollTo(mColorView.getIndex(), 0);
        // Writes the picked color into the field of the active tab and reports it with that tab's
        // other current values.
        mColorView.setColorChangedListener((color, withStyle) -> {
            if (mStatue == MenuType.TEXT) {
                mTextColor = color;
                if (mListener != null)
                    mListener.onColor(color);
            } else if (mStatue == MenuType.STROKE) {
                mStrokeColor = color;
                if (mListener != null)
                    mListener.onStroke(color, mStrokeValue);
            } else if (mStatue == MenuType.SHADOW) {
                mShadowColor = color;
                if (mListener != null) {
                    // If both distance and radius are below 0.001, distance becomes 0.1 and the
                    // bar moves to 10 before onShadow is sent. setProgress here is not from the
                    // user, so the distance listener does not send a second onShadow.
                    if (mShadowDistance < 0.001f && mShadowRadius < 0.001f) {
                        mShadowDistance = LEFT_VALUE;
                        mBarDistance.setProgress((int) (LEFT_VALUE * 100));
                    }
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha);
                }
            } else if (mStatue == MenuType.LABEL) {
                mLabelColor = color;
                if (mListener != null)
                    mListener.onLabel(color);
            }
        });

        mRvPreset = $(R.id.rv_preset);

        mLlShadow = $(R.id.ll_shadow);

        mTvRadius = $(R.id.tv_radius);
        mBarRadius = $(R.id.bar_radius);
        mBarRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvRadius.setText(String.format(Locale.CHINA, "%d%%", progress));
                if (fromUser) {
                    // Radius, distance, angle and alpha bars each store progress/100 and resend
                    // all five shadow values together.
                    mShadowRadius = 1.f * progress / 100;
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
        mTvDistance = $(R.id.tv_distance);
        mBarDistance = $(R.id.bar_distance);
        mBarDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvDistance.setText(String.format(Locale.CHINA, "%d%%", progress));
                if (fromUser) {
                    mShadowDistance = 1.f * progress / 100;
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
        mTvAngle = $(R.id.tv_angle);
        mBarAngle = $(R.id.bar_angle);
        mBarAngle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The angle is stored as the same 0 to 1 fraction as the other shadow bars, and
                // its label shows progress as a percentage.
                if (fromUser) {
                    mShadowAngle = 1.f * progress / 100;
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
        mTvAlpha = $(R.id.tv_alpha);
        mBarAlpha = $(R.id.bar_alpha);
        mBarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mShadowAlpha = 1.f * progress / 100;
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

        mLlSpacing = $(R.id.ll_spacing);
        mTvLineSpacing = $(R.id.tv_line_spacing);
        mBarLineSpacing = $(R.id.bar_line_spacing);
        mBarLineSpacing.setLeftValue(LEFT_VALUE);
        mBarLineSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Splits the bar at progress 10: progress 0 to 10 maps to -1.0 to 0, and above 10
                // maps linearly over 90 steps. For example, 0 gives -1.0, 10 gives 0, and 55 gives
                // 0.5. This runs for programmatic changes too, so resetUi's setProgress rewrites
                // mLineSpacing to the value recomputed from the integer progress.
                if (progress > 10) {
                    mLineSpacing = (progress - 10) / 90.f;
                } else {
                    mLineSpacing = (progress - 10) / 10.f;
                }
                // Shows the fraction as a truncated percentage, e.g. -0.5 shows "-50%".
                mTvLineSpacing.setText(String.format(Locale.CHINA, "%d%%", (int) (100 * mLineSpacing)));
                if (fromUser) {
                    // Sends both spacing values together, word kerning first, whichever bar moved.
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

        mTvWordKerning = $(R.id.tv_wordKerning);
        mBarWordKerning = $(R.id.bar_wordKerning);
        mBarWordKerning.setLeftValue(LEFT_VALUE);
        mBarWordKerning.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Uses the same split mapping as line spacing, e.g. progress 5 gives -0.5 and 100
                // gives 1.0.
                if (progress > 10) {
                    mWordKerning = (progress - 10) / 90.f;
                } else {
                    mWordKerning = (progress - 10) / 10.f;
                }
                mTvWordKerning.setText(String.format(Locale.CHINA, "%d%%", (int) (100 * mWordKerning)));
                if (fromUser) {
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

    public void setListener(StyleListener listener) {
        mListener = listener;
    }

    public void reset() {
        // Loads whatever style a newly constructed WordInfoExt's caption item holds.
        reset(new WordInfoExt());
    }

    public void reset(WordInfoExt value) {
        // Before the view exists, or for a null value, only stores the value for the reset posted
        // in init(). On the loading path below, mWordInfoExt is left unchanged.
        if (value == null || mRbText == null) {
            mWordInfoExt = value;
            return;
        }
        CaptionItem captionItem = value.getCaption().getCaptionItem();
        // A missing caption item leaves every cached value and control as it was.
        if (captionItem == null)
            return;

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
        // Clearing the id forces switchUi to rebuild the text tab even if it is already selected.
        mCurrentId = 0;

        mRbText.setChecked(true);
        switchUi(R.id.rb_text);
        // switchUi loads the shared picker and seek bar; resetUi then loads the toggles, shadow
        // bars and spacing bars.
        resetUi();
    }

    private void preset(int position) {
        // Out-of-range positions are ignored, and so is any click when no listener is set.
        if (position >= 0 && position < mPresetStyles.size() && mListener != null) {
            PresetStyle presetStyle = mPresetStyles.get(position);
            // The listener is told first; the fields below then mirror the preset so the controls
            // show it.
            mListener.onPreset(presetStyle);
            mTextColor = presetStyle.getTextColor();
            mStrokeColor = presetStyle.getStrokeColor();
            mStrokeValue = presetStyle.getStrokeValue();
            mShadowColor = presetStyle.getShadowColor();
            mShadowDistance = presetStyle.getShadowValue();
            // Presets carry no radius or angle, so these reset to 0 and shadow alpha to 1.
            // mIsUnderline keeps its previous value.
            mShadowRadius = 0f;
            mShadowAngle = 0f;
            mShadowAlpha = 1f;
            mLabelColor = presetStyle.getLabel();
            mAlphaValue = presetStyle.getAlpha();
            mIsBold = presetStyle.isBold();
            mIsItalic = presetStyle.isItalic();
            // Re-runs the currently open tab so its color and seek bar pick up the preset values;
            // with no tab recorded it opens the text tab.
            int currentId = mCurrentId;
            if (currentId == 0) {
                switchUi(R.id.rb_text);
            } else {
                // clear the current id so switchUi refreshes the same tab
                mCurrentId = 0;
                switchUi(currentId);
            }
            resetUi();
        }
    }

    private void resetUi() {
        // Returns until initView has bound the bars, e.g. when called before onCreateView.
        if (mBarLineSpacing == null)
            return;
        // Does not touch the shared color picker or main seek bar; switchUi sets those per tab.
        mBtnBold.setSelected(mIsBold);
        mBtnItalic.setSelected(mIsItalic);
        mUnderline.setSelected(mIsUnderline);
        // Fractions are scaled by 100 and truncated, e.g. 0.257 gives progress 25. These
        // setProgress calls are not from the user, so they do not trigger onShadow.
        mBarRadius.setProgress((int) (100 * mShadowRadius));
        mTvRadius.setText(String.format(Locale.CHINA, "%d%%", (int) (100 * mShadowRadius)));
        mBarDistance.setProgress((int) (100 * mShadowDistance));
        mTvDistance.setText(String.format(Locale.CHINA, "%d%%", (int) (100 * mShadowDistance)));
        mBarAngle.setProgress((int) (100 * mShadowAngle));
        mTvAngle.setText(String.format(Locale.CHINA, "%d%%", (int) (100 * mShadowAngle)));
        mBarAlpha.setProgress((int) (100 * mShadowAlpha));
        mTvAlpha.setText(String.format(Locale.CHINA, "%d%%", (int) (100 * mShadowAlpha)));


        // Inverts the bar mapping: a value of 0.5 gives 0.5*90+10 = 55, and -0.5 gives -0.5*10+10
        // = 5. The bar listener then recomputes the field from that integer, e.g. 0.333 gives
        // progress 39 and back 0.3222.
        if (mLineSpacing >= 0) {
            mBarLineSpacing.setProgress((int) (mLineSpacing * 90 + 10));
            mTvLineSpacing.setText(String.format(Locale.CHINA, "%d%%", (int) (100 * mLineSpacing)));
        } else {
            mBarLineSpacing.setProgress((int) (mLineSpacing * 10 + 10));
            mTvLineSpacing.setText(String.format(Locale.CHINA, "%d%%", (int) (100 * mLineSpacing)));
        }
        if (mWordKerning >= 0) {
            mBarWordKerning.setProgress((int) (mWordKerning * 90 + 10));
            mTvWordKerning.setText(String.format(Locale.CHINA, "%d%%", (int) (100 * mWordKerning)));
        } else {
            mBarWordKerning.setProgress((int) (mWordKerning * 10 + 10));
            mTvWordKerning.setText(String.format(Locale.CHINA, "%d%%", (int) (100 * mWordKerning)));
        }
    }

    private void switchUi(int id) {
        // Returns early when the tab is already shown, which is why reset and preset clear
        // mCurrentId first.
        if (mCurrentId == id)
            return;
        mCurrentId = id;
        // Clears every tab marker and puts the panels in a default layout (seek bar hidden, "none"
        // button and color row shown, bold/italic, spacing and shadow hidden). The matching branch
        // then changes only what its tab needs. An unknown id keeps these defaults and leaves
        // mStatue unchanged.
        mRbText.setCompoundDrawables(null, null, null, null);
        mRbStroke.setCompoundDrawables(null, null, null, null);
        mRbShadow.setCompoundDrawables(null, null, null, null);
        mRbLabel.setCompoundDrawables(null, null, null, null);
        mRbAlign.setCompoundDrawables(null, null, null, null);
        mRbSpacing.setCompoundDrawables(null, null, null, null);
        mLlSeekBar.setVisibility(View.GONE);
        mBtnColorNone.setVisibility(View.VISIBLE);
        mLlBoldItalic.setVisibility(View.GONE);
        mLlColor.setVisibility(View.VISIBLE);
        mLlSpacing.setVisibility(View.GONE);
        mLlShadow.setVisibility(View.GONE);
        if (id == R.id.rb_text) {
            mStatue = MenuType.TEXT;
            mRbText.setChecked(true);
            mRbText.setCompoundDrawables(null, null, null, mDrawable);
            // The "none" button is hidden on the text tab.
            mBtnColorNone.setVisibility(View.GONE);
            mColorView.setSelectColor(mTextColor);
            mHsvColor.smoothScrollTo(mColorView.getIndex(), 0);
            mLlSeekBar.setVisibility(View.VISIBLE);
            // The cached alpha 0 to 1 becomes progress 0 to 100. Because this is not a user
            // change, only the label updates. The bar is disabled whenever the listener's
            // isFlower() returns true, and this needs a non-null listener.
            mSeekBar.setProgress((int) (mAlphaValue * 100));
            mSeekBar.setEnabled(!mListener.isFlower());
            mSeekBar.invalidate();
        } else if (id == R.id.rb_stroke) {
            mStatue = MenuType.STROKE;
            mRbStroke.setChecked(true);
            mRbStroke.setCompoundDrawables(null, null, null, mDrawable);
            mLlSeekBar.setVisibility(View.VISIBLE);
            // The stroke width fraction is scaled the same way, e.g. the 0.0001 sent for zero
            // width shows as progress 0.
            mSeekBar.setProgress((int) (100 * mStrokeValue));
            mColorView.setSelectColor(mStrokeColor);
            mHsvColor.smoothScrollTo(mColorView.getIndex(), 0);
            mSeekBar.setEnabled(!mListener.isFlower());
            mSeekBar.invalidate();
        } else if (id == R.id.rb_shadow) {
            mStatue = MenuType.SHADOW;
            mRbShadow.setChecked(true);
            mRbShadow.setCompoundDrawables(null, null, null, mDrawable);
            // Shows the radius, distance, angle and alpha bars and loads the shadow color into the
            // picker.
            mLlShadow.setVisibility(View.VISIBLE);
            mColorView.setSelectColor(mShadowColor);
            mHsvColor.smoothScrollTo(mColorView.getIndex(), 0);
        } else if (id == R.id.rb_label) {
            mStatue = MenuType.LABEL;
            mRbLabel.setChecked(true);
            mRbLabel.setCompoundDrawables(null, null, null, mDrawable);
            mColorView.setSelectColor(mLabelColor);
            mHsvColor.smoothScrollTo(mColorView.getIndex(), 0);
        } else if (id == R.id.rb_align) {
            mStatue = MenuType.ALIGN;
            mRbAlign.setChecked(true);
            mRbAlign.setCompoundDrawables(null, null, null, mDrawable);
            // Shows the bold/italic/underline row and hides the color row; the alignment buttons
            // need no extra state.
            mLlBoldItalic.setVisibility(View.VISIBLE);
            mLlColor.setVisibility(View.GONE);
        } else if (id == R.id.rb_spacing) {
            mStatue = MenuType.SPACING;
            mRbSpacing.setChecked(true);
            mRbSpacing.setCompoundDrawables(null, null, null, mDrawable);
            // Spacing hides both the style row and the color row and shows only the two spacing
            // bars, whose positions resetUi has already set.
            mLlBoldItalic.setVisibility(View.GONE);
            mLlColor.setVisibility(View.GONE);
            mLlSpacing.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stored in mStatue by switchUi to route color, "none" and main seek bar events.
     */
    public enum MenuType {
        TEXT, STROKE, SHADOW, LABEL, ALIGN, SPACING
    }

    /**
     * Each callback fires after the fragment has updated its own cached copy. Values from the bars
     * are fractions of progress/100, except spacing, which is -1 at progress 0 and 0 at progress
     * 10.
     */
    public interface StyleListener {
        void onColor(int color);

        /**
         * @param index   描边颜色
         * @param percent 粗描边的百分比
         */
        void onStroke(int index, float percent);


        void onLabel(int labelColor);

        /**
         * Always receives all five current shadow values, whichever one changed.
         */
        void onShadow(int shadowColor, float radius, float distance, float angle, float alpha);

        /**
         * Called before the fragment copies the preset's values into its own fields.
         */
        void onPreset(PresetStyle presetStyle);

        /**
         * Horizontal is -1 when a vertical-only button was pressed.
         */
        void onAlign(int horizontal, int vertical);

        void onBold(boolean value);

        void onItalic(boolean value);

        void onUnderline(boolean value);

        /**
         * 透明度
         */
        void onAlpha(float value);

        /**
         * Checked each time the text or stroke tab opens; true disables the main seek bar.
         */
        boolean isFlower();

        /**
         * Receives word kerning first and line spacing second, both from the fragment's cached
         * fields.
         */
        void onSpacing(float wordKerning, float lineSpacing);
    }
}
