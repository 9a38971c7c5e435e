/*
 * A bottom-anchored dialog fragment that guides the user through linking a camera in ten steps,
 * each shown by switching which panel of the inflated layout is visible. The first panel comes
 * from state and is applied once the view exists; clicks then move between steps. Picking a model
 * row (SpuItemListener) shows an unsupported panel, a Bluetooth-off panel, or starts a BLE scan
 * whose results ScanCallback appends to bleDeviceList. Those two classes read and write this
 * dialog's public fields directly, so binding, timer and bleDeviceList must be non-null before a
 * scan starts.
 */
package com.altavan.akasodv.device.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import android.annotation.SuppressLint;

import com.clj.fastble.data.BleDevice;
import com.altavan.akasodv.common.R;
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter;
import com.altavan.akasodv.common.base.BaseViewHolder;
import com.altavan.akasodv.common.databinding.DeviceLinkDialogBinding;
import com.altavan.akasodv.common.device.DeviceSpu;

import java.util.List;
import java.util.Objects;

/**
 * 引导连接相机
 */
@Deprecated
public class DeviceBottomDialog extends DialogFragment implements View.OnClickListener {
    /**
     * The step ids are plain non-final ints from 1 to 10, compared with == in showStep; any other
     * value, such as the default 0 of state, matches no branch and leaves every panel as the
     * layout had it.
     */
    public static int STEP_HOME = 1;
    public static int STEP_BLUETOOTH_DISABLED = 2; // 蓝牙未打开
    public static int STEP_PAIRING_TIPS = 3;
    public static int STEP_SETTING_TIPS = 4;
    public static int STEP_CONNECT_TIPS = 5;
    public static int STEP_SPU_LIST = 6; // 相机列表
    public static int STEP_BLE_SCAN = 7;
    public static int STEP_UNSUPPORTED = 8; // 相机列表 -> 暂不支持功能
    public static int STEP_SCANNING = 9;  // 相机列表 -> 蓝牙扫描
    public static int STEP_FINISHED = 10;

    /**
     * Null until onCreateView runs, so showStep and the list methods cannot be called before the
     * view is created.
     */
    public DeviceLinkDialogBinding binding;
    /**
     * The step applied by onViewCreated; it is assigned from outside this class.
     */
    public int state;
    /**
     * The step the back arrow returns to; 0 means the back arrow closes the dialog.
     * SpuItemListener sets it to STEP_SPU_LIST when a model is tapped.
     */
    public int currentStep;
    /**
     * Used for the list layout managers; while it is null, STEP_SPU_LIST shows its panel without
     * filling the model list.
     */
    public Context context;
    /**
     * Set to true by SpuItemListener when a scan begins and back to false by
     * ScanCallback.onScanFinished; the "searching" tips are hidden on a result only while it is
     * true.
     */
    public boolean scanning;
    public List<DeviceSpu> spuList;
    public List<BleDevice> bleDeviceList;
    public BaseRecyclerViewAdapter<BleDevice> bleAdapter;
    public BaseRecyclerViewAdapter<DeviceSpu> spuAdapter;
    /**
     * Started by SpuItemListener just before a scan and cancelled by ScanCallback on each device
     * found.
     */
    public CountDownTimer timer;

    public DeviceBottomDialog() {

    }

    /**
     * 显示当前的步骤
     */
    public void showStep(int step) {
        // Each branch sets every panel explicitly, so the result does not depend on the step shown
        // before, and a new panel must be added to every branch. None of the branches changes
        // currentStep. The back arrow is shown on every step except STEP_PAIRING_TIPS, where
        // tvManualLink takes its place. STEP_HOME hides all panels.
        if (step == STEP_HOME) {
            binding.llDeviceLinkToSetting.setVisibility(View.GONE);
            binding.rlLinkDevice.setVisibility(View.GONE);
            binding.rlDeviceLinking.setVisibility(View.GONE);
            binding.rlDeviceLinkFails.setVisibility(View.GONE);
            binding.rlLinkDeviceWifi.setVisibility(View.GONE);
            binding.rlLinkDeviceOperating.setVisibility(View.GONE);
            binding.rlLinkDeviceOperatingBlue.setVisibility(View.GONE);
            binding.tvManualLink.setVisibility(View.GONE);
            binding.ivManualBack.setVisibility(View.VISIBLE);
            binding.rlDeviceLinkFirst.setVisibility(View.GONE);
            binding.rlDeviceLinkError.setVisibility(View.GONE);
        } else if (step == STEP_BLUETOOTH_DISABLED) {
            binding.llDeviceLinkToSetting.setVisibility(View.VISIBLE);
            binding.rlLinkDevice.setVisibility(View.GONE);
            binding.rlDeviceLinking.setVisibility(View.GONE);
            binding.rlDeviceLinkFails.setVisibility(View.GONE);
            binding.rlLinkDeviceWifi.setVisibility(View.GONE);
            binding.rlLinkDeviceOperating.setVisibility(View.GONE);
            binding.rlLinkDeviceOperatingBlue.setVisibility(View.GONE);
            binding.tvManualLink.setVisibility(View.GONE);
            binding.ivManualBack.setVisibility(View.VISIBLE);
            binding.rlDeviceLinkFirst.setVisibility(View.GONE);
            binding.rlDeviceLinkError.setVisibility(View.GONE);
        } else if (step == STEP_PAIRING_TIPS) {
            binding.rlLinkDevice.setVisibility(View.VISIBLE);
            binding.llDeviceLinkToSetting.setVisibility(View.GONE);
            binding.rlDeviceLinking.setVisibility(View.GONE);
            binding.rlDeviceLinkFails.setVisibility(View.GONE);
            binding.rlLinkDeviceWifi.setVisibility(View.GONE);
            binding.rlLinkDeviceOperating.setVisibility(View.GONE);
            binding.rlLinkDeviceOperatingBlue.setVisibility(View.GONE);
            binding.ivManualBack.setVisibility(View.GONE);
            binding.tvManualLink.setVisibility(View.VISIBLE);
            binding.rlDeviceLinkFirst.setVisibility(View.GONE);
            binding.rlDeviceLinkError.setVisibility(View.GONE);
        } else if (step == STEP_SETTING_TIPS) {
            binding.rlDeviceLinking.setVisibility(View.VISIBLE);
            binding.rlLinkDevice.setVisibility(View.GONE);
            binding.llDeviceLinkToSetting.setVisibility(View.GONE);
            binding.rlDeviceLinkFails.setVisibility(View.GONE);
            binding.rlLinkDeviceWifi.setVisibility(View.GONE);
            binding.rlLinkDeviceOperating.setVisibility(View.GONE);
            binding.rlLinkDeviceOperatingBlue.setVisibility(View.GONE);
            binding.tvManualLink.setVisibility(View.GONE);
            binding.ivManualBack.setVisibility(View.VISIBLE);
            binding.rlDeviceLinkFirst.setVisibility(View.GONE);
            binding.rlDeviceLinkError.setVisibility(View.GONE);
        } else if (step == STEP_CONNECT_TIPS) {
            binding.rlDeviceLinkFails.setVisibility(View.VISIBLE);
            binding.rlDeviceLinking.setVisibility(View.GONE);
            binding.rlLinkDevice.setVisibility(View.GONE);
            binding.llDeviceLinkToSetting.setVisibility(View.GONE);
            binding.rlLinkDeviceWifi.setVisibility(View.GONE);
            binding.rlLinkDeviceOperating.setVisibility(View.GONE);
            binding.rlLinkDeviceOperatingBlue.setVisibility(View.GONE);
            binding.tvManualLink.setVisibility(View.GONE);
            binding.ivManualBack.setVisibility(View.VISIBLE);
            binding.rlDeviceLinkFirst.setVisibility(View.GONE);
            binding.rlDeviceLinkError.setVisibility(View.GONE);
        } else if (step == STEP_SPU_LIST) {
            binding.rlDeviceLinkFirst.setVisibility(View.VISIBLE);
            binding.rlDeviceLinkFails.setVisibility(View.GONE);
            binding.rlDeviceLinking.setVisibility(View.GONE);
            binding.rlLinkDevice.setVisibility(View.GONE);
            binding.llDeviceLinkToSetting.setVisibility(View.GONE);
            // The list is filled only when both context and spuList are present; otherwise the
            // panel appears with whatever the RecyclerView already holds.
            if (context != null && spuList != null) {
                showSpuList(context, spuList);
            }
            binding.rlLinkDeviceWifi.setVisibility(View.GONE);
            binding.rlLinkDeviceOperating.setVisibility(View.GONE);
            // Only this branch touches rvDeviceLinkFirst; the others leave its visibility as it
            // was.
            binding.rvDeviceLinkFirst.setVisibility(View.VISIBLE);
            binding.rlLinkDeviceOperatingBlue.setVisibility(View.GONE);
            binding.tvManualLink.setVisibility(View.GONE);
            binding.ivManualBack.setVisibility(View.VISIBLE);
            binding.rlDeviceLinkError.setVisibility(View.GONE);
        }  else if (step == STEP_BLE_SCAN) {
            binding.rlLinkDeviceWifi.setVisibility(View.VISIBLE);
            binding.rlDeviceLinking.setVisibility(View.GONE);
            binding.rlLinkDevice.setVisibility(View.GONE);
            binding.llDeviceLinkToSetting.setVisibility(View.GONE);
            binding.rlDeviceLinkFails.setVisibility(View.GONE);
            binding.rlLinkDeviceOperating.setVisibility(View.GONE);
            binding.rlLinkDeviceOperatingBlue.setVisibility(View.GONE);
            binding.tvManualLink.setVisibility(View.GONE);
            binding.ivManualBack.setVisibility(View.VISIBLE);
            binding.rlDeviceLinkFirst.setVisibility(View.GONE);
            binding.rlDeviceLinkError.setVisibility(View.GONE);
        } else if (step == STEP_UNSUPPORTED) {
            binding.rlLinkDeviceOperating.setVisibility(View.VISIBLE);
            binding.rlLinkDeviceWifi.setVisibility(View.GONE);
            binding.rlDeviceLinking.setVisibility(View.GONE);
            binding.rlLinkDevice.setVisibility(View.GONE);
            binding.llDeviceLinkToSetting.setVisibility(View.GONE);
            binding.rlDeviceLinkFails.setVisibility(View.GONE);
            binding.rlLinkDeviceOperatingBlue.setVisibility(View.GONE);
            binding.tvManualLink.setVisibility(View.GONE);
            binding.ivManualBack.setVisibility(View.VISIBLE);
            binding.rlDeviceLinkFirst.setVisibility(View.GONE);
            binding.rlDeviceLinkError.setVisibility(View.GONE);
        } else if (step == STEP_SCANNING) {
            binding.rlLinkDeviceOperatingBlue.setVisibility(View.VISIBLE);
            binding.rlLinkDeviceOperating.setVisibility(View.GONE);
            binding.rlLinkDeviceWifi.setVisibility(View.GONE);
            binding.rlDeviceLinking.setVisibility(View.GONE);
            binding.rlDeviceLinkFails.setVisibility(View.GONE);
            binding.rlLinkDevice.setVisibility(View.GONE);
            binding.llDeviceLinkToSetting.setVisibility(View.GONE);
            binding.tvManualLink.setVisibility(View.GONE);
            binding.ivManualBack.setVisibility(View.VISIBLE);
            binding.rlDeviceLinkFirst.setVisibility(View.GONE);
            binding.rlDeviceLinkError.setVisibility(View.GONE);
        } else if (step == STEP_FINISHED) {
            // STEP_FINISHED shows the rlDeviceLinkError panel and hides the rest.
            binding.rlDeviceLinkError.setVisibility(View.VISIBLE);
            binding.rlLinkDeviceOperatingBlue.setVisibility(View.GONE);
            binding.rlLinkDeviceOperating.setVisibility(View.GONE);
            binding.rlLinkDeviceWifi.setVisibility(View.GONE);
            binding.rlDeviceLinking.setVisibility(View.GONE);
            binding.rlDeviceLinkFails.setVisibility(View.GONE);
            binding.rlLinkDevice.setVisibility(View.GONE);
            binding.llDeviceLinkToSetting.setVisibility(View.GONE);
            binding.tvManualLink.setVisibility(View.GONE);
            binding.ivManualBack.setVisibility(View.VISIBLE);
            binding.rlDeviceLinkFirst.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void showSpuList(Context context, List<DeviceSpu> spuList) {
        // The adapter and layout manager are created once. After that the spuList argument is not
        // used again, and later calls only ask the adapter to redraw.
        if (spuAdapter == null) {
            spuAdapter = new BaseRecyclerViewAdapter<>(spuList, new SpuItemListener(this));
            binding.rvDeviceLinkFirst.setLayoutManager(new LinearLayoutManager(context));
            binding.rvDeviceLinkFirst.setAdapter(spuAdapter);
        } else {
            spuAdapter.notifyDataSetChanged();
        }
    }

    public void showBleList() {
        // This works like showSpuList, but with bleDeviceList and an inline binder that uses the
        // same row layout with the opposite visibility.
        if (bleAdapter == null) {
            bleAdapter = new BaseRecyclerViewAdapter<>(bleDeviceList, new BaseRecyclerViewAdapter.ViewBinder<BleDevice>() {
                public final void onBleDeviceClick(BleDevice bleDevice, View view) {
                    // 未设置回调，点击不做处理
                }

                @Override
                public int getLayoutId(int type) {
                    return R.layout.device_link_item;
                }

                @Override
                public void onBindViewHolder(@NonNull BleDevice bleDevice, @NonNull BaseViewHolder holder, int position, int type) {
                    TextView nameTv = holder.getView(R.id.tv_device_link_name);
                    AppCompatButton toSettingBtn = holder.getView(R.id.btn_to_setting);
                    TextView linkOpenTv = holder.getView(R.id.tv_device_link_open_tips);
                    TextView deviceNameTv = holder.getView(R.id.tv_device_link_device_name);
                    ImageView ivToSetting = holder.getView(R.id.iv_to_setting);

                    // All five views are set on every bind because this layout also serves the
                    // model rows, which use the opposite visibility.
                    ivToSetting.setVisibility(View.GONE);
                    deviceNameTv.setVisibility(View.GONE);
                    linkOpenTv.setVisibility(View.VISIBLE);
                    nameTv.setVisibility(View.VISIBLE);
                    toSettingBtn.setVisibility(View.VISIBLE);
                    nameTv.setText(bleDevice.getName());

                    // This row button carries the btn_to_setting id, but its own listener routes
                    // clicks to onBleDeviceClick, so onClick below never sees it.
                    toSettingBtn.setOnClickListener(view -> onBleDeviceClick(bleDevice, view));
                }
            });
            // Uses the context field, so that field must be set before the first scan result list
            // is shown.
            binding.rvDeviceSearchBlue.setLayoutManager(new LinearLayoutManager(context));
            binding.rvDeviceSearchBlue.setAdapter(bleAdapter);
        } else {
            bleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击事件
     * @param view 被点击的视图
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close_device_link_dialog) {
            // requireNonNull throws if the fragment is not currently showing a dialog.
            Objects.requireNonNull(getDialog()).dismiss();
        } else if (view.getId() == R.id.btn_to_setting) {
            // Only the dialog's own btnToSetting reaches this branch, because it is registered in
            // onViewCreated; it opens the system Bluetooth settings screen.
            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        } else if (view.getId() == R.id.btn_to_wifi_setting) {
        } else if (view.getId() == R.id.btn_to_device_link) {
            showStep(STEP_BLE_SCAN);
        } else if (view.getId() == R.id.iv_manual_back) {
            // Example: tapping a model sets currentStep to 6 and shows the scan panel. Back shows
            // the model list and resets currentStep to 0, and the next back dismisses the dialog.
            if (currentStep == 0) {
                dismiss();
            } else {
                showStep(currentStep);
                if (currentStep == STEP_SPU_LIST) {
                    currentStep = 0;
                }
            }
        } else if (view.getId() == R.id.tv_manual_link) {
        }
    }

    /**
     * Dialog 窗体属性
     * @param savedInstanceState 存储实例
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the Dialog is created, because calls made after that
        // have no effect.
        setStyle(STYLE_NORMAL, R.style.CommCenterDiaog);
    }

    /**
     * onCreateView 视图绑定
     * @param inflater 视图填充
     * @param container 父容器
     * @param savedInstanceState 存储实例
     * @return 根视图
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment attaches the returned root itself; the
        // binding kept here is what showStep and the listeners use.
        binding = DeviceLinkDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Dialog 窗口大小与位置的设置
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog(); // 对话框实例
        dialog.setCanceledOnTouchOutside(false); //用户点击空白区域弹窗不会消失
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // For a 2400 px tall screen this gives 1200 + 300 = 1500 px.
            int dialogHeight = dm.heightPixels / 2 + 300;
            window.getDecorView().setPadding(0, 0, 0, 0); // 清除默认的边距
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight); // 宽度匹配屏幕，高度为屏幕的一半再加300像素
            window.setGravity(Gravity.BOTTOM); // 设置底部位置
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // verticalMargin is a fraction of the container height; with bottom gravity, 0.012 on
            // a 2400 px screen lifts the window about 29 px off the bottom edge.
            layoutParams.verticalMargin = 0.012f;
            window.setAttributes(layoutParams); // 设置窗口属性
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are registered here, after onCreateView has filled binding. The initial step
        // is applied last so every panel view already exists.
        binding.ivCloseDeviceLinkDialog.setOnClickListener(this);
        binding.btnToSetting.setOnClickListener(this);
        binding.btnToDeviceLink.setOnClickListener(this);
        binding.btnToWifiSetting.setOnClickListener(this);
        binding.ivManualBack.setOnClickListener(this);
        binding.tvManualLink.setOnClickListener(this);
        showStep(state);
    }

    public interface DialogCallback {

    }
}
