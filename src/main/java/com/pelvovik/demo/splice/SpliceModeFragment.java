/*
 * Drives the three splice panels (layout templates, aspect ratio and blend) and forwards choices
 * to the host, which must implement ISpliceHandler because onAttach casts the context to it.
 * setLayout shows one panel and resyncs the ratio buttons, blend seek bar and template list from
 * the handler's current values. For that reason it runs again after each ratio change. Template
 * icons are drawn as bitmaps from each template's grid rects. setList may come before or after the
 * view exists, since the adapter is notified only once it has been created.
 */
package com.pelvovik.demo.splice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼图的三个面板：版式（setLayout 0）、比例（1）、混合（2）
 */
public class SpliceModeFragment extends BaseFragment {
    /**
     * 比例按钮与它们的宽高比
     */
    private static final int[] PROPORTION_IDS = {R.id.btnProportion11, R.id.btnProportion34, R.id.btnProportion43,
            R.id.btnProportion916, R.id.btnProportion169};
    /**
     * Matches PROPORTION_IDS by index; selection compares these floats with == against the
     * handler's value, so a button is selected only when the handler reports exactly one of these.
     */
    private static final float[] PROPORTIONS = {1f, 3 / 4f, 4 / 3f, 9 / 16f, 16 / 9f};
    private final List<SpliceModeInfo> mList = new ArrayList<>();
    private ISpliceHandler mHandler;
    private ModeAdapter mAdapter;
    /**
     * Kept so that initView can apply a panel chosen before the view existed.
     */
    private int mLayout = 0;

    public static SpliceModeFragment newInstance() {
        return new SpliceModeFragment();
    }

    public void setList(List<SpliceModeInfo> list) {
        // Entries are copied into mList, so later changes to the caller's list don't reach the
        // adapter.
        mList.clear();
        mList.addAll(list);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param layout 0 版式，1 比例，2 混合
     */
    public void setLayout(int layout) {
        mLayout = layout;
        // With mRoot null only the index is stored, and initView calls setLayout again with it;
        // when syncing, the blend 0~1 becomes progress 0~100, truncated, so 0.456 shows 45.
        if (mRoot != null) {
            $(R.id.rvMode).setVisibility(layout == 0 ? View.VISIBLE : View.GONE);
            $(R.id.llProportion).setVisibility(layout == 1 ? View.VISIBLE : View.GONE);
            $(R.id.llBlend).setVisibility(layout == 2 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < PROPORTION_IDS.length; i++) {
                $(PROPORTION_IDS[i]).setSelected(PROPORTIONS[i] == mHandler.getProportion());
            }
            ((SeekBar) $(R.id.sbBlend)).setProgress((int) (mHandler.getBlend() * 100));
            // Rebinds the template rows so their selection follows getCheckedModeIndex.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement ISpliceHandler.
        mHandler = (ISpliceHandler) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_splice_mode;
    }

    @Override
    public void initView(View view) {
        RecyclerView rvMode = $(R.id.rvMode);
        rvMode.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mAdapter = new ModeAdapter();
        rvMode.setAdapter(mAdapter);
        for (int i = 0; i < PROPORTION_IDS.length; i++) {
            // Copied into a local so each listener keeps its own ratio.
            float proportion = PROPORTIONS[i];
            $(PROPORTION_IDS[i]).setOnClickListener(v -> {
                // Tapping the current ratio does nothing; otherwise the handler is told, and
                // setLayout(1) moves the highlight.
                if (proportion != mHandler.getProportion()) {
                    mHandler.onProportion(proportion);
                    setLayout(1);
                }
            });
        }
        ((SeekBar) $(R.id.sbBlend)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reported only when the finger lifts, not while sliding; progress 45 gives blend
                // 0.45.
                mHandler.onBlend(seekBar.getProgress() / 100f);
            }
        });
        setLayout(mLayout);
    }

    public void recycle() {
        // Clears only the data; the adapter is not notified here.
        mList.clear();
    }

    /**
     * 版式的图标：各格画成方块
     */
    private class ModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_splice_mode, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView icon = holder.itemView.findViewById(R.id.ivMode);
            // A new bitmap is drawn on every bind, with no caching.
            icon.setImageBitmap(drawMode(mList.get(position)));
            holder.itemView.setSelected(position == mHandler.getCheckedModeIndex());
            holder.itemView.setOnClickListener(v -> {
                // Reads the position at click time rather than the one bound; clicking the already
                // checked template does nothing.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index != mHandler.getCheckedModeIndex()) {
                    mHandler.onMode(index, mList.get(index));
                    // Rebinds all rows so the selection highlight moves to the new template.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        private Bitmap drawMode(SpliceModeInfo info) {
            // Square icon in which each rect is inset by size/24 on every side, leaving size/12
            // between neighbours; with size 48 the gap is 2, so a cell 0~0.5 wide draws from 2 to
            // 22.
            int size = getResources().getDimensionPixelSize(R.dimen.splice_mode_icon);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.LTGRAY);
            float gap = size / 24f;
            for (GridInfo grid : info.getGridInfoList()) {
                RectF rect = grid.getRectF();
                canvas.drawRect(rect.left * size + gap, rect.top * size + gap,
                        rect.right * size - gap, rect.bottom * size - gap, paint);
            }
            return bitmap;
        }
    }
}
