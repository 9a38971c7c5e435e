package com.dalrivio.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ListView;

import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.dalrivio.lite.demo.editpicture.EditPictureActivity;
import com.dalrivio.publik.ShadowTextlessToast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Editing a picture: cropped to a square in the crop menu, then saved (no SDK export: the picture is drawn by the
 * screen itself) and put in the phone's gallery; the user is told where it is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class EditPictureActivityTest {
    @After
    public void stop() {
        LiteMedia.stop();
    }


    @Test
    public void theSquareOfThePictureIsSavedWhereTheUserIsTold() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditPictureActivity.newInstance(caller, media.photo, 9);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        EditPictureActivity screen = Robolectric.buildActivity(EditPictureActivity.class, started.intent).setup().visible().get();
        LiteMedia.idle(200);

        Tap.on(screen.findViewById(R.id.rb_menu_crop));
        Tap.on(screen.findViewById(R.id.rb_scale));
        // The shapes offered: the first is the square.
        ListView shapes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        LiteMedia.idle(100);
        Tap.on(shapes.getChildAt(0));
        Tap.on(screen.findViewById(R.id.btnRight));
        LiteMedia.idle(200);
        Tap.on(screen.findViewById(R.id.btnRight));
        LiteMedia.waitFor("the saved picture", screen::isFinishing);

        // The user is told where the picture is.
        File saved = new File(ShadowToast.getTextOfLatestToast());
        assertTrue(saved + " is not saved", saved.length() > 0);
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The square of the 64x48 picture.
        assertEquals(48, picture.getWidth());
        assertEquals(48, picture.getHeight());
    }
}
