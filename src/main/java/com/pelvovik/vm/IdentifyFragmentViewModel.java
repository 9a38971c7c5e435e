/*
 * Builds the list of recognition languages for a chosen speech-recognition engine and posts it as
 * LiveData of code/name pairs. loadSort picks the source from the engine name: either a fixed
 * in-code list, or a JSON asset read by doLanguage whose keys become codes and whose values become
 * display names. Nothing is posted for "funasr", or when an asset is empty or malformed, so
 * observers keep their previous value.
 */
package com.pelvovik.vm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.model.ISortApi;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.api.manager.ChangeLanguageHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyFragmentViewModel extends ViewModel {
    private static final String TAG = "IdentifyFragmentViewMod";
    private MutableLiveData<List<ISortApi>> mLiveData = new MutableLiveData<>();

    /**
     * Reads the asset on the calling thread and then publishes with postValue, so it can be called
     * off the main thread.
     */
    private void doLanguage(Context context, String fileName) {
        String text = FileUtils.readTxtFile(context, "asset:///asr/" + fileName);
        if (TextUtils.isEmpty(text)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(text);
            Iterator<String> keys = jsonObject.keys();
            List<ISortApi> list = new ArrayList<>();
            String name;
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                name = jsonObject.optString(key);
                // Only the first character is upper-cased and the rest is kept, so "english"
                // becomes "English"; an empty value stays empty and is still added.
                if (name.length() > 0) {
                    name = String.valueOf(name.charAt(0)).toUpperCase() + name.subSequence(1, name.length());
                }
                list.add(new ISortApi(key, name));
            }
            mLiveData.postValue(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public MutableLiveData<List<ISortApi>> getLiveData() {
        return mLiveData;
    }

    public void loadSort(Context context, String sort) {
        Log.e(TAG, "loadSort: " + sort);
        if ("funasr".equals(sort)) {
        } else if ("fast-whisper".equals(sort)) {
            doLanguage(context, "private_en_lang.json");
        } else if ("asr_tencent".equals(sort)) {
            // The display names follow the app language, with Chinese labels when it is Chinese
            // and English labels otherwise; the codes are the same in both cases.
            boolean isZh = ChangeLanguageHelper.isZh(context);
            List<ISortApi> list = new ArrayList<>();
            list.add(new ISortApi("16k_zh", isZh ? "中文" : "Chinese"));
            list.add(new ISortApi("16k_en", isZh ? "英语" : "English"));
            list.add(new ISortApi("16k_ca", isZh ? "粤语" : "Cantonese"));
            list.add(new ISortApi("16k_ja", isZh ? "日语" : "Japanese"));
            list.add(new ISortApi("16k_ko", isZh ? "韩语" : "Korean"));
            list.add(new ISortApi("16k_vi", isZh ? "越南语" : "Vietnamese"));
            list.add(new ISortApi("16k_ms", isZh ? "马来语" : "Malay"));
            list.add(new ISortApi("16k_id", isZh ? "印度尼西亚语" : "Indonesian"));
            list.add(new ISortApi("16k_fil", isZh ? "菲律宾语" : "Filipino"));
            list.add(new ISortApi("16k_th", isZh ? "泰语" : "Thai"));
            list.add(new ISortApi("16k_pt", isZh ? "葡萄牙语" : "Portuguese"));
            list.add(new ISortApi("16k_tr", isZh ? "土耳其语" : "Turkish"));
            list.add(new ISortApi("16k_zh_dialect", isZh ? "方言" : "Dialect"));
            mLiveData.postValue(list);
        } else {
            // Any other engine name loads tencent_cloud.json, but only when no file exists at the
            // path given by that name.
            if (!FileUtils.isExist(sort)) {
                doLanguage(context, "tencent_cloud.json");
            }
        }
    }
}
