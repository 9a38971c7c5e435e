/*
 * Holds a width and a height, both plain integers.
 */
package com.altavan.akasodv.device.model

data class SnapCenterEmpty(
    val width: Int,//宽度
    val height: Int//高度
)
