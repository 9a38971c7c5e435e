/*
 * Follows a screenshot from RecSdkManager2.takeScreenshot to the saved file. The request starts
 * RecSdkService, the service opens VerifyActivity, and the consent result returns to the service
 * as a second start command, after which the screen is captured and written to the given path.
 * Native graphics mode gives bitmaps real pixels, so the JPEG can be decoded and measured.
 * ShadowScreenProjection is installed for the capture.
 */
package com.sr.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sr.core.activity.VerifyActivity;
import com.welnelin.stub.ScreenConsent;
import com.welnelin.stub.ShadowScreenProjection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import screenrecord.RecSdkManager2;
import screenrecord.ShotNotification;
import screenrecord.ui.ScreenRecordSdk;

/** A screenshot asks for the capture consent, then saves the screen and says so. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.welnelin", shadows = ShadowScreenProjection.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenShotTest {
    /**
     * Gives the shot a fresh folder for each test, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void screenshotAfterConsentIsSavedAndAnnounced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScreenRecordSdk.initialize(app, "app key", "secret", "", null, null, false);
        String[] saved = new String[1];
        // Keeps the path from the success broadcast, which is how the test learns the save
        // finished.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                saved[0] = intent.getStringExtra("param_sr_path");
            }
        }, new IntentFilter("action_sr_shot_success"));
        String shotPath = new File(folder.getRoot(), "shot.jpg").getPath();

        RecSdkManager2.takeScreenshot(app, shotPath);
        Intent command = shadowOf(app).getNextStartedService();
        // Start id 1 delivers the screenshot request to the service.
        ServiceController<RecSdkService> service = Robolectric.buildService(RecSdkService.class, command).create().startCommand(0, 1);
        Intent verify = shadowOf(app).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());

        Activity consent = Robolectric.buildActivity(VerifyActivity.class, verify).setup().get();
        Intent dialog = shadowOf(consent).getNextStartedActivityForResult().intent;
        shadowOf(consent).receiveResult(dialog, Activity.RESULT_OK, ScreenConsent.allow(new ScreenConsent.Projection()));
        // Start id 2 delivers the command that the consent screen sends with the result.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // Advances the main looper clock by 500 ms, so delayed posts run as well as immediate
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(shotPath, saved[0]);
        byte[] jpeg = Files.readAllBytes(new File(shotPath).toPath());
        Bitmap shot = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull(shot);
        DisplayMetrics screen = new DisplayMetrics();
        app.getSystemService(WindowManager.class).getDefaultDisplay().getRealMetrics(screen);
        // The shot has the display's real size in pixels.
        assertEquals(screen.widthPixels, shot.getWidth());
        assertEquals(screen.heightPixels, shot.getHeight());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The shot notification's title is the shot_success string.
        assertEquals(app.getString(com.sr.uisdk.R.string.shot_success), shadowOf(notifications)
                .getNotification(ShotNotification.notificationId).extras.getString("android.title"));
    }
}
