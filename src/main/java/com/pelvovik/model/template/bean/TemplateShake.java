/*
 * Holds an anti-shake setting as a tracking file path plus a grade. readJson fills both, and
 * getShakeConfig builds the AntiShake from them once. moveFile copies the AntiShake's file into a
 * folder and points trfPath at the copy, which toJson then writes together with the AntiShake's
 * grade.
 */
package com.pelvovik.model.template.bean;

import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.VisualFilterConfig;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateShake {
    private static final String KEY_PATH = "antiShakeTrf";
    private static final String KEY_GRADE = "antiShakeType";

    private VisualFilterConfig.AntiShake antiShake;

    private boolean mSuccess;

    private String trfPath;
    private int grade;

    public VisualFilterConfig.AntiShake getShakeConfig(String dir){
        // Built only once: dir is used on the first call and ignored afterwards, and setAntiShake
        // can replace the result.
        if(antiShake == null){
            String path = PathUtils.getFilePath(dir, trfPath);
            antiShake = new VisualFilterConfig.AntiShake(false, path);
            antiShake.setGrade(grade);
        }
        return antiShake;
    }

    public ResultInfo moveFile(String dir){
        // Needs an AntiShake from getShakeConfig or setAntiShake; after one successful copy, later
        // calls return success without copying.
        if(antiShake == null){
            return new ResultInfo("antiShake is null");
        }
        if(mSuccess){
            return new ResultInfo();
        }
        mSuccess = true;

        File source = new File(antiShake.getTrfPath());
        // trfPath is rewritten before the copy starts, so it names the target even if the copy
        // then fails.
        trfPath = PathUtils.getFilePath(dir, source.getName());

        if (trfPath == null) {
            mSuccess = false;
        } else {
            FileUtils.syncCopyFile(source,new File(trfPath), new FileUtils.IExport2(){
                @Override
                public void onError() {
                    mSuccess = false;
                }

                @Override
                public boolean onProgress(int progress, int max) {
                    return false;
                }
            });
        }
        if(mSuccess){
            return new ResultInfo();
        }
        return new ResultInfo(source.getAbsolutePath()+"move error");
    }

    public void setAntiShake(VisualFilterConfig.AntiShake antiShake) {
        this.antiShake = antiShake;
    }

    public boolean readJson(JSONObject trf){
        if(trf == null) return false;
        trfPath = trf.optString(KEY_PATH);
        grade = trf.optInt(KEY_GRADE);

        return true;
    }

    public JSONObject toJson(){
        JSONObject trfJson = new JSONObject();
        // Without an AntiShake an empty object is returned; the grade written comes from the
        // AntiShake, not from the grade field.
        if(antiShake!=null ){
            try {
                trfJson.put(KEY_PATH,trfPath);
                trfJson.put(KEY_GRADE, antiShake.getGrade());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return trfJson;
    }
}
