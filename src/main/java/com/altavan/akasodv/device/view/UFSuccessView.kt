/*
 * Upgrade callbacks: start, updateOnNext with a Boolean, completion, or an error message.
 */
package com.altavan.akasodv.device.view

import com.altavan.akasodv.common.base.BaseView

interface UFSuccessView : BaseView {

    /**
     * 升级已完成
     */
    fun updateComplete()

    /**
     * 升级出错
     */
    fun updateError(msg: String)

    fun updateStart()

    fun updateOnNext(f:Boolean)

}
