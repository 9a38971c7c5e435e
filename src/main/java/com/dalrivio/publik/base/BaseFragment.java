/*
 * Fragment base that inflates the subclass layout in onCreateView, keeps the root in mRoot and
 * passes it to initView before returning it. View lookup through $ therefore works only from
 * initView onward. It also shows short toasts, and skips them when the fragment has no context.
 */
package com.dalrivio.publik.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected View mRoot;

    protected String TAG = BaseFragment.class.getName();

    public abstract void initView(View root);

    public abstract int getLayoutId();

    /**
     * Searches the inflated root; mRoot is still null before onCreateView runs.
     */
    public <T extends View> T $(int id) {
        return mRoot.findViewById(id);
    }

    /**
     * Returns -1 unless a subclass overrides it.
     */
    public int onBackPressed() {
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(getLayoutId(), container, false);
        initView(mRoot);
        return mRoot;
    }

    public void onToast(@StringRes int resId) {
        // Does nothing when the fragment is not attached to a context.
        if (getContext() != null) {
            Toast toast = Toast.makeText(getContext(), null, Toast.LENGTH_SHORT);
            toast.setText(getContext().getString(resId));
            toast.show();
        }
    }

    public void onToast(String text) {
        if (getContext() != null) {
            Toast toast = Toast.makeText(getContext(), null, Toast.LENGTH_SHORT);
            toast.setText(text);
            toast.show();
        }
    }
}
