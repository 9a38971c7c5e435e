package com.altavan.akasodv.device.ui

/**
 * File-private key, so the same name in the V77 fragment file does not clash.
 */
private const val DEVICE_MODEL = "param1"
private const val MEDIA_TYPE = "param2"
