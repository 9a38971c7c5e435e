/*
 * Opens the template screen in picture-book mode after starting the test cloud and the SDK config,
 * checks that the main list shows while search stays hidden, then clicks the custom book entry and
 * expects the unknown-mistake toast with no activity started.
 */
package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.common.dalrivio.SDKUtils;
import com.pelvovik.R;
import com.pelvovik.activity.TemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The template screen opens on its pages; its custom picture book goes through the SDK's licence check, which refuses. */
@RunWith(RobolectricTestRunner.class)
public class EditorTemplatesTest {

    @Test
    public void customBookIsRefusedByTheLicenceAndTheEditorStaysShut() {
        TestCloud.start();
        SDKUtils.getInstance().initConfig();
        TemplateActivity screen = Robolectric.buildActivity(TemplateActivity.class,
                new Intent().putExtra(TemplateActivity.EXTRA_BOOK, true)).setup().get();
        // Runs the queued main-thread work so the loaded pages are shown before the visibilities
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mainDataLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.searchDataLayout).getVisibility());

        screen.findViewById(R.id.ll_custom_books).performClick();

        assertEquals(screen.getString(R.string.unknown_mistake), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
