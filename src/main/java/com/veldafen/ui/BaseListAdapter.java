package com.veldafen.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list whose rows all come from one layout. Rows are recycled through
 * {@link ViewHolder}; a subclass fills a row in {@link #convert}.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter
{
	protected Context mContext;
	/** The rows' data; a null list shows no rows. */
	protected List<T> mDatas;
	/** The layout every row is inflated from. */
	protected int layoutId;

	public BaseListAdapter(Context context, List<T> datas, int layoutId)
	{
		this.mContext = context;
		this.mDatas = datas;
		this.layoutId = layoutId;
	}

	public abstract void convert(int position, ViewHolder holder, ViewGroup parent, T item);

	@Override
	public int getCount()
	{
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = ViewHolder.get(mContext, convertView, layoutId);
		convert(position, holder, parent, getItem(position));
		return holder.getRootView();
	}
}
