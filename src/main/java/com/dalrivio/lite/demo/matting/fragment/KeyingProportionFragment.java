/*
 * Offers eight radio buttons, each sending a fixed aspect-ratio float to the host through
 * onProportion when clicked. The host is the attached context cast to MattingHandler, and the
 * fragment keeps no selection state of its own.
 */
package com.dalrivio.lite.demo.matting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.matting.MattingHandler;
import com.dalrivio.publik.fragment.BaseFragment;

public class KeyingProportionFragment extends BaseFragment {
    /**
     * Each ratio is the first number of its label divided by the second, so 16:9 gives about 1.778
     * and 9:16 gives 0.5625; 0 marks the original proportion rather than a real ratio.
     */
    public static final float ASP_0 = 0f;//原比例
    public static final float ASP_1 = 1f;//1:1
    public static final float ASP_43 = 4.f / 3.f;//4:3
    public static final float ASP_34 = 3.f / 4.f;//3:4
    public static final float ASP_169 = 16.f / 9.f;//16：9
    public static final float ASP_916 = 9.f / 16.f;//9：16
    public static final float ASP_67 = 6.f / 7.f;//6：7
    public static final float ASP_45 = 4.f / 5.f;//4：5

    private MattingHandler mattingHandler;
    private RadioButton mRbOriginal, mRb1x1, mRb169, mRb916, mRb43, mRb34, mRb67, mRb45;

    /**
     * Each button maps to exactly one constant, and the value is sent on every click, even when
     * that button is already checked.
     */
    private void initView() {
        mRbOriginal = $(R.id.rbCropOriginal);
        mRb1x1 = $(R.id.rbProportion1x1);
        mRb169 = $(R.id.rbProportion169);
        mRb916 = $(R.id.rbProportion916);
        mRb43 = $(R.id.rbProportion43);
        mRb34 = $(R.id.rbProportion34);
        mRb67 = $(R.id.rbProportion67);
        mRb45 = $(R.id.rbProportion45);
        mRbOriginal.setOnClickListener(v -> {
            mattingHandler.onProportion(ASP_0);
        });
        mRb1x1.setOnClickListener(v -> {
            mattingHandler.onProportion(ASP_1);
        });
        mRb169.setOnClickListener(v -> {
            mattingHandler.onProportion(ASP_169);
        });
        mRb916.setOnClickListener(v -> {
            mattingHandler.onProportion(ASP_916);
        });
        mRb43.setOnClickListener(v -> {
            mattingHandler.onProportion(ASP_43);
        });
        mRb34.setOnClickListener(v -> {
            mattingHandler.onProportion(ASP_34);
        });
        mRb67.setOnClickListener(v -> {
            mattingHandler.onProportion(ASP_67);
        });
        mRb45.setOnClickListener(v -> {
            mattingHandler.onProportion(ASP_45);
        });
    }

    public static KeyingProportionFragment newInstance() {
        Bundle args = new Bundle();
        KeyingProportionFragment fragment = new KeyingProportionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement MattingHandler, otherwise this cast throws
        // ClassCastException on attach.
        mattingHandler = (MattingHandler) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.velite_keying_proportion_layout, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }
}
