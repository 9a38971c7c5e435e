/*
 * Starts the stub cloud and restarts the routes, then checks that each account route path starts
 * its activity. The splash intent obtained through routing is then used to build the splash
 * screen. Its first button starts login and its second starts register.
 */
package com.altavan.akasodv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altavan.akasodv.common.base.ARouteConstant;
import com.altavan.akasodv.ui.LoginActivity;
import com.altavan.akasodv.ui.RegisterActivity;
import com.altavan.akasodv.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account routes reach their screens; the splash screen hands on to login and register. */
@RunWith(RobolectricTestRunner.class)
public class AccountRoutesTest {

    /**
     * Navigates by path and idles the main looper so the start takes place, then takes the next
     * activity started on the application.
     */
    private static Intent routed(String path) {
        ARouter.getInstance().build(path).navigation();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void splashRouteOpensSplashWhichOpensLoginAndRegister() throws Exception {
        TestCloud.start();
        // The routes are restarted for this test, so navigation resolves with a fresh route table.
        TestRoutes.restartForThisTest();
        assertEquals(LoginActivity.class.getName(), routed(ARouteConstant.LOGIN).getComponent().getClassName());
        assertEquals(RegisterActivity.class.getName(), routed(ARouteConstant.REGISTER).getComponent().getClassName());
        Intent splash = routed(ARouteConstant.SPLASH);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        // Builds the splash screen from the routed intent, so it starts with the extras that
        // routing supplied.
        SplashActivity screen = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // Each click is checked right away, because getNextStartedActivity consumes the intent it
        // returns.
        screen.findViewById(R.id.first_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.second_button).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
