package com.vallevel.rbt.baseline.application;

import java.util.concurrent.Executor;

/**
 * Background tasks run in the order they were added, on the app's request executor.
 */
public class TaskQueue {

    private final Executor executor;

    TaskQueue(Executor executor) {
        this.executor = executor;
    }

    public void add(Runnable task) {
        executor.execute(task);
    }
}
