/*
 * Supplies an empty BaseView presenter, which ClipFragment creates as its own.
 */
package com.altavan.akasodv.clip.present

import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseView

class CommonPresent : BasePresenter<BaseView>() {
}
