/*
 * Shows the draft list screen: the activity hosts a DraftFragmentNew in draft_fragment and wraps
 * it with a header and a select-all/delete bar (ll_administration). The fragment reports mode
 * changes through its MultipleModeListener, and the activity answers by showing or hiding the bar
 * and relabelling the header. Taps on the bar are passed back to the fragment through onSelectAll
 * and onDelete. The allSelected field, the select-all label and the select-all icon are kept in
 * step by the two click handlers and updateBackupsHeader.
 */
package com.altavan.akasodv.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altavan.akasodv.common.dalrivio.SDKUtils;
import com.pelvovik.activity.BaseActivity;
import com.altavan.akasodv.mine.R;

public class DraftVEActivity extends BaseActivity {
    public TextView backupsName;
    public ImageView iconBackups;
    public ImageView iconSelectAll;
    public TextView selectAllText;
    public ImageView titleBackIcon;

    public DraftFragmentNew draftFragment;
    /**
     * Written by the select-all handler, the delete handler and updateBackupsHeader. Every path
     * that sets it to false also resets the label to vemultitrack_select_all.
     */
    public boolean allSelected = false;

    /**
     * Starts the screen with no extras, since onCreate reads nothing from the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DraftVEActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The draft box and the backup address come with the editor's configuration.
        SDKUtils.getInstance().initConfig();
        setContentView(R.layout.activity_draft_veactivity);

        backupsName = findViewById(R.id.backups_name);
        iconBackups = findViewById(R.id.icon_backups);
        iconSelectAll = findViewById(R.id.icon_select_all);
        selectAllText = findViewById(R.id.tv_select_all);
        titleBackIcon = findViewById(R.id.img_title_back);
        LinearLayout llSelectAll = findViewById(R.id.ll_select_all);
        LinearLayout llDelete = findViewById(R.id.ll_delete);
        // Flips the flag and swaps the label. For example, if allSelected is false, a tap sets it
        // to true, shows deselect_all, unselects the icon and calls onSelectAll(true).
        llSelectAll.setOnClickListener(v -> {
            if (allSelected) {
                allSelected = false;
                selectAllText.setText(R.string.vemultitrack_select_all);
            } else {
                allSelected = true;
                selectAllText.setText(R.string.deselect_all);
            }
            // The icon's selected state is the inverse of allSelected: it is selected while not
            // everything is selected.
            iconSelectAll.setSelected(!allSelected);
            draftFragment.onSelectAll(allSelected);
        });
        llDelete.setOnClickListener(v -> {
            // The fragment deletes first; then the local flag and label are reset and the bar is
            // hidden.
            draftFragment.onDelete();
            allSelected = false;
            selectAllText.setText(R.string.vemultitrack_select_all);
            $(R.id.ll_administration).setVisibility(View.GONE);
        });
        titleBackIcon.setOnClickListener(v -> finish());
        // Runs after every view field has been looked up, because the listener it installs and
        // updateBackupsHeader use those fields.
        setupDraftFragment();
    }

    /**
     * The first call takes the restored fragment or creates one with -1 and wires its mode
     * callbacks. Later calls reuse it, refreshing data and calling editDraftAt(-1). Either way the
     * fragment is then shown in draft_fragment, adding it if it is not already there.
     */
    public final void setupDraftFragment() {
        if (draftFragment == null) {
            // After the activity is recreated, the FragmentManager may already hold a restored
            // fragment in this container. Reusing it avoids creating a second one.
            if (getSupportFragmentManager().findFragmentById(R.id.draft_fragment) instanceof DraftFragmentNew) {
                draftFragment = (DraftFragmentNew) getSupportFragmentManager().findFragmentById(R.id.draft_fragment);
            } else {
                draftFragment = DraftFragmentNew.newInstance(-1);
            }
            // The listener is installed on both branches, so a restored fragment and a new one
            // report modes in the same way.
            draftFragment.setMultipleModeListener(new DraftFragmentNew.MultipleModeListener() {
                @Override
                public void onBackupMode(boolean onBackup) {
                    if (onBackup) {
                        $(R.id.ll_administration).setVisibility(View.VISIBLE);
                    } else {
                        $(R.id.ll_administration).setVisibility(View.GONE);
                    }
                    // Backup mode sets the header to the backup text and icon. updateBackupsHeader
                    // also clears any selection.
                    updateBackupsHeader(true);
                }

                @Override
                public void onBatchMode(boolean onBatch) {
                    if (onBatch) {
                        $(R.id.ll_administration).setVisibility(View.VISIBLE);
                    } else {
                        $(R.id.ll_administration).setVisibility(View.GONE);
                    }
                    // Batch mode sets the header to the draft_dialog_pos text and the delete icon,
                    // and also clears the selection.
                    updateBackupsHeader(false);
                }

                @Override
                public void onMultiple(boolean onMultiple) {
                    // Only highlights the header; the visibility of the bar is left alone.
                    iconBackups.setSelected(onMultiple);
                    backupsName.setSelected(onMultiple);
                }
            });
        } else {
            draftFragment.refreshData();
            draftFragment.editDraftAt(-1);
        }

        // A fragment that is already added is only shown, because adding the same instance again
        // makes the FragmentManager throw IllegalStateException.
        if (draftFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .show(draftFragment)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.draft_fragment, draftFragment)
                    .show(draftFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * true gives the draft_backups text with ic_backups_btn, and false gives draft_dialog_pos with
     * ic_backups_delete. Both then clear the selection in the activity and the fragment and
     * unhighlight the header.
     */
    public void updateBackupsHeader(boolean isBackup) {
        if (isBackup) {
            backupsName.setText(getResources().getText(R.string.draft_backups));
            iconBackups.setBackgroundResource(R.drawable.ic_backups_btn);
        } else {
            backupsName.setText(getResources().getText(R.string.draft_dialog_pos));
            iconBackups.setBackgroundResource(R.drawable.ic_backups_delete);
        }
        allSelected = false;
        selectAllText.setText(R.string.vemultitrack_select_all);
        draftFragment.onSelectAll(false);
        // Set to true because allSelected is now false, which follows the inverse rule used by the
        // select-all handler.
        iconSelectAll.setSelected(true);
        iconBackups.setSelected(false);
        backupsName.setSelected(false);
    }
}
