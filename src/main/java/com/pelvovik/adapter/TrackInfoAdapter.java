/*
 * Shows a list of template replacement items, drawing each row by its media type and letting the
 * user lock items, choose a limit type and gather items into numbered groups. Rows are bound from
 * mTemplateMediaList, which addStyles replaces as a whole. Click listeners are built at bind time
 * and capture the row position; they change the shared ReplaceMedia objects in place, then either
 * redraw that row's icons directly or call notifyDataSetChanged. Grouping has two phases:
 * setGroup(true) clears the pending selection, AddGroupListener toggles positions into it, and
 * groupSure gives them the next free group number. Outside group mode, limit and group taps go to
 * the TrackInfoListener set by setListener.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.BasePictureText;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

@SuppressLint("NotifyDataSetChanged")
public class TrackInfoAdapter extends BaseRVAdapter<TrackInfoAdapter.TrackInfoHolder> {
    /**
     * Backing list for every row. addStyles copies the entries in, but the ReplaceMedia objects
     * are the caller's own, and the listeners and group methods change them in place.
     */
    private final ArrayList<ReplaceMedia> mTemplateMediaList = new ArrayList<>();
    private final Context mContext;
    /**
     * Corner radius in pixels for thumbnails, converted once from 3dp in the constructor.
     */
    private final int ROUNDED_CORNER;
    /**
     * Thumbnail width and height in pixels, converted once from 48dp in the constructor.
     */
    private final int mSize;
    private final RequestManager mRequestManager;

    /**
     * Formats a duration in milliseconds through DateTimeUtils, passing both flags as true.
     */
    private String getTime(int duration) {
        return DateTimeUtils.stringForMillisecondTime(duration, true, true);
    }

    /**
     * Cover rows show only the thumbnail and the duration. Every group, limit, lock and text
     * control is hidden explicitly, because a recycled holder may still show them from an earlier
     * media row.
     */
    private void onBindCover(@NonNull TrackInfoHolder holder, ReplaceMedia replaceMedia) {
        holder.mMenuGroup.setVisibility(View.GONE);
        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        holder.mTvWord.setVisibility(View.GONE);
        holder.mIvLocking.setVisibility(View.GONE);
        holder.mPipText.setVisibility(View.GONE);
        holder.mBtnLimit.setVisibility(View.GONE);
        holder.mIvArrowLimit.setVisibility(View.GONE);

        GlideUtils.setCover(mRequestManager, holder.mIvIcon, replaceMedia.getCover(), false, mSize, mSize, ROUNDED_CORNER);
        holder.mTvTime.setVisibility(View.VISIBLE);
        holder.mTvTime.setText(getTime(replaceMedia.getDuration()));
    }

    /**
     * Ending rows bind the same way as cover rows, except the duration is hidden as well.
     */
    private void onBindEnding(@NonNull TrackInfoHolder holder, ReplaceMedia replaceMedia) {
        holder.mMenuGroup.setVisibility(View.GONE);
        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        holder.mTvWord.setVisibility(View.GONE);
        holder.mTvTime.setVisibility(View.GONE);
        holder.mIvLocking.setVisibility(View.GONE);
        holder.mPipText.setVisibility(View.GONE);
        holder.mBtnLimit.setVisibility(View.GONE);
        holder.mIvArrowLimit.setVisibility(View.GONE);

        GlideUtils.setCover(mRequestManager, holder.mIvIcon, replaceMedia.getCover(), false, mSize, mSize, ROUNDED_CORNER);
    }
    /**
     * Binds scene and picture-in-picture rows. Every visibility and listener is set on each path,
     * so a recycled holder does not keep state from the row it showed before.
     */
    private void onBindMedia(@NonNull TrackInfoHolder holder, int position, ReplaceMedia item) {
        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        holder.mTvWord.setVisibility(View.GONE);
        holder.mTvTime.setVisibility(View.VISIBLE);
        holder.mPipText.setVisibility(View.GONE);
        // Picture-in-picture rows show the original image of their added text rather than the
        // cover.
        if (item.getMediaType() == ReplaceType.TypePip) {
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, item.getAddTextOriginalImageUrl(), false, mSize, mSize, ROUNDED_CORNER);
        } else {
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, item.getCover(), false, mSize, mSize, ROUNDED_CORNER);
        }

        holder.mTvTime.setText(getTime(item.getDuration()));
        String group;
        // Group 0 means ungrouped. The button reads "none" and the group arrow becomes INVISIBLE,
        // which keeps its space, while the limit arrow is shown. A grouped row shows its number
        // and arrow and hides the limit arrow.
        if (item.getGroup() == 0) {
            group = mContext.getString(R.string.group_none);
            holder.mBtnGroup.setText(group);
            holder.mIvArrowGroup.setVisibility(View.INVISIBLE);
            holder.mIvArrowLimit.setVisibility(View.VISIBLE);
        } else {
            group = mContext.getString(R.string.group_num, item.getGroup());
            holder.mBtnGroup.setText(group);
            holder.mIvArrowGroup.setVisibility(View.VISIBLE);
            holder.mIvArrowLimit.setVisibility(View.GONE);
        }
        holder.mBtnLimit.setVisibility(View.VISIBLE);

        String btnLimit;
        // Only LockingImage and LockingVideo get their own label; every other type, including
        // Locking, reads as none.
        if (item.getLockingType() == LockingType.LockingImage) {
            btnLimit = mContext.getString(R.string.limit_picture);
        } else if (item.getLockingType() == LockingType.LockingVideo) {
            btnLimit = mContext.getString(R.string.limit_video);
        } else {
            btnLimit = mContext.getString(R.string.limit_none);
        }
        holder.mBtnLimit.setText(btnLimit);

        // In group mode the selection circle replaces the lock icon. The lock overlay still shows
        // for locked items, so the user can see why such rows cannot be picked.
        if (mGroup) {
            holder.mIvLocking.setVisibility(View.GONE);
            holder.mIvGroup.setVisibility(View.VISIBLE);
            if (item.isLocking() || item.getLockingType() == LockingType.Locking)
                holder.mLocking.setVisibility(View.VISIBLE);
            else
                holder.mLocking.setVisibility(View.GONE);
            // Only rows that are ungrouped and unlocked can be selected. Whether a row is selected
            // comes from mAddGroupList by its position string, and the refresh after each
            // AddGroupListener tap swaps the circle image.
            if (item.getGroup() == 0 && !item.isLocking()) {
                View.OnClickListener group_l = new AddGroupListener(position);
                holder.mIvGroup.setOnClickListener(group_l);

                holder.mIvGroup.setVisibility(View.VISIBLE);
                if (mAddGroupList.contains(String.valueOf(position)))
                    holder.mIvGroup.setImageResource(R.drawable.ic_select_p);
                else
                    holder.mIvGroup.setImageResource(R.drawable.ic_select_n);
            } else {
                // The listener is cleared so a recycled view cannot keep an AddGroupListener that
                // points at another row.
                holder.mIvGroup.setOnClickListener(null);
                GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.ic_select_enabled, 0);
                holder.mIvGroup.setVisibility(View.GONE);
            }
        } else {
            // Outside group mode the lock icon has three states. Grouped rows get
            // ic_locking_enabled with no overlay, locked rows get ic_locking_un with the overlay,
            // and the rest get ic_locking.
            holder.mIvLocking.setVisibility(View.VISIBLE);
            holder.mIvGroup.setVisibility(View.GONE);
            if (item.getGroup() > 0) {
                holder.mIvLocking.setImageResource(R.drawable.ic_locking_enabled);
                holder.mLocking.setVisibility(View.GONE);
            } else if (item.isLocking() || item.getLockingType() == LockingType.Locking) {
                holder.mIvLocking.setImageResource(R.drawable.ic_locking_un);
                holder.mLocking.setVisibility(View.VISIBLE);
            } else {
                holder.mIvLocking.setImageResource(R.drawable.ic_locking);
                holder.mLocking.setVisibility(View.GONE);
            }

            // The limit choice is wired only for ungrouped rows. Grouped rows clear both
            // listeners, so taps on a recycled view do nothing.
            if (item.getGroup() == 0) {
                View.OnClickListener limit_l = new LimitListener(position, holder.mIvArrowLimit);
                holder.mBtnLimit.setOnClickListener(limit_l);
                holder.mIvArrowLimit.setOnClickListener(limit_l);
            } else {
                holder.mBtnLimit.setOnClickListener(null);
                holder.mIvArrowLimit.setOnClickListener(null);
            }
            // Every row gets a group listener; GroupListener itself ignores rows that are
            // ungrouped or locked.
            View.OnClickListener group_l = new GroupListener(position, holder.mIvArrowGroup);
            holder.mBtnGroup.setOnClickListener(group_l);
            holder.mIvArrowGroup.setOnClickListener(group_l);

            View.OnClickListener locking_l = new LockingListener(position, holder);
            holder.mIvLocking.setOnClickListener(locking_l);
        }
        // Runs after the group-mode branch, so the upload type has the final say. For books, both
        // menus are hidden and the lock icon is fixed with no click handler.
        if ("templateapi_books".equals(mUploadType)) {
            holder.mMenuGroup.setVisibility(View.GONE);
            holder.mMenuLimit.setVisibility(View.GONE);
            holder.mIvLocking.setImageResource(R.drawable.ic_locking_enabled);
            holder.mLocking.setVisibility(View.GONE);
            holder.mIvLocking.setOnClickListener(null);
        } else if ("templateapi_theme".equals(mUploadType)) {
            holder.mMenuGroup.setVisibility(View.GONE);
            holder.mMenuLimit.setVisibility(View.GONE);
            if (item.getMediaType() == ReplaceType.TypePip) {
                holder.mIvLocking.setImageResource(R.drawable.ic_locking_enabled);
                holder.mLocking.setVisibility(View.GONE);
                holder.mIvLocking.setOnClickListener(null);

                holder.mMenuLimit.setVisibility(View.VISIBLE);
                String pipLimit;
                if (item.getLockingType() == LockingType.LockingImage) {
                    pipLimit = mContext.getString(R.string.vemultitrack_opening_title);
                } else if (item.getLockingType() == LockingType.LockingVideo) {
                    pipLimit = mContext.getString(R.string.vemultitrack_end_credits);
                } else {
                    pipLimit = mContext.getString(R.string.vemultitrack_cycle);
                }
                holder.mBtnLimit.setText(pipLimit);
            }
        } else {
            holder.mMenuGroup.setVisibility(View.VISIBLE);
            holder.mMenuLimit.setVisibility(View.VISIBLE);
        }
        // The added-text section appears only when the list is non-null and non-empty. Otherwise
        // mPipText stays hidden, as set at the start of this method.
        if (item.getMediaType() == ReplaceType.TypePip &&
                item.getAddTextList() != null && item.getAddTextList().size() > 0
        )
            onBindPipText(holder, item, position);
    }

    /**
     * Creates the vertical nested list and its adapter only once per holder, then reuses them on
     * later binds. The current item's text list is passed to addAll on every bind.
     */
    private void onBindPipText(TrackInfoHolder holder, ReplaceMedia item, int position) {
        holder.mPipText.setVisibility(View.VISIBLE);
        if (holder.mTrackInfoPipTextAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(RecyclerView.VERTICAL);
            holder.mRvWord.setLayoutManager(manager);
            holder.mTrackInfoPipTextAdapter = new TrackInfoPipTextAdapter();
            holder.mRvWord.setAdapter(holder.mTrackInfoPipTextAdapter);
        }
        holder.mTrackInfoPipTextAdapter.addAll(item.getAddTextList());
        //图片封面展示
        GlideUtils.setCover(mRequestManager, holder.mIvIcon2, item.getCover(), false, mSize, mSize, ROUNDED_CORNER);
        //文字锁定
        if (item.isAddTextReplaceType()) {
            holder.mIvLocking2.setImageResource(R.drawable.ic_locking_un);
            holder.mLocking2.setVisibility(View.VISIBLE);
        } else {
            holder.mIvLocking2.setImageResource(R.drawable.ic_locking);
            holder.mLocking2.setVisibility(View.GONE);
        }
        // The listener captures the bind-time position and this holder, so a tap toggles that
        // item's flag and redraws only these views.
        View.OnClickListener textLock = new PipTextLockingListener(position, holder);
        holder.mIvLocking2.setOnClickListener(textLock);
    }

    /**
     * Watermark rows always show the picture label on the limit button, and the limit arrow is
     * hidden. The lock and group handling matches media rows.
     */
    private void onBindWater(@NonNull TrackInfoHolder holder, int position, ReplaceMedia item) {
        holder.mMenuGroup.setVisibility(View.GONE);
        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        holder.mTvWord.setVisibility(View.GONE);
        holder.mTvTime.setVisibility(View.GONE);
        holder.mPipText.setVisibility(View.GONE);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, item.getCover(), false, mSize, mSize, ROUNDED_CORNER);

        holder.mBtnLimit.setVisibility(View.VISIBLE);
        holder.mIvArrowLimit.setVisibility(View.GONE);
        String btnLimit = mContext.getString(R.string.limit_picture);
        holder.mBtnLimit.setText(btnLimit);

        if (mGroup) {
            holder.mIvLocking.setVisibility(View.GONE);
            holder.mIvGroup.setVisibility(View.VISIBLE);
            // Rows reaching this branch are already unlocked, so the overlay shows only when the
            // locking type is Locking.
            if (item.getGroup() == 0 && !item.isLocking()) {
                View.OnClickListener group_l = new AddGroupListener(position);
                holder.mIvGroup.setOnClickListener(group_l);
                if (item.isLocking() || item.getLockingType() == LockingType.Locking)
                    holder.mLocking.setVisibility(View.VISIBLE);
                else
                    holder.mLocking.setVisibility(View.GONE);

                holder.mIvGroup.setVisibility(View.VISIBLE);
                // Unlike media rows, the selection images here are loaded through Glide.
                if (mAddGroupList.contains(String.valueOf(position)))
                    GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.ic_select_p, 0);
                else
                    GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.ic_select_n, 0);
            } else {
                holder.mIvGroup.setOnClickListener(null);
                GlideUtils.setCover(mRequestManager, holder.mIvGroup, R.drawable.ic_select_enabled, 0);
                holder.mIvGroup.setVisibility(View.GONE);
            }
        } else {
            holder.mIvLocking.setVisibility(View.VISIBLE);
            holder.mIvGroup.setVisibility(View.GONE);
            // Same three lock states as media rows: grouped, locked, or free.
            if (item.getGroup() > 0) {
                holder.mIvLocking.setImageResource(R.drawable.ic_locking_enabled);
                holder.mLocking.setVisibility(View.GONE);
            } else if (item.isLocking() || item.getLockingType() == LockingType.Locking) {
                holder.mIvLocking.setImageResource(R.drawable.ic_locking_un);
                holder.mLocking.setVisibility(View.VISIBLE);
            } else {
                holder.mIvLocking.setImageResource(R.drawable.ic_locking);
                holder.mLocking.setVisibility(View.GONE);
            }
            View.OnClickListener group_l = new GroupListener(position, holder.mIvArrowGroup);
            holder.mBtnGroup.setOnClickListener(group_l);
            holder.mIvArrowGroup.setOnClickListener(group_l);

            View.OnClickListener locking_l = new LockingListener(position, holder);
            holder.mIvLocking.setOnClickListener(locking_l);
        }
    }

    /**
     * Word rows show the item's text next to its thumbnail, and every lock, limit and time control
     * is hidden.
     */
    private void onBindWord(@NonNull TrackInfoHolder holder, ReplaceMedia item) {
        holder.mMenuGroup.setVisibility(View.GONE);
        holder.mRlTitle.setVisibility(View.GONE);
        holder.mRlEdit.setVisibility(View.VISIBLE);
        holder.mTvTime.setVisibility(View.GONE);
        holder.mIvLocking.setVisibility(View.GONE);
        holder.mBtnLimit.setVisibility(View.GONE);
        holder.mIvArrowLimit.setVisibility(View.GONE);
        holder.mTvWord.setVisibility(View.VISIBLE);
        holder.mPipText.setVisibility(View.GONE);
        holder.mTvWord.setText(item.getText());

        GlideUtils.setCover(mRequestManager, holder.mIvIcon, item.getCover(), false, mSize, mSize, ROUNDED_CORNER);
    }
    /**
     * When true, groupSure also forms a group from a single selected item. It is set from the
     * constructor's makeTv argument.
     */
    private final boolean mWriteGroup;

    /**
     * Pixel sizes are computed once from the given context's density. The RequestManager is used
     * for every Glide load in this adapter.
     */
    public TrackInfoAdapter(Context context, boolean makeTv, RequestManager requestManager) {
        mContext = context;
        mWriteGroup = makeTv;
        ROUNDED_CORNER = CoreUtils.dip2px(context, 3);
        mSize = CoreUtils.dip2px(context, 48);
        mRequestManager = requestManager;
    }

    /**
     * Returns the index of the first title row whose name equals the argument. It returns -1 for
     * an empty or null name, or when no title row matches; other row types are never considered.
     */
    public int getPosition(String name) {
        if (TextUtils.isEmpty(name))
            return -1;
        for (int i = 0; i < mTemplateMediaList.size(); i++) {
            ReplaceMedia item = mTemplateMediaList.get(i);
            if (ReplaceType.TypeTitle == item.getMediaType() && name.equals(item.getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces all contents. A null or empty list leaves the adapter empty, and the whole list is
     * redrawn either way.
     */
    public void addStyles(ArrayList<ReplaceMedia> list) {
        mTemplateMediaList.clear();
        if (list != null && list.size() > 0)
            mTemplateMediaList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Bounds-checked lookup that returns null for any position outside the list, so the row click
     * callback can receive null.
     */
    public ReplaceMedia getItem(int position) {
        if (position >= 0 && position < mTemplateMediaList.size())
            return mTemplateMediaList.get(position);
        return null;
    }

    @Override
    public int getItemCount() {
        return mTemplateMediaList.size();
    }

    @Override
    @NonNull
    public TrackInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One click listener is created per inflated view and also stored as the view's tag so it
        // can be reached from the view later. On a click it calls setChecked, then the item click
        // callback with the position and getItem's result.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track_info, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                setChecked(position);
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, getItem(position));
            }
        };
        v.setOnClickListener(listener);
        v.setTag(listener);
        return new TrackInfoHolder(v);
    }

    /**
     * Removes one item from its group. If at most one member of that group is left, that member is
     * ungrouped too. Example: positions 3 and 5 are in group 2; cancelGroup(3) sets 3 to 0, counts
     * one left, and resets 5 to 0. With three members, the other two stay in group 2.
     */
    public void cancelGroup(int position) {
        if (position < 0 || position >= mTemplateMediaList.size())
            return;
        ReplaceMedia resource = mTemplateMediaList.get(position);
        int group = resource.getGroup();
        resource.setGroup(0);
        int count = 0;
        for (ReplaceMedia item : mTemplateMediaList) {
            if (item.getGroup() == group)
                count++;
        }
        if (count <= 1) {
            for (ReplaceMedia item : mTemplateMediaList) {
                if (item.getGroup() == group) {
                    item.setGroup(0);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Picks a binder by media type, and a row of any other type is hidden completely. Visibility
     * is reset to VISIBLE first, because a recycled holder may have been hidden by an earlier
     * bind.
     */
    @Override
    public void onBindViewHolder(@NonNull TrackInfoHolder holder, int position) {
        holder.itemView.setVisibility(View.VISIBLE);
        ReplaceMedia item = mTemplateMediaList.get(position);
        ReplaceType type = item.getMediaType();
        // Title rows show only the name header. Word text is INVISIBLE here rather than GONE.
        if (type == ReplaceType.TypeTitle) {
            holder.mRlTitle.setVisibility(View.VISIBLE);
            holder.mRlEdit.setVisibility(View.GONE);
            holder.mTvWord.setVisibility(View.INVISIBLE);
            holder.mPipText.setVisibility(View.GONE);
            holder.mTvName.setText(item.getName());
        } else if (type == ReplaceType.TypeWord) {
            onBindWord(holder, item);
        } else if (type == ReplaceType.TypeWater) {
            onBindWater(holder, position, item);
        } else if (type == ReplaceType.TypeScene || type == ReplaceType.TypePip) {
            onBindMedia(holder, position, item);
        } else if (type == ReplaceType.TypeEnding) {
            onBindEnding(holder, item);
        } else if (type == ReplaceType.TypeCover) {
            onBindCover(holder, item);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * True while the list is in group-selection mode. It changes how rows bind and makes the lock,
     * limit and group listeners ignore taps.
     */
    private boolean mGroup = false;

    /**
     * Entering group mode clears any earlier selection; leaving it keeps mAddGroupList as it is.
     * Every row is rebound so the icons switch between lock and selection.
     */
    public void setGroup(boolean arrange) {
        mGroup = arrange;
        if (arrange)
            mAddGroupList.clear();
        notifyDataSetChanged();
    }

    //合并文字锁定
    public class PipTextLockingListener implements View.OnClickListener {
        private final int position;
        private final TrackInfoHolder holder;

        public PipTextLockingListener(int position, TrackInfoHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        /**
         * Flips the added-text replace flag on the item at the captured position. The list item is
         * read as a BasePictureText. Only this holder's icon and overlay are redrawn, with no full
         * refresh.
         */
        @Override
        public void onClick(View v) {
            BasePictureText basePictureText = mTemplateMediaList.get(position);
            basePictureText.setAddTextReplaceType(!basePictureText.isAddTextReplaceType());
            if (basePictureText.isAddTextReplaceType()) {
                holder.mIvLocking2.setImageResource(R.drawable.ic_locking_un);
                holder.mLocking2.setVisibility(View.VISIBLE);
            } else {
                holder.mIvLocking2.setImageResource(R.drawable.ic_locking);
                holder.mLocking2.setVisibility(View.GONE);
            }
        }
    }

    public class LockingListener implements View.OnClickListener {
        public LockingListener(int position, TrackInfoHolder holder) {
            mPosition = position;
            mHolder = holder;
        }

        private final int mPosition;
        private final TrackInfoHolder mHolder;

        /**
         * Does nothing in group mode or for grouped items. Otherwise it toggles the item's lock
         * and redraws only this holder, so the row label is not refreshed.
         */
        @Override
        public void onClick(View v) {
            if (mGroup)
                return;
            ReplaceMedia resource = mTemplateMediaList.get(mPosition);
            if (resource.getGroup() > 0)
                return;
            resource.setLocking(!resource.isLocking());

            if (resource.isLocking()) {
                mHolder.mIvLocking.setImageResource(R.drawable.ic_locking_un);
                mHolder.mLocking.setVisibility(View.VISIBLE);
            } else {
                mHolder.mIvLocking.setImageResource(R.drawable.ic_locking);
                mHolder.mLocking.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pending group selection, stored as decimal position strings. Its first entry sets the
     * locking type that later picks must match.
     */
    private final ArrayList<String> mAddGroupList = new ArrayList<>();

    public class AddGroupListener implements View.OnClickListener {
        public AddGroupListener(int position) {
            mPosition = position;
        }

        private final int mPosition;

        /**
         * Tapping a selected position removes it; remove is given a String, so it removes by
         * value, not by index. Any other row is added only if its locking type matches the first
         * entry. Example: with ["2"] on LockingVideo, a LockingImage tap at 4 is ignored, and a
         * LockingVideo tap gives ["2","4"].
         */
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onClick(View v) {
            ReplaceMedia resource = mTemplateMediaList.get(mPosition);
            if (resource.getGroup() > 0 || resource.isLocking())
                return;
            if (mAddGroupList.size() > 0) {
                String index = String.valueOf(mPosition);
                if (mAddGroupList.contains(index))
                    mAddGroupList.remove(index);
                else {
                    int check = Integer.parseInt(mAddGroupList.get(0));
                    ReplaceMedia checkResource = mTemplateMediaList.get(check);
                    if (resource.getLockingType() == checkResource.getLockingType())
                        mAddGroupList.add(index);
                }
            } else {
                String index = String.valueOf(mPosition);
                mAddGroupList.add(index);
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Out-of-range positions are ignored. A valid one sets the type and redraws every row so the
     * limit label updates.
     */
    public void setLimitType(LockingType lockingType, int position) {
        if (position < 0 || position >= mTemplateMediaList.size())
            return;
        ReplaceMedia replaceMedia = mTemplateMediaList.get(position);
        replaceMedia.setLockingType(lockingType);
        notifyDataSetChanged();
    }


    /**
     * Returns true when nothing is selected or at least one selected entry is a scene. It returns
     * false when every selected entry is of another type, for example only picture-in-picture
     * rows.
     */
    public boolean isGroupReasonable() {
        if (mAddGroupList.size() > 0) {
            for (String s : mAddGroupList) {
                ReplaceMedia resource = mTemplateMediaList.get(Integer.parseInt(s));
                if (ReplaceType.TypeScene == resource.getMediaType())
                    return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Gives the selected items one new group number, one above the highest existing group and at
     * least 1. Example: groups 0, 2, 1 give 3. It needs two or more selections, or one when
     * mWriteGroup is set; otherwise it changes nothing and returns false. The selection list is
     * not cleared here.
     */
    public boolean groupSure() {
        if (mAddGroupList.size() > 1) {
            int maxGroup = 1;
            for (ReplaceMedia item : mTemplateMediaList)
                if (item.getGroup() >= maxGroup)
                    maxGroup = item.getGroup() + 1;
            for (String s : mAddGroupList) {
                ReplaceMedia resource = mTemplateMediaList.get(Integer.parseInt(s));
                resource.setGroup(maxGroup);
            }
            notifyDataSetChanged();
            return true;
        } else if (mWriteGroup && mAddGroupList.size() == 1) {
            int maxGroup = 1;
            for (ReplaceMedia item : mTemplateMediaList)
                if (item.getGroup() >= maxGroup)
                    maxGroup = item.getGroup() + 1;
            ReplaceMedia resource = mTemplateMediaList.get(Integer.parseInt(mAddGroupList.get(0)));
            resource.setGroup(maxGroup);

            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public class LimitListener implements View.OnClickListener {
        public LimitListener(int position, View view) {
            mPosition = position;
            mView = view;
        }

        private final int mPosition;
        private final View mView;

        /**
         * Reports a limit tap only when a listener is set and group mode is off. The item must
         * also be ungrouped, have no added text, and be unlocked.
         */
        @Override
        public void onClick(View v) {
            if (mListener == null || mGroup)
                return;
            ReplaceMedia resource = mTemplateMediaList.get(mPosition);
            if (resource.getGroup() > 0)
                return;
            if (resource.getAddTextList() != null && resource.getAddTextList().size() > 0)
                return;
            if (!resource.isLocking())
                mListener.onLimit(mView, resource, mPosition);
        }
    }

    public class GroupListener implements View.OnClickListener {
        public GroupListener(int position, View view) {
            mPosition = position;
            mView = view;
        }

        private final int mPosition;
        private final View mView;

        /**
         * Reports a group tap only when a listener is set and group mode is off, and only for
         * items that are grouped and unlocked.
         */
        @Override
        public void onClick(View v) {
            if (mListener == null || mGroup)
                return;
            ReplaceMedia resource = mTemplateMediaList.get(mPosition);
            if (resource.getGroup() == 0 || resource.isLocking())
                return;
            mListener.onGroup(mView, mPosition);
        }
    }

    private TrackInfoListener mListener;

    public void setListener(TrackInfoListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for limit and group taps. Each receives the arrow view it was built with so the
     * caller can anchor its UI there.
     */
    public interface TrackInfoListener {
        public void onLimit(View view, ReplaceMedia item, int position);

        public void onGroup(View view, int position);
    }

    /**
     * Views are looked up once per inflated row. mLocking is the iv_locking_2 overlay, and
     * mIvLocking is the tappable iv_locking icon. mTrackInfoPipTextAdapter starts null and is
     * created by onBindPipText when first needed.
     */
    public static class TrackInfoHolder extends RecyclerView.ViewHolder {
        LinearLayout mRlTitle, mRlEdit;
        TextView mTvName;
        ImageView mLocking, mLocking2, mIvIcon, mIvIcon2, mIvLocking, mIvLocking2;
        TextView mTvTime, mTvWord;
        RelativeLayout mMenuGroup, mMenuLimit;
        ImageView mIvArrowGroup, mIvGroup, mIvArrowLimit;
        TextView mBtnGroup, mBtnLimit;
        LinearLayout mPipText;
        TrackInfoPipTextAdapter mTrackInfoPipTextAdapter;
        RecyclerView mRvWord;

        public TrackInfoHolder(View itemView) {
            super(itemView);

            mRlTitle = itemView.findViewById(R.id.rl_title);
            mTvName = itemView.findViewById(R.id.tv_name);

            mRlEdit = itemView.findViewById(R.id.rl_edit);
            mLocking = itemView.findViewById(R.id.iv_locking_2);
            mLocking2 = itemView.findViewById(R.id.iv_locking_22);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mIvIcon2 = itemView.findViewById(R.id.iv_icon2);
            mIvLocking = itemView.findViewById(R.id.iv_locking);
            mIvLocking2 = itemView.findViewById(R.id.iv_locking2);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvWord = itemView.findViewById(R.id.tv_word);
            mMenuGroup = itemView.findViewById(R.id.rlGroup);
            mBtnGroup = itemView.findViewById(R.id.tv_group);
            mIvArrowGroup = itemView.findViewById(R.id.iv_group_arrow);
            mIvGroup = itemView.findViewById(R.id.iv_group);
            mMenuLimit = itemView.findViewById(R.id.rlLimit);
            mIvArrowLimit = itemView.findViewById(R.id.iv_limit_arrow);
            mBtnLimit = itemView.findViewById(R.id.tv_limit);
            mPipText = itemView.findViewById(R.id.rl_pip_text);
            mRvWord = itemView.findViewById(R.id.rv_word);
        }
    }

    /**
     * Only "templateapi_books" and "templateapi_theme" change how media rows bind; any other
     * value, including this default, shows both menus.
     */
    private String mUploadType = "templateapi";

    public void setUploadType(String type) {
        mUploadType = type;
        notifyDataSetChanged();
    }

    /**
     * Sets every item's locking type to LockingNone and redraws, so limit labels show the none or
     * cycle text.
     */
    public void themeInit() {
        for (ReplaceMedia item : mTemplateMediaList)
            item.setLockingType(LockingType.LockingNone);
        notifyDataSetChanged();
    }

    /**
     * Reports whether group-selection mode is on.
     */
    public boolean isGroup() {
        return mGroup;
    }
}
