package com.veldafen.bean;

/**
 * One located point of a patrol, copied from a location fix; the fields are read and written directly.
 */
public class CorePatrolLocation {
    public String address;
    public boolean hasRadius;
    public boolean hasSpeed;
    public double lat;
    public int locType;
    public double lon;
    public float radius;
    public float speed;
    public long timeStamp;
}
