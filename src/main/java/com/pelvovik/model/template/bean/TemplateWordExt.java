/*
 * Represents one caption entry of a template and converts it between four forms: a JSON object, an
 * in-memory WordInfoExt, a mask CaptionExtObject and files on disk. readJson, setData and setMask
 * fill the public fields, and toJson or toDraftJson write those fields back out. getData builds a
 * WordInfoExt from the fields once, resolving stored paths against a destination directory, and
 * then keeps returning that same instance. moveFile copies the referenced word items, custom
 * animations and bubble folder into an export location and rewrites bubblePath to a relative form.
 * Because of this, moveFile must run before toJson if the written JSON should carry the relative
 * path.
 */
package com.pelvovik.model.template.bean;

import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pelvovik.database.WordData;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.net.SubUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each JSON key constant below names a field in the template JSON; readJson and json() must use
 * the same keys so a written object can be read back.
 */
public class TemplateWordExt implements BaseInfo<WordInfoExt> {
    static final String KEY_SHOW = "showRectF";
    public static final String KEY_WORD_ITEM = "wordItem";
    public static final String KEY_BUBBLE = "folderPath";
    public static final String IDENTIFIER_TAG = "subtitle_";
    private final static String TAG = "TemplateWordExt";
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_IDENTIFIER_SCENE = "identifierScene";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_ANGLE = "angle";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_BUBBLE_CATEGORY = "networkCategoryId";
    private static final String KEY_BUBBLE_RESOURCE = "networkResourceId";
    private static final String KEY_ANIM_KEYFRAME = "keyFrameAnimates";
    private static final String KEY_ANIM_CUSTOM = "animates";
    private static final String KEY_SPEECH_PATH = "speechPath";
    private static final String KEY_MASK_ALPHA = "maskAlpha";
    private static final String KEY_MASK_COLOR = "maskColor";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_ASP="asp";
    private static final String KEY_LATEST_ZORDERONTOPTIME = "nLatestZOrderOnTopTime";
    private static final String KEY_MASK = "mask";
    private static final String KEY_PREVIEW = "previewSize";
    private static final String KEY_PREVIEW_WIDTH = "width";
    private static final String KEY_PREVIEW_HEIGHT = "height";
    /**
     * Holds the show rectangle; after setMask its values are fractions of the preview rect until
     * restoreMask turns them back into preview coordinates.
     */
    public final SizeInfo showInfo = new SizeInfo();
    /**
     * toJson and toDraftJson return an empty JSONObject while this list is empty, so an entry with
     * no items writes none of its fields.
     */
    public final ArrayList<WordItem> itemList = new ArrayList<>();
    public String identifier;
    public String identifierScene;
    /**
     * Not written to JSON; only setMask (a fresh Utils.getId()) and setData (the model's id)
     * assign it.
     */
    public int id;
    public int groupId;
    /**
     * Held in the unit produced by Utils.ms2s in setData, and turned back with Utils.s2ms when
     * getData builds the model.
     */
    public float timelineFrom;
    public float timelineTo;
    /**
     * Stored with the opposite sign of the caption rotation: setMask and setData negate on the way
     * in, and getData negates again on the way out.
     */
    public int angle;
    public float scale;
    /**
     * Points at the bubble folder as found; after a successful moveFile it becomes dirname + "/" +
     * folder name.
     */
    public String bubblePath;
    public String bubbleCategoryId;
    public String bubbleResourceId;
    public ArrayList<AnimCustom> animCustomList;
    public String speechPath;
    public float mMaskAlpha;
    public int mMaskColor;
    /**
     * Set to true by setMask; readJson restores it from the "mask" key.
     */
    public   boolean mIsMask = false;
    public long nLatestZOrderOnTopTime = 0;
    /**
     * readJson always replaces this with a new list, while setData replaces it only when the
     * caption has key frames and otherwise keeps the old list.
     */
    private ArrayList<AnimKeyframe> animateKeyList;
    private int level;
    /**
     * getData applies level and asp to the model only when asp is greater than zero; only
     * toDraftJson writes them.
     */
    private float asp;
    /**
     * Filled on the first getData call and returned from then on, so later field changes or a
     * different destFile do not reach it.
     */
    private WordInfoExt mWordInfoExt;
    /**
     * Stays true after a full moveFile, so later calls return success without copying again.
     */
    private boolean mSuccess;
    private boolean mIsExtractWord=false;
    /**
     * Left null unless readJson finds a previewSize object or setMask/setData supply one; json()
     * writes it only when non-null.
     */
    public Point parentSize;


    public boolean isExtractWord() {
        return mIsExtractWord;
    }

    /**
     * setData builds identifier as IDENTIFIER_TAG plus the model id, so a model with id 7 matches
     * identifier "subtitle_7". TextUtils.equals also copes with a null identifier.
     */
    public boolean isSameId(WordInfoExt wordInfoExt) {
        return TextUtils.equals(IDENTIFIER_TAG + wordInfoExt.getId(), identifier);
    }

    @Override
    public ResultInfo moveFile(String destFile, String importFile, String dirname) {
        if (mSuccess) // 已经移动完成
            return new ResultInfo();// 成功

        // Set before copying so the copy callback's onError can clear it; each failure path also
        // clears it, so a later call tries the whole copy again.
        mSuccess = true;

        for (WordItem wordItem : itemList) {
            ResultInfo resultInfo = wordItem.moveFile(destFile, importFile, dirname);
            if (resultInfo.isFail()) {
                mSuccess = false;
                return resultInfo;
            }
        }

        // Custom animations go into an "Anim" directory created under destFile, and each gets
        // "Anim" as its relative directory name.
        if (animCustomList != null && animCustomList.size() > 0) {
            String destAnim = TemplateUtils.mkDir(destFile, "Anim");
            for (AnimCustom animCustom : animCustomList) {
                ResultInfo resultInfo = animCustom.moveFile(destFile, destAnim, "Anim");
                if (resultInfo.isFail()) {
                    mSuccess = false;
                    return resultInfo;
                }
            }

        }

        String name = null;
        // The bubble folder is copied into importFile under its own folder name, and the copy's
        // onError callback is what marks failure here.
        if (!TextUtils.isEmpty(bubblePath)) {
            File source = new File(bubblePath);
            name = source.getName();
            File dest = new File(importFile, name);
            FileUtils.syncCopyFolder(source, dest, new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int current, int total) {
                    return false;
                }
            });
            if (!mSuccess) {
                return new ResultInfo(bubblePath + "move error");
            }
        }


        // The path is rewritten only after every copy succeeded; for example bubblePath
        // "/a/b/bubbleA" with dirname "Word" becomes "Word/bubbleA".
        if (!TextUtils.isEmpty(name))
            bubblePath = dirname + "/" + name;

        return new ResultInfo();
    }

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (null == jsonObject)
            return false;
        identifier = jsonObject.optString(KEY_IDENTIFIER);
        identifierScene = jsonObject.optString(KEY_IDENTIFIER_SCENE);
        groupId = jsonObject.optInt(KEY_GROUP_ID);
        timelineFrom = (float) jsonObject.optDouble(KEY_TIME_LINE_FROM);
        // A negative start time is clamped to zero so the caption cannot begin before the
        // timeline.
        if (timelineFrom < 0) {
            timelineFrom = 0.f;
        }
        timelineTo = (float) jsonObject.optDouble(KEY_TIME_LINE_TO);
        angle = jsonObject.optInt(KEY_ANGLE);
        scale = (float) jsonObject.optDouble(KEY_SCALE);
        showInfo.readJson(jsonObject.optJSONObject(KEY_SHOW));
        bubblePath = jsonObject.optString(KEY_BUBBLE);
        bubbleCategoryId = jsonObject.optString(KEY_BUBBLE_CATEGORY);
        bubbleResourceId = jsonObject.optString(KEY_BUBBLE_RESOURCE);

        // Items whose own readJson returns false are dropped instead of being kept half-filled.
        itemList.clear();
        JSONArray array = jsonObject.optJSONArray(KEY_WORD_ITEM);
        if (null != array && array.length() > 0) {
            for (int i = 0; i < array.length(); ++i) {
                WordItem item = new WordItem();
                if (item.readJson(array.optJSONObject(i)))
                    itemList.add(item);
            }
        }
        // Both animation lists are always recreated, so reading JSON twice does not pile up
        // entries from the earlier read.
        animateKeyList = new ArrayList<>();
        array = jsonObject.optJSONArray(KEY_ANIM_KEYFRAME);
        if (null != array && array.length() > 0) {
            for (int i = 0; i < array.length(); ++i) {
                AnimKeyframe anim = new AnimKeyframe();
                if (anim.readJson(array.optJSONObject(i)))
                    animateKeyList.add(anim);
            }
        }
        animCustomList = new ArrayList<>();
        array = jsonObject.optJSONArray(KEY_ANIM_CUSTOM);
        if (null != array && array.length() > 0) {
            for (int i = 0; i < array.length(); ++i) {
                AnimCustom anim = new AnimCustom();
                if (anim.readJson(array.optJSONObject(i)))
                    animCustomList.add(anim);
            }
        }
        speechPath = jsonObject.optString(KEY_SPEECH_PATH);
        mMaskAlpha = (float) jsonObject.optDouble(KEY_MASK_ALPHA);
        mMaskColor = jsonObject.optInt(KEY_MASK_COLOR);
        level = jsonObject.optInt(KEY_LEVEL);
        asp=(float) jsonObject.optDouble(KEY_ASP);
        nLatestZOrderOnTopTime=jsonObject.optLong(KEY_LATEST_ZORDERONTOPTIME);
        mIsMask = jsonObject.optBoolean(KEY_MASK);

       JSONObject previewJson = jsonObject.optJSONObject(KEY_PREVIEW);
        // Without a previewSize object, parentSize keeps whatever value it had before this call.
        if (null != previewJson) {
            int width = previewJson.optInt(KEY_PREVIEW_WIDTH);
            int height = previewJson.optInt(KEY_PREVIEW_HEIGHT);
            parentSize= new Point(width,height);
        }
        return true;
    }

    /**
     * Converts the relative show area back into coordinates of the given preview rect.
     */
    public void restoreMask(RectF preRect) {
        // Undoes the normalisation done in setMask; for example x = 0.25 with preRect left 100 and
        // width 800 gives 0.25 * 800 + 100 = 300.
        showInfo.x = showInfo.x * preRect.width() + preRect.left;
        showInfo.y = showInfo.y * preRect.height() + preRect.top;
        showInfo.width = showInfo.width * preRect.width();
        showInfo.height = showInfo.height * preRect.height();
    }

    public void setExtractWord(boolean extractWord) {
        mIsExtractWord = extractWord;
    }

    /**
     * Fills this entry from a mask caption object, stores the show rect as fractions of
     * previewRect, and applies the default bubble style. A null maskObj leaves every field
     * unchanged.
     */
    public void setMask(CaptionExtObject maskObj, String identifier, RectF previewRect) {
        if (maskObj == null) return;
        this.identifier = identifier;
        this.timelineTo = maskObj.getEndTimeline();
        this.timelineFrom = maskObj.getStartTimeline();
        // The rotation is negated here, and getData negates it back with setRotateCaption(-angle).
        this.angle = (int) (-maskObj.getRotateCaption());
        this.scale = maskObj.getScale();
        // show area relative to the preview rect
        RectF rectF = new RectF(maskObj.getShowRectF());
        // Each edge becomes a fraction of previewRect; for example a left edge of 300 with preview
        // left 100 and width 800 gives (300 - 100) / 800 = 0.25.
        rectF.set((rectF.left - previewRect.left) / previewRect.width(), (rectF.top - previewRect.top) / previewRect.height(),
                (rectF.right - previewRect.left) / previewRect.width(), (rectF.bottom - previewRect.top) / previewRect.height());
        showInfo.setShowRectF(rectF);
        //气泡
        StyleInfo styleInfo = SubUtils.getInstance().getDefault();
        // The bubble always comes from SubUtils' default style and is not taken from maskObj.
        bubblePath = styleInfo.mlocalpath;
        bubbleCategoryId = styleInfo.category;
        bubbleResourceId = styleInfo.resourceId;
        // Items are rebuilt from all caption items of the mask object, and any previous items are
        // discarded.
        itemList.clear();
        ArrayList<CaptionItem> captionItemList = maskObj.getCaptionAll();
        if (null != captionItemList && captionItemList.size() > 0) {
            for (CaptionItem captionItem : captionItemList) {
                WordItem item = new WordItem();
                item.setData(captionItem);
                itemList.add(item);
            }
        }
        // A new id is drawn on every call, so masks filled separately never share one.
        this.id = Utils.getId();
        mMaskColor = maskObj.getMaskColor();
        mMaskAlpha = maskObj.getMaskAlpha();
        mIsMask = true;
        parentSize = maskObj.getParentSize();
    }

    /**
     * Same output as toJson, plus level and asp, which readJson also restores.
     */
    public JSONObject toDraftJson() {
        JSONObject jsonObject = new JSONObject();
        // Returns without adding level and asp when there are no items, keeping the draft JSON as
        // empty as toJson's.
        if (itemList.size() <= 0)
            return jsonObject;
        try {
            jsonObject.put(KEY_LEVEL, level);
            jsonObject.put(KEY_ASP, (double) asp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        json(jsonObject);
        return jsonObject;
    }
    @Override
    public JSONObject toJson() {

        JSONObject jsonObject = new JSONObject();
        if (itemList.size() <= 0)
            return jsonObject;
        json(jsonObject);
        return jsonObject;
    }

    /**
     * Writes every persisted field into the given object; put failures are printed and skip the
     * remaining keys.
     */
    private void json(JSONObject jsonObject) {

        try {
            // Always writes a fixed pipType of 3; readJson never reads it back.
            jsonObject.put("pipType", 3);
            jsonObject.put(KEY_IDENTIFIER, identifier);
            jsonObject.put(KEY_IDENTIFIER_SCENE, identifierScene);
            jsonObject.put(KEY_GROUP_ID, groupId);
            jsonObject.put(KEY_TIME_LINE_FROM, (double) timelineFrom);
            jsonObject.put(KEY_TIME_LINE_TO, (double) timelineTo);
            jsonObject.put(KEY_ANGLE, angle);
            jsonObject.put(KEY_SCALE, (double) scale);
            jsonObject.put(KEY_SHOW, showInfo.toJson());
            jsonObject.put(KEY_BUBBLE, bubblePath);
            jsonObject.put(KEY_BUBBLE_CATEGORY, bubbleCategoryId);
            jsonObject.put(KEY_BUBBLE_RESOURCE, bubbleResourceId);

            // Callers only reach here with a non-empty item list; the two animation arrays are
            // written only when they hold entries.
            if (itemList.size() > 0) {
                JSONArray array = new JSONArray();
                for (WordItem item : itemList) {
                    array.put(item.toJson());
                }
                jsonObject.put(KEY_WORD_ITEM, array);
            }
            if (animateKeyList != null && animateKeyList.size() > 0) {
                JSONArray array = new JSONArray();
                for (AnimKeyframe animKeyframe : animateKeyList) {
                    array.put(animKeyframe.toJson());
                }
                jsonObject.put(KEY_ANIM_KEYFRAME, array);
            }
            if (animCustomList != null && animCustomList.size() > 0) {
                JSONArray array = new JSONArray();
                for (AnimCustom animCustom : animCustomList) {
                    array.put(animCustom.toJson());
                }
                jsonObject.put(KEY_ANIM_CUSTOM, array);
            }
            jsonObject.put(KEY_SPEECH_PATH,       speechPath);
            jsonObject.put(KEY_MASK_ALPHA, (double) mMaskAlpha);
            jsonObject.put(KEY_MASK_COLOR,        mMaskColor);
            jsonObject.put(KEY_LATEST_ZORDERONTOPTIME,       nLatestZOrderOnTopTime);
            jsonObject.put(KEY_MASK,        mIsMask);
            // The preview size is written as a nested width/height object, which is the form
            // readJson reads back.
            if (parentSize != null) {
                JSONObject previewJsonObject = new JSONObject();
                previewJsonObject.put(KEY_PREVIEW_WIDTH, parentSize.x);
                previewJsonObject.put(KEY_PREVIEW_HEIGHT, parentSize.y);
                jsonObject.put(KEY_PREVIEW,previewJsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @NonNull
    @Override
    public String toString() {
        // Lists the main fields for logging; the mask, extract-word and parent-size fields are
        // left out.
        return "TemplateWordExt{" +
                "identifier='" + identifier + '\'' +
                ", id=" + id +
                ", groupId=" + groupId +
                ", identifierScene='" + identifierScene + '\'' +
                ", timelineFrom=" + timelineFrom +
                ", timelineTo=" + timelineTo +
                ", angle=" + angle +
                ", scale=" + scale +
                ", showInfo=" + showInfo +
                ", bubblePath='" + bubblePath + '\'' +
                ", bubbleCategoryId='" + bubbleCategoryId + '\'' +
                ", bubbleResourceId='" + bubbleResourceId + '\'' +
                ", itemList=" + itemList +
                ", animateKeyList=" + animateKeyList +
                ", animCustomList=" + animCustomList +
                ", speechPath='" + speechPath + '\'' +
                ", level=" + level +
                ", asp=" + asp +
                ", mWordInfoExt=" + mWordInfoExt +
                ", mSuccess=" + mSuccess +
                '}';
    }

    @Override
    public WordInfoExt getData(String destFile) {

        if (null == mWordInfoExt) {
            mWordInfoExt = new WordInfoExt();

            mWordInfoExt.setTimeline(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
            for (WordItem item : itemList) {
                CaptionItem captionItem = item.getData(destFile);
                mWordInfoExt.getCaption().addLabel(captionItem);

                // Within an item, the last animation of each type wins. setAnim runs once per item
                // that has animations, so a later item overrides earlier ones.
                ArrayList<AnimCustom> animCustoms = item.animCustomList;
                if (null != animCustoms && animCustoms.size() > 0) {
                    AnimInfo animIn = null, animOut = null, animAlpha = null;
                    for (AnimCustom animCustom : animCustoms) {
                        AnimInfo animInfo = animCustom.getData(destFile);
                        if (null == animInfo) continue;

                        // Type 1 fills the in slot, 2 the out slot and 3 the alpha slot;
                        // animations of any other type are ignored here.
                        if (animInfo.getAnimType() == 1) {
                            animIn = animInfo;
                        } else if (animInfo.getAnimType() == 2) {
                            animOut = animInfo;
                        } else if (animInfo.getAnimType() == 3) {
                            animAlpha = animInfo;
                        }
                    }

                    mWordInfoExt.setAnim(animIn, animOut, animAlpha);
                }

                // A flower is applied only when the item has a flower path and its category is not
                // "-1".
                if (!TextUtils.isEmpty(item.flowerPath) && !"-1".equals(item.flowerCategoryId)) {
                    String path = TemplateUtils.getPath(destFile, item.flowerPath);
                    String flowerId = item.flowerCategoryId;
                    Flower flower = new Flower(flowerId, flowerId, path);
                    // The flower id is the string form of the hashCode of an asset URI built from
                    // the category id, so the same category always yields the same id.
                    String assetId = String.valueOf(("asset://flower/flower" + flowerId + ".zip").hashCode());
                    flower.setId(assetId);
                    // keep the caption's text color across setFlower
                    int textColor = mWordInfoExt.getCaption().getCaptionItem().getTextColor();

                    mWordInfoExt.setFlower(flower);
                    mWordInfoExt.getCaption().getCaptionItem().setTextColor(textColor);
                }
            }
            // Fallback ids are used only when either one is null; readJson yields empty strings,
            // not null, for missing keys.
            if (null == bubbleCategoryId || null == bubbleResourceId) {
                bubbleCategoryId = "16239885";
                bubbleResourceId = "1000001";
            }

            if (!TextUtils.isEmpty(bubblePath)) {
                String fileResource = TemplateUtils.getPath(destFile, bubblePath);

                File fileConfig = new File(fileResource, "config.json");
                // When the resolved folder has no config.json, the default style's folder is
                // tried, and fileResource switches to it only if its config.json exists.
                if (!FileUtils.isExist(fileConfig)) {
                    StyleInfo styleInfo = SubUtils.getInstance().getDefault();
                    fileConfig = new File(styleInfo.mlocalpath, "config.json");
                    if (FileUtils.isExist(fileConfig))
                        fileResource = fileConfig.getParent();
                }
                if(fileResource==null||!FileUtils.isExist(fileConfig)){
                    //防止有没有bubble的资源
                }else {
                    // When a config exists, a downloaded StyleInfo for the folder is registered
                    // with SubUtils and stored through WordData, before setBubble runs.
                    StyleInfo styleInfo = new StyleInfo(true, true);
                    styleInfo.pid = fileResource.hashCode();
                    styleInfo.mlocalpath = fileConfig.getParent();
                    styleInfo.category = bubbleCategoryId;
                    styleInfo.resourceId = bubbleResourceId;
                    styleInfo.isdownloaded = true;
                    SubUtils.getInstance().putStyleInfo(styleInfo);
                    WordData.getInstance().replace(styleInfo);
                }
                // Runs whenever bubblePath is non-empty, even when no config.json was found in
                // either folder.
                mWordInfoExt.setBubble(bubbleCategoryId, bubbleResourceId, fileResource);
            }

            CaptionExtObject captionObj = mWordInfoExt.getCaption();
            captionObj.setRotateCaption(-angle);
            // The stored show rect is handed over as the original rect, with null passed as the
            // first argument.
            captionObj.setOriginalRectF(null, showInfo.getShowRectF());

            //keyframe
            if (null != animateKeyList) {
                // Key frames that give no AnimationObject are skipped. An empty list is still set
                // when animateKeyList exists but yields nothing.
                List<AnimationObject> animationObjectList = new ArrayList<>();
                for (AnimKeyframe animKeyframe : animateKeyList) {
                    AnimationObject animationObject = animKeyframe.getData(destFile);
                    if (null != animationObject)
                        animationObjectList.add(animationObject);
                }
                mWordInfoExt.getCaption().setKeyAnimate(animationObjectList);
            }
            //mAnimList
            if (null != animCustomList && animCustomList.size() > 0) {
                // Entry-level animations are set by their own anim type, separate from the
                // per-item in/out/alpha animations above.
                for (AnimCustom animCustom : animCustomList) {
                    AnimInfo animInfo = animCustom.getData(destFile);
                    if (null != animInfo)
                        mWordInfoExt.setAdvanceAnim(animInfo.getAnimType(), animInfo);
                }
            }
            //scale
            mWordInfoExt.setRecoverScale(scale);
            mWordInfoExt.setIdentifier(identifier);
            mWordInfoExt.setIdentifierScene(identifierScene);
            mWordInfoExt.setGroupId(groupId);
            mWordInfoExt.getCaption().setMaskAlpha(mMaskAlpha);
            mWordInfoExt.getCaption().setMaskColor(mMaskColor);
            if (!TextUtils.isEmpty(speechPath)) {
                mWordInfoExt.setCV(true);
                mWordInfoExt.setSpeechPath(speechPath);
            }
            // A non-positive asp, including the zero left when setData or toDraftJson never
            // supplied one, leaves the model's level and preview aspect untouched.
            if(asp>0){
                mWordInfoExt.setLevel(level);
                mWordInfoExt.setPreviewAsp(asp);
            }
            mWordInfoExt.setTemplate(true);
            mWordInfoExt.setLatestZOrderOnTopTime(nLatestZOrderOnTopTime);
            mWordInfoExt.setParentSize(parentSize);
            // Bubble recovery runs last, after timeline, rect, rotation, bubble and scale have all
            // been set on the model.
            mWordInfoExt.recoverBubble();
        }
        return mWordInfoExt;
    }

    @Override
    public boolean setData(WordInfoExt wordInfoExt) {
        if (null == wordInfoExt) return false;

        mIsExtractWord = wordInfoExt.getIsExtractWord();
        CaptionExtObject captionObj = wordInfoExt.getCaption();
        // The identifier embeds the model id, which isSameId later matches against.
        this.identifier = IDENTIFIER_TAG + wordInfoExt.getId();
        this.timelineFrom = Utils.ms2s(wordInfoExt.getStart());
        this.timelineTo = Utils.ms2s(wordInfoExt.getEnd());
        this.angle = -wordInfoExt.getAngle();
        this.scale = captionObj.getScale();
        this.showInfo.setShowRectF(captionObj.getShowRectF());
        this.bubblePath = wordInfoExt.getBubblePath();
        this.bubbleCategoryId = wordInfoExt.getCategory();
        this.bubbleResourceId = wordInfoExt.getResourceId();
        this.nLatestZOrderOnTopTime = wordInfoExt.getZOrderOnTopTime();
        itemList.clear();
        ArrayList<CaptionItem> bitmapCaptionList = captionObj.getCaptionAll();
        if (null != bitmapCaptionList && bitmapCaptionList.size() > 0) {
            for (CaptionItem item : bitmapCaptionList) {
                WordItem wordItem = new WordItem();
                wordItem.setData(item);
                // Every item receives the same model-wide flower.
                wordItem.setFlower(wordInfoExt.getFlower());
                ArrayList<AnimCustom> itemAnims = new ArrayList<>();
                // Without an animation group, each item gets the in and out animations, with a
                // custom paint preferred when present. Otherwise the group alone becomes the
                // item's only animation.
                if (wordInfoExt.getAnimGroup() == null) {
                    AnimInfo animIn = wordInfoExt.getAnimIn();
                    if (animIn != null) {
                        AnimInfo customPaint = animIn.getCustomPaint();
                        AnimCustom animCustom = new AnimCustom();
                        if (customPaint != null) {
                            // The custom paint takes the outer animation's type, so getData later
                            // sorts it into the right in or out slot.
                            customPaint.setAnimType(animIn.getAnimType());
                            animCustom.setData(customPaint);
                        } else {
                            animCustom.setData(animIn);
                        }
                        itemAnims.add(animCustom);
                    }
                    AnimInfo animOut = wordInfoExt.getAnimOut();
                    if (animOut != null) {
                        AnimInfo customPaint = animOut.getCustomPaint();
                        AnimCustom animCustom = new AnimCustom();
                        if (customPaint != null) {
                            customPaint.setAnimType(animOut.getAnimType());
                            animCustom.setData(customPaint);
                        } else {
                            animCustom.setData(animOut);
                        }
                        itemAnims.add(animCustom);
                    }

                } else {
                    AnimCustom animCustom = new AnimCustom();
                    animCustom.setData(wordInfoExt.getAnimGroup());
                    itemAnims.add(animCustom);
                }
                wordItem.setAnim(itemAnims);
                itemList.add(wordItem);
            }
        }

        List<AnimationObject> keyList = captionObj.getKeyFrameAnimateList();
        if (null != keyList && keyList.size() > 0) {
            animateKeyList = new ArrayList<>();
            for (AnimationObject animationObject : keyList) {
                AnimKeyframe animKeyframe = new AnimKeyframe();
                animKeyframe.setData(animationObject);
                // Key frames taken from a caption are marked as not media before being stored.
                animKeyframe.setMedia(false);
                animateKeyList.add(animKeyframe);
            }
        }
        HashMap<Integer, AnimInfo> mAnimList = wordInfoExt.getAnimList();
        if (null != mAnimList && mAnimList.size() > 0) {

            // Built by iterating a HashMap, so the order of custom animations in the list follows
            // the map's iteration order.
            animCustomList = new ArrayList<>();
            for (Map.Entry<Integer, AnimInfo> entry : mAnimList.entrySet()) {

                AnimCustom animCustom = new AnimCustom();
                animCustom.setData(entry.getValue());
                animCustomList.add(animCustom);

            }
        }
        this.mMaskColor = captionObj.getMaskColor();
        this.mMaskAlpha = captionObj.getMaskAlpha();
        // speechPath is copied only for CV models; otherwise any earlier value stays.
        if (wordInfoExt.isCV()) {
            this.speechPath = wordInfoExt.getSpeechPath();
        }
        this.id = wordInfoExt.getId();
        this.identifierScene = wordInfoExt.getIdentifierScene();
        this.level = wordInfoExt.getLevel();
        this.asp = wordInfoExt.getPreviewAsp();
        // parentSize comes from the caption object and may be null, in which case json() leaves
        // out previewSize.
        this.parentSize = captionObj.getParentSize();

        return true;
    }
}
