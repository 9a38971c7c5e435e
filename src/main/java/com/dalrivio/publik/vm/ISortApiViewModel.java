/*
 * Fetches the categories of a resource type on a pool thread and posts the parsed list to a
 * LiveData that is read on the main thread.
 */
package com.dalrivio.publik.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.mvp.model.SortModel;
import com.pelvovik.model.ISortApi;
import com.pelvovik.utils.ModeDataUtils;

import java.util.ArrayList;

/**
 * A resource type's categories from the resource server (an empty list when there are none).
 */
public class ISortApiViewModel extends AndroidViewModel {
    private final MutableLiveData<ArrayList<ISortApi>> mSortList = new MutableLiveData<>();

    public ISortApiViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ArrayList<ISortApi>> getSortList() {
        return mSortList;
    }

    public void loadSort(String typeUrl, String type) {
        ThreadPoolUtils.executeEx(() -> {
            String json = ModeDataUtils.getModeData(typeUrl, type);
            // An empty reply posts a new empty list rather than null. postValue is used from the
            // pool thread, and with quick repeated calls LiveData may deliver only the latest
            // posted list.
            mSortList.postValue(TextUtils.isEmpty(json) ? new ArrayList<>() : SortModel.onParseTypeJson(json, type));
        });
    }
}
