/*
 * Detects the soft keyboard on each global layout pass by comparing the root view's height with
 * the window's visible frame, treating more than 300 hidden pixels as "keyboard up". While it is
 * up, the input layer (scrollToView) is resized and moved so its bottom sits at the root height,
 * the confirm button is hidden, and InputListener.onInput(true) fires. Once the hidden part drops
 * back, reset fires onInput(false) a single time. mShowKey, refreshCount, bInputOpenEd and isHide
 * are shared between onGlobalLayout, reset, resetUI and setHide. setHide parks the layer at the
 * hidden Y computed in the constructor.
 */
package com.dalrivio.publik.listener;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.publik.R;

public class OnSubGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private Context mContext;
    /**
     * Compared in raw pixels, not dp, so the same threshold covers a different share of the screen
     * on different densities.
     */
    private final int MIN_INPUT_HEIGHT = 300; //键盘抬起 高度至少要 x
    private final static String TAG = "SubGlobalLayoutListener";
    private View root;
    //绝对位置
    private Rect mRootRect = new Rect();

    //输入层根布局
    private View scrollToView;
    //输入层在变换过程中的高度
    private int scrollToViewH;
    //输入层隐藏的位置
    private float defaultY;
    /**
     * Set by a repositioning and cleared by reset, so onInput(false) fires once per closing rather
     * than on every layout pass.
     */
    private boolean mShowKey = false;
    private int refreshCount = 0;
    private InputListener mListener;
    /**
     * Captured once in the constructor and never refreshed; if the root had no height yet (0),
     * rootInvisibleHeight goes negative and the keyboard is never detected.
     */
    private int rHeight;
    private View mLlWordEditer;
    /**
     * Reported by isShowInput; setHide leaves it as it is, so it can still read true after the
     * layer is parked.
     */
    private boolean bInputOpenEd = false;
    private Rect rectVisible = new Rect();

    private int mEditParentHeight;//父布局高度，单独控制
    private int mMenuBarHeight;
    private boolean isFullScreen = false;//是否需要全面屏适配
    private boolean bResetRbMenu = true;//是否需要重置菜单栏
    private View mSureBtn;
    private RadioGroup mRadioGroup;
    private boolean isHide = false;

    public OnSubGlobalLayoutListener(Context context,@NonNull View root,@NonNull View scrollToView, @NonNull View mLlWordEditer,
                                     View sureBtn , RadioGroup radioGroup,boolean  isFullScreen, InputListener listener){
        this.mContext = context;
        this.root = root;
        this.mListener = listener;
        this.scrollToView = scrollToView;
        scrollToViewH = scrollToView.getLayoutParams().height;
        root.getGlobalVisibleRect(mRootRect);
        this.mLlWordEditer = mLlWordEditer;
        bInputOpenEd = false;
        mEditParentHeight = root.getResources().getDimensionPixelSize(R.dimen.vepub_input_edit_parent_height);
        mMenuBarHeight = root.getResources().getDimensionPixelSize(R.dimen.vepub_input_edit_parent_height);
        rHeight = root.getRootView().getHeight();//根布局整体高度
        // Fills rectVisible for the hidden-Y calculation below; onGlobalLayout refills it on every
        // pass.
        root.getWindowVisibleDisplayFrame(rectVisible);
        // Must be assigned before defaultY is derived, which uses the frame height in full-screen
        // mode and its bottom edge otherwise: bottom 2200 with a layer height of 600 gives
        // defaultY 1600, and an unmeasured layer (height 0) gives 2200.
        this.isFullScreen = isFullScreen;
        //隐藏的时候位置
        int x = scrollToView.getHeight();
        //高度 加上虚拟按键
        defaultY =  (this.isFullScreen?rectVisible.height():rectVisible.bottom) - x;
        mSureBtn = sureBtn;
        mRadioGroup = radioGroup;
        isHide = false;
    }
    //重置
    private void reset(){
        // Without the mShowKey guard, every layout pass with the keyboard down would call
        // onInput(false) again.
        if(scrollToView!=null && mShowKey){
            mShowKey = false;
            refreshCount = 0;
            resetStyleUI();
            bInputOpenEd = false;
        }
    }

    private void resetStyleUI(){
        // A false flag suppresses only the closing callback, and onGlobalLayout sets it back to
        // true on each repositioning, so setResetRbMenu(false) lasts only until the keyboard opens
        // again.
        if(bResetRbMenu) {
            if (mListener != null) {
                mListener.onInput(false);
            }
        }
    }

    /**
     * Diagnostic only: logs a hidden Y recomputed from the current frame next to defaultY and
     * changes no state.
     */
    private void testY(){
        Rect tmp = new Rect();
        root.getWindowVisibleDisplayFrame(tmp);
        int yinCang = (tmp.bottom - scrollToView.getHeight());

        Rect viewPRect = new Rect();
        scrollToView.getWindowVisibleDisplayFrame(viewPRect);
        Log.e(TAG, "onGlobalLayout: yincang  " + yinCang + "==" + defaultY  + " tmp ：" + tmp + "   viewPRect:" + viewPRect);

    }

    public boolean isShowInput(){
        return bInputOpenEd;
    }


    @Override
    public void onGlobalLayout() {
        root.getWindowVisibleDisplayFrame(rectVisible);
        // Example: root 2400, visible bottom 1500 gives 900 hidden pixels, above 300, so the
        // keyboard counts as open; in full-screen mode the frame height is used, so any top inset
        // also counts as hidden.
        int rootInvisibleHeight = rHeight - (isFullScreen?rectVisible.height():rectVisible.bottom);
        if (rootInvisibleHeight > MIN_INPUT_HEIGHT) {
            int[] location = new int[2];
            mLlWordEditer.getLocationInWindow(location);
            // With 900 hidden and 120 for each bar height, ctempY is 2400-900-240 = 1260 and the
            // new layer height is 1140, so the layer ends exactly at 2400.
            int ctempY = rHeight - rootInvisibleHeight - mEditParentHeight - mMenuBarHeight;
            if (mSureBtn != null) {
                mSureBtn.setVisibility(View.GONE);
            }
            if (scrollToView != null) {
                // At most four repositionings happen per opening, counting 0 through 3. Closing and
                // setHide clear the counter, and once setHide has run isHide blocks any further repositioning.
                if (refreshCount <= 3 && !isHide) {
                    refreshCount++;
                    bResetRbMenu = true;
                    ViewGroup.LayoutParams layoutParams = scrollToView.getLayoutParams();
                    layoutParams.height = rootInvisibleHeight + mEditParentHeight + mMenuBarHeight;
                    scrollToView.setLayoutParams(layoutParams);
                    bInputOpenEd = true;
                    scrollToView.setY(ctempY);
                    if (mListener != null) {
                        mListener.onInput(true);
                    }
                    // Arms reset so the next pass without the keyboard restores the closed state.
                    mShowKey = true;
                }
            }
        }else {
            reset();
        }
    }


    //重置状态
    public void resetUI(){
        // A non-positive defaultY, such as a layer taller than the visible bottom, makes this a
        // no-op.
        if(defaultY > 0){
            reset();
        }
    }


    /**
     * 设置隐藏
     */
    public void setHide() {
        Log.e(TAG, "setHide: " + defaultY );
        isHide = true;
        // Cleared so that repositioning count starts fresh, although isHide stays true and still
        // blocks it.
        refreshCount = 0;
        ViewGroup.LayoutParams layoutParams = scrollToView.getLayoutParams();
        // Fixed height of 275 passed through CoreUtils.dip2px, then moved to the constructor's
        // defaultY, which is not recomputed here.
        layoutParams.height = CoreUtils.dip2px(mContext,275);
        scrollToView.setLayoutParams(layoutParams);
        scrollToView.setY(defaultY);
    }


    /**
     * 输入的时候是否重置菜单
     * @param bResetRbMenu  需要重置为true 关闭重置，false
     */
    public void setResetRbMenu(boolean bResetRbMenu) {
        this.bResetRbMenu = bResetRbMenu;
    }
}
