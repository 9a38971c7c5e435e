/*
 * Adds a presenter to BaseActivity. It is created and attached in initPresenter, which the base
 * onCreate calls before initViews, and detached in onDestroy before the base teardown runs.
 */
package com.altavan.akasodv.common.base

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/**
 * Activity基类
 */
abstract class BaseMvpActivity<V : BaseView, P : BasePresenter<V>, B : ViewBinding> (block: (LayoutInflater) -> B) : BaseActivity<B>(block){
    var presenter:P? = null
        private set

    override fun initPresenter() {
        presenter = createPresenter()
        // The activity itself is passed as the view, so a subclass is expected to implement V.
        presenter?.attachView(this as V)
    }

    abstract fun createPresenter():P

    override fun onDestroy() {
        presenter?.detachView()
        super.onDestroy()
    }
}
