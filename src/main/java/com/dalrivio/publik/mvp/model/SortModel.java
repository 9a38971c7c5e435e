/*
 * Fetches category lists and per-category item lists as JSON through ModeDataUtils and turns them
 * into model objects for stickers, animations, effects, filters, backgrounds and matting clips.
 * Each public get method runs on ThreadPoolUtils, downloads with mTypeUrl or mDataUrl, and passes
 * the text to a parser. The parser accepts a reply only when its "code" is 0, builds items from
 * the "data" array, and marks which ones already exist on disk or in the local tables. Results
 * reach the callback as onSort, onData or onFailed runnables posted to mHandler, so the callback
 * must implement SortAndDataCallBack. The static parsers return lists directly; the subtitle and
 * sticker parsers also rewrite the SubData and StickerData tables.
 */
package com.dalrivio.publik.mvp.model;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.camera.model.IApiInfo;
import com.dalrivio.camera.model.WebFilterInfo;
import com.pelvovik.database.FilterData;
import com.dalrivio.publik.database.StickerData;
import com.dalrivio.publik.database.SubData;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.ISortApi;
import com.dalrivio.publik.model.IStyle;
import com.pelvovik.model.StyleInfo;
import com.dalrivio.publik.model.VideoMattingInfo;
import com.pelvovik.utils.net.StickerUtils;
import com.pelvovik.utils.net.SubUtils;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.ModeDataUtils;
import com.dalrivio.publik.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortModel extends BaseModel {
    /**
     * JSON keys shared by the parsers: a reply has an int "code" and a "data" array, and items
     * mostly carry "name", "file" and "cover".
     */
    private static final String sId = "id";
    private static final String sData = "data";
    private static final String sExtra = "extra";
    private static final String sExtraBg = "bg";
    private static final String sFile = "file";
    private static final String sName = "name";
    private static final String sCover = "cover";
    private static final String sMsg = "msg";
    private static final String sCode = "code";

    /**
     * URL used only by getApiSort to fetch the category list.
     */
    private String mTypeUrl;
    /**
     * URL used by every item-list request: stickers, animations, effects, filters, backgrounds and
     * matting.
     */
    public String mDataUrl;
    /**
     * Request mode for the category list, for onParseTypeJson's subtitle/sticker rule, and for the
     * background and matting item requests.
     */
    private String mType;
    private final String TAG = "SortModel";

    public SortModel(ICallBack callBack, String typeUrl, String dataUrl, String mType) {
        super(callBack);
        this.mTypeUrl = typeUrl;
        this.mDataUrl = dataUrl;
        this.mType = mType;
    }


    /**
     * Linear scan that returns the first stored style whose caption equals info's caption
     * (TextUtils.equals, so two null captions match) and whose custom-API flag is the same. It
     * returns null when either argument is null or nothing matches.
     */
    private static StyleInfo checkExit(ArrayList<StyleInfo> pids, StyleInfo info) {
        if (pids == null || info == null) {
            return null;
        }
        int len = pids.size();
        for (int i = 0; i < len; i++) {
            StyleInfo pid = pids.get(i);
            if (null != pid && TextUtils.equals(pid.caption, info.caption)
                    && pid.isbUseCustomApi() == info.isbUseCustomApi()) {
                return pid;
            }
        }
        return null;
    }


    /**
     * 自定义特效
     *
     * @param effectJSON      数据
     * @param effectGroupCode 分组
     * @param path            分组名
     */
    private void onParseEffectsDataJson(String effectJSON, String effectGroupCode, String path) {
        // The group code is compared as a string, so "71" sets the one-second duration below,
        // while "071" or " 71" does not.
        boolean isFreeze =
                Integer.toString(71).equals(effectGroupCode);
        try {
            JSONObject jsonStr = new JSONObject(effectJSON);
            int result = jsonStr.getInt(sCode);
            if (result == 0) {
                JSONArray jsonData =
                        jsonStr.getJSONArray(sData);
                if (null == jsonData) {
                    return;
                }
                int nLength = jsonData.length();
                if (nLength > 0) {
                    final ArrayList<EffectFilterInfo> effectFilterList = new ArrayList<>();
                    for (int i = 0; i < nLength; i++) {
                        JSONObject jsonInfo = jsonData.getJSONObject(i);
                        // getString throws when name, file or cover is missing, so one incomplete
                        // entry sends the whole group to the catch block.
                        String name = jsonInfo.getString(sName);
                        String file = jsonInfo.getString(sFile);
                        String cover = jsonInfo.getString(sCover);
                        long time = 0;
                        // optLong yields 0 when "updatetime" is absent, so such items always carry
                        // time 0.
                        time = jsonInfo.optLong("updatetime");
                        // The group name passed in as path is stored on every effect in the group.
                        EffectFilterInfo filterInfo = new EffectFilterInfo(name, file, cover,
                                time, path);
                        if (isFreeze) {
                            filterInfo.setDuration(1.0F);
                        }
                        effectFilterList.add(filterInfo);
                    }

                    if (null != mCallBack && !isRecycled) {
                        // The second onData argument here is the group code, not the group name.
                        mHandler.post(() -> ((SortAndDataCallBack) mCallBack).onData
                                (effectFilterList, effectGroupCode));
                    }
                }
            } else {
                if (null != mCallBack) {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 滤镜
     *
     * @param filterJSON      数据
     * @param filterGroupCode 分组
     * @param path            分组名
     */
    private void onParseFilterDataJson(String filterJSON, String filterGroupCode, String path) {
        try {
            JSONObject jsonStr = new JSONObject(filterJSON);
            int result = jsonStr.getInt(sCode);
            if (result == 0) {
                JSONArray jsonData =
                        jsonStr.getJSONArray(sData);
                if (null == jsonData) {
                    return;
                }
                int nLength = jsonData.length();
                if (nLength > 0) {
                    String sub = "";
                    boolean isTit =
                            "精选".equals(path);
                    boolean isEmpty = TextUtils.isEmpty(path);
                    if (!isEmpty && path.length() > 3) {
                        sub = path.substring(0, 1);
                    }
                    final ArrayList<WebFilterInfo> filters = new ArrayList<>();
                    for (int i = 0; i < nLength; i++) {
                        JSONObject jsonInfo = jsonData.getJSONObject(i);
                        String name = jsonInfo.getString(sName);
                        String url = jsonInfo.getString(sFile);
                        // Filter covers come from "cover2", not "cover", and the fourth
                        // constructor argument is always empty.
                        String cover = jsonInfo.getString("cover2");
                        long time = 0;
                        time = jsonInfo.optLong("updatetime");
                        filters.add(new WebFilterInfo(url, cover, name, "", time));
                    }
                    // Merges the fresh server list with FilterData so filters already on disk keep
                    // their local files.
                    final ArrayList<WebFilterInfo> filters2 = fixFilterState(filters,
                            filterGroupCode);
                    if (null != mCallBack && !isRecycled) {
                        mHandler.post(() -> ((SortAndDataCallBack) mCallBack).onData(filters2,
                                filterGroupCode));
                    }
                }
            } else {
                if (null != mCallBack) {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new list with exactly one entry per input filter, in the same order, choosing for
     * each between the stored FilterData record and a fresh WebFilterInfo.
     */
    private ArrayList<WebFilterInfo> fixFilterState(List<WebFilterInfo> filters,
                                                    String filterGroupCode) {
        ArrayList<WebFilterInfo> filters2 = new ArrayList<>();
        FilterData data = FilterData.getInstance();
        int size = filters.size();
        for (int i = 0; i < size; i++) {
            IApiInfo filter = filters.get(i);
            String url = filter.getUrl();
            String name = filter.getName();
            String localPath = "";
            String cover = filter.getCover();
            long time = filter.getUpdatetime();
            // Stored records are keyed by download URL.
            IApiInfo applyFilterInfo = data.queryOne(url);
            // The server copy is newer or older than the stored one. The old files are deleted,
            // the stored object is reused with the local path cleared, and its row is removed, so
            // the filter has to be downloaded again.
            if (null != applyFilterInfo && time != applyFilterInfo.getUpdatetime()) {
                FileUtils.deleteAll(applyFilterInfo.getLocalPath());
                applyFilterInfo.setCover(cover);
                applyFilterInfo.setName(name);
                applyFilterInfo.setLocalPath(localPath);
                applyFilterInfo.setUpdatetime(time);
                filters2.add((WebFilterInfo) applyFilterInfo);
                // The row is deleted after the object is added, so the list still holds the reused
                // object.
                data.delete(applyFilterInfo.getUrl());
            } else if (null != applyFilterInfo) {
                applyFilterInfo.setUpdatetime(time);
                localPath = applyFilterInfo.getLocalPath();
                if (!TextUtils.isEmpty(localPath)
                        && FileUtils.isExist(localPath)) {
                    applyFilterInfo.setCover(cover);
                    applyFilterInfo.setName(name);
                    filters2.add((WebFilterInfo) applyFilterInfo);
                } else {
                    // The first constructor argument is 0 in both fresh-entry branches.
                    WebFilterInfo info = new WebFilterInfo(0, url, cover, name, "", time);
                    filters2.add(info);
                }
            } else {
                WebFilterInfo info = new WebFilterInfo(0, url, cover, name, "", time);
                filters2.add(info);
            }
            // Each branch adds exactly one item, so filters2.get(i) is the item just added for
            // input i.
            filters2.get(i).setGroupId(filterGroupCode);
            // A one-element list gets both the start and end flags; for three items, index 0 is
            // the start and index 2 is the end.
            if (i == 0) {
                filters2.get(i).setStartItem(true);
            }
            if (i == size - 1) {
                filters2.get(i).setEndItem(true);
            }
        }
        return filters2;
    }

    /**
     * Reads "data" with optJSONArray, so a missing array still delivers an empty list. A non-zero
     * code delivers onFailed. The loop stops without any callback once the model is recycled.
     */
    private void onParseAnimDataJson(String dataJSON, String path) {
        final ArrayList<AnimInfo> animInfos = new ArrayList<>();
        try {
            JSONObject jsonStr = new JSONObject(dataJSON);
            int result = jsonStr.getInt(sCode);
            if (result == 0) {
                JSONArray jsonData =
                        jsonStr.optJSONArray(sData);
                if (null != jsonData) {
                    int len = jsonData.length();
                    for (int i = 0; i < len; i++) {
                        if (isRecycled) {
                            return;
                        }
                        // getJSONObject and getString throw on a non-object entry or a missing
                        // field, which drops the whole list without any callback.
                        JSONObject jsonInfo = jsonData.getJSONObject(i);
                        if (null != jsonInfo) {
                            String file = jsonInfo.getString(sFile);
                            String name = jsonInfo.getString(sName);
                            String cover = jsonInfo.getString(sCover);
                            // The local file path is derived from the remote file name, so an item
                            // counts as downloaded exactly when that file exists.
                            String localPath = PathUtils.getAnimPath(file);
                            AnimInfo info = new AnimInfo(name, cover, 0, file);
                            info.setLocalFilePath(localPath);
                            info.setDownloaded(FileUtils.isExist(localPath));
                            animInfos.add(info);
                        }
                    }
                }
                if (null != mCallBack && !isRecycled) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((SortAndDataCallBack) mCallBack).onData(animInfos, path);
                        }
                    });
                }
            } else {
                if (null != mCallBack) {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A static, opt-only form of the animation parser that makes no callback. Non-object entries
     * are skipped and missing fields become empty strings. A non-zero code, an absent "data" array
     * or unparsable text yields an empty list.
     */
    public static ArrayList<AnimInfo> onParseAnimDataJson2(String dataJSON, String networkId) {
        final ArrayList<AnimInfo> animInfos = new ArrayList<>();
        try {
            JSONObject jsonStr = new JSONObject(dataJSON);
            int result = jsonStr.getInt(sCode);
            if (result == 0) {
                JSONArray jsonData =
                        jsonStr.optJSONArray(sData);
                if (null != jsonData) {
                    int len = jsonData.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonInfo = jsonData.optJSONObject(i);
                        if (null != jsonInfo) {
                            String file = jsonInfo.optString(sFile);
                            String name = jsonInfo.optString(sName);
                            String cover = jsonInfo.optString(sCover);
                            String localPath = PathUtils.getAnimPath(file);
                            AnimInfo info = new AnimInfo(name, cover, 0, file);
                            info.setLocalFilePath(localPath);
                            // Stores the caller's networkId together with the item's own "id"
                            // field.
                            info.setNetworkId(networkId, jsonInfo.optString(sId));
                            info.setDownloaded(FileUtils.isExist(localPath));
                            animInfos.add(info);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return animInfos;
    }

    /**
     * 字幕
     */
    public static ArrayList<StyleInfo> onParseSubtitleDataJson(String dataJSON) {
        // Subtitle styles: each entry becomes a StyleInfo, is registered in SubUtils, and is
        // matched against SubData to keep its download state.
        final ArrayList<StyleInfo> infos = new ArrayList<>();
        try {
            JSONObject jsonStr = new JSONObject(dataJSON);
            int result = jsonStr.getInt(sCode);
            if (result == 0) {
                JSONArray jsonData =
                        jsonStr.getJSONArray(sData);
                if (null == jsonData) {
                    return infos;
                }
                int nLength = jsonData.length();
                if (nLength > 0) {
                    final ArrayList<StyleInfo> localInfos
                            = SubData.getInstance().getAll(true);
                    for (int i = 0; i < nLength; i++) {
                        JSONObject jsonInfo = jsonData.getJSONObject(i);
                        StyleInfo info = new StyleInfo(true, true);
                        info.code = jsonInfo.getString(sName);
                        info.caption = jsonInfo.getString(sFile);
                        info.icon = jsonInfo.getString(sCover);
                        // pid is the hash of the file field and index is the hash of the cover
                        // URL, so a new cover gives a new index.
                        info.pid = info.caption.hashCode();
                        info.index = info.icon.hashCode();
                        info.nTime = jsonInfo.optLong("updatetime");
                        // The "text_sample" entry is built from the sample file in assets when
                        // that file exists locally; it skips the stored-state match.
                        if ("text_sample".equals(info.code) && FileUtils.isExist
                                (SubUtils.getInstance().getAssetSmapleLocalPath())) {
                            SubUtils.getInstance().initStyle(info, SubUtils.getInstance().getAssetSmapleLocalPath());
                            SubUtils.getInstance().putStyleInfo(info);
                        } else {
                            // Matches on file name (held in caption) plus the custom-API flag; a
                            // style with no stored match keeps the constructor's download state.
                            StyleInfo localInfo = checkExit(localInfos, info);
                            if (null != localInfo) {
                                // When SubData decides the stored copy is out of date, the style
                                // is shown as not downloaded; otherwise the stored flag and path
                                // carry over.
                                if (SubData.getInstance().checkDelete(info, localInfo)) {
                                    info.isdownloaded = false;
                                } else {
                                    info.isdownloaded = localInfo.isdownloaded;
                                    if (info.isdownloaded) {
                                        info.mlocalpath = localInfo.mlocalpath;
                                        // Reloads style details from the downloaded folder so the
                                        // entry reflects what is actually on disk.
                                        CommonStyleUtils.checkStyle(new File(info.mlocalpath), info);
                                    }
                                }
                            }
                            // Every non-sample style is registered in SubUtils, which is the
                            // collection written back below.
                            SubUtils.getInstance().putStyleInfo(info);
                        }
                        infos.add(info);
                    }
                    if (null != localInfos) {
                        localInfos.clear();
                    }
                    // Rewrites the table from SubUtils' whole collection, not just this reply's
                    // list.
                    SubData.getInstance().replaceAll(SubUtils.getInstance().getStyleInfos());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infos;
    }

    /**
     * 贴纸
     */
    public static ArrayList<StyleInfo> onParseStickerDataJson(String dataJSON, String type) {
        final ArrayList<StyleInfo> infos = new ArrayList<>();
        try {
            JSONObject jsonStr = new JSONObject(dataJSON);
            int result = jsonStr.getInt(sCode);
            if (result == 0) {
                JSONArray jsonData =
                        jsonStr.getJSONArray(sData);
                if (null == jsonData) {
                    return infos;
                }
                int nLength = jsonData.length();
                if (nLength > 0) {
                    final ArrayList<StyleInfo> localInfos
                            = StickerData.getInstance().getAll(true);
                    for (int i = 0; i < nLength; i++) {
                        JSONObject jsonInfo = jsonData.getJSONObject(i);
                        StyleInfo info = new StyleInfo(true, false);
                        info.code = jsonInfo.getString(sName);
                        info.caption = jsonInfo.getString(sFile);
                        // A non-empty "cover2" wins over "cover". For example, cover2 "" and cover
                        // "a.png" gives icon "a.png".
                        String cover2 = jsonInfo.optString("cover2");
                        if (!TextUtils.isEmpty(cover2)) {
                            info.icon = cover2;
                        } else {
                            info.icon = jsonInfo.getString(sCover);
                        }
                        // Unlike subtitles, pid hashes the name field and index hashes the file
                        // field.
                        info.pid = info.code.hashCode();
                        info.nTime = jsonInfo.optLong("updatetime");
                        info.st = CommonStyleUtils.STYPE.special;
                        info.index = info.caption.hashCode();
                        // The category is the path the list was fetched for, so the caller's group
                        // name is stored on each sticker.
                        info.category = type;

                        StyleInfo localInfo = checkExit(localInfos, info);
                        if (null != localInfo) {
                            if (StickerData.getInstance().checkDelete(info, localInfo)) {
                                info.isdownloaded = false;
                            } else {
                                info.isdownloaded = localInfo.isdownloaded;
                                if (info.isdownloaded) {
                                    info.mlocalpath = localInfo.mlocalpath;
                                    CommonStyleUtils.checkStyle(new File(info.mlocalpath), info);
                                }
                            }
                        }
                        infos.add(info);
                        StickerUtils.getInstance().putStyleInfo(info);
                    }
                    // Replaces the stored sticker records with this reply's list, which carries
                    // the merged download state.
                    StickerData.getInstance().replaceAll(infos);
                    if (null != localInfos) {
                        localInfos.clear();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infos;
    }

    /**
     * 背景
     */
    private void onParseBackgroundDataJson(String backgroundJSON, String path) {
        try {
            JSONObject jsonStr = new JSONObject(backgroundJSON);
            int result = jsonStr.getInt(sCode);
            if (result == 0) {
                JSONArray jsonData =
                        jsonStr.getJSONArray(sData);
                // getJSONArray throws when "data" is absent, so the reply ends in the catch block
                // with no callback.
                int nLength = jsonData.length();
                if (nLength > 0) {
                    final ArrayList<IStyle> styles = new ArrayList<>();
                    for (int i = 0; i < nLength; i++) {
                        JSONObject jsonInfo = jsonData.getJSONObject(i);
                        String cover = jsonInfo.optString(sCover);
                        String glidePath = jsonInfo.optString(sFile);
                        String name = jsonInfo.optString(sName);
                        IStyle style = new IStyle(cover, glidePath, name);
                        // The background counts as local only when the file derived from its
                        // remote path exists; otherwise the local path is not set here.
                        String localPath2 = PathUtils.getBackgroundPath(style.getGlidePath());
                        boolean isExit = FileUtils.isExist(localPath2);
                        if (isExit) {
                            style.setLocalPath(localPath2);
                        }
                        styles.add(style);
                    }
                    if (null != mCallBack && !isRecycled) {
                        mHandler.post(() -> ((SortAndDataCallBack) mCallBack).onData(styles, path));
                    }
                }
            } else {
                if (null != mCallBack) {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onParseMattingDataJson(String dataJSON, String path) {
        try {
            JSONObject jsonStr = new JSONObject(dataJSON);
            int result = jsonStr.getInt(sCode);
            if (result == 0) {
                JSONArray jsonData =
                        jsonStr.getJSONArray(sData);
                // Same flow as backgrounds: an absent "data" throws, an empty array posts nothing,
                // and the local path is set only when the derived matting file exists.
                int nLength = jsonData.length();
                if (nLength > 0) {
                    final ArrayList<VideoMattingInfo> infos = new ArrayList<>();
                    for (int i = 0; i < nLength; i++) {
                        VideoMattingInfo info = new VideoMattingInfo();
                        JSONObject jsonInfo = jsonData.getJSONObject(i);
                        String cover = jsonInfo.optString(sCover);
                        info.setIcon(cover);
                        info.setFile(jsonInfo.optString(sFile));
                        String localPath = PathUtils.getMattingPath(info.getFile());
                        boolean isExit = FileUtils.isExist(localPath);
                        if (isExit) {
                            info.setLocalPath(localPath);
                        }
                        infos.add(info);
                    }
                    if (null != mCallBack && !isRecycled) {
                        mHandler.post(() -> ((SortAndDataCallBack) mCallBack).onData(infos, path));
                    }
                }
            } else {
                if (null != mCallBack) {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<ISortApi> onParseTypeJson(String typeJSON, String type) {
        // Category list parser. A non-zero code or an unparsable reply yields an empty list, and
        // an exception partway through returns the categories already added.
        final ArrayList<ISortApi> infos = new ArrayList<>();
        try {
            JSONObject jsonStr = new JSONObject(typeJSON);
            int result = jsonStr.getInt(sCode);
            if (result == 0) {
                JSONArray jsonData =
                        jsonStr.getJSONArray(sData);
                if (null == jsonData) {
                    return infos;
                }
                int nLength = jsonData.length();
                if (nLength > 0) {
                    // For subtitle and sticker lists with more than one entry, categories without
                    // "icon_unchecked" are skipped. For example, 3 sticker entries with one icon
                    // missing give 2 categories, while a single entry with no icon is kept.
                    boolean isSub = "sub_title".equals(type) ||
                            "stickers".equals(type);
                    if (isSub) {
                        isSub = nLength > 1;
                    }
                    for (int i = 0; i < nLength; i++) {
                        JSONObject jsonInfo = jsonData.getJSONObject(i);
                        String icon = jsonInfo.optString("icon_unchecked");
                        if (isSub) {
                            if (TextUtils.isEmpty(icon)) {
                                continue;
                            }
                        }
                        ISortApi info = new ISortApi();
                        info.setId(jsonInfo.optString(sId));
                        // Names are trimmed, and a missing or empty name becomes "". The English
                        // name is handled the same way.
                        String name = jsonInfo.optString(sName, "");
                        if (!TextUtils.isEmpty(name)) {
                            name = name.trim();
                        } else {
                            name = "";
                        }
                        info.setName(name);
                        String nameEn = jsonInfo.optString("name_en", "");
                        if (!TextUtils.isEmpty(nameEn)) {
                            nameEn = nameEn.trim();
                        } else {
                            nameEn = "";
                        }
                        info.setNameEn(nameEn);
                        info.setAppkey(jsonInfo.optString("appkey"));
                        info.setType(jsonInfo.optString("type"));

                        info.setIcon(jsonInfo.optString("icon"));
                        info.setIconUnchecked(icon);
                        info.setIconChecked(jsonInfo.optString("icon_checked"));
                        info.setUpdatetime(jsonInfo.optString("updatetime"));

                        // The background colour is read from the optional "extra" object and is
                        // left unset when that object is absent.
                        JSONObject extra = jsonInfo.optJSONObject(sExtra);
                        if (null != extra) {
                            info.setBgColor(extra.optString(sExtraBg));
                        }
                        infos.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infos;
    }


    public void getApiSort() {
        ThreadPoolUtils.execute(() -> {
            // Runs off the caller's thread, fetching the category list with mTypeUrl and mType.
            String typeJSON = ModeDataUtils.getModeData(mTypeUrl, mType);
            if (!TextUtils.isEmpty(typeJSON)) {
                final ArrayList<ISortApi> sorts = onParseTypeJson(typeJSON, mType);
                if (null != mCallBack && !isRecycled) {
                    // An empty parsed list is still delivered through onSort; only empty reply
                    // text leads to onFailed.
                    mHandler.post(() -> ((SortAndDataCallBack) mCallBack).onSort(sorts));
                }
            } else {
                if (null != mCallBack && !isRecycled) {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        });
    }

    public void getStickerData(String path) {
        ThreadPoolUtils.execute(() -> {
            String mode = "stickers";
            // Uses the fixed "stickers" mode, and path serves as both the request key and each
            // sticker's category.
            String dataJSON = ModeDataUtils.getModeData(mDataUrl, mode,
                    path);
            if (!TextUtils.isEmpty(dataJSON)) {
                final ArrayList<StyleInfo> infos = onParseStickerDataJson(dataJSON, path);
                if (null != mCallBack && !isRecycled) {
                    // The static parser makes no callback, so this method posts the result,
                    // turning an empty list into onFailed.
                    if (null != infos && infos.size() > 0) {
                        mHandler.post(() -> ((SortAndDataCallBack) mCallBack).onData(infos, path));
                    } else {
                        mHandler.post(() -> mCallBack.onFailed());
                    }
                }
            } else {
                if (null != mCallBack && !isRecycled) {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        });
    }

    public void getAnimList(String path) {
        ThreadPoolUtils.execute(() -> {
            // Uses the fixed "animate" mode; the parser itself posts onData or onFailed.
            String mode = "animate";
            String dataJSON = ModeDataUtils.getModeData(mDataUrl, mode,
                    path);
            if (!TextUtils.isEmpty(dataJSON)) {
                onParseAnimDataJson(dataJSON, path);
            } else {
                if (null != mCallBack) {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        });
    }

    public void getEffectsData(String code, String path) {
        ThreadPoolUtils.execute(() -> {
            String effect = "specialeffects";
            // Uses the fixed "specialeffects" mode keyed by the group code; the group name travels
            // separately to the parser.
            String effectJSON = ModeDataUtils.getModeData(mDataUrl, effect, code);
            if (!TextUtils.isEmpty(effectJSON)) {
                onParseEffectsDataJson(effectJSON, code, path);
            } else {
                if (null != mCallBack) {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        });
    }

    public void getFilterData(String code, String path) {
        ThreadPoolUtils.execute(() -> {
            // The filter mode string comes from ModeDataUtils.getFilter(), and the group code is
            // the request key.
            String filterJSON = ModeDataUtils.getModeData(mDataUrl,
                    ModeDataUtils.getFilter(), code);
            if (!TextUtils.isEmpty(filterJSON)) {
                onParseFilterDataJson(filterJSON, code, path);
            } else {
                if (null != mCallBack) {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        });
    }

    public void getBackgroundData(String path) {
        ThreadPoolUtils.execute(() -> {
            // Background lists use the model's own mType as the mode, keyed by path.
            String backgroundJSON = ModeDataUtils.getModeData(mDataUrl, mType, path);
            if (!TextUtils.isEmpty(backgroundJSON)) {
                onParseBackgroundDataJson(backgroundJSON, path);
            } else {
                if (null != mCallBack) {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        });
    }

    public void getMattingData(String path) {
        ThreadPoolUtils.execute(() -> {
            // Matting lists are fetched like backgrounds, with mType as the mode and path as the
            // key.
            String backgroundJSON = ModeDataUtils.getModeData(mDataUrl, mType, path);
            if (!TextUtils.isEmpty(backgroundJSON)) {
                onParseMattingDataJson(backgroundJSON, path);
            } else {
                if (null != mCallBack) {
                    mHandler.post(() -> mCallBack.onFailed());
                }
            }
        });
    }

    public void preLoad(String path, String type) {
        ThreadPoolUtils.executeEx(() -> {
            String dataJSON = ModeDataUtils.getModeData(mDataUrl,
                    type, path);
        });
    }

    //------------------------callback------------------
    public interface SortAndDataCallBack extends ICallBack {
        /**
         * Receives the parsed category list, which may be empty.
         */
        void onSort(ArrayList<ISortApi> sorts);

        /**
         * The element type depends on the request: EffectFilterInfo, WebFilterInfo, AnimInfo,
         * StyleInfo, IStyle or VideoMattingInfo. The second argument is the path, except for
         * effects and filters, which pass the group code.
         */
        void onData(List datas, String path);
    }
}
