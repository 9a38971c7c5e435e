/*
 * Lets a stop action, delivered through a PendingIntent, end the current recording.
 * createStopIntent builds an explicit broadcast aimed at this receiver with a private stop action,
 * and onReceive passes that action to AudioRecordEntry.stopRecord.
 */
package com.pelvovik.demo.recorder.core;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelvovik.demo.recorder.AudioRecordEntry;
import com.alvaza.base.lib.utils.LogUtil;

public class NoticationReceiver extends BroadcastReceiver {
    private static final String TAG = "NoticationReceiver";
    private static final String ACTION_STOP = "action_sr_stop_audio";

    @SuppressLint("WrongConstant")
    public static PendingIntent createStopIntent(Context context) {
        Intent intent = new Intent(context, NoticationReceiver.class);
        intent.setAction(ACTION_STOP);
        // From API 31 a PendingIntent flag must state mutability, so a different value is passed
        // there.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        // Request code 1 with the same explicit intent yields the same PendingIntent on each call
        // rather than a new one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, flag);
        return pendingIntent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.i(TAG, "onReceive: " + action + " >" + RecSdkManager.isRecording());
        // Any other action is only logged.
        if (ACTION_STOP.equals(action)) {
            AudioRecordEntry.stopRecord(context);
        }
    }
}
