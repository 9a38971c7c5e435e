/*
 * Activity-result contract that starts ImageClipActivity for an image path and reads back the
 * clipped image's path.
 */
package com.pelvovik.contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.pelvovik.activity.ImageClipActivity;

/**
 * 裁剪一张图片（做贴纸）：打开图片裁剪界面，返回裁剪后的图片路径（取消为 null）
 */
public class ClipImageContract extends ActivityResultContract<String, String> {

    @Override
    public Intent createIntent(Context context, String imagePath) {
        return ImageClipActivity.createIntent(context, imagePath);
    }

    @Override
    public String parseResult(int resultCode, Intent intent) {
        // A cancel, any other non-OK code, or a missing result intent all map to null.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null;
        }
        return intent.getStringExtra(ImageClipActivity.PARAM_RESULT);
    }
}
