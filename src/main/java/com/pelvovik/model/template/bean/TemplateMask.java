/*
 * Converts one mask between three forms: the template JSON that readJson reads and toJson writes,
 * the runtime MaskObject that getData builds and setData reads back, and the files on disk that
 * moveFile copies. Centers, including keyframe centers, are kept in the JSON as 0..1 coordinates.
 * center2android turns them into the -1..1 form that MaskObject uses, and center2Ios does the
 * reverse. Animate holds one keyframe and goes through the same read, write and convert steps.
 * getData caches its result in mMaskObject, and mSuccess makes a successful moveFile a one-time
 * step for the instance.
 */
package com.pelvovik.model.template.bean;

import android.graphics.PointF;
import android.text.TextUtils;

import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MaskObject;
import com.alvaza.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateMask implements BaseInfo<MaskObject> {

    private static final String KEY_FOLDER_PATH = "folderPath";
    private static final String KEY_SIZE = "sizeF";
    private static final String KEY_DISTANCE = "distance";
    private static final String KEY_CORNER_RADIUS = "cornerRadius";
    private static final String KEY_FEATHER = "featherStep";
    private static final String KEY_DEGREES = "degrees";
    private static final String KEY_INVERT = "invert";
    private static final String KEY_CENTER = "centerF";
    private static final String KEY_EDGE_SIZE = "edgeSize";
    private static final String KEY_EDGE_COLOR = "edgeColor";
    private static final String KEY_TOP_LEFT = "topLeft";
    private static final String KEY_TOP_RIGHT = "topRight";
    private static final String KEY_BOTTOM_RIGHT = "bottomRight";
    private static final String KEY_BOTTOM_LEFT = "bottomLeft";
    private static final String KEY_ANIM = "animates";
    private static final String KEY_MASK_PATH = "maskImagePath";
    private static final String KEY_MASK_PATH_2 = "mediaPath";
    private static final String KEY_REPEAT = "repeat";

    /**
     * Neither readJson nor toJson touches this field; setData fills it, moveFile uses it as the
     * name of the copied folder, and the value "none" together with an empty mediaPath marks a
     * mask with nothing to copy or write.
     */
    public String name; //名称
    /**
     * Passed with the base path to TemplateUtils.getPath in getData. readJson leaves "" here when
     * the key is missing, and moveFile sets it to null once the mask has become a copied media
     * file.
     */
    public String folderPath;
    public SizeInfo size;
    /**
     * Used for both width and height when the mask's name is "mirror". setData fills it with the
     * larger of the two sides, e.g. 0.3 x 0.5 gives 0.5.
     */
    public float distance;
    public float cornerRadius;
    public float feather;
    public float degrees;
    public boolean invert;
    public SizeInfo centerF;
    public ArrayList<Animate> animateList;//动画
    private float edgeSize; //边框宽度
    private TemplateColor edgeColor;//边框颜色
    public SizeInfo topLeft;
    public SizeInfo topRight;
    public SizeInfo bottomRight;
    public SizeInfo bottomLeft;

    /**
     * getData falls back to this file when the folder mask is not registered. It is read from
     * maskImagePath or, failing that, from the mediaPath key, but it is only ever written under
     * maskImagePath.
     */
    public String mediaPath;
    public boolean repeat;

    /**
     * Built once by getData and returned on every later call, whatever basePath is passed then.
     */
    private MaskObject mMaskObject;
    /**
     * Set by a successful moveFile so later calls skip the copy. A copy error resets it to false,
     * so the next call tries again.
     */
    private boolean mSuccess;


    /**
     * 安卓中心点转化相机中心点
     *
     * @param sizeCore
     * @return PointF
     */
    public static PointF center2Ios(PointF sizeCore) {
        // Maps -1..1 to 0..1 on each axis, e.g. (0, 0) becomes (0.5, 0.5) and (1, -1) becomes (1,
        // 0). Null gives the middle point, which center2android turns back into (0, 0).
        if (sizeCore == null)
            return new PointF(0.5f, 0.5f);
        return new PointF((sizeCore.x + 1f) / 2, (sizeCore.y + 1f) / 2);
    }

    /**
     * 相机中心点转安卓中心点
     *
     * @param size
     * @return
     */
    public static PointF center2android(SizeInfo size) {
        // Inverse of center2Ios, computing 2v - 1 per axis, so (0.5, 0.5) becomes (0, 0) and
        // (0.25, 1) becomes (-0.5, 1). Null gives (0, 0), the same center that a null input to
        // center2Ios leads back to.
        if (size == null)
            return new PointF(0f, 0f);
        return new PointF(2 * size.x - 1f, 2 * size.y - 1f);
    }

    @Override
    public ResultInfo moveFile(String srcRoot,String tempPath, final String newBasePath) {

        // Fails when there is no destination or nothing to copy; the error result carries a
        // message text.
        if (TextUtils.isEmpty(tempPath) || (TextUtils.isEmpty(folderPath) && TextUtils.isEmpty(mediaPath)))
            return new ResultInfo(tempPath + "or" + folderPath + "is null");


        // A second call after a success, or a "none" mask with no media, returns success without
        // touching the disk.
        if (mSuccess || ("none".equals(name) && TextUtils.isEmpty(mediaPath))) {
            return new ResultInfo();
        }

        // The flag is assumed true here and cleared by onError in either copy callback, so the
        // check after each copy reads whatever the callback left.
        mSuccess = true;
        // A null or empty mediaPath, which readJson leaves when both keys are missing, selects the
        // folder branch.
        if (TextUtils.isEmpty(mediaPath)) {
            // Copies the "file" subfolder when it exists, otherwise the whole folder, into
            // tempPath under the mask's name.
            File file = new File(folderPath, "file");
            if (!FileUtils.isExist(file))
                file = new File(folderPath);

            FileUtils.syncCopyFolder(file, new File(tempPath, name), new FileUtils.IExport2() {
                @Override
                public boolean onProgress(int value, int max) {
                    return false;
                }

                @Override
                public void onError() {
                    mSuccess = false;
                }
            });

            if (!mSuccess)
                return new ResultInfo(folderPath + "move error");
            // Records the copy under newBasePath with the same name it got in tempPath, e.g.
            // newBasePath "/tpl" and name "heart" give "/tpl/heart".
            folderPath = newBasePath + "/" + name;
        } else {
            // mediaPath is resolved through UriUtils.getAbsolutePath with the app context before
            // it is copied.
            File file = new File(UriUtils.getAbsolutePath(Utils.getContext(), mediaPath));
            // Prefixes the hash of the source path so that two sources with the same file name get
            // different names in tempPath, e.g. "123456789mask.png". The hash may be negative,
            // which gives a leading minus sign.
            String fileName = mediaPath.hashCode() + file.getName();
            FileUtils.syncCopyFile(file, new File(tempPath, fileName), new FileUtils.IExport2() {
                @Override
                public boolean onProgress(int value, int max) {
                    return false;
                }

                @Override
                public void onError() {
                    mSuccess = false;
                }
            });
            if (!mSuccess)
                return new ResultInfo(mediaPath + "move error");

            // From here on, the copied media file is the only mask source kept, and mediaPath
            // points under newBasePath.
            folderPath = null;
            mediaPath = newBasePath + "/" + fileName;
        }
        return new ResultInfo();
    }

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return false;
        // optString yields "" for a missing key, so folderPath is empty rather than null after
        // reading.
        folderPath = jsonObject.optString(KEY_FOLDER_PATH);
        size = new SizeInfo();
        // A size or center whose readJson fails is dropped to null, so toJson omits it and getData
        // skips it. The edge color and the corner points below stay as objects even when their
        // keys are missing.
        if (!size.readJson(jsonObject.optJSONObject(KEY_SIZE)))
            size = null;
        // optDouble yields NaN for a missing key, and putNumber leaves NaN out again, so the gap
        // survives a round trip.
        distance = (float) jsonObject.optDouble(KEY_DISTANCE);
        cornerRadius = (float) jsonObject.optDouble(KEY_CORNER_RADIUS);
        feather = (float) jsonObject.optDouble(KEY_FEATHER);
        degrees = (float) jsonObject.optDouble(KEY_DEGREES);
        invert = jsonObject.optBoolean(KEY_INVERT);
        centerF = new SizeInfo();
        if (!centerF.readJson(jsonObject.optJSONObject(KEY_CENTER)))
            centerF = null;

        //动画列表
        JSONArray jsonArray = jsonObject.optJSONArray(KEY_ANIM);
        if (jsonArray != null) {
            animateList = new ArrayList<>();
            Animate animate;
            for (int i = 0; i < jsonArray.length(); i++) {
                animate = new Animate();
                // An element that is not an object still adds an Animate, but one with no center,
                // so getKeyframe returns null for it and getData skips it.
                animate.readJson(jsonArray.optJSONObject(i));
                animateList.add(animate);
            }
        }
        edgeSize = (float) jsonObject.optDouble(KEY_EDGE_SIZE);
        edgeColor = new TemplateColor();
        edgeColor.readJson(jsonObject.optJSONObject(KEY_EDGE_COLOR));
        topLeft = new SizeInfo();
        topLeft.readJson(jsonObject.optJSONObject(KEY_TOP_LEFT));
        topRight = new SizeInfo();
        topRight.readJson(jsonObject.optJSONObject(KEY_TOP_RIGHT));
        bottomRight = new SizeInfo();
        bottomRight.readJson(jsonObject.optJSONObject(KEY_BOTTOM_RIGHT));
        bottomLeft = new SizeInfo();
        bottomLeft.readJson(jsonObject.optJSONObject(KEY_BOTTOM_LEFT));

        // The mediaPath key is read only when maskImagePath is missing or empty.
        mediaPath = jsonObject.optString(KEY_MASK_PATH);
        if (TextUtils.isEmpty(mediaPath)) {
            mediaPath = jsonObject.optString(KEY_MASK_PATH_2);
        }
        repeat = jsonObject.optBoolean(KEY_REPEAT);

        // Returns true for any non-null object, even one that has none of the keys.
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // A "none" mask without media writes nothing at all (null), while a mask with no folder
        // and no media writes an empty object.
        if ("none".equals(name) && TextUtils.isEmpty(mediaPath))
            return null;
        if (TextUtils.isEmpty(folderPath) && TextUtils.isEmpty(mediaPath))
            return jsonObject;
        try {
            jsonObject.put(KEY_FOLDER_PATH, folderPath);
            if (size != null) {
                size.setHideXY();
                jsonObject.put(KEY_SIZE, size.toJson());
            }
            putNumber(jsonObject, KEY_DISTANCE, distance);
            putNumber(jsonObject, KEY_FEATHER, feather);
            putNumber(jsonObject, KEY_CORNER_RADIUS, cornerRadius);
            putNumber(jsonObject, KEY_DEGREES, degrees);
            jsonObject.put(KEY_INVERT, invert);
            if (centerF != null) {
                centerF.setHideWH();
                jsonObject.put(KEY_CENTER, centerF.toJson());
            }
            //动画
            if (animateList != null && animateList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (Animate animate : animateList) {
                    jsonArray.put(animate.toJson());
                }
                jsonObject.put(KEY_ANIM, jsonArray);
            }
            putNumber(jsonObject, KEY_EDGE_SIZE, edgeSize);
            if (edgeColor != null)
                jsonObject.put(KEY_EDGE_COLOR, edgeColor.toJson());
            if (topLeft != null) {
                topLeft.setHideWH();
                jsonObject.put(KEY_TOP_LEFT, topLeft.toJson());
            }
            if (topRight != null) {
                topRight.setHideWH();
                jsonObject.put(KEY_TOP_RIGHT, topRight.toJson());
            }
            if (bottomRight != null) {
                bottomRight.setHideWH();
                jsonObject.put(KEY_BOTTOM_RIGHT, bottomRight.toJson());
            }
            if (bottomLeft != null) {
                bottomLeft.setHideWH();
                jsonObject.put(KEY_BOTTOM_LEFT, bottomLeft.toJson());
            }
            // Media is always written under maskImagePath, even when it was read from the
            // mediaPath key.
            jsonObject.put(KEY_MASK_PATH, mediaPath);
            jsonObject.put(KEY_REPEAT, repeat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    // A NaN value is left out, so readJson reads the missing key back as NaN.
    private static void putNumber(JSONObject json, String key, float value) throws JSONException {
        if (!Float.isNaN(value))
            json.put(key, (double) value);
    }

    @Override
    public String toString() {
        return "TemplateMask{" +
                "name='" + name + '\'' +
                ", folderPath='" + folderPath + '\'' +
                ", size=" + size +
                ", distance=" + distance +
                ", cornerRadius=" + cornerRadius +
                ", feather=" + feather +
                ", degrees=" + degrees +
                ", invert=" + invert +
                ", centerF=" + centerF +
                ", animateList=" + animateList +
                ", edgeSize=" + edgeSize +
                ", edgeColor=" + edgeColor +
                ", topLeft=" + topLeft +
                ", topRight=" + topRight +
                ", bottomRight=" + bottomRight +
                ", bottomLeft=" + bottomLeft +
                ", mediaPath='" + mediaPath + '\'' +
                ", repeat=" + repeat +
                ", mMaskObject=" + mMaskObject +
                ", mSuccess=" + mSuccess +
                '}';
    }

    @Override
    public MaskObject getData(String basePath) {

        // With neither source set, returns whatever is cached, which is null if nothing was built
        // before.
        if (TextUtils.isEmpty(folderPath) && TextUtils.isEmpty(mediaPath))
            return mMaskObject;
        // Built only on the first call, so the fields and basePath at that moment decide the
        // object returned from then on.
        if (mMaskObject == null) {
            mMaskObject = new MaskObject();
            String path = TemplateUtils.getPath(basePath, folderPath);
            // A registered folder mask gives an index above 0. Otherwise the mask falls back to
            // the media file, and the method returns null when that file is absent.
            int index = TemplateUtils.registeredMask(path);
            if (index <= 0) {
                // 未注册的遮罩改用媒体文件
                String maskMediaPath = TemplateUtils.getPath(basePath, mediaPath);
                if (!PathUtils.fileExists(maskMediaPath))
                    return null;
                mMaskObject.setMediaPath(maskMediaPath);
            }
            mMaskObject.setRepeat(repeat);
            mMaskObject.setLocalPath(path);
            // The index is stored even when it is 0 or below; in that case the media path set
            // above is the source.
            mMaskObject.setMaskId(index);
            mMaskObject.setAngle(degrees);
            mMaskObject.setInvert(invert);
            mMaskObject.setFeather(feather);
            mMaskObject.setCornerRadius(cornerRadius);
            // The mask's name is the last path segment of folderPath, e.g. "masks/mirror" gives
            // "mirror".
            String[] strings = folderPath.split("/");
            mMaskObject.setName(strings[strings.length - 1]);
            boolean mirror = false;
            if (null != size) {
                // A "mirror" mask, in any letter case, uses distance for both sides and tells each
                // keyframe to do the same. Other masks use width and height with negatives clamped
                // to 0, e.g. -0.2 x 0.4 gives 0 x 0.4. The name is checked only when size is
                // present, so a mirror mask without size keeps its keyframes on width and height.
                if (!TextUtils.isEmpty(mMaskObject.getName()) && "mirror".equalsIgnoreCase(mMaskObject.getName())) {
                    mirror = true;
                    mMaskObject.setSize(distance, distance);
                } else
                    mMaskObject.setSize(Math.max(size.width, 0), Math.max(size.height, 0));
            }
            mMaskObject.setEdgeSize(edgeSize);
            if (edgeColor != null)
                mMaskObject.setEdgeColor(edgeColor.getData(basePath));

            // Only topLeft is checked. The order topLeft, topRight, bottomRight, bottomLeft
            // matches the indexes 0 to 3 that setData reads back.
            if (topLeft != null) {
                ArrayList<PointF> pointFS = new ArrayList<>();
                pointFS.add(topLeft.getPintF());
                pointFS.add(topRight.getPintF());
                pointFS.add(bottomRight.getPintF());
                pointFS.add(bottomLeft.getPintF());
                mMaskObject.setPointFList(pointFS);
            }

            if (centerF != null)
                mMaskObject.setCenter(center2android(centerF));//ios相机编号转换
            if (animateList != null && animateList.size() > 0) {
                List<MaskObject.KeyFrame> keyFrames = new ArrayList<>();
                // Starting at -1 keeps a first frame at time 0. Each later frame must come
                // strictly after the last one kept, so times 0, 1, 1, 0.5, 2 keep 0, 1 and 2.
                float time = -1;
                for (Animate animate : animateList) {
                    MaskObject.KeyFrame keyFrame = animate.getKeyframe(mirror);
                    if (keyFrame == null)
                        continue;
                    if (keyFrame.getAtTime() <= time)
                        continue;
                    time = keyFrame.getAtTime();
                    keyFrames.add(keyFrame);
                }
                mMaskObject.setFrameList(keyFrames);
            }
        }
        return mMaskObject;
    }

    @Override
    public boolean setData(MaskObject maskObject) {
        // Returns false for null or for the "none" mask. In the "none" case, name has already been
        // set to "none" before returning, and moveFile and toJson check that value together with
        // mediaPath.
        if (maskObject != null) {
            name = maskObject.getName();
            if ("none".equals(name))
                return false;
            // Keeps the object's own folder when it exists on disk; otherwise the folder is
            // derived from the mask's name through PathUtils.getMaskPath.
            if (FileUtils.isExist(maskObject.getLocalPath())) {
                folderPath = maskObject.getLocalPath();
            } else {
                folderPath = PathUtils.getMaskPath(name);
            }
            size = new SizeInfo();
            BaseVirtual.SizeF sizeF = maskObject.getSize();
            size.setSize(sizeF.getWidth(), sizeF.getHeight());
            // distance gets the larger side, so a mirror mask built by getData gets a square of
            // that size, e.g. 0.3 x 0.5 gives 0.5 x 0.5.
            distance = Math.max(sizeF.getWidth(), sizeF.getHeight());
            feather = maskObject.getFeather();
            degrees = maskObject.getAngle();
            cornerRadius = maskObject.getCornerRadius();
            invert = maskObject.isInvert();

            centerF = new SizeInfo();
            // MaskObject centers are in -1..1 and are stored here as 0..1.
            centerF.setPintF(center2Ios(maskObject.getCenter()));//ios相机编号转换

            List<MaskObject.KeyFrame> keyFrames = maskObject.getFrameList();
            // A null or empty frame list leaves animateList as it was before this call.
            if (keyFrames != null && keyFrames.size() > 0) {
                animateList = new ArrayList<>();
                for (MaskObject.KeyFrame keyFrame : keyFrames) {
                    Animate animate = new Animate();
                    animate.setKeyFrame(keyFrame);
                    animateList.add(animate);
                }
            }

            edgeSize = maskObject.getEdgeSize();
            edgeColor = new TemplateColor();
            edgeColor.setData(maskObject.getEdgeColor());


            List<PointF> pointFS = maskObject.getPointFList();
            // Corners are taken only when at least four points exist; with fewer, the corner
            // fields keep their earlier values.
            if (pointFS.size() > 3) {
                topLeft = new SizeInfo();
                topLeft.setPintF(pointFS.get(0));
                topRight = new SizeInfo();
                topRight.setPintF(pointFS.get(1));
                bottomRight = new SizeInfo();
                bottomRight.setPintF(pointFS.get(2));
                bottomLeft = new SizeInfo();
                bottomLeft.setPintF(pointFS.get(3));
            }
            mediaPath = maskObject.getMediaPath();
            repeat = maskObject.isRepeat();
            return true;
        }
        return false;
    }


    /**
     * One mask keyframe, with the mask's shape fields plus atTime. It is read from and written to
     * an entry of the animates array and converted to and from MaskObject.KeyFrame.
     */
    public static class Animate {

        private static final String KEY_SIZE = "sizeF";
        private static final String KEY_DISTANCE = "distance";
        private static final String KEY_CORNER_RADIUS = "cornerRadius";
        private static final String KEY_FEATHER_STEP = "featherStep";
        private static final String KEY_DEGREES = "degrees";
        private static final String KEY_INVERT = "invert";
        private static final String KEY_CENTER = "centerF";
        private static final String KEY_EDGE_SIZE = "edgeSize";
        private static final String KEY_EDGE_COLOR = "edgeColor";
        private static final String KEY_TOP_LEFT = "topLeft";
        private static final String KEY_TOP_RIGHT = "topRight";
        private static final String KEY_BOTTOM_RIGHT = "bottomRight";
        private static final String KEY_BOTTOM_LEFT = "bottomLeft";
        private static final String KEY_AT_TIME = "atTime";

        public float atTime;//关键帧时间
        public SizeInfo size;
        public float distance;
        public float cornerRadius;
        public float featherStep;
        public float degrees;
        public boolean invert;
        public SizeInfo centerF;

        private float edgeSize; //边框宽度
        private TemplateColor edgeColor;//边框颜色

        public SizeInfo topLeft;
        public SizeInfo topRight;
        public SizeInfo bottomRight;
        public SizeInfo bottomLeft;

        /**
         * Unlike the mask's readJson, this keeps size and center as objects even when their keys
         * are missing. So centerF stays null only when no object is passed in.
         */
        public boolean readJson(JSONObject jsonObject) {
            if (jsonObject == null)
                return false;
            size = new SizeInfo();
            size.readJson(jsonObject.optJSONObject(KEY_SIZE));
            distance = (float) jsonObject.optDouble(KEY_DISTANCE);
            cornerRadius = (float) jsonObject.optDouble(KEY_CORNER_RADIUS);
            featherStep = (float) jsonObject.optDouble(KEY_FEATHER_STEP);
            degrees = (float) jsonObject.optDouble(KEY_DEGREES);
            invert = jsonObject.optBoolean(KEY_INVERT);
            // A missing number becomes NaN here, as in the mask's readJson.
            atTime = (float) jsonObject.optDouble(KEY_AT_TIME);
            centerF = new SizeInfo();
            centerF.readJson(jsonObject.optJSONObject(KEY_CENTER));
            edgeSize = (float) jsonObject.optDouble(KEY_EDGE_SIZE);
            edgeColor = new TemplateColor();
            edgeColor.readJson(jsonObject.optJSONObject(KEY_EDGE_COLOR));
            topLeft = new SizeInfo();
            topLeft.readJson(jsonObject.optJSONObject(KEY_TOP_LEFT));
            topRight = new SizeInfo();
            topRight.readJson(jsonObject.optJSONObject(KEY_TOP_RIGHT));
            bottomRight = new SizeInfo();
            bottomRight.readJson(jsonObject.optJSONObject(KEY_BOTTOM_RIGHT));
            bottomLeft = new SizeInfo();
            bottomLeft.readJson(jsonObject.optJSONObject(KEY_BOTTOM_LEFT));
            return true;
        }

        /**
         * Returns null only when centerF is null, as for an Animate made from a non-object entry.
         * mirror makes both sides equal to distance, as in getData.
         */
        public MaskObject.KeyFrame getKeyframe(boolean mirror) {
            if (centerF == null)
                return null;
            MaskObject.KeyFrame keyFrame = new MaskObject.KeyFrame(atTime);
            keyFrame.setAngle(degrees)
                    .setCenter(center2android(centerF))//ios相机编号转换
                    .setCornerRadius(cornerRadius)
                    .setSize(mirror ? distance : Math.max(size.width, 0), mirror ? distance : Math.max(size.height, 0))
                    .setFeather(featherStep)
                    .setInvert(invert);
            keyFrame.setEdgeSize(edgeSize);
            if (edgeColor != null)
                keyFrame.setEdgeColor(edgeColor.getData(null));
            if (topLeft != null) {
                ArrayList<PointF> pointFS = new ArrayList<>();
                pointFS.add(topLeft.getPintF());
                pointFS.add(topRight.getPintF());
                pointFS.add(bottomRight.getPintF());
                pointFS.add(bottomLeft.getPintF());
                keyFrame.setPointFList(pointFS);
            }
            return keyFrame;
        }

        public void setKeyFrame(MaskObject.KeyFrame keyFrame) {
            if (keyFrame == null)
                return;
            degrees = keyFrame.getAngle();
            atTime = keyFrame.getAtTime();
            featherStep = keyFrame.getFeather();
            cornerRadius = keyFrame.getCornerRadius();
            invert = keyFrame.isInvert();
            centerF = new SizeInfo();
            // Same -1..1 to 0..1 center conversion as in setData.
            centerF.setPintF(center2Ios(keyFrame.getCenter()));//ios相机编号转换
            size = new SizeInfo();
            size.setSize(keyFrame.getSize().getWidth(), keyFrame.getSize().getHeight());
            // The larger side of the stored size, kept for mirror masks as in the outer setData.
            distance = Math.max(size.width, size.height);
            edgeSize = keyFrame.getEdgeSize();
            edgeColor = new TemplateColor();
            edgeColor.setData(keyFrame.getEdgeColor());
            List<PointF> pointFS = keyFrame.getPointFList();
            // Same four-point rule as setData: fewer points leave the corners unchanged.
            if (pointFS.size() > 3) {
                topLeft = new SizeInfo();
                topLeft.setPintF(pointFS.get(0));
                topRight = new SizeInfo();
                topRight.setPintF(pointFS.get(1));
                bottomRight = new SizeInfo();
                bottomRight.setPintF(pointFS.get(2));
                bottomLeft = new SizeInfo();
                bottomLeft.setPintF(pointFS.get(3));
            }
        }

        /**
         * Writes every number directly, without the NaN check that the mask's putNumber applies.
         */
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                if (size != null) {
                    size.setHideXY();
                    jsonObject.put(KEY_SIZE, size.toJson());
                }
                jsonObject.put(KEY_DISTANCE, (double) distance);
                jsonObject.put(KEY_CORNER_RADIUS, (double) cornerRadius);
                jsonObject.put(KEY_DEGREES, (double) degrees);
                jsonObject.put(KEY_FEATHER_STEP, (double) featherStep);
                jsonObject.put(KEY_INVERT, invert);
                jsonObject.put(KEY_AT_TIME, (double) atTime);
                if (centerF != null) {
                    centerF.setHideWH();
                    jsonObject.put(KEY_CENTER, centerF.toJson());
                }

                jsonObject.put(KEY_EDGE_SIZE, (double) edgeSize);
                if (edgeColor != null)
                    jsonObject.put(KEY_EDGE_COLOR, edgeColor.toJson());
                if (topLeft != null) {
                    topLeft.setHideWH();
                    jsonObject.put(KEY_TOP_LEFT, topLeft.toJson());
                }
                if (topRight != null) {
                    topRight.setHideWH();
                    jsonObject.put(KEY_TOP_RIGHT, topRight.toJson());
                }
                if (bottomRight != null) {
                    bottomRight.setHideWH();
                    jsonObject.put(KEY_BOTTOM_RIGHT, bottomRight.toJson());
                }
                if (bottomLeft != null) {
                    bottomLeft.setHideWH();
                    jsonObject.put(KEY_BOTTOM_LEFT, bottomLeft.toJson());
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

}
