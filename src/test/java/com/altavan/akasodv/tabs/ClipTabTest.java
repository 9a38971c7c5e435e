/*
 * Builds the main screen, switches its bottom bar to the tab at index 2 and finds the ClipFragment
 * that shows. On that fragment's view it checks that the create tile is shown and the drafts label
 * reads "Drafts". A tap on the banner image only toasts the stay-tuned text, and a tap on the
 * drafts tile starts DraftActivity.
 */
package com.altavan.akasodv.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.altavan.akasodv.MainActivity;
import com.altavan.akasodv.R;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.TestRoutes;
import com.altavan.akasodv.clip.ui.DraftActivity;
import com.altavan.akasodv.clip.ui.ClipFragment;
import com.altavan.akasodv.common.widget.BottomNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Clip tab of the main screen: its tiles, its banner that is still to come, and its drafts tile that opens the draft box. */
@RunWith(RobolectricTestRunner.class)
public class ClipTabTest {

    @Test
    public void itsBannerSaysStayTunedAndItsDraftsTileOpensTheDraftBox() throws Exception {
        TestRoutes.restartForThisTest();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationBar bar = main.findViewById(2131298173);
        bar.select(2);
        // Idling lets the tab switch's fragment work run before the fragments are listed.
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment is found by its type, since the test gives it no tag; orElseThrow fails the
        // test if the tab shows none.
        Fragment shown = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClipFragment).findFirst().orElseThrow();
        View clip = shown.requireView();
        assertTrue(clip.findViewById(R.id.rl_clip_create).isShown());
        assertEquals("Drafts", ((TextView) clip.findViewById(R.id.tv_drafts)).getText().toString());

        Tap.on(clip.findViewById(R.id.iv_clip_bg));
        // The banner opens nothing; its tap only shows this toast.
        assertEquals(main.getString(R.string.stay_tuned), ShadowToast.getTextOfLatestToast());

        Tap.on(clip.findViewById(R.id.rl_clip_drafts));
        // The drafts tile starts DraftActivity, which Robolectric records on the application
        // rather than launching.
        Intent box = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DraftActivity.class.getName(), box.getComponent().getClassName());
    }
}
