/*
 * Lists the names of undo and redo steps in one list. Positions below mUndoCount are undo steps. A
 * tap records the position as checked and passes that position and the step name to the item click
 * listener, which acts on it. The highlight moves only when addAll refills the list, because a tap
 * changes lastCheck without notifying.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 撤销/恢复的步骤列表：先是可撤销的步骤（从早到晚），再是可恢复的步骤（从近到远）；
 * 选中的是当前这一步（最后一个可撤销的步骤）
 */
public class StepAdapter extends BaseRVAdapter<StepAdapter.StepHolder> {
    private final List<String> mList = new ArrayList<>();
    private final Context mContext;
    private final int colorN;
    private final int colorP;
    /**
     * Number of leading entries that are applied (undo) steps. It decides the alpha of each row.
     */
    private int mUndoCount = 0;

    public StepAdapter(Context context) {
        mContext = context;
        colorN = ContextCompat.getColor(context, R.color.pad_btn_text_color);
        colorP = ContextCompat.getColor(context, R.color.main_orange);
    }

    /**
     * @param undoList      可撤销的步骤，最近的在最后
     * @param reductionList 可恢复的步骤，下一个要恢复的在最后
     */
    public void addAll(List<String> undoList, List<String> reductionList) {
        mList.clear();
        mList.addAll(undoList);
        mUndoCount = undoList.size();
        // Reversed, so that the next redo sits right after the current step. Example: undo [a, b]
        // and redo [r1, r2, r3] give a, b, r3, r2, r1, with mUndoCount 2.
        for (int i = reductionList.size() - 1; i >= 0; i--) {
            mList.add(reductionList.get(i));
        }
        // In that example lastCheck is 1, which highlights b. An empty undo list gives -1, so no
        // row is highlighted.
        lastCheck = mUndoCount - 1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull StepHolder holder, int position) {
        String name = mList.get(position);
        holder.mName.setText(name);
        // Redo steps are shown faded, as they are not applied.
        holder.mName.setAlpha(position < mUndoCount ? 1f : 0.5f);
        holder.mName.setTextColor(lastCheck == position ? colorP : colorN);
        holder.itemView.setOnClickListener(v -> {
            // Uses the position captured at bind. No notify follows, so the colours stay as bound.
            lastCheck = position;
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(position, name);
        });
    }

    @NonNull
    @Override
    public StepHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_step, parent, false);
        return new StepHolder(itemView);
    }

    public static class StepHolder extends RecyclerView.ViewHolder {
        TextView mName;

        public StepHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_name);
        }
    }
}
