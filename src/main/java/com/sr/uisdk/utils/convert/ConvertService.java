/*
 * Runs conversion work as a foreground service. Each start command with a non-null intent shows
 * the foreground notification through ConvertNotifications, and destroying the service leaves the
 * foreground state and cancels that notification. Binding is not supported.
 */
package com.sr.uisdk.utils.convert;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.convert.ConvertNotifications;

public class ConvertService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        ConvertNotifications.getInstance().cancelNotification(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent returns early without showing the notification.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        ConvertNotifications.getInstance().showForeground(this, 0);
        return START_NOT_STICKY;
    }
}
