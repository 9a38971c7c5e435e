/*
 * Activity-result contract that opens SelectMediaActivity with IParam's media type and text-board
 * switch, and returns the selected paths from its ALBUM_RESULT extra.
 */
package com.pelvovik.contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.pelvovik.activity.SelectMediaActivity;

import java.util.ArrayList;

/**
 * 从编辑器的相册选一个媒体：返回选中的路径列表（取消为 null）
 */
public class SelectMediaContract extends ActivityResultContract<SelectMediaContract.IParam, ArrayList<String>> {

    @Override
    public Intent createIntent(Context context, IParam input) {
        return SelectMediaActivity.resultIntent(context, input.type, 1, input.hideText);
    }

    @Override
    public ArrayList<String> parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null;
        }
        // Also null when OK comes back without the extra.
        return intent.getStringArrayListExtra(SelectMediaActivity.ALBUM_RESULT);
    }

    /**
     * 媒体类型（0 全部，1 仅视频，2 仅图片），相册不显示文字板
     */
    public static class IParam {
        final int type;
        final boolean hideText;

        public IParam(int type, boolean hideText) {
            this.type = type;
            this.hideText = hideText;
        }
    }
}
