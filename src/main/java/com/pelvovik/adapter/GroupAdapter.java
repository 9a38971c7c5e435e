/*
 * Lists groups, each row showing a label, an optional narrator switch and a horizontal strip of
 * fragment thumbnails. In write mode the switch flips a group between narrator and character, and
 * tapping a thumbnail makes it that group's only default fragment. Without write mode the switch
 * is hidden and the label shows the group number. Each row's own strip adapter reads the holder's
 * copy of the fragment list. A single horizontal offset, shared by all rows, is saved when any row
 * leaves the window and replayed on the next row's first scroll.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.template.group.GroupFragment;
import com.pelvovik.model.template.group.GroupInfo;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.SwitchButton;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

public class GroupAdapter extends com.pelvovik.adapter.BaseRVAdapter<GroupAdapter.GroupHolder> {

    private final Context mContext;
    private final boolean mWriteGroup;
    private final ArrayList<GroupInfo> mGroupInfoList = new ArrayList<>();
    /**
     * Shared by all holders: the scroll offset saved by the last detached row, which the next row
     * applies once.
     */
    private int HORIZONTAL_VIEW_X = 0;

    public GroupAdapter(Context context, boolean writeGroup) {
        mContext = context;
        mWriteGroup = writeGroup;
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_group_info, parent, false);
        BaseItemClickListener itemListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Tapping the whole row goes to the `setChecked` inherited from the base adapter.
                setChecked(position);
            }
        };
        view.setOnClickListener(itemListener);
        view.setTag(itemListener);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        holder.refreshData(mGroupInfoList.get(position), position);
    }

    public void addAll(@NonNull ArrayList<GroupInfo> infos) {
        mGroupInfoList.clear();
        mGroupInfoList.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so edits made through the switches and thumbnail taps show
     * up here.
     */
    public ArrayList<GroupInfo> getGroupList() {
        return mGroupInfoList;
    }

    @Override
    public int getItemCount() {
        return mGroupInfoList.size();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull GroupHolder holder) {
        // Saves the row's strip scroll into the shared offset before the holder is reused.
        holder.saveStateWhenDestroy();
    }

    public class GroupHolder extends RecyclerView.ViewHolder {

        /**
         * False until this holder's strip has replayed the shared offset once since it was last
         * detached.
         */
        private boolean isLoadLastState = false;
        private final SwitchButton mSwNarrator;
        private final TextView mTvGroup;
        private final RecyclerView mRvMedia;
        private final View mBorder;
        private final ArrayList<GroupFragment> dataList = new ArrayList<>();
        private int scrollX;

        public GroupHolder(@NonNull View itemView) {
            super(itemView);
            mSwNarrator = itemView.findViewById(R.id.sw_narrator);
            mTvGroup = itemView.findViewById(R.id.tv_group);
            mRvMedia = itemView.findViewById(R.id.rv_media);
            mBorder = itemView.findViewById(R.id.border);

            mRvMedia.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // The first scroll event triggers a one-time jump by the saved offset. That
                    // jump fires another scroll event, whose dx is added to `scrollX` too.
                    if (!isLoadLastState) {
                        isLoadLastState = true;
                        mRvMedia.scrollBy(HORIZONTAL_VIEW_X, 0);
                    }
                    scrollX = scrollX + dx;
                }
            });//记录位置信息

            mSwNarrator.toggle(true);
            mSwNarrator.setShadowEffect(false);
            mSwNarrator.setEnableEffect(true);

            if (!mWriteGroup) {
                mSwNarrator.setVisibility(View.GONE);
            }
        }

        public void refreshData(@NonNull GroupInfo info, int position) {
            String groupValue;
            if (mWriteGroup) {
                // Checked means `isNarrator` is 0, which gives the character label, and unchecked
                // gives the narrator label. Rows are numbered from 1, so position 0 shows the
                // label followed by 1.
                String pr = mContext.getString(info.isNarrator == 0 ? R.string.character : R.string.narrator);
                // The old listener is cleared first so that setting the checked state of a reused
                // holder does not write into the group bound before it.
                mSwNarrator.setOnCheckedChangeListener(null);
                mSwNarrator.setChecked(info.isNarrator == 0);

                mSwNarrator.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // Unchecking stores 1 and checking stores 0, and the label is rebuilt with the
                    // same numbering as on bind.
                    info.setIsNarrator(!isChecked ? 1 : 0);
                    String name = mContext.getString(info.isNarrator == 0 ? R.string.character : R.string.narrator);
                    name = name + (position + 1);
                    mTvGroup.setText(name);
                });

                groupValue = pr + (position + 1);

            } else {
                // A `groupId` of 0 or less shows the no-group text instead of a number.
                groupValue = info.groupId > 0 ?
                        mContext.getString(R.string.group_num, info.groupId) :
                        mContext.getString(R.string.group_none);
            }
            mTvGroup.setText(groupValue);

            // Copies the fragment references, so default-fragment changes made in the strip update
            // the same `GroupFragment` objects held by the `GroupInfo`.
            dataList.clear();
            dataList.addAll(info.fragmentList);

            // A new layout manager and strip adapter are set on every bind, so the strip always
            // shows the `dataList` just loaded.
            mRvMedia.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayout.HORIZONTAL, false));
            mRvMedia.setAdapter(new HorizontalAdapter(Glide.with(mContext)));
            // The divider is hidden on the last row.
            mBorder.setVisibility(position >= (mGroupInfoList.size() - 1) ? View.GONE : View.VISIBLE);
        }


        /**
         * Hands this row's offset to the shared field and clears the local state, so the next bind
         * starts at zero and replays the offset once.
         */
        public void saveStateWhenDestroy() {
            HORIZONTAL_VIEW_X = scrollX;
            isLoadLastState = false;
            scrollX = 0;
        }

        public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.GroupFragmentHolder> {

            private RequestManager mRequestManager;
            private final int ROUNDED_CORNER;
            private final int size;

            public HorizontalAdapter(RequestManager requestManager) {
                mRequestManager = requestManager;
                // Thumbnails are 48dp square with 3dp rounded corners, converted to pixels once
                // per strip adapter.
                ROUNDED_CORNER = CoreUtils.dip2px(mContext, 3);
                size = CoreUtils.dip2px(mContext, 48);
            }

            @Override
            public int getItemCount() {
                return dataList.size();
            }

            @Override
            public void onBindViewHolder(@NonNull GroupFragmentHolder holder, int position) {
                GroupFragment item = dataList.get(position);
                GlideUtils.setCover(mRequestManager, holder.mIvIcon, item.coverPath, false, size, size, ROUNDED_CORNER);
                // Only in write mode does the default fragment get a visible, selected border;
                // otherwise every border stays hidden.
                holder.mBorder.setSelected(mWriteGroup && item.isDefaultFragment);
                holder.mBorder.setVisibility(mWriteGroup && item.isDefaultFragment ? View.VISIBLE : View.GONE);

                if (mWriteGroup) {
                    holder.itemView.setOnClickListener(v -> {
                        for (int i = 0; i < dataList.size(); i++) {
                            // Sets the tapped index as default and clears all others, so each
                            // group keeps exactly one default fragment.
                            dataList.get(i).setDefaultFragment(position == i);
                            notifyDataSetChanged();
                        }
                    });
                }
            }

            @NonNull
            @Override
            public GroupFragmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View itemView = inflater.inflate(R.layout.item_group_info_2, parent, false);
                return new GroupFragmentHolder(itemView);
            }

            public class GroupFragmentHolder extends RecyclerView.ViewHolder {

                private final ExtListItemStyle mBorder;
                private final ImageView mIvIcon;

                public GroupFragmentHolder(@NonNull View itemView) {
                    super(itemView);
                    mIvIcon = itemView.findViewById(R.id.icon);
                    mBorder = itemView.findViewById(R.id.item_border);
                    mBorder.setBackColor(ContextCompat.getColor(mContext, R.color.transparent_black));
                }
            }
        }
    }
}
