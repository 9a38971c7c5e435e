/*
 * Turns a search field into a trigger for a search results list. Touching the field notifies the
 * callback, and pressing the keyboard's search key puts a DataSelectionFragment for the typed
 * keyword into the callback's container. Picking a MaterialLibrary item there hands its material
 * path to the library listener. reset() or onBackPressed() removes that fragment and clears the
 * field.
 */
package com.pelvovik.fragment.material;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvovik.R;
import com.pelvovik.fragment.MaterialLibraryFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.listener.SearchCallback;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.MaterialLibrary;
import com.pelvovik.ui.ClearEditText;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.InputUtls;

import java.util.ArrayList;

public class SearchHelper {
    /**
     * 默认的搜索ID
     */
    public static final String SEARCH_CLOUD_ID = "search";
    /**
     * The fragment whose child fragment manager hosts the results fragment and whose context is
     * used for the toast.
     */
    private Fragment mActivity;
    private SearchCallback mCallback;
    private ClearEditText mEtSearch;
    private String mDataUrl;
    /**
     * Set only while a results fragment is shown; reset() sets it back to null.
     */
    private DataSelectionFragment mFragment;
    private MaterialLibraryFragment.OnMaterialLibraryListener mLibraryListener;

    public SearchHelper(Fragment activity, ClearEditText etSearch, String dataUrl, SearchCallback callback) {
        mActivity = activity;
        mDataUrl = dataUrl;
        mCallback = callback;
        mEtSearch = etSearch;
        this.mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the touch-down action notifies the callback. Returning false leaves the
                // event unconsumed, so the field still handles the touch normally.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCallback.onSearch();
                }
                return false;
            }
        });
        this.mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Any other action returns false and gets the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch();
                    return true;
                }
                return false;
            }
        });
        this.mEtSearch.setCallback(() -> {

        });
    }

    private void onSearch() {
        String key = mEtSearch.getText().toString();
        // Empty text shows a toast and returns early, so neither the callback nor the fragment
        // container is touched.
        if (TextUtils.isEmpty(key)) {
            Utils.autoToastNormal(mActivity.getContext(), R.string.vemultitrack_search_null_toast);
            return;
        }
        mCallback.onSearch();
        // The typed keyword is paired with the fixed SEARCH_CLOUD_ID to build the query for the
        // results fragment.
        ISortApi sortApi = new ISortApi(SEARCH_CLOUD_ID, key);
        mFragment = DataSelectionFragment.newInstance("cloud_video", mDataUrl, sortApi, 0, false, 3);
        mFragment.setListener(new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int position, ArrayList list) {

            }

            @Override
            public void onItemClick(int position, Object object, ISortApi sort) {
                // A click is ignored when no listener is set or the item is not a MaterialLibrary.
                // The listener is read at click time, so the most recently set one is used.
                if (mLibraryListener != null && object instanceof MaterialLibrary) {
                    mLibraryListener.onAddMedia(PathUtils.getMaterialPath(((MaterialLibrary) object).getUrl()));
                }
            }
        });
        // replace() swaps out whatever is in the callback's container. commitAllowingStateLoss()
        // lets this commit run even after state has been saved.
        mActivity.getChildFragmentManager().beginTransaction().replace(mCallback.getContainerViewId(), mFragment).commitAllowingStateLoss();
        InputUtls.hideKeyboard(mEtSearch);
    }

    public void onBackPressed() {
        // The field is cleared only when results are showing; otherwise the typed text is kept.
        if (mFragment != null) {
            reset();
        }
        mFragment = null;
    }

    public void reset() {
        mEtSearch.setText("");
        if (mFragment != null) {
            mActivity.getChildFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
            mFragment = null;
        }
        InputUtls.hideKeyboard(mEtSearch);
        // Clearing focus after hiding the keyboard leaves the field idle until it is touched
        // again.
        mEtSearch.clearFocus();
    }

    public void setLibraryListener(MaterialLibraryFragment.OnMaterialLibraryListener listener) {
        mLibraryListener = listener;
    }
}
