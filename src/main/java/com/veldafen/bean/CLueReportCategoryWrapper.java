package com.veldafen.bean;

import java.util.List;

/**
 * One clue category as the server's category tree gives it: its code (key), its name (value) and
 * the categories under it (a main category holds sub categories, a sub category child ones).
 */
public class CLueReportCategoryWrapper {
    String key;
    String value;
    List<CLueReportCategoryWrapper> children;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public List<CLueReportCategoryWrapper> getChildren() {
        return children;
    }
}
