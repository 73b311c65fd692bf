/*
 * Every field has a getter and a setter, so the record can be filled field by field as well as
 * read, and nothing is computed or checked here. The first four fields match CarCollectListBean's
 * by name and type: id, plate_num, coll_address and created_time.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * A car record as the server's car detail answers it. coll_address is a Locations record as JSON;
 * car_file is the car's photo, other_file_list the other attachments.
 */
public class CarCollectDetailBean {

    int id;
    String type;
    String plate_num;
    String color;
    String remark;
    /**
     * coll_address stays raw text here, and nothing in this class turns it into a Locations
     * record.
     */
    String coll_address;
    long created_time;
    /**
     * car_file, other_file_list and person_list are null when never set, so readers must test for
     * null before use.
     */
    FileModel car_file;
    List<FileModel> other_file_list;
    /**
     * Lists go in and out by reference with no copy, so edits made through a getter change this
     * record.
     */
    List<CarCollectPersonListBean> person_list;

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

    public String getPlate_num() {
        return plate_num;
    }

    public void setPlate_num(String plate_num) {
        this.plate_num = plate_num;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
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

    public FileModel getCar_file() {
        return car_file;
    }

    public void setCar_file(FileModel car_file) {
        this.car_file = car_file;
    }

    public List<FileModel> getOther_file_list() {
        return other_file_list;
    }

    public void setOther_file_list(List<FileModel> other_file_list) {
        this.other_file_list = other_file_list;
    }

    public List<CarCollectPersonListBean> getPerson_list() {
        return person_list;
    }

    public void setPerson_list(List<CarCollectPersonListBean> person_list) {
        this.person_list = person_list;
    }
}
