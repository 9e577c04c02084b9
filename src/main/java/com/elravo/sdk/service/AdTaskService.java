package com.elravo.sdk.service;

import com.elravo.sdk.business.engine.AdTask;

/** What runs when a task's fetch is over: its steps go to the task's monitor log. */
public class AdTaskService {

    public static void onTaskFinished(AdTask task) {
        task.recordEvent("task_finished", task.getProcessInfo());
    }
}
