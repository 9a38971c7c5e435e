/*
 * Runs the MediaProjection consent dialog, forwards its outcome to RecSdkService and then closes
 * itself. onCreate starts the system capture intent, and onActivityResult builds the service
 * intent with either the result extras or the failure code.
 */
package com.sr.core.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.sr.core.RecSdkService;
import com.welnelin.api.CaptureManager;

import screenrecord.RecSdkManager2;

/**
 * Asks for the screen-capture consent and hands the answer to RecSdkService: the granted extras
 * under "sr_auth_bundle", or -1 under "sr_auth_result" when the user declines.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class VerifyActivity extends Activity {
    private static final int REQUEST_CODE_VERIFY = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE_VERIFY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VERIFY) {
            Intent intent = new Intent(this, RecSdkService.class);
            // Consent counts as granted only with RESULT_OK and a result intent. A cancel or a
            // missing intent goes down the failure branch.
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                // Null extras become an empty Bundle, so on success the service always finds the
                // bundle key.
                intent.putExtra(CaptureManager.SR_AUTH_BUNDLE, bundle == null ? new Bundle() : bundle);
            } else {
                intent.putExtra(CaptureManager.SR_AUTH_RESULT, CaptureManager.RESULT_AUTH_FAILED);
            }
            RecSdkManager2.startServiceCompat(this, intent);
            // The activity finishes only after handing off, and only for its own request code.
            finish();
        }
    }
}
