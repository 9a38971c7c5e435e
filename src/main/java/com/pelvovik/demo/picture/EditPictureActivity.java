/*
 * Hosts a picture editor. It decodes the image at PICTURE_PATH into a preview bitmap, and a menu
 * fragment switches among a default view, a crop mode driven by CropView and a doodle mode run by
 * SubtitleHandler. Every edit is recorded in one shared EditDataModel. loadImage rebuilds the
 * picture from that model by drawing the transformed base, then the cached doodle/text and sticker
 * layers, then cutting out the crop size. Saving re-decodes the source, recycles those cached
 * layers so they are redrawn at the new size, and composes and saves on a single worker thread
 * before finishing on the UI thread.
 */
package com.pelvovik.demo.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.demo.picture.handler.SubtitleHandler;
import com.pelvovik.demo.picture.model.DoodleInfo;
import com.pelvovik.demo.picture.model.StickerInfo;
import com.pelvovik.demo.picture.model.SubtitleInfo;
import com.pelvovik.demo.picture.photoview.PhotoView;
import com.pelvovik.demo.recorder.ui.CropView;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.RUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片编辑界面(实现图片裁剪，旋转，水平，垂直翻转，添加文字，颜色，背景色、涂鸦以及相关裁剪比例功能)
 */
public class EditPictureActivity extends BaseActivity implements EditMenuFragment.IMenuListener {

    /**
     * Intent extra keys read in onCreate and written by the static newInstance builders.
     * FORM_COVER marks a cover edit, which enables the fixed-ratio crop and returns the saved path
     * as the activity result.
     */
    public static final String FORM_COVER = "from_cover";
    public static final String ASP = "ASP";
    public static final String PICTURE_PATH = "picture_path";
    public static final String TITLE = "title";
    public static final String FUNCTION = "function";

    /**
     * Values of the FUNCTION extra that choose which mode the screen opens in, applied in the
     * deferred block at the end of init. Any other value opens the default mode.
     */
    public static final int FUNCTION_DEFAULT = 0;//默认
    public static final int FUNCTION_CROP = 1;//裁剪
    public static final int FUNCTION_TEXT = 2;//文字
    public static final int FUNCTION_STICKER = 3;//贴纸
    private boolean mIsCover;

    private String mPicturePath;

    private int mFunction=FUNCTION_DEFAULT;


    /**
     * 主界面图片显示区域
     */
    private PhotoView mPvShow;

    /**
     * CropView and the preview PhotoView take turns on screen: resetUI shows the PhotoView and
     * hides the crop view, and onMenuCrop with onCrop does the reverse.
     */
    private CropView mCropView;
    /**
     * Shared edit state that CropView and SubtitleHandler change and loadImage reads back:
     * background, angle, scale, centre, mirror flags, crop fractions, doodles, texts and stickers.
     */
    private EditDataModel mDataModel;
    /**
     * Source pixels for composing. While editing this is a preview decode bounded by SHOW_WIDTH by
     * SHOW_HEIGHT; onSure replaces it with RUtils.decodeFile's decode just before saving.
     */
    private Bitmap mBitmap;
    private TextView mBtnSave;
    private String mTitle;
    /**
     * Cached result of drawOriginal, reused by loadImage until it is recycled, so code that
     * replaces mBitmap recycles it first.
     */
    private Bitmap mOriginalBitmap;

    /**
     * Bounds passed to decodeSampledBitmap for the preview. The decoded size also becomes the data
     * model's original size, which the overlay scale factors divide by.
     */
    public static final int SHOW_WIDTH = 960;//预览显示宽度
    public static final int SHOW_HEIGHT = 960;//预览显示高度

    /**
     * Applied only when above 0 and only for cover edits; for example, 1 forces a square crop.
     */
    private float mAsp = 0;//固定比例(保存宽度/保存高度)

    private LinearLayout mRoot;
    private SubtitleHandler mSubtitleHandler;
    private EditMenuFragment mMenuFragment;

    /**
     * Overlay layers built by doodleAndText and doodleSticker. Null also results when there was
     * nothing to draw, and loadImage then tries to build them again on its next call.
     */
    private Bitmap mDoodleBitmap;
    private Bitmap mStickerBitmap;
    private ThreadPoolExecutor mThreadPool;

    /**
     * Tracks the ratio prompt shared by the CropView listener and onScale: -1 is silent, 0 is
     * armed by a cover edit with a ratio, 1 means the crop view showed it and 2 means onScale
     * showed it. Each source toasts at most once, e.g. 0, then the crop view toasts and sets 1,
     * then onScale toasts and sets -1, after which both stay silent.
     */
    private int mToast=-1;//记录上一次出的提示

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_picture);

        Intent intent = getIntent();
        mPicturePath = intent.getStringExtra(PICTURE_PATH);

        // A missing or empty path finishes at once, and the return keeps initView and init from
        // running without a picture.
        boolean b = !TextUtils.isEmpty(mPicturePath);

        if (!b) {
            finish();
            return;
        }
        mTitle= getString(R.string.desc);
        if (!TextUtils.isEmpty(intent.getStringExtra(TITLE))) {
            mTitle = intent.getStringExtra(TITLE);
        }
        mAsp = intent.getFloatExtra(ASP, 0);
        mIsCover = intent.getBooleanExtra(FORM_COVER, false);
        mFunction=intent.getIntExtra(FUNCTION,FUNCTION_DEFAULT);
        // initView runs first because init uses mCropView and mPvShow, which are found there.
        initView();
        init();
    }

    private void initView() {
        mRoot = (LinearLayout) $(R.id.root);

        TextView textView = (TextView) $(R.id.tvTitle);
        textView.setVisibility(View.VISIBLE);
        textView.setText(mTitle);

        mBtnSave = (TextView) $(R.id.btnExport);
        mBtnSave.setText(getString(R.string.save));
        $(R.id.btnClose).setOnClickListener(v -> onBackPressed());
        mBtnSave.setOnClickListener(v -> onSure());

        mPvShow = (PhotoView) $(R.id.show_image);
        mPvShow.setMinimumScale(0.5f);
        mPvShow.setOnViewTapListener((view, x, y) -> {

        });

        mCropView = (CropView) $(R.id.cv_crop);
        mCropView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mCropView.setListener(() -> {
            // Toasts only from state 0 (moving to 1) or state 2 (moving to -1).
            if (mToast == -1 || mToast == 1) return;
            if (mToast == 2) mToast = -1;
            else mToast = 1;
            onToast(getString(R.string.cover_prompt_proportion));
        });
        ColorDragView colorBg = (ColorDragView) $(R.id.color_bg);
        // A picked colour becomes the background that loadImage fills behind the picture; only the
        // crop view's background is redrawn here.
        colorBg.setColorChangedListener((color, count) -> {
            mDataModel.setBgColor(color);
            mCropView.refresh(CropView.REFRESH_TYPE_BACKGROUND);
        });
    }

    /**
     * 确定
     */
    private void onSure() {

        // The action depends on the mode checked in the menu. Crop and default modes save, doodle
        // mode ends its session with end(true), and any other id does nothing.
        int id = mMenuFragment.getCheckedId();
        if (id == R.id.rb_menu_crop) {
            if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
                mOriginalBitmap.recycle();
                mOriginalBitmap = null;
            }
            SysAlertDialog.showLoadingDialog(this, getString(R.string.loading));
            // Replaces the preview with RUtils.decodeFile's decode of the source. The cached
            // layers are recycled next so loadImage(false) redraws them at this bitmap's size,
            // with overlay factor sx = width / original width (e.g. 3840 / 960 = 4).
            mBitmap = RUtils.decodeFile(this, mPicturePath, null);
            if (mDoodleBitmap != null && !mDoodleBitmap.isRecycled()) {
                mDoodleBitmap.recycle();
                mDoodleBitmap = null;
            }
            if (mStickerBitmap != null && !mStickerBitmap.isRecycled()) {
                mStickerBitmap.recycle();
                mStickerBitmap = null;
            }
            if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
                mOriginalBitmap.recycle();
                mOriginalBitmap = null;
            }
            // Composing and writing run on the single worker thread; only the dialog, the result
            // and finish go back through runOnUiThread.
            getThreadPool().execute(() -> {
                Bitmap bitmap = loadImage(false);
                Uri uriPath = BitmapUtil.saveBitmap(this, bitmap);

                // If BitmapUtil.saveBitmap gives no Uri, the picture is written as a quality-100
                // PNG under the download path with a generated name. If that also throws, uriPath
                // stays null, a failure toast is shown and the screen stays open.
                if (uriPath == null) {
                    String path = PathUtils.getDownloadPath("cover_" + Utils.getId() + ".png");
                    try {
                        BitmapUtils.saveBitmapToFile(bitmap, true, 100, path);
                        uriPath= Uri.parse(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Uri finalUriPath = uriPath;
                if (uriPath == null) {
                    runOnUiThread(() -> {
                        SysAlertDialog.cancelLoadingDialog();
                        onToast(getString(R.string.photo_save_fail));
                    });
                } else {
                    runOnUiThread(() -> {
                        SysAlertDialog.cancelLoadingDialog();
                        // Only cover edits return the saved Uri's string as PICTURE_PATH with
                        // RESULT_OK; other edits just finish.
                        if (mIsCover) {
                            Intent intent = new Intent();
                            intent.putExtra(PICTURE_PATH, finalUriPath.toString());
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    });
                }
            });
        } else if (id == R.id.rb_menu_doodle) {
            // end(true) closes the doodle session keeping its edits, whereas onBackPressed passes
            // false.
            mSubtitleHandler.end(true);
        } else if (id == R.id.rb_menu_default) {
            SysAlertDialog.showLoadingDialog(this, getString(R.string.loading));
            mBitmap = RUtils.decodeFile(this, mPicturePath, null);
            if (mDoodleBitmap != null && !mDoodleBitmap.isRecycled()) {
                mDoodleBitmap.recycle();
                mDoodleBitmap = null;
            }
            if (mStickerBitmap != null && !mStickerBitmap.isRecycled()) {
                mStickerBitmap.recycle();
                mStickerBitmap = null;
            }
            if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
                mOriginalBitmap.recycle();
                mOriginalBitmap = null;
            }
            getThreadPool().execute(() -> {
                Bitmap bitmap = loadImage(false);
                Uri uriPath = BitmapUtil.saveBitmap(this, bitmap);

                if (uriPath == null) {
                    String path = PathUtils.getDownloadPath("cover_" + Utils.getId() + ".png");
                    try {
                        BitmapUtils.saveBitmapToFile(bitmap, true, 100, path);
                        uriPath= Uri.parse(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Uri finalUriPath = uriPath;
                if (uriPath == null) {
                    runOnUiThread(() -> {
                        SysAlertDialog.cancelLoadingDialog();
                        onToast(getString(R.string.photo_save_fail));
                    });
                } else {
                    runOnUiThread(() -> {
                        SysAlertDialog.cancelLoadingDialog();
                        if (mIsCover) {
                            Intent intent = new Intent();
                            intent.putExtra(PICTURE_PATH, finalUriPath.toString());
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    });
                }
            });
        }
    }

    /**
     * One thread with a one-slot queue and DiscardOldestPolicy: while a save runs, one more task
     * can wait, and a further submission drops the waiting one.
     */
    private ThreadPoolExecutor getThreadPool() {
        if (mThreadPool == null) {
            mThreadPool = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<>(1), new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        return mThreadPool;
    }

    private void init() {
        mDataModel = new EditDataModel();
        // The model's original size is the preview's pixel size, not the file's.
        mBitmap = BitmapUtil.decodeSampledBitmap(this, mPicturePath, SHOW_WIDTH, SHOW_HEIGHT);

        if (mBitmap != null && !mBitmap.isRecycled()) {
            mDataModel.setOriginalInfo(mBitmap.getWidth(), mBitmap.getHeight());
        }
        // loadMenu runs before loadImage because loadImage reads mMenuFragment's checked id.
        loadMenu();

        loadImage();

        resetUI();

        mCropView.setDataModel(mDataModel);
        //涂鸦界面初始化
        mSubtitleHandler = new SubtitleHandler(this, mRoot, mDataModel);
        // Both buttons of the doodle bar return to the default view, which recomposes the picture
        // from the model.
        mSubtitleHandler.setListener(new SubtitleHandler.OnSubtitleListener() {
            @Override
            public void onLeft() {
                backHome();
            }

            @Override
            public void onRight() {
                backHome();
            }
        });
        // A cover edit with a fixed ratio starts in crop mode with the largest top-left region of
        // that ratio. For example, 960x540 gives 1.778 > mAsp 1, so the crop is (0,0,0.5625,1) and
        // loadImage cuts 540x540; 540x960 gives 0.5625 < 1, so the crop is (0,0,1,0.5625).
        if (mIsCover && mAsp > 0) {
            mToast = 0;
            mMenuFragment.setCheckedId(R.id.rb_menu_crop);
            float original = 1f * mDataModel.getOriginalW() / mDataModel.getOriginalH();
            RectF crop;
            if (original > mAsp) crop = new RectF(0, 0, mAsp / original, 1);
            else crop = new RectF(0, 0, 1, original / mAsp);
            mDataModel.setCrop(crop);
            mCropView.refresh(CropView.REFRESH_TYPE_SCALE);
        }


        // Deferred to a later main-thread message, after the fragment transaction committed in
        // loadMenu. The text and sticker functions enter doodle mode first and then add an item.
        $(R.id.menu_fragment)
                .post(() -> {
                    if (mFunction ==  FUNCTION_CROP) {
                        onMenuCrop();
                        mMenuFragment.resetMenu(R.id.rb_menu_crop);
                    } else if (FUNCTION_TEXT == mFunction) {
                        onMenuDoodle();
                        onText();
                        mMenuFragment.resetMenu(R.id.rb_menu_doodle);
                    } else if (FUNCTION_STICKER == mFunction) {
                        onMenuDoodle();
                        onSticker();
                        mMenuFragment.resetMenu(R.id.rb_menu_doodle);
                    } else {
                        mMenuFragment.resetMenu(R.id.rb_menu_default);
                    }
                });
    }

    @Override
    public void onMenuCrop() {
        // Crop mode hides the preview, and onCrop shows the crop view.
        setViewVisibility(R.id.rl_menu_crop, true);
        mPvShow.setVisibility(View.GONE);
        onCrop();
    }

    @Override
    public void onMenuDoodle() {
        // Recomposes at scale 1 so the display rect handed to SubtitleHandler matches the current
        // picture. The overlay caches are recycled so they are rebuilt from the model when doodle
        // mode ends.
        loadImage();
        mPvShow.setScale(1, true);
        setViewVisibility(R.id.rl_menu_doodle, true);

        if (mDoodleBitmap != null && !mDoodleBitmap.isRecycled()) {
            mDoodleBitmap.recycle();
            mDoodleBitmap = null;
        }
        if (mStickerBitmap != null && !mStickerBitmap.isRecycled()) {
            mStickerBitmap.recycle();
            mStickerBitmap = null;
        }
        mSubtitleHandler.start(mPvShow.getDisplayRect());
        onDoodle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown still lets a queued save run but accepts no new tasks.
        if (mThreadPool != null) {
            mThreadPool.shutdown();
        }
        if (mSubtitleHandler != null) {
            mSubtitleHandler.recycler();
        }
        if (mDataModel != null) {
            mDataModel.recycler();
        }
        if (mCropView != null) {
            mCropView.recycler();
        }
    }

    @Override
    public void onDoodle() {
        mSubtitleHandler.onAddDoodle();
    }

    @Override
    public void onText() {
        mSubtitleHandler.onAddText();
    }

    @Override
    public void onSticker() {
        mSubtitleHandler.onAddSticker();
    }

    /**
     * The default layout shows the preview and hides the crop view and both submenus.
     */
    private void resetUI() {
        mPvShow.setVisibility(View.VISIBLE);
        mCropView.setVisibility(View.GONE);
        setViewVisibility(R.id.rl_menu_crop, false);
        setViewVisibility(R.id.rl_menu_doodle, false);
    }

    @Override
    public void onBackPressed() {
        // Back in default or crop mode asks before finishing, in doodle mode ends the session with
        // end(false), and for any other id asks before returning to the default view.
        int id = mMenuFragment.getCheckedId();
        if (id== R.id.rb_menu_default) {
            onShowAlertFinish();
        } else if (id == R.id.rb_menu_doodle) {
            mSubtitleHandler.end(false);
        } else if (id == R.id.rb_menu_crop) {
            onShowAlertFinish();
        } else {
            onShowAlert();
        }
    }

    @Override
    public void onCancel() {
        // Cancel takes the same path as the save button.
        onSure();
    }

    @Override
    public void onCrop() {
        setViewVisibility(R.id.menu_background, false);

        // The crop view receives a bitmap from the current mBitmap only when it turns visible;
        // later calls while it is shown leave it unchanged.
        if (mCropView.getVisibility() == View.GONE) {
            mCropView.setVisibility(View.VISIBLE);
            Bitmap bitmap = cropBitmap();
            mCropView.setBitmap(bitmap);
        }
    }

    @Override
    public void onBackground() {
        // Each call toggles the background colour panel.
        if ($(R.id.menu_background).getVisibility() == View.GONE) {
            setViewVisibility(R.id.menu_background, true);
        } else {
            setViewVisibility(R.id.menu_background, false);
        }
    }

    @Override
    public void onMirrorH() {
        setViewVisibility(R.id.menu_background, false);
        // onMirrorH toggles the model's MirrorV flag, which drawOriginal applies as a left-right
        // flip (scale -1, 1). onMirrorV toggles MirrorH, which is applied as an up-down flip.
        mDataModel.setMirrorV(!mDataModel.isMirrorV());
        mCropView.refresh(CropView.REFRESH_TYPE_MIRROR);
    }

    @Override
    public void onMirrorV() {
        setViewVisibility(R.id.menu_background, false);
        mDataModel.setMirrorH(!mDataModel.isMirrorH());
        mCropView.refresh(CropView.REFRESH_TYPE_MIRROR);
    }

    @Override
    public void onRotate() {
        setViewVisibility(R.id.menu_background, false);
        // Subtracts 90 on each press with no wrap, giving 0, -90, -180, -270, -360; negative
        // angles turn counter-clockwise on the canvas.
        mDataModel.setAngle(mDataModel.getAngle() - 90);
        mCropView.refresh(CropView.REFRESH_TYPE_ANGLE);
    }

    @Override
    public void onScale() {
        setViewVisibility(R.id.menu_background, false);
        String[] scale = getResources().getStringArray(R.array.crop_scale);
        // Cover edits show the ratio prompt from here at most once, moving mToast from 0 to 2 or
        // from 1 to -1.
        if (mIsCover) {
            if (mToast != -1 && mToast != 2) {
                if (mToast == 1) mToast = -1;
                else mToast = 2;
                onToast(getString(R.string.cover_prompt_proportion));
            }
        }
        // Indices 0 to 4 pick 1:1, 16:9, 9:16, 4:3 and 3:4; any other index keeps the image's own
        // ratio, which gives crop (0,0,1,1). For example, 960x720 (1.333) with 16:9 gives 1.333 <
        // 1.778, so the crop is (0,0,1,0.75), i.e. 960x540.
        SysAlertDialog.showListviewAlertMenu(this, getString(R.string.compress_size_constrain), scale, (dialog, which) -> {
            float original = 1f * mDataModel.getOriginalW() / mDataModel.getOriginalH();
            float asp = original;
            if (which == 0) {
                asp = 1;
            } else if (which == 1) {
                asp = 16f / 9;
            } else if (which == 2) {
                asp = 9f / 16;
            } else if (which == 3) {
                asp = 4f / 3;
            } else if (which == 4) {
                asp = 3f / 4;
            }
            RectF crop;
            if (original > asp) crop = new RectF(0, 0, asp / original, 1);
            else crop = new RectF(0, 0, 1, original / asp);
            mDataModel.setCrop(crop);
            mCropView.refresh(CropView.REFRESH_TYPE_SCALE);
        });


    }

    @Override
    public void onReset() {
        // Restores a black background, no rotation, scale 1, a centred image, no mirroring and no
        // crop. A cover edit with a fixed ratio gets its ratio crop back, so the constraint
        // survives a reset.
        mDataModel.setBgColor(Color.BLACK);
        mDataModel.setAngle(0);
        mDataModel.setScale(1.0f);
        mDataModel.setCenterX(0.5f);
        mDataModel.setCenterY(0.5f);
        mDataModel.setMirrorH(false);
        mDataModel.setMirrorV(false);
        mDataModel.setCrop(null);
        if (mIsCover && mAsp > 0) {
            RectF crop;
            float original = 1f * mDataModel.getOriginalW() / mDataModel.getOriginalH();
            if (original > mAsp) crop = new RectF(0, 0, mAsp / original, 1);
            else crop = new RectF(0, 0, 1, original / mAsp);
            mDataModel.setCrop(crop);
        }
        mCropView.refresh(CropView.REFRESH_TYPE_RESET);
    }

    /**
     * Asks before discarding changes; on confirm, crop mode has the crop view restore its data,
     * then the screen returns to the default view.
     */
    public void onShowAlert() {
        SysAlertDialog.createAlertDialog(this,
                getString(R.string.dialog_tips), getString(R.string.cancel_all_changed),
                getString(R.string.cancel), R.color.sub_menu_bgcolor, (dialog, which) -> {

                },
                getString(R.string.sure), R.color.sub_menu_bgcolor, (dialog, which) -> {
                    if (mMenuFragment.getCheckedId() == R.id.rb_menu_crop) {
                        mCropView.restoreData();
                    }
                    backHome();
                    dialog.dismiss();
                }, false, null).show();
    }

    /**
     * Asks before discarding changes and finishes without saving on confirm.
     */
    public void onShowAlertFinish() {
        SysAlertDialog.createAlertDialog(this,
                getString(R.string.dialog_tips), getString(R.string.cancel_all_changed),
                getString(R.string.cancel), R.color.sub_menu_bgcolor, (dialog, which) -> {

                },
                getString(R.string.sure), R.color.sub_menu_bgcolor, (dialog, which) -> {
                    finish();
                    dialog.dismiss();
                }, false, null).show();
    }

    /**
     * Returns to the default view, rebuilds the preview from the model and re-enables zooming.
     */
    private void backHome() {
        resetUI();
        mMenuFragment.resetMenu();
        loadImage();
        mPvShow.setZoomable(true);
    }

    private Bitmap cropBitmap() {
        Bitmap bmp = Bitmap.createBitmap(mBitmap);
        return bmp;
    }

    /**
     * Keeps rect's top-left corner, widens it to the wider of the two boxes and extends its bottom
     * by interval plus the larger of min and the line's height. E.g. rect (0,0,100,40), a 120x30
     * line, interval 0 and min 40 give (0,0,120,80).
     */
    private void rectAddV(Rect rect, Rect lineRect, int interval, int min) {
        if (rect == null || lineRect == null) {
            return;
        }
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        int width = rect.width() > lineRect.width() ? rect.width() : lineRect.width();
        int i = min > lineRect.height() ? min : lineRect.height();
        rect.set(left, top, left + width, bottom + interval + i);
    }

    /**
     * Returns null when there are no doodles and no texts, otherwise a transparent w by h layer.
     * Paths are drawn at the model's original size, then scaled by sx in both axes, so strokes
     * recorded on a 960-wide preview land at 4x on a 3840-wide save; text sizes and positions are
     * scaled to w and h.
     */
    private Bitmap doodleAndText(int w, int h) {
        if (mDataModel.getDoodleInfos().size() <= 0 && mDataModel.getSubtitleInfos().size() <= 0) {
            return null;
        }

        float sx = w * 1.0f / (mDataModel.getOriginalW());
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        //画涂鸦
        Bitmap dSrc = Bitmap.createBitmap(mDataModel.getOriginalW(), mDataModel.getOriginalH(), Bitmap.Config.ARGB_8888);
        Canvas dC = new Canvas(dSrc);
        ArrayList<DoodleInfo> doodleInfos = mDataModel.getDoodleInfos();
        for (int i = 0; i < doodleInfos.size(); i++) {
            DoodleInfo doodleInfo = doodleInfos.get(i);
            dC.drawPath(doodleInfo.getPath(), doodleInfo.getPaint());
        }
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sx);
        int width = dSrc.getWidth();
        int height = dSrc.getHeight();
        // The matrix produces the scaled copy, which is drawn at the layer's top-left.
        Bitmap src = Bitmap.createBitmap(dSrc, 0, 0, width, height, matrix,
                false);
        canvas.drawBitmap(src, 0, 0, null);
        //画字幕
        Bitmap tSrc = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas tC = new Canvas(tSrc);
        ArrayList<String> strs = new ArrayList<>();
        ArrayList<SubtitleInfo> subtitleInfos = mDataModel.getSubtitleInfos();
        for (int j = 0; j < subtitleInfos.size(); j++) {
            SubtitleInfo subtitleInfo = subtitleInfos.get(j);
            String content = subtitleInfo.getContent();
            // Each line is cut into 12-character chunks: a 30-character line gives 12, 12 and 6;
            // exactly 12 gives one chunk; a shorter line is kept whole. strs is cleared for each
            // subtitle so drawText receives only that subtitle's lines.
            String[] split = content.split("\n");
            strs.clear();
            for (String s : split) {
                if (s.length() < 12) {
                    strs.add(s);
                } else {
                    int count = s.length() / 12;
                    for (int i = 0; i < count; i++) {
                        strs.add(s.substring(i * 12, (i + 1) * 12));
                    }
                    if (s.length() % 12 != 0) {
                        strs.add(s.substring(count * 12));
                    }

                }
            }
            drawText(tC, subtitleInfo, strs, w, h, sx);

        }
        canvas.drawBitmap(tSrc, 0, 0, null);
        return bmp;
    }

    /**
     * Returns null when there are no stickers. Otherwise each sticker bitmap is drawn with the
     * matrix its StickerInfo gives for s = w / original width.
     */
    private Bitmap doodleSticker( int w, int h) {

        if (mDataModel.getStickerInfos().size() <= 0) {
            return null;

        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        //画贴纸
        Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sPaint.setColor(Color.BLACK);
        sPaint.setStrokeWidth(2f);

        ArrayList<StickerInfo> stickerInfos = mDataModel.getStickerInfos();
        for (int j = 0; j < stickerInfos.size(); j++) {
            StickerInfo stickerInfo = stickerInfos.get(j);
            float s = w * 1.0f / mDataModel.getOriginalW();
            Matrix matrix = new Matrix(stickerInfo.getMatrix(s));
            Bitmap bitmap = stickerInfo.getStickerBitmap();
            canvas.drawBitmap(bitmap, matrix, sPaint);
        }
        return bmp;
    }

    /**
     * Returns null if src or mBitmap is missing. The output has src's size, with transforms
     * applied in order: mirrors about mBitmap's centre, scale about src's centre, rotation about
     * the crop centre in pixels, then a shift by the centre offset. E.g. at width 960, centerX 0.6
     * moves the image 96 px right, and crop (0,0,0.5625,1) on 960x540 pivots at (270,270).
     */
    private Bitmap drawOriginal(Bitmap src) {
        if (src == null || src.isRecycled()) {
            return null;
        }

        if (mBitmap == null || mBitmap.isRecycled()) {
            return null;
        }

        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Matrix matrix = new Matrix();
        //镜像
        boolean isMirrorH = mDataModel.isMirrorH();
        boolean isMirrorV = mDataModel.isMirrorV();
        if (isMirrorV) {
            matrix.postScale(-1, 1, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        }
        if (isMirrorH) {
            matrix.postScale(1, -1, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        }

        //缩放
        matrix.postScale(mDataModel.getScale(), mDataModel.getScale(), width / 2f, height / 2f);
        //旋转
        RectF crop = mDataModel.getCrop();
        matrix.postRotate(mDataModel.getAngle(), width * crop.centerX(), height * crop.centerY());
        //移动
        matrix.postTranslate((mDataModel.getCenterX() - 0.5f) * width, (mDataModel.getCenterY() - 0.5f) * height);

        canvas.drawBitmap(src, matrix, null);

        return bitmap;
    }

    /**
     * Scales the text size by sx and picks the style from the bold and italic flags. The lines are
     * measured into one block, centred at (width*centerX, height*centerY), rotated about the
     * block's centre and spaced evenly over its height.
     */
    private void drawText(Canvas canvas, SubtitleInfo info, ArrayList<String> texts, int width, int height, float sx) {

        if (texts != null && texts.size() > 0) {
            Paint paint = new Paint();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAntiAlias(true);
            paint.setTextSize(info.getSize() * sx);
            paint.setColor(info.getColor());
            Typeface font;
            if (info.isBold()&&info.isItalic()){
                font=Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
            }else if(info.isBold()&&!info.isItalic()){
                font=Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            }else if(!info.isBold()&&info.isItalic()){
                font=Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
            }else{
                font=Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
            }

            paint.setTypeface(font);


            Rect rect = new Rect();
            Rect textRect = new Rect();
            textRect.set(0, 0, 0, 0);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Line height from the font metrics, used as the minimum height for each line.
            int interval = Math.abs(fontMetricsInt.top) + Math.abs(fontMetricsInt.bottom);
            for (int i = 0; i < texts.size(); i++) {
                String text = texts.get(i);
                paint.getTextBounds(text, 0, text.length(), rect);
                int h = interval > rect.height() ? interval : rect.height();
                // A line with no visible glyphs gets a zero-width box of height h, so it still
                // takes a full line.
                if (rect.height() <= 0) {
                    rect.set(0, 0, 0, h);
                }
                // Grows textRect downward by one line each pass and widens it to the widest line.
                rectAddV(textRect, rect, 0, interval);
            }
            // E.g. width 1080, centerX 0.5 and a block 300 wide give a left edge of 390.
            textRect.offset((int) (width * info.getCenterX() - textRect.width() / 2), (int) (height * info.getCenterY() - textRect.height() / 2));
            canvas.save();
            canvas.rotate(info.getAngle(), textRect.centerX(), textRect.centerY());
            // baseline offsets the text from the middle of its slot so it sits vertically centred.
            // With 3 lines in a 150-px block, every is 50 and the baselines fall at top+25, +75
            // and +125, each plus baseline.
            float baseline = interval / 2f - fontMetricsInt.bottom;

            float every = (textRect.height()) / (texts.size() * 1f);
            float v = baseline + (textRect.top + every / 2);

            for (int i = 0; i < texts.size(); i++) {
                canvas.drawText(texts.get(i), textRect.centerX(), v, paint);
                v += every;
            }
            canvas.restore();
        }
    }

    /**
     * Redraws synchronously on the UI thread behind a loading dialog and shows the result in the
     * preview.
     */
    private void loadImage() {
        SysAlertDialog.showLoadingDialog(this, getString(R.string.loading));
        loadImage(true);
        SysAlertDialog.cancelLoadingDialog();
    }

    /**
     * Decodes the preview if mBitmap is null, and on failure toasts and returns null. Fills an
     * mBitmap-sized canvas with the background, draws the transformed base, adds the overlays and
     * cuts the top-left crop fraction: 960x540 with crop (0,0,0.5625,1) gives 540x540. The result
     * is shown only when isDraw is true.
     */
    private Bitmap loadImage(boolean isDraw) {
        if (mBitmap == null) {
            mBitmap = BitmapUtil.decodeSampledBitmap(this, mPicturePath, SHOW_WIDTH, SHOW_HEIGHT);
        }

        Bitmap bmp = null;
        if (mBitmap != null && !mBitmap.isRecycled()) {
            bmp = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        if (bmp == null) {
            onToast(getString(R.string.photo_save_fail));
            return null;
        }
        bmp.eraseColor(mDataModel.getBgColor());

        Canvas canvas = new Canvas(bmp);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        if (mOriginalBitmap == null || mOriginalBitmap.isRecycled()) {
            mOriginalBitmap = drawOriginal(mBitmap);
        }
        canvas.drawBitmap(mOriginalBitmap, 0, 0, null);
        // The overlay layers are left out while the doodle or crop mode is checked.
        if (mMenuFragment.getCheckedId() != R.id.rb_menu_doodle&&mMenuFragment.getCheckedId() != R.id.rb_menu_crop) {
            if (mDoodleBitmap == null || mDoodleBitmap.isRecycled()) {
                mDoodleBitmap = doodleAndText(bmp.getWidth(), bmp.getHeight());
            }
            if (mStickerBitmap == null || mStickerBitmap.isRecycled()) {
                mStickerBitmap = doodleSticker(bmp.getWidth(), bmp.getHeight());
            }
            if (mDoodleBitmap != null) {
                canvas.drawBitmap(mDoodleBitmap, 0, 0, null);
            }
            if (mStickerBitmap != null) {
                canvas.drawBitmap(mStickerBitmap, 0, 0, null);
            }
        }

        RectF crop = mDataModel.getCrop();

        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, (int) (bmp.getWidth() * crop.width()), (int) (bmp.getHeight() * crop.height()));

        if (isDraw) {
            mPvShow.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        }
        return bitmap;
    }

    /**
     * Reuses the fragment if one exists, registers this activity as its listener and puts it in
     * the menu container.
     */
    private void loadMenu() {
        if (mMenuFragment == null) {
            mMenuFragment = EditMenuFragment.newInstance();
        }
        mMenuFragment.setMenuListener(this);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.menu_fragment, mMenuFragment);
        transaction.commit();
    }

    /**
     * context must be an Activity, because of the cast. The editor is started for requestCode with
     * a fade transition.
     */
    public static void newInstance(Context context, String path, float asp, String title, int function, boolean isCover, int requestCode) {
        Intent intent = EditPictureActivity.newInstance(context, path, asp, title, function, isCover);
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Packs every argument into the extras that onCreate reads.
     */
    public static Intent newInstance(Context context, String path, float asp, String title, int function, boolean isCover) {
        Intent intent = new Intent(context, EditPictureActivity.class);
        intent.putExtra(FORM_COVER, isCover);
        intent.putExtra(ASP, asp);
        intent.putExtra(TITLE,title);
        intent.putExtra(PICTURE_PATH, path);
        intent.putExtra(FUNCTION, function);
        return intent;
    }
}
