/*
 * Shows permission entries as display-only rows of name, memo and icon. It has no click handling
 * of its own. `addPermissionList` replaces the whole list and refreshes every row.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.model.PermissionInfo;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;

public class PermissionAdapter extends BaseRVAdapter<PermissionAdapter.ViewHolder> {

    private final ArrayList<PermissionInfo> mPermissionList = new ArrayList<>();
    private final RequestManager mRequestManager;


    public PermissionAdapter(RequestManager requestManager) {
        this.mRequestManager = requestManager;
    }

    public void addPermissionList(ArrayList<PermissionInfo> list) {
        // Clearing before adding makes this a replace, and a null or empty list leaves no rows.
        mPermissionList.clear();
        if (list != null && list.size() > 0)
            mPermissionList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mPermissionList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PermissionInfo info =  mPermissionList.get(position);
        holder.tvName.setText(info.getName());
        holder.tvMemo.setText(info.getMemo());
        // The icon goes through GlideUtils with the RequestManager given at construction.
        GlideUtils.setCover(mRequestManager, holder.ivIcon, info.getIcon());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * The views are looked up once when the holder is created, so binding does not search the tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvName, tvMemo;
        ImageView ivIcon;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvMemo = itemView.findViewById(R.id.tvMemo);
            ivIcon = itemView.findViewById(R.id.ivIcon);
        }
    }

}
