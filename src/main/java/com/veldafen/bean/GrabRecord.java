package com.veldafen.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * When and where a guard took a sub-task.
 */
public class GrabRecord {
    long opTime;
    String address;

    public long getOpTime() {
        return opTime;
    }

    public String getAddress() {
        return address;
    }

    /** opTime as "yyyy-MM-dd HH:mm". */
    public String getOpTimeStr() {
        return opTime <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(opTime));
    }
}
