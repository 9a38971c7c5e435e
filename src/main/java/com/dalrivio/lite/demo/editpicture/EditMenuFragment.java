/*
 * Shows a bar of picture-editing buttons in one of four modes: a default mode with three top-level
 * menu buttons, and crop, doodle and adjust modes that hide those and show a cancel button plus
 * their own tool buttons. Clicks go through onClick to an IMenuListener set by the host. A
 * top-level click switches the mode through resetMenu(int) and records the button in mCheckedId,
 * so a repeat click on it is ignored. After each switch, resetMenu spreads the visible buttons
 * across the screen width by giving every button the same left padding, and the host calls
 * resetMenu() to go back to the default mode.
 */
package com.dalrivio.lite.demo.editpicture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.lite.R;
import com.dalrivio.publik.fragment.BaseFragment;

/**
 * 编辑图片菜单
 */
public class EditMenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Width of one button, read from rb_menu_crop on the first resetMenu call and reused after
     * that; 0 means not measured yet.
     */
    private int mRbWidth = 0;
    /**
     * Id of the last top-level menu button clicked, or -1 at start and after resetMenu(); clicks
     * on this id are ignored.
     */
    private int mCheckedId = -1;

    /**
     * Registers this fragment as click listener on every button, cancel included; it must run
     * after the layout is inflated in onCreateView.
     */
    private void initView() {
        $(R.id.rb_cancel).setOnClickListener(this);
        $(R.id.rb_menu_crop).setOnClickListener(this);
        $(R.id.rb_menu_doodle).setOnClickListener(this);
        $(R.id.rb_menu_adjust).setOnClickListener(this);

        $(R.id.rb_crop).setOnClickListener(this);
        $(R.id.rb_reset).setOnClickListener(this);
        $(R.id.rb_mirror_h).setOnClickListener(this);
        $(R.id.rb_mirror_v).setOnClickListener(this);
        $(R.id.rb_rotate).setOnClickListener(this);
        $(R.id.rb_scale).setOnClickListener(this);
        $(R.id.rb_background).setOnClickListener(this);

        $(R.id.rb_doodle).setOnClickListener(this);
        $(R.id.rb_text).setOnClickListener(this);
        $(R.id.rb_sticker).setOnClickListener(this);

        $(R.id.rb_toning).setOnClickListener(this);
        $(R.id.rb_shadow).setOnClickListener(this);
        $(R.id.rb_tilt).setOnClickListener(this);
        $(R.id.rb_filter).setOnClickListener(this);
        $(R.id.rb_color_gamut).setOnClickListener(this);
    }

    public static EditMenuFragment newInstance() {
        return new EditMenuFragment();
    }

    /**
     * Receiver of all button actions; while it is null, onClick returns at once and clicks do
     * nothing.
     */
    private IMenuListener mMenuListener;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only top-level menu buttons update mCheckedId, so tool buttons such as rotate can fire
        // again and again, while a second click on the open menu is dropped.
        if (mMenuListener == null || mCheckedId == id) {
            return;
        }
        // Cancel returns before the tool dispatch below and leaves the mode and mCheckedId
        // unchanged; this method does not switch back to the default layout itself.
        if (id == R.id.rb_cancel) {
            mMenuListener.onCancel();
            return;
        } else if (id == R.id.rb_menu_crop) {
            // The mode is laid out before the listener is told, so the listener already sees the
            // crop buttons shown.
            mCheckedId = id;
            resetMenu(CROP);
            mMenuListener.onMenuCrop();
        } else if (id == R.id.rb_menu_doodle) {
            mCheckedId = id;
            resetMenu(DOODLE);
            mMenuListener.onMenuDoodle();
        } else if (id == R.id.rb_menu_adjust) {
            mCheckedId = id;
            resetMenu(ADJUEST);
            mMenuListener.onMenuAdjust();
        } else if (id == R.id.rb_crop) {
            mMenuListener.onCrop();
        }

        // Dispatches tool buttons; menu ids reach this chain too but match none of its branches.
        if (id == R.id.rb_reset) {
            mMenuListener.onReset();
        } else if (id == R.id.rb_mirror_h) {
            mMenuListener.onMirrorH();
        } else if (id == R.id.rb_mirror_v) {
            mMenuListener.onMirrorV();
        } else if (id == R.id.rb_rotate) {
            mMenuListener.onRotate();
        } else if (id == R.id.rb_scale) {
            mMenuListener.onScale();
        } else if (id == R.id.rb_background) {
            mMenuListener.onBackground();
        } else if (id == R.id.rb_doodle) {
            mMenuListener.onDoodle();
        } else if (id == R.id.rb_text) {
            mMenuListener.onText();
        } else if (id == R.id.rb_sticker) {
            mMenuListener.onSticker();
        } else if (id == R.id.rb_toning) {
            mMenuListener.onToning();
        } else if (id == R.id.rb_shadow) {
            mMenuListener.onShadow();
        } else if (id == R.id.rb_tilt) {
            mMenuListener.onTilt();
        } else if (id == R.id.rb_filter) {
            mMenuListener.onFilter();
        } else if (id == R.id.rb_color_gamut) {
            mMenuListener.onColorGamut();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated into mRoot before initView runs, and the default layout is applied so the three
        // menu buttons are evenly spaced on first display.
        mRoot = inflater.inflate(R.layout.veliteuisdk_fragment_edit_menu, container, false);
        initView();
        resetMenu(DEFAULT);
        return mRoot;
    }

    /**
     * Mode values for resetMenu(int); VIDEO_EDIT (-1) matches none of its branches, so it leaves
     * visibility unchanged and spaces for zero buttons.
     */
    public final static int DEFAULT = 0;
    public final static int VIDEO_EDIT = DEFAULT - 1;
    public final static int CROP = DEFAULT + 1;
    public final static int DOODLE = DEFAULT + 2;
    public final static int ADJUEST = DEFAULT + 3;

    /**
     * Shows the buttons of the given mode, then computes one left padding for all of them: screen
     * width minus size button widths, minus a 15dp gap for each of size + 1 slots, minus 45dp in
     * the non-default modes where cancel is shown, all divided by size + 1. Example: a 1080px
     * screen at density 3 with 150px buttons in DEFAULT gives 1080 − 450 − 4·45 = 450, and 450 / 4
     * = 112px each.
     */
    public void resetMenu(int menu) {
        int size = 0;
        if (menu == CROP) {
            size = onCrop();
        } else if (menu == DOODLE) {
            size = onDoodle();
        } else if (menu == ADJUEST) {
            size = onAdjust();
        } else if (menu == DEFAULT) {
            size = onDefault();
        }
        // Measured with an unspecified spec; only the first reading is kept, since later measures
        // would include the padding set below and grow with it.
        $(R.id.rb_menu_crop).measure(0, 0);
        if (mRbWidth == 0) {
            mRbWidth = $(R.id.rb_menu_crop).getMeasuredWidth();
        }
        int width = CoreUtils.getMetrics().widthPixels;
        int padding = width - mRbWidth * size;
        padding -= (size + 1) * CoreUtils.dpToPixel(15);
        if (menu != DEFAULT) {
            padding -= CoreUtils.dip2px(mContext, 45);
        }
        // 计算得出后，平均分配
        padding /= (size + 1);
        // Clamped at zero when buttons and gaps exceed the screen, e.g. CROP with seven 150px
        // buttons on 1080px: (1080 − 1050 − 360 − 135) / 8 = −58, so the padding becomes 0.
        padding = Math.max(0, padding);
        // Applied to every button, shown or not; the next resetMenu call overwrites each one.
        $(R.id.rb_menu_crop).setPadding(padding, 0, 0, 0);
        $(R.id.rb_menu_doodle).setPadding(padding, 0, 0, 0);
        $(R.id.rb_menu_adjust).setPadding(padding, 0, 0, 0);

        $(R.id.rb_crop).setPadding(padding, 0, 0, 0);
        $(R.id.rb_reset).setPadding(padding, 0, 0, 0);
        $(R.id.rb_mirror_h).setPadding(padding, 0, 0, 0);
        $(R.id.rb_mirror_v).setPadding(padding, 0, 0, 0);
        $(R.id.rb_rotate).setPadding(padding, 0, 0, 0);
        $(R.id.rb_scale).setPadding(padding, 0, 0, 0);
        $(R.id.rb_background).setPadding(padding, 0, 0, 0);

        $(R.id.rb_doodle).setPadding(padding, 0, 0, 0);
        $(R.id.rb_text).setPadding(padding, 0, 0, 0);
        $(R.id.rb_sticker).setPadding(padding, 0, 0, 0);

        $(R.id.rb_toning).setPadding(padding, 0, 0, 0);
        $(R.id.rb_filter).setPadding(padding, 0, 0, 0);
        $(R.id.rb_shadow).setPadding(padding, 0, 0, 0);
        $(R.id.rb_tilt).setPadding(padding, 0, 0, 0);
        $(R.id.rb_color_gamut).setPadding(padding, 0, 0, 0);
    }

    /**
     * Default mode shows only the three top-level menu buttons and returns 3, the count of spaced
     * buttons, which never includes cancel.
     */
    private int onDefault() {
        setViewVisibility(R.id.rb_cancel, false);

        setViewVisibility(R.id.rb_menu_crop, true);
        setViewVisibility(R.id.rb_menu_doodle, true);
        setViewVisibility(R.id.rb_menu_adjust, true);

        setViewVisibility(R.id.rb_crop, false);
        setViewVisibility(R.id.rb_reset, false);
        setViewVisibility(R.id.rb_mirror_h, false);
        setViewVisibility(R.id.rb_mirror_v, false);
        setViewVisibility(R.id.rb_rotate, false);
        setViewVisibility(R.id.rb_scale, false);
        setViewVisibility(R.id.rb_background, false);

        setViewVisibility(R.id.rb_doodle, false);
        setViewVisibility(R.id.rb_text, false);
        setViewVisibility(R.id.rb_sticker, false);

        setViewVisibility(R.id.rb_toning, false);
        setViewVisibility(R.id.rb_shadow, false);
        setViewVisibility(R.id.rb_tilt, false);
        setViewVisibility(R.id.rb_filter, false);
        setViewVisibility(R.id.rb_color_gamut, false);
        return 3;
    }

    /**
     * Crop mode shows cancel plus seven transform buttons and returns 7; each mode's return value
     * must match its count of shown tool buttons or the spacing is off.
     */
    private int onCrop() {
        setViewVisibility(R.id.rb_cancel, true);

        setViewVisibility(R.id.rb_menu_crop, false);
        setViewVisibility(R.id.rb_menu_doodle, false);
        setViewVisibility(R.id.rb_menu_adjust, false);

        setViewVisibility(R.id.rb_crop, true);
        setViewVisibility(R.id.rb_reset, true);
        setViewVisibility(R.id.rb_mirror_h, true);
        setViewVisibility(R.id.rb_mirror_v, true);
        setViewVisibility(R.id.rb_rotate, true);
        setViewVisibility(R.id.rb_scale, true);
        setViewVisibility(R.id.rb_background, true);

        setViewVisibility(R.id.rb_doodle, false);
        setViewVisibility(R.id.rb_text, false);
        setViewVisibility(R.id.rb_sticker, false);

        setViewVisibility(R.id.rb_toning, false);
        setViewVisibility(R.id.rb_shadow, false);
        setViewVisibility(R.id.rb_tilt, false);
        setViewVisibility(R.id.rb_filter, false);
        setViewVisibility(R.id.rb_color_gamut, false);
        return 7;
    }

    /**
     * Doodle mode shows cancel plus the doodle, text and sticker buttons and returns 3.
     */
    private int onDoodle() {
        setViewVisibility(R.id.rb_cancel, true);

        setViewVisibility(R.id.rb_menu_crop, false);
        setViewVisibility(R.id.rb_menu_doodle, false);
        setViewVisibility(R.id.rb_menu_adjust, false);

        setViewVisibility(R.id.rb_crop, false);
        setViewVisibility(R.id.rb_reset, false);
        setViewVisibility(R.id.rb_mirror_h, false);
        setViewVisibility(R.id.rb_mirror_v, false);
        setViewVisibility(R.id.rb_rotate, false);
        setViewVisibility(R.id.rb_scale, false);
        setViewVisibility(R.id.rb_background, false);

        setViewVisibility(R.id.rb_doodle, true);
        setViewVisibility(R.id.rb_text, true);
        setViewVisibility(R.id.rb_sticker, true);

        setViewVisibility(R.id.rb_toning, false);
        setViewVisibility(R.id.rb_shadow, false);
        setViewVisibility(R.id.rb_tilt, false);
        setViewVisibility(R.id.rb_filter, false);
        setViewVisibility(R.id.rb_color_gamut, false);
        return 3;
    }

    /**
     * Adjust mode shows cancel plus the toning, shadow, tilt, filter and color gamut buttons and
     * returns 5.
     */
    private int onAdjust() {
        setViewVisibility(R.id.rb_cancel, true);

        setViewVisibility(R.id.rb_menu_crop, false);
        setViewVisibility(R.id.rb_menu_doodle, false);
        setViewVisibility(R.id.rb_menu_adjust, false);

        setViewVisibility(R.id.rb_crop, false);
        setViewVisibility(R.id.rb_reset, false);
        setViewVisibility(R.id.rb_mirror_h, false);
        setViewVisibility(R.id.rb_mirror_v, false);
        setViewVisibility(R.id.rb_rotate, false);
        setViewVisibility(R.id.rb_scale, false);
        setViewVisibility(R.id.rb_background, false);

        setViewVisibility(R.id.rb_doodle, false);
        setViewVisibility(R.id.rb_text, false);
        setViewVisibility(R.id.rb_sticker, false);

        setViewVisibility(R.id.rb_toning, true);
        setViewVisibility(R.id.rb_shadow, true);
        setViewVisibility(R.id.rb_tilt, true);
        setViewVisibility(R.id.rb_filter, true);
        setViewVisibility(R.id.rb_color_gamut, true);
        return 5;
    }

    /**
     * Clicks have no effect until this is called; a later call replaces the earlier listener.
     */
    public void setMenuListener(@NonNull IMenuListener l) {
        mMenuListener = l;
    }

    /**
     * Clears mCheckedId so the next top-level click is handled again, then lays out the default
     * mode.
     */
    public void resetMenu() {
        mCheckedId = -1;
        resetMenu(DEFAULT);
    }

    /**
     * Returns the id of the open top-level menu button, or -1 when none is open.
     */
    public int getCheckedId() {
        return mCheckedId;
    }

    /**
     * Holds one callback per button; onMenuCrop, onMenuDoodle and onMenuAdjust fire after the
     * matching mode is laid out, and the others fire without changing the mode.
     */
    public interface IMenuListener {
        void onCancel();

        void onMenuCrop();

        void onMenuDoodle();

        void onMenuAdjust();

        void onCrop();

        void onReset();

        void onMirrorH();

        void onMirrorV();

        void onRotate();

        void onScale();

        void onBackground();

        void onDoodle();

        void onText();

        void onSticker();

        void onToning();

        void onShadow();

        void onTilt();

        void onFilter();

        void onColorGamut();
    }
}
