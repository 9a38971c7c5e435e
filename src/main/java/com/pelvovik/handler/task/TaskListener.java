/*
 * Callbacks through which a task reports progress, failure and completion.
 */
package com.pelvovik.handler.task;

import com.pelvovik.model.CustomException;

public interface TaskListener {
    void progress(float progress);

    void error(CustomException exception);

    void complete();
}
