// Stand-in for the AWS Android SDK's TransferState (the SDK is not served here).
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    WAITING, IN_PROGRESS, PAUSED, CANCELED, COMPLETED, FAILED, WAITING_FOR_NETWORK
}
