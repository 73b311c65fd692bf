package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.CheckBox;

import com.veldafen.bean.Node;

/**
 * Checkbox handler for one tree row. Checking a group cascades to its descendants, then its
 * ancestors are re-evaluated.
 */
class NodeCheckListener implements View.OnClickListener {

    final ChoosePerson.PersonTreeAdapter parent;
    final Node node;

    NodeCheckListener(ChoosePerson.PersonTreeAdapter parent, Node node) {
        this.parent = parent;
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        CheckBox cb = (CheckBox) v;
        boolean isChecked = cb.isChecked();
        // A click on a user row changes no state here. The views below still redraw.
        if (!node.isUser()) {
            if (isChecked) {
                node.setCheck(isChecked);
                ChoosePerson.syncCheckState(parent.owner, node);
                // pendingChildren is read after syncCheckState and cleared below, so each click
                // starts with an empty list.
                for (Node child : parent.owner.pendingChildren) {
                    // While searching, only children present in mAllNodes are checked. Children
                    // filtered out keep their state.
                    if (parent.owner.selectMode == ChoosePerson.SelectMode.SEARCH) {
                        if (parent.mAllNodes.contains(child)) {
                            child.setCheck(isChecked);
                            // selectedUsers is maintained only when the select type is 1.
                            if (parent.owner.getSelectType() == 1 && child.isUser()) {
                                parent.owner.selectedUsers.add(child);
                            }
                        }
                    } else {
                        child.setCheck(isChecked);
                        if (parent.owner.getSelectType() == 1 && child.isUser()) {
                            parent.owner.selectedUsers.add(child);
                        }
                    }
                }

                parent.owner.pendingChildren.clear();
                // A root has no parent, so the ancestor refresh is skipped.
                if (!node.isRoot()) {//refresh parent node
                    ChoosePerson.refreshParentCheck(parent.owner, node.getParent());
                    for (int i = 0; i < parent.owner.pendingParents.size(); ++i) {
                        Node n = parent.owner.pendingParents.get(i);
                        if (parent.owner.selectMode == ChoosePerson.SelectMode.SEARCH) {
                            // An ancestor becomes checked only when every child it has is checked.
                            if (n.isAllChildCheckWhenSearch(parent.mAllNodes)) {
                                n.setCheck(true);
                            }
                        } else {
                            if (n.isAllChildCheck()) {
                                n.setCheck(true);
                            }
                        }
                    }
                    parent.owner.pendingParents.clear();
                }
            } else {
                node.setCheck(isChecked);
                ChoosePerson.syncCheckState(parent.owner, node);
                // Unchecking ignores the search filter and clears every pending child.
                for (Node child : parent.owner.pendingChildren) {
                    child.setCheck(isChecked);
                    if (parent.owner.getSelectType() == 1 && child.isUser()) {
                        parent.owner.selectedUsers.remove(child);
                    }
                }

                parent.owner.pendingChildren.clear();
                if (!node.isRoot()) {//refresh parent node
                    ChoosePerson.refreshParentCheck(parent.owner, node.getParent());
                    // One unchecked descendant is enough to uncheck each pending ancestor.
                    for (int i = 0; i < parent.owner.pendingParents.size(); ++i) {
                        Node n = parent.owner.pendingParents.get(i);
                        n.setCheck(false);
                    }
                    parent.owner.pendingParents.clear();
                }
            }
        }
        if (parent.owner.treeAdapter != null) {//refresh view
            parent.owner.treeAdapter.notifyDataSetChanged();
        }
        if (parent.owner.groupAdapter != null) {
            parent.owner.groupAdapter.notifyDataSetChanged();
        }

        parent.owner.refreshView();
    }
}
