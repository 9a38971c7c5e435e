/*
 * Maps the proportion mode held in LiveData to a preview aspect value. The mode starts at -2,
 * which, like any unlisted mode, yields 0.5625, the same default that TextAnimActivityViewModel
 * uses for mPreViewAsp.
 */
package com.pelvovik.demo.text.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 获取Preview的宽高比例
 */
public class ProportionFragmentViewModel extends ViewModel {


    private MutableLiveData<Integer> mProportionMode = new MutableLiveData<>(-2);

    public MutableLiveData<Integer> getProportionMode() {
        return mProportionMode;
    }

    public float getPreviewAsp() {
        float nAsp = 0.5625f;

        // Each mode is checked in turn. getValue returns the last value set, not a posted value
        // that has not been dispatched yet.
        if (mProportionMode.getValue() == -2) return nAsp;
        if (mProportionMode.getValue() == -1) return 1.7777778f;
        if (mProportionMode.getValue() == 2) return 1f;
        if (mProportionMode.getValue() == 5) return 0.85714287f;
        if (mProportionMode.getValue() == 6) return 0.8f;
        if (mProportionMode.getValue() == 3) return 1.3333334f;
        if (mProportionMode.getValue() == 4) return 0.75f;
        if (mProportionMode.getValue() == 7) return 1.85f;
        if (mProportionMode.getValue() == 8) return 2f;
        if (mProportionMode.getValue() == 9) return 0.6666667f;
        if (mProportionMode.getValue() == 10) return 2.35f;
        if (mProportionMode.getValue() == 11) return 1.5f;
        if (mProportionMode.getValue() == 12) return 0.6f;
        if (mProportionMode.getValue() == 13) return 0.71428573f;
        if (mProportionMode.getValue() == 14) return 0.625f;

        // Modes not listed, such as 0 or 1, fall back to the default.
        return nAsp;

    }
}
