/*
 * Feeds album folder names to an AdapterView, each row a padded, white, single-line TextView. With
 * mHasAll the row count grows by one. getView then subtracts one from every later row before
 * calling getItem, which indexes folders only.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册目录列表；有“全部视频”一行时它在第 0 行，目录从第 1 行起（getItem 按目录序号取）
 */
public class BucketListAdapter extends BaseAdapter {
    private final Context mContext;
    private final boolean mHasAll;
    private final ArrayList<String> mList = new ArrayList<>();

    /**
     * @param hasAll 第 0 行是否为“全部视频”
     */
    public BucketListAdapter(Context context, boolean hasAll) {
        mContext = context;
        mHasAll = hasAll;
    }

    public void update(List<String> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, three folders with the all row give a count of 4.
        return mList.size() + (mHasAll ? 1 : 0);
    }

    /**
     * @param position 目录序号（不含“全部视频”一行）
     */
    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled view is reused as it is; only a new TextView gets the padding, colour and
        // text size.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(mContext);
            int padding = CoreUtils.dpToPixel(12);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setSingleLine(true);
        }
        if (mHasAll) {
            // Row 0 shows the all-videos label and row n shows folder n-1: with three folders, row
            // 3 shows the third folder.
            textView.setText(position == 0 ? mContext.getString(R.string.allvideo) : getItem(position - 1));
        } else {
            textView.setText(getItem(position));
        }
        return textView;
    }
}
