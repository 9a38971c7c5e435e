package com.dalrivio.publik;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.provider.MediaStore;

import com.altavan.akasodv.editor.EditorEntryTest;
import com.altavan.akasodv.editor.EditorPickMediaTest;
import com.dalrivio.api.BaseSdkEntry;

import org.robolectric.Robolectric;

/**
 * The phone as the older editor copy's screens find it: media on the phone as the editor's tests put them (a 2 s
 * video, 1280x720, and a picture), both in the media store, and the SDK started again by this copy's facade with the
 * caller's key (the licence then refuses its entry points, so the tests begin behind them).
 */
final class PublikMedia {
    final String video;
    final String photo;

    private PublikMedia(String video, String photo) {
        this.video = video;
        this.photo = photo;
    }

    static PublikMedia start(Application app) throws Exception {
        String[] media = EditorEntryTest.media(app);
        String video = media[0];
        String photo = media[1];
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(BaseSdkEntry.initialize(caller, null, "appKey", "appSecret", "licence"));
        assertTrue(BaseSdkEntry.appKeyIsInvalid(caller));
        Robolectric.setupContentProvider(EditorPickMediaTest.TestMediaStore.class, MediaStore.AUTHORITY);
        EditorPickMediaTest.TestMediaStore.rows.clear();
        EditorPickMediaTest.TestMediaStore.rows.add(new Object[]{1L, photo, "image/png",
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 0L});
        EditorPickMediaTest.TestMediaStore.rows.add(new Object[]{2L, video, "video/mp4",
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 2000L});
        return new PublikMedia(video, photo);
    }
}
