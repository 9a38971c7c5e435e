/*
 * Activity-result contract wrapping EditPictureActivity. An ICrop carries the launch arguments,
 * and the edited picture's path comes back in the PICTURE_PATH extra.
 */
package com.pelvovik.contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.pelvovik.demo.picture.EditPictureActivity;

/**
 * 封面图片的裁剪编辑：打开图片编辑界面，返回编辑后的图片路径（取消为 null）
 */
public class CoverEditContact extends ActivityResultContract<CoverEditContact.ICrop, String> {

    @Override
    public Intent createIntent(Context context, ICrop input) {
        // ICrop fields are passed by position, so this order must match newInstance's parameters.
        return EditPictureActivity.newInstance(context, input.path, input.asp, input.title, input.function, input.isCover);
    }

    @Override
    public String parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null;
        }
        // Null if the editor returned OK without the path extra.
        return intent.getStringExtra(EditPictureActivity.PICTURE_PATH);
    }

    /**
     * 要编辑的图片、裁剪的宽高比、标题、功能、是否封面
     */
    public static class ICrop {
        /**
         * Package-private and final: set once by the constructor and read by createIntent.
         */
        final String path;
        final float asp;
        final String title;
        final int function;
        final boolean isCover;

        public ICrop(String path, float asp, String title, int function, boolean isCover) {
            this.path = path;
            this.asp = asp;
            this.title = title;
            this.function = function;
            this.isCover = isCover;
        }
    }
}
