/*
 * Picture-in-picture text editing screen that gives its layout id to PipTextRootBaseFragment and
 * builds instances with their arguments; onEffect does nothing here.
 */
package com.pelvovik.fragment.pipText;

import android.os.Bundle;

import com.pelvovik.R;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ExtEffectInfo;

/**
 * 画中画 【编辑】文字界面
 */
public class PipTextFragment extends PipTextRootBaseFragment {


    public final static String KEY_EDIT = "edit";


    /**
     * Stores info under the key "intent_extra_collections" and isEdit under KEY_EDIT in the
     * fragment's arguments bundle.
     */
    public static PipTextFragment newInstance(CollageInfo info, boolean isEdit) {
        Bundle args = new Bundle();
        args.putParcelable("intent_extra_collections", info);
        args.putBoolean(KEY_EDIT, isEdit);
        PipTextFragment fragment = new PipTextFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onEffect(ExtEffectInfo extEffectInfo, String s, int max) {

    }


    @Override
    public int getLayoutId() {
        return R.layout.vemultitrack_fragment_pip_text_layout;
    }

}
