/*
 * Binds the rows of tab 1 on the room detail screen, where rows have no leave-house action, and
 * handles the empty view and row clicks.
 */
package com.veldafen.guardcloud.resources;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.bean.RentalHouseTenantBean;
import com.veldafen.ui.CollectInnerView.OnItemActionListener;
import com.veldafen.ui.ViewHolder;

class RoomDetailUnleftTenantListener implements OnItemActionListener<RentalHouseTenantBean> {
    final RentalHouseRoomDetailListActivity this$0;

    RoomDetailUnleftTenantListener(RentalHouseRoomDetailListActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onItemViewConvert(int position, ViewHolder holder, RentalHouseTenantBean bean) {
        ((LinearLayout) holder.findView(R.id.item)).setOnClickListener(new UnleftTenantItemClickListener(this, bean));
        TextView name = (TextView) holder.findView(R.id.name);
        ((TextView) holder.findView(R.id.leave_house)).setVisibility(8);
        TextView iccard = (TextView) holder.findView(R.id.iccard);
        TextView tel = (TextView) holder.findView(R.id.tel);
        // Name, certificate number and phone use the same format resources as the tab-0 rows.
        name.setText(this.this$0.getString(R.string.appcenter_name_format, new Object[]{bean.getReal_name()}));
        iccard.setText(this.this$0.getString(R.string.rental_idcard_format, new Object[]{bean.getCertificate_num()}));
        tel.setText(this.this$0.getString(R.string.rental_tel_format, new Object[]{bean.getTelephone()}));
    }

    @Override
    public void onItemClick2(int position, RentalHouseTenantBean data) {
    }

    @Override
    public void onChildClick(int type, int viewId, RentalHouseTenantBean tag) {
        // Retrying from the empty view resets historyPage to 1 and reloads tab 1; a row click
        // opens the tenant's detail by id.
        if (viewId == R.id.empty) {
            this.this$0.historyPage = 1;
            this.this$0.loadTenants(1, false);
        } else if (viewId == R.id.item) {
            this.this$0.openTenantDetail(tag.getTenantry_id());
        }
    }
}
