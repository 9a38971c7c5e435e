/*
 * Holds one caption's text style, timing, font, flower-text folder and custom animations, and
 * converts it between template JSON and a CaptionItem in both directions. readJson and setData
 * fill the public fields, while toJson and getData read them, so all four work on the same field
 * set. moveFile packages the item by copying each animation's files, the font file and the flower
 * folder into destination folders, then rewrites fontPath and flowerPath as package-relative
 * paths. getData builds its CaptionItem on the first call and caches it, so field changes made
 * after that call do not show in later results.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.model.flower.Flower;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.caption.CaptionItem;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字幕数据
 */
public class WordItem implements BaseInfo<CaptionItem> {
    private static final String TAG = "WordItem";
    /**
     * 文字内容
     */
    private static final String KEY_TEXT = "text";
    /**
     * 提示文字
     */
    private static final String KEY_TEXT_HINT = "textHint";
    /**
     * 文字颜色
     */
    private static final String KEY_TEXT_COLOR = "textColor";
    /**
     * 字体
     */
    private static final String KEY_FONT_PATH = "fontPath";
    /**
     * 展示rect
     */
    private static final String KEY_SHOW = "showRectF";
    /**
     * 对齐方式
     */
    private static final String KEY_ALIGNMENT = "textAlignment";
    /**
     * 是否加粗
     */
    private static final String KEY_IS_BOLD = "isBold";
    /**
     * 是否倾斜
     */
    private static final String KEY_IS_ITALIC = "isItalic";
    /**
     * 是否下划线
     */
    private static final String KEY_IS_UNDERLINE = "isUnderline";
    /**
     * 阴影颜色
     */
    private static final String KEY_SHADOW_COLOR = "shadowColor";
    /**
     * 阴影半径
     */
    private static final String KEY_SHADOW_RADIUS = "shadowBlur";
    /**
     * 阴影距离
     */
    private static final String KEY_SHADOW_DISTANCE = "shadowDistance";
    /**
     * 阴影角度
     */
    private static final String KEY_SHADOW_ANGLE = "shadowAngle";
    /**
     * 阴影透明度
     */
    private static final String KEY_SHADOW_ALPHA = "shadowAlpha";
    /**
     * 透明度
     */
    private static final String KEY_OPACITY = "opacity";
    /**
     * 旋转角度
     */
    private static final String KEY_ANGLE = "angle";
    /**
     * 描边宽度
     */
    private static final String KEY_STROKE_WIDTH = "strokeWidth";
    /**
     * 描边颜色
     */
    private static final String KEY_STROKE_COLOR = "strokeColor";
    /**
     * 背景颜色
     */
    private static final String KEY_BACKGROUND_COLOR = "backgroundColor";
    /**
     * KTV颜色
     */
    private static final String KEY_KTV_COLOR = "ktvColor";
    /**
     * ktv描边颜色
     */
    private static final String KEY_KTV_OUTLINE_COLOR = "ktvOutlineColor";
    /**
     * ktv阴影颜色
     */
    private static final String KEY_KTV_SHADOW_COLOR = "ktvShadowColor";
    /**
     * 开始时间
     */
    private static final String KEY_TIME_FROM = "startTime";
    /**
     * 时间时长
     */
    private static final String KEY_TIME_DURATION = "duration";
    /**
     * 行间距
     */
    private static final String KEY_LINE_SPACING = "lineSpacing";
    /**
     * 字符间隔
     */
    private static final String KEY_WORD_KERNING = "wordSpacing";
    /**
     * 自定义动画列表
     */
    private static final String KEY_ANIM_CUSTOM = "animates";
    /**
     * 花字路径
     */
    private static final String KEY_FLOWER_PATH = "flowerPath";
    /**
     * 花字 所在的分类
     */
    private static final String KEY_FLOWER_CATEGORY = "flowerCategoryId";

    /**
     * 花字 唯一Id
     */
    private static final String KEY_FLOWER_RESOURCE = "flowerResourceId";

    /**
     * 字体大小
     */
    private static final String KEY_FONT_SIZE = "fontSize";



    /**
     * readJson and setData write these fields, and the key constants above give the JSON name each
     * field maps to.
     */
    public String textContent;
    public String hintContent;
    public TemplateColor textColor;
    public String fontPath;
    /**
     * Final and created here, so readJson and setData update it in place through its own readJson
     * and setShowRectF, and toJson can always serialize it.
     */
    public final SizeInfo showInfo = new SizeInfo();

    /**
     * 对齐方式
     */
    public int textAlignment;
    public boolean bold;
    public boolean italic;
    public boolean underline;
    /**
     * Never read from JSON directly: readJson sets it true only when a shadow color parses, and
     * setData copies it from the CaptionItem. It gates every other shadow field in toJson and
     * getData.
     */
    public boolean shadow;
    public TemplateColor shadowColor;
    public float shadowRadius;
    public float shadowDistance;
    /**
     * Stored in degrees here. getData divides by 360 and setData multiplies by 360, so 90 here is
     * 0.25 on the CaptionItem.
     */
    public float shadowAngle;
    /**
     * Stays 1.0 unless a shadow color is present. readJson then takes it from the shadowAlpha key
     * or, when that key is absent, from the color's own alpha.
     */
    public float shadowAlpha = 1.0f;
    /**
     * 0-1
     */
    public float alpha = 1.0f;
    public int angle;
    /**
     * 描边宽度
     */
    public float outlineWidth;
    public TemplateColor outlineColor;
    public TemplateColor backgroundColor;
    public TemplateColor ktvColor;
    public TemplateColor ktvOutlineColor;
    public TemplateColor ktvShadowColor;
    /**
     * 开始时间
     */
    public float startTime;
    /**
     * 时长
     */
    public float duration;

    public float lineSpacing;
    public float wordKerning;
    /**
     * Null until readJson or setAnim runs. readJson always replaces it with a new list, which may
     * be empty.
     */
    public ArrayList<AnimCustom> animCustomList;
    /**
     * 花字路径
     */
    public String flowerPath;
    /**
     * 花字分类的id
     */
    public String flowerCategoryId;

    /**
     * 花字 唯一Id
     */
    public String flowerResourceId;

    /**
     * 字体大小
     */
    public float fontSize = 0.0F ;


    /**
     * Shared by moveFile and its copy callbacks. It is set true at the start of a run and cleared
     * by a failing animation or copy. After a run completes without failure, later moveFile calls
     * return at once without copying again.
     */
    private boolean mSuccess;
    @Override
    public ResultInfo moveFile(String templateSrcFolderPath, String dstFileFolder,
                               String dstZipRelativePath) {
        // Returns the same message-less ResultInfo the method ends with, so callers see the
        // earlier successful result without a second copy.
        if(mSuccess){
            return new ResultInfo();
        }
        // Set before the copies so the onError callbacks below can clear it. Each step checks it
        // right after its blocking copy.
        mSuccess = true;

        // Animations go first, each copying into the shared Anim folder under the template source
        // folder with "Anim" as its relative path. The first failure clears mSuccess, and its
        // ResultInfo is returned before any font or flower copy starts.
        if(null != animCustomList && animCustomList.size() > 0){
            // 在 templateSrcFolderPath 下创建 Anim 文件夹
            String dstPath = TemplateUtils.mkDir(templateSrcFolderPath, "Anim");

            for(AnimCustom am : animCustomList){
                ResultInfo resultInfo = am.moveFile(templateSrcFolderPath, dstPath, "Anim");
                if(resultInfo.isFail()){
                    mSuccess = false;
                    return resultInfo;
                }
            }
        }

        // These hold only bare file names. They become package-relative paths at the end, and only
        // after every copy succeeded, so a failed run leaves fontPath and flowerPath at their
        // source locations.
        String relativeFontPathWithFolder = null;
        String relativeFlowerPathWithFolder = null;
        File fontFile;
        if(!TextUtils.isEmpty(fontPath)){
            fontFile = new File(fontPath);
            if(fontFile.exists()){
                relativeFontPathWithFolder = fontFile.getName();
                // syncCopyFile blocks, so any onError call has already cleared mSuccess by the
                // time the check below runs. The target keeps the source name, for example
                // /x/fonts/Bold.ttf lands as dstFileFolder/Bold.ttf.
                FileUtils.syncCopyFile(fontFile, new File(dstFileFolder, fontFile.getName()), new FileUtils.IExport2() {
                    @Override
                    public void onError() {
                        mSuccess = false;
                    }

                    @Override
                    public boolean onProgress(int progress, int total) {
                        return false;
                    }
                });
                if (!mSuccess){
                    return new ResultInfo(fontPath + "move error");
                }
            }else {
                // A font path that no longer exists is dropped instead of failing the move, so
                // getData later skips setFontFile for it.
                fontPath = null;
            }
        }
        File flowerDirFile;
        if(!TextUtils.isEmpty(flowerPath)){
            flowerDirFile = new File(flowerPath);
            // The destination folder takes the name of flowerPath itself, even when the copy
            // source below switches to a subfolder.
            relativeFlowerPathWithFolder = flowerDirFile.getName();
            File mTemplateDstPath = new File(dstFileFolder, relativeFlowerPathWithFolder);
            // When the folder has no config.json at its root, the first subdirectory in listFiles
            // order becomes the copy source. The loop stops as soon as config.json is seen. If the
            // folder is missing, empty or has no subdirectory, flowerPath itself is copied.
            // Example: a folder holding only style1/ copies from style1 into dstFileFolder/<flower
            // folder name>.
            File[] files = flowerDirFile.listFiles();
            boolean root = true;// 根目录下没有 config.json 时，改用第一个子目录
            if(null != files && files.length > 0){
                File directoryFile = null;
                for(File file : files){
                    if(file.isDirectory() && null == directoryFile){
                        directoryFile = file;
                    }
                    if ("config.json".equals(file.getName())){
                        root = false;
                        break;
                    }
                }
                if(root && null != directoryFile){
                    flowerDirFile = directoryFile;
                }
            }

            // Like the font copy, this blocks and reports failure only through onError clearing
            // mSuccess.
            FileUtils.syncCopyFolder(flowerDirFile, mTemplateDstPath, new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int progress, int total) {
                    return false;
                }
            });
            if (!mSuccess){
                return new ResultInfo(flowerPath + "move error");
            }
        }



        // For example, dstZipRelativePath "res" with font name Bold.ttf gives "res/Bold.ttf". An
        // absent font or flower keeps its current value, which is null for a vanished font.
        if(!TextUtils.isEmpty(relativeFontPathWithFolder)){
            fontPath = dstZipRelativePath + "/" + relativeFontPathWithFolder;
        }

        if(!TextUtils.isEmpty(relativeFlowerPathWithFolder)){
            flowerPath = dstZipRelativePath + "/" + relativeFlowerPathWithFolder;
        }

        return new ResultInfo();
    }

    /**
     * Reads every field from template JSON and returns false only for a null object; missing keys
     * never fail. Each color is built first and set back to null when its readJson rejects the
     * nested object, which is how absent colors are represented throughout this class.
     */
    @Override
    public boolean readJson(JSONObject jsonObject) {
        if(null == jsonObject){
            return false;
        }

        textContent = jsonObject.optString(KEY_TEXT);

        hintContent = jsonObject.optString(KEY_TEXT_HINT);

        textColor = new TemplateColor();
        if(!textColor.readJson(jsonObject.optJSONObject(KEY_TEXT_COLOR))){
            textColor = null;
        }

        fontPath = jsonObject.optString(KEY_FONT_PATH);
        // showInfo is filled in place; the nested object is null when the key is missing.
        showInfo.readJson(jsonObject.optJSONObject(KEY_SHOW));

        textAlignment = jsonObject.optInt(KEY_ALIGNMENT);

        bold = jsonObject.optBoolean(KEY_IS_BOLD);
        italic = jsonObject.optBoolean(KEY_IS_ITALIC);
        underline = jsonObject.optBoolean(KEY_IS_UNDERLINE);

        shadowColor = new TemplateColor();
        if(!shadowColor.readJson(jsonObject.optJSONObject(KEY_SHADOW_COLOR))){
            shadowColor = null;
        }
        // Shadow presence comes only from the color, so a shadow block without shadowColor leaves
        // shadow and its numbers as they were.
        if(null != shadowColor){
            shadow = true;
            shadowRadius = (float)(jsonObject.optDouble(KEY_SHADOW_RADIUS));
            shadowDistance = (float)(jsonObject.optDouble(KEY_SHADOW_DISTANCE));
            shadowAngle = (float)(jsonObject.optDouble(KEY_SHADOW_ANGLE));
            if(jsonObject.has(KEY_SHADOW_ALPHA)){
                shadowAlpha = (float)(jsonObject.optDouble(KEY_SHADOW_ALPHA));
            }else{
                shadowAlpha = shadowColor.alpha;
            }
        }


        // Opacity falls back to 1.0 when missing, unlike the numeric keys here that are read
        // without a fallback.
        alpha = (float)(jsonObject.optDouble(KEY_OPACITY, 1.0));
        angle = jsonObject.optInt(KEY_ANGLE);
        // optDouble without a fallback yields NaN for a missing key, and NaN > 0 is false, so a
        // missing stroke width never reads a stroke color.
        outlineWidth = (float)(jsonObject.optDouble(KEY_STROKE_WIDTH));
        if(outlineWidth > 0){
            outlineColor = new TemplateColor();
            if(!outlineColor.readJson(jsonObject.optJSONObject(KEY_STROKE_COLOR))){
                outlineColor = null;
            }
        }

        backgroundColor = new TemplateColor();
        if(!backgroundColor.readJson(jsonObject.optJSONObject(KEY_BACKGROUND_COLOR))){
            backgroundColor = null;
        }

        ktvColor = new TemplateColor();
        if(!ktvColor.readJson(jsonObject.optJSONObject(KEY_KTV_COLOR))){
            ktvColor = null;
        }

        ktvOutlineColor = new TemplateColor();
        if(!ktvOutlineColor.readJson(jsonObject.optJSONObject(KEY_KTV_OUTLINE_COLOR))){
            ktvOutlineColor = null;
        }

        ktvShadowColor = new TemplateColor();
        if(!ktvShadowColor.readJson(jsonObject.optJSONObject(KEY_KTV_SHADOW_COLOR))){
            ktvShadowColor = null;
        }

        startTime = (float)(jsonObject.optDouble(KEY_TIME_FROM, 0));
        duration = (float)(jsonObject.optDouble(KEY_TIME_DURATION, 0));
        lineSpacing = (float)(jsonObject.optDouble(KEY_LINE_SPACING, 0));
        wordKerning = (float)(jsonObject.optDouble(KEY_WORD_KERNING, 0));

        // Entries whose AnimCustom.readJson returns false are skipped, so the list can be shorter
        // than the JSON array.
        animCustomList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray(KEY_ANIM_CUSTOM);
        if(null!= jsonArray && jsonArray.length() > 0){
            for(int i=0; i<jsonArray.length(); i++){
                AnimCustom animMvItem = new AnimCustom();
                if(animMvItem.readJson(jsonArray.optJSONObject(i))){
                    animCustomList.add(animMvItem);
                }
            }
        }

        flowerPath = jsonObject.optString(KEY_FLOWER_PATH);
        flowerCategoryId = jsonObject.optString(KEY_FLOWER_CATEGORY);
        flowerResourceId = jsonObject.optString(KEY_FLOWER_RESOURCE);

        // The same NaN rule applies here: a missing or non-numeric fontSize becomes 0.
        float fontSize = (float)(jsonObject.optDouble(KEY_FONT_SIZE));
        this.fontSize = Float.isNaN(fontSize) ? 0 : fontSize;


        return true;
    }

    /**
     * Replaces the list's contents, not the list object. It copies the given elements, so later
     * changes to the caller's list do not affect this item; null or empty input just clears it.
     */
    public void setAnim(ArrayList<AnimCustom> anim) {
        if(null == animCustomList){
            animCustomList = new ArrayList<>();
        }else{
            animCustomList.clear();
        }

        if(null != anim && anim.size() > 0){
            animCustomList.addAll(anim);
        }
    }
    /**
     * A null flower leaves all three flower fields unchanged; otherwise all three are replaced
     * together.
     */
    public void setFlower(Flower flower){
        if(null != flower){

            flowerPath = flower.getLocalPath();
            flowerCategoryId = flower.getCategory();
            flowerResourceId = flower.getResourceId();
        }
    }
    /**
     * Writes the fields back under the keys readJson uses, leaving out null colors, an empty
     * animation list, and the shadow or stroke groups when they are off. A JSONException stops the
     * writing, and the partly filled object is still returned.
     */
    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_TEXT, textContent);

            jsonObject.put(KEY_TEXT_HINT, hintContent);

            if (null != textColor) {
                jsonObject.put(KEY_TEXT_COLOR, textColor.toJson());
            }

            // With org.json, putting a null value removes the key, so a fontPath that moveFile set
            // to null is simply left out.
            jsonObject.put(KEY_FONT_PATH, fontPath);

            jsonObject.put(KEY_SHOW, showInfo.toJson());

            // 对齐方式
            jsonObject.put(KEY_ALIGNMENT, textAlignment);

            jsonObject.put(KEY_IS_BOLD, bold);

            jsonObject.put(KEY_IS_ITALIC, italic);

            jsonObject.put(KEY_IS_UNDERLINE, underline);

            // readJson does not read isShadow; it derives shadow from whether shadowColor is
            // present.
            jsonObject.put("isShadow", shadow);

            if (shadow) {

                if (null != shadowColor) {
                    jsonObject.put(KEY_SHADOW_COLOR, shadowColor.toJson());
                }
                jsonObject.put(KEY_SHADOW_RADIUS, shadowRadius);

                jsonObject.put(KEY_SHADOW_DISTANCE, shadowDistance);

                jsonObject.put(KEY_SHADOW_ANGLE, shadowAngle);

                jsonObject.put(KEY_SHADOW_ALPHA, shadowAlpha);
            }

            jsonObject.put(KEY_OPACITY, alpha);

            jsonObject.put(KEY_ANGLE, angle);

            // 描边宽度大于 0 的话，才设置描边颜色
            if (outlineWidth > 0) {

                if (null != outlineColor) {
                    jsonObject.put(KEY_STROKE_COLOR, outlineColor.toJson());
                }

                jsonObject.put(KEY_STROKE_WIDTH, outlineWidth);
            }

            if (null != backgroundColor) {
                jsonObject.put(KEY_BACKGROUND_COLOR, backgroundColor.toJson());
            }
            if (null != ktvColor) {
                jsonObject.put(KEY_KTV_COLOR, ktvColor.toJson());
            }

            if (null != ktvOutlineColor) {
                jsonObject.put(KEY_KTV_OUTLINE_COLOR, ktvOutlineColor.toJson());
            }
            if (null != ktvShadowColor) {
                jsonObject.put(KEY_KTV_SHADOW_COLOR, ktvShadowColor.toJson());
            }

            jsonObject.put(KEY_TIME_FROM, startTime);

            jsonObject.put(KEY_TIME_DURATION, duration);

            jsonObject.put(KEY_LINE_SPACING, lineSpacing);

            jsonObject.put(KEY_WORD_KERNING, wordKerning);
            if (null != animCustomList && animCustomList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (AnimCustom animMvItem : animCustomList) {
                    jsonArray.put(animMvItem.toJson());
                }
                jsonObject.put(KEY_ANIM_CUSTOM, jsonArray);
            }

            jsonObject.put(KEY_FLOWER_PATH, flowerPath);

            jsonObject.put(KEY_FLOWER_CATEGORY, flowerCategoryId);

            jsonObject.put(KEY_FLOWER_RESOURCE, flowerResourceId);

            jsonObject.put(KEY_FONT_SIZE, fontSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Cache for getData: once set, it is returned for every later call, whatever dir is passed.
     */
    private CaptionItem mCaptionItem;
    @Override
    public CaptionItem getData(String dir) {
        // Only the first call reads the fields and resolves color and font paths against dir.
        if (null == mCaptionItem) {
            final CaptionItem captionItem = new CaptionItem();
            mCaptionItem = captionItem;

            captionItem.setHintContent(hintContent);
            captionItem.setTextContent(textContent);
            if (null != textColor) {
                captionItem.setTextColor(textColor.getData(dir));
            }
            if (!TextUtils.isEmpty(fontPath)) {
                // fontPath goes through TemplateUtils.getPath with dir. A null or empty path
                // leaves the font unset.
                captionItem.setFontFile(TemplateUtils.getPath(dir, fontPath));
            }
            captionItem.setShowRect(showInfo.getShowRectF());
            // The single stored alignment is passed for both arguments.
            captionItem.setAlignment(textAlignment, textAlignment);
            //加粗
            captionItem.setBold(bold);

            //斜体
            captionItem.setItalic(italic);
            //下划线
            captionItem.setUnderline(underline);

            captionItem.setShadow(shadow);
            // Shadow values are passed only when a color exists, and the angle is converted from
            // degrees to a fraction of a turn, so 180 becomes 0.5.
            if (shadow) {
                if (null != shadowColor) {
                    captionItem.setShadow(shadowColor.getData(dir),
                            shadowRadius, shadowDistance, shadowAngle / 360f);
                    captionItem.setShadowAlpha(shadowAlpha);
                }
            }
            captionItem.setAngle(angle);
            captionItem.setAlpha(alpha);
            // Outline is on exactly when outlineWidth > 0. Without an outlineColor, neither width
            // nor color is passed even though outline is on.
            captionItem.setOutline(outlineWidth > 0);
            if (captionItem.isOutline()) {
                if (null != outlineColor) {
                    captionItem.setOutlineColor(outlineColor.getData(dir));
                    captionItem.setOutlineWidth(outlineWidth);
                }
            }
            if (null != backgroundColor) {
                captionItem.setBackgroundColor(backgroundColor.getData(dir));
            }
            if (null != ktvColor) {
                captionItem.setKtvColor(ktvColor.getData(dir));
            }
            if (null != ktvOutlineColor) {
                captionItem.setKtvOutlineColor(ktvOutlineColor.getData(dir));
            }
            if (null != ktvShadowColor) {
                captionItem.setKtvShadowColor(ktvShadowColor.getData(dir));
            }

            captionItem.setStartTime(startTime);
            captionItem.setDuration(duration);

            captionItem.setLineSpacing(lineSpacing);
            captionItem.setWordKerning(wordKerning);


            captionItem.setFontSize(fontSize);

        }

        return mCaptionItem;
    }

    /**
     * Copies a CaptionItem back into the fields and returns false only for null. Unlike readJson,
     * it creates a color object for each color, leaves the animation and flower fields as they
     * are, and does not reset the getData cache.
     */
    @Override
    public boolean setData(CaptionItem object) {
        if (null == object) {
            return false;
        }
        textContent = object.getTextContent();
        hintContent = object.getHintContent();
        textColor = new TemplateColor();
        textColor.setData(object.getTextColor());
        fontPath = object.getFontFile();
        showInfo.setShowRectF(object.getShowRect());
        // Only one alignment is kept: the vertical one when getVertical() is 1, otherwise the
        // horizontal one.
        if (object.getVertical() == 1) {
            textAlignment = object.getAlignmentVer();
        }else {
            textAlignment = object.getAlignmentHor();
        }
        //加粗
        bold = object.isBold();
        italic = object.isItalic();
        underline = object.isUnderline();

        shadow = object.isShadow();
        if (shadow) {
            shadowColor = new TemplateColor();
            shadowColor.setData(object.getShadowColor());
            shadowRadius = object.getShadowRadius();
            shadowDistance = object.getShadowDistance();
            // Converted back to degrees, so 0.25 becomes 90.
            shadowAngle = object.getShadowAngle() * 360f;
            shadowAlpha = object.getShadowAlpha();
            // The color's alpha is overwritten with shadowAlpha so the two agree, which matches
            // readJson's fallback from the color alpha.
            shadowColor.alpha = shadowAlpha;
        }

        alpha = object.getAlpha();
        angle = object.getAngle();
        if (object.isOutline()) {
            outlineWidth = object.getOutlineWidth();
            outlineColor = new TemplateColor();
            outlineColor.setData(object.getOutlineColor());
        } else {
            // Zero marks the outline as off. outlineColor keeps its old value, and toJson and
            // getData ignore it while the width is not positive.
            outlineWidth = 0;
        }

        backgroundColor = new TemplateColor();
        backgroundColor.setData(object.getBackgroundColor());

        ktvColor = new TemplateColor();
        ktvColor.setData(object.getKtvColor());

        ktvOutlineColor = new TemplateColor();
        ktvOutlineColor.setData(object.getKtvOutlineColor());

        ktvShadowColor = new TemplateColor();
        ktvShadowColor.setData(object.getKtvShadowColor());

        startTime = object.getStartTime();
        duration = object.getDuration();

        textContent = object.getTextContent();
        lineSpacing = object.getLineSpacing();
        wordKerning = object.getWordKerning();

        fontSize = object.getFontSize();
        return true;
    }


}
