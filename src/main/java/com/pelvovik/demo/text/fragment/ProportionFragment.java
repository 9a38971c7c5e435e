/*
 * Lets the user pick the frame's aspect ratio from a fixed list of radio buttons. MODES and NAMES
 * are parallel arrays, so the i-th mode is labelled with the i-th name. The chosen mode is written
 * to the activity-scoped ProportionFragmentViewModel's LiveData.
 */
package com.pelvovik.demo.text.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.demo.text.vm.ProportionFragmentViewModel;
import com.pelvovik.fragment.edit.BaseFragment;

/**
 * 文字动画的画面比例：选一个比例交给 ProportionFragmentViewModel
 */
public class ProportionFragment extends BaseFragment {

    /**
     * 比例的模式（见 ProportionFragmentViewModel.getPreviewAsp）与显示的名字
     */
    private static final int[] MODES = {-2, -1, 2, 4, 3, 5, 9, 11};
    /**
     * Must stay the same length as MODES.
     */
    private static final String[] NAMES = {"9:16", "16:9", "1:1", "3:4", "4:3", "6:7", "2:3", "3:2"};

    public static ProportionFragment newInstance() {
        return new ProportionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_anim_proportion, container, false);
        ProportionFragmentViewModel viewModel = new ViewModelProvider(requireActivity()).get(ProportionFragmentViewModel.class);
        RadioGroup group = $(R.id.rg_proportion);
        // Unboxes the current mode, so the LiveData must already hold a value. A mode not in MODES
        // leaves nothing checked.
        int current = viewModel.getProportionMode().getValue();
        for (int i = 0; i < MODES.length; i++) {
            RadioButton button = (RadioButton) inflater.inflate(R.layout.vemultitrack_item_anim_proportion, group, false);
            button.setId(View.generateViewId());
            button.setText(NAMES[i]);
            button.setTag(MODES[i]);
            group.addView(button);
            // Checked before the change listener is attached, so restoring the current mode does
            // not write it back to the model.
            if (MODES[i] == current) {
                group.check(button.getId());
            }
        }
        // The tag holds the boxed mode for that button, set in the loop above.
        group.setOnCheckedChangeListener((g, id) -> viewModel.getProportionMode().setValue((Integer) g.findViewById(id).getTag()));
        return mRoot;
    }
}
