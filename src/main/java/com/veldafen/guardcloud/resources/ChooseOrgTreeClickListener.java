/*
 * Handles a click on a row of the organisation chooser, using the tree adapter on page 0 and the
 * person adapter on any other page. For category 101 or 102, a click on an organisation node on
 * page 0 loads its children once. A click on a user node flips its check state and updates
 * selectedNodes on page 1, the commit button and the adapter. Category 102 also updates the
 * ancestors collected by collectParentChain. Any other category value leaves the click without
 * effect.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.Node;
import com.veldafen.bean.TreeListViewAdapter;

/**
 * Toggles user nodes or loads the children of an organisation node when a tree item is clicked.
 */
class ChooseOrgTreeClickListener implements TreeListViewAdapter.OnTreeNodeClickListener {

    final WJRChooseOrgActivity activity;

    ChooseOrgTreeClickListener(WJRChooseOrgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Node node, int position) {
        WJRChooseOrgActivity.PersonAdapter adapter;
        if (activity.getCurrentPage() == 0) {
            adapter = activity.treeAdapter;
        } else {
            adapter = activity.personAdapter;
        }
        if (activity.category == 101) {
            if (!node.isUser()) {
                if (activity.getCurrentPage() == 0) {
                    // isLoaded keeps the same children from loading twice; clicks on organisation
                    // nodes on page 1 do nothing.
                    if (!node.isLoaded()) {
                        activity.loadChildren(node, true);
                    }
                }
            } else {
                // isCheck holds the state before the toggle, so true means this click unchecks the
                // node.
                boolean isCheck = node.isCheck();
                node.setCheck(!isCheck);
                if (activity.getCurrentPage() == 1) {
                    if (isCheck) {
                        activity.selectedNodes.remove(node);
                    } else {
                        activity.selectedNodes.add(node);
                    }
                }
                activity.updateCommitButton();
                adapter.notifyDataSetChanged();
            }
        } else if (activity.category == 102) {
            if (!node.isUser()) {
                if (activity.getCurrentPage() == 0) {
                    if (!node.isLoaded()) {
                        activity.loadChildren(node, true);
                    }
                }
            } else {
                boolean isCheck = node.isCheck();
                node.setCheck(!isCheck);
                if (!node.isRoot()) {
                    activity.collectParentChain(node.getParent());
                    // Unchecking a user unchecks every ancestor that is still checked, since none
                    // of them has all children checked any more.
                    if (isCheck) {
                        if (activity.getCurrentPage() == 1) {
                            activity.selectedNodes.remove(node);
                        }
                        for (Node parentNode : activity.parentChain) {
                            if(parentNode.isCheck() == isCheck) {
                                parentNode.setCheck(!isCheck);
                            }
                        }
                    } else {
                        if (activity.getCurrentPage() == 1) {
                            activity.selectedNodes.add(node);
                        }
                        // Checking a user checks each ancestor whose children are now all checked;
                        // in search mode the test looks only at the adapter's current nodes.
                        int i = 0;
                        int j = activity.parentChain.size();
                        while (i < j) {
                            Node parentNode = activity.parentChain.get(i);
                            if (activity.searchMode == WJRChooseOrgActivity.SearchMode.SEARCH) {
                                if (parentNode.isAllChildCheckWhenSearch(adapter.getAllNodes())) {
                                    parentNode.setCheck(true);
                                }
                            } else {
                                if (parentNode.isAllChildCheck()) {
                                    parentNode.setCheck(true);
                                }
                            }
                            i++;
                        }
                    }
                    // Cleared here so the next collectParentChain call starts from an empty list.
                    activity.parentChain.clear();
                } else if (activity.getCurrentPage() == 1) {
                    if (isCheck) {
                        activity.selectedNodes.remove(node);
                    } else {
                        activity.selectedNodes.add(node);
                    }
                }
                activity.updateCommitButton();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
