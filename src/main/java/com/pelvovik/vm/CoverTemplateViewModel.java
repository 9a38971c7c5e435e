/*
 * Fetches the cover-template sort list through SortModel and publishes it as LiveData, keeping the
 * first successful result. init must set the type URL before loadSort, because the request reads
 * it.
 */
package com.pelvovik.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.pelvovik.model.ISortApi;
import com.pelvovik.mvp.model.SortModel;

import java.util.ArrayList;
import java.util.List;

public class CoverTemplateViewModel extends AndroidViewModel {
    private MutableLiveData<List<ISortApi>> mSortData = new MutableLiveData<>();
    private String mTypeUrl;

    public CoverTemplateViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<ISortApi>> getSortData() {
        return mSortData;
    }

    public void init(String typeUrl) {
        mTypeUrl = typeUrl;
    }

    /**
     * A non-null cached list is posted again instead of being fetched again.
     */
    public void loadSort() {
        if (null != mSortData.getValue()) {
            mSortData.postValue(mSortData.getValue());
            return;
        }
        new SortModel(getApplication(), mTypeUrl, "", "templatecover", new SortModel.SortCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> list) {
                mSortData.postValue(list);
            }

            @Override
            public void onFailed(String msg) {
                mSortData.postValue(null);
            }
        }).getApiSort(146);

    }
}
