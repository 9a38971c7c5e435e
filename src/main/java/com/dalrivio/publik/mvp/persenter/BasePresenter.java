package com.dalrivio.publik.mvp.persenter;

/**
 * A screen's presenter: it answers the view while the view is attached.
 */
public class BasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}
