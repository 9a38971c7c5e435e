/*
 * Binds camera model rows into the dialog's model list and reacts to taps on them. A tap first
 * sets the dialog's currentStep to STEP_SPU_LIST so that back returns to the list. SNAPX and
 * BRAVE8LITE then either show the Bluetooth-off step or start a BLE scan. Every other model shows
 * the unsupported step.
 */
package com.altavan.akasodv.device.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.altavan.akasodv.common.R;
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter;
import com.altavan.akasodv.common.base.BaseViewHolder;
import com.altavan.akasodv.common.device.DeviceSpu;

import com.clj.fastble.BleManager;

public class SpuItemListener implements BaseRecyclerViewAdapter.ViewBinder<DeviceSpu> {

    /**
     * Package-private so ScanCallback can reach the same dialog through this listener.
     */
    final DeviceBottomDialog dialog;

    public SpuItemListener(DeviceBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.device_link_item;
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceSpu spu, @NonNull BaseViewHolder holder, int position, int type) {
        TextView nameTv = holder.getView(R.id.tv_device_link_name);
        AppCompatButton toSettingBtn = holder.getView(R.id.btn_to_setting);
        TextView linkOpenTv = holder.getView(R.id.tv_device_link_open_tips);
        TextView deviceNameTv = holder.getView(R.id.tv_device_link_device_name);
        ImageView ivToSetting = holder.getView(R.id.iv_to_setting);

        // Model rows show the SKU name and the arrow icon and hide the views that BLE rows use.
        ivToSetting.setVisibility(View.VISIBLE);
        deviceNameTv.setVisibility(View.VISIBLE);
        linkOpenTv.setVisibility(View.GONE);
        nameTv.setVisibility(View.GONE);
        toSettingBtn.setVisibility(View.GONE);
        deviceNameTv.setText(spu.getSkuName());

        // The whole row takes the tap, not the hidden button.
        holder.itemView.setOnClickListener(view -> onSpuClick(spu, view));
    }

    public final void onSpuClick(DeviceSpu spu, View view) {
        dialog.currentStep = DeviceBottomDialog.STEP_SPU_LIST;
        // Reference comparison is enough here because both sides are enum constants.
        if (spu ==  DeviceSpu.SNAPX || spu == DeviceSpu.BRAVE8LITE) {
            if (!BleManager.getInstance().isBlueEnable()) {
                // 检测手机蓝牙是否开启
                dialog.showStep(DeviceBottomDialog.STEP_BLUETOOTH_DISABLED);
            } else {
                dialog.showStep(DeviceBottomDialog.STEP_SCANNING);
                // Set after showStep so that ScanCallback hides these tips once the first device
                // arrives.
                dialog.scanning = true;
                dialog.binding.tvOperatingTips2.setVisibility(View.VISIBLE);
                dialog.binding.tvSearchTime.setVisibility(View.VISIBLE);
                dialog.binding.vSpace1.setVisibility(View.VISIBLE);
                // Cleared before showBleList so that results from an earlier scan do not stay
                // listed; the first call to showBleList creates the adapter.
                dialog.bleDeviceList.clear();
                dialog.showBleList();
                // The countdown starts before the scan, so a device arriving at once can already
                // cancel it.
                dialog.timer.start(); // 倒计时
                BleManager.getInstance().scan(new ScanCallback(this)); // 蓝牙扫描
            }
        } else {
            dialog.showStep(DeviceBottomDialog.STEP_UNSUPPORTED);
        }
    }
}
