/*
 * Starts camera, gallery and crop activities through ActivityResultLaunchers and turns their
 * results into file paths, sharing state through three static fields. takePhoto sets sourceUri and
 * sourcePath, and so does resolveImagePath when fed a gallery result from pickImage; cropImage
 * crops sourceUri, so it must come after one of them. createCaptureFile names the crop output and,
 * from API 30, inserts a MediaStore row whose Uri it leaves in outputUri for cropImage.
 */
package com.altavan.akasodv.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import com.altavan.akasodv.common.base.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class ImagePickerUtils {
    /**
     * Path of the current source image; it stays null when resolveImagePath cannot map the Uri.
     */
    public static String sourcePath;

    /**
     * Current source image, read by cropImage as the crop input.
     */
    public static Uri sourceUri;

    /**
     * Crop target, written only by createCaptureFile on API 30 and up; below that it keeps its
     * last value.
     */
    public static Uri outputUri;

    /**
     * Returns a File named IMG_ plus a yyyyMMdd_HHmmss stamp, with _CROP added when isCropImage is
     * true, and does not create it. Below API 30 the File sits in the app's external capture
     * folder, which is made here if absent. From API 30 it points into public Pictures, and
     * cropImage writes to the MediaStore row left in outputUri instead. Any exception is printed
     * and yields null.
     */
    public static File createCaptureFile(Context context, boolean isCropImage) {
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageName;
            if (isCropImage) {
                imageName = "IMG_" + timeStamp + "_CROP.jpg";
            } else {
                imageName = "IMG_" + timeStamp + ".jpg";
            }

            File fileDir = new File(BaseApplication.mAppContext.getExternalFilesDir(null).getAbsoluteFile() + File.separator + "capture");
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            File imageFile;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + imageName);
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                outputUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                imageFile = new File(fileDir.getAbsolutePath() + File.separator + imageName);
            }
            return imageFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks a crop activity for a 1:1 crop of sourceUri, scaled to 200 by 200 JPEG and written to a
     * file rather than returned as data. Read permission is granted from API 24, where takePhoto
     * makes sourceUri a FileProvider Uri.
     */
    public static void cropImage(Activity context, ActivityResultLauncher<Intent> mLauncher) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(sourceUri, "image/*");
        int size = 200;
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Also called for its side effect: on API 30 and up it sets outputUri, which the next
        // branch reads.
        File cropImageFile = createCaptureFile(context, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropImageFile));
        }
        mLauncher.launch(intent);
    }
    /**
     * Returns the DATA path of the first row, or null when there is no cursor or no row;
     * getColumnIndexOrThrow throws if the column is absent.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String path = cursor.getString(columnIndex);
            cursor.close();
            return new File(path);
        }
        cursor.close();
        return null;
    }

    /**
     * Returns the DATA value of the first row matching selection, or null when there is no cursor,
     * no row or no DATA column; selection is raw SQL with no arguments.
     */
    public static String getDataColumn(Uri uri, String selection, Activity mContext) {
        String path = null;
        Cursor cursor = mContext.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            }
            cursor.close();
        }
        return path;
    }

    @TargetApi(19)
    public static void resolveImagePath(Intent data, Activity mContext) {
        sourcePath = null;
        sourceUri = data.getData();
        if (DocumentsContract.isDocumentUri(mContext, sourceUri)) {
            String docId = DocumentsContract.getDocumentId(sourceUri);

            if ("com.android.providers.media.documents".equals(sourceUri.getAuthority())) {
                // Expects a docId of the form type:id; a docId without a colon throws
                // ArrayIndexOutOfBoundsException here.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                sourcePath = getDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, mContext);
            } else if ("com.android.downloads.documents".equals(sourceUri
                    .getAuthority())) {
                // Newer downloads providers give "raw:" and the file's path, or "msf:" and the
                // file's media store id, in place of a download's number.
                if (docId.startsWith("raw:")) {
                    sourcePath = docId.substring(4);
                    return;
                }
                Uri contentUri = ContentUris.withAppendedId(
                        docId.startsWith("msf:") ? MediaStore.Files.getContentUri("external") : Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(docId.substring(docId.indexOf(':') + 1)));
                sourcePath = getDataColumn(contentUri, null, mContext);
            }
        } else if ("content".equalsIgnoreCase(sourceUri.getScheme())) {
            // Plain content Uris, such as an ACTION_PICK result, are read straight from their DATA
            // column.
            sourcePath = getDataColumn(sourceUri, null, mContext);

        } else if ("file".equalsIgnoreCase(sourceUri.getScheme())) {
            sourcePath = sourceUri.getPath();
        }
    }

    /**
     * Creates an empty .png temp file in public Pictures, with a random UUID prefix, and launches
     * the camera to write into it. If the file cannot be made, nothing is launched and sourceUri
     * and sourcePath keep their old values.
     */
    public static void takePhoto(Activity context, ActivityResultLauncher<Intent> takePhotoLauncher) {
        File takePhotoFile = null;
        File pictureFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String fileName = UUID.randomUUID().toString();
        try {
            takePhotoFile = File.createTempFile(fileName, ".png", pictureFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (takePhotoFile == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24, file Uris cannot be passed to other apps. The file is therefore wrapped
            // by the FileProvider whose declared authority must be the package name plus
            // .fileprovider.
            sourceUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", takePhotoFile);
        } else {
            sourceUri = Uri.fromFile(takePhotoFile);
        }
        sourcePath = takePhotoFile.getAbsolutePath();

        Intent takePhotoIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        takePhotoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, sourceUri);
        takePhotoLauncher.launch(takePhotoIntent);
    }

    /**
     * Opens the gallery on image MediaStore entries; the chosen item's Uri comes back as the
     * result Intent's data, which resolveImagePath reads.
     */
    public static void pickImage(Activity context, ActivityResultLauncher<Intent> pickPhotoLauncher) {
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
        pickPhotoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        pickPhotoLauncher.launch(pickPhotoIntent);
    }
}
