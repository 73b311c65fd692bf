/*
 * Applies a checkbox tap on a row of the person tree to the node model. For a group, the new state
 * spreads to its descendants, user descendants join or leave owner.selectedNodes while the owner
 * is on page 1, and the ancestors are then re-evaluated. User rows skip this cascade. Both tree
 * adapters then redraw when present, and the confirm button is updated.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.CheckBox;

import com.veldafen.bean.Node;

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
        // Read after the CheckBox has toggled itself, so this is the new state.
        boolean isChecked = cb.isChecked();
        if (!node.isUser()) {
            if (isChecked) {
                node.setCheck(isChecked);
                // collectDescendants fills owner.descendantNodes, a list held by the owner that is
                // cleared after each use below.
                parent.owner.collectDescendants(node);
                for (Node child : parent.owner.descendantNodes) {
                    // In SEARCH mode only descendants held in the adapter's mAllNodes are checked;
                    // the others keep their state.
                    if (parent.owner.selectMode == ChoosePerson.SelectMode.SEARCH) {
                        if (parent.mAllNodes.contains(child)) {
                            child.setCheck(isChecked);
                            // Selection is tracked only on page 1; on other pages nodes get
                            // checked but selectedNodes stays unchanged.
                            if (parent.owner.getCurrentPage() == 1 && child.isUser()) {
                                parent.owner.selectedNodes.add(child);
                            }
                        }
                    } else {
                        child.setCheck(isChecked);
                        if (parent.owner.getCurrentPage() == 1 && child.isUser()) {
                            parent.owner.selectedNodes.add(child);
                        }
                    }
                }

                parent.owner.descendantNodes.clear();
                if (!node.isRoot()) {//refresh parent node
                    // An ancestor becomes checked only when all its children are checked (in
                    // search, all children among mAllNodes); this path never unchecks an ancestor.
                    parent.owner.collectAncestors(node.getParent());
                    for (int i = 0; i < parent.owner.ancestorNodes.size(); ++i) {
                        Node n = parent.owner.ancestorNodes.get(i);
                        if (parent.owner.selectMode == ChoosePerson.SelectMode.SEARCH) {
                            if (n.isAllChildCheckWhenSearch(parent.mAllNodes)) {
                                n.setCheck(true);
                            }
                        } else {
                            if (n.isAllChildCheck()) {
                                n.setCheck(true);
                            }
                        }
                    }
                    parent.owner.ancestorNodes.clear();
                }
            } else {
                // Unchecking ignores the search mode: every descendant is cleared.
                node.setCheck(isChecked);
                parent.owner.collectDescendants(node);
                for (Node child : parent.owner.descendantNodes) {
                    child.setCheck(isChecked);
                    if (parent.owner.getCurrentPage() == 1 && child.isUser()) {
                        parent.owner.selectedNodes.remove(child);
                    }
                }

                parent.owner.descendantNodes.clear();
                if (!node.isRoot()) {//refresh parent node
                    parent.owner.collectAncestors(node.getParent());
                    for (int i = 0; i < parent.owner.ancestorNodes.size(); ++i) {
                        Node n = parent.owner.ancestorNodes.get(i);
                        // One unchecked descendant is enough to uncheck every ancestor, even if
                        // their other children stay checked.
                        n.setCheck(false);
                    }
                    parent.owner.ancestorNodes.clear();
                }
            }
        }
        // Each adapter is null-checked because either one may be absent.
        if (parent.owner.personTreeAdapter != null) {//refresh view
            parent.owner.personTreeAdapter.notifyDataSetChanged();
        }
        if (parent.owner.groupTreeAdapter != null) {
            parent.owner.groupTreeAdapter.notifyDataSetChanged();
        }

        parent.owner.updateConfirmButton();
    }
}
