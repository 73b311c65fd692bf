package com.veldafen.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * When a guard gave a sub-task up.
 */
public class CancelRecord {
    long opTime;

    public long getOpTime() {
        return opTime;
    }

    /** opTime as "yyyy-MM-dd HH:mm". */
    public String getOpTimeStr() {
        return opTime <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(opTime));
    }
}
