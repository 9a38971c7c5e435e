/*
 * Base for template layers that own one resource file or folder. moveFile copies that resource
 * into the template's directory and then rewrites the stored path to a relative one. Subclasses
 * supply the path getter and setter and write their own fields in json, which toJson wraps and
 * toDraftJson extends with the level. Once a copy has succeeded, the shared mSuccess flag makes
 * later moveFile calls return success without copying again.
 */
package com.pelvovik.model.template.bean;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.pelvovik.model.template.BaseInfo;
import com.pelvovik.model.template.ResultInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板中带一个资源文件（或文件夹）的一层：拷进模板目录（拷好一次后不再拷），JSON 与草稿 JSON（多记层级）
 */
public abstract class BaseTemplateFile<T> implements BaseInfo<T> {
    protected static final String KEY_LEVEL = "level";

    protected int level;
    /**
     * Set to true before the copy starts and cleared by the error callback, so after the copy it
     * holds that copy's outcome.
     */
    private boolean mSuccess;

    /**
     * @return 资源文件（或文件夹）的路径
     */
    protected abstract String getFilePath();

    protected abstract void setFilePath(String path);

    /**
     * 写这一层的字段（不含层级）
     */
    protected abstract void json(JSONObject json) throws JSONException;

    @Override
    public ResultInfo moveFile(String dir, String moveDir, String relativePath) {
        String path = getFilePath();
        // An empty path means there is nothing to copy, and it counts as success.
        if (mSuccess || TextUtils.isEmpty(path)) {
            return new ResultInfo();
        }
        mSuccess = true;
        File in = new File(path);
        // The copy keeps the resource's own name and goes directly into moveDir.
        File out = new File(moveDir, in.getName());
        FileUtils.IExport2 listener = new FileUtils.IExport2() {
            @Override
            public void onError() {
                mSuccess = false;
            }

            @Override
            public boolean onProgress(int cur, int max) {
                return false;
            }
        };
        // A plain file is copied on its own; anything else, including a folder, goes through the
        // folder copy.
        if (in.isFile()) {
            FileUtils.syncCopyFile(in, out, listener);
        } else {
            FileUtils.syncCopyFolder(in, out, listener);
        }
        // The error callback cleared the flag. The old path is kept, so a later call can try
        // again.
        if (!mSuccess) {
            return new ResultInfo(path + " move error");
        }
        // The stored path becomes relativePath/name; for example, relativePath effect with folder
        // glow gives effect/glow. The dir argument is not used here.
        setFilePath(relativePath + "/" + in.getName());
        return new ResultInfo();
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A JSONException is printed, and the object is returned with the fields written before
        // the failure.
        try {
            json(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The draft form also keeps the level.
     */
    public JSONObject toDraftJson() {
        JSONObject json = toJson();
        try {
            json.put(KEY_LEVEL, level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
