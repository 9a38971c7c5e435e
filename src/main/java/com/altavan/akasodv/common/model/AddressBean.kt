/*
 * Parcelable address entry that may nest child entries in list; chinese() returns name, or an
 * empty string when name is null.
 */
package com.altavan.akasodv.common.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AddressBean(
    val code: String,
    val list: List<AddressBean>?,
    val name: String?,
    val phone_code: String?
) : Parcelable, CN {
    override fun chinese(): String {
        return name ?: ""
    }
}
