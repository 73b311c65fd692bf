/*
 * Click handler for a checkbox in CreateGroupActivity's organisation tree that spreads the new
 * check state through the tree. For a non-leaf node it walks the subtree gathered by
 * collectPostOrder, sets each node's state, and adds or removes user nodes in checkedNodes. It
 * then walks the ancestor chain from collectParentChain. On a check, a parent becomes checked when
 * all its children are; on an uncheck, every ancestor is cleared. postOrderNodes and parentChain
 * are shared lists on the activity and are emptied after each walk. User nodes themselves are
 * never changed here.
 */
package com.veldafen.guardcloud.resources;

import android.view.View;
import android.widget.CheckBox;

import com.veldafen.bean.Node;

/**
 * 组织架构树形节点复选框选择监听器
 */
class NodeCheckListener2 implements View.OnClickListener {

    /**
     * Node Adapter
     */
    final CreateGroupActivity.NodeAdapter owner;
    /**
     * 当前触发点击事件的节点
     */
    final Node node;

    NodeCheckListener2(CreateGroupActivity.NodeAdapter nodeAdapter, Node curr) {
        owner = nodeAdapter;
        node = curr;
    }

    @Override
    public void onClick(View v) {
        final CheckBox checkBox = (CheckBox) v;
        // CheckBox has already toggled before onClick runs, so this is the new state.
        boolean isChecked = checkBox.isChecked();
        // 不处理用户节点
        if (!node.isUser()) {
            if (!node.isLeaf()) {
                // 当前节点若存在子节点，才进行子孙节点选中与取消操作
                if (isChecked) {
                    node.setCheck(isChecked);
                    owner.activity.collectPostOrder(node);
                    for (Node curr : owner.activity.postOrderNodes) {
                        // In search mode, only descendants present in the adapter's mAllNodes
                        // change state and are added. Outside search mode, every descendant does.
                        if (owner.activity.searchMode == CreateGroupActivity.SearchMode.SEARCH) {
                            if (owner.mAllNodes.contains(curr)) {
                                curr.setCheck(isChecked);
                                // 搜索结果中所有用户节点一律添加
                                if (curr.isUser()) {
                                    owner.activity.checkedNodes.add(curr);
                                }
                            }
                        } else {
                            curr.setCheck(isChecked);
                            // 所有用户节点一律添加
                            if (curr.isUser()) {
                                owner.activity.checkedNodes.add(curr);
                            }
                        }
                    }
                    // Emptied here so the shared list holds nothing between clicks.
                    owner.activity.postOrderNodes.clear();

                    if (!node.isRoot()) {
                        // The walk starts from the parent, so the clicked node is not re-tested.
                        // In search mode an ancestor counts as complete when its children within
                        // mAllNodes are all checked.
                        owner.activity.collectParentChain(node.getParent());
                        for (int i = 0; i < owner.activity.parentChain.size(); i++) {
                            final Node curr = owner.activity.parentChain.get(i);
                            if (owner.activity.searchMode == CreateGroupActivity.SearchMode.SEARCH) {
                                if (curr.isAllChildCheckWhenSearch(owner.mAllNodes)) {
                                    curr.setCheck(true);
                                }
                            } else if (curr.isAllChildCheck()) {
                                curr.setCheck(true);
                            }
                        }
                        owner.activity.parentChain.clear();
                    }
                } else {
                    // Unchecking clears the whole subtree in either mode and removes every user
                    // node under it from checkedNodes.
                    node.setCheck(isChecked);

                    owner.activity.collectPostOrder(node);
                    for (Node curr : owner.activity.postOrderNodes) {
                        curr.setCheck(isChecked);
                        // 所有用户节点一律移除
                        if (curr.isUser()) {
                            owner.activity.checkedNodes.remove(curr);
                        }
                    }
                    owner.activity.postOrderNodes.clear();

                    // 取消选中时，父节点链全部取消选中
                    if (!node.isRoot()) {
                        // One unchecked descendant means no ancestor can be fully checked, so each
                        // ancestor is cleared without testing its children.
                        owner.activity.collectParentChain(node.getParent());
                        for (int i = 0; i < owner.activity.parentChain.size(); i++) {
                            owner.activity.parentChain.get(i).setCheck(false);
                        }
                        owner.activity.parentChain.clear();
                    }
                }
            }
            // 叶子节点直接设置选中态
            else {
                // A non-user leaf only takes the new state and is not added to or removed from
                // checkedNodes.
                node.setCheck(isChecked);
            }
        }
        // Runs after every click, including clicks on user nodes, so the list and the enter button
        // always reflect the current state.
        owner.activity.nodeAdapter.notifyDataSetChanged();
        owner.activity.refreshEnterButton();
    }

}
