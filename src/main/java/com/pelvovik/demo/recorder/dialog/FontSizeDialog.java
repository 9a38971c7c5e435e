/*
 * Bottom sheet that offers three font sizes, each a pair of a position (1 to 3) and a point size
 * (12, 14 or 16). The static show method stores the listener and the current position before
 * showing, because onCreate runs on first show, builds the views and calls initView, which marks
 * the stored position. Each tap updates the position, refreshes the marks and reports to the
 * listener. No option handler dismisses the sheet; the close icon does.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

public class FontSizeDialog extends Dialog {

    private Activity mActivity;
    private TextView mTvBiaozhun;
    private TextView mTvMax;
    private TextView mTvMaxS;

    /**
     * Selected option, 1 to 3; show overwrites this default before onCreate reads it.
     */
    private int mFontSizePosition = 1;
    private OnFontSizeLinstener mOnFontSizeLinstener;

    public FontSizeDialog(@NonNull Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    private void initView() {
        mTvBiaozhun = findViewById(R.id.tv_biaozhun);
        mTvMax = findViewById(R.id.tv_max);
        mTvMaxS = findViewById(R.id.tv_maxmax);

        // Each handler pairs a position with a size: tapping the middle option sets position 2 and
        // reports size 14. The listener is called without a null check, so it must be supplied
        // through show.
        mTvBiaozhun.setOnClickListener(v -> {
            mFontSizePosition = 1;
            setSelected();
            mOnFontSizeLinstener.onSize(1, 12);
        });
        mTvMax.setOnClickListener(v -> {
            mFontSizePosition = 2;
            setSelected();
            mOnFontSizeLinstener.onSize(2, 14);
        });
        mTvMaxS.setOnClickListener(v -> {
            mFontSizePosition = 3;
            setSelected();
            mOnFontSizeLinstener.onSize(3, 16);
        });
        // Marks the position passed to show once the views exist.
        setSelected();

    }

    /**
     * 设置字体大小选择
     */
    private void setSelected() {
        // Clears every mark first, so exactly one option ends up selected for positions 1 to 3.
        // Any other value leaves none selected and both extra views hidden.
        mTvBiaozhun.setSelected(false);
        mTvMax.setSelected(false);
        mTvMaxS.setSelected(false);

        findViewById(R.id.view1).setVisibility(View.GONE);
        findViewById(R.id.view2).setVisibility(View.GONE);

        // Only the outer choices show an extra view: position 1 reveals view2, position 3 reveals
        // view1, and position 2 shows neither.
        if (mFontSizePosition == 1) {
            mTvBiaozhun.setSelected(true);
            findViewById(R.id.view2).setVisibility(View.VISIBLE);
        } else if (mFontSizePosition == 2) {
            mTvMax.setSelected(true);
        } else if (mFontSizePosition == 3) {
            mTvMaxS.setSelected(true);
            findViewById(R.id.view1).setVisibility(View.VISIBLE);
        }
    }

    public static void show(Activity activity, int position, OnFontSizeLinstener onFontSizeLinstener) {
        FontSizeDialog fontSizeDialog = new FontSizeDialog(activity);
        fontSizeDialog.mOnFontSizeLinstener = onFontSizeLinstener;
        fontSizeDialog.mFontSizePosition = position;
        fontSizeDialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_fomt_size);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("字体大小");

        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());

        initView();
        View view = findViewById(R.id.view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The spacer's bottom margin is 55 dp when a navigation bar is present and 10 dp
        // otherwise.
        if (Utils.navigationBarExist(mActivity)) {
            layoutParams.bottomMargin = CoreUtils.dpToPixel(55);
        } else {
            layoutParams.bottomMargin = CoreUtils.dpToPixel(10);
        }
        view.setLayoutParams(layoutParams);

        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            // Transparent window background, full width and content height, pinned to the bottom
            // with the menu animation.
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.vemultitrack_menu_anim);
        }
    }

    /**
     * Receives the chosen position and its point size.
     */
    public interface OnFontSizeLinstener {
        void onSize(int position, int size);
    }
}
