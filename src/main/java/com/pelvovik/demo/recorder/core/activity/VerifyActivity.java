/*
 * Asks the user for screen-capture permission through the system MediaProjection prompt as soon as
 * the activity is created, then hands the outcome to RecSdkService and closes. On approval, the
 * result extras are forwarded under "ar_auth_bundle". On refusal, "ar_auth_result" is set to -1
 * instead. On Android O and later the service is started as a foreground service.
 */
package com.pelvovik.demo.recorder.core.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.pelvovik.demo.recorder.core.RecSdkService;

/**
 * 录屏权限
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class VerifyActivity extends Activity {

    public static final String ACTION_AUTH = "action_auth";
    private static final int REQUEST_CODE_VERYFY = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content is set, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent intent = manager.createScreenCaptureIntent();
        startActivityForResult(intent, REQUEST_CODE_VERYFY);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VERYFY) {
            Intent intent = new Intent(VerifyActivity.this, RecSdkService.class);
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                intent.putExtra("ar_auth_bundle", bundle);
            } else {
                intent.putExtra("ar_auth_result", -1);

            }
            startService(VerifyActivity.this, intent);
            // The activity exists only to host the prompt, so it leaves the back stack once the
            // service has the result.
            finish();

        }
    }


    private void startService(Context context, Intent intent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The started service must call startForeground within a few seconds, or the system
            // stops it.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
