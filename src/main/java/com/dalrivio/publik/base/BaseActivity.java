/*
 * Activity base that sets the subclass layout after AbsActivity has checked the language, and
 * marks the activity as running from then until onDestroy. It also offers typed view lookup,
 * fragment replacement and an auto-hiding message dialog.
 */
package com.dalrivio.publik.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvovik.utils.SysAlertDialog;

public abstract class BaseActivity extends AbsActivity {

    /**
     * True from the end of onCreate until onDestroy, so subclasses can check it before touching
     * the UI from late callbacks.
     */
    protected boolean isRunning = false;

    public abstract int getLayoutId();

    public <T extends View> T $(int id) {
        return findViewById(id);
    }

    /**
     * Replaces whatever is in the container with this id by the given fragment, and commits at
     * once.
     */
    public void changeFragment(int id, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(id, fragment);
        transaction.commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        isRunning = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        System.gc();
        System.runFinalization();
    }

    public void onToast(String text) {
        SysAlertDialog.showAutoHideDialog(this,null,text,0);
    }
}
