/*
 * Checkbox handler for group rows in the share tree. Checking a group cascades the check to its
 * unshared descendants, adds unshared users to selectedNodes on page 1, and then checks each
 * ancestor whose children are all checked. Unchecking clears every descendant and every ancestor.
 * The activity's collectedNodes and ancestorNodes lists are shared scratch space: collectAllNodes
 * and addAncestors fill them, and they are cleared after use. Both adapters are refreshed and the
 * confirm button is updated at the end.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.CheckBox;

import com.veldafen.bean.Node;

class ShareGroupCheckListener implements View.OnClickListener {
	final ShareGroupActivity.ShareTreeAdapter adapter;
	final Node node;

    ShareGroupCheckListener(ShareGroupActivity.ShareTreeAdapter adapter, Node node) {
		this.adapter = adapter;
		this.node = node;
	}

	@Override
	public void onClick(View v) {
		// A user row's checkbox is left to the tree click handler, so only groups change state
		// here.
		CheckBox checkBox = (CheckBox)v;
		boolean isCheck = checkBox.isChecked();
		if (node.isUser()) {
			// 用户，忽略，单击用户项已有处理
		}
		else {
			// 群组
			if (isCheck) {
				// 选中
				node.setCheck(isCheck);
				// collectAllNodes fills the activity-wide collectedNodes list with this group's
				// nodes, which the loop below reads.
				adapter.activity.collectAllNodes(node);
				// 若当前为选中，则设置当前组下所有未分享项为选中状态
				for (Node temp : adapter.activity.collectedNodes) {
					// In search mode only nodes present in this adapter's mAllNodes are changed,
					// so descendants hidden by the search keep their state.
					if (adapter.activity.mode == ShareGroupActivity.ListMode.SEARCH) {
                        if (adapter.mAllNodes.contains(temp)) {
							if (temp.isShared() == false)
								temp.setCheck(isCheck);
							
							// Only page 1 keeps a selectedNodes list, and only unshared users are
							// added to it.
							if (adapter.activity.getCurrentPage() == 1) {
								if (temp.isUser()) {
									if (temp.isShared() == false)
										adapter.activity.selectedNodes.add(temp);
								}
							}
						}
					}
					else {
						if (temp.isShared() == false)
							temp.setCheck(isCheck);
						
						if (adapter.activity.getCurrentPage() == 1) {
							if (temp.isUser()) {
								if (temp.isShared() == false)
									adapter.activity.selectedNodes.add(temp);
							}
						}
					}
				}
				
				// Cleared at once because the list is shared scratch space; leaving it filled
				// would mix these nodes into the next click.
				adapter.activity.collectedNodes.clear();

				// 上溯到父级数据，子项全部选中的父级组设置为选中状态
				if (node.isRoot()) {
					// 顶层数据
				}
				else {
					// 上溯到父级数据
					adapter.activity.addAncestors(node.getParent());

					// Example: checking the last unchecked subgroup of group A leaves all of A's
					// children checked, so A is checked as well.
					for (int i = 0; i < adapter.activity.ancestorNodes.size(); i++) {
                        Node n = adapter.activity.ancestorNodes.get(i);
						if (adapter.activity.mode == ShareGroupActivity.ListMode.SEARCH) {
							// 搜索模式
							if (n.isAllChildCheckWhenSearch(adapter.mAllNodes))
								n.setCheck(true);
						}
						else {
							// 非搜索模式
							if (n.isAllChildCheck())
								n.setCheck(true);
						}
					}

					adapter.activity.ancestorNodes.clear();
				}
			}
			else {
				// 取消选中
				node.setCheck(isCheck);
				// Unchecking does not test the shared flag, so shared descendants are unchecked as
				// well.
				adapter.activity.collectAllNodes(node);
                for (Node n : adapter.activity.collectedNodes) {
                    n.setCheck(isCheck);
					if (adapter.activity.getCurrentPage() == 1 && n.isUser())
						adapter.activity.selectedNodes.remove(n);
                }
				
				adapter.activity.collectedNodes.clear();

				// 上溯到父级数据，将父级以上组所有项都设置为非选中状态
				if (node.isRoot()) {
					// 顶层数据
				}
				else {
					// 上溯到父级数据
					adapter.activity.addAncestors(node.getParent());
					// An unchecked descendant means no ancestor can be fully checked, so every
					// ancestor is cleared without a test.
					for (int i = 0; i < adapter.activity.ancestorNodes.size(); i++)
						adapter.activity.ancestorNodes.get(i).setCheck(false);

					adapter.activity.ancestorNodes.clear();
				}
			}
		}
		
		// Both pages' adapters are refreshed because the same nodes may appear in both trees.
		if (adapter.activity.memberAdapter != null)
			adapter.activity.memberAdapter.notifyDataSetChanged();
		
		if (adapter.activity.groupAdapter != null)
			adapter.activity.groupAdapter.notifyDataSetChanged();
		
		adapter.activity.updateConfirmButton();
	}
}
