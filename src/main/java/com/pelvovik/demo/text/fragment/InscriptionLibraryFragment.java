/*
 * Lists library copy texts by category, with one radio button per entry of a string array.
 * Checking a button asks a fragment-scoped InscriptionFragmentViewModel to load that category.
 * Each LiveData emission rebuilds the item list: each row shows title, count and sentences joined
 * by newlines, and a tap hands the sentences to the listener. Cancel informs the listener and then
 * goes back.
 */
package com.pelvovik.demo.text.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.pelvovik.R;
import com.pelvovik.demo.text.bean.Inscription;
import com.pelvovik.demo.text.vm.InscriptionFragmentViewModel;
import com.pelvovik.fragment.edit.BaseFragment;

import java.util.ArrayList;

/**
 * 文案库：按分类列出文案，点一段文案把它的各句交回
 */
public class InscriptionLibraryFragment extends BaseFragment {

    private InscriptionListener mListener;

    public void setListener(InscriptionListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_inscription_library, container, false);
        $(R.id.btn_cancel).setOnClickListener(v -> {
            mListener.cancel();
            requireActivity().onBackPressed();
        });
        InscriptionFragmentViewModel viewModel = new ViewModelProvider(this).get(InscriptionFragmentViewModel.class);
        LinearLayout items = $(R.id.ll_items);
        viewModel.getInscriptionsLiveData().observe(getViewLifecycleOwner(), list -> {
            // Clearing first stops repeated emissions from stacking duplicate rows.
            items.removeAllViews();
            for (Inscription inscription : list) {
                TextView item = (TextView) inflater.inflate(R.layout.vemultitrack_item_inscription, items, false);
                item.setText(getString(R.string.vemultitrack_text_anim_inscription_item, inscription.getTitle(),
                        inscription.getNum(), TextUtils.join("\n", inscription.getContent())));
                // The listener receives the entry's own list, not a copy.
                item.setOnClickListener(v -> mListener.sure(inscription.getContent()));
                items.addView(item);
            }
        });
        RadioGroup types = $(R.id.rg_type);
        for (String type : getResources().getStringArray(R.array.vemultitrack_inscription_types)) {
            RadioButton button = (RadioButton) inflater.inflate(R.layout.vemultitrack_item_anim_proportion, types, false);
            // A generated id lets RadioGroup track the check and findViewById find the button; the
            // category string travels in the tag.
            button.setId(View.generateViewId());
            button.setText(type);
            button.setTag(type);
            types.addView(button);
        }
        // The tag read back here is the category string set above, which the model uses to pick
        // what to load.
        types.setOnCheckedChangeListener((group, id) -> viewModel.getData(requireContext(), (String) group.findViewById(id).getTag()));
        // Checking the first button fires the listener set just above and loads the first
        // category, so these two lines must stay in this order. The category array must not be
        // empty, or getChildAt(0) returns null.
        types.check(types.getChildAt(0).getId());
        return mRoot;
    }

    public interface InscriptionListener {
        void cancel();

        void sure(ArrayList<String> names);
    }
}
