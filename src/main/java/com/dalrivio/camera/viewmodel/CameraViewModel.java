/*
 * Holds the recorder's state as LiveData fields, which panels read and observe through the
 * getters. updateZoom and postBeauty push values to observers. removeLast changes the segment list
 * in place.
 */
package com.dalrivio.camera.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvaza.Music;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.camera.model.AETemplateInfo;

import java.util.ArrayList;

/**
 * The recorder screen's state, shared by its panels: the recorded segments, the aspect (4: the screen's), the camera
 * side, beauty, filter, zoom (a ratio), white balance, the template and its music.
 */
public class CameraViewModel extends ViewModel {
    private final MutableLiveData<ArrayList<MediaObject>> mRecordVideoList = new MutableLiveData<>(new ArrayList<>());
    /**
     * Starts at aspect type 4.
     */
    private final MutableLiveData<Integer> mRecordAspType = new MutableLiveData<>(4);
    private final MutableLiveData<Boolean> mIsFront = new MutableLiveData<>(false);
    private final MutableLiveData<Float> mLiveBeauty = new MutableLiveData<>(0f);
    private final MutableLiveData<Float> mLiveWhitening = new MutableLiveData<>(0f);
    private final MutableLiveData<Float> mLiveRuddy = new MutableLiveData<>(0f);
    private final MutableLiveData<VisualFilterConfig> mFilterLiveData = new MutableLiveData<>();
    /**
     * Starts at Float.NaN rather than a number, and every comparison with NaN is false.
     */
    private final MutableLiveData<Float> mFilterValueLiveData = new MutableLiveData<>(Float.NaN);
    /**
     * Has no initial value, so getValue returns null until updateZoom is first called.
     */
    private final MutableLiveData<Float> mZoomValueLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> mWhiteBalance = new MutableLiveData<>();
    private final MutableLiveData<AETemplateInfo> mTemplateInfo = new MutableLiveData<>();
    private final MutableLiveData<AETemplateInfo> mDelayAETemplate = new MutableLiveData<>();
    /**
     * Starts false.
     */
    private final MutableLiveData<Boolean> mPreparedForDelay = new MutableLiveData<>(false);
    private final MutableLiveData<Music> mMusic = new MutableLiveData<>();

    public MutableLiveData<ArrayList<MediaObject>> getRecordVideoList() {
        return mRecordVideoList;
    }

    public MutableLiveData<Integer> getRecordAspType() {
        return mRecordAspType;
    }

    public MutableLiveData<Boolean> getIsFront() {
        return mIsFront;
    }

    public MutableLiveData<Float> getLiveBeauty() {
        return mLiveBeauty;
    }

    public MutableLiveData<Float> getLiveWhitening() {
        return mLiveWhitening;
    }

    public MutableLiveData<Float> getLiveRuddy() {
        return mLiveRuddy;
    }

    public MutableLiveData<VisualFilterConfig> getFilterLiveData() {
        return mFilterLiveData;
    }

    public MutableLiveData<Float> getFilterValueLiveData() {
        return mFilterValueLiveData;
    }

    public MutableLiveData<Float> getZoomValueLiveData() {
        return mZoomValueLiveData;
    }

    public MutableLiveData<String> getWhiteBalance() {
        return mWhiteBalance;
    }

    public MutableLiveData<AETemplateInfo> getTemplateInfoMutableLiveData() {
        return mTemplateInfo;
    }

    public MutableLiveData<AETemplateInfo> getDelayAETemplate() {
        return mDelayAETemplate;
    }

    public MutableLiveData<Boolean> getPreparedForDelay() {
        return mPreparedForDelay;
    }

    public MutableLiveData<Music> getMusicMutableLiveData() {
        return mMusic;
    }

    public void updateZoom(float zoom) {
        // setValue must be called on the main thread; use postValue from other threads.
        mZoomValueLiveData.setValue(zoom);
    }

    /**
     * Takes the last recorded segment off the list and gives it back.
     */
    public MediaObject removeLast() {
        // The list is changed in place and setValue is not called, so observers are not notified
        // of the removal.
        ArrayList<MediaObject> list = mRecordVideoList.getValue();
        // Throws IndexOutOfBoundsException when the list is empty.
        return list.remove(list.size() - 1);
    }

    /**
     * Hands the beauty values to their observers again (a newly prepared camera takes them).
     */
    public void postBeauty() {
        // postValue can be called from any thread. Posting the same value again still notifies
        // observers, which lets a newly attached consumer pick up the current values.
        mLiveBeauty.postValue(mLiveBeauty.getValue());
        mLiveWhitening.postValue(mLiveWhitening.getValue());
        mLiveRuddy.postValue(mLiveRuddy.getValue());
    }
}
