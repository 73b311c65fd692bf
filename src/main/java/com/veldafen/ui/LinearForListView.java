/*
 * Adds every adapter row as a plain child of a LinearLayout, with no view recycling. Each adapter
 * set here is watched by one DataSetObserver, which is moved from the old adapter to the new one.
 * setAdapter fires that observer right away.
 */
package com.veldafen.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearForListView extends LinearLayout {


    private BaseAdapter adapter;

    /**
     * One observer instance, moved from adapter to adapter so it is registered with at most one at
     * a time.
     */
    private DataSetObserver dataObserver = new LinearDataObserver(this);

    public LinearForListView(Context context) {
        super(context);
    }

    public LinearForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public LinearForListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Detaches from the previous adapter so its changes stop reaching this view.
        if (null != this.adapter && null != dataObserver) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (null != this.adapter) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Fires right after the swap, even when the new adapter is null.
        dataObserver.onChanged();
    }

    /**
     * Removes every child, then asks the adapter for each position with a null convertView and
     * parent, so every row is built fresh: a count of 3 gives children 0 to 2. Needs a non-null
     * adapter.
     */
    final void refreshViews() {
        this.removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, null, null);
            addView(view, i);
        }
        // postInvalidate queues a redraw and may be called from any thread.
        postInvalidate();
    }

}
