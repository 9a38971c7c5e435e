/*
 * Edits the chroma-key (cutout) settings of one MediaObject in either a fixed green-screen mode or
 * a color mode. Values are kept in fields as fractions from 0 to 1 and shown on two ExtSeekBar2
 * sliders by setProgress. cutout writes them back as a new VisualFilterConfig.ChromaKey whenever
 * the user drags a slider, switches mode or the host supplies a color. setIHideColorCallback must
 * be called before the view is created, because the task that init posts calls the callback
 * without a null check. Each time the panel is shown, init rebuilds the state from the key of the
 * object given to setObject, using defaults when there is no object or no key.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;

/**
 * 抠图
 */
public class CutoutFragment extends BaseFragment {

    private float mStrengthValue = 0.5f;         //阈值
    private float mShadowValue = 0.5f;           //阴影
    private float mGreenCurtainValue = 1.0f;     //绿幕
    private MediaObject mMediaObject;            //当前编辑的MediaObject
    private VideoHandlerListener mListener;     //编辑页面的回调监听
    private TextView tvColor;                   //拾取颜色按钮
    private TextView tvStrength;                //强度按钮
    private TextView tvShadow;                  //阴影
    private TextView mTvReset;
    private LinearLayout llGreenCurtain;        //绿幕面板
    private LinearLayout llColor;               //颜色选取面板
    private ExtSeekBar2 mSbPickColor;            //强度/阴影进度
    private ExtSeekBar2 mSbGreenCurtain;         //绿幕进度
    private RadioButton mGreenCurtain;           //绿幕
    private RadioButton mPickColor;              //选取颜色
    /**
     * Color used in color mode; init reads it from an existing key, or the host sets it through
     * setColor.
     */
    private int mColor = Color.WHITE;
    /**
     * Screen mode keys on Color.GREEN with mGreenCurtainValue as its threshold; color mode keys on
     * mColor with the strength and shadow values.
     */
    private final int MODE_SCREEN = 1;
    private final int MODE_COLOR = 2;
    private int mMode = MODE_SCREEN;
    private boolean isStrength = false;//是否设置强度
    /**
     * Receives true from the strength tab, the shadow tab and green mode, and false from the color
     * tab and color mode.
     */
    private IHideColorCallback mIHideColorCallback;
    /**
     * Set in onCreateView from the UI config; it selects the pad layout and stops the reset button
     * from being made visible.
     */
    private boolean isPad = false;

    public interface IHideColorCallback {
        void onHide(boolean isVisible);
    }

    public CutoutFragment() {

    }

    /**
     * Takes no arguments; the media object and the callback are supplied through setters.
     */
    public static CutoutFragment newInstance() {
        CutoutFragment pop = new CutoutFragment();
        return pop;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The assignment inside the condition stores the pad flag that initView reads afterwards.
        if (isPad = SdkEntry.getSdkService().getUIConfig().isPad()) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_cutout, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_cutout, container, false);
        }
        initView();
        init();
        return mRoot;
    }

    /**
     * Restores the defaults first, so a media object without a key opens in screen mode with
     * threshold 1.0 and both color values at 0.5.
     */
    private void init() {
        mStrengthValue = 0.5f;
        mShadowValue = 0.5f;
        mGreenCurtainValue = 1.0f;
        mMode = MODE_SCREEN;
        if (mMediaObject != null) {
            VisualFilterConfig.ChromaKey chromaKey = mMediaObject.getChromaKey();
            if (chromaKey != null) {
                mColor = chromaKey.getColor();
                // Only exactly Color.GREEN counts as screen mode; any other stored color opens
                // color mode.
                if (mColor == Color.GREEN) {
                    mMode = MODE_SCREEN;
                } else {
                    mMode = MODE_COLOR;
                }

                // The stored threshold goes to one mode's field only, e.g. a green key with
                // threshold 0.7 sets mGreenCurtainValue to 0.7 and leaves strength at 0.5.
                if (mMode == MODE_COLOR) {
                    mStrengthValue = chromaKey.getThreshold();
                    mShadowValue = chromaKey.getShadow();
                } else {
                    mGreenCurtainValue = chromaKey.getThreshold();
                }
            }
        }
        // These view updates are posted, so they run on a later pass of the UI thread queue after
        // init returns; they reselect the mode button and open its panel.
        mPickColor.post(() -> {
            setSelected();
            setProgress();

            if (mMode == MODE_SCREEN) {
                mGreenCurtain.setChecked(true);
                onGreenClick();
            } else {
                mPickColor.setChecked(true);
                onColorClick();
                onColorPicker();
            }
        });
        // Runs before the posted UI steps and writes a key whenever a media object is set, so
        // opening the panel on an object with no key applies green at threshold 1.0.
        cutout();
    }

    private void initView() {
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_cutout_title);

        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());

        mGreenCurtain = (RadioButton) $(R.id.btnGreenCurtain);
        mPickColor = (RadioButton) $(R.id.btnPickColor);
        llGreenCurtain = (LinearLayout) $(R.id.llGreenCurtain);
        llColor = (LinearLayout) $(R.id.llColor);
        tvColor = (TextView) $(R.id.tvColor);
        tvStrength = (TextView) $(R.id.tvStrength);
        tvShadow = (TextView) $(R.id.tvShadow);

        // Switching mode applies the key at once, using the values that mode has kept.
        mGreenCurtain.setOnClickListener(v -> {
            mMode = MODE_SCREEN;
            onGreenClick();
            setProgress();
            cutout();
        });

        mPickColor.setOnClickListener(v -> {
            mMode = MODE_COLOR;
            onColorClick();

            setProgress();
            cutout();
        });

        tvColor.setOnClickListener(v -> {
            onColorPicker();
        });

        // Points the shared slider at the strength value; the shadow tab below does the same for
        // shadow.
        tvStrength.setOnClickListener(v -> {
            setSelected();
            isStrength = true;
            mIHideColorCallback.onHide(true);
            tvStrength.setSelected(true);
            mSbPickColor.setVisibility(View.VISIBLE);
            setProgress();
        });

        tvShadow.setOnClickListener(v -> {
            setSelected();
            isStrength = false;
            mIHideColorCallback.onHide(true);
            tvShadow.setSelected(true);
            mSbPickColor.setVisibility(View.VISIBLE);
            setProgress();
        });

        mSbPickColor = (ExtSeekBar2) $(R.id.sbPickColor);
        mSbGreenCurtain = (ExtSeekBar2) $(R.id.sbGreenCurtain);

        mSbPickColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The same slider edits strength or shadow depending on the last tab chosen, e.g.
                // max 100 and progress 30 store 0.3.
                if (isStrength) {
                    mStrengthValue = progress / (seekBar.getMax() + 0.0f);
                } else {
                    mShadowValue = progress / (seekBar.getMax() + 0.0f);
                }

                // Progress set from code by setProgress reports fromUser as false, so it updates
                // the fields without applying a new key.
                if (fromUser && mListener != null) {
                    cutout();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        mSbGreenCurtain.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mGreenCurtainValue = progress / (seekBar.getMax() + 0.0f);

                if (fromUser && mListener != null) {
                    cutout();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The btnApplyAll view is reused as a reset button with its own icon and text.
        mTvReset = (TextView) $(R.id.btnApplyAll);
        Drawable d = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_phone_reset, null);
        if (d != null) {
            // A drawable given to setCompoundDrawables needs bounds, so its own minimum size is
            // used.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        }
        mTvReset.setCompoundDrawables(d, null, null, null);
        mTvReset.setText(getResources().getString(R.string.reset));
        // On pad layouts its visibility is left as inflated.
        if (!isPad) {
            mTvReset.setVisibility(View.VISIBLE);
        }
        // Reset removes the key from the media object and does not call cutout, so no key is
        // applied again until a slider is dragged, a mode is chosen or a color is set.
        mTvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCutout();
                mStrengthValue = 0.5f;
                mShadowValue = 0.5f;
                // Reset sets the green value to 0.5, while init starts it at 1.0.
                mGreenCurtainValue = 0.5f;
                setProgress();
            }
        });
    }

    /**
     * INVISIBLE hides the slider but keeps its layout space.
     */
    private void onColorClick() {
        llGreenCurtain.setVisibility(View.GONE);
        llColor.setVisibility(View.VISIBLE);
        mIHideColorCallback.onHide(false);
        mSbPickColor.setVisibility(View.INVISIBLE);
    }

    /**
     * Highlights only the color tab and hides the slider.
     */
    private void onColorPicker() {
        setSelected();
        mIHideColorCallback.onHide(false);
        mSbPickColor.setVisibility(View.INVISIBLE);
        tvColor.setSelected(true);
    }

    /**
     * 选择绿幕
     */
    private void onGreenClick() {
        // In green mode the color tab is the highlighted one, and the shared slider stays hidden.
        llGreenCurtain.setVisibility(View.VISIBLE);
        llColor.setVisibility(View.GONE);
        setSelected();
        tvColor.setSelected(true);
        mIHideColorCallback.onHide(true);
        mSbPickColor.setVisibility(View.INVISIBLE);
    }

    private void setSelected() {
        tvColor.setSelected(false);
        tvStrength.setSelected(false);
        tvShadow.setSelected(false);
    }

    /**
     * Maps the stored fractions to slider positions by multiplying by the slider maximum and
     * dropping any fraction, e.g. 0.5 with max 100 gives 50.
     */
    private void setProgress() {
        if (isStrength) {
            mSbPickColor.setProgress((int) (mStrengthValue * mSbPickColor.getMax()));
        } else {
            mSbPickColor.setProgress((int) (mShadowValue * mSbPickColor.getMax()));
        }
        mSbGreenCurtain.setProgress((int) (mGreenCurtainValue * mSbGreenCurtain.getMax()));
    }

    private void changeFilter(VisualFilterConfig.ChromaKey chromaKey) {
        if (mMediaObject == null)
            return;
        mMediaObject.setChromaKey(chromaKey);
    }

    /**
     * Builds a fresh key with mode 3 on each call; the shadow value is passed in both modes, and
     * changeFilter does nothing when no media object is set.
     */
    private void cutout() {
        VisualFilterConfig.ChromaKey chromaKey;
        if (mMode == MODE_COLOR) {
            chromaKey = new VisualFilterConfig.ChromaKey(mColor);
            chromaKey.setMode(3);
            chromaKey.setThreshold(mStrengthValue);
            chromaKey.setShadow(mShadowValue);
        } else {
            chromaKey = new VisualFilterConfig.ChromaKey(Color.GREEN);
            chromaKey.setMode(3);
            chromaKey.setThreshold(mGreenCurtainValue);
            chromaKey.setShadow(mShadowValue);
        }
        changeFilter(chromaKey);
    }

    /**
     * Clears the key, or does nothing when no media object is set.
     */
    private void removeCutout() {
        if (mMediaObject == null)
            return;
        mMediaObject.setChromaKey(null);
    }

    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        return -1;
    }

    /**
     * Supplies the object whose key init reads and cutout replaces.
     */
    public void setObject(final MediaObject object) {
        mMediaObject = object;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads everything from the media object each time the panel is shown again.
        if (!hidden) {
            init();
        }
    }

    public void setIHideColorCallback(IHideColorCallback iHideColorCallback) {
        this.mIHideColorCallback = iHideColorCallback;
    }

    /**
     * Stores the color and applies it at once; in screen mode the key still uses green, so the
     * color only takes effect after switching to color mode.
     */
    public void setColor(int color) {
        mColor = color;
        cutout();
    }
}
