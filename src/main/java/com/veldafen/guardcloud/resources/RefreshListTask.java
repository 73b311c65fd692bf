/*
 * Runnable that calls the task screen's drawPathPoints with the list captured at construction.
 * Each run passes that same list, as given.
 */
package com.veldafen.guardcloud.resources;

import java.util.List;

/**
 * 路径刷新任务
 */
class RefreshListTask implements Runnable {
    final ExecTaskActivity activity;
    final List items;

    /**
     * @param list 要刷新的列表
     */
    RefreshListTask(ExecTaskActivity activity, List list) {
        this.activity = activity;
        this.items = list;
    }

    @Override
    public void run() {
        activity.drawPathPoints(items);
    }
}
