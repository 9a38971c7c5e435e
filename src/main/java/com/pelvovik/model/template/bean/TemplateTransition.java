/*
 * Holds one template transition (source folder or file, duration, built-in type index, network
 * category and resource ids), reads and writes it as JSON, and converts it to and from a
 * Transition. moveFile copies the referenced folder or file into a copy folder and rewrites
 * folderPath as a relative path. getData resolves that path against a base path and builds and
 * caches the Transition. setData fills the fields back from an edited Transition. The mSuccess
 * flag makes a successful copy happen once, and the cached mTransition is never cleared here, so
 * field changes made after the first getData do not reach the Transition it returns.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.pelvovik.model.TransitionTagInfo;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateTransition implements BaseInfo<Transition> {


    private static final String KEY_FOLDER_PATH = "folderPath";// 文件夹路径
    private static final String KEY_DURATION = "duration";// 时长
    private static final String KEY_BUILT_IN = "type";// 内置类型 (TransitionType)
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";

    public String folderPath;
    public float duration;
    public int builtInType;
    public String networkCategoryId;
    public String networkResourceId;

    private Transition mTransition;

    //是否复制成功
    private boolean mSuccess;

    @Override
    public ResultInfo moveFile(String basePath, String copFolder, String relativePath) {

        // After a successful copy, folderPath already holds the relative path, so later calls
        // report success without treating it as a source again; a failed copy leaves mSuccess
        // false so the next call retries.
        if (mSuccess) {
            return new ResultInfo();
        }
        // Set before the synchronous copy; the onError callback flips it to false, and it is read
        // right after the copy returns.
        mSuccess = true;

        File file = new File(folderPath);

        if (file.isDirectory()) {
            // A directory goes into a subfolder named by the decimal hashCode of its original
            // path, e.g. a hash of -4711 yields copFolder/-4711 and folderPath becomes
            // relativePath + "/-4711".
            String folderHash = String.valueOf(folderPath.hashCode());
            FileUtils.syncCopyFolder(file, new File(copFolder, folderHash), new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int progress, int duration) {
                    return false;
                }
            });

            if (!mSuccess) {
                return new ResultInfo(folderPath + " move error");
            }
            folderPath = relativePath + "/" + folderHash;

        } else {
            // Anything that is not a directory is copied under its own file name.
            FileUtils.syncCopyFile(file, new File(copFolder, file.getName()), new FileUtils.IExport2() {
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int progress, int duration) {
                    return false;
                }
            });

            if (!mSuccess) {
                return new ResultInfo(file.getAbsolutePath() + " move error");
            }
            folderPath = relativePath + "/" + file.getName();
        }

        return new ResultInfo();
    }

    @Override
    public boolean readJson(JSONObject json) {
        // A null object returns false and leaves every field unchanged.
        if (json == null) {
            return false;
        }
        // Missing keys give "" for strings, NaN for duration and 0 for ints; toJson later skips a
        // NaN duration.
        folderPath = json.optString(KEY_FOLDER_PATH);
        duration = (float) json.optDouble(KEY_DURATION);
        builtInType = json.optInt(KEY_BUILT_IN);
        networkCategoryId = json.optString(KEY_CATEGORY_ID);
        networkResourceId = json.optString(KEY_RESOURCE_ID);

        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Without a path an empty object is written, so type and duration are dropped too.
        if (TextUtils.isEmpty(folderPath)) {
            return json;
        }
        try {
            json.put(KEY_FOLDER_PATH, folderPath);
            // JSONObject.put rejects NaN with a JSONException, so an unread duration is left out
            // instead.
            if (!Float.isNaN(duration)) {
                json.put(KEY_DURATION, (double) duration);
            }
            json.put(KEY_BUILT_IN, builtInType);
            json.put(KEY_CATEGORY_ID, networkCategoryId);
            json.put(KEY_RESOURCE_ID, networkResourceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public Transition getData(String basePath) {

        if (mTransition == null) {

            TransitionType transitionType = TemplateUtils.getTransitionType(builtInType);
            String path = TemplateUtils.getPath(basePath, folderPath);

            // For a custom filter the path is registered and the returned id decides the type. A
            // negative id is used by its absolute value as an index into TransitionType, e.g. -3
            // gives values()[3] if it is in range. A positive id is used directly. Zero leaves
            // mTransition null, so getData returns null.
            if (transitionType == TransitionType.TRANSITION_CUSTOM_FILTER_ID) {
                int transitionId = TemplateUtils.registeredTransition(path);

                if (transitionId < 0) {
                    if (Math.abs(transitionId) >= 0 && Math.abs(transitionId) < TransitionType.values().length) {
                        mTransition = new Transition(TransitionType.values()[Math.abs(transitionId)]);
                    }
                } else if (transitionId > 0) {
                    mTransition = new Transition(transitionId);
                }

            } else if (transitionType == TransitionType.TRANSITION_GRAY || FileUtils.isExist(path)) {
                // The gray type, or any type whose path exists, looks for a jpg and then a jpeg
                // config file under the path to use as the alpha mask; alphaPath may stay null.
                String alphaPath = PathUtils.getConfigPath(path, "jpg");
                if (alphaPath == null) {
                    alphaPath = PathUtils.getConfigPath(path, "jpeg");
                }
                mTransition = new Transition(transitionType, alphaPath);

            } else {
                mTransition = new Transition(transitionType);
            }

            // Null is only possible from the custom-filter branch.
            if (mTransition != null) {
                mTransition.setDuration(duration);

                TransitionTagInfo tag = new TransitionTagInfo();
                tag.setSortId(networkCategoryId);
                tag.setResourceId(networkResourceId);
                tag.setPath(path);

                // The tag path prefers the gray alpha path, which setData later reads back as
                // folderPath.
                if (!TextUtils.isEmpty(mTransition.getGrayAlphaPath())) {
                    tag.setPath(mTransition.getGrayAlphaPath());
                }

                mTransition.setTag(tag);
            }
        }

        return mTransition;
    }

    @Override
    public boolean setData(Transition data) {
        if (data == null) {
            return false;
        }
        // The gray alpha path is only a fallback; a tag path, when present, replaces it. A
        // non-null tag must be a TransitionTagInfo, or the cast throws ClassCastException.
        folderPath = data.getGrayAlphaPath();
        duration = data.getDuration();
        builtInType = TemplateUtils.getTransitionIndex(data.getType());

        TransitionTagInfo tag = (TransitionTagInfo) data.getTag();
        if (tag != null) {
            folderPath = tag.getPath();
            networkCategoryId = tag.getSortId();
            networkResourceId = tag.getResourceId();
        }

        return true;
    }
}
