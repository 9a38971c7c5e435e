/*
 * Callbacks a presenter uses to give a screen its interest and system tag lists, and to report
 * that an interest was added or deleted.
 */
package com.altavan.akasodv.photo.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.LabelModel

interface AddTagView: BaseView {
    fun getInterestList(interest: MutableList<String>)
    fun getSystemList(system: List<LabelModel>)
    fun delInterestSuccess(name: String)
    fun customInterestSuccess(name: String)
}
