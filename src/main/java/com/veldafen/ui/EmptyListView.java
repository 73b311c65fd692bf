/*
 * An empty-state placeholder whose text and refresh target come from the inflated
 * R.id.click_refresh view. Text given before inflation is stored and applied in onFinishInflate,
 * and a caller registers an OnRefreshListener through setListener.
 */
package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.StringUtils;

public class EmptyListView extends LinearLayout {


    TextView refreshText;

    String showText;

    OnRefreshListener listener;

    public void setListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public EmptyListView(Context context) {
        super(context);
    }

    public EmptyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        StringUtils.log("a", "onFinishInflate -------");
        refreshText = (TextView) findViewById(R.id.click_refresh);
        // Applies text stored before inflation, and leaves the layout's text when the stored text
        // is empty.
        if (!StringUtils.isEmpty(showText)) {
            refreshText.setText(showText);
        }
        refreshText.setOnClickListener(new EmptyViewClickListener(this));
    }

    public void setShowText(String showText) {
        // Stored so it still takes effect if set before inflation. Empty text leaves the current
        // label.
        this.showText = showText;
        if (!StringUtils.isEmpty(this.showText)) {
            refreshText.setText(this.showText);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

}
