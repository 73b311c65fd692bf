/*
 * Pairs a total count with one list of TaskMoludeBean; results.size() need not equal total.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * One page of task templates.
 */
public class TaskModuleWrapper {
    int total;
    List<TaskMoludeBean> results;

    public int getTotal() {
        return total;
    }

    public List<TaskMoludeBean> getResults() {
        return results;
    }
}
