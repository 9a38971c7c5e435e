/*
 * Loads the list of available voices and publishes the first one found as the selected voice.
 * initAnchor builds a SortModelEx and asks it for categories. onSort then requests the voices of
 * the first category, and onData posts the first voice to mTTSAuthorLiveData and stores a copy as
 * the default. Until a voice arrives, the LiveData holds Util.defaultVoice().
 */
package com.pelvovik.demo.textToSpeech.vm;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.textToSpeech.Util;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;

import java.util.ArrayList;
import java.util.List;

public class TTSViewModel extends ViewModel {
    private static final String TAG = "TTSDefaultViewModel";

    private SortModelEx sortModelEx;

    /**
     * Starts with the stored default so observers have a voice before the network result arrives.
     */
    private MutableLiveData<ItemVoice> mTTSAuthorLiveData = new MutableLiveData<>(Util.defaultVoice());

    public MutableLiveData<ItemVoice> getTTSAuthorLiveData() {
        return mTTSAuthorLiveData;
    }

    public void initAnchor(Context context) {
        UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
        // All three callbacks are ignored when they receive null or empty data, so the LiveData
        // keeps its previous value.
        sortModelEx = new SortModelEx(context, configuration.mResTypeUrl, configuration.filterUrl, "edge_tts_language", new SortModel.SortAndDataCallBack<ItemVoice>() {
            @Override
            public void onData(List<ItemVoice> data, String msg) {
                if (data != null && data.size() > 0) {
                    ItemVoice voice = data.get(0);
                    mTTSAuthorLiveData.postValue(voice);
                    Util.setDefaultVoice(voice.copy());
                }
            }

            @Override
            public void onFailed(String msg) {
                Log.e(TAG, "onFailed: " + msg);
            }

            @Override
            public void onSort(ArrayList sort) {
                if (sort != null && sort.size() > 0) {
                    ISortApi sortApi = (ISortApi) sort.get(0);
                    sortModelEx.getAnchorList(sortApi.getId(), sortApi.getType());
                }

            }
        });
        sortModelEx.getApiSort();
    }

}
