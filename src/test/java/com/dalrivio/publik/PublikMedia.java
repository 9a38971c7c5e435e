package com.dalrivio.publik;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.alvaza.models.VideoConfig;
import com.altavan.akasodv.editor.EditorPickMediaTest;
import com.dalrivio.api.BaseSdkEntry;

import org.robolectric.Robolectric;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;
/**
 * The phone as the older editor copy's screens find it: the SDK started by its facade with the caller's key (the
 * licence then refuses its entry points, so the tests begin behind them), and media on the phone: a 2 s video
 * (1280x720) and a picture, both in the media store.
 */
final class PublikMedia {
    final String video;
    final String photo;

    private PublikMedia(String video, String photo) {
        this.video = video;
        this.photo = photo;
    }

    static PublikMedia start(Application app) throws IOException {
        MediaCodecInfo.CodecProfileLevel baseline = new MediaCodecInfo.CodecProfileLevel();
        baseline.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
        baseline.level = MediaCodecInfo.CodecProfileLevel.AVCLevel4;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720))
                        .setIsEncoder(true)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{baseline})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .build())
                .build());
        VideoConfig.checkEncoderProfile();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(BaseSdkEntry.initialize(caller, null, "appKey", "appSecret", "licence"));
        assertTrue(BaseSdkEntry.appKeyIsInvalid(caller));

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
        Robolectric.setupContentProvider(EditorPickMediaTest.TestMediaStore.class, MediaStore.AUTHORITY);
        EditorPickMediaTest.TestMediaStore.rows.clear();
        EditorPickMediaTest.TestMediaStore.rows.add(new Object[]{1L, photo, "image/png",
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 0L});
        EditorPickMediaTest.TestMediaStore.rows.add(new Object[]{2L, video, "video/mp4",
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 2000L});
        return new PublikMedia(video, photo);
    }
}
