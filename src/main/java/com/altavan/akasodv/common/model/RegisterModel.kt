/*
 * Immutable email, password and verifyCode triple, with data-class value equality and copy.
 */
package com.altavan.akasodv.common.model

data class RegisterModel(
    val email: String,
    val password: String,
    val verifyCode: String
)
