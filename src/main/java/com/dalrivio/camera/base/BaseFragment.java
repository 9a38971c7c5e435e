/*
 * Base fragment that swaps child fragments through getChildFragmentManager, looks up views inside
 * mRoot and keeps an isRunning flag in step with the lifecycle. It also offers list scrolling,
 * toast and time helpers. changeFragment2 and the four-argument changeFragment share
 * mCurrentFragment, so each hides whichever fragment the other showed last, while the two-argument
 * changeFragment replaces content without touching it. mRoot is never assigned in this class, so $
 * returns null until a subclass sets it.
 */
package com.dalrivio.camera.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.utils.MiscUtils;
import com.dalrivio.camera.R;
import com.pelvovik.utils.DateTimeUtils;

public class BaseFragment extends Fragment  {
    protected Context mContext;
    protected String mPageName = "baseFragment";
    protected View mRoot;

    private Fragment mCurrentFragment;


    protected String TAG = toString();
    /**
     * True from onCreate, onCreateView, onStart and onResume; false from onPause, onStop,
     * onDestroyView and onDestroy.
     */
    protected boolean isRunning = false;
    protected boolean enableScrollListener = false;

    /**
     * True for the LARGE (3) and XLARGE (4) screen size classes.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3;
    }

    /**
     * For a LinearLayoutManager, the target is pushed half the visible span beyond position,
     * backward when position lies above the first visible item, so the item lands nearer the
     * middle. Example: with items 10 to 20 visible the offset is 5, so position 30 scrolls to 35
     * and position 4 to -1, which is clamped to 0.
     */
    public static void scrollToPosition(int position, RecyclerView list) {
        RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
        int findPosition = position;
        if (layoutManager instanceof LinearLayoutManager) {
            int firstPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            int endPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            int center = (endPos - firstPos) / 2;
            findPosition += position < firstPos ? -center : center;
        }
        // With zero items the upper bound is -1, and max turns the index into 0.
        findPosition = Math.max(0, Math.min(findPosition, layoutManager.getItemCount() - 1));
        layoutManager.scrollToPosition(findPosition);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int viewId) {
        // Searches only under mRoot, not the whole activity.
        if (mRoot != null)
            return mRoot.findViewById(viewId);
        return null;
    }

    public void changeFragment(int id, Fragment baseFragment) {
        // Does nothing for a zero container id or a null fragment.
        if (id != 0 &&baseFragment!=null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(id, baseFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void changeFragment2(int id, Fragment newFragment) {
        if (newFragment == null)
            return;

        // Each step is its own transaction, committed separately with state loss allowed; the
        // commits run later on the main thread, in the order they were made.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (mCurrentFragment != null) {
            fragmentManager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }

        if (!newFragment.isAdded()) {
            fragmentManager.beginTransaction().remove(newFragment).commitAllowingStateLoss();
            fragmentManager.beginTransaction().add(id, newFragment).show(newFragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(newFragment).commitAllowingStateLoss();
        }

        mCurrentFragment = newFragment;

    }

    /**
     * The argument is the span count.
     */
    public GridLayoutManager createGridLayoutManager(int is) {
        return new GridLayoutManager(getContext(), is);
    }

    /**
     * The argument is the orientation; items are not reversed.
     */
    public LinearLayoutManager createLinearLayoutManager(int i) {
        return new LinearLayoutManager(getContext(), i, false);
    }

    /**
     * Fragment has no findViewById of its own; this one searches mRoot through $.
     */
    @Deprecated
    public View findViewById(int resid) {
        return $(resid);
    }


    public final String getTime(int ms) {
        return DateTimeUtils.stringForMillisecondTime(ms, false, true);
    }

    /**
     * 毫秒转秒
     */
    public float ms2s(int mTime) {
        return MiscUtils.ms2s(mTime);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Returns 0 unless a subclass overrides it.
     */
    public int onBackPressed() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity, used later to load the slide animations in changeFragment.
        mContext = getActivity();

        isRunning = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isRunning = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        isRunning = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        isRunning = false;
    }


    @Override
    public void onResume() {
        isRunning = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        isRunning = true;
    }

    @Override
    public void onStop() {
        isRunning = false;
        super.onStop();
    }

    public void onPlayerPauseUI() {
    }

    public void onToast(@StringRes int resid) {
        Context context = getContext();
        if (context != null) {
            // Skipped when getContext is null, as after the fragment is detached.
            Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
            toast.setText(context.getString(resid));
            toast.show();
        }
    }

    public void recycle() {
    }

    public void removeFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public int s2ms(float s) {
        return MiscUtils.s2ms(s);
    }

    public void setViewVisibility(int resouce, boolean visibility) {
        setViewVisibility(resouce, visibility ? View.VISIBLE : View.GONE, 0);
    }

    public void setViewVisibility(int resouce, int visibility, int anim) {
        View view1 = $(resouce);
        if (view1 != null) {
            view1.clearAnimation();
            if (anim > 0 && view1.getVisibility() != visibility) {//如果已经显示出来了就不需要执行动画
                view1.setAnimation(AnimationUtils.loadAnimation(getContext(), anim));
            }
            view1.setVisibility(visibility);
        }
    }

    /**
     * up picks the bottom slide-in, otherwise the right-side slide. layoutId must sit under mRoot,
     * since it is found through $.
     */
    public void changeFragment(int layoutId, Fragment newFragment, boolean up, boolean showAnim) {
        if (newFragment == null)
            return;

        if (mCurrentFragment != null) {
            getChildFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }

        // When not yet added, a remove is issued first, then the fragment is added to layoutId and
        // shown.
        if (!newFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(newFragment).commitAllowingStateLoss();
            getChildFragmentManager().beginTransaction().add(layoutId, newFragment).show(newFragment).commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().show(newFragment).commitAllowingStateLoss();
        }

        $(layoutId).setVisibility(View.VISIBLE);
        if (showAnim) {
            Animation animation;
            if (up) {
                animation = AnimationUtils.loadAnimation(mContext, R.anim.vecamera_slide_in_from_bottom);
            } else {
                animation = AnimationUtils.loadAnimation(mContext, R.anim.vecamera_slide_left_from_right);
            }
            $(layoutId).startAnimation(animation);
        }
        mCurrentFragment = newFragment;
    }

    public void onToast(String msg) {
        Context context = getContext();
        if (context != null) {
            Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
            toast.setText(msg);
            toast.show();
        }
    }
}
