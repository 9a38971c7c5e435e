/*
 * Builds a bottom-anchored dialog that holds a title, a close icon and a RecyclerView fed by a
 * caller's adapter. The builder collects the title and adapter. The constructor inflates the list
 * layout and passes it to BottomDialog with Gravity.BOTTOM. onViewCreated binds the title,
 * attaches the adapter with a vertical linear layout and makes the close icon dismiss the dialog.
 */
package com.altavan.akasodv.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.common.R;
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter;

/**
 * 底部列表对话框
 */
public class BottomListDialog<T> extends BottomDialog {

    // 标题
    public String title;
    /**
     * When this is null, the list gets neither a layout manager nor an adapter and stays empty.
     */
    public BaseRecyclerViewAdapter<T> adapter;

    /**
     * Context from the constructor, used to build the LinearLayoutManager in onViewCreated.
     */
    public Context context;

    /**
     * For the fragment manager; BottomDialog's onCreate closes a dialog made this way.
     */
    public BottomListDialog() {
    }

    public BottomListDialog(Context context, String title, BaseRecyclerViewAdapter<T> adapter) {
        // The layout is inflated with no parent, so onCreateView can attach it to the dialog
        // later.
        super(LayoutInflater.from(context).inflate(R.layout.bottom_list_dialog, null), Gravity.BOTTOM);
        this.context = context;
        this.title = title;
        this.adapter = adapter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rv = view.findViewById(R.id.rv_bottom_list_dialog);
        ImageView iv = view.findViewById(R.id.iv_close_bottom_list_dialog);
        TextView tvTitle = view.findViewById(R.id.tv_title_bottom_list_dialog);
        tvTitle.setText(title);
        if (adapter != null) {
            rv.setLayoutManager(new LinearLayoutManager(context));
            rv.setAdapter(adapter);
        }
        iv.setOnClickListener(v -> dismiss());
    }

    /**
     * Collects settings before a context is available. Each build call makes a new dialog, and
     * dialogs built from one builder share the same adapter instance.
     */
    public static class Builder<T> {
        // 标题
        public String title;
        public BaseRecyclerViewAdapter<T> adapter;

        public Builder<T> setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder<T> setAdapter(BaseRecyclerViewAdapter<T> adapter) {
            this.adapter = adapter;
            return this;
        }

        public BottomListDialog<T> build(Context context) {
            return new BottomListDialog<>(context, title, adapter);
        }
    }
}
