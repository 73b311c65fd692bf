/*
 * Handles a click on a tree row's checkbox in the organisation chooser, spreading the new check
 * state from an organisation node down to its collected descendants and then up its parent chain.
 * The work lists live on the activity: collectAllNodes fills collectedNodes and collectParentChain
 * fills parentChain, and each is cleared after use so the next click starts from an empty list. On
 * page 1, user nodes are also added to or removed from selectedNodes. Both adapters are refreshed
 * and the commit button updated after every click, including clicks on user rows, which change no
 * check state here.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.CheckBox;

import com.veldafen.bean.Node;

/**
 * The check listener for tree nodes.
 */
class ChooseOrgCheckClickListener implements View.OnClickListener {

    final WJRChooseOrgActivity.PersonAdapter adapter;

    final Node node;

    ChooseOrgCheckClickListener(WJRChooseOrgActivity.PersonAdapter adapter, Node node) {
        this.adapter = adapter;
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        // The view is cast to CheckBox, so this listener must sit on a CheckBox; isChecked already
        // reflects the state after the click toggled it.
        boolean isChecked = ((CheckBox) v).isChecked();
        if (!node.isUser()) {
            if (isChecked) {
                node.setCheck(isChecked);
                adapter.activity.collectAllNodes(node);
                for (Node secondNode : adapter.activity.collectedNodes) {
                    // Search mode/non-search mode.
                    if (adapter.activity.searchMode == WJRChooseOrgActivity.SearchMode.SEARCH) {
                        // In search mode only descendants present in the adapter's mAllNodes are
                        // checked, so nodes filtered out of the search result keep their old
                        // state.
                        if (adapter.mAllNodes.contains(secondNode)) {
                            secondNode.setCheck(isChecked);
                            if (adapter.activity.getCurrentPage() == 1) {
                                if (secondNode.isUser()) {
                                    adapter.activity.selectedNodes.add(secondNode);
                                }
                            }
                        }
                    } else {
                        secondNode.setCheck(isChecked);
                        if (adapter.activity.getCurrentPage() == 1) {
                            if (secondNode.isUser()) {
                                adapter.activity.selectedNodes.add(secondNode);
                            }
                        }
                    }
                }
                adapter.activity.collectedNodes.clear();
                if (!node.isRoot()) {
                    // Each ancestor in the chain is checked once all its children are checked,
                    // using the search-filtered test in search mode. An ancestor with any
                    // unchecked child keeps its state.
                    adapter.activity.collectParentChain(node.getParent());
                    int i = 0;
                    int j = adapter.activity.parentChain.size();
                    while (i < j) {
                        Node secondNode = adapter.activity.parentChain.get(i);
                        if (adapter.activity.searchMode == WJRChooseOrgActivity.SearchMode.SEARCH) {
                            if (secondNode.isAllChildCheckWhenSearch(adapter.mAllNodes)) {
                                secondNode.setCheck(true);
                            }
                        } else {
                            if (secondNode.isAllChildCheck()) {
                                secondNode.setCheck(true);
                            }
                        }
                        i++;
                    }
                    adapter.activity.parentChain.clear();
                }
            } else {
                // Unchecking uses no search filter: every collected descendant is unchecked, and
                // on page 1 user nodes leave selectedNodes.
                node.setCheck(isChecked);
                adapter.activity.collectAllNodes(node);
                for (Node secondNode : adapter.activity.collectedNodes) {
                    secondNode.setCheck(isChecked);
                    if (adapter.activity.getCurrentPage() == 1) {
                        if (secondNode.isUser()) {
                            adapter.activity.selectedNodes.remove(secondNode);
                        }
                    }
                }
                adapter.activity.collectedNodes.clear();
                if (!node.isRoot()) {
                    adapter.activity.collectParentChain(node.getParent());
                    int i = 0;
                    int j = adapter.activity.parentChain.size();
                    while (i < j) {
                        // An unchecked descendant means no ancestor can have all children checked,
                        // so the whole chain is unchecked without testing children.
                        adapter.activity.parentChain.get(i).setCheck(false);
                        i++;
                    }
                    adapter.activity.parentChain.clear();
                }
            }
        }

        // Either adapter may be null, so each is refreshed only if present.
        if (adapter.activity.treeAdapter != null) {
            adapter.activity.treeAdapter.notifyDataSetChanged();
        }
        if (adapter.activity.personAdapter != null) {
            adapter.activity.personAdapter.notifyDataSetChanged();
        }

        adapter.activity.updateCommitButton();

    }

}
