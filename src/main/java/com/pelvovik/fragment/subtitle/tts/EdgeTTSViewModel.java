/*
 * Provides the data behind the online voice picker. checkEnable asks a configured endpoint whether
 * the "edge_tts" function is switched on and posts the answer to mTTSStatusLiveData. loadSort
 * fetches the language categories through SortModel and posts them to mSortList. loadData fetches
 * the voices of one category on a pool thread, caches them per category and posts them to
 * mItemList. searchSort only finds something after loadSort has posted a list. Every result is
 * delivered with postValue, so observers get it on the main thread.
 */
package com.pelvovik.fragment.subtitle.tts;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.FunctionInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.ModeDataUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EdgeTTSViewModel extends ViewModel {

    private static final String TAG = "EdgeTTSViewModel";

    /**
     * Holds the last posted category list; loadSort re-posts it instead of fetching again, and
     * searchSort reads it directly.
     */
    private MutableLiveData<List<ISortApi>> mSortList = new MutableLiveData<>();

    private MutableLiveData<List<ItemVoice>> mItemList = new MutableLiveData<>();

    /**
     * Voice lists cached per category key (id followed by name); every read and write locks on the
     * map because it is filled from pool threads.
     */
    private HashMap<String, List<ItemVoice>> mHashMap = new HashMap<>();

    /**
     * 是否可用
     */
    private MutableLiveData<Boolean> mTTSStatusLiveData = new MutableLiveData<>();

    public EdgeTTSViewModel() {

    }


    /**
     * Posts false right away when no check URL is configured; otherwise the request and parsing
     * run on a pool thread and the result is posted from there.
     */
    public void checkEnable(){
        UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();

        final String mFunctionCheckUrl = uiConfig.mFunctionCheckUrl;

        if(TextUtils.isEmpty(mFunctionCheckUrl)){
            mTTSStatusLiveData.postValue(false);
            return;
        }

        ThreadPoolUtils.executeEx(() -> {

            String effectJsonData = ModeDataUtils.getModeData(mFunctionCheckUrl,
                    "edge_tts");

            // Stays null when the response is empty, which makes the lookup below return false; a
            // parse error part way through keeps the entries read so far.
            List<FunctionInfo> functionInfoList = null;
            if(!TextUtils.isEmpty(effectJsonData)){
                functionInfoList = new ArrayList<>();

                try {
                    JSONObject jsonAll = new JSONObject(effectJsonData);
                    int code = jsonAll.optInt("code");
                    // Only a response whose "code" is 0 is read; any other code leaves the list
                    // empty, so the feature counts as disabled.
                    if(0 == code){
                        JSONArray dataArray = jsonAll.optJSONArray("data");
                        if(dataArray != null && dataArray.length() > 0){
                            int size  = dataArray.length();
                            for(int i = 0 ; i < size; ++i){
                                JSONObject dataObj = dataArray.getJSONObject(i);
                                functionInfoList.add(new FunctionInfo(dataObj.optString("name"),
                                        dataObj.optInt("status")));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "checkEnable: " + e.getMessage());
                }
            }
            boolean enable = checkEnable(functionInfoList, "edge_tts");
            mTTSStatusLiveData.postValue(enable);
        });
    }

    /**
     * Returns the enable flag of the first entry whose name matches exactly; a null list, an empty
     * name or no match all give false.
     */
    private boolean checkEnable(List<FunctionInfo> list, String functionName){
        if(list == null || TextUtils.isEmpty(functionName))
            return false;
        for (FunctionInfo functionInfo : list) {
            if(TextUtils.equals(functionInfo.getName(),functionName)){
                return functionInfo.enable();
            }
        }
        return false;
    }

    public MutableLiveData<List<ItemVoice>> getItemList() {
        return mItemList;
    }

    public MutableLiveData<List<ISortApi>> getSortList() {
        return mSortList;
    }

    public MutableLiveData<Boolean> getTTSStatusLiveData() {
        return mTTSStatusLiveData;
    }

    /**
     * Serves the cached list when it has at least one voice; otherwise it fetches on a pool thread
     * and always posts a list, which may be empty.
     */
    public void loadData(final ISortApi sort, final String ttsType) {
        // ttsType is not part of the key, so the same category loaded with a different type is
        // served from the same cache entry.
        final String key = sort.getId() + sort.getName();

        List<ItemVoice> itemVoices;
        synchronized (mHashMap) { itemVoices = mHashMap.get(key); }
        if (itemVoices != null && itemVoices.size() != 0) {
            mItemList.postValue(itemVoices);
            return;
        }


        // The cache is written only when the response was not empty, but an empty cached list is
        // treated as a miss above, so it is fetched again next time.
        ThreadPoolUtils.execute(() -> {
            List<ItemVoice> itemVoiceList = new ArrayList<>();

            UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();

            final String url = uiConfig.mEffectUrl;

            String effectJsonData = ModeDataUtils.getModeData(url,
                    ttsType, sort.getId());

            if (!TextUtils.isEmpty(effectJsonData)) {
                try {
                    JSONObject jsonAll = new JSONObject(effectJsonData);
                    int code = jsonAll.optInt("code");
                    if (0 == code) {
                        JSONArray dataArray = jsonAll.optJSONArray("data");
                        if (dataArray != null && dataArray.length() > 0) {
                            int size = dataArray.length();
                            for (int i = 0; i < size; ++i) {
                                JSONObject dataObj = dataArray.getJSONObject(i);
                                if (dataObj == null) continue;

                                JSONObject extraObj = dataObj.optJSONObject("extra");

                                if (extraObj == null)
                                    continue;

                                // The default title is the entry's "name"; voices whose Locale
                                // contains "zh" (case-insensitive) always keep it.
                                String tile = dataObj.optString("name");
                                String t = extraObj.optString("Locale");

                                String lowerCase = t.toLowerCase();
                                if (!lowerCase.contains("zh")) {
                                    String friendlyName = extraObj.optString("FriendlyName");
                                    if (!TextUtils.isEmpty(friendlyName)) {
                                        int keyIndex = friendlyName.indexOf("Online");
                                        String substring = null;
                                        // For other locales the title is cut from FriendlyName:
                                        // the first 9 characters are dropped and the text up to
                                        // "Online" is kept. For example, if "Online" starts at
                                        // index 20, characters 9 to 19 become the title. If
                                        // "Online" is missing or starts at index 9 or less, the
                                        // name stays.
                                        if (9 < keyIndex && keyIndex < friendlyName.length())
                                            substring = friendlyName.substring(9, keyIndex);

                                        if (!TextUtils.isEmpty(substring))
                                            tile = substring;

                                    }
                                }

                                // Entries with no "extra" object were skipped above, so every
                                // voice here has a ShortName and Locale, although either may be an
                                // empty string.
                                ItemVoice itemVoice = new ItemVoice(tile,
                                        extraObj.optString("ShortName"),
                                        extraObj.optString("Locale")
                                );
                                itemVoiceList.add(itemVoice);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "loadData: " + e.getMessage());
                }
                synchronized (mHashMap) { mHashMap.put(key, itemVoiceList); }
            }

            mItemList.postValue(itemVoiceList);
        });
    }

    /**
     * Re-posts an already loaded list so new observers receive it; the fetch only runs while the
     * list is null or empty.
     */
    public void loadSort(Context context) {
        List<ISortApi> sortList = mSortList.getValue();
        if (sortList != null && sortList.size() != 0) {
            mSortList.postValue(sortList);
            return;
        }

        UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();

        final String resTypeUrl = uiConfig.mResTypeUrl;

        final String url = uiConfig.mEffectUrl;

        final String ttsType = "edge_tts_language";

        SortModel sortModel = new SortModel(context, resTypeUrl, url, ttsType, new SortModel.SortCallBack() {


            @Override
            public void onFailed(String errorMessage) {
                // Posting null on failure leaves the list empty, so the next loadSort call tries
                // again.
                mSortList.postValue(null);
            }

            @Override
            public void onSort(ArrayList<ISortApi> list) {
                // The nine listed names are moved to just after the first category. Each one is
                // inserted at index 1, or at 0 when the list is still empty, so they end up in
                // reverse order. For example, [A, 日文, B, 英文] becomes [A, 英文, 日文, B].
                List<ISortApi> apis = new ArrayList<>();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ISortApi api = list.get(i);
                    String name = api.getName();
                    if (TextUtils.equals(name, "日文") || TextUtils.equals(name, "韩文")
                            || TextUtils.equals(name, "英文") || TextUtils.equals(name, "德文")
                            || TextUtils.equals(name, "阿拉伯文") || TextUtils.equals(name, "波斯文")
                            || TextUtils.equals(name, "法文") || TextUtils.equals(name, "葡萄牙文")
                            || TextUtils.equals(name, "西班牙文")
                    ) {
                        int index = Math.min(1, apis.size());
                        apis.add(index, api);
                    } else {
                        apis.add(api);
                    }
                }
                mSortList.postValue(apis);
            }

        });

        sortModel.getApiSort();
    }

    /**
     * Returns the first category whose lower-cased name contains sortId, so sortId should be lower
     * case; returns null before loadSort has posted a list or when nothing matches.
     */
    public  ISortApi searchSort(String sortId){
        List<ISortApi> sortList = mSortList.getValue();
        if (sortList == null) {
            return null;
        }

        int size = sortList.size();
        for (int i = 0; i < size; ++i) {
            ISortApi sort =  sortList.get(i);
            String name = sort.getName().toLowerCase();
            if(name.contains(sortId)){
                return sort;
            }
        }
        return null;
    }
}
