package com.veldafen.bean;

import java.util.List;

/**
 * One page of the exam list.
 */
public class KaotiWrapper {
    List<KaotiBean> data;

    public List<KaotiBean> getData() {
        return data;
    }
}
