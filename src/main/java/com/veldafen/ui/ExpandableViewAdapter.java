/*
 * Generic base adapter for an ExpandableListView that holds a list of groups and, alongside it,
 * one list of children per group. It inflates rows through ViewHolder and leaves the data binding
 * to subclasses. getGroupView and getChildView either reuse the holder tagged on a recycled view
 * or inflate the given layout, then call the abstract bind method with the item at that position.
 * Group position i pairs with children.get(i), so the two lists must line up.
 */
package com.veldafen.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

public abstract class ExpandableViewAdapter<GroupItem, ChildItem> extends BaseExpandableListAdapter {

    private List<GroupItem> groups;
    private List<List<ChildItem>> children;
    private int groupLayoutId;
    private int childLayoutId;
    private Context context;

    /**
     * The lists are kept as the same references that were passed in, so the caller's later edits
     * to them are what this adapter reads.
     */
    public ExpandableViewAdapter(Context context, List<GroupItem> groups,
            List<List<ChildItem>> children, int groupLayoutId, int childLayoutId) {
        this.groups = groups;
        this.children = children;
        this.groupLayoutId = groupLayoutId;
        this.childLayoutId = childLayoutId;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        if (groups == null) {
            return 0;
        }
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Unlike getGroupCount, this does not guard the outer list: children must be non-null and
        // hold an entry for groupPosition, while a null entry counts as zero children.
        if (children.get(groupPosition) == null) {
            return 0;
        }
        return children.get(groupPosition).size();
    }

    @Override
    public GroupItem getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public ChildItem getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds returns false; child ids repeat across
        // groups.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, groupLayoutId);
        bindGroupView(groupPosition, isExpanded, holder, parent, getGroup(groupPosition));
        return holder.getRootView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, childLayoutId);
        bindChildView(groupPosition, childPosition, isLastChild, holder, parent, getChild(groupPosition, childPosition));
        return holder.getRootView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so the list does not treat child rows as selectable
        // items.
        return false;
    }

    public abstract void bindGroupView(int groupPosition, boolean isExpanded, ViewHolder holder, ViewGroup parent,
            GroupItem groupItem);

    public abstract void bindChildView(int groupPosition, int childPosition, boolean isLastChild, ViewHolder holder,
            ViewGroup parent, ChildItem child);

}
