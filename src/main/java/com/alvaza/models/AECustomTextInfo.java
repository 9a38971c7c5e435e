/*
 * Holds one fixed value, the end time in seconds a replaceable text reaches once updated; nothing
 * can change it after construction.
 */
package com.alvaza.models;

/**
 * AE 模板中一段可替换文字更新后的时间信息：文字显示到的结束时间（秒）
 *
 * @see com.alvaza.utils.AEFragmentUtils#loadSync(String, java.util.List, float)
 */
public class AECustomTextInfo {

    private final float endTime;

    public AECustomTextInfo(float endTime) {
        this.endTime = endTime;
    }

    public float getEndTime() {
        return endTime;
    }
}
