/*
 * Shows a tutorial panel with a close button and two tabs, course and problem, inflating a pad or
 * phone layout according to the SDK UI configuration. onViewCreated wires the views once the root
 * exists: tapping a tab marks it selected and clears the other, so one tab is selected at a time,
 * and tapping close calls the OnClickClose callback if one has been set.
 */
package com.pelvovik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;

public class NoviceTutorialFragment extends BaseFragment {
    public OnClickClose mOnClickClose;

    private ImageView mClose;
    private TextView mCourse;
    private TextView mProblem;

    private void initView(){
        mClose=(ImageView)$(R.id.close);
        mClose.setOnClickListener(v -> {
            if (mOnClickClose!=null){
                mOnClickClose.onClose();
            }
        });
        mCourse=(TextView)$(R.id.course);
        mProblem=(TextView)$(R.id.problem);
        // The course tab starts selected, which keeps the one-tab-selected rule true before any
        // tap.
        mCourse.setSelected(true);

        mCourse.setOnClickListener(v -> {
            mCourse.setSelected(true);
            mProblem.setSelected(false);
        });

        mProblem.setOnClickListener(v -> {
            mCourse.setSelected(false);
            mProblem.setSelected(true);
        });
    }

    public static NoviceTutorialFragment newInstance(){
        return new NoviceTutorialFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout choice is read from the shared SDK service on each view creation.
        if (SdkEntry.getSdkService().getUIConfig().isPad()){
            mRoot = inflater.inflate(R.layout.vemultitrack_pad_novice_layout, container, false);
        }else{
            mRoot = inflater.inflate(R.layout.vemultitrack_novice_layout, container, false);
        }
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public interface OnClickClose{
        void onClose();
    }

    public void setOnClickClose(OnClickClose mOnClickClose) {
        this.mOnClickClose = mOnClickClose;
    }
}
