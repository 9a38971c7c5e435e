/*
 * Holds a template's top-level metadata: version, name, description, cover and video file names,
 * required picture, video and text counts, draft flag, size, duration and creation time. toInfo
 * reads these from a JSON object, and toJson(obj) writes them into a caller-supplied object. The
 * path getters join a directory with the stored cover or video file name.
 */
package com.pelvovik.model.template.bean;

import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateBase {
    /**
     * The current version; it equals VERSION_6, and new objects start with it.
     */
    public static final int VERSION = 6;
    public static final int VERSION_5 = 5;
    public static final int VERSION_6 = 6;

    private static final String KEY_VER = "ver";
    private static final String KEY_VER_NAME = "verName";
    private static final String KEY_NAME = "name";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_CREATION_TIME = "creationTime";
    private static final String KEY_COVER = "cover";
    private static final String KEY_VIDEO = "video";
    private static final String KEY_PICTURE_NEED = "picture_need";
    private static final String KEY_VIDEO_NEED = "video_need";
    private static final String KEY_TEXT_NEED = "text_need";
    private static final String KEY_DRAFT = "draft";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_SIZE = "size";
    private static final String KEY_SIZE_WIDTH = "width";
    private static final String KEY_SIZE_HEIGHT = "height";

    public int mVersion = VERSION;//模板版本
    public String mName;//模板名称
    public String mDescription;//模板描述
    public String mCover;
    public String mVideo;
    public int mPictureNeed = 0;//图片素材数量
    public int mVideoNeed = 0;
    public int mTextNeed = 0;
    public int mWidth;
    public int mHeight;
    public boolean mIsDraft = true;
    public boolean mIsCoverWebp = false;
    public long mCreateTime;
    public float mDuration;

    /**
     * Sets default cover and video file names and stamps the creation time with the current clock;
     * toInfo overwrites all three.
     */
    public TemplateBase() {
        mCover = "cover.jpg";
        mVideo = "video.mp4";
        mCreateTime = System.currentTimeMillis();
    }

    public String getCoverPath(String dir) {
        return PathUtils.getFilePath(dir, mCover);
    }


    public int getVersion() {
        return mVersion;
    }

    public String getVideoPath(String dir) {
        return PathUtils.getFilePath(dir, mVideo);
    }

    /**
     * Fills the fields from obj and does nothing if obj is null. The picture, video and text
     * counts and the draft flag keep their old values when absent. Width and height
     * keep their old values when size is absent. A missing duration becomes NaN.
     */
    public void toInfo(JSONObject obj) {
        if (obj == null) {
            return;
        }
        // These fields have no fallback to their old values: a missing ver or creationTime becomes
        // 0, and missing strings become empty strings.
        mVersion = obj.optInt(KEY_VER);
        mName = obj.optString(KEY_NAME);
        mDescription = obj.optString(KEY_DESCRIPTION);
        mCreateTime = obj.optLong(KEY_CREATION_TIME);
        mCover = obj.optString(KEY_COVER);
        mVideo = obj.optString(KEY_VIDEO);
        mPictureNeed = obj.optInt(KEY_PICTURE_NEED, mPictureNeed);
        mVideoNeed = obj.optInt(KEY_VIDEO_NEED, mVideoNeed);
        mTextNeed = obj.optInt(KEY_TEXT_NEED, mTextNeed);
        mIsDraft = obj.optBoolean(KEY_DRAFT, mIsDraft);
        mDuration = (float) obj.optDouble(KEY_DURATION);
        JSONObject sizeObject = obj.optJSONObject(KEY_SIZE);
        if (sizeObject != null) {
            mWidth = sizeObject.optInt(KEY_SIZE_WIDTH);
            mHeight = sizeObject.optInt(KEY_SIZE_HEIGHT);
        }

    }

    /**
     * Writes into the given object, which must not be null, and returns that same object. The
     * verName value is written, but toInfo does not read it.
     */
    public JSONObject toJson(JSONObject obj) {
        try {
            obj.put(KEY_VER, mVersion);
            obj.put(KEY_VER_NAME, Utils.getVersionMark());
            obj.put(KEY_NAME, mName);
            obj.put(KEY_DESCRIPTION, mDescription);
            // The creation time written is the clock at the moment of writing, not mCreateTime.
            obj.put(KEY_CREATION_TIME, System.currentTimeMillis());
            obj.put(KEY_COVER, mCover);
            obj.put(KEY_VIDEO, mVideo);
            obj.put(KEY_PICTURE_NEED, mPictureNeed);
            obj.put(KEY_VIDEO_NEED, mVideoNeed);
            obj.put(KEY_TEXT_NEED, mTextNeed);
            obj.put(KEY_DRAFT, mIsDraft);
            obj.put(KEY_DURATION, (double) mDuration);
            // Width and height are nested under size, which is where toInfo reads them.
            JSONObject sizeObject = new JSONObject();
            sizeObject.put(KEY_SIZE_WIDTH, mWidth);
            sizeObject.put(KEY_SIZE_HEIGHT, mHeight);
            obj.put(KEY_SIZE, sizeObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }


}
