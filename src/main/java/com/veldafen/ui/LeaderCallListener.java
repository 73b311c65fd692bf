/*
 * Click handler that passes one LeaderList entry's telephone number to the adapter's callPhone.
 */
package com.veldafen.ui;

import android.view.View;

import com.veldafen.bean.LeaderList;

class LeaderCallListener implements View.OnClickListener {
    final LeaderListAdapter listener;
    final LeaderList leader;

    LeaderCallListener(LeaderListAdapter listener, LeaderList leader) {
        this.listener = listener;
        this.leader = leader;
    }

    @Override
    public void onClick(View v) {
        listener.callPhone(leader.getTelephone());
    }
}
