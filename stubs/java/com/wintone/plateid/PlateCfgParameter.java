package com.wintone.plateid;

/**
 * Stand-in for the Wintone plate OCR SDK's engine settings (the plate kinds to look for, the
 * thresholds, day or night). Kept by {@link RecogService.MyBinder#setRecogArgu}; there is no engine
 * to use them.
 */
public class PlateCfgParameter {

    public int armpolice;

    public int armpolice2;

    public int embassy;

    public int individual;

    public int nOCR_Th;

    public int nPlateLocate_Th;

    public int onlylocation;

    public int tworowyellow;

    public int tworowarmy;

    public String szProvince;

    public int onlytworowyellow;

    public int tractor;

    /** 0 day, 1 night. */
    public int bIsNight;
}
