/*
 * Adapts the flattened tree from TreeHelper to a ListView. mAllNodes holds every node (in
 * pre-order when the constructor builds it), and mNodes holds the shown subset, which is rebuilt
 * from mAllNodes with filterVisibleNode whenever expansion or data changes. The constructor
 * installs its own item-click listener on the list, so a tap toggles the tapped node and then
 * reaches the optional OnTreeNodeClickListener. Subclasses build each row in getConvertView, and
 * getView indents it by the node's level.
 */
package com.veldafen.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 *
 * 树控件的适配器
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter
{

    protected Context mContext;

    /**
     * 存储所有可见的Node
     */
    protected List<Node> mNodes;
    /**
     * 所有节点
     */
    public List<Node> mAllNodes;
    protected LayoutInflater mInflater;

    /**
     * 点击的回调接口
     */
    OnTreeNodeClickListener onTreeNodeClickListener;



    public interface OnTreeNodeClickListener
    {
        void onClick(Node node, int position);
    }

    public void setOnTreeNodeClickListener(
            OnTreeNodeClickListener onTreeNodeClickListener)
    {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     * @param defaultExpandLevel 默认展开几级树
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas,
                               int defaultExpandLevel) throws IllegalArgumentException,
            IllegalAccessException
    {
        mContext=context;

        // Reflection failures from TreeHelper propagate out of the constructor as the declared
        // exceptions.
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        mInflater = LayoutInflater.from(context);

        // 设置节点点击时
        mTree.setOnItemClickListener(new TreeNodeClickListener(this));

    }

    /**
     * 相应 item click
     */
    private class TreeNodeClickListener implements AdapterView.OnItemClickListener
    {
        private TreeListViewAdapter<?> adapter;

        public TreeNodeClickListener(TreeListViewAdapter<?> adapter)
        {
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id)
        {
            // The list's position counts its header rows (XListView's pull header); the nodes don't.
            position -= ((ListView) parent).getHeaderViewsCount();
            // After the subtraction, a tap on a header row is negative and a tap past the last
            // node, such as a footer row, is at least mNodes.size(). Both are ignored.
            if (position < 0 || position >= adapter.mNodes.size()) {
                return;
            }
            // The toggle runs first, so the callback reads its node from the refreshed mNodes.
            adapter.expandOrCollapse(position);

            if (adapter.onTreeNodeClickListener != null)
            {
                adapter.onTreeNodeClickListener.onClick(adapter.mNodes.get(position), position);
            }
        }

    }

    /**
     * 展开/合并 指定条目
     */
    public void expandOrCollapse(int position)
    {
        Node n = mNodes.get(position);

        // 根据Node的展开状态，设置节点展开或合并，并修改是否显示节点
        if (n != null)// 排除传入参数错误异常
        {
            // Leaves neither toggle nor trigger a refresh.
            if (n.isLeaf())
            {
                return;
            }
            n.setExpand(!n.isExpand());
            // The visible list is rebuilt from the full list each time rather than patched around
            // the toggled node.
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);

            /**
             * 通知表格刷新 ，即当适配器中的数据被修改时，通知表格刷新数据以保持一致
             */
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are row positions, so they change as rows are expanded or collapsed.
        return position;
    }

    /**
     * 一个抽象方法，设置条目的view 到后面再去设置 节点的内边距在getView方法中针对不同节点设置
     */
    public abstract View getConvertView(Node node, int position,
                                        View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Node node = mNodes.get(position);

        convertView = getConvertView(node, position, convertView, parent);
        // 设置内边距
        convertView.setPadding(65*node.getLevel(), 3, 3, 3);
        return convertView;
    }

    /**
     * 刷新数据
     */
    public void refreshDataChanged(List<Node> nodes){
        mAllNodes=nodes;
        mNodes=TreeHelper.filterVisibleNode(nodes);
        notifyDataSetChanged();
    }

    public void setAllNodes(List<Node> datas)
    {
        mAllNodes=datas;
        // Unlike refreshDataChanged, this does not call notifyDataSetChanged, so the caller has to
        // call it before the list redraws with the new rows.
        mNodes=TreeHelper.filterVisibleNode(datas);
    }

    public List<Node> getAllNodes(){
        return mAllNodes;
    }

}
