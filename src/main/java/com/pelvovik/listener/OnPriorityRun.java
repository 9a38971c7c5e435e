package com.pelvovik.listener;

/**
 * 放进优先级队列执行的任务（见 RunnablePriority）
 */
public interface OnPriorityRun extends Runnable {
}
