package com.alvaza;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.base.auth.AlvaZaAuth;

/**
 * 录音 SDK 的入口：以应用的 key 初始化 SDK 的授权（录音由 com.alvaza.internal.Recorder 完成，开始录制前检查授权）
 */
public class AudioRecord {

    /**
     * With a licence and the main auth already done, only the licence is registered; otherwise the
     * auth starts for the app key.
     */
    public static void initilize(Context context, String appKey, String secretKey, String license) {
        if (!TextUtils.isEmpty(license) && AlvaZaAuth.isMainIsInited()) {
            AlvaZaAuth.initOther(license);
            return;
        }
        AlvaZaAuth.init(context, appKey, secretKey, license);
    }
}
