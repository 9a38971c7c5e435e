/*
 * Edits each profile field on PersonInfoActivity and checks the server kept it. The name goes
 * through an input dialog, sex through a list dialog, birthday through a date picker, area through
 * a chain of list dialogs, and interests through the tag screen. Afterwards a fresh
 * PersonInfoActivity must show the same values, and the name is read back through the API. The
 * helpers share the screen field: shown reads an item's right-hand text, click taps an item and
 * idles, choose taps a dialog row, and tag finds an interest by its text.
 */
package com.altavan.akasodv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altavan.akasodv.common.base.ARouteConstant;
import com.altavan.akasodv.common.utils.AddressUtilKt;
import com.altavan.akasodv.common.utils.CenterInputDialog;
import com.altavan.akasodv.common.utils.LocaleUtils;
import com.altavan.akasodv.mine.ui.PersonInfoActivity;
import com.altavan.akasodv.photo.ui.PublicationAddTagActivity;
import com.altavan.akasodv.common.net.api.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Personal info: name, sex, birthday, area and interests go to the server and come back on the screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {
    /**
     * This is reassigned near the end to a fresh activity, and shown reads whichever one is
     * current.
     */
    private PersonInfoActivity screen;

    /**
     * Each profile item is a row layout whose value text sits in its child with id
     * tv_setting_help_right.
     */
    private String shown(int item) {
        return ((TextView) screen.findViewById(item).findViewById(R.id.tv_setting_help_right)).getText().toString();
    }

    /** Clicks an item (the screen takes one click a second), then waits for the server's answer to show. */
    private void click(int item) throws Exception {
        // The 1100 ms sleep keeps successive clicks more than a second apart, so the screen does
        // not drop one.
        Thread.sleep(1100);
        Tap.on(screen.findViewById(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(Dialog alert, int row) {
        RecyclerView rows = alert.findViewById(R.id.rv_alert);
        // Laying the list out by hand in a 1000 by 4000 box makes the RecyclerView create the
        // child views that getChildAt needs. The row asked for must be among those that fit.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        rows.getChildAt(row).performClick();
    }

    private static View tag(PublicationAddTagActivity screen, String name) {
        ArrayList<View> found = new ArrayList<>();
        screen.findViewById(R.id.anll_un_select_tag).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first match or null, so waitUntil can poll until the server's tags appear.
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void changesAreKeptByTheServerAndShownAgain() throws Exception {
        TestCloud.start();
        TestRoutes.restartForThisTest();
        TestCloud.loggedIn("profile", "secret123");
        // The locale is set to English before any screen is built, so the texts resolved below are
        // English ones.
        LocaleUtils.setLanguage(RuntimeEnvironment.getApplication(), "en", false);
        // The area dialogs need the address data, which loads asynchronously, so the test waits
        // until it is no longer null.
        TestCloud.waitUntil("the address assets, loaded at start", () -> AddressUtilKt.getAddressBean() != null);
        ARouter.getInstance().build(ARouteConstant.PERSON_INFO).navigation();
        // Opening through the route and capturing the intent gives the activity whatever extras
        // the route adds.
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(PersonInfoActivity.class, route).setup().get();
        // A name starting with "profile" shows the account's profile has loaded, since the account
        // was created with that name.
        TestCloud.waitUntil("the profile", () -> shown(R.id.cshiv_mine_person_info_name).startsWith("profile"));

        click(R.id.cshiv_mine_person_info_name);
        CenterInputDialog name = (CenterInputDialog) screen.getSupportFragmentManager().findFragmentByTag("SHOW_NAME");
        name.inputView.setText("Rider");
        Tap.on(name.sureView);
        TestCloud.waitUntil("the name", () -> shown(R.id.cshiv_mine_person_info_name).equals("Rider"));

        click(R.id.cshiv_mine_person_info_sex);
        // Row 1 of the sex list is expected to be the woman entry.
        choose(ShadowDialog.getLatestDialog(), 1);
        TestCloud.waitUntil("the sex", () -> shown(R.id.cshiv_mine_person_info_sex).equals(screen.getString(R.string.woman)));

        click(R.id.cshiv_mine_person_info_birthday);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(1990, 4, 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // DatePicker months are zero-based, so month 4 above is May and the screen shows
        // 1990-05-01.
        TestCloud.waitUntil("the birthday", () -> shown(R.id.cshiv_mine_person_info_birthday).equals("1990-05-01"));

        click(R.id.cshiv_mine_person_info_area);
        Dialog level = ShadowDialog.getLatestDialog();
        // The area is picked level by level: row 0 of each list, then an idle so the next dialog
        // can open. The loop goes on only if a different dialog with an rv_alert list has
        // appeared.
        while (level != null) {
            choose(level, 0);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog next = ShadowDialog.getLatestDialog();
            level = next != level && next.findViewById(R.id.rv_alert) != null ? next : null;
        }
        TestCloud.waitUntil("the area", () -> !shown(R.id.cshiv_mine_person_info_area).isEmpty());
        // The exact area depends on the address data, so only its text is kept to compare with the
        // reloaded screen.
        String area = shown(R.id.cshiv_mine_person_info_area);

        click(R.id.cshiv_mine_person_info_hobby);
        Intent tags = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PublicationAddTagActivity tagScreen = Robolectric.buildActivity(PublicationAddTagActivity.class, tags).setup().get();
        TestCloud.waitUntil("the server's interests", () -> tag(tagScreen, "Diving") != null);
        tag(tagScreen, "Diving").performClick();
        tag(tagScreen, "Surfing").performClick();
        // The chosen interests reach the profile screen once the tag screen is finished.
        tagScreen.finish();
        // The screen joins the interests with 、 and no space.
        TestCloud.waitUntil("the interests", () -> shown(R.id.cshiv_mine_person_info_hobby).equals("Diving、Surfing"));

        // This new instance is built without the route intent and must load the saved profile
        // again.
        screen = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TestCloud.waitUntil("the profile again", () -> shown(R.id.cshiv_mine_person_info_name).equals("Rider"));
        assertEquals(screen.getString(R.string.woman), shown(R.id.cshiv_mine_person_info_sex));
        assertEquals("1990-05-01", shown(R.id.cshiv_mine_person_info_birthday));
        assertEquals(area, shown(R.id.cshiv_mine_person_info_area));
        assertFalse(area.isEmpty());
        assertEquals("Diving、Surfing", shown(R.id.cshiv_mine_person_info_hobby));
        // Reading the name straight from the API means the check does not rely only on the screen.
        assertEquals("Rider", HttpManager.getInstance().getAkasoApi().userInfo().blockingFirst().getData().getName());
    }
}
