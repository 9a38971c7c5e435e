/*
 * request filters out the permissions already granted and either answers at once or asks the
 * system and keeps the callback; onRequestPermissionsResult later matches REQUEST_CODE, takes the
 * kept callback and answers from grantResults.
 */
package com.altavan.akasodv.common.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and tells one callback the answer: passed when every permission is
 * granted (at once if they already are), forbidden otherwise. The activity hands its
 * onRequestPermissionsResult on to {@link #onRequestPermissionsResult}.
 */
public class PermissionUtils {
    private static final int REQUEST_CODE = 0x5e1;
    /**
     * One shared instance, so a result handed in from any activity reaches the callback of the
     * last pending request.
     */
    private static PermissionUtils instance;
    private PermissionCallback callback;

    public interface PermissionCallback {
        void passPermissons();

        void forbitPermissons();
    }

    public static synchronized PermissionUtils getInstance() {
        if (instance == null) {
            instance = new PermissionUtils();
        }
        return instance;
    }

    public void request(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.passPermissons();
            return;
        }
        // Only one callback is kept: a second request before the first answer replaces it, and the
        // first caller is never answered.
        this.callback = callback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        PermissionCallback answer = callback;
        // Cleared before answering, so a duplicate result is ignored and a new request made inside
        // the callback keeps its own callback.
        callback = null;
        // An empty result, as Android delivers when the request is interrupted, counts as refused.
        if (grantResults.length == 0) {
            answer.forbitPermissons();
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                answer.forbitPermissons();
                return;
            }
        }
        answer.passPermissons();
    }
}
