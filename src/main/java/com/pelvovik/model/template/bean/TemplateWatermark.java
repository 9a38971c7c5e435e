/*
 * Holds one watermark image's template settings: path, crop and display rects as 0-1 fractions,
 * alpha, angle, locking type and group. These are read and written as JSON and turned into a
 * cached CollageInfo and a cached ReplaceMedia. getReplace builds on getData, while setReplace
 * copies an edited ReplaceMedia back into the fields. moveFile needs setContext to have been
 * called first, because a content URI is resolved to a file through it. It then copies the image
 * into the copy folder under a hash-based name and rewrites waterPath as a relative path. Neither
 * cache is cleared by readJson or setReplace.
 */
package com.pelvovik.model.template.bean;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.model.template.TemplateUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.UriUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateWatermark {

    private static final String KEY_PATH = "path";
    private static final String KEY_CROP_RECT_F = "cropRect";
    private static final String KEY_SHOE_RECT_F = "showRectF";
    private static final String KEY_ALPHA = "alpha";
    private static final String KEY_ROTATE = "rotate";
    private static final String KEY_REPLACE_TYPE = "replaceType";
    private static final String KEY_GROUP = "groupId";


    public String waterPath;//图片路径
    public final SizeInfo cropRect = new SizeInfo();//剪切区域
    public final SizeInfo showRectF = new SizeInfo();//图片显示区域
    public float alpha;//透明度  0-1
    public int angle;//旋转角度 0-360
    public LockingType replaceType = LockingType.Locking;//替换类型
    public int groupId;//分组id

    /**
     * Built once by getData and reused; getReplace depends on it.
     */
    private CollageInfo mCollageInfo;

    private Context mContext;

    /**
     * 文件移动是否成功
     */
    private boolean mSuccess;
    private ReplaceMedia mReplaceMedia;

    public CollageInfo getData(String basePath) {

        if (mCollageInfo == null) {
            String path = TemplateUtils.getPath(basePath, waterPath);
            MediaObject object = null;
            try {
                object = new MediaObject(path);
            } catch (InvalidArgumentException e) {
                return mCollageInfo;
            }

            RectF cropRectF = cropRect.getShowRectF();
            // cropRect holds fractions of the image, scaled here to pixels, e.g. left 0.25 on an
            // 800-pixel-wide image gives 200; showRectF is passed on still normalized.
            RectF clipRectF = new RectF(cropRectF.left * object.getWidth(), cropRectF.top * object.getHeight(), cropRectF.right * object.getWidth(), cropRectF.bottom * object.getHeight());
            object.setClipRectF(clipRectF);
            object.setShowRectF(showRectF.getShowRectF());
            object.setAlpha(this.alpha);
            object.setShowAngle(this.angle);

            mCollageInfo = new CollageInfo(object, null, null);
        }

        return mCollageInfo;
    }

    public ReplaceMedia getReplace(int contentId, String basePath) {
        if (mReplaceMedia == null) {
            if (mCollageInfo == null) {
                getData(basePath);
            }
            // If getData failed, null is returned and no ReplaceMedia is cached.
            if (mCollageInfo == null) {
                return mReplaceMedia;
            }
            mReplaceMedia = new ReplaceMedia(ReplaceType.TypeWater);
            mReplaceMedia.setLockingType(replaceType);
            mReplaceMedia.setPosition(contentId);
            mReplaceMedia.setCover(mCollageInfo.getMediaObject().getMediaPath());
            mReplaceMedia.setGroup(groupId);
            // Only a locked watermark carries the media object itself; other types get only the
            // cover path.
            if (replaceType == LockingType.Locking) {
                mReplaceMedia.setLocking(true);
                mReplaceMedia.setMediaObject(mCollageInfo.getMediaObject());
            }
        }
        return mReplaceMedia;
    }

    public boolean moveFile(String basePath, String copFolder, String relativePath) {
        // Without a target folder, a path or a context, nothing is copied and false is returned.
        if (TextUtils.isEmpty(copFolder) || TextUtils.isEmpty(waterPath) || mContext == null) {
            return false;
        }

        // A repeat call after success returns true without copying again.
        if (mSuccess) {
            return true;
        }

        mSuccess = true;

        File file = null;
        // URI strings are resolved to a file path through the context; if resolution fails, the
        // string is used as a plain path.
        if (UriUtils.isUri(waterPath)) {
            Uri uri = Uri.parse(waterPath);
            String absolutePath = UriUtils.getAbsolutePath(mContext, uri);
            if (absolutePath != null) {
                file = new File(absolutePath);
            } else {
                file = new File(waterPath);
            }
        } else {
            file = new File(waterPath);
        }

        String name = file.getName();
        // A file name without a dot gets no suffix.
        int dot = name.lastIndexOf(".");
        // E.g. "logo.png" gives ".png" and "a.b.jpg" gives ".jpg".
        String suffix = dot >= 0 ? name.substring(dot) : "";

        // The target is named from the file path's hash plus its suffix, so same-named files from
        // different folders map to different targets.
        String hash = String.valueOf(file.getAbsolutePath().hashCode());
        FileUtils.syncCopyFile(file, new File(copFolder, hash + suffix), new FileUtils.IExport2() {
            @Override
            public void onError() {
                // Read after syncCopyFile returns, which is why mSuccess was set to true
                // beforehand.
                mSuccess = false;
            }

            @Override
            public boolean onProgress(int progress, int duration) {
                return false;
            }
        });

        if (mSuccess) {
            waterPath = relativePath + "/" + hash + suffix;
        } else {
            // On failure waterPath keeps its source value and mSuccess stays false, so the copy
            // can be retried.
            return false;
        }

        return true;
    }

    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        waterPath = json.optString(KEY_PATH);
        cropRect.readJson(json.optJSONObject(KEY_CROP_RECT_F));
        showRectF.readJson(json.optJSONObject(KEY_SHOE_RECT_F));
        // A missing alpha becomes NaN, which toJson then leaves out.
        alpha = (float) json.optDouble(KEY_ALPHA);
        angle = json.optInt(KEY_ROTATE);
        groupId = json.optInt(KEY_GROUP);
        // The type is stored as an ordinal. A missing key keeps the current value (Locking by
        // default), and an ordinal outside the enum throws ArrayIndexOutOfBoundsException.
        replaceType = LockingType.values()[json.optInt(KEY_REPLACE_TYPE, replaceType.ordinal())];
        return true;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setReplace(ReplaceMedia replaceMedia) {
        // Only watermark-type media is applied; anything else leaves the fields as they were.
        if (replaceMedia != null && replaceMedia.getMediaType() == ReplaceType.TypeWater) {
            MediaObject mediaObject = replaceMedia.getMediaObject();
            if (mediaObject != null) {
                waterPath = mediaObject.getMediaPath();
                RectF clip = mediaObject.getClipRectF();
                if (clip != null && !clip.isEmpty()) {
                    // Pixel clip bounds are divided back into fractions, e.g. left 200 on an
                    // 800-pixel-wide image gives 0.25. A null or empty clip means the whole image,
                    // 0,0,1,1.
                    RectF rectF = new RectF(clip.left / mediaObject.getWidth(), clip.top / mediaObject.getHeight(), clip.right / mediaObject.getWidth(), clip.bottom / mediaObject.getHeight());
                    cropRect.setShowRectF(rectF);
                } else {
                    cropRect.setShowRectF(new RectF(0, 0, 1, 1));
                }

                RectF showRect = mediaObject.getShowRectF();
                // The display rect is kept as given; a null or empty one falls back to the full
                // area.
                if (showRect != null && !showRect.isEmpty()) {
                    showRectF.setShowRectF(showRect);
                } else {
                    showRectF.setShowRectF(new RectF(0, 0, 1, 1));
                }

                int showAngle = mediaObject.getShowAngle();
                // Any angle is folded into 0-359: -90 gives (-90 + 360) % 360 = 270, and 450 gives
                // (90 + 360) % 360 = 90.
                showAngle = (showAngle % 360 + 360) % 360;
                angle = showAngle;

                alpha = mediaObject.getAlpha();
            }
            groupId = replaceMedia.getGroup();
            // An unlocked replacement is stored as LockingImage, so a later getReplace will not
            // attach the media object.
            if (replaceMedia.isLocking()) {
                replaceType = LockingType.Locking;
            } else {
                replaceType = LockingType.LockingImage;
            }
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Without a path an empty object is written and all other fields are dropped.
        if (TextUtils.isEmpty(waterPath)) {
            return json;
        }
        try {
            json.put(KEY_PATH, waterPath);
            json.put(KEY_CROP_RECT_F, cropRect.toJson());
            json.put(KEY_SHOE_RECT_F, showRectF.toJson());
            // JSONObject.put rejects NaN, so an unread alpha is omitted.
            if (!Float.isNaN(alpha)) {
                json.put(KEY_ALPHA, (double) alpha);
            }
            json.put(KEY_ROTATE, angle);
            json.put(KEY_GROUP, groupId);
            // Written as the ordinal that readJson uses as its index into LockingType.
            json.put(KEY_REPLACE_TYPE, replaceType.ordinal());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
