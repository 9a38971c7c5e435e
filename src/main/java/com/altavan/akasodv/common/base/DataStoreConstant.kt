/*
 * Key strings for entries in the app's data store, kept in one place so that writers and readers
 * use identical keys.
 */
package com.altavan.akasodv.common.base

/**
 * Changing a value here leaves entries already saved under the old string unreachable by the new
 * key.
 */
object DataStoreConstant {
    const val IS_AGREE_PRIVACY = "is_agree_privacy"

    const val USER_INFO = "user_info"
    const val AWS_KEY = "wms_key"
    const val AWS_SECRET_KEY = "aws_secret_key"

    const val FIRMWARE_LIST = "firmware_list"
    const val LINK_DEVICE = "link_device"
    const val LINK_BLE_DEVICE = "link_ble_device"
    const val LANGUAGE_CODE = "language_code"
    const val SHOW_GOOGLE_SCROLLING = "show_google_soring"
    const val IS_SET_LANGUAGE = "set_language"
    const val SIGN_DATE = "sign_date"
    const val ACCOUNT_NUM = "account_num"
    const val TOKEN = "token"
    //爱好
    const val HOBBY = "hobby"
}
