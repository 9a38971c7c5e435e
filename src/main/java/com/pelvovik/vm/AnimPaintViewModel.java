/*
 * Loads the paint entries for a mode once and hands them to observers through LiveData. The first
 * load reads the mode's "paint" data and parses it on a pool thread, and later calls reuse the
 * held list.
 */
package com.pelvovik.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.pelvovik.model.AnimPaint;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.ModeDataUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.List;

public class AnimPaintViewModel extends AndroidViewModel {
    private static final String TAG = "AnimPaintViewModel";
    private MutableLiveData<List<AnimPaint>> mLiveData = new MutableLiveData<>();

    public AnimPaintViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<AnimPaint>> getLiveData() {
        return mLiveData;
    }

    /**
     * A held list is posted again rather than parsed again, so a newly attached observer still
     * gets a delivery; a null value means nothing has loaded yet.
     */
    public void load(String modeName) {
        if (null != mLiveData.getValue()) {
            mLiveData.postValue(mLiveData.getValue());
            return;
        }

        ThreadPoolUtils.executeEx(() -> {
            List<AnimPaint> list = SortModel.parsePaintList(ModeDataUtils.getModeData(modeName, "paint"));
            mLiveData.postValue(list);
        });
    }
}
