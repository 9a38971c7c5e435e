/*
 * Makes the "Wave" template into a video through the SDK's AE edit, reached as the app reaches it.
 * It copies the bundled wave.zip into the app's files and parses it. The edit screen is then
 * started from the intent that onAEEdit produces. The test opens the first slot's crop, rotate and
 * mirror screen, mirrors the picture and confirms. It checks the scene returned, feeds that scene
 * back to the edit screen and starts the export, then waits for the export-failed toast.
 */
package com.dalrivio.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.dalrivio.lite.demo.ae.AECropRotateMirrorActivity;
import com.dalrivio.lite.demo.ae.AEEditActivity;
import com.dalrivio.publik.ShadowTextlessToast;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.dalrivio.publik.utils.AETemplateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * An AE template made into a video, as the SDK's AE edit opens it once the licence lets it: the picture in the
 * template's slot is cropped to the slot's shape and mirrored, and the video goes to the export, which the
 * licence refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class AEEditActivityTest {
    @After
    public void stop() {
        // Ends the LiteMedia begun in the test.
        LiteMedia.stop();
    }


    @Test
    public void theSlotsPictureCroppedToItsShapeGoesToTheExportAndTheLicenceRefusesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Its photo fills the template's one picture slot.
        LiteMedia media = LiteMedia.start(app);
        // The resource server's "Wave" template (one picture slot), downloaded.
        File zip = new File(app.getFilesDir(), "wave.zip");
        // REPLACE_EXISTING keeps a wave.zip left from an earlier run from making the copy throw.
        Files.copy(Path.of("stubs/data/editor/videoae/wave.zip"), zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        AETemplateInfo template = AETemplateUtils.parseAE(zip.getPath());
        ArrayList<MediaObject> pictures = new ArrayList<>();
        pictures.add(new MediaObject(app, media.photo));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AEEditActivity.onAEEdit(caller, template, pictures, false, 600);
        // onAEEdit starts the edit screen for result from the caller, so its intent is read back
        // from the caller's shadow.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        AEEditActivity screen = Robolectric.buildActivity(AEEditActivity.class, intent).setup().visible().get();
        LiteMedia.idle(200);

        RecyclerView slots = screen.findViewById(R.id.rvAESlots);
        Tap.on(slots.getChildAt(0).findViewById(R.id.cover));
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AECropRotateMirrorActivity.class.getName(), edit.intent.getComponent().getClassName());
        AECropRotateMirrorActivity crop = Robolectric.buildActivity(AECropRotateMirrorActivity.class, edit.intent).setup().visible().get();
        LiteMedia.idle(200);
        // Only the left-right mirror is tapped, so any flip other than none shows it took effect.
        Tap.on(crop.findViewById(R.id.ivMirrorLeftright));
        LiteMedia.idle(100);
        Tap.on(crop.findViewById(R.id.ivSure));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        // The returned scene's first media is the slot's picture as edited.
        MediaObject slot = ((Scene) result.getParcelableExtra("intent_extra_scene")).getAllMedia().get(0);
        RectF clip = slot.getClipRectF();
        // 720 / 1280 is 0.5625, and the 0.05 tolerance accepts a width-to-height ratio from 0.5125
        // to 0.6125.
        assertEquals(720 / 1280f, clip.width() / clip.height(), 0.05f);
        assertNotEquals(FlipType.FLIP_TYPE_NONE, slot.getFlipType());

        // Returns the crop screen's result to the edit screen, as the finished activity would.
        shadowOf(screen).receiveResult(edit.intent, Activity.RESULT_OK, result);
        LiteMedia.idle(200);
        Tap.on(screen.findViewById(R.id.btnRight));
        // LiteMedia.toast gives the condition that waitFor polls until the export_failed text is
        // shown.
        LiteMedia.waitFor("the refused export", LiteMedia.toast(screen.getString(R.string.export_failed)));
    }
}
