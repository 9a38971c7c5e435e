/*
 * Converts one timeline clip between a live MediaObject and a JSON template entry, and packs the
 * clip's files into a template folder. setData copies a MediaObject's trim, audio, filters, chroma
 * key, crop, placement, animations, mask, speed, effects and equalizer into the fields; toJson
 * writes those fields out and readJson reads them back. getData rebuilds a MediaObject from the
 * fields, resolving relative paths against basePath, and caches it in mMediaObject so later calls
 * return that same object. moveFile needs setContext and a cached MediaObject first; it copies the
 * source file and its filter, mask, caption, animation, effect and anti-shake assets under the
 * destination, then rewrites path, filterPath and addTextOriginalImageUrl to relative form so a
 * later toJson writes the relative paths.
 */
package com.pelvovik.model.template.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.VideoObjectPack;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.equalizer.Equalizer;
import com.pelvovik.model.equalizer.EqualizerItem;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.FlipType;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.SpeedCurvePoint;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the BaseInfo contract for MediaObject: setData and getData convert to and from the
 * engine object, readJson and toJson handle the template JSON, and moveFile copies assets.
 */
public class TemplateMedia implements BaseInfo<MediaObject> {
    private static final String TAG = "TemplateMedia";

    private final int CHROMA_MODE1 = 0;
    private final int CHROMA_MODE2 = 1;
    private final int CHROMA_MODE3 = 2;
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_PATH = "path";
    private static final String KEY_REPLACE_TYPE = "replaceType";
    private static final String KEY_TRIM_TIME_FROM = "trimTimeStart";
    private static final String KEY_TRIM_TIME_TO = "trimTimeEnd";
    private static final String KEY_AUDIO_FADE_IN = "audioFadeInDuration";
    private static final String KEY_AUDIO_FADE_OUT = "audioFadeOutDuration";
    private static final String KEY_VOLUME = "volume";
    private static final String KEY_ALPHA = "alpha";
    private static final String KEY_ROTATE = "rotate";
    private static final String KEY_ANIM_KEYFRAME = "animates";
    private static final String KEY_ANIM_CUSTOM = "customAnimations";
    private static final String KEY_BLEND_TYPE = "blendType";
    private static final String KEY_MASK = "maskObject";
    private static final String KEY_MASK_CAPTION = "maskCaption";
    private static final String KEY_SHOW_POINT = "pointsF";
    private static final String KEY_CROP_RECT_F = "cropRect";
    private static final String KEY_SHOE_RECT_F = "showRectF";
    private static final String KEY_BLUR = "blur";
    private static final String KEY_SHAKE = "antiShake";
    private static final String KEY_REVERSE = "isReverse";
    /**
     * Legacy boolean key, read only when segmentType is absent: true becomes segment 1 and false
     * becomes 0; toJson writes only segmentType.
     */
    @Deprecated
    private static final String KEY_SEGMENT = "autoSegment";
    private static final String KEY_SEGMENT_TYPE = "segmentType";
    private static final String KEY_SPEED = "speed";
    private static final String KEY_PITCH = "pitch";
    private static final String KEY_SPEED_HOLD_PITCH = "speedHoldPitch";
    private static final String KEY_EQ = "eq";
    private static final String KEY_MIRROR_HORIZONTAL = "isHorizontalMirror";
    private static final String KEY_MIRROR_VERTICAL = "isVerticalMirror";
    private static final String KEY_AUDIO_FILTER_TYPE = "audioFilterType";
    private static final String KEY_DENOISE_LEVEL = "denoiseLevel";
    private static final String KEY_AUDIO_SEPARATE = "audioSeparate";
    private static final String KEY_IMPORT_MORPH = "importMorph";

    private static final String KEY_SPEED_CURVED = "curvedSpeedPointArray";
    /**
     * 分段滤镜
     */
    private static final String KEY_EFFECT = "specialEffects";

    private static final String KEY_CUTOUT_ALPHA_LOWER = "cutoutAlphaLower";
    private static final String KEY_CUTOUT_ALPHA_UPPER = "cutoutAlphaUpper";
    private static final String KEY_CUTOUT_EDGE_SIZE = "cutoutEdgeSize";
    /**
     * toJson always writes this key as a TemplateColor object, but readJson also accepts a plain
     * integer colour stored under the same key.
     */
    private static final String KEY_CUTOUT_COLOR = "cutoutColor";
    private static final String KEY_CUTOUT_FACTOR = "cutoutFactor";

    // filter滤镜
    private static final String KEY_FILTER_TYPE = "filterType";
    private static final String KEY_FILTER_INTENSITY = "filterIntensity";
    private static final String KEY_FILTER_PATH = "filterPath";
    /**
     * Stores mStrip; getData and setData map a value of 1 to the strip option of the Pixelate
     * filter and any other value to non-strip.
     */
    private static final String KEY_STRIP = "strip";
    private static final String KEY_BLUR_INTENSITY = "blurIntensity";
    // beauty 美容
    private static final String KEY_BEAUTY_BLUR = "beautyBlurIntensity";
    private static final String KEY_BEAUTY_TONE = "beautyToneIntensity";
    private static final String KEY_BEAUTY_THIN_FACE = "beautyThinFaceIntensity";
    private static final String KEY_BEAUTY_BIG_EYE = "beautyBigEyeIntensity";
    private static final String KEY_BEAUTY_BRIGHT = "beautyBrightIntensity";

    private static final String KEY_REVERSE_TYPE = "reverseType";

    private static final String KEY_CATEGORY_ID = "filterNetworkCategoryId";
    private static final String KEY_RESOURCE_ID = "filterNetworkResourceId";
    // 克隆字幕
    private static final String KEY_ADD_TEXT_LIST = "addTextList";
    private static final String KEY_ADD_TEXT_REPLACE_TYPE = "addTextReplaceType";
    private static final String KEY_ADD_TEXT_CROP = "addTextCrop";
    private static final String KEY_ADD_TEXT_ORIGINAL_IMAGE_URL = "addTextOriginalImageUrl";

    //全景
    private static final String KEY_PANORAMA= "panorama";
    private static final String KEY_PANORAMA_SCALE="scale";
    private static final String KEY_PANORAMA_ASP="aspectRatio";
    private static final String KEY_PANORAMA_ROTATE_X="x";
    private static final String KEY_PANORAMA_ROTATE_Y="y";


    /**
     * Set from MediaObject.getId() in setData and kept as a string in the JSON.
     */
    public String identifier;

    /**
     * Holds the absolute source path after setData, becomes "newPath/hashName" after a successful
     * moveFile, and is resolved against basePath by getData.
     */
    public String path;

    /**
     * Result flag for moveFile: once a call has finished without error, later calls return success
     * at once without copying again.
     */
    private boolean mSuccess;

    /**
     * @see TemplateUtils#filterTypeToId(int)  >0 or use filterPath
     */
    public int filterType;
    /**
     * 滤镜目录，目录下 config.json 的 builtIn 为 MosaicPixel 时使用 Pixelate
     */
    public String filterPath;

    /**
     * Together with isVerticalMirror, mapped to one FlipType in getData; both true gives
     * FLIP_TYPE_VERTICAL_HORIZONTAL. setData only ever sets these flags to true.
     */
    public boolean isHorizontalMirror;

    public boolean isVerticalMirror;

    /**
     * 起始时间
     */
    public float trimTimeStart;

    /**
     * 结束时间
     */
    public float trimTimeEnd;

    /**
     * 淡出时间
     */
    public float audioFadeOutDuration;

    /**
     * 淡入时间
     */
    public float audioFadeInDuration;

    /**
     * 音效滤镜
     */
    public int audioFilterType;

    /**
     * 变调
     */
    public float pitch;

    /**
     * 降噪
     */
    public int denoiseLevel = 0;

    /**
     * 音量
     */
    public float volume = 1f;

    /**
     * 透明度
     */
    public float alpha;
    /**
     * 旋转角度
     */
    public int rotate;
    /**
     * 融图模式
     *
     * @see TemplateUtils#getBlend(int)
     */
    public int blendType;
    /**
     * 锁定类型
     *
     * @see LockingType
     */
    public LockingType replaceType;

    /**
     * 克隆字幕
     */
    protected ArrayList<WordInfoExt> addTextList;
    /**
     * Caption entries parsed by readJson; getData converts each one and appends it to addTextList.
     * toJson writes addTextList, not this list.
     */
    protected ArrayList<TemplateWordExt> tempAddTextList;

    /**
     * Read and written as a plain JSON boolean; no other logic in this class reads it.
     */
    protected boolean addTextReplaceType;
    /**
     * Source image of the cloned captions; resolved against basePath in getData and copied and
     * rewritten to a relative path by moveFile, just like path.
     */
    protected String addTextOriginalImageUrl;
    /**
     * Crop in pixels of the image at addTextOriginalImageUrl; setData divides it by that image's
     * size to fill addTextCropRect, and getData multiplies back.
     */
    protected RectF addTextCrop;
    /**
     * Normalised (0..1) form of addTextCrop that is stored in the JSON; the final field keeps the
     * same SizeInfo instance, which is filled in place.
     */
    public final SizeInfo addTextCropRect;

    /**
     * Engine object this entry mirrors: setData stores the caller's object, getData builds one
     * only while this is null. moveFile refuses to run while it is null.
     */
    private MediaObject mMediaObject;

    /**
     * Defaults for a fresh entry: full opacity, speed 1, unlocked and no audio separation.
     * readJson later overwrites these, so keys missing from the JSON give NaN, 0 or false, not
     * these defaults.
     */
    public TemplateMedia() {
        mBaseToning = new BaseToning();
        alpha = 1f;
        cropRect = new SizeInfo();
        showRectF = new SizeInfo();
        speed = 1;
        speedHoldPitch = false;
        replaceType = LockingType.LockingNone;
        mIsAudioSeparate = false;
        mIsImportMorph = false;

        addTextCrop = new RectF();
        addTextCropRect = new SizeInfo();

        addTextList = new ArrayList<>();
        tempAddTextList = new ArrayList<>();

    }

    /**
     * animCustomList
     *
     * @see VideoOb#setInAnimInfo(AnimInfo)
     * @see VideoOb#setOutAnimInfo(AnimInfo)
     */
    private ArrayList<AnimKeyframe> animateKeyList;
    /**
     * Entrance, exit and group animations; readJson always leaves a list (possibly empty), and
     * setData rebuilds it from the VideoOb tag's animation info.
     */
    public ArrayList<AnimCustom> animCustomList;

    /**
     * Created by readJson only when the blur key exists and by setData only when the MediaObject
     * has a blur config; otherwise any earlier value is kept.
     */
    public TemplateBlur mBlur;
    /**
     * 防抖
     */
    public TemplateShake mShake;
    /**
     * 是否倒放
     */
    public boolean isReverse;

    /**
     * Only clears the reverse flag: passing true leaves isReverse unchanged, so the flag can be
     * set only through readJson or setData.
     */
    public void enabledReverse(boolean isreverse) {
        if (!isreverse) {
            this.isReverse = false;
        }
    }

    /**
     * 0 manual 1auto 2intelligent
     */
    public int segment;

    /**
     * Null when the clip has no mask; readJson and setData both drop the object when its own
     * readJson or setData reports failure.
     */
    private TemplateMask templateMask;
    /**
     * 蒙版字幕
     */
    private TemplateWordExt mMaskText;

    /**
     * Segment effects; after readJson this list is never null, while setData replaces it only when
     * the MediaObject carries effect infos.
     */
    private ArrayList<TemplateEffect> effectList;

    /**
     * Advanced colour grading; reads and writes its own keys on the same JSON object and feeds
     * getData through an IMediaParamImp.
     */
    private BaseToning mBaseToning;  //高级调色
    public float beautyBlurIntensity;
    public float beautyToneIntensity;
    public float beautyThinFaceIntensity;
    public float beautyBigEyeIntensity;
    public float beautyBrightIntensity;
    public float blurIntensity;
    public float cutoutAlphaLower;
    /**
     * Chooses the chroma key mode: 2 maps to mode 3 with threshold and shadow, 0 to mode 1, and
     * any other value to mode 2 with upper and lower thresholds.
     */
    private int cutoutEdgeSize;
    public float cutoutAlphaUpper;
    /**
     * Colour to key out; 0 means no chroma key is applied by getData, and setData fills it only
     * when the MediaObject has a ChromaKey.
     */
    public int cutoutColor = 0;
    public float cutoutFactor;

    public float filterIntensity;
    public String filterResourceId;
    public String filterCategoryId;

    /**
     * Strip option for the Pixelate filter, 1 for strip and 0 otherwise.
     */
    private int mStrip;

    /**
     * Needed by moveFile to turn content URIs into file paths; moveFile returns a failure while it
     * is null.
     */
    private Context mContext;


    /**
     * Four corner points in the order lt, rt, rb, lb, set when the MediaObject is not placed by a
     * rectangle; while non-null, toJson writes these points instead of showRectF.
     */
    public ArrayList<PointF> pointsList;
    /**
     * Source crop normalised to the media size, 0..1 on each axis; a unit rectangle means no crop.
     */
    public final SizeInfo cropRect;
    /**
     * Placement rectangle used when pointsList is null or has fewer than four points.
     */
    public final SizeInfo showRectF;

    /**
     * 速度 {@link MediaObject#setSpeed(float, boolean)}
     */
    public float speed;
    /**
     * 变速是否保持原音频 {@link MediaObject#setSpeed(float, boolean)}
     */
    public boolean speedHoldPitch;

    /**
     * Curve-speed points; readJson always creates the list, and getData applies it after the
     * constant speed.
     */
    private ArrayList<CurvedSpeed> speedCurvedList;
    /**
     * 是否音画分离；分离时 mediaObject 音量为0，音量(0-100)存于 tag {@link VideoOb#isAudioSeparate()}
     */
    private boolean mIsAudioSeparate;
    /**
     * Copied between the JSON and the VideoOb tag without further logic here.
     */
    public boolean mIsImportMorph;

    /**
     * 均衡器
     */
    private Equalizer mEqualizer;

    /**
     * Passed to the VideoObjectPack that getData creates when isReverse is true, and read back
     * from the tag's pack in setData.
     */
    public int reverseType;

    /**
     * Read from and written to the JSON as scale, aspect ratio and x/y rotation, and passed as is
     * to setPanoramaConfig, so null clears it.
     */
    public VisualFilterConfig.Panorama mPanorama;

    /**
     * Stores the caller's RectF in pixel coordinates; setData later converts it to the normalised
     * addTextCropRect.
     */
    public void setAddTextCrop(RectF rect) {
        addTextCrop = rect;
    }

    /**
     * Copies into the existing list so a list returned earlier by getAddTextList sees the new
     * content.
     */
    public void setAddTextList(ArrayList<WordInfoExt> wordList) {
        addTextList.clear();
        addTextList.addAll(wordList);
    }

    public void setAddTextOriginalImageUrl(String url) {
        addTextOriginalImageUrl = url;
    }

    public void setAddTextReplaceType(boolean addTextReplaceType) {
        this.addTextReplaceType = addTextReplaceType;
    }

    public ArrayList<WordInfoExt> getAddTextList() {
        return addTextList;
    }

    public boolean getAddTextReplaceType() {
        return addTextReplaceType;
    }

    /**
     * Must be called before moveFile, which needs the context to resolve content URIs.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setMaskText(TemplateWordExt maskText) {
        this.mMaskText = maskText;
    }

    /**
     * Does nothing when there is no media; a locked replacement forces LockingType.Locking,
     * otherwise the replacement's own type is kept before setData reads the MediaObject.
     */
    public void setReplace(ReplaceMedia replaceMedia) {
        if (replaceMedia != null && replaceMedia.getMediaObject() != null) {
            if (replaceMedia.isLocking()) {
                this.replaceType = LockingType.Locking;
            } else {
                this.replaceType = replaceMedia.getLockingType();
            }
            setData(replaceMedia.getMediaObject());
        }


    }

    @Override
    public ResultInfo moveFile(String destDir, String mDir, String newPath) {

        // All three are needed: mDir is the target folder, mMediaObject shows setData or getData
        // has run, and mContext resolves URIs.
        if (TextUtils.isEmpty(mDir) || mMediaObject == null || mContext == null) {
            return new ResultInfo(mDir + "or media is null");
        }

        if (mSuccess) {
            return new ResultInfo();
        }
        // Set before copying and cleared by any error callback, so a single flag covers the source
        // file, the filter and the caption image.
        mSuccess = true;
        File out;
        File in;
        // Content URIs are turned into file paths when possible; if that fails, the URI string
        // itself is used as the file path.
        if (UriUtils.isUri(path)) {
            Uri uri = Uri.parse(path);

            String absolutePath = UriUtils.getAbsolutePath(mContext, uri);
            if (absolutePath != null) {
                in = new File(absolutePath);
            } else {
                in = new File(path);
            }
        } else {
            in = new File(path);
        }
        String name = in.getName();
        // Extension from the last dot, lower-cased; for "clip.MP4" this gives ".mp4", and a name
        // without a dot gives "".
        String extensionName = name.lastIndexOf(".") >= 0 ? name.substring(name.lastIndexOf(".")).toLowerCase() : "";

        // HEIC, HEIF and DNG images are decoded and re-saved as JPEG, so the copied file always
        // ends in ".jpg".
        if (".heic".equals(extensionName) || ".heif".equals(extensionName) || ".dng".equals(extensionName)) {
            // Names the copy after the hash of the absolute source path, so the same source always
            // maps to the same file name in mDir.
            name = in.getAbsolutePath().hashCode() + ".jpg";

            out = new File(mDir, name);
            // heic 图片需要解析后在保存为jpg

            Bitmap bitmap = BitmapFactory.decodeFile(PathUtils.getFilePath(in));

            if (bitmap != null) {
                // Saved at quality 100, then the bitmap is recycled because it is no longer
                // needed.
                BitmapUtils.saveBitmapToFile(bitmap, 100, PathUtils.getFilePath(out));
                bitmap.recycle();
            } else {
                // A null decode result means the source could not be read as an image, which
                // counts as a failed move.
                mSuccess = false;
            }
        } else {

            // Any other file is copied byte for byte under the hash name, keeping its lower-cased
            // extension.
            name = in.getAbsolutePath().hashCode() + extensionName;

            out = new File(mDir, name);

            // The copy runs synchronously; only onError affects the result, and onProgress
            // returning false has no effect on it.
            FileUtils.syncCopyFile(in, out, new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int current, int total) {
                    return false;
                }
            });


        }

        if (!mSuccess) {
            return new ResultInfo(in.getAbsolutePath() + "move error");
        }
        // Filter files go into destDir/Filter under their original name, and filterPath is
        // rewritten to "Filter/name" only after all later steps succeed.
        String filterName = null;
        if (!TextUtils.isEmpty(filterPath)) {
            String filterDirPath = TemplateUtils.mkDir(destDir, "Filter");
            File filterDir = new File(filterPath);
            filterName = filterDir.getName();
            File filterMk = new File(filterDirPath, filterName);
            // A single filter file is copied as a file; anything else is treated as a folder and
            // copied recursively.
            if (filterDir.isFile()) {
                FileUtils.syncCopyFile(filterDir, filterMk, new FileUtils.IExport2() {
                    @Override
                    public void onError() {
                        mSuccess = false;
                    }

                    @Override
                    public boolean onProgress(int current, int total) {
                        return false;
                    }
                });
            } else {
                FileUtils.syncCopyFolder(filterDir, filterMk, new FileUtils.IExport2() {
                    @Override
                    public void onError() {
                        mSuccess = false;
                    }

                    @Override
                    public boolean onProgress(int current, int total) {
                        return false;
                    }
                });
            }
            if (!mSuccess) {
                return new ResultInfo(filterDirPath + "move error");
            }
        }

        // Mask, caption, animation and effect assets each get their own folder under destDir and
        // carry out their own move.
        if (templateMask != null) {
            String maskDir = TemplateUtils.mkDir(destDir, "Mask");
            ResultInfo info = templateMask.moveFile(destDir, maskDir, "Mask");
            if (info.isFail()) {
                mSuccess = false;
                return info;
            }
        }

        if (mMaskText != null) {
            String subtitleDir = TemplateUtils.mkDir(destDir, "Subtitle");
            ResultInfo info = mMaskText.moveFile(destDir, subtitleDir, "Subtitle");
            if (info.isFail()) {
                mSuccess = false;
                return info;
            }
        }
        if (animCustomList != null && animCustomList.size() > 0) {
            String animDir = TemplateUtils.mkDir(destDir, "Anim");
            for (AnimCustom animCustom : animCustomList) {
                ResultInfo info = animCustom.moveFile(destDir, animDir, "Anim");
                if (info.isFail()) {
                    mSuccess = false;
                    return info;
                }
            }
        }
        if (effectList != null && effectList.size() > 0) {
            String effectDir = TemplateUtils.mkDir(destDir, "Effect");
            for (TemplateEffect effect : effectList) {
                ResultInfo info = effect.moveFile(destDir, effectDir, "Effect");
                if (info.isFail()) {
                    mSuccess = false;
                    return info;
                }
            }
        }
        // The anti-shake data is moved into the same Filter folder as the filter, and receives
        // only that folder.
        if (mShake != null) {
            String shakeDir = TemplateUtils.mkDir(destDir, "Filter");
            ResultInfo info = mShake.moveFile(shakeDir);
            if (info.isFail()) {
                mSuccess = false;
                return info;
            }
        }
        // Paths are rewritten only after every copy above succeeded, so a failed move leaves the
        // stored absolute paths untouched.
        if (!TextUtils.isEmpty(filterName)) {
            filterPath = "Filter/" + filterName;
        }
        path = newPath + "/" + name;

        // The cloned-caption source image is copied into the same mDir with the same naming and
        // HEIC rules as the main file.
        if (!TextUtils.isEmpty(addTextOriginalImageUrl)) {
            File adOut;
            File adIn;
            if (UriUtils.isUri(addTextOriginalImageUrl)) {
                Uri uri = Uri.parse(addTextOriginalImageUrl);
                String absolutePath = UriUtils.getAbsolutePath(mContext, uri);
                if (absolutePath != null) {
                    adIn = new File(absolutePath);
                } else {
                    adIn = new File(addTextOriginalImageUrl);
                }
            } else {
                adIn = new File(addTextOriginalImageUrl);
            }

            String adName = adIn.getName();
            String adExtensionName = adName.lastIndexOf(".") >= 0 ? adName.substring(adName.lastIndexOf(".")).toLowerCase() : "";

            if (".heic".equals(adExtensionName) || ".heif".equals(adExtensionName) || ".dng".equals(adExtensionName)) {
                adName = adIn.getAbsolutePath().hashCode() + ".jpg";
                adOut = new File(mDir, adName);
                // heic 图片需要解析后在保存为jpg
                Bitmap bitmap = BitmapFactory.decodeFile(PathUtils.getFilePath(adIn));
                if (bitmap != null) {
                    BitmapUtils.saveBitmapToFile(bitmap, 100, PathUtils.getFilePath(adOut));
                    bitmap.recycle();
                } else {
                    mSuccess = false;
                }
            } else {
                adName = adIn.getAbsolutePath().hashCode() + adExtensionName;
                adOut = new File(mDir, adName);
                FileUtils.syncCopyFile(adIn, adOut, new FileUtils.IExport2() {
                    @Override
                    public void onError() {
                        mSuccess = false;
                    }

                    @Override
                    public boolean onProgress(int current, int total) {
                        return false;
                    }
                });
            }

            if (!mSuccess) {
                return new ResultInfo(adIn.getAbsolutePath() + "move error");
            } else {
                // The relative image path is stored only when the copy succeeded.
                addTextOriginalImageUrl = newPath + "/" + adName;
            }
        }

        return new ResultInfo();
    }

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null) return false;

        // tempAddTextList is replaced only when the key exists; entries whose own readJson fails
        // are skipped.
        JSONArray tempAddTextArray = jsonObject.optJSONArray(KEY_ADD_TEXT_LIST);
        if (tempAddTextArray != null) {
            tempAddTextList = new ArrayList<>();
            for (int i = 0; i < tempAddTextArray.length(); i++) {
                TemplateWordExt wordMask = new TemplateWordExt();
                if (wordMask.readJson(tempAddTextArray.optJSONObject(i))) {
                    tempAddTextList.add(wordMask);
                }
            }
        }

        this.addTextReplaceType = jsonObject.optBoolean(KEY_ADD_TEXT_REPLACE_TYPE);
        this.addTextOriginalImageUrl = jsonObject.optString(KEY_ADD_TEXT_ORIGINAL_IMAGE_URL);
        this.addTextCropRect.readJson(jsonObject.optJSONObject(KEY_ADD_TEXT_CROP));

        this.identifier = jsonObject.optString(KEY_IDENTIFIER);

        this.path = jsonObject.optString(KEY_PATH);
        this.isHorizontalMirror = jsonObject.optBoolean(KEY_MIRROR_HORIZONTAL);
        this.isVerticalMirror = jsonObject.optBoolean(KEY_MIRROR_VERTICAL);
        // Trim times are in the same unit as MediaObject.setTimeRange, which getData passes them
        // to unchanged.
        this.trimTimeStart = (float) jsonObject.optDouble(KEY_TRIM_TIME_FROM);
        this.trimTimeEnd = (float) jsonObject.optDouble(KEY_TRIM_TIME_TO);
        this.audioFadeOutDuration = (float) jsonObject.optDouble(KEY_AUDIO_FADE_OUT);
        this.audioFadeInDuration = (float) jsonObject.optDouble(KEY_AUDIO_FADE_IN);
        this.audioFilterType = jsonObject.optInt(KEY_AUDIO_FILTER_TYPE);
        this.pitch = (float) jsonObject.optDouble(KEY_PITCH);
        denoiseLevel = jsonObject.optInt(KEY_DENOISE_LEVEL);
        this.volume = (float) jsonObject.optDouble(KEY_VOLUME);
        this.filterType = jsonObject.optInt(KEY_FILTER_TYPE);

        mStrip = jsonObject.optInt(KEY_STRIP);
        filterPath = jsonObject.optString(KEY_FILTER_PATH);
        filterIntensity = (float) jsonObject.optDouble(KEY_FILTER_INTENSITY);

        filterCategoryId = jsonObject.optString(KEY_CATEGORY_ID);
        filterResourceId = jsonObject.optString(KEY_RESOURCE_ID);
        blurIntensity = (float) jsonObject.optDouble(KEY_BLUR_INTENSITY);

        // Blur and anti-shake objects are built only when their keys are present, which keeps them
        // null for entries without them.
        if (jsonObject.has(KEY_BLUR)) {
            mBlur = new TemplateBlur();
            mBlur.readJson(jsonObject.optJSONObject(KEY_BLUR));
        }

        if (jsonObject.has(KEY_SHAKE)) {
            mShake = new TemplateShake();
            mShake.readJson(jsonObject.optJSONObject(KEY_SHAKE));
        }

        beautyBlurIntensity = (float) jsonObject.optDouble(KEY_BEAUTY_BLUR);
        beautyToneIntensity = (float) jsonObject.optDouble(KEY_BEAUTY_TONE);
        beautyThinFaceIntensity = (float) jsonObject.optDouble(KEY_BEAUTY_THIN_FACE);
        beautyBigEyeIntensity = (float) jsonObject.optDouble(KEY_BEAUTY_BIG_EYE);
        beautyBrightIntensity = (float) jsonObject.optDouble(KEY_BEAUTY_BRIGHT);
        cutoutAlphaLower = (float) jsonObject.optDouble(KEY_CUTOUT_ALPHA_LOWER);
        cutoutEdgeSize = jsonObject.optInt(KEY_CUTOUT_EDGE_SIZE);
        cutoutAlphaUpper = (float) jsonObject.optDouble(KEY_CUTOUT_ALPHA_UPPER);
        cutoutFactor = (float) jsonObject.optDouble(KEY_CUTOUT_FACTOR);

        // Accepts either a TemplateColor object or a plain integer; both forms end as an int
        // colour in cutoutColor.
        JSONObject colorJson = jsonObject.optJSONObject(KEY_CUTOUT_COLOR);
        if (colorJson != null) {
            TemplateColor color = new TemplateColor();
            color.readJson(colorJson);
            cutoutColor = color.getData(null);
        } else {
            cutoutColor = jsonObject.optInt(KEY_CUTOUT_COLOR);//兼容色值保存
        }

        // Colour-grading values are read from this same JSON level by the BaseToning object.
        mBaseToning.readJsonToning(jsonObject);
        this.alpha = (float) jsonObject.optDouble(KEY_ALPHA);
        this.rotate = jsonObject.optInt(KEY_ROTATE);
        this.blendType = jsonObject.optInt(KEY_BLEND_TYPE);
        cropRect.readJson(jsonObject.optJSONObject(KEY_CROP_RECT_F));
        showRectF.readJson(jsonObject.optJSONObject(KEY_SHOE_RECT_F));

        // Each point is stored as a two-element array [x, y]; a present key always creates the
        // list, even if it is empty.
        if (jsonObject.has(KEY_SHOW_POINT)) {
            pointsList = new ArrayList<>();

            JSONArray pointsJson = jsonObject.optJSONArray(KEY_SHOW_POINT);
            if (pointsJson != null) {
                for (int i = 0; i < pointsJson.length(); i++) {
                    JSONArray point = pointsJson.optJSONArray(i);
                    PointF pointF = new PointF();
                    pointF.set((float) point.optDouble(0), (float) point.optDouble(1));
                    pointsList.add(pointF);
                }
            }
        }

        JSONArray animArray = jsonObject.optJSONArray(KEY_ANIM_KEYFRAME);
        if (animArray != null) {
            animateKeyList = new ArrayList<>();
            for (int i = 0; i < animArray.length(); i++) {
                AnimKeyframe animKeyframe = new AnimKeyframe();
                if (animKeyframe.readJson(animArray.optJSONObject(i))) {
                    // The template version is a static field of TemplateUtils and must be set
                    // before parsing, because older keyframes (below 6) are upgraded here.
                    if (TemplateUtils.tempVersion < 6) {
                        animKeyframe.upgrade();
                    }
                    animateKeyList.add(animKeyframe);
                }
            }
        }

        // Always creates the list, so later code never sees null after a read; failed entries are
        // left out.
        animCustomList = new ArrayList<>();
        JSONArray customArray = jsonObject.optJSONArray(KEY_ANIM_CUSTOM);
        if (customArray != null && customArray.length() > 0) {
            for (int i = 0; i < customArray.length(); i++) {
                AnimCustom animCustom = new AnimCustom();
                if (animCustom.readJson(customArray.optJSONObject(i))) {
                    animCustomList.add(animCustom);
                }
            }
        }
        // A mask whose readJson reports failure, such as a missing key, is dropped so templateMask
        // stays null.
        templateMask = new TemplateMask();
        if (!templateMask.readJson(jsonObject.optJSONObject(KEY_MASK)))
            templateMask = null;

        // Must run after showRectF is read, because the caption mask is restored relative to the
        // clip's placement rectangle.
        if (jsonObject.has(KEY_MASK_CAPTION)) {
            mMaskText = new TemplateWordExt();
            mMaskText.readJson(jsonObject.optJSONObject(KEY_MASK_CAPTION));
            mMaskText.restoreMask(showRectF.getShowRectF());
        }
        speed = (float) jsonObject.optDouble(KEY_SPEED);
        speedHoldPitch = jsonObject.optBoolean(KEY_SPEED_HOLD_PITCH);

        speedCurvedList = new ArrayList<>();
        JSONArray curved = jsonObject.optJSONArray(KEY_SPEED_CURVED);
        if (curved != null) {
            for (int i = 0; i < curved.length(); i++) {
                CurvedSpeed temp = new CurvedSpeed();
                if (temp.readJson(curved.optJSONObject(i))) {
                    speedCurvedList.add(temp);
                }
            }
        }

        effectList = new ArrayList<>();
        JSONArray effects = jsonObject.optJSONArray(KEY_EFFECT);
        if (effects != null) {
            for (int i = 0; i < effects.length(); i++) {
                TemplateEffect temp = new TemplateEffect();
                if (temp.readJson(effects.optJSONObject(i))) {
                    effectList.add(temp);
                }
            }
        }
        this.isReverse = jsonObject.optBoolean(KEY_REVERSE);
        this.reverseType = jsonObject.optInt(KEY_REVERSE_TYPE);

        if (jsonObject.has(KEY_SEGMENT_TYPE)) {
            // Clamps the stored value to 0..2; for example 5 becomes 2 and -1 becomes 0. Without
            // the key, the older boolean decides between 1 and 0.
            this.segment = Math.min(2, Math.max(0, jsonObject.optInt(KEY_SEGMENT_TYPE)));
        } else {
            this.segment = jsonObject.optBoolean(KEY_SEGMENT) ? 1 : 0;
        }
        int ordinal = jsonObject.optInt(KEY_REPLACE_TYPE);
        // The stored value is taken as an index into LockingType.values(), so it must be a valid
        // ordinal; toJson writes 0 when replaceType is null.
        replaceType = LockingType.values()[ordinal];

        // Each band gets its own slot in the array, and a band whose readJson fails leaves a null
        // slot at that index; path was read earlier because getData receives it.
        JSONArray eqArray = jsonObject.optJSONArray(KEY_EQ);
        if (eqArray != null) {
            mEqualizer = new Equalizer(1);
            EqualizerItem[] equalizerItems = new EqualizerItem[eqArray.length()];
            for (int i = 0; i < eqArray.length(); i++) {
                TemplateEqualizer temp = new TemplateEqualizer();
                if (temp.readJson(eqArray.optJSONObject(i))) {
                    equalizerItems[i] = temp.getData(this.path);
                }
            }
            mEqualizer.setEq(equalizerItems);
        }
        mIsAudioSeparate = jsonObject.optBoolean(KEY_AUDIO_SEPARATE);
        mIsImportMorph = jsonObject.optBoolean(KEY_IMPORT_MORPH);

        // Only an object under the key builds a Panorama; otherwise mPanorama keeps its earlier
        // value.
        JSONObject panorama = jsonObject.optJSONObject(KEY_PANORAMA);
        if(panorama!=null){
            float scale = (float) panorama.optDouble(KEY_PANORAMA_SCALE);
            float  aspectRatio = (float) panorama.optDouble(KEY_PANORAMA_ASP);

            float  x = (float) panorama.optDouble(KEY_PANORAMA_ROTATE_X);
            float  y = (float) panorama.optDouble(KEY_PANORAMA_ROTATE_Y);
            mPanorama = new VisualFilterConfig.Panorama();
            mPanorama.setScale(scale,aspectRatio);
            mPanorama.setRotate(x , y);
        }
        return true;
    }

    /**
     * Shifts each effect's timeline by the clip's start. If the end is not after the start, the
     * end is set to start plus duration; for example from 0, to 0, shift 2, duration 3 gives from
     * 2 and to 5.
     */
    public void setTimeLine(float modelTimeLineFrom,float duration){

        if (effectList != null && effectList.size() > 0) {
            for (TemplateEffect effect : effectList) {
                effect.timelineFrom += modelTimeLineFrom;
                effect.timelineTo += modelTimeLineFrom;
                float to = effect.timelineTo;
                if (to <= effect.timelineFrom)
                    effect.timelineTo = effect.timelineFrom + duration;
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // Writes addTextList, the live caption list; tempAddTextList is not written.
            if (addTextList != null && addTextList.size() > 0) {
                JSONArray tempAddTextArray = new JSONArray();
                for (WordInfoExt wordInfoExt : addTextList) {
                    TemplateWordExt wordMask = new TemplateWordExt();
                    wordMask.setData(wordInfoExt);
                    tempAddTextArray.put(wordMask.toJson());
                }

                object.put(KEY_ADD_TEXT_LIST, tempAddTextArray);
            }

            object.put(KEY_ADD_TEXT_REPLACE_TYPE, this.addTextReplaceType);
            object.put(KEY_ADD_TEXT_ORIGINAL_IMAGE_URL, this.addTextOriginalImageUrl);
            object.put(KEY_ADD_TEXT_CROP, this.addTextCropRect.toJson());

            object.put(KEY_IDENTIFIER, identifier);
            object.put(KEY_PATH, path);
            object.put(KEY_MIRROR_HORIZONTAL, isHorizontalMirror);
            object.put(KEY_MIRROR_VERTICAL, isVerticalMirror);
            object.put(KEY_TRIM_TIME_FROM, trimTimeStart);
            object.put(KEY_TRIM_TIME_TO, trimTimeEnd);

            object.put(KEY_AUDIO_FADE_OUT, audioFadeOutDuration);
            object.put(KEY_AUDIO_FADE_IN, audioFadeInDuration);
            object.put(KEY_AUDIO_FILTER_TYPE, audioFilterType);
            object.put(KEY_PITCH, pitch);
            object.put(KEY_DENOISE_LEVEL, denoiseLevel);
            object.put(KEY_VOLUME, volume);

            object.put(KEY_FILTER_TYPE, filterType);
            object.put(KEY_STRIP, mStrip);
            // JSONObject.put throws on NaN, and readJson leaves NaN for missing keys, so these
            // intensities are written as 0 instead.
            object.put(KEY_FILTER_INTENSITY, Float.isNaN(filterIntensity) ? 0 : filterIntensity);
            object.put(KEY_FILTER_PATH, filterPath);

            object.put(KEY_CATEGORY_ID, filterCategoryId);
            object.put(KEY_RESOURCE_ID, filterResourceId);
            object.put(KEY_BLUR_INTENSITY, blurIntensity);

            if (mBlur != null) {
                object.put(KEY_BLUR, mBlur.toJson());
            }

            if (mShake != null) {
                object.put(KEY_SHAKE, mShake.toJson());
            }

            object.put(KEY_BEAUTY_BLUR, Float.isNaN(beautyBlurIntensity) ? 0 : beautyBlurIntensity);
            object.put(KEY_BEAUTY_BRIGHT, Float.isNaN(beautyBrightIntensity) ? 0 : beautyBrightIntensity);
            object.put(KEY_BEAUTY_TONE, Float.isNaN(beautyToneIntensity) ? 0 : beautyToneIntensity);
            object.put(KEY_BEAUTY_THIN_FACE, Float.isNaN(beautyThinFaceIntensity) ? 0 : beautyThinFaceIntensity);
            object.put(KEY_BEAUTY_BIG_EYE, Float.isNaN(beautyBigEyeIntensity) ? 0 : beautyBigEyeIntensity);

            object.put(KEY_CUTOUT_ALPHA_LOWER, cutoutAlphaLower);
            object.put(KEY_CUTOUT_EDGE_SIZE, cutoutEdgeSize);
            object.put(KEY_CUTOUT_ALPHA_UPPER, cutoutAlphaUpper);
            object.put(KEY_CUTOUT_FACTOR, cutoutFactor);

            // The colour is always written as an object, even when it is 0, which readJson then
            // reads through TemplateColor.
            TemplateColor color = new TemplateColor();
            color.setData(cutoutColor);
            object.put(KEY_CUTOUT_COLOR, color.toJson());
            mBaseToning.toJsonToing(object);//高级调色
            object.put(KEY_ALPHA, alpha);
            object.put(KEY_ROTATE, rotate);
            object.put(KEY_BLEND_TYPE, blendType);
            object.put(KEY_CROP_RECT_F, cropRect.toJson());

            // Placement is written either as points or as a rectangle, never both; readJson keeps
            // pointsList null when only the rectangle key is present.
            if (pointsList != null) {
                JSONArray pointsJson = new JSONArray();
                for (PointF pointF : pointsList) {
                    JSONArray point = new JSONArray();
                    point.put(pointF.x);
                    point.put(pointF.y);
                    pointsJson.put(point);
                }
                object.put(KEY_SHOW_POINT, pointsJson);
            } else
                object.put(KEY_SHOE_RECT_F, showRectF.toJson());

            if (animateKeyList != null && animateKeyList.size() > 0) {
                JSONArray animArr = new JSONArray();
                for (AnimKeyframe animKeyframe : animateKeyList) {
                    animArr.put(animKeyframe.toJson());
                }
                object.put(KEY_ANIM_KEYFRAME, animArr);
            }
            if (animCustomList != null && animCustomList.size() > 0) {
                JSONArray animCustomArr = new JSONArray();
                for (AnimCustom animCustom : animCustomList) {
                    animCustomArr.put(animCustom.toJson());
                }
                object.put(KEY_ANIM_CUSTOM, animCustomArr);
            }

            if (templateMask != null) {
                object.put(KEY_MASK, templateMask.toJson());
            }
            if (mMaskText != null) {
                object.put(KEY_MASK_CAPTION, mMaskText.toJson());
            }
            object.put(KEY_SPEED, speed);
            object.put(KEY_SPEED_HOLD_PITCH, speedHoldPitch);

            if (speedCurvedList != null && speedCurvedList.size() > 0) {
                JSONArray speedCurvedArrayJSONArray = new JSONArray();
                for (CurvedSpeed curvedSpeed : speedCurvedList) {
                    speedCurvedArrayJSONArray.put(curvedSpeed.toJson());
                }
                object.put(KEY_SPEED_CURVED, speedCurvedArrayJSONArray);
            }

            if (effectList != null && effectList.size() > 0) {
                JSONArray effectsJSONArray = new JSONArray();
                for (TemplateEffect effect : effectList) {
                    effectsJSONArray.put(effect.toJson());
                }
                object.put(KEY_EFFECT, effectsJSONArray);
            }
            object.put(KEY_REVERSE, isReverse);
            object.put(KEY_REVERSE_TYPE, reverseType);
            object.put(KEY_SEGMENT_TYPE, segment);
            // Stores the enum ordinal; readJson indexes LockingType.values() with it.
            object.put(KEY_REPLACE_TYPE, replaceType == null ? 0 : replaceType.ordinal());
            // Writes one entry per equalizer item, in the order returned by getEq.
            if (mEqualizer != null) {
                EqualizerItem[] equalizers = mEqualizer.getEq();
                JSONArray eqJSONArray = new JSONArray();
                for (EqualizerItem item : equalizers) {
                    TemplateEqualizer equalizer = new TemplateEqualizer();
                    equalizer.setData(item);
                    eqJSONArray.put(equalizer.toJson());
                }
                object.put(KEY_EQ, eqJSONArray);
            }

            object.put(KEY_AUDIO_SEPARATE, mIsAudioSeparate);
            object.put(KEY_IMPORT_MORPH, mIsImportMorph);

            if(mPanorama!=null){
                JSONObject sameJson = new JSONObject();
                sameJson.put(KEY_PANORAMA_SCALE,mPanorama.getScale());
                sameJson.put(KEY_PANORAMA_ASP,mPanorama.getViewportAspectRatio());
                sameJson.put(KEY_PANORAMA_ROTATE_X,mPanorama.getRotateX());
                sameJson.put(KEY_PANORAMA_ROTATE_Y,mPanorama.getRotateY());
                object.put(KEY_PANORAMA, sameJson);
            }
        } catch (JSONException e) {
            // A JSONException stops filling the object, but the part built so far is still
            // returned.
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String toString() {
        return "TemplateMedia{" +
                "identifier='" + identifier + '\'' +
                ", path='" + path + '\'' +
                ", replaceType=" + replaceType +
                '}';
    }

    /**
     * A locked entry keeps its path; the return value tells the caller whether the replacement was
     * taken.
     */
    public boolean updatePath(String path) {
        if (replaceType != LockingType.Locking) {
            this.path = path;
            return true;
        }
        return false;
    }

    /**
     * Colour-grading values are migrated only for templates older than version 5.
     */
    public void upgrade(int tempVersion) {
        if (tempVersion < 5) {
            mBaseToning.upgrade();
        }
    }

    @Override
    public MediaObject getData(String basePath) {

        if (this.mMediaObject == null) {


            // Relative template paths are resolved against basePath; addTextOriginalImageUrl is
            // overwritten with its resolved form.
            String file_path = TemplateUtils.getPath(basePath, path);
            addTextOriginalImageUrl = TemplateUtils.getPath(basePath, addTextOriginalImageUrl);
            try {
                this.mMediaObject = new MediaObject(file_path);
                mMediaObject.setClearImageDefaultAnimation(true);

                if (isVerticalMirror && isHorizontalMirror) {
                    mMediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
                } else if (isVerticalMirror) {
                    mMediaObject.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
                } else if (isHorizontalMirror) {
                    mMediaObject.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
                }

                // Images have no natural length, so their duration is taken from the trim span,
                // for example 0 to 3 gives 3, before the time range is set.
                if (mMediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    //非视频 设置背景时长
                    mMediaObject.setIntrinsicDuration(trimTimeEnd - trimTimeStart);
                }

                mMediaObject.setTimeRange(trimTimeStart, trimTimeEnd);

                mMediaObject.setMusicNsLevel(this.denoiseLevel);
                int musicFilterType = TemplateUtils.getAudioFilterType(this.audioFilterType);
                mMediaObject.setMusicFilterType(MusicFilterType.valueOf(musicFilterType), pitch);
                mMediaObject.setAudioFadeIn(this.audioFadeInDuration);
                mMediaObject.setAudioFadeOut(this.audioFadeOutDuration);
                mMediaObject.setBlendParameters(TemplateUtils.getBlend(this.blendType));

                // Collects the colour-grading values; the same object later goes onto the VideoOb
                // tag, where setData reads back the filter category and resource ids.
                IMediaParamImp imp = new IMediaParamImp();
                mBaseToning.toParam(imp);
                ArrayList<VisualFilterConfig> configs = new ArrayList<>();

                // Adds the id 0 grading config only when at least one value is non-zero; for the
                // later fields a NaN value also counts as unset.
                if ((imp.getSharpen() != 0f) || (imp.getSaturation() != 0f)
                        || (imp.getContrast() != 0f) || (imp.getBrightness() != 0f)
                        || (imp.getTemperature() != 0f) || (imp.getTintValue() != 0f && !Float.isNaN(imp.getTintValue()))
                        || (imp.getHighlightsValue() != 0f && !Float.isNaN(imp.getHighlightsValue()))
                        || (imp.getShadowsValue() != 0f && !Float.isNaN(imp.getShadowsValue()))
                        || (imp.getGraininess() != 0f && !Float.isNaN(imp.getGraininess()))
                        || (imp.getLightSensation() != 0f && !Float.isNaN(imp.getLightSensation()))
                        || (imp.getFade() != 0f && !Float.isNaN(imp.getFade()))) {

                    VisualFilterConfig configExt = new VisualFilterConfig(0);
                    configExt.setBrightness(imp.getBrightness());
                    configExt.setContrast(imp.getContrast());
                    configExt.setSaturation(imp.getSaturation());
                    configExt.setSharpen(imp.getSharpen());

                    configExt.setTemperature(imp.getTemperature());
                    configExt.setTint(imp.getTintValue());
                    configExt.setHighlights(imp.getHighlightsValue());
                    configExt.setShadows(imp.getShadowsValue());

                    configExt.setGraininess(imp.getGraininess());
                    configExt.setLightSensation(imp.getLightSensation());
                    configExt.setFade(imp.getFade());
                    configs.add(configExt);
                }
                // Each further config is added only when its value is set; setData finds them
                // again by id or class.
                if (imp.getVignette() != 0f) {
                    VisualFilterConfig config = new VisualFilterConfig(65553);
                    config.setDefaultValue(imp.getVignette());
                    configs.add(config);
                }
                if (imp.getHsl() != null) {
                    configs.add(imp.getHsl());
                }

                if (imp.getHsv() != null) {
                    configs.add(imp.getHsv());
                }

                if (imp.getRgb() != null) {
                    configs.add(imp.getRgb());
                }
                // Blur uses config id 65548, the same id setData reads back into blurIntensity.
                if (blurIntensity > 0) {
                    VisualFilterConfig config = new VisualFilterConfig(65548);
                    config.setDefaultValue(blurIntensity);
                    configs.add(config);
                }

                // Skin beauty is added when any of its three intensities is positive; the blur
                // value goes to the constructor.
                if (beautyBlurIntensity > 0 || beautyBrightIntensity > 0 || beautyToneIntensity > 0) {
                    VisualFilterConfig.SkinBeauty skinBeauty = new VisualFilterConfig.SkinBeauty(beautyBlurIntensity);
                    skinBeauty.setWhitening(beautyBrightIntensity);
                    skinBeauty.setRuddy(beautyToneIntensity);
                    configs.add(skinBeauty);
                }

                // The face-shape config is added when big eye or thin face is positive; the same
                // values also go to the VideoOb tag further down.
                if (beautyBigEyeIntensity > 0 || beautyThinFaceIntensity > 0) {
                    VisualFilterConfig.FaceAdjustment adjustment = new VisualFilterConfig.FaceAdjustment();
                    adjustment.setBigEyes(beautyBigEyeIntensity);
                    adjustment.setFaceLift(beautyThinFaceIntensity);
                    configs.add(adjustment);
                }

                // A filter directory takes precedence over filterType; its config.json decides
                // between a pixelate filter and a lookup filter.
                if (!TextUtils.isEmpty(filterPath)) {
                    String json = PathUtils.readFile(PathUtils.getFilePath(TemplateUtils.getPath(basePath, filterPath), "config.json"), null);
                    VisualFilterConfig config = null;
                    // Without a readable config.json the directory is used as a lookup filter,
                    // with id 65538 when filterType is 13 and 65537 otherwise.
                    if (TextUtils.isEmpty(json)) {
                        config = new VisualFilterConfig(filterType == 13 ? 65538 : 65537, TemplateUtils.getPath(basePath, filterPath));
                    } else {
                        try {
                            JSONObject object = new JSONObject(json);

                            // A builtIn value of MosaicPixel gives a Pixelate filter, with its
                            // strip option taken from mStrip.
                            if ("MosaicPixel".equals(object.optString("builtIn"))) {
                                config = new VisualFilterConfig.Pixelate(mStrip == 1);
                            } else {
                                config = new VisualFilterConfig(filterType == 13 ? 65538 : 65537, TemplateUtils.getPath(basePath, filterPath));
                            }
                        } catch (JSONException e) {
                            // 配置无法解析时不添加滤镜
                        }
                    }
                    if (config != null) {
                        config.setDefaultValue(filterIntensity);
                        // The media parameters keep a copy of the lookup config, so later changes
                        // to the config added to the list do not reach it.
                        imp.setLookupConfig(config.copy());
                        configs.add(config);
                    }

                } else if (this.filterType != 0) {
                    // Without a filter directory, a non-zero filterType is turned into a config by
                    // TemplateUtils; a Pixelate config also takes the strip option.
                    VisualFilterConfig config = TemplateUtils.filterTypeToId(filterType);
                    if (config instanceof VisualFilterConfig.Pixelate) {
                        ((VisualFilterConfig.Pixelate) config).setStrip(mStrip == 1);
                    }
                    config.setDefaultValue(filterIntensity);
                    configs.add(config);
                }
                // Filters are added in a fixed order, grading first and the lookup or preset
                // filter last, and setData depends on this order for its isLookUp check.
                this.mMediaObject.changeFilterList(configs);

                // The edge size chooses the mode: 2 gives mode 3 with threshold and shadow, 0
                // gives mode 1, and 1 gives mode 2 with upper and lower thresholds.
                if (cutoutColor != 0) {
                    VisualFilterConfig.ChromaKey key = new VisualFilterConfig.ChromaKey(cutoutColor);
                    if (cutoutEdgeSize == 2) {
                        key.setMode(3);
                        key.setThreshold(cutoutAlphaUpper);
                        key.setShadow(cutoutAlphaLower);
                    } else {
                        key.setMode(cutoutEdgeSize == 0 ? 1 : 2);
                        key.setThresholdUpper(cutoutAlphaUpper);
                        key.setThresholdLower(cutoutAlphaLower);
                    }
                    mMediaObject.setChromaKey(key);
                }

                if (mBlur != null)
                    mMediaObject.setBlurConfig(mBlur.getBlurConfig());

                if (mShake != null)
                    mMediaObject.setShakeConfig(mShake.getShakeConfig(basePath));

                mMediaObject.setPanoramaConfig(mPanorama);
                this.mMediaObject.setAlpha(this.alpha);
                this.mMediaObject.setShowAngle(this.rotate);
                // Scales the normalised crop to pixels, skipping empty and unit-square rectangles;
                // (0.1, 0, 0.9, 1) on a 1920×1080 clip gives (192, 0, 1728, 1080).
                RectF srcCropRect = cropRect.getShowRectF();
                if (!srcCropRect.isEmpty() && (srcCropRect.width() != srcCropRect.height() || srcCropRect.width() != 1f)) {
                    float left = mMediaObject.getWidth() * srcCropRect.left;
                    float top = mMediaObject.getHeight() * srcCropRect.top;
                    float right = mMediaObject.getWidth() * srcCropRect.right;
                    float bottom = mMediaObject.getHeight() * srcCropRect.bottom;
                    this.mMediaObject.setClipRectF(new RectF(left, top, right, bottom));
                }

                // Points are stored as lt, rt, rb, lb, so passing indexes 0, 1, 3, 2 gives lt, rt,
                // lb, rb; fewer than four points fall back to showRectF.
                if (pointsList != null && pointsList.size() >= 4) {
                    this.mMediaObject.setShowPointFs(pointsList.get(0), pointsList.get(1), pointsList.get(3), pointsList.get(2));
                } else
                    this.mMediaObject.setShowRectF(showRectF.getShowRectF());

                // Keyframes are applied only when there are at least two; they are sorted by time
                // so duplicate times can be detected in one pass.
                if (animateKeyList != null && animateKeyList.size() > 1) {
                    List<AnimationObject> objectList = new ArrayList<>();
                    Collections.sort(animateKeyList, (o1, o2) -> {
                        if (o1 != null && o2 != null) {
                            if (o1.atTime > o2.atTime) {
                                return 1;
                            } else if (o1.atTime < o2.atTime) {
                                return -1;
                            } else {
                                return 0;
                            }
                        } else {
                            return 0;
                        }
                    });

                    // A keyframe whose time is not after the previous one is moved 0.01 earlier,
                    // and negative times are dropped. Times 0, 1, 1 become 0, 1, 0.99, while 0, 0
                    // gives -0.01 for the second keyframe, which is then dropped.
                    float beforTime = -1f;
                    for (AnimKeyframe keyframe : animateKeyList) {
                        AnimationObject data = keyframe.getData(basePath);
                        if (data != null) {
                            if (data.getAtTime() <= beforTime) { //关键帧两个点保证不相同。
                                data.setAtTime(data.getAtTime() - 0.01f);
                            } else {
                                beforTime = data.getAtTime();
                            }
                            if (data.getAtTime() >= 0) {
                                objectList.add(data);
                            }
                        }
                    }
                    // Sorts again because the 0.01 shift can put a keyframe before its neighbour,
                    // for example 0, 1, 0.99 becomes 0, 0.99, 1.
                    Collections.sort(objectList, (o1, o2) -> {
                        if (o1 != null && o2 != null) {
                            if (o1.getAtTime() > o2.getAtTime()) {
                                return 1;
                            } else if (o1.getAtTime() < o2.getAtTime()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        } else {
                            return 0;
                        }
                    });
                    this.mMediaObject.setAnimationList(objectList);
                }
                // The tag must be a VideoOb or null; a new tag uses the media's trim range for all
                // three ranges, and the reverse pack is attached only when a new tag is created.
                VideoOb object = ((VideoOb) this.mMediaObject.getTag());
                if (object == null) {
                    object = new VideoOb(mMediaObject.getTrimStart(), mMediaObject.getTrimEnd(), mMediaObject.getTrimStart(), mMediaObject.getTrimEnd(), mMediaObject.getTrimStart(), mMediaObject.getTrimEnd(), 0, null, 1);
                    this.mMediaObject.setTag(object);

                    if (isReverse) {
                        VideoObjectPack objectPack = new VideoObjectPack(null,
                                true, trimTimeStart, trimTimeEnd);
                        objectPack.setType(reverseType);
                        object.setVideoObjectPack(objectPack);
                    }
                }

                // Category and resource ids are stored only when both are present.
                if (!TextUtils.isEmpty(filterCategoryId) && !TextUtils.isEmpty(filterResourceId)) {
                    imp.setTypeId(filterCategoryId);
                    imp.setResourceId(filterResourceId);
                }
                object.setMediaParamImp(imp);
                object.setSegment(segment);
                object.setFaceAdjust(beautyBigEyeIntensity, beautyThinFaceIntensity);
                // Segment 1 also turns on blending; masks and the unconditional call below turn it
                // on as well.
                if (segment == 1) {
                    this.mMediaObject.setBlendEnabled(true);
                }
                object.setAudioSeparate(mIsAudioSeparate);
                // With separated audio the clip itself is silent and the tag keeps the volume; a
                // volume of 0.8 stores 80 on the tag and 0 on the media.
                if (mIsAudioSeparate) {
                    mMediaObject.setMixFactor(0);
                    object.setMixFactor((int) (volume * 100));
                } else {
                    mMediaObject.setMixFactor((int) (volume * 100));
                }
                object.setImportMorph(mIsImportMorph);


                // Type 1 sets the entrance animation, type 2 the exit animation, and type 3 a
                // group animation that sets entrance with its id and exit with id 0, both for the
                // same duration.
                if (animCustomList != null && animCustomList.size() > 0) {
                    for (AnimCustom animCustom : animCustomList) {
                        AnimInfo animInfo = animCustom.getData(basePath);
                        if (animInfo != null) {
                            if (animInfo.getAnimType() == 1) {
                                object.setInAnimInfo(animInfo);
                                this.mMediaObject.setAnimation(1, animInfo.getAnimId(), animInfo.getAnimDuration());
                            } else if (animInfo.getAnimType() == 2) {
                                object.setOutAnimInfo(animInfo);
                                this.mMediaObject.setAnimation(2, animInfo.getAnimId(), animInfo.getAnimDuration());
                            } else if (animInfo.getAnimType() == 3) {
                                object.setGroupAnimInfo(animInfo);
                                this.mMediaObject.setAnimation(1, animInfo.getAnimId(), animInfo.getAnimDuration());
                                this.mMediaObject.setAnimation(2, 0, animInfo.getAnimDuration());
                            }
                        }
                    }
                }
                // Setting a mask also turns on blending.
                if (templateMask != null) {
                    MaskObject maskObject = templateMask.getData(basePath);
                    this.mMediaObject.setMaskObject(maskObject);
                    this.mMediaObject.setBlendEnabled(true);
                }

                if (mMaskText != null) {
                    WordInfoExt word = mMaskText.getData(basePath);
                    if (word != null) {
                        TemplateInfo.restoreMediaMaskWordExt(this.mMediaObject, word);
                    }
                }

                // Constant speed is set before the speed curve, which is applied afterwards when
                // curve points exist.
                this.mMediaObject.setSpeed(speed, speedHoldPitch);

                if (speedCurvedList != null && speedCurvedList.size() > 0) {
                    List<SpeedCurvePoint> points = new ArrayList<>();

                    for (CurvedSpeed c : speedCurvedList) {
                        points.add(c.getData(basePath));
                    }
                    this.mMediaObject.setCurveSpeed(points);
                }

                if (effectList != null && effectList.size() > 0) {
                    ArrayList<EffectInfo> list = new ArrayList<>();

                    for (TemplateEffect effect : effectList) {
                        // Each effect gets the resolved source path before conversion; effects
                        // whose conversion returns null are skipped.
                        effect.setFreezePath(file_path);
                        ExtEffectInfo info = effect.getData(basePath);
                        if (info != null)
                            list.add(info);
                    }
                    this.mMediaObject.setEffectInfos(list);
                }

                if (mEqualizer != null) {
                    this.mMediaObject.setMusicFilter(mEqualizer.getSampleEQ(), mEqualizer.getGainEQ());
                }
                this.mMediaObject.setBlendEnabled(true);

                // Parsed captions are appended to addTextList, which happens only once because the
                // MediaObject is cached after this build.
                if (tempAddTextList != null && tempAddTextList.size() > 0) {
                    for (TemplateWordExt wordExt : tempAddTextList) {
                        WordInfoExt copyWordInfoExt = wordExt.getData(basePath);
                        addTextList.add(copyWordInfoExt);
                    }
                }

                // Converts the normalised caption crop to pixels using the size of the resolved
                // caption image; opening that image can raise the InvalidArgumentException handled
                // below.
                RectF addTextImageCropRect = addTextCropRect.getShowRectF();
                if (!addTextImageCropRect.isEmpty() && (addTextImageCropRect.width() != addTextImageCropRect.height() || addTextImageCropRect.width() != 1f)) {
                    MediaObject tempMediaObject = new MediaObject(addTextOriginalImageUrl);

                    float ADCropLeft = tempMediaObject.getWidth() * addTextImageCropRect.left;
                    float ADCropTop = tempMediaObject.getHeight() * addTextImageCropRect.top;
                    float ADCropRight = tempMediaObject.getWidth() * addTextImageCropRect.right;
                    float ADCropBottom = tempMediaObject.getHeight() * addTextImageCropRect.bottom;

                    addTextCrop.set(new RectF(ADCropLeft, ADCropTop, ADCropRight, ADCropBottom));
                }

            } catch (InvalidArgumentException e) {
                Log.e(TAG, "getData: " + e.getMessage());
                e.printStackTrace();
            }
        }
        // Null only when building the MediaObject failed in its constructor and no object was set
        // earlier.
        return this.mMediaObject;
    }

    @Override
    public boolean setData(MediaObject mediaObject) {
        if (mediaObject == null) return false;
        // The identifier becomes the decimal string of the media id.
        this.identifier = String.valueOf(mediaObject.getId());
        this.mMediaObject = mediaObject;
        this.path = mediaObject.getMediaPath();

        FlipType type = this.mMediaObject.getFlipType();
        if (type == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            this.isVerticalMirror = true;
            this.isHorizontalMirror = true;
        } else if (type == FlipType.FLIP_TYPE_VERTICAL) {
            this.isVerticalMirror = true;
        } else if (type == FlipType.FLIP_TYPE_HORIZONTAL) {
            this.isHorizontalMirror = true;
        }
        this.trimTimeStart = this.mMediaObject.getTrimStart();
        this.trimTimeEnd = this.mMediaObject.getTrimEnd();
        // A non-positive trim span is repaired with the media's unscaled duration; start 2, end 2
        // and duration 5 give end 7.
        if (this.trimTimeEnd - this.trimTimeStart <= 0f) {
            //异常文件
            this.trimTimeEnd = this.trimTimeStart + mMediaObject.getDurationNoneSpeed();
        }
        this.audioFadeInDuration = this.mMediaObject.getAudioFadeIn();
        this.audioFadeOutDuration = this.mMediaObject.getAudioFadeOut();

        this.pitch = this.mMediaObject.getPitch();
        this.audioFilterType = TemplateUtils.getAudioIndex(this.mMediaObject.getMusicFilterType());
        this.denoiseLevel = this.mMediaObject.getMusicNsLevel();

        // Mix factor is on a 0..100 scale, so 80 becomes a volume of 0.8; with separated audio,
        // the tag's factor replaces it further down.
        this.volume = this.mMediaObject.getMixFactor() * 1.0f / 100;
        this.blendType = TemplateUtils.getBlendIndex(this.mMediaObject.getBlendParameters());
        // Grading values from an id 0 config are taken only until a lookup or pixelate filter has
        // been read, since that filter's own values are then taken instead.
        boolean isLookUp = false;
        for (VisualFilterConfig config : this.mMediaObject.getFilterList()) {
            if (config instanceof VisualFilterConfig.SkinBeauty) {
                VisualFilterConfig.SkinBeauty beauty = (VisualFilterConfig.SkinBeauty) config;
                beautyBlurIntensity = beauty.getDefaultIntegerValue();
                beautyBrightIntensity = beauty.getWhitening();
                beautyToneIntensity = beauty.getRuddy();
            } else if (config instanceof VisualFilterConfig.FaceAdjustment) {
                VisualFilterConfig.FaceAdjustment adjustment = (VisualFilterConfig.FaceAdjustment) config;
                beautyBigEyeIntensity = adjustment.getBigEyes();
                beautyThinFaceIntensity = adjustment.getFaceLift();
            } else if (config.getId() == 65553){
                mBaseToning.vignette = config.getDefaultValue();
            } else if (config.getId() == 65548) {
                blurIntensity = config.getDefaultValue();
            } else if (config.getId() == 0) {
                if (!isLookUp) {
                    mBaseToning.readConfigValue(config);
                }
            } else if (config.getId() == 65537 || config.getId() == 65538) {
                this.filterType = config.getId() == 65537 ? 11 : 13;
                this.filterIntensity = config.getDefaultValue();
                this.filterPath = config.getFilterFilePath();
                // Filter category and resource ids come from the tag's media parameters, which
                // getData filled.
                Object tag = this.mMediaObject.getTag();
                if (tag instanceof VideoOb) {
                    IMediaParamImp imp = ((VideoOb) tag).getMediaParamImp();
                    if (imp != null) {
                        this.filterCategoryId = imp.getTypeId();
                        this.filterResourceId = imp.getResourceId();
                    }
                }
                isLookUp = true;
                mBaseToning.readConfigValue(config);
            } else if (config instanceof VisualFilterConfig.Pixelate) {
                this.filterType = TemplateUtils.getFilterType(config);
                mStrip = ((VisualFilterConfig.Pixelate) config).isStrip() ? 1 : 0;
                this.filterIntensity = config.getDefaultValue();
                this.filterPath = config.getFilterFilePath();
                Object tag = this.mMediaObject.getTag();
                if (tag instanceof VideoOb) {
                    IMediaParamImp imp = ((VideoOb) tag).getMediaParamImp();
                    if (imp != null) {
                        this.filterCategoryId = imp.getTypeId();
                        this.filterResourceId = imp.getResourceId();
                    }
                }
                mBaseToning.readConfigValue(config);
                isLookUp = true;
            } else if (config instanceof VisualFilterConfig.RGB) {
                mBaseToning.setRgb((VisualFilterConfig.RGB) config);//高级调色
            } else if (config instanceof VisualFilterConfig.HighLightShadow) {
                mBaseToning.setHighLightShadow((VisualFilterConfig.HighLightShadow) config);

            } else if (config instanceof VisualFilterConfig.Hsl) {
                mBaseToning.setHsl((VisualFilterConfig.Hsl) config);//高级调色
            }
        }

        // Reverses the mode mapping of getData: mode 3 gives edge size 2, mode 1 gives 0, and any
        // other mode gives 1.
        VisualFilterConfig.ChromaKey chromaKey = this.mMediaObject.getChromaKey();
        if (chromaKey != null) {
            if (chromaKey.getMode() == 3) {
                this.cutoutEdgeSize = 2;
                this.cutoutAlphaUpper = chromaKey.getThreshold();
                this.cutoutAlphaLower = chromaKey.getShadow();
            } else {
                this.cutoutEdgeSize = chromaKey.getMode() == 1 ? 0 : 1;
                this.cutoutAlphaUpper = chromaKey.getThresholdUpper();
                this.cutoutAlphaLower = chromaKey.getThresholdLower();
            }
            this.cutoutColor = chromaKey.getColor();
        }
        // The pixel caption crop is normalised by the caption image's size; with no crop, the full
        // unit rectangle is stored.
        RectF addTextImageCropRect = addTextCrop;
        if (addTextImageCropRect != null && !addTextImageCropRect.isEmpty()) {
            try {
                MediaObject tempADMedia = new MediaObject(addTextOriginalImageUrl);
                float ADCropLeft = this.addTextCrop.left / tempADMedia.getWidth();
                float ADCropTop = this.addTextCrop.top / tempADMedia.getHeight();
                float ADCropRight = this.addTextCrop.right / tempADMedia.getWidth();
                float ADCropBottom = this.addTextCrop.bottom / tempADMedia.getHeight();
                addTextCropRect.setShowRectF(new RectF(ADCropLeft, ADCropTop, ADCropRight, ADCropBottom));
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            addTextCropRect.setShowRectF(new RectF(0, 0, 1f, 1f));
        }
        // Blur and anti-shake wrappers are created only when the media has these configs, so
        // earlier values are kept otherwise.
        VisualFilterConfig.BlurConfig blurConfig = this.mMediaObject.getBlurConfig();
        if (null != blurConfig) {
            mBlur = new TemplateBlur();
            mBlur.setKeyframe(blurConfig);
        }

        VisualFilterConfig.AntiShake shakeConfig = this.mMediaObject.getShakeConfig();
        if (null != shakeConfig) {
            mShake = new TemplateShake();
            mShake.setAntiShake(shakeConfig);
        }
        // Copied as is, so a media without panorama clears mPanorama.
        mPanorama = this.mMediaObject.getPanoramaConfig();

        this.alpha = this.mMediaObject.getAlpha();
        this.rotate = this.mMediaObject.getShowAngle();
        // Normalises the angle to 0..359; -90 becomes 270 and 450 becomes 90.
        this.rotate = ((this.rotate % 360) + 360) % 360;
        // Pixel clip divided by media size; (192, 0, 1728, 1080) on 1920×1080 gives (0.1, 0, 0.9,
        // 1). No clip gives the unit rectangle.
        RectF srcCropRect = mMediaObject.getClipRectF();
        if (srcCropRect != null && !srcCropRect.isEmpty()) {
            float cropLeft = srcCropRect.left / this.mMediaObject.getWidth();
            float cropTop = srcCropRect.top / this.mMediaObject.getHeight();
            float cropRight = srcCropRect.right / this.mMediaObject.getWidth();
            float cropBottom = srcCropRect.bottom / this.mMediaObject.getHeight();
            this.cropRect.setShowRectF(new RectF(cropLeft, cropTop, cropRight, cropBottom));
        } else {
            this.cropRect.setShowRectF(new RectF(0, 0, 1f, 1f));
        }

        // Rectangle placement fills showRectF, while point placement stores the four corners in
        // lt, rt, rb, lb order.
        if (this.mMediaObject.isShowByRectF()) {
            RectF showRectF = this.mMediaObject.getShowRectF();
            if (showRectF != null && !showRectF.isEmpty()) {
                this.showRectF.setShowRectF(showRectF);
            } else {
                this.showRectF.setShowRectF(new RectF(0, 0, 1f, 1f));
            }
        } else {
            pointsList = new ArrayList<>();
            pointsList.add(mediaObject.getLt());
            pointsList.add(mediaObject.getRt());
            pointsList.add(mediaObject.getRb());
            pointsList.add(mediaObject.getLb());
        }

        // Only the first animation group is read, and each keyframe is marked as belonging to
        // media.
        List<AnimationGroup> animationGroupList = this.mMediaObject.getAnimGroupList();
        if (animationGroupList != null && animationGroupList.size() > 0) {
            AnimationGroup group = animationGroupList.get(0);
            List<AnimationObject> objectList = group.getAnimationObjectList();
            if (objectList != null && objectList.size() > 0) {
                animateKeyList = new ArrayList<>();
                for (AnimationObject object : objectList) {
                    AnimKeyframe keyframe = new AnimKeyframe();
                    keyframe.setData(object);
                    keyframe.setMedia(true);
                    animateKeyList.add(keyframe);
                }
            }
        }

        // Segment, audio separation, animations, reverse state and import morph all come from the
        // VideoOb tag, which must be a VideoOb or null.
        VideoOb object = ((VideoOb) this.mMediaObject.getTag());
        if (object != null) {
            segment = object.getSegment();
            mIsAudioSeparate = object.isAudioSeparate();
            if (mIsAudioSeparate) {
                volume = object.getMixFactor() * 1.0f / 100;
            }

            animCustomList = new ArrayList<>();

            // A group animation replaces the separate entrance and exit animations; with no group,
            // each present one is stored.
            AnimInfo group = object.getGroupAnimInfo();

            if (group == null) {

                AnimInfo inAnimInfo = object.getInAnimInfo();
                if (inAnimInfo != null) {
                    // A custom paint animation is stored in place of the outer info but takes over
                    // its animation type, so the entrance or exit role is kept.
                    AnimInfo customPaint = inAnimInfo.getCustomPaint();
                    AnimCustom animCustom = new AnimCustom();
                    if (customPaint != null) {
                        customPaint.setAnimType(inAnimInfo.getAnimType());
                        animCustom.setData(customPaint);
                    } else {
                        animCustom.setData(inAnimInfo);
                    }
                    animCustomList.add(animCustom);
                }
                AnimInfo outAnimInfo = object.getOutAnimInfo();
                if (outAnimInfo != null) {
                    AnimCustom animCustom = new AnimCustom();
                    AnimInfo customPaint = outAnimInfo.getCustomPaint();
                    if (customPaint != null) {
                        customPaint.setAnimType(outAnimInfo.getAnimType());
                        animCustom.setData(customPaint);
                    } else {
                        animCustom.setData(outAnimInfo);
                    }
                    animCustomList.add(animCustom);
                }

            } else {
                AnimCustom animCustom = new AnimCustom();
                animCustom.setData(group);

                animCustomList.add(animCustom);
            }

            // Reverse state is read only when the tag carries a pack; otherwise the previous
            // values stay.
            VideoObjectPack videoObjectPack = object.getVideoObjectPack();
            if (videoObjectPack != null) {
                isReverse = videoObjectPack.isReverse;
                reverseType = videoObjectPack.type;
            }

            mIsImportMorph = object.isImportMorph();
        }

        // A mask that cannot be converted leaves templateMask null.
        MaskObject maskObject = this.mMediaObject.getMaskObject();
        if (maskObject != null) {
            templateMask = new TemplateMask();
            if (!templateMask.setData(maskObject)) {
                templateMask = null;
            }
        }
        // Constant speed and curve points are copied separately, matching the order in which
        // getData applies them.
        this.speed = this.mMediaObject.getSpeed();
        this.speedHoldPitch = this.mMediaObject.getSpeedHoldPitch();

        List<SpeedCurvePoint> list = this.mMediaObject.getSpeedCurvePoints();
        if (list != null && list.size() > 0) {
            speedCurvedList = new ArrayList<>();
            for (SpeedCurvePoint speedCurvePoint : list) {
                CurvedSpeed curvedSpeed = new CurvedSpeed();
                curvedSpeed.setData(speedCurvePoint);
                speedCurvedList.add(curvedSpeed);
            }
        }

        // Each engine effect is wrapped in an ExtEffectInfo before conversion.
        ArrayList<EffectInfo> infos = this.mMediaObject.getEffectInfos();
        if (infos != null && infos.size() > 0) {
            effectList = new ArrayList<>();
            for (EffectInfo info : infos) {
                TemplateEffect effect = new TemplateEffect();
                ExtEffectInfo newEffect = new ExtEffectInfo(info);
                effect.setData(newEffect);
                effectList.add(effect);
            }
        }

        // The equalizer is rebuilt only when both sample and gain arrays are present.
        if (this.mMediaObject.getGainEQ() != null && this.mMediaObject.getSampleEQ() != null) {
            mEqualizer = new Equalizer(1);
            mEqualizer.setMusicFilter(mediaObject.getSampleEQ(), mediaObject.getGainEQ());
        }

        return true;
    }
}
