/*
 * Holds a person's identity data (name, sex, certificate type and number, native_place, resident,
 * telephone, remark) with the collection address and time, a single certificate file, other files,
 * a list of personal effects and a DisposeResult. Every field has both a getter and a setter, so a
 * record can be built or edited locally as well as filled from the answer.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * A person record as the server's person detail answers it. coll_address is a Locations record as
 * JSON; certificate_file is the certificate photo, other_file_list the other attachments.
 */
public class PersonnelDetailBean {

    int id;
    String real_name;
    /**
     * sex and certificate_type are kept as strings, so any code that arrives is stored as it is,
     * without checking.
     */
    String sex;
    String certificate_type;
    /**
     * certificate_num is text, not a number, so leading zeros and letters are kept.
     */
    String certificate_num;
    String native_place;
    String resident;
    String telephone;
    String remark;
    /**
     * Like the list row, this holds its address as unparsed text and leaves the conversion to the
     * reader.
     */
    String coll_address;
    long created_time;
    /**
     * The certificate photo is a single FileModel, kept apart from the list, so callers treat it
     * on its own and do not look for it in other_file_list.
     */
    FileModel certificate_file;
    /**
     * The three reference fields (other_file_list, goods_list, dispose_result) have no initial
     * value, so each is null until it is set or filled; callers must check for null before they
     * iterate or read them.
     */
    List<FileModel> other_file_list;
    /**
     * Holds one PersonalEffectInfo per effect, in the order they were given.
     */
    List<PersonalEffectInfo> goods_list;
    DisposeResult dispose_result;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getNative_place() {
        return native_place;
    }

    public void setNative_place(String native_place) {
        this.native_place = native_place;
    }

    public String getResident() {
        return resident;
    }

    public void setResident(String resident) {
        this.resident = resident;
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

    public String getColl_address() {
        return coll_address;
    }

    public void setColl_address(String coll_address) {
        this.coll_address = coll_address;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public FileModel getCertificate_file() {
        return certificate_file;
    }

    public void setCertificate_file(FileModel certificate_file) {
        this.certificate_file = certificate_file;
    }

    public List<FileModel> getOther_file_list() {
        return other_file_list;
    }

    public void setOther_file_list(List<FileModel> other_file_list) {
        this.other_file_list = other_file_list;
    }

    public List<PersonalEffectInfo> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<PersonalEffectInfo> goods_list) {
        this.goods_list = goods_list;
    }

    public DisposeResult getDispose_result() {
        return dispose_result;
    }

    public void setDispose_result(DisposeResult dispose_result) {
        this.dispose_result = dispose_result;
    }
}
