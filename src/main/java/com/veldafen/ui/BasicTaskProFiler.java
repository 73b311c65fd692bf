/*
 * Renders a task's details as a list of label rows inside a collapsible panel, with one set of
 * rows for each display mode read from the identifier XML attribute. bindResult picks a row
 * builder for the mode, and each builder returns ProfileItems whose ListProfileRow holds up to
 * three TextSpecs. ProfileAdapter then maps those specs onto the name, more and right views of
 * each list item. Styled specs are made by createTextSpec and then overwritten in place by a
 * TextStyle chain. The click listener from setProfileItemListener is copied into link rows while
 * they are built, so it must be set before bindResult.
 */
package com.veldafen.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldafen.bean.FileModel;
import com.veldafen.bean.LeaderList;
import com.veldafen.bean.LocationList;
import com.veldafen.bean.TaskListResult;
import com.veldafen.bean.UserScope;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BasicTaskProFiler extends TaskProfiler<TaskListResult> {
	/**
	 * Attribute name, under NAMESPACE_URI, that the XML constructor reads to choose the display
	 * mode.
	 */
	private static final String ATTR_IDENTIFIER = "identifier";
	/**
	 * Display modes dispatched in buildRowsForMode; MODE_LEADER has no branch there, so a view in
	 * that mode builds no rows and bindResult returns without setting an adapter.
	 */
	public static  int MODE_PUBLISHER = 0;//发布者模式
	public static int MODE_LEADER = 1;//负责人模式
	public static  int MODE_SUBJECT = 2; //执行主体
	public static int MODE_EXECUTOR = 3; //执行人模式
	public static int MODE_RECEIVER_SCOPE = 4; //接收人员模式
	public static int MODE_RECEIVER_ORG = 5; //接收机构模式
	public static final String NAMESPACE_URI = "http://www.guardcloud.com/apk/res/task_profile";
	public static final int ITEM_TYPE_TEXT = 1;
	public static final int ITEM_TYPE_LINK = 2;
	public static final int ITEM_TYPE_PERSON = 3;
	public static final int ITEM_TYPE_ATTACHMENT = 4;
	/**
	 * MODE_PUBLISHER when the view is created in code; the attribute constructor overwrites it.
	 */
	int mode = MODE_PUBLISHER;
	/**
	 * Read by the builders while they build rows, so rows built before a later
	 * setProfileItemListener call keep the earlier value.
	 */
	ItemClickListener itemListener;
	Context context;
	/**
	 * Looked up in onFinishInflate, so bindResult must only run after the layout has been
	 * inflated.
	 */
	XListView listView;
	LinearLayout headerBar;
	ImageView pullIcon;
	TextView pullText;
	/**
	 * Callback held by rows that contain a clickable entry; the adapter passes such rows and their
	 * clickable spec to ProfilerRecordClickListener.
	 */
	public interface ItemClickListener{
		public void onItemClick3(int itemType);
	}
	public BasicTaskProFiler(Context context) {
		super(context);
		this.context = context;
	}
	/**
	 * Reads the mode from the identifier attribute and falls back to MODE_PUBLISHER when it is
	 * absent; set must be non-null because it is dereferenced here.
	 */
	public BasicTaskProFiler(Context context,AttributeSet set) {
		super(context, set);
		this.mode = set.getAttributeIntValue(NAMESPACE_URI,
				ATTR_IDENTIFIER, MODE_PUBLISHER);
		this.context = context;
	}
	/**
	 * Builds rows for the current mode and shows them through a new adapter, replacing any earlier
	 * rows. A null result, MODE_LEADER or any unknown mode leaves the list as it was.
	 */
	@Override
	public void bindResult(TaskListResult result){
		if(result!=null){
			LinkedList<ProfileItem>  list = buildRowsForMode(result, mode);
			if(list==null){
				return;
			}
			StringUtils.log(TAG, "the list size  = " +list.size());
			ProfileAdapter adapter = new ProfileAdapter(context, list,
					R.layout.task_profile_item);
			listView.setAdapter(adapter);
			// Runs after setAdapter so that it works on the rows just bound.
			StringUtils.setListViewHeight(listView, 10);
		}
		
	}
	/**
	 * Finds the list and the header bar in the inflated layout, turns off pull-to-refresh and
	 * load-more, and sets a zero divider height. A tap on the header bar is handled by
	 * ToggleClickListener.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (XListView) findViewById(R.id.xlistview);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setDivider(getResources().getDrawable(R.color.driver_line_color));
		listView.setVerticalScrollBarEnabled(false);
		listView.setDividerHeight(0);
		headerBar = (LinearLayout) findViewById(R.id.profile_bar);
		pullIcon = (ImageView) headerBar.findViewById(R.id.pull_icon);
		pullText = (TextView) headerBar.findViewById(R.id.pull_text);
		headerBar.setOnClickListener(new ToggleClickListener(BasicTaskProFiler.this));
	}
	/**
	 * Adapter over the ProfileItems from the builders, inflating task_profile_item for each row.
	 */
	final class ProfileAdapter extends BaseListAdapter {
		Context context;
		int layoutRes;
		public ProfileAdapter(Context context, List<ProfileItem> datas, int layoutRes) {
			super(context, datas, layoutRes);
			this.context = context;
			this.layoutRes = layoutRes;
		}
		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent,
				Object data) {
			// Every element given to this adapter is a ProfileItem, so the cast holds.
			bindItem(position, holder, parent, (ProfileItem)data);
		}
		
		/**
		 * Copies one spec onto one TextView. The background resource is applied only when
		 * hasBackground is set; otherwise the background is cleared. A null spec leaves the view
		 * untouched.
		 */
		private void bindTextSpec(final ProfileItem item,
				final TextSpec spec, TextView textView,final int position,final int itemColumn) {
			if (spec != null) {
				textView.setText(spec.text);
				textView.setTextColor(spec.textColor);
				if (spec.hasBackground) {
					textView.setBackgroundResource(spec.backgroundRes);
				} else {
					textView.setBackgroundDrawable(null);
				}
				if(spec.bold){
					textView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
				}
				// A spec whose style never set a size carries 0 and falls back to 14sp. For
				// example, the detail subject uses 18 and every other spec renders at 14.
				if(spec.textSize>0){
					textView.setTextSize(spec.textSize);
				}else{
					textView.setTextSize(14);
				}
				
				// A listener is attached only when the row carries one and this particular spec is
				// clickable, so plain text and filler entries in a link row stay inert.
				if (item.listener!= null && spec.clickable) {
					textView.setOnClickListener(new ProfilerRecordClickListener(this, item,spec));
				}
			}
		}
		/**
		 * Entry i goes to the i-th of the name, more and right views. Rows insert an empty filler
		 * so that a link lands in the right view. Entries past the third are dropped.
		 */
		public void bindItem(int position, ViewHolder viewHolder,
				ViewGroup parent, ProfileItem item) {
			TextView name = (TextView) viewHolder.findView(R.id.name);
			TextView more = (TextView) viewHolder.findView(R.id.more);
			TextView right = (TextView) viewHolder.findView(R.id.right_view);
            // buildPersonRow can return null, and the publisher builder adds that null to the
            // list, so null items are skipped here.
            if(item==null)
            	return;
            if(item.row!=null){
            	List<TextSpec> list = item.row.getEntryList();
            	 for(int i=0;i<list.size();i++){
             		TextSpec spec = list.get(i);
             		if(i==0){
             			bindTextSpec(item, spec, name, position, i);
             		}else if(i==1){
             			bindTextSpec(item, spec, more, position, i);
             		}else if(i==2){
             			bindTextSpec(item, spec, right, position, i);
             		}
             	}
            }
           
		}
	}
	/**
	 * Maps a spec to a spec; every implementation shown returns the same instance it receives.
	 */
	public interface TextTransform<T> {
		T transform(T spec);
	}

	/**
	 * Display data for one TextView slot. Its private constructor limits creation to
	 * createTextSpec and createTextItem. Booleans start false and numbers start at 0.
	 */
	class TextSpec {
		String text;
		boolean hasBackground;
		boolean bold;
		int backgroundRes;
		int textColor;
		int textSize;//单位是sp
		/**
		 * Not applied to the view by bindTextSpec. Link entries set it to 1 for the map link, 2
		 * for leaders, 3 for receivers and 4 for attachments.
		 */
		int gravity;
		boolean clickable;

		private TextSpec() {
		}
	}

	/**
	 * One list row: its entries, plus the listener used for clickable entries. The listener stays
	 * null on rows without links.
	 */
	public class ProfileItem {
		ProfileRow row;
		ItemClickListener listener;
	}

	/**
	 * Used only as a raw type here, so addEntry takes Object and ListProfileRow casts it.
	 */
	public interface ProfileRow<T> {
		 ProfileRow addEntry(T spec);
		 List<T> getEntries();
		 List<T> getEntryList();
		 T identity(T spec);
	}

	/**
	 * getEntries and getEntryList both return the same live entries list.
	 */
	public class ListProfileRow implements ProfileRow {
		List<TextSpec> entries = new ArrayList<TextSpec>();

		ListProfileRow() {
		}

		public TextSpec passThrough(TextSpec spec) {
			return spec;
		}

		@Override
		public  List<TextSpec> getEntries() {
			return entries;
		}

		/**
		 * Casts to TextSpec, so adding any other type throws ClassCastException.
		 */
		@Override
		public ProfileRow addEntry(Object spec){
			return append((TextSpec) spec);
		}
		public ListProfileRow append(TextSpec spec) {
			entries.add(spec);
			return this;
		}

		/**
		 * Returns its argument unchanged after the cast.
		 */
		@Override
		public TextSpec identity(Object spec) {
			return passThrough((TextSpec) spec);
		}

		@Override
		public List<TextSpec> getEntryList() {
			return entries;
		}

	}

	/**
	 * Forwards transform to the wrapped transformer; the constructor accepts a raw TextTransform.
	 */
	public class DelegatingTransform implements TextTransform<TextSpec> {
		TextTransform<TextSpec> transformer;

		DelegatingTransform(TextTransform transformer) {
			this.transformer = transformer;
		}

		@Override
		public TextSpec transform(TextSpec spec) {
			return transformer.transform(spec);
		}
	}
	/**
	 * Chainable style builder: each setter stores one value and returns this, and transform stamps
	 * all stored values onto a spec.
	 */
	public class TextStyle extends DelegatingTransform {
		boolean hasBackground;
		int backgroundRes;
		boolean clickable;
		boolean bold;
		int gravity;
		int textColor;
		int textSize;
		TextStyle(TextTransform<TextSpec> transform) {
			super(transform);
		}

		public TextStyle setGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}
		public TextStyle setHasBackground(boolean hasBg) {
			this.hasBackground = hasBg;
			return this;
		}
		public TextStyle setBackgroundRes(int resId) {
			this.backgroundRes = resId;
			return this;
		}
		public TextStyle setClickable(boolean clickable) {
			this.clickable = clickable;
			return this;
		}
		public TextStyle setBold(boolean bold) {
			this.bold = bold;
			return this;
		}
		public TextStyle setTextColor(int color) {
			this.textColor = color;
			return this;
		}
		public TextStyle setTextSize(int textSize){
			this.textSize = textSize;
			return this;
		}
		/**
		 * Runs the wrapped transform first and ignores its result, then overwrites every style
		 * field of spec in place and returns that same object. Fields never set on this builder
		 * copy their defaults. For example, omitting setTextSize writes 0, which the adapter
		 * renders at 14sp. A null spec is returned as null.
		 */
		@Override
		public TextSpec transform(TextSpec spec) {
			super.transform(spec);
			if (spec != null) {
				spec.backgroundRes = this.backgroundRes;
				spec.hasBackground = this.hasBackground;
				spec.bold = this.bold;
				spec.clickable = this.clickable;
				spec.textColor = this.textColor;
				spec.gravity = this.gravity;
				spec.textSize = textSize;
			}
			return spec;
		}
	}

	/**
	 * Innermost transform of every TextStyle built here; it leaves the spec as it is.
	 */
	public class IdentityTransform implements TextTransform<TextSpec> {
		@Override
		public TextSpec transform(TextSpec spec) {
			return spec;
		}
	}
	/**
	 * Both receiver modes share one builder and differ only in whether the header shows the task
	 * status. MODE_LEADER and unknown values yield null.
	 */
	private LinkedList<ProfileItem> buildRowsForMode(TaskListResult result,int mode){
		LinkedList<ProfileItem> list = null;
		if(result!=null){
			if(mode==MODE_PUBLISHER){
				list = buildPublisherRows(result);
			}else if(mode == MODE_RECEIVER_SCOPE){
				list = buildReceiverRows(result,true);
			}else if(mode==MODE_RECEIVER_ORG){
				list = buildReceiverRows(result,false);
			}else if(mode == MODE_SUBJECT){
				list = buildDetailRows(result);
			}else if(mode ==MODE_EXECUTOR){
				list = buildExecutorRows(result);
			}
		}
		return list;
	}
	/**
	 * Publisher view order: header without status, publisher, publish time, unit, locations,
	 * execution period, leader, receivers, description, optional attachments, pick-up period and
	 * reward, plus an abort reason for aborted tasks.
	 */
	private LinkedList<ProfileItem> buildPublisherRows(TaskListResult result) {
		LinkedList<ProfileItem> list = null;
		if (result != null) {
			list = new LinkedList<ProfileItem>();
			list.addLast(createHeaderItem(result,false));
			list.addLast(createTextItem(String.format(
					context.getString(R.string.task_publisher_format),
					result.getPublisherRealName())));
			list.addLast(createTextItem(String.format(context.getString(R.string.task_publish_time_format),com.veldafen.util.StringUtils.formatTime(result.getPublishTime()))));
			// An empty organization name is shown with the temp_not_unit text.
			list.addLast(createTextItem(String.format(
					context.getString(R.string.task_publish_unit_format),
					StringUtils.isEmpty(result.getPublisherOrgName())?context.getString(R.string.temp_not_unit):result.getPublisherOrgName())));
			// buildLocationRows returns an empty list only for a patrol task whose location count
			// is not two; the else branch then adds the no-address row.
			List<ProfileItem> locationRows = buildLocationRows(result,false);
			if(!locationRows.isEmpty()){
				Iterator<ProfileItem> it =locationRows.iterator();
				while(it.hasNext()){
					list.addLast(it.next());
				}
			}else{
				
				list.addLast(createTextItem(String.format(
						context.getString(R.string.address_format),context.getString(R.string.temp_noaddress))));
			}
			// Both times go through formatTime and are joined as begin 至 end.
			list.addLast(createTextItem(String.format(
					context.getString(R.string.exectime_format),com.veldafen.util.StringUtils.formatTime(result.getBeginTime())+" 至 "+com.veldafen.util.StringUtils.formatTime(result.getEndTime()))));
			list.addLast(buildLeaderRow(result));
			// May add null when the first receiver scope is null; bindItem skips such items.
			list.addLast(buildPersonRow(result,itemListener));
			list.addLast(createTextItem(String.format(
					context.getString(R.string.description_format),result.getDescription())));
			// Null when there are no uploads, and then no attachment row is added.
			ProfileItem attItem = buildAttachmentRow(result);
			if(attItem!=null){
				list.addLast(attItem);
			}
			list.addLast(createTextItem(String.format(
					context.getString(R.string.pick_time_format),com.veldafen.util.StringUtils.formatTime(result.getReceiveBeginTime())+" 至 "+com.veldafen.util.StringUtils.formatTime(result.getReceiveEndTime()))));
			
			list.addLast(buildRewardRow(result));
			// getTaskStatus must be non-null here because equals is called on it.
			if(result.getTaskStatus().equals("aborted")){
				list.addLast(createTextItem(String.format(
						context.getString(R.string.terminate_reason_format),result.getAbortedReason())));
			}
		}
		return list;
	}

	/**
	 * isReadStatus is passed on as the header's showTaskState flag: true for MODE_RECEIVER_SCOPE
	 * and false for MODE_RECEIVER_ORG.
	 */
	private LinkedList<ProfileItem> buildReceiverRows(TaskListResult result,boolean isReadStatus) {
		LinkedList<ProfileItem> list = null;
		if (result != null) {
			list = new LinkedList<ProfileItem>();
			list.addLast(createHeaderItem(result,isReadStatus));
			list.addLast(createTextItem(String.format(context.getString(
					R.string.task_category_format3),result.getCategoryName())));
			list.addLast(createTextItem(String.format(
					context.getString(R.string.description_format),result.getDescription())));
			
			List<ProfileItem> locationRows = buildLocationRows(result,false);
			if(!locationRows.isEmpty()){
				Iterator<ProfileItem> it =locationRows.iterator();
				while(it.hasNext()){
					list.addLast(it.next());
				}
			}else{
				
				list.addLast(createTextItem(String.format(
						context.getString(R.string.address_format),context.getString(R.string.temp_noaddress))));
			}
			list.addLast(buildLeaderRow(result));
			list.addLast(createTextItem(String.format(
					context.getString(R.string.tasktime_format),com.veldafen.util.StringUtils.formatTime(result.getBeginTime())+" 至 "+com.veldafen.util.StringUtils.formatTime(result.getEndTime()))));
	
			list.addLast(createTextItem(String.format(
					context.getString(R.string.pick_time_format),com.veldafen.util.StringUtils.formatTime(result.getReceiveBeginTime())+" 至 "+com.veldafen.util.StringUtils.formatTime(result.getReceiveEndTime()))));
			ProfileItem attItem = buildAttachmentRow(result);
			if(attItem!=null){
				list.addLast(attItem);
			}
			list.addLast(buildRewardRow(result));
		}
		return list;
	}
	/**
	 * Two entries: the receiver count in the name view and the max score in the more view, in
	 * yellow with no background and no click.
	 */
	private ProfileItem buildRewardRow(TaskListResult result) {
		ProfileItem profileRow = new ProfileItem();
		ProfileRow row = new ListProfileRow();
		row.addEntry(createTextSpec(String.format(context.getString(R.string.exec_persons_format),result.getNumOfPeople())));
		TextSpec infoSpec2 = createTextSpec(String.format(context.getString(R.string.rewards_format2),result.getMaxScore())); 
		infoSpec2 = new TextStyle(new IdentityTransform())
				.setBackgroundRes(R.drawable.yellow_wrapper_bg)
				.setHasBackground(false).setClickable(false)
				.setBold(false)
				.setTextColor(getResources().getColor(R.color.list_item_yellow_color))
				.transform(infoSpec2);
		row.addEntry(infoSpec2);
		profileRow.row = row;
		return profileRow;
	}
	/**
	 * Builds the same row sequence as buildReceiverRows with the task status shown in the header.
	 */
	private LinkedList<ProfileItem> buildExecutorRows(TaskListResult result) {
		LinkedList<ProfileItem> list = null;
		if (result != null) {
			list = new LinkedList<ProfileItem>();
			list.addLast(createHeaderItem(result,true));
			list.addLast(createTextItem(String.format(context.getString(
					R.string.task_category_format3),result.getCategoryName())));
			list.addLast(createTextItem(String.format(
					context.getString(R.string.description_format),result.getDescription())));
	
			List<ProfileItem> locationRows = buildLocationRows(result,false);
			if(!locationRows.isEmpty()){
				Iterator<ProfileItem> it =locationRows.iterator();
				while(it.hasNext()){
					list.addLast(it.next());
				}
			}else{
				
				list.addLast(createTextItem(String.format(
						context.getString(R.string.address_format),context.getString(R.string.temp_noaddress))));
			}
			list.addLast(buildLeaderRow(result));
			list.addLast(createTextItem(String.format(
					context.getString(R.string.tasktime_format),com.veldafen.util.StringUtils.formatTime(result.getBeginTime())+" 至 "+com.veldafen.util.StringUtils.formatTime(result.getEndTime()))));
	
			list.addLast(createTextItem(String.format(
					context.getString(R.string.pick_time_format),com.veldafen.util.StringUtils.formatTime(result.getReceiveBeginTime())+" 至 "+com.veldafen.util.StringUtils.formatTime(result.getReceiveEndTime()))));
			ProfileItem attItem = buildAttachmentRow(result);
			if(attItem!=null){
				list.addLast(attItem);
			}
			list.addLast(buildRewardRow(result));
		}
		return list;
	}
	/**
	 * Single-entry row in the default text color with no listener, so it is never clickable.
	 */
	private ProfileItem createTextItem(String text) {
		ProfileItem item = new ProfileItem();
		ProfileRow row = new ListProfileRow();
		TextSpec spec = new TextSpec();
		spec.text = text;
		// hasBackground stays false and the item gets no listener, so the color value stored in
		// backgroundRes and gravity is never read by bindTextSpec.
		spec.gravity = spec.backgroundRes = getResources().getColor(R.color.task_profile_textcolor);
		spec.textColor = getResources().getColor(R.color.task_profile_textcolor);
		row.addEntry(spec);
		item.row = row;
		return item;
	}
	/**
	 * Subject view order: 18sp black subject, a 类型 line joining category and subcategory with a
	 * dash, description, locations, leader, task period, pick-up period, optional attachments,
	 * receiver count and max score, each on its own row.
	 */
	private LinkedList<ProfileItem> buildDetailRows(TaskListResult result) {
		LinkedList<ProfileItem> list = null;
		if(result==null)
			return list;
		list = new LinkedList<ProfileItem>();
		ProfileItem profileItem =  new ProfileItem();
		ProfileRow row = new ListProfileRow();
		TextSpec infoSpec = createTextSpec(result.getSubject()); 
		infoSpec = new TextStyle(new IdentityTransform())
		.setHasBackground(false)
		.setClickable(false)
		.setBold(false)
		.setTextSize(18)
		.setTextColor(getResources().getColor(R.color.black))
		.transform(infoSpec);
		row.addEntry(infoSpec);
		profileItem.row = row;
		list.addLast(profileItem);
		
		ProfileItem profileItem2 =  new ProfileItem();
		ProfileRow row2 = new ListProfileRow();
		TextSpec infoSpec2 = createTextSpec("类型: "+result.getCategoryName()+"-"+result.getSubCategoryName()); 
		infoSpec2 = new TextStyle(new IdentityTransform())
		.setBackgroundRes(R.drawable.yellow_wrapper_bg)
		.setHasBackground(false)
		.setClickable(false)
		.setBold(false)
		.setTextColor(getResources().getColor(R.color.task_profile_textcolor))
		.transform(infoSpec2);
		row2.addEntry(infoSpec2);
		profileItem2.row = row2;
		list.addLast(profileItem2);
		list.addLast(createTextItem(String.format(
				context.getString(R.string.description_format),result.getDescription())));
		// true selects the more_address link for a non-patrol location and leaves the map link off
		// a patrol start row.
		List<ProfileItem> locationRows = buildLocationRows(result,true);
		if(!locationRows.isEmpty()){
			Iterator<ProfileItem> it =locationRows.iterator();
			while(it.hasNext()){
				list.addLast(it.next());
			}
		}else{
			
			list.addLast(createTextItem(String.format(
					context.getString(R.string.address_format),context.getString(R.string.temp_noaddress))));
		}
		list.addLast(buildLeaderRow(result));
		list.addLast(createTextItem(String.format(
				context.getString(R.string.tasktime_format),com.veldafen.util.StringUtils.formatTime(result.getBeginTime())+" 至 "+com.veldafen.util.StringUtils.formatTime(result.getEndTime()))));
		list.addLast(createTextItem(String.format(
				context.getString(R.string.pick_time_format),com.veldafen.util.StringUtils.formatTime(result.getReceiveBeginTime())+" 至 "+com.veldafen.util.StringUtils.formatTime(result.getReceiveEndTime()))));
		ProfileItem attItem = buildAttachmentRow(result);
		if(attItem!=null){
			list.addLast(attItem);
		}
		ProfileItem personsItem =  new ProfileItem();
		ProfileRow personsRow = new ListProfileRow();
		personsRow.addEntry(createTextSpec(String.format(
				context.getString(R.string.exec_persons_format),result.getNumOfPeople())));
		personsItem.row = personsRow;
		list.addLast(personsItem);
		ProfileItem profileItem3 =  new ProfileItem();
		ProfileRow row3 = new ListProfileRow();
		TextSpec infoSpec3 = createTextSpec(String.format(context.getString(R.string.score_format2),result.getMaxScore())); 
		infoSpec3 = new TextStyle(new IdentityTransform())
		.setBackgroundRes(R.drawable.yellow_wrapper_bg)
		.setHasBackground(false)
		.setClickable(false)
		.setBold(false)
		.setTextColor(getResources().getColor(R.color.task_profile_textcolor))
		.transform(infoSpec3);
		row3.addEntry(infoSpec3);
		profileItem3.row = row3;
		list.addLast(profileItem3);
		return list;
		
	}
	/**
	 * Default spec: task_profile_textcolor, no background, not bold, not clickable, size 0
	 * (rendered at 14sp).
	 */
	private TextSpec createTextSpec(String text) {
		TextSpec infoSpec = new TextSpec();
		infoSpec.text = text;
		infoSpec.backgroundRes =getResources().getColor(R.color.task_profile_textcolor);
		infoSpec.textColor =getResources().getColor(R.color.task_profile_textcolor);
		return infoSpec;
	}
	/**
	 * Header row: subcategory badge on a yellow background in the name view, then the bold black
	 * subject in the more view. When showTaskState is true, the status text in its status color
	 * goes in the right view.
	 */
	private ProfileItem createHeaderItem(TaskListResult result,boolean showTaskState) {
		ProfileItem item = new ProfileItem();
		ProfileRow row = new ListProfileRow();
		TextSpec categorySpec = createTextSpec(result.getSubCategoryName());
		TextSpec infoSpec = new TextStyle(new IdentityTransform())
				.setHasBackground(true).setClickable(false)
				.setTextColor(getResources().getColor(R.color.list_item_yellow_color))
				.setBackgroundRes(R.drawable.yellow_wrapper_bg)
				.transform(categorySpec);
		row.addEntry(infoSpec);
		TextSpec subjectSpec = createTextSpec(result.getSubject());
		TextSpec infoSpec2 = new TextStyle(new IdentityTransform())
				.setHasBackground(false).setClickable(false)
				.setTextColor(getResources().getColor(R.color.black))
				.setBold(true)
				.transform(subjectSpec);
		row.addEntry(infoSpec2);
		if (showTaskState) {
			TextSpec profileSpec = createTextSpec(StringUtils.getTaskStatusText(context,result.getTaskStatus()));
			TextSpec infoSpec3 = new TextStyle(new IdentityTransform())
					.setHasBackground(false).setClickable(false)
					.setTextColor(StringUtils.getTaskStatusColor(context,result.getTaskStatus()))
					.setBold(false)
					.transform(profileSpec);
			row.addEntry(infoSpec3);
		}
		item.row = row;
		return item;
	}
	/**
	 * Must be called before bindResult, since the builders copy this field into rows as they
	 * create them.
	 */
	public void setProfileItemListener(ItemClickListener listener){
		this.itemListener = listener;
	}
	/**
	 * Returns a single no-address row when the result has no locations. For a general peace
	 * patrol, exactly two locations give a start row and an end row, and any other count returns
	 * an empty list. Otherwise only the first location is shown, followed by a filler and a link;
	 * for example, three locations still show one address.
	 */
	private List<ProfileItem> buildLocationRows(TaskListResult result,boolean showViewMap) {
		List<ProfileItem> list = new ArrayList<ProfileItem>();
		List<LocationList> lList =result.getLocationList2();
		if(lList==null||lList.isEmpty()){
			list.add(createTextItem(String.format(
					context.getString(R.string.address_format),context.getString(R.string.temp_noaddress))));
		}else{
			if(com.veldafen.logic.PatrolRules.isGeneralPeacePatrol(result.getCategory(), result.getSubCategory())){
				// start and end address are only shown when exactly two locations are given
				if(lList.size()==2){
					LocationList startlocation = lList.get(0);
					if(startlocation!=null){
						ProfileItem startItem = new ProfileItem();
						TextSpec startSpec = createTextSpec(String.format(
								context.getString(R.string.task_startaddress_format),startlocation.getAddress()));
						ProfileRow startRow = new ListProfileRow();
						startRow.addEntry(startSpec);
				
						// The map link is only added when showViewMap is false. In the detail view
						// the start row is therefore plain text, although it still carries the
						// listener.
						if(!showViewMap){
							// The empty filler keeps the link at index 2, which the adapter binds
							// to the right view.
							TextSpec fillSpec = createTextSpec("");
							startRow.addEntry(fillSpec);
							TextSpec viewSpec = createTextSpec(context.getString(R.string.view_map)); 
							viewSpec = new TextStyle(new IdentityTransform())
							.setHasBackground(false)
							.setGravity(1)
							.setClickable(true)
							.setTextColor(getResources().getColor(showViewMap?R.color.list_item_blue_color:R.color.list_item_yellow_color))
							.setBackgroundRes(R.drawable.yellow_wrapper_bg)
							.transform(viewSpec);
							startRow.addEntry(viewSpec);
						}
						
						startItem.row = startRow;
						startItem.listener = itemListener;
						list.add(startItem);
					}
					
					// The end row carries no link and no listener.
					LocationList endlocation = lList.get(1);
					if(endlocation!=null){
						ProfileItem endItem = new ProfileItem();
						TextSpec endSpec = createTextSpec(String.format(
								context.getString(R.string.task_endaddress_format),endlocation.getAddress()));
						ProfileRow endRow = new ListProfileRow();
						endRow.addEntry(endSpec);
						endItem.row = endRow;
						list.add(endItem);
					}
					
				}
				
			}else{
				LocationList location = lList.get(0);
				if(location!=null){
					ProfileItem item = new ProfileItem();
					TextSpec infoSpec = createTextSpec(String.format(
							context.getString(R.string.address_format),location.getAddress())); 
					ProfileRow row = new ListProfileRow();
					row.addEntry(infoSpec);
					TextSpec fillSpec = createTextSpec(""); 
					row.addEntry(fillSpec);
					// showViewMap true shows more_address in blue on a blue background; false
					// shows view_map in yellow.
					TextSpec infoSpec2 =  createTextSpec(showViewMap?context.getString(R.string.more_address):context.getString(R.string.view_map));
					infoSpec2 = new TextStyle(new IdentityTransform())
					.setHasBackground(false).setClickable(true)
					.setGravity(1)
					.setBackgroundRes(showViewMap?R.drawable.blue_wrapper_bg:R.drawable.yellow_wrapper_bg)
					.setTextColor(getResources().getColor(!showViewMap?R.color.list_item_yellow_color:R.color.list_item_blue_color))
					.transform(infoSpec2);
					row.addEntry(infoSpec2);
					item.row = row;
					item.listener = itemListener;
					list.add(item);
				}
			}
		}
		return list;
	}
	/**
	 * A null or empty leader list gives a plain no-captioner row. Otherwise the first leader's
	 * name, with the phone in brackets when present, is followed by a blue more-leaders link.
	 * There is no filler, so the link lands in the more view, or in the name view when the first
	 * leader is null.
	 */
	private ProfileItem buildLeaderRow(TaskListResult result) {// 负责人
		ProfileItem item = null;
		if (result == null
				|| result.getLeaderList() == null) {
			item = createTextItem(String.format(
					context.getString(R.string.leader_format),context.getString(R.string.temp_nocaptioner)));
		} else if (result.getLeaderList().isEmpty()) {
			item = createTextItem(String.format(
					context.getString(R.string.leader_format),context.getString(R.string.temp_nocaptioner)));
		} else {
			List<LeaderList> list = result.getLeaderList();
			LeaderList leader = list.get(0);
			item = new ProfileItem();
			ProfileRow row = new ListProfileRow();
			if (leader != null) {
				TextSpec infoSpec = createTextSpec(!StringUtils.isEmpty(leader
						.getTelephone()) ? String.format(
						context.getString(R.string.leader_format),
						(leader.getRealName() + "(" + leader.getTelephone() + ")"))
						: String.format(
								context.getString(R.string.leader_format),
								leader.getRealName()));
				row.addEntry(infoSpec);
			}
			// Always true in this branch, because the list is known to be non-empty here.
			if (list.size() >= 1) {
				TextSpec infoSpec = createTextSpec(context.getString(R.string.more_leader_string)); 
				infoSpec = new TextStyle(new IdentityTransform())
				.setHasBackground(true).setClickable(true)
				.setGravity(2)
				.setTextColor(getResources().getColor(R.color.list_item_blue_color))
				.setBackgroundRes(R.drawable.blue_wrapper_bg)
				.transform(infoSpec);
				row.addEntry(infoSpec);
			}
			item.row = row;
			item.listener = itemListener;

		}
		return item;
	}
	/**
	 * Returns null when there are no uploads. Otherwise it builds a row with the file count, a
	 * filler and a blue view-attachments link in the right view.
	 */
	private ProfileItem buildAttachmentRow(TaskListResult result) {
		ProfileItem item = null;
		if (result != null
				&& result.getFileUploads() != null) {
			List<FileModel> list = result.getFileUploads();
			if (list == null || list.isEmpty())
				return item;
			item = new ProfileItem();
			ProfileRow row = new ListProfileRow();
			TextSpec infoSpec = createTextSpec(String.format(
					context.getString(R.string.attach_file_format),
					result.getFileUploads().size()));
			row.addEntry(infoSpec);
			TextSpec fillSpec = createTextSpec(""); 
			row.addEntry(fillSpec);
			TextSpec infoSpec2 = createTextSpec(context.getString(R.string.view_task_attach_file));
			infoSpec2 = new TextStyle(new IdentityTransform())
			.setHasBackground(true).setClickable(true)
			.setGravity(4)
			.setTextColor(getResources().getColor(R.color.list_item_blue_color))
			.setBackgroundRes(R.drawable.blue_wrapper_bg)
			.transform(infoSpec2);
			row.addEntry(infoSpec2);
			item.row = row;
			item.listener = itemListener;
		}
		return item;
	}
	/**
	 * Describes only the first receiver scope: a user by name with an optional phone, or an
	 * organization by name, then a filler and a more-receivers link. Returns null when that first
	 * scope is null. A scope that is neither user nor organization gets null text.
	 */
	private ProfileItem buildPersonRow(TaskListResult result,ItemClickListener listener) {
		ProfileItem item = null;
		if (result == null
				|| result.getUserScopeList() == null) {
			item = createTextItem(String.format(
					context.getString(R.string.person_format),context.getString(R.string.temp_not_person)));
		} else if (result.getUserScopeList().isEmpty()) {
			item = createTextItem(String.format(
					context.getString(R.string.person_format),context.getString(R.string.temp_not_person)));
		} else {
			UserScope user = (UserScope) result.getUserScopeList().get(0);
			if (user != null) {
				item = new ProfileItem();
				String infoText = null;
				if (user.isUser()) {
					infoText = !StringUtils.isEmpty(user
							.getTelephone()) ? String.format(
							context.getString(R.string.person_format),
							(user.getUserRealName() + "("
									+ user.getTelephone() + ")")) : String
							.format(context.getString(R.string.person_format),
									user.getUserRealName());
				} else if (user.isOrg()) {
					infoText = String.format(
							context.getString(R.string.person_format),
							user.getOrgName());
				}
				
				ProfileRow row = new ListProfileRow();
				TextSpec infoSpec = createTextSpec(infoText);
				row.addEntry(infoSpec);
				TextSpec fillSpec = createTextSpec(""); 
				row.addEntry(fillSpec);
				TextSpec infoSpec2 = createTextSpec(context.getString(R.string.more_receive_person_string));
				infoSpec2 = new TextStyle(new IdentityTransform())
				.setHasBackground(false).setClickable(true)
				.setGravity(3)
				.setTextColor(getResources().getColor(R.color.list_item_blue_color))
				.setBackgroundRes(R.drawable.blue_wrapper_bg)
				.transform(infoSpec2);
				row.addEntry(infoSpec2);
				item.row = row;
				item.listener = itemListener;
			}
		}
		return item;
	}
}
