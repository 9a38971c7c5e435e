/*
 * Handles FastBle scan events for a scan started by SpuItemListener, reaching the dialog through
 * that listener's dialog field. Each found device stops the countdown, hides the searching tips
 * while a scan is marked running, and is appended to the dialog's BLE list, which is then redrawn.
 */
package com.altavan.akasodv.device.ui;

import android.view.View;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;

import java.util.List;

public class ScanCallback extends BleScanCallback {

    private final SpuItemListener listener;

    public ScanCallback(SpuItemListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onScanning(BleDevice bleDevice) {
        listener.dialog.timer.cancel();
        if (listener.dialog.scanning) {
            listener.dialog.binding.tvOperatingTips2.setVisibility(View.GONE);
            listener.dialog.binding.tvSearchTime.setVisibility(View.GONE);
            listener.dialog.binding.vSpace1.setVisibility(View.GONE);
        }
        // Every callback appends, with no check for a device already in the list.
        listener.dialog.bleDeviceList.add(bleDevice);
        listener.dialog.bleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScanStarted(boolean success) {
    }

    @Override
    public void onScanFinished(List<BleDevice> bleDeviceList) {
        // Only the flag is cleared; the found devices stay listed.
        listener.dialog.scanning = false;
    }
}
