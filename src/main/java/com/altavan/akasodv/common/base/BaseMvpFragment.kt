/*
 * Gives BaseFragment a presenter. It is created and attached during onCreateView, before
 * initViews, and detached in onDestroy before the base fragment unregisters from EventBus.
 */
package com.altavan.akasodv.common.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Fragment Mvp 基类
 */
abstract class BaseMvpFragment<V : BaseView, P : BasePresenter<V>,VB:ViewBinding> (block: (LayoutInflater, ViewGroup?, Boolean) -> VB) : BaseFragment<VB>(block){
    var presenter:P? = null
        private set

    override fun initPresenter() {
        presenter = createPresenter()
        // The fragment itself is attached as the view, so subclasses are expected to implement V.
        presenter?.attachView(this as V)
    }


    abstract fun createPresenter():P

    override fun onDestroy() {
        presenter?.detachView()
        super.onDestroy()
    }
}
