/*
 * Activity base that creates its presenter after the layout is set and attaches this activity as
 * its view. It detaches the presenter before the superclass tears down, and skips both steps when
 * initPersenter returns null.
 */
package com.dalrivio.publik.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dalrivio.publik.mvp.persenter.BasePresenter;

public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity {

    protected T mPresenter;

    protected String TAG = BaseActivity.class.getName();

    public abstract T initPersenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPersenter();
        if (null != mPresenter) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        if (null != mPresenter) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
