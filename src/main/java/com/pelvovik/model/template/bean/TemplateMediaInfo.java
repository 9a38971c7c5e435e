/*
 * Describes one replaceable media slot of a template: its path, the span it takes on the timeline,
 * its LockingType and the group it belongs to. It is filled from JSON, from an overlay or from a
 * scene. setTemplateScenes returns the slot's end time, so scene slots can be laid out one after
 * another.
 */
package com.pelvovik.model.template.bean;

import com.pelvovik.model.template.LockingType;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateMediaInfo {
    private static final String KEY_PATH = "path";
    private static final String KEY_TIMELINE_FROM="timelineFrom";
    private static final String KEY_TIMELINE_TO="timelineTo";
    private static final String KEY_REPLACE_TYPE = "replaceType";
    private static final String KEY_GROUP = "groupId";

    public String path;
     public float timelineFrom,timelineTo;
     public LockingType replaceType;
    public int groupId;//关联组id

    public boolean readJson(JSONObject jsonObject){
        if (jsonObject == null)
            return false;
        path = jsonObject.optString(KEY_PATH);
        // A missing timeline key gives NaN.
        timelineFrom= (float) jsonObject.optDouble(KEY_TIMELINE_FROM);
        timelineTo=(float) jsonObject.optDouble(KEY_TIMELINE_TO);
        // The type is stored as an ordinal. A missing key gives 0, the first LockingType, and the
        // value must be below the number of constants, or the array lookup throws.
        int replaceT = jsonObject.optInt(KEY_REPLACE_TYPE);
        replaceType = LockingType.values()[replaceT];
        groupId = jsonObject.optInt(KEY_GROUP);
        return true;
    }


    public void setTemplateOverlay(TemplateOverlay overlay){
        if (overlay==null)
            return;
        // The group is copied even when the overlay has no media; the path, type and timeline are
        // copied only when media is present.
        groupId=overlay.groupId;
        TemplateMedia media=overlay.media;
        if (media!=null){
            timelineFrom=overlay.timelineFrom;
            timelineTo=overlay.timelineTo;
            replaceType=media.replaceType;
            path=media.path;
        }
    }
    /**
     * Places the scene's first media so that it starts at to, and returns where it ends for
     * chaining. A null scene returns to unchanged; a scene without media also returns to
     * unchanged, but only after its group has been taken.
     */
    public float setTemplateScenes(TemplateScenes s,float to){
        if (s==null)
            return to;
        groupId=s.groupId;
        ArrayList<TemplateMedia> medias=s.getMediaList();
        if (medias.size()<1)
            return to;
        TemplateMedia media=medias.get(0);
        replaceType=media.replaceType;
        path=media.path;
        timelineFrom=to;
        // The span is the media's duration when getData with a null base path yields an object,
        // and the trimmed length otherwise, e.g. to 2 with trim 1 to 4 gives timelineTo 5.
        MediaObject data=media.getData(null);
       
        if (data==null)
            timelineTo= to+media.trimTimeEnd-media.trimTimeStart;
        else timelineTo= to+data.getDuration();
        return timelineTo;
    }

    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_PATH, path);
            jsonObject.put(KEY_TIMELINE_FROM, (double) timelineFrom);
            jsonObject.put(KEY_TIMELINE_TO, (double) timelineTo);
            // A null type is written as 0, so it reads back as the first LockingType.
            jsonObject.put(KEY_REPLACE_TYPE, replaceType ==null?0: replaceType.ordinal());
            jsonObject.put(KEY_GROUP,groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
