/*
 * Keeps the registered tasks in registration order and announces changes through LiveData.
 * registerTask appends a task and posts "add". unRegisterTask cancels and removes a task and then
 * posts "remove". getLastTask returns the most recently registered task that is still present.
 * release cancels every task and empties the list without posting anything.
 */
package com.pelvovik.handler.task;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

public class TaskViewModel extends AndroidViewModel {
    public static final String TASK_ADD = "add";
    public static final String TASK_REMOVE = "remove";
    private final ArrayList<BaseTask> taskList = new ArrayList<>();
    private final MutableLiveData<String> taskLiveData = new MutableLiveData<>();

    public TaskViewModel(@NonNull Application application) {
        super(application);
    }

    public void registerTask(BaseTask task) {
        taskList.add(task);
        // postValue can be called from any thread; several posts made before the main thread runs
        // may reach observers as only the last value.
        taskLiveData.postValue(TASK_ADD);
    }

    public void unRegisterTask(BaseTask task) {
        if (task != null) {
            task.cancelTask();
            taskList.remove(task);
        }
        // "remove" is posted even for a null task or one that was never registered.
        taskLiveData.postValue(TASK_REMOVE);
    }

    public BaseTask getLastTask() {
        if (taskList.size() > 0) {
            return taskList.get(taskList.size() - 1);
        }
        return null;
    }

    public ArrayList<BaseTask> getTaskList() {
        return taskList;
    }

    public MutableLiveData<String> getTaskLiveData() {
        return taskLiveData;
    }

    public void release() {
        for (BaseTask info : taskList) {
            info.cancelTask();
        }
        taskList.clear();
    }
}
