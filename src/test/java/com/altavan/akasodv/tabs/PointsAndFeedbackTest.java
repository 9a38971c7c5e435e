/*
 * Drives the Home tab's points mall, point details, point tasks and the support screen's feedback
 * form under Robolectric, with a cloud server started and a user signed in before each test. Each
 * test taps a row and takes the Intent that Robolectric recorded as the next started activity. It
 * then builds that activity from the Intent by hand, so screens are reached in the order a user
 * reaches them. Lists and totals fill asynchronously from the cloud, so assertions on them first
 * wait through TestCloud.waitUntil. After each test the data store is cleared so sign-in state
 * does not carry over.
 */
package com.altavan.akasodv.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.MainActivity;
import com.altavan.akasodv.R;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.home.ui.FeedBackActivity;
import com.altavan.akasodv.home.ui.LearnActivity;
import com.altavan.akasodv.home.ui.PointDetailsActivity;
import com.altavan.akasodv.home.ui.PointMallActivity;
import com.altavan.akasodv.home.ui.PointTaskActivity;
import com.altavan.akasodv.home.ui.SupportServiceActivity;
import com.altavan.stub.cloud.CloudServer;
import com.quararex.datastore.DataStoreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The Home tab's points mall, its details and its tasks, and feedback through the support screen,
 * signed in with the cloud stand-in, each reached by a tap on the Home tab's row.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsAndFeedbackTest {
    /**
     * Kept so the feedback test can read what the server received.
     */
    private CloudServer cloud;
    private MainActivity main;

    @Before
    public void signedIn() {
        // The server starts and the account signs in before MainActivity is built, so the activity
        // is created already signed in.
        cloud = TestCloud.start();
        TestCloud.loggedIn("pat", "Secret123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        // Only the persisted data store is reset here; the cloud field is simply replaced by the
        // next test's setup.
        DataStoreUtil.INSTANCE.clearData();
    }

    private static String text(View item, int id) {
        // The cast throws ClassCastException if the id does not name a TextView in that row.
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void theMallAndItsDetailsShowThePointsAndGoodsTheCloudHolds() throws Exception {
        PointMallActivity mall = openTheMall();
        RecyclerView goods = mall.findViewById(R.id.rv_point_mall);
        TextView points = mall.findViewById(R.id.tv_point);
        // Both the adapter count of 3 and a non-empty points label come from the cloud's reply, so
        // the test polls until both have arrived rather than asserting at once.
        TestCloud.waitUntil("the goods and the points", () -> goods.getAdapter().getItemCount() == 3
                && points.getText().length() > 0);
        // Registering earned 50 points, the main screen's daily sign-in 5.
        assertEquals("55", points.getText().toString());
        assertEquals("Lens cloth", text(goods.getChildAt(0), R.id.tv_point_mall_good_name));
        assertEquals("5", text(goods.getChildAt(0), R.id.tv_point_mall_good_money_old));

        Tap.on(mall.findViewById(R.id.tv_point_mall_zd));
        // Tapping the details link only records an Intent; the details screen is then built from
        // that Intent.
        Intent opened = shadowOf(mall).getNextStartedActivity();
        PointDetailsActivity details = Robolectric.buildActivity(PointDetailsActivity.class, opened).setup().get();
        assertEquals("55", ((TextView) details.findViewById(R.id.tv_point_details_content)).getText().toString());
        RecyclerView records = details.findViewById(R.id.rv_point_details);
        // Two records are expected: the sign-in's +5 at position 0 and the registration's +50 at
        // position 1.
        TestCloud.waitUntil("the point records", () -> records.getChildCount() == 2);
        assertEquals("+5", text(records.getChildAt(0), R.id.tv_point_details_add_or_cut));
        assertEquals("+50", text(records.getChildAt(1), R.id.tv_point_details_add_or_cut));
    }

    /** A task still to do leads to where it is done: watching a tutorial opens the tutorials. */
    @Test
    public void theTasksListTheCloudsRulesAndATaskLeadsToItsScreen() throws Exception {
        PointMallActivity mall = openTheMall();
        TextView points = mall.findViewById(R.id.tv_point);
        TestCloud.waitUntil("the points", () -> points.getText().length() > 0);
        Tap.on(mall.findViewById(R.id.ll_point_mall_task));
        PointTaskActivity tasks = Robolectric.buildActivity(PointTaskActivity.class,
                shadowOf(mall).getNextStartedActivity()).setup().get();
        // The tasks screen shows the same total the mall showed.
        assertEquals("55", ((TextView) tasks.findViewById(R.id.tv_task_point)).getText().toString());
        RecyclerView daily = tasks.findViewById(R.id.rv_point_task);
        TestCloud.waitUntil("the daily tasks", () -> daily.getChildCount() > 0);
        View tutorial = null;
        // Rows are bound only when laid out, so each position is scrolled to and the main looper
        // idled before its view holder is read; if no title matches string_44, tutorial stays null
        // and the next assertion throws.
        for (int i = 0; tutorial == null && i < daily.getAdapter().getItemCount(); i++) {
            daily.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = daily.findViewHolderForAdapterPosition(i).itemView;
            if (tasks.getString(R.string.string_44).equals(text(row, R.id.tv_point_task_title))) {
                tutorial = row;
            }
        }
        // The tutorial task must still be unfinished for its button to lead to LearnActivity.
        assertEquals(tasks.getString(R.string.no_finish), text(tutorial, R.id.tv_point_task_is_finish));
        Tap.on(tutorial.findViewById(R.id.tv_point_task_is_finish));
        assertEquals(LearnActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Shared by both mall tests: taps the Home tab's mall row and builds PointMallActivity from
     * the Intent it started.
     */
    private PointMallActivity openTheMall() {
        Tap.on(main.findViewById(R.id.ll_home_point_mall));
        return Robolectric.buildActivity(PointMallActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void feedbackFromTheSupportScreenIsStoredByTheCloud() throws Exception {
        Tap.on(main.findViewById(R.id.ll_home_service_support));
        SupportServiceActivity support = Robolectric.buildActivity(SupportServiceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Tap.on(support.findViewById(R.id.cshiv_feed_back));
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                shadowOf(support).getNextStartedActivity()).setup().get();
        // With nothing typed, the commit button starts disabled.
        assertFalse(feedback.findViewById(R.id.btn_feed_back_commit).isEnabled());

        ((EditText) feedback.findViewById(R.id.et_feed_back_content)).setText("The battery icon is wrong");
        // The counter shows characters typed out of 300: "The battery icon is wrong" has 25
        // characters, giving 25/300.
        assertEquals("25/300", ((TextView) feedback.findViewById(R.id.tv_fedd_back_content_num)).getText().toString());
        Tap.on(feedback.findViewById(R.id.btn_feed_back_commit));
        // The activity finishes once the send completes, so isFinishing is what the test waits
        // for.
        TestCloud.waitUntil("the feedback to be sent", feedback::isFinishing);

        assertEquals(feedback.getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());
        // The list is also the failure message, so a failure shows what the server actually
        // stored.
        assertTrue(cloud.feedbackTexts().toString(), cloud.feedbackTexts().contains("The battery icon is wrong"));
    }
}
