/*
 * Builds POST requests for the resource server from a URL, a resource type and an optional
 * category, minimum version and page. The stored app key and the os name are always added. Shorter
 * overloads fill the missing arguments with null or 0. init and checkLanguageType only set static
 * state, which getAppkey and isEn read back.
 */
package com.pelvovik.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.net.HttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源服务器：按资源类型（及分类、最低版本）取分类或资源列表，返回 JSON 原文
 * ({"code":0,"data":[...]}；失败为 null)
 */
public class ModeDataUtils {

    private static final String KEY_TYPE = "type";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_VER = "ver";
    private static final String KEY_PAGE = "page";
    private static final String KEY_APP_KEY = "appkey";
    private static final String KEY_OS = "os";

    /**
     * Stays empty until init receives a non-null key, and it is still sent as an empty value.
     */
    private static String sAppKey = "";
    private static boolean sEn = false;

    /**
     * 带应用 key 启动时（BaseSdkEntry.initialize）记下它，之后的请求带上
     */
    public static void init(String appKey, Context context) {
        // The context argument is not used.
        sAppKey = appKey == null ? "" : appKey;
    }

    /**
     * 请求里的 appkey：编辑器不带应用 key 启动时为空
     */
    public static String getAppkey() {
        return sAppKey;
    }

    /**
     * 界面是否是英文（资源名按英文显示）
     */
    public static void checkLanguageType(boolean isEn) {
        sEn = isEn;
    }

    public static boolean isEn() {
        return sEn;
    }

    /**
     * 滤镜资源的类型（查找表滤镜，DataSelectionFragment 按它给出 WebFilterInfo）
     */
    public static String getFilter() {
        return "filter2";
    }

    public static String getModeData(String url, String type) {
        return getModeData(url, type, null);
    }

    public static String getModeData(String url, String type, String category) {
        return getModeData(url, type, category, 0);
    }

    /**
     * @param minVer 资源的最低版本（0：不限）
     */
    public static String getModeData(String url, String type, String category, int minVer) {
        return getModeData(url, type, category, minVer, 0);
    }

    /**
     * @param minVer 资源的最低版本（0：不限）
     * @param page   第几页（从 1 起；0：全部）
     */
    public static String getModeData(String url, String type, String category, int minVer, int page) {
        // An empty URL returns null without making any request.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        List<NameValuePair> params = new ArrayList<>();
        // Optional parameters are added only when set: category when non-empty, ver and page when
        // above 0. For example, (url, "filter2", "", 0, 2) posts type, page=2, appkey and os only.
        params.add(new NameValuePair(KEY_TYPE, type));
        if (!TextUtils.isEmpty(category)) {
            params.add(new NameValuePair(KEY_CATEGORY, category));
        }
        if (minVer > 0) {
            params.add(new NameValuePair(KEY_VER, Integer.toString(minVer)));
        }
        if (page > 0) {
            params.add(new NameValuePair(KEY_PAGE, Integer.toString(page)));
        }
        params.add(new NameValuePair(KEY_APP_KEY, getAppkey()));
        params.add(new NameValuePair(KEY_OS, "android"));
        return HttpClient.post(url, params.toArray(new NameValuePair[0]));
    }
}
