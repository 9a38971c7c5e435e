/*
 * Binds the shared BasePresenter to a plain BaseView, adding no behaviour.
 */
package com.altavan.akasodv.photo.present

import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseView

class CommonPresenter : BasePresenter<BaseView>()
