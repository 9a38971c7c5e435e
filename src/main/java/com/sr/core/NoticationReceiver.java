/*
 * Builds the broadcast PendingIntents that start, stop and pause or resume a screen recording, and
 * receives them to call the matching ScreenRecordSdk method. Each factory method sets one action
 * string on an explicit intent to this receiver and passes it to broadcastPendingIntent with its
 * own request code. onReceive compares the delivered action against the same strings, so the
 * strings in both places must stay identical.
 */
package com.sr.core;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alvaza.base.lib.utils.LogUtil;

import screenrecord.RecSdkManager2;

import screenrecord.ui.ScreenRecordSdk;

public class NoticationReceiver extends BroadcastReceiver {

    /**
     * Builds a single toggle action; onReceive decides between pause and resume from
     * RecSdkManager2 state when the broadcast arrives, not when the intent is built.
     */
    public static PendingIntent pauseIntent(Context context) {
        Intent intent = new Intent(context, NoticationReceiver.class);
        intent.setAction("action_sr_pause|continue");
        return NoticationReceiver.broadcastPendingIntent(context, intent, 2);
    }

    public static PendingIntent startIntent(Context context) {
        Intent intent = new Intent(context, NoticationReceiver.class);
        intent.setAction("action_sr_start");
        return NoticationReceiver.broadcastPendingIntent(context, intent, 0);
    }

    public static PendingIntent stopIntent(Context context) {
        Intent intent = new Intent(context, NoticationReceiver.class);
        intent.setAction("action_sr_stop");
        return NoticationReceiver.broadcastPendingIntent(context, intent, 1);
    }

    @SuppressLint("WrongConstant")
    public static PendingIntent activityPendingIntent(Context context, Intent intent, int requestCode) {
        // From API 31 a pending intent must state its mutability: FLAG_MUTABLE alone; older
        // versions get FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_MUTABLE);
        }
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Uses the same API-level flag choice as activityPendingIntent, but the pending intent sends a
     * broadcast instead of starting an activity.
     */
    @SuppressLint("WrongConstant")
    public static PendingIntent broadcastPendingIntent(Context context, Intent intent, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_MUTABLE);
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.i("NoticationReceiver", "onReceive: " + action + " >" + RecSdkManager2.isRecording() + " >" + RecSdkManager2.isPaused());
        // Start and stop are forwarded with no state check. The pause/continue toggle is acted on
        // only while RecSdkManager2 reports a recording, and its paused flag picks pause or
        // resume.
        if ("action_sr_start".equals(action)) {
            ScreenRecordSdk.startRecording(context);
        } else if ("action_sr_stop".equals(action)) {
            ScreenRecordSdk.stopRecording(context);
        } else if ("action_sr_pause|continue".equals(action) && RecSdkManager2.isRecording()) {
            if (!RecSdkManager2.isPaused()) {
                ScreenRecordSdk.pauseIfRecording(context);
            } else {
                ScreenRecordSdk.resumeRecording(context);
            }
        }
    }
}
