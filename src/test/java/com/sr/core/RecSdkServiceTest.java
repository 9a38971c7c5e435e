package com.sr.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sr.core.activity.VerifyActivity;
import com.welnelin.stub.ScreenConsent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import app.recorder.RecordManager;
import app.recorder.StorageUtils;
import screenrecord.RecordNotification;
import screenrecord.ui.ScreenRecordSdk;

/**
 * Screen recording: the service goes to the foreground, asks for the capture consent, and the
 * SDK's licence (none can be had) refuses the capture; the refusal reaches the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.welnelin")
public class RecSdkServiceTest {

    @Test
    public void recordingAsksConsentThenTheLicenceRefusesTheCapture() {
        Application app = RuntimeEnvironment.getApplication();
        ScreenRecordSdk.initialize(app, "app key", "secret", "", null, null, false);
        ShadowStatFs.registerStats(new File(StorageUtils.getRootDir()), 100_000, 100_000, 100_000);
        int[] failed = {0};
        String[] message = new String[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                failed[0] = intent.getIntExtra("intent_extra_failed_code", 0);
                message[0] = intent.getStringExtra("intent_extra_failed_msg");
            }
        }, new IntentFilter("action_record_failed"));

        // The app's own start checks the licence first and starts nothing.
        ScreenRecordSdk.startRecording(app);
        assertNull(shadowOf(app).getNextStartedService());

        RecordManager.getInstance().startRecord(app, ScreenRecordSdk.buildConfig(app, null));
        ServiceController<RecSdkService> service = Robolectric.buildService(RecSdkService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertTrue(shadowOf(notifications).getNotification(RecordNotification.notificationId) != null);
        Intent verify = shadowOf(app).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());

        Activity consent = Robolectric.buildActivity(VerifyActivity.class, verify).setup().get();
        shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, ScreenConsent.allow(new ScreenConsent.Projection()));
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-9, failed[0]);
        assertEquals("This feature is not yet available!", message[0]);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void notificationStopSendsTheStopCommandWhileRecording() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenRecordSdk.initialize(app, "app key", "secret", "", null, null, false);
        // As the service announces a capture that has begun.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
                new Intent("com.srsdk.ACTION_MSG").putExtra("com.srsdk.messageType", 9));
        assertTrue(ScreenRecordSdk.isRecording());

        NoticationReceiver.stopIntent(app).send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(RecSdkService.class.getName(), command.getComponent().getClassName());
        assertEquals(3, command.getIntExtra("com.srsdk.messageType", 0));
    }
}
