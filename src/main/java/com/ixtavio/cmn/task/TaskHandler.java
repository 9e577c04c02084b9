package com.ixtavio.cmn.task;

/**
 * 在服务核心上运行的任务
 */
public class TaskHandler {

    private final Object core;
    private final Runnable task;

    public TaskHandler(Object core, Runnable task) {
        this.core = core;
        this.task = task;
    }
}
