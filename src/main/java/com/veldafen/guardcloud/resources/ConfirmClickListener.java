/*
 * Builds the person chooser's result when the confirm button is tapped. It merges the checked
 * groups found in the tree with the individually selected nodes, dropping any selected node that
 * sits under a chosen group. From the merged list it derives a count, a pipe-separated id string
 * and a JSON copy of the nodes, sends them back as the user_count, users and nodes_json extras,
 * and finishes the activity. With nothing chosen it shows a toast and stays open.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.veldafen.bean.Node;
import com.veldafen.bean.TreeHelper;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;

class ConfirmClickListener implements View.OnClickListener {
    final ChoosePersonActivity activity;

    ConfirmClickListener(ChoosePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StringBuilder sb = new StringBuilder();
        ArrayList<Node> collectedNodes = new ArrayList<Node>();
        HashSet<String> ids = new HashSet<String>();
        int taskNum = 0;
        // With no adapter or an empty list the tap does nothing: no toast and no result.
        if (activity.adapter != null && activity.adapter.getCount() >= 1) {
            //get all the selected users and groups
            //firstly we should collect all the selected groups
            //then we collect the users who are not in the selected groups
            activity.collectCheckedNodes(collectedNodes, TreeHelper.getRootNodes(activity.adapter.getAllNodes()));
            // A selected node is nested when its long id contains -<groupId>- for a collected
            // group; for example group 12 matches a long id such as -3-12-40-, so that node is
            // dropped because the group already covers it.
            HashSet<Node> nestedNodes = new HashSet<Node>();
            for (Node node : collectedNodes) {
                StringBuffer parentTreeNode = new StringBuffer();
                parentTreeNode.append("-").append(node.getId()).append("-");
                for (Node longIdNode : activity.selectedNodes) {
                    if (longIdNode.getLongId().contains(parentTreeNode)) {
                        nestedNodes.add(longIdNode);
                    }
                }
            }
            // This edits the activity's own selectedNodes, so the removal persists after this tap.
            activity.selectedNodes.removeAll(nestedNodes);
            nestedNodes.clear();
            collectedNodes.addAll(activity.selectedNodes);
            if (collectedNodes.isEmpty()) {
                // The message depends on activity.category: 101 picks one string, any other value
                // picks the other.
                activity.showToast(activity.category == 101 ?
                        R.string.please_select_dui_person : R.string.please_select_receiver);
                return;
            }

            // Null entries are skipped; each group adds its getNum() to the count, and the set
            // keeps each id only once.
            for (Node node : collectedNodes) {
                if (node != null) {
                    if (!node.isUser()) {
                        taskNum += node.getNum();
                    }
                    ids.add(node.getId());
                }
            }

            // Outside CATEGORY_LEADER, an id containing 0: gets a u prefix and adds one to the
            // count; in leader mode it adds one but is written as is. Empty ids are skipped.
            // HashSet order is unspecified, so the order in the string is too. Example: group g3
            // with getNum() 5 and id 0:7 give a count of 6 and, outside leader mode, g3|u0:7 or
            // u0:7|g3.
            for (String id : ids) {
                if (!StringUtils.isEmpty(id)) {
                    if (activity.category != ChoosePersonActivity.CATEGORY_LEADER) {
                        if (id.indexOf("0:") != -1) {
                            sb.append("u").append(id).append("|");
                            ++taskNum;
                        } else {
                            sb.append(id).append("|");
                        }
                    } else {
                        if (id.indexOf("0:") != -1) {
                            ++taskNum;
                        }
                        sb.append(id).append("|");
                    }
                }
            }

            // Empty only when every id was empty; then no result is set and the screen stays open.
            if (sb.toString().length() > 0) {
                // Drops the trailing | left by the loop.
                String userString = sb.deleteCharAt(sb.length() - 1).toString();
                // serializeNulls keeps null fields in the JSON, and the token supplies the
                // ArrayList<Node> type.
                String nodesJson = new GsonBuilder().serializeNulls().create().toJson(collectedNodes,
                        new SelectedNodesTypeToken(this).getType());
                Intent data = new Intent();
                data.putExtra("user_count", taskNum);
                data.putExtra("users", userString);
                data.putExtra("nodes_json", nodesJson);
                StringUtils.log("ChoosePersonActivity", "the userString === " + userString);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        }
    }
}
