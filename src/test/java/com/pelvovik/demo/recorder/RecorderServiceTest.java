/*
 * Runs RecSdkService directly under Robolectric. setUp initializes AudioRecordEntry and installs a
 * listener that keeps only failures, as "result msg" strings; tearDown calls RecSdkManager.exit.
 * The first test follows the order the service needs: startRecord, a first start that opens
 * VerifyActivity, the consent result from that activity, then a second start of the same service
 * that ends in the licence's refusal. The second test checks that the notification's action sends
 * the service a stop message.
 */
package com.pelvovik.demo.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.alvaza.base.auth.AlvaZaAuth;
import com.pelvovik.demo.recorder.core.AudioRecordConfig;
import com.pelvovik.demo.recorder.core.RecSdkManager;
import com.pelvovik.demo.recorder.core.RecSdkService;
import com.pelvovik.demo.recorder.core.activity.VerifyActivity;
import com.welnelin.stub.ScreenConsent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * The recording service: the app's audio asks the screen-capture consent before the audio SDK's
 * licence refuses the recording; the notification's stop ends a recording.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderServiceTest {
    private Application app;
    /**
     * Final so the anonymous listener can add to it; the test compares the whole list, so exactly
     * one failure is expected.
     */
    private final List<String> failures = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AudioRecordEntry.initilize(app);
        AudioRecordEntry.setCallBack(new RecSdkManager.RecSdkMessageListener() {
            @Override
            public void onAppData(short[] audioData, int len) {
            }

            @Override
            public void onGetRecordStatus(int len) {
            }

            @Override
            public void onMICData(short[] audioData, int len) {
            }

            @Override
            public void onRecordBegin() {
            }

            @Override
            public void onRecordFailed(int result, String msg) {
                // For example RESULT_ERROR and the licence message joined by one space.
                failures.add(result + " " + msg);
            }

            @Override
            public void onRecordSuccess() {
            }
        });
    }

    @After
    public void tearDown() {
        // Runs after each test so the next one starts from a fresh manager.
        RecSdkManager.exit(app);
    }

    @Test
    public void theAppsAudioAsksTheScreenCaptureConsentThenTheLicenceRefusesTheRecording() {
        AudioRecordConfig config = new AudioRecordConfig();
        // With this source, the first start of the service opens VerifyActivity.
        config.setAudioSource(3);
        config.setPath(app.getFilesDir() + "/mixed.mp3");
        AudioRecordEntry.startRecord(app, config);
        ServiceController<RecSdkService> service = Robolectric.buildService(RecSdkService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Intent verify = shadowOf(app).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());

        Activity consent = Robolectric.buildActivity(VerifyActivity.class, verify).setup().get();
        // VerifyActivity starts an activity for a result, and the test answers it with the consent
        // intent that ScreenConsent.allow builds.
        shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, ScreenConsent.allow(new ScreenConsent.Projection()));
        // The consent triggers another start of the service, which the same controller receives
        // with startId 2.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(RecSdkManager.RESULT_ERROR + " " + AlvaZaAuth.exportFailedMsg()), failures);
        // The refusal also makes the service stop itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void theNotificationsStopEndsTheRecording() throws Exception {
        RecSdkService service = Robolectric.buildService(RecSdkService.class).create().get();
        // Creating the service is enough to post this notification; the first one is taken.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(service.getString(com.pelvovik.R.string.vemultitrack_recorder_notification_info),
                shown.extras.getString(Notification.EXTRA_TITLE));

        // Fires the pending intent behind the notification's first action.
        shown.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(RecSdkService.class.getName(), stop.getComponent().getClassName());
        // The message type travels in this extra; the default of 0 would fail the comparison.
        assertEquals(3, stop.getIntExtra("com.audiosdk.messageType", 0));
    }
}
