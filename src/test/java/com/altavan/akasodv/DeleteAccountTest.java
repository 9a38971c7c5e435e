/*
 * Walks account deletion against the server started by TestCloud. A logged-in account is made, the
 * warning screen's button opens the deletion screen, a wrong password is refused by toast, and the
 * right one deletes the account and opens SplashActivity. The last step logs in again through the
 * API, so the deletion is checked on the server and not only on the screen.
 */
package com.altavan.akasodv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.altavan.akasodv.common.net.api.HttpManager;
import com.altavan.akasodv.common.widget.CustomPwdEditText;
import com.altavan.akasodv.mine.ui.LogoutAccountActivity;
import com.altavan.akasodv.mine.ui.LogoutWarnActivity;
import com.altavan.akasodv.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Delete the account: the warning, then the deletion with the password; the account can no longer log in. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

    @Test
    public void deletesTheAccountWithItsPassword() throws Exception {
        TestCloud.start();
        TestRoutes.restartForThisTest();
        // The returned e-mail is the account's login name, which the deletion screen must show in
        // its now_account text.
        String email = TestCloud.loggedIn("gone", "secret123");
        LogoutWarnActivity warn = Robolectric.buildActivity(LogoutWarnActivity.class).setup().get();
        Tap.on(warn.findViewById(R.id.btn_logout_warn));
        Intent next = AppStartTest.nextStarted(warn);
        assertNotNull(next);
        LogoutAccountActivity screen = Robolectric.buildActivity(LogoutAccountActivity.class, next).setup().get();
        assertEquals(screen.getString(R.string.now_account, email), ((TextView) screen.findViewById(R.id.tv_this_account)).getText().toString());

        Tap.on(screen.findViewById(R.id.tv_logout_password_check));
        CustomPwdEditText password = screen.findViewById(R.id.pwd_et_logout_password);
        password.getPwdEditText().setText("wrong-password");
        Tap.on(screen.findViewById(R.id.btn_logout));
        // waitUntil polls because the answer to the tap arrives asynchronously and shows up only
        // as a toast.
        TestCloud.waitUntil("the refusal", () -> "Incorrect password".equals(ShadowToast.getTextOfLatestToast()));

        password.getPwdEditText().setText("secret123");
        Tap.on(screen.findViewById(R.id.btn_logout));
        TestCloud.waitUntil("the deletion", () -> screen.getString(R.string.logout_success).equals(ShadowToast.getTextOfLatestToast()));
        Intent splash = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // "1001" is the state the server's login answer carries for the deleted account. It
        // differs from "200" for success and "1002" for a wrong password, as seen in
        // FindPasswordTest.
        assertEquals("1001", HttpManager.getInstance().getAkasoApi().login(email, "secret123").blockingFirst().getState());
    }
}
