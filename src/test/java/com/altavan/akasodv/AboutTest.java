/*
 * Starts the stub cloud server, opens the About screen, and taps the update check twice. With the
 * server version equal to the installed one, a toast answers and no activity starts. After the
 * server version is raised, the same tap starts a view intent for the app's store page.
 */
package com.altavan.akasodv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.altavan.akasodv.mine.ui.AboutActivity;
import com.altavan.stub.cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** About: the version check answers from the server: up to date, then a newer version opens the store. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void versionCheckAnswersFromTheServer() throws Exception {
        CloudServer cloud = TestCloud.start();
        // The version code and name match the installed app, so the first check finds nothing
        // newer.
        cloud.putAppVersion(1, 1, "1.0", "Installed version.");
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(screen.getString(R.string.version_name) + "V1.0",
                ((TextView) screen.findViewById(R.id.tv_about_version_name)).getText().toString());

        Tap.on(screen.findViewById(R.id.btn_mine_about_check_update));
        // The check answers asynchronously, so the test polls until a toast appears.
        TestCloud.waitUntil("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.string_89), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Raising the version code to 2 makes the next check find a newer version.
        cloud.putAppVersion(1, 2, "1.1", "A newer version.");
        Tap.on(screen.findViewById(R.id.btn_mine_about_check_update));
        Intent store = AppStartTest.nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is addressed by this app's own package name.
        assertEquals("market://details?id=" + screen.getPackageName(), store.getDataString());
    }
}
