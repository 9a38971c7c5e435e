/*
 * Holds the state of the canvas background picker: whether the source video is shown, its path,
 * and the list of background images. loadData fills the list with two fixed entries followed by
 * the fetched backgrounds. getIndex looks up an entry in whatever list is currently held.
 */
package com.pelvovik.demo.text.vm;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.ImageBean;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;

import java.util.ArrayList;
import java.util.List;

public class CanvasFragmentViewModel extends ViewModel {

    private MutableLiveData<String> mMutableShowSrcVideoLiveData = new MutableLiveData<>();

    public MutableLiveData<String> getMutableShowSrcVideoLiveData() {
        return mMutableShowSrcVideoLiveData;
    }

    /**
     * Public and also read through isShowSRCVideo; TextAnimActivityViewModel.addDataSource checks
     * it together with mVideoPath to choose between the video and a blank placeholder.
     */
    public boolean bShowSRCVideo = false;

    /**
     * 是否展示原视频数据
     *
     * @return true，展示；false，不展示
     */
    public boolean isShowSRCVideo() {
        return bShowSRCVideo;
    }

    public void setShowSRCVideo(boolean showSRCVideo) {
        bShowSRCVideo = showSRCVideo;
    }

    /**
     * 原视频路径
     */
    public String mVideoPath;


    private MutableLiveData<ArrayList<ImageBean>> mImageListLiveData = new MutableLiveData<>();

    public MutableLiveData<ArrayList<ImageBean>> getImageListLiveData() {
        return mImageListLiveData;
    }



    /**
     * 返回指定值的索引位置，若是不存在则返回-1
     *
     * @param text local path 或者 网络地址url
     * @return
     */
    public int getIndex(String text) {
        // Only local paths are compared and the first match wins. -1 is returned when nothing
        // matches, and also before the list has loaded.
        int index = -1;
        ArrayList<ImageBean> imageBeans = mImageListLiveData.getValue();
        if (imageBeans == null) return index;
        for (int n = 0; n < imageBeans.size(); n++) {
            if (text.equals(imageBeans.get(n).getLocalPath())) {
                index = n;
                break;
            }
        }

        return index;

    }

    public void loadData(Context context) {

        /**
         * 假设值已经加在
         */
        ArrayList<ImageBean> imageBeans = mImageListLiveData.getValue();
        if (imageBeans != null && imageBeans.size() < 0) {
            mImageListLiveData.setValue(imageBeans);
            return;
        }

        // The callback builds a fresh list and publishes it with postValue, so it may arrive on
        // any thread; onFailed leaves the current list unchanged.
        new SortModelEx(context, null,
                SdkEntry.getSdkService().getUIConfig().backgroundUrl, null, new SortModel.DataCallBack() {
            @Override
            public void onData(List list, String sortkey) {
                ArrayList<ImageBean> tempList = new ArrayList<>();
                // The two fixed entries always take indices 0 and 1, so fetched backgrounds begin
                // at index 2.
                tempList.add(new ImageBean("res://drawable-xhdpi/" +
                        R.drawable.none_gray,
                        R.drawable.none_gray));//无
                tempList.add(new ImageBean("res://drawable-xhdpi/" +
                        R.drawable.bg_style_local,
                        R.drawable.bg_style_local));//本地
                tempList.addAll(list);

                mImageListLiveData.postValue(tempList);
            }

            @Override
            public void onFailed(String error) {

            }
        }).getBackgroundData("0");

    }
}
