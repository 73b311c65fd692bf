package com.time;

/**
 * Stand-in for the wheel-picker library's adapter: the items a {@link WheelView} shows.
 */
public interface WheelAdapter {

    /** The text of item {@code index}, or null when out of range. */
    String getItem(int index);

    int getItemCount();

    /** Longest item length (used to size the wheel). */
    int getMaxLength();
}
