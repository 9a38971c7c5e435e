/*
 * Language name and code, plus a mutable isCheck flag that starts false.
 */
package com.altavan.akasodv.common.model

data class LanguageModel(
    val languageName: String,
    val languageCode: String,
    var isCheck: Boolean = false
)
