package com.sr.uisdk;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.sr.uisdk.fragment.RecordFragment;

/**
 * The screen-recording screen: its settings and controls are RecordFragment. Opened from the
 * recording notification and by ScreenRecordSdk.startRecordActivity.
 */
public class ScreenRecordActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.sr_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sr_container, RecordFragment.newInstance())
                    .commit();
        }
    }
}
