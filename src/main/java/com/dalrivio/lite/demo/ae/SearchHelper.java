/*
 * Connects a search box to an embedded results fragment. The keyboard's search action builds an
 * AEPageFragment from the typed keyword, the stored data URL and the recorder flag, then places it
 * in the container the callback names. The callback's onSearch fires on each touch-down in the box
 * and on each non-empty search. reset clears the text, removes the last results fragment and hides
 * the keyboard.
 */
package com.dalrivio.lite.demo.ae;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.FragmentActivity;

import com.alvaza.base.lib.utils.InputUtls;
import com.dalrivio.lite.R;
import com.dalrivio.lite.fragment.AEPageFragment;
import com.pelvovik.ui.ClearEditText;

/**
 * AE 模板的搜索，可以复用。
 */

public class SearchHelper {

    private String mDataUrl;
    private FragmentActivity mActivity;
    private ClearEditText mEtSearch;
    private Callback mCallback;
    private boolean mIsRecorderAE;
    private AEPageFragment mFragment;


    public SearchHelper(FragmentActivity activity, String dataUrl, ClearEditText editText, Callback callback, boolean isRecorderAE) {
        mActivity = activity;
        mIsRecorderAE = isRecorderAE;
        mDataUrl = dataUrl;
        mCallback = callback;
        if (editText != null) {
            mEtSearch = editText;
        } else {
            // With no edit text passed in, the activity's layout must hold a ClearEditText with id
            // etSearch.
            mEtSearch = (ClearEditText) activity.findViewById(R.id.etSearch);
        }

        mEtSearch.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                mCallback.onSearch();
            }
            // Returning false leaves the touch unconsumed, so the field still takes focus.
            return false;
        });
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearch();
                return true;
            }
            return false;
        });
        mEtSearch.setCallback(() -> {

        });
    }

    private void onSearch() {
        String keyword = mEtSearch.getText().toString();
        // Empty input does nothing: no callback, no fragment change, and the keyboard stays open.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        mCallback.onSearch();
        mFragment = AEPageFragment.newInstance(mIsRecorderAE, keyword, mDataUrl);

        // replace drops any fragment already in the container, so each new search swaps out the
        // last one's results.
        mActivity.getSupportFragmentManager().beginTransaction()
                .replace(mCallback.getContainerViewId(),
                        mFragment).commitAllowingStateLoss();
        InputUtls.hideKeyboard(mEtSearch);
    }

    /**
     * 停止搜索，清空搜索栏并移除搜索结果
     */
    public void reset() {
        mEtSearch.setText("");
        if (mFragment != null) {
            mActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .remove(mFragment)
                    .commitAllowingStateLoss();
            // Clearing the reference makes a later reset skip the removal.
            mFragment = null;
        }
        InputUtls. hideKeyboard(mEtSearch);
    }

    public interface Callback {
        void onSearch();

        int getContainerViewId();
    }

}
