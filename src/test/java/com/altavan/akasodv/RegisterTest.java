/*
 * Registers a new e-mail account on RegisterActivity against the server. open runs before each
 * test: it types a fresh address, asks for a code and waits for it, then fills both password
 * fields. Each test then handles the code and the agreement box its own way. One test registers
 * and must land on LoginActivity. The other is refused first for the missing agreement and then
 * for a wrong code.
 */
package com.altavan.akasodv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.altavan.akasodv.ui.LoginActivity;
import com.altavan.akasodv.ui.RegisterActivity;
import com.altavan.akasodv.common.widget.CustomPwdEditText;
import com.altavan.stub.cloud.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register with e-mail, the code the server sends and a password; the agreement and the code are checked. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private CloudServer cloud;
    private RegisterActivity screen;
    /**
     * nanoTime makes the address new on each run, so the server has no earlier account for it.
     */
    private final String email = "new" + System.nanoTime() + "@example.com";

    @Before
    public void open() throws Exception {
        cloud = TestCloud.start();
        screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_email)).setText(email);
        screen.findViewById(R.id.tv_get_code).performClick();
        // Both conditions must hold: the server has stored a code, and the screen has shown a
        // toast. That means the request's answer has reached the screen before the test goes on
        // typing.
        TestCloud.waitUntil("the e-mail code", () -> cloud.lastCodeFor(email) != null && ShadowToast.shownToastCount() > 0);
        password(R.id.pwd_et_find_password).setText("secret123");
        password(R.id.pwd_et_find_check_password).setText("secret123");
    }

    private EditText password(int id) {
        // The two password fields sit inside layout_password and are found there by id.
        return ((CustomPwdEditText) screen.findViewById(R.id.layout_password).findViewById(id)).getPwdEditText();
    }

    @Test
    public void registersWithTheSentCodeThenOpensLogin() throws Exception {
        ((EditText) screen.findViewById(R.id.et_code)).setText(cloud.lastCodeFor(email));
        // The agreement box is ticked before registering; the other test shows the refusal without
        // it.
        screen.findViewById(R.id.iv_agree).performClick();
        screen.findViewById(R.id.btn_register).performClick();

        Intent next = AppStartTest.nextStarted(screen);
        assertNotNull("registering opened nothing", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login_3 toast is the one expected when registering succeeds.
        assertEquals(screen.getString(R.string.login_3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesWithoutTheAgreementAndWithAWrongCode() throws Exception {
        String code = cloud.lastCodeFor(email);
        ((EditText) screen.findViewById(R.id.et_code)).setText(code.equals("123456") ? "654321" : "123456");
        screen.findViewById(R.id.btn_register).performClick();
        // The agreement check happens on the click itself, so its toast is read without waiting.
        assertEquals(screen.getString(R.string.read_agree_policy), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.iv_agree).performClick();
        screen.findViewById(R.id.btn_register).performClick();
        // String.valueOf turns a missing toast into "null", so the poll does not throw before any
        // toast appears.
        TestCloud.waitUntil("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("code"));
        assertEquals("The verification code is wrong or has expired", ShadowToast.getTextOfLatestToast());
        // The screen must stay open after the refusal.
        assertTrue(!screen.isFinishing());
    }
}
