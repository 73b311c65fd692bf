// Stand-in for the Baidu map SDK's MKOLSearchRecord: a city in the offline map catalogue.
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public long size;
}
