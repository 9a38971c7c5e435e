/*
 * Base fragment whose subclasses supply a layout id and an initView hook. The lifecycle stores the
 * attached Context, and helpers find views in the inflated root and show short toasts while
 * attached.
 */
package com.pelvovik.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

/**
 * Fragment that inflates getLayoutId() into mRoot and hands it to initView.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected View mRoot;
    protected String TAG = getClass().getSimpleName();

    public abstract int getLayoutId();

    public abstract void initView(View view);

    /**
     * Looks up in mRoot, so it only works from initView onward; before onCreateView mRoot is null
     * and this throws.
     */
    public <T extends View> T $(int id) {
        return mRoot.findViewById(id);
    }

    public int onBackPressed() {
        // Default of -1 for fragments that do not override back handling.
        return -1;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        mRoot = inflater.inflate(getLayoutId(), container, false);
        // initView runs before the view is returned, so it sees mRoot set but not yet attached to
        // the window.
        initView(mRoot);
        return mRoot;
    }

    public void onToast(@StringRes int resId) {
        // Both toast overloads do nothing once the fragment is detached and getContext() is null.
        if (getContext() != null) {
            onToast(getContext().getString(resId));
        }
    }

    public void onToast(String msg) {
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void onToastMsg(String msg) {
        onToast(msg);
    }
}
