/*
 * Base list adapter for the filter dropdowns. Its convert, onSelect and onItemClick do nothing, so
 * subclasses bind rows and report clicks through the stored check listener.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.view.ViewGroup;

import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.ViewHolder;

import java.util.List;

public class FilterListAdapter<T> extends BaseListAdapter<T> {

    /**
     * Set by the owning filter. Subclasses call it with their position and bean.
     */
    protected OnCheckChangeListener checkListener;

    public FilterListAdapter(Context context, List<T> datas, int resId) {
        super(context, datas, resId);
    }

    @Override
    public void convert(int position, ViewHolder holder, ViewGroup parent, T t) {

    }

    public void onSelect(T t) {

    }

    public void onItemClick(T t, int position) {

    }

    /**
     * Replaces the list the adapter reads. No refresh is triggered here.
     */
    public void setData(List<T> data) {
        mDatas = data;
    }

    public void setCheckListener(OnCheckChangeListener listener) {
        checkListener = listener;
    }

    public interface OnCheckChangeListener<T> {

        void onCheckChanged(boolean isChecked, int position, T t);
    }

}
