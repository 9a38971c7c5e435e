/*
 * Fetches a page of AE templates from the resource server on a pool thread and hands the result to
 * the main thread. getList and searchList differ only in which filter they send, a category or a
 * keyword; empty filters are left out. load builds the form fields, posts them with HttpClient and
 * parses the JSON answer. A page of templates goes to onData, and every JSON failure goes to
 * onFailed. Both callbacks run through a main-looper Handler, so the callback can touch views.
 */
package com.dalrivio.lite.mvp.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.base.net.HttpClient;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.pelvovik.utils.ModeDataUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The resource server's AE templates, a page at a time: a category's, or those whose name has a keyword. The
 * server answers the page asked for (data: its templates, current_page, last_page).
 */
public class ListDataModel {
    public static final int PAGE_SIZE = 10;
    private final PageCallBack<AETemplateInfo> mCallBack;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ListDataModel(PageCallBack<AETemplateInfo> callBack) {
        mCallBack = callBack;
    }

    public void getList(String url, String type, String category, int page) {
        load(url, type, category, null, page);
    }

    public void searchList(String url, String type, String keyword, int page) {
        load(url, type, null, keyword, page);
    }

    private void load(String url, String type, String category, String keyword, int page) {
        ThreadPoolUtils.execute(() -> {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("type", type));
            if (!TextUtils.isEmpty(category)) {
                params.add(new NameValuePair("category", category));
            }
            if (!TextUtils.isEmpty(keyword)) {
                params.add(new NameValuePair("keyword", keyword));
            }
            params.add(new NameValuePair("page", Integer.toString(page)));
            params.add(new NameValuePair("page_size", Integer.toString(PAGE_SIZE)));
            params.add(new NameValuePair("appkey", ModeDataUtils.getAppkey()));
            params.add(new NameValuePair("os", "android"));
            // With an empty address or a null answer, result stays null and new JSONObject("")
            // throws, so the caller gets onFailed.
            String result = TextUtils.isEmpty(url) ? null : HttpClient.post(url, params.toArray(new NameValuePair[0]));
            try {
                JSONObject json = new JSONObject(result == null ? "" : result);
                // A missing code counts as -1. Any code other than 0 is turned into a
                // JSONException so that it reaches the same failure path.
                if (json.optInt("code", -1) != 0) {
                    throw new JSONException(json.optString("msg"));
                }
                // A page: the page's templates with its number and the last page's.
                JSONObject paged = json.optJSONObject("data");
                // Two shapes are accepted. In one, data is an object holding the array and the
                // page numbers. In the other, data is the array itself and the numbers repeat the
                // requested page: asking for page 3 gives current 3 and last 3, so no further page
                // follows.
                List<AETemplateInfo> list = parse(paged != null ? paged.optJSONArray("data") : json.optJSONArray("data"));
                int current = paged != null ? paged.optInt("current_page", page) : page;
                int last = paged != null ? paged.optInt("last_page", current) : current;
                // list, current and last are captured as they are now; the callback runs later on
                // the main thread.
                mHandler.post(() -> mCallBack.onData(list, type, current, last));
            } catch (JSONException e) {
                mHandler.post(mCallBack::onFailed);
            }
        });
    }

    /**
     * The templates of a list: each one's id, name, zip (file) and update time, cover, preview video, the shape of
     * its picture and how many pictures, texts and videos it takes.
     */
    static List<AETemplateInfo> parse(JSONArray array) {
        List<AETemplateInfo> list = new ArrayList<>();
        // A null array gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects are skipped, so the list can be shorter than the array.
            if (item == null) {
                continue;
            }
            AETemplateInfo info = new AETemplateInfo();
            // A template without an id takes its index in the array, for example 0 for the first
            // entry.
            info.setId(item.optInt("id", i));
            info.setName(item.optString("name"));
            info.setUrl(item.optString("file"));
            info.setUpdatetime(item.optLong("updatetime"));
            info.setCoverUrl(item.optString("cover"));
            // The cover address also serves as the icon path.
            info.setIconPath(item.optString("cover"));
            info.setVideoUrl(item.optString("video"));
            // A missing width or height is read as 0.
            info.setCoverAsp(0, item.optInt("width"), item.optInt("height"));
            info.setMediaNum(item.optInt("picNum"), item.optInt("textNum"), item.optInt("videoNum"));
            info.setEnableRepeat(item.optBoolean("enableRepeat"));
            list.add(info);
        }
        return list;
    }

    public interface PageCallBack<E> {
        void onData(List<E> list, String type, int currentPage, int lastPage);

        void onSuccess(List list);

        void onFailed();
    }
}
