/*
 * Contract for named background tasks that can be started and cancelled.
 */
package com.pelvovik.handler.task;

public interface BaseTask {

    void cancelTask();

    String getName();

    boolean isCancel();

    boolean startTask();

    void addState(TaskListener taskListener);
}
