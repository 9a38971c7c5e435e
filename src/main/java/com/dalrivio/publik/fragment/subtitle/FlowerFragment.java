/*
 * Shows subtitle flower styles in a RecyclerView and reports picks to an OnFlowerListener. The
 * list is built locally as a none entry followed by asset-based flowers. init reads the listener's
 * initial flower once, so the listener must be set before the view is created. setCheck then
 * highlights that flower and scrolls to it.
 */
package com.dalrivio.publik.fragment.subtitle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.BaseFragment;
import com.pelvovik.adapter.FlowerAdapter;
import com.pelvovik.model.flower.Flower;

import java.util.ArrayList;

public class FlowerFragment extends BaseFragment {
    public static final String DEFAULT = "-1";
    private RecyclerView mRvFlower;
    private FlowerAdapter mFlowerAdapter;
    private Flower mFlower;
    private OnFlowerListener mListener;

    public static FlowerFragment newInstance() {
        return new FlowerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_subtitle_flower, container, false);
        init();
        return mRoot;
    }

    private void init() {
        mRvFlower = $(R.id.rvData);

        mFlowerAdapter = new FlowerAdapter(getContext(), Glide.with(this));

        mFlowerAdapter.setOnItemClickListener((p, d) -> {
            if (mListener != null) {
                // Position 0 is the none entry, so it reports null instead of a Flower. Other
                // positions pass the clicked item cast to Flower.
                if (p == 0) {
                    mListener.onChangeFlower(null);
                } else {
                    mListener.onChangeFlower(((Flower) d));
                }
            }
        });
        mRvFlower.setAdapter(mFlowerAdapter);

        if (mListener != null) {
            mFlower = mListener.getInitFlower();
        }
        getList();
    }

    private void getList() {
        ArrayList<Flower> list = new ArrayList<>();
        list.add(new Flower(R.drawable.vepub_none_transparent));
        // i runs from 1 to 16, giving sixteen entries after the none item. Each entry's zip name
        // and png name carry the same number i.
        for (int i = 1; i < 17; i++) {
            list.add(new Flower("asset://sub_flower/flower" + i + ".zip", "file:///android_asset/sub_flower/flower_" + i + ".png", "0", String.valueOf(i)));
        }
        mFlowerAdapter.addAll(list, 0);
        setCheck(mFlower);
    }

    /**
     * Can be called before the view exists. It always stores the flower, but updates the adapter
     * and scroll position only once both are built. A null flower selects the none entry at index
     * 0.
     */
    public void setCheck(Flower mFlower) {
        this.mFlower = mFlower;
        if (mFlowerAdapter != null && mRvFlower != null) {
            if (mFlower == null) {
                mFlowerAdapter.setIndex(0);
            } else {
                mFlowerAdapter.setCheckItem(mFlower.getId());
            }
            mRvFlower.scrollToPosition(mFlowerAdapter.getChecked());
        }
    }

    public void setListener(OnFlowerListener listener) {
        mListener = listener;
    }

    public interface OnFlowerListener {
        void onChangeFlower(Flower path);

        Flower getInitFlower();
    }
}
