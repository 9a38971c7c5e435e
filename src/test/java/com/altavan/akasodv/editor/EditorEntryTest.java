package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.AlvaZa;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.models.VideoConfig;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.altavan.akasodv.MainActivity;
import com.altavan.akasodv.Tap;
import com.altavan.akasodv.common.widget.BottomNavigationBar;
import com.altavan.akasodv.common.dalrivio.SDKUtils;
import com.pelvovik.R;
import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.ui.edit.ThumbHorizontalScrollView;
import com.pelvovik.ui.edit.ThumbNailLineItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The editor's entry: the app's one-click editing (and the Clip tab's "Edit a video") leads to the editor's album
 * and from the picked media to the editor, through the SDK's licence check, which refuses; behind it the editor shows
 * the clips and plays them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class})
public class EditorEntryTest {

    private Application app;
    private String photo, video;

    @Before
    public void putMedia() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String[] media = media(app);
        video = media[0];
        photo = media[1];
        Robolectric.setupContentProvider(EditorPickMediaTest.TestMediaStore.class, MediaStore.AUTHORITY);
        EditorPickMediaTest.TestMediaStore.rows.clear();
        EditorPickMediaTest.TestMediaStore.rows.add(new Object[]{1L, photo, "image/png",
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 0L});
        EditorPickMediaTest.TestMediaStore.rows.add(new Object[]{2L, video, "video/mp4",
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 2000L});
    }

    /**
     * The app's editor set up as its entry does, and the SDK's engine started; a 2 s video (its bytes numbered)
     * and a picture on the phone. Answers their paths: the video, then the picture.
     */
    public static String[] media(Application app) throws Exception {
        SDKUtils.getInstance().initConfig();
        // The phone's AVC encoder, as the device reports it (the SDK reads its profiles as it starts and exports).
        MediaCodecInfo.CodecProfileLevel baseline = new MediaCodecInfo.CodecProfileLevel();
        baseline.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
        baseline.level = MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setIsEncoder(true)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{baseline})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .build())
                .build());
        VideoConfig.checkEncoderProfile();
        AlvaZa.initialize(app, app.getExternalFilesDir("ve").getPath(), "appKey", "appSecret", "licence", false);
        String photo = new File(app.getFilesDir(), "beach.png").getPath();
        String video = new File(app.getFilesDir(), "ride.mp4").getPath();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] frames = new byte[4000];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = (byte) i;
        }
        Files.write(new File(video).toPath(), frames);
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        return new String[]{video, photo};
    }

    /** The editor as SdkEntry.editMedia starts it once the licence lets it: the video, then the picture. */
    static PadEditActivity openEditor(String... paths) {
        // the app opens the editor's settings before it leads in (SDKUtils.initConfig)
        SDKUtils.getInstance().initConfig();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PadEditActivity.onEdit(host, new ArrayList<>(Arrays.asList(paths)), false, -1);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        PadEditActivity editor = Robolectric.buildActivity(PadEditActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static String time(Activity editor) {
        return ((TextView) editor.findViewById(R.id.tv_time)).getText().toString();
    }

    /** The current time the editor shows, in seconds. */
    private static float shownTime(Activity editor) {
        String now = time(editor).split("/")[0];
        return Float.parseFloat(now.substring(now.lastIndexOf(':') + 1));
    }

    private static int playIcon(Activity editor) {
        return shadowOf(((ImageView) editor.findViewById(R.id.btn_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void oneClickEditingAndTheAlbumsNextAreRefusedByTheLicenceAndTheUserSeesIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        Tap.on(main.findViewById(com.altavan.akasodv.R.id.ll_home_click_editing));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(AlvaZaAuth.exportFailedMsg(), ShadowToast.getTextOfLatestToast());
        ((BottomNavigationBar) main.findViewById(2131298173)).select(BottomNavigationBar.TAB_CLIP);
        shadowOf(Looper.getMainLooper()).idle();
        // The Clip tab's one-click edit and its "Edit a video" both lead to the album
        for (int tile : new int[]{com.altavan.akasodv.clip.R.id.rl_clip_click_edit,
                com.altavan.akasodv.clip.R.id.rl_clip_create}) {
            ShadowToast.reset();
            Tap.on(main.findViewById(tile));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(app).getNextStartedActivity());
            assertEquals(AlvaZaAuth.exportFailedMsg(), ShadowToast.getTextOfLatestToast());
        }

        // Behind that check: the album in its edit mode, as SdkEntry.selectMedia opens it.
        ShadowToast.reset();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SelectMediaActivity.selectMedia(host, 1020);
        SelectMediaActivity album = Robolectric.buildActivity(SelectMediaActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView grid = album.findViewById(R.id.rv_media);
        long end = System.currentTimeMillis() + 10_000;
        while (grid.getChildCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 2; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.paint_view).performClick();
        }
        assertEquals("2", ((TextView) album.findViewById(R.id.tv_selected)).getText().toString());
        shadowOf(app).clearNextStartedActivities();
        album.findViewById(R.id.btn_next).performClick();

        assertEquals(AlvaZaAuth.exportFailedMsg(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(album).getNextStartedActivity());
        assertFalse(album.isFinishing());
    }

    @Test
    public void theEditorShowsThePickedClipsInOrderAndItsPreviewPlaysPausesAndSeeksWithTheTimeline() {
        PadEditActivity editor = openEditor(video, photo);

        ViewGroup timeline = editor.findViewById(R.id.thumbnail);
        assertEquals(2, timeline.getChildCount());
        assertEquals(video, ((ThumbNailLineItem) timeline.getChildAt(0)).getScene().getAllMedia().get(0).getMediaPath());
        assertEquals(photo, ((ThumbNailLineItem) timeline.getChildAt(1)).getScene().getAllMedia().get(0).getMediaPath());
        // 2 s of video and the picture's 3 s.
        assertEquals("00:00:00.0/00:00:05.0", time(editor));
        assertEquals(R.drawable.btn_edit_play, playIcon(editor));

        View play = editor.findViewById(R.id.btn_play);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(R.drawable.btn_edit_pause, playIcon(editor));
        assertEquals(1f, shownTime(editor), 0.15f);

        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(R.drawable.btn_edit_play, playIcon(editor));
        assertFalse(editor.isPlaying());
        assertEquals(1000, editor.getCurrentPosition(), 50);

        // The user drags the timeline to 3.5 s.
        ThumbHorizontalScrollView scroll = editor.findViewById(R.id.hsv_time);
        long now = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.scrollTo(scroll.getScrollX(3500), 0);
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3500, editor.getCurrentPosition(), 20);
        assertEquals(3.5f, shownTime(editor), 0.05f);
        assertFalse(editor.isPlaying());
    }
}
