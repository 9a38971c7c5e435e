/*
 * Drives one screen-recording screen: recording settings (orientation, quality, mute), start,
 * pause and stop controls, elapsed time, free storage space and a floating-window switch. Starting
 * a recording runs a permission chain before ScreenRecordSdk.startRecording is called:
 * notification permission first, then microphone permission unless no audio source is set.
 * Recording progress comes back as local broadcasts to recordReceiver, which is registered in
 * onViewCreated and removed in onDestroyView. The receiver switches between the idle and recording
 * layouts, shows a conversion progress dialog and updates the duration. Results from permission
 * requests and settings screens return through onActivityResult and onRequestPermissionsResult,
 * keyed by request code. The floating-window state is kept in floatWindowOn and the switch, and is
 * synced with FloatWindowController in init, updateMainLayout and onResume.
 */
package com.sr.uisdk.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.popup.OnChangedListener;
import app.popup.OrientationPopup;
import app.popup.SizePopup;

import app.recorder.FloatWindowController;
import app.recorder.MediaUtils2;
import app.recorder.OverlayPermissionHelper;
import app.recorder.PermissionUtils;
import app.recorder.RecordManager;
import app.recorder.RecordPrefs;
import app.recorder.StorageUtils;

import com.sr.uisdk.R;
import com.sr.uisdk.SRVipActivity;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;

import permission.AppDetailPermissionCheck;
import permission.HuaweiPermissionHelper;
import permission.RomTypeChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import screenrecord.RecSdkManager2;
import screenrecord.TimeFormatter;
import screenrecord.ui.ScreenRecordSdk;

public class RecordFragment extends BaseFragment {
    private static final String TAG = "RecordFragment";

    public TextView orientationText;
    public Switch muteSwitch;
    public Switch floatWindowSwitch;
    public TextView qualityText;
    public TextView stopButton;
    public TextView pauseButton;
    public TextView durationText;
    public TextView sdSizeText;
    public ProgressDialog progressDialog;

    /**
     * One listener serves both the orientation and quality rows; onSettingClick picks the popup
     * from the clicked view's id.
     */
    public View.OnClickListener settingClickListener = this::onSettingClick;

    /**
     * Settings are locked while a recording runs: the user gets a toast and no popup opens. Any
     * view id other than the two setting rows does nothing.
     */
    public final void onSettingClick(View view) {
        boolean recording = ScreenRecordSdk.isRecording();
        if (recording) {
            onToast(R.string.sr_recording_cannot_update_param);
            return;
        }

        int id = view.getId();
        if (id == R.id.orientationLayout) {
            showOrientationMenu();
        } else if (id == R.id.qualityLayout) {
            showQualityMenu();
        }
    }


    /**
     * Wanted floating-window state. init sets it from overlay permission and the controller, and
     * the overlay permission result sets it too; updateMainLayout copies it to the switch and
     * shows the window.
     */
    public boolean floatWindowOn = false;
    public View.OnClickListener muteClickListener = this::onMuteClick;

    /**
     * Flips the stored mute preference and, only while recording, pushes the new value to the
     * running session; when idle only the preference changes.
     */
    public final void onMuteClick(View view) {
        RecordPrefs.setMuted(!RecordPrefs.isMuted());
        if (ScreenRecordSdk.isRecording()) {
            RecSdkManager2.setMuted(getContext(), RecordPrefs.isMuted());
        }
    }

    /**
     * Request codes. audioRequestCode is used both for the notification request and for
     * RECORD_AUDIO, so both result callbacks branch on it. Codes 602, 605, 606 and 607 are written
     * as literals further down.
     */
    public final int floatPermissionRequest = 600;
    @Deprecated
    public final int recordPermissionRequest = 601;
    public final int overlayPermissionRequest = 603;
    public final int vipRequest = 604;
    public final int audioRequestCode = 101;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static RecordFragment newInstance() {
        Bundle args = new Bundle();
        RecordFragment fragment = new RecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onCreateView right after rootView is inflated, so every $ lookup resolves inside
     * this layout. It wires the controls, restores an in-progress session and syncs the float
     * window state.
     */
    private void init() {
        sdSizeText = $(R.id.tvSdSize);
        muteSwitch = $(R.id.ivMute);
        muteSwitch.setChecked(RecordPrefs.isMuted());
        muteSwitch.setOnClickListener(muteClickListener);
        durationText = $(R.id.tvRecordDuration);
        orientationText = $(R.id.tvOrientation);
        qualityText = $(R.id.tvQuality);

        $(R.id.btnLeft).setOnClickListener(this::onBackClick);
        $(R.id.startRecord).setOnClickListener(this::onStartClick);
        floatWindowSwitch = $(R.id.swFloatWind);
        $(R.id.orientationLayout).setOnClickListener(settingClickListener);
        $(R.id.qualityLayout).setOnClickListener(settingClickListener);
        updateOrientationText();

        stopButton = $(R.id.ivStop);
        stopButton.setOnClickListener(v -> ScreenRecordSdk.stopRecording(getContext()));

        pauseButton = $(R.id.ivPause);
        pauseButton.setOnClickListener(this::onPauseClick);
        // Restores a recording already running when the view is rebuilt: it takes the elapsed
        // progress from RecordManager and shows the recording controls.
        if (RecSdkManager2.isRecording()) {
            recordElapsed = RecordManager.getInstance().getProgress();
            updateDurationText();
            showRecordingLayout();
        }

        // Reset first, so the window counts as on only when overlay permission is held and the
        // controller already shows it.
        floatWindowOn = false;

        if (OverlayPermissionHelper.getInstance().hasOverlayPermission(getContext())) {
            floatWindowOn = FloatWindowController.getInstance().isShowing();
        }

        // Besides swapping layouts, this can start a storage permission request (code 602) on API
        // 23 and higher.
        updateMainLayout();
        $(R.id.btnWmPermission).setOnClickListener(this::onWmPermissionClick);

        $(R.id.ivVip).setOnClickListener(this::onVipClick);
        updateOrientationText();
        updateQualityText();
    }

    /**
     * Toggles pause and resume, and does nothing when no recording is active. The button is
     * refreshed at once here; an "action_record_pause" broadcast refreshes it again.
     */
    public final void onPauseClick(View v) {
        if (RecSdkManager2.isRecording()) {
            if (RecSdkManager2.isPaused()) {
                ScreenRecordSdk.resumeRecording(getContext());
            } else {
                ScreenRecordSdk.pauseIfRecording(getContext());
            }
            updatePauseButton();
        }
    }

    /**
     * Both the label and the top icon follow isPaused: when paused they show the resume text and
     * icon, otherwise pause.
     */
    public final void updatePauseButton() {
        pauseButton.setText(RecSdkManager2.isPaused() ? R.string.sr_record_resume :
                R.string.sr_record_pause);
        pauseButton.setCompoundDrawablesWithIntrinsicBounds(0, RecSdkManager2.isPaused() ?
                        R.drawable.sr_main_resume : R.drawable.sr_main_pause, 0,
                0);
    }

    /**
     * The row's end icon becomes sr_close while the popup is open; onOrientationMenuClosed swaps
     * it back to sr_open.
     */
    public final void showOrientationMenu() {
        orientationText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                R.drawable.sr_close, 0);
        new OrientationPopup(getActivity(), this::onOrientationMenuClosed).showAt(orientationText);
    }

    public final void onOrientationMenuClosed() {
        updateOrientationText();
        orientationText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                R.drawable.sr_open, 0);
    }

    /**
     * Stored orientation 0 shows auto, 1 landscape, 2 portrait. Any other value leaves the current
     * text unchanged.
     */
    public final void updateOrientationText() {
        int orientation = RecordPrefs.getOrientation();
        if (orientation == 0) {
            orientationText.setText(R.string.sr_orientation_auto);
        } else if (orientation == 1) {
            orientationText.setText(R.string.sr_orientation_landscape);
        } else if (orientation == 2) {
            orientationText.setText(R.string.sr_orientation_portrait);
        }
    }


    /**
     * Same open and close icon swap as the orientation menu, but the popup reports through
     * OnChangedListener.onChanged.
     */
    public final void showQualityMenu() {
        qualityText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.sr_close, 0);
        new SizePopup(getActivity(), new OnChangedListener() {
            @Override
            public void onChanged() {
                updateQualityText();
                qualityText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.sr_open, 0);
            }
        }).showAt(qualityText);
    }

    /**
     * Stored quality 0, 1 and 2 each map to a size label. Any other value leaves the text as it
     * was.
     */
    public final void updateQualityText() {
        int quality = RecordPrefs.getQuality();
        if (quality == 0) {
            qualityText.setText(R.string.select_sr_size_h);
        } else if (quality == 1) {
            qualityText.setText(R.string.select_sr_size_x);
        } else if (quality == 2) {
            qualityText.setText(R.string.select_sr_size_xx);
        }
    }

    public final void onStartClick(View v) {
        startRecord();
    }

    /**
     * Without overlay permission, shows the explanation dialog, which can request permission under
     * floatPermissionRequest; that result is handled in onActivityResult. The switch is unchecked
     * meanwhile. Because setChecked calls the switch's change listener when the state changes,
     * unchecking here also reaches release.
     */
    @SuppressLint("NewApi")
    public final void enableFloatWindow() {
        if (!OverlayPermissionHelper.getInstance().hasOverlayPermission(getContext())) {
            showFloatPermissionDialog(floatPermissionRequest);
            floatWindowSwitch.setChecked(false);
        } else {
            floatWindowSwitch.setChecked(true);
            FloatWindowController.getInstance().show(getContext());
        }
    }


    public final void onWmPermissionClick(View v) {
        requestOverlayPermission(overlayPermissionRequest);
    }

    public final void onVipClick(View v) {
        openVipActivity();
    }

    public final void onBackClick(View v) {
        getActivity().onBackPressed();
    }

    /**
     * Ignores the tap if RecordManager already reports recording. Otherwise it starts the chain
     * with the notification permission request, whose answer arrives in onRecordPermissionResult.
     */
    public final void startRecord() {
        if (RecordManager.getInstance().isRecording()) {
            Log.e(TAG, "startRecord: xxx");
            return;
        }
        LogUtil.i(TAG, "startRecord: " + this);
        MediaUtils2.requestNotificationPermission(getActivity(), audioRequestCode, this::onRecordPermissionResult);
    }

    /**
     * On API 33 and higher the chain goes on only when notification permission was granted. Below
     * that the result is ignored and the audio step always follows.
     */
    public final void onRecordPermissionResult(int result) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                requestAudioPermission();
            }
        } else {
            requestAudioPermission();
        }
    }

    public final void requestAudioPermission() {
        // -1 means no audio source is recorded
        if (RecordPrefs.getAudioSource() != -1) {
            // RECORD_AUDIO is requested under audioRequestCode; recording starts only from
            // onAudioPermissionResult on a grant.
            PermissionUtils.requestPermissions(getActivity(), audioRequestCode,
                    this::onAudioPermissionResult, Manifest.permission.RECORD_AUDIO);
        } else {
            ScreenRecordSdk.startRecording(getContext());
        }
    }

    /**
     * A denial does nothing here; onRequestPermissionsResult may show a toast and close the
     * activity for the same code.
     */
    public final void onAudioPermissionResult(int result) {
        if (result == PackageManager.PERMISSION_GRANTED) {
            ScreenRecordSdk.startRecording(getContext());
        }
    }

    /**
     * Opens the VIP screen for a result under vipRequest.
     */
    public final void openVipActivity() {
        Intent intent = new Intent(getContext(), SRVipActivity.class);
        startActivityForResult(intent, vipRequest);
    }


    private void requestOverlayPermission(int requestCode) {
        OverlayPermissionHelper.getInstance().requestPermission(getContext(), requestCode);
    }

    /**
     * Uses the background-start wording when the ROM is Huawei and background start is not
     * allowed, or when the ROM needs app detail settings and lacks background-start permission.
     * Otherwise it uses the plain overlay message. Confirming requests overlay permission with the
     * given code; cancelling only shows a toast.
     */
    private void showFloatPermissionDialog(int requestCode) {
        int dialogMessage;
        if ((RomTypeChecker.isHuaweiRom() && !HuaweiPermissionHelper.canStartInBackground(getContext())) || (
                RomTypeChecker.needsAppDetailSettings() && !AppDetailPermissionCheck.hasBackgroundStartPermission(getContext()))) {
            dialogMessage = R.string.float_bg_button_dialog;
        } else {
            dialogMessage = R.string.float_button_dialog;
        }
        showMessageDialog(dialogMessage, (d, w) -> onFloatPermissionConfirm(requestCode, d, w),
                (d, w) -> onFloatPermissionCancel(d, w));
    }

    public final void onFloatPermissionCancel(DialogInterface d, int w) {
        onToast(getString(R.string.sr_no_float_permission));
    }

    public final void onFloatPermissionConfirm(int requestCode, DialogInterface d, int w) {
        requestOverlayPermission(requestCode);
    }

    /**
     * Handles returns from settings screens and overlay permission pages, matched by request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 606 is the return from the app settings opened by openCameraSettings: camera permission
        // is checked again, then camera recording starts or a toast explains the failure.
        if (requestCode == 606) {
            if (getMissingCameraPermissions().isEmpty()) {
                ScreenRecordSdk.startCameraRecording(getContext());
            } else {
                onToast(getString(R.string.permission_camera_error));
            }
        } else if (requestCode == 607) {
            List<String> missingPermissions = getMissingStoragePermissions();
            if (missingPermissions.isEmpty()) {
                onStoragePermissionsGranted();
            } else {
                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(missingPermissions.get(0))) {
                    onToast(getString(R.string.permission_write_exteranal_error));
                    getActivity().finish();
                } else if (Manifest.permission.RECORD_AUDIO.equals(missingPermissions.get(0))) {
                    onToast(getString(R.string.permission_audio_error));
                }
            }
        } else if (requestCode == overlayPermissionRequest) {
            if (!OverlayPermissionHelper.getInstance().hasOverlayPermission(getContext())) {
                onToast(R.string.permission_failed);
                floatWindowOn = false;
            } else {
                floatWindowOn = true;
                updateMainLayout();
            }
        } else if (requestCode == floatPermissionRequest) {
            if (!OverlayPermissionHelper.getInstance().hasOverlayPermission(getContext())) {
                onToast(R.string.permission_failed);
                if (floatWindowSwitch != null) {
                    floatWindowSwitch.setChecked(false);
                }
            } else {
                if (floatWindowSwitch != null) {
                    floatWindowSwitch.setChecked(true);
                }
                FloatWindowController.getInstance().show(getContext());
            }
        } else if (requestCode == recordPermissionRequest) {
            if (!OverlayPermissionHelper.getInstance().hasOverlayPermission(getContext())) {
                onToast(R.string.permission_failed);
            } else {
                if (floatWindowSwitch != null) {
                    floatWindowSwitch.setChecked(true);
                }
                FloatWindowController.getInstance().show(getContext());
                startRecord();
            }
        } else if (requestCode == audioRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            onToast(R.string.sr_post_notifications);
        } else if (requestCode == audioRequestCode) {
            startRecord();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView must be assigned before init, since the $ lookups depend on it.
        rootView = inflater.inflate(R.layout.sr_fragment_record_layout, container, false);
        init();
        return rootView;
    }

    /**
     * Returns a list holding CAMERA when it is not granted; an empty list means the camera may be
     * used.
     */
    public final List<String> getMissingCameraPermissions() {
        List<String> missingPermissions = new ArrayList<>();
        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.CAMERA);
        }
        return missingPermissions;
    }

    public final void onStoragePermissionsGranted() {
        // No follow-up needed once storage access is granted.
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so broadcasts stop once the view is gone.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(recordReceiver);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e(TAG, "onRequestPermissionsResult: " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
        // The first denied entry ends handling: a toast appears only if it was RECORD_AUDIO, but
        // the host activity is closed for any denial.
        if (requestCode == audioRequestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                        onToast(getString(R.string.permission_audio_error));
                    }
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    return;
                }
            }
        } else if (requestCode == 605) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    showChoiceDialog(MediaUtils2.buildPermissionMessage(getContext(), permissions), getString(R.string.sr_sure), (d, w) -> openCameraSettings(d, w), getString(R.string.sr_cancel), RecordFragment::onCancelFloatDialog);
                    return;
                }
            }
            ScreenRecordSdk.startCameraRecording(getContext());
        } else if (requestCode == 602) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    showChoiceDialog(MediaUtils2.buildPermissionMessage(getContext(), permissions), getString(R.string.sr_sure), (d, w) -> openAppSettings(d, w), getString(R.string.sr_cancel), RecordFragment::onCancelPermissionDialog);
                    return;
                }
            }
            onStoragePermissionsGranted();
        }
    }

    public final void openAppSettings(DialogInterface d, int w) {
        MediaUtils2.openAppSettingsForResult(getContext(), getContext().getPackageName(), 607);
    }

    public final void openCameraSettings(DialogInterface d, int w) {
        MediaUtils2.openAppSettingsForResult(getContext(), getContext().getPackageName(), 606);
    }

    /**
     * Cancelling the dialog does nothing, so the permission stays missing with no further prompt.
     */
    public static void onCancelPermissionDialog(DialogInterface d, int w) {

    }

    /**
     * No-op cancel for the camera permission dialog.
     */
    public static void onCancelFloatDialog(DialogInterface d, int w) {

    }

    /**
     * Hides frameLayout, shows mainLayout, asks for missing storage permissions on API 23 and
     * higher, and copies floatWindowOn to the switch.
     */
    public final void updateMainLayout() {
        $(R.id.frameLayout).setVisibility(View.GONE);
        $(R.id.mainLayout).setVisibility(View.VISIBLE);
        if (CoreUtils.hasM()) {
            requestStoragePermissions();
        }
        // When the listener from onResume is already attached, this setChecked can itself reach
        // enableFloatWindow and show the window, before the isShowing check below.
        floatWindowSwitch.setChecked(floatWindowOn);

        if (floatWindowOn) {
            // Checking isShowing first prevents show from being called on a window that is
            // already visible.
            if (!FloatWindowController.getInstance().isShowing()) {
                FloatWindowController.getInstance().show(getContext());
            }
        }
    }

    /**
     * Triggered by the "action_camera_permission" broadcast. It asks only for missing camera
     * permission, under 605, and does nothing when the list is empty.
     */
    public final void requestCameraPermission() {
        List<String> missingPermissions = getMissingCameraPermissions();
        if (missingPermissions.size() > 0) {
            getActivity().requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 605);
        }
    }

    private void requestStoragePermissions() {
        List<String> missingPermissions = getMissingStoragePermissions();
        if (missingPermissions.size() > 0) {
            getActivity().requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 602);
        }
    }

    /**
     * Below API 29, WRITE_EXTERNAL_STORAGE is listed without checking whether it is granted. From
     * 29 up, READ_EXTERNAL_STORAGE is listed only when not granted and the device or the app
     * target is below 33. For example, a device on API 34 with an app targeting 34 gets an empty
     * list and no storage request.
     */
    public final List<String> getMissingStoragePermissions() {
        List<String> missingPermissions = new ArrayList<>();
        // The permission considered depends on the API level and the target API.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) || (CoreUtils.getAppTargetApi() < Build.VERSION_CODES.TIRAMISU)) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        return missingPermissions;
    }

    /**
     * Each branch compares with literal.endsWith(action). For the exact actions registered in
     * onViewCreated, this matches only the branch with the same name.
     */
    public BroadcastReceiver recordReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts that arrive without a view are logged and dropped, so no widget lookup
            // runs against a null root.
            if (rootView == null) {
                Log.e(TAG, "onReceive: root is null ");
                return;
            }

            if ("action_camera_permission".equals(action)) {
                requestCameraPermission();
            } else if ("action_record_begin".endsWith(action)) {
                showRecordingLayout();
            } else if ("action_record_end".endsWith(action)) {
                LogUtil.i(TAG, "onReceive: " + intent.getStringArrayListExtra("intent_extra_end"));
                resetRecordLayout();
            } else if ("action_record_end_process_start".endsWith(action)) {
                // Opens the conversion dialog at 0% and keeps it so the progress and end
                // broadcasts can update and dismiss it.
                progressDialog = showProgressDialog(getString(R.string.sr_convert_video_notification, "0%"));
            } else if ("action_record_end_process_progress".endsWith(action)) {
                // Progress is a fraction that defaults to 0. For example, 0.456 × 100 truncates to
                // 45, giving "45%" in the message and 45 on the bar.
                float progress = intent.getFloatExtra("intent_extra_progress", 0.0F);
                if (progressDialog != null) {
                    int pp = (int) (progress * 100);
                    progressDialog.setProgress(pp);
                    progressDialog.setMessage(getString(R.string.sr_convert_video_notification, pp + "%"));
                }

            } else if ("action_record_end_process_end".endsWith(action)) {
                // Clearing the field stops later progress broadcasts from touching a dismissed
                // dialog.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } else if ("action_record_pause".endsWith(action)) {
                updatePauseButton();
            } else if ("action_record_failed".endsWith(action)) {
                // A missing extra reads as 0. Code -2 only warns of a duplicate recording and
                // keeps the layout. Code -14 logs the message and resets without a toast. Code -5
                // resets silently. Any other code resets and shows a toast, for example -7 gives
                // "Record failed! code :-7！".
                int code = intent.getIntExtra("intent_extra_failed_code", 0);
                if (code == -2) {
                    onToast(R.string.sr_duplicate_record);
                } else if (code == -14) {
                    Log.e(TAG, "onReceive: " + intent.getStringExtra("intent_extra_failed_msg"));
                    resetRecordLayout();
                } else {
                    resetRecordLayout();
                    if (code != -5) {
                        onToast(String.format("Record failed! code :%d！", code));
                    }
                }

            } else if ("action_record_status".endsWith(action)) {
                // Status broadcasts carry the elapsed progress; it replaces recordElapsed and is
                // shown at once.
                recordElapsed = intent.getIntExtra("intent_extra_progress", 0);
                updateDurationText();
            }
        }
    };

    /**
     * Sizes come in megabytes and are divided by 1024 for display; for example, 51200 MB shows as
     * 50.0. With no activity attached, both values stay 0.
     */
    public final void updateSdSizeText() {
        float availableSize = 0;
        float totalSize = 0;
        if (getActivity() != null) {
            availableSize = MediaUtils2.getAvailableMegabytes(StorageUtils.getRootDir()) / 1024f;
            totalSize = MediaUtils2.getTotalMegabytes(StorageUtils.getRootDir()) / 1024f;
        }
        sdSizeText.setText(getString(R.string.sr_sd_size, availableSize, totalSize));
    }

    /**
     * Last known elapsed progress, taken from RecordManager in init or from status broadcasts, and
     * set back to 0 by resetRecordLayout.
     */
    public int recordElapsed = 0;

    public final void updateDurationText() {
        durationText.setText(TimeFormatter.format(recordElapsed, false, true));
    }

    /**
     * Hides the start controls, shows the stop and pause controls, and syncs the pause label with
     * the session state.
     */
    public final void showRecordingLayout() {
        $(R.id.recStartLayout).setVisibility(View.GONE);
        $(R.id.recStartIngLayout).setVisibility(View.VISIBLE);
        updatePauseButton();
    }

    /**
     * Clears the elapsed counter and its text, then shows the start controls again.
     */
    public final void resetRecordLayout() {
        recordElapsed = 0;
        updateDurationText();
        $(R.id.recStartLayout).setVisibility(View.VISIBLE);
        $(R.id.recStartIngLayout).setVisibility(View.GONE);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Unregistering first means a second pass through onViewCreated leaves one registration of
        // the receiver, not two.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(recordReceiver);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_record_begin");
        filter.addAction("action_record_end");
        filter.addAction("action_record_end_process_start");
        filter.addAction("action_record_end_process_end");
        filter.addAction("action_record_end_process_progress");
        filter.addAction("action_record_status");
        filter.addAction("action_record_failed");
        filter.addAction("action_record_pause");
        filter.addAction("action_camera_permission");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(recordReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If overlay permission was revoked while the window was up, the window is released before
        // the switch is synced.
        if (!OverlayPermissionHelper.getInstance().hasOverlayPermission(getContext()) && FloatWindowController.getInstance().isShowing()) {
            FloatWindowController.getInstance().release();
        }

        if (floatWindowSwitch != null) {
            // On the first resume the listener is attached after this setChecked, so syncing does
            // not call enable or release; on later resumes the listener from before is already in
            // place.
            floatWindowSwitch.setChecked(FloatWindowController.getInstance().isShowing());
            floatWindowSwitch.setOnCheckedChangeListener(this::onFloatSwitchChanged);
        }

        // Free and total space are read again on each resume.
        updateSdSizeText();
    }

    public final void onFloatSwitchChanged(CompoundButton compoundButton, boolean checked) {
        onFloatSwitchToggled(checked);
    }

    /**
     * Checking goes through enableFloatWindow, which checks overlay permission first; unchecking
     * releases the window directly.
     */
    public final void onFloatSwitchToggled(boolean checked) {
        if (checked) {
            enableFloatWindow();
        } else {
            FloatWindowController.getInstance().release();
        }
    }
}
