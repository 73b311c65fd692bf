/*
 * Holds an owner's certificate number and type, real name and telephone, each with a getter and a
 * setter.
 */
package com.veldafen.bean;

public class HireOwner {
    String certificate_num;
    /**
     * certificate_type is an Integer, so it stays null until set, and unboxing it then throws a
     * NullPointerException; the other three fields are strings.
     */
    Integer certificate_type;
    String real_name;
    String telephone;

    public String getCertificate_num() {
        return certificate_num;
    }

    public void setCertificate_num(String certificate_num) {
        this.certificate_num = certificate_num;
    }

    public Integer getCertificate_type() {
        return certificate_type;
    }

    public void setCertificate_type(Integer certificate_type) {
        this.certificate_type = certificate_type;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
