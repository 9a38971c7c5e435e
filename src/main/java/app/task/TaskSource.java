/*
 * Completable Task where a producer sets either a result or an exception. The first call wins and
 * later calls are ignored. Completion happens under the shared lock: it wakes threads waiting on
 * that lock, runs each registered listener in order and then drops the list.
 */
package app.task;

import app.tasks.OnCompleteListener;
import app.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link Task} 源，用于主动推送状态更新
 *
 */
public final class TaskSource<TResult> extends Task<TResult> {
    public final Object lock = new Object();

    // 结果或错误信息只能设置一次
    public boolean done;
    public TResult result;
    public Exception exception;

    /**
     * Becomes null once the listeners have run at completion.
     */
    public List<OnCompleteListener<TResult>> listeners = new ArrayList<>();

    /**
     * 设置任务执行完成的异常信息
     */
    public final void setException(Exception error) {
        synchronized (lock) {
            if (done) {
                return;
            }

            done = true;
            this.exception = error;

            // Wakes threads waiting on the lock; they resume only after this block, including the
            // listener calls, releases it.
            lock.notifyAll();
            notifyListeners();
        }
    }

    /**
     * 设置任务执行结果
     */
    public final void setResult(TResult result) {
        synchronized (lock) {
            if (done) {
                return;
            }

            done = true;
            this.result = result;

            lock.notifyAll();
            notifyListeners();
        }
    }

    /**
     * 通知任务执行完成监听器
     */
    public final void notifyListeners() {
        synchronized (lock) {
            for (OnCompleteListener<TResult> listener : listeners) {
                try {
                    listener.onComplete(this);
                } catch (RuntimeException runtimeEx) {
                    // A throwing listener stops the loop, so later listeners do not run. The
                    // exception reaches the setter after done and the value are already stored.
                    throw runtimeEx;
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
            // Releases the listeners after they have run once.
            listeners = null;
        }
    }
}
