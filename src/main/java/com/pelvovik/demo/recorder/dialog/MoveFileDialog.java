/*
 * Centered dialog that lists destination entries in a RecyclerView and, when the confirm button is
 * tapped, returns the path of the entry checked in the adapter. show copies the given entries into
 * the dialog's own list and makes the dialog non-cancelable, so back presses and outside taps
 * don't close it; only confirm and cancel do.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.demo.recorder.adapter.MoveFileAdapter;
import com.pelvovik.demo.recorder.bean.RecordAudioInfo;
import com.pelvovik.listener.OnItemClickListener;

import java.util.ArrayList;

public class MoveFileDialog extends Dialog {

    private Activity mActivity;
    private OnRenameLinstener mOnRenameLinstener;
    private RecyclerView mFile;
    private MoveFileAdapter mAdapter;
    /**
     * Holds the same entries in the same order as the adapter, since the adapter is filled from
     * this list. This lets the adapter's checked index be used here directly.
     */
    private ArrayList<RecordAudioInfo> list = new ArrayList<>();

    public MoveFileDialog(@NonNull Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    public static void show(Activity activity, ArrayList<RecordAudioInfo> list, OnRenameLinstener onShareLinstener) {
        MoveFileDialog renameDialog = new MoveFileDialog(activity);
        renameDialog.mOnRenameLinstener = onShareLinstener;
        renameDialog.setCancelable(false);
        // addAll copies the references, so later additions or removals in the caller's list don't
        // change what the dialog shows.
        renameDialog.list.addAll(list);
        renameDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_move_file);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("移动到");

        mFile = findViewById(R.id.rc_file);
        mFile.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new MoveFileAdapter();
        mAdapter.addAll(list);
        mFile.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {

            }
        });

        findViewById(R.id.tv_sure).setOnClickListener(view -> {
            int checked = mAdapter.getChecked();
            // A checked index below zero skips the listener, but the dialog still closes. With
            // three entries and the second one checked, checked is 1 and the listener gets
            // list.get(1).getPath().
            if (checked >= 0) {
                mOnRenameLinstener.onSure(list.get(checked).getPath());
            }
            dismiss();
        });

        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());

        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.CENTER);
        }
    }



    public interface OnRenameLinstener {
        void onSure(String fileName);
    }
}
