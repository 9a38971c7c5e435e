/*
 * Fetches category lists and per-category resources from a resource server and turns the JSON into
 * model objects. Each public loader runs on ThreadPoolUtils and reads an envelope whose code must
 * be 0, with msg as the error text and data as the payload. It hands results to the main thread
 * through post. Results reach the caller only if mCallBack implements the sub-interface that
 * loader targets, while failures go to CallBack.onFailed. After recycle, queued and later posts
 * are dropped, though background work already started still runs.
 */
package com.pelvovik.mvp.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.base.http.MD5;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.WebMusicInfo;
import com.pelvovik.model.template.TemplateShowInfo;
import com.pelvovik.utils.ModeDataUtils;
import com.pelvovik.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源服务器的分类与资源：请求在线程池里执行，结果交回主线程；recycle 之后不再回调
 */
public class SortModel {

    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "msg";
    private static final String KEY_DATA = "data";
    private static final String KEY_ID = "id";
    private static final String KEY_COVER = "cover";
    private static final String KEY_FILE = "file";
    private static final String KEY_EXTRA = "extra";
    private static final String KEY_EXTRA_BG = "bg";

    protected final Context mContext;
    /**
     * This address is used only for the category list; every resource request goes to mDataUrl.
     */
    protected final String mTypeUrl;
    public final String mDataUrl;
    /**
     * This type goes with the category request and with the anim, effect and category loads; the
     * music and template loads take their own type.
     */
    protected final String mType;
    protected CallBack mCallBack;
    /**
     * Set by recycle and checked on the main thread before each callback runs.
     */
    protected boolean isRecycled = false;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever pool thread finished
     * the work.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * @param typeUrl  分类地址
     * @param dataUrl  资源地址
     * @param type     资源类型
     * @param callBack 回调
     */
    public SortModel(Context context, String typeUrl, String dataUrl, String type, CallBack callBack) {
        mContext = context;
        mTypeUrl = typeUrl;
        mDataUrl = dataUrl;
        mType = type;
        mCallBack = callBack;
    }

    /**
     * 分类
     */
    public void getApiSort() {
        getApiSort(0);
    }

    /**
     * 分类
     *
     * @param minVer 资源的最低版本
     */
    public void getApiSort(int minVer) {
        ThreadPoolUtils.execute(() -> {
            // Only the category request forwards minVer to ModeDataUtils; the data requests use
            // the overload without it.
            String json = ModeDataUtils.getModeData(mTypeUrl, mType, null, minVer);
            // An empty response counts as a failure, and the callback gets a null message.
            if (TextUtils.isEmpty(json)) {
                onFailed(null);
                return;
            }
            try {
                JSONObject object = new JSONObject(json);
                // A missing code reads as -1, so any reply without code 0 is a failure, reported
                // with its msg.
                if (object.optInt(KEY_CODE, -1) != 0) {
                    onFailed(object.optString(KEY_MSG));
                    return;
                }
                final ArrayList<ISortApi> list = parseSort(object.optJSONArray(KEY_DATA), mType);
                post(() -> {
                    // Sort results reach SortCallBack and its sub-interface SortAndDataCallBack;
                    // other callbacks get nothing.
                    if (mCallBack instanceof SortCallBack) {
                        ((SortCallBack) mCallBack).onSort(list);
                    }
                });
            } catch (JSONException e) {
                onFailed(e.getMessage());
            }
        });
    }

    /**
     * 分类列表；字幕与贴纸有多个分类时，跳过没有未选中图标的分类
     */
    static ArrayList<ISortApi> parseSort(JSONArray array, String type) {
        ArrayList<ISortApi> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        int size = array.length();
        // The icon filter applies only to caption and sticker types with a count other than one,
        // so a lone category is kept even without an icon. Example: three sticker categories, one
        // with an empty icon_unchecked, give two entries.
        boolean hotFilter = ("sub_title".equals(type) || "stickers".equals(type)) && size != 1;
        for (int i = 0; i < size; i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects are skipped instead of failing the whole list.
            if (item == null) {
                continue;
            }
            String iconUnchecked = item.optString("icon_unchecked");
            if (hotFilter && TextUtils.isEmpty(iconUnchecked)) {
                continue;
            }
            // The name defaults to empty and is trimmed; the background colour comes from extra.bg
            // only when extra is present.
            ISortApi sort = new ISortApi(item.optString(KEY_ID), item.optString("name", "").trim());
            sort.setType(item.optString("type"));
            sort.setIconChecked(item.optString("icon_checked"));
            sort.setIconUnchecked(iconUnchecked);
            JSONObject extra = item.optJSONObject(KEY_EXTRA);
            if (extra != null) {
                sort.setBgColor(extra.optString(KEY_EXTRA_BG));
            }
            list.add(sort);
        }
        return list;
    }

    /**
     * 笔刷列表（id、封面、文件）；不是成功的应答时为空列表
     */
    public static List<AnimPaint> parsePaintList(String json) {
        List<AnimPaint> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.optInt(KEY_CODE, -1) != 0) {
                return list;
            }
            JSONArray array = object.optJSONArray(KEY_DATA);
            if (array == null) {
                return list;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(new AnimPaint(item.optString(KEY_ID), item.optString(KEY_COVER), item.optString(KEY_FILE)));
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so a reply that is not valid JSON is
            // logged and yields the empty list; callers never get null.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 一个分类的资源（资源地址的 data 数组）；不是成功的应答时回调 onFailed 并返回 null
     */
    private JSONArray loadData(String type, String category) {
        String json = ModeDataUtils.getModeData(mDataUrl, type, category);
        if (TextUtils.isEmpty(json)) {
            // Failures are reported here, so callers only have to stop when null comes back.
            onFailed(null);
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.optInt(KEY_CODE, -1) != 0) {
                onFailed(object.optString(KEY_MSG));
                return null;
            }
            JSONArray array = object.optJSONArray(KEY_DATA);
            // A success without data becomes an empty array, so the caller still posts an empty
            // result.
            return array == null ? new JSONArray() : array;
        } catch (JSONException e) {
            onFailed(e.getMessage());
            return null;
        }
    }

    /**
     * 一个分类的音乐，交给 PageCallBack（服务器一次给出整个分类：当前页即最后一页）
     *
     * @param type     cloud_music、audio ...
     * @param category 分类 id
     * @param page     要的页
     */
    public void getMusic(String type, String category, int page) {
        ThreadPoolUtils.execute(() -> {
            JSONArray array = loadData(type, category);
            if (array == null) {
                return;
            }
            final List<WebMusicInfo> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String url = item.optString(KEY_FILE);
                WebMusicInfo info = new WebMusicInfo();
                info.setMusicName(item.optString("name"));
                info.setArtName(item.optString("author"));
                info.setMusicUrl(url);
                // 服务器给的时长是秒（com.dalrivio.camera 的 SortModel 也按秒读），这里存毫秒
                info.setDuration((long) (item.optDouble("duration") * 1000));
                info.setLocalPath(PathUtils.getMusicPath(url));
                list.add(info);
            }
            post(() -> {
                // The page is passed as both current and last page, so nothing more is loaded. The
                // cast is unchecked, so a PageCallBack used here must be typed for WebMusicInfo.
                if (mCallBack instanceof PageCallBack) {
                    ((PageCallBack<WebMusicInfo>) mCallBack).onData(list, null, page, page);
                }
            });
        });
    }

    /**
     * 一个分类的动画，交给 SortAndDataCallBack（resType 为动画类型）
     *
     * @param animType 入场、出场、组合
     */
    public void getNewAnim(String category, int animType) {
        ThreadPoolUtils.execute(() -> {
            JSONArray array = loadData(mType, category);
            if (array == null) {
                return;
            }
            final List<AnimInfo> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String url = item.optString(KEY_FILE);
                AnimInfo info = new AnimInfo(item.optString("name"), item.optString(KEY_COVER), animType, url);
                info.setNetworkId(category, item.optString(KEY_ID));
                // The local file is named by the MD5 of the URL inside the animation folder, and
                // the downloaded flag records whether that file already exists.
                info.setLocalFilePath(PathUtils.getFilePath(PathUtils.getRdAnim(), MD5.getMD5(url)));
                info.setDownloaded(PathUtils.fileExists(info.getLocalFilePath()));
                list.add(info);
            }
            // resType is the anim type as text, so a listener can tell entrance, exit and combined
            // lists apart.
            postData(list, Integer.toString(animType));
        });
    }

    /**
     * 一个分类的特效，交给 SortAndDataCallBack（resType 为分类的名称）
     */
    public void getEffectsData(String category, String name) {
        ThreadPoolUtils.execute(() -> {
            JSONArray array = loadData(mType, category);
            if (array == null) {
                return;
            }
            final List<EffectFilterInfo> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                EffectFilterInfo info = new EffectFilterInfo(item.optString("name"), item.optString(KEY_FILE),
                        item.optString(KEY_COVER), item.optLong("updatetime"), item.optString("type"));
                info.setResourceId(item.optString(KEY_ID));
                info.setCategory(category);
                list.add(info);
            }
            // Here resType is the category name passed in, not a type.
            postData(list, name);
        });
    }

    /**
     * 一个分类（或按标签搜索）的模板，交给 PageCallBack（服务器一次给出整个分类：当前页即最后一页）
     *
     * @param category 分类 id，搜索时为标签
     * @param type     templateapi、templateapi_books ...
     * @param isSearch 按标签搜索：只留名称、描述里有这个标签的模板
     */
    public void getTemplate(String category, String type, boolean isSearch, int page) {
        ThreadPoolUtils.execute(() -> {
            // A search loads the whole type with no category, then filters locally by the tag held
            // in category.
            JSONArray array = loadData(type, isSearch ? null : category);
            if (array == null) {
                return;
            }
            List<TemplateShowInfo> list = parseTemplates(array);
            if (isSearch) {
                List<TemplateShowInfo> found = new ArrayList<>();
                for (TemplateShowInfo info : list) {
                    // Matching is a case-sensitive substring test on name or description; an empty
                    // tag matches nothing.
                    if (contains(info.getName(), category) || contains(info.getDescription(), category)) {
                        found.add(info);
                    }
                }
                list = found;
            }
            final List<TemplateShowInfo> result = list;
            post(() -> {
                // The tag or category id comes back as the id argument, with the page as both
                // current and last page.
                if (mCallBack instanceof PageCallBack) {
                    ((PageCallBack<TemplateShowInfo>) mCallBack).onData(result, category, page, page);
                }
            });
        });
    }

    /**
     * 一个分类的模板（如绘本背景），交给 DataCallBack
     */
    public void getTemplate(String category, String type) {
        ThreadPoolUtils.execute(() -> {
            JSONArray array = loadData(type, category);
            if (array == null) {
                return;
            }
            final List<TemplateShowInfo> list = parseTemplates(array);
            post(() -> {
                if (mCallBack instanceof DataCallBack) {
                    ((DataCallBack) mCallBack).onData(list, category);
                }
            });
        });
    }

    private static boolean contains(String text, String tag) {
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(tag) && text.contains(tag);
    }

    private static List<TemplateShowInfo> parseTemplates(JSONArray array) {
        List<TemplateShowInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            TemplateShowInfo info = new TemplateShowInfo();
            info.setId(item.optString(KEY_ID));
            info.setName(item.optString("name"));
            info.setDescription(item.optString("description"));
            info.setCover(item.optString(KEY_COVER));
            info.setVideo(item.optString("video"));
            info.setFile(item.optString(KEY_FILE));
            // Missing sizes and duration default to 0, and missing counts and create_time also
            // read as 0 through optInt and optLong.
            info.setWidth((float) item.optDouble("width", 0));
            info.setHeight((float) item.optDouble("height", 0));
            info.setDuration((float) item.optDouble("duration", 0));
            info.setPictureNeed(item.optInt("picture_need"));
            info.setVideoNeed(item.optInt("video_need"));
            info.setTextNeed(item.optInt("text_need"));
            info.setCreateTime(item.optLong("create_time"));
            list.add(info);
        }
        return list;
    }

    /**
     * 一个分类的资源（id、封面、名称），交给 DataCallBack
     */
    public void getCategory(String category) {
        ThreadPoolUtils.execute(() -> {
            // Uses the model's own type with the given category; results go to DataCallBack with
            // the category as msg.
            JSONArray array = loadData(mType, category);
            if (array == null) {
                return;
            }
            final List<ICategoryApi> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                ICategoryApi api = new ICategoryApi(item.optString(KEY_ID), item.optString(KEY_COVER), item.optString("name"));
                api.setFile(item.optString(KEY_FILE));
                api.setLocalPath(PathUtils.getMaskPath(api.getFile()));
                list.add(api);
            }
            post(() -> {
                if (mCallBack instanceof DataCallBack) {
                    ((DataCallBack) mCallBack).onData(list, category);
                }
            });
        });
    }

    /**
     * Shared by the anim and effect loads; the cast is unchecked, so the callback's element type
     * must match the list posted.
     */
    private <T> void postData(List<T> list, String resType) {
        post(() -> {
            if (mCallBack instanceof SortAndDataCallBack) {
                ((SortAndDataCallBack<T>) mCallBack).onData(list, resType);
            }
        });
    }

    protected void onFailed(String msg) {
        // This goes through post, so failures that arrive after recycle are dropped too.
        post(() -> mCallBack.onFailed(msg));
    }

    protected void post(Runnable runnable) {
        mHandler.post(() -> {
            // Checked when the message runs, not when it is queued, so a result produced before
            // recycle but delivered after it is discarded.
            if (!isRecycled && mCallBack != null) {
                runnable.run();
            }
        });
    }

    /**
     * 不再回调
     */
    public void recycle() {
        isRecycled = true;
        mCallBack = null;
        // Clears queued callbacks; tasks still running post later and are stopped by the
        // isRecycled check.
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface CallBack {
        void onFailed(String msg);
    }

    public interface SortCallBack extends CallBack {
        void onSort(ArrayList<ISortApi> list);
    }

    public interface DataCallBack extends CallBack {
        /**
         * A raw List serves both template and category results, so the element type depends on the
         * loader.
         */
        void onData(List data, String msg);
    }

    public interface PageCallBack<T> extends CallBack {
        /**
         * @param currentPage 当前页
         * @param lastPage    最后一页
         */
        void onData(List<T> list, String id, int currentPage, int lastPage);
    }

    /**
     * Extends SortCallBack, so one listener can receive both the category list and per-category
     * data.
     */
    public interface SortAndDataCallBack<T> extends SortCallBack {
        void onData(List<T> list, String resType);
    }
}
