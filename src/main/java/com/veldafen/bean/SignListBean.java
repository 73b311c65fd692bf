/*
 * Each row carries only the id, address and signTime that SignDetailBean also holds, without
 * remark, gps or attached files.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * One page of the user's sign-ins (SignHistoryListActivity) and the total count.
 */
public class SignListBean {
    int totalNum;
    /**
     * Stays null when nothing fills it, since the field has no default value.
     */
    List<SignListItem> results;

    public int getTotalNum() {
        return totalNum;
    }

    public List<SignListItem> getResults() {
        return results;
    }

    public static class SignListItem {
        int id;
        String address;
        long signTime;

        public int getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public long getSignTime() {
            return signTime;
        }
    }
}
