/*
 * A presenter bound to the plain BaseView that declares no members beyond what BasePresenter
 * provides.
 */
package com.altavan.akasodv.presenter

import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseView

class CommonPresent : BasePresenter<BaseView>() {

}
