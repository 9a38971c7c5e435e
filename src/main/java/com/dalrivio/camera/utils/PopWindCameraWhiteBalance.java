/*
 * Shows a popup of white balance choices for the camera and hands the chosen mode to the view
 * model. show reads the current mode and the supported list from RecorderCore, hides each option
 * the device does not list, checks the option for the current mode and places the popup near the
 * anchor. A click goes through onValue, which closes the popup and posts the value to
 * mCameraViewModel only if supportList contains it. toggleBright runs once when the popup opens
 * and again from the dismiss listener.
 */
package com.dalrivio.camera.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.camera.R;
import com.dalrivio.camera.viewmodel.CameraViewModel;

import java.util.List;

/**
 * 相机白平衡选择弹窗
 */
public class PopWindCameraWhiteBalance {
    /**
     * A new window is created on every show call, and onValue dismisses whichever window the last
     * show created.
     */
    private PopupWindow popupWindow;
    private Activity mActivity;
    /**
     * show fills this list and onValue reads it again, so onValue relies on show having run first.
     */
    private List<String> supportList;
    private CameraViewModel mCameraViewModel;

    public PopWindCameraWhiteBalance() {

    }

    /**
     * 启动
     */
    public void show(Activity activity, View anchor, CameraViewModel vm) {
        mActivity = activity;
        mCameraViewModel = vm;
        String wb = RecorderCore.getWhiteBalance();
        // When this list is null the block below is skipped, so all eight options stay visible and
        // none has a click listener.
        supportList = RecorderCore.getSupportedWhiteBalance();
        final View v = LayoutInflater.from(mActivity).inflate(
                R.layout.vecamera_menu_pop_white_balance, null);

        if (supportList != null) {
            // Every option follows the same pattern. If the mode string is supported, a click
            // calls onValue with that exact string; otherwise the view is removed from the layout
            // with GONE.
            View viewBtnAuto = v.findViewById(R.id.rbAuto);
            if (supportList.contains("auto")) {
                viewBtnAuto.setOnClickListener(v1 -> {
                    onValue("auto");
                });
            } else {
                viewBtnAuto.setVisibility(View.GONE);
            }
            View viewBtnInc = v.findViewById(R.id.rbincandescent);
            if (supportList.contains("incandescent")) {
                viewBtnInc.setOnClickListener(v1 -> onValue("incandescent"));
            } else {
                viewBtnInc.setVisibility(View.GONE);
            }
            View viewBtnFluorescent = v.findViewById(R.id.rbfluorescent);
            if (supportList.contains("fluorescent")) {
                viewBtnFluorescent.setOnClickListener(v1 -> onValue("fluorescent"));
            } else {
                viewBtnFluorescent.setVisibility(View.GONE);
            }
            View viewBtnWarm_fluorescent = v.findViewById(R.id.rbwarm_fluorescent);
            if (supportList.contains("warm-fluorescent")) {
                viewBtnWarm_fluorescent.setOnClickListener(v1 -> onValue("warm-fluorescent"));
            } else {
                viewBtnWarm_fluorescent.setVisibility(View.GONE);
            }
            View viewBtnDaylight = v.findViewById(R.id.rbdaylight);
            if (supportList.contains("daylight")) {
                viewBtnDaylight.setOnClickListener(v1 -> onValue("daylight"));
            } else {
                viewBtnDaylight.setVisibility(View.GONE);
            }
            View viewBtnCloudy_daylight = v.findViewById(R.id.rbcloudy_daylight);
            if (supportList.contains("cloudy-daylight")) {
                viewBtnCloudy_daylight.setOnClickListener(v1 -> onValue("cloudy-daylight"));
            } else {
                viewBtnCloudy_daylight.setVisibility(View.GONE);
            }
            View viewBtnTwilight = v.findViewById(R.id.rbtwilight);
            if (supportList.contains("twilight")) {
                viewBtnTwilight.setOnClickListener(v1 -> onValue("twilight"));
            } else {
                viewBtnTwilight.setVisibility(View.GONE);
            }
            View viewBtnShade = v.findViewById(R.id.rbShade);
            if (supportList.contains("shade")) {
                viewBtnShade.setOnClickListener(v1 -> onValue("shade"));
            } else {
                viewBtnShade.setVisibility(View.GONE);
            }
        }
        RadioGroup radioGroup = v
                .findViewById(R.id.rgWhiteBalance);
        // The check only mirrors the current mode. A mode that is not one of the eight strings, or
        // null, falls through to Auto, and Auto is checked even when it was hidden above.
        if ("auto".equals(wb)) {
            radioGroup.check(R.id.rbAuto);
        } else if ("incandescent".equals(wb)) {
            radioGroup.check(R.id.rbincandescent);
        } else if ("fluorescent".equals(wb)) {
            radioGroup.check(R.id.rbfluorescent);
        } else if ("warm-fluorescent".equals(wb)) {
            radioGroup.check(R.id.rbwarm_fluorescent);
        } else if ("daylight".equals(wb)) {
            radioGroup.check(R.id.rbdaylight);
        } else if ("cloudy-daylight".equals(wb)) {
            radioGroup.check(R.id.rbcloudy_daylight);
        } else if ("twilight".equals(wb)) {
            radioGroup.check(R.id.rbtwilight);
        } else if ("shade".equals(wb)) {
            radioGroup.check(R.id.rbShade);
        } else {
            radioGroup.check(R.id.rbAuto);
        }

        // The final true makes the window focusable, so it takes input until it is dismissed.
        popupWindow = new PopupWindow(v,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The transparent drawable lets the layout's own background show through, while
        // setOutsideTouchable above lets touches outside the window reach it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // TOP|RIGHT gravity measures the x offset from the right edge, so the popup sits 50dp in
        // from the right. Its top is 20dp above the anchor's top in the window; for example, an
        // anchor at y = 400 px, where 20dp is 60 px, gives y = 340.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT,
                CoreUtils.dpToPixel(50),
                location[1] - CoreUtils.dpToPixel(20));
        // Because this listener is set, toggleBright runs on every dismissal, whether it comes
        // from onValue or from an outside touch.
        popupWindow.setOnDismissListener(this::toggleBright);

        toggleBright();
    }

    public void toggleBright() {

    }

    private void onValue(String value) {
        // The popup is dismissed first, so it closes even when the value is rejected and only the
        // toast follows.
        popupWindow.dismiss();
        if (supportList.contains(value)
        ) {
            // Only strings found in supportList reach the view model; any other string produces
            // the unsupported toast instead.
            mCameraViewModel.getWhiteBalance().postValue(value);
        } else {
            Toast.makeText(mActivity,
                    R.string.vecamera_wb_un_support, Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
