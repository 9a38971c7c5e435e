/*
 * Wires a search box so that the IME search action swaps a result fragment into the container the
 * SearchCallback names; reset clears the box and removes that fragment. The result page is the
 * Callback2 fragment when one is set, and otherwise a TemplateWebFragment built from the data URL,
 * the book and deluxe flags and the keyword. mFragment holds the page shown last so reset can
 * remove it.
 */
package com.pelvovik.handler;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvaza.base.lib.utils.InputUtls;
import com.pelvovik.R;
import com.pelvovik.fragment.TemplateWebFragment;
import com.pelvovik.listener.SearchCallback;
import com.pelvovik.ui.ClearEditText;
import com.pelvovik.utils.Utils;

/**
 * The template screens' search: a keyword typed in the search box shows a result page (the web
 * templates searched by keyword, or the page that callback2 makes) in the container the callback names.
 */
public class SearchHelper {

    private FragmentActivity mActivity;
    private ClearEditText mEtSearch;
    private String mDataUrl;
    private boolean mIsBook;
    private boolean mIsDeluxe;
    private SearchCallback mCallback;
    private Callback2 mCallback2;
    private Fragment mFragment;

    public SearchHelper(ClearEditText etSearch, FragmentActivity activity, String dataUrl, boolean isBook,
                        boolean isDeluxe, SearchCallback callback) {
        mActivity = activity;
        mDataUrl = dataUrl;
        mIsBook = isBook;
        mIsDeluxe = isDeluxe;
        mCallback = callback;
        // Falls back to the activity's etSearch view; the callback must be non-null, since both
        // listeners call it.
        mEtSearch = etSearch != null ? etSearch : (ClearEditText) activity.findViewById(R.id.etSearch);
        mEtSearch.setOnTouchListener((v, event) -> {
            // Every touch-down notifies the callback; returning false lets the box still take the
            // touch and focus.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mCallback.onSearch();
            }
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

    public void setCallback2(Callback2 callback2) {
        mCallback2 = callback2;
    }

    private void onSearch() {
        String keyword = mEtSearch.getText().toString();
        // An empty keyword only shows a toast, and no page is replaced.
        if (TextUtils.isEmpty(keyword)) {
            Utils.autoToastNormal(mActivity, R.string.vemultitrack_search_null_toast);
            return;
        }
        mCallback.onSearch();
        mFragment = mCallback2 != null ? mCallback2.getFragment(keyword)
                : TemplateWebFragment.newInstance(mDataUrl, mIsBook, mIsDeluxe, keyword);
        mActivity.getSupportFragmentManager().beginTransaction()
                .replace(mCallback.getContainerViewId(), mFragment).commitAllowingStateLoss();
        InputUtls.hideKeyboard(mEtSearch);
    }

    /**
     * Clears the search box and removes the result page.
     */
    public void reset() {
        mEtSearch.setText("");
        if (mFragment != null) {
            // Only the fragment from the last search is removed; if no search ran, nothing is
            // removed.
            mActivity.getSupportFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
            mFragment = null;
        }
        InputUtls.hideKeyboard(mEtSearch);
        mEtSearch.clearFocus();
    }

    public interface Callback2 {
        Fragment getFragment(String keyword);
    }
}
