/*
 * Turns the bytes of a captured still into saved image files. takePicture decodes the bytes, then
 * processAndSave turns the image a quarter turn, fills face landmark points into the filter's face
 * adjustments, renders the filter list through a VirtualVideo snapshot, and saves the unfiltered
 * and filtered images to originalPath and path, each scaled to the size in ShotPictureParam.
 * Intermediate bitmaps are recycled on a background thread once saved.
 */
package com.alvaza.recorder.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.Callback;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.modal.FilterParam;
import com.alvaza.recorder.modal.ShotPictureParam;
import com.alvaza.utils.MiscUtils;

import java.util.List;

public class ShotHandler {
    private Context context;
    /**
     * Taken from params once at construction; the same object is passed to every processing call
     * of this handler.
     */
    private FilterParam filterParam;

    private ShotPictureParam params;

    public ShotHandler(Context context, ShotPictureParam params) {
        this.context = context;
        this.params = params;
        this.filterParam = params.filterParam;
    }

    /**
     * Processing and saving run synchronously on the calling thread; the returned path is
     * params.path whether or not a filtered image was written there.
     */
    public String takePicture(byte[] data) {
        final long currentTimeMillis = System.currentTimeMillis();
        final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        LogUtil.i("ShotHandler", "takePicture: decodeByteArray:" + (System.currentTimeMillis() - currentTimeMillis) + " ms");
        processAndSave(bitmap, filterParam);
        return params.path;
    }


    /* rotates the shot upright; front camera shots are also mirrored */
    private Bitmap mirror(Bitmap bitmap) {
        long currentTimeMillis = System.currentTimeMillis();
        // Front camera: a -90 degree turn about the centre, then a horizontal flip about x 0
        // shifted back by the width; back camera: a +90 degree turn. Width and height swap either
        // way, so a 4000x3000 decode comes out 3000x4000.
        Matrix matrix = new Matrix();
        if (RecorderCore.isFaceFront()) {
            matrix.postRotate(-90, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            matrix.postScale(-1f, 1f);
            matrix.postTranslate(bitmap.getWidth(), 0f);
        } else {
            matrix.postRotate(90, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        }

        Bitmap target = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        LogUtil.i("ShotHandler", "mirror: mirror:" + (System.currentTimeMillis() - currentTimeMillis));
        return target;
    }


    private void processAndSave(final Bitmap src, FilterParam filterParam) {
        Bitmap newSrc = mirror(src);
        // createBitmap may hand back the source bitmap itself, so the source is recycled only when
        // a new one was made, and off the calling thread.
        if (src != newSrc) {
            ThreadPoolUtils.executeEx(new Runnable() {
                @Override
                public void run() {
                    src.recycle();
                }
            });
        }
        Bitmap filterbitmap = null;
        // Face adjustments and filters run only when path is set; originalPath gets the unfiltered
        // rotated image.
        if (!TextUtils.isEmpty(params.path)) {
            // Runs before filterParam.toList() builds the filter list, so the points it sets are
            // in place when the filters are assembled.
            applyFaceAdjustments(filterParam, newSrc);

            filterbitmap = applyFilters(context, newSrc, filterParam.toList());

        }

        if (!TextUtils.isEmpty(params.originalPath)) {
            saveFile(params, newSrc, params.originalPath);
        }
        if (filterbitmap != null && !TextUtils.isEmpty(params.path)) {
            saveFile(params, filterbitmap, params.path);

        }

        // applyFilters returns newSrc itself when there are no filters, so the identity check
        // keeps that bitmap from being recycled twice; both are recycled only after the saves
        // above have finished.
        final Bitmap filteredCopy = filterbitmap;
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                if (filteredCopy != newSrc && filteredCopy != null) {
                    filteredCopy.recycle();
                }
                newSrc.recycle();
            }
        });

    }

    /**
     * Needs at least 106 landmark points from params.callback, read by fixed indices up to 105;
     * with fewer points, a null array or no callback, the face adjustments on filterParam are
     * cleared and the shot proceeds without them. Nothing runs when neither adjustment is set. wh,
     * the bitmap's width over height, goes to the extra adjustment with its points.
     */
    private void applyFaceAdjustments(FilterParam filterParam, Bitmap targetBitmap) {
        VisualFilterConfig.FaceAdjustment faceAdjustment = filterParam.getFaceAdjustment();
        VisualFilterConfig.FaceAdjustmentExtra faceAdjustmentExtra = filterParam.getFaceAdjustmentExtra();
        float wh = targetBitmap.getWidth() * 1.0f / targetBitmap.getHeight();
        if (faceAdjustment != null || faceAdjustmentExtra != null) {
            final Callback callback = params.callback;
            if (callback != null) {
                final PointF[] pointf = callback.getFaceAdjust(targetBitmap);
                if (pointf == null || pointf.length < 106) {
                    Log.e("ShotHandler", "fixCameraFaceAdjust: pointf:" + pointf);
                    filterParam.clearFaceAdjustments();
                    return;
                }
                // System.arraycopy copies references only, so newPointf holds the same PointF
                // objects as the callback's array; just the array itself is separate.
                final PointF[] newPointf = new PointF[pointf.length];
                System.arraycopy(pointf, 0, newPointf, 0, pointf.length);
                // Each group below takes fixed landmark indices, and one point, such as index 4 or
                // 16, can feed several groups.
                final PointF[] facePoints = {newPointf[4], newPointf[16], newPointf[28], newPointf[46], newPointf[104],
                        newPointf[105], newPointf[0], newPointf[32], newPointf[7], newPointf[26], newPointf[12],
                        newPointf[21]};
                if (faceAdjustment != null) {
                    faceAdjustment.setFacePoints(facePoints);
                }
                final PointF[] nose = {newPointf[0], newPointf[4],
                        newPointf[8], newPointf[13],
                };
                final PointF[] eye_l = {newPointf[33],
                        newPointf[28],
                        newPointf[25],
                        newPointf[20]
                };
                final PointF[] mouth = {newPointf[47], newPointf[51]};
                final PointF[] mouth1 = {
                        newPointf[55], newPointf[54],
                        newPointf[53], newPointf[52],
                        newPointf[57], newPointf[56]
                };
                final PointF[] showtooth = {newPointf[58], newPointf[59],
                        newPointf[60], newPointf[61],
                        newPointf[62], newPointf[63]
                };
                final PointF[] eleft = {
                        newPointf[84], newPointf[86],
                        newPointf[88], newPointf[90],
                        newPointf[92], newPointf[94]
                };
                final PointF firstFace = newPointf[16];
                final PointF left_ear = newPointf[98];
                final PointF right_ear = newPointf[102];
                if (faceAdjustmentExtra != null) {
                    faceAdjustmentExtra.setFacePoints(wh, nose,
                            eye_l, firstFace, mouth, mouth1, showtooth, eleft,
                            left_ear, right_ear);
                }
            } else {
                Log.e("ShotHandler", "fixCameraFaceAdjust: callback is null " );
                filterParam.clearFaceAdjustments();
            }
        }
    }

    /**
     * A null or empty list returns src unchanged, which processAndSave relies on when recycling.
     * Otherwise the bitmap is wrapped in a MediaObject limited to its own longer side and rendered
     * by getSnapshot into a new ARGB_8888 bitmap sized from the object. An
     * InvalidArgumentException yields null, so no filtered file is written; a false snapshot
     * result is only logged and the bitmap is still returned.
     */
    private Bitmap applyFilters(Context context, Bitmap src, List<com.alvaza.models.VisualFilterConfig> filterList) {
        if (filterList == null || filterList.size() == 0) {
            return src;
        }

        final long currentTimeMillis = System.currentTimeMillis();
        VirtualVideo mEditor = new VirtualVideo();
        Bitmap result = null;
        try {
            MediaObject object = new MediaObject(src);
            object.enableHighQuality(true);
            int maxSide = Math.max(object.getWidth(), object.getHeight());
            object.setMaxSideLimited(maxSide);
            int size = filterList.size();
            for (int i = 0; i < size; i++) {
                LogUtil.i("ShotHandler", "processFilter: " + i + "/" + size + " " + String.valueOf(filterList.get(i)));
            }
            object.changeFilterList(filterList);
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(object);
            mEditor.addScene(scene);

            result = Bitmap.createBitmap(object.getWidth(), object.getHeight(), Bitmap.Config.ARGB_8888);

            if (mEditor.getSnapshot(context, 1f, result, false, true, Color.BLACK)) {
                LogUtil.i("ShotHandler", "processFilter:  " + (System.currentTimeMillis() - currentTimeMillis) + " size:" + result.getWidth() + "*" + result.getHeight());
            } else {

                Log.w("ShotHandler", "processFilter: getSnapshot failed");
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            return null;
        } finally {

            // In finally, so the editor is released on success, on the caught exception and on any
            // unchecked one.
            mEditor.release();

        }
        return result;
    }

    /**
     * Scales only when the bitmap differs from params.width by params.height; the scaled copy is
     * recycled in the background after saving, while the bitmap passed in stays with the caller.
     * params.quality goes to CameraUtils.saveBitmap, whose format follows the filename's ending.
     */
    public static void saveFile(final ShotPictureParam params, Bitmap bitmap, String filename) {
        long currentTimeMillis = System.currentTimeMillis();

        Bitmap target;
        if (params.width != bitmap.getWidth() || params.height != bitmap.getHeight()) {
            target = scaleBitmap(params.width, params.height, bitmap);
        } else {
            target = bitmap;
        }

        CameraUtils.saveBitmap(filename, target, params.quality);
        LogUtil.d("ShotHandler", "saveFile:" + bitmap.getWidth() + "*" + bitmap.getHeight() + " dst:" +
                params.width + "*" + params.height + " saveFile:" + (System.currentTimeMillis() - currentTimeMillis) + " ms" + "," + filename);

        if (target != null && target != bitmap) {
            final Bitmap toRecycle = target;
            ThreadPoolUtils.executeEx(new Runnable() {
                @Override
                public void run() {
                    try {
                        toRecycle.recycle();
                    } catch (RuntimeException e) {
                        LogUtil.w("ShotHandler", "saveFile: " + e);
                    }
                }
            });
        }


    }


    /**
     * Output is exactly width by height in the source's config. MiscUtils.fixClipRect fills outSrc
     * from the output's ratio and the source size, and that source region is drawn stretched over
     * the whole output with filtering and anti-aliasing on.
     */
    public static Bitmap scaleBitmap(int width, int height, Bitmap bitmap) {
        final Bitmap outBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());

        final Canvas canvas = new Canvas(outBitmap);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        final Rect outSrc = new Rect();
        MiscUtils.fixClipRect((float) outBitmap.getWidth() / outBitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight(), outSrc);
        canvas.drawBitmap(bitmap, outSrc, new Rect(0, 0, outBitmap.getWidth(), outBitmap.getHeight()), paint);

        return outBitmap;
    }
}
