package com.altavan.akasodv.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; show and showToast are the two names the screens use for the same thing.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }
}
