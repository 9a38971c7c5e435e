/*
 * Panel for picking the text animation's background: fixed color swatches, a custom-color preview,
 * palette and eyedropper buttons, and a horizontal list of background images. Every choice is
 * reported through OnCanvasListener.onChange as a path plus a color, and getInit supplies the
 * current background. Images come from an activity-scoped CanvasFragmentViewModel. Album picks go
 * through a launcher registered in onCreate. The listener must be set before the view is created,
 * because onCreateView calls it right away.
 */
package com.pelvovik.demo.text.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.CoreUtils;
import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.adapter.ImageAdapter;
import com.pelvovik.demo.text.bean.CanvasInfo;
import com.pelvovik.demo.text.vm.CanvasFragmentViewModel;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.model.ImageBean;

import java.util.ArrayList;

/**
 * 文字动画的背景：纯色（色块、调色板、吸管）或一张图片（无、相册、背景库）
 */
public class CanvasFragment extends BaseFragment {

    /**
     * Nine fully opaque ARGB colors, shown as swatches in this order.
     */
    private static final int[] COLORS = {0xFF000000, 0xFFFFFFFF, 0xFF9E9E9E, 0xFFE53935, 0xFFFB8C00,
            0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA};

    private OnCanvasListener mListener;
    private ImageAdapter mAdapter;
    private View mCustomColor;
    private ActivityResultLauncher<Intent> mAlbumLauncher;

    public static CanvasFragment newInstance() {
        return new CanvasFragment();
    }

    public void setListener(OnCanvasListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because result launchers must be registered before the fragment
        // is started. The first returned path becomes the background, and the current color from
        // getInit is kept.
        mAlbumLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                ArrayList<String> list = result.getData().getStringArrayListExtra("album_result");
                if (list != null && list.size() > 0) {
                    mListener.onChange(list.get(0), mListener.getInit().getColor());
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_anim_canvas, container, false);
        $(R.id.ivSure).setOnClickListener(v -> mListener.onClickSure());
        $(R.id.btnSwatches).setOnClickListener(v -> mListener.onSwatchesColor(mListener.getInit().getColor()));
        $(R.id.btnStraw).setOnClickListener(v -> mListener.onStrawColor());
        mCustomColor = $(R.id.customColor);
        mCustomColor.setBackgroundColor(mListener.getInit().getColor());

        LinearLayout colors = $(R.id.ll_colors);
        // Swatches are 32dp squares with a 6dp end margin, converted to pixels for the screen
        // density.
        int size = CoreUtils.dip2px(requireContext(), 32);
        int margin = CoreUtils.dip2px(requireContext(), 6);
        for (int color : COLORS) {
            View swatch = new View(requireContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(margin);
            swatch.setLayoutParams(params);
            swatch.setBackgroundColor(color);
            // A swatch click shows the color in the preview, clears the image selection and
            // reports a null path, so a plain color replaces any background image.
            swatch.setOnClickListener(v -> {
                mCustomColor.setBackgroundColor(color);
                mAdapter.setCheck(null);
                mListener.onChange(null, color);
            });
            colors.addView(swatch);
        }

        RecyclerView images = $(R.id.rv_bg);
        images.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ImageAdapter(requireContext(), Glide.with(this));
        images.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((position, bean) -> {
            // 0：无背景图；1：从相册选；其余为下载好的背景
            if (position == 0) {
                mListener.onChange(null, mListener.getInit().getColor());
            } else if (position == 1) {
                // The picked image comes back through mAlbumLauncher registered in onCreate.
                mAlbumLauncher.launch(SelectMediaActivity.resultIntent(requireContext(), 2, 1, true));
            } else {
                // Items past the first two are taken to be ImageBean, and their local path becomes
                // the background.
                mListener.onChange(((ImageBean) bean).getLocalPath(), mListener.getInit().getColor());
            }
        });
        // Activity-scoped, so the loaded image list outlives a recreated fragment while the
        // activity lives.
        CanvasFragmentViewModel viewModel = new ViewModelProvider(requireActivity()).get(CanvasFragmentViewModel.class);
        viewModel.getImageListLiveData().observe(getViewLifecycleOwner(), list -> {
            String path = mListener.getInit().getPath();
            // Selects the entry for the current path. With no path it selects index 0 (no image),
            // and a negative index from getIndex is also clamped to 0, so -1 becomes 0.
            mAdapter.addAll(list, path == null ? 0 : Math.max(0, viewModel.getIndex(path)));
        });
        viewModel.loadData(requireContext());
        return mRoot;
    }

    /**
     * 调色板或吸管取到的颜色
     *
     * @param bColor 取到了颜色
     */
    public void setStarawColor(boolean bColor, int color) {
        // Only updates the preview and does not call the listener. Nothing happens before the view
        // exists or when no color was picked.
        if (bColor && mCustomColor != null) {
            mCustomColor.setBackgroundColor(color);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAdapter is still null if the view was never created.
        if (mAdapter != null) {
            mAdapter.closeDown();
        }
    }

    /**
     * getInit is read again on every choice, so it should return the current background, not the
     * one at start.
     */
    public interface OnCanvasListener {
        void onClickSure();

        CanvasInfo getInit();

        void reload();

        void onStrawColor();

        void onSwatchesColor(int color);

        void onChange(String path, int color);
    }
}
