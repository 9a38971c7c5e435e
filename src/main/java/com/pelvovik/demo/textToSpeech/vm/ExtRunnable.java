/*
 * Runnable that runs runImp and then holds its worker thread until notifyObj is called or 15
 * seconds pass. This lets an asynchronous job started in runImp occupy a pool slot until its
 * callback arrives. mNotified covers a notify that comes before the wait starts, and it is reset
 * afterwards.
 */
package com.pelvovik.demo.textToSpeech.vm;

public abstract class ExtRunnable implements Runnable {
    private final Object mObject = new Object();
    private boolean mNotified;

    private void waitObj() {
        synchronized (mObject) {
            try {
                if (!mNotified) {
                    mObject.wait(15 * 1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mNotified = false;
        }
    }

    public abstract void runImp();

    public void notifyObj() {
        synchronized (mObject) {
            mNotified = true;
            mObject.notify();
        }
    }

    @Override
    public void run() {
        runImp();
        waitObj();
    }
}
