/*
 * Declares three callbacks for recording begin, push and status reports.
 */
package com.welnelin.screen;

public interface RecordCallback {

    public void onBegin();
    public void onPush();
    public void onGetRecordStatus(int status);
}
