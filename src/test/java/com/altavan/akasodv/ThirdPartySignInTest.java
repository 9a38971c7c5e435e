package com.altavan.akasodv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.altavan.akasodv.ui.BindAccountActivity;
import com.altavan.akasodv.ui.LoginActivity;
import com.quararex.datastore.DataStoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Third-party sign-in (through the sign-in stand-in), then binding an e-mail account on the server. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest {

    @Test
    public void facebookSignInBindsAnEmailAndOpensMain() throws Exception {
        TestCloud.start();
        // The device id is written before LoginActivity is built, so the screen finds one when it
        // starts.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ivCheck).performClick();
        login.findViewById(R.id.ivFacebook).performClick();
        Intent bind = AppStartTest.nextStarted(login);
        assertNotNull("the sign-in opened nothing", bind);
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());

        BindAccountActivity screen = Robolectric.buildActivity(BindAccountActivity.class, bind).setup().get();
        String email = "fb" + System.nanoTime() + "@example.com";
        ((EditText) screen.findViewById(R.id.etBindAccount)).setText(email);
        screen.findViewById(R.id.btnBind).performClick();
        Intent next = AppStartTest.nextStarted(screen);
        assertNotNull("binding opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // An empty default means the check fails when no token was stored at all.
        assertFalse(DataStoreUtil.INSTANCE.getData("token", "").isEmpty());
        assertEquals(email, DataStoreUtil.INSTANCE.getData("account_num", ""));
    }
}
