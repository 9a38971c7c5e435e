/*
 * Checks app start-up under Robolectric: the launch activity is built, nextStarted polls until it
 * starts another activity, and that intent is used to build MainActivity so its bottom bar and
 * pager can be checked. A second test reaches MainActivity through the router path instead of the
 * launch screen. The other tests in this package also call nextStarted after any action that
 * should open a new screen.
 */
package com.altavan.akasodv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altavan.akasodv.common.base.ARouteConstant;
import com.altavan.akasodv.common.base.BaseApplication;
import com.altavan.akasodv.common.widget.BottomNavigationBar;
import com.altavan.akasodv.ui.GuidePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as its manifest says: the launch screen hands on to the main screen and its bar. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Runs the main looper until the activity has started another one, or the time is up. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // The ten-second limit makes a screen that never hands on return null instead of hanging,
        // and callers assert on that null with their own message.
        long end = System.currentTimeMillis() + 10_000;
        Intent next;
        // The check comes before the sleep, so an activity that has already started is returned at
        // once. Each later pass sleeps 20 ms so work on other threads can post to the main looper,
        // then idles the looper to run what was posted.
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return next;
    }

    @Test
    public void launchShowsGuidePageThenMainActivityWithItsBottomBar() throws Exception {
        TestCloud.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();

        Intent next = nextStarted(guide);
        assertNotNull("the launch screen opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launch screen must also finish itself rather than stay beneath MainActivity.
        assertTrue(guide.isFinishing());

        // Building MainActivity from the captured intent passes on whatever extras the launch
        // screen set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        assertTrue(bar.isShown());
        assertEquals(BottomNavigationBar.TAB_HOME, bar.getSelectedIndex());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_pager).getVisibility());
    }

    @Test
    public void mainRouteOpensMainActivity() throws Exception {
        TestRoutes.restartForThisTest();
        // navigation() is given no activity, so the intent is read from the application's shadow
        // rather than an activity's. Idling first runs any start the router posts to the main
        // thread.
        ARouter.getInstance().build(ARouteConstant.APP_MAIN).navigation();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
