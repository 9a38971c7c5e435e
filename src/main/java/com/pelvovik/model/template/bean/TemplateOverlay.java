/*
 * Holds one overlay entry of a template (picture-in-picture or sticker, per the class Javadoc) and
 * converts it between JSON, the editor's CollageInfo and the ReplaceMedia used for replacement.
 * readJson or setMedia fills the public fields and builds a new TemplateMedia. getCollage and
 * getReplace then build their objects from media.getData(rootPath) on first use and cache them, so
 * later calls return the same instance whatever rootPath or id they pass. toJson writes the keys
 * readJson reads plus a fixed pipType, and moveFile, upgrade, enabledReverse and setContent
 * forward to media when it is set.
 */
package com.pelvovik.model.template.bean;

import android.content.Context;
import android.text.TextUtils;

import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.utils.Utils;
import com.alvaza.models.MediaObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 画中画、贴纸
 */
public class TemplateOverlay {
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_GROUP = "groupId";
    private static final String KEY_MEDIA = "media";
    public String identifier;//标示 与ReplaceMedia统一
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_IDENTIFIER_SCENE = "identifierScene";

    private static final String KEY_THEME_TYPE = "themeMaterialType";

    /**
     * 所属的分组
     */
    public int groupId;//分组  与ReplaceMedia统一

    /**
     * 媒体
     */
    public TemplateMedia media;

    public float timelineFrom;//开始 与ReplaceMedia统一
    public float timelineTo;//结束  与ReplaceMedia统一

    public String identifierScene;//绑定的Scene


    /**
     * 0:可自由替换贴纸..;
     * 1: 锁定图片模板；
     * 2：锁定视频模板；
     */
    public int themeType = 0;


    /**
     * Built on the first successful getCollage call and returned from then on; a null result is
     * not cached, so a later call tries again.
     */
    private CollageInfo mCollageInfo;

    /**
     * Cached by getReplace in the same way; once it exists, the id and rootPath of later calls are
     * ignored.
     */
    private ReplaceMedia mReplaceMedia;

    /**
     * Set only by setMedia, from the ReplaceMedia's id; it stays 0 after readJson.
     */
    private int mId;

    public void enabledReverse(boolean enabledReverse) {
        if (media != null) {
            media.enabledReverse(enabledReverse);
        }
    }

    /**
     * Returns null when media is null, when media yields no MediaObject for rootPath, or when the
     * span is not positive. For example, timelineFrom 5.0 and timelineTo 5.0 give 0 and no
     * collage, while 2.0 to 5.5 gives 3.5 and one is built.
     */
    public CollageInfo getCollage(String rootPath) {
        if (mCollageInfo == null) {
            if (media != null) {
                MediaObject mediaObject = media.getData(rootPath);
                if (mediaObject == null || (timelineTo - timelineFrom) <= 0)
                    return null;
                mCollageInfo = new CollageInfo(mediaObject, null, null);
                mCollageInfo.setAddTextList(media.getAddTextList());
                mCollageInfo.setAddTextReplaceType(media.getAddTextReplaceType());
                mCollageInfo.setAddTextOriginalImageUrl(media.addTextOriginalImageUrl);
                mCollageInfo.setAddTextCrop(media.addTextCrop);
                mCollageInfo.updateLineTime(timelineFrom, timelineTo);
                // Each built collage gets a new id from Utils.getId(), independent of mId;
                // identifier and groupId are copied so the collage can be matched back to this
                // entry.
                mCollageInfo.setId(Utils.getId());
                mCollageInfo.identifier = identifier;
                mCollageInfo.groupId = groupId;
                mCollageInfo.setBindSceneId(identifierScene);
                mCollageInfo.setImportMorph(media.mIsImportMorph);
            }
        }
        return mCollageInfo;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return mId;
    }

    public ReplaceMedia getReplace(int id, String rootPath) {
        if (media == null)
            return null;

        if (mReplaceMedia == null) {
            MediaObject mediaObject = media.getData(rootPath);
            if (mediaObject == null)
                return null;
            mReplaceMedia = new ReplaceMedia(ReplaceType.TypePip);
            mReplaceMedia.setLockingType(media.replaceType);
            // Duration comes from the trim range first; when that converts to 0, the timeline span
            // is converted instead, e.g. a timeline of 2.0 to 5.5 passes 3.5 to Utils.s2ms.
            int duration = Utils.s2ms(media.trimTimeEnd - media.trimTimeStart);
            mReplaceMedia.setDuration(duration == 0 ? Utils.s2ms(timelineTo - timelineFrom) : duration);
            mReplaceMedia.setPosition(id);
            mReplaceMedia.setGroup(groupId);
            mReplaceMedia.setCover(mediaObject.getMediaPath());

            mReplaceMedia.setIdentifierOther(identifierScene);
            // The segment is copied only when the media object's tag is a VideoOb; other tags
            // leave it unset.
            if (mediaObject.getTag() instanceof VideoOb) {
                VideoOb videoOb = (VideoOb) mediaObject.getTag();
                mReplaceMedia.setSegment((videoOb.getSegment()));
            }
            // Only LockingType.Locking attaches the MediaObject and marks the replacement locked;
            // other types just carry the locking type set above.
            if (media.replaceType == LockingType.Locking) {
                mReplaceMedia.setLocking(true);
                mReplaceMedia.setMediaObject(mediaObject);
            }
        }
        return mReplaceMedia;
    }

    public ResultInfo moveFile(String rootPath, String targetPath, String rootName) {
        if (media != null) {
            return media.moveFile(rootPath, targetPath, rootName);
        }
        // With no media, callers get a ResultInfo carrying a message instead of null.
        return new ResultInfo("overlay is null");
    }

    public boolean readJson(JSONObject object) {
        if (object == null) return false;
        identifier = object.optString(KEY_IDENTIFIER);
        groupId = object.optInt(KEY_GROUP);

        // A new TemplateMedia is created even when the media key is absent, so media is non-null
        // after readJson; optJSONObject then hands null to its readJson.
        media = new TemplateMedia();
        media.readJson(object.optJSONObject(KEY_MEDIA));

        // optDouble yields NaN for a missing key, and NaN fails the < 0 test, so it is kept; a
        // negative start such as -0.3 is clamped to 0. The end time is not clamped.
        timelineFrom = (float) object.optDouble(KEY_TIME_LINE_FROM);
        if (timelineFrom < 0)
            timelineFrom = 0;

        timelineTo = (float) object.optDouble(KEY_TIME_LINE_TO);
        identifierScene = object.optString(KEY_IDENTIFIER_SCENE);
        themeType = object.optInt(KEY_THEME_TYPE);
        return true;
    }

    public void setContent(Context context) {
        if (media != null)
            media.setContext(context);
    }

    public void setGroupId(int newGroupId) {
        groupId = newGroupId;
    }

    /**
     * Does nothing for a null replaceMedia; otherwise every field is rebuilt from it, and its
     * getMediaObject() must be non-null because the timeline is read from it directly.
     */
    public void setMedia(ReplaceMedia replaceMedia, TemplateWordExt mTemplateWord) {
        if (replaceMedia == null)
            return;

        mId = replaceMedia.getId();
        // A missing identifier is generated as "overlay_" plus a new id and written back into
        // replaceMedia, so both objects share it afterwards.
        if (replaceMedia.getIdentifier() == null) {
            identifier = "overlay_" + Utils.getId();
            replaceMedia.setIdentifier(identifier);
        } else {
            identifier = replaceMedia.getIdentifier();
        }

        groupId = replaceMedia.getGroup();

        MediaObject mediaObject = replaceMedia.getMediaObject();

        timelineFrom = mediaObject.getTimelineFrom();
        timelineTo = mediaObject.getTimelineTo();
        media = new TemplateMedia();
        media.setAddTextOriginalImageUrl(replaceMedia.getAddTextOriginalImageUrl());
        media.setAddTextList(replaceMedia.getAddTextList());
        media.setAddTextCrop(replaceMedia.getAddTextCrop());
        media.setAddTextReplaceType(replaceMedia.isAddTextReplaceType());
        media.setReplace(replaceMedia);
        // TemplateMedia receives the start time and the media's duration, not the end time.
        media.setTimeLine(timelineFrom, mediaObject.getDuration());
        media.setMaskText(mTemplateWord);
        identifierScene = replaceMedia.getIdentifierOther();
        // Maps the locking type to the themeType codes documented on the field: LockingImage
        // becomes 1, LockingVideo becomes 2, and anything else becomes 0.
        if (replaceMedia.getLockingType() == LockingType.LockingImage) {
            themeType = 1;
        } else if (replaceMedia.getLockingType() == LockingType.LockingVideo) {
            themeType = 2;
        } else {
            themeType = 0;
        }

    }

    /**
     * 往模板中添加当前数据
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try {

            object.put("pipType", 0);//画中画类型: 0:普通的画中画
            object.put(KEY_IDENTIFIER, identifier);
            object.put(KEY_GROUP, groupId);
            if (media != null)
                object.put(KEY_MEDIA, media.toJson());

            // org.json rejects NaN numbers with a JSONException, which would skip every remaining
            // put in this try block; NaN times left by readJson are therefore omitted and read
            // back as NaN.
            if (!Float.isNaN(timelineFrom))
                object.put(KEY_TIME_LINE_FROM, timelineFrom);
            if (!Float.isNaN(timelineTo))
                object.put(KEY_TIME_LINE_TO, timelineTo);
            object.put(KEY_IDENTIFIER_SCENE, identifierScene);
            object.put(KEY_THEME_TYPE, themeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * 替换路径
     */
    public boolean updatePath(String key, String newPath) {
        // Only the overlay whose identifier equals key takes the new path; an empty key or an
        // empty newPath returns false without touching media.
        if (TextUtils.isEmpty(key) || !key.equals(identifier)) {
            return false;
        }

        if (TextUtils.isEmpty(newPath)) {
            return false;
        }
        media.updatePath(newPath);

        return true;
    }

    public void upgrade(int version) {
        if (media != null)
            media.upgrade(version);
    }
}
