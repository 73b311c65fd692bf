/*
 * Handles clicks on the member tree. A user node toggles its check state, and ancestor checks and
 * the checked-node set are kept in step. A non-user node that is not yet loaded triggers loading
 * of its children.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.Node;
import com.veldafen.bean.TreeListViewAdapter;

import java.util.Iterator;

class CreateGroupTreeNodeClickListener
		implements TreeListViewAdapter.OnTreeNodeClickListener {

	final CreateGroupActivity activity;

	CreateGroupTreeNodeClickListener(CreateGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(Node node, int position) {
		// Every click marks the data as changed, including one that only starts loading children.
		activity.dataChanged = true;
		boolean checked;
		if (node.isUser()) {
			checked = node.isCheck();
			// checked holds the state before the toggle, and x ^ true is logical negation.
			node.setCheck(checked ^ true);
			// A root user node is toggled without being added to or removed from checkedNodes and
			// without touching any parent.
			if (node.isRoot() ^ true) {
				// The loops below walk activity.parentChain after this call. The chain is cleared
				// afterwards, so the next click starts from an empty list.
				activity.collectParentChain(node.getParent());
				Iterator iterator;
				Node parent;
				// Unchecking removes the node from the checked set and unchecks every collected
				// ancestor that is still checked.
				if (checked) {
					activity.checkedNodes.remove(node);
					iterator = activity.parentChain.iterator();

					while (iterator.hasNext()) {
						parent = (Node) iterator.next();
						if (parent.isCheck() == checked) {
							parent.setCheck(checked ^ true);
						}
					}
				} else {
					// Checking adds the node and checks each ancestor whose children are all
					// checked. In search mode, that test runs against the adapter's full node
					// list.
					activity.checkedNodes.add(node);

					for (int i = 0; i < activity.parentChain.size(); ++i) {
						parent = (Node) activity.parentChain.get(i);
						if (activity.searchMode == CreateGroupActivity.SearchMode.SEARCH) {
							if (parent.isAllChildCheckWhenSearch(activity.nodeAdapter.getAllNodes())) {
								parent.setCheck(true);
							}
						} else if (parent.isAllChildCheck()) {
							parent.setCheck(true);
						}
					}
				}

				activity.parentChain.clear();
			}

			// Both branches for user nodes end by refreshing the enter button and redrawing the
			// tree.
			activity.refreshEnterButton();
			activity.nodeAdapter.notifyDataSetChanged();
		} else if (node.isLoaded() ^ true) {
			activity.loadNodes(node, true);
		}

	}
}
