/*
 * Holds the saved state of one text template placed on a timeline and moves it between three
 * forms: its time range, rotation, scale, display rectangle, text entries, keyframe animations,
 * resource folder, and optional speech and preview fields. setData copies a live WordTemplateInfo
 * into the fields. toJson or toDraftJson write those fields out through the shared json helper,
 * and readJson fills them back from JSON. getData builds a WordTemplateInfo from the fields once
 * and caches it. moveFile copies the template's resource folder to an output location and repoints
 * folderPath at the copy.
 */
package com.pelvovik.model.template.bean;

import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.caption.CaptionItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateWordTemplate implements BaseInfo<WordTemplateInfo> {
    /**
     * Prefix joined with the WordTemplateInfo id to form identifier, e.g. id 7 gives
     * "wordTemplate_7"; setData builds it and isSameId compares against it.
     */
    private static final String IDENTIFIER_TAG = "wordTemplate_";
    public int id;
    public String identifier;
    public String identifierScene;
    public int groupId;
    public float timelineFrom;
    public float timelineTo;
    /**
     * Stored as the negation of the WordTemplateInfo angle, truncated to int: setData turns 30.7
     * into -30, and getData rotates the caption by -angle, giving 30.
     */
    public int angle;
    public float scale;
    public final SizeInfo showInfo = new SizeInfo();
    public String folderPath;
    public String networkCategoryId;
    public String networkResourceId;
    /**
     * One text per caption item, in caption order; setData uses the item's hint text when its text
     * is empty.
     */
    public final ArrayList<String> contentList = new ArrayList<>();
    /**
     * Null until readJson or setData runs; both replace it with a new list, and json skips it when
     * null or empty.
     */
    private ArrayList<AnimKeyframe> animateKeyList;
    public String speechPath;

    /**
     * icon, url, level and asp are written only by toDraftJson. readJson always reads them, and
     * getData applies them only when url is non-empty.
     */
    private String icon;
    private String url;
    private int level;
    private float asp;
    public long nLatestZOrderOnTopTime = 0;


    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_IDENTIFIER_SCENE = "identifierScene";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_ANGLE = "angle";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_SHOW = "showRectF";
    private static final String KEY_FOLDER_PATH = "folderPath";
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_ANIM_KEYFRAME = "keyFrameAnimates";
    private static final String KEY_SPEECH_PATH = "speechPath";

    private static final String KEY_URL = "url";
    private static final String KEY_ICON = "icon";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_LATEST_ZORDERONTOPTIME = "nLatestZOrderOnTopTime";
    private static final String KEY_ASP = "asp";


    /**
     * Writes the fields shared by toJson and toDraftJson into the given object. With org.json, put
     * with a null value removes the key, so null strings are absent and read back as empty strings
     * by optString. Content and keyframe arrays are written only when non-empty, and readJson
     * turns their absence into empty lists.
     */
    private void json(JSONObject jsonObject) {
        try {
            // Fixed marker written with every record; readJson does not read it back.
            jsonObject.put("pipType", 10);
            jsonObject.put(KEY_IDENTIFIER, identifier);
            jsonObject.put(KEY_IDENTIFIER_SCENE, identifierScene);
            jsonObject.put(KEY_GROUP_ID, groupId);

            jsonObject.put(KEY_TIME_LINE_FROM, timelineFrom);
            jsonObject.put(KEY_TIME_LINE_TO, timelineTo);
            jsonObject.put(KEY_ANGLE, angle);
            jsonObject.put(KEY_SCALE, scale);
            jsonObject.put(KEY_SHOW, showInfo.toJson());
            jsonObject.put(KEY_FOLDER_PATH, folderPath);
            jsonObject.put(KEY_CATEGORY_ID, networkCategoryId);
            jsonObject.put(KEY_RESOURCE_ID, networkResourceId);
            if (contentList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (String content : contentList) {
                    jsonArray.put(content);
                }
                jsonObject.put(KEY_CONTENT, jsonArray);
            }
            if (animateKeyList != null && animateKeyList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (AnimKeyframe animKeyframe : animateKeyList) {
                    jsonArray.put(animKeyframe.toJson());
                }
                jsonObject.put(KEY_ANIM_KEYFRAME, jsonArray);
            }
            jsonObject.put(KEY_SPEECH_PATH, speechPath);
            jsonObject.put(KEY_LATEST_ZORDERONTOPTIME, nLatestZOrderOnTopTime);

        } catch (JSONException e) {
            // The exception is only printed, and the caller still gets whatever keys were put
            // before it.
            e.printStackTrace();
        }
    }

    /**
     * True when identifier equals the one setData would derive from info, e.g. "wordTemplate_7"
     * matches an info whose id is 7.
     */
    public boolean isSameId(WordTemplateInfo info) {
        return TextUtils.equals(IDENTIFIER_TAG + info.getId(), identifier);
    }

    @Override
    public ResultInfo moveFile(String srcPath, String outPath, String verifyBack) {
        // After a successful copy, later calls return an empty ResultInfo at once. A failed copy
        // leaves the flag false, so the next call copies again.
        if (mSuccess)
            return new ResultInfo();
        // Set before copying so only the onError callback can clear it; the check after
        // syncCopyFolder reads whatever the callback left.
        mSuccess = true;
        if (!TextUtils.isEmpty(folderPath)) {
            File srcFolder = new File(folderPath);
            String folderName = srcFolder.getName();
            // The target name comes from the original folder even when srcFolder is swapped below,
            // e.g. folderPath "/a/tpl" holding only a sub-folder "x" copies "/a/tpl/x" into
            // outPath/tpl.
            File outFolder = new File(outPath, folderName);

            File[] files = srcFolder.listFiles();
            if (files != null && files.length > 0) {
                // Without a config.json at the top level, copy the first sub-folder instead
                File folder = null;
                boolean isNotConfig = true;
                for (File file : files) {
                    // Remembers the first directory in listFiles order; the scan stops as soon as
                    // config.json is seen, which keeps the top folder.
                    if (file.isDirectory() && folder == null) {
                        folder = file;
                    }
                    if ("config.json".equals(file.getName())) {
                        isNotConfig = false;
                        break;
                    }
                }
                // If the top level has neither config.json nor any directory, the top folder is
                // copied as is.
                if (isNotConfig && folder != null) {
                    srcFolder = folder;
                }
            }

            FileUtils.syncCopyFolder(srcFolder, outFolder, new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int i, int max) {
                    return false;
                }
            });
            if (!mSuccess) {
                // The message names the folder actually copied, which may be the sub-folder.
                return new ResultInfo(srcFolder.getAbsolutePath() + " move error");
            }
            //添加文件夹关联
            if (!TextUtils.isEmpty(folderName))
                folderPath = verifyBack + "/" + folderName;
        }

        // Also reached when folderPath is empty; nothing is copied then, but mSuccess stays true.
        return new ResultInfo();
    }

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return false;
        // Missing string keys yield "" from optString, and missing int keys yield 0.
        identifier = jsonObject.optString(KEY_IDENTIFIER);
        identifierScene = jsonObject.optString(KEY_IDENTIFIER_SCENE);
        groupId = jsonObject.optInt(KEY_GROUP_ID);
        timelineFrom = (float) jsonObject.optDouble(KEY_TIME_LINE_FROM);
        // A negative start is clamped, so -0.5 becomes 0; timelineTo is taken as is.
        if (timelineFrom < 0)
            timelineFrom = 0;
        timelineTo = (float) jsonObject.optDouble(KEY_TIME_LINE_TO);
        angle = jsonObject.optInt(KEY_ANGLE);
        scale = (float) jsonObject.optDouble(KEY_SCALE);
        showInfo.readJson(jsonObject.optJSONObject(KEY_SHOW));
        folderPath = jsonObject.optString(KEY_FOLDER_PATH);
        networkCategoryId = jsonObject.optString(KEY_CATEGORY_ID);
        networkResourceId = jsonObject.optString(KEY_RESOURCE_ID);

        // Cleared first so that reading into a reused instance replaces the texts instead of
        // appending to them.
        contentList.clear();
        JSONArray jsonArray = jsonObject.optJSONArray(KEY_CONTENT);
        if (jsonArray != null && jsonArray.length() > 0) {
            int index = 0;
            while (index < jsonArray.length()) {
                contentList.add(jsonArray.optString(index));
                index++;
            }
        }
        animateKeyList = new ArrayList<>();
        jsonArray = jsonObject.optJSONArray(KEY_ANIM_KEYFRAME);
        if (jsonArray != null && jsonArray.length() > 0) {
            int index = 0;
            while (index < jsonArray.length()) {
                AnimKeyframe animKeyframe = new AnimKeyframe();
                // Keyframes whose readJson returns false are dropped, so the list may be shorter
                // than the array.
                if (animKeyframe.readJson(jsonArray.optJSONObject(index)))
                    animateKeyList.add(animKeyframe);
                index++;
            }
        }
        speechPath = jsonObject.optString(KEY_SPEECH_PATH);

        // Read even from plain toJson output, where these keys are absent and come back as "" or
        // 0.
        icon = jsonObject.optString(KEY_ICON);
        url = jsonObject.optString(KEY_URL);
        level = jsonObject.optInt(KEY_LEVEL);
        asp = (float) jsonObject.optDouble(KEY_ASP);
        nLatestZOrderOnTopTime = jsonObject.optLong(KEY_LATEST_ZORDERONTOPTIME);
        return true;
    }

    /**
     * Draft form: the preview fields icon, url, level and asp, followed by everything json writes;
     * toJson leaves those four out.
     */
    public JSONObject toDraftJson() {
        JSONObject toJson = new JSONObject();
        try {
            toJson.put(KEY_ICON, icon);
            toJson.put(KEY_URL, url);
            toJson.put(KEY_LEVEL, level);
            toJson.put(KEY_ASP, asp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json(toJson);
        return toJson;
    }

    @Override
    public JSONObject toJson() {
        JSONObject toJson = new JSONObject();
        json(toJson);
        return toJson;
    }


    /**
     * Built on the first getData call and returned on every later one, whatever srcPath is passed
     * then.
     */
    private WordTemplateInfo mWordTemplateInfo;

    @Override
    public WordTemplateInfo getData(String srcPath) {
        if (mWordTemplateInfo == null) {
            // Resolves folderPath against srcPath through TemplateUtils.getPath.
            String localPath = TemplateUtils.getPath(srcPath, folderPath);

            mWordTemplateInfo = new WordTemplateInfo(networkCategoryId, networkResourceId, localPath);
            mWordTemplateInfo.setTimeline(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
            // Undoes the negation applied in setData.
            mWordTemplateInfo.getCaption().setRotateCaption(-angle);
            mWordTemplateInfo.setTemplate(showInfo.getShowRectF(), contentList);
            mWordTemplateInfo.setRecoverScale(scale);
            if (animateKeyList != null) {
                List<AnimationObject> objectList = new ArrayList<>();
                for (AnimKeyframe animKeyframe : animateKeyList) {
                    AnimationObject animationObject = animKeyframe.getData(srcPath);
                    // Keyframes whose getData returns null are skipped.
                    if (animationObject != null)
                        objectList.add(animationObject);
                }
                mWordTemplateInfo.getCaption().setKeyAnimate(objectList);
            }
            // A non-empty speechPath both marks the info with setCv(true) and hands over the path.
            if (!TextUtils.isEmpty(speechPath)) {
                mWordTemplateInfo.setCv(true);
                mWordTemplateInfo.setSpeechPath(speechPath);
            }
            mWordTemplateInfo.setIdentifierScene(identifierScene);
            // url gates all preview fields; without it, level and asp are not applied either.
            if (!TextUtils.isEmpty(url)) {
                mWordTemplateInfo.setUrl(url, icon);
                mWordTemplateInfo.setLevel(level);
                mWordTemplateInfo.setPreviewAsp(asp);
            }
            mWordTemplateInfo.setLatestZOrderOnTopTime(nLatestZOrderOnTopTime);
        }
        return mWordTemplateInfo;
    }

    @Override
    public boolean setData(WordTemplateInfo info) {
        if (info == null)
            return false;
        // Same format that isSameId checks.
        identifier = IDENTIFIER_TAG + info.getId();
        timelineFrom = Utils.ms2s(info.getStart());
        timelineTo = Utils.ms2s(info.getEnd());
        angle = -(int) info.getAngle();
        scale = info.getCaption().getScale();
        RectF rectF = info.getCaption().getShowRectF();
        showInfo.setShowRectF(rectF);
        this.folderPath = info.getLocalPath();
        this.networkCategoryId = info.getCategory();
        this.networkResourceId = info.getResourceId();
        contentList.clear();

        List<CaptionItem> itemList = info.getCaption().getCaptionAll();
        for (CaptionItem item : itemList) {
            String content = item.getTextContent();
            // Each caption item contributes exactly one entry, its hint when the text is empty.
            contentList.add(TextUtils.isEmpty(content) ? item.getHintContent() : content);
        }
        List<AnimationObject> animationObjectList = info.getCaption().getKeyFrameAnimateList();
        // With no keyframes animateKeyList is left empty.
        animateKeyList = new ArrayList<>();
        if (animationObjectList != null && animationObjectList.size() > 0) {
            AnimKeyframe keyframe;
            for (AnimationObject animationObject : animationObjectList) {
                keyframe = new AnimKeyframe();
                keyframe.setData(animationObject);
                keyframe.setMedia(false);
                animateKeyList.add(keyframe);
            }
        }
        // speechPath changes only when info.isCV() holds; otherwise the previous value is kept.
        if (info.isCV()) {
            speechPath = info.getSpeechPath();
        }
        this.id = info.getId();
        this.identifierScene = info.getIdentifierScene();

        this.icon = info.getIcon();
        this.url = info.getUrl();
        this.level = info.getLevel();
        this.asp = info.getPreviewAsp();
        this.nLatestZOrderOnTopTime = info.getZOrderOnTopTime();

        return true;
    }

    /**
     * Set by moveFile before copying and cleared by its onError callback; it decides whether a
     * repeat call copies again.
     */
    private boolean mSuccess;
}
