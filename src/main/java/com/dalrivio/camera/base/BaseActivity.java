/*
 * Base activity that wraps its context in the app's chosen language before attaching, keeps the
 * isRunning and isEn flags, and supplies fragment switching, view lookup, visibility and toast
 * helpers. The first changeFragment keeps mCurrentFragment so that each switch hides the previous
 * fragment; the replace-based overload leaves that field alone.
 */
package com.dalrivio.camera.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dalrivio.api.manager.ChangeLanguageHelper;
import com.dalrivio.camera.R;
import com.dalrivio.publik.base.ILanguage;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.ModeDataUtils;

public class BaseActivity extends FragmentActivity implements ILanguage {
    private boolean isEn = false;

    /**
     * True from onCreate and onResume, and false only after onDestroy; onStop does not clear it.
     */
    protected boolean isRunning = false;
    protected BaseFragment mCurrentFragment;

    protected String TAG = "baseActivity";
    /**
     * The screen's name, as its title shows it.
     */
    protected String mStrActivityPageName;

    /**
     * Generic findViewById whose result type is inferred at the call site; a wrong type fails
     * there with ClassCastException.
     */
    public <T extends View> T $(@IdRes int resId) {
        return super.findViewById(resId);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The language index is read from the incoming context and the wrapped context goes to
        // super, so this activity's resources resolve in that language.
        int appLanguageIndex = ChangeLanguageHelper.getAppLanguage(newBase);
        Context attachBaseContext = ChangeLanguageHelper.attachBaseContext(newBase, appLanguageIndex);
        super.attachBaseContext(attachBaseContext);
    }

    public void changeFragment(int layoutId, BaseFragment newFragment, boolean showAnim) {
        if (newFragment == null)
            return;
        // One transaction hides the current fragment and shows the new one, adding it to layoutId
        // first if it is not yet added. commitAllowingStateLoss lets this run after state is
        // saved, but the change is lost if the activity is restored.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        if (!newFragment.isAdded()) {
            transaction.remove(newFragment);
            transaction.add(layoutId, newFragment).show(newFragment).commitAllowingStateLoss();
        } else {
            transaction.show(newFragment).commitAllowingStateLoss();
        }
        // The container is forced visible, and with showAnim it slides in from the bottom.
        $(layoutId).setVisibility(View.VISIBLE);
        if (showAnim) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.vecamera_slide_in_from_bottom);
            $(layoutId).startAnimation(animation);
        }
        mCurrentFragment = newFragment;
    }

    /**
     * Replaces whatever is in layoutId without updating mCurrentFragment, so a later hide/show
     * switch will not hide this fragment.
     */
    public void changeFragment(int layoutId, Fragment fragment) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(layoutId, fragment);
        transaction.commitAllowingStateLoss();
    }

    public void clickView(View view) {
    }

    public String getTime(int ms) {
        return DateTimeUtils.stringForMillisecondTime(ms, true, true);
    }

    @Override
    public boolean isEn() {
        return isEn;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isEn is fixed once per creation and also passed to ModeDataUtils.
        isEn = ChangeLanguageHelper.isEn(this);
        ModeDataUtils.checkLanguageType(isEn);
        isRunning = true;
    }

    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isRunning = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void removeFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public void setImageViewSrc(int resouce, int id) {
        ((ImageView) findViewById(resouce)).setImageResource(id);
    }

    public void setText(@IdRes int resid, String msg) {
        ((TextView) findViewById(resid)).setText(msg);
    }

    /**
     * False maps to GONE, not INVISIBLE, and no animation is used.
     */
    public void setViewVisibility(int resouce, boolean visibility) {
        setViewVisibility(resouce, visibility ? View.VISIBLE : View.GONE, 0);
    }

    public void onToast(@StringRes int resid) {
        onToast(getString(resid));
    }

    public void setText(@IdRes int resid, @StringRes int stringRes) {
        ((TextView) findViewById(resid)).setText(stringRes);
    }

    public void setViewVisibility(View view, int resouce, boolean visibility) {
        setViewVisibility(view, resouce, visibility, 0);
    }

    public void setText(View view, int resid, String msg) {
        ((TextView) view.findViewById(resid)).setText(msg);
    }

    /**
     * anim is an animation resource id, used only when the visibility actually changes;
     * clearAnimation first cancels any animation still running on the view.
     */
    public void setViewVisibility(View view, int resouce, boolean visibility, int anim) {
        View view1 = view.findViewById(resouce);
        int visibility1 = visibility ? View.VISIBLE : View.GONE;
        view1.clearAnimation();
        if (anim > 0 && view1.getVisibility() != visibility1) {//如果已经显示出来了就不需要执行动画
            view1.setAnimation(AnimationUtils.loadAnimation(this, anim));
        }
        view1.setVisibility(visibility1);
    }

    /**
     * Works like the View overload but searches the activity, and does nothing when the id is not
     * found.
     */
    public void setViewVisibility(int resouce, int visibility, int anim) {
        View view1 = findViewById(resouce);
        if (view1 != null) {
            view1.clearAnimation();
            if (anim > 0 && view1.getVisibility() != visibility) {//如果已经显示出来了就不需要执行动画
                view1.setAnimation(AnimationUtils.loadAnimation(this, anim));
            }
            view1.setVisibility(visibility);
        }
    }
}
