package com.pelvovik.demo.recorder;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A wrapper for an {@link Executor} that discards Runnables after shutdown is called, and prevents
 * Runnables from running after shutdown is called.
 *
 * <p>{@link #shutdown()} can be called from any thread.
 */
public class ScopedExecutor implements Executor {

    private final Executor executor;
    /**
     * Once set it is never cleared, so shutdown is one-way.
     */
    private final AtomicBoolean shutdown = new AtomicBoolean();

    public ScopedExecutor(@NonNull Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        // Return early if we're marked as shutdown.
        if (shutdown.get()) {
            return;
        }

        // Shutdown is checked twice: before posting to avoid queueing, and inside the task because
        // it may be set between posting and running. A task already running is not interrupted.
        executor.execute(
                () -> {
                    // Check again in case we were marked as shutdown after the task was posted.
                    if (shutdown.get()) {
                        return;
                    }

                    command.run();
                });

    }

    public void shutdown() {
        shutdown.set(true);
    }
}
