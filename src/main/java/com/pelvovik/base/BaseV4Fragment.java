/*
 * Base fragment that records the attached Context and uses isRunning to track whether it is
 * between onCreate and onDestroy. It also offers view lookup and child-fragment replacement;
 * nothing here sets mRoot, so subclasses must assign it themselves.
 */
package com.pelvovik.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Fragment whose subclass inflates mRoot itself in onCreateView.
 */
public class BaseV4Fragment extends Fragment {

    protected Context mContext;
    protected View mRoot;
    protected String mPageName = "baseV4Fragment";
    protected String TAG = getClass().getSimpleName();
    protected boolean isRunning = false;

    public <T extends View> T $(int id) {
        // Throws if mRoot is still null; findViewById below is the null-tolerant variant.
        return mRoot.findViewById(id);
    }

    /**
     * 页面里的控件；页面不在时 null
     */
    public View findViewById(int id) {
        return mRoot == null ? null : mRoot.findViewById(id);
    }

    public void changeFragment(int id, Fragment fragment) {
        // commitAllowingStateLoss lets this run after state is saved without throwing, but the
        // change can then be lost if the activity is restored.
        getChildFragmentManager().beginTransaction().replace(id, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy so the flag already reads false during teardown.
        isRunning = false;
        super.onDestroy();
    }
}
