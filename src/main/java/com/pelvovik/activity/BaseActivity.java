/*
 * Base for the editor's screens. It offers a findViewById shortcut, fragment replacement, toasts,
 * an isRunning flag that is true between onCreate and onDestroy, and a storage permission flow.
 * checkPermission requests only the permissions that are still denied, with request code 0.
 * onRequestPermissionsResult calls onPermissionsSuccess only when every permission of that request
 * is granted, so subclasses override onPermissionsSuccess to continue.
 */
package com.pelvovik.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelvovik.R;
import com.pelvovik.model.PermissionInfo;
import com.pelvovik.utils.DateTimeUtils;

import java.util.ArrayList;

/**
 * Base of the editor's screens; each sets its own content view.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Not static, so each screen gets its own runtime class name, that of the subclass.
     */
    protected String TAG = getClass().getSimpleName();
    protected boolean isRunning = false;

    /**
     * The generic return lets callers assign without a cast; if the target type is wrong, the
     * assignment throws ClassCastException.
     */
    public <T extends View> T $(@IdRes int id) {
        return findViewById(id);
    }

    public void changeFragment(int id, Fragment fragment) {
        // commitAllowingStateLoss does not throw after the state is saved, but such a change can
        // be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(id, fragment).commitAllowingStateLoss();
    }

    /**
     * Empty here; subclasses override it to receive clicks on layout buttons.
     */
    public void clickView(View view) {
    }

    /**
     * 所需权限全部允许时 onPermissionsSuccess，否则请求被拒绝的权限（isDialog：子类先弹窗说明）
     */
    public void checkPermission(ArrayList<PermissionInfo> alist, boolean isDialog) {
        ArrayList<String> permissions = new ArrayList<>();
        for (PermissionInfo info : alist) {
            // Only permissions still denied are collected, so permissions already granted are not
            // asked for again.
            if (checkSelfPermission(info.getPermission()) == PackageManager.PERMISSION_DENIED) {
                permissions.add(info.getPermission());
            }
        }
        if (permissions.isEmpty()) {
            // With nothing denied, the success callback runs at once and no dialog appears.
            onPermissionsSuccess();
        } else {
            requestPermissions(permissions.toArray(new String[0]), 0);
        }
    }

    /**
     * 所需权限全部允许
     */
    public void onPermissionsSuccess() {
    }

    /**
     * 本页所需的权限（子类可另给）：读手机里的媒体（Android 13 起按音频、视频、图片分别授权）
     */
    public ArrayList<PermissionInfo> loadPermission() {
        ArrayList<PermissionInfo> alist = new ArrayList<>();
        String name = getString(R.string.vemultitrack_permission_storage);
        String memo = getString(R.string.vemultitrack_permission_storage_memo);
        // From API 33 on, media access is granted separately for audio, video and images, so three
        // entries with the same name and memo are added. Older versions get one read-storage
        // entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (String permission : new String[]{Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES}) {
                alist.add(new PermissionInfo(R.drawable.ic_permission_storage, permission, name, memo));
            }
        } else {
            alist.add(new PermissionInfo(R.drawable.ic_permission_storage,
                    Manifest.permission.READ_EXTERNAL_STORAGE, name, memo));
        }
        return alist;
    }

    public void checkPermission() {
        checkPermission(loadPermission(), false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // checkPermission 请求的（请求码 0）全部允许后继续
        if (requestCode == 0 && permissions.length > 0) {
            // A single denial returns with no callback. An interrupted request arrives with empty
            // arrays and is already skipped by the length check.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            onPermissionsSuccess();
        }
    }

    /**
     * 毫秒显示为时间（带十分之一秒）
     */
    public String getTime(int ms) {
        return DateTimeUtils.stringForMillisecondTime(ms, true, true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; onDestroy clears it after super.onDestroy.
        isRunning = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    public void setViewVisibility(@IdRes int id, boolean visible) {
        View view = $(id);
        if (view != null) {
            // GONE rather than INVISIBLE, so the hidden view also gives up its layout space; an id
            // that is not found is ignored.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void onToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void onToast(@StringRes int resId) {
        onToast(getString(resId));
    }
}
