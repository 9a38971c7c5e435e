/*
 * Runs the screen recording flow under Robolectric. RecordManager starts RecSdkService, the
 * service opens VerifyActivity, and the activity asks for capture consent and sends its answer
 * back to the service as a second start command. Failures arrive as local broadcasts, which setUp
 * catches into the failed and message fields. The recording tests register free space for the
 * recording root first, and the low-space test shows that a low figure ends the flow before any
 * service starts. The last test sets the recording state through a broadcast and checks the
 * command that the notification's stop intent sends.
 */
package com.sr.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.recorder.RecordManager;
import app.recorder.StorageUtils;
import screenrecord.RecSdkManager2;
import screenrecord.RecordNotification;
import screenrecord.ui.ScreenRecordSdk;

/**
 * Screen recording: the service goes to the foreground and asks for the capture consent; the
 * SDK's licence (none can be had) refuses the capture, and each refusal reaches the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.welnelin")
public class RecSdkServiceTest {
    private Application app;
    private int failed;
    private String message;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The SDK is initialised for every test. The recording flag is static, so it is reset to
        // keep one test's state out of the next.
        ScreenRecordSdk.initialize(app, "app key", "secret", "", null, null, false);
        RecSdkManager2.setRecording(false);
        // Catches every failure broadcast. A later broadcast overwrites an earlier one, so the
        // fields hold the last code and message.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                failed = intent.getIntExtra("intent_extra_failed_code", 0);
                message = intent.getStringExtra("intent_extra_failed_msg");
            }
        }, new IntentFilter("action_record_failed"));
    }

    /** Starts a recording as ScreenRecordSdk does once its licence check passes; returns the consent screen. */
    private Activity startRecording(ServiceController<RecSdkService>[] service) {
        // The caller passes a one-element array to get the service controller back along with the
        // consent activity.
        RecordManager.getInstance().startRecord(app, ScreenRecordSdk.buildConfig(app, null));
        // Builds the service from the intent that startRecord queued and delivers it as start id
        // 1. The service then launches the consent screen.
        service[0] = Robolectric.buildService(RecSdkService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Intent verify = shadowOf(app).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());
        return Robolectric.buildActivity(VerifyActivity.class, verify).setup().get();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void recordingAsksConsentThenTheLicenceRefusesTheCapture() {
        // Registers 100,000 free blocks for the recording root, enough for the free-space check.
        // The low-space test uses 1000.
        ShadowStatFs.registerStats(new File(StorageUtils.getRootDir()), 100_000, 100_000, 100_000);
        // The app's own start checks the licence first and starts nothing.
        ScreenRecordSdk.startRecording(app);
        assertNull(shadowOf(app).getNextStartedService());

        ServiceController<RecSdkService>[] service = new ServiceController[1];
        Activity consent = startRecording(service);
        // The service has posted its recording notification by the time the consent screen is up.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(RecordNotification.notificationId));
        // The consent screen asked for a result. Answering with RESULT_OK and the allow intent
        // makes it send the second command to the service.
        shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, ScreenConsent.allow(new ScreenConsent.Projection()));
        // Start id 2 carries the consent result.
        service[0].withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // Runs the posted work, so the failure broadcast arrives before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-9, failed);
        assertEquals("This feature is not yet available!", message);
        // After the refusal, the service has stopped itself.
        assertTrue(shadowOf(service[0].get()).isStoppedBySelf());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void declinedConsentEndsTheRecordingAsNotAllowed() {
        ShadowStatFs.registerStats(new File(StorageUtils.getRootDir()), 100_000, 100_000, 100_000);
        ServiceController<RecSdkService>[] service = new ServiceController[1];
        Activity consent = startRecording(service);
        shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        service[0].withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-5, failed);
        // The user also sees a toast with the sr_auth_activity text.
        assertEquals(app.getString(com.sr.uisdk.R.string.sr_auth_activity), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service[0].get()).isStoppedBySelf());
    }

    @Test
    public void lowFreeSpaceFailsTheRecordingBeforeTheServiceStarts() {
        // With only 1000 blocks registered, the check fails before any service intent is queued.
        ShadowStatFs.registerStats(new File(StorageUtils.getRootDir()), 1000, 1000, 1000);
        RecordManager.getInstance().startRecord(app, ScreenRecordSdk.buildConfig(app, null));
        // The failure broadcast is posted, so the looper is idled before asserting.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-13, failed);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void notificationStopSendsTheStopCommandWhileRecording() throws Exception {
        // As the service announces a capture that has begun.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
                new Intent("com.srsdk.ACTION_MSG").putExtra("com.srsdk.messageType", 9));
        // sendBroadcastSync delivers at once, so the recording flag is already set here without
        // idling the looper.
        assertTrue(ScreenRecordSdk.isRecording());

        // stopIntent gives the pending intent for the stop action. Sending it and idling the
        // looper delivers it.
        NoticationReceiver.stopIntent(app).send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(RecSdkService.class.getName(), command.getComponent().getClassName());
        // The command carries message type 3, under the same key the announcing broadcast used.
        assertEquals(3, command.getIntExtra("com.srsdk.messageType", 0));
    }
}
