package com.dalrivio.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alvaza.VirtualVideoView;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.lite.demo.CoverNewActivity;
import com.dalrivio.publik.ShadowTextlessToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/**
 * A video's cover: a picture of the album imported as the cover (shown for its second before the video), the video
 * with its cover handed to the SDK's export, whose licence refuses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowProbingEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class CoverNewActivityTest {

    @Test
    public void anAlbumPictureAsTheCoverGoesToTheExportAndTheLicenceRefusesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        Intent intent = new Intent(app, CoverNewActivity.class).putExtra("intent_extra_scene", LiteMedia.scene(app, media.video));
        CoverNewActivity screen = Robolectric.buildActivity(CoverNewActivity.class, intent).setup().visible().get();
        LiteMedia.idle(200);
        VirtualVideoView player = screen.findViewById(R.id.epvPreview);
        assertEquals(2f, player.getDuration(), 0.05f);

        Tap.on(screen.findViewById(R.id.tvCoverImport));
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(media.photo);
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(BaseSdkEntry.ALBUM_RESULT, picked));
        LiteMedia.idle(200);
        assertTrue(screen.findViewById(R.id.tvCoverImport).isSelected());
        // The preview shows the cover picture (its second).
        assertEquals(1f, player.getDuration(), 0.05f);

        Tap.on(screen.findViewById(R.id.btnRight));
        LiteMedia.waitFor("the refused export", LiteMedia.toast(screen.getString(R.string.export_failed)));
    }
}
