// Stand-in for the AWS Android SDK's TransferService (the SDK is not served here): the service the app starts before uploading;
// the stand-in TransferUtility runs transfers itself, so it has no work of its own.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TransferService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
