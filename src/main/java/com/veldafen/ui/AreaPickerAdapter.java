/*
 * Serves list strings to a wheel picker by index, optionally passing each one through a
 * String.format pattern before returning it.
 */
package com.veldafen.ui;

import com.time.WheelAdapter;

import java.util.List;

/**
 * Wheel adapter over a fixed list of strings. The LEVEL passed in is only stored.
 */
public class AreaPickerAdapter implements WheelAdapter {
	
	public static enum LEVEL {
		PROVINCE,
		CITY,
		DISTRICT
	}
	private List<String> items;
	private String format;
	private LEVEL listener;


	
	
    public AreaPickerAdapter(List<String> items, LEVEL listener) {
		this(items, listener, null);
	}
    
    public AreaPickerAdapter(List<String> items, LEVEL listener, String stringFormat) {
		this.items = items;
		this.listener = listener;
        format = stringFormat;
	}
    
    @Override
    public String getItem(int index) {
    	// An index that is out of range, including a negative one, returns null instead of
    	// throwing.
    	String item = null;
        if (index >= 0 && index < getItemCount()) {
        	item = items.get(index);
        	// With a format such as "[%s]" the item "A" comes back as "[A]"; with a null format
        	// the raw string is returned.
        	if (format != null)
				item = String.format(format, items.get(index));
        }
        return item;
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    @Override
    public int getMaxLength() {
        // Counts the digits of the item count, not the length of the item text: 12 items gives
        // "12", so 2.
        return Integer.toString(Math.max(Math.abs(items.size()), 0)).length();
    }
}
