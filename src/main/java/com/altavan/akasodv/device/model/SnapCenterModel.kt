/*
 * Pairs an integer value with a mutable selected flag.
 */
package com.altavan.akasodv.device.model

data class SnapCenterModel(val value: Int, var isSelect: Boolean)
