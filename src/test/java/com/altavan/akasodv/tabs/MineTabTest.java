/*
 * Logs in a new account, builds the main screen keeping its controller, switches to the Mine tab
 * and finds the MineFragment it shows. A tap on its message icon starts MessageNotifyActivity,
 * which the test builds from that intent. It waits for the single welcome message, whose content
 * names the account's email. Tapping that message starts WebViewActivity at a message page.
 * Teardown clears the store and runs the main screen to destroyed.
 */
package com.altavan.akasodv.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.MainActivity;
import com.altavan.akasodv.R;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.common.WebViewActivity;
import com.altavan.akasodv.common.widget.BottomNavigationBar;
import com.altavan.akasodv.mine.ui.MessageNotifyActivity;
import com.altavan.akasodv.mine.ui.MineFragment;
import com.quararex.datastore.DataStoreUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Mine tab's messages: its icon opens the signed-in account's messages from the cloud, and a message opens its page. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * The controller is kept rather than the activity so teardown can move the screen through its
     * lifecycle.
     */
    private ActivityController<MainActivity> main;

    /** Signs out, and closes the main screen: its Mine tab would still answer the app's events in later tests. */
    @After
    public void signOutAndClose() {
        DataStoreUtil.INSTANCE.clearData();
        // Pause, stop and destroy run in Android's own order, taking the main screen and its Mine
        // tab out of the app before the next test.
        main.pause().stop().destroy();
    }

    @Test
    public void theMessagesIconListsTheAccountsMessagesAndOneOpensItsPage() throws Exception {
        TestCloud.start();
        String email = TestCloud.loggedIn("mia", "Secret123");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationBar) main.get().findViewById(2131298173)).select(BottomNavigationBar.TAB_MINE);
        // Idling lets the tab switch's fragment work finish before the fragments are listed.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().orElseThrow();

        Tap.on(mine.requireView().findViewById(R.id.iv_mine_message));
        MessageNotifyActivity messages = Robolectric.buildActivity(MessageNotifyActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        RecyclerView list = messages.findViewById(R.id.rv_message_notify);
        // A new account has exactly one message, the welcome, once the list loads from the server.
        TestCloud.waitUntil("the welcome message", () -> list.getChildCount() == 1);
        assertEquals("Welcome", ((TextView) list.getChildAt(0).findViewById(R.id.tv_message_notify_title)).getText().toString());
        // The welcome's content includes the account's email.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_message_notify_content)).getText().toString().contains(email));

        Tap.on(list.getChildAt(0));
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The opened page's URL must contain the message page path.
        assertTrue(page.getStringExtra("load_url"), page.getStringExtra("load_url").contains("page/message/"));
    }
}
