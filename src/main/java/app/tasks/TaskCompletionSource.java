/*
 * Producer-side handle: owns one TaskSource, exposes it as a Task and forwards a result or
 * exception to it.
 */
package app.tasks;

import app.task.TaskSource;

public class TaskCompletionSource<TResult> {
    public final TaskSource<TResult> source = new TaskSource<>();

    /**
     * Returns the same TaskSource instance on every call.
     */
    public Task<TResult> getTask() {
        return source;
    }

    public void setException(Exception paramException) {
        source.setException(paramException);
    }

    public void setResult(TResult paramTResult) {
        source.setResult(paramTResult);
    }
}
