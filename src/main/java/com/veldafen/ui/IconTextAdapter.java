/*
 * Builds each list row in code as a horizontal LinearLayout that holds an icon ImageView and a
 * single-line grey TextView. Screen density, read once from the Activity's default display,
 * converts the dp sizes to pixels. getView creates new views on every call and never reuses
 * convertView.
 */
package com.veldafen.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.veldafen.dialog.IconTextItem;

import java.util.ArrayList;

public class IconTextAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<IconTextItem> items;
    private DisplayMetrics metrics;

    public IconTextAdapter(Context context, ArrayList<IconTextItem> items) {
        this.context = context;
        this.items = items;
        metrics = new DisplayMetrics();
        // The context must be an Activity because the display metrics come from its window
        // manager.
        Activity activity = (Activity) this.context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers must look up rows in their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconTextItem item = items.get(position);

        LinearLayout container = new LinearLayout(this.context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        ImageView iconView = new ImageView(this.context);
        // A 15 dp gap sits right of the icon. At density 2.0 that is 30 px.
        iconView.setPadding(0, 0, (int) (15 * metrics.density), 0);
        container.addView(iconView);
        TextView textView = new TextView(this.context);
        textView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        textView.setSingleLine(true);
        textView.setTextColor(Color.parseColor("#303030"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        container.addView(textView);
        // The left padding is 18 dp when there is no icon (iconRes 0) and 16 dp otherwise, and top
        // and bottom are 10 dp each. At density 1.5 that gives 27 px or 24 px on the left and 15
        // px vertically.
        container.setPadding(item.iconRes == 0 ? (int) (18 * metrics.density) : (int) (16 * metrics.density),
                (int) (10 * metrics.density), 0, (int) (10 * metrics.density));
        iconView.setImageResource(item.iconRes);
        textView.setText(item.text);
        // An iconRes of 0 removes the icon from the layout entirely, so the text starts at the
        // padding.
        iconView.setVisibility(item.iconRes == 0 ? View.GONE : View.VISIBLE);
        return container;
    }
}
