/*
 * Exposes ActivityDevicePreviewBinding.inflate as a reusable function object by delegating
 * straight to it.
 */
package com.altavan.akasodv.device.ui

import android.view.LayoutInflater
import com.altavan.akasodv.device.databinding.ActivityDevicePreviewBinding

internal object DevicePreviewBindingInflater :
    (LayoutInflater) -> ActivityDevicePreviewBinding by ActivityDevicePreviewBinding::inflate
