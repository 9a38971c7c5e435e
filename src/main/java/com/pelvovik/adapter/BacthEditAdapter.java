/*
 * Lists subtitle entries as a time span and text, falling back to the hint text when the text is
 * empty. A row is highlighted when it is the edit row or when the play position falls inside it.
 * In normal mode, edit and delete buttons report the row's position. setSelectAll switches to
 * select mode, where checkboxes add or remove entry ids in mChecked and every change reports
 * whether anything is checked. onBackground leaves select mode.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量编辑字幕：每行一条字幕（时间与文字），可编辑、删除；选择模式下勾选后一起删
 */
public class BacthEditAdapter extends RecyclerView.Adapter<BacthEditAdapter.Holder> {

    public interface OnBacthEditListener {
        void onDelete(int position);

        void onEdit(int position);

        /**
         * @param isAll 有勾选的
         */
        void onCb(boolean isAll);
    }

    private final Context mContext;
    private final ArrayList<WordInfoExt> mList = new ArrayList<>();
    /**
     * 勾选的字幕 id
     */
    private final ArrayList<Integer> mChecked = new ArrayList<>();
    private OnBacthEditListener mListener;
    private boolean mSelectMode;
    private int mEditPosition = -1;
    private int mCurrentPosition = -1;

    public BacthEditAdapter(Context context) {
        mContext = context;
    }

    public void setOnBacthEditListener(OnBacthEditListener listener) {
        mListener = listener;
    }

    public void addAll(List<WordInfoExt> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 文字改了的一条
     */
    public void updaInfo(WordInfoExt info) {
        // The entry is found with indexOf, so one that is not in the list is ignored and nothing
        // rebinds.
        int index = mList.indexOf(info);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public void setEditPosition(int position) {
        mEditPosition = position;
        notifyDataSetChanged();
    }

    /**
     * @param position 播放位置（毫秒），它所在的一条高亮
     */
    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
        // All rows rebind, since a new play position can move the highlight from any row to any
        // other.
        notifyDataSetChanged();
    }

    /**
     * 进入选择模式
     *
     * @param all 全部勾选
     */
    public void setSelectAll(boolean all) {
        mSelectMode = true;
        // Entering select mode always starts from an empty selection; with all set, every entry's
        // id is added.
        mChecked.clear();
        if (all) {
            for (WordInfoExt info : mList) {
                mChecked.add(info.getId());
            }
        }
        notifyDataSetChanged();
        if (mListener != null) {
            // The listener learns at once whether anything is checked, for example true after
            // selecting all of a non-empty list.
            mListener.onCb(!mChecked.isEmpty());
        }
    }

    /**
     * 退出选择模式
     */
    public void onBackground() {
        mSelectMode = false;
        mChecked.clear();
        notifyDataSetChanged();
    }

    public ArrayList<Integer> getCbNum() {
        // A copy is returned, so the caller can change it without touching the adapter's checks.
        return new ArrayList<>(mChecked);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_bacth_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WordInfoExt info = mList.get(position);
        holder.mTime.setText(DateTimeUtils.stringForTime(info.getStart()) + "-" + DateTimeUtils.stringForTime(info.getEnd()));
        String text = info.getText();
        holder.mText.setText(TextUtils.isEmpty(text) ? info.getHintText() : text);
        // The span includes its start and excludes its end: for an entry from 1000 to 2000,
        // position 1999 highlights it and 2000 does not.
        boolean current = mCurrentPosition >= info.getStart() && mCurrentPosition < info.getEnd();
        holder.itemView.setSelected(position == mEditPosition || current);
        holder.mCheck.setVisibility(mSelectMode ? View.VISIBLE : View.GONE);
        holder.mEdit.setVisibility(mSelectMode ? View.GONE : View.VISIBLE);
        holder.mDelete.setVisibility(mSelectMode ? View.GONE : View.VISIBLE);
        // The old listener is removed first; otherwise setChecked on a recycled row would run it
        // and change the checks of the entry that row showed before.
        holder.mCheck.setOnCheckedChangeListener(null);
        holder.mCheck.setChecked(mChecked.contains(info.getId()));
        holder.mCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Integer id = info.getId();
            if (isChecked) {
                if (!mChecked.contains(id)) {
                    mChecked.add(id);
                }
            } else {
                // id is an Integer, so remove drops that value from the list instead of treating
                // it as an index.
                mChecked.remove(id);
            }
            if (mListener != null) {
                mListener.onCb(!mChecked.isEmpty());
            }
        });
        holder.mEdit.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            // A negative position means the row is no longer in the adapter, so the click is
            // dropped.
            if (mListener != null && p >= 0) {
                // The edit row is stored before the callback, and all rows rebind afterwards so
                // the highlight moves to it.
                mEditPosition = p;
                mListener.onEdit(p);
                notifyDataSetChanged();
            }
        });
        holder.mDelete.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            if (mListener != null && p >= 0) {
                mListener.onDelete(p);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox mCheck;
        final TextView mTime, mText;
        final ImageView mEdit, mDelete;

        Holder(View itemView) {
            super(itemView);
            mCheck = itemView.findViewById(R.id.cb_bacth);
            mTime = itemView.findViewById(R.id.tv_bacth_time);
            mText = itemView.findViewById(R.id.tv_bacth_text);
            mEdit = itemView.findViewById(R.id.iv_bacth_edit);
            mDelete = itemView.findViewById(R.id.iv_bacth_delete);
        }
    }
}
