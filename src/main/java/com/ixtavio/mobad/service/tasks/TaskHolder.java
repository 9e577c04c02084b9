package com.ixtavio.mobad.service.tasks;

/**
 * 广告加载任务的状态持有者
 */
public class TaskHolder {
}
