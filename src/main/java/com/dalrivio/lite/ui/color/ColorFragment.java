/*
 * Runs a subtitle color picker that keeps a hue strip, an extraction view, a preview swatch and a
 * text-select view in step. A change in any of them pushes the resulting color into the others and
 * reports it live through OnSubtitleColorListener. The starting color comes from the fragment
 * arguments: it is read in onAttach and applied once the views exist. The confirm button and the
 * back key both end in onSure, which passes the swatch color and the extraction view's moved flag
 * to the listener.
 */
package com.dalrivio.lite.ui.color;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.lite.R;
import com.dalrivio.publik.fragment.BaseFragment;
import com.pelvovik.ui.AndColorView;

public class ColorFragment extends BaseFragment {
    private final static String COLOR = "color";
    private ColorPickerHuePanelView mColorPickerHuePanelView;
    private AndColorView mAndTextColor;
    private ExtractColorView mExtractColorView;
    private TextSelectView mTextSelect;
    /**
     * -2 means no preset color; setExtractColorViewColor turns it into white with the moved flag
     * cleared.
     */
    private int mColor = -2;
    /**
     * Must be set before the user touches the views or presses back, since every callback below
     * calls it without a null check.
     */
    public OnSubtitleColorListener mOnSubtitleColorListener;

    private void initView() {
        mColorPickerHuePanelView = $(R.id.colorHue);
        mAndTextColor = $(R.id.add_color);
        mExtractColorView = $(R.id.extract_color_view);
        mTextSelect = $(R.id.text_select_view);

        //默认的颜色
        mAndTextColor.setColor(mExtractColorView.getColor());
        // The isMove argument is ignored here; every change updates the swatch and is reported at
        // once.
        mExtractColorView.setOnColorChangedListener((color, isMove) -> {
            mAndTextColor.setColor(color);
            mOnSubtitleColorListener.onSubtitleColor(color);
        });

        // Only the hue is set, and the resulting color is read back from the extraction view, so
        // setHue must run before the two getColor calls.
        mColorPickerHuePanelView.setOnHueChangedListener(hue -> {
            mExtractColorView.setHue(hue);
            mAndTextColor.setColor(mExtractColorView.getColor());
            mOnSubtitleColorListener.onSubtitleColor(mExtractColorView.getColor());
        });

        // Tapping the swatch copies the current color into the text-select view, selects its index
        // 0 and reports the color again.
        mAndTextColor.setOnClickListener(v -> {
            mTextSelect.setColor(mExtractColorView.getColor());
            mTextSelect.setIndex(0);
            mOnSubtitleColorListener.onSubtitleColor(mExtractColorView.getColor());
        });

        // Picking an item moves the hue strip, the extraction view and the swatch to that color,
        // so all four views show one value.
        mTextSelect.setOnItemColorListener(color -> {
            mColorPickerHuePanelView.setColor(color);
            mExtractColorView.setColor(color);
            mAndTextColor.setColor(color);
            mOnSubtitleColorListener.onSubtitleColor(color);
        });

        $(R.id.tvSure).setOnClickListener(v -> onSure());
        // Queued on the view so it runs after the default color set above and overrides it with
        // the argument color.
        mExtractColorView.post(() -> setExtractColorViewColor(mColor));

    }


    /**
     * Pass -2 to start from white with the color marked as unchanged.
     */
    public static ColorFragment newInstance(final int color) {
        Bundle args = new Bundle();
        args.putInt(COLOR, color);
        ColorFragment fragment = new ColorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onSure() {
        mOnSubtitleColorListener.onSure(mExtractColorView.isMove(), mAndTextColor.getColor());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without the key gives 0 from getInt, not the -2 default, so the picker then
            // starts on that value as a chosen color.
            mColor = bundle.getInt(COLOR);
        }
    }

    @Override
    public int onBackPressed() {
        // Back confirms the current color the same way the sure button does before returning -1 to
        // the base class.
        onSure();
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.velite_color_layout, container, false);
        initView();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRoot = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * 设置当前颜色，-2 表示使用默认白色
     */
    public void setExtractColorViewColor(int color) {
        // Does nothing until initView has run, because the views are still null before then.
        if(null != mColorPickerHuePanelView){
            if (color != -2) {
                mColorPickerHuePanelView.setColor(color);
                mExtractColorView.setColor(color);
                mAndTextColor.setColor(color);

                // A preset color counts as moved, so onSure reports it as changed even if the user
                // touches nothing.
                mExtractColorView.setMove(true);
            } else {
                int defaultColor = getResources().getColor(R.color.white);
                mColorPickerHuePanelView.setColor(defaultColor);
                mExtractColorView.setColor(defaultColor);
                mAndTextColor.setColor(defaultColor);

                mExtractColorView.setMove(false);
            }
        }
    }

    /**
     * 设置监听
     */
    public void setOnSubtitleColorListener(OnSubtitleColorListener onSubtitleColorListener) {
        mOnSubtitleColorListener = onSubtitleColorListener;
    }

    public interface OnSubtitleColorListener {
        /**
         * 实时监听当前字幕的颜色
         *
         * @param color 当前字幕的颜色
         */
        void onSubtitleColor(int color);

        /**
         * 用户点击确定
         * @param isMove      用户是否改变了字幕的颜色
         * @param finallyColor 当前展示的颜色
         */
        void onSure(boolean isMove, int finallyColor);
    }
}
