/*
 * Base class for one tab of a filter bar, generic over the item type it filters. A cell gets its
 * visible layout either from createView or, when declared in XML, from onFinishInflate; both wire
 * a click listener that first asks the FocusCellListener to clear every tab, then marks this tab
 * selected and calls the subclass's onCellClicked. Subclasses open a Filter through
 * performFilterAction or hand stored filterData to it through loadFilterData, and receive the
 * choice back through applyFilterResult.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.StringUtils;

import java.util.List;

public abstract class FilterCell <T> extends LinearLayout{

	FilterResultListener filterResultListener;

	Context context;

	Filter filterBehavior;
	
	LinearLayout cellLayout;
	
	LayoutInflater inflater;
	
	TextView  filterText;
	
	/**
	 * 由于是在filter_view中的，所以这里需要和filter_view通信;当一次点击之后，layout会变色
	 */
	FocusCellListener focusListener;
	
	/**
	 * Items stored by setFilterData; subclasses whose click calls loadFilterData pass this list on
	 * to the filter behavior, so it stays null until data has been set.
	 */
	protected List<T> filterData;
	/**
	 * 设置filter_view上的回调
	 * @param listener
	 */
	public void setFocusCellListener(FocusCellListener listener){
		this.focusListener = listener;
	}
	/**
	 * 设置filter_cell的上的回调
	 * @param listener
	 */
	public void setFilterCellListener(FilterResultListener listener){
		this.filterResultListener = listener;
	}
	
	/**
	 * 自定义一个点击事件
	 * 
	 */
	public final class OnCellClickListener implements  OnClickListener{

		@Override
		public void onClick(View v) {
			//全局点击一个，情况其他文字颜色
			if(focusListener != null){
				focusListener.onFocus();
			}
			setSelectedState(true);
			onCellClicked();
		}
	}
	/**
	 * 改变文字状态
	 * @param selected  true 是选中状态，其他是false
	 */
	protected void setSelectedState(boolean selected){
		filterText.setTextColor(selected ? getResources().getColor(R.color.list_item_blue_color) : getResources().getColor(R.color.pick_task_text_color));
		filterText.setSelected(selected);
	}
	
	
	
	public FilterCell(Context context) {
		super(context);
		this.context = context;
		// Default behavior; FilterView replaces it through setFilterBehavior right after creating
		// each cell.
		filterBehavior = new CategoryFilter(context, this,this);
		inflater = LayoutInflater.from(context);
	}

	public FilterCell(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		filterBehavior = new CategoryFilter(context, this,this);
	}
	
	public void setFilterBehavior(Filter filer){
		this.filterBehavior = filer;
	}
	
	/**
	 * 简单加载cell的布局
	 * @param viewGroup 当前组件的父控件
	 * @param attachToRoot 是否添加到这个父控件里面
	 * @return
	 */
	public LinearLayout createView(ViewGroup viewGroup, boolean attachToRoot){
		// FilterView passes attachToRoot false, so the inflated cell root is returned and the
		// caller adds it itself.
		cellLayout = (LinearLayout)inflater.inflate(R.layout.cell_filter_include, viewGroup,attachToRoot);
		filterText = (TextView) cellLayout.findViewById(R.id.text);
		cellLayout.setOnClickListener(new OnCellClickListener());
		return cellLayout;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();		
		// XML path: expects a child with id filter that holds a TextView with id text.
		cellLayout = (LinearLayout) findViewById(R.id.filter);	
		filterText = (TextView) cellLayout.findViewById(R.id.text);
		cellLayout.setOnClickListener(new OnCellClickListener());
	}
	/**
	 * OnCellClickListener类点击事件后会触发；拿到数据后具体实现抽象类
	 */
	public abstract void onCellClicked();
	
	public void performFilterAction(){
		if(filterBehavior != null){
			filterBehavior.show();
		}
	}
	/**
	 * 加载数据
	 * @param data
	 */
	public void loadFilterData(List<T> data){
		if(filterBehavior != null){
			filterBehavior.setItems(data);
		}
	}
	
	/**
	 * 设置view的数据
	 * @param data
	 */
	public void setFilterData(List<T> data){
		this.filterData = data;
	}
	
	public void setFilterName(String name){
		// Does nothing until createView or onFinishInflate has set filterText, and ignores names
		// StringUtils.isEmpty rejects, leaving the old label in place.
		if(filterText != null && !StringUtils.isEmpty(name)){
			filterText.setText(name);
		}
	}
	/**
	 * 在用户选择过滤结果后调用，进行过滤结果相应
	 */
	public abstract void applyFilterResult(T... results);

	public interface FilterResultListener<T>{
		/**
		 * 在选择结果后会回调，返回参数是一定要的
		 * @param callbackID
		 * @param data
		 */
		public abstract void onResult(int callbackID, T... data);
	}
	/**
	 * 如果没有点击事件，那么其余tab应该是默认样式
	 */
	public interface FocusCellListener{
		/**
		 * 刷新其余tab
		 */
		public void onFocus();
	}
}
