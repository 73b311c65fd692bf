/*
 * Holds only the four fields it shares with CarCollectDetailBean, each with a plain getter and
 * setter and no logic. Nothing here fetches or builds the matching detail record.
 */
package com.veldafen.bean;

/**
 * One row of the server's car collection list. coll_address is a Locations record as JSON.
 */
public class CarCollectListBean {

    int id;
    String plate_num;
    String coll_address;
    /**
     * created_time is a long and reads 0 when never set; this class does no formatting of it.
     */
    long created_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlate_num() {
        return plate_num;
    }

    public void setPlate_num(String plate_num) {
        this.plate_num = plate_num;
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
}
