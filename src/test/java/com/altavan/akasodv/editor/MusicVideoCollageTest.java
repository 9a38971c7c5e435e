/*
 * Two Robolectric tests drive the editor's demo screens as a user would. The music-video test
 * serves the catalogues, gives a song an 8000 ms duration, opens the editor from the intent a
 * plain host activity started, and picks the first background of the panel's list. It then checks
 * that the one scene's media holds the served file's bytes and lasts the song. The collage test
 * builds two one-colour PNGs, opens the splice screen, and drags the first cell onto the second
 * with raw touches. It then replaces the first cell through the album, checking each time which
 * path and bitmap each cell holds.
 */
package com.altavan.akasodv.editor;

import static com.altavan.akasodv.editor.PanelTaps.item;
import static com.altavan.akasodv.editor.PanelTaps.tap;
import static com.altavan.akasodv.editor.PanelTaps.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.MediaObject;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.Tap;
import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.demo.musicvideo.activity.EditMusicVideoActivity;
import com.pelvovik.demo.splice.SpliceActivity;
import com.pelvovik.demo.splice.VideoPreviewLayout;
import com.pelvovik.model.SoundInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Two demo panels: the lyric music video's background panel lists the resource server's backgrounds and a pick
 * becomes the video's background; the collage's drag-swap shows in its cells and a later replace leaves the other
 * cell's picture. Behind the SDK's licence, as the other editor tests start them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class})
public class MusicVideoCollageTest {

    @Test
    public void aBackgroundOfTheServerBecomesTheMusicVideosBackground() throws Exception {
        // The background panel lists nothing until the catalogues are served and the album
        // provider has a row, so this setup comes first.
        PanelTaps.catalogueAndMedia();
        Application app = RuntimeEnvironment.getApplication();
        File song = new File(app.getFilesDir(), "song.mp3");
        Files.write(song.toPath(), new byte[1024]);
        // The file holds only 1024 zero bytes; its length comes from the shadow retriever's 8000
        // ms for this path, which becomes the 8 s end asserted below.
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        SoundInfo sound = new SoundInfo();
        sound.setPath(song.getPath());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditMusicVideoActivity.onMusic(host, sound);
        // The target activity is built from the intent the host recorded, so `onMusic` must have
        // run first.
        EditMusicVideoActivity video = Robolectric.buildActivity(EditMusicVideoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        // Posted setup work runs here, before the panel key is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        Tap.on(video.findViewById(R.id.rb_ediem_select_backgroundt));
        // the server's first background, Blue: downloaded, then the one scene's picture for the whole song
        tap(item(video, R.id.rv_data, 0));
        // A path ending in .png marks the point where the download has replaced the scene's first
        // media; polling stops there.
        until("the background", () -> video.getCurrentScene().getAllMedia().get(0).getMediaPath().endsWith(".png"));
        MediaObject background = video.getCurrentScene().getAllMedia().get(0);
        // A byte-for-byte match with the served file shows that the picked entry, and not some
        // other image, became the background.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/data/editor/background/blue.png")),
                Files.readAllBytes(Path.of(background.getMediaPath())));
        assertEquals(1, video.getSceneList().size());
        // An 8000 ms song gives `getTimelineTo` 8 s; the 0.01 tolerance absorbs float rounding.
        assertEquals(8f, background.getTimelineTo(), 0.01f);
    }

    // Each call writes a 64×48 PNG of one colour under its own name and returns the path, so the
    // three pictures are separate files.
    private static String picture(Application app, String name, int color) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The picture a cell draws. */
    private static Bitmap drawn(ViewGroup cells, int index) {
        // `assertSame` on this private field checks identity, so a cell drawing a copy of its
        // thumbnail would fail.
        return ReflectionHelpers.getField(((VideoPreviewLayout) cells.getChildAt(index)).getDragZoomImageView(), "mBitmap");
    }

    /** The media a cell holds (the cells take the media in the order their thumbnails come). */
    private static String path(ViewGroup cells, int index) {
        return cell(cells, index).getBindGrid().getMediaObject().getMediaPath();
    }

    private static VideoPreviewLayout cell(ViewGroup cells, int index) {
        return (VideoPreviewLayout) cells.getChildAt(index);
    }

    // The event goes to the root view at the centre of `at`, in window coordinates, so the
    // layout's own touch routing picks the target. Passing the same `down` to every action keeps
    // DOWN, MOVE and UP in one gesture.
    private static void touch(View window, long down, int action, View at) {
        int[] xy = new int[2];
        at.getLocationInWindow(xy);
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                xy[0] + at.getWidth() / 2f, xy[1] + at.getHeight() / 2f, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aDragSwapShowsInTheCellsAndAReplaceAfterItKeepsTheOtherCell() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EditorEntryTest.media(app);
        String red = picture(app, "red.png", 0xffff0000);
        String blue = picture(app, "blue.png", 0xff0000ff);
        String green = picture(app, "green.png", 0xff00ff00);
        ArrayList<MediaObject> list = new ArrayList<>();
        list.add(new MediaObject(app, red));
        list.add(new MediaObject(app, blue));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpliceActivity.onSplice(host, list, true, 7);
        SpliceActivity splice = Robolectric.buildActivity(SpliceActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().visible().get();
        ViewGroup cells = splice.findViewById(R.id.spliceParent);
        until("the cells", () -> cells.getChildCount() == 2);
        // A further second of looper time runs delayed posts before the cell paths are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The preview tapped shows the cells; the first is held, dragged onto the second and let go.
        String first = path(cells, 0), second = path(cells, 1);
        Tap.on(splice.findViewById(R.id.splicePlayer));
        View window = cells.getRootView();
        long down = SystemClock.uptimeMillis();
        touch(window, down, MotionEvent.ACTION_DOWN, cell(cells, 0));
        // Holding past the long-press timeout, plus 100 ms of margin, lets the press count as a
        // long press before the finger moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(window, down, MotionEvent.ACTION_MOVE, cell(cells, 1));
        touch(window, down, MotionEvent.ACTION_UP, cell(cells, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(second, path(cells, 0));
        assertEquals(first, path(cells, 1));
        // After the swap, each cell must draw the thumbnail bound to its own grid, not the bitmap
        // it held before.
        assertSame(cell(cells, 0).getBindGrid().getThumbBmp(), drawn(cells, 0));
        assertSame(cell(cells, 1).getBindGrid().getThumbBmp(), drawn(cells, 1));

        // The first cell's menu: replace, with a picture picked in the album.
        EditorPickMediaTest.TestMediaStore.rows.clear();
        EditorPickMediaTest.TestMediaStore.rows.add(new Object[]{3L, green, "image/png",
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 0L});
        Robolectric.setupContentProvider(EditorPickMediaTest.TestMediaStore.class, MediaStore.AUTHORITY);
        Tap.on(cell(cells, 0).getDragZoomImageView());
        Tap.on(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnReplace));
        // The same intent is passed back to `receiveResult`, so the result reaches the request
        // that started the album.
        Intent pick = shadowOf(splice).getNextStartedActivityForResult().intent;
        SelectMediaActivity album = Robolectric.buildActivity(SelectMediaActivity.class, pick).setup().visible().get();
        RecyclerView grid = album.findViewById(R.id.rv_media);
        until("the album's picture", () -> grid.findViewHolderForAdapterPosition(0) != null);
        Tap.on(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.paint_view));
        // The album's result code and intent reach the splice screen as if the album had finished.
        shadowOf(splice).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        until("the replaced cell", () -> green.equals(path(cells, 0)));

        // The other cell still draws its own picture.
        assertEquals(first, path(cells, 1));
        assertSame(cell(cells, 1).getBindGrid().getThumbBmp(), drawn(cells, 1));
        // A recycled bitmap can't be drawn, so the untouched cell's bitmap must still be live
        // after the replace.
        assertFalse(drawn(cells, 1).isRecycled());
    }
}
