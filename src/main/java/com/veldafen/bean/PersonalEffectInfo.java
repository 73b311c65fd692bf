package com.veldafen.bean;

/**
 * One personal effect (phone, bank card, bag, computer) of a collected person. type is "1" phone,
 * "2" bank card, "3" bag, "4" computer; pro_name names what pro_value holds (model or card number);
 * flag identifies the entry while it is edited.
 */
public class PersonalEffectInfo {

    String flag;
    String type;
    String pro_name;
    String pro_value;
    String remark;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getPro_value() {
        return pro_value;
    }

    public void setPro_value(String pro_value) {
        this.pro_value = pro_value;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
