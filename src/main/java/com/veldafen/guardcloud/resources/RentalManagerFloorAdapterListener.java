/*
 * Binds each floor row of the rental detail screen and reacts to its add action; every row gets
 * its own grid adapter built from that floor's unit list.
 */
package com.veldafen.guardcloud.resources;

import android.widget.GridView;
import android.widget.TextView;

import com.veldafen.bean.RentalManageDetail;
import com.veldafen.ui.CollectInnerView.OnItemActionListener;
import com.veldafen.ui.ViewHolder;

class RentalManagerFloorAdapterListener implements OnItemActionListener<RentalManageDetail.LandFloor> {
    final RentalManagerDetailActivity this$0;

    RentalManagerFloorAdapterListener(RentalManagerDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onItemViewConvert(int position, ViewHolder holder, RentalManageDetail.LandFloor data) {
        TextView titleSummary = (TextView) holder.findView(R.id.title_summary);
        GridView gridView = (GridView) holder.findView(R.id.gridview);
        // For floor 2 with 5 residents the title reads "第2层,当前居住用户:5名".
        titleSummary.setText("第" + data.getFloor_num() + "层,当前居住用户:" + data.getLive_num() + "名");
        // A new LandUnitAdapter is set on every bind, so the grid shows the units of the floor
        // just passed in.
        gridView.setAdapter(this.this$0.new LandUnitAdapter(this.this$0, data.getUnit_list(), R.layout.grid_item_rental_house));
        com.veldafen.util.StringUtils.setupGrid(gridView, 3, 25);
    }

    @Override
    public void onItemClick2(int position, RentalManageDetail.LandFloor data) {
    }

    @Override
    public void onChildClick(int type, int viewId, RentalManageDetail.LandFloor tag) {
        if (type == 7 && viewId == R.id.add) {
            // Only the add view under type 7 opens the add-room screen, passing whether any floor
            // is already listed and 1000 as the last argument.
            AddRentalRoomActivity.start(this.this$0, this.this$0.hireId, this.this$0.innerView.getItems().size() > 0, 1000);
        }
    }
}
