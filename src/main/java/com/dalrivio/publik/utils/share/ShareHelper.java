/*
 * Binds share buttons in an activity so that each one sends the file at mPath, either to a named
 * app's share activity or to the system chooser through Share2. The constructor attaches the
 * listeners, and init sets the path they read at tap time. Platform shares check that the app is
 * installed first and show a toast otherwise. Exceptions are caught and printed, so a failed share
 * does nothing visible.
 */
package com.dalrivio.publik.utils.share;

import com.pelvovik.utils.share.FileUtil;
import com.pelvovik.utils.share.Share2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.publik.R;
import com.dalrivio.camera.utils.UriUtils;
import com.pelvovik.utils.Utils;

import java.io.File;

public class ShareHelper {

    private static final String TAG = "ShareHelper";
    private String mPath;
    private Context mContext;

    public ShareHelper(Activity context) {
        mContext = context;
        View shareDyV = context.findViewById(R.id.shareDy);
        // Returning here leaves all four buttons unbound; the other three are looked up without a
        // null check, so they must exist whenever shareDy does.
        if (shareDyV == null) {
            return;
        }
        // The lambdas read mPath on each tap, so a later init call changes what gets shared.
        shareDyV.setOnClickListener((v) -> {
            share2Platform(mPath, "com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.share.SystemShareActivity", R.string.vepub_share_dy_title);
        });

        context.findViewById(R.id.shareQQ).setOnClickListener((v) -> {
            share2Platform(mPath, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", R.string.vepub_share_qq);

        });
        context.findViewById(R.id.shareWecaht).setOnClickListener((v) -> {
            share2Platform(mPath, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", R.string.vepub_share_wechat);
        });

        context.findViewById(R.id.shareOther).setOnClickListener((v) -> {
            share2Sys(mPath);
        });
    }

    private String getShareType(String path) {
        String mimeType = FileUtils.getMimeType(path);
        if (mimeType.startsWith("video")) {
            return ShareContentType.VIDEO;
        } else if (mimeType.startsWith("image")) {
            return ShareContentType.IMAGE;
        } else if (mimeType.startsWith("audio")) {
            return ShareContentType.AUDIO;
        } else {
            return ShareContentType.FILE;
        }
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        boolean hasInstalled = false;
        try {
            // An unknown package throws NameNotFoundException, which leaves hasInstalled false.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
            hasInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return hasInstalled;
    }


    private void share2Platform(String filePath, String packageId, String shareClassName, int id) {
        try {
            if (isAppInstalled(mContext, packageId)) {
                // The path is resolved to an absolute path before both the MIME lookup and the
                // file URI use it.
                String f = UriUtils.getAbsolutePath(mContext, filePath);
                String shareType = getShareType(f);
                new Share2.Builder(mContext)
                        .setContentType(shareType)
                        .setShareFileUri(FileUtil.getFileUri(mContext, shareType, new File(f)))
                        .setShareToComponent(packageId, shareClassName)
                        .setTitle(mContext.getString(R.string.vepub_share_video_title)).build()
                        .shareBySystem();
            } else {
                // The toast names the missing app using the string resource passed in as id.
                Utils.autoToastNormal(mContext, mContext.getString(R.string.vepub_share_plat_not_found, mContext.getString(id)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void share2Sys(String filePath) {
        try {
            // Same flow as share2Platform but with no target component, so the system chooser lets
            // the user pick an app.
            String f = UriUtils.getAbsolutePath(mContext, filePath);
            String shareType = getShareType(f);
            new Share2.Builder(mContext)
                    .setContentType(shareType)
                    .setShareFileUri(FileUtil.getFileUri(mContext, shareType, new File(f)))
                    .setTitle(mContext.getString(R.string.vepub_share_video_title)).build()
                    .shareBySystem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(String path) {
        mPath = path;
    }
}
