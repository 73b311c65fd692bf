/*
 * Handles clicks in the person tree: user nodes toggle their check and keep ancestor checks in
 * line, and group nodes on tab 0 load their children on demand. Tab 0 uses the person tree adapter
 * and tab 1 the group tree adapter; on tab 1 checked users are also kept in selectedNodes.
 * Ancestors are gathered into the shared ancestorNodes list, which is cleared after each use.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.Node;
import com.veldafen.bean.TreeListViewAdapter;

class ChoosePersonTreeNodeClickListener implements TreeListViewAdapter.OnTreeNodeClickListener {

    final ChoosePerson person;

    ChoosePersonTreeNodeClickListener(ChoosePerson person) {
        this.person = person;
    }

    @Override
    public void onClick(Node node, int position) {

        ChoosePerson.PersonTreeAdapter adapter;

        if (person.getCurrentPage() == 0) {
            adapter = person.personTreeAdapter;
        } else {
            adapter = person.groupTreeAdapter;
        }

        if (node.isUser()) {// 人

            // hasChanges is set before the shared-node check, so a click blocked under action 7006
            // still counts as a change.
            person.hasChanges = true;

            if (person.enterAction == 7006 && node.isShared()) {
                return;
            }

            // Holds the state before the click: true means this click unchecks the node.
            boolean check = node.isCheck();

            // 选定或取消节点
            node.setCheck(!check);

            // 处理父节点所有子节点被选中或取消的情况
            if (!node.isRoot()) {
                if (check) {// 取消选中
                    if (person.getCurrentPage() == 1) {
                        person.selectedNodes.remove(node);
                    }

                    // When unchecking, check is true, so each ancestor still checked is set to
                    // false; a parent never stays checked above an unchecked user.
                    if (person.autoExpand) {
                        person.collectAncestors(node.getParent());
                        for (Node parentNode : person.ancestorNodes) {
                            if (parentNode.isCheck() == check) {
                                parentNode.setCheck(!check);
                            }
                        }
                    }
                } else {// 选中
                    if (person.getCurrentPage() == 1) {
                        person.selectedNodes.add(node);
                    }

                    if (person.autoExpand) {
                        person.collectAncestors(node.getParent());
                        // 节点树仅当检查全部下级节点都被选中时，才选中父节点
                        for (int i = 0; i < person.ancestorNodes.size(); i ++) {
                            Node parentNode = person.ancestorNodes.get(i);
                            // In search mode a parent is checked only if all its children among
                            // adapter.getAllNodes() are checked; otherwise isAllChildCheck
                            // decides. E.g. a parent with three users, two checked, becomes
                            // checked when the third is clicked.
                            if (person.selectMode == ChoosePerson.SelectMode.SEARCH) {
                                if (parentNode.isAllChildCheckWhenSearch(adapter.getAllNodes())) {
                                    parentNode.setCheck(true);
                                }
                            } else {
                                if (parentNode.isAllChildCheck()) {
                                    parentNode.setCheck(true);
                                }
                            }
                        }
                    }
                }
                // Clearing here keeps one click's ancestors out of the next.
                person.ancestorNodes.clear();
            }

            person.updateConfirmButton();

            adapter.notifyDataSetChanged();

        } else {// 组

            if (person.getCurrentPage() == 0) {// 节点树
                // Children load only once; loaded groups and groups on tab 1 do nothing.
                if (!node.isLoaded()) {// 加载子节点
                    person.loadNodeChildren(node, true);
                }
            }

        }
    }

}
