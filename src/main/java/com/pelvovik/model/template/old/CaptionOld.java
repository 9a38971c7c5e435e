/*
 * Holds one caption's settings as read from JSON: image and font locations, the text and its
 * alignment, a timeline span, colors split into R, G, B and A parts for the text, background,
 * stroke, inner stroke and shadow, style flags, geometry, and two lists of timed entries. readInfo
 * is the only method that fills these fields. The nested TimeInfo and FrameInfo classes each parse
 * one array element; their readInfo returns false only for null, and the outer loops use that
 * result to drop elements that are not objects.
 */
package com.pelvovik.model.template.old;

import com.pelvovik.model.WordInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaptionOld {
    /**
     * JSON key names used by readInfo; several differ from the fields they fill, since the
     * backgroundColor values come from the KEY_LABEL_COLOR keys and positionX and positionY come
     * from KEY_CENTER_X and KEY_CENTER_Y.
     */
    private static final String KEY_IMAGE_FOLDER_PATH = "imageFolderPath";
    private static final String KEY_IMAGE_NAME = "imageName";
    private static final String KEY_FONT_PATH = "fontPath";
    private static final String KEY_FONT_NAME = "fontName";

    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_TEXT = "text";
    private static final String KEY_TEXT_ALIGNMENT = "textAlignment";
    private static final String KEY_TEXT_COLOR_R = "textColorR";
    private static final String KEY_TEXT_COLOR_G = "textColorG";
    private static final String KEY_TEXT_COLOR_B = "textColorB";
    private static final String KEY_TEXT_COLOR_A = "textColorA";
    private static final String KEY_LABEL_COLOR_R = "backgroundColorR";
    private static final String KEY_LABEL_COLOR_G = "backgroundColorG";
    private static final String KEY_LABEL_COLOR_B = "backgroundColorB";
    private static final String KEY_LABEL_COLOR_A = "backgroundColorA";
    private static final String KEY_ANIMATE_DURATION = "animateDuration";
    private static final String KEY_OPACITY = "opacity";
    private static final String KEY_IS_STROKE = "isStroke";
    private static final String KEY_STROKE_COLOR_R = "strokeColorR";
    private static final String KEY_STROKE_COLOR_G = "strokeColorG";
    private static final String KEY_STROKE_COLOR_B = "strokeColorB";
    private static final String KEY_STROKE_COLOR_A = "strokeColorA";
    private static final String KEY_IS_SHADOW = "isShadow";
    private static final String KEY_SHADOW_COLOR_R = "shadowColorR";
    private static final String KEY_SHADOW_COLOR_G = "shadowColorG";
    private static final String KEY_SHADOW_COLOR_B = "shadowColorB";
    private static final String KEY_SHADOW_COLOR_A = "shadowColorA";
    private static final String KEY_SHADOW_OFFSET_W = "shadowOffsetWidth";
    private static final String KEY_SHADOW_OFFSET_H = "shadowOffsetHeight";
    private static final String KEY_IS_BOLD = "isBold";
    private static final String KEY_IS_ITALIC = "isItalic";
    private static final String KEY_ANGLE = "angle";
    /**
     * These two keys name arrays of objects, and each element is parsed by FrameInfo or TimeInfo.
     */
    private static final String KEY_FRAME_ARRAY = "frameArrayList";
    private static final String KEY_TIME_ARRAY = "timeArrayList";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_CENTER_X = "positionX";
    private static final String KEY_CENTER_Y = "positionY";
    private static final String KEY_TYPE = "type";
    private static final String KEY_SCALE = "scale";


    /**
     * Keys for the second block of fields, which readInfo reads after the geometry values.
     */
    private static final String KEY_IS_VERTICAL_TEXT = "isVertical";
    private static final String KEY_TEXT_ALPHA = "textAlpha";
    private static final String KEY_STROKE_ALPHA = "strokeAlpha";
    private static final String KEY_SHADOW_ALPHA = "shadowAlpha";
    private static final String KEY_STROKE_WIDTH = "strokeWidth";
    private static final String KEY_INNER_STROKE_COLOR_R = "innerStrokeColorR";
    private static final String KEY_INNER_STROKE_COLOR_G = "innerStrokeColorG";
    private static final String KEY_INNER_STROKE_COLOR_B = "innerStrokeColorB";
    private static final String KEY_INNER_STROKE_COLOR_A = "innerStrokeColorA";
    private static final String KEY_INNER_STROKE_ALPHA = "innerStrokeAlpha";
    private static final String KEY_INNER_STROKE_WIDTH = "innerStrokeWidth";
    private static final String KEY_FONT_SIZE = "fontSize";
    private static final String KEY_TEXT_WIDTH = "textWidth";
    private static final String KEY_TEXT_HEIGHT = "textHeight";
    private static final String KEY_TEXT_LEFT_X = "textLeftX";
    private static final String KEY_TEXT_LEFT_Y = "textLeftY";
    private static final String KEY_STRETCH_LEFT_X = "stretchLeftX";
    private static final String KEY_STRETCH_LEFT_Y = "stretchLeftY";
    private static final String KEY_STRETCH_WIDTH = "stretchWidth";
    private static final String KEY_STRETCH_HEIGHT = "stretchHeight";

    public String imageFolderPath;
    public String imageName;
    public String fontPath;
    public String fontName;
    /**
     * Background color parts are read on every call, unlike the stroke and shadow colors, which
     * depend on their flags.
     */
    public float backgroundColorR;
    public float backgroundColorG;
    public float backgroundColorB;
    public float backgroundColorA;

    public float timelineFrom;
    public float timelineTo;
    public String text;
    public int textAlignment;
    public float textColorR;
    public float textColorG;
    public float textColorB;
    public float textColorA;
    public float animateDuration;
    public float opacity;
    public float width;
    public float height;
    public float positionX;
    public float positionY;
    public boolean isStroke;
    public float strokeColorR;
    public float strokeColorG;
    public float strokeColorB;
    public float strokeColorA;
    public float strokeWidth;
    public boolean isShadow;
    public float shadowColorR;
    public float shadowColorG;
    public float shadowColorB;
    public float shadowColorA;
    public float shadowOffsetWidth;
    public float shadowOffsetHeight;
    public boolean isBold;
    public boolean isItalic;
    public int angle;
    public int type;
    public float scale;

    public float strokeAlpha;  //描边透明度
    public float shadowAlpha; //阴影透明度
    public float innerStrokeColorR; //内描边颜色
    public float innerStrokeColorG;
    public float innerStrokeColorB;
    public float innerStrokeColorA;//内描边透明度

    public float innerStrokeWidth; //内描边宽度
    public float textAlpha;     //字体透明度
    public float fontSize;      //字体大小
    public float textWidth;      //文字宽
    public float textHeight;     //文字高
    public int textLeftX;      //文字左边x值
    public int textLeftY;      //文字左边y值

    public int stretchLeftX;   //拉伸左边界
    public int stretchLeftY;
    public int stretchWidth;  //拉伸区宽度
    public int stretchHeight; //拉伸区高度

    public boolean isVertical;  //是否竖排
    public float innerStrokeAlpha;

    public CaptionOld() {

    }

    /**
     * Both lists stay null until readInfo finds the matching array; each time the array is present
     * a new list replaces the old one, and when it is absent the previous list is kept.
     */
    private ArrayList<FrameInfo> frameArrayList;
    private ArrayList<TimeInfo> timeArrayList;

    public WordInfo getData(String basePath) {
        return null;
    }


    /**
     * Returns false only for null input; otherwise absent float keys become NaN, absent int keys
     * 0, absent strings an empty string and absent booleans false.
     */
    public boolean readInfo(JSONObject jsonObject) {
        if (null == jsonObject)
            return false;
        imageFolderPath = jsonObject.optString(KEY_IMAGE_FOLDER_PATH);
        imageName = jsonObject.optString(KEY_IMAGE_NAME);
        fontPath = jsonObject.optString(KEY_FONT_PATH);
        fontName = jsonObject.optString(KEY_FONT_NAME);

        timelineFrom = (float) jsonObject.optDouble(KEY_TIME_LINE_FROM);
        timelineTo = (float) jsonObject.optDouble(KEY_TIME_LINE_TO);
        text = jsonObject.optString(KEY_TEXT);
        textAlignment = jsonObject.optInt(KEY_TEXT_ALIGNMENT);
        textColorR = (float) jsonObject.optDouble(KEY_TEXT_COLOR_R);
        textColorG = (float) jsonObject.optDouble(KEY_TEXT_COLOR_G);
        textColorB = (float) jsonObject.optDouble(KEY_TEXT_COLOR_B);
        textColorA = (float) jsonObject.optDouble(KEY_TEXT_COLOR_A);

        opacity = (float) jsonObject.optDouble(KEY_OPACITY);

        isStroke = jsonObject.optBoolean(KEY_IS_STROKE);
        // Stroke colors are read only when isStroke is true; otherwise they keep their earlier
        // values, which are 0 on a new object, while strokeWidth below is read either way.
        if (isStroke) {
            strokeColorR = (float) jsonObject.optDouble(KEY_STROKE_COLOR_R);
            strokeColorG = (float) jsonObject.optDouble(KEY_STROKE_COLOR_G);
            strokeColorB = (float) jsonObject.optDouble(KEY_STROKE_COLOR_B);
            strokeColorA = (float) jsonObject.optDouble(KEY_STROKE_COLOR_A);
        }
        strokeWidth = (float) jsonObject.optDouble(KEY_STROKE_WIDTH);

        isShadow = jsonObject.optBoolean(KEY_IS_SHADOW);
        shadowOffsetWidth = (float) jsonObject.optDouble(KEY_SHADOW_OFFSET_W);
        shadowOffsetHeight = (float) jsonObject.optDouble(KEY_SHADOW_OFFSET_H);
        // Shadow colors follow the same rule under isShadow, but the two offsets above are read
        // whether or not the shadow is on.
        if (isShadow) {
            shadowColorR = (float) jsonObject.optDouble(KEY_SHADOW_COLOR_R);
            shadowColorG = (float) jsonObject.optDouble(KEY_SHADOW_COLOR_G);
            shadowColorB = (float) jsonObject.optDouble(KEY_SHADOW_COLOR_B);
            shadowColorA = (float) jsonObject.optDouble(KEY_SHADOW_COLOR_A);
        }

        backgroundColorR = (float) jsonObject.optDouble(KEY_LABEL_COLOR_R);
        backgroundColorG = (float) jsonObject.optDouble(KEY_LABEL_COLOR_G);
        backgroundColorB = (float) jsonObject.optDouble(KEY_LABEL_COLOR_B);
        backgroundColorA = (float) jsonObject.optDouble(KEY_LABEL_COLOR_A);

        isBold = jsonObject.optBoolean(KEY_IS_BOLD);
        isItalic = jsonObject.optBoolean(KEY_IS_ITALIC);

        angle = jsonObject.optInt(KEY_ANGLE);

        // An element that is not an object is skipped, so an array holding an object, then the
        // number 5, then another object gives a list of two entries.
        JSONArray timeArray = jsonObject.optJSONArray(KEY_TIME_ARRAY);
        if (timeArray != null) {
            timeArrayList = new ArrayList<TimeInfo>();
            for (int i = 0; i < timeArray.length(); i++) {
                TimeInfo info = new TimeInfo();
                if (info.readInfo(timeArray.optJSONObject(i))) {
                    timeArrayList.add(info);
                }
            }
        }
        // Frames are parsed the same way, after the time list, and a skipped element does not
        // leave a gap.
        JSONArray frameArray = jsonObject.optJSONArray(KEY_FRAME_ARRAY);
        if (frameArray != null) {
            frameArrayList = new ArrayList<FrameInfo>();
            for (int i = 0; i < frameArray.length(); i++) {
                FrameInfo info = new FrameInfo();
                if (info.readInfo(frameArray.optJSONObject(i))) {
                    frameArrayList.add(info);
                }
            }
        }
        animateDuration = (float) jsonObject.optDouble(KEY_ANIMATE_DURATION);
        width = (float) jsonObject.optDouble(KEY_WIDTH);
        height = (float) jsonObject.optDouble(KEY_HEIGHT);

        positionX = (float) jsonObject.optDouble(KEY_CENTER_X);
        positionY = (float) jsonObject.optDouble(KEY_CENTER_Y);

        type = jsonObject.optInt(KEY_TYPE);
        scale = (float) jsonObject.optDouble(KEY_SCALE);

        isVertical = jsonObject.optBoolean(KEY_IS_VERTICAL_TEXT);
        textAlpha = (float) jsonObject.optDouble(KEY_TEXT_ALPHA);
        textWidth = (float) jsonObject.optDouble(KEY_TEXT_WIDTH);
        textHeight = (float) jsonObject.optDouble(KEY_TEXT_HEIGHT);
        // These int fields are read as doubles and cast, so 12.7 becomes 12, -3.9 becomes -3, and
        // an absent key gives NaN, which the cast turns into 0.
        textLeftX = (int) jsonObject.optDouble(KEY_TEXT_LEFT_X);
        textLeftY = (int) jsonObject.optDouble(KEY_TEXT_LEFT_Y);

        shadowAlpha = (float) jsonObject.optDouble(KEY_SHADOW_ALPHA);
        strokeAlpha = (float) jsonObject.optDouble(KEY_STROKE_ALPHA);

        innerStrokeAlpha = (float) jsonObject.optDouble(KEY_INNER_STROKE_ALPHA);
        innerStrokeWidth = (float) jsonObject.optDouble(KEY_INNER_STROKE_WIDTH);
        innerStrokeColorR = jsonObject.optInt(KEY_INNER_STROKE_COLOR_R);
        innerStrokeColorG = jsonObject.optInt(KEY_INNER_STROKE_COLOR_G);
        innerStrokeColorB = jsonObject.optInt(KEY_INNER_STROKE_COLOR_B);
        innerStrokeColorA = jsonObject.optInt(KEY_INNER_STROKE_COLOR_A);


        fontSize = (float) jsonObject.optDouble(KEY_FONT_SIZE);

        // The stretch bounds use the same double-then-cast read, so they truncate toward zero and
        // an absent key gives 0.
        stretchLeftX = (int) jsonObject.optDouble(KEY_STRETCH_LEFT_X);
        stretchLeftY = (int) jsonObject.optDouble(KEY_STRETCH_LEFT_Y);
        stretchWidth = (int) jsonObject.optDouble(KEY_STRETCH_WIDTH);
        stretchHeight = (int) jsonObject.optDouble(KEY_STRETCH_HEIGHT);
        return true;
    }

    /**
     * One begin and end pair taken from an element of the timeArrayList array; an absent time
     * becomes NaN.
     */
    public static class TimeInfo {
        public static final String KEY_BEGIN = "beginTime";
        public static final String KEY_END = "endTime";
        public float beginTime;
        public float endTime;

        public TimeInfo() {

        }

        /**
         * Returning false on null is what lets the outer loop drop elements that are not objects.
         */
        public boolean readInfo(JSONObject jsonObject) {
            if (null == jsonObject)
                return false;
            beginTime = (float) jsonObject.optDouble(KEY_BEGIN);
            endTime = (float) jsonObject.optDouble(KEY_END);
            return true;
        }
    }

    /**
     * One element of the frameArrayList array, holding two ints, pic and time.
     */
    public static class FrameInfo {
        public static final String KEY_PIC = "pic";
        public static final String KEY_TIME = "time";
        public int pic;
        public int time;

        public FrameInfo() {

        }

        /**
         * optInt truncates a fractional number, so a time of 2.9 is stored as 2, and an absent key
         * gives 0.
         */
        public boolean readInfo(JSONObject jsonObject) {
            if (null == jsonObject)
                return false;
            pic = jsonObject.optInt(KEY_PIC);
            time = jsonObject.optInt(KEY_TIME);
            return true;
        }

    }

}
