/*
 * Covers both login paths on LoginActivity against the server: a password after one wrong attempt,
 * and an e-mail code. open prepares each test with a fresh account, types its e-mail and clicks
 * ivCheck. logIn holds the shared ending: MainActivity opens, and DataStoreUtil holds a token and
 * the account.
 */
package com.altavan.akasodv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.altavan.akasodv.common.widget.CustomPwdEditText;
import com.altavan.akasodv.ui.LoginActivity;
import com.altavan.stub.cloud.CloudServer;
import com.quararex.datastore.DataStoreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Log in with the password or with an e-mail code: the token is kept and MainActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private CloudServer cloud;
    private LoginActivity screen;
    private String email;

    @Before
    public void open() {
        cloud = TestCloud.start();
        // registered returns the new account's e-mail, and the password given here is the one the
        // tests type.
        email = TestCloud.registered("login", "secret123");
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etLoginAccount)).setText(email);
        screen.findViewById(R.id.ivCheck).performClick();
    }

    private void logIn() throws Exception {
        screen.findViewById(R.id.btnLogin).performClick();
        Intent next = AppStartTest.nextStarted(screen);
        assertNotNull("logging in opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The empty default makes a missing token read as empty, so the assertion fails instead of
        // throwing.
        assertFalse(DataStoreUtil.INSTANCE.getData("token", "").isEmpty());
        assertEquals(email, DataStoreUtil.INSTANCE.getData("account_num", ""));
    }

    @Test
    public void logsInWithThePasswordAfterTheServerRefusedAWrongOne() throws Exception {
        EditText password = ((CustomPwdEditText) screen.findViewById(R.id.loginPwdView)).getPwdEditText();
        password.setText("wrong-password");
        screen.findViewById(R.id.btnLogin).performClick();
        // Any toast ends the wait, so a different message fails at the assertion below instead of
        // timing out.
        TestCloud.waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        // null confirms the refused login opened no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        password.setText("secret123");
        logIn();
    }

    @Test
    public void logsInWithAnEmailCode() throws Exception {
        // The code from registration is kept so the wait can tell when a login code has replaced
        // it.
        String registerCode = cloud.lastCodeFor(email);
        screen.findViewById(R.id.tvLoginType).performClick();
        // an account that is no e-mail address: the tip, and no code request
        EditText account = screen.findViewById(R.id.etLoginAccount);
        account.setText("abc");
        screen.findViewById(R.id.tvGetVCode).performClick();
        // This check happens on the click itself, so the toast is read without waiting.
        assertEquals(screen.getString(R.string.phone_number_email_tips), ShadowToast.getTextOfLatestToast());
        account.setText(email);
        screen.findViewById(R.id.tvGetVCode).performClick();
        // This is polled because the code request is answered asynchronously.
        TestCloud.waitUntil("the login code", () -> !registerCode.equals(cloud.lastCodeFor(email)));
        ((EditText) screen.findViewById(R.id.etLoginVCode)).setText(cloud.lastCodeFor(email));
        logIn();
    }
}
