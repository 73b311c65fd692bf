/*
 * Handles a tap on a tree row in the person chooser, with the behaviour chosen by
 * activity.category. For 101, a user row toggles its check mark and its place in selectedNodes.
 * For 102, it also updates the user's ancestors. In both, a group that is not loaded triggers
 * loadNodes and a loaded group does nothing; any other category ignores the tap.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.Node;
import com.veldafen.bean.TreeListViewAdapter;

class PersonTreeClickListener implements TreeListViewAdapter.OnTreeNodeClickListener {
    final ChoosePersonActivity activity;

    PersonTreeClickListener(ChoosePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Node node, int position) {
        if (activity.category == 101) {
            if (node.isUser()) {
                // check holds the state before the toggle, so true means this tap unchecks the
                // user.
                boolean check = node.isCheck();
                node.setCheck(!check);
                if (check) {
                    activity.selectedNodes.remove(node);
                } else {
                    activity.selectedNodes.add(node);
                }
                activity.updateEnterButton();
                activity.adapter.notifyDataSetChanged();
            } else {
                if (!node.isLoaded()) {
                    activity.loadNodes(node, true);
                }
            }
        } else if (activity.category == 102) {
            if (node.isUser()) {
                boolean isCheck = node.isCheck();
                node.setCheck(!isCheck);
                // Ancestors are updated only for a user that has a parent group.
                if (!node.isRoot()) {
                    // collectParents fills activity.parentNodes, which is cleared at the end of
                    // this branch.
                    activity.collectParents(node.getParent());
                    if (isCheck) {//unchecked
                        activity.selectedNodes.remove(node);
                        // Unchecking a user unchecks every checked ancestor; for a user in group B
                        // under group A, both A and B end unchecked.
                        for (Node n : activity.parentNodes) {
                            if (n.isCheck() == isCheck) {
                                n.setCheck(!isCheck);
                            }
                        }
                    } else {//checked
                        activity.selectedNodes.add(node);
                        // Checking a user checks an ancestor only when all its children are now
                        // checked; in search mode only children in the adapter's list count.
                        for (int i = 0; i < activity.parentNodes.size(); ++i) {
                            Node n = activity.parentNodes.get(i);
                            if (activity.searchMode == ChoosePersonActivity.SearchMode.SEARCH) {
                                if (n.isAllChildCheckWhenSearch(activity.adapter.getAllNodes())) {
                                    n.setCheck(true);
                                }
                            } else {
                                if (n.isAllChildCheck()) {
                                    n.setCheck(true);
                                }
                            }
                        }
                    }
                    activity.parentNodes.clear();
                } else if (isCheck) {
                    activity.selectedNodes.remove(node);
                } else {
                    activity.selectedNodes.add(node);
                }
                activity.updateEnterButton();
                activity.adapter.notifyDataSetChanged();
            } else {
                if (!node.isLoaded()) {
                    activity.loadNodes(node, true);
                }
            }
        }
    }
}
