/*
 * Builds SDK-level MediaObject and VirtualVideo scenes after AlvaZa.initialize, and checks what
 * reaches the internal engine objects. Clip metadata comes from Robolectric's
 * ShadowMediaMetadataRetriever, keyed by file path, and a picture is served by a local
 * ContentProvider by name only. Three paths are covered: crop, turn and mirror applied before
 * build, image size read through a content Uri, and duration under a speed curve.
 */
package com.alvaza.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.alvaza.stub.ShadowRecorder;
import com.alvaza.stub.ShadowRecorderPreviewUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * A video cropped, turned and mirrored in the editor: once the timeline is built, the engine
 * visual bound to it holds the crop, the turn and the size it probed, and its group the mirror.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowRecorder.class, ShadowRecorderPreviewUtil.class})
public class MediaEditTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cropTurnAndMirrorReachTheEngineVisual() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is initialized with a directory under the app's external files before any
        // MediaObject is made.
        AlvaZa.initialize(app, app.getExternalFilesDir("ve").getPath(), "appKey", "appSecret", "licence", false);
        File clip = folder.newFile("clip.mp4");
        Files.write(clip.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        // The retriever is keyed by this exact path: 6000 ms, 1280×720, no rotation.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        MediaObject media = new MediaObject(app, clip.getPath());
        // A 960×540 crop centred in 1280×720: 160 + 960 = 1120 and 90 + 540 = 630.
        media.setClipRect(new Rect(160, 90, 1120, 630));
        media.setAngle(90);
        media.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
        VirtualVideo video = new VirtualVideo();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(media);
        video.addScene(scene);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VirtualVideoView view = new VirtualVideoView(activity, null);
        activity.setContentView(view);
        // build is given the view, and idling the main Looper runs its posted work before the
        // bound visual is read.
        video.build(view);
        shadowOf(Looper.getMainLooper()).idle();

        ImageObject visual = media.getBindedImageObject();
        // The crop reaches the visual unchanged, in the source's unturned coordinates.
        assertEquals(new Rect(160, 90, 1120, 630), visual.getCropRect());
        assertEquals(90, visual.getRotation());
        // Turned a quarter: the visual reads 720 wide and 1280 high.
        assertEquals(720, visual.getWidth());
        assertEquals(1280, visual.getHeight());
        // The mirror (1, horizontal) sits on the media's group, which holds the visual.
        MGroup group = media.getInternalObj().getChildGroup();
        assertEquals(1, group.getFlip());
        // The group's first child is the very visual checked above.
        assertEquals(visual, group.getChild(0));
    }

    /** Shares one picture by its name alone, with no _data column, as providers do on scoped storage. */
    public static class SharedPictures extends ContentProvider {
        /**
         * Set by the test before the provider is queried, and shared by every instance of the
         * provider.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only _display_name is offered, so a caller cannot read a file path from a _data
            // column.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{picture.getName()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Every Uri opens the same picture, read-only.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports image/png.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aPictureSharedByNameAloneOpensByItsUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlvaZa.initialize(app, app.getExternalFilesDir("ve").getPath(), "appKey", "appSecret", "licence", false);
        SharedPictures.picture = folder.newFile("beach.png");
        try (FileOutputStream out = new FileOutputStream(SharedPictures.picture)) {
            // A real 64×48 PNG, so the size read back comes from decoding the picture.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers the provider under the authority used by the Uri below.
        Robolectric.buildContentProvider(SharedPictures.class).create("com.alvaza.test.pictures");

        MediaObject media = new MediaObject(app, "content://com.alvaza.test.pictures/shared/beach.png");
        // Opened only through the Uri, the media is typed as an image with the PNG's 64×48 size.
        assertEquals(MediaType.MEDIA_IMAGE_TYPE, media.getMediaType());
        assertEquals(64, media.getWidth());
        assertEquals(48, media.getHeight());
    }

    @Test
    public void aSpeedCurveLastsAsLongAsItsSpeedsPlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlvaZa.initialize(app, app.getExternalFilesDir("ve").getPath(), "appKey", "appSecret", "licence", false);
        File clip = folder.newFile("clip.mp4");
        Files.write(clip.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        MediaObject media = new MediaObject(app, clip.getPath());

        // From 3x down to 2.5x: the six seconds play between 2 and 2.4 seconds.
        media.setSpeed(Arrays.asList(new SpeedCurvePoint(0, 3), new SpeedCurvePoint(1, 2.5f)));
        // The failure message shows the actual duration. Here it is in seconds, while the
        // retriever's duration was given in milliseconds.
        assertTrue(String.valueOf(media.getDuration()), media.getDuration() >= 2f && media.getDuration() <= 2.4f);
    }
}
