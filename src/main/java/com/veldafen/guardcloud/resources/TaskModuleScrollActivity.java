/*
 * Two-tab list of task templates: tab 0 is personal and tab 1 is shared. Each tab has its own list
 * view, adapter, backing list, page index and response map. loadPage puts a request type (171 for
 * tab 0, 189 otherwise) and a page index into a map for startLoad. The loadData hook fetches that
 * page into the tab's response field, and the refreshView hook appends its results, advances the
 * page index and clears the response. Refresh paths set the index back to 1 so refreshView
 * replaces the list. The sourceFrom extra decides whether tapping a template offers a use dialog
 * or opens the publish screen.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.AttachUserResult;
import com.veldafen.bean.TaskModuleWrapper;
import com.veldafen.bean.TaskMoludeBean;
import com.veldafen.logic.UserSession;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskModuleScrollActivity extends BaseScrollActivity {
    public static final String TAG = TaskModuleScrollActivity.class.getSimpleName();
    //gat个人
    XListView personalListView;
    EmptyListView personalEmptyView;
    Button personalCreateButton;
    //接口的操作数据
    Map<String, Object> personalResponse;
    ModuleAdapter personalAdapter;
    /**
     * Starts at 1 and goes up by one after each successful page. Every refresh path sets it back
     * to 1, which makes refreshView clear the list before adding.
     */
    int personalPageIndex = 1;

    //pttg公共
    XListView generalListView;
    EmptyListView generalEmptyView;
    Button generalCreateButton;
    Map<String, Object> generalResponse;
    ModuleAdapter generalAdapter;
    int generalPageIndex = 1;

    /**
     * Both tabs ask for 10 items per page.
     */
    int pageSize = 10;
    List<TaskMoludeBean> personalList = null;
    List<TaskMoludeBean> generalList = null;
    /**
     * Read from the intent, with USE_MODULE's ordinal as the default; openDetail compares against
     * it to choose what a tap does.
     */
    private int sourceFrom;
    /**
     * True at first and again after onDestroy; refreshView sets it false, so a later onStart
     * refreshes through onRefreshFrame instead of the first load.
     */
    boolean needReload = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfrw_double_screen);
        // Both tabs use the same list layout; the keys are tab positions.
        Map<Integer, Integer> map = new HashMap<>();
        map.put(0, R.layout.task_molude_list);
        map.put(1, R.layout.task_molude_list);
        setupViews(map);
        setTabSelectListener(new TaskModuleScrollListener(this));
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (needReload) {
            // The first start passes true as startLoad's flag, while the refresh paths below pass
            // false.
            loadPage(personalPageIndex, getCurrentPage(), true);
        } else {
            onRefreshFrame(6);
        }
    }

    @Override
    protected void setupViews(Map<Integer, Integer> layoutResIds) {
        // The superclass is set up first; the helpers below then find each tab's views through
        // getView(0) and getView(1).
        super.setupViews(layoutResIds);
        tab1.setText(getString(R.string.personal_task_module_string));
        tab2.setText(getString(R.string.share_task_module_string));
        tvMiddleTitle.setText(getString(R.string.task_module_string));
        tvRightText.setVisibility(View.GONE);
        // Sets up tab 0's list, empty view and create button.
        createCursorBitmap();
        initGeneralTab();
        personalList = new ArrayList<>();
        // Each adapter wraps the same list object that refreshView adds to and clears, so
        // notifyDataSetChanged shows those changes. The last argument is the tab index.
        personalAdapter = new ModuleAdapter(this, personalList, R.layout.task_module_listitem, 0);
        personalListView.setAdapter(personalAdapter);

        generalList = new ArrayList<>();
        generalAdapter = new ModuleAdapter(this, generalList, R.layout.task_module_listitem, 1);
        generalListView.setAdapter(generalAdapter);
    }

    private void createCursorBitmap() {
        /**1.初始化gat个人配置*/
        personalListView = (XListView) getView(0).findViewById(R.id.xlistview);
        personalListView.setPullRefreshEnable(true);
        personalListView.setPullLoadEnable(true);
        personalListView.setVerticalScrollBarEnabled(false);
        // Each list gets its own listener bound to its tab index, so pulling in one tab only
        // reloads that tab.
        personalListView.setXListViewListener(new ModuleRefreshListener(0));

        // A colour resource is used as the divider drawable, with a height of 2 pixels.
        personalListView.setDivider(getResources().getDrawable(R.color.driver_line_color));
        personalListView.setDividerHeight(2);

        personalEmptyView = (EmptyListView) getView(0).findViewById(R.id.empty);
        personalEmptyView.setListener(emptyListener);
        personalCreateButton = (Button) getView(0).findViewById(R.id.create_module_btn);
        personalCreateButton.setText(getString(R.string.create_personal_module_string));
        personalCreateButton.setOnClickListener(this);
        // initGeneralTab reads the same extra with the same default, so sourceFrom holds the same
        // value whichever call runs last.
        sourceFrom = getIntent().getIntExtra("sourceFrom", WJRPublishTaskActivity.SourceType.USE_MODULE.ordinal());
    }

    /**
     * 初始化pttg配置
     */
    private void initGeneralTab() {
        generalListView = (XListView) getView(1).findViewById(R.id.xlistview);
        generalListView.setPullRefreshEnable(true);
        generalListView.setPullLoadEnable(true);
        generalListView.setVerticalScrollBarEnabled(false);
        generalListView.setXListViewListener(new ModuleRefreshListener(1));

        generalListView.setDivider(getResources().getDrawable(R.color.driver_line_color));
        generalListView.setDividerHeight(2);

        generalEmptyView = (EmptyListView) getView(1).findViewById(R.id.empty);
        generalEmptyView.setListener(emptyListener);

        generalCreateButton = (Button) getView(1).findViewById(R.id.create_module_btn);
        generalCreateButton.setText(getString(R.string.create_general_module_string));
        generalCreateButton.setOnClickListener(this);
        sourceFrom = getIntent().getIntExtra("sourceFrom", WJRPublishTaskActivity.SourceType.USE_MODULE.ordinal());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both tabs' create buttons share this id, so the permission check depends on the current
        // page: tab 0 needs getPttgx, tab 1 needs getPttgg. Empty user info or a null parse result
        // does nothing.
        if (v.getId() == R.id.create_module_btn) {
            String userInfo = UserSession.getInstance(this).getUserInfo();
            if (!StringUtils.isEmpty(userInfo)) {
                Gson gson = new Gson();
                AttachUserResult sessionUser = gson.fromJson(userInfo, AttachUserResult.class);
                if (sessionUser != null) {
                    if ((getCurrentPage() == 0 && !sessionUser.getPttgx())) {
                        showToast(R.string.create_module_not_permission);
                    } else if (getCurrentPage() == 1 && !sessionUser.getPttgg()) {
                        showToast(R.string.create_module_not_permission);
                    } else {
                        openCreatePage();
                    }
                }
            }
        }
    }

    private void openCreatePage() {
        // Passes an empty JSON string, the create mode, and whether tab 0 is showing.
        WJRPublishTaskActivity.launchPersonal(this, "", WJRPublishTaskActivity.SourceType.CREATE_TASK_MODULE, getCurrentPage() == 0);
    }

    @Override
    protected void loadData(Map<String, Object> data) {
        super.loadData(data);
        // Type 171 fetches with flag 1 into personalResponse, and 189 fetches with flag 0 into
        // generalResponse. Any other type is ignored. Each fetch is followed by a 300 ms pause on
        // the calling thread.
        int type = (Integer) data.get("type");
        if (type == 171) {
            int pageIndex = (Integer) data.get("page_index");
            personalResponse = ApiClient.getInstance(this).getTaskModules(pageIndex, pageSize, 1);
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (189 == type) {
            int pageIndex = (Integer) data.get("page_index");
            generalResponse = ApiClient.getInstance(this).getTaskModules(pageIndex, pageSize, 0);
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    //刷新页面
    @Override
    protected void refreshView(int type) {
        super.refreshView(type);
        needReload = false;
        if (type == 171) {
            personalListView.setVisibility(View.VISIBLE);
            // The empty view is attached only once a load finishes, not when the list is set up.
            personalListView.setEmptyView(personalEmptyView);

            // The pull or load-more indicator is stopped before the result is checked, so a failed
            // response still ends it.
            if (personalListView.isRefreshing()) {
                personalListView.stopRefresh();
            } else if (personalListView.isLoading()) {
                personalListView.stopLoadMore();
            }
            // A null response, a missing state or a false state returns here, leaving the list and
            // the page index unchanged.
            if (personalResponse == null || personalResponse.get("state") == null || !(Boolean) personalResponse.get("state")) {
                return;
            }
            TaskModuleWrapper resultWrapper = (TaskModuleWrapper) personalResponse.get("result");
            if (resultWrapper != null) {
                List<TaskMoludeBean> results = resultWrapper.getResults();
                // Page 1 replaces the list and later pages add to it. For example, after a
                // pull-to-refresh sets the index to 1, ten results replace the old rows and the
                // index becomes 2 for the next load-more.
                if (personalPageIndex == 1 && personalList != null) {
                    personalList.clear();
                }
                for (TaskMoludeBean bean : results) {
                    if (null != personalList) {
                        personalList.add(bean);
                    }
                }
                personalAdapter.notifyDataSetChanged();
                personalPageIndex++;
            }
            // Cleared so the same result cannot be added twice by a later refresh.
            if (null != personalResponse) {
                personalResponse.clear();
                personalResponse = null;
            }
        } else if (189 == type) {
            // The same steps as tab 0, applied to the general tab's fields.
            generalListView.setVisibility(View.VISIBLE);
            generalListView.setEmptyView(generalEmptyView);

            if (generalListView.isRefreshing()) {
                generalListView.stopRefresh();
            } else if (generalListView.isLoading()) {
                generalListView.stopLoadMore();
            }
            if (generalResponse == null || generalResponse.get("state") == null || !(Boolean) generalResponse.get("state")) {
                return;
            }
            TaskModuleWrapper resultWrapper = (TaskModuleWrapper) generalResponse.get("result");
            if (resultWrapper != null) {
                List<TaskMoludeBean> results = resultWrapper.getResults();
                if (generalPageIndex == 1 && null != generalList) {
                    generalList.clear();
                }
                for (TaskMoludeBean bean : results) {
                    if (generalList != null) {
                        generalList.add(bean);
                    }
                }
                generalAdapter.notifyDataSetChanged();
                generalPageIndex++;
            }
            if (null != generalResponse) {
                generalResponse.clear();
                generalResponse = null;
            }
        }
    }

    /**
     * Shows progress, then resets the given tab's index and reloads its first page. A page other
     * than 0 or 1 only starts the progress.
     */
    final void initCursor(final int page) {
        startProgress();
        if (page == 1) {
            generalPageIndex = 1;
            loadPage(generalPageIndex, page, false);
        } else {
            if (page == 0) {
                personalPageIndex = 1;
                loadPage(personalPageIndex, page, false);
            }
        }
    }

    /**
     * Any tab other than 0 becomes type 189. For example, loadPage(3, 1, false) sends {type=189,
     * page_index=3} with false as startLoad's flag.
     */
    final void loadPage(int pageIndex, int tab, boolean silent) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", tab == 0 ? 171 : 189);
        data.put("page_index", pageIndex);
        startLoad(data, silent);
    }

    /**
     * The given type is stored as the sourceFrom extra that both tab setups read.
     */
    public static void start(Context context, int messageType) {
        Intent intent = new Intent(context, TaskModuleScrollActivity.class);
        intent.putExtra("sourceFrom", messageType);
        context.startActivity(intent);
    }

    /**
     * The items come from a string array resource. The dialog cannot be cancelled, and its item
     * listener is set after show.
     */
    private void showUseModuleDialog(final Context context, final TaskMoludeBean bean) {
        String[] dialogListItem = getResources().getStringArray(R.array.use_module_array);
        ListDialog listDialog = new ListDialog(context, dialogListItem, null);
        listDialog.setCancelable(false).show();
        listDialog.setItemSelectListener(new TaskModuleItemSelectListener(this, listDialog, bean, context));
    }

    /**
     * onRefresh sets its tab's index to 1 and loads page 1. onLoadMore loads the current index,
     * which refreshView has already advanced; after two successful pages it asks for page 3.
     */
    private final class ModuleRefreshListener implements XListView.XListViewListener {

        int tab;

        ModuleRefreshListener(int tab) {
            this.tab = tab;
        }

        @Override
        public void onRefresh() {
            if (tab == 0) {
                personalPageIndex = 1;
            } else {
                generalPageIndex = 1;
            }
            int pageIndex = tab == 0 ? personalPageIndex : generalPageIndex;
            loadPage(pageIndex, tab, false);
        }

        @Override
        public void onLoadMore() {
            int pageIndex = tab == 0 ? personalPageIndex : generalPageIndex;
            loadPage(pageIndex, tab, false);
        }
    }

    final class ModuleAdapter extends BaseListAdapter {
        Context context;
        int layoutRes;
        int tab;

        public ModuleAdapter(Context context, List<TaskMoludeBean> list, int layoutRes, int currentTab) {
            super(context, list, layoutRes);
            this.context = context;
            this.layoutRes = layoutRes;
            this.tab = currentTab;
        }

        @Override
        public void convert(final int position, ViewHolder viewHolder, ViewGroup container, Object data) {
            bindItem(position, viewHolder, container, (TaskMoludeBean) data);
        }

        /**
         * The category line joins the category and subcategory names with a hyphen before
         * formatting. Each text is filled through its own format string resource.
         */
        public void bindItem(final int position, ViewHolder viewHolder, ViewGroup container, TaskMoludeBean bean) {
            RelativeLayout item = (RelativeLayout) viewHolder.findView(R.id.item);
            TextView mdiTitle = (TextView) viewHolder.findView(R.id.name);
            TextView tplName = (TextView) viewHolder.findView(R.id.task_name);
            TextView taskCategory = (TextView) viewHolder.findView(R.id.task_category);
            TextView taskAddress = (TextView) viewHolder.findView(R.id.task_address);

            mdiTitle.setText(bean.getTplName());
            tplName.setText(String.format(getString(R.string.module_task_name_format), bean.getSubject()));
            taskCategory.setText(String.format(getString(R.string.module_task_category_format), (bean.getCategoryName() + "-" + bean.getSubCategoryName())));
            taskAddress.setText(String.format(getString(R.string.module_task_address_format), bean.getAddresses()));
            item.setOnClickListener(new TaskModuleItemClickListener(this, bean));
        }

        /**
         * The bean is turned into JSON for the detail path. When sourceFrom is USE_MODULE, the use
         * dialog is shown instead and the JSON is not used.
         */
        final void openDetail(Context context, TaskMoludeBean bean) {
            if (bean != null) {
                String json = new Gson().toJson(bean, TaskMoludeBean.class);
                if (sourceFrom == WJRPublishTaskActivity.SourceType.USE_MODULE.ordinal()) {
                    showUseModuleDialog(context, bean);
                } else {
                    WJRPublishTaskActivity.launchPersonal(context, json, WJRPublishTaskActivity.SourceType.TASK_MODULE_DETAIL, getCurrentPage() == 0);
                }
            }
        }
    }

    //刷新数据
    @Override
    public void onRefreshFrame(int position) {
        super.onRefreshFrame(position);
        // Shows progress, then reloads the first page of whichever tab is showing; position is
        // only forwarded to the superclass.
        startProgress();
        if (getCurrentPage() == 1) {
            generalPageIndex = 1;
            loadPage(generalPageIndex, getCurrentPage(), false);
        } else if (getCurrentPage() == 0) {
            personalPageIndex = 1;
            loadPage(personalPageIndex, getCurrentPage(), false);
        }
    }

    @Override
    public void onRefreshHttpRequest(boolean isCheck) {
        super.onRefreshHttpRequest(isCheck);
        // Reloads the showing tab from page 1 only when isCheck is true.
        if (isCheck) {
            if (getCurrentPage() == 1) {
                generalPageIndex = 1;
                loadPage(generalPageIndex, getCurrentPage(), false);
            } else if (getCurrentPage() == 0) {
                personalPageIndex = 1;
                loadPage(personalPageIndex, getCurrentPage(), false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set back to true so the next onStart does a full first load. Both responses and both
        // backing lists are cleared and set to null.
        needReload = true;
        if (personalResponse != null) {
            personalResponse.clear();
            personalResponse = null;
        }
        if (generalResponse != null) {
            generalResponse.clear();
            generalResponse = null;
        }
        personalList.clear();
        personalList = null;
        generalList.clear();
        generalList = null;
    }

    /**
     * This field initializer runs before onCreate, so setupViews can already hand the listener to
     * both empty views.
     */
    private EmptyListView.OnRefreshListener emptyListener = new TaskModuleEmptyRetryListener(this);
}
