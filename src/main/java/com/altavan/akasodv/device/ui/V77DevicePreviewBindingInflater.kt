package com.altavan.akasodv.device.ui

import android.view.LayoutInflater
import com.altavan.akasodv.device.databinding.V77ActivityDevicePreviewBinding

// Inflates the binding of the V77 device preview screen.
internal class V77DevicePreviewBindingInflater : (LayoutInflater) -> V77ActivityDevicePreviewBinding {
    /**
     * Used wherever a (LayoutInflater) -> binding factory is expected; inflates with no parent
     * view.
     */
    override fun invoke(inflater: LayoutInflater): V77ActivityDevicePreviewBinding {
        return V77ActivityDevicePreviewBinding.inflate(inflater)
    }
}
