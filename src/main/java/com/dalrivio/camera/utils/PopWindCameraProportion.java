/*
 * Shows a popup of aspect-ratio buttons beside an anchor view and reports the choice to a listener
 * as an integer code. Each button dismisses the popup and then calls onRatio. The current code
 * preselects the matching button. toggleBright runs on show and on dismiss, but its body is empty.
 */
package com.dalrivio.camera.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.camera.R;
import com.dalrivio.camera.listener.RecorderProportionListener;

/**
 * 自定义 比例  pop
 */
public class PopWindCameraProportion {
    private PopupWindow popupWindow;
    private Activity mActivity;


    public void show(Activity activity, View view, int currRadio, final RecorderProportionListener listener) {
        this.mActivity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.vecamera_menu_pop_proportion, null);
        RadioGroup rg = contentView.findViewById(R.id.rgProportion);
        // The listeners read popupWindow only when clicked, and by then it has been assigned
        // below. The codes are rb916 = 4, rb169 = 5, rb1 = 1, rb34 = 2, rb43 = 3 and rb0 = 0.
        contentView.findViewById(R.id.rb916).setOnClickListener(view1 -> {
            popupWindow.dismiss();
            listener.onRatio(4);
        });
        contentView.findViewById(R.id.rb169).setOnClickListener(view1 -> {
            popupWindow.dismiss();
            listener.onRatio(5);

        });

        contentView.findViewById(R.id.rb1).setOnClickListener(view1 -> {
            popupWindow.dismiss();
            listener.onRatio(1);
        });

        contentView.findViewById(R.id.rb34).setOnClickListener(view1 -> {
            popupWindow.dismiss();
            listener.onRatio(2);

        });

        contentView.findViewById(R.id.rb43).setOnClickListener(view1 -> {
            popupWindow.dismiss();
            listener.onRatio(3);

        });

        contentView.findViewById(R.id.rb0).setOnClickListener(view1 -> {
            popupWindow.dismiss();
            listener.onRatio(0);

        });
        // Uses the same code-to-button mapping as the listeners. Any value outside 1 to 5, such as
        // -1 or 6, selects rb0.
        if (currRadio == 4) {
            rg.check(R.id.rb916);
        } else if (currRadio == 5) {
            rg.check(R.id.rb169);
        } else if (currRadio == 1) {
            rg.check(R.id.rb1);
        } else if (currRadio == 2) {
            rg.check(R.id.rb34);
        } else if (currRadio == 3) {
            rg.check(R.id.rb43);
        } else {
            rg.check(R.id.rb0);
        }

        // Focusable, with outside touches allowed and a transparent background drawable, so a
        // touch outside the popup dismisses it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // With RIGHT | TOP gravity, x is the inset from the window's right edge, 50dp. y is the
        // anchor's top within the window minus 20dp, which places the popup slightly above the
        // anchor.
        popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, CoreUtils.dpToPixel(50),
                location[1] - CoreUtils.dpToPixel(20));

        popupWindow.setOnDismissListener(() -> toggleBright());
        toggleBright();
    }

    public void toggleBright() {
    }
}
