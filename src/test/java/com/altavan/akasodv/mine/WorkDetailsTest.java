/*
 * Publishes a work as a signed-in user, waits for it on a freshly built main screen's Home list,
 * taps it and builds the details screen from the intent that tap started. That screen must have a
 * black_1 background and must show the content and the author with a WCAG contrast of at least 4.5
 * against it. Its back button must close it. The two helpers compute that contrast.
 */
package com.altavan.akasodv.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.MainActivity;
import com.altavan.akasodv.R;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.TestRoutes;
import com.altavan.akasodv.common.net.api.HttpManager;
import com.altavan.akasodv.mine.ui.WorkDetailsActivity;
import com.quararex.datastore.DataStoreUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** A work opened from the Home tab: its text and author readable on the screen's dark ground, and a back. */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailsTest {

    @After
    public void signOut() {
        DataStoreUtil.INSTANCE.clearData();
    }

    /**
     * Relative luminance from 0 to 1: each channel is scaled to 0..1 and linearized by the sRGB
     * curve, a straight division below 0.03928 and a 2.4 power above. The channels are then
     * weighted toward green, so white gives 1.0 and black 0.
     */
    private static double luminance(int color) {
        double[] c = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        for (int i = 0; i < 3; i++) {
            c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    /** The text's contrast with the screen's ground, as WCAG counts it. */
    private static double contrast(TextView text, int ground) {
        // The 0.05 added to both keeps black from dividing by zero, and max over min makes the
        // order of the two colours irrelevant, so the ratio runs from 1 to 21; white text on black
        // gives 1.05 / 0.05 = 21.
        double a = luminance(text.getCurrentTextColor()) + 0.05;
        double b = luminance(ground) + 0.05;
        return Math.max(a, b) / Math.min(a, b);
    }

    @Test
    public void aWorkOpenedFromHomeIsReadableAndItsBackCloses() throws Exception {
        TestCloud.start();
        TestRoutes.restartForThisTest();
        TestCloud.loggedIn("noa", "Secret123");
        String content = "Cliff jump " + System.nanoTime();
        // blockingFirst waits for the publish call to answer, so the work exists before the main
        // screen asks for the Home list.
        HttpManager.getInstance().getAkasoApi().publicationWork(Map.of("content", content, "workType", "2",
                "files", List.of(Map.of("type", "0", "newUrl", "http://127.0.0.1/w.png")))).blockingFirst();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView works = main.findViewById(R.id.sr_home_moments);
        // The tutorials above the works answer on their own: once they are in, the work stays where it is.
        RecyclerView tutorials = main.findViewById(R.id.rv_home_learn);
        // A one-element array, since the lambda cannot assign a local; a cell that does not match
        // leaves an earlier match in place.
        View[] work = new View[1];
        TestCloud.waitUntil("the work on Home, under the tutorials", () -> {
            for (int i = 0; i < works.getChildCount(); i++) {
                TextView text = works.getChildAt(i).findViewById(R.id.tv_home_moments_content);
                work[0] = content.equals(text.getText().toString()) ? works.getChildAt(i) : work[0];
            }
            return work[0] != null && tutorials.getChildCount() > 0;
        });
        Tap.on(work[0]);
        // The tap only records the started intent; the details activity is built here from it, and
        // visible() attaches its window so isShown and getHeight give real answers.
        WorkDetailsActivity details = Robolectric.buildActivity(WorkDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        TextView text = details.findViewById(R.id.tv_work_details_content);
        TextView author = details.findViewById(R.id.tv_work_details_name);
        TestCloud.waitUntil("the work", () -> content.contentEquals(text.getText()));

        View screen = (View) details.findViewById(R.id.rl_work_details).getParent();
        // The cast requires the background to be a plain colour; any other drawable fails the test
        // with a ClassCastException.
        int ground = ((ColorDrawable) screen.getBackground()).getColor();
        assertEquals(details.getColor(R.color.black_1), ground);
        assertTrue(text.isShown() && text.getHeight() > 0 && author.isShown() && author.getText().length() > 0);
        assertTrue(contrast(text, ground) >= 4.5 && contrast(author, ground) >= 4.5);

        ImageView back = details.findViewById(R.id.iv_work_details_back);
        assertNotNull(back.getDrawable());
        Tap.on(back);
        assertTrue(details.isFinishing());
    }
}
