/*
 * Callback contract a view implements to learn that feedback submission succeeded.
 */
package com.altavan.akasodv.home.view

import com.altavan.akasodv.common.base.BaseView

interface FeedBackView : BaseView {

    fun feedBackSuccess()
}
