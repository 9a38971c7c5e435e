package com.altavan.akasodv.editor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.altavan.akasodv.common.R;
import com.altavan.akasodv.common.dalrivio.SDKUtils;
import com.pelvovik.api.SdkEntryHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The app's ad dialog (SdkHandler) before an export: cancel stops it, and a second click while it shows is dropped. */
@RunWith(RobolectricTestRunner.class)
public class EditorExportGateTest {

    private final List<Intent> exports = new ArrayList<>();
    private Activity editor;

    @Before
    public void setUp() {
        SDKUtils.getInstance().initConfig();
        editor = Robolectric.buildActivity(Activity.class).setup().get();
        LocalBroadcastManager.getInstance(editor).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exports.add(intent);
            }
        }, new IntentFilter("msg_export"));
    }

    @Test
    public void cancelStopsTheExportAndASecondClickWhileTheDialogShowsIsDropped() {
        SdkEntryHandler.getInstance().onExportClick(editor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SdkEntryHandler.getInstance().onExportClick(editor);
        assertSame(dialog, ShadowDialog.getLatestDialog());

        dialog.findViewById(R.id.btn_center_tips_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(exports.isEmpty());
    }
}
