/*
 * Handles a tap on a share-tree row. A user row that is not already shared flips its check,
 * updates page 1's selectedNodes, and adjusts its ancestors through the activity's ancestorNodes
 * scratch list. A group row on page 0 loads its members the first time it is tapped.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.Node;
import com.veldafen.bean.TreeListViewAdapter;

class ShareGroupTreeClickListener implements TreeListViewAdapter.OnTreeNodeClickListener {
	final ShareGroupActivity activity;

    ShareGroupTreeClickListener(ShareGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(Node node, int position) {
		// Picks the adapter of the visible page: members on page 0, groups otherwise.
		ShareGroupActivity.ShareTreeAdapter adapter = activity.getCurrentPage() == 0 ? activity.memberAdapter : activity.groupAdapter;
		if (node.isUser()) {
			// 已分享的用户不响应点击事件
			if (node.isShared())
				return;
			
			// isCheck holds the state before the flip, so true means the user is being unchecked.
			boolean isCheck = node.isCheck();
			node.setCheck(!isCheck);
			if (node.isRoot()) {
				// 顶层数据
			}
			else {
				// 上溯到父级数据
				activity.addAncestors(node.getParent());
				if (isCheck) {
					// 若当前为选中，则设置上层数据状态
					if (activity.getCurrentPage() == 1)
						activity.selectedNodes.remove(node);

                    // With one user unchecked, no ancestor is fully checked any more, so each
                    // checked ancestor is cleared.
                    for (Node parent : activity.ancestorNodes) {
                        if (parent.isCheck() == isCheck)
                            parent.setCheck(!isCheck);
                    }
				}
				else {
					if (activity.getCurrentPage() == 1)
						activity.selectedNodes.add(node);

					for (int i = 0; i < activity.ancestorNodes.size(); i++) {
                        Node n = activity.ancestorNodes.get(i);
						if (activity.mode == ShareGroupActivity.ListMode.SEARCH) {
							// 搜索模式
							if (n.isAllChildCheckWhenSearch(adapter.getAllNodes()))
								n.setCheck(true);
						}
						else {
							// 非搜索模式
							if (n.isAllChildCheck())
								n.setCheck(true);
						}
					}
				}
				
				// Cleared so that the next addAncestors call starts from an empty list.
				activity.ancestorNodes.clear();
			}
			
			activity.updateConfirmButton();
			adapter.notifyDataSetChanged();
		}
		else {
			if (activity.getCurrentPage() == 0) {
				if (!node.isLoaded())
					activity.loadMembers(node, true);
			}
		}
	}
}
