/*
 * Checks the Home tab against a cloud server started by each test. The first test publishes a
 * uniquely worded work through the app's own API client as a logged-in account. It then waits for
 * three banners and some works, finds that work's row, checks its author name and taps it open.
 * The second picks the second camera, opens its tutorials through the arrow and opens one. The
 * third shows that the tutorials screen's camera list dialog does not come back when the screen is
 * recreated. Signing out after each test keeps one test's account from reaching the next.
 */
package com.altavan.akasodv.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.MainActivity;
import com.altavan.akasodv.R;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.TestRoutes;
import com.altavan.akasodv.common.net.api.HttpManager;
import com.altavan.akasodv.home.ui.LearnActivity;
import com.altavan.akasodv.home.ui.LearnDetailsActivity;
import com.altavan.akasodv.mine.ui.WorkDetailsActivity;
import com.quararex.datastore.DataStoreUtil;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/** The Home tab, the main screen's first page: the cloud's banners and works, a work opened from there, and the tutorials. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @After
    public void signOut() {
        DataStoreUtil.INSTANCE.clearData();
    }

    @Test
    public void theHomeTabShowsTheCloudsBannersAndWorksAndOpensAWork() throws Exception {
        TestCloud.start();
        TestRoutes.restartForThisTest();
        String email = TestCloud.loggedIn("kim", "Secret123");
        // nanoTime makes the text unique, so its row can be told apart from works already on the
        // server.
        String content = "Sunrise ride " + System.nanoTime();
        // blockingFirst waits for the server's answer, so the work exists before the main screen
        // asks for the list.
        HttpManager.getInstance().getAkasoApi().publicationWork(Map.of("content", content, "workType", "2",
                "files", List.of(Map.of("type", "0", "newUrl", "http://127.0.0.1/w.png")))).blockingFirst();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Banner<?, ?> banner = main.findViewById(R.id.home_banner);
        RecyclerView works = main.findViewById(R.id.sr_home_moments);
        // Banners and works load asynchronously; three banners and at least one work row mark that
        // both have arrived.
        TestCloud.waitUntil("the banners and works", () -> banner.getRealCount() == 3 && works.getChildCount() > 0);

        // Scans the shown rows for the one whose text matches; if several matched, the last would
        // be kept.
        View work = null;
        for (int i = 0; i < works.getChildCount(); i++) {
            View item = works.getChildAt(i);
            if (content.equals(((TextView) item.findViewById(R.id.tv_home_moments_content)).getText().toString())) {
                work = item;
            }
        }
        // The author name shown is the part of the email before '@': an address "someone@host"
        // shows as "someone".
        assertEquals(email.substring(0, email.indexOf('@')),
                ((TextView) work.findViewById(R.id.tv_home_moments_name)).getText().toString());
        Tap.on(work);
        // Idling lets the tap's activity start be recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WorkDetailsActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** A camera's tutorials: picked on the Home tab, all of them through its arrow, and one opened there. */
    @Test
    public void theArrowOpensThePickedCamerasTutorialsAndATutorialOpens() throws Exception {
        TestCloud.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cameras = main.findViewById(R.id.rv_home_device_learn_select);
        // Two cameras have tutorials; the second is tapped so the arrow opens that camera's list.
        TestCloud.waitUntil("the cameras with tutorials", () -> cameras.getChildCount() == 2);
        Tap.on(cameras.getChildAt(1));
        Tap.on(main.findViewById(R.id.iv_home_go_net));
        // The arrow starts LearnActivity from main; the test builds it from that intent.
        LearnActivity learn = Robolectric.buildActivity(LearnActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView basics = learn.findViewById(R.id.rv_learn_basic);
        TestCloud.waitUntil("its tutorials", () -> basics.getChildCount() == 1);
        // The search field shows the picked camera's name, and the list holds its single tutorial.
        assertEquals("Action camera Lite", ((TextView) learn.findViewById(R.id.et_learn_search)).getText().toString());
        assertEquals("Editing a clip", ((TextView) basics.getChildAt(0).findViewById(R.id.tv_tutorial)).getText().toString());

        Tap.on(basics.getChildAt(0));
        Intent opened = shadowOf(learn).getNextStartedActivity();
        assertEquals(LearnDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The "load_url" extra carries the tutorial's HTML body rather than a web address.
        assertEquals("<p>Open Clip, pick your videos and export them.</p>", opened.getStringExtra("load_url"));
    }

    /** The list of cameras, open on the tutorials screen when it is rotated, closes with it: the new screen starts without it. */
    @Test
    public void theCameraListOpenOnTheTutorialsScreenClosesWhenTheScreenIsRecreated() throws Exception {
        TestCloud.start();
        // The controller is kept so the same screen can be recreated later.
        ActivityController<LearnActivity> learn = Robolectric.buildActivity(LearnActivity.class).setup();
        Tap.on(learn.get().findViewById(R.id.et_learn_search));
        // The dialog is looked up by its fragment tag and must be showing before the recreate.
        TestCloud.waitUntil("the list of cameras", () -> shown(learn.get().getSupportFragmentManager().findFragmentByTag("TTTTT")));

        // Recreating runs the screen through the teardown and rebuild a rotation causes.
        learn.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After the rebuild no fragment holds that tag, so the list is not restored.
        assertNull(learn.get().getSupportFragmentManager().findFragmentByTag("TTTTT"));
    }

    /**
     * True only when a fragment under the tag exists, has a dialog, and that dialog is showing;
     * the fragment is cast to DialogFragment, so anything else under the tag throws
     * ClassCastException.
     */
    private static boolean shown(Fragment dialog) {
        return dialog != null && ((DialogFragment) dialog).getDialog() != null && ((DialogFragment) dialog).getDialog().isShowing();
    }
}
