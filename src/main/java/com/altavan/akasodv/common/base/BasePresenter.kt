/*
 * Base for presenters in an MVP setup: it holds the view only between attachView and detachView,
 * and collects Rx subscriptions so that detachView can dispose them all at once.
 */
package com.altavan.akasodv.common.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * MVP下Presenter基类
 */
abstract class BasePresenter<T : BaseView> {

    var mvpView: T? = null
        private set
    private var compositeDisposable: CompositeDisposable? = null

    fun addDisposable(subscription: Disposable) {
        // A disposed CompositeDisposable would dispose anything added to it at once, so a fresh
        // one is created after detachView to let the presenter subscribe again.
        if (compositeDisposable == null || compositeDisposable!!.isDisposed) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable!!.add(subscription)
    }

    fun attachView(baseView: T) {
        this.mvpView = baseView
    }

    fun detachView() {
        this.mvpView = null
        compositeDisposable?.dispose()
    }
}
