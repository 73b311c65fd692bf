/*
 * Binds tenant rows for tab 0 of the room detail screen and routes their clicks: row and
 * leave-house clicks come back into onChildClick through small listeners that carry the row's
 * bean.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.bean.RentalHouseTenantBean;
import com.veldafen.ui.CollectInnerView.OnItemActionListener;
import com.veldafen.ui.ViewHolder;

class RoomDetailTenantAdapterListener implements OnItemActionListener<RentalHouseTenantBean> {
    final RentalHouseRoomDetailListActivity this$0;

    RoomDetailTenantAdapterListener(RentalHouseRoomDetailListActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onItemViewConvert(int position, ViewHolder holder, RentalHouseTenantBean bean) {
        ((LinearLayout) holder.findView(R.id.item)).setOnClickListener(new TenantItemClickListener(this, bean));
        TextView name = (TextView) holder.findView(R.id.name);
        TextView leaveHouse = (TextView) holder.findView(R.id.leave_house);
        // Managers never see the leave-house button; for everyone else it is VISIBLE, with 8
        // meaning GONE.
        leaveHouse.setVisibility(this.this$0.isManager ? 8 : View.VISIBLE);
        TextView iccard = (TextView) holder.findView(R.id.iccard);
        TextView tel = (TextView) holder.findView(R.id.tel);
        // Each field is filled through a format string resource with the bean value as its single
        // argument.
        name.setText(this.this$0.getString(R.string.appcenter_name_format, new Object[]{bean.getReal_name()}));
        iccard.setText(this.this$0.getString(R.string.rental_idcard_format, new Object[]{bean.getCertificate_num()}));
        tel.setText(this.this$0.getString(R.string.rental_tel_format, new Object[]{bean.getTelephone()}));
        leaveHouse.setOnClickListener(new TenantLeaveClickListener(this, bean));
    }

    @Override
    public void onItemClick2(int position, RentalHouseTenantBean data) {
    }

    @Override
    public void onChildClick(int type, int viewId, RentalHouseTenantBean tag) {
        // The empty view resets currentPage2 to 1 and reloads tab 0; no branch checks type.
        if (viewId == R.id.empty) {
            this.this$0.currentPage2 = 1;
            this.this$0.loadTenants(0, false);
        } else if (viewId == R.id.item) {
            this.this$0.openTenantDetail(tag.getTenantry_id());
        } else if (viewId == R.id.leave_house) {
            // The tapped row's tenant id is passed to initCursor.
            this.this$0.initCursor(tag.getTenantry_id());
        }
    }
}
