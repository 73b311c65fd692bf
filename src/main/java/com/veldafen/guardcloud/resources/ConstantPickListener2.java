/*
 * Handles a pick from a list dialog on the check-in screen and writes the chosen option's config
 * value and label back into the activity; the bound view id decides which pair of fields is set.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.bean.ConstantBean;
import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

import java.util.List;

class ConstantPickListener2 implements ItemSelectListener {
    final RentalHouseCheckInActivity this$0;
    final ListDialog val$dialog;
    final int val$viewId;
    /**
     * Options and labels must line up by index, since the same position is used to read both.
     */
    final List val$options;
    final String[] val$labels;

    ConstantPickListener2(RentalHouseCheckInActivity this$0, ListDialog dialog, int viewId, List options, String[] labels) {
        this.this$0 = this$0;
        val$dialog = dialog;
        val$viewId = viewId;
        val$options = options;
        val$labels = labels;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        val$dialog.dismiss();
        if (val$viewId == R.id.certificate_type_layout) {
            this.this$0.certificateType = ((ConstantBean) val$options.get(position)).getCfgValue();
            this.this$0.certificateTypeText.setText(val$labels[position]);
            // autoRecButton is shown only when the certificate type value is "1"; any other value
            // hides it with GONE.
            this.this$0.autoRecButton.setVisibility(this.this$0.certificateType.equals("1") ? View.VISIBLE : View.GONE);
        } else if (val$viewId == R.id.house_type_layout) {
            this.this$0.houseType = ((ConstantBean) val$options.get(position)).getCfgValue();
            this.this$0.houseTypeText.setText(val$labels[position]);
        }
    }
}
