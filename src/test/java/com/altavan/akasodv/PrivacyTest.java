/*
 * Checks the two links in the agreement text. Each ClickableSpan starts PrivacyActivity, whose
 * WebView must load the server's privacy page for that link's type, in English. The test then
 * fetches the same URL itself and checks the page heading, so both the request and the served page
 * are verified.
 */
package com.altavan.akasodv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.altavan.akasodv.common.PrivacyActivity;
import com.altavan.akasodv.ui.PrivacyAgreeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The agreement screen's links open the privacy page, which loads the server's text. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void agreementLinksOpenTheServersPages() throws Exception {
        // The path is appended to baseUrl directly, so baseUrl is expected to end in a slash.
        String base = TestCloud.start().baseUrl();
        PrivacyAgreeActivity agree = Robolectric.buildActivity(PrivacyAgreeActivity.class).setup().get();
        TextView text = agree.findViewById(R.id.third_text);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two spans are expected, and links[i] is matched to titles[i] by their order in
        // the text.
        assertEquals(2, links.length);
        String[] titles = {"Terms of Service", "Privacy Policy"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            Intent page = shadowOf(agree).getNextStartedActivity();
            assertNotNull(page);
            PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class, page).setup().get();
            // type is 1 for the first link and 2 for the second, from i + 1.
            String url = shadowOf((WebView) screen.findViewById(R.id.wb_common)).getLastLoadedUrl();
            // The app's language is English, so the page is asked for in English.
            assertEquals(base + "privacy/upgrade/getPrivacy?type=" + (i + 1) + "&language=en", url);
            // The test opens the URL itself, outside the WebView, to read what the server returns.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>" + titles[i] + "</h2>"));
            }
        }
    }
}
