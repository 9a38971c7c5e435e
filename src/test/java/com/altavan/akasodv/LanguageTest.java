/*
 * Checks that choosing French in the language list restarts the app on MainActivity with French
 * strings. The language is stored in two places, the LocaleUtils preferences and DataStoreUtil.
 * backToEnglish resets both after each test so later tests in the same JVM see English again.
 */
package com.altavan.akasodv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.common.utils.LocaleUtils;
import com.altavan.akasodv.mine.ui.MineLanguageSettingActivity;
import com.dalrivio.api.manager.ChangeLanguageHelper;
import com.quararex.datastore.DataStoreUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Language: choosing another language brings the app's screens back in it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @After
    public void backToEnglish() {
        // commit rather than apply writes at once, so the next test reads English even if it
        // starts straight away.
        LocaleUtils.prefs.edit().putInt("set_language", 0).putString("language_code", "en").commit();
        DataStoreUtil.INSTANCE.putData("language_code", "en");
    }

    @Test
    public void choosingFrenchBringsTheMainScreenBackInFrench() throws Exception {
        TestCloud.start();
        TestRoutes.restartForThisTest();
        MineLanguageSettingActivity screen = Robolectric.buildActivity(MineLanguageSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.tv_language_select);
        // The list fills its rows on a later main-looper pass, so getChildAt would find nothing
        // before this idle.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 3 is expected to be French, and the assertion below fails if the list order changes.
        TextView french = list.getChildAt(3).findViewById(R.id.tv_language_select);
        assertEquals("Français", french.getText().toString());
        Tap.on(list.getChildAt(3));

        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("fr", DataStoreUtil.INSTANCE.getData("language_code", "en"));
        assertTrue(ChangeLanguageHelper.isEn(screen));
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Reading a string from the rebuilt activity shows its resources now resolve to French.
        assertEquals("Accueil", again.getString(R.string.main_home));
    }
}
