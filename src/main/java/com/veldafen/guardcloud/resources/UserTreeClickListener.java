/*
 * Tree click handler for the user management screen: user nodes do nothing, and a group node loads
 * its children only while it is not marked as loaded.
 */
package com.veldafen.guardcloud.resources;

import com.veldafen.bean.Node;
import com.veldafen.bean.TreeListViewAdapter;

class UserTreeClickListener implements TreeListViewAdapter.OnTreeNodeClickListener {
    final WJRUserManage userManage;
    UserTreeClickListener(WJRUserManage userManage) {
        this.userManage = userManage;
    }

    @Override
    public void onClick(Node node, int position) {
        if (node.isUser()) {
            // 点击用户项
        }
        else {
            // 点击分组节点
            if(!node.isLoaded()){      // 如果没加载过,加载
                userManage.loadNodeChildren(node, true);
            }
        }
    }
}
