/*
 * Logs out through the UI. MainActivity is opened with a logged-in account, the Mine tab's
 * settings icon opens MineSettingActivity, and confirming the dialog must start SplashActivity
 * with the stored token cleared. The MainActivity controller is kept so the activity can be torn
 * down at the end.
 */
package com.altavan.akasodv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.altavan.akasodv.common.utils.CenterTipsDialog;
import com.altavan.akasodv.common.widget.BottomNavigationBar;
import com.altavan.akasodv.mine.ui.MineSettingActivity;
import com.altavan.akasodv.ui.SplashActivity;
import com.quararex.datastore.DataStoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Logging out from the settings, opened from the Mine tab, forgets the token and returns to the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logOutReturnsToSplash() throws Exception {
        TestCloud.start();
        TestRoutes.restartForThisTest();
        TestCloud.loggedIn("leaving", "secret123");
        // Holding the controller, not just the activity, is what allows the pause, stop and
        // destroy at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((BottomNavigationBar) main.findViewById(2131298173)).select(BottomNavigationBar.TAB_MINE);
        // Idling lets the tab switch show the Mine page, whose settings icon is tapped next.
        shadowOf(Looper.getMainLooper()).idle();
        Tap.on(main.findViewById(R.id.iv_mine_setting));
        MineSettingActivity screen = Robolectric.buildActivity(MineSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        Tap.on(screen.findViewById(R.id.btn_mine_login_out));
        // The confirmation dialog is found by its fragment tag, and tapping its sure view starts
        // the logout.
        Tap.on(((CenterTipsDialog) screen.getSupportFragmentManager().findFragmentByTag("TCZH")).sureView);

        Intent next = AppStartTest.nextStarted(screen);
        assertNotNull("logging out opened nothing", next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // With the empty default, a removed token and an empty one both pass.
        assertEquals("", DataStoreUtil.INSTANCE.getData("token", ""));
        // its Mine tab would still answer the app's events in later tests
        controller.pause().stop().destroy();
    }
}
