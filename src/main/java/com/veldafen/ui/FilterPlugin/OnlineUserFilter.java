/*
 * Shows OnlineUser items in a two-column dropdown anchored to a view and reports the chosen user
 * to a FilterCell. setItems copies the items into users, builds or refreshes the content view and
 * opens a popup half the screen tall. The left list is single-select; picking a user with children
 * fills the right list with them, while picking one without children, or any right-hand entry,
 * calls submit, which closes the popup and passes the user to filterCell.applyFilterResult.
 * popupWindow is non-null while a popup exists and is cleared by dismiss or
 * OnlineUserDismissListener.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldafen.bean.OnlineUser;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;
import com.veldafen.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlineUserFilter implements FilterListAdapter.OnCheckChangeListener<OnlineUser>, Filter<OnlineUser> {
    DropdownPopup<OnlineUser> popupWindow;
    Context context;
    FilterCell<OnlineUser> filterCell;
    View anchorView;


    View contentView;
    LinearLayout primaryLayout;
    LinearLayout secondaryLayout;
    XListView primaryList;
    XListView secondaryList;

    Button allButton;

    FilterListAdapter primaryAdapter;
    FilterListAdapter secondaryAdapter;

    /**
     * Holds the items from the last setItems call; both adapters are first built on this same list
     * object, and onCheckChanged indexes into it by position.
     */
    List<OnlineUser> users = new ArrayList<>();

    /**
     * filterCell arrives as a raw FilterCell and is assigned to the typed field; a null cell makes
     * submit do nothing.
     */
    OnlineUserFilter(Context context, FilterCell filterCell, View anchorView) {
        this.context = context;
        this.filterCell = filterCell;
        this.anchorView = anchorView;
    }


    @Override
    public void submit(OnlineUser... items) {
        if (filterCell != null) {
            dismiss();
            filterCell.applyFilterResult(items);
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void setItems(List<OnlineUser> items) {
        // Null and empty lists show the same toast and open nothing.
        if (items == null) {
            ToastUtils.showShortRes(context, R.string.online_power_empty_cant_show);
            return;
        }

        if (items.isEmpty()) {
            ToastUtils.showShortRes(context, R.string.online_power_empty_cant_show);
            return;
        }

        // A popup that is already open keeps its old items and the new list is ignored.
        if (popupWindow != null) return;
        // users is refilled in place rather than replaced, so it stays the object the adapters
        // were created with.
        users.clear();
        users.addAll(items);
        DisplayMetrics displayMetrics = StringUtils.getDisplayMetrics(context);
        // Width matches the parent and height is half the screen: on a display 1920 pixels tall,
        // (int)(1920 * 0.50) gives 960.
        popupWindow = new DropdownPopup<>(context,
                createContentView(users),
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (displayMetrics.heightPixels * 0.50));
        popupWindow.setAnchor(anchorView);
        popupWindow.show();
        popupWindow.setDismissListener(new OnlineUserDismissListener(this));
    }


    @Override
    public void select(OnlineUser item) {

    }

    /**
     * Inflates the layout once and keeps it; later calls only notify both adapters. The right list
     * starts hidden, both lists have scroll bars and pull actions turned off, and a null list
     * returns null.
     */
    private View createContentView(List<OnlineUser> items) {
        if (items != null) {
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.filter_content_list, null);
                primaryLayout = (LinearLayout) contentView.findViewById(R.id.listview1_layout);
                primaryList = (XListView) primaryLayout.findViewById(R.id.listview1);
                allButton = (Button) primaryLayout.findViewById(R.id.all_btn);
                allButton.setVisibility(View.GONE);
                allButton.setOnClickListener(new OnlineUserAllClickListener(this));

                secondaryLayout = (LinearLayout) contentView.findViewById(R.id.listview2_layout);
                secondaryList = (XListView) secondaryLayout.findViewById(R.id.listview2);
                secondaryList.setVisibility(View.GONE);
                secondaryList.setBackgroundResource(R.drawable.list_select);

                primaryList.setVerticalScrollBarEnabled(false);
                secondaryList.setVerticalScrollBarEnabled(false);

                primaryList.setPullLoadEnable(false);
                primaryList.setPullRefreshEnable(false);

                secondaryList.setPullLoadEnable(false);
                secondaryList.setPullRefreshEnable(false);

                primaryAdapter = new OnlineUserAdapter(context, items, R.layout.filter_content_list_item, true);
                primaryAdapter.setCheckListener(this);
                secondaryAdapter = new OnlineUserAdapter(context, items, R.layout.filter_content_list_item, false);
                secondaryAdapter.setCheckListener(this);

                primaryList.setAdapter(primaryAdapter);
                secondaryList.setAdapter(secondaryAdapter);
            }else {
                // secondaryAdapter may by now be a children adapter created in onCheckChanged, so
                // this notify refreshes that adapter.
                if(primaryList != null && secondaryList != null) {
                    primaryAdapter.notifyDataSetChanged();
                    secondaryAdapter.notifyDataSetChanged();
                }
            }

            return contentView;
        } else {
            return null;
        }
    }

    @Override
    public void dismiss() {
        // Only a showing popup is closed and cleared; one that is set but not showing leaves
        // popupWindow non-null.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onCheckChanged(boolean isSingle, int position, OnlineUser item) {
        // Single mode comes from the left list: every user's flag is reset so that only position
        // is checked, e.g. position 2 of 4 leaves false, false, true, false.
        if (isSingle) {
            for (int i = 0; i < users.size(); i++) {
                OnlineUser user = users.get(i);
                user.setCheck(i == position);
                users.set(i, user);
            }
            primaryAdapter.setData(users);
            primaryAdapter.notifyDataSetChanged();
            // position indexes users, the data behind the left list.
            OnlineUser user = users.get(position);
            if(user != null){
                List<OnlineUser> childrenList = user.getChlidren();
                if(childrenList != null) {
                    // A user with children opens them in the right list through a fresh multi-mode
                    // adapter; a null or empty children list submits the user at once.
                    if (!childrenList.isEmpty()) {
                        secondaryList.setVisibility(View.VISIBLE);
                        secondaryAdapter = new OnlineUserAdapter(context, childrenList, R.layout.filter_content_list_item, false);
                        secondaryAdapter.setCheckListener(this);
                        secondaryList.setAdapter(secondaryAdapter);
                    } else {
                        secondaryList.setVisibility(View.GONE);
                        submit(item);
                    }
                }else {
                    secondaryList.setVisibility(View.GONE);
                    submit(item);
                }
            }
        } else {
            // Any tap in the right list submits that item directly.
            submit(item);
        }
    }
}
