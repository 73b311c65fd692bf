/*
 * Handles a choice of not-pass reason in a list dialog: it stores the index, shows the reason's
 * text, and reveals the detail fields only for the last reason.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.AdapterView;

import com.veldafen.dialog.ItemSelectListener;
import com.veldafen.dialog.ListDialog;

class RentalCheckResultPickListener implements ItemSelectListener {
    final RentalHouseCheckResultActivity this$0;
    final ListDialog val$dialog;

    RentalCheckResultPickListener(RentalHouseCheckResultActivity this$0, ListDialog listDialog) {
        this.this$0 = this$0;
        val$dialog = listDialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        val$dialog.dismiss();
        this.this$0.selectedReason = position;
        this.this$0.noPassReasonText.setText(this.this$0.noPassReasons[position]);
        // Only the final entry shows the detail views; with four reasons, position 3 gives VISIBLE
        // (0) and positions 0 to 2 give GONE (8).
        boolean show = position == this.this$0.noPassReasons.length + -1;
        this.this$0.noPassReasonDetailLayout.setVisibility(show ? 0 : 8);
        this.this$0.noPassReasonDetailText.setVisibility(show ? 0 : 8);
        this.this$0.noPassReasonDetailDivide.setVisibility(show ? 0 : 8);
    }
}
