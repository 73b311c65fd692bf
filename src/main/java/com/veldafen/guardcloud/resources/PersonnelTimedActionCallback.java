/*
 * Confirm-dialog callback that closes the dialog and suppresses the reminder in UserSession until
 * the current time plus the stored interval. It then runs the same 221/222 dispatch to saveCache
 * or uploadReport.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.logic.UserSession;
import com.veldafen.dialog.ConfirmDialog;
import com.veldafen.dialog.DialogListener;

class PersonnelTimedActionCallback implements DialogListener {
    final PersonnelCollectActivity activity;
    final ConfirmDialog dialog;
    final UserSession preferences;
    final int delayMillis;

    PersonnelTimedActionCallback(PersonnelCollectActivity activity, ConfirmDialog dialog, UserSession preferences, int delayMillis) {
        this.activity = activity;
        this.dialog = dialog;
        this.preferences = preferences;
        this.delayMillis = delayMillis;
    }

    @Override
    public void onClick() {
        dialog.close();
        // Example: with an interval of 600000 ms, pressed at time T, the reminder stays suppressed
        // until T + 600000. This is written before either action runs, so it is in place even if
        // that action throws.
        preferences.setReminderSuppressed(true, System.currentTimeMillis() + preferences.getReminderInterval());
        if (delayMillis == 221) {
            activity.saveCache();
        } else if (delayMillis == 222) {
            activity.uploadReport();
        }
    }
}
