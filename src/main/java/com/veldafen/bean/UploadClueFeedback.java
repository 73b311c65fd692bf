/*
 * Holds the values of a clue feedback: clue_id, a remark, and attachment paths and ids. Each has a
 * plain getter and setter, and toString prints all four fields.
 */
package com.veldafen.bean;

public class UploadClueFeedback {
    
    /**
     * An unset clue_id stays 0 because it is a primitive int. The three Strings stay null until
     * set, and toString then shows them as 'null'.
     */
    int clue_id;
    String remark;
    String attachFilePaths;
    String attachFileIds;
    
    public int getClue_id() {
        return clue_id;
    }
    
    public void setClue_id(int clue_id) {
        this.clue_id = clue_id;
    }
    
    public String getRemark() {
        return remark;
    }
    
    public void setRemark(String remark) {
        this.remark = remark;
    }
    
    public String getAttachFilePaths() {
        return attachFilePaths;
    }
    
    public void setAttachFilePaths(String attachFilePaths) {
        this.attachFilePaths = attachFilePaths;
    }
    
    public String getAttachFileIds() {
        return attachFileIds;
    }
    
    public void setAttachFileIds(String attachFileIds) {
        this.attachFileIds = attachFileIds;
    }
    
    @Override
    public String toString() {
        return "UploadClueFeedback{" +
                "clue_id=" + clue_id +
                ", remark='" + remark + '\'' +
                ", attachFilePaths='" + attachFilePaths + '\'' +
                ", attachFileIds='" + attachFileIds + '\'' +
                '}';
    }
}
