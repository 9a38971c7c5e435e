package com.altavan.akasodv.common.model;

/**
 * Asks the retry transformer in RxUtils to subscribe again after waitTime milliseconds. Carries no
 * message or cause.
 */
public class RetryException extends Exception {

    private final long waitTime;

    public RetryException(long waitTime) {
        this.waitTime = waitTime;
    }

    public long getWaitTime() {
        return waitTime;
    }
}
