/*
 * Shows the image at a given path inside a container, lets the user drag a crop frame (CutView)
 * that can be locked to a fixed aspect ratio, then writes the cropped pixels to a temporary PNG
 * and returns that file's path as the activity result. onCreate binds the views, wires the
 * listeners, then calls initView, which reads the extras, decodes and if needed shrinks the
 * bitmap, and calls setSize to lay it out. setSize stores the displayed image width in `width`,
 * which the export step needs to map frame coordinates back to bitmap pixels. When the "bili"
 * extra is 1 the ratio bar is hidden and the frame is locked to the width and height extras.
 */
package com.pelvovik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.ui.CutView;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.StatusBarUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;

public class ImageClipActivity extends BaseActivity implements View.OnClickListener {

    private static final String PARAM_PATH = "imgPath";
    /**
     * Uses the same key string as PARAM_PATH, so the result intent carries the cropped file path
     * under the key the input path used.
     */
    public static final String PARAM_RESULT = "imgPath";
    private static final String PARAM_WIDTH = "width";
    private static final String PARAM_HEIGHT = "height";
    /**
     * Only the value 1 hides the ratio bar and locks the frame; any other value, including an
     * absent extra, which getInt reads as 0, shows the bar.
     */
    private static final String PARAM_ASP = "bili";

    private ImageView imgClose;
    private RelativeLayout rlClip;
    private ImageView imgClip;
    private CutView cutView;
    private TextView btnExport;
    private RelativeLayout rlTitle;
    private RelativeLayout rl_bili;
    /**
     * Pixel limit on either side of the bitmap; a bitmap wider or taller than this is loaded again
     * through MiscUtils at this size.
     */
    private static final int MAX_IMAGE_WH = 1920;
    /**
     * 自由
     */
    private LinearLayout ll_ziyou;
    private ImageView img_ziyou;
    /**
     * 1:1
     */
    private LinearLayout ll_1_1;
    private ImageView img_1_1;
    /**
     * 16:9
     */
    private LinearLayout ll_16_9;
    private ImageView img_16_9;
    /**
     * 9:16
     */
    private LinearLayout ll_9_16;
    private ImageView img_9_16;
    /**
     * 4:3
     */
    private LinearLayout ll_4_3;
    private ImageView img_4_3;
    /**
     * 3:4
     */
    private LinearLayout ll_3_4;
    private ImageView img_3_4;
    /**
     * 3:2
     */
    private LinearLayout ll_3_2;
    private ImageView img_3_2;
    /**
     * 2:3
     */
    private LinearLayout ll_2_3;
    private ImageView img_2_3;

    private String imgPath;
    /**
     * videoW and videoH come from the extras and are used only when bili is 1; width is the
     * on-screen width of imgClip, set in setSize and 0 until then.
     */
    private int videoW, videoH, width;
    private int bili;

    private Bitmap imgBitmap;

    /**
     * Puts only the path, so the width, height and ratio extras read as 0 and the ratio bar is
     * shown.
     */
    public static Intent createIntent(Context context, String imgPath) {
        Intent localIntent = new Intent(context, ImageClipActivity.class);
        localIntent.putExtra(PARAM_PATH, imgPath);
        return localIntent;
    }

    public void clickListener() {
        imgClose.setOnClickListener(this);

        btnExport.setOnClickListener(this);

        ll_ziyou.setOnClickListener(this);
        ll_1_1.setOnClickListener(this);
        ll_16_9.setOnClickListener(this);
        ll_9_16.setOnClickListener(this);
        ll_4_3.setOnClickListener(this);
        ll_3_4.setOnClickListener(this);
        ll_3_2.setOnClickListener(this);
        ll_2_3.setOnClickListener(this);
    }

    public void init() {
        imgClose = findViewById(R.id.img_close);
        rlClip = findViewById(R.id.rl_clip);
        imgClip = findViewById(R.id.img_clip);
        cutView = findViewById(R.id.cut_view);
        btnExport = findViewById(R.id.btnExport);
        rlTitle = findViewById(R.id.rl_title);
        rl_bili = findViewById(R.id.rl_bili);
        ll_ziyou = findViewById(R.id.ll_ziyou);
        img_ziyou = findViewById(R.id.img_ziyou);
        ll_1_1 = findViewById(R.id.ll_1_1);
        img_1_1 = findViewById(R.id.img_1_1);
        ll_16_9 = findViewById(R.id.ll_16_9);
        img_16_9 = findViewById(R.id.img_16_9);
        ll_9_16 = findViewById(R.id.ll_9_16);
        img_9_16 = findViewById(R.id.img_9_16);
        ll_4_3 = findViewById(R.id.ll_4_3);
        img_4_3 = findViewById(R.id.img_4_3);
        ll_3_4 = findViewById(R.id.ll_3_4);
        img_3_4 = findViewById(R.id.img_3_4);
        ll_3_2 = findViewById(R.id.ll_3_2);
        img_3_2 = findViewById(R.id.img_3_2);
        ll_2_3 = findViewById(R.id.ll_2_3);
        img_2_3 = findViewById(R.id.img_2_3);
    }

    public void initView() {
        StatusBarUtil.setTranslucentStatus(this, true);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imgPath = bundle.getString(PARAM_PATH);
            videoW = bundle.getInt(PARAM_WIDTH);
            videoH = bundle.getInt(PARAM_HEIGHT);
            bili = bundle.getInt(PARAM_ASP);
            // The decoders are tried in opposite orders: with a locked ratio ImageSizeCompress is
            // tried before decodeFile, otherwise decodeFile is tried first.
            if (bili == 1) {
                rl_bili.setVisibility(View.GONE);
                imgBitmap = BitmapUtils.ImageSizeCompress(this, Uri.parse(imgPath));
                if (imgBitmap == null)
                    imgBitmap = BitmapFactory.decodeFile(imgPath);
            } else {
                rl_bili.setVisibility(View.VISIBLE);
                imgBitmap = BitmapFactory.decodeFile(imgPath);
                if (imgBitmap == null)
                    imgBitmap = BitmapUtils.ImageSizeCompress(this, Uri.parse(imgPath));
            }

            // If both decoders return null, setSize never runs and export returns early, so the
            // screen shows no image.
            if (imgBitmap == null) return;
            if (imgBitmap.getWidth() > MAX_IMAGE_WH || imgBitmap.getHeight() > MAX_IMAGE_WH) {
                try {
                    // If this throws, the oversized bitmap from above is kept.
                    imgBitmap = MiscUtils.getBitmapByMedia(new MediaObject(imgPath), MAX_IMAGE_WH);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }

            setSize();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.img_close) {
            finish();
        } else if (i == R.id.btnExport) {
            // cropR scales view coordinates to bitmap pixels; for example a 1920-wide bitmap shown
            // 960 wide gives cropR 2, so a frame from 100 to 400 becomes x 200 and cropWidth 600.
            // The array is read as left, top, right, bottom.
            if (imgBitmap == null) return;
            float[] cropArr = cutView.getCutArr();
            float cropR = (float) imgBitmap.getWidth() / width;
            int x = (int) (cropArr[0] * cropR);
            int y = (int) (cropArr[1] * cropR);
            int cropWidth = (int) ((cropArr[2] - cropArr[0]) * cropR);
            int cropHeight = (int) ((cropArr[3] - cropArr[1]) * cropR);
            // The Math.min calls keep the region inside the bitmap when rounding or scaling would
            // push it past the right or bottom edge.
            Bitmap cropBitmap = Bitmap.createBitmap(imgBitmap, x, y,
                    Math.min(imgBitmap.getWidth() - x, cropWidth),
                    Math.min(imgBitmap.getHeight() - y, cropHeight), null, false);
            String cropPic = PathUtils.getTempFileNameForSdcard("clip",
                    "png");
            // The PNG goes to a temp name from PathUtils, and its path is the only result data.
            BitmapUtils.saveBitmapToFile(cropBitmap, cropPic, true);

            Intent intent = new Intent();
            intent.putExtra(PARAM_RESULT, cropPic);
            setResult(RESULT_OK, intent);
            finish();
        } else if (i == R.id.ll_ziyou) {
            // Each ratio button follows the same order: setData resets all icons, the chosen icon
            // is highlighted, initParams resets the frame, then the ratio is applied; the free
            // choice calls setScale(1) instead of setIsTogether.
            setData();
            img_ziyou.setBackgroundResource(R.drawable.ic_proportion_free_selected);
            cutView.initParams();
            cutView.setScale(1);
        } else if (i == R.id.ll_1_1) {
            setData();
            img_1_1.setBackgroundResource(R.drawable.ic_proportion_1_1_selected);
            cutView.initParams();
            cutView.setIsTogether(1);
        } else if (i == R.id.ll_16_9) {
            setData();
            img_16_9.setBackgroundResource(R.drawable.ic_proportion_16_9_selected);
            cutView.initParams();
            cutView.setIsTogether(16f / 9);
        } else if (i == R.id.ll_9_16) {
            setData();
            img_9_16.setBackgroundResource(R.drawable.ic_proportion_9_16_selected);
            cutView.initParams();
            cutView.setIsTogether(9f / 16);
        } else if (i == R.id.ll_4_3) {
            setData();
            img_4_3.setBackgroundResource(R.drawable.ic_proportion_4_3_selected);
            cutView.initParams();
            cutView.setIsTogether(4f / 3);
        } else if (i == R.id.ll_3_4) {
            setData();
            img_3_4.setBackgroundResource(R.drawable.ic_proportion_3_4_selected);
            cutView.initParams();
            cutView.setIsTogether(3f / 4);
        } else if (i == R.id.ll_3_2) {
            setData();
            img_3_2.setBackgroundResource(R.drawable.ic_proportion_3_2_selected);
            cutView.initParams();
            cutView.setIsTogether(3f / 2);
        } else if (i == R.id.ll_2_3) {
            setData();
            img_2_3.setBackgroundResource(R.drawable.ic_proportion_2_3_selected);
            cutView.initParams();
            cutView.setIsTogether(2f / 3);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_book_activity_image_clip);

        init();
        clickListener();
        initView();
    }

    /**
     * Resets all eight ratio icons to their unselected state; callers then highlight one.
     */
    public void setData() {
        img_ziyou.setBackgroundResource(R.drawable.ic_proportion_free_n);
        img_1_1.setBackgroundResource(R.drawable.ic_proportion_1_1_n);
        img_16_9.setBackgroundResource(R.drawable.ic_proportion_16_9_n);
        img_9_16.setBackgroundResource(R.drawable.ic_proportion_9_16_n);
        img_4_3.setBackgroundResource(R.drawable.ic_proportion_4_3_n);
        img_3_4.setBackgroundResource(R.drawable.ic_proportion_3_4_n);
        img_3_2.setBackgroundResource(R.drawable.ic_proportion_3_2_n);
        img_2_3.setBackgroundResource(R.drawable.ic_proportion_2_3_n);
    }

    public void setSize() {
        // Posting defers the work until rlClip has been laid out, so getWidth and getHeight hold
        // measured sizes instead of 0.
        rlClip.post(() -> {
            int measuredW = rlClip.getWidth();
            int measuredH = rlClip.getHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgClip
                    .getLayoutParams();

            // Compares aspect ratios by cross-multiplying integers. Example: container 1080x1500
            // and bitmap 1000x2000 give 2000*1080 = 2,160,000 > 1000*1500 = 1,500,000, so the
            // image is fitted to the height, 1500, and the width becomes 1000*1500/2000 = 750.
            if (imgBitmap.getHeight() * measuredW > imgBitmap.getWidth()
                    * measuredH) {
                layoutParams.width = imgBitmap.getWidth() * measuredH / imgBitmap.getHeight();
                layoutParams.height = measuredH;
            } else {
                layoutParams.width = measuredW;
                layoutParams.height = measuredW * imgBitmap.getHeight() / imgBitmap.getWidth();
            }
            // This width is the divisor for cropR in export, so it must match the size actually
            // set on imgClip.
            width = layoutParams.width;
            imgClip.setLayoutParams(layoutParams);
            imgClip.setImageBitmap(imgBitmap);
            // Applied in a later post so the lock comes after the size change above has been
            // requested; it runs only when bili is 1.
            cutView.post(new Runnable() {

                @Override
                public void run() {
                    if (bili == 1) {
                        // The ratio is videoW over videoH, for example 1280 and 720 give about
                        // 1.78.
                        cutView.setIsTogether(videoW * 1f / videoH);
                    }

                }
            });
        });
    }
}
