/*
 * Adapter that draws Params items with ScaleViewBinder and SnapCenterEmpty items with
 * EmptyViewBinder, one binder per type.
 */
package com.altavan.akasodv.device.adapter

import com.altavan.akasodv.common.widget.multitype.MultiTypeAdapter
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.SnapCenterEmpty
import com.altavan.akasodv.device.viewholder.EmptyViewBinder
import com.altavan.akasodv.device.viewholder.ScaleViewBinder

class SnapCenterAdapter : MultiTypeAdapter() {
    init {
        register(Params::class.java, ScaleViewBinder())
        register(SnapCenterEmpty::class.java, EmptyViewBinder())
    }
}
