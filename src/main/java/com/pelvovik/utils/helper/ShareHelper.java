/*
 * Wires four share buttons on the given activity to send one file, whose path is set through init,
 * either to a specific app or through the system share sheet. A specific app is targeted by its
 * package and activity component. Each click reads mPath at that moment, resolves it to an
 * absolute path, derives a wildcard MIME type from it, builds a file URI and hands all of it to
 * Share2. Platform shares first check that the target app is installed and otherwise show a toast
 * naming it. Any exception during sharing is printed and swallowed, so a failed share shows
 * nothing.
 */
package com.pelvovik.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.pelvovik.R;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.share.FileUtil;
import com.pelvovik.utils.share.Share2;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.utils.UriUtils;

import java.io.File;

public class ShareHelper {

    private Context mContext;

    private static final String TAG = "ShareHelper";

    private String mPath;

    /**
     * Requires an activity whose layout holds shareDy, shareQQ, shareWecaht and shareOther. The
     * lambdas read mPath when clicked, not when bound, so init may be called after construction
     * but must come before the first click.
     */
    public ShareHelper(Activity context) {
        this.mContext = context;
        context.findViewById(R.id.shareDy).setOnClickListener(view -> share2Platform(mPath, "com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.share.SystemShareActivity", R.string.vemultitrack_share_dy_title));
        context.findViewById(R.id.shareQQ).setOnClickListener(view -> share2Platform(mPath, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", R.string.vemultitrack_share_qq));
        context.findViewById(R.id.shareWecaht).setOnClickListener(view -> share2Platform(mPath, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", R.string.vemultitrack_share_wechat));
        context.findViewById(R.id.shareOther).setOnClickListener(view -> share2Sys(mPath));
    }

    private String getShareType(String filePath) {
        String mimeType = FileUtils.getMimeType(filePath);
        if (mimeType.startsWith("video")) {
            return "video/*";
        } else if (mimeType.startsWith("image")) {
            return "image/*";
        } else if (mimeType.startsWith("audio")) {
            return "audio/*";
        } else {
            return "*/*";
        }
    }


    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that is the only
     * case reported as not installed.
     */
    private static boolean isAppInstalled(Context mContext, String packageName) {
        boolean installed;
        try {
            mContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installed = false;
        }
        return installed;
    }


    /**
     * 分享到指定平台，平台未安装时提示
     */
    private void share2Platform(String outputPath, String platPackageName, String platformClsName, int name) {
        try {
            if (isAppInstalled(mContext, platPackageName)) {
                String outPath = UriUtils.getAbsolutePath(mContext, outputPath);
                String shareType = getShareType(outPath);
                new Share2.Builder(mContext)
                        .setContentType(shareType)
                        .setShareFileUri(FileUtil.getFileUri(mContext, shareType, new File(outPath)))
                        .setShareToComponent(platPackageName, platformClsName)
                        .setTitle(mContext.getString(R.string.vemultitrack_share_video_title))
                        .build()
                        .shareBySystem();
            } else {
                // name is a string resource id for the app's display name, formatted into the
                // not-found message.
                Utils.autoToastNormal(mContext, mContext.getString(R.string.vemultitrack_share_plat_not_found, mContext.getString(name)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void share2Sys(String outputPath) {
        try {
            String outPath = UriUtils.getAbsolutePath(mContext, outputPath);
            String shareType = getShareType(outPath);
            new Share2.Builder(mContext)
                    .setContentType(shareType)
                    .setShareFileUri(FileUtil.getFileUri(mContext, shareType, new File(outPath)))
                    .setTitle(mContext.getString(R.string.vemultitrack_share_video_title))
                    .build()
                    .shareBySystem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(String outPath) {
        this.mPath = outPath;
    }
}
