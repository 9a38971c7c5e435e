/*
 * Loads category lists and per-category content (filters, effects, music) from remote mode data,
 * and parses the JSON into model objects for the callback held by BaseModel. Each public fetch
 * runs ModeDataUtils.getModeData on a ThreadPoolUtils worker and then posts results or failures
 * through mHandler, except getMusic, whose onEnd calls the callback directly. Category lists come
 * from mTypeUrl with mType, and content comes from mDataUrl with a category id. Success callbacks
 * are skipped once isRecycled is set. Depending on the request, the callback is either cast to
 * SortAndDataCallBack or checked against PageCallBack.
 */
package com.dalrivio.camera.model;

import com.dalrivio.publik.mvp.model.BaseModel;
import com.pelvovik.model.ISortApi;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.pelvovik.utils.ModeDataUtils;
import com.dalrivio.camera.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortModel extends BaseModel {
    private final String TAG = "SortModel";
    /**
     * JSON keys shared by the parsers below. The response envelope is {code, msg, data}, and a
     * code of 0 means success.
     */
    private static final String sCode = "code";
    private static final String sMsg = "msg";
    private static final String sData = "data";
    private static final String sId = "id";
    private static final String sName = "name";
    private static final String sFile = "file";
    private static final String sCover = "cover";
    private static final String sExtra = "extra";
    /**
     * "bg" is read inside the optional "extra" object of a category entry.
     */
    private static final String sExtraBg = "bg";
    private String mTypeUrl;
    public String mDataUrl;
    private String mType;

    /**
     * typeUrl and type feed getApiSort, while dataUrl feeds the content fetches and preLoad.
     */
    public SortModel(ICallBack callBack, String typeUrl, String dataUrl, String type) {
        super(callBack);
        mTypeUrl = typeUrl;
        mDataUrl = dataUrl;
        mType = type;

    }


    /**
     * 获取特效
     *
     * @param id   分类ID
     * @param name 分类名称
     */
    public void getEffectsData(String id, String name) {
        // Runs off the calling thread. Only the failure for an empty response is posted here;
        // parsing continues on the worker.
        ThreadPoolUtils.execute(() -> {
            // Effect content uses the fixed mode "specialeffects" rather than mType.
            String json = ModeDataUtils.getModeData(mDataUrl, "specialeffects", id);
            if (!TextUtils.isEmpty(json)) {
                onParseEffectsDataJson(json, id, name);
            } else {
                if (mCallBack != null) {
                    // Posting through mHandler delivers onFailed on the handler's thread, not on
                    // the worker.
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        });
    }

    /**
     * 获取滤镜
     *
     * @param id   分类ID
     * @param name 分类名称
     */
    public void getFilterData(String id, String name) {
        ThreadPoolUtils.execute(() -> {
            // The filter mode name comes from ModeDataUtils.getFilter() rather than from a fixed
            // string.
            String json = ModeDataUtils.getModeData(mDataUrl, ModeDataUtils.getFilter(), id);
            if (!TextUtils.isEmpty(json)) {
                onParseFilterDataJson(json, id, name);
            } else {
                if (mCallBack != null) {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        });

    }

    /**
     * Static, so it uses no instance state. It returns an empty list when code is non-zero or data
     * is empty. On a JSONException it returns the entries added before the failure, so callers can
     * receive a partial list; a missing "code" or "data" key also throws into that path.
     */
    public static ArrayList<ISortApi> onParseTypeJson(String json, String type) {
        ArrayList<ISortApi> data = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            int jsonCode = jsonObject.getInt(sCode);
            if (jsonCode == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray(sData);
                if (jsonArray == null) {
                    return data;
                }
                int size = jsonArray.length();
                if (size <= 0) {
                    return data;
                }

                // For "sub_title" and "stickers", entries lacking an unchecked icon are dropped
                // unless the array holds exactly one entry. With size 3, an entry whose
                // icon_unchecked is empty is skipped; with size 1 it is kept.
                boolean isHotFilter = "sub_title".equals(type) || "stickers".equals(type);
                if (isHotFilter) {//只有一个分类时不跳过缺少未选中图标的分类
                    isHotFilter = size != 1;
                }

                for (int i = 0; i < size; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String iconUnchecked = object.optString("icon_unchecked");
                    if (isHotFilter && TextUtils.isEmpty(iconUnchecked)) {
                        continue;
                    }
                    ISortApi sortInfo = new ISortApi();
                    sortInfo.setId(object.optString("id"));
                    // optString with a "" default, then trim: a name of "  Warm " becomes "Warm",
                    // and a missing name becomes "".
                    String tempName = object.optString("name", "");
                    sortInfo.setName(!TextUtils.isEmpty(tempName) ? tempName.trim() : "");
                    String optString = object.optString("name_en", "");
                    sortInfo.setNameEn(!TextUtils.isEmpty(optString) ? optString.trim() : "");
                    sortInfo.setAppkey(object.optString("appkey"));
                    sortInfo.setType(object.optString("type"));
                    sortInfo.setIcon(object.optString("icon"));
                    sortInfo.setIconUnchecked(iconUnchecked);
                    sortInfo.setIconChecked(object.optString("icon_checked"));
                    sortInfo.setUpdatetime(object.optString("updatetime"));
                    // extra is optional; without it the background color stays unset.
                    JSONObject extraJson = object.optJSONObject(sExtra);
                    if (extraJson != null) {
                        //给分类的背景色赋值
                        sortInfo.setBgColor(extraJson.optString(sExtraBg));
                    }
                    data.add(sortInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;

    }

    /**
     * Rebuilds each item with id 0 and an empty local path, tags it with the group id, and flags
     * the first and last entries. For 3 items, index 0 gets startItem and index 2 gets endItem. A
     * single item gets both flags, and an empty list returns empty.
     */
    private ArrayList<WebFilterInfo> fixFilterState(List<WebFilterInfo> infos, String id) {
        final ArrayList<WebFilterInfo> fitInfos = new ArrayList<>();
        final int size = infos.size();
        for (int i = 0; i < size; i++) {
            String url = infos.get(i).getUrl();
            String localPath = "";
            String cover = infos.get(i).getCover();
            String name = infos.get(i).getName();
            long updatetime = infos.get(i).getUpdatetime();
            fitInfos.add(new WebFilterInfo(0, url, cover, name, localPath, updatetime));
            // get(i) matches the item just added because fitInfos grows by exactly one per
            // iteration.
            fitInfos.get(i).setGroupId(id);
            if (i == 0) {
                fitInfos.get(i).setStartItem(true);
            }
            if (i == size - 1) {
                fitInfos.get(i).setEndItem(true);
            }
        }

        return fitInfos;
    }

    /**
     * only for
     * get effect   json
     */
    private void onParseEffectsDataJson(String json, String id, String name) {

        Integer.toString(71).equals(id);
        try {
            // A non-zero code and malformed JSON both end in onFailed; a code of 0 posts nothing
            // from here.
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt(sCode);
            if (code == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray(sData);
            } else {
                if (mCallBack != null) {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (mCallBack != null) {
                mHandler.post(() -> mCallBack.onFailed());
            }
        }
    }

    /**
     * 完整的滤镜列表
     */
    private void onParseFilterDataJson(String json, String id, String name) {
        // getString makes name, file and cover2 mandatory on every item: one missing key throws
        // and fails the whole list via onFailed. updatetime instead falls back to 0 through
        // optLong.
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt(sCode);

            if (code == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray(sData);
                if (jsonArray == null) {
                    return;
                }
                int size = jsonArray.length();
                // An empty data array returns without any callback, so the caller gets neither
                // onData nor onFailed.
                if (size <= 0) {
                    return;
                }

                "精选".equals(name);
                if (!TextUtils.isEmpty(name) && 3 < name.length()) {
                    name.substring(0, 1);
                }
                ArrayList<WebFilterInfo> infos = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String tempName = object.getString(sName);
                    String file = object.getString(sFile);
                    String cover = object.getString("cover2");
                    long updatetime = object.optLong("updatetime");
                    // The cover is taken from "cover2", not from the "cover" key.
                    WebFilterInfo fileInfo = new WebFilterInfo(file, cover, tempName, "", updatetime);
                    infos.add(fileInfo);
                }

                // fixFilterState replaces these items, so the callback receives ids of 0 and empty
                // local paths.
                ArrayList<WebFilterInfo> fitInfos = fixFilterState(infos, id);
                // Success is dropped after recycling, but the failure branches below post onFailed
                // regardless of isRecycled.
                if (mCallBack != null && !isRecycled) {
                    // The cast requires the callback to implement SortAndDataCallBack; any other
                    // ICallBack type would throw inside the posted runnable.
                    mHandler.post(() -> ((SortAndDataCallBack) mCallBack).onData(fitInfos, id));
                }
            } else {
                if (mCallBack != null) {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (mCallBack != null) {
                mHandler.post(() -> mCallBack.onFailed());
            }
        }
    }


    /**
     * Callback for getApiSort through onSort, and for getFilterData through onData with the
     * category id.
     */
    public interface SortAndDataCallBack extends ICallBack {
        void onSort(ArrayList<ISortApi> sortApis);

        void onData(List datas, String id);
    }

    /**
     * Callback for paged results. getMusic only delivers to it when mCallBack is an instance of
     * this interface.
     */
    public interface PageCallBack<T> extends ICallBack {

        void onData(List<T> datas, String id, int currentPage, int pageCount);
    }

    public void getApiSort() {
        ThreadPoolUtils.execute(() -> {
            // Uses the type URL and mType, not the data URL used by the content fetches.
            String modeData = ModeDataUtils.getModeData(mTypeUrl, mType);
            if (!TextUtils.isEmpty(modeData)) {
                // mType also decides the icon filtering inside onParseTypeJson.
                ArrayList<ISortApi> sortList = onParseTypeJson(modeData, mType);
                if (mCallBack != null && !isRecycled) {
                    mHandler.post(() -> ((SortAndDataCallBack) mCallBack).onSort(sortList));
                }
            } else {
                if (mCallBack != null && !isRecycled) {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        });
    }

    /**
     * 获取音乐列表
     *
     * @param type     分类类型
     * @param category 分类ID
     * @param page     当前第几页
     */
    public void getMusic(String type, String category, int page) {
        // The anonymous runnable keeps its own page and list state, so each getMusic call parses
        // into fresh fields.
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            private String mMsg;
            private int mCurrentPage;
            private int mLastPage;
            private final List<MusicData> mMusicList = new ArrayList<>();

            @Override
            public void onBackground() {
                // The page argument is forwarded here, and category selects the list within type.
                String json = ModeDataUtils.getModeData(mDataUrl, type, category, 0, page);
                if (!TextUtils.isEmpty(json)) {
                    onParseSoundJson(json);
                }
            }

            // onEnd reads the fields filled by onBackground, so it relies on running after it.
            // Unlike the other paths, it calls the callback without posting through mHandler.
            @Override
            public void onEnd() {

                // An empty list covers an empty response, a non-zero code, a parse error before
                // any track and an empty page alike. Each of these ends in BaseModel's onFailed.
                if (mMusicList.size() <= 0) {
                    SortModel.this.onFailed();
                } else {
                    if (mCallBack != null && !isRecycled) {

                        // When mCallBack is not a PageCallBack, the parsed list is dropped without
                        // any callback.
                        if (mCallBack instanceof PageCallBack) {
                            ((PageCallBack<MusicData>) mCallBack).onData(mMusicList, category, mCurrentPage, mLastPage);

                        }

                    }
                }
            }

            /*
             * code 为 0 时解析分页信息和音乐列表，否则记录错误信息
             * */
            private void onParseSoundJson(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt(sCode);

                    if (code == 0) {
                        // Here data is an object holding current_page, last_page and a nested data
                        // array, unlike the flat arrays of the other endpoints.
                        jsonObject = jsonObject.getJSONObject(sData);
                        mCurrentPage = jsonObject.getInt("current_page");
                        mLastPage = jsonObject.getInt("last_page");
                        JSONArray jsonArray = jsonObject.getJSONArray(sData);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            String file = jsonObject.optString(sFile);
                            String name = jsonObject.optString(sName);
                            // The duration value is scaled by 1000, so 45 becomes 45000.
                            int duration = jsonObject.optInt("duration") * 1000;
                            MusicData music = new MusicData(file, name);
                            music.setDuration(duration);
                            // The local path is derived from the music URL through PathUtils.
                            music.setLocalPath(PathUtils.getMusicPath(music.getMusicUrl()));
                            mMusicList.add(music);
                        }
                    } else {
                        mMsg = jsonObject.optString(sMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error part-way keeps the tracks already added, so onEnd can still
                    // deliver a partial page.
                    mMsg = e.getMessage();
                }
            }

        });

    }

    public void preLoad(String id, String sticker) {
        // Fires the fetch on a worker and discards the result; no callback is involved.
        ThreadPoolUtils.executeEx(() -> ModeDataUtils.getModeData(mDataUrl, sticker, id));
    }
}
