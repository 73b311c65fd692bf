package com.veldafen.bean;

import java.util.List;

/**
 * The answer of the "my clue reports" list: {"success":..,"data":{"total":..,"results":[..]}}.
 */
public class IllegalReportResult {
    boolean success;
    PageData data;

    public boolean isSuccess() {
        return success;
    }

    public PageData getData() {
        return data;
    }

    /** One page of the user's reports. */
    public static class PageData {
        int total;
        List<IllegalReportBean> results;

        public int getTotal() {
            return total;
        }

        public List<IllegalReportBean> getResults() {
            return results;
        }
    }
}
