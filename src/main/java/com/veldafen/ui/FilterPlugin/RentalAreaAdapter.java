/*
 * Binds RentalAreaBean items into filter list rows, showing each area's name and count through a
 * format string, and turns row clicks into check-change callbacks. In single-select mode the
 * checked flag chooses the text colour and background; otherwise every row gets the selected
 * background. Each bound row gets a RentalAreaClickListener that calls onAreaClick, which forwards
 * to the check listener set by RentalAreaFilter.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.bean.RentalAreaBean;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.ui.ViewHolder;

import java.util.List;

public class RentalAreaAdapter extends FilterListAdapter {
    Context context;

    List<RentalAreaBean> areas;
    public RentalAreaAdapter(Context context, List<RentalAreaBean> areas, int resId, boolean isSingleSelect) {
        super(context, areas, resId);
        this.isSingleSelect = isSingleSelect;
        this.context = context;
        this.areas = areas;
    }


    boolean isSingleSelect;

    /**
     * Null areas are ignored; the check listener must be set before any click, as it is called
     * without a null check.
     */
    public void onAreaClick(RentalAreaBean area, int position) {
        if(area != null)
            checkListener.onCheckChanged(isSingleSelect,position, area);
    }

    @Override
    public void convert(int position, ViewHolder holder, ViewGroup convertView, Object item) {
        fillItem(position, holder, convertView, (RentalAreaBean) item);
    }

    @Override
    public void onItemClick(Object item, int position) {
        onAreaClick((RentalAreaBean) item,position);
    }


    public void fillItem(int position, ViewHolder holder, ViewGroup convertView, RentalAreaBean area) {

        final LinearLayout itemLayout = holder.findView(R.id.item);
        final ImageView iv = holder.findView(R.id.img);
        final TextView tv = holder.findView(R.id.text);
        // INVISIBLE hides the icon but, unlike GONE, keeps its space in the row.
        iv.setVisibility(View.INVISIBLE);
        tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        // The string resource receives the area name and the count as its two format arguments.
        tv.setText(context.getString(R.string.rental_map_area_format,area.getArea_name(),area.getCount()));
            if(isSingleSelect){
                if (area.isCheck()) {
                     tv.setTextColor(context.getResources()
                            .getColor(R.color.pop_text_color_frame));
                     itemLayout
                            .setBackgroundResource(R.drawable.list_select);
                } else {
                    tv.setTextColor(context.getResources()
                            .getColor(R.color.pick_task_text_color));
                    itemLayout.setBackgroundResource(R.drawable.list_normal);
                }
            }else {
                itemLayout.setBackgroundResource(R.drawable.list_select);
            }
        // A fresh listener per bind carries the current area and position, since recycled rows are
        // rebound to other items.
        itemLayout.setOnClickListener(new RentalAreaClickListener(this,area,position));
    }

}
