/*
 * Picture-in-picture text menu: a row of buttons whose clicks go to a Callback, laid out by
 * setting left margins. initView must run before menu3Text, because it fills the button width,
 * minimum gap and screen width that getPadding reads. onCreateView wires the buttons and then
 * calls menu3Text(1), so the menu opens with only btn_new_text_add showing among the text buttons.
 * init(Callback) must be called before any click, since each listener calls mCallback without a
 * null check.
 */
package com.pelvovik.fragment.pipText;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 画中画 【编辑】文字菜单界面
 */
public class PipTextMenuFragment extends BaseFragment {

    /**
     * Minimum gap between buttons when more than three are laid out; initView replaces the
     * starting 20 with 4 dp in pixels.
     */
    private int mPadding = 20;
    /**
     * Width of one button in pixels, 0 until initView sets it to 52 dp.
     */
    private int mRbWidth = 0;

    private Callback mCallback;

    /**
     * Screen width in pixels, read in initView; getPadding measures all space from it.
     */
    private int mWidthPixels;

    /**
     * 0 按钮之间的间距，1 第一个按钮的左边距
     *
     * @param num
     * @return
     */
    private int[] getPadding(int num) {

        // Branches split on num as at most 1, exactly 2, exactly 3 and more than 3; values of 0 or
        // below take the first branch, and the divisions by num - 1 run only for 2 or 3, so none
        // divides by zero.
        int[] result = new int[2];

        int left = CoreUtils.dip2px(getContext(), 30);
        int max = mWidthPixels - left;


        // 等分
        if (num <= 1) {
            // 差量／2 均分
            int flverTotalPadding = max - mRbWidth;
            // Example with mWidthPixels 1080, left 90 and mRbWidth 156: max is 990, so result[0]
            // is (990 - 156) / 2 = 417 and result[1] is 507.
            result[0] = flverTotalPadding / 2;
            result[1] = left + result[0];
        } else if (num <= 2) {

            // Two buttons reserve 90 dp on each side; with 90 dp as 270 the gap is 990 - 312 - 540
            // = 138 and the first button starts at 360.
            int width = CoreUtils.dip2px(getContext(), 90);
            int w = width * 2;
            result[0] = (max - mRbWidth * num - w) / (num - 1);
            result[1] = left + width;
        } else if (num > 3) {

            // Spreads the leftover width evenly over num + 1 gaps, raised to mPadding when
            // smaller; that gap also shifts the first button's start.
            int rightpadding = (max - mRbWidth * num) / (num + 1);
            rightpadding = Math.max(mPadding, rightpadding);
            left += rightpadding;
            // The between-button gap comes from Utils.increaseDistance, given the count, button
            // width, shifted start and that gap.
            result[0] = increaseDistance(num, mRbWidth, left, rightpadding);
            result[1] = left;
        } else {
            // Three buttons reserve 70 dp on each side; with 70 dp as 210 the gap is (990 - 468 -
            // 420) / 2 = 51 and the start is 300.
            int width = CoreUtils.dip2px(getContext(), 70);
            int w = width * 2;
            result[0] = (max - mRbWidth * num - w) / (num - 1);
            result[1] = left + width;
        }

        return result;
    }


    private int increaseDistance(int total, int width, int leftPadding, int padding) {
        return Utils.increaseDistance(total, width, leftPadding, padding);
    }


    public static PipTextMenuFragment newInstance() {
        Bundle args = new Bundle();
        PipTextMenuFragment fragment = new PipTextMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public void init(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public void initView() {

        mRbWidth = CoreUtils.dip2px(getContext(), 52);
        mPadding = CoreUtils.dip2px(getContext(), 4);
        mWidthPixels = CoreUtils.getMetrics(getContext()).widthPixels;

        // rb_cancel_2 confirms through onSure, not through a cancel method.
        $(R.id.rb_cancel_2).setOnClickListener(v -> mCallback.onSure());

        $(R.id.btn_text_edit).setOnClickListener((View v) -> mCallback.onTextEdit());

        $(R.id.btn_new_text_add).setOnClickListener(view -> mCallback.onAddTextClick());

        $(R.id.btn_text_color).setOnClickListener(v -> mCallback.onTextColor());
        $(R.id.btn_text_copy).setOnClickListener(v -> mCallback.onTextCopy());
        $(R.id.btn_text_level).setOnClickListener(v -> mCallback.onTextLevel());
        $(R.id.btn_text_delete).setOnClickListener(v -> mCallback.onTextDelete());
        $(R.id.btn_text_style).setOnClickListener(v -> mCallback.onTextStyle());
        $(R.id.btn_text_flower).setOnClickListener(v -> mCallback.onTextFlower());
        $(R.id.btn_text_align).setOnClickListener(v -> mCallback.onTextAlign());

    }


    //设置文字菜单的显示风格
    public void menu3Text(int numb) {

        // A count of 1 hides all eight editing buttons, leaving the add button; any other value
        // shows them all.
        $(R.id.btn_text_style).setVisibility(numb == 1 ? View.GONE : View.VISIBLE);

        $(R.id.btn_text_edit).setVisibility(numb == 1 ? View.GONE : View.VISIBLE);
        $(R.id.btn_text_copy).setVisibility(numb == 1 ? View.GONE : View.VISIBLE);
        $(R.id.btn_text_color).setVisibility(numb == 1 ? View.GONE : View.VISIBLE);
        $(R.id.btn_text_level).setVisibility(numb == 1 ? View.GONE : View.VISIBLE);
        $(R.id.btn_text_flower).setVisibility(numb == 1 ? View.GONE : View.VISIBLE);
        $(R.id.btn_text_align).setVisibility(numb == 1 ? View.GONE : View.VISIBLE);
        $(R.id.btn_text_delete).setVisibility(numb == 1 ? View.GONE : View.VISIBLE);


        // numb also serves as the button count used for spacing.
        final int[] paddings = getPadding(numb);


        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) $(R.id.btn_new_text_add).getLayoutParams();
        // The add button takes the first-button margin; each editing button after it takes the
        // between-button gap.
        params.setMargins(paddings[1], 0, 0, 0);

        $(R.id.btn_new_text_add).setLayoutParams(params);

        LinearLayout.LayoutParams params8 =
                (LinearLayout.LayoutParams) $(R.id.btn_text_style).getLayoutParams();
        params8.setMargins(paddings[0], 0, 0, 0);
        $(R.id.btn_text_style).setLayoutParams(params8);

        LinearLayout.LayoutParams params9 =
                (LinearLayout.LayoutParams) $(R.id.btn_text_edit).getLayoutParams();
        params9.setMargins(paddings[0], 0, 0, 0);
        $(R.id.btn_text_edit).setLayoutParams(params9);

        LinearLayout.LayoutParams params0 =
                (LinearLayout.LayoutParams) $(R.id.btn_text_copy).getLayoutParams();
        params0.setMargins(paddings[0], 0, 0, 0);
        $(R.id.btn_text_copy).setLayoutParams(params0);

        LinearLayout.LayoutParams params1 =
                (LinearLayout.LayoutParams) $(R.id.btn_text_level).getLayoutParams();
        params1.setMargins(paddings[0], 0, 0, 0);
        $(R.id.btn_text_level).setLayoutParams(params1);

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) $(R.id.btn_text_color).getLayoutParams();
        param.setMargins(paddings[0], 0, 0, 0);
        $(R.id.btn_text_color).setLayoutParams(param);

        LinearLayout.LayoutParams params2 =
                (LinearLayout.LayoutParams) $(R.id.btn_text_flower).getLayoutParams();
        params2.setMargins(paddings[0], 0, 0, 0);
        $(R.id.btn_text_flower).setLayoutParams(params2);

        LinearLayout.LayoutParams params3 =
                (LinearLayout.LayoutParams) $(R.id.btn_text_align).getLayoutParams();
        params3.setMargins(paddings[0], 0, 0, 0);
        $(R.id.btn_text_align).setLayoutParams(params3);

        LinearLayout.LayoutParams params5 =
                (LinearLayout.LayoutParams) $(R.id.btn_text_delete).getLayoutParams();
        params5.setMargins(paddings[0], 0, 0, 0);
        $(R.id.btn_text_delete).setLayoutParams(params5);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_pip_text_menu_layout, container, false);
        initView();
        menu3Text(1);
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
        // Dismisses any loading dialog once the menu's view exists.
        SysAlertDialog.cancelLoadingDialog();

    }

    /**
     * Implemented by the host; each method matches one button wired in initView, with onSure tied
     * to rb_cancel_2.
     */
    public interface Callback {

        void onSure();

        void onTextAlign();

        void onTextDelete();

        void onTextLevel();

        void onTextCopy();

        void onTextColor();

        void onTextFlower();

        void onTextEdit();

        void onAddTextClick();

        void onTextStyle();

    }
}
