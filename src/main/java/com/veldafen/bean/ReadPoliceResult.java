package com.veldafen.bean;

import java.util.List;

/**
 * Answer of the police roadside-parking query (read_data_r2001): {"statusCode":200,
 * "entityList":[...]}; the status is checked on the raw text, the rows are read from entityList.
 */
public class ReadPoliceResult {
    List<WfxxBean> entityList;

    public List<WfxxBean> getEntityList() {
        return entityList;
    }
}
