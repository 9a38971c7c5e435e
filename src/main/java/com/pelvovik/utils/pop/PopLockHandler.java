/*
 * Shows a fixed-size popup with two checkboxes that lock the size and the angle of an
 * EditDragMediaView. Each toggle writes straight to the view, with no confirm step. While the
 * popup is open, the whole activity window is dimmed to alpha 0.6, and the dismiss listener
 * restores it to 1. Each call builds a new popup, and no state is kept between calls.
 */
package com.pelvovik.utils.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.pelvovik.R;
import com.pelvovik.ui.edit.EditDragMediaView;
import com.alvaza.base.lib.utils.CoreUtils;

public class PopLockHandler {

    /**
     * 实例化弹窗并显示弹窗
     *
     * @param parent   该哪个view来显示弹窗
     */
    public void show(final Activity activity, View parent, final EditDragMediaView dragView) {
        //实例化PopupWindow
        PopupWindow popupWindow = new PopupWindow();
        //实例化弹窗显示的view对象
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_lock, null);

        final CheckBox cbSize = (CheckBox) view.findViewById(R.id.cb_size);
        final CheckBox cbAngle = (CheckBox) view.findViewById(R.id.cb_angle);

        // The checkboxes are preset before their listeners are attached, so these setChecked calls
        // do not push values back into the view.
        cbSize.setChecked(dragView.isLockSize());
        cbAngle.setChecked(dragView.isLockAngle());

        cbSize.setOnCheckedChangeListener((buttonView, isChecked) -> dragView.setLockSize(isChecked));

        cbAngle.setOnCheckedChangeListener((buttonView, isChecked) -> dragView.setLockAngle(isChecked));

        //设置要显示的view
        popupWindow.setContentView(view);
        //设置弹窗的宽度和高度
        Context context = activity.getApplicationContext();
        // 140 by 120 dp, converted to pixels through the application context.
        popupWindow.setWidth(CoreUtils.dip2px(context, 140f));
        popupWindow.setHeight(CoreUtils.dip2px(context, 120f));

        //设置弹窗弹出效果
        popupWindow.setAnimationStyle(R.style.vemultitrack_popup);

        //设置弹窗背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //设置背景透明度

        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // This dims the entire activity window, not just the area behind the popup. It stays
        // dimmed until the dismiss listener below resets it.
        lp.alpha = 0.6f;
        window.setAttributes(lp);

        //弹窗消失时恢复背景透明度
        popupWindow.setOnDismissListener(() -> {
            // The attributes are read again at dismissal, so only alpha is reset to 1 and other
            // attributes keep their current values.
            Window window1 = activity.getWindow();
            WindowManager.LayoutParams lp1 = window1.getAttributes();
            lp1.alpha = 1f;
            window1.setAttributes(lp1);
        });

        //弹出式窗口可聚焦
        popupWindow.setFocusable(true);
        //设置点击弹窗外隐藏自身
        popupWindow.setOutsideTouchable(true);
        //设置弹窗位置
        popupWindow.showAsDropDown(parent, -CoreUtils.dip2px(context, 90f), -CoreUtils.dip2px(context, 148f));
    }
}
