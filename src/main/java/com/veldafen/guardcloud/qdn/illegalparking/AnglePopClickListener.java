/*
 * Handles a click inside the angle popup on IllegalParkingActivity by branching on the action type
 * fixed at construction. Every handled branch dismisses the popup, and most then start a follow-up
 * action on the activity.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import android.view.View;
import android.widget.CheckBox;

class AnglePopClickListener implements View.OnClickListener {
    final IllegalParkingActivity activity;
    final int actionType;
    final int targetId;
    final int tipIndex;
    /**
     * Read only for action type 5, so it must be non-null whenever that type is used.
     */
    final CheckBox tipCheckBox;
    
    AnglePopClickListener(IllegalParkingActivity activity, int actionType, int targetId,
                         int tipIndex, CheckBox tipCheckBox) {
        this.activity = activity;
        this.actionType = actionType;
        this.targetId = targetId;
        this.tipIndex = tipIndex;
        this.tipCheckBox = tipCheckBox;
    }

    @Override
    public void onClick(View v) {
        // Unlisted action types, such as 4, fall through with no effect and leave the popup open.
        if (actionType == 6) {
            activity.dismissAnglePop();
        } else if (actionType == 1) {
            activity.dismissAnglePop();
            activity.actionOpenGps();
        } else if (actionType == 2) {
            activity.dismissAnglePop();
            activity.actionTryAgain(targetId, activity.illegalParkBean);
        } else if (actionType == 7) {
            activity.dismissAnglePop();
            activity.actionTryAgain(targetId, activity.illegalParkBean);
        } else if (actionType == 3) {
            activity.dismissAnglePop();
            activity.actionTryAgain(targetId, activity.illegalParkBean);
        } else if (actionType == 5) {
            // The checkbox state is saved under tipIndex first, then the popup is dismissed and
            // capture starts for targetId.
            activity.saveShowTip(tipIndex, tipCheckBox.isChecked());
            activity.dismissAnglePop();
            activity.actionCapture(targetId);
        }
    }
}
