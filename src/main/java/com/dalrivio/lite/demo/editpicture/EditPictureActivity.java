/*
 * Shows a picture decoded near display size and lets the user crop, mirror, rotate, recolour,
 * filter, draw, add text and stickers, and then export the result to the gallery. Every edit lives
 * in one EditDataModel that is shared with the crop view and the subtitle and adjust handlers.
 * loadImage rebuilds the shown bitmap from that model by stacking a transformed copy, a
 * colour-adjusted copy, the doodle/text and sticker layers and finally the crop. The menu
 * fragment's checked id tells which edit screen is open, and onSure and onCancel branch on it to
 * commit or drop that screen's changes and return home.
 */
package com.dalrivio.lite.demo.editpicture;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.alvaza.base.gallery.PhotoProcessing;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.base.lib.utils.InsertToGalleryUtils;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.api.BaseSdkEntry;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.UIConfiguration;
import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.editpicture.handler.AdjustHandle;
import com.dalrivio.lite.demo.editpicture.handler.SubtitleHandler;
import com.pelvovik.demo.picture.EditDataModel;
import com.pelvovik.demo.picture.model.DoodleInfo;
import com.pelvovik.demo.picture.model.StickerInfo;
import com.pelvovik.demo.picture.model.SubtitleInfo;
import com.pelvovik.demo.picture.photoview.OnViewTapListener;
import com.pelvovik.demo.picture.photoview.PhotoView;
import com.pelvovik.demo.picture.view.SubtitleView;
import com.pelvovik.demo.recorder.ui.CropView;
import com.dalrivio.camera.base.BaseActivity;
import com.dalrivio.publik.fragment.FilterFragmentLookup;
import com.dalrivio.publik.fragment.FilterFragmentLookupBase;
import com.dalrivio.publik.fragment.helper.IFilterHandler;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ColorPicker;
import com.pelvovik.demo.picture.BitmapUtil;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.utils.RUtils;
import com.pelvovik.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片编辑（暂未启用）
 */
@Deprecated
public class EditPictureActivity extends BaseActivity implements EditMenuFragment.IMenuListener, IFilterHandler {
    /**
     * Intent extra key that carries the picture path from newInstance to onCreate.
     */
    private static final String PICTURE_PATH = "picture_path";
    /**
     * Requested decode width in pixels for the displayed picture.
     */
    public static int SHOW_WIDTH = 540;
    /**
     * Computed once when the class is initialised, so a later change to SHOW_WIDTH does not update
     * it: 540 * 16 / 9 = 960.
     */
    private static int SHOW_HEIGHT = SHOW_WIDTH * 16 / 9;
    //原图路径
    private String mPicturePath;
    /**
     * Root layout handed to both SubtitleHandler and AdjustHandle when they are built in init.
     */
    private LinearLayout mRoot;
    //顶部标题
    private TextView mTvTitle;
    //顶部取消/关闭
    private ExtButton mBtnLeft;
    //顶部完成
    private ExtButton mBtnRight;
    //展示区域
    private PhotoView mPvShow;
    //裁剪
    private CropView mCropView;
    /**
     * Its getCheckedId decides which edit screen is active. onCancel and onSure treat -1 as the
     * home screen.
     */
    private EditMenuFragment mMenuFragment;
    /**
     * Single model of every edit, shared by reference with mCropView and both handlers, so their
     * changes appear on the next loadImage.
     */
    private EditDataModel mDataModel;
    //原图和滤镜
    private Bitmap mBitmap;
    //涂鸦
    private Bitmap mDoodleBitmap;
    //贴纸
    private Bitmap mStickerBitmap;
    //保留原图
    private Bitmap mOriginalBitmap;
    /**
     * Cache of drawAdjust's output: the transformed picture after the colour matrix, curves and
     * filter. loadImage reuses it outside the adjust screen and rebuilds it otherwise.
     */
    private Bitmap mAdjustBitmap;
    //滤镜
    private FilterFragmentLookupBase mFilterFragmentLookup;
    //线程池
    private ThreadPoolExecutor mThreadPool;

    /**
     * Created in init; its listener returns home or asks for a fresh loadImage after model
     * changes.
     */
    private AdjustHandle mAdjustHandle;
    /**
     * Created in init; both of its listener buttons return home, while committing or dropping is
     * done by end(true/false) from onSure/onCancel.
     */
    private SubtitleHandler mSubtitleHandler;

    /**
     * Starts the editor for a result under the given request code; context is cast to Activity, so
     * it must be one.
     */
    public static void newInstance(Context context, String path, int code) {
        Intent intent = new Intent(context, EditPictureActivity.class);
        intent.putExtra(PICTURE_PATH, path);
        ((Activity) context).startActivityForResult(intent, code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode lets the layout shrink when the soft keyboard opens, for example while text
        // is typed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.veliteuisdk_activity_edit_picture);
        mPicturePath = getIntent().getStringExtra(PICTURE_PATH);
        // Without a path nothing can be decoded, so the activity closes before views, model or
        // handlers exist.
        if (TextUtils.isEmpty(mPicturePath)) {
            finish();
            return;
        }
        // initView must run first because init's resetUI, setDataModel and handler setup use the
        // views it looks up.
        initView();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mThreadPool != null) {
            // shutdown stops new tasks but lets an export already running on the pool finish.
            mThreadPool.shutdown();
        }
        // A null handler means init never ran (the path was missing), so the recycler calls are
        // skipped.
        if (mSubtitleHandler == null) {
            return;
        }
        mSubtitleHandler.recycler();
        mDataModel.recycler();
        mCropView.recycler();
    }

    /**
     * Switches the subtitle view into text mode before the handler adds a text item.
     */
    @Override
    public void onText() {
        mTvTitle.setText(getString(R.string.veliteuisdk_picture_text));
        ((SubtitleView) $(R.id.sv_subtitle)).setType(SubtitleView.TYPE_TEXT);
        mSubtitleHandler.onAddText();
    }

    @Override
    public void onDoodle() {
        mTvTitle.setText(getString(R.string.veliteuisdk_picture_doodle));
        mSubtitleHandler.onAddDoodle();
    }

    @Override
    public void onSticker() {
        mTvTitle.setText(getString(R.string.veliteuisdk_sticker));
        mSubtitleHandler.onAddSticker();
    }

    @Override
    public void onFilter() {
        mTvTitle.setText(getString(R.string.veliteuisdk_picture_filter));
        // Besides the handler's filter mode, the filter list fragment is attached by
        // onFilterFragment.
        mAdjustHandle.onFilter();
        onFilterFragment();
    }

    @Override
    public void onToning() {
        mTvTitle.setText(getString(R.string.veliteuisdk_toning));
        mAdjustHandle.onToning();
    }

    @Override
    public void onShadow() {
        mTvTitle.setText(getString(R.string.veliteuisdk_picture_shadow));
        mAdjustHandle.onShadow();
    }

    @Override
    public void onTilt() {
        mTvTitle.setText(getString(R.string.veliteuisdk_picture_tilt));
        mAdjustHandle.onTilt();
    }

    @Override
    public void onColorGamut() {
        mTvTitle.setText(getString(R.string.veliteuisdk_picture_color_gamut));
        mAdjustHandle.onColorGamut();
    }

    @Override
    public void onMenuCrop() {
        // The crop view takes the place of the photo view; onCrop fills it on first show.
        setViewVisibility(R.id.rl_menu_crop, true);
        mPvShow.setVisibility(View.GONE);
        onCrop();
    }

    /**
     * The doodle and text layers are drawn on the picture as shown (at scale 1) and rebuilt from the model after.
     */
    @Override
    public void onMenuDoodle() {
        // Renders the current edits and resets zoom so the display rectangle passed to the handler
        // below matches the picture at scale 1.
        loadImage();
        mPvShow.setScale(1, true);
        setViewVisibility(R.id.rl_menu_doodle, true);
        // Dropping the cached doodle and sticker layers makes the next loadImage rebuild them from
        // the model, so changes made on this screen appear.
        if (mDoodleBitmap != null && !mDoodleBitmap.isRecycled()) {
            mDoodleBitmap.recycle();
            mDoodleBitmap = null;
        }
        if (mStickerBitmap != null && !mStickerBitmap.isRecycled()) {
            mStickerBitmap.recycle();
            mStickerBitmap = null;
        }
        // The handler receives the picture's on-screen rectangle, measured after the reset to
        // scale 1.
        mSubtitleHandler.start(mPvShow.getDisplayRect());
        onDoodle();
    }

    /**
     * The adjustments start from the picture as it is (a cancel returns to it).
     */
    @Override
    public void onMenuAdjust() {
        setViewVisibility(R.id.rl_menu_adjust, true);
        // Hands the model to the handler as the starting point of this adjust session.
        mAdjustHandle.setStart(mDataModel);
    }

    @Override
    public void onCrop() {
        setViewVisibility(R.id.menu_background, false);
        // The crop view gets its bitmap only when it is first shown; later geometry changes reach
        // it through refresh.
        if (mCropView.getVisibility() == View.GONE) {
            mCropView.setVisibility(View.VISIBLE);
            // cropBitmap supplies the picture with colour and filter applied but without the
            // model's rotation, mirror, scale or crop.
            Bitmap bitmap = cropBitmap();
            mCropView.setBitmap(bitmap);
        }
    }

    @Override
    public void onMirrorV() {
        setViewVisibility(R.id.menu_background, false);
        // Toggles the flag, so a second press undoes the first. In drawOriginal this flag flips
        // the picture left to right.
        mDataModel.setMirrorV(!mDataModel.isMirrorV());
        mCropView.refresh(1);
    }

    @Override
    public void onMirrorH() {
        setViewVisibility(R.id.menu_background, false);
        mDataModel.setMirrorH(!mDataModel.isMirrorH());
        mCropView.refresh(1);
    }

    @Override
    public void onRotate() {
        setViewVisibility(R.id.menu_background, false);
        // Each press subtracts 90 degrees and the angle is never wrapped. Four presses give -360,
        // which draws the same as 0.
        mDataModel.setAngle(mDataModel.getAngle() - 90);
        mCropView.refresh(2);
    }

    @Override
    public void onScale() {
        setViewVisibility(R.id.menu_background, false);
        // The chosen index selects a crop ratio in the click handler below.
        String[] mArray = getResources().getStringArray(R.array.vepub_crop_scale);
        SysAlertDialog.showListviewAlertMenu(this,
                getString(R.string.veliteuisdk_compress_size_constrain), mArray,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // orient is 0 for a landscape picture and 1 for portrait or square. The
                        // sizes come from the decoded size stored in init, whatever the current
                        // angle.
                        int orient;
                        if (mDataModel.getOriginalW() > mDataModel.getOriginalH()) {
                            orient = 0;
                        } else {
                            orient = 1;
                        }
                        RectF rectF = null;
                        // The crop is kept as fractions of picture width and height, anchored at
                        // the top-left. The crop's pixel width:height comes out as 1:1 for index
                        // 0, 16:9 for 1, 9:16 for 2, 4:3 for 3 and 3:4 for 4. For a 960x540
                        // picture, index 0 gives 540/960 = 0.5625 wide and 1 high, which is a
                        // 540x540 region.
                        if (which == 0) {
                            if (orient == 0) {
                                float scal = mDataModel.getOriginalH() * 1f / mDataModel.getOriginalW();
                                rectF = new RectF(0, 0, scal, 1);
                            } else {
                                float scal = mDataModel.getOriginalW() * 1f / mDataModel.getOriginalH();
                                rectF = new RectF(0, 0, 1, scal);
                            }
                        } else if (which == 1) {
                            if (orient == 0) {
                                // Example at 960x540: 16*540/(9*960) = 1, so the whole picture is
                                // kept, as it is already 16:9.
                                float scal = 16f * mDataModel.getOriginalH() / (9 * mDataModel.getOriginalW());
                                rectF = new RectF(0, 0, scal, 1);
                            } else {
                                float scal = 9f * mDataModel.getOriginalW() / (16 * mDataModel.getOriginalH());
                                rectF = new RectF(0, 0, 1, scal);
                            }
                        } else if (which == 2) {
                            if (orient == 0) {
                                float scal = 9f * mDataModel.getOriginalH() / (16 * mDataModel.getOriginalW());
                                rectF = new RectF(0, 0, scal, 1);
                            } else {
                                float scal = 16f * mDataModel.getOriginalW() / (9 * mDataModel.getOriginalH());
                                rectF = new RectF(0, 0, 1, scal);
                            }
                        } else if (which == 3) {
                            if (orient == 0) {
                                float scal = 4f * mDataModel.getOriginalH() / (3 * mDataModel.getOriginalW());
                                rectF = new RectF(0, 0, scal, 1);
                            } else {
                                float scal = 3f * mDataModel.getOriginalW() / (4 * mDataModel.getOriginalH());
                                rectF = new RectF(0, 0, 1, scal);
                            }
                        } else if (which == 4) {
                            if (orient == 0) {
                                float scal = 3f * mDataModel.getOriginalH() / (4 * mDataModel.getOriginalW());
                                rectF = new RectF(0, 0, scal, 1);
                            } else {
                                float scal = 4f * mDataModel.getOriginalW() / (3 * mDataModel.getOriginalH());
                                rectF = new RectF(0, 0, 1, scal);
                            }
                        } else if (which == 5) {
                            // Index 5 keeps the whole picture. Any other index leaves rectF null,
                            // and null is passed to the model as it is.
                            rectF = new RectF(0, 0, 1, 1);
                        }
                        // A ratio that does not fit the picture keeps the full width or height instead.
                        if (rectF != null && rectF.width() > 1) {
                            // Example: at 1000x900, index 1 gives 16*900/(9*1000) = 1.6 wide. That
                            // becomes 1 wide and 1/1.6 = 0.625 high, a 1000x562 region, which is
                            // still 16:9.
                            rectF = new RectF(0, 0, 1, 1 / rectF.width());
                        } else if (rectF != null && rectF.height() > 1) {
                            // Example: at 900x1000, index 2 gives 1.6 high. That becomes 0.625
                            // wide and 1 high, a 562x1000 region, which is 9:16.
                            rectF = new RectF(0, 0, 1 / rectF.height(), 1);
                        }
                        mDataModel.setCrop(rectF);
                        mCropView.refresh(3);
                    }
                });
    }

    @Override
    public void onReset() {
        // Restores only geometry and background: black background, no rotation, unit scale,
        // centred, no mirroring, no crop. Colour adjustments, filter and drawings stay as they
        // are.
        mDataModel.setBgColor(Color.BLACK);
        mDataModel.setAngle(0);
        mDataModel.setScale(1);
        mDataModel.setCenterX(.5f);
        mDataModel.setCenterY(.5f);
        mDataModel.setMirrorH(false);
        mDataModel.setMirrorV(false);
        mDataModel.setCrop(null);
        mCropView.refresh(0);
    }

    /**
     * Puts the top bar and content area into the home-screen state: export label, cancel icon,
     * photo view shown, crop view and all three edit panels hidden.
     */
    private void resetUI() {
        mTvTitle.setText(R.string.veliteuisdk_edit_picture);
        mBtnLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.veliteuisdk_public_menu_cancel, 0, 0, 0);
        mBtnRight.setText(R.string.veliteuisdk_export);
        mBtnRight.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
        mBtnRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mPvShow.setVisibility(View.VISIBLE);
        mCropView.setVisibility(View.GONE);
        setViewVisibility(R.id.rl_menu_crop, false);
        setViewVisibility(R.id.rl_menu_doodle, false);
        setViewVisibility(R.id.rl_menu_adjust, false);
    }

    private void backHome() {
        resetUI();
        // The menu is reset before loadImage because loadImage branches on the menu's checked id
        // when choosing caches and layers.
        mMenuFragment.resetMenu();
        loadImage();
        mPvShow.setZoomable(true);
    }

    private void init() {
        mDataModel = new EditDataModel();
        // Sampled decode near SHOW_WIDTH x SHOW_HEIGHT. Its size becomes the model's original
        // size, the reference for crop fractions and for text, doodle and sticker scale.
        mBitmap = BitmapUtil.decodeSampledBitmap(this, mPicturePath, SHOW_WIDTH, SHOW_HEIGHT);
        mDataModel.setOriginalInfo(mBitmap.getWidth(), mBitmap.getHeight());
        // The menu fragment must exist before loadImage, which reads its checked id.
        loadMenu();
        loadImage();
        resetUI();
        // The crop view and both handlers below get the same model instance, so an edit from any
        // of them is seen by all.
        mCropView.setDataModel(mDataModel);
        mSubtitleHandler = new SubtitleHandler(this, mRoot, mDataModel, Glide.with(this));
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
        mAdjustHandle = new AdjustHandle(this, mRoot, mDataModel);
        mAdjustHandle.setListener(new AdjustHandle.OnAdjustListener() {
            @Override
            public void onBack() {
                backHome();
            }

            // The adjust handler calls this after changing model values so the picture is rendered
            // again.
            @Override
            public void onLoadImage() {
                loadImage();
            }
        });
    }

    private void initView() {
        mRoot = (LinearLayout) $(R.id.root);
        mTvTitle = (TextView) $(R.id.tvTitle);
        mBtnLeft = (ExtButton) $(R.id.btnLeft);
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mBtnLeft.setPadding(25, 0, 0, 0);
        mBtnRight = (ExtButton) $(R.id.btnRight);
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSure();
            }
        });
        mPvShow = (PhotoView) $(R.id.show_image);
        // Allows zooming out to half size on the home screen.
        mPvShow.setMinimumScale(0.5f);
        mPvShow.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // A tap on the picture hides the adjust menu, but only while the adjust screen is
                // open.
                if (mMenuFragment.getCheckedId() == R.id.rb_menu_adjust) {
                    mAdjustHandle.hideMenu();
                }
            }
        });
        mCropView = (CropView) $(R.id.cv_crop);
        ColorDragView colorDragView = (ColorDragView) $(R.id.color_bg);
        colorDragView.setColorChangedListener(new ColorDragView.IColorListener() {
            @Override
            public void getColor(int color, int position) {
                // The colour is stored in the model. loadImage fills the canvas with it, so it
                // shows wherever the rotated, scaled or moved picture does not cover.
                mDataModel.setBgColor(color);
                mCropView.refresh(4);
            }
        });
    }

    private void loadImage() {
        // Rendering runs synchronously on the calling thread, so the loading dialog is cancelled
        // right after it returns.
        SysAlertDialog.showLoadingDialog(EditPictureActivity.this, getString(R.string.veliteuisdk_loading));
        loadImage(true);
        SysAlertDialog.cancelLoadingDialog();
    }

    /**
     * 加载menu
     */
    private void loadMenu() {
        // The fragment is made once and reused; each call re-registers the listener and puts it
        // back into the container.
        if (mMenuFragment == null) {
            mMenuFragment = EditMenuFragment.newInstance();
        }
        mMenuFragment.setMenuListener(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans;
        trans = fm.beginTransaction();
        trans.replace(R.id.menu_fragment, mMenuFragment);
        trans.commit();
    }

    /**
     * 加载滤镜
     */
    private void onFilterFragment() {
        UIConfiguration uiConfig = BaseSdkEntry.getSdkService().getUIConfig();
        // Without a configured filter URL no filter list is shown.
        if (!TextUtils.isEmpty(uiConfig.filterUrl)) {
            // The fragment is built and given its URLs only once; later calls just re-attach it.
            if (mFilterFragmentLookup == null) {
                mFilterFragmentLookup = FilterFragmentLookup
                        .newInstance(uiConfig.filterUrl, false);
                mFilterFragmentLookup.setUrl(uiConfig.mResTypeUrl, uiConfig.filterUrl);
            }
            mFilterFragmentLookup.setHideBottom();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction trans;
            trans = fm.beginTransaction();
            trans.replace(R.id.fragment_filter, mFilterFragmentLookup);
            trans.commit();
        }
    }

    @Override
    public void changeFilterLookup(VisualFilterConfig item, int progress, String url) {
        final String path = item.getFilterFilePath();
        // Progress 0 removes the filter. Any other value stores the filter's path and its default
        // strength, and then the picture is rendered again.
        if (progress == 0) {
            mDataModel.setFilterPath(null);
        } else {
            mDataModel.setFilterPath(path);
            mDataModel.setDefaultValue(item.getDefaultValue());
        }
        loadImage();
    }

    @Override
    public int getCurrentLookupIndex() {
        // Always reports index 0 to the filter fragment.
        return 0;
    }

    /**
     * Builds the bitmap given to the crop view from a copy of mBitmap: saturation, brightness,
     * contrast and then the lookup filter. No geometry, curves or background colour are applied
     * here.
     */
    private Bitmap cropBitmap() {
        Bitmap copyBitmap = Bitmap.createBitmap(mBitmap);

        Bitmap b2 = Bitmap.createBitmap(copyBitmap.getWidth(), copyBitmap.getHeight(), copyBitmap.getConfig());
        Paint paint = new Paint();
        Canvas canvas = new Canvas(b2);
        ColorMatrix mContrastMatrix = new ColorMatrix();
        // Contrast scales R, G and B about the middle grey (128); 1 leaves the picture as it is.
        float contrast = mDataModel.getContrast(), offset = 128 * (1 - contrast);
        // Example: contrast 1.2 gives offset 128 * -0.2 = -25.6, so a channel value of 200 becomes
        // 240 - 25.6 = 214.4, while 128 stays 128.
        mContrastMatrix.set(new float[]{contrast, 0, 0, 0, offset, 0, contrast, 0, 0, offset, 0, 0, contrast, 0, offset, 0, 0, 0, 1, 0});
        ColorMatrix mBrightMatrix = new ColorMatrix();
        mBrightMatrix.setScale(mDataModel.getBright(), mDataModel.getBright(), mDataModel.getBright(), 1);
        ColorMatrix mSaturation = new ColorMatrix();
        mSaturation.setSaturation(mDataModel.getSaturation());
        ColorMatrix mSaturationMatrix = new ColorMatrix();
        // postConcat applies each matrix after the previous ones: saturation first, then
        // brightness, then contrast.
        mSaturationMatrix.postConcat(mSaturation);
        mSaturationMatrix.postConcat(mBrightMatrix);
        mSaturationMatrix.postConcat(mContrastMatrix);
        paint.setColorFilter(new ColorMatrixColorFilter(mSaturationMatrix));
        canvas.drawBitmap(copyBitmap, new Matrix(), paint);
        // A lookup result replaces b2 only when non-null; otherwise the colour-matrix output is
        // returned.
        if (!TextUtils.isEmpty(mDataModel.getFilterPath())) {
            Bitmap filterPhotoLookup = PhotoProcessing.filterPhotoLookup(b2, RUtils.decodeFile(EditPictureActivity.this, mDataModel.getFilterPath(), null), mDataModel.getDefaultValue());
            if (filterPhotoLookup != null) {
                b2 = Bitmap.createBitmap(filterPhotoLookup);
            }
        }
        return b2;
    }

    /**
     * 加载图片
     *
     * @param save 是否是展示界面
     * @return 保存或展示的bitmap
     */
    private Bitmap loadImage(boolean save) {
        // mBitmap may have been replaced by onSure's export decode. When it is null the
        // display-size decode is redone.
        if (mBitmap == null) {
            mBitmap = BitmapUtil.decodeSampledBitmap(this, mPicturePath, SHOW_WIDTH, SHOW_HEIGHT);
        }
        // The canvas matches mBitmap's size and is filled with the background colour before any
        // layer is drawn.
        Bitmap targetBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        targetBitmap.eraseColor(mDataModel.getBgColor());
        Canvas canvas = new Canvas(targetBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Outside the adjust screen, with both caches alive, the cached adjust result is reused.
        // Otherwise the colour pass is redone from the transformed picture, so slider changes show
        // at once.
        Bitmap bitmap;
        //滤镜和调色部分
        if (mMenuFragment.getCheckedId() != R.id.rb_menu_adjust &&
                mAdjustBitmap != null && !mAdjustBitmap.isRecycled() &&
                mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
            bitmap = mAdjustBitmap;
        } else {
            // mOriginalBitmap caches the geometric transform and is redrawn only once null or
            // recycled. onSure recycles it when a crop is confirmed and before export.
            if (mOriginalBitmap == null || mOriginalBitmap.isRecycled()) {
                bitmap = drawOriginal(mBitmap);
                mOriginalBitmap = bitmap;
            } else {
                bitmap = mOriginalBitmap;
            }
            // The previous adjust result is recycled before it is replaced.
            if (mAdjustBitmap != null && !mAdjustBitmap.isRecycled()) {
                mAdjustBitmap.recycle();
                mAdjustBitmap = null;
            }
            mAdjustBitmap = drawAdjust(bitmap);
            bitmap = mAdjustBitmap;
        }
        // Drawn at 0,0 over the background. Both bitmaps have mBitmap's size, so they line up.
        canvas.drawBitmap(bitmap, 0, 0, null);

        //贴纸和涂鸦部分只有在选择到除涂鸦、裁剪界面外才显示
        if (mMenuFragment.getCheckedId() != R.id.rb_menu_crop
                && mMenuFragment.getCheckedId() != R.id.rb_menu_doodle) {
            // The layers are shown except on the crop and doodle screens. Each is cached until
            // recycled, and a null result (nothing to draw) is simply retried on the next call.
            if (mDoodleBitmap == null || mDoodleBitmap.isRecycled()) {
                mDoodleBitmap = doodleAndText(targetBitmap.getWidth(), targetBitmap.getHeight());
            }
            if (mStickerBitmap == null || mStickerBitmap.isRecycled()) {
                mStickerBitmap = doodleSticker(targetBitmap.getWidth(), targetBitmap.getHeight());
            }
            if (mDoodleBitmap != null) {
                canvas.drawBitmap(mDoodleBitmap, 0, 0, null);
            }
            if (mStickerBitmap != null) {
                canvas.drawBitmap(mStickerBitmap, 0, 0, null);
            }
        }

        // The crop is a fraction of the picture anchored at the origin, so the cut always starts
        // at the top-left.
        RectF crop = mDataModel.getCrop();

        // Example: 960x540 with a crop 0.5625 wide and 1 high gives (int) 540 by 540 pixels taken
        // from the left edge.
        Bitmap cropBitmap = Bitmap.createBitmap(targetBitmap, 0, 0, (int) (targetBitmap.getWidth() * crop.width()), (int) (targetBitmap.getHeight() * crop.height()));

        // Only the display path puts the result on the photo view. The export passes false and
        // uses the returned bitmap.
        if (save) {
            mPvShow.setImageDrawable(new BitmapDrawable(getResources(), cropBitmap));
        }

        return cropBitmap;
    }

    /**
     * 绘制原图
     */
    private Bitmap drawOriginal(Bitmap bitmap) {
        // The output keeps the input size; anything moved outside is clipped and uncovered pixels
        // stay transparent.
        Bitmap targetBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The steps are mirroring, rotation, scale and then translation, each about the picture
        // centre, because postScale, postRotate and postTranslate append in order.
        Matrix matrix = new Matrix();
        boolean mirrorH = mDataModel.isMirrorH();
        if (mDataModel.isMirrorV()) {
            matrix.postScale(-1, 1, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        }
        if (mirrorH) {
            matrix.postScale(1, -1, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        }
        matrix.postRotate(mDataModel.getAngle(), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        matrix.postScale(mDataModel.getScale(), mDataModel.getScale(), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        // The centre is stored as a fraction of the size. Example: centerX 0.6 on a 960-wide
        // picture shifts it right by 0.1 * 960 = 96 px.
        matrix.postTranslate((mDataModel.getCenterX() - .5f) * bitmap.getWidth(), (mDataModel.getCenterY() - .5f) * bitmap.getHeight());
        canvas.drawBitmap(bitmap, matrix, null);
        return targetBitmap;
    }

    /**
     * 绘制调色
     */
    private Bitmap drawAdjust(Bitmap bitmap) {
        // Same colour matrix as cropBitmap, followed by the curve pass and the lookup filter.
        Bitmap b2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Paint paint = new Paint();
        Canvas canvas = new Canvas(b2);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        ColorMatrix mContrastMatrix = new ColorMatrix();
        // Contrast scales R, G and B about the middle grey (128); 1 leaves the picture as it is.
        float contrast = mDataModel.getContrast(), offset = 128 * (1 - contrast);
        mContrastMatrix.set(new float[]{contrast, 0, 0, 0, offset, 0, contrast, 0, 0, offset, 0, 0, contrast, 0, offset, 0, 0, 0, 1, 0});
        ColorMatrix mBrightMatrix = new ColorMatrix();
        mBrightMatrix.setScale(mDataModel.getBright(), mDataModel.getBright(), mDataModel.getBright(), 1);
        ColorMatrix mSaturation = new ColorMatrix();
        mSaturation.setSaturation(mDataModel.getSaturation());
        ColorMatrix mSaturationMatrix = new ColorMatrix();
        // Saturation is applied first, then brightness, then contrast.
        mSaturationMatrix.postConcat(mSaturation);
        mSaturationMatrix.postConcat(mBrightMatrix);
        mSaturationMatrix.postConcat(mContrastMatrix);
        paint.setColorFilter(new ColorMatrixColorFilter(mSaturationMatrix));
        canvas.drawBitmap(bitmap, new Matrix(), paint);
        // The colour gamut's curves: each channel's value through its own curve, then through the curve of all.
        if (mDataModel.hasCurve()) {
            // The curve pass reads every pixel once and writes them all back in one setPixels
            // call.
            int[] pixels = new int[b2.getWidth() * b2.getHeight()];
            b2.getPixels(pixels, 0, b2.getWidth(), 0, 0, b2.getWidth(), b2.getHeight());
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                // Alpha is kept. Red, green and blue go to curves 1, 2 and 3. Example: 0xFF336699
                // sends 0x33 = 51 to curve 1, 0x66 = 102 to curve 2 and 0x99 = 153 to curve 3.
                pixels[i] = (p & 0xFF000000) | mDataModel.curve(1, (p >> 16) & 0xFF) << 16
                        | mDataModel.curve(2, (p >> 8) & 0xFF) << 8 | mDataModel.curve(3, p & 0xFF);
            }
            b2.setPixels(pixels, 0, b2.getWidth(), 0, 0, b2.getWidth(), b2.getHeight());
        }
        // When a filter path is set, the lookup is applied with the stored strength. A null result
        // leaves the curve output in place.
        if (!TextUtils.isEmpty(mDataModel.getFilterPath())) {
            Bitmap filterPhotoLookup = PhotoProcessing.filterPhotoLookup(b2, RUtils.decodeFile(EditPictureActivity.this, mDataModel.getFilterPath(), null), mDataModel.getDefaultValue());
            if (filterPhotoLookup != null) {
                b2 = Bitmap.createBitmap(filterPhotoLookup);
            }
        }
        return b2;
    }


    /**
     * 绘制涂鸦
     */
    private Bitmap doodleAndText(int width, int height) {
        // Returns null when there are no strokes and no texts, and loadImage then draws no layer.
        Bitmap doodle = null;
        if (mDataModel.getDoodleInfos().size() > 0 || mDataModel.getSubtitleInfos().size() > 0) {
            // Strokes and text sizes are stored in original-size coordinates. Example: original
            // width 540 and render width 1080 give scale 2, doubling strokes and font size.
            float scale = width / (mDataModel.getOriginalW() + 0.0f);
            doodle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(doodle);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            //涂鸦
            Bitmap originBitmap = Bitmap.createBitmap(mDataModel.getOriginalW(), mDataModel.getOriginalH(), Bitmap.Config.ARGB_8888);
            Canvas originCanvas = new Canvas(originBitmap);
            ArrayList<DoodleInfo> doodleInfos = mDataModel.getDoodleInfos();
            for (int i = 0; i < doodleInfos.size(); i++) {
                DoodleInfo doodleInfo = doodleInfos.get(i);
                originCanvas.drawPath(doodleInfo.getPath(), doodleInfo.getPaint());
            }
            //has bug will not recycle
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap bitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, false);
            canvas.drawBitmap(bitmap, 0, 0, null);
            //文字
            Bitmap subtitleBitmap = Bitmap.createBitmap(doodle.getWidth(), doodle.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas subtitleCanvas = new Canvas(subtitleBitmap);
            ArrayList<String> strings = new ArrayList<>();
            ArrayList<SubtitleInfo> subtitleInfos = mDataModel.getSubtitleInfos();
            for (int j = 0; j < subtitleInfos.size(); j++) {
                String content = subtitleInfos.get(j).getContent();
                // The "\n" segments are drawn as one block of lines. Segments of 12 or more
                // characters are cut into chunks of 12.
                String[] s = content.split("\n");
                // The list is reused, so it is cleared before each subtitle's lines are built.
                strings.clear();
                for (String value : s) {
                    if (value.length() < 12) {
                        strings.add(value);
                    } else {
                        // Example: a 30-character segment gives length 2, so the chunks are 0-12
                        // and 12-24, and the remainder 24-30 is added because 30 % 12 = 6.
                        int length = value.length() / 12;
                        for (int i = 0; i < length; i++) {
                            strings.add(value.substring(i * 12, (i + 1) * 12));
                        }
                        if (value.length() % 12 != 0) {
                            strings.add(value.substring(length * 12));
                        }
                    }
                }
                // Each subtitle is laid out and centred on its own position within the width x
                // height layer.
                drawText(subtitleCanvas, subtitleInfos.get(j), strings, width, height, scale);
            }
            canvas.drawBitmap(subtitleBitmap, 0, 0, null);
        }
        return doodle;
    }

    /**
     * 绘制文字
     */
    private void drawText(Canvas canvas, SubtitleInfo item, ArrayList<String> strings, int width, int height, float scale) {
        // Draws the lines as one centred block. An empty list draws nothing.
        if (strings != null && strings.size() > 0) {
            Paint paint = new Paint();// 建立画笔
            paint.setTextAlign(Paint.Align.CENTER);
            //抗锯齿
            paint.setAntiAlias(true);
            // Text size is scaled like the strokes, so text keeps its size relative to the
            // picture.
            paint.setTextSize(item.getSize() * scale);
            paint.setColor(item.getColor());
            //加粗和倾斜
            if (item.isBold() && item.isItalic()) {
                paint.
                        setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
            } else if (item.isBold() && !item.isItalic()) {
                paint.
                        setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            } else if (!item.isBold() && item.isItalic()) {
                paint.
                        setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
            } else {
                paint.
                        setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            }

            Rect bounds = new Rect();
            Rect bounds2 = new Rect();
            bounds2.set(0, 0, 0, 0);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Line height taken from the font's top and bottom extents, used as the minimum height
            // of each line.
            int lineTwo = Math.abs(fontMetricsInt.top) + Math.abs(fontMetricsInt.bottom);

            for (int i = 0; i < strings.size(); i++) {
                String value = strings.get(i);
                paint.getTextBounds(value, 0, value.length(), bounds);
                // Blank or whitespace-only lines have no glyph bounds, so they are given one line
                // height and still take a row.
                if (bounds.height() <= 0) {
                    bounds.set(0, 0, 0, Math.max(lineTwo, bounds.height()));
                }
                // Grows the block by this line: its width becomes the widest line and its height
                // adds at least lineTwo.
                rectAddV(bounds2, bounds, 0, lineTwo);
            }
            // The block is centred on the subtitle's centre, stored as a fraction of width and
            // height.
            bounds2.offset((int) (item.getCenterX() * width - bounds2.width() / 2), (int) (item.getCenterY() * height - bounds2.height() / 2));

            canvas.save();
            // Rotates by the item's angle in degrees about the block centre; restore afterwards
            // keeps later subtitles unrotated.
            canvas.rotate(item.getAngle(), bounds2.centerX(), bounds2.centerY());
            // Offset from a line's centre to its baseline. Example: top -30 and bottom 8 give
            // lineTwo 38, so the baseline sits 19 - 8 = 11 px below the centre.
            float baseLine = lineTwo / 2f - fontMetricsInt.bottom;
            // The block height is split evenly between the lines, so each baseline is one
            // lineHeight below the previous one.
            float lineHeight = bounds2.height() / (strings.size() + 0.f);
            float y = bounds2.top + lineHeight / 2 + baseLine;

            for (int i = 0; i < strings.size(); i++) {
                // With CENTER alignment, x is the middle of each line, so every line is centred
                // horizontally in the block.
                canvas.drawText(strings.get(i), bounds2.centerX(), y, paint);
                y += lineHeight;
            }
            canvas.restore();
        }
    }

    /**
     * 绘制贴纸
     */
    private Bitmap doodleSticker(int width, int height) {
        // Returns null when there are no stickers.
        Bitmap sticker = null;
        if (mDataModel.getStickerInfos().size() > 0) {
            sticker = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(sticker);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(2);
            ArrayList<StickerInfo> stickerInfos = mDataModel.getStickerInfos();
            for (int i = 0; i < stickerInfos.size(); i++) {
                StickerInfo stickerInfo = stickerInfos.get(i);
                // The same render-to-original ratio as the doodle layer, so stickers keep their
                // place and size at any render size.
                float scale = width * 1.0f / mDataModel.getOriginalW();
                // The sticker's own matrix is copied before drawing.
                Matrix matrix = new Matrix(stickerInfo.getMatrix(scale));
                canvas.drawBitmap(stickerInfo.getStickerBitmap(), matrix, paint);
            }
        }
        return sticker;
    }

    private ThreadPoolExecutor getThreadPool() {
        if (mThreadPool == null) {
            // One worker thread and a queue of one. If a task runs and another waits, a new
            // submission discards the waiting task.
            mThreadPool = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(1),
                    new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        return mThreadPool;
    }

    @Override
    public void onBackground() {
        // Toggles the background colour panel between shown and hidden.
        int menu_background = R.id.menu_background;
        if ($(menu_background).getVisibility() == View.GONE) {
            setViewVisibility(menu_background, true);
        } else {
            setViewVisibility(menu_background, false);
        }
    }

    @Override
    public void onCancel() {
        int checkedId = mMenuFragment.getCheckedId();
        // On the home screen, cancelling asks before closing the editor.
        if (checkedId == -1) {
            onShowAlertFinish();
        } else if (checkedId == R.id.rb_menu_doodle) {
            mSubtitleHandler.end(false);
        } else if (checkedId == R.id.rb_menu_adjust) {
            mAdjustHandle.save(false);
        } else if (checkedId == R.id.rb_menu_crop) {
            // On the crop screen a confirmation is asked only when the crop view reports a change;
            // otherwise it returns home at once.
            if (mCropView.isChange()) {
                onShowAlert();
            } else {
                backHome();
            }
        } else {
            onShowAlert();
        }
    }

    @Override
    public void onBackPressed() {
        onCancel();
    }

    /**
     * 左上角取消
     */
    public void onShowAlert() {
        // The cancel listener is empty, so the edits are kept. Confirming discards the open
        // screen's changes and returns home.
        SysAlertDialog.createAlertDialog(
                this, getString(R.string.veliteuisdk_dialog_tips),
                getString(R.string.veliteuisdk_cancel_all_changed),
                getString(R.string.veliteuisdk_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, getString(R.string.veliteuisdk_sure), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Crop restores the crop view's saved data. Adjust recycles its cached
                        // result so backHome's loadImage redraws it from the model.
                        if (mMenuFragment.getCheckedId() == R.id.rb_menu_crop) {
                            mCropView.restoreData();
                        } else if (mMenuFragment.getCheckedId() == R.id.rb_menu_adjust) {
                            if (mAdjustBitmap != null && !mAdjustBitmap.isRecycled()) {
                                mAdjustBitmap.recycle();
                                mAdjustBitmap = null;
                            }
                        }
                        backHome();
                        dialog.dismiss();
                    }
                }, false, null).show();
    }


    /**
     * Confirming closes the activity without setting a result.
     */
    public void onShowAlertFinish() {
        SysAlertDialog.createAlertDialog(EditPictureActivity.this, getString(R.string.veliteuisdk_dialog_tips), getString(R.string.veliteuisdk_cancel_all_changed),
                getString(R.string.veliteuisdk_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, getString(R.string.veliteuisdk_sure), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                }, false, null).show();
    }

    /**
     * 保存图片
     */
    private void onSure() {
        // On an edit screen this commits that screen and returns home; on the home screen (-1) it
        // exports.
        int checkedId = mMenuFragment.getCheckedId();
        if (checkedId == R.id.rb_menu_crop) {
            // Recycling the transform cache makes the next loadImage redraw the geometry with the
            // confirmed crop screen values.
            if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
                mOriginalBitmap.recycle();
                mOriginalBitmap = null;
            }
            backHome();
        } else if (checkedId == R.id.rb_menu_doodle) {
            mSubtitleHandler.end(true);
        } else if (checkedId == R.id.rb_menu_adjust) {
            mAdjustHandle.save(true);
        } else if (checkedId == -1) {
            SysAlertDialog.showLoadingDialog(EditPictureActivity.this, getString(R.string.veliteuisdk_loading));
            // The export renders from this decode of the file instead of the display-size one, and
            // the layers below are rebuilt at its size.
            mBitmap = RUtils.decodeFile(EditPictureActivity.this, mPicturePath, null);
            if (mDoodleBitmap != null && !mDoodleBitmap.isRecycled()) {
                mDoodleBitmap.recycle();
                mDoodleBitmap = null;
            }

            if (mStickerBitmap != null && !mStickerBitmap.isRecycled()) {
                mStickerBitmap.recycle();
                mStickerBitmap = null;
            }

            // Without mOriginalBitmap, loadImage cannot take the cached adjust result and redoes
            // both the transform and the colour pass at the new size.
            if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
                mOriginalBitmap.recycle();
                mOriginalBitmap = null;
            }

            // Rendering and saving run on the pool thread. The loading dialog, toast and finish go
            // back to the UI thread through runOnUiThread.
            getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    String savePath = PathUtils.getEditPicture();
                    // On a failed save the activity stays open and only a failure toast is shown.
                    if (BitmapUtil.saveBitmap(loadImage(false), savePath)) {
                        ExportConfiguration exportConfig = BaseSdkEntry.getSdkService().getExportConfig();
                        // The saved file is inserted into the gallery under the app name and the
                        // configured relative path, and the returned value is shown as a toast.
                        final String dst = InsertToGalleryUtils.insertImage2Gallery(EditPictureActivity.this, savePath,
                                getString(R.string.app_name),
                                exportConfig.getRelativePath());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SysAlertDialog.cancelLoadingDialog();
                                onToast(dst);
                                finish();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SysAlertDialog.cancelLoadingDialog();
                                onToast(getString(R.string.photo_save_fail));
                            }
                        });
                    }
                }
            });

        }
    }

    private void rectAddV(Rect h, Rect v, int space, int line) {
        if (h != null && v != null) {
            int left = h.left;
            int top = h.top;
            int right = h.right;
            int bottom = h.bottom;
            int newLeft, newRight;
            // A narrower or equal h takes v's width from its own left edge; a wider h keeps its
            // width.
            if (h.width() <= v.width()) {
                newRight = left + v.width();
                newLeft = left;
            } else {
                newLeft = left;
                newRight = right;
            }
            h.set(newLeft, top, newRight, bottom + (space + Math.max(v.height(), line)));
        }
    }
}
