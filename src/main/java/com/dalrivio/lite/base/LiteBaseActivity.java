package com.dalrivio.lite.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.camera.base.BaseActivity;
import com.dalrivio.lite.R;
import com.pelvovik.api.SdkEntryHandler;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.utils.SysAlertDialog;

/**
 * The one-purpose tools' screen: a title bar (back, title, next), the export configuration's watermark shown over
 * the preview (its close button drops it from the export), and the export's start: prepareExport hands the export
 * to the app (its export callback, else straight on), which continues it with BaseSdkEntry.onContinueExport (with or
 * without the watermark); the screen then exports (onExportVideo).
 */
public abstract class LiteBaseActivity extends BaseActivity {
    /**
     * The export carries the export configuration's watermark.
     */
    protected boolean withWatermark = true;
    private View mWatermark;
    private final BroadcastReceiver mExportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(LiteBaseActivity.this).unregisterReceiver(this);
            withWatermark = intent.getBooleanExtra(BaseSdkEntry.EXPORT_WITH_WATERMARK, true);
            onExportVideo();
        }
    };

    public abstract ExportConfiguration getExportConfig();

    /**
     * Exports the tool's result, once the app lets the export go on.
     */
    public abstract void onExportVideo();

    /**
     * The title bar's next.
     */
    public void onNextClick() {
        prepareExport();
    }

    /**
     * The title bar: back asks before leaving (onBackPressed), next goes on (onNextClick).
     */
    protected void initDemoTitleBar(@StringRes int title) {
        ((TextView) $(R.id.tvTitle)).setText(title);
        $(R.id.btnLeft).setOnClickListener(v -> onBackPressed());
        View next = $(R.id.btnRight);
        if (next != null) {
            next.setOnClickListener(v -> onNextClick());
        }
    }

    public void prepareExport() {
        prepareExport(BaseSdkEntry.EXPORT_VIDEO);
    }

    /**
     * @param type what is exported (BaseSdkEntry.ExportType)
     */
    public void prepareExport(@BaseSdkEntry.ExportType int type) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.unregisterReceiver(mExportReceiver);
        manager.registerReceiver(mExportReceiver, new IntentFilter(BaseSdkEntry.MSG_EXPORT));
        SdkEntryHandler.getInstance().onExportClick(this);
    }

    /**
     * Asks before leaving the screen, its changes dropped.
     */
    public void showCancelEditDialog() {
        SysAlertDialog.showAlertDialog(this, getString(R.string.veliteuisdk_quit_edit),
                getString(R.string.veliteuisdk_cancel), (dialog, which) -> dialog.dismiss(),
                getString(R.string.veliteuisdk_sure), (dialog, which) -> finish());
    }

    /**
     * Shows the export configuration's watermark (if it has one) in the preview's bottom right corner; its close
     * button asks, then takes it out of the preview and of the export.
     */
    public void showWatermark(ViewGroup preview) {
        String path = getExportConfig().getWatermarkPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mWatermark = LayoutInflater.from(this).inflate(R.layout.vepub_watermark_layout, preview, false);
        ((ImageView) mWatermark.findViewById(R.id.ivWatermark)).setImageBitmap(BitmapFactory.decodeFile(path));
        mWatermark.findViewById(R.id.ivWatermarkClose).setOnClickListener(v ->
                SysAlertDialog.showAlertDialog(this, R.string.veliteuisdk_alert_remove_watermark, R.string.veliteuisdk_cancel,
                        (dialog, which) -> {
                        }, R.string.veliteuisdk_del, (dialog, which) -> {
                            preview.removeView(mWatermark);
                            getExportConfig().setWatermarkPath(null);
                            mWatermark = null;
                        }));
        preview.addView(mWatermark);
        fixWatermarkRect();
    }

    /**
     * Keeps the watermark in the preview's bottom right corner (the preview's size follows the media).
     */
    public void fixWatermarkRect() {
        if (mWatermark == null) {
            return;
        }
        ViewGroup.LayoutParams params = mWatermark.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.END | Gravity.BOTTOM;
        }
        mWatermark.setLayoutParams(params);
        mWatermark.bringToFront();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mExportReceiver);
        super.onDestroy();
    }
}
