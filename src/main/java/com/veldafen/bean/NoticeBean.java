package com.veldafen.bean;

import com.veldafen.util.StringUtils;

import java.util.List;

/**
 * One notice: id, title, type (a "notice_info_type" constant value), content type ("0" text in
 * summary, "1" a web page at webUrl), send time in milliseconds and whether the user has read it
 * (0 unread).
 */
public class NoticeBean {
    int id;
    String title;
    String infType;
    String contentType;
    String summary;
    String webUrl;
    long sendTime;
    int read;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getInfType() {
        return infType;
    }

    public String getContentType() {
        return contentType;
    }

    public String getSummary() {
        return summary;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    /** The send time as text, "" when it is unset. */
    public String getSendTimeStr() {
        return sendTime <= 0 ? "" : StringUtils.formatTime(sendTime);
    }

    /** The text of this notice's type among the given constants, "" when none matches. */
    public String getInfoTypeTxt(List<ConstantBean> constants) {
        if (constants == null || StringUtils.isEmpty(infType)) {
            return "";
        }
        for (ConstantBean constant : constants) {
            if (constant != null && infType.equals(constant.getCfgValue())) {
                return constant.getCfgText();
            }
        }
        return "";
    }

    /** The answer of the notice list: {"success":..,"data":{"total":..,"results":[..]}}. */
    public static class NoticeBeanResult {
        boolean success;
        PageData data;

        public boolean isSuccess() {
            return success;
        }

        public PageData getData() {
            return data;
        }
    }

    /** One page of notices. */
    public static class PageData {
        int total;
        List<NoticeBean> results;

        public int getTotal() {
            return total;
        }

        public List<NoticeBean> getResults() {
            return results;
        }
    }
}
