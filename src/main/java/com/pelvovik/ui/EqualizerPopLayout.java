/*
 * Dropdown for equalizer presets: a TextView shows the selected preset's name followed by a ▾
 * arrow, and a click opens a PopupWindow listing every name. mList and mSelected are the shared
 * state. setItemsData keeps the selection by resource id across a new list, the setSelected
 * methods change it silently, and only a pick in the popup calls OnSelectListener.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvovik.model.equalizer.EqualizerResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 均衡器预设选择：显示选中的预设名，点击弹出预设列表
 */
public class EqualizerPopLayout extends LinearLayout {
    private final TextView mTvName;
    private final List<EqualizerResponse> mList = new ArrayList<>();
    /**
     * Index into mList; -1 means no selection.
     */
    private int mSelected = -1;
    private OnSelectListener mListener;
    /**
     * The popup opened by the latest click; a new one replaces it on each click.
     */
    private PopupWindow mPopupWindow;

    public interface OnSelectListener {
        void onSelect(EqualizerResponse response, int position);
    }

    public EqualizerPopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mTvName = new TextView(context);
        mTvName.setTextColor(Color.WHITE);
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvName.setSingleLine(true);
        // Only the arrow is shown until data arrives.
        mTvName.setText("\u25BE");
        addView(mTvName, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> showPopup());
    }

    public void setListener(OnSelectListener listener) {
        mListener = listener;
    }

    /**
     * 预设列表，选中项不在新列表中时取消选中
     */
    public void setItemsData(List<EqualizerResponse> list) {
        // The selection is remembered by id because positions can shift. For example, if "b" was
        // selected at index 1 and the new list is [b, c], the selection becomes 0; if "b" is gone,
        // it becomes -1.
        String selectedId = mSelected >= 0 && mSelected < mList.size() ? mList.get(mSelected).getResourceId() : null;
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mSelected = -1;
        if (selectedId != null) {
            setSelectedId(selectedId);
        } else {
            showName();
        }
    }

    /**
     * 选中第 position 项（不回调）
     */
    public void setSelected(int position) {
        mSelected = position >= 0 && position < mList.size() ? position : -1;
        showName();
    }

    /**
     * 选中 id 对应的预设（不回调）
     */
    public void setSelectedId(String resourceId) {
        mSelected = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getResourceId().equals(resourceId)) {
                mSelected = i;
                break;
            }
        }
        showName();
    }

    public int getSelected() {
        return mSelected;
    }

    private void showName() {
        // With no selection the label is just " ▾".
        String name = mSelected >= 0 ? mList.get(mSelected).getName() : "";
        mTvName.setText(name + " \u25BE");
    }

    private void showPopup() {
        // No popup when there are no presets.
        if (mList.isEmpty()) {
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        for (EqualizerResponse response : mList) {
            names.add(response.getName());
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions match mList because names were added in the same order.
            mSelected = position;
            showName();
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            if (mListener != null) {
                mListener.onSelect(mList.get(position), position);
            }
        });
        // Matches this view's width once it has been laid out; the popup is focusable, so the back
        // key closes it.
        mPopupWindow = new PopupWindow(listView, getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cc1a1a1a")));
        mPopupWindow.showAsDropDown(this);
    }
}
