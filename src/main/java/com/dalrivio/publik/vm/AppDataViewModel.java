/*
 * Loads one category's items on a pool thread and posts the parsed list to a LiveData that
 * observers read on the main thread. init must run before loadData, because loadData reads the
 * address and type that init stored.
 */
package com.dalrivio.publik.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.mvp.model.SortModel;
import com.pelvovik.utils.ModeDataUtils;

import java.util.ArrayList;

/**
 * A category's items from the resource server: subtitle styles ("sub_title") or subtitle animations
 * ("ani_subtitle"); an empty list when there are none.
 */
public class AppDataViewModel extends AndroidViewModel {
    private final MutableLiveData<ArrayList> mAppData = new MutableLiveData<>();
    private String mDataUrl;
    private String mType;

    public AppDataViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ArrayList> getAppData() {
        return mAppData;
    }

    /**
     * @param dataUrl the items' address
     * @param type    the resource type
     */
    public void init(String dataUrl, String type) {
        mDataUrl = dataUrl;
        mType = type;
    }

    public void loadData(String category) {
        // Copied into locals, so the background task uses the values from the time of the call
        // even if init runs again meanwhile.
        String url = mDataUrl;
        String type = mType;
        ThreadPoolUtils.executeEx(() -> {
            String json = ModeDataUtils.getModeData(url, type, category);
            ArrayList list = new ArrayList();
            if (!TextUtils.isEmpty(json)) {
                // The parser depends on the type: "ani_subtitle" is parsed per category, and any
                // other type as subtitle styles.
                if ("ani_subtitle".equals(type)) {
                    list = SortModel.onParseAnimDataJson2(json, category);
                } else {
                    list = SortModel.onParseSubtitleDataJson(json);
                }
            }
            // postValue, because this runs off the main thread; an empty download posts the empty
            // list created above.
            mAppData.postValue(list);
        });
    }
}
