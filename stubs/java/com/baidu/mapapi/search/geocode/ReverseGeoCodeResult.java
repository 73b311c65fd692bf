// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address GeoCoder built for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String countryName = "";
        public String province = "";
        public String city = "";
        public String district = "";
        public String street = "";
        public String streetNumber = "";
    }

    private String address;
    private LatLng location;
    private AddressComponent addressDetail;

    ReverseGeoCodeResult(ERRORNO error, String address, LatLng location, AddressComponent addressDetail) {
        super(error);
        this.address = address;
        this.location = location;
        this.addressDetail = addressDetail;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
