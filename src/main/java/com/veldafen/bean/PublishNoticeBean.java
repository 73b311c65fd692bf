/*
 * Carries the values of a notice. Title, summary and file paths can be both set and read, while
 * the other nine fields only have setters, so code outside the package can write them but cannot
 * read them back from this object.
 */
package com.veldafen.bean;

public class PublishNoticeBean {
    String filepaths;
    String summary;
    String title;
    String contentType;
    /**
     * Like sendTime, a long that stays 0 until its setter runs, whereas the String fields stay
     * null.
     */
    long createTime;
    String fileIds;
    String infType;
    String infoRU;
    long sendTime;
    String userid;
    String username;
    String webUrl;

    public String getFilepaths() {
        return filepaths;
    }

    public void setFilepaths(String filepaths) {
        this.filepaths = filepaths;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public void setInfType(String infType) {
        this.infType = infType;
    }

    public void setInfoRU(String infoRU) {
        this.infoRU = infoRU;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
