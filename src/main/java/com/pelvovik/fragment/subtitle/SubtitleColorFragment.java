/*
 * Lets the user pick a subtitle color with a hue panel, an extract color view, a preset list and a
 * preview swatch, keeping all four in step. Each change in one control is copied to the others and
 * sent through onSubtitleColor. The sure button or a back press sends onSure with the extract
 * view's move flag and the preview color. The starting color comes from the arguments and is
 * applied after the view is attached, with -2 meaning none given.
 */
package com.pelvovik.fragment.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.ui.AndColorView;
import com.pelvovik.ui.ColorPickerHuePanelView;
import com.pelvovik.ui.ExtractColorView;
import com.pelvovik.ui.TextSelectView;

public class SubtitleColorFragment extends BaseFragment {

    private static final String COLOR = "color";
    private ColorPickerHuePanelView mColorPickerHuePanelView;
    private AndColorView mAndTextColor;
    private ExtractColorView mExtractColorView;
    private TextSelectView mTextSelect;
    /**
     * Stays -2 when no arguments bundle exists, which selects the white default.
     */
    private int mColor = -2;
    /**
     * Every handler calls this without a null check, so it must be set before the view can receive
     * input or a back press.
     */
    public OnSubtitleColorListener mOnSubtitleColorListener;

    private void initView() {
        mColorPickerHuePanelView = (ColorPickerHuePanelView) $(R.id.colorHue);
        mAndTextColor = (AndColorView) $(R.id.add_color);
        mExtractColorView = (ExtractColorView) $(R.id.extract_color_view);
        mTextSelect = (TextSelectView) $(R.id.text_select_view);

        // The preview starts from the extract view's own color; the posted call below replaces it
        // with the argument color.
        mAndTextColor.setColor(mExtractColorView.getColor());
        mExtractColorView.setOnColorChangedListener((color, fromUser) -> {
            mAndTextColor.setColor(color);
            mOnSubtitleColorListener.onSubtitleColor(color);
        });
        // The extract view takes the new hue, and its resulting color is what the preview shows
        // and the listener receives.
        mColorPickerHuePanelView.setOnHueChangedListener(hue -> {
            //用户改变字幕的颜色
            mExtractColorView.setHue(hue);
            mAndTextColor.setColor(mExtractColorView.getColor());
            mOnSubtitleColorListener.onSubtitleColor(mExtractColorView.getColor());
        });
        // Tapping the preview hands the current color to the preset list, sets the list index to 0
        // and reports the color again.
        mAndTextColor.setOnClickListener(v -> {
            mTextSelect.setColor(mExtractColorView.getColor());
            mTextSelect.setIndex(0);
            mOnSubtitleColorListener.onSubtitleColor(mExtractColorView.getColor());
        });
        // A chosen preset is set on the hue panel, extract view and preview before it is reported.
        mTextSelect.setOnItemColorListener(color -> {
            mColorPickerHuePanelView.setColor(color);
            mExtractColorView.setColor(color);
            mAndTextColor.setColor(color);
            mOnSubtitleColorListener.onSubtitleColor(color);
        });
        $(R.id.tvSure).setOnClickListener(v -> {
            onSure();
        });
        // Posted so the initial color is applied after the views are attached.
        mExtractColorView.post(() -> {
            setExtractColorViewColor(mColor);
        });
    }

    public static SubtitleColorFragment newInstance(int color) {
        Bundle bundle = new Bundle();
        bundle.putInt(COLOR, color);
        SubtitleColorFragment f = new SubtitleColorFragment();
        f.setArguments(bundle);
        return f;
    }

    private void onSure() {
       // hadMove is the extract view's move flag, which setExtractColorViewColor sets true for a
       // given color and false for the white default.
       mOnSubtitleColorListener.onSure(mExtractColorView.isMove(), mAndTextColor.getColor());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mColor = bundle.getInt(COLOR);
        }
    }

    @Override
    public int onBackPressed() {
        // Back confirms the current color the same way the sure button does.
        onSure();
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_subtitle_color_layout, container, false);
        initView();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root reference is dropped; the child view fields keep their last values.
        mRoot = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Ignored before initView binds the views. Since -2 is the opaque ARGB value 0xFFFFFFFE, that
     * exact color also counts as unset. Example: 0xFFFF0000 applies red with move true; -2 applies
     * white with move false.
     */
    public void setExtractColorViewColor(int color) {
        if (mColorPickerHuePanelView == null) {
            return;
        }
        if (color != -2) { //-2 表示未指定颜色，使用白色
            mColorPickerHuePanelView.setColor(color);
            mExtractColorView.setColor(color);
            mAndTextColor.setColor(color);
            mExtractColorView.setMove(true);

        } else {
            color = getResources().getColor(R.color.white);

            mColorPickerHuePanelView.setColor(color);
            mExtractColorView.setColor(color);
            mAndTextColor.setColor(color);
            mExtractColorView.setMove(false);
        }
    }


    public interface OnSubtitleColorListener{ //颜色点击回调
        void onSubtitleColor(int color);
        void onSure(boolean hadMove, int color);
    }

    public void setOnSubtitleColorListener(OnSubtitleColorListener onSubtitleColorListener) {
        this.mOnSubtitleColorListener = onSubtitleColorListener;
    }


}
