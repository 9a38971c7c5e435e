package com.pelvovik.demo.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.common.dalrivio.SDKUtils;
import com.pelvovik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The cover's picture editor: the cover flow opens it on a picture to crop at the cover's ratio; the user
 * rotates it and saves, and the saved picture's uri comes back as the cover flow reads it (request 613).
 */
@RunWith(RobolectricTestRunner.class)
public class EditPictureTest {

    /** The phone's picture store: a picture inserted there is the store's first. */
    public static class PictureStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void coverCropRotatedAndSavedComesBackAsThePicturesUri() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // The app sets the editor up before it opens (its resource server is the cloud stand-in).
        TestCloud.start();
        SDKUtils.getInstance().initConfig();
        Robolectric.setupContentProvider(PictureStore.class, MediaStore.AUTHORITY);
        // What the editor writes for the store's picture lands in this file.
        File stored = new File(dir, "stored.png");
        Uri first = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ShadowContentResolver store = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        store.registerOutputStreamSupplier(first, () -> {
            try {
                return new FileOutputStream(stored);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // A 400x300 picture on the phone.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        File file = new File(dir, "beach.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The cover flow opens it with a square cover ratio.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditPictureActivity.newInstance(host, file.getPath(), 1f, "Cover", EditPictureActivity.FUNCTION_CROP, true, 613);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(613, started.requestCode);
        EditPictureActivity editor = Robolectric.buildActivity(EditPictureActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.findViewById(R.id.cv_crop).isShown());

        editor.findViewById(R.id.rb_rotate).performClick();
        editor.findViewById(R.id.btnExport).performClick();
        long end = System.currentTimeMillis() + 10_000;
        while (!editor.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        String path = shadowOf(editor).getResultIntent().getStringExtra("picture_path");
        assertEquals(first.toString(), path);
        Bitmap saved = BitmapFactory.decodeFile(stored.getPath());
        // The square cover crop of the 300 px high picture.
        assertEquals(300, saved.getWidth());
        assertEquals(300, saved.getHeight());
    }
}
