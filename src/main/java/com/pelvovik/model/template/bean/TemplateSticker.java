/*
 * Converts one sticker between a live StickerInfo, a template JSON object and a folder of copied
 * resource files. setData fills the fields from a StickerInfo and points imageFolderPath at the
 * sticker's absolute style folder. moveFile then copies the image, optional music, config.json,
 * custom animations and face image into the output folder and rewrites both paths as relative ones
 * under BoxPostion. toJson and toDraftJson write the fields, and readJson reads them back,
 * accepting older key names. getData resolves the stored paths against a base folder, registers
 * the style and builds a StickerInfo once, caching it in mStickerInfo; mSuccess keeps moveFile
 * from copying twice.
 */
package com.pelvovik.model.template.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvovik.database.LocalStickerData;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.net.StickerUtils;
import com.alvaza.Music;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴纸
 */
public class TemplateSticker implements BaseInfo<StickerInfo> {
    private static final String TAG = "TemplateSticker";
    /**
     * 贴纸资源根目录
     */
    public String imageFolderPath;
    /**
     * Written only by toDraftJson; when empty, getData fills it with the first existing image in
     * the style folder.
     */
    public String icon;
    /**
     * Layer level passed straight to StickerInfo.setLevel; written to JSON only by toDraftJson.
     */
    public int level;

    /**
     * JSON key of the keyframe animation array read into animateKeyList.
     */
    private static final String KEY_ANIM_KEYFRAME = "animates";
    /**
     * Used only in moveFile, to turn a content Uri in faceBitmapPath into a file path, so
     * setContext has to be called before moveFile in that case.
     */
    private Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Set only by setData from the StickerInfo id and never written to JSON.
     */
    private transient int mId;

    public int getId() {
        return mId;
    }

    /**
     * Copies in a fixed order and returns a failing ResultInfo with a message at the first error:
     * the sticker image, music.mp3 if present, config.json, each custom animation, then the face
     * image. For caption "abc" it tries abc.png, abc0.png, abc0.gif and abc0.webp and copies the
     * first that exists, keeping its name.
     */
    @Override
    public ResultInfo moveFile(String rgn, String path, String BoxPostion) {
        // A null or empty folder path fails at once; no flag is set, so a later call can still
        // run.
        if (TextUtils.isEmpty(imageFolderPath))
            return new ResultInfo(imageFolderPath + " is null");
        //避免重复添加
        if (mSuccess)
            return new ResultInfo();
        // The flag is set before copying, so a repeated call returns success without copying
        // again; every failing return leaves it false, so a later call retries.
        mSuccess = true;
        // The MD5 of caption names the subfolder, so the same caption always maps to the same
        // folder under path; caption is set only by setData.
        String fileName = MD5.getMD5(caption);
        File file_all = new File(path, fileName);
        PathUtils.checkPath(file_all);
        String filePath = PathUtils.getFilePath(file_all);
        File sticker = new File(imageFolderPath, caption + ".png");
        if (!FileUtils.isExist(sticker)) {
            sticker = new File(imageFolderPath, caption + "0" + ".png");
            if (!FileUtils.isExist(sticker)) {
                sticker = new File(imageFolderPath, caption + "0" + ".gif");
                if (!FileUtils.isExist(sticker)) {
                    sticker = new File(imageFolderPath, caption + "0" + ".webp");
                    if (!FileUtils.isExist(sticker)) {
                        mSuccess = false;
                        return new ResultInfo(sticker.getAbsolutePath() + " move error");
                    }
                }
            }
        }
        // The copy is synchronous and reports errors only through onError, which clears mSuccess.
        FileUtils.syncCopyFile(sticker, new File(filePath, sticker.getName()), new FileUtils.IExport2() {
            @Override
            public void onError() {
                mSuccess = false;
            }

            @Override
            public boolean onProgress(int time, int total) {
                return false;
            }
        });
        // Checked right after the copy, since the callback records failure only in the flag.
        if (!mSuccess)
            return new ResultInfo(sticker.getAbsolutePath() + "move error");

        // The music file is optional and copied only when it exists.
        File musicFile = new File(imageFolderPath, "music.mp3");
        if (musicFile.exists()) {
            FileUtils.syncCopyFile(musicFile, new File(filePath, "music.mp3"), new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int time, int total) {
                    return false;
                }
            });
            if (!mSuccess)
                return new ResultInfo(musicFile.getAbsolutePath() + " move error");
        }

        // config.json is copied without a prior existence check; any error reported through
        // onError fails the whole step.
        File configFile = new File(imageFolderPath, "config.json");
        FileUtils.syncCopyFile(configFile, new File(filePath, configFile.getName()), new FileUtils.IExport2() {
            @Override
            public void onError() {
                mSuccess = false;
            }

            @Override
            public boolean onProgress(int time, int total) {
                return false;
            }
        });
        if (!mSuccess)
            return new ResultInfo(configFile.getAbsolutePath() + " move error");

        // Custom animations go into a shared "Anim" folder made under rgn, each told "Anim" as its
        // box position; the first failing result is returned as is.
        if (null != animCustomList && animCustomList.size() > 0) {
            String animPath = TemplateUtils.mkDir(rgn, "Anim");
            for (AnimCustom info : animCustomList) {
                ResultInfo r = info.moveFile(rgn, animPath, "Anim");
                if (r.isFail()) {
                    mSuccess = false;
                    return r;
                }
            }
        }
        // Rewritten only after all copies succeed, so the serialized path is relative, e.g.
        // BoxPostion "B" gives "B/" plus the MD5 name.
        imageFolderPath = BoxPostion + "/" + fileName;

        // The face image is optional; null skips this block.
        if(null != faceBitmapPath) {
            File faceFile;

            // A Uri string is resolved through the context; when that yields null, the raw string
            // is used as a file path.
            if(UriUtils.isUri(faceBitmapPath)) {
                Uri uri = Uri.parse(faceBitmapPath);

                String path_ = UriUtils.getAbsolutePath(mContext, uri);
                if(null != path_){
                    faceFile = new File(path_);
                }else {
                    faceFile = new File(faceBitmapPath);
                }
            } else {
                faceFile = new File(faceBitmapPath);
            }

            // A face file name without a dot gets an empty suffix and extension.
            String picName = faceFile.getName();
            String suffix = picName.lastIndexOf(".") >= 0 ? picName.substring(picName.lastIndexOf(".")) : "";
            suffix = suffix.toLowerCase();

            picName = faceFile.getName();
            String extension = (picName.lastIndexOf(".") >= 0 ? picName.substring(picName.lastIndexOf(".")) : "").toLowerCase();

            // The saved name is the hash code of the original path plus its lower-cased extension,
            // so a.PNG is saved as its path's hash plus ".png".
            String saveName = faceFile.getAbsolutePath().hashCode() + suffix;
            // These formats are decoded and saved again as jpg. If decoding returns null no file
            // is written and the step fails.
            if(extension.equals(".heic") || extension.equals(".heif") || extension.equals(".dng")) {
                //转存为jpg
                saveName = faceFile.getAbsolutePath().hashCode() + ".jpg";
                // Unlike the sticker files, the face image goes straight into path, not into the
                // MD5 subfolder.
                File faceSaveFile = new File(path, saveName);
                Bitmap bitmap = BitmapFactory.decodeFile(PathUtils.getFilePath(faceFile));
                if (null != bitmap) {
                    BitmapUtils.saveBitmapToFile(bitmap, PathUtils.getFilePath(faceSaveFile));
                    // Recycled once saved to free the decoded pixels.
                    bitmap.recycle();
                } else {
                    mSuccess = false;
                }
            } else {
                // Every other format is copied byte for byte under the hash-based name.
                FileUtils.syncCopyFile(faceFile, new File(path, saveName), new FileUtils.IExport2() {
                    @Override
                    public void onError() {
                        mSuccess = false;
                    }

                    @Override
                    public boolean onProgress(int time, int total) {
                        return false;
                    }
                });
            }

            // One check covers both branches, since each reports failure only through mSuccess.
            if (!mSuccess) {
                return new ResultInfo(faceFile.getAbsolutePath() + "move error");
            }
            // Relative to BoxPostion like imageFolderPath, e.g. "B/" + hash + ".jpg" for a HEIC
            // source.
            faceBitmapPath = BoxPostion + "/" + saveName;
        }

        return new ResultInfo();
    }

    /**
     * Overwritten with mAlpha each time JSON is written; readJson defaults it to 1 and setData
     * sets it to 1.
     */
    public float opacity;//模板编辑器上显示的透明度
    /**
     * Taken from StickerInfo.getDisf and handed back through setDisf.
     */
    public float scale;//缩放比例
    private String caption;//配置ID

    /**
     * 模板中画面的关键帧动画
     */
    private ArrayList<AnimKeyframe> animateKeyList;
    /**
     * Width and height, kept relative to the parent when setData knew the parent size.
     */
    public SizeInfo sizeInfo;
    /**
     * Center point of the display rectangle, in the same units as sizeInfo.
     */
    public SizeInfo centerF;//显示路径的中心点
    /**
     * Stored negated and within -180 to 179 degrees by setData; getData negates it back.
     */
    public int angle;//旋转角度
    /**
     * 自定义动画
     */
    public ArrayList<AnimCustom> animCustomList;
    public long nLatestZOrderOnTopTime = 0;//代表置顶时间
    public boolean isHorizontalMirror;//bean是否为水平翻转
    public boolean isVerticalMirror;//bean是否为垂直翻转

    /**
     * 开始时间
     */
    public float timelineFrom;
    /**
     * 结束时间
     */
    public float timelineTo;

    public String networkCategoryId;
    public String networkResourceId;
    /**
     * Cleared on every moveFile failure path, so only a complete move blocks a repeat.
     */
    private boolean mSuccess;//防重复添加标识

    /**
     * Absolute after setData, relative after moveFile, then resolved again in getData.
     */
    private String faceBitmapPath;//表情贴图资源
    private static final String KV_TIME_FACTOR = "timeFactor";
    private static final String KV_VOLUME = "volume";
    private static final String KEY_SHOW_SIZE = "sizeF";
    private static final String KEY_CENTER = "centerF";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_OPACITY = "opacity";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_ICON = "icon";
    private static final String KEY_FOLDER_PATH = "imageFolderPath";
    private static final String KEY_MIRROR_VERTICAL = "isVerticalMirror";
    private static final String KEY_MIRROR_HORIZONTAL = "isHorizontalMirror";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_ANIM_CUSTOM = "customAnimations";
    private static final String KEY_ANGLE = "angle";
    private static final String KEY_LATEST_ZORDERONTOPTIME = "nLatestZOrderOnTopTime";
    /**
     * The same "volume" string serves as the top-level mix volume key and, inside each point
     * object, as the factor key.
     */
    private static final String KEY_VOLUME = "volume";
    /**
     * Each entry is an object holding the point factor under "volume" and its time under
     * "timeFactor".
     */
    private static final String KEY_VOLUME_POINT_ARRAY = "volumePointArray";
    private static final String KEY_FACE_IMAGE_PATH = "faceImagePath";

    /**
     * Shared writer for toJson and toDraftJson; a JSONException is only printed, so the object may
     * be left partly filled.
     */
    private void json(JSONObject jsonObject) {
        try {
            jsonObject.put("pipType", 4);
            jsonObject.put(KEY_FOLDER_PATH, this.imageFolderPath);
            jsonObject.put(KEY_MIRROR_HORIZONTAL, this.isHorizontalMirror);
            jsonObject.put(KEY_MIRROR_VERTICAL, this.isVerticalMirror);
            jsonObject.put(KEY_TIME_LINE_FROM, this.timelineFrom);
            jsonObject.put(KEY_TIME_LINE_TO, this.timelineTo);

            // Written only when non-empty; reading a missing array gives an empty list.
            if (null != animCustomList && animCustomList.size() > 0) {
                JSONArray array = new JSONArray();
                for (AnimCustom animInfo : animCustomList) {
                    array.put(animInfo.toJson());
                }
                jsonObject.put(KEY_ANIM_CUSTOM, array);
            }
            // Syncs opacity to the current alpha, so the opacity and alpha keys carry the same
            // value.
            this.opacity = this.mAlpha;
            jsonObject.put(KEY_OPACITY, this.opacity);
            jsonObject.put(KEY_SCALE, this.scale);

            // sizeInfo and centerF are written under sizeF and centerF, the keys readJson checks
            // first.
            if (null != sizeInfo) {
                sizeInfo.setHideXY();
                JSONObject showFrameRectJsonObject = sizeInfo.toJson();
                jsonObject.put(KEY_SHOW_SIZE, showFrameRectJsonObject);
            }
            if (null != centerF) {
                centerF.setHideWH();
                JSONObject objectF = centerF.toJson();
                jsonObject.put(KEY_CENTER, objectF);
            }

            jsonObject.put(KEY_ANGLE, this.angle);
            if (null != animateKeyList && animateKeyList.size() > 0) {
                JSONArray animateKeyArray = new JSONArray();
                for (AnimKeyframe animKeyframeInfo : animateKeyList) {
                    animateKeyArray.put(animKeyframeInfo.toJson());
                }
                jsonObject.put(KEY_ANIM_KEYFRAME, animateKeyArray);
            }
            jsonObject.put(KEY_CATEGORY_ID, this.networkCategoryId);
            jsonObject.put(KEY_RESOURCE_ID, this.networkResourceId);
            jsonObject.put(KEY_LATEST_ZORDERONTOPTIME, this.nLatestZOrderOnTopTime);
            // The mix volume is written even when it is still the default 100.
            jsonObject.put(KEY_VOLUME, volume);

            // Points are written only when a list exists; an empty list still writes an empty
            // array.
            if (null != mPoints) {
                JSONArray jsonArray = new JSONArray();
                for (Music.MixFactorPoint point : mPoints) {
                    JSONObject object = new JSONObject();
                    object.put(KEY_VOLUME, point.factor);
                    object.put(KV_TIME_FACTOR, point.time);
                    jsonArray.put(object);
                }
                jsonObject.put(KEY_VOLUME_POINT_ARRAY, jsonArray);
            }
            jsonObject.put(KEY_STICKER_TYPE, stickerType);
            jsonObject.put(KEY_FACE_IMAGE_PATH, faceBitmapPath);
            jsonObject.put(KEY_ALPHA, mAlpha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static final String KEY_ALPHA = "alpha";
    /**
     * 透明度
     */
    private float mAlpha = 1f;

    /**
     * A sticker without a folder path yields an empty object rather than partial fields.
     */
    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        if (TextUtils.isEmpty(imageFolderPath)) {
            return jsonObject;
        }
        json(jsonObject);
        return jsonObject;
    }

    /**
     * Adds icon and level, then all the regular fields, and has no empty-path check, so a draft
     * keeps a sticker that has no resources.
     */
    public JSONObject toDraftJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_ICON, icon);
            jsonObject.put(KEY_LEVEL, level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json(jsonObject);
        return jsonObject;
    }

    /**
     * Returns false only for null input; missing keys fall back to defaults and the result is
     * still true.
     */
    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return false;
        }
        // Prefers imageFolderPath, falls back to the older folderPath key, else stores an empty
        // path, which makes toJson and getData skip the sticker.
        if (jsonObject.has(KEY_FOLDER_PATH)) {
            this.imageFolderPath = jsonObject.optString(KEY_FOLDER_PATH);
        } else if (jsonObject.has("folderPath")) {
            //增加表情图版本兼容
            this.imageFolderPath = jsonObject.optString("folderPath");
        } else {
            this.imageFolderPath = "";
        }
        this.isHorizontalMirror = jsonObject.optBoolean(KEY_MIRROR_HORIZONTAL);
        this.isVerticalMirror = jsonObject.optBoolean(KEY_MIRROR_VERTICAL);
        this.timelineFrom = (float) jsonObject.optDouble(KEY_TIME_LINE_FROM);
        // Only the start is clamped to 0; the end is taken as read.
        if (this.timelineFrom < 0) this.timelineFrom = 0;//加防护
        this.timelineTo = (float) jsonObject.optDouble(KEY_TIME_LINE_TO);

        // The list is always replaced, even when the array is missing; entries whose readJson
        // returns false are dropped.
        animCustomList = new ArrayList<>();
        JSONArray animCustoms = jsonObject.optJSONArray(KEY_ANIM_CUSTOM);
        if (null != animCustoms && animCustoms.length() > 0) {
            for (int i = 0; i < animCustoms.length(); i++) {
                AnimCustom animInfo = new AnimCustom();
                if (animInfo.readJson(animCustoms.optJSONObject(i))) {
                    animCustomList.add(animInfo);
                }
            }
        }

        // Opacity defaults to 1 when missing, matching the default of mAlpha.
        this.opacity = (float) jsonObject.optDouble(KEY_OPACITY, 1);
        this.scale = (float) jsonObject.optDouble(KEY_SCALE);
        // Reset so a previous read that used showRectF does not carry over.
        bUserShowRectF = false;
        this.sizeInfo = new SizeInfo();
        if (jsonObject.has(KEY_SHOW_SIZE))
            this.sizeInfo.readJson(jsonObject.optJSONObject(KEY_SHOW_SIZE));
        else if (jsonObject.has("showRectF"))
            this.sizeInfo.readJson(jsonObject.optJSONObject("showRectF"));//兼容老模板
        this.centerF = new SizeInfo();
        // When only the old showRectF exists, the flag makes getData use that rectangle directly
        // instead of center plus size.
        if (jsonObject.has(KEY_CENTER))
            this.centerF.readJson(jsonObject.optJSONObject(KEY_CENTER));
        else if (jsonObject.has("showRectF")) {
            //兼容老模板
            bUserShowRectF = true;
            this.centerF.readJson(jsonObject.optJSONObject("showRectF"));
        }
        this.angle = jsonObject.optInt(KEY_ANGLE);

        // The keyframe list is replaced only when the array is present; otherwise the earlier
        // value stays.
        JSONArray anims = jsonObject.optJSONArray(KEY_ANIM_KEYFRAME);
        if (null != anims) {
            animateKeyList = new ArrayList<>();
            for (int i = 0; i < anims.length(); i++) {
                AnimKeyframe animKeyframeInfo = new AnimKeyframe();
                if (animKeyframeInfo.readJson(anims.optJSONObject(i))) {
                    this.animateKeyList.add(animKeyframeInfo);
                }
            }
        }
        this.networkCategoryId = jsonObject.optString(KEY_CATEGORY_ID);
        this.networkResourceId = jsonObject.optString(KEY_RESOURCE_ID);
        this.icon = jsonObject.optString(KEY_ICON);
        this.level = jsonObject.optInt(KEY_LEVEL);
        this.nLatestZOrderOnTopTime = jsonObject.optLong(KEY_LATEST_ZORDERONTOPTIME);
        // optInt gives 0 when the key is missing, replacing the field default of 100.
        volume = jsonObject.optInt(KEY_VOLUME);

        // Each point reads its time from timeFactor and its factor from volume; an entry that
        // fails to parse is printed and skipped.
        JSONArray pointArray = jsonObject.optJSONArray(KEY_VOLUME_POINT_ARRAY);
        if (null != pointArray) {

            mPoints = new ArrayList<>();
            JSONObject object = null;
            for (int i = 0; i < pointArray.length(); i++) {
                try {
                    object = pointArray.getJSONObject(i);
                    float time = (float) object.getDouble(KV_TIME_FACTOR);
                    int volume = object.getInt(KEY_VOLUME);
                    mPoints.add(new Music.MixFactorPoint(time, volume));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // Alpha is taken only when present, then capped by opacity, e.g. alpha 0.8 with opacity
        // 0.5 gives 0.5; files written by json hold equal values.
        if (jsonObject.has(KEY_ALPHA))
            this.mAlpha = (float) jsonObject.optDouble(KEY_ALPHA);
        //取小值
        mAlpha = Math.min(mAlpha, opacity);
        this.stickerType = jsonObject.optInt(KEY_STICKER_TYPE);
        // optString yields an empty string when the key is missing.
        this.faceBitmapPath = jsonObject.optString(KEY_FACE_IMAGE_PATH);

        return true;
    }

    /**
     * Builds the StickerInfo only on the first call with a non-empty folder path; later calls
     * return the cached object whatever path is passed.
     */
    @Override
    public StickerInfo getData(String path) {
        if (mStickerInfo == null && !TextUtils.isEmpty(imageFolderPath)) {
            String absolutePath = TemplateUtils.getPath(path, imageFolderPath);
            // The face path is resolved before the null check, so it changes even when the build
            // stops.
            this.faceBitmapPath = TemplateUtils.getPath(path, faceBitmapPath);
            // Returns the still-null cache when the folder path cannot be resolved.
            if (absolutePath == null) {
                return mStickerInfo;
            }
            File configJsonFile = new File(absolutePath);
            StyleInfo mStyleInfo = null;
            // A resolved path that is a file is treated as a media file; an
            // InvalidArgumentException leaves the style null and the method returns null.
            if (configJsonFile.isFile()) {
                //如果是媒体文件
                try {
                    MediaObject mediaObject = new MediaObject(configJsonFile.getAbsolutePath());
                    mStyleInfo = StickerUtils.getInstance().media2Sticker(null, mediaObject, new File(path));
                    mStyleInfo.index = mStyleInfo.caption.hashCode();
                    networkResourceId = mStyleInfo.resourceId;
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }

            } else {
                // A folder becomes a style whose local path, code and caption are all the folder
                // path, with pid from its hash code, then filled from its config.json.
                mStyleInfo = new StyleInfo(true, false);
                mStyleInfo.isdownloaded = true;
                mStyleInfo.mlocalpath = absolutePath;
                mStyleInfo.code = absolutePath;
                mStyleInfo.caption = absolutePath;
                mStyleInfo.pid = absolutePath.hashCode();
                mStyleInfo.st = CommonStyleUtils.STYPE.special;
                mStyleInfo.index = mStyleInfo.caption.hashCode();
                mStyleInfo.category = networkCategoryId;
                mStyleInfo.resourceId = networkResourceId;
                CommonStyleUtils.getConfig(new File(mStyleInfo.mlocalpath, "config.json"), mStyleInfo);
            }

            // The style is registered with both StickerUtils and LocalStickerData before the
            // sticker is built.
            if (mStyleInfo != null) {
                StickerUtils.getInstance().putStyleInfo(mStyleInfo);
                LocalStickerData.getInstance().replace(mStyleInfo);
            } else {
                return null;
            }

            mStickerInfo = new StickerInfo();
            mStickerInfo.setTimelineRange(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
            mStickerInfo.setStickerType(stickerType);

            mStickerInfo.setFaceBitmapPath(faceBitmapPath);

            // A fresh id is taken on each build.
            mStickerInfo.setId(Utils.getId());

            // Otherwise the rectangle is rebuilt from center and size, e.g. center (0.5, 0.5) with
            // size 0.2 by 0.4 gives RectF(0.4, 0.3, 0.6, 0.7); the fixed fallback applies only
            // when one of them was never created.
            if (bUserShowRectF) {
                mStickerInfo.setRectOriginal(this.centerF.getShowRectF());
            } else {
                if (this.centerF != null && this.sizeInfo != null) {
                    PointF pintF = centerF.getPintF();
                    float widthHalf = this.sizeInfo.width / 2.0f;
                    float heightHalf = this.sizeInfo.height / 2.0f;
                    mStickerInfo.setRectOriginal(new RectF(pintF.x - widthHalf, pintF.y - heightHalf, pintF.x + widthHalf, pintF.y + heightHalf));
                } else {
                    mStickerInfo.setRectOriginal(new RectF(0.3f, 0.3f, 0.7f, 0.7f));
                }
            }

            mStickerInfo.setStyleId(mStyleInfo.pid);

            mStickerInfo.setDisf(this.scale);

            // Searched in the same order moveFile uses for the sticker image; icon stays empty
            // when none exists.
            if (TextUtils.isEmpty(icon)) {
                File iconFile = new File(mStyleInfo.mlocalpath, mStyleInfo.code + ".png");
                if (iconFile.exists()) {
                    icon = iconFile.getAbsolutePath();
                } else {
                    iconFile = new File(mStyleInfo.mlocalpath, mStyleInfo.code + "0.png");
                    if (iconFile.exists()) {
                        icon = iconFile.getAbsolutePath();
                    } else {
                        iconFile = new File(mStyleInfo.mlocalpath, mStyleInfo.code + "0.gif");
                        if (iconFile.exists()) {
                            icon = iconFile.getAbsolutePath();
                        } else {
                            iconFile = new File(mStyleInfo.mlocalpath, mStyleInfo.code + "0.webp");
                            if (iconFile.exists()) {
                                icon = iconFile.getAbsolutePath();
                            }
                        }
                    }
                }
            }
            mStickerInfo.setCategory(networkCategoryId, icon);
            mStickerInfo.setResourceId(networkResourceId);
            // Negated back, undoing the negation done in setData.
            mStickerInfo.setRotateAngle(-this.angle);
            mStickerInfo.setLevel(this.level);
            // When neither flag is set no flip type is applied.
            if (isVerticalMirror && isHorizontalMirror) {
                mStickerInfo.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
            } else if (isVerticalMirror) {
                mStickerInfo.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
            } else if (isHorizontalMirror) {
                mStickerInfo.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            }
            // Type 1 sets the in animation, 2 the out and 3 the group; a later entry of the same
            // type replaces an earlier one, and null results and other types are skipped.
            if (null != animCustomList && animCustomList.size() > 0) {
                for (AnimCustom animInfo : animCustomList) {
                    AnimInfo animInfo1 = animInfo.getData(path);
                    if (null == animInfo1) {
                        continue;
                    }
                    //1:入场 2:出场 3:组合
                    if (animInfo1.getAnimType() == 1) {
                        mStickerInfo.setInAnimInfo(animInfo1);

                    } else if (animInfo1.getAnimType() == 2) {
                        mStickerInfo.setOutAnimInfo(animInfo1);


                    } else if (animInfo1.getAnimType() == 3) {

                        mStickerInfo.setGroupAnimInfo(animInfo1);
                    }
                }
            }
            // The list is set even when every keyframe yields null, leaving it empty.
            if (animateKeyList != null) {
                List<AnimationObject> animationObjects = new ArrayList<>();
                for (AnimKeyframe animKeyFrame : animateKeyList) {
                    AnimationObject animationObjects1 = animKeyFrame.getData(path);
                    if (null != animationObjects1) {
                        animationObjects.add(animationObjects1);
                    }
                }
                mStickerInfo.setAnimationList(animationObjects);
            }
            mStickerInfo.setLatestZOrderOnTopTime(nLatestZOrderOnTopTime);
            mStickerInfo.setTemplate(true);
            mStickerInfo.setMixFactor(volume);
            mStickerInfo.setPoints(mPoints);
            mStickerInfo.setAlpha(mAlpha);
        }
        return mStickerInfo;
    }

    /**
     * Returns false for null input or when no style can be found; mId is set only on the success
     * paths.
     */
    @Override
    public boolean setData(StickerInfo info) {
        if (info == null)
            return false;
        StyleInfo styleInfo = StickerUtils.getInstance().getStyleInfo(info.getStyleId(), info.getResourceId());
        if (styleInfo == null) {
            // A "custom_" category is rebuilt from disk, e.g. resource id r1 gives config.json
            // under <special path>/r1/file.
            if (!TextUtils.isEmpty(info.getCategory()) && info.getCategory().startsWith("custom_")) {
                File root = new File(PathUtils.getRdSpecialPath(), info.getResourceId() + "/file");
                File configFile = new File(root, "config.json");
                LogUtil.i(TAG, "setData: " + configFile.getAbsolutePath());
                if (!configFile.exists())
                    return false;
                styleInfo = new StyleInfo(true, false);
                mId = info.getId();
                styleInfo.mlocalpath = configFile.getParent();
                styleInfo.isdownloaded = true;
                styleInfo.icon = info.getIcon();
                styleInfo.resourceId = info.getResourceId();
                styleInfo.caption = info.getIcon();
                styleInfo.category = "custom_";
                CommonStyleUtils.getConfig(configFile, styleInfo);
            } else
                return false;
        } else
            mId = info.getId();
        // Absolute until moveFile turns it into a relative path.
        this.imageFolderPath = styleInfo.mlocalpath;

        // The style code becomes the caption that moveFile hashes and uses to find the image.
        this.caption = styleInfo.code;
        icon = info.getIcon();
        FlipType type = info.getFlipType();
        if (type == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            isVerticalMirror = true;
            isHorizontalMirror = true;
        } else if (type == FlipType.FLIP_TYPE_VERTICAL) {
            isVerticalMirror = true;
        } else if (type == FlipType.FLIP_TYPE_HORIZONTAL) {
            isHorizontalMirror = true;
        }
        timelineFrom = Utils.ms2s(info.getStart());
        timelineTo = Utils.ms2s(info.getEnd());
        animCustomList = new ArrayList<>();
        // A group animation excludes the others; without one, in and out are each stored, with a
        // custom paint used in place of its parent but given the parent's type.
        AnimInfo animInfo = info.getGroupAnimInfo();

        if (null == animInfo) {
            animInfo = info.getInAnimInfo();
            if (null != animInfo) {
                AnimInfo customCS = animInfo.getCustomPaint();
                AnimCustom animCustom = new AnimCustom();
                if (null != customCS) {
                    customCS.setAnimType(animInfo.getAnimType());
                    animCustom.setData(customCS);
                } else {
                    animCustom.setData(animInfo);
                }
                animCustomList.add(animCustom);
            }
            animInfo = info.getOutAnimInfo();
            if (null != animInfo) {
                AnimInfo customCS = animInfo.getCustomPaint();
                AnimCustom animCustom = new AnimCustom();
                if (null != customCS) {
                    customCS.setAnimType(animInfo.getAnimType());
                    animCustom.setData(customCS);
                } else {
                    animCustom.setData(animInfo);
                }
                animCustomList.add(animCustom);
            }
        } else {
            AnimCustom animCustom = new AnimCustom();
            animCustom.setData(animInfo);
            animCustomList.add(animCustom);
        }

        // Keyframes come from the first lite object whose animation list is non-empty; break skips
        // the rest.
        List<CaptionLiteObject> list = info.getList();
        List<AnimationObject> keys;
        for (CaptionLiteObject liteObject : list) {
            keys = liteObject.getAnimationList();
            if (null == keys || !(keys.size() > 0))
                continue;
            animateKeyList = new ArrayList<>();
            for (AnimationObject animationObject : keys) {
                AnimKeyframe keyframe = new AnimKeyframe();
                keyframe.setData(animationObject);
                keyframe.setMedia(false);
                animateKeyList.add(keyframe);
            }
            break;
        }

        this.opacity = 1.0f;
        this.scale = info.getDisf();
        RectF rectF = info.getRectOriginal();
        if (null != rectF) {
            this.sizeInfo = new SizeInfo();
            centerF = new SizeInfo();
            // With an unknown parent size or a side under 10, the rectangle is stored as is;
            // otherwise it is divided by the parent, e.g. (100,200,300,400) in 1000x800 gives size
            // 0.2 by 0.25 and center (0.2, 0.375).
            if (info.getParentWidth() <= 0 || info.getParentHeight() <= 0 || rectF.width() < 10 || rectF.height() < 10) {
                this.sizeInfo.setSize(rectF.width(), rectF.height());
                centerF.setPintF(new PointF(rectF.centerX(), rectF.centerY()));
            } else {
                this.sizeInfo.setSize(rectF.width() / info.getParentWidth(), rectF.height() / info.getParentHeight());
                centerF.setPintF(new PointF(rectF.centerX() / info.getParentWidth(), rectF.centerY() / info.getParentHeight()));
            }
        }

        // Folds the angle into -179..180 and negates it, e.g. 270 or -450 both give -90 and are
        // stored as 90.
        this.angle = (int) info.getRotateAngle();
        this.angle = this.angle % 360;
        this.angle = (this.angle + 360) % 360;
        if (this.angle > 180)
            this.angle -= 360;
        this.angle = -this.angle;

        this.networkCategoryId = info.getCategory();
        this.networkResourceId = info.getResourceId();//网络资源Id用于区分资源
        this.level = info.getLevel();
        this.nLatestZOrderOnTopTime = info.getZOrderOnTopTime();
        volume = info.getVolume();
        mPoints = info.getPoints();


        mAlpha = info.getAlpha();
        this.stickerType = info.getStickerType();
        this.faceBitmapPath = info.getFaceBitmapPath();

        return true;
    }

    /**
     * Null when there are no volume points; json then omits the array.
     */
    private List<Music.MixFactorPoint> mPoints;

    /**
     * Cache filled by getData; nothing in this class clears it.
     */
    private StickerInfo mStickerInfo;

    /**
     * Mix volume passed to setMixFactor; starts at 100 until read or set.
     */
    private int volume = 100;

    /**
     * 为true时显示区域取自旧字段 showRectF
     */
    private boolean bUserShowRectF = false;

    private static final String KEY_STICKER_TYPE = "stickerType";
    /** 是否表态属于 表情贴图 */
    private int stickerType = 0;
}
