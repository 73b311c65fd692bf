/*
 * Looks up child views by id, optionally caching them in a SparseArray stored as the parent's tag.
 */
package com.veldafen.util;

import android.util.SparseArray;
import android.view.View;

public class ViewUtils {
    public static <T extends View> T findViewCached(View parent, int viewId) {
        // The parent's tag must be unset or already such a SparseArray; any other tag throws
        // ClassCastException.
        SparseArray<View> tag = (SparseArray) parent.getTag();
        if (tag == null) {
            tag = new SparseArray();
            parent.setTag(tag);
        }
        View target = tag.get(viewId);
        if (target != null) {
            return (T) target;
        }
        target = parent.findViewById(viewId);
        // A null result is cached too, but get returns null for it, so the lookup repeats next
        // time.
        tag.put(viewId, target);
        return (T) target;
    }

    public static <T extends View> T findView(View parent, int viewId) {
        return parent.findViewById(viewId);
    }
}
