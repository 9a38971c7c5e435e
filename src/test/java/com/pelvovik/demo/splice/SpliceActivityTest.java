/*
 * Robolectric tests of SpliceActivity, each opened the way the app opens it: onSplice is called
 * from a bare host activity, and the intent it starts for a result builds the splice screen. The
 * cells are built after the screen opens, so the tests wait for the cell count with
 * TestCloud.waitUntil and then idle the looper before reading layout. Each cell's place is checked
 * through its media's show rectangle, measured as fractions of the frame. Other tests cover the
 * editor intent that a collage leads to, closing during the first build, and too few media.
 */
package com.pelvovik.demo.splice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.editor.EditorEntryTest;
import com.pelvovik.R;
import com.pelvovik.activity.AbstractEditActivity;
import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.model.CollageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A collage (typesetting): the picked media in a grid of cells, its layout, a cell's mirror, the blend, then on to the editor
 * (the first media as the clip, the others over it), which the SDK's licence refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class})
public class SpliceActivityTest {

    // Set again by setUp before each test, from the shared media.
    private Application app;
    private String video, photo;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Index 0 is used as the video and index 1 as the photo.
        String[] media = EditorEntryTest.media(app);
        video = media[0];
        photo = media[1];
    }

    // Wraps each path in a MediaObject, in the order given, so the first path fills cell 0. The
    // true and 7 are passed to onSplice unchanged.
    private SpliceActivity open(String... paths) {
        ArrayList<MediaObject> list = new ArrayList<>();
        for (String path : paths) {
            list.add(new MediaObject(app, path));
        }
        // A bare Activity stands as the caller, because onSplice needs an activity to start the
        // splice screen from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpliceActivity.onSplice(host, list, true, 7);
        // Building from the started intent gives the screen exactly the extras that onSplice put
        // in it.
        return Robolectric.buildActivity(SpliceActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().visible().get();
    }

    // Each child of spliceParent is expected to be a VideoPreviewLayout, or the cast fails. The
    // rectangle is in fractions of the frame, so a centerX of 0.25 is the middle of the left half.
    private static RectF shown(ViewGroup cells, int index) {
        return ((VideoPreviewLayout) cells.getChildAt(index)).getBindGrid().getMediaObject().getShowRectF();
    }

    @Test
    public void theMediaFillTheLayoutsCellsAMirroredCellAndTheEditorIsRefusedByTheLicence() throws Exception {
        SpliceActivity splice = open(video, photo);
        assertEquals(splice.getString(R.string.vemultitrack_spliceSample),
                ((TextView) splice.findViewById(R.id.tvTitle)).getText().toString());
        ViewGroup cells = splice.findViewById(R.id.spliceParent);
        // The cells appear after the screen opens, so the test waits for both, then idles one
        // second so that their layout settles.
        TestCloud.waitUntil("the cells", () -> cells.getChildCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Side by side: each media in its half of the frame, within a thin border.
        assertEquals(0.25f, shown(cells, 0).centerX(), 0.01f);
        assertEquals(0.75f, shown(cells, 1).centerX(), 0.01f);

        // The second layout: one above the other.
        RecyclerView layouts = splice.findViewById(R.id.rvMode);
        // Two media offer two layouts, so the list has two items.
        assertEquals(2, layouts.getChildCount());
        Tap.on(layouts.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Stacked one above the other, the centres move to 0.25 and 0.75 on y, while the lower
        // cell spans the full width, so its centerX is 0.5.
        assertEquals(0.25f, shown(cells, 0).centerY(), 0.01f);
        assertEquals(0.75f, shown(cells, 1).centerY(), 0.01f);
        assertEquals(0.5f, shown(cells, 1).centerX(), 0.01f);

        // A tap on the preview shows the cells (and plays); a cell's menu: mirrored left to right.
        Tap.on(splice.findViewById(R.id.splicePlayer));
        // Cell 0 holds the first media, the video.
        VideoPreviewLayout cell = (VideoPreviewLayout) cells.getChildAt(0);
        // A tap on the cell's image opens a popup, and its btnMirrorH sets the flip on the cell's
        // media and on its view together.
        Tap.on(cell.getDragZoomImageView());
        Tap.on(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnMirrorH));
        assertEquals(FlipType.FLIP_TYPE_HORIZONTAL, cell.getBindGrid().getMediaObject().getFlipType());
        assertTrue(cell.getDragZoomImageView().getMirrorH());

        // Blend: each cell's edges fade half way into its neighbours (an effect bound to each cell's media).
        Tap.on(splice.findViewById(R.id.btn_blend));
        // The tap on the seek bar leaves the blend at 0.5.
        Tap.on(splice.findViewById(R.id.sbBlend));
        assertEquals(0.5f, splice.getBlend(), 0.01f);

        // The list of started activities is cleared, so the null check below sees only what the
        // export tap started.
        shadowOf(app).clearNextStartedActivities();
        Tap.on(splice.findViewById(R.id.btnExport));
        // The refusal shows AlvaZaAuth.exportFailedMsg, and nothing is started.
        assertEquals(AlvaZaAuth.exportFailedMsg(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void behindTheLicenceTheEditorTakesTheCollagesClipTheOthersOverItAndItsRatio() {
        // The scene holds the video as its only media, which becomes the clip; the photo goes in
        // the collage list instead.
        Scene scene = new Scene();
        scene.addMedia(new MediaObject(app, video));
        MediaObject over = new MediaObject(app, photo);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // As SdkEntry.editTypesetting opens it once the licence lets it.
        Intent intent = AbstractEditActivity.sceneIntent(host, new ArrayList<>(Arrays.asList(scene)))
                .putParcelableArrayListExtra(AbstractEditActivity.EXTRA_COLLAGE_LIST,
                        new ArrayList<>(Arrays.asList(new CollageInfo(over, null, null))))
                .putExtra(AbstractEditActivity.EXTRA_ASP, 9 / 16f);
        // The editor is built straight from the intent, and the looper is idled so that its posted
        // set-up runs.
        PadEditActivity editor = Robolectric.buildActivity(PadEditActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, editor.getSceneList().size());
        assertEquals(video, editor.getSceneList().get(0).getAllMedia().get(0).getMediaPath());
        assertEquals(photo, editor.getParamHandler().getCollageList().get(0).getMediaObject().getMediaPath());
        // The ratio 9 / 16f, about 0.5625, arrives unchanged through EXTRA_ASP.
        assertEquals(9 / 16f, editor.getParamHandler().getAsp(), 0.001f);
    }

    /** Closed as soon as its cells show: the first build, still pending, does not run on the closed screen. */
    @Test
    public void theCollageClosedAsItOpensLeavesNothingToRun() throws Exception {
        // Two media, the fewest a collage takes, so the cells do get built.
        ArrayList<MediaObject> list = new ArrayList<>(Arrays.asList(new MediaObject(app, video), new MediaObject(app, photo)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpliceActivity.onSplice(host, list, true, 7);
        ActivityController<SpliceActivity> controller = Robolectric.buildActivity(SpliceActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().visible();
        SpliceActivity splice = controller.get();
        ViewGroup cells = splice.findViewById(R.id.spliceParent);
        TestCloud.waitUntil("the cells", () -> cells.getChildCount() == 2);

        // btnClose finishes the screen, and the controller then carries it through pause, stop and
        // destroy.
        Tap.on(splice.findViewById(R.id.btnClose));
        assertTrue(splice.isFinishing());
        controller.pause().stop().destroy();
        // Two seconds of looper time let any pending build run; the test fails if that work throws
        // on the destroyed screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splice.isDestroyed());
    }

    /** A collage needs two to nine media: with one the screen says so and closes. */
    @Test
    public void oneMediaIsTooFewForACollage() {
        SpliceActivity splice = open(photo);
        // The message is formatted with 9, the most media a collage takes, and the screen finishes
        // itself.
        assertEquals(splice.getString(R.string.media_un_exceed_num, 9), ShadowToast.getTextOfLatestToast());
        assertTrue(splice.isFinishing());
    }
}
