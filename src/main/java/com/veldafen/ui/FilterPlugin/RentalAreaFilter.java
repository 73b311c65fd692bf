/*
 * Shows rental areas in a single-column dropdown anchored to a view and reports the picked area to
 * a FilterCell. Areas come either from setItems or, in show, from a JSON asset parsed with Gson
 * when no list is held yet. Either path builds the content view and opens a popup half the screen
 * tall. A tap in the single-select list marks that area checked, then submit closes the popup and
 * calls filterCell.applyFilterResult. popupWindow is non-null while a popup exists, and the two
 * dismiss listeners null it on close.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.veldafen.bean.RentalAreaBean;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

public class RentalAreaFilter implements FilterListAdapter.OnCheckChangeListener<RentalAreaBean>, Filter<RentalAreaBean> {
    DropdownPopup<RentalAreaBean> popupWindow;
    Context context;
    FilterCell<RentalAreaBean> filterCell;
    View anchorView;


    View contentView;
    LinearLayout listLayout;
    XListView listView;
    Button allButton;

    FilterListAdapter adapter;

    /**
     * Null until setItems or the asset load fills it; once set, show reuses it without reading the
     * asset again.
     */
    List<RentalAreaBean> areas;

    RentalAreaFilter(Context context, FilterCell filterCell, View anchorView) {
        this.context = context;
        this.filterCell = filterCell;
        this.anchorView = anchorView;
    }


    @Override
    public void submit(RentalAreaBean... items) {
        if (filterCell != null) {
            dismiss();
            filterCell.applyFilterResult(items);
        }
    }

    @Override
    public void show() {
        // While a popup is open, show does nothing.
        if (popupWindow == null) {
            if (areas == null) {
                String str = StringUtils.readAssetFile(context, "online_user_category.json");
                // A missing or empty asset leaves the filter with no areas and no popup.
                if(StringUtils.isEmpty(str)) return;
                Type type = new OnlineUserListTypeToken(this).getType();
                List<RentalAreaBean> beans = (List) new Gson().fromJson(str, type);
                // Only a non-empty parse result is kept; otherwise areas stays null and the next
                // show reads the asset again.
                if(beans != null && !beans.isEmpty())
                {
                    areas = beans;
                }else
                    return;
            }

            DisplayMetrics displayMetrics = StringUtils.getDisplayMetrics(context);
            // Height is half the display: a display 2400 pixels tall gives (int)(2400 * 0.50) =
            // 1200.
            popupWindow = new DropdownPopup<>(context, createContentView(areas), ViewGroup.LayoutParams.MATCH_PARENT,  (int) (displayMetrics.heightPixels * 0.50));
            popupWindow.setAnchor(anchorView);
            popupWindow.show();
            popupWindow.setDismissListener(new RentalAreaDismissListener(this));
        }
    }

    @Override
    public void setItems(List<RentalAreaBean> areas) {
        // Null and empty lists both show the same toast and open nothing.
        if(areas == null){
            ToastUtils.showShort(context, context.getString(R.string.acquiring_rental_map_area_count));
            return;
        }

        if(areas.isEmpty()){
            ToastUtils.showShort(context, context.getString(R.string.acquiring_rental_map_area_count));
            return;
        }

       // An open popup is left untouched and the new list is ignored.
       if(popupWindow != null) return;
        this.areas = areas;
        // Clearing contentView makes createContentView inflate a new view and adapter for this
        // list instead of returning the one bound to the old list.
        contentView = null;
        DisplayMetrics displayMetrics = StringUtils.getDisplayMetrics(context);
        popupWindow = new DropdownPopup<>(context, createContentView(areas), ViewGroup.LayoutParams.MATCH_PARENT, (int) (displayMetrics.heightPixels * 0.50));
        popupWindow.setAnchor(anchorView);
        popupWindow.show();
        // The popup opened here closes through RentalAreaSetDismissListener, which also nulls
        // popupWindow.
        popupWindow.setDismissListener(new RentalAreaSetDismissListener(this));
    }


    @Override
    public void select(RentalAreaBean item) {

    }

    /**
     * Inflated once per item list; later calls return the same view and the adapter first bound
     * to it.
     */
    private View createContentView(List<RentalAreaBean> areas) {
        if (areas != null) {
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.filter_content_list, null);
                listLayout = (LinearLayout) contentView.findViewById(R.id.listview1_layout);
                contentView.findViewById(R.id.listview2_layout).setVisibility(View.GONE);

                listView = (XListView) listLayout.findViewById(R.id.listview1);
                allButton = (Button) listLayout.findViewById(R.id.all_btn);
                allButton.setVisibility(View.GONE);
                listView.setVerticalScrollBarEnabled(false);
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(false);

                adapter = new RentalAreaAdapter(context, areas, R.layout.filter_content_list_item, true);
                adapter.setCheckListener(this);
                listView.setAdapter(adapter);
            }
            return contentView;
        } else {
            return null;
        }
    }

    @Override
    public void dismiss() {
        // Only a popup that is showing is closed and forgotten.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onCheckChanged(boolean isSingle, int position, RentalAreaBean item) {
        // Taps before any areas are loaded are ignored, and taps from a multi-select adapter never
        // submit.
        if (areas != null) {
            if (isSingle) {
                // Only the tapped position ends up checked, e.g. tapping index 1 of 3 gives false,
                // true, false; the list is then redrawn before submitting.
                for (int i = 0; i < areas.size(); i++) {
                    RentalAreaBean bean = areas.get(i);
                    bean.setCheck(i == position);
                    areas.set(i, bean);
                }
                adapter.notifyDataSetChanged();
                submit(item);
            }
        }
    }
}
