// Stand-in for the Baidu search SDK's DistrictSearchOption: the city (and district) whose outline is wanted.
package com.baidu.mapapi.search.district;

public class DistrictSearchOption {
    String cityName;
    String districtName;

    public DistrictSearchOption cityName(String cityName) {
        this.cityName = cityName;
        return this;
    }

}
