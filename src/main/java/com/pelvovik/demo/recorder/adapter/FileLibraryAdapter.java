/*
 * Binds RecordAudioInfo entries, folders and audio files alike, into RecyclerView rows and
 * forwards row actions to an OnFileLibraryListener. Two pieces of state shape each row. lastCheck
 * is the last row tapped for playing, and its icon turns to a stop icon while the listener's
 * isPlay is true. In multiple-choice mode, file rows show a checkbox and taps toggle their
 * positions in mChoicePosition, with each change reported through onChoice. The listener is called
 * without a null check, so setFileLibraryListener has to come before any selection or tap.
 */
package com.pelvovik.demo.recorder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.demo.recorder.bean.RecordAudioInfo;
import com.pelvovik.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class FileLibraryAdapter extends BaseRVAdapter<FileLibraryAdapter.ViewHolder> {
    private ArrayList<RecordAudioInfo> audioList = new ArrayList<>();
    private OnFileLibraryListener mFileLibraryListener;
    private boolean isSelectAll = false;
    /**
     * Selected rows as decimal strings of their positions, such as "3"; because adding toggles, a
     * position appears at most once.
     */
    private final List<String> mChoicePosition = new ArrayList<>();
    private boolean mMultipleChoice = false;

    /**
     * Replaces the rows but leaves mChoicePosition and lastCheck as they are, so stored positions
     * then point into the new list.
     */
    public void addAll(List<RecordAudioInfo> data) {
        audioList.clear();
        audioList.addAll(data);
        notifyDataSetChanged();
    }

    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
        // The selection is cleared first, so each toggle below adds. Folder rows are skipped: with
        // rows folder, file, file the selection becomes "1","2". Each add also calls onChoice and
        // rebinds.
        mChoicePosition.clear();
        if (selectAll) {
            int size = audioList.size();
            for (int i = 0; i < size; i++) {
                RecordAudioInfo recordAudioInfo = audioList.get(i);
                if (recordAudioInfo.isDirectory())
                    continue;
                onAddMultipleChoice(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 选择到的切换数据
     */
    private void onAddMultipleChoice(int position) {
        // Present positions are removed and absent ones added; onChoice gets true while anything
        // stays selected.
        String pos = String.valueOf(position);
        if (mChoicePosition.contains(pos)) {
            mChoicePosition.remove(pos);
        } else {
            mChoicePosition.add(pos);
        }
        mFileLibraryListener.onChoice(mChoicePosition.size() > 0);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes by the caller alter the selection.
     */
    public List<String> getChoicePosition() {
        return mChoicePosition;
    }

    public void setMultipleChoice(boolean multipleChoice) {
        mMultipleChoice = multipleChoice;
        // Entering the mode starts with an empty selection; leaving it keeps the list.
        if (multipleChoice) {
            mChoicePosition.clear();
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_library, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every row is rebuilt from its entry and the current modes on each bind, because holders
        // are reused for other positions.
        RecordAudioInfo audioInfo = audioList.get(position);
        if (audioInfo.isDirectory()) {//文件夹
            holder.mPlay.setBackgroundResource(R.drawable.ic_file_library);
            holder.mGeshi.setVisibility(View.GONE);
            holder.ll_file.setVisibility(View.GONE);
            holder.mShare.setVisibility(View.INVISIBLE);
            holder.mMore.setVisibility(View.INVISIBLE);
        } else {
            holder.mPlay.setBackgroundResource(R.drawable.vemultitrack_recorder_file_library_play);
            holder.mGeshi.setVisibility(View.VISIBLE);
            holder.ll_file.setVisibility(View.VISIBLE);
            holder.mShare.setVisibility(View.VISIBLE);
            holder.mMore.setVisibility(View.VISIBLE);
        }
        if (audioInfo.isDirectory()) {
            // Folders show their entry count after the name, e.g. Music(4).
            holder.mName.setText(audioInfo.getName() + "(" + audioInfo.getNumber() + ")");
        } else {
            holder.mName.setText(audioInfo.getName());
        }
        holder.mGeshi.setText(audioInfo.getFormat());
        holder.mDaxiao.setText(audioInfo.getSize());
        holder.mShichang.setText(DateTimeUtils.stringForTime(audioInfo.getDuration()));
        holder.mRiqi.setText(DateTimeUtils.getDate(audioInfo.getCreateTime()));
        // In multiple-choice mode the icon does nothing; otherwise it records this row as
        // lastCheck and asks the listener to play or open it.
        holder.mPlay.setOnClickListener(v -> {
            if (mMultipleChoice) {
                return;
            }
            lastCheck = position;
            mFileLibraryListener.onPlay(audioInfo.isDirectory(), position);
            notifyDataSetChanged();
        });
        // While choosing, the row body toggles file rows and ignores folders; otherwise it acts
        // like the icon.
        holder.ll_play.setOnClickListener(view -> {
            if (mMultipleChoice) {
                if (!audioInfo.isDirectory()) {
                    onAddMultipleChoice(position);
                }
            } else {
                lastCheck = position;
                mFileLibraryListener.onPlay(audioInfo.isDirectory(), position);
            }
            notifyDataSetChanged();
        });
        holder.mMore.setOnClickListener(v -> mFileLibraryListener.onMore(audioInfo.isDirectory(), position));
        holder.mShare.setOnClickListener(v -> mFileLibraryListener.onShare(position));
        // In both modes the checkbox is GONE on folder rows, so only file rows can reach this
        // toggle.
        holder.cbChoice.setOnClickListener(view -> onAddMultipleChoice(position));
        // Only the last tapped row can show the stop icon, and only while isPlay is true; every
        // other row gets the folder or play icon back.
        if (lastCheck == position) {
            if (mFileLibraryListener.isPlay()) {
                holder.mPlay.setBackgroundResource(R.drawable.vemultitrack_recorder_file_library_stop);
            } else {
                if (audioInfo.isDirectory()) {
                    holder.mPlay.setBackgroundResource(R.drawable.ic_file_library);
                } else {
                    holder.mPlay.setBackgroundResource(R.drawable.vemultitrack_recorder_file_library_play);
                }
            }
        } else {
            if (audioInfo.isDirectory()) {
                holder.mPlay.setBackgroundResource(R.drawable.ic_file_library);
            } else {
                holder.mPlay.setBackgroundResource(R.drawable.vemultitrack_recorder_file_library_play);
            }
        }
        // Choosing hides more and share on every row, overriding the visibility set above, and
        // marks selected rows with the filled icon.
        if (mMultipleChoice) {
            if (!audioInfo.isDirectory()) {
                holder.cbChoice.setVisibility(View.VISIBLE);
            } else {
                holder.cbChoice.setVisibility(View.GONE);
            }
            holder.mMore.setVisibility(View.INVISIBLE);
            holder.mShare.setVisibility(View.INVISIBLE);
            if (mChoicePosition.contains(String.valueOf(position))) {
                holder.cbChoice.setImageResource(R.drawable.ic_select_p);
            } else {
                holder.cbChoice.setImageResource(R.drawable.ic_select_n);
            }
        } else {
            if (audioInfo.isDirectory()) {
                holder.mMore.setVisibility(View.INVISIBLE);
                holder.mShare.setVisibility(View.INVISIBLE);
            } else {
                holder.mMore.setVisibility(View.VISIBLE);
                holder.mShare.setVisibility(View.VISIBLE);
            }
            holder.cbChoice.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return audioList.size();
    }

    public RecordAudioInfo getAudio(int position) {
        return audioList.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_file;
        private LinearLayout ll_play;
        private ImageView mPlay;
        private ImageView mMore;
        private ImageView mShare;
        private ImageView mShangchuan;
        private TextView mName;
        private TextView mGeshi;
        private TextView mZhuanxie;
        private TextView mDaxiao;
        private TextView mShichang;
        private TextView mRiqi;
        ImageView cbChoice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_file = itemView.findViewById(R.id.ll_file);
            ll_play = itemView.findViewById(R.id.ll_play);
            mPlay = itemView.findViewById(R.id.iv_play);
            mMore = itemView.findViewById(R.id.iv_more);
            mShare = itemView.findViewById(R.id.iv_share);
            mShangchuan = itemView.findViewById(R.id.iv_shangchuan);
            mName = itemView.findViewById(R.id.tv_name);
            mGeshi = itemView.findViewById(R.id.tv_geshi);
            mZhuanxie = itemView.findViewById(R.id.tv_zhuanxie);
            mDaxiao = itemView.findViewById(R.id.tv_daxiao);
            mShichang = itemView.findViewById(R.id.tv_shichang);
            mRiqi = itemView.findViewById(R.id.tv_riqi);
            cbChoice = itemView.findViewById(R.id.holdChoice);
        }
    }

    public void setFileLibraryListener(OnFileLibraryListener fileLibraryListener) {
        mFileLibraryListener = fileLibraryListener;
    }


    /**
     * onPlay and onMore get whether the row is a folder along with its position; onChoice tells
     * whether any row is selected; isPlay decides the stop icon.
     */
    public interface OnFileLibraryListener {
        boolean isPlay();

        void onChoice(boolean isChoice);

        void onPlay(boolean isDirectory, int i);

        void onMore(boolean isDirectory, int position);

        void onShare(int position);
    }


}
