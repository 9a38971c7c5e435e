/*
 * Shows a small popup anchored below a view that asks whether a level setting applies to the
 * selected item only or to all tracks. show() inflates two checkboxes and preselects one from
 * callback.getType(). Clicking either checkbox dismisses the popup and reports the choice through
 * callback.onType. getMode turns the item's runtime type into an integer mode. getSelfMsg turns
 * that mode, plus the item itself for mode 12, into the label of the "self" option.
 */
package com.pelvovik.utils.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.pelvovik.R;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.GraffitiInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.MOInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.doodle.DoodleInfo;

public class LevelTypeHelper {
    private Context mContext;
    /**
     * Assigned in show() after the click listeners are registered. The listeners read it only when
     * clicked, which happens after the popup is shown, so they dismiss the popup created by the
     * latest show() call.
     */
    private PopupWindow popupWindow;
    private float bgAlpha = 1.0f;
    private boolean bright = false;
    private final static float START_ALPHA = 0.6f;
    private final static float END_ALPHA = 0.8f;
    private final static long DURATION = 500;
    private CheckBox cbSelf;
    private CheckBox cbAllTrack;

    public LevelTypeHelper(Context context) {
        this.mContext = context;
    }

    public void show(View parent, int mode, IPip info, final LevelTypCallback callback) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.vemultitrack_level_pop_layout, null);
        cbSelf = contentView.findViewById(R.id.cbTypeSelf);
        cbSelf.setOnClickListener(v -> {
            popupWindow.dismiss();
            callback.onType(true);
        });
        cbAllTrack = contentView.findViewById(R.id.cbTypeAllTrack);
        cbAllTrack.setOnClickListener(v -> {
            popupWindow.dismiss();
            callback.onType(false);
        });

        // The label depends on the mode, and for mode 12 also on whether info is a GraffitiInfo.
        cbSelf.setText(getSelfMsg(mode, info));

        // Exactly one box starts checked: true from getType() selects the self option, false
        // selects the all-tracks option.
        if (callback.getType()) {
            cbSelf.setChecked(true);
            cbAllTrack.setChecked(false);
        } else {
            cbSelf.setChecked(false);
            cbAllTrack.setChecked(true);
        }

        // The fourth argument makes the popup focusable. Together with outside-touchable and a
        // transparent background drawable, a touch outside the popup dismisses it.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));


        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // Placed directly under the parent's bottom-left corner with no offset.
        popupWindow.showAsDropDown(parent, 0, 0);
        // toggleBright runs on every dismissal, and once more right after showing with bright
        // reset to false.
        popupWindow.setOnDismissListener(() -> toggleBright());
        bright = false;
        toggleBright();
    }

    public void toggleBright() {
    }

    /**
     * onType receives true when the self option is clicked and false for the all-tracks option.
     * getType supplies the current choice so show() can preselect it.
     */
    public interface LevelTypCallback {
        void onType(boolean selfLevel);

        boolean getType();
    }

    /**
     * Fills the vemultitrack_level_type_self format with the menu name that matches the mode. For
     * example, mode 7 uses edit_menu_filter. Mode 12 is normally handled by the public overload
     * before reaching here.
     */
    private String getSelfMsg(int mode) {
        if (mode == 3) {
            return mContext.getString(R.string.vemultitrack_level_type_self, mContext.getString(R.string.vemultitrack_level_type_text));
        } else if (mode == 3001) {
            return mContext.getString(R.string.vemultitrack_level_type_self, mContext.getString(R.string.edit_menu_subtitle_template));
        } else if (mode == 5) {
            return mContext.getString(R.string.vemultitrack_level_type_self, mContext.getString(R.string.edit_menu_pip));
        } else if (mode == 6) {
            return mContext.getString(R.string.vemultitrack_level_type_self, mContext.getString(R.string.edit_menu_effect));
        } else if (mode == 7) {
            return mContext.getString(R.string.vemultitrack_level_type_self, mContext.getString(R.string.edit_menu_filter));
        } else if (mode == 12) {
            return mContext.getString(R.string.vemultitrack_level_type_self, mContext.getString(R.string.edit_menu_doodle));
        } else if (mode == 9) {
            return mContext.getString(R.string.vemultitrack_level_type_self, mContext.getString(R.string.edit_menu_mosaic));
        } else if (mode == 16) {
            return mContext.getString(R.string.vemultitrack_level_type_self, mContext.getString(R.string.edit_menu_particle));
        }
        // Any unmatched mode, including -1 from getMode, formats the label with an empty string as
        // its argument.
        return mContext.getString(R.string.vemultitrack_level_type_self, "");
    }

    /**
     * Mode 12 covers both DoodleInfo and GraffitiInfo. A GraffitiInfo gets the edit_menu_doodle
     * name and any other item gets vemultitrack_doodle. All other modes defer to the private
     * overload.
     */
    public String getSelfMsg(int mode, IPip iPip) {
        if (mode == 12) {
            String str;
            if (iPip instanceof GraffitiInfo) {
                str = mContext.getString(R.string.edit_menu_doodle);
            } else {
                str = mContext.getString(R.string.vemultitrack_doodle);
            }
            return mContext.getString(R.string.vemultitrack_level_type_self, str);
        }
        return getSelfMsg(mode);
    }

    /**
     * The checks run in order and the first match wins. WordInfoExt and StickerInfo both map to 3.
     * A null or unlisted type falls through to -1, because instanceof is false for null. For
     * example, a CollageInfo gives 5, which getSelfMsg labels with edit_menu_pip.
     */
    public static int getMode(IPip iPip) {
        if (iPip instanceof WordInfoExt || iPip instanceof StickerInfo) //字幕、贴纸
            return 3;
        else if (iPip instanceof WordTemplateInfo) //字幕模板
            return 3001;
        else if (iPip instanceof CollageInfo) //画中画
            return 5;
        else if (iPip instanceof ExtEffectInfo)//特效
            return 6;
        else if (iPip instanceof FilterInfo)//段滤镜
            return 7;
        else if (iPip instanceof DoodleInfo || iPip instanceof GraffitiInfo) //涂鸦
            return 12;
        else if (iPip instanceof MOInfo) //马赛克
            return 9;
        else if (iPip instanceof ParticleInfo)//粒子
            return 16;
        else
            return -1;
    }
}
