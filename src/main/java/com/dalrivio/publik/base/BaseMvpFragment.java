/*
 * Creates the presenter through the subclass's initPersenter during onCreate and attaches this
 * fragment as its view; onDestroy detaches it before the base teardown runs. A null presenter is
 * allowed and skipped both times.
 */
package com.dalrivio.publik.base;

import android.os.Bundle;

import com.dalrivio.publik.mvp.persenter.BasePresenter;

/**
 * A fragment with a presenter, attached to it while the fragment lives.
 */
public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment {
    protected T mPresenter;

    public abstract T initPersenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPersenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
