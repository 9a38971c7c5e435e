/*
 * Filter lookup fragment that packs its arguments into a bundle, storing the URL trimmed or ""
 * when empty, and reacts to undo steps from the shared EditUndoHandler. After the handler performs
 * a step, the fragment rebuilds its filter UI only when the step has mode 7, restoring group,
 * selected item, scroll and strength from the first filter parameter.
 */
package com.dalrivio.publik.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalrivio.publik.R;
import com.dalrivio.publik.undo.handler.EditUndoHandler;
import com.dalrivio.publik.undo.listener.IUndoReductionListener;
import com.pelvovik.model.UndoInfo;
import com.dalrivio.publik.utils.IMediaParam;
import com.dalrivio.camera.utils.RecyclerUtil;

import java.util.Locale;

public class FilterFragmentLookup extends AbstractFilterFragmentLookup implements IUndoReductionListener {

    public static FilterFragmentLookup newInstance(String url, boolean goneBottomMenu) {
        FilterFragmentLookup filterFragment = new FilterFragmentLookup();
        Bundle bundle = new Bundle();
        bundle.putString("param_url", TextUtils.isEmpty(url) ? "" : url.trim());
        bundle.putBoolean("param_gone_bottom_menu", goneBottomMenu);
        filterFragment.setArguments(bundle);
        return filterFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vepub_fragment_lookup_base_layout;
    }

    /**
     * The handler performs the step first, then its reduction info is read, so the mode checked is
     * that of the step just applied.
     */
    @Override
    public void onReduction() {
        EditUndoHandler.getInstance(getContext()).onClickReduction();
        UndoInfo undoInfo = EditUndoHandler.getInstance(getContext()).getReductionInfo();
        if (undoInfo != null && undoInfo.getMode() == 7) {
            resetUndoUI();
        }
    }

    @Override
    public void onUndo() {
        EditUndoHandler.getInstance(getContext()).onClickUndo();
        UndoInfo undoInfo = EditUndoHandler.getInstance(getContext()).getUndoInfo();
        if (undoInfo != null && undoInfo.getMode() == 7) {
            resetUndoUI();
        }
    }

    /**
     * Does nothing when the handler's filter list is empty; otherwise copies the first entry's
     * sort id and index into the selection fields that the base class uses.
     */
    private void resetUndoUI() {
        IMediaParam param = EditUndoHandler.getInstance(getContext()).getFilterList().isEmpty() ? null : (IMediaParam) EditUndoHandler.getInstance(getContext()).getFilterList().get(0);
        if (null != param) {
            mGroupId = param.getFilterSortId();
            mCheckPosition = param.getFilterIndex();
            recoedId = param.getFilterIndex();

            setFilterBarEnable(param.getFilterIndex() >= 0);

            // A checked index of 5 or more scrolls to index + 3, e.g. 8 scrolls to 11; smaller
            // indexes scroll to 0.
            if (mCheckPosition >= 5)
                RecyclerUtil.smoothRv(mCheckPosition + 3, linearLayoutManager, getContext(),false);
            else RecyclerUtil.smoothRv(0, linearLayoutManager, getContext(),false);
            mSortAdapter.setCurrent(mGroupId);
            mAdapter.onItemChecked(lastItemId = mCheckPosition);

            // The default value is scaled by 100 and truncated, so 0.756 shows as 75 on both the
            // bar and its text.
            mStrengthBar.setProgress((int) (param.getLookupConfig().getDefaultValue() * 100));
            seekbatText.setText(String.format(Locale.getDefault(), "%d", (int) (param.getLookupConfig().getDefaultValue() * 100)));
            setFilterBarEnable(param.getFilterIndex() >= 0);
            itemSlide(param.getFilterSortId());
        }
    }
}
