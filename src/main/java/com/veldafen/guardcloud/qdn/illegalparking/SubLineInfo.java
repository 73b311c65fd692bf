package com.veldafen.guardcloud.qdn.illegalparking;

/**
 * One sub-road of a main road, as the server lists it under CaptureMainSubLineList. It has the same
 * fields as SubLoadBean: the list is saved as JSON and read back later as LoadInfo/SubLoadBean.
 */
public class SubLineInfo {
    String gps;
    String street;
}
