/*
 * Two-tab screen that lists registered users (tab 0, with an online-user filter) and custom user
 * groups (tab 1, with a button to create a group), each paged from ApiClient. loadUserPage and
 * loadGroupPage put a type code and page number into a parameter map and hand it to startLoad.
 * loadData runs the API calls for that type and keeps the raw result maps in userResult and
 * groupResult, which refreshView then reads, appends to the adapter's list and advances the page
 * counter. reloadList resets the current tab's counter to 1 before loading, and needReload decides
 * whether onStart loads directly or goes through onRefreshFrame.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.OnlineUser;
import com.veldafen.bean.RegisterUserInfo;
import com.veldafen.bean.RegisterUserInfoData;
import com.veldafen.bean.RegisterUserInfoWrapper;
import com.veldafen.bean.UserCustomGroup;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.FilterPlugin.FilterView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群众用户管理界面
 * 
 */
public class MassUserManage extends BaseScrollActivity {
    private Button commitButton;
    private FilterView filterView;
    XListView userListView;
    private  EmptyListView userEmptyView;
    XListView groupListView;
    private EmptyListView groupEmptyView;
    /**
     * Raw result of the last user-list request, set in loadData and read in refreshView; unlike
     * groupResult it is never cleared after use.
     */
    private Map<String, Object> userResult;
    private Map<String, Object> groupResult;
    private ArrayList<RegisterUserInfo> registerUsers;
    private ArrayList<UserCustomGroup> customGroups;
    private RegisterUserAdapter registerUserAdapter;
    private CustomGroupAdapter customGroupAdapter;
    /**
     * Next user page to request: starts at 1, is incremented only after a page is appended, and
     * reloadList resets it to 1.
     */
    int userPageNo = 1;
    int groupPageNo = 1;
    private int pageSize = 10;
    /**
     * True until the first user page reaches refreshView; onStart uses it to choose between a
     * direct load and onRefreshFrame.
     */
    private boolean needReload = true;
    /**
     * Shared by both tabs' requests, so a search made on one tab also filters the other tab's next
     * load.
     */
    String searchKeyword = "";
    /**
     * Sent with every user-list request and used to pre-check the matching filter cell; the value
     * 0 matches the synthetic "all" entry that loadData inserts.
     */
    int selectedUserId;
    String selectedGroupName;
    
    EmptyListView.OnRefreshListener emptyListener = new MassUserManageEmptyRetryListener(this);
    FilterView.FilterViewResultListener filterListener = new MassUserManageFilterCallback(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.double_tab_page);
        // Keys are page indexes later read back through getView(0) and getView(1); both tabs
        // inflate the same layout and differ only in how they are wired below.
        Map<Integer, Integer> viewmap = new HashMap<Integer, Integer>();
        viewmap.put(0, R.layout.wjr_user_manager);
        viewmap.put(1, R.layout.wjr_user_manager);
        setupViews(viewmap);
    }
    
    @Override
    protected void setupViews(Map<Integer, Integer> viewResourceMap) {
        // Tab 0 is wired by createCursorBitmap and tab 1 by initGroupTab, so both views must
        // already exist once super.setupViews returns.
        super.setupViews(viewResourceMap);
        tvMiddleTitle.setText(R.string.mass_user_manage);
        tvBackText.setVisibility(View.VISIBLE);
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.search_string));
        searchInput.setHint(R.string.mass_user_search_hint);
        tab1.setText(getString(R.string.all_user));
        tab2.setText(getString(R.string.custom_group));
        setTabSelectListener(new MassUserTabListener(this));
        createCursorBitmap();
        initGroupTab();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // On the first start this loads page userPageNo (1) with a loading indicator; later starts
        // go through onRefreshFrame(0), which shows progress and posts a delayed loader.
        if(needReload) {
            loadUserPage(userPageNo, true);
        } else {
            onRefreshFrame(0);
        }
    }
    
    public static void start(Context ctx) {
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException.
        Intent in = new Intent(ctx, MassUserManage.class);
        ((Activity) ctx).startActivity(in);
    }

    /**
     * Configures tab 0: hides its title, shows the filter view, enables pull-to-refresh and
     * load-more, and backs the adapter with registerUsers, the same list object that refreshView
     * mutates.
     */
    private void createCursorBitmap() {
        View title = getView(0).findViewById(R.id.title);
        title.setVisibility(View.GONE);
        //添加FilterView
        filterView = (FilterView)getView(0).findViewById(R.id.filter_view);
        filterView.setVisibility(View.VISIBLE);
        filterView.setFilterViewResultListener(filterListener);
        userListView = (XListView) getView(0).findViewById(R.id.xlistview);
        userListView.setPullRefreshEnable(true);
        userListView.setPullLoadEnable(true);
        userListView.setVerticalScrollBarEnabled(false); 
        userListView.setXListViewListener(new MassUserRefreshListener(this));
        userEmptyView = (EmptyListView) getView(0).findViewById(R.id.empty);
        // Both tabs share one empty-view retry listener.
        userEmptyView.setListener(emptyListener);
        userListView.setEmptyView(userEmptyView);
        registerUsers = new ArrayList<RegisterUserInfo>();
        registerUserAdapter = new RegisterUserAdapter(this, registerUsers, 
            R.layout.register_user_list_item);
        userListView.setAdapter(registerUserAdapter);
    }
    
    /**
     * Configures tab 1 the same way as tab 0, and also reveals the bottom bar whose commit button
     * is routed to onClick.
     */
    private void initGroupTab() {
        View title = getView(1).findViewById(R.id.title);
        title.setVisibility(View.GONE);
        groupListView = (XListView) getView(1).findViewById(R.id.xlistview);
        groupListView.setPullRefreshEnable(true);
        groupListView.setPullLoadEnable(true);
        groupListView.setVerticalScrollBarEnabled(false); 
        groupListView.setXListViewListener(new MassUserManageRefreshListener(this));
        groupEmptyView = (EmptyListView) getView(1).findViewById(R.id.empty);
        groupEmptyView.setListener(emptyListener);
        groupListView.setEmptyView(groupEmptyView);
        View bottomLayout = getView(1).findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.VISIBLE);
        commitButton = (Button) getView(1).findViewById(R.id.commit_btn);
        commitButton.setOnClickListener(this);
        customGroups = new ArrayList<UserCustomGroup>();
        customGroupAdapter = new CustomGroupAdapter(this, customGroups, 
            R.layout.user_group_list_item);
        groupListView.setAdapter(customGroupAdapter);
    }
      
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {
        case R.id.commit_btn:
            // The commit button opens group creation.
            ChoosePerson.startCreateGroup(this, true);
            break;
        case R.id.right_text:
            toggleSearch();
            break;
        }
    }
    
    final void loadUserPage(int pageNo, boolean showLoading) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Type 173 selects the user branch in both loadData and refreshView.
        params.put("type", 173);
        params.put("page_no", pageNo);
        startLoad(params, showLoading);
    }
    
    final void loadGroupPage(int pageNo, boolean showLoading) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Type 193 selects the group branch in both loadData and refreshView.
        params.put("type", 193);
        params.put("page_no", pageNo);
        startLoad(params, showLoading);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        int type = (Integer) params.get("type");
        // For users, the online-user list is fetched first to fill the filter, and then the
        // registered-user page is requested regardless of whether that first call succeeded.
        if(type == 173) {
            Map<String, Object> ret = ApiClient.getInstance(this).getOnlineCount(false);
            if(ret != null) {
                boolean state = (Boolean) ret.get("state");
                if(state) {
                    List<OnlineUser> onlines = (List<OnlineUser>) ret.get("result");
                    // An empty or missing online list leaves the filter cells untouched.
                    if(onlines != null && !onlines.isEmpty()) {
                        OnlineUser empty = new OnlineUser();
                        empty.setId(0);
                        empty.setName(this.getString(R.string.all_btn_string));
                        // Prepends an "all" entry with id 0; for example, when selectedUserId is 0
                        // this entry is the one checked and the loop stops there.
                        onlines.add(0, empty);
                        //使用已选择的选定状态
                        for(OnlineUser online : onlines) {
                            if(online.getId() == selectedUserId) {
                                online.setCheck(true);
                                break;
                            }
                        }
                        filterView.setCellData(19, onlines);
                    }
                }
            }
            int pageNo = (Integer) params.get("page_no");
            // Requests pageSize (10) users filtered by keyword, group name and selected user id.
            userResult = ApiClient.getInstance(this).getRegisterUserList(
                pageNo, pageSize, searchKeyword, selectedGroupName, selectedUserId);
        } else if(type == 193) {
            int pageNo = (Integer) params.get("page_no");
            // Group requests reuse the same keyword and page size; the remaining flags are passed
            // through unchanged.
            groupResult = ApiClient.getInstance(this).searchCollectionPersons(
                pageNo, pageSize, searchKeyword, 1, true, false);
        }
        //延迟加载效果
        try {
            // Delays every load by 500 ms after the request, whichever type it was.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        if(type == 173) {
            // Cleared as soon as any user result is handled, even a failed one, so later onStart
            // calls use onRefreshFrame.
            needReload = false;
            // Stops whichever pull indicator is active, so the list is released even when the
            // request failed.
            if (userListView.isRefreshing()) {
                userListView.stopRefresh();
            } else if (userListView.isLoading()) {
                userListView.stopLoadMore();
            }
            if(userResult != null) {
                boolean state = (Boolean) userResult.get("state");
                if(state) {
                    RegisterUserInfoWrapper wrapper = (RegisterUserInfoWrapper) userResult.get("result");
                    if(wrapper != null) {
                        RegisterUserInfoData data = wrapper.getData();
                        if(data != null) {
                            List<RegisterUserInfo> results = data.getResults();
                            if(results != null) {
                                // Page 1 replaces the list and later pages append. For example,
                                // userPageNo 1 clears the list, adds 10 rows and becomes 2, so the
                                // next load-more requests page 2. On any failure the counter stays
                                // put and the same page is retried.
                                if(userPageNo == 1) {
                                    registerUsers.clear();
                                }
                                registerUsers.addAll(results);
                                registerUserAdapter.notifyDataSetChanged();
                                userPageNo++;
                            }
                        }
                    }
                }
            }
        } else if(type == 193) {
            if (groupListView.isRefreshing()) {
                groupListView.stopRefresh();
            } else if (groupListView.isLoading()) {
                groupListView.stopLoadMore();
            }
            if(groupResult != null) {
                boolean state = (Boolean) groupResult.get("state");
                if(state) {
                    if(groupResult.containsKey("result")) {
                        ArrayList<UserCustomGroup> groups = (ArrayList<UserCustomGroup>) groupResult.get("result");
                        if(groups != null) {
                            // Same replace-or-append rule as the user branch, driven by
                            // groupPageNo.
                            if(groupPageNo == 1) {
                                customGroups.clear();
                            }
                            customGroups.addAll(groups);
                            customGroupAdapter.notifyDataSetChanged();
                            groupPageNo++;
                            if(groupResult != null) {
                                // The consumed group result is emptied and dropped, so it is not
                                // applied again.
                                groupResult.clear();
                                groupResult = null;
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    protected void onSearchFilter(String searchKey) {
        super.onSearchFilter(searchKey);
        // Stores the keyword and restarts the visible tab from page 1.
        this.searchKeyword = searchKey;
        reloadList(true);
    }
    
    void openUserDetail(RegisterUserInfo user) {
        // Clears the keyword, so the next reload lists users unfiltered.
        searchKeyword = "";
        String bean = null;
        if(user != null) {
            Gson mapper = new Gson();
            // The user is passed as Gson JSON in the "bean" extra; a null user sends a null extra.
            bean = mapper.toJson(user, RegisterUserInfo.class);
        }
        Intent intent = new Intent(this, RegisterInfoCheckActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("isUserMrg", true);
        startActivity(intent);
    }
    
    void openGroupDetail(UserCustomGroup group) {
        UserGroupDetail.start(this, group, true);
    }
    
    void reloadList(boolean showLoading) {
        // Page 0 reloads users; any other page index reloads groups, and in both cases the counter
        // is reset to 1 first.
        if(getCurrentPage() == 0) {
            userPageNo = 1;
            loadUserPage(userPageNo, showLoading);
        } else {
            groupPageNo = 1;
            loadGroupPage(groupPageNo, showLoading);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the list for a direct reload on the next onStart.
        needReload = true;
    }

    @Override
    public void onRefreshHttpRequest(boolean first) {
        super.onRefreshHttpRequest(first);
        // Only a first-time request reloads the current tab and restores the search label.
        if(first) {
            reloadList(true);
            tvRightText.setText(R.string.search_string);
        }
    }
    
    @Override
    public void onRefreshFrame(int position) {
        super.onRefreshFrame(position);
        // Shows progress, hides the search bar and posts MassUserManageDataLoader after 300 ms on
        // a Handler bound to the calling thread's Looper.
        this.startProgress();
        toggleSearch(false);
        tvRightText.setText(R.string.search_string);
        new Handler().postDelayed(new MassUserManageDataLoader(this), 300);
    }
    
    /**
     * Adapter for tab 0; convert casts each bean to RegisterUserInfo, so its data source must hold
     * only that type.
     */
    final class RegisterUserAdapter extends BaseListAdapter {
        final MassUserManage manage = MassUserManage.this;

        @Override
        public void convert(int position, ViewHolder holder,
                ViewGroup parent, Object bean) {
            bindUser(position, holder, parent, (RegisterUserInfo) bean);
        }

        public RegisterUserAdapter(Context context, List<RegisterUserInfo> dataSource,
            int resource) {
            super(context, dataSource, resource);
        }
        
        /**
         * Builds a row label as "realName(telephone)", leaving out the parentheses when the
         * telephone is empty; for example, name N with phone P shows "N(P)", and with no phone it
         * shows "N". It then fills the check time, status and account type and binds a click
         * listener to this row's record.
         */
        public void bindUser(int position, final ViewHolder holder, ViewGroup parent,
                    final RegisterUserInfo rui) {
            RelativeLayout userItem = (RelativeLayout) holder
                .findView(R.id.register_user_item);
            TextView userName = (TextView) holder
                .findView(R.id.user_name);
            TextView registerTime = (TextView) holder
                .findView(R.id.register_time);
            TextView registerType = (TextView) holder
                .findView(R.id.register_type);
            TextView checkStatus = (TextView) holder
                .findView(R.id.check_status);
            StringBuffer userLable = new StringBuffer();
            userLable.append(rui.getRealName());
            if(!StringUtils.isEmpty(rui.getTelephone())) {
                userLable.append("(").append(rui.getTelephone()).append(")");
            }
            userName.setText(userLable);
            registerTime.setText(MassUserManage.this.getString(R.string.check_pass_time_format, 
                StringUtils.formatDateTime(rui.getCheckTime()))); //getCheckTime
            checkStatus.setText(rui.getActivateStatusText());
            registerType.setText(MassUserManage.this.getString(R.string.account_type_format, rui.getUserGroupText()));
            userItem.setOnClickListener(new MassUserManageUserClickListener(this, rui));
        }
    }
    
    /**
     * Adapter for tab 1; convert casts each bean to UserCustomGroup.
     */
    final class CustomGroupAdapter extends BaseListAdapter {
        final MassUserManage manage = MassUserManage.this;

        @Override
        public void convert(int position, ViewHolder holder,
                ViewGroup parent, Object bean) {
            bindGroup(position, holder, parent, (UserCustomGroup) bean);
        }

        public CustomGroupAdapter(Context context, List<UserCustomGroup> dataSource,
            int resource) {
            super(context, dataSource, resource);
        }
        
        public void bindGroup(int position, final ViewHolder holder, ViewGroup parent,
                    final UserCustomGroup ucg) {
            LinearLayout groupItem = (LinearLayout) holder
                .findView(R.id.item_layout);
            TextView groupName = (TextView) holder
                .findView(R.id.group_name);
            //生成固定格式"群组名(数量)"
            StringBuffer groupLable = new StringBuffer();
            groupLable.append(ucg.getName());
            // The count is always appended; for example, group name A with num 5 shows "A(5)".
            groupLable.append("(").append(ucg.getNum()).append(")");
            groupName.setText(groupLable.toString());
            // The click listener is bound to this row's group.
            groupItem.setOnClickListener(new MassUserManageGroupClickListener(this, ucg));
        }
    }
}
