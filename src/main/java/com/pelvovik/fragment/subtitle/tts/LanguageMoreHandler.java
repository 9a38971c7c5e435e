/*
 * Binds a list of language categories to a RecyclerView with the current category pre-checked and
 * reports the choice through Callback. The confirm button only calls cancel; the checked entry is
 * reported when onBackPressed runs, which reads the adapter's checked index and looks it up in the
 * list given to the constructor.
 */
package com.pelvovik.fragment.subtitle.tts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.LanguageAdapter2;
import com.pelvovik.model.ISortApi;

import java.util.List;

public class LanguageMoreHandler {

    private RecyclerView mRecyclerView;
    private LanguageAdapter2 mLanguageAdapter2;
    private List<ISortApi> mList;
    private Callback mCallback;

    public LanguageMoreHandler(View v, List<ISortApi> list, final Callback callback) {
        mList = list;
        mCallback = callback;

        mRecyclerView = v.findViewById(R.id.rv_language);

        mLanguageAdapter2 = new LanguageAdapter2(v.getContext());
        // The current category is fetched before addAll so the adapter can mark it as checked.
        ISortApi current = callback.getCurrent();

        mLanguageAdapter2.addAll(list, current);

        // Clicking an item sets no state here; the selection is read from the adapter only when
        // onBackPressed runs.
        mLanguageAdapter2.setOnItemClickListener((position, item) -> {
        });

        mRecyclerView.setAdapter(mLanguageAdapter2);

        v.findViewById(R.id.ivLanguageSure).setOnClickListener(view -> {
            callback.cancel();
        });

    }

    /**
     * Assumes the adapter's checked index points into mList, which holds because the adapter was
     * filled from the same list in the same order.
     */
    private void sure() {
        int checked = mLanguageAdapter2.getChecked();
        ISortApi iSortApi = mList.get(checked);
        mCallback.onItem(checked, iSortApi);
    }

    public void onBackPressed() {
        sure();
    }

    public interface Callback {
        void cancel();

        ISortApi getCurrent();

        void onItem(int position, ISortApi item);
    }
}
