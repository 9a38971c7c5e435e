/*
 * Handles clicks on the buttons of a collage editing menu and forwards each one to a
 * BaseMenuListener. mCheckedId records the last clicked button, and onBackPressed uses it to
 * report whether a sub-menu is still open. Actions that finish in one tap clear it again at once,
 * and reset() does the same from outside. setType and onViewCreated enable or disable the
 * video-only buttons depending on whether the item is an image.
 */
package com.dalrivio.publik.fragment.helper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.listener.collage.BaseMenuListener;

public class CollageMenuHandler implements View.OnClickListener {
    private static final String TAG = "CollageMenuHandler";
    /**
     * Value of mCheckedId when no sub-menu is open.
     */
    private static final int VIDEO_EDIT = -1;
    private boolean mIsImage = false;
    private View mRoot;
    private Context mContext;
    private int mCheckedId = VIDEO_EDIT;
    private BaseMenuListener mListener;

    /**
     * Looks views up under the root given to the constructor and returns null when there is no
     * root.
     */
    public <T extends View> T $(int id) {
        if (null != mRoot) return mRoot.findViewById(id);
        return null;
    }

    private int mRbWidth = 0;
    private int nItemLRMargin;

    public CollageMenuHandler(Context context, View root) {
        mContext = context;
        mRoot = root;
        nItemLRMargin = (int) mContext.getResources().getDimensionPixelSize(R.dimen.menu_item_lr_margin);
        mMenuGroup = $(R.id.mMenuGroup);
        initView();
    }

    private static final float MIN_LEFT = 0.32F;
    private static final float MAX_LEFT = 0.68f;
    private ViewGroup mMenuGroup;

    /**
     * Views are measured with 0,0, which is MeasureSpec.UNSPECIFIED, to get their natural widths.
     * Example: a 1080px screen, add button 120, margin 10, 3dp as 9px and back button 100 give w =
     * 1080 - 149 - 100 = 831. A blend button of 150 then gives length = 831 - 170 = 661, and an
     * item width of 100 gives num = 661 / 120 = 5.
     */
    private void fixMarginLeft() {
        $(R.id.preview_replace).measure(0, 0);
        // The reference item width is taken from preview_replace the first time only and cached
        // after that.
        if (mRbWidth == 0)
            mRbWidth = $(R.id.preview_replace).getMeasuredWidth();
        DisplayMetrics metrics = CoreUtils.getMetrics();
        int count = mMenuGroup.getChildCount();
        $(R.id.btn_add_item).measure(0, 0);
        int wAddItem = $(R.id.btn_add_item).getMeasuredWidth();
        $(R.id.backView).measure(0, 0);
        int wBack = $(R.id.backView).getMeasuredWidth();
        $(R.id.preview_mixed_mode).measure(0, 0);
        int wBlend = $(R.id.preview_mixed_mode).getMeasuredWidth();
        int w = metrics.widthPixels - (wAddItem + (nItemLRMargin * 2) + CoreUtils.dpToPixel(3.0F)) - wBack;
        int length = w - (wBlend + (nItemLRMargin * 2));
        int num = length / (mRbWidth + (nItemLRMargin * 2));

    }


    private void initView() {
        $(R.id.preview_split).setOnClickListener(this);
        $(R.id.preview_copy).setOnClickListener(this);
        $(R.id.preview_toning).setOnClickListener(this);
        $(R.id.preview_filter).setOnClickListener(this);
        $(R.id.preview_effect).setOnClickListener(this);
        $(R.id.preview_edit).setOnClickListener(this);
        $(R.id.preview_speed).setOnClickListener(this);
        $(R.id.preview_reverse).setOnClickListener(this);
        $(R.id.preview_trim).setOnClickListener(this);
        $(R.id.preview_volume).setOnClickListener(this);
        $(R.id.preview_rotate).setOnClickListener(this);
        $(R.id.preview_flip_vertical).setOnClickListener(this);
        $(R.id.preview_flip_horizontal).setOnClickListener(this);
        $(R.id.preview_alpha).setOnClickListener(this);
        $(R.id.preview_replace).setOnClickListener(this);
        $(R.id.preview_anim).setOnClickListener(this);
        $(R.id.preview_beauty).setOnClickListener(this);
        $(R.id.preview_mixed_mode).setOnClickListener(this);
        $(R.id.preview_cutout).setOnClickListener(this);
        $(R.id.mask).setOnClickListener(this);
    }

    public int getCheckedId() {
        return mCheckedId;
    }

    /**
     * Returns 1 while a sub-menu's id is recorded and -1 when mCheckedId holds VIDEO_EDIT.
     */
    public int onBackPressed() {
        if (mCheckedId != VIDEO_EDIT) {
            return 1;
        } else return -1;
    }

    /**
     * Without a root only the flag is stored, and onViewCreated applies it later.
     */
    public void setType(boolean isImage) {
        mIsImage = isImage;
        if (null == mRoot) return;
        if (isImage) {
            setUIPhoto();
        } else setUIVideo();
    }

    public void onViewCreated() {
        if (mIsImage) {
            setUIPhoto();
        } else setUIVideo();
        fixMarginLeft();
    }

    private void setUIVideo() {
        $(R.id.preview_split).setEnabled(true);
        $(R.id.preview_reverse).setEnabled(true);
        $(R.id.preview_trim).setEnabled(true);
        $(R.id.preview_volume).setEnabled(true);
        $(R.id.preview_speed).setEnabled(true);
    }

    /**
     * Split, reverse, trim, volume and speed are disabled for images; setUIVideo enables the same
     * five again.
     */
    private void setUIPhoto() {
        $(R.id.preview_split).setEnabled(false);
        $(R.id.preview_reverse).setEnabled(false);
        $(R.id.preview_trim).setEnabled(false);
        $(R.id.preview_volume).setEnabled(false);
        $(R.id.preview_speed).setEnabled(false);
    }


    @Override
    public void onClick(View v) {
        // With no listener the click is ignored entirely, and mCheckedId keeps its previous value.
        if (mListener == null) return;
        int id = v.getId();
        // The id is recorded before dispatch, so the branches below that call clearMenuId undo it
        // and leave onBackPressed returning -1. Edit, trim, rotate, both flips and replace clear
        // it this way.
        mCheckedId = id;
        if (id == R.id.preview_toning) {
            mListener.onToning();
        } else if (id == R.id.preview_filter) {
            mListener.onFilter();
        } else if (id == R.id.preview_effect) {
        } else if (id == R.id.preview_cutout) {
            mListener.onCutout();
        } else if (id == R.id.preview_edit) {
            mListener.onEdit();
            clearMenuId();
        } else if (id == R.id.preview_speed) {
            mListener.onSpeed();
        } else if (id == R.id.preview_reverse) {
        } else if (id == R.id.preview_trim) {
            mListener.onTrim();
            clearMenuId();
        } else if (id == R.id.preview_volume) {
            mListener.onVolume();
        } else if (id == R.id.preview_rotate) {
            mListener.onRotate();
            clearMenuId();
        } else if (id == R.id.preview_flip_vertical) {
            mListener.onFlipVertical();
            clearMenuId();
        } else if (id == R.id.preview_flip_horizontal) {
            mListener.onFlipHorizontal();
            clearMenuId();
        } else if (id == R.id.preview_alpha) {
            mListener.onAlpha();
        } else if (id == R.id.preview_replace) {
            mListener.onReplace();
            clearMenuId();
        } else if (id == R.id.preview_anim) {
        } else if (id == R.id.preview_beauty) {
            mListener.onBeauty();
        } else if (id == R.id.preview_mixed_mode) {
            mListener.onMixedMode();
        } else if (id == R.id.mask) {
            mListener.onMask();
        } else if (id == R.id.preview_split) {
            mListener.onSplit();
        } else if (id == R.id.preview_copy) {
            mListener.onCopy();
        }
    }

    public void setListener(BaseMenuListener listener) {
        mListener = listener;
    }

    private void clearMenuId() {
        reset();
    }

    /**
     * Also called from outside after a sub-menu closes, so the next back press is not reported as
     * handled here.
     */
    public void reset() {
        mCheckedId = VIDEO_EDIT;
    }
}
