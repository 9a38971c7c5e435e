/*
 * builder must be called first: it creates the Dialog and inflates the content view that every
 * other method except addItem and setOnItemClickListener touches. For BOTTOM it wires a
 * RecyclerView over the shared items list, routes row taps through dismissal to the listener, and
 * pins the window to the bottom at full width.
 */
package com.altavan.akasodv.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.common.R;
import com.soldaro.alert.AlertAdapter;
import com.soldaro.alert.AlertItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's dialog: a loading spinner (Type.PROGRESS) or a list of choices at the bottom of the
 * screen with a cancel button (Type.BOTTOM). builder() makes it; the set and add calls return it
 * for chaining; show() shows it.
 */
public class Alert {

    public enum Type {
        PROGRESS,
        BOTTOM
    }

    public interface OnAlertItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private Dialog dialog;
    private View contentView;
    /**
     * Given to the adapter in builder, so items added before or after builder all go into the list
     * the adapter was handed.
     */
    private final List<AlertItem> items = new ArrayList<>();
    /**
     * Read at tap time, not in builder, so the listener may be set later in the chain.
     */
    private OnAlertItemClickListener listener;

    public Alert(Context context) {
        this.context = context;
    }

    public Alert builder(Type type) {
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        // PROGRESS returns right after inflating, so it has no list, cancel button or bottom
        // placement.
        if (type == Type.PROGRESS) {
            contentView = inflater.inflate(R.layout.alert_progress, null);
            dialog.setContentView(contentView);
            return this;
        }
        contentView = inflater.inflate(R.layout.alert_bottom, null);
        dialog.setContentView(contentView);
        RecyclerView list = contentView.findViewById(R.id.rv_alert);
        list.setLayoutManager(new LinearLayoutManager(context));
        AlertAdapter adapter = new AlertAdapter(context, items);
        // A chosen row closes the dialog before the caller hears of it.
        adapter.setListener((view, position) -> {
            dissmiss();
            if (listener != null) {
                listener.onItemClick(view, position);
            }
        });
        list.setAdapter(adapter);
        // The cancel row only dismisses; the item listener is not called.
        contentView.findViewById(R.id.tv_alert_cancel).setOnClickListener(v -> dissmiss());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width, with the height wrapped to the list and cancel row.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public Alert setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public Alert setProgressTextGone() {
        contentView.findViewById(R.id.tv_alert_progress).setVisibility(View.GONE);
        return this;
    }

    public Alert addItem(String text) {
        items.add(new AlertItem(text));
        return this;
    }

    public Alert addItem(List<? extends AlertItem> newItems) {
        items.addAll(newItems);
        return this;
    }

    public Alert setTitle(String title) {
        // The title view is made visible only when a title is set.
        TextView titleView = contentView.findViewById(R.id.tv_alert_title);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public Alert setBottomCancelBtnVisible(boolean visible) {
        // GONE removes the cancel row from the layout instead of leaving an empty gap.
        contentView.findViewById(R.id.tv_alert_cancel).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public Alert setOnItemClickListener(OnAlertItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShow() {
        // Dialog.isShowing reports whether the dialog is on screen, so it turns false after
        // dissmiss or a touch outside when that is allowed.
        return dialog.isShowing();
    }

    public void dissmiss() {
        dialog.dismiss();
    }
}
