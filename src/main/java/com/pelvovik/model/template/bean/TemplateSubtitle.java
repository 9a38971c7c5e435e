/*
 * Holds one subtitle of a template and converts it between three forms: template JSON
 * (readJson/toJson), the editor's WordInfo (getData/setData) and a WordInfoExt (getWordExt).
 * readJson or setData fill the public fields. getData and getWordExt each build their result once
 * from those fields and cache it in mWordInfo or mWordInfoExt, so later field changes do not reach
 * an object already built. Geometry is kept relative to scale: sizeShow holds the show rectangle's
 * size divided by scale, textShowRectF holds the text rectangle's size multiplied by scale, and
 * the builders undo this around centerF. moveFile copies the style folder and font under a new
 * root and rewrites both paths relative to it.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.pelvovik.database.WordData;
import com.pelvovik.model.FlowerTextInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.StringUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.net.SubUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字幕
 */

public class TemplateSubtitle implements BaseInfo<WordInfo> {

    /**
     * JSON key names for readJson and toJson; changing any of them breaks reading templates
     * written with the old key.
     */
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_IMAGE_FOLDER_PATH = "imageFolderPath";
    private static final String KEY_FONT_PATH = "fontPath";
    private static final String KEY_MIRROR_HORIZONTAL = "isHorizontalMirror";
    private static final String KEY_MIRROR_VERTICAL = "isVerticalMirror";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_TEXT = "text";
    private static final String KEY_TEXT_ALIGNMENT = "textAlignment";
    private static final String KEY_TEXT_COLOR = "textColor";
    private static final String KEY_OPACITY = "opacity";
    private static final String KEY_IS_STROKE = "isStroke";
    private static final String KEY_STROKE_WIDTH = "strokeWidth";
    private static final String KEY_STROKE_COLOR = "strokeColor";
    private static final String KEY_IS_SHADOW = "isShadow";
    private static final String KEY_SHADOW_WIDTH = "shadowWidth";
    private static final String KEY_SHADOW_COLOR = "shadowColor";
    private static final String KEY_SHADOW_ALPHA = "shadowAlpha";
    private static final String KEY_LABEL_COLOR = "backgroundColor";
    private static final String KEY_IS_BOLD = "isBold";
    private static final String KEY_IS_ITALIC = "isItalic";
    private static final String KEY_ANGLE = "angle";
    private static final String KEY_ANIM_KEYFRAME = "animates";
    private static final String KEY_FLOWER = "flowerTextType";
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    private static final String KEY_IMAGE_ANIMATION = "imageAnimation";
    private static final String KEY_TEXT_SHOW = "textShowRectF";
    private static final String KEY_SIZE = "sizeF";
    private static final String KEY_CENTER = "centerF";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_IS_VERTICAL_TEXT = "isVertical";
    private static final String KEY_TEXT_ALPHA = "textAlpha";
    private static final String KEY_STROKE_ALPHA = "strokeAlpha";
    /**
     * Public fields are the serialized state; readJson, setData and moveFile write them, and
     * getData and getWordExt read them.
     */
    public String identifier;
    public int groupId;
    public String imageFolderPath;
    public String fontPath;
    public boolean isHorizontalMirror;
    public boolean isVerticalMirror;
    public float timelineFrom;
    public float timelineTo;
    public String text;
    public int textAlignment;
    public TemplateColor textColor;
    public float opacity;
    public boolean isStroke;
    public float strokeWidth;
    public TemplateColor strokeColor;
    public boolean isShadow;
    public float shadowWidth;
    public TemplateColor shadowColor;
    public float shadowAlpha;
    public TemplateColor labelColor;
    public boolean isBold;
    public boolean isItalic;
    public int angle;
    /**
     * Stays null unless readJson finds an "animates" array or setData finds at least one animation
     * object; toJson writes it only when non-empty.
     */
    private ArrayList<AnimKeyframe> animateKeyList;

    public String networkCategoryId;
    public String networkResourceId;
    /**
     * Size of the caption's show rectangle with scale divided out; width and height are multiplied
     * by scale again around centerF when rebuilding the rectangle.
     */
    public final SizeInfo sizeShow = new SizeInfo();
    /**
     * Centre of the show rectangle in the caption's coordinates; only x and y are used here.
     */
    public final SizeInfo centerF = new SizeInfo();
    /**
     * Centre and scaled size of the text area; replaced with a fresh SizeInfo when reading it from
     * JSON fails, so it is never null.
     */
    public SizeInfo textShowRectF = new SizeInfo();
    public SubAnim imageAnimation;

    /**
     * Shared by the error callbacks of every copy in moveFile and getData; each method sets it
     * true before copying and reads it right after the synchronous copy returns.
     */
    private boolean mSuccess;
    /**
     * Set only after a full successful moveFile, so that later moves return success without
     * copying again.
     */
    private boolean mMoved;

    /**
     * Cached result of getData; built on the first call and returned as is afterwards, and setData
     * does not clear it.
     */
    private WordInfo mWordInfo;
    /**
     * Cached result of getWordExt, built once in the same way as mWordInfo.
     */
    private WordInfoExt mWordInfoExt;
    public float scale;
    public boolean isVertical;
    public float textAlpha;
    public float strokeAlpha;

    /**
     * Index of a built-in flower text style; 0 or below means none, and only positive values load
     * a flower asset.
     */
    private int flowerTextType;

    /**
     * Prepares text for vertical display by stripping newlines and passing the rest through
     * StringUtils.char2VerChar; for null or empty input it returns null rather than an empty
     * string.
     */
    private String addLine(String text) {
        if (!TextUtils.isEmpty(text)) {
            text = text.replace("\n", "");
            text = StringUtils.char2VerChar(text);
            return text;
        }
        return null;
    }

    /**
     * 得到业务数据
     */
    public WordInfoExt getWordExt(String basePath) {
        // The whole build runs only on the first call; on later calls the cached object is
        // returned even if fields or basePath have changed.
        if (mWordInfoExt == null) {
            mWordInfoExt = new WordInfoExt();
            CaptionItem captionItem = new CaptionItem();
            captionItem.setTextContent(text);
            if (textColor != null)
                captionItem.setTextColor(textColor.getData(basePath));
            if (!TextUtils.isEmpty(fontPath))
                captionItem.setFontFile(PathUtils.getFilePath(basePath, fontPath));
            // textShowRectF is stored multiplied by scale, so dividing restores the original size;
            // e.g. width 0.8, height 0.2, scale 2, centre (0.4, 0.45) gives the rect (0.2, 0.4,
            // 0.6, 0.5).
            float w = this.textShowRectF.width / scale;
            float h = this.textShowRectF.height / scale;
            RectF rectF = new RectF(textShowRectF.x - w / 2.0f, textShowRectF.y - h / 2,
                    textShowRectF.x + w / 2.0f, textShowRectF.y + h / 2);
            // An empty rectangle, such as zero size or NaN from a missing scale, falls back to the
            // full unit rect.
            if (rectF.isEmpty()) {
                captionItem.setShowRect(new RectF(0.0f, 0.0f, 1.0f, 1.0f));
            } else {
                captionItem.setShowRect(rectF);
            }
            captionItem.setAlignment(textAlignment, textAlignment);
            captionItem.setBold(isBold);
            captionItem.setItalic(isItalic);
            captionItem.setShadow(isShadow);
            // Shadow colour is applied only when a shadow colour was read; readJson reads it only
            // when isShadow is true.
            if (isShadow && shadowColor != null) {
                captionItem.setShadow(shadowColor.getData(basePath), 0.5f, shadowWidth, 0f);
            }
            captionItem.setAlpha(opacity);
            captionItem.setOutline(isStroke);
            // Outline colour and width are set only when the outline is on and a stroke colour
            // exists.
            if (captionItem.isOutline()) {
                if (strokeColor != null) {
                    captionItem.setOutlineColor(strokeColor.getData(basePath));
                    captionItem.setOutlineWidth(strokeWidth);
                }
            }
            if (labelColor != null) {
                captionItem.setBackgroundColor(labelColor.getData(basePath));
            }
            mWordInfoExt.getCaption().addLabel(captionItem);

            // A bubble style is attached only when the template names an image folder.
            if (!TextUtils.isEmpty(imageFolderPath)) {
                // Missing network ids are generated and written back to the fields, so a later
                // toJson saves the same ids.
                if (TextUtils.isEmpty(networkCategoryId)) {
                    networkCategoryId = String.valueOf(Utils.getId());
                }
                if (TextUtils.isEmpty(networkResourceId)) {
                    networkResourceId = String.valueOf(Utils.getId());
                }
                String path = PathUtils.getFilePath(basePath, imageFolderPath);
                File file = new File(path, "config.json");
                // The style is registered with SubUtils only when the folder holds config.json,
                // but setBubble below still runs with the folder path either way.
                if (FileUtils.isExist(file)) {
                    StyleInfo styleInfo = new StyleInfo(true, true);
                    styleInfo.pid = imageFolderPath.hashCode();
                    styleInfo.mlocalpath = file.getParent();
                    styleInfo.category = networkCategoryId;
                    styleInfo.resourceId = networkResourceId;
                    styleInfo.isdownloaded = true;
                    SubUtils.getInstance().putStyleInfo(styleInfo);
                }
                mWordInfoExt.setBubble(networkCategoryId, networkResourceId, path);
            }

            // Flower assets are zipped inside the app's assets; they are unpacked to the flower's
            // local path only when that path does not exist yet.
            if (flowerTextType > 0) {
                String name = "asset://flower/flower" + flowerTextType + ".zip";
                String url = "file:///android_asset/flower/flower_" + flowerTextType + ".png";
                Flower flower = new Flower(name, url, "0", String.valueOf(flowerTextType));
                name = flower.getUrl();
                String localPath = flower.getLocalPath();
                try {
                    if (!PathUtils.fileExists(localPath)) {
                        // Clears whatever is at localPath before unzipping into it.
                        FileUtils.deleteAll(localPath);
                        FileUtils.unzip(Utils.getContext(), name, localPath);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mWordInfoExt.setFlower(flower);
            }

            CaptionExtObject captionObject = mWordInfoExt.getCaption();
            // The caption is rotated by the negated template angle.
            captionObject.setRotateCaption(-angle);
            // Show rect rebuilt from the unscaled size: sizeShow 50x25, scale 2, centre (300, 200)
            // gives (250, 175, 350, 225).
            float w2 = sizeShow.width * scale;
            float h2 = sizeShow.height * scale;
            captionObject.setOriginalRectF(null, new RectF(centerF.x - w2 / 2.0f, centerF.y - h2 / 2,
                    centerF.x + w2 / 2.0f, centerF.y + h2 / 2));
            mWordInfoExt.setRecoverScale(scale);
            // Timeline fields are in seconds and are converted with Utils.s2ms.
            mWordInfoExt.setTimeline(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
            mWordInfoExt.setGroupId(groupId);
            mWordInfoExt.setIdentifier(identifier);
        }
        return mWordInfoExt;
    }

    @Override
    public ResultInfo moveFile(String mOldRootDir, String mNewRootDir, String mNewRootName) {
        // A subtitle without a style folder cannot be moved and reports failure.
        if (TextUtils.isEmpty(imageFolderPath)) {
            return new ResultInfo(imageFolderPath + " is null");
        }
        // Once a move has succeeded, later calls return success without copying anything.
        if (mMoved) return new ResultInfo();
        mSuccess = true;
        // The current imageFolderPath is used directly as a filesystem path here, not resolved
        // against a base directory.
        File srcFolder = new File(imageFolderPath);
        String folderName = srcFolder.getName();
        // The folder is copied into mNewRootDir under its own name; onError clears mSuccess.
        FileUtils.syncCopyFolder(srcFolder, new File(mNewRootDir, srcFolder.getName()),
                new FileUtils.IExport2() {
                    @Override
                    public void onError() {
                        mSuccess = false;
                    }

                    @Override
                    public boolean onProgress(int index, int max) {
                        return false;
                    }
                });
        // If the folder copy fails, nothing is rewritten and mMoved stays false, so a later call
        // tries again.
        if (!mSuccess) return new ResultInfo(imageFolderPath + " move error");

        String fontName = null;
        // The font is optional; with no fontPath only the folder is moved.
        if (!TextUtils.isEmpty(fontPath)) {
            File srcFile = new File(fontPath);
            fontName = srcFile.getName();
            FileUtils.syncCopyFile(srcFile, new File(mNewRootDir, srcFile.getName()),
                    new FileUtils.IExport2() {
                        @Override
                        public void onError() {
                            mSuccess = false;
                        }

                        @Override
                        public boolean onProgress(int index, int max) {
                            return false;
                        }
                    });
        }

        // A failed font copy returns an error after the folder was already copied, and both paths
        // stay unchanged.
        if (!mSuccess) return new ResultInfo(fontPath + " move error");
        if (!TextUtils.isEmpty(fontName)) {
            // Paths are rewritten as mNewRootName + "/" + file name, e.g. "res/style01", so they
            // are relative to the new root.
            fontPath = mNewRootName + "/" + fontName;
        }

        imageFolderPath = mNewRootName + "/" + folderName;
        mMoved = true;
        return new ResultInfo();
    }

    @Override
    public boolean readJson(JSONObject jsonObject) {
        // Missing keys take org.json defaults: "" for strings, 0 for ints, false for booleans and
        // NaN for doubles.
        if (jsonObject == null) return false;
        identifier = jsonObject.optString(KEY_IDENTIFIER);
        groupId = jsonObject.optInt(KEY_GROUP_ID);
        imageFolderPath = jsonObject.optString(KEY_IMAGE_FOLDER_PATH);
        fontPath = jsonObject.optString(KEY_FONT_PATH);
        isHorizontalMirror = jsonObject.optBoolean(KEY_MIRROR_HORIZONTAL);
        isVerticalMirror = jsonObject.optBoolean(KEY_MIRROR_VERTICAL);
        timelineFrom = (float) jsonObject.optDouble(KEY_TIME_LINE_FROM);
        // A negative start time is clamped to 0; a missing one stays NaN because Math.max returns
        // NaN for NaN input.
        timelineFrom = Math.max(timelineFrom, 0);
        timelineTo = (float) jsonObject.optDouble(KEY_TIME_LINE_TO);
        timelineFrom = Math.max(timelineFrom, timelineFrom);
        text = jsonObject.optString(KEY_TEXT);
        textAlignment = jsonObject.optInt(KEY_TEXT_ALIGNMENT);

        // textColor is always created, even when the key is absent; its readJson result is
        // ignored.
        textColor = new TemplateColor();
        textColor.readJson(jsonObject.optJSONObject(KEY_TEXT_COLOR));
        opacity = (float) jsonObject.optDouble(KEY_OPACITY);
        isStroke = jsonObject.optBoolean(KEY_IS_STROKE);

        // Stroke and shadow colours are read only when their flag is on, and otherwise keep their
        // previous value.
        if (isStroke) {
            strokeColor = new TemplateColor();
            strokeColor.readJson(jsonObject.optJSONObject(KEY_STROKE_COLOR));
        }
        strokeWidth = (float) jsonObject.optDouble(KEY_STROKE_WIDTH);

        isShadow = jsonObject.optBoolean(KEY_IS_SHADOW);
        shadowWidth = (float) jsonObject.optDouble(KEY_SHADOW_WIDTH);
        if (isShadow) {
            shadowColor = new TemplateColor();
            shadowColor.readJson(jsonObject.optJSONObject(KEY_SHADOW_COLOR));
        }
        labelColor = new TemplateColor();
        // Background colour is kept only when it parses; otherwise it is null so getData and
        // getWordExt skip it.
        if (!labelColor.readJson(jsonObject.optJSONObject(KEY_LABEL_COLOR))) {
            labelColor = null;
        }
        isBold = jsonObject.optBoolean(KEY_IS_BOLD);
        isItalic = jsonObject.optBoolean(KEY_IS_ITALIC);
        angle = jsonObject.optInt(KEY_ANGLE);
        JSONArray jsonArray = jsonObject.optJSONArray(KEY_ANIM_KEYFRAME);
        if (jsonArray != null) {
            animateKeyList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                AnimKeyframe keyframe = new AnimKeyframe();
                // Keyframes that fail to parse are dropped, so the list may be shorter than the
                // JSON array.
                if (keyframe.readJson(jsonArray.optJSONObject(i))) {
                    animateKeyList.add(keyframe);
                }
            }
        }
        flowerTextType = jsonObject.optInt(KEY_FLOWER);
        sizeShow.readJson(jsonObject.optJSONObject(KEY_SIZE));
        centerF.readJson(jsonObject.optJSONObject(KEY_CENTER));
        networkCategoryId = jsonObject.optString(KEY_CATEGORY_ID);
        networkResourceId = jsonObject.optString(KEY_RESOURCE_ID);
        imageAnimation = new SubAnim();
        // imageAnimation is null when absent or invalid, and every consumer checks for that.
        if (!imageAnimation.readJson(jsonObject.optJSONObject(KEY_IMAGE_ANIMATION))) {
            imageAnimation = null;
        }
        if (!textShowRectF.readJson(jsonObject.optJSONObject(KEY_TEXT_SHOW))) {
            textShowRectF = new SizeInfo();
        }
        scale = (float) jsonObject.optDouble(KEY_SCALE);
        isVertical = jsonObject.optBoolean(KEY_IS_VERTICAL_TEXT);
        textAlpha = (float) jsonObject.optDouble(KEY_TEXT_ALPHA);
        shadowAlpha = (float) jsonObject.optDouble(KEY_SHADOW_ALPHA);
        strokeAlpha = (float) jsonObject.optDouble(KEY_STROKE_ALPHA);
        return true;
    }

    /**
     * Skips NaN values, which org.json's put rejects with an exception; this way numbers that were
     * missing on read are left out on write instead of failing the whole object.
     */
    private static void putNumber(JSONObject json, String key, float value) throws JSONException {
        if (!Float.isNaN(value)) {
            json.put(key, (double) value);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // Without a style folder the subtitle serializes as an empty object.
        if (TextUtils.isEmpty(imageFolderPath)) return jsonObject;
        try {
            jsonObject.put(KEY_IDENTIFIER, identifier);
            jsonObject.put(KEY_GROUP_ID, groupId);
            jsonObject.put(KEY_IMAGE_FOLDER_PATH, imageFolderPath);
            jsonObject.put(KEY_FONT_PATH, fontPath);
            jsonObject.put(KEY_MIRROR_HORIZONTAL, isHorizontalMirror);
            jsonObject.put(KEY_MIRROR_VERTICAL, isVerticalMirror);
            putNumber(jsonObject, KEY_TIME_LINE_FROM, timelineFrom);
            putNumber(jsonObject, KEY_TIME_LINE_TO, timelineTo);
            jsonObject.put(KEY_TEXT, text);
            jsonObject.put(KEY_TEXT_ALIGNMENT, textAlignment);
            if (textColor != null) {
                jsonObject.put(KEY_TEXT_COLOR, textColor.toJson());
            }
            putNumber(jsonObject, KEY_OPACITY, opacity);
            jsonObject.put(KEY_IS_STROKE, isStroke);
            putNumber(jsonObject, KEY_STROKE_WIDTH, strokeWidth);
            if (strokeColor != null) {
                jsonObject.put(KEY_STROKE_COLOR, strokeColor.toJson());
            }
            jsonObject.put(KEY_IS_SHADOW, isShadow);
            putNumber(jsonObject, KEY_SHADOW_WIDTH, shadowWidth);
            if (shadowColor != null) {
                jsonObject.put(KEY_SHADOW_COLOR, shadowColor.toJson());
            }
            if (labelColor != null) {
                jsonObject.put(KEY_LABEL_COLOR, labelColor.toJson());
            }
            jsonObject.put(KEY_IS_BOLD, isBold);
            jsonObject.put(KEY_IS_ITALIC, isItalic);
            jsonObject.put(KEY_ANGLE, angle);
            if (animateKeyList != null && animateKeyList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (AnimKeyframe keyframe : animateKeyList) {
                    jsonArray.put(keyframe.toJson());
                }
                jsonObject.put(KEY_ANIM_KEYFRAME, jsonArray);
            }
            jsonObject.put(KEY_FLOWER, flowerTextType);
            // setHideXY and setHideWH are called on the shared sizeShow and centerF objects before
            // serializing, so toJson changes their state as well as reading it.
            sizeShow.setHideXY();
            jsonObject.put(KEY_SIZE, sizeShow.toJson());
            centerF.setHideWH();
            jsonObject.put(KEY_CENTER, centerF.toJson());
            jsonObject.put(KEY_CATEGORY_ID, networkCategoryId);
            jsonObject.put(KEY_RESOURCE_ID, networkResourceId);
            if (imageAnimation != null)
                jsonObject.put(KEY_IMAGE_ANIMATION, imageAnimation.toJson());
            jsonObject.put(KEY_TEXT_SHOW, textShowRectF.toJson());
            putNumber(jsonObject, KEY_SCALE, scale);
            jsonObject.put(KEY_IS_VERTICAL_TEXT, isVertical);
            putNumber(jsonObject, KEY_TEXT_ALPHA, textAlpha);
            putNumber(jsonObject, KEY_SHADOW_ALPHA, shadowAlpha);
            putNumber(jsonObject, KEY_STROKE_ALPHA, strokeAlpha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public WordInfo getData(String basePath) {
        // Built once; later calls return the cached WordInfo regardless of basePath.
        if (mWordInfo == null) {
            mWordInfo = new WordInfo();
            String path = PathUtils.getFilePath(basePath, imageFolderPath);
            File file = new File(path, "config.json");
            // Without config.json the bare WordInfo is returned and also stays cached, so later
            // calls return it unfilled.
            if (!FileUtils.isExist(file)) {
                return mWordInfo;
            }
            // copy the style folder into the subtitle cache directory
            File srcF = new File(path);
            // The cache folder name comes from the source path's hash, so the same style folder
            // always maps to the same cache directory.
            String dstPath = PathUtils.getFilePath(PathUtils.getRdSubPath(), String.valueOf(path.hashCode()));
            File dstF = new File(dstPath);
            mSuccess = true;

            FileUtils.syncCopyFolder(srcF, dstF, new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int index, int max) {
                    return false;
                }
            });
            // After a successful copy the style points at the cached copy and is replaced in
            // WordData; otherwise it keeps the original folder and WordData is left alone.
            if (mSuccess) path = dstPath;
            StyleInfo styleInfo = new StyleInfo(true, true);
            styleInfo.pid = path.hashCode();
            styleInfo.mlocalpath = path;
            styleInfo.category = networkCategoryId;
            styleInfo.resourceId = networkResourceId;
            styleInfo.isdownloaded = true;
            // Style config is still read from the original config.json file, whichever folder the
            // style ends up pointing at.
            CommonStyleUtils.getConfig(file, styleInfo);
            SubUtils.getInstance().putStyleInfo(styleInfo);
            if (mSuccess) WordData.getInstance().replace(styleInfo);

            // Id is stable when an identifier exists, being its hashCode, and new on each build
            // otherwise.
            if (TextUtils.isEmpty(identifier)) {
                mWordInfo.setId(Utils.getId());
            } else {
                mWordInfo.setId(identifier.hashCode());
            }
            mWordInfo.setStyleId(styleInfo.pid);
            mWordInfo.setSortId(networkCategoryId);
            mWordInfo.setResourceId(networkResourceId);
            mWordInfo.getCaptionObject().setCaptionType(CaptionObject.CaptionType.sub);
            if (!TextUtils.isEmpty(fontPath)) {
                String filePath = PathUtils.getFilePath(basePath, fontPath);
                mWordInfo.getCaptionObject().setFontByFilePath(filePath);
            }
            mWordInfo.setStart(Utils.s2ms(timelineFrom));
            mWordInfo.setEnd(Utils.s2ms(timelineTo));
            // dstText is null for empty text; it is shown only when the style is vertical.
            String dstText = addLine(text);
            mWordInfo.setInputText(text);
            mWordInfo.setInputText(text, dstText);
            if (styleInfo.vertical) {
                mWordInfo.setText(dstText);
            } else {
                mWordInfo.setText(text);
            }

            mWordInfo.getCaptionObject().setTextAlignment(textAlignment);
            if (textColor != null) {
                // Colours are resolved with a null base path here, unlike getWordExt, which passes
                // basePath.
                mWordInfo.setInputTextColor(textColor.getData(null));
            }
            mWordInfo.setInputTextColorAlpha(opacity);
            if (isStroke) {
                if (strokeColor != null) {
                    mWordInfo.setStrokeColor(strokeColor.getData(null));
                }
                mWordInfo.setInputTextStrokeWidth(strokeWidth);
            }
            if (isShadow) {
                if (shadowColor != null) {
                    mWordInfo.setShadowColor(shadowColor.getData(null));
                }
                mWordInfo.setShadowWidth(shadowWidth);
                mWordInfo.setShadow(true);
            } else {
                mWordInfo.setShadow(false);
            }
            if (labelColor != null) {
                mWordInfo.setBackground(labelColor.getData(null));
            }
            mWordInfo.setBold(isBold);
            mWordInfo.setItalic(isItalic);
            mWordInfo.setRotateAngle(angle);
            // Animations whose getData returns null are skipped.
            if (animateKeyList != null) {
                List<AnimationObject> list = new ArrayList<>();
                for (AnimKeyframe keyframe : animateKeyList) {
                    AnimationObject animation = keyframe.getData(basePath);
                    if (animation != null) {
                        list.add(animation);
                    }
                }
                mWordInfo.getCaptionObject().setAnimList(list);
            }

            if (flowerTextType > 0) {
                mWordInfo.setFlowerTextInfo(TemplateUtils.getFlower(flowerTextType));
            }

            // Same show-rect arithmetic as getWordExt: the unscaled sizeShow times scale, centred
            // on centerF.
            mWordInfo.getCaptionObject().setCenter(new PointF(centerF.x, centerF.y));
            float w = sizeShow.width * scale;
            float h = sizeShow.height * scale;
            RectF showRectF = new RectF(centerF.x - w / 2.0f, centerF.y - h / 2,
                    centerF.x + w / 2.0f, centerF.y + h / 2);
            mWordInfo.getCaptionObject().setShowRectF(showRectF);

            if (imageAnimation != null) {
                // The image animation's centre is set before getData is called on it, so its data
                // is built around the caption centre.
                imageAnimation.setCenterPointF(new PointF(centerF.x, centerF.y));
                mWordInfo.setAnimType(imageAnimation.getData(basePath),
                        imageAnimation.getInPosition(), imageAnimation.getOutPosition());
            }

            mWordInfo.setDisf(scale);
            mWordInfo.setTextStrokeAlpha(strokeAlpha);
        }
        return mWordInfo;
    }

    @Override
    public boolean setData(WordInfo data) {
        // Fails on a null WordInfo or caption, or when neither the word's style nor the default
        // style is registered in SubUtils.
        if (data == null) return false;
        CaptionObject captionObject = data.getCaptionObject();
        if (captionObject == null) return false;
        StyleInfo styleInfo = SubUtils.getInstance().getStyleInfo(data.getStyleId());
        if (styleInfo == null) {
            styleInfo = SubUtils.getInstance().getStyleInfo(SubUtils.DEFAULT_ID);
            if (styleInfo == null) return false;
        }

        // The identifier is derived from the WordInfo id, so the same word always gets the same
        // identifier.
        identifier = "subtitle_" + data.getId();
        imageFolderPath = styleInfo.mlocalpath;
        fontPath = data.getTtfLocalPath();
        List<CaptionLiteObject> borderList = captionObject.getList();
        if (borderList != null && borderList.size() > 0) {
            // Mirroring is read from the first border item only, and flags are only set, never
            // cleared.
            FlipType flipType = borderList.get(0).getFlipType();
            if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
                isVerticalMirror = true;
                isHorizontalMirror = true;
            } else if (flipType == FlipType.FLIP_TYPE_VERTICAL) {
                isVerticalMirror = true;
            } else if (flipType == FlipType.FLIP_TYPE_HORIZONTAL) {
                isHorizontalMirror = true;
            }
        }

        timelineFrom = captionObject.getTimelineStart();
        timelineTo = captionObject.getTimelineEnd();
        text = data.getInputText();
        textAlignment = captionObject.getTextAlignment();
        textColor = new TemplateColor();
        textColor.setData(data.getInputTextColor());
        opacity = data.getInputTextColorAlpha();

        // Stroke is considered on exactly when the stroke colour is non-zero.
        isStroke = data.getStrokeColor() != 0;
        if (isStroke) {
            strokeColor = new TemplateColor();
            strokeColor.setData(data.getStrokeColor());
        }
        strokeWidth = data.getInputTextStrokeWidth();
        isShadow = data.isShadow();
        if (isShadow) {
            shadowColor = new TemplateColor();
            shadowColor.setData(data.getShadowColor());
        }
        shadowWidth = data.getShadowWidth();

        // labelColor is always created here, so toJson always writes a background colour after
        // setData.
        labelColor = new TemplateColor();
        labelColor.setData(data.getBackground());

        isBold = data.isBold();
        isItalic = data.isItalic();

        int angle = (int) data.getRotateAngle();
        // Normalizes the angle to 0..359: -30 gives (-30 + 360) % 360 = 330, and 725 gives 5.
        this.angle = (angle % 360 + 360) % 360;

        List<AnimationObject> animationObjects = data.getCaptionObject().getAnimationObjectList();
        if (animationObjects != null && animationObjects.size() > 0) {
            animateKeyList = new ArrayList<>();
            for (AnimationObject object : animationObjects) {
                AnimKeyframe keyframe = new AnimKeyframe();
                keyframe.setData(object);
                keyframe.setMedia(false);
                animateKeyList.add(keyframe);
            }
        }

        FlowerTextInfo flowerTextInfo = data.getFlowerTextInfo();
        if (flowerTextInfo != null) {
            flowerTextType = flowerTextInfo.getIndex();
        }
        // scale must be set before the size divisions below and the text-rect multiplications
        // further down.
        scale = data.getDisf();

        RectF showRectF = captionObject.getShowRectF();
        if (showRectF != null) {
            // Stores the size with scale divided out: a 100x50 rect with scale 2 gives 50x25,
            // which getData multiplies back.
            sizeShow.setSize(showRectF.width() / scale, showRectF.height() / scale);
            centerF.x = showRectF.centerX();
            centerF.y = showRectF.centerY();
        } else {
            // Without a show rect, only the centre is taken and sizeShow keeps its previous
            // values.
            centerF.setPintF(captionObject.getCenter());
        }

        networkCategoryId = data.getSortId();
        networkResourceId = data.getResourceId();

        CaptionAnimation captionAnimation = data.getCaptionAnimation();
        if (captionAnimation != null) {
            // An image animation is stored only when an in or out animation type exists.
            if (captionAnimation.getAnimationType() != null || captionAnimation.getAnimationTypeOut() != null) {
                imageAnimation = new SubAnim();
                imageAnimation.setCenterPointF(captionObject.getCenter());
                imageAnimation.setData(captionAnimation);
            }
        }

        RectF textRectF = data.getCaptionObject().getTextRectF();
        // A missing or empty text rect falls back to the full unit rect centred at (0.5, 0.5).
        if (textRectF == null || textRectF.isEmpty()) {
            textRectF = new RectF(0, 0, 1, 1);
        }
        textShowRectF.x = textRectF.centerX();
        textShowRectF.y = textRectF.centerY();
        // Size is stored multiplied by scale, the inverse of the division in getWordExt.
        textShowRectF.width = textRectF.width() * scale;
        textShowRectF.height = textRectF.height() * scale;

        // Text alpha is fixed at 1, and both shadow and stroke alpha take the word's text stroke
        // alpha.
        textAlpha = 1.0f;
        shadowAlpha = data.getTextStrokeAlpha();
        strokeAlpha = data.getTextStrokeAlpha();

        isVertical = styleInfo.vertical;
        return true;
    }

}
