/*
 * Collects the details of one evidence file: location (area, main line, street, gps), the imei,
 * file name and length, the hash and sha1 fields, photo and record times, type, direction and an
 * upload id. It has setters and no getters. Fields left unset keep Java defaults: null for the
 * strings, and 0 for dir, file_upload_id, length, photo_time and time.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

public class ProofInfo {
    String area;
    int dir;
    int file_upload_id;
    String gps;
    String hash;
    String imei;
    long length;
    String main_line;
    String name;
    long photo_time;
    String sha1;
    String street;
    long time;
    String type;

    public void setArea(String area) {
        this.area = area;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public void setFile_upload_id(int file_upload_id) {
        this.file_upload_id = file_upload_id;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setMain_line(String main_line) {
        this.main_line = main_line;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto_time(long photo_time) {
        this.photo_time = photo_time;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
