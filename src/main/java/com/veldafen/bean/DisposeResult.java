package com.veldafen.bean;

/**
 * How a collected person was dealt with: type "1" let go, "2" handed over (then transfer_to and
 * person_info tell where and how); stored as JSON in UploadPersonnelBean.disposeResult.
 */
public class DisposeResult {

    String type;
    String transfer_to;
    String person_info;
    String remark;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTransfer_to() {
        return transfer_to;
    }

    public void setTransfer_to(String transfer_to) {
        this.transfer_to = transfer_to;
    }

    public String getPerson_info() {
        return person_info;
    }

    public void setPerson_info(String person_info) {
        this.person_info = person_info;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
