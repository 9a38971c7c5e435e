/*
 * Holds a template's cover: an optional still-image path plus a list of cover text items. readJson
 * fills coverPath and wordExtList from template JSON. moveFile copies the image and each text
 * item's files, then points coverPath at the copied image. getData builds a MediaCoverInfo from
 * that state and caches it. setData and toJson(JSONObject) carry only the path, not the text
 * items.
 */
package com.pelvovik.model.template.bean;

import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.caption.CaptionLiteObject;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 *
 * 封面
 *
 */
public class TemplateCover implements BaseInfo<MediaCoverInfo> {
    private static final String KEY_COVER_PATH = "coverPath";
    private static final String KEY_WORD = "coverSubtitleEx";
    /**
     * 封面路径
     */
    public String coverPath;

    /**
     * Cover text items. readJson clears and refills the list, moveFile moves each item's files,
     * and getData converts each item.
     */
    public final ArrayList<TemplateWordExt> wordExtList = new ArrayList<>();
    /**
     * Cache built by the first getData call that finds usable input, then returned unchanged, so
     * later edits to coverPath or wordExtList do not appear in it.
     */
    private MediaCoverInfo mMediaCoverInfo;
    /**
     * Set to true before the copy, then cleared by the copy's error callback or by a failed text
     * move. While it is true, moveFile reports success without copying again.
     */
    private boolean mSuccess;

    @Override
    public ResultInfo moveFile(String model, String destFileParent, String jsonFileParent) {
        if (TextUtils.isEmpty(destFileParent) || TextUtils.isEmpty(coverPath))
            return new ResultInfo(destFileParent + "or" + coverPath + "is null");

        // After one full success, coverPath already holds the rewritten relative path, so this
        // early return keeps it from being used as a copy source.
        if (mSuccess)
            return new ResultInfo();
        mSuccess = true;
        FileUtils.syncCopyFile(new File(coverPath),
                new File(destFileParent, "cover.jpg"),
                new FileUtils.IExport2() {
                    @Override
                    public void onError() {
                        mSuccess = false;
                    }

                    @Override
                    public boolean onProgress(int progress, int endProgress) {
                        return false;
                    }
                });
        // The flag is read right after the copy call, so a failure counts only if onError ran
        // before syncCopyFile returned.
        if (!mSuccess)
            return new ResultInfo(coverPath + "move error");

        if (wordExtList.size() > 0) {
            // Text items go into a Subtitle folder created under model, and each receives
            // "Subtitle" as its JSON-side parent.
            String audioDir = TemplateUtils.mkDir(model, "Subtitle");
            for (int index = 0; index < wordExtList.size(); index++) {
                ResultInfo resultInfo = wordExtList.get(index).moveFile(model, audioDir, "Subtitle");
                if (resultInfo.isFail()) {
                    mSuccess = false;
                    return resultInfo;
                }
            }
        }
        // The path is switched only after every copy has succeeded. For example, jsonFileParent
        // "res" gives "res/cover.jpg".
        coverPath = jsonFileParent + "/cover.jpg";
        return new ResultInfo();
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null)
            return false;
        // optString gives an empty string when the key is absent, and getData then treats the
        // cover as a video cover.
        coverPath = json.optString(KEY_COVER_PATH);

        wordExtList.clear();
        JSONArray coverSubtitleArray = json.optJSONArray(KEY_WORD);
        if (coverSubtitleArray != null) {
            for (int index = 0; index < coverSubtitleArray.length(); index++) {
                JSONObject item = coverSubtitleArray.optJSONObject(index);
                TemplateWordExt wordExt = new TemplateWordExt();
                // Entries that are not objects reach readJson as null. Any item whose readJson
                // returns false is dropped.
                if (wordExt.readJson(item)) {
                    wordExtList.add(wordExt);
                }
            }
        }
        return true;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public MediaCoverInfo getData(String model) {
        if (mMediaCoverInfo == null) {
            if (!TextUtils.isEmpty(coverPath)) {
                String path;
                // An empty model uses coverPath as given; otherwise PathUtils resolves the path
                // against model.
                if (TextUtils.isEmpty(model)) {
                    path = coverPath;
                } else {
                    path = PathUtils.getFilePath(model, coverPath);
                }
                // If the image file is missing, the cache stays null, no text items are attached,
                // and null is returned, so the next call tries again.
                if (PathUtils.fileExists(path)) {
                    mMediaCoverInfo = new MediaCoverInfo();
                    CaptionLiteObject cover = new CaptionLiteObject(null, path);
                    // The image spans the rectangle from (0,0) to (1,1) and shows from 0 to
                    // COVER_TIME.
                    cover.setShowRectF(new RectF(0, 0, 1, 1));
                    cover.setTimelineRange(0, EditValueUtils.COVER_TIME);
                    mMediaCoverInfo.setCover(cover);
                    mMediaCoverInfo.setCoverVideo(false);
                    mMediaCoverInfo.setChange(true);

                    mMediaCoverInfo.setPhotoPath(path);
                }
            } else {
                // With no image path, the video itself is the cover, and it is marked unchanged.
                mMediaCoverInfo = new MediaCoverInfo();
                mMediaCoverInfo.setCoverVideo(true);
                mMediaCoverInfo.setChange(false);
            }
            if (mMediaCoverInfo != null) {
                ArrayList<WordInfoExt> wordInfoExts = new ArrayList<>();
                for (TemplateWordExt wordExt : wordExtList) {
                    WordInfoExt infoExt = wordExt.getData(model);
                    if (infoExt != null) {
                        wordInfoExts.add(infoExt);
                    }
                }
                mMediaCoverInfo.setWordInfoExtList(wordInfoExts);
            }
        }
        return mMediaCoverInfo;
    }

    @Override
    public boolean setData(MediaCoverInfo data) {
        if (data != null) {
            // Only the path is taken from data. The cached MediaCoverInfo and wordExtList are left
            // as they were.
            coverPath = data.getCoverPath();
            return true;
        } else
            return false;
    }

    /**
     * Writes only coverPath into the caller's object and returns that same object. An empty path
     * leaves the object untouched, and a failed put is only logged.
     */
    public JSONObject toJson(JSONObject json) {
        if (TextUtils.isEmpty(coverPath))
            return json;
        try {
            json.put(KEY_COVER_PATH, coverPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
