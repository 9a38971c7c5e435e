/*
 * Hosts PipTextFragment for editing text on a CollageInfo, started for a result by newInstance.
 * When the fragment's cover callback fires, the activity returns the caption and its list with
 * RESULT_OK and finishes. Closing asks for confirmation first, and back presses go to the fragment
 * first.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvovik.R;
import com.pelvovik.fragment.pipText.PipTextFragment;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.utils.SysAlertDialog;

public class PipSubtitleActivity extends BaseActivity {

    private PipTextFragment pipTextFragment;

    /**
     * 子字幕回传Activity
     *
     * @param context
     * @param collage
     * @param edit
     * @param requestCode
     */
    public static void newInstance(Context context, CollageInfo collage, boolean edit, int requestCode) {
        Intent intent = new Intent(context, PipSubtitleActivity.class);
        intent.putExtra("intent_extra_collections", collage);
        intent.putExtra("edit", edit);
        // The context is cast to Activity, so a non-Activity context throws ClassCastException.
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip_subtitle);
        CollageInfo collage = getIntent().getParcelableExtra("intent_extra_collections");
        // With no collage extra there is nothing to edit, so the activity closes at once.
        if (collage == null) {
            finish();
            return;
        }
        // The edit flag defaults to true when the extra is missing.
        pipTextFragment = PipTextFragment.newInstance(collage, getIntent().getBooleanExtra("edit", true));
        pipTextFragment.setCoverCallback((captionOb, list) -> {
            Intent intent = new Intent();
            intent.putExtra("extra_pip_text", captionOb);
            intent.putParcelableArrayListExtra("extra_pip_text_list", list);
            // The caption goes under extra_pip_text and the list under extra_pip_text_list, which
            // the caller reads in onActivityResult.
            setResult(RESULT_OK, intent);
            finish();
        });
        changeFragment(R.id.fragment, pipTextFragment);

        $(R.id.btnClose).setOnClickListener(v -> showCancelDialog());
        // This screen returns results only through the cover callback, so export is hidden.
        $(R.id.btnExport).setVisibility(View.GONE);
    }

    /**
     * Built on first use by showLoading and reused after that.
     */
    private LoadingDialog mLoadingDialog;

    private void showCancelDialog() {
        Dialog dialog = SysAlertDialog.createAlertDialog(this, getString(R.string.dialog_tips),
                getString(R.string.vemultitrack_exit_without_save),
                getString(R.string.cancel), R.color.confirm_exits, (dialog1, which) -> dialog1.dismiss()//取消
                , getString(R.string.sure), R.color.cancel, (dialog1, which) -> {//离开
                    // Confirming leave shows a loading dialog, runs the normal back handling, and
                    // then dismisses the dialog if it is still showing.
                    dialog1.dismiss();
                    showLoading(getString(R.string.vemultitrack_isDrafting));
                    onBackPressed();
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }, false, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showLoading(String msg) {
        if (mLoadingDialog == null) {
            // Neither back nor an outside touch can close the dialog.
            mLoadingDialog = new LoadingDialog.Builder(this).setCancelable(false).setCanceledOnTouchOutside(false).create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        // The message is updated even when the dialog was already showing.
        mLoadingDialog.setProgress(msg);
    }

    /**
     * The fragment gets the first chance; only a return of 0 falls through to the default back
     * handling, which closes the activity.
     */
    @Override
    public void onBackPressed() {
        //如果返回没有展示，继续执行
        if (null == pipTextFragment || pipTextFragment.onBackPressed() == 0)
            super.onBackPressed();
    }
}
