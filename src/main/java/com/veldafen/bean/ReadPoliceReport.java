package com.veldafen.bean;

import java.util.List;

/**
 * Query condition of the police roadside-parking list (sent as the JSON body of read_data_r2001):
 * the reporters' card numbers, the page number and the page size, both as text.
 */
public class ReadPoliceReport {
    List<String> userid;
    String pageNum;
    String numPerPage;

    public void setUserid(List<String> userid) {
        this.userid = userid;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setNumPerPage(String numPerPage) {
        this.numPerPage = numPerPage;
    }
}
