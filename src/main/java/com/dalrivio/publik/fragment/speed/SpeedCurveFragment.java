/*
 * Lists the curve-speed presets in a horizontal row, loaded by the view model and observed into
 * mCurves. A tap copies the preset into mCurveInfo and applies it through setSpeed. The curve goes
 * to the first media of the ISpeedCurve's scene, else to its collage's media. The tap also reports
 * to ICurve that no curve is being edited and redraws the row so the highlight follows the pick.
 * setSpeed is static, so other code can apply a curve the same way.
 */
package com.dalrivio.publik.fragment.speed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.fragment.speed.callback.ISpeedCurve;
import com.pelvovik.model.CurveInfo;
import com.pelvovik.model.VideoOb;
import com.pelvovik.vm.SpeedCurveFragmentViewModel;

import java.util.ArrayList;

/**
 * Curve speeds: the presets in a row ("original" first); the one picked is put on the clip being edited (the
 * ISpeedCurve's scene, else its picture-in-picture) at once.
 */
public class SpeedCurveFragment extends BaseFragment {
    /**
     * The view model's list; it is cleared and refilled on each update.
     */
    private final ArrayList<CurveInfo> mCurves = new ArrayList<>();
    private ISpeedCurve mISpeedCurve;
    private ICurve mICurve;
    /**
     * A copy of the preset picked, so later changes to it leave the list item untouched.
     */
    private CurveInfo mCurveInfo;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    public static SpeedCurveFragment newInstance() {
        return new SpeedCurveFragment();
    }

    public void setISpeedCurve(ISpeedCurve speedCurve) {
        mISpeedCurve = speedCurve;
    }

    public void setICurve(ICurve curve) {
        mICurve = curve;
    }

    /**
     * The curve picked, or null.
     */
    public CurveInfo getCurveInfo() {
        return mCurveInfo;
    }

    /**
     * Puts the curve on the media (null or "original" plays it at its own speed).
     */
    public static void setSpeed(MediaObject media, CurveInfo info) {
        // Null, missing or empty points mean the "original" preset, which plays at speed 1.
        if (info == null || info.getCurveInfos() == null || info.getCurveInfos().isEmpty()) {
            media.setSpeed(1f);
        } else {
            media.setSpeed(info.getSpeedPoint());
        }
        // The curve is also stored on the media's VideoOb tag when there is one; other tags are
        // left alone.
        if (media.getTag() instanceof VideoOb) {
            ((VideoOb) media.getTag()).setCurveInfo(info);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_speed_curve, container, false);
        // $ looks up views in mRoot, so mRoot must be inflated first.
        RecyclerView list = $(R.id.rvData);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.vepub_item_filter_lookup, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                CurveInfo info = mCurves.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tvName)).setText(info.getName());
                // Matched by id, not by identity, because mCurveInfo is a copy.
                holder.itemView.setSelected(mCurveInfo != null && mCurveInfo.getId() == info.getId());
                // The position is read at click time rather than at bind time, so it matches the
                // list after later changes.
                holder.itemView.setOnClickListener(v -> onPick(mCurves.get(holder.getAdapterPosition())));
            }

            @Override
            public int getItemCount() {
                return mCurves.size();
            }
        };
        list.setAdapter(mAdapter);
        SpeedCurveFragmentViewModel model = new ViewModelProvider(this).get(SpeedCurveFragmentViewModel.class);
        // The observer is tied to the view's lifecycle, and each update replaces the whole list.
        model.getLiveData().observe(getViewLifecycleOwner(), curves -> {
            mCurves.clear();
            mCurves.addAll(curves);
            mAdapter.notifyDataSetChanged();
        });
        model.load(requireContext());
        return mRoot;
    }

    private void onPick(CurveInfo info) {
        mCurveInfo = info.copy();
        // The scene takes precedence; the collage is used only when there is no scene or it has no
        // media.
        Scene scene = mISpeedCurve == null ? null : mISpeedCurve.getScene();
        if (scene != null && !scene.getAllMedia().isEmpty()) {
            // Only the scene's first media gets the curve.
            setSpeed(scene.getAllMedia().get(0), mCurveInfo);
        } else if (mISpeedCurve != null && mISpeedCurve.getCollage() != null) {
            setSpeed(mISpeedCurve.getCollage().getMediaObject(), mCurveInfo);
        }
        if (mICurve != null) {
            // A pick reports that editing has stopped.
            mICurve.onState(false);
        }
        // Redraws every row so the old highlight clears.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Whether a curve's points are being edited (the group's own menu hides meanwhile).
     */
    public interface ICurve {
        void onState(boolean editing);
    }
}
