/*
 * Pairs one NoticeBean with a list of RentalFiles. Both fields are null until filled, and neither
 * has a setter.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * A notice with its attached files (ApiClient.getNoticeDetail).
 */
public class NoticeDetailBean {
    NoticeBean info_detail;
    List<RentalFiles> file_model_list;

    public NoticeBean getInfo_detail() {
        return info_detail;
    }

    public List<RentalFiles> getFile_model_list() {
        return file_model_list;
    }
}
