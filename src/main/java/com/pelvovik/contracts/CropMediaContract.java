/*
 * Activity-result contract for InterceptAndCropActivity. It keeps the request in mParam between
 * launch and result, so parseResult can write the returned crop rectangle onto the same
 * MediaObject the caller passed in.
 */
package com.pelvovik.contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;

import androidx.activity.result.contract.ActivityResultContract;

import com.alvaza.models.MediaObject;
import com.pelvovik.activity.InterceptAndCropActivity;

/**
 * 裁剪一个媒体（画面比例同预览）：打开裁剪界面，确认后把裁剪区域设到请求里的媒体上并交回它（取消为 null）
 */
public class CropMediaContract extends ActivityResultContract<CropMediaContract.Param, MediaObject> {

    /**
     * Set by createIntent and read by parseResult; if createIntent never ran on this instance,
     * this stays null and the result is null.
     */
    private Param mParam;

    @Override
    public Intent createIntent(Context context, Param input) {
        mParam = input;
        return InterceptAndCropActivity.newInstance(context, input.media, input.trimTime, input.mediaOriginal,
                input.asp, input.containerWidth, input.containerHeight);
    }

    @Override
    public MediaObject parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null || mParam == null) {
            return null;
        }
        // The crop arrives as a RectF under the "crop" extra; without it the media comes back with
        // its clip area unchanged.
        RectF crop = intent.getParcelableExtra("crop");
        if (crop != null) {
            // Mutates the caller's own MediaObject, so the input object already carries the new
            // crop when the result is delivered.
            mParam.media.setClipRectF(crop);
        }
        return mParam.media;
    }

    /**
     * 要裁的媒体、截取时长（ms，负数为图片）、原始媒体、预览宽高比、显示容器的宽高
     */
    public static class Param {
        final MediaObject media;
        final int trimTime;
        final MediaObject mediaOriginal;
        final float asp;
        final int containerWidth;
        final int containerHeight;

        public Param(MediaObject media, int trimTime, MediaObject mediaOriginal, float asp, int containerWidth, int containerHeight) {
            this.media = media;
            this.trimTime = trimTime;
            this.mediaOriginal = mediaOriginal;
            this.asp = asp;
            this.containerWidth = containerWidth;
            this.containerHeight = containerHeight;
        }
    }
}
