/*
 * Reads one media entry from the first object of a "medias" array and builds a MediaObject from
 * its path, trim span and timeline span. Other fields such as size, bit rate and frame rate are
 * only stored. readInfo must come before the first getData call, because getData caches the object
 * it builds from the fields at that moment.
 */
package com.pelvovik.model.template.old;

import com.pelvovik.utils.PathUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaOld {
    private static final String KEY_MEDIA = "medias";
    private static final String KEY_PATH = "path";
    private static final String KEY_TIMELINE_FROM = "timelineFrom";
    private static final String KEY_TIMELINE_TO = "timelineTo";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_BIT_RATE = "bitRate";
    private static final String KEY_FPS = "fps";


    private static final String KEY_TYPE = "type";
    private static final String KEY_TRIM_IN = "trimIn";
    private static final String KEY_TRIM_OUT = "trimOut";


    public String path;
    public float timelineFrom;
    public float timelineTo;
    public float duration;
    public float trimIn;
    public float trimOut;
    public int type;
    public int height;
    public int width;
    public float bitRate;
    public float fps;

    private MediaObject mMediaObject;


    public MediaOld() {

    }

    public MediaObject getData(String dirPath) {



        // Only the first successful call builds the object: it resolves path against dirPath
        // through PathUtils and passes the trim and timeline values as they were read, with no
        // conversion.
        if (null == mMediaObject) {
            String sPath = PathUtils.getFilePath(dirPath, path);
            try {
                mMediaObject = new MediaObject(sPath);
                mMediaObject.setTimeRange(trimIn, trimOut);
                mMediaObject.setTimelineRange(timelineFrom, timelineTo);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }

        return mMediaObject;
    }


    /**
     * Returns true for any non-null input, even when "medias" is missing or its first element is
     * not an object, and in that case every field keeps its earlier value.
     */
    public boolean readInfo(JSONObject jsonObject) {
        if (null == jsonObject)
            return false;
        JSONArray mediaArray = jsonObject.optJSONArray(KEY_MEDIA);

        if (null != mediaArray) {

            // Only index 0 is read, and any further entries in the array are ignored.
            JSONObject media = mediaArray.optJSONObject(0);
            if (null != media) {
                path = media.optString(KEY_PATH);

                type = media.optInt(KEY_TYPE);
                bitRate = (float) media.optDouble(KEY_BIT_RATE);
                // fps is a float but is read with optInt, so 29.97 is stored as 29.0.
                fps = media.optInt(KEY_FPS);

                duration = (float) media.optDouble(KEY_DURATION);
                timelineFrom = (float) media.optDouble(KEY_TIMELINE_FROM);
                timelineTo = (float) media.optDouble(KEY_TIMELINE_TO);

                trimIn = (float) media.optDouble(KEY_TRIM_IN);
                trimOut = (float) media.optDouble(KEY_TRIM_OUT);


                width = media.optInt(KEY_WIDTH);
                height = media.optInt(KEY_HEIGHT);
            }

        }

        return true;
    }
}
