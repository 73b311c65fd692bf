/*
 * Each field has a plain getter and setter. Apart from id, which this class adds, and flag, which
 * it lacks, its fields match CarDriverBean's by name, so values map across by name. Only
 * goods_list differs in type between the two.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * A person of a car record as the server's car detail lists it (person_list), with the effects
 * already as a list.
 */
public class CarCollectPersonListBean {

    /**
     * id is an int and reads 0 when never set.
     */
    int id;
    String type;
    String certificate_type;
    String certificate_num;
    String real_name;
    String sex;
    String telephone;
    String remark;
    /**
     * goods_list is a List of PersonalEffectInfo here, while CarDriverBean keeps the same effects
     * as a JSON array string. Moving between the two therefore needs a JSON conversion in one
     * direction or the other.
     */
    List<PersonalEffectInfo> goods_list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCertificate_type() {
        return certificate_type;
    }

    public void setCertificate_type(String certificate_type) {
        this.certificate_type = certificate_type;
    }

    public String getCertificate_num() {
        return certificate_num;
    }

    public void setCertificate_num(String certificate_num) {
        this.certificate_num = certificate_num;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<PersonalEffectInfo> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<PersonalEffectInfo> goods_list) {
        this.goods_list = goods_list;
    }
}
