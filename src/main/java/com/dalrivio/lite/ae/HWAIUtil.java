/*
 * Cuts the foreground out of a photo on the device with the HMS ML Kit image segmentation analyzer
 * and returns it as a new MediaObject saved to a temp PNG. onImageProcess decodes and crops the
 * image, lazily creates a single analyzer kept in a static field and reuses it across calls, and
 * keeps the result only if the saved file exceeds a size threshold. stop releases that analyzer,
 * so the next onImageProcess call creates a new one.
 */
package com.dalrivio.lite.ae;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.SparseArray;

import androidx.annotation.WorkerThread;

import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.utils.RUtils;

import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import java.io.File;
import java.io.IOException;
import java.util.List;



public class HWAIUtil {

    /**
     * Null until first use and again after stop; it is shared by all calls.
     */
    private static MLImageSegmentationAnalyzer analyzer;
    private static final String TAG = "HWAIUtil";
    public static final boolean enableHms = true;

    /**
     * Builds the analyzer with setExact(false) and the given type and scene values. It is called
     * only when the static analyzer is null.
     */
    private static MLImageSegmentationAnalyzer init() {
        final MLImageSegmentationSetting option = new MLImageSegmentationSetting.Factory()
                .setExact(false)
                .setAnalyzerType(0)
                .setScene(2)
                .create();
        return MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(option);
    }

    /**
     * 10 KiB. A saved cut-out no larger than this is deleted and treated as a failure.
     */
    private static final int LIMIT_SUCCESS_SIZE = 10 * 1024;

    /**
     * Returns null when decoding fails, no segmentation comes back, there is no foreground, saving
     * throws, or the file is at or below LIMIT_SUCCESS_SIZE. Unlike AIUtil, it never returns the
     * input item.
     */
    @WorkerThread
    public static MediaObject onImageProcess(Context context, MediaObject item, float ratio, String key) {
        final String path = item.getMediaPath();
        Bitmap mBitmap2Analyze = RUtils.decodeFile(context, path, null);
        MediaObject model = null;
        if (mBitmap2Analyze != null) {
            // Uses the same crop rule as the remote path: fixClipRect from ratio when no clip is
            // set, otherwise a copy of the item's clip. The source is recycled only if
            // createBitmap returned a new bitmap.
            Rect rect = item.getClipRect();
            Rect clipRect = new Rect();
            if (rect.isEmpty()) {
                MiscUtils.fixClipRect(ratio, mBitmap2Analyze.getWidth(), mBitmap2Analyze.getHeight(), clipRect);
            } else {
                clipRect = new Rect(rect);
            }
            Bitmap bitmap2 = Bitmap.createBitmap(mBitmap2Analyze,
                    clipRect.left, clipRect.top,
                    clipRect.width(), clipRect.height());
            if (null != bitmap2 && bitmap2 != mBitmap2Analyze) {
                mBitmap2Analyze.recycle();
                mBitmap2Analyze = bitmap2;
            }

            final MLFrame mMLFrame = MLFrame.fromBitmap(mBitmap2Analyze);
            if (analyzer == null) {
                analyzer = init();
            }
            LogUtil.i(TAG, "onImageProcess:     " + mMLFrame);
            // analyseFrame runs synchronously on the calling thread, and only the first entry of
            // the result is used.
            final SparseArray<MLImageSegmentation> mAnalyseResult = analyzer.analyseFrame(mMLFrame);
            if (mAnalyseResult != null && mAnalyseResult.size() > 0) {
                final MLImageSegmentation result = mAnalyseResult.valueAt(0);
                //将分割后的Bitmap保存为文件
                if (result != null) {
                    final Bitmap bitmap = result.getForeground();
                    if (null != bitmap) {
                        {
                            // The name is built from the item's hashCode, not its path, together
                            // with the key.
                            String mMattingName = PathUtils.getTempFileNameForSdcard("temp_hw_" + (item.hashCode()) + "_" + key, "png");
                            try {
                                BitmapUtils.saveBitmapToFile(bitmap, true, 100, mMattingName);
                                final File checkFile = new File(mMattingName);
                                //暂且大于一定大小才认作为成功。
                                if (checkFile.length() > LIMIT_SUCCESS_SIZE) {
                                    model = new MediaObject(mMattingName);
                                    // The clip spans the foreground's width and the cropped
                                    // input's height.
                                    model.setClipRect(new Rect(0, 0, bitmap.getWidth(), mBitmap2Analyze.getHeight()));
                                    model.setAngle(item.getAngle());
                                    List<VisualFilterConfig> configList = item.getFilterList();
                                    if (configList != null && configList.size() > 0) {
                                        model.changeFilterList(configList);
                                    }
                                } else {
                                    checkFile.delete();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The foreground bitmap is recycled after the save attempt, whether or not
                        // the save succeeded.
                        bitmap.recycle();
                    }
                }
            }
        }
        // The cropped input is recycled on every path once analysis is done.
        if (mBitmap2Analyze != null) {
            mBitmap2Analyze.recycle();
        }
        return model;
    }


    /**
     * 释放分割分析器
     */
    public static void stop() {
        // An IOException from analyzer.stop is ignored, and the field is cleared either way, so
        // the next call builds a new analyzer.
        if (HWAIUtil.analyzer != null) {
            try {
                HWAIUtil.analyzer.stop();
            } catch (IOException e) {
            }
            HWAIUtil.analyzer = null;
        }
    }
}
