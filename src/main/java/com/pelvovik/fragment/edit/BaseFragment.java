/*
 * Base class for the edit fragments. It stores the activity as mContext, holds a root view that
 * subclasses inflate into mRoot, and keeps an isRunning flag that follows creation, hiding and
 * destruction. When attached to a VideoHandlerListener host with no container, it removes itself
 * unless a subclass clears mHideFragment. The toast and view-lookup helpers resolve through
 * getContext and mRoot, so they need the fragment attached and its view created.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.AnimRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.utils.SysAlertDialog;

public class BaseFragment extends Fragment {

    protected Context mContext;
    protected String mPageName = "baseFragment";
    protected View mRoot;
    protected String TAG = toString();

    protected boolean isRunning = false;

    /**
     * Default result is 0; subclasses override it, and AudioFragment, for example, returns -1
     * after its own cleanup.
     */
    public int onBackPressed(){
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext stays null until onCreate runs.
        mContext = getActivity();
        isRunning = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * A subclass sets this to false to stay attached when the host has no container.
     */
    protected boolean mHideFragment = true;
    protected boolean mIsRestoreSelection = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof VideoHandlerListener) {
            if (mHideFragment && ((VideoHandlerListener) context).getContainer() == null) {
                hideFragment();
            }
        }
    }


    private void hideFragment() {
        if (getActivity() != null) {

            FragmentManager fragmentManager = getParentFragmentManager();
            if (fragmentManager == null) {
                fragmentManager = getActivity().getSupportFragmentManager();
            }

            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(this);
                // commitAllowingStateLoss lets the removal run even after the host has saved its
                // state; the removal may then be lost if that state is restored.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 页面切换
     */
    public void switchScene() {
    }


    /**
     * 显示吐司
     *
     * @param resId 资源id
     */
    public void onToast(@StringRes int resId) {
        // This variant passes 0 as the title id and takes the message from resId.
        SysAlertDialog.showAutoHideDialog(getContext(), 0, resId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示吐司
     *
     * @param msg message
     */
    public void onToast(String msg) {
        SysAlertDialog.showAutoHideDialog(getContext(), "", msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示吐司
     *
     * @param msg message
     */
    public void onToastMsg(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Deprecated
    public View findViewById(@IdRes int id) {
        return $(id);
    }

    /**
     * The caller chooses the result type, which is not checked. Returns null for an unknown id and
     * throws NullPointerException while mRoot is still null.
     */
    public <T extends View> T $(@IdRes int id) {
        return mRoot.findViewById(id);
    }



    public void setViewVisibility(@IdRes int id, boolean visible) {
        setViewVisibility(id, visible ? View.VISIBLE : View.GONE, 0);
    }

    public void setViewVisibility(@IdRes int id, int visibility, @AnimRes int animId) {

        View view = $(id);
        if (view != null) {
            view.clearAnimation();
            // clearAnimation stops any earlier animation. A new one is set only when animId is
            // above 0 and the visibility actually changes.
            if (animId > 0 && view.getVisibility() != visibility) {
                view.setAnimation(AnimationUtils.loadAnimation(getContext(), animId));
            }
            view.setVisibility(visibility);
        }
    }


    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isRunning is false while the fragment is hidden and after onDestroy.
        isRunning = !hidden;
    }
}
