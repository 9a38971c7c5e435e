// Stand-in for the AWS Android SDK's TransferObserver (the SDK is not served here): one transfer, its state and its listener.
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferObserver {
    private final int id;
    volatile TransferState state = TransferState.WAITING;
    volatile TransferListener listener;

    TransferObserver(int id, TransferListener listener) {
        this.id = id;
        this.listener = listener;
    }

    public int getId() {
        return id;
    }

    public TransferState getState() {
        return state;
    }

    public void cleanTransferListener() {
        this.listener = null;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }
}
