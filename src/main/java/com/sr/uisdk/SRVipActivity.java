package com.sr.uisdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.welnelin.api.CaptureManager;

/**
 * The screen-recording licence page: says whether the licence covers screen recording, and
 * answers RESULT_OK only when it does.
 */
public class SRVipActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        boolean licensed = CaptureManager.checkAppKey(this);
        text.setText(licensed ? R.string.sr_licence_ok : R.string.sr_licence_missing);
        setContentView(text);
        setResult(licensed ? RESULT_OK : RESULT_CANCELED);
    }
}
