/*
 * Shows a picture, whose path arrives in the launching intent, in a CropView where it can be
 * rotated or reset, then renders the edited picture and runs Chinese text recognition on it. The
 * picture is decoded once into mBitmap within the SHOW_WIDTH by SHOW_HEIGHT limits. mDataModel
 * holds the edit state (angle, scale, centre, mirror flags, crop, background), and both the crop
 * view and the renderer read it. Recognizing draws mBitmap through that state, cuts the result to
 * the crop size and hands it to a fresh TextRecognitionProcessor. On success the editing views
 * give way to an editable text field whose button copies the text to the clipboard.
 */
package com.pelvovik.demo.recorder.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;
import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.demo.picture.BitmapUtil;
import com.pelvovik.demo.picture.EditDataModel;
import com.pelvovik.demo.recorder.TextRecognitionProcessor;
import com.pelvovik.demo.recorder.VisionImageProcessor;
import com.pelvovik.demo.recorder.ui.CropView;
import com.pelvovik.utils.SysAlertDialog;

/**
 * 图片转文字
 */
public class ImageToTextActivity extends BaseActivity {
    public static final int IMAGE_TO_TEXT = 301;
    /**
     * Intent extra key for the picture path; addMedia writes it and onCreate reads it.
     */
    public static final String PICTURE_PATH = "picture_path";
    private String mPicturePath;

    /**
     * 图像显示限制对应的 宽度,高度
     */
    public static final int SHOW_WIDTH = 960;
    public static final int SHOW_HEIGHT = 960;
    /**
     * mAsp is a target width/height ratio and mIsCover turns on fitting the crop to it; init and
     * onReset compute such a crop only when mIsCover is true and mAsp is positive.
     */
    private float mAsp = 0f;
    private boolean mIsCover = false;


    private EditDataModel mDataModel;
    private CropView mCropView;
    private EditText mEtText;
    private TextView mSure;
    /**
     * mBitmap is the decoded source; mOriginalBitmap caches its rendering through the edit state
     * until onSure drops it.
     */
    private Bitmap mBitmap;
    private Bitmap mOriginalBitmap;
    private TextView mTitle;

    /**
     * Starts this screen with startActivityForResult under the given request code; an empty or
     * missing path makes onCreate finish at once.
     */
    public static void addMedia(Activity activity, String picturePath, int requestCode) {
        Intent intent = new Intent(activity, ImageToTextActivity.class);
        intent.putExtra(PICTURE_PATH, picturePath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_to_text);
        mPicturePath = getIntent().getStringExtra(PICTURE_PATH);
        if (TextUtils.isEmpty(mPicturePath)) {
            finish();
            return;
        }
        initView();
        // init hands mCropView the data model, so initView must run first to look the view up.
        init();
        $(R.id.llXuanzhuan).setOnClickListener(v -> onRotate());
        $(R.id.llQuanxuan).setOnClickListener(v -> onReset());
        $(R.id.llShibie).setOnClickListener(v -> onSure());
        // Runs after the crop view is laid out, so it has a size when the bitmap is set. It is
        // skipped when mBitmap is null, because Bitmap.createBitmap rejects null.
        mCropView.post(() -> {
            if (mBitmap == null) {
                return;
            }
            Bitmap bitmap = cropBitmap();
            mCropView.setBitmap(bitmap);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 未传入图片路径时直接结束,未完成初始化
        if (mDataModel != null) {
            mDataModel.recycler();
        }
        if (mCropView != null) {
            mCropView.recycler();
        }
        // imageProcessor exists only after a first recognition; stopping it here releases the last
        // one created.
        if (imageProcessor != null) {
            imageProcessor.stop();
        }
    }

    /**
     * Puts every edit value back to its start: black background, no rotation, scale 1, centred, no
     * mirroring, no crop. In cover mode it then rebuilds a top-left crop: with mAsp 1 and a
     * 1600x900 picture, cAsp is about 1.78, so the crop has width 1/1.78 ≈ 0.56 and height 1. A
     * taller picture keeps full width and gets a shortened height instead.
     */
    public void onReset() {
        mDataModel.setBgColor(Color.BLACK);
        mDataModel.setAngle(0);
        mDataModel.setScale(1);
        mDataModel.setCenterX(0.5f);
        mDataModel.setCenterY(0.5f);
        mDataModel.setMirrorH(false);
        mDataModel.setMirrorV(false);
        mDataModel.setCrop(null);
        if (mIsCover && mAsp > 0) {
            float mW = mDataModel.getOriginalW();
            float mH = mDataModel.getOriginalH();
            float cAsp = (mW * 1f / mH);
            RectF crop;
            if (cAsp > mAsp) {
                crop = new RectF(0, 0, mAsp / cAsp, 1);
            } else {
                crop = new RectF(0, 0, 1, cAsp / mAsp);
            }
            mDataModel.setCrop(crop);
        }
        mCropView.refresh(CropView.REFRESH_TYPE_RESET);
    }

    /**
     * 开始定位文字
     */
    private void onSure() {
        // Dropping the cached render makes loadImage redraw it from the current edit state, so
        // rotations made since the last run are applied.
        if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
            mOriginalBitmap.recycle();
            mOriginalBitmap = null;
        }
        loadImage();
    }

    private void init() {
        mDataModel = new EditDataModel();
        // If the decode fails, mBitmap stays null and the model gets no original size.
        mBitmap = BitmapUtil.decodeSampledBitmap(this, mPicturePath, SHOW_WIDTH, SHOW_HEIGHT);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mDataModel.setOriginalInfo(mBitmap.getWidth(), mBitmap.getHeight());
        }
        mCropView.setDataModel(mDataModel);
        if (mIsCover && mAsp > 0) {
            float mW = mDataModel.getOriginalW();
            float mH = mDataModel.getOriginalH();
            float cAsp = (mW * 1f / mH);
            RectF crop;
            if (cAsp > mAsp) {
                crop = new RectF(0, 0, mAsp / cAsp, 1);
            } else {
                crop = new RectF(0, 0, 1, cAsp / mAsp);
            }
            mDataModel.setCrop(crop);
            mCropView.refresh(CropView.REFRESH_TYPE_SCALE);
        }
    }

    private void loadImage() {
        SysAlertDialog.showLoadingDialog(this, getString(R.string.vemultitrack_recorder_loading_identify));
        loadImage(true);
    }

    /**
     * 按当前编辑状态生成图片并识别文字
     */
    private Bitmap loadImage(boolean isLoad) {
        // Decodes again if mBitmap is missing; if that fails too, the toast and null return below
        // follow.
        if (mBitmap == null) {
            mBitmap = BitmapUtil.decodeSampledBitmap(this, mPicturePath, SHOW_WIDTH, SHOW_HEIGHT);
        }
        Bitmap bitmap = null;
        if (mBitmap != null && !mBitmap.isRecycled()) {
            bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        if (bitmap == null) {
            onToast(getString(R.string.photo_save_fail));
            return null;
        }
        // Pixels the transformed picture does not cover keep the background colour, which is black
        // after a reset.
        bitmap.eraseColor(mDataModel.getBgColor());
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The transformed picture is rendered once and reused until onSure clears it.
        if (mOriginalBitmap == null || mOriginalBitmap.isRecycled()) {
            mOriginalBitmap = drawOriginal(mBitmap);
        }
        canvas.drawBitmap(mOriginalBitmap, 0, 0, null);
        RectF crop = mDataModel.getCrop();
        // Only the crop's width and height are used, measured from the top-left corner and
        // truncated: on a 960x720 bitmap a crop of width 0.5 and height 1 keeps the 480x720 region
        // at 0,0.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) (bitmap.getWidth() * crop.width()), (int) (bitmap.getHeight() * crop.height()));
        createImageProcessor();
        tryReloadAndDetectInImage(bitmap);
        return bitmap;
    }

    private VisionImageProcessor imageProcessor;

    //识别处理
    private void createImageProcessor() {
        // Each run stops the previous processor and makes a new one with ML Kit's Chinese
        // recognizer options. Both callbacks close the loading dialog that loadImage() opened.
        if (imageProcessor != null) {
            imageProcessor.stop();
        }
        imageProcessor =
                new TextRecognitionProcessor(
                        this,
                        new ChineseTextRecognizerOptions.Builder().build(), new TextRecognitionProcessor.CallBackListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        SysAlertDialog.cancelLoadingDialog();
                        onToast(R.string.vemultitrack_recorder_image2text_result_failed);
                    }

                    @Override
                    public void onSuccess(@NonNull Text text) {
                        // Switches to result mode: the title changes, the crop view and menu are
                        // hidden, and the recognized text goes into the editable field with its
                        // copy button shown.
                        mTitle.setText(R.string.vemultitrack_recorder_image2text_result);
                        mCropView.setVisibility(View.GONE);
                        $(R.id.ll_menu).setVisibility(View.GONE);
                        $(R.id.view).setVisibility(View.GONE);
                        mEtText.setText(text.getText());
                        mSure.setVisibility(View.VISIBLE);
                        mEtText.setVisibility(View.VISIBLE);
                        SysAlertDialog.cancelLoadingDialog();
                    }
                });
    }

    private void tryReloadAndDetectInImage(Bitmap bitmap) {
        // A null image is ignored; with no processor the request is only logged.
        if (bitmap == null) {
            return;
        }
        if (imageProcessor != null) {
            imageProcessor.processBitmap(bitmap);
        } else {
            Log.e(
                    TAG,
                    "Null imageProcessor, please check adb logs for imageProcessor creation error");
        }
    }

    /**
     * 旋转
     */
    private void onRotate() {
        // Each tap subtracts 90 with no wrap-around, so four taps leave -360; the crop view is
        // told that only the angle changed.
        mDataModel.setAngle(mDataModel.getAngle() - 90);
        mCropView.refresh(CropView.REFRESH_TYPE_ANGLE);
    }

    private void initView() {
        $(R.id.iv_left).setOnClickListener(v -> onBackPressed());
        //软件渲染
        mCropView = $(R.id.cv_crop);
        mCropView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mEtText = $(R.id.tv_text);
        mSure = $(R.id.tv_sure);
        mTitle = $(R.id.tv_title);
        // Copies what the field holds at tap time, so any user edits to the recognized text are
        // copied too.
        mSure.setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", mEtText.getText().toString());
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(clipData);
            onToast(R.string.vemultitrack_recorder_image2text_copy_board);
        });
    }

    private Bitmap cropBitmap() {
        // Reached only from the posted layout task, after mBitmap has been checked for null.
        return Bitmap.createBitmap(mBitmap);
    }

    /**
     * 模拟原图绘制
     */
    private Bitmap drawOriginal(Bitmap bitmap) {
        // Draws the source onto a transparent canvas of the same size through one matrix. The
        // steps are: mirror about the centre, scale about the centre, rotate about the crop
        // centre, then shift by the model centre's offset from 0.5. Anything moved past the source
        // bounds is clipped.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        if (mBitmap == null || mBitmap.isRecycled()) {
            return null;
        }
        Bitmap target = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        boolean isMirrorH = mDataModel.isMirrorH();
        boolean isMirrorV = mDataModel.isMirrorV();
        Matrix matrix = new Matrix();
        if (isMirrorV) {
            // isMirrorV negates x and isMirrorH negates y, each about the picture centre.
            matrix.postScale(-1, 1, mBitmap.getWidth() / 2.0f, mBitmap.getHeight() / 2.0f);
        }
        if (isMirrorH) {
            matrix.postScale(1, -1, mBitmap.getWidth() / 2.0f, mBitmap.getHeight() / 2.0f);
        }
        matrix.postScale(mDataModel.getScale(), mDataModel.getScale(), bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
        RectF crop = mDataModel.getCrop();
        // The pivot is the crop centre in pixels: a full 0..1 crop on 960x720 gives 480,360.
        matrix.postRotate(mDataModel.getAngle(), bitmap.getWidth() * crop.centerX(), bitmap.getHeight() * crop.centerY());
        // A centre of 0.6 on a 960-wide picture shifts it 0.1 × 960 = 96 pixels right; 0.5 means
        // no shift.
        matrix.postTranslate((mDataModel.getCenterX() - 0.5f) * bitmap.getWidth(), (mDataModel.getCenterY() - 0.5f) * bitmap.getHeight());
        canvas.drawBitmap(bitmap, matrix, null);
        return target;
    }
}
