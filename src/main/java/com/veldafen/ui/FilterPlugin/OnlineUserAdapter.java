/*
 * Binds OnlineUser items into filter list rows and turns row clicks into check-change callbacks.
 * In single-select mode the checked flag picks the text colour and background; in the other mode
 * every row gets the selected background and shows an online count. fillItem attaches an
 * OnlineUserClickListener to each row, which calls onUserClick, which forwards to the check
 * listener set by the owning filter.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.bean.OnlineUser;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.ui.ViewHolder;

import java.util.List;

public class OnlineUserAdapter extends FilterListAdapter {
    Context context;

    List<OnlineUser> users;
    /**
     * isSingleSelect fixes both the row style and the isSingle flag passed to onCheckChanged for
     * the adapter's life; OnlineUserFilter uses true for its left list and false for its right
     * one.
     */
    public OnlineUserAdapter(Context context, List<OnlineUser> users, int resId, boolean isSingleSelect) {
        super(context, users, resId);
        this.isSingleSelect = isSingleSelect;
        this.context = context;
        this.users = users;
    }


    boolean isSingleSelect;

    /**
     * Null users are ignored; otherwise the check listener must already be set, since it is called
     * without a null check.
     */
    public void onUserClick(OnlineUser user, int position) {
        if(user != null)
            checkListener.onCheckChanged(isSingleSelect,position,user);
    }

    @Override
    public void convert(int position, ViewHolder holder, ViewGroup convertView, Object item) {
        fillItem(position, holder, convertView, (OnlineUser) item);
    }

    @Override
    public void onItemClick(Object item, int position) {
        onUserClick((OnlineUser) item, position);
    }


    public void fillItem(int position, ViewHolder holder, ViewGroup convertView, OnlineUser user) {

        final LinearLayout itemLayout = holder.findView(R.id.item);
        final ImageView iv = holder.findView(R.id.img);
        final TextView tv = holder.findView(R.id.text);
        final TextView onlineCountText = holder.findView(R.id.online_count);
        // The icon is removed from the layout in both modes, so the text takes its space.
        iv.setVisibility(View.GONE);
        tv.setText(user.getName());
            if(isSingleSelect){
                if (user.isCheck()) {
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
                 // Only the entry whose code is all hides its count; every other row shows
                 // getOnlineCount.
                 onlineCountText.setVisibility(user.getCode().equals("all") ? View.GONE : View.VISIBLE);
            onlineCountText.setText(String.valueOf(user.getOnlineCount()));
            }
        // A new listener is built on each bind because a recycled row can be rebound to another
        // user and position.
        itemLayout.setOnClickListener(new OnlineUserClickListener(this,user,position));
    }

}
