/*
 * Tests the album picker that SelectMediaActivity.createSelectMediaIntent opens, with the phone's
 * media set up by PublikMedia as one picture and one 2 s video. open() starts the intent for
 * result from a throwaway caller, then builds the picker from the recorded intent, so the result
 * it sets can be read through its shadow. The first test picks both items in reverse order,
 * switches to the videos-only tab, and checks that Next returns them in the order picked. The
 * second adds action_append, which shows the gallery's videos in a RecyclerView and returns the
 * tapped one at once.
 */
package com.dalrivio.publik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.TestCloud;
import com.dalrivio.api.BaseSdkEntry;
import com.pelvovik.model.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The album (BaseSdkEntry.selectMedia, behind the licence): the phone's pictures and videos, or its videos only, picked
 * in order and handed back; for appending, the gallery's videos, the one tapped handed back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class})
public class SelectMediaActivityTest {
    private Application app;
    private PublikMedia media;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // PublikMedia's store rows are why the grids below wait for two children for all media and
        // one for videos.
        media = PublikMedia.start(app);
    }

    private static SelectMediaActivity open(Intent intent) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(intent, 7);
        // The picker is built from the intent the caller recorded, so it gets the same extras a
        // real caller would send.
        return Robolectric.buildActivity(SelectMediaActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent)
                .setup().visible().get();
    }

    private static View cell(GridView grid, int position) {
        // GridView children are indexed from the first visible position. For example, adapter
        // position 1 with position 0 first visible is child 1.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    @Test
    public void thePickedMediaComeBackInTheOrderPicked() throws InterruptedException {
        SelectMediaActivity album = open(SelectMediaActivity.createSelectMediaIntent(app));
        GridView all = album.findViewById(R.id.gridVideosSelector);
        TestCloud.waitUntil("the phone's media", () -> all.getChildCount() == 2);
        // The paths are read from the adapter before tapping. Position 1 is tapped first, so the
        // expected result order is [second, first].
        String second = ((ImageItem) all.getAdapter().getItem(1)).image.getDataPath();
        String first = ((ImageItem) all.getAdapter().getItem(0)).image.getDataPath();
        Tap.on(cell(all, 1));
        Tap.on(cell(all, 0));
        assertEquals(album.getString(R.string.vepub_selected_count, 2),
                ((TextView) album.findViewById(R.id.tvSelected)).getText().toString());

        // Switching to the videos tab rebuilds the grid with the one video; the two picks must
        // survive the switch.
        Tap.on(album.findViewById(R.id.tvVideo));
        GridView videos = album.findViewById(R.id.gridVideosSelector);
        TestCloud.waitUntil("the phone's videos", () -> videos.getChildCount() == 1);

        Tap.on(album.findViewById(R.id.btnNext));
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        List<String> picked = shadowOf(album).getResultIntent().getStringArrayListExtra(BaseSdkEntry.ALBUM_RESULT);
        // The order of the picks, not the grid order, decides the list returned under
        // ALBUM_RESULT.
        assertEquals(Arrays.asList(second, first), picked);
    }

    @Test
    public void forAppendingTheTappedVideoComesBackAtOnce() throws InterruptedException {
        // action_append turns the picker into a gallery of videos in a RecyclerView instead of the
        // grid.
        Intent intent = SelectMediaActivity.createSelectMediaIntent(app).putExtra("action_append", true);
        SelectMediaActivity album = open(intent);
        RecyclerView videos = album.findViewById(R.id.recyclerView);
        TestCloud.waitUntil("the gallery's videos", () -> videos.getChildCount() == 1);
        // A single tap returns RESULT_OK and the video's path at once, with no Next step.
        Tap.on(videos.getChildAt(0));
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(Arrays.asList(media.video),
                shadowOf(album).getResultIntent().getStringArrayListExtra(BaseSdkEntry.ALBUM_RESULT));
    }
}
