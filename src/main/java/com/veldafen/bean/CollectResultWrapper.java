package com.veldafen.bean;

import java.util.List;

/**
 * The third tab's list answer: its own success flag and the rows.
 */
public class CollectResultWrapper {

    boolean success;
    List<UsualCollectItemBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<UsualCollectItemBean> getData() {
        return data;
    }

    public void setData(List<UsualCollectItemBean> data) {
        this.data = data;
    }
}
