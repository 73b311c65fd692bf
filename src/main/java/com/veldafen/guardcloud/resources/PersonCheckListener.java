/*
 * Applies a checkbox tap on a row of the chooser's tree to the node model. For a group, the new
 * state spreads to its flattened subtree, users in it join or leave owner.selectedNodes, and the
 * ancestors are then re-evaluated. User rows take no model change here. The owner's adapter then
 * redraws and the enter button is updated.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.CheckBox;

import com.veldafen.bean.Node;

class PersonCheckListener implements View.OnClickListener {
    final ChoosePersonActivity.PersonTreeAdapter parent;
    final Node node;

    PersonCheckListener(ChoosePersonActivity.PersonTreeAdapter parent, Node node) {
        this.parent = parent;
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        CheckBox cb = (CheckBox) v;
        // Read after the CheckBox has toggled itself, so this is the new state.
        boolean isChecked = cb.isChecked();
        if (!node.isUser()) {
            if (isChecked) {
                node.setCheck(isChecked);
                // collectFlat fills owner.flatNodes, a list held by the owner rather than a local,
                // and it is cleared after the loop.
                parent.owner.collectFlat(node);
                for (Node child : parent.owner.flatNodes) {
                    // In SEARCH mode only nodes held in the adapter's mAllNodes are checked and
                    // selected; the others keep their state.
                    if (parent.owner.searchMode == ChoosePersonActivity.SearchMode.SEARCH) {
                        if (parent.mAllNodes.contains(child)) {
                            child.setCheck(isChecked);
                            if (child.isUser()) {
                                parent.owner.selectedNodes.add(child);
                            }
                        }
                    } else {
                        child.setCheck(isChecked);
                        if (child.isUser()) {
                            parent.owner.selectedNodes.add(child);
                        }
                    }
                }

                parent.owner.flatNodes.clear();
                if (!node.isRoot()) {//refresh parent node
                    // collectParents fills owner.parentNodes; an ancestor is checked only when all
                    // its children are checked, and this path never unchecks one.
                    parent.owner.collectParents(node.getParent());
                    for (int i = 0; i < parent.owner.parentNodes.size(); ++i) {
                        Node n = parent.owner.parentNodes.get(i);
                        if (parent.owner.searchMode == ChoosePersonActivity.SearchMode.SEARCH) {
                            if (n.isAllChildCheckWhenSearch(parent.mAllNodes)) {
                                n.setCheck(true);
                            }
                        } else {
                            if (n.isAllChildCheck()) {
                                n.setCheck(true);
                            }
                        }
                    }
                    parent.owner.parentNodes.clear();
                }
            } else {
                // Unchecking ignores the search mode: every node in the subtree is cleared and its
                // users are deselected.
                node.setCheck(isChecked);
                parent.owner.collectFlat(node);
                for (Node child : parent.owner.flatNodes) {
                    child.setCheck(isChecked);
                    if (child.isUser()) {
                        parent.owner.selectedNodes.remove(child);
                    }
                }

                parent.owner.flatNodes.clear();
                if (!node.isRoot()) {//refresh parent node
                    parent.owner.collectParents(node.getParent());
                    for (int i = 0; i < parent.owner.parentNodes.size(); ++i) {
                        Node n = parent.owner.parentNodes.get(i);
                        // One unchecked descendant is enough to uncheck every ancestor.
                        n.setCheck(false);
                    }
                    parent.owner.parentNodes.clear();
                }
            }
        }
        // Requires the owner's adapter to be set, since it is used without a check.
        parent.owner.adapter.notifyDataSetChanged();//refresh view
        parent.owner.updateEnterButton();
    }
}
