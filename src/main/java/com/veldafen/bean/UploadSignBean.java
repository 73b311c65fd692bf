/*
 * Gathers a new sign-in to send: address, gps, a remark and attachments as id and path Strings;
 * with setters only it mirrors SignDetailBean, which names the remark contents.
 */
package com.veldafen.bean;

public class UploadSignBean {
    String address;
    String attachFileIds;
    String attachFilePaths;
    String gps;
    String remark;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAttachFileIds(String attachFileIds) {
        this.attachFileIds = attachFileIds;
    }

    public void setAttachFilePaths(String attachFilePaths) {
        this.attachFilePaths = attachFilePaths;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
