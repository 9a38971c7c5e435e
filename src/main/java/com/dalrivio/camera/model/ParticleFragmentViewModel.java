/*
 * Loads particle categories and the particle lists for each category through a sort model, then
 * exposes both as LiveData. The constructor wires the model's callback to two LiveData objects and
 * a cache keyed by category title. loadSort and loadData start work on a thread pool; results
 * arrive through the callback and are delivered with postValue. loadData posts a cached list
 * directly when its title has already been fetched, and onCleared empties that cache.
 */
package com.dalrivio.camera.model;

import com.pelvovik.model.ISortApi;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.camera.R;
import com.dalrivio.camera.api.SdkEntry;
import com.dalrivio.camera.api.manager.NetWorkConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParticleFragmentViewModel extends AndroidViewModel {

    private MutableLiveData<List<ISortApi>> mSortData;//网络分类数据
    private MutableLiveData<ArrayList<ParticleInfo>> mData;

    private HashMap<String, ArrayList<ParticleInfo>> mMap;
    private AESortModel mSortModel;

    public ParticleFragmentViewModel(@NonNull Application application) {
        super(application);
        NetWorkConfiguration config = SdkEntry.getSdkService().getNetConfig();
        // Network settings from the SDK service supply both URLs; onSort and onData post results,
        // while onSuccess and onFailed do nothing.
        mSortModel = new AESortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> data) {
                // Inserts one extra entry at index 0, built from "0" and two drawable resource ids
                // turned into strings, so the posted list is always one longer than data.
                List<ISortApi> items = new ArrayList<>();
                //添加默认
                items.add(0, new ISortApi("0",
                        Integer.toString(R.drawable.vecamera_none_n),
                        Integer.toString(R.drawable.vecamera_none_p)));
                items.addAll(data);
                mSortData.postValue(items);
            }

            @Override
            public void onData(List data, String title) {
                // Stores the list under its title before posting it, so a later loadData with the
                // same title posts the same list without another fetch.
                mMap.put(title, (ArrayList<ParticleInfo>) data);
                mData.postValue((ArrayList<ParticleInfo>) mMap.get(title));

            }

            @Override
            public void onSuccess(List data) {

            }

            @Override
            public void onFailed() {

            }
        }, config.mTypeUrl, config.mAppDataUrl, "shoot_particle");
        mMap = new HashMap<>();
        mSortData = new MutableLiveData<>();
        mData = new MutableLiveData<>();
    }

    public MutableLiveData<ArrayList<ParticleInfo>> getData() {
        return mData;
    }

    public MutableLiveData<List<ISortApi>> getSortData() {
        return mSortData;
    }

    /**
     * Runs on a pool thread, which is why results go out through postValue rather than setValue.
     */
    public void loadData(String title) {
        ThreadPoolUtils.execute(() -> {
            if (mMap.containsKey(title)) {
                mData.postValue(mMap.get(title));
            } else {
                mSortModel.getParticleData(title);
            }
        });
    }

    public void loadSort() {
        ThreadPoolUtils.execute(() -> {
            mSortModel.getApiSort();
        });
    }

    /**
     * Drops the cached lists when the ViewModel is cleared.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        mMap.clear();
    }
}
