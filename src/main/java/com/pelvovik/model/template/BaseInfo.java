/*
 * Contract for template parts that load from and save to JSON, hold typed data, and move files.
 */
package com.pelvovik.model.template;

import org.json.JSONObject;

public interface BaseInfo<T>
{
    boolean readJson(JSONObject jsonObject);

    JSONObject toJson();

    boolean setData(T type);

    T getData(String modelPath);

    ResultInfo moveFile(String filepath, String dir , String file_name);
}
