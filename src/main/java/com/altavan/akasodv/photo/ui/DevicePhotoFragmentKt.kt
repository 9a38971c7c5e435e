/*
 * Holds file-private key constants equal to the fragment's argument keys.
 */
@file:JvmName("DevicePhotoFragmentKt")

package com.altavan.akasodv.photo.ui

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
