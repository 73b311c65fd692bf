/*
 * Chooses a camera Size from a list: the list is sorted in place by ascending width, then the
 * narrowest entry at least minWidth wide whose width-to-height ratio is within 0.03 of the
 * requested aspect is returned. If none qualifies, the widest entry is returned. A lazily created
 * shared instance holds the comparator used for sorting.
 */
package com.veldafen.util;

import android.hardware.Camera.Size;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraSizeChooser {
    private static final String TAG = "lumen";
    private static CameraSizeChooser instance;
    private SizeComparator sizeComparator;

    /**
     * Orders sizes by width only, so sizes of equal width compare as 0 and, since Collections.sort
     * is stable, keep their input order.
     */
    public class SizeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareWidth((Size) o1, (Size) o2);
        }

        public int compareWidth(Size s1, Size s2) {
            return s1.width == s2.width ? 0 : s1.width > s2.width ? 1 : -1;
        }
    }

    private CameraSizeChooser() {
        this.sizeComparator = new SizeComparator();
    }

    public static CameraSizeChooser getInstance() {
        if (instance == null) {
            instance = new CameraSizeChooser();
        }
        return instance;
    }

    public Size pickBestSize(List<Size> sizes, float aspect, int minWidth) {
        // Sorts the caller's list itself. Example: widths 320x240, 640x480 and 1280x720 with
        // aspect 1.778 and minWidth 600 skip the first two (ratio 1.333) and return 1280x720.
        Collections.sort(sizes, this.sizeComparator);
        int index = 0;
        for (Size size : sizes) {
            if (size.width < minWidth || !isAspectMatch(size, aspect)) {
                index++;
            } else {
                if (index == sizes.size()) {
                    index = sizes.size() - 1;
                }
                return sizes.get(index);
            }
        }
        // With no match, index ends equal to the list size and is clamped to the last, widest
        // entry; an empty list gives -1 and get throws.
        if (index == sizes.size()) {
            index = sizes.size() - 1;
        }
        return sizes.get(index);
    }

    public Size pickBestPreviewSize(List<Size> sizes, float aspect, int minWidth) {
        // Same selection as pickBestSize, including the in-place sort and the fallback to the
        // widest entry.
        Collections.sort(sizes, this.sizeComparator);
        int index = 0;
        for (Size size : sizes) {
            if (size.width < minWidth || !isAspectMatch(size, aspect)) {
                index++;
            } else {
                if (index == sizes.size()) {
                    index = sizes.size() - 1;
                }
                return sizes.get(index);
            }
        }
        if (index == sizes.size()) {
            index = sizes.size() - 1;
        }
        return sizes.get(index);
    }

    public boolean isAspectMatch(Size size, float aspect) {
        // Example: 1920x1088 gives 1.765, within 0.03 of 1.778, so it matches.
        return Math.abs(((float) size.width) / ((float) size.height) - aspect) <= 0.03;
    }
}
