/*
 * Holds the draft list for the screen as live data. load reads all drafts from the SDK, keeps
 * those whose ext draft type equals the one set by init, and posts the filtered list. init must
 * run before load; otherwise the type stays 0.
 */
package com.pelvovik.demo.draft;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;

import java.util.ArrayList;
import java.util.List;

public class DraftFragmentViewModel extends AndroidViewModel {
    private static final String TAG = "DraftFragmentViewModel";
    private MutableLiveData<List<IShortVideoInfo>> mLiveData;

    private int nDraftType;

    {
        mLiveData = new MutableLiveData<>();
    }

    public DraftFragmentViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<IShortVideoInfo>> getLiveData() {
        return mLiveData;
    }

    public void init(int nDraftType) {
        this.nDraftType = nDraftType;
    }


    /**
     * postValue lets load run on any thread, and observers receive the list on the main thread. A
     * null SDK list posts nothing, so observers are not called for that load.
     */
    public void load() {
        List<IShortVideoInfo> videoInfoList = SdkEntry.getDraftList(getApplication());
        List<IShortVideoInfo> infoList = new ArrayList<>();
        if (videoInfoList == null) {
            return;
        }

        int n = videoInfoList.size();

        for (int i = 0; i < n; i++) {
            IShortVideoInfo info = videoInfoList.get(i);
            if (info.getExtDraftType() == nDraftType)
                infoList.add(info);
        }

        mLiveData.postValue(infoList);

    }
}
