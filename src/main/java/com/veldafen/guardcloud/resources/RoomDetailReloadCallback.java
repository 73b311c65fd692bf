/*
 * Confirm callback on the room detail screen that closes the dialog first and then runs deleteRoom
 * on the activity.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class RoomDetailReloadCallback implements DialogListener {
    final RentalHouseRoomDetailListActivity this$0;
    final ConfirmDialog val$progressDialog;

    RoomDetailReloadCallback(RentalHouseRoomDetailListActivity this$0, ConfirmDialog confirmDialog) {
        this.this$0 = this$0;
        val$progressDialog = confirmDialog;
    }

    @Override
    public void onConfirm() {
        val$progressDialog.close();
        // The room is deleted only after the user confirms in this dialog.
        this.this$0.deleteRoom();
    }
}
