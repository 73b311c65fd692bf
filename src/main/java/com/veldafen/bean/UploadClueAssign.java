/*
 * Holds the values of a clue assignment: clue_id, a remark, attachment paths and ids, and
 * org_codes. Each is kept as one int or String with a plain getter and setter.
 */
package com.veldafen.bean;

public class UploadClueAssign {
    
    /**
     * clue_id is a primitive int, so an instance whose id was never set reports 0, not null.
     */
    int clue_id;
    String remark;
    String attachFilePaths;
    String attachFileIds;
    String org_codes;
    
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
    
    public String getOrg_codes() {
        return org_codes;
    }
    
    public void setOrg_codes(String org_codes) {
        this.org_codes = org_codes;
    }
    
    @Override
    public String toString() {
        // All five fields appear. A null String prints as 'null' inside the quotes, e.g.
        // remark='null'.
        return "UploadClueAssign{" +
                "clue_id=" + clue_id +
                ", remark='" + remark + '\'' +
                ", attachFilePaths='" + attachFilePaths + '\'' +
                ", attachFileIds='" + attachFileIds + '\'' +
                ", org_codes='" + org_codes + '\'' +
                '}';
    }
}
