/*
 * Shows the size-lock and angle-lock popup for an EditDragMediaView using the same layout and
 * behaviour as PopLockHandler, but with a taller 200 dp window and a different placement. Checkbox
 * changes write directly to the view. The activity window is dimmed to alpha 0.6 while the popup
 * is open and restored to 1 on dismiss.
 */
package com.pelvovik.utils.pop;

import android.app.Activity;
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

public class PopLockHelperPad {

    public void showLock(Activity activity, EditDragMediaView view, View parent) {
        PopupWindow popupWindow = new PopupWindow();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_lock, null);

        final CheckBox cbSize = (CheckBox) contentView.findViewById(R.id.cb_size);
        final CheckBox cbAngle = (CheckBox) contentView.findViewById(R.id.cb_angle);
        // Preset before listeners are attached so that initialising the boxes does not call the
        // view's setters.
        cbSize.setChecked(view.isLockSize());
        cbAngle.setChecked(view.isLockAngle());

        cbSize.setOnCheckedChangeListener((buttonView, isChecked) -> view.setLockSize(isChecked));
        cbAngle.setOnCheckedChangeListener((buttonView, isChecked) -> view.setLockAngle(isChecked));

        //设置要显示的view
        popupWindow.setContentView(contentView);
        //设置弹窗的宽度和高度
        popupWindow.setWidth(CoreUtils.dip2px(activity, 140f));
        // Converted to pixels with the activity itself as the context. The size is 140 by 200 dp.
        popupWindow.setHeight(CoreUtils.dip2px(activity, 200f));

        //设置弹窗弹出效果
        popupWindow.setAnimationStyle(R.style.vemultitrack_popup);

        //设置弹窗背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //设置背景透明度

        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dims the whole activity window. The dismiss listener below is the only place that undoes
        // it.
        lp.alpha = 0.6f;
        window.setAttributes(lp);

        //弹窗消失时恢复背景透明度
        popupWindow.setOnDismissListener(() -> {
            Window window1 = activity.getWindow();
            WindowManager.LayoutParams lp1 = window1.getAttributes();
            lp1.alpha = 1f;
            window1.setAttributes(lp1);
        });

        //弹出式窗口可聚焦
        popupWindow.setFocusable(true);
        //设置点击弹窗外隐藏自身
        popupWindow.setOutsideTouchable(true);
        // The popup's top-left is requested 90 dp left of and 225 dp above the anchor's
        // bottom-left corner. With a 200 dp height, the popup's bottom sits 25 dp above the
        // anchor's bottom edge.
        popupWindow.showAsDropDown(parent, -CoreUtils.dip2px(activity, 90f), -CoreUtils.dip2px(activity, 225f));
    }
}
