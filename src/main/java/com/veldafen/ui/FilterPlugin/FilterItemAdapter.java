/*
 * Binds each OnlineUser to a list row that shows its name. When check boxes are on, the row's
 * marker, text colour and background follow the user's check flag. A row click goes through
 * ItemClickListener to onItemClick, which reports the user and row position to the check listener
 * set on the adapter.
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

/**
 * 描述：在线用户筛选列表适配器
 */
public class FilterItemAdapter extends FilterListAdapter<OnlineUser> {

    List<OnlineUser> users;

    Context context;

    /**
     * Sent as isChecked with every click. OnlineUserFilter2 only updates the checks and submits
     * when this value is true.
     */
    boolean showCheckBox;

    public FilterItemAdapter(Context context, List<OnlineUser> users, int layoutId, boolean flag) {
        super(context, users, layoutId);
        this.showCheckBox = flag;
        this.context = context;
        this.users = users;
    }

    @Override
    public void onItemClick(OnlineUser bean, int pos) {
        if (bean != null) {
            // checkListener is inherited and is set through setCheckListener, which
            // OnlineUserFilter2 calls right after it builds this adapter.
            checkListener.onCheckChanged(showCheckBox, pos, bean);
        }
    }

    @Override
    public void convert(int position, ViewHolder holder, ViewGroup parent, OnlineUser user) {
        LinearLayout itemLayout = (LinearLayout) holder.findView(R.id.item);
        ImageView imgView = (ImageView) holder.findView(R.id.img);
        TextView textView = (TextView) holder.findView(R.id.text);
        textView.setText(user.getName());
        // Without check boxes, only the background is set, and every row gets the selected
        // drawable.
        if (showCheckBox) {
            if (user.isCheck()) {
                imgView.setVisibility(View.VISIBLE);
                textView.setTextColor(context.getResources().getColor(R.color.pop_text_color_frame));
                itemLayout.setBackgroundResource(R.drawable.list_select);
            } else {
                imgView.setVisibility(View.INVISIBLE);
                textView.setTextColor(context.getResources().getColor(R.color.pick_task_text_color));
                itemLayout.setBackgroundResource(R.drawable.list_normal);
            }
        } else {
            itemLayout.setBackgroundResource(R.drawable.list_select);
        }
        // A new listener is made on each bind so that a click reports the user and position this
        // row currently shows.
        itemLayout.setOnClickListener(new ItemClickListener(this, user, position));
    }

}
