package com.wintone.plateid;

/**
 * Stand-in for the Wintone plate OCR SDK's recognition request: the picture's path and size and
 * the developer code.
 */
public class PlateRecognitionParameter {

    public int height;

    public int width;

    /** Path of the picture to recognize. */
    public String pic;

    public String devCode;
}
