/*
 * Builds and launches an Android ACTION_SEND share for either text or a file Uri. Builder collects
 * the settings, and shareBySystem() validates them, builds the intent, optionally wraps it in a
 * system chooser, and starts it only when some activity can handle it. Every failure is logged and
 * the share is dropped without telling the caller.
 */
package com.pelvovik.utils.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

public class Share2 {
    private static final String TAG = "Share2";
    /**
     * May be any Context. Result-based launching is used only when it is actually an Activity.
     */
    private Context activity;
    private String contentType;
    private String title;
    private Uri shareFileUri;
    private String componentPackageName;
    private String componentClassName;

    private String contentText;
    private int requestCode;
    private boolean forcedUseSystemChooser;

    /**
     * A share needs a context and a non-empty content type. TEXT additionally needs non-empty
     * text, and every other type needs a non-null file Uri. The first missing item is logged and
     * false is returned.
     */
    private boolean checkShareParam() {
        if (null == activity) {
            Log.e(TAG, "activity is null.");
            return false;
        } else if (TextUtils.isEmpty(contentType)) {
            Log.e(TAG, "Share content type is empty.");
            return false;
        } else {
            if (ShareContentType.TEXT.equals(contentType)) {
                if (TextUtils.isEmpty(contentText)) {
                    Log.e(TAG, "Share text context is empty.");
                    return false;
                }
            } else {
                if (null == shareFileUri) {
                    Log.e(TAG, "Share file path is null.");
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Must run only after checkShareParam has passed, because switching on a null contentType
     * would throw. An explicit target component is set only when both the package name and the
     * class name are non-empty.
     */
    private Intent createShareIntent() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);

        if (!TextUtils.isEmpty(componentPackageName) && !TextUtils.isEmpty(componentClassName)) {
            ComponentName componentName = new ComponentName(componentPackageName, componentClassName);
            shareIntent.setComponent(componentName);
        }

        switch (contentType) {
            case ShareContentType.FILE:
            case ShareContentType.AUDIO:
            case ShareContentType.VIDEO:
            case ShareContentType.IMAGE:
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                shareIntent.setType(contentType);
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the receiving app read the content Uri passed in EXTRA_STREAM.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                break;
            case ShareContentType.TEXT:
                shareIntent.putExtra(Intent.EXTRA_TEXT, contentText);
                shareIntent.setType(ShareContentType.TEXT);
                break;
            default:
                Log.e(TAG, contentType + " is not support share type.");
                // A type outside the five constants, for example "application/pdf" passed to
                // setContentType, yields null. shareBySystem then logs a cancel and returns.
                shareIntent = null;
                break;
        }

        return shareIntent;
    }

    public void shareBySystem() {
        if (checkShareParam()) {
            Intent intent = createShareIntent();

            if (null == intent) {
                Log.e(TAG, "shareBySystem cancel.");
                return;
            }

            // createChooser is given an empty title instead of null when none was set.
            if (null == title) {
                title = "";
            }

            if (forcedUseSystemChooser) {
                intent = Intent.createChooser(intent, title);
            }

            // If nothing can handle the intent, the method returns without logging anything.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    // The default requestCode of -1, or a Context that is not an Activity,
                    // launches with startActivity. setFlags replaces any earlier flags with
                    // NEW_TASK only. For example,
                    // Builder(applicationContext).setOnActivityResult(100) still uses
                    // startActivity.
                    if (requestCode == -1 || !(activity instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } else {
                        ((Activity) activity).startActivityForResult(intent, requestCode);
                    }
                } catch (Exception e) {
                    // Launch failures are logged and swallowed, so the caller is not notified.
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Private, so instances come only from Builder.build(). It copies every builder field as is,
     * without validation.
     */
    private Share2(@NonNull Builder builder) {
        activity = builder.activity;
        contentType = builder.contentType;
        title = builder.title;
        shareFileUri = builder.shareFileUri;
        contentText = builder.textContent;
        componentPackageName = builder.componentPackageName;
        componentClassName = builder.componentClassName;
        requestCode = builder.requestCode;
        forcedUseSystemChooser = builder.forcedUseSystemChooser;
    }


    /**
     * Defaults: content type FILE, requestCode -1 (no result launch), and the system chooser
     * forced on.
     */
    public static class Builder {
        private Context activity;
        private String title;
        private String contentType = ShareContentType.FILE;
        private String componentPackageName;
        private String componentClassName;

        private Uri shareFileUri;
        private String textContent;
        private int requestCode = -1;
        private boolean forcedUseSystemChooser = true;

        public Builder(Context context) {
            this.activity = context;
        }

        public Share2 build() {
            // Building never fails. Missing or invalid settings are only caught, and logged, when
            // shareBySystem runs.
            return new Share2(this);
        }

        /**
         * 设置系统分享弹窗的标题
         */
        public Builder setTitle(@NonNull String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置分享的内容格式，参见{@link ShareContentType}
         * 如果设置{@link ShareContentType#TEXT}则分享代表
         * 分享的是文本，请用{@link #setTextContent(String)}
         * 设置分享的文本内容。
         * 另外文件的分享模式是{@link ShareContentType#FILE}
         */
        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }


        /**
         * 设置分享文件路径
         */
        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }


        /**
         * 指定分享到的应用器件，可通过 PackageManager获取
         */
        public Builder setShareToComponent(String componentPackageName, String componentClassName) {
            this.componentPackageName = componentPackageName;
            this.componentClassName = componentClassName;
            return this;
        }

        /**
         * 设置分享的文本内容
         */
        public Builder setTextContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        /**
         * 设置requestCode，传入Activity时以startActivityForResult方式启动分享
         */
        public Builder setOnActivityResult(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * 是否强制使用系统的分享选择框
         */
        public Builder forcedUseSystemChooser(boolean forcedUseSystemChooser) {
            this.forcedUseSystemChooser = forcedUseSystemChooser;
            return this;
        }
    }
}
