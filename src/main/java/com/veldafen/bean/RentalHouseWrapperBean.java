package com.veldafen.bean;

import java.util.List;

/**
 * One page of rental houses (ApiClient.getRentalHouses).
 */
public class RentalHouseWrapperBean {
    List<RentalHouseSubBean> results;

    public List<RentalHouseSubBean> getResults() {
        return results;
    }
}
