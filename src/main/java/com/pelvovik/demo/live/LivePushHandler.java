/*
 * Holds a context and a started flag for live pushing: start only shows a short toast through
 * Utils, init only logs this instance, and startPush and stopPush just toggle the flag, which
 * nothing here reads.
 */
package com.pelvovik.demo.live;

import android.content.Context;
import android.util.Log;

import com.pelvovik.utils.Utils;

/**
 * 直播推流
 */

public class LivePushHandler {

    private final static String TAG = "PushHandler";
    private Context mContext;
    private String mPushUrl;
    private boolean bStarted = false;
    public LivePushHandler(Context context) {
        mContext = context;
    }

    public void init(float recoderSpeed) {
        Log.e(TAG, "init: " + this);
    }

    public void start(String pushUrl) {
        Utils.autoToastNormal(mContext, "此版不支持");
    }

    public void startPush() {
        bStarted = true;
    }

    public void stopPush() {
        bStarted = false;
    }

    public void destroy() {
    }
}
