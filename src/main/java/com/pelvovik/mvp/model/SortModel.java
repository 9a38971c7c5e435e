package com.pelvovik.mvp.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.model.ISortApi;
import com.pelvovik.utils.ModeDataUtils;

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
    protected final String mTypeUrl;
    public final String mDataUrl;
    protected final String mType;
    protected CallBack mCallBack;
    protected boolean isRecycled = false;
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
            String json = ModeDataUtils.getModeData(mTypeUrl, mType, null, minVer);
            if (TextUtils.isEmpty(json)) {
                onFailed(null);
                return;
            }
            try {
                JSONObject object = new JSONObject(json);
                if (object.optInt(KEY_CODE, -1) != 0) {
                    onFailed(object.optString(KEY_MSG));
                    return;
                }
                final ArrayList<ISortApi> list = parseSort(object.optJSONArray(KEY_DATA), mType);
                post(() -> {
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
        boolean hotFilter = ("sub_title".equals(type) || "stickers".equals(type)) && size != 1;
        for (int i = 0; i < size; i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String iconUnchecked = item.optString("icon_unchecked");
            if (hotFilter && TextUtils.isEmpty(iconUnchecked)) {
                continue;
            }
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
            e.printStackTrace();
        }
        return list;
    }

    protected void onFailed(String msg) {
        post(() -> mCallBack.onFailed(msg));
    }

    protected void post(Runnable runnable) {
        mHandler.post(() -> {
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
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface CallBack {
        void onFailed(String msg);
    }

    public interface SortCallBack extends CallBack {
        void onSort(ArrayList<ISortApi> list);
    }

    public interface DataCallBack extends CallBack {
        void onData(List data, String msg);
    }

    public interface PageCallBack<T> extends CallBack {
        /**
         * @param currentPage 当前页
         * @param lastPage    最后一页
         */
        void onData(List<T> list, String id, int currentPage, int lastPage);
    }

    public interface SortAndDataCallBack<T> extends SortCallBack {
        void onData(List<T> list, String resType);
    }
}
