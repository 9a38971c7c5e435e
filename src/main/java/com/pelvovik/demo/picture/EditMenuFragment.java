/*
 * Bottom editing menu that shows one of three button groups and turns each button click into a
 * call on an IMenuListener. The groups are a main group with crop and doodle entries, six crop
 * tools, or cancel plus three doodle tools. onCreateView inflates the layout, reads the screen
 * width and a minimum first margin, wires every button to onClick, shows the group for mCheckedId
 * and then spaces each group's buttons across the width. resetMenu swaps groups purely by
 * visibility and records the shown state in mCheckedId, which onClick also uses to drop repeated
 * clicks. Clicks reach nothing until setMenuListener has been called.
 */
package com.pelvovik.demo.picture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.alvaza.base.lib.utils.CoreUtils;

public class EditMenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Stays null until setMenuListener is called; onClick does nothing while it is null.
     */
    private IMenuListener mMenuListener;
    /**
     * Id of the state last passed to resetMenu or setCheckedId; starting at DEFAULT makes the
     * first onCreateView show the main group.
     */
    private int mCheckedId = DEFAULT;

    /**
     * Menu states passed to resetMenu: the ids of the entries the activity checks.
     */
    public static final int DEFAULT = R.id.rb_menu_default;
    public static final int CROP = R.id.rb_menu_crop;
    public static final int DOODLE = R.id.rb_menu_doodle;

    /**
     * Floor for the first button's left margin in the main and doodle groups, set in onCreateView
     * from CoreUtils.dip2px of 40.
     */
    private int mValue = 0;
    /**
     * Smallest gap in pixels, used when the buttons are too wide for the computed gap, which would
     * otherwise be tiny or negative.
     */
    private int mPadding = 4;
    /**
     * Screen width from CoreUtils.getMetrics, read in onCreateView before any margin is computed.
     */
    private int mWidthPixels;

    /**
     * Every button in all three groups routes to this fragment's onClick, so a hidden group needs
     * no extra wiring when it is shown.
     */
    private void initView() {
        $(R.id.rb_cancel).setOnClickListener(this);
        $(R.id.rb_menu_crop).setOnClickListener(this);
        $(R.id.rb_menu_doodle).setOnClickListener(this);
        $(R.id.rb_reset).setOnClickListener(this);
        $(R.id.rb_mirror_h).setOnClickListener(this);
        $(R.id.rb_mirror_v).setOnClickListener(this);
        $(R.id.rb_rotate).setOnClickListener(this);
        $(R.id.rb_scale).setOnClickListener(this);
        $(R.id.rb_background).setOnClickListener(this);

        $(R.id.rb_doodle).setOnClickListener(this);
        $(R.id.rb_text).setOnClickListener(this);
        $(R.id.rb_sticker).setOnClickListener(this);
    }

    /**
     * Spreads the six crop buttons evenly. rb_reset's width stands in for all six, leaving seven
     * equal gaps: one before each button and one after the last. For a 1080-pixel screen and
     * 120-pixel buttons, (1080 - 720) / 7 = 51, so each button gets a 51-pixel left margin. If six
     * buttons exceed the width, the result falls below 4 and mPadding is used instead.
     */
    private void menuCrop() {
        // A spec of 0 is UNSPECIFIED mode, so the view reports its natural size even before it has
        // been laid out.
        $(R.id.rb_reset).measure(0, 0);//测量宽高尺寸。
        int width = $(R.id.rb_reset).getMeasuredWidth();//获取View的宽度。
        int itemp = (mWidthPixels - width * 6) / 7;
        itemp = Math.max(mPadding, itemp);
        Math.max(itemp, mValue);

        // Every crop button, the first included, gets the same left margin, so here the first gap
        // has no mValue floor, unlike the other two groups.
        LinearLayout.LayoutParams lp_reset = (LinearLayout.LayoutParams) $(R.id.rb_reset).getLayoutParams();
        lp_reset.setMargins(itemp, 0, 0, 0);
        $(R.id.rb_reset).setLayoutParams(lp_reset);

        LinearLayout.LayoutParams lp_mirror_h = (LinearLayout.LayoutParams) $(R.id.rb_mirror_h).getLayoutParams();
        lp_mirror_h.setMargins(itemp, 0, 0, 0);
        $(R.id.rb_mirror_h).setLayoutParams(lp_mirror_h);

        LinearLayout.LayoutParams lp_mirror_v = (LinearLayout.LayoutParams) $(R.id.rb_mirror_v).getLayoutParams();
        lp_mirror_v.setMargins(itemp, 0, 0, 0);
        $(R.id.rb_mirror_v).setLayoutParams(lp_mirror_v);

        LinearLayout.LayoutParams lp_rotate = (LinearLayout.LayoutParams) $(R.id.rb_rotate).getLayoutParams();
        lp_rotate.setMargins(itemp, 0, 0, 0);
        $(R.id.rb_rotate).setLayoutParams(lp_rotate);

        LinearLayout.LayoutParams lp_scale = (LinearLayout.LayoutParams) $(R.id.rb_scale).getLayoutParams();
        lp_scale.setMargins(itemp, 0, 0, 0);
        $(R.id.rb_scale).setLayoutParams(lp_scale);

        LinearLayout.LayoutParams lp_background = (LinearLayout.LayoutParams) $(R.id.rb_background).getLayoutParams();
        lp_background.setMargins(itemp, 0, 0, 0);
        $(R.id.rb_background).setLayoutParams(lp_background);
    }

    /**
     * Same spacing for the three doodle tools with four gaps: a 1080-pixel screen and 120-pixel
     * buttons give (1080 - 360) / 4 = 180. Only rb_doodle, the first button, uses firstMargin,
     * which is raised to mValue when the even gap is smaller, pushing the group to the right.
     */
    private void menuDoodle() {
        $(R.id.rb_doodle).measure(0, 0);//测量宽高尺寸。
        int width = $(R.id.rb_doodle).getMeasuredWidth();//获取View的宽度。
        int itemp = (mWidthPixels - width * 3) / 4;
        itemp = Math.max(mPadding, itemp);
        int firstMargin = Math.max(itemp, mValue);

        LinearLayout.LayoutParams lp_reset = (LinearLayout.LayoutParams) $(R.id.rb_doodle).getLayoutParams();
        lp_reset.setMargins(firstMargin, 0, 0, 0);
        $(R.id.rb_doodle).setLayoutParams(lp_reset);

        LinearLayout.LayoutParams lp_mirror_h = (LinearLayout.LayoutParams) $(R.id.rb_text).getLayoutParams();
        lp_mirror_h.setMargins(itemp, 0, 0, 0);
        $(R.id.rb_text).setLayoutParams(lp_mirror_h);

        LinearLayout.LayoutParams lp_mirror_v = (LinearLayout.LayoutParams) $(R.id.rb_sticker).getLayoutParams();
        lp_mirror_v.setMargins(itemp, 0, 0, 0);
        $(R.id.rb_sticker).setLayoutParams(lp_mirror_v);
    }

    /**
     * Two main entries with three gaps; for example, 1080 pixels and 200-pixel buttons give (1080
     * - 400) / 3 = 226, and rb_menu_crop again takes at least mValue.
     */
    private void menuMain() {
        $(R.id.rb_menu_crop).measure(0, 0);//测量宽高尺寸。
        int width = $(R.id.rb_menu_crop).getMeasuredWidth();//获取View的宽度。
        int itemp = (mWidthPixels - width * 2) / 3;
        itemp = Math.max(mPadding, itemp);
        int firstMargin = Math.max(itemp, mValue);

        LinearLayout.LayoutParams lp_crop = (LinearLayout.LayoutParams) $(R.id.rb_menu_crop).getLayoutParams();
        lp_crop.setMargins(firstMargin, 0, 0, 0);
        $(R.id.rb_menu_crop).setLayoutParams(lp_crop);

        LinearLayout.LayoutParams lp_doodle = (LinearLayout.LayoutParams) $(R.id.rb_menu_doodle).getLayoutParams();
        lp_doodle.setMargins(itemp, 0, 0, 0);
        $(R.id.rb_menu_doodle).setLayoutParams(lp_doodle);
    }

    public static EditMenuFragment newInstance() {

        return new EditMenuFragment();
    }

    /**
     * Crop state: only the six crop tools are shown, and the cancel button stays hidden, unlike in
     * the doodle state.
     */
    private void onCrop() {
        setViewVisibility(R.id.rb_cancel, false);
        setViewVisibility(R.id.rb_menu_crop, false);
        setViewVisibility(R.id.rb_menu_doodle, false);

        setViewVisibility(R.id.rb_reset, true);
        setViewVisibility(R.id.rb_mirror_h, true);
        setViewVisibility(R.id.rb_mirror_v, true);
        setViewVisibility(R.id.rb_rotate, true);
        setViewVisibility(R.id.rb_scale, true);
        setViewVisibility(R.id.rb_background, true);

        setViewVisibility(R.id.rb_doodle, false);
        setViewVisibility(R.id.rb_text, false);
        setViewVisibility(R.id.rb_sticker, false);
    }

    /**
     * Main state: only the crop and doodle entries are shown.
     */
    private void onDefault() {
        setViewVisibility(R.id.rb_cancel, false);
        setViewVisibility(R.id.rb_menu_crop, true);
        setViewVisibility(R.id.rb_menu_doodle, true);

        setViewVisibility(R.id.rb_reset, false);
        setViewVisibility(R.id.rb_mirror_h, false);
        setViewVisibility(R.id.rb_mirror_v, false);
        setViewVisibility(R.id.rb_rotate, false);
        setViewVisibility(R.id.rb_scale, false);
        setViewVisibility(R.id.rb_background, false);

        setViewVisibility(R.id.rb_doodle, false);
        setViewVisibility(R.id.rb_text, false);
        setViewVisibility(R.id.rb_sticker, false);
    }

    /**
     * Doodle state: cancel plus the three doodle tools are shown.
     */
    private void onDoodle() {
        setViewVisibility(R.id.rb_cancel, true);
        setViewVisibility(R.id.rb_menu_crop, false);
        setViewVisibility(R.id.rb_menu_doodle, false);

        setViewVisibility(R.id.rb_reset, false);
        setViewVisibility(R.id.rb_mirror_h, false);
        setViewVisibility(R.id.rb_mirror_v, false);
        setViewVisibility(R.id.rb_rotate, false);
        setViewVisibility(R.id.rb_scale, false);
        setViewVisibility(R.id.rb_background, false);

        setViewVisibility(R.id.rb_doodle, true);
        setViewVisibility(R.id.rb_text, true);
        setViewVisibility(R.id.rb_sticker, true);
    }

    public int getCheckedId() {
        return mCheckedId;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // A click whose view id equals mCheckedId is ignored. The crop and doodle entries call
        // resetMenu before notifying, so the listener already sees the new group and getCheckedId
        // returns CROP or DOODLE. rb_cancel and the tool buttons only notify and leave the shown
        // group unchanged.
        if (null != mMenuListener && mCheckedId != id) {
            if (id == R.id.rb_cancel) {
                mMenuListener.onCancel();
            } else if (id == R.id.rb_menu_crop) {
                resetMenu(CROP);
                mMenuListener.onMenuCrop();
            } else if (id == R.id.rb_menu_doodle) {
                resetMenu(DOODLE);
                mMenuListener.onMenuDoodle();
            } else if (id == R.id.rb_reset) {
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
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the layout is inflated first, and the width and mValue are read before
        // the three spacing methods divide mWidthPixels. resetMenu(mCheckedId) then applies any
        // state set earlier through setCheckedId. All three groups are spaced once here whatever
        // their visibility, so a later resetMenu only toggles visibility and keeps these margins.
        mRoot = inflater.inflate(R.layout.fragment_edit_menu, container, false);

        mValue = CoreUtils.dip2px(getContext(), 40.0F);
        mWidthPixels = CoreUtils.getMetrics(getContext()).widthPixels;
        initView();
        resetMenu(mCheckedId);

        menuCrop();
        menuDoodle();
        menuMain();
        return mRoot;
    }

    /**
     * Any value other than CROP or DOODLE shows the main group, yet mCheckedId keeps the value as
     * passed, so it can differ from DEFAULT while the main group is visible.
     */
    public void resetMenu(int menu) {
        mCheckedId = menu;
        if (menu == CROP) {
            onCrop();
        } else if (menu == DOODLE) {
            onDoodle();
        } else {
            onDefault();
        }
    }

    /**
     * Only records the id; visibility changes on the next resetMenu(int) or onCreateView, and
     * onClick starts ignoring clicks from the view with that id.
     */
    public void setCheckedId(int mCheckedId) {
        this.mCheckedId = mCheckedId;
    }

    public void setMenuListener(@NonNull IMenuListener menuListener) {
        mMenuListener = menuListener;
    }

    /**
     * Returns to the main group and leaves mCheckedId at DEFAULT.
     */
    public void resetMenu() {
        mCheckedId = DEFAULT;
        resetMenu(DEFAULT);
    }

    /**
     * Callbacks for the menu buttons, invoked from onClick and so on the main thread, where click
     * listeners run.
     */
    public interface IMenuListener {
        void onCancel();

        void onCrop();

        void onMenuCrop();

        void onMenuDoodle();

        void onReset();

        void onMirrorH();

        void onMirrorV();

        void onRotate();

        void onScale();

        void onBackground();

        void onDoodle();

        void onText();

        void onSticker();
    }

}
