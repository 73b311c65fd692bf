/*
 * Shows one custom user group passed in as JSON and lists its members. From here the user can
 * share the group, open it for editing, filter members by real name, or enter a multi-select edit
 * mode to remove members. Server work goes through startLoad with a params map whose Integer
 * "type" code (147, 195 or 218) selects the branch in loadData, and refreshView branches on the
 * same codes. loadData stores a raw result map in a field, and refreshView consumes and clears it.
 * The mode field controls which title-bar controls, button labels and checkboxes are visible, and
 * the check flags live on the shared customGroup children.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.GroupUserDetail;
import com.veldafen.bean.UserCustomGroup;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.PopupMenu;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserGroupDetail extends BaseActivity {

	private XListView listView;
	GroupUserAdapter adapter;
	private EditText groupNameInput;
	private UserCustomGroup customGroup;
	/**
	 * Holds the result of the 195 updateCustomGroup call, which serves both single and
	 * multi-member removal. refreshView reads it, then clears and nulls it so a later refresh does
	 * not repeat the toast.
	 */
	private Map<String, Object> deleteMemberResult;
	/**
	 * Holds the result of the 218 member reload. On success its "result" entry is the new member
	 * list; otherwise it may hold an ErrorResult.
	 */
	private Map<String, Object> groupDetailResult;
	/**
	 * Holds the result of the 147 group deletion. refreshView consumes and nulls it in the same
	 * way as the other result maps.
	 */
	private Map<String,Object> deleteGroupResult;
	private Button selectButton;
	private Button enterButton;
	
	/**
	 * NORMAL hides the checkboxes. The other two values mean edit mode: SELECT_ALL means every
	 * member is checked, and SELECT_NOTALL means at least one is not. The right title text offers
	 * the opposite action.
	 */
	enum SelectMode{
		NORMAL,
		SELECT_ALL,
		SELECT_NOTALL
	} 
	SelectMode mode = SelectMode.NORMAL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_user_group);
		initView();
		// Must run after initView, because it writes into groupNameInput and listView.
		loadGroupDetail();

	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setText(R.string.group_user);
		tvBackText.setVisibility(View.VISIBLE);
		rightMenuLayout.setVisibility(View.VISIBLE);
		tvRightText.setVisibility(View.GONE);
		searchInput.setHint(R.string.search_user_name);
		groupNameInput = (EditText) findViewById(R.id.group_name);
		listView = (XListView) findViewById(R.id.xlistview);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setVerticalScrollBarEnabled(false);
		EmptyListView empty = (EmptyListView) findViewById(R.id.empty);
		listView.setEmptyView(empty);
		selectButton= (Button) findViewById(R.id.select_btn);
		enterButton = (Button) findViewById(R.id.enter_btn);
		
		selectButton.setText(R.string.share_group);
		enterButton.setText(R.string.edit_group);
		
		selectButton.setOnClickListener(this);
		enterButton.setOnClickListener(this);
	}

	/**
	 * Back leaves edit mode first; only a back press in NORMAL mode finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		exitEditMode();
	}

	/**
	 * Reads the group JSON that start puts under "detail". The name field is filled and locked.
	 * The adapter is created only when the group has at least one member, so for an empty group it
	 * stays null.
	 */
	private void loadGroupDetail(){
		String detail = getIntent().getStringExtra("detail");
		if(!StringUtils.isEmpty(detail)){
			customGroup = new Gson().fromJson(detail, UserCustomGroup.class);
			if(customGroup != null){
				groupNameInput.setText(customGroup.getName());
				groupNameInput.setEnabled(false);		
				if(customGroup.getChildren() != null && !customGroup.getChildren().isEmpty()){
					adapter = new GroupUserAdapter(this, customGroup.getChildren(), R.layout.user_group_detail_list_item);
					listView.setAdapter(adapter);
				}
				
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
			case R.id.select_btn:{
				ChoosePerson.startShareGroup(this, customGroup.getId()); 
				break;
			}
			case R.id.enter_btn:{
				// In NORMAL mode this button opens the edit screen and finishes this one. The
				// members are serialized with the type token so ChoosePerson receives the full
				// list, or null is sent when there are none.
				if(mode == SelectMode.NORMAL){
					boolean isMass = getIntent().getBooleanExtra("isMass", false);
					if (customGroup.getChildren() != null && !customGroup.getChildren().isEmpty()) {
						Gson json = new Gson();
						ArrayList<GroupUserDetail> data = (ArrayList<GroupUserDetail>) customGroup
								.getChildren();
						Type type = new UserGroupDetailTypeToken(
								this).getType();
						ChoosePerson.startEditGroup(this, isMass,
								json.toJson(data, type), customGroup.getId(),customGroup.getName());
					} else {
						ChoosePerson.startEditGroup(this, isMass, null, customGroup.getId(),customGroup.getName());
					}
					finish();
				}else{
					// In edit mode the button removes the checked members. If none are checked,
					// only a toast is shown and no request is sent.
					if (customGroup != null && customGroup.getChildren() != null) {
						ArrayList<GroupUserDetail> temp = new ArrayList<GroupUserDetail>();
						for (GroupUserDetail user : customGroup.getChildren()) {
							if (user.isCheck()) {
								temp.add(user);
							}
						}

						if (temp.size() > 0) {
							removeSelectedMembers(temp);
						}else{
							showToast(R.string.please_choose_delete_member);
						}
					}
				}
				break;
			}
			case R.id.back_text:
			case R.id.left_text:
				exitEditMode();
				break;
			case R.id.right_text:
				
				// In NORMAL mode the right text opens the search. In edit mode it flips between
				// all checked and none checked; updateCheckState then applies that to every member
				// and overwrites the button label.
				if(mode == SelectMode.NORMAL){
					toggleSearch();
					tvRightText.setVisibility(View.GONE);
					rightMenuLayout.setVisibility(View.VISIBLE);
				}else{
					cycleSelectMode();
					updateCheckState();
					adapter.notifyDataSetChanged();
				}

				break;
			case R.id.right_menu_layout:{
				showPopupMenu();
				break;
			}
		}
	}

	private void showPopupMenu(){
		String[] menus = getResources().getStringArray(
				R.array.user_group_pop);
		PopupMenu popupMenu = new PopupMenu(this,
				menus);
		popupMenu.setListBackground(R.drawable.listview_background);
		popupMenu.setDimBackground(true);
		popupMenu.setAnimated(true);
		popupMenu
				.setOnItemClickListener(new UserGroupDetailMenuListener(
						UserGroupDetail.this));
		popupMenu.showAsDropDown(rightMenuLayout, 0, 5);
		
	}
	
	/**
	 * Reloads the member list from the server; refreshView handles the reply under code 218.
	 */
	private void requestGroupDetail(int groupId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 218);
		params.put("groupId", groupId);
		startLoad(params, true);
	}
	
	/**
	 * Deletes the current group. loadData takes the id from customGroup, not from params.
	 */
	final void requestDeleteGroup(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 147);
		startLoad(params, true);
	}
	
	/**
	 * members is the comma-joined list of user ids that will remain in the group.
	 */
	private void requestUpdateGroup(int groupId, String groupName, String members){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 195);
		params.put("groupId", groupId);
		params.put("groupName", groupName);
		params.put("users", members);
		startLoad(params, true);
	}
	
	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		// Every params map must carry an Integer "type"; a code without a case does nothing here.
		int type = (Integer) params.get("type");
		switch(type){
			case 147:{
				deleteGroupResult = ApiClient.getInstance(this).deleteCustomGroup(customGroup.getId());
				break;
			}
			case 195:{
				
				int groupId = (Integer) params.get("groupId");
				String groupName = (String) params.get("groupName");
				String members = (String) params.get("users");
				deleteMemberResult = ApiClient.getInstance(this).updateCustomGroup(groupId, groupName, members);
				break;
			}
			case 218:{
				int groupId = (Integer) params.get("groupId");
				groupDetailResult = ApiClient.getInstance(this).listCustomGroupPersons(1, Integer.MAX_VALUE, groupId);
				break;
			}
		}
	}

	@Override
	protected void refreshView(int type) {
		super.refreshView(type);
		// Each branch has the same shape. A true "state" means success; otherwise "result" may
		// hold an ErrorResult whose message is shown, with a fixed failure string as the fallback.
		if(type == 147){
			if(deleteGroupResult != null){
				boolean state = (Boolean) deleteGroupResult.get("state");
				if(state){
					showToast(R.string.delete_group_success);
					finish();
				}else{
					if(deleteGroupResult.containsKey("result")){
						ErrorResult errorResult = (ErrorResult) deleteGroupResult.get("result");
						if(errorResult != null){
							showToast(errorResult.getMsg());
						}else{
							showToast(R.string.delete_group_fail);
						}
					}else{
						showToast(R.string.delete_group_fail);
					}
				}
				// Clearing and nulling marks the result as consumed, so the null check above skips
				// any repeated refresh for this code.
				deleteGroupResult.clear();
				deleteGroupResult = null;
			}
		}else if(type == 195){
			
			// Edit mode is left before the result is reported, which also clears every check flag.
			if(mode != SelectMode.NORMAL){
				exitEditMode();
			}
			
			if(deleteMemberResult != null){
				boolean state = (Boolean) deleteMemberResult.get("state");
				if(state){
					showToast(R.string.delete_group_member_success);
					// After removeMember the local list already lacks the removed member, so the
					// change shows at once. removeSelectedMembers leaves the local list unchanged,
					// so those rows vanish only when the 218 reload arrives.
					adapter.setData(customGroup.getChildren());
					requestGroupDetail(customGroup.getId());
				}else{
					if(deleteMemberResult.containsKey("result")){
						ErrorResult errorResult = (ErrorResult) deleteMemberResult.get("result");
						if(errorResult != null){
							showToast(errorResult.getMsg());
						}else{
							showToast(R.string.delete_group_member_fail);
						}
					}else{
						showToast(R.string.delete_group_member_fail);
					}
				}
				deleteMemberResult.clear();
				deleteMemberResult = null;
			}
		}else if(type == 218){
			if(groupDetailResult != null){
				boolean state = (Boolean) groupDetailResult.get("state");
				if(state){
					ArrayList<GroupUserDetail> customGroups = (ArrayList<GroupUserDetail>) groupDetailResult.get("result");
					if(customGroups != null){
						// The server list replaces the group's children, so later filters,
						// selections and removals work on it.
						customGroup.setChildren(customGroups);
						adapter.setData(customGroups);
					}
				}else{
					if(groupDetailResult.containsKey("result")){
						ErrorResult errorResult = (ErrorResult) groupDetailResult.get("result");
						if(errorResult != null){
							showToast(errorResult.getMsg());
						}else{
							showToast(R.string.get_group_detail_fail);
						}
					}else{
						showToast(R.string.get_group_detail_fail);
					}
				}
				groupDetailResult.clear();
				groupDetailResult = null;
			}
		}
	}
	
	 /**
	  * Serializes the group into the "detail" extra that loadGroupDetail reads, and passes isMass,
	  * which the edit button forwards to ChoosePerson.
	  */
	 public static void start(Context context,UserCustomGroup customGroup,boolean isMass){
		Intent intent = new Intent(context, UserGroupDetail.class);
		Gson json = new Gson();
		String customGroupStr = json.toJson(customGroup, UserCustomGroup.class);
		intent.putExtra("detail", customGroupStr);
		intent.putExtra("isMass", isMass);
		context.startActivity(intent);
	}

	@Override
	protected void onSearchFilter(String key) {
		super.onSearchFilter(key);
		if(adapter != null){
			if(!StringUtils.isEmpty(key)){
				List<GroupUserDetail> filterPersons = filterMembers(key);
				adapter.setData(filterPersons);
			}else{
				adapter.setData(customGroup.getChildren());
			}
		}
	}

	/**
	 * Matches by case-sensitive substring on the real name, and members with an empty real name
	 * never match. For example, for the real name "abc" the key "b" matches but "B" does not. The
	 * filtered list shares the member objects, so check flags survive filtering.
	 */
	private List<GroupUserDetail> filterMembers(String key){
		ArrayList<GroupUserDetail> filterData = new ArrayList<GroupUserDetail>();
		for(GroupUserDetail data:customGroup.getChildren()){
			if(!StringUtils.isEmpty(data.getRealName())){
				if(data.getRealName().contains(key))
				filterData.add(data);
			}
		}
		return filterData;
	}
	PopupWindow popupWindow;
	
	/**
	 * Shows a centered popup for one member with three tappable views. Each view gets its own
	 * listener built with this activity, and the two delete actions also get the member. The
	 * window is kept in the popupWindow field.
	 */
	void showDeleteMemberPopup(final GroupUserDetail data){
		if(data != null){
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.delete_group_member,
					null);
			view.findViewById(R.id.cover).setOnClickListener(new UserGroupDetailDismissListener(this));
			view.findViewById(R.id.delete_text).setOnClickListener(new UserGroupDetailConfirmListener(this, data));
			view.findViewById(R.id.multi_delete_text).setOnClickListener(new UserGroupDetailCheckConfirmListener(this, data));
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * Removes data from the local children by equals, then sends the remaining ids joined by
	 * commas. For example, ids 3, 5, 7 minus 5 gives "3,7"; removing the last member sends an
	 * empty string.
	 */
	final void removeMember(final GroupUserDetail data){
		List<GroupUserDetail> members = customGroup.getChildren();
		if(members != null && !members.isEmpty()){
			members.remove(data);
		}
		StringBuffer buffer = new StringBuffer();
		for(GroupUserDetail member :members){
			if(member != null){
				buffer.append(member.getUserId()).append(",");
			}
		}
		// Drops the trailing comma; when there are no ids the string stays empty.
		if(buffer.length() > 0 )
			buffer.setLength(buffer.length()-1);
		requestUpdateGroup(customGroup.getId(),customGroup.getName(), buffer.toString());
	}
	
	/**
	 * Builds the list of remaining ids without touching customGroup's children. removeAll drops
	 * every occurrence of a selected id: old ids 3, 5, 7 with 5 and 7 checked sends "3".
	 */
	private void removeSelectedMembers(ArrayList<GroupUserDetail> members){
		List<GroupUserDetail> oldMembers = customGroup.getChildren();
		List<Integer> oldPersonIds = new ArrayList<Integer>();
		for(GroupUserDetail oldMember:oldMembers){
			if(oldMember != null){
				oldPersonIds.add(oldMember.getUserId());
			}
		}
		
		List<Integer> removerIds = new ArrayList<Integer>();
		for(GroupUserDetail member:members){
			if(member != null){
				removerIds.add(member.getUserId());
			}
		}
		
		oldPersonIds.removeAll(removerIds);
		
		StringBuffer buffer = new StringBuffer();
		for(Integer old:oldPersonIds){
			if(old != null){
				buffer.append(old).append(",");
			}
		}
		if(buffer.length() > 0 )
			buffer.setLength(buffer.length()-1);
		requestUpdateGroup(customGroup.getId(),customGroup.getName(), buffer.toString());
	}
	
	
	/**
	 * Advances NORMAL to SELECT_ALL, then toggles between SELECT_ALL and SELECT_NOTALL. Entering
	 * edit mode swaps the title bar to the left and right texts, hides the share button and sets a
	 * count of 1. On the right_text path, updateCheckState overwrites that count with the real
	 * one.
	 */
	final void cycleSelectMode(){
		if(mode == SelectMode.NORMAL){
			mode = SelectMode.SELECT_ALL;
			rightMenuLayout.setVisibility(View.GONE);
			tvRightText.setVisibility(View.VISIBLE);
			tvRightText.setText(getString(R.string.select_notall));
			tvBackText.setVisibility(View.GONE);
			
			tvLeftText.setVisibility(View.VISIBLE);
			selectButton.setVisibility(View.GONE);
			enterButton.setText("移除(1)");
		}else if(mode == SelectMode.SELECT_ALL ){
			mode = SelectMode.SELECT_NOTALL;
			tvRightText.setText(getString(R.string.select_all));
			selectButton.setVisibility(View.GONE);
			enterButton.setText("移除");
		}else if(mode == SelectMode.SELECT_NOTALL){
			mode = SelectMode.SELECT_ALL;
			tvRightText.setText(getString(R.string.select_notall));
			selectButton.setVisibility(View.GONE);
			enterButton.setText("移除");
		}
	}
	
	/**
	 * Recomputes the remove label and the mode from every child's check flag and does nothing in
	 * NORMAL mode. For example, 3 of 5 checked gives an enabled label with count 3 and
	 * SELECT_NOTALL, while 5 of 5 gives SELECT_ALL. With an empty list the count 0 equals the
	 * size, so the mode becomes SELECT_ALL while the button stays disabled.
	 */
	final void updateSelectState(){
		if(mode != SelectMode.NORMAL && customGroup != null && customGroup.getChildren() != null){
			int checkedCount = 0;
			for(GroupUserDetail gud:customGroup.getChildren()){
				checkedCount = gud.isCheck() ? checkedCount + 1 : checkedCount;
			}
			
			if(checkedCount <= 0){
				enterButton.setText("移除");
				enterButton.setEnabled(false);
				enterButton.setEnabled(false);
			}else{
				enterButton.setEnabled(true);
				enterButton.setEnabled(true);
				enterButton.setText("移除("+checkedCount+")");
			}
			
			if(checkedCount == customGroup.getChildren().size()){
				mode = SelectMode.SELECT_ALL;
				tvRightText.setText(getString(R.string.select_notall));
			}else{
				mode = SelectMode.SELECT_NOTALL;
				tvRightText.setText(getString(R.string.select_all));
			}
		}
	}
	
	private void updateCheckState(){
		// Checks every member in SELECT_ALL and unchecks them in NORMAL or SELECT_NOTALL, which is
		// how exitEditMode clears selections. When all are checked, the label shows the full
		// member count.
		boolean check = mode == SelectMode.SELECT_ALL ? true : false;
		
		if(customGroup != null && customGroup.getChildren() != null){
			for(GroupUserDetail gud:customGroup.getChildren()){
				gud.setCheck(check); 
			}
			
			if(check){
				enterButton.setText("移除("+customGroup.getChildren().size()+")");
				enterButton.setEnabled(true);
			}else{
				enterButton.setText("移除");
				enterButton.setEnabled(false);
			}
		}else{
			enterButton.setText("移除");
			enterButton.setEnabled(false);
		}
	}
	
	/**
	 * In edit mode this restores the NORMAL title bar, clears the checks and turns the enter
	 * button back into the edit action. In NORMAL mode it finishes the activity.
	 */
	private void exitEditMode(){
		if(mode == SelectMode.SELECT_ALL || mode == SelectMode.SELECT_NOTALL){
			mode = SelectMode.NORMAL;
			updateCheckState();
			tvBackText.setVisibility(View.VISIBLE);
			tvLeftText.setVisibility(View.GONE);
			tvRightText.setVisibility(View.GONE);
			rightMenuLayout.setVisibility(View.VISIBLE);
			selectButton.setVisibility(View.VISIBLE);
			enterButton.setEnabled(true);
			enterButton.setText(R.string.edit_group);
			adapter.notifyDataSetChanged();
		}else{
			finish();
		}
	}
	
	/**
	 * Binds each GroupUserDetail to a row and attaches click and long-click listeners built from
	 * the position, checkbox and member.
	 */
	final class GroupUserAdapter extends BaseListAdapter{
		final UserGroupDetail outer = UserGroupDetail.this;

		@Override
		public void convert(int position, ViewHolder holder, ViewGroup parent, Object data) {
			bindItem(position,holder,parent,(GroupUserDetail)data);
		}

		public GroupUserAdapter(Context context, List<GroupUserDetail> data, int layout) {
			super(context, data, layout);
		}
		
		public void bindItem(int position,ViewHolder holder,ViewGroup parent,final GroupUserDetail data){
			TextView name = (TextView) holder.findView(R.id.name_tel);
			TextView number = (TextView) holder.findView(R.id.number);
			TextView org = (TextView) holder.findView(R.id.org);
			CheckBox check = (CheckBox) holder.findView(R.id.check);
			RelativeLayout layout  = (RelativeLayout) holder.findView(R.id.layout);
					

			// The row title is the real name, followed by the telephone in parentheses when one is
			// present.
			StringBuffer buffer = new StringBuffer();
			buffer.append(data.getRealName()); // name
			if(!StringUtils.isEmpty(data.getTelephone())){
				buffer.append("(").append(data.getTelephone()).append(")"); // 电话号码
			}
			name.setText(buffer.toString());
			
			// For group type 1 the number line is hidden and an account-type line is shown. Other
			// types show the police code and the unit, each with a fallback string when empty.
			if(customGroup.getType() == 1){
				number.setVisibility(View.GONE);
				org.setText(getString(R.string.account_type_format, StringUtils.isEmpty(data.getUserGroupText()) ? getString(R.string.temporary_no) :data.getUserGroupText()));
			}else{
				number.setText(getString(R.string.appcenter_jinhao_format, StringUtils.isEmpty(data.getPoliceCode()) ? getString(R.string.temp_not_jinhao) :data.getPoliceCode())); // 警号
				org.setText(getString(R.string.work_unit_format, StringUtils.isEmpty(data.getOrgName()) ? getString(R.string.temp_not_unit) : data.getOrgName() ));
			}

			// Checkboxes appear only in edit mode. Their checked state is always read from the
			// member, so a reused row shows the right value.
			if(mode == SelectMode.NORMAL){
				check.setVisibility(View.GONE);
			}else{
				check.setVisibility(View.VISIBLE);
			}
			check.setChecked(data.isCheck());
			layout.setOnClickListener(new UserGroupDetailCheckClickListener(this, position, check, data));
			layout.setOnLongClickListener(new UserGroupDetailLongClickListener(this, data));
		}
		
		/**
		 * Replaces the list the base adapter draws from and redraws. Callers pass either the full
		 * children or a filtered copy.
		 */
		public void setData(List<GroupUserDetail> mDatas){
			this.mDatas = mDatas;
			this.notifyDataSetChanged();
		}
	} 
}
