/*
 * Handles a tap on a tree row. A user node flips its check mark and the list redraws, unless the
 * user is shared. A group node loads its children if not yet loaded, and otherwise re-enables the
 * list view.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.Node;
import com.veldafen.bean.TreeListViewAdapter;
import com.veldafen.util.StringUtils;

class ClueAssignTreeClickListener implements TreeListViewAdapter.OnTreeNodeClickListener {
    final ClueAssignActivity activity;

    ClueAssignTreeClickListener(ClueAssignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Node node, int position) {
        if (node.isUser()) {
            // A shared user stays fixed: the tap neither changes it nor redraws the list.
            if (!node.isShared()) {
                node.setCheck(!node.isCheck());
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            if (!node.isLoaded()) {
                activity.loadNodes(node, true);
            } else {
                StringUtils.setViewEnabled(activity.listView, true);
            }
        }
    }
}
