/*
 * Runs the reset-password flow. An account is registered, a new code is requested for it, and the
 * code read from the server is typed in. The same NEXT button then confirms the new password. At
 * the end the test logs in through the API with both passwords, so the change is verified on the
 * server.
 */
package com.altavan.akasodv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.altavan.akasodv.common.net.api.HttpManager;
import com.altavan.akasodv.common.widget.CustomPwdEditText;
import com.altavan.akasodv.ui.FindPasswordActivity;
import com.altavan.stub.cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Find password: the e-mail code, then a new password that the next login accepts. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    @Test
    public void setsANewPasswordAfterTheEmailCode() throws Exception {
        CloudServer cloud = TestCloud.start();
        String email = TestCloud.registered("forgot", "old-secret");
        // Registering already stored a code for this address, so the wait below compares against
        // it to know a new one has been sent.
        String registerCode = cloud.lastCodeFor(email);
        FindPasswordActivity screen = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etFindPwdAccount)).setText(email);
        Tap.on(screen.findViewById(R.id.tvFindPwdGetCode));
        // This is polled because the request goes out asynchronously. Reading the code with
        // lastCodeFor means no mail has to be read.
        TestCloud.waitUntil("the code", () -> !registerCode.equals(cloud.lastCodeFor(email)));
        ((EditText) screen.findViewById(R.id.etFindPwdVCode)).setText(cloud.lastCodeFor(email));
        TextView next = screen.findViewById(R.id.btnFindPwdNext);
        // the screen turns NEXT on once the typing pauses
        TestCloud.waitUntil("NEXT to turn on", next::isEnabled);
        Tap.on(next);
        View newPassword = screen.findViewById(R.id.in_re_pwd);
        TestCloud.waitUntil("the password step", newPassword::isShown);
        // After the code step the button is relabelled, so one view serves both steps and is
        // tapped again below.
        assertEquals(screen.getString(R.string.sure), next.getText().toString());

        ((CustomPwdEditText) newPassword.findViewById(R.id.pwd_et_find_password)).getPwdEditText().setText("new-secret");
        ((CustomPwdEditText) newPassword.findViewById(R.id.pwd_et_find_check_password)).getPwdEditText().setText("new-secret");
        Tap.on(next);
        // The screen finishing shows the new password was accepted, and the toast is checked only
        // after that.
        TestCloud.waitUntil("the change", screen::isFinishing);
        assertEquals(screen.getString(R.string.find_pwd_success), ShadowToast.getTextOfLatestToast());
        // "200" means the login went through; "1002" for the old password on the next line shows
        // it no longer works.
        assertEquals("200", HttpManager.getInstance().getAkasoApi().login(email, "new-secret").blockingFirst().getState());
        assertEquals("1002", HttpManager.getInstance().getAkasoApi().login(email, "old-secret").blockingFirst().getState());
    }
}
