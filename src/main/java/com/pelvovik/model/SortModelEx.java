/*
 * Fetches one category's resource list through ModeDataUtils, parses each JSON item into the data
 * class a feature needs, and hands the list to the callback. Every public getter only picks a
 * resource type, a category and a per-item parser, then calls getData. getData does the download
 * and parse on a ThreadPoolUtils task and posts the result back. onData passes the list on with
 * the category id. On failure, getData calls onFailed, and no list is delivered for that call.
 */
package com.pelvovik.model;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.camera.model.WebFilterInfo;
import com.google.gson.Gson;
import com.pelvovik.demo.live.MediaInfo;
import com.pelvovik.model.equalizer.EqualizerResponse;
import com.pelvovik.fragment.subtitle.tts.ItemText;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.ModeDataUtils;
import com.pelvovik.utils.PathUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类之外，按分类取各类资源（字幕、贴纸、滤镜、特效、转场、动画、背景……），解析成各自的数据交回主线程：
 * DataCallBack / SortAndDataCallBack 的 onData(列表, 分类 id)
 */
public class SortModelEx extends SortModel {

    /**
     * The response must be an object with "code", "msg" and "data". A code of 0 means success, and
     * "data" is the array of items.
     */
    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "msg";
    private static final String KEY_DATA = "data";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_COVER = "cover";
    private static final String KEY_FILE = "file";
    private static final String KEY_UPDATE_TIME = "updatetime";

    /**
     * Gets each item with its position and the size of the raw array, so a parser can mark the
     * first or last entry. Returning null leaves that item out of the delivered list.
     */
    private interface ItemParser {
        /**
         * @return null 时跳过该项
         */
        Object parse(JSONObject item, int index, int count);
    }

    public SortModelEx(Context context, String typeUrl, String dataUrl, String type, CallBack callBack) {
        super(context, typeUrl, dataUrl, type, callBack);
    }

    /**
     * 字幕样式
     */
    public void getSubtitle(String id) {
        // For subtitle styles, pid is the hash of the file address and index is the hash of the
        // cover address. Stickers use the name and the file address for these two fields.
        getData(mType, id, id, (item, i, n) -> {
            StyleInfo info = new StyleInfo(true, true);
            info.code = item.optString(KEY_NAME);
            info.caption = item.optString(KEY_FILE);
            info.icon = item.optString(KEY_COVER);
            info.pid = info.caption.hashCode();
            info.index = info.icon.hashCode();
            info.category = id;
            info.resourceId = item.optString(KEY_ID);
            return info;
        });
    }

    /**
     * 贴纸
     */
    public void getStickerData(String id) {
        // The plain sticker list uses the shared sticker parser without changes.
        getData(mType, id, id, (item, i, n) -> sticker(item, id));
    }

    /**
     * 遮挡（人脸贴纸）
     */
    public void getShelterFromData(String id) {
        getData(mType, id, id, (item, i, n) -> {
            // Face stickers also keep the item id as shelterId, besides resourceId.
            StyleInfo info = sticker(item, id);
            info.shelterId = item.optString(KEY_ID);
            return info;
        });
    }

    /**
     * Builds a StyleInfo with its second flag false, where subtitle styles pass true. The display
     * image is "cover2" when that field is non-empty, and "cover" otherwise.
     */
    private static StyleInfo sticker(JSONObject item, String id) {
        StyleInfo info = new StyleInfo(true, false);
        info.code = item.optString(KEY_NAME);
        info.caption = item.optString(KEY_FILE);
        String cover2 = item.optString("cover2");
        info.icon = TextUtils.isEmpty(cover2) ? item.optString(KEY_COVER) : cover2;
        info.pid = info.code.hashCode();
        info.index = info.caption.hashCode();
        info.category = id;
        info.resourceId = item.optString(KEY_ID);
        return info;
    }

    /**
     * 滤镜：第一项与最后一项做标记，分类 id 记为组
     *
     * @param type 资源类型
     */
    public void getFilterData(String type, String id, String name) {
        // An empty type falls back to this model's own mType. The category id is used both to
        // fetch and as the group id.
        getData(TextUtils.isEmpty(type) ? mType : type, id, id, (item, i, n) -> {
            WebFilterInfo info = new WebFilterInfo(0, item.optString(KEY_FILE), item.optString(KEY_COVER),
                    item.optString(KEY_NAME), "", item.optLong(KEY_UPDATE_TIME));
            info.setGroupId(id);
            info.setResourceId(item.optString(KEY_ID));
            // The start and end flags come from raw array positions, not from delivered positions.
            // With 3 items, item 0 is the start and item 2 is the end. With a single item, that
            // item is both.
            info.setStartItem(i == 0);
            info.setEndItem(i == n - 1);
            return info;
        });
    }

    /**
     * 特效
     */
    public void getEffectsData(String id, String name) {
        getData(mType, id, id, (item, i, n) -> {
            EffectFilterInfo info = new EffectFilterInfo(item.optString(KEY_NAME), item.optString(KEY_FILE),
                    item.optString(KEY_COVER), item.optLong(KEY_UPDATE_TIME), item.optString("type"));
            info.setCategory(id);
            info.setResourceId(item.optString(KEY_ID));
            return info;
        });
    }

    /**
     * 转场
     */
    public void getTransition(Context context, String id) {
        // Only file, cover, name, update time and resource id are taken from each item. The
        // category id is used just for the request and the callback.
        getData(mType, id, id, (item, i, n) -> {
            TransitionInfo info = new TransitionInfo(item.optString(KEY_FILE), item.optString(KEY_COVER),
                    item.optString(KEY_NAME), "", item.optLong(KEY_UPDATE_TIME));
            info.setResourceId(item.optString(KEY_ID));
            return info;
        });
    }

    /**
     * 贴纸动画
     */
    public void getStickerAnim(String id, String name) {
        // Sticker and word animations both pass animation type 0. Only getNewAnim passes a
        // caller-chosen type.
        getData(mType, id, id, (item, i, n) -> anim(item, id, 0));
    }

    /**
     * 文字动画
     */
    public void getWordAnim(String id, String name) {
        getData(mType, id, id, (item, i, n) -> anim(item, id, 0));
    }

    /**
     * 媒体动画
     *
     * @param animType 动画类型（入场、出场、组合）
     */
    public void getNewAnim(String id, int animType) {
        getData(mType, id, id, (item, i, n) -> anim(item, id, animType));
    }

    private static AnimInfo anim(JSONObject item, String id, int animType) {
        AnimInfo info = new AnimInfo(item.optString(KEY_NAME), item.optString(KEY_COVER), animType, item.optString(KEY_FILE));
        info.setNetworkId(id, item.optString(KEY_ID));
        // 下载后解压到动画目录（按地址的 MD5），已有的算已下载
        info.setLocalFilePath(PathUtils.getFilePath(PathUtils.getRdAnim(), MD5.getMD5(info.getInternetFile())));
        info.setDownloaded(PathUtils.fileExists(info.getLocalFilePath()));
        return info;
    }

    /**
     * 配音的主播：名字、封面与声音（extra 里的 ShortName、Locale、Gender）
     *
     * @param type 分类自己的资源类型（空时用本类的）
     */
    public void getAnchorList(String id, String type) {
        getData(TextUtils.isEmpty(type) ? mType : type, id, id, (item, i, n) -> {
            // Items with no "extra" object are skipped, because the voice's short name, locale and
            // gender come only from there.
            JSONObject extra = item.optJSONObject("extra");
            if (extra == null) {
                return null;
            }
            ItemVoice voice = new ItemVoice(item.optString(KEY_NAME), extra.optString("ShortName"), extra.optString("Locale"));
            voice.setGender(extra.optString("Gender"));
            voice.setCover(item.optString(KEY_COVER));
            return voice;
        });
    }

    /**
     * 文案素材：名字与文案文件（相对资源地址的文件名按它补全）
     *
     * @param type 分类自己的资源类型（空时用本类的）
     */
    public void getCopywritingMaterList(String id, String type) {
        // The file name is resolved against mDataUrl as a URI. A relative name such as "a.txt"
        // under a base ending in ".../res/list" becomes ".../res/a.txt". An absolute address is
        // kept as it is.
        getData(TextUtils.isEmpty(type) ? mType : type, id, id, (item, i, n) -> new ItemText(item.optString(KEY_NAME),
                URI.create(mDataUrl).resolve(item.optString(KEY_FILE)).toString()));
    }

    /**
     * 照片书风格
     */
    public void getBooksStyle(String id) {
        getData(mType, id, id, (item, i, n) -> new ImageBean(item.optString(KEY_FILE), item.optString(KEY_COVER)));
    }

    /**
     * 背景：已下载的带上本地路径
     */
    public void getBackgroundData(String id) {
        getData(mType, id, id, (item, i, n) -> {
            ImageBean bean = new ImageBean(item.optString(KEY_FILE), item.optString(KEY_COVER));
            // The background file is looked up under the MD5 of its address. Only a file already
            // on disk sets the local path, so a null local path means it has not been downloaded
            // yet.
            String localPath = PathUtils.getBackgroundPath(MD5.getMD5(bean.getFileUrl()));
            if (FileUtils.isExist(localPath)) {
                bean.setLocalPath(localPath);
            }
            return bean;
        });
    }

    /**
     * 直播间的背景媒体：下载到背景目录，文件按地址命名并保留扩展名（引擎按扩展名认出图片或视频）
     */
    public void getMediaList(String id) {
        getData(mType, id, id, (item, i, n) -> {
            String file = item.optString(KEY_FILE);
            // getFileExtensionFromUrl returns an empty string when the address has no extension.
            // In that case, or when the path is null, the path is used without a suffix. For an
            // address ending in "clip.mp4", ".mp4" is added.
            String ext = MimeTypeMap.getFileExtensionFromUrl(file);
            // The file address itself is passed in here. getBackgroundData passes an MD5 of the
            // address instead.
            String path = PathUtils.getBackgroundPath(file);
            return new MediaInfo(item.optString(KEY_ID), file, item.optString(KEY_COVER),
                    TextUtils.isEmpty(ext) || path == null ? path : path + "." + ext);
        });
    }

    public void getCategory(ISortApi sortApi) {
        // A null sort API requests the list with a null category id.
        getCategory(sortApi == null ? null : sortApi.getId());
    }

    /**
     * 分类下的资源（字体、形状……）
     */
    public void getCategory(String id) {
        getData(mType, id, id, (item, i, n) -> {
            ICategoryApi api = new ICategoryApi(item.optString(KEY_ID), item.optString(KEY_COVER), item.optString(KEY_NAME));
            api.setFile(item.optString(KEY_FILE));
            return api;
        });
    }

    /**
     * 封面模板
     */
    public void getCoverTemplate(String id) {
        getData(mType, id, id, (item, i, n) -> new CoverTemplateInfo(item.optString(KEY_ID), id,
                item.optString(KEY_FILE), item.optString(KEY_COVER)));
    }

    /**
     * 文字模板
     */
    public void getSubtitleTemplate(String id) {
        getData(mType, id, id, (item, i, n) -> {
            WordTemplateInfo info = new WordTemplateInfo(item.optString(KEY_FILE), item.optString(KEY_COVER));
            info.setSource(id, item.optString(KEY_ID));
            return info;
        });
    }

    /**
     * 花字
     */
    public void getFlower(String id) {
        getData(mType, id, id, (item, i, n) -> new Flower(item.optString(KEY_FILE), item.optString(KEY_COVER),
                id, item.optString(KEY_ID)));
    }

    /**
     * 均衡器预设
     */
    public void getEqualizer(Context context) {
        // The equalizer request has no category, and the callback gets null as its id.
        getBeans(mType, null, null, EqualizerResponse.class);
    }

    /**
     * 云素材库
     *
     * @param search true：key 为搜索词，在全部素材里按名称找；false：key 为分类 id
     */
    public void getMaterial(boolean search, String key) {
        if (!search) {
            // When browsing, the key is the category id, and each item is mapped straight onto
            // MaterialLibrary by Gson.
            getBeans(mType, key, key, MaterialLibrary.class);
            return;
        }
        // A search fetches with a null category and reports the search key as the callback id.
        // Each item is then filtered by name in the parser.
        getData(mType, null, key, (item, i, n) -> {
            String name = item.optString(KEY_NAME);
            // The match ignores case and checks if the key is contained in the name, so "Sun"
            // matches "sunset". An empty key matches nothing and delivers an empty list.
            if (TextUtils.isEmpty(key) || !name.toLowerCase().contains(key.toLowerCase())) {
                return null;
            }
            return new Gson().fromJson(item.toString(), MaterialLibrary.class);
        });
    }

    /**
     * 项的字段与数据类的字段同名（id、name、cover、file）
     */
    private void getBeans(String type, String category, String msg, Class<?> cls) {
        // One Gson instance is shared by every item of the request.
        Gson gson = new Gson();
        getData(type, category, msg, (item, i, n) -> gson.fromJson(item.toString(), cls));
    }

    /**
     * @param msg 交给 onData 的第二个参数（分类 id）
     */
    private void getData(String type, String category, String msg, ItemParser parser) {
        // Everything below runs inside the pooled task. Only the final delivery goes through post.
        ThreadPoolUtils.execute(() -> {
            String json = ModeDataUtils.getModeData(mDataUrl, type, category);
            // An empty or missing response is reported as a failure with a null message.
            if (TextUtils.isEmpty(json)) {
                onFailed(null);
                return;
            }
            final ArrayList<Object> list = new ArrayList<>();
            try {
                JSONObject object = new JSONObject(json);
                // If "code" is missing, it reads as -1, so a malformed response fails with its
                // "msg" instead of delivering an empty list.
                if (object.optInt(KEY_CODE, -1) != 0) {
                    onFailed(object.optString(KEY_MSG));
                    return;
                }
                JSONArray array = object.optJSONArray(KEY_DATA);
                // A missing "data" array counts as zero items, so the callback gets an empty list
                // rather than a failure.
                int count = array == null ? 0 : array.length();
                for (int i = 0; i < count; i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Entries that are not JSON objects, and items the parser returns null for,
                    // are skipped. The list keeps the order of the raw array.
                    Object data = item == null ? null : parser.parse(item, i, count);
                    if (data != null) {
                        list.add(data);
                    }
                }
            } catch (JSONException e) {
                // A parse error stops the request and reports its message, and any items already
                // collected are dropped.
                onFailed(e.getMessage());
                return;
            }
            post(() -> onData(list, msg));
        });
    }

    /**
     * The list is passed on unchecked as a raw List. Each caller's parser decides the element
     * type.
     */
    @SuppressWarnings("unchecked")
    private void onData(List list, String msg) {
        // If the callback is neither DataCallBack nor SortAndDataCallBack, the result is dropped
        // with no error.
        if (mCallBack instanceof DataCallBack) {
            ((DataCallBack) mCallBack).onData(list, msg);
        } else if (mCallBack instanceof SortAndDataCallBack) {
            ((SortAndDataCallBack) mCallBack).onData(list, msg);
        }
    }
}
