/*
 * Callbacks a presenter uses to show or hide progress and report an error text.
 */
package com.altavan.akasodv.common.base

/**
 * MVP模式下View基类
 */
interface BaseView {
    fun showProgressDialog()
    fun hideProgressDialog()
    fun onError(result : String)
}
