/*
 * One filter choice: a key, a display value and a checked flag.
 */
package com.veldafen.ui.FilterPlugin;

public class FilterOption {

    boolean checked;
    String key;
    String value;

    public FilterOption(String id, String name) {
        key = id;
        value = name;
    }

}
