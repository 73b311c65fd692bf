/*
 * Mutable holder of eight values: clue_id, deal_type, the big, small and mini clue type levels, a
 * remark, and attachment paths and ids. Each has a plain getter and setter, and all of them are
 * printed by toString.
 */
package com.veldafen.bean;

/**
 * 上传处置线索
 *
 */
public class UploadDisposeClueBean {
    
    /**
     * clue_id is a primitive int and defaults to 0, while every String field defaults to null
     * until its setter runs.
     */
    int clue_id;
    String deal_type;
    /**
     * The three type levels are independent Strings; nothing here checks that a small or mini type
     * belongs to the big type set alongside it.
     */
    String clue_big_type;
    String clue_small_type;
    String clue_mini_type;
    
    String remark;
    String attachFilePaths;
    String attachFileIds;
    
    public int getClue_id() {
        return clue_id;
    }
    
    public void setClue_id(int clue_id) {
        this.clue_id = clue_id;
    }
    
    public String getDeal_type() {
        return deal_type;
    }
    
    public void setDeal_type(String deal_type) {
        this.deal_type = deal_type;
    }
    
    public String getClue_big_type() {
        return clue_big_type;
    }
    
    public void setClue_big_type(String clue_big_type) {
        this.clue_big_type = clue_big_type;
    }
    
    public String getClue_small_type() {
        return clue_small_type;
    }
    
    public void setClue_small_type(String clue_small_type) {
        this.clue_small_type = clue_small_type;
    }
    
    public String getClue_mini_type() {
        return clue_mini_type;
    }
    
    public void setClue_mini_type(String clue_mini_type) {
        this.clue_mini_type = clue_mini_type;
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
        // Fields appear in declaration order. A null value prints as 'null' in quotes, e.g.
        // deal_type='null'.
        return "UploadDisposeClueBean{" +
                "clue_id=" + clue_id +
                ", deal_type='" + deal_type + '\'' +
                ", clue_big_type='" + clue_big_type + '\'' +
                ", clue_small_type='" + clue_small_type + '\'' +
                ", clue_mini_type='" + clue_mini_type + '\'' +
                ", remark='" + remark + '\'' +
                ", attachFilePaths='" + attachFilePaths + '\'' +
                ", attachFileIds='" + attachFileIds + '\'' +
                '}';
    }
}
