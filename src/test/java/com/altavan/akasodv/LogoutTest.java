package com.altavan.akasodv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.altavan.akasodv.common.utils.CenterTipsDialog;
import com.altavan.akasodv.mine.ui.MineSettingActivity;
import com.altavan.akasodv.ui.SplashActivity;
import com.quararex.datastore.DataStoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging out from the settings forgets the token and returns to the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logOutReturnsToSplash() throws Exception {
        TestCloud.start();
        TestRoutes.restartForThisTest();
        TestCloud.loggedIn("leaving", "secret123");
        MineSettingActivity screen = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        assertTrue(screen.findViewById(R.id.btn_mine_login_out).isShown());

        screen.findViewById(R.id.btn_mine_login_out).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CenterTipsDialog) screen.getSupportFragmentManager().findFragmentByTag("TCZH")).sureView.performClick();

        Intent next = AppStartTest.nextStarted(screen);
        assertNotNull("logging out opened nothing", next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", DataStoreUtil.INSTANCE.getData("token", ""));
    }
}
