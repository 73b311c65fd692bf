/*
 * Applies a row checkbox tap to its tree node: a group node takes the checkbox's new state, a user
 * node is left as it was, and the activity's tree adapter then redraws.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.CheckBox;

import com.veldafen.bean.Node;

class ClueAssignCheckListener implements View.OnClickListener {
    final ClueAssignActivity.ClueAssignAdapter clueAdapter;
    final Node node;

    ClueAssignCheckListener(ClueAssignActivity.ClueAssignAdapter clueAdapter, Node node) {
        this.clueAdapter = clueAdapter;
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        CheckBox cb = (CheckBox) v;
        boolean isCheck = cb.isChecked();
        if (!node.isUser()) {
            node.setCheck(isCheck);
        }
        // The adapter lives on the activity reached through the row adapter; the redraw is skipped
        // while it is null.
        if (clueAdapter.owner.adapter != null) {
            clueAdapter.owner.adapter.notifyDataSetChanged();
        }
    }
}
