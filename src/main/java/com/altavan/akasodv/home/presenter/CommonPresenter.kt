/*
 * Declares a presenter over the plain BaseView that adds no requests of its own.
 */
package com.altavan.akasodv.home.presenter

import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseView

class CommonPresenter : BasePresenter<BaseView>() {
}
