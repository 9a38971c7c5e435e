/*
 * Holds one fragment of a group: a time span on the timeline, a cover path, a scene identifier, a
 * default flag, and the lists of overlay and subtitle identifiers tied to it. readJson fills the
 * fields from a JSONObject, and toJson writes them back under the same keys, so the output of
 * toJson can be passed to readJson on another instance. GroupInfo builds these objects from its
 * "fragments" array and writes each one back through toJson.
 */
package com.pelvovik.model.template.group;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故事线片段信息
 */
public class GroupFragment {


    /**
     * JSON key names shared by readJson and toJson; the scene key is singular although the field
     * it fills is sceneIdentifiers.
     */
    private static final String KEY_SCENE_IDENTIFIER = "sceneIdentifier";
    private static final String KEY_COVER_PATH = "coverPath";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_OVERLAY_IDENTIFIER = "overlayIdentifiers";
    private static final String KEY_SUBTITLE_IDENTIFIER = "subtitleIdentifiers";

    /**
     * Neither constructor sets this flag; only readJson or setDefaultFragment does, so a fragment
     * built by hand starts as false.
     */
    private static final String KEY_DEFAULT = "isDefaultFragment";

    public boolean isDefaultFragment;
    public String sceneIdentifiers;
    public String coverPath;
    public float timelineFrom;
    public float timelineTo;
    /**
     * 与此片段相关的特效标识符数组
     */
    public ArrayList<String> overlayList = new ArrayList<>();
    /**
     * 与此片段相关的字幕标识符数组
     */
    public ArrayList<String> subtitleList = new ArrayList<>();

    public GroupFragment() {

    }

    /**
     * Copies the entries of the given lists into this instance's own lists, so later changes to
     * the caller's lists do not reach this fragment; a null list leaves the matching list empty.
     */
    public GroupFragment(float timelineFrom, float timelineTo, String coverPath, String sceneIdentifiers, ArrayList<String> overlayList, ArrayList<String> subtitleList) {
        this.timelineFrom = timelineFrom;
        this.timelineTo = timelineTo;
        this.coverPath = coverPath;
        this.sceneIdentifiers = sceneIdentifiers;
        this.overlayList.clear();
        if (overlayList != null) {
            this.overlayList.addAll(overlayList);
        }
        this.subtitleList.clear();
        if (subtitleList != null) {
            this.subtitleList.addAll(subtitleList);
        }
    }


    /**
     * Returns false only for null input, and then leaves every field untouched; otherwise it
     * overwrites every field, so absent keys give false, an empty string, NaN times and empty
     * lists.
     */
    public boolean readJson(JSONObject jsonObject) {
        if (null == jsonObject)
            return false;
        isDefaultFragment = jsonObject.optBoolean(KEY_DEFAULT);
        coverPath = jsonObject.optString(KEY_COVER_PATH);
        timelineFrom = (float) jsonObject.optDouble(KEY_TIME_LINE_FROM);
        timelineTo = (float) jsonObject.optDouble(KEY_TIME_LINE_TO);
        sceneIdentifiers = jsonObject.optString(KEY_SCENE_IDENTIFIER);
        // The list is cleared first so that a reused instance does not keep entries from an
        // earlier read.
        overlayList.clear();
        JSONArray overlays = jsonObject.optJSONArray(KEY_OVERLAY_IDENTIFIER);
        if (overlays != null) {
            for (int i = 0; i < overlays.length(); i++) {
                // optString gives the string form of a non-string element, so the number 7 becomes
                // "7", while a JSON null becomes an empty string.
                overlayList.add(overlays.optString(i));
            }
        }
        subtitleList.clear();
        JSONArray subtitles = jsonObject.optJSONArray(KEY_SUBTITLE_IDENTIFIER);
        if (subtitles != null) {
            for (int i = 0; i < subtitles.length(); i++) {
                subtitleList.add(subtitles.optString(i));
            }
        }
        return true;
    }

    public void setDefaultFragment(boolean defaultFragment) {
        isDefaultFragment = defaultFragment;
    }

    /**
     * Any JSONException from put is printed and the keys written so far are returned, so callers
     * always get an object and never null.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_DEFAULT, isDefaultFragment);
            // A null coverPath, or a null sceneIdentifiers on the later put, makes org.json drop
            // that key; readJson then reads it back as an empty string.
            jsonObject.put(KEY_COVER_PATH, coverPath);
            // org.json rejects a NaN or infinite double with JSONException, so a time that is not
            // finite writes no key; readJson reads such an absent time back as NaN.
            if (!Float.isNaN(timelineFrom) && !Float.isInfinite(timelineFrom)) {
                jsonObject.put(KEY_TIME_LINE_FROM, (double) timelineFrom);
            }
            if (!Float.isNaN(timelineTo) && !Float.isInfinite(timelineTo)) {
                jsonObject.put(KEY_TIME_LINE_TO, (double) timelineTo);
            }
            jsonObject.put(KEY_SCENE_IDENTIFIER, sceneIdentifiers);
            // An empty list writes no key; readJson reads the absent array as an empty list, so an
            // empty list survives a round trip.
            if (overlayList.size() > 0) {
                JSONArray overlays = new JSONArray();
                for (String overlay : overlayList) {
                    overlays.put(overlay);
                }
                jsonObject.put(KEY_OVERLAY_IDENTIFIER, overlays);
            }
            if (subtitleList.size() > 0) {
                JSONArray subtitles = new JSONArray();
                for (String subtitle : subtitleList) {
                    subtitles.put(subtitle);
                }
                jsonObject.put(KEY_SUBTITLE_IDENTIFIER, subtitles);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
