/*
 * Declares a presenter bound to BaseView that adds no behavior.
 */
package com.altavan.akasodv.clip.present

import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseView

class ClipPresent : BasePresenter<BaseView>() {
}
