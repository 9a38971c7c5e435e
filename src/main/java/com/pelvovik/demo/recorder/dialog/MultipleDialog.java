/*
 * Bottom sheet for picking a playback speed from six options, numbered 1 to 6 and mapped to 0.5x,
 * 0.75x, 1x, 1.25x, 1.5x and 2x. show stores the listener and the current position before showing.
 * onCreate then calls initView, which finds the six check icons and marks the stored position. A
 * tap reports the new position and speed, clears all icons and shows the one for the new position.
 * No option handler dismisses the sheet; the close icon does.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

public class MultipleDialog extends Dialog {
    private Activity mActivity;

    /**
     * Check icons, one per speed row; iv1 belongs to row ll1, and so on.
     */
    private ImageView iv1, iv2, iv3, iv4, iv5, iv6;

    /**
     * Current option, 1 to 6. The default 3 is the 1x entry, but show always overwrites it.
     */
    private int mPosition = 3;
    private OnMultipleLinstener mOnMultipleLinstener;

    public MultipleDialog(@NonNull Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    private void initView() {
        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
        iv3 = findViewById(R.id.iv3);
        iv4 = findViewById(R.id.iv4);
        iv5 = findViewById(R.id.iv5);
        iv6 = findViewById(R.id.iv6);

        // Each handler notifies the listener before refreshing the icons. For example, tapping the
        // fifth row sends (5, 1.5f), then hides all icons and shows iv5.
        findViewById(R.id.ll1).setOnClickListener(v -> {
            mPosition = 1;
            mOnMultipleLinstener.onSpeed(1, 0.5f);
            setVisibility();
            setPosition();
        });
        findViewById(R.id.ll2).setOnClickListener(v -> {
            mPosition = 2;
            mOnMultipleLinstener.onSpeed(2, 0.75f);
            setVisibility();
            setPosition();
        });
        findViewById(R.id.ll3).setOnClickListener(v -> {
            mPosition = 3;
            mOnMultipleLinstener.onSpeed(3, 1f);
            setVisibility();
            setPosition();
        });
        findViewById(R.id.ll4).setOnClickListener(v -> {
            mPosition = 4;
            mOnMultipleLinstener.onSpeed(4, 1.25f);
            setVisibility();
            setPosition();
        });
        findViewById(R.id.ll5).setOnClickListener(v -> {
            mPosition = 5;
            mOnMultipleLinstener.onSpeed(5, 1.5f);
            setVisibility();
            setPosition();
        });
        findViewById(R.id.ll6).setOnClickListener(v -> {
            mPosition = 6;
            mOnMultipleLinstener.onSpeed(6, 2f);
            setVisibility();
            setPosition();
        });
        // Marks the position that show passed in.
        setVisibility();
        setPosition();
    }

    /**
     * Expects setVisibility to have run first, since it only turns one icon on. A position outside
     * 1 to 6 leaves every icon hidden.
     */
    private void setPosition() {
        if (mPosition == 1) {
            iv1.setVisibility(View.VISIBLE);
        } else if (mPosition == 2) {
            iv2.setVisibility(View.VISIBLE);
        } else if (mPosition == 3) {
            iv3.setVisibility(View.VISIBLE);
        } else if (mPosition == 4) {
            iv4.setVisibility(View.VISIBLE);
        } else if (mPosition == 5) {
            iv5.setVisibility(View.VISIBLE);
        } else if (mPosition == 6) {
            iv6.setVisibility(View.VISIBLE);
        }
    }

    private void setVisibility() {
        // INVISIBLE keeps each icon's space in the layout, so the rows don't shift when the mark
        // moves.
        iv1.setVisibility(View.INVISIBLE);
        iv2.setVisibility(View.INVISIBLE);
        iv3.setVisibility(View.INVISIBLE);
        iv4.setVisibility(View.INVISIBLE);
        iv5.setVisibility(View.INVISIBLE);
        iv6.setVisibility(View.INVISIBLE);
    }

    public static void show(Activity activity, int mPosition, OnMultipleLinstener onMultipleLinstener) {
        MultipleDialog multipleDialog = new MultipleDialog(activity);
        multipleDialog.mOnMultipleLinstener = onMultipleLinstener;
        multipleDialog.mPosition = mPosition;
        multipleDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vemultitrack_dialog_multiple);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("播放速度");

        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());

        initView();
        View view = findViewById(R.id.view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The spacer gets 55 dp of bottom margin when a navigation bar exists, otherwise 10 dp.
        if (Utils.navigationBarExist(mActivity)) {
            layoutParams.bottomMargin = CoreUtils.dpToPixel(55);
        } else {
            layoutParams.bottomMargin = CoreUtils.dpToPixel(10);
        }
        view.setLayoutParams(layoutParams);

        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            //横向全屏显示
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.vemultitrack_menu_anim);
        }
    }


    /**
     * position is the row number 1 to 6, and progress is the matching speed factor.
     */
    public interface OnMultipleLinstener {
        void onSpeed(int position, float progress);
    }
}
