/*
 * Offers a local-image entry and forwards each tap on it to the registered ClickListener.
 */
package com.pelvovik.fragment.book;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;

public class CustomBackgroundFragment extends BaseFragment {
    private ClickListener mListener;


    @SuppressLint("SetTextI18n")
    private void init() {

        // The listener is read at tap time, so setListener may be called before or after the view
        // exists; with no listener the tap is ignored.
        mRoot.findViewById(R.id.ll_local_image).setOnClickListener(v -> {
            if(mListener!=null)
                mListener.onLocalImage();
        });
    }

    public static CustomBackgroundFragment newInstance() {
        return new CustomBackgroundFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_custom_background, container, false);
        init();
        return mRoot;
    }

    public interface ClickListener {
        void onLocalImage();
    }

    public void setListener(ClickListener mListener) {
        this.mListener = mListener;
    }
}
