/*
 * Bar of filter tabs whose set of cells is chosen by an integer identifier, read from the XML
 * attribute identifier or set later through setIdentifier, which clears and rebuilds them.
 * buildCells creates each FilterCell, adds only the layout returned by its createView, gives it a
 * concrete Filter and a default label, and registers this view as both its result and focus
 * listener. When a cell reports a choice, onResult forwards it unchanged to the outer
 * FilterViewResultListener with the cell's callback ID; onFocus resets every tab's text before the
 * clicked one is highlighted. setCellData, setCellName and resetCellNames let the owner push data
 * and labels to cells by callback ID or type.
 */
package com.veldafen.ui.FilterPlugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.StringUtils;

import java.util.List;

public class FilterView <T> extends LinearLayout implements FilterCell.FilterResultListener<T>,FilterCell.FocusCellListener{

	/**
	 * Mirrors the status cell's visibility as set by setStatusVisible or by the TYPE_TASK build.
	 */
	boolean visible;
	
	/** 类型标识 */
	public static final int 	TYPE_DEFAULT 		= 0;
	public static final int     TYPE_ONE 			= 1;
	public static final int 	TYPE_TASK 			= 2;
	public static final int 	TYPE_ONLINE 		= 3;
	public static final int 	TYPE_NOTICE 		= 4;
	public static final int 	TYPE_MASS_USER 		= 5;
	public static final int 	TYPE_CHECK_REGISTER	= 6;
	public static final int 	TYPE_RENTAL_MAP		= 7;
	/** Callback ID */
	public static final int CALLBACK_GRAB_TASK 			= 10;
	public static final int CALLBACK_GROUP_G 			= 11;
	public static final int CALLBACK_GROUP_H 			= 12;
	public static final int CALLBACK_ONLINE 			= 13;
	public static final int CALLBACK_START_TIME 		= 14;
	public static final int CALLBACK_END_TIME 			= 15;
	public static final int CALLBACK_TASK_STATUS 		= 16;
	public static final int CALLBACK_NOTICE_TYPE 		= 17;
	public static final int CALLBACK_NOTICE_STATUS 		= 18;
	public static final int CALLBACK_MASS_USER_TYPE 	= 19;
	public static final int CALLBACK_MASS_USER_STATUS 	= 20;
	public static final int CALLBACK_CHECK_REGISTER 	= 21;
	public static final int CALLBACK_RENTAL_MAP 		= 22;
	
	Context context;

	
	/**
	 * Cell height in dp used when the XML gives no cell_height; buildCells converts cellHeight
	 * with StringUtils.dip2px before using it as the child height.
	 */
	int defaultCellHeight = 45;
	
	int cellHeight = defaultCellHeight;
	
	/** 当前整个标识符 */
	int identifier = DEFAULT_IDENTIFIER;
	private static final int DEFAULT_IDENTIFIER = 0;
	
	public static final String TAG = FilterView.class.getSimpleName();
	/**
	 * Namespace under which the identifier and cell_height attributes are looked up in the
	 * constructor's AttributeSet.
	 */
	public static final String NAMESPACE_URI = "http://www.guardcloud.com/apk/res/filterview";
	/** 组件attr */
	private static final String IDENTIFIER_ATTR = "identifier";
	private static final String CELL_HEIGHT_ATTR = "cell_height";
	
	/** 结果监听  一个tab完的完毕，就发出这个*/
	FilterViewResultListener resultListener;
	/** 各种状态下的item------------------------------ */
	FilterCell grabTaskCell;            //选择任务类型
	/**
	 * Each cell field is filled only by the buildCells branch matching the current identifier; the
	 * rest stay null, or keep cells from an earlier build after setIdentifier.
	 */
	FilterCell taskStatusCell;			/** 状态布局 */				
	FilterCell startTimeCell;			/** 开始时间 */
	FilterCell endTimeCell;				/** 结束时间 */
	FilterCell groupCell;
	FilterCell groupCellTwo;
	FilterCell onlineCell;
	
	FilterCell noticeTypeCell;
	FilterCell noticeStatusCell;
	
	FilterCell massUserTypeCell;
	FilterCell massUserStatusCell;
	
	FilterCell checkRegisterCell;
	
	FilterCell rentalMapAreaCell;
	/** 布局*/
	LinearLayout statusLayout;
	
	
	/**
	 * 外部调用，设置结果回调
	 * @param listener
	 */
	public void setFilterViewResultListener(FilterViewResultListener listener){
		this.resultListener = listener;
	}
	/**
	 * 设置是否显示其中的一个cells
	 * @param visible
	 */
	public void setStatusVisible(boolean visible){
		this.visible = visible;
		// Only the status layout is toggled: in the task layouts it is the task status cell, in
		// TYPE_NOTICE the notice status cell, and for other types it is null or left from an
		// earlier build; the flag is stored either way.
		if(statusLayout != null){
			statusLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	/**
	 * 预处理不同版本布局,改变标志识
	 * @param identifier
	 */
	public void setIdentifier(int identifier){
		this.identifier = identifier;
        // Old child views must be removed first, since buildCells only appends; this is also the
        // only way to populate a FilterView made with the Context-only constructor.
        removeAllViews();
        buildCells();
	}
	
	
	/**
	 * Builds no cells; call setIdentifier afterwards.
	 */
	public FilterView(Context context) {
		super(context);
		this.context = context;
	}
	
	public FilterView(Context context, AttributeSet attrs) {		
		super(context, attrs);
		
		StringUtils.log(TAG, "the filterview init contruct--------------");
		
		this.context = context;
		
		// A missing attribute yields 0, which equals DEFAULT_IDENTIFIER and gives the task layout
		// with a hidden status cell.
		identifier = attrs.getAttributeIntValue(NAMESPACE_URI, IDENTIFIER_ATTR, 0);
		
		// Read as a plain integer in dp; for example cell_height 50 replaces the default 45 before
		// buildCells converts it.
		cellHeight = attrs.getAttributeIntValue(NAMESPACE_URI, CELL_HEIGHT_ATTR, defaultCellHeight);

		buildCells();
		
	}
	/**
	 * 根据当前标识构造cell
	 */
	private void buildCells(){
		StringUtils.log(TAG, "the filter identtifier === " + identifier);
		
		// One LayoutParams with weight 1.0 is shared by every cell, so visible cells split the
		// bar's space equally along its orientation; a GONE status cell takes none.
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, 
				StringUtils.dip2px(context, cellHeight), 1.0f);
		
		lp.gravity = Gravity.CENTER;
		
		// Default and TYPE_ONE: category, status, start time and end time cells, with the status
		// cell hidden until setStatusVisible(true).
		if(identifier == DEFAULT_IDENTIFIER || identifier == TYPE_ONE){
			 grabTaskCell = new GrabTaskFilterCell(context);
			//第一个是选择任务类型
			LinearLayout ll_0 = grabTaskCell.createView(FilterView.this, false);
			//业务
			grabTaskCell.setFilterBehavior(new CategoryFilter(context, grabTaskCell, this)); 
			//设置完成之后名字
			grabTaskCell.setFilterName(context.getString(R.string.category_string));
			//外层监听过滤结果
			grabTaskCell.setFilterCellListener(this);
			
			grabTaskCell.setFocusCellListener(this);
			//主view添加
			this.addView(ll_0, lp);
			
			
			//状态cell默认隐藏，可通过setStatusVisible控制
			taskStatusCell = new TaskStatusFilterCell(context);
			// statusLayout keeps this cell's root so setStatusVisible can show or hide it later.
			this.statusLayout = taskStatusCell.createView(FilterView.this, false);
			statusLayout.setVisibility(View.GONE);
			// TaskStatusFilter also receives identifier, the only filter here given the layout
			// type.
			taskStatusCell.setFilterBehavior(new TaskStatusFilter(context, taskStatusCell, this, identifier));
			taskStatusCell.setFilterName(context.getString(R.string.status_string));
			taskStatusCell.setFilterCellListener(this);		
			taskStatusCell.setFocusCellListener(this);
			this.addView(statusLayout, lp);
			
			//开始时间
			startTimeCell = new TimeFilterCell(context, true);
			//layout
			LinearLayout ll_2 = startTimeCell.createView(FilterView.this, false);
			
			// Each time cell gets its own TimeFilter; the boolean passed to TimeFilterCell
			// separates the two, true for the start cell and false for the end cell.
			startTimeCell.setFilterBehavior(new TimeFilter(context, startTimeCell, this));
			
			startTimeCell.setFilterName(context.getString(R.string.start_task_time_string));
			
			startTimeCell.setFilterCellListener(this);			
			
			startTimeCell.setFocusCellListener(this);
			
			this.addView(ll_2, lp);
			
			//结束时间
			endTimeCell = new TimeFilterCell(context, false);
			
			LinearLayout ll_3 = endTimeCell.createView(FilterView.this, false);
			
			endTimeCell.setFilterBehavior(new TimeFilter(context, endTimeCell, this));
			
			endTimeCell.setFilterName(context.getString(R.string.end_task_time_string));
			
			endTimeCell.setFilterCellListener(this);
			
			endTimeCell.setFocusCellListener(this);
			
			this.addView(ll_3, lp);	
			
		}else if(identifier == TYPE_ONLINE){
		
			// TYPE_ONLINE: a single online-user cell; statusLayout is not assigned here.
			onlineCell = new OnlineFilterCell(context);
			
			LinearLayout ll_0 = onlineCell.createView(FilterView.this, false);
			
			onlineCell.setFilterBehavior(new OnlineUserFilter(context, onlineCell, this));
			
			onlineCell.setFilterName(context.getString(R.string.show_online_user_string));
			
			onlineCell.setFilterCellListener(this);	
			
			onlineCell.setFocusCellListener(this);
			
			this.addView(ll_0, lp);	
		
		}else if(identifier == TYPE_TASK){
			
			// TYPE_TASK builds the same four cells as the default branch but shows the status cell
			// from the start and sets visible to match.
			grabTaskCell = new GrabTaskFilterCell(context);			
			//第一个是选择任务类型
			LinearLayout ll_0 = grabTaskCell.createView(FilterView.this, false);
			//业务
			grabTaskCell.setFilterBehavior(new CategoryFilter(context, grabTaskCell, this)); 
			//设置完成之后名字
			grabTaskCell.setFilterName(context.getString(R.string.category_string));
			//外层监听过滤结果
			grabTaskCell.setFilterCellListener(this);
			
			grabTaskCell.setFocusCellListener(this);
			//主view添加
			this.addView(ll_0, lp);
						

			//状态cell显示
			taskStatusCell = new TaskStatusFilterCell(context);
			this.statusLayout = taskStatusCell.createView(FilterView.this, false);
			statusLayout.setVisibility(View.VISIBLE);
			this.visible = true;
			
			taskStatusCell.setFilterBehavior(new TaskStatusFilter(context, taskStatusCell, this, identifier));
			
			taskStatusCell.setFilterName(context.getString(R.string.status_string));
			
			taskStatusCell.setFilterCellListener(this);	
			
			taskStatusCell.setFocusCellListener(this);
			
			this.addView(statusLayout, lp);	
		
			//开始时间
			startTimeCell = new TimeFilterCell(context, true);
			//layout
			LinearLayout ll_2 = startTimeCell.createView(FilterView.this, false);
			
			startTimeCell.setFilterBehavior(new TimeFilter(context, startTimeCell, this));
			
			startTimeCell.setFilterName(context.getString(R.string.start_task_time_string));
			
			startTimeCell.setFilterCellListener(this);
			
			startTimeCell.setFocusCellListener(this);
			
			this.addView(ll_2, lp);
			
			//结束时间
			endTimeCell = new TimeFilterCell(context, false);
			
			LinearLayout ll_3 = endTimeCell.createView(FilterView.this, false);
			
			endTimeCell.setFilterBehavior(new TimeFilter(context, endTimeCell, this));
			
			endTimeCell.setFilterName(context.getString(R.string.end_task_time_string));
			
			endTimeCell.setFilterCellListener(this);
			
			endTimeCell.setFocusCellListener(this);
			
			this.addView(ll_3, lp);
		}else if(identifier == TYPE_NOTICE){  //通知类型的布局初始化
			// TYPE_NOTICE: a type cell and a status cell; the status cell becomes statusLayout, so
			// setStatusVisible can toggle it, though it starts visible.
			noticeTypeCell = new NoticeTypeFilterCell(context);
			
		    LinearLayout ll_0 = noticeTypeCell.createView(this, false);
			
		    noticeTypeCell.setFilterBehavior(new SimpleTaskCategoryFilter(context, noticeTypeCell,this));
		    noticeTypeCell.setFilterName(context.getString(R.string.notice_type));
		    noticeTypeCell.setFilterCellListener(this);
		    noticeTypeCell.setFocusCellListener(this);
		    
		    this.addView(ll_0, lp);
		    
		    noticeStatusCell = new NoticeStatusFilterCell(context);
		    
		    statusLayout = noticeStatusCell.createView(this, false);
		    //业务
		    noticeStatusCell.setFilterBehavior(new TaskCategoryFilter2(context, noticeStatusCell, this));
		    
		    noticeStatusCell.setFilterName(context.getString(R.string.notice_status));
		    noticeStatusCell.setFilterCellListener(this);
		    noticeStatusCell.setFocusCellListener(this);
		    this.addView(statusLayout, lp);
		    
		}else if(identifier == TYPE_MASS_USER){  //群成员类型的布局初始化
			// TYPE_MASS_USER: a type cell fed with OnlineUser items and a status cell fed with
			// TaskCategoryBean items; neither is registered as statusLayout.
			massUserTypeCell = new MassUserTypeFilterCell(context);
			

		    LinearLayout ll_0 = massUserTypeCell.createView(FilterView.this, false);
		    massUserTypeCell.setFilterBehavior(new OnlineUserFilter2(context, massUserTypeCell, this));
		    massUserTypeCell.setFilterName(context.getString(R.string.mass_user_type));
		    
		    massUserTypeCell.setFilterCellListener(this);
		    massUserTypeCell.setFocusCellListener(this);
		    
		    this.addView(ll_0, lp);
		    
		    massUserStatusCell = new MassUserStatusFilterCell(context);
		    
		    LinearLayout ll_1 = massUserStatusCell.createView(FilterView.this, false);
		  
		    massUserStatusCell.setFilterBehavior(new MassUserFilter(context, massUserStatusCell, this));
		    massUserStatusCell.setFilterName(context.getString(R.string.mass_user_status));
		    massUserStatusCell.setFilterCellListener(this);
		    massUserStatusCell.setFocusCellListener(this);
		    this.addView(ll_1, lp);
		    
		}else if(identifier == TYPE_CHECK_REGISTER){ //等待审核登记的布局初始化
			
			// TYPE_CHECK_REGISTER: a single status cell using TaskCategoryFilter; its label starts
			// as wait_check_status, while the cell itself resets to check_register_status.
			checkRegisterCell = new CheckRegisterStatusFilterCell(context);
		    
			LinearLayout ll_0 = checkRegisterCell.createView(this, false);
		    
			checkRegisterCell.setFilterBehavior(new TaskCategoryFilter(context, checkRegisterCell, this));
			
			checkRegisterCell.setFilterName(context.getString(R.string.wait_check_status));
			
			checkRegisterCell.setFilterCellListener(this);
			
			checkRegisterCell.setFocusCellListener(this);
		    
		    this.addView(ll_0, lp);			
		}else if(identifier == TYPE_RENTAL_MAP){
			
			// TYPE_RENTAL_MAP: a single area cell; any identifier value not matched above adds no
			// cells at all.
			rentalMapAreaCell = new RentalMapAreaFilterCell(context);
			
			LinearLayout ll_0 = rentalMapAreaCell.createView(this, false);
			
			rentalMapAreaCell.setFilterBehavior(new RentalAreaFilter(context, rentalMapAreaCell, this));
			
			rentalMapAreaCell.setFilterName(context.getString(R.string.show_rental_map_area_count));
			
			rentalMapAreaCell.setFilterCellListener(this);
			
			rentalMapAreaCell.setFocusCellListener(this);
			
			this.addView(ll_0, lp);
		}
		
	}
	@Override
	public void onFocus() {
		//所有cell的文字恢复默认样式
		for(int i = 0; i < this.getChildCount();i++){
			// Every child is expected to contain a view with id text, which holds for each layout
			// made by createView; the clicked cell re-highlights itself after this returns.
			TextView textView = (TextView) this.getChildAt(i).findViewById(R.id.text);
			textView.setTextColor(getResources().getColor(R.color.pick_task_text_color));
			textView.setSelected(false);
		}
		
	}
	
	/**
	 * 设置对应cell的数据
	 * @param callbackID
	 * @param data
	 */
	public void setCellData(int callbackID, List<T> data){
		// Dispatches by callback ID to the matching cell's stored data; the target cell must exist
		// in the current layout, e.g. CALLBACK_ONLINE needs identifier TYPE_ONLINE. Unknown IDs
		// are ignored.
		if(callbackID == FilterView.CALLBACK_ONLINE){
			onlineCell.setFilterData(data);;
		}else if(callbackID == FilterView.CALLBACK_GRAB_TASK){
			grabTaskCell.setFilterData(data);
		}else if(callbackID == FilterView.CALLBACK_GROUP_G){
			groupCell.setFilterData(data);
		}else if(callbackID == FilterView.CALLBACK_GROUP_H){
			groupCellTwo.setFilterData(data);
		}else if(callbackID == FilterView.CALLBACK_START_TIME){
			startTimeCell.setFilterData(data);
		}else if(callbackID == FilterView.CALLBACK_END_TIME){
			endTimeCell.setFilterData(data);
		}else if(callbackID == FilterView.CALLBACK_NOTICE_TYPE){
			noticeTypeCell.setFilterData(data);
		}else if(callbackID == FilterView.CALLBACK_NOTICE_STATUS){
			noticeStatusCell.setFilterData(data);
		}else if(callbackID == FilterView.CALLBACK_MASS_USER_TYPE){
			massUserTypeCell.setFilterData(data);
		}else if(callbackID == FilterView.CALLBACK_MASS_USER_STATUS){
			massUserStatusCell.setFilterData(data);
		}else if(callbackID == FilterView.CALLBACK_CHECK_REGISTER){
			checkRegisterCell.setFilterData(data);
		}else if(callbackID == FilterView.CALLBACK_RENTAL_MAP){
			rentalMapAreaCell.setFilterData(data);
		}
	}
	/**
	 * 设置对应cell的名字
	 * @param callbackID
	 * @param name
	 */
	public void setCellName(int callbackID, String name){
		// Same dispatch as setCellData, setting the label instead; empty names leave the label
		// unchanged through setFilterName.
		if(callbackID == FilterView.CALLBACK_ONLINE){
			onlineCell.setFilterName(name);
		}else if(callbackID == FilterView.CALLBACK_GRAB_TASK){
			grabTaskCell.setFilterName(name);						
		}else if(callbackID == FilterView.CALLBACK_GROUP_G){
			groupCell.setFilterName(name);
		}else if(callbackID == FilterView.CALLBACK_GROUP_H){
			groupCellTwo.setFilterName(name);
		}else if(callbackID == FilterView.CALLBACK_START_TIME){
			startTimeCell.setFilterName(name);
		}else if(callbackID == FilterView.CALLBACK_END_TIME){
			endTimeCell.setFilterName(name);
		}else if(callbackID == FilterView.CALLBACK_NOTICE_TYPE){
			noticeTypeCell.setFilterName(name);
		}else if(callbackID == FilterView.CALLBACK_NOTICE_STATUS){
			noticeStatusCell.setFilterName(name);
		}else if(callbackID == FilterView.CALLBACK_MASS_USER_TYPE){
			massUserTypeCell.setFilterName(name);
		}else if(callbackID == FilterView.CALLBACK_MASS_USER_STATUS){
			massUserStatusCell.setFilterName(name);
		}else if(callbackID == FilterView.CALLBACK_CHECK_REGISTER){
			checkRegisterCell.setFilterName(name);
		}else if(callbackID == FilterView.CALLBACK_RENTAL_MAP){
			rentalMapAreaCell.setFilterName(name);
		}
	}
	/**
	 * 重置名字
	 */
	public void resetCellNames(int type){
		// type picks the branch for online and task layouts, but the else branch looks at the
		// current identifier instead, so type TYPE_NOTICE with identifier TYPE_NOTICE restores
		// both notice labels, while TYPE_RENTAL_MAP resets nothing.
		if(type == FilterView.TYPE_ONLINE){  //在线用户
			onlineCell.setFilterName(getResources().getString(R.string.online_category_string));
		}else if(type == FilterView.TYPE_DEFAULT || type == FilterView.TYPE_ONE || type == FilterView.TYPE_TASK){  //默认设置
			grabTaskCell.setFilterName(getResources().getString(R.string.category_string));
			taskStatusCell.setFilterName(getResources().getString(R.string.status_string));
			startTimeCell.setFilterName(getResources().getString(R.string.start_task_time_string));
			endTimeCell.setFilterName(getResources().getString(R.string.end_task_time_string));
		}else{  //单独设置
			if(identifier == FilterView.TYPE_NOTICE){
				noticeTypeCell.setFilterName(getResources().getString(R.string.notice_type));
				noticeStatusCell.setFilterName(getResources().getString(R.string.notice_status));
			}else if(identifier == TYPE_MASS_USER){
				massUserTypeCell.setFilterName(getResources().getString(R.string.mass_user_type));
				massUserStatusCell.setFilterName(getResources().getString(R.string.mass_user_status));
			}else if(identifier == TYPE_CHECK_REGISTER){
				checkRegisterCell.setFilterName(getResources().getString(R.string.check_register_status));
			}
		}
	}
	
	/**
	 * Outer result callback; receives the callback ID and items exactly as the cell passed them.
	 */
	public interface FilterViewResultListener <T> {
		
		public abstract void onResult(int callbackID, T... results);
		
	}
	

	@Override
	public void onResult(int callbackID, T... data) {
		// Called by every cell built here, since buildCells registers this view as each one's
		// FilterResultListener; results arriving while no outer listener is set are dropped.
		if(resultListener != null){
			resultListener.onResult(callbackID, data);
		}
	}
}
