/*
 * Shows a two-page screen: training records on page 0 and exams on page 1, each in a
 * pull-to-refresh XListView with its own adapter, backing list, page counter and status filter.
 * Pull refresh, load more, the empty-view retry, the status drop-down, network retries and onStart
 * all reset or reuse a page counter and then call loadData. loadData picks the endpoint from the
 * visible page and starts a request through RequestManager with this activity as listener.
 * Responses come back in afterCrazyWork, which matches request code 165 for training and 183 for
 * exams, parses the JSON into beans, merges them into the list and advances the page counter.
 * setupViews must run before any load, because it creates the list views, adapters and lists that
 * the callbacks use.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.KaotiBean;
import com.veldafen.bean.KaotiWrapper;
import com.veldafen.bean.TrainListBean;
import com.veldafen.logic.RequestManager;
import com.veldafen.logic.request2.BaseRequest;
import com.veldafen.logic.request2.StringJsonRequest;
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 培训计划页面，分两屏展示培训列表和考题列表，可在两屏之间切换
 */
public class TrainSlideActivity extends BaseScrollActivity {
    //首次加载标识，培训列表加载成功后置为false
    boolean isFirstLoad = true;
    private static final String TAG = "TrainSlideActivity";
    //页大小
    int pageSize = 10;
    /**
     * Each adapter is bound in setupViews to the list object that exists at that moment, and is
     * refreshed with notifyDataSetChanged after every merged response.
     */
    TrainListAdapter trainAdapter;
    KaotiAdapter kaotiAdapter;
    XListView trainListView;
    XListView kaotiListView;

    //地址控件
    LinearLayout addressLayout;
    //考题状态筛选，3表示不按状态筛选
    int kaotiStatus = 3;
    /**
     * Status filter for training requests. It starts at 0 and, unlike kaotiStatus, it is always
     * sent, because no value of it means "no filter".
     */
    int trainStatus;
    /**
     * Created in setupViews and set to null in onDestroy. The delayed runnable in onRefreshFrame
     * checks for null, because it can run after destroy.
     */
    List<TrainListBean> trainList = null;
    List<KaotiBean> kaotiList = null;

    /**
     * Taken from each page's own layout. afterCrazyWork reattaches them to their list after every
     * response, whatever its outcome.
     */
    EmptyListView trainEmptyView;
    EmptyListView kaotiEmptyView;
    /**
     * Page numbers start at 1. They are reset to 1 on any refresh and increased after a merged
     * page unless actionType is 1. Example: the first load with pageNo 1 returns 10 rows, so the
     * counter becomes 2 and load-more asks for page 2.
     */
    int trainPageNo = 1;
    int kaotiPageNo = 1;

    /**
     * Both empty views share this listener. It checks the visible page, not which empty view
     * fired, and reloads the first page of that tab.
     */
    EmptyListView.OnRefreshListener emptyListener = new EmptyListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            StringUtils.log("TrainSlideActivity", "on empty view refresh");
            if (getCurrentPage() == 0) {
                TrainSlideActivity.this.trainPageNo = 1;
                loadData(TrainSlideActivity.this.trainStatus, false);
            } else if (getCurrentPage() == 1) {
                TrainSlideActivity.this.kaotiPageNo = 1;
                loadData(TrainSlideActivity.this.kaotiStatus, false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfrw_double_screen);
        // Both pages inflate the same train_list layout, so later lookups of xlistview and empty
        // must go through getView(index) to tell the two pages apart.
        Map<Integer, Integer> layoutViews = new HashMap<Integer, Integer>();
        layoutViews.put(0, R.layout.train_list);
        layoutViews.put(1, R.layout.train_list);
        setupViews(layoutViews);
        setTabSelectListener(new TrainSlideScrollListener(this));
    }

    /**
     * position 1 reloads exam page 1 and position 0 reloads training page 1; any other position
     * only starts the progress indicator. loadData chooses its endpoint from getCurrentPage and
     * not from position, so the visible page should already match position.
     */
    final void initCursor(int position) {
        startProgress();
        if (position == 1) {
            kaotiPageNo = 1;
            loadData(kaotiStatus, false);
        } else if (position == 0) {
            trainPageNo = 1;
            loadData(trainStatus, false);
        }
    }

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, TrainSlideActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * The first start loads training with autodismiss true, which means no startProgress and
     * DIALOG loading mode. isFirstLoad only becomes false after a non-empty training page, so a
     * failed or empty first load repeats on each start. Later starts go through onRefreshFrame,
     * which reloads only an empty list.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isFirstLoad) {
            loadData(trainStatus, true);
        } else {
            onRefreshFrame(5);
        }
    }

    /**
     * super.setupViews must come first because it creates the tabs and page views used below.
     * Lists and adapters are built here, before onStart can trigger a load.
     */
    @Override
    protected void setupViews(Map<Integer, Integer> layoutViews) {
        super.setupViews(layoutViews);
        tab1.setText(getString(R.string.train_learn_string));
        tab2.setText(getString(R.string.train_eaxm_string));
        tvMiddleTitle.setText(getString(R.string.train_plan_string));
        tvRightText.setVisibility(View.GONE);
        rightMenuLayout.setVisibility(View.VISIBLE);

        // The address bar is hidden from the start; the close button in onClick hides it again.
        addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        addressLayout.setVisibility(View.GONE);

        initTrainListView();
        initKaotiListView();

        trainList = new ArrayList<TrainListBean>();
        kaotiList = new ArrayList<KaotiBean>();
        trainAdapter = new TrainListAdapter(this, trainList, R.layout.train_list_item);
        kaotiAdapter = new KaotiAdapter(this, kaotiList, R.layout.train_list_item);
        trainListView.setAdapter(trainAdapter);
        kaotiListView.setAdapter(kaotiAdapter);
    }

    /**
     * Opens QFRWListActivity, not this activity, passing the requested page in the "pageIndex"
     * extra.
     */
    public static void startListPage(Context context, int pageIndex) {
        Intent intent = new Intent(context, QFRWListActivity.class);
        intent.putExtra("pageIndex", pageIndex);
        context.startActivity(intent);
    }

    /**
     * Same as startListPage, plus a "fromSlideMenu" flag extra.
     */
    public static void startListPageFromMenu(Context context, int pageIndex, boolean fromSlideMenu) {
        Intent intent = new Intent(context, QFRWListActivity.class);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("fromSlideMenu", fromSlideMenu);
        context.startActivity(intent);
    }


    /**
     * super.onClick runs first for every click. The network layout case here only logs.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.network_layout: {
                StringUtils.log(TAG, "on network layout click");
                break;
            }
            case R.id.close: {
                this.addressLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.right_menu_layout: {
                //list 条件菜单
                showStatusMenu();
                break;
            }
            default:
                break;
        }
    }

    /**
     * autodismiss false calls startProgress here and uses LoadingMode.NONE; true skips it and uses
     * LoadingMode.DIALOG. status is taken as given, but the endpoint follows getCurrentPage. The
     * listener is set to this activity on every call so the result reaches afterCrazyWork.
     */
    void loadData(int status, boolean autodismiss) {
        if (!autodismiss) {
            startProgress();
        }
        RequestManager requestManager = RequestManager.getInstance(this);
        requestManager.setListener(this);
        if (getCurrentPage() == 0) {
            List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
            // The training endpoint takes camelCase pageNo/pageSize and always gets a status
            // parameter.
            paramsList.add(new BasicNameValuePair("pageNo", String.valueOf(trainPageNo)));
            paramsList.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
            paramsList.add(new BasicNameValuePair("status", String.valueOf(status)));
            String urlWithParams = requestManager.appendListParams(ApiClient.myTrainingListUrl, paramsList);
            StringJsonRequest.StringJsonRequestFactory requestFactory = new StringJsonRequest.StringJsonRequestFactory(this);
            // 165 here, and 183 in the exam branch, are the same values afterCrazyWork compares
            // with requestCode to tell the two responses apart.
            BaseRequest request = requestFactory.setUrl(urlWithParams)
                    .setBody(getString(R.string.acquire_ongoing))
                    .setAsync(true)
                    .setBackground(true)
                    .setRetryDelay(165)
                    .setRequestOption(requestManager)
                    .setPriority(BaseRequest.Priority.HIGH)
                    .setConfig(autodismiss ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE)
                    .build();
            requestManager.startRequests(request);
        } else {
            List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
            // The exam endpoint uses snake_case page_no/page_size instead of the training names.
            paramsList.add(new BasicNameValuePair("page_no", String.valueOf(kaotiPageNo)));
            paramsList.add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));
            // 3 means no filter, so the parameter is left out. Example: kaotiStatus 3 and
            // kaotiPageNo 2 send only page_no=2 and page_size=10.
            if (status != 3) {
                paramsList.add(new BasicNameValuePair("status", String.valueOf(status)));
            }
            String urlWithParams = requestManager.appendListParams(ApiClient.examListUrl, paramsList);
            StringJsonRequest.StringJsonRequestFactory requestFactory = new StringJsonRequest.StringJsonRequestFactory(this);
            BaseRequest request = requestFactory.setUrl(urlWithParams)
                    .setBody(getString(R.string.acquire_ongoing))
                    .setAsync(true)
                    .setBackground(true)
                    .setRetryDelay(183)
                    .setRequestOption(requestManager)
                    .setPriority(BaseRequest.Priority.HIGH)
                    .setConfig(autodismiss ? BaseRequest.LoadingMode.DIALOG : BaseRequest.LoadingMode.NONE)
                    .build();
            requestManager.startRequests(request);
        }
    }

    /**
     * Nothing runs once the activity is finishing. For each request code, the pull or load-more
     * indicator is stopped and the empty view reattached first. Parsing happens only if that tab
     * is still visible, so a response that arrives after a tab switch is dropped without moving
     * its page counter.
     */
    @Override
    public void afterCrazyWork(String result, int actionType, String errorMsg, int requestCode, boolean success) {
        super.afterCrazyWork(result, actionType, errorMsg, requestCode, success);
        if (isFinishing()) {
            return;
        }
        if (requestCode == 165) {
            if (trainListView.isRefreshing()) {
                trainListView.stopRefresh();
            } else if (trainListView.isLoading()) {
                trainListView.stopLoadMore();
            }
            trainListView.setEmptyView(trainEmptyView);
            if (getCurrentPage() == 0) {
                if (!success) {
                    // On failure, the server's error message is shown if ApiClient can extract
                    // one; otherwise the generic acquire_fail text is shown.
                    String msg = ApiClient.getInstance(this).getErrorMessage(result);
                    showToast(StringUtils.isEmpty(msg) ? getString(R.string.acquire_fail) : msg);
                    return;
                }
                if (StringUtils.isEmpty(result)) {
                    return;
                }
                Gson jsonMapper = new Gson();
                try {
                    // The training "data" field holds a JSON array read through a type token. A
                    // missing field throws JSONException, which is only printed.
                    JSONObject jsonObject = new JSONObject(result);
                    Type type = new TrainSlideListTypeToken(this).getType();
                    List<TrainListBean> orders = jsonMapper.fromJson(jsonObject.getString("data"), type);
                    if (orders == null) {
                        return;
                    }
                    // An empty first page clears the list and shows the empty view. isFirstLoad
                    // stays true in that case.
                    if (trainPageNo == 1 && orders.isEmpty()) {
                        trainList.clear();
                        trainAdapter.notifyDataSetChanged();
                        trainListView.setEmptyView(trainEmptyView);
                    } else {
                        // Only page 1 asks handleListResult to reset the list; later pages pass
                        // false. An empty later page still reaches this branch and still moves the
                        // counter on.
                        boolean isReset = trainPageNo == 1 ? true : false;
                        trainList = handleListResult(trainList, orders, errorMsg, isReset);
                        trainAdapter.notifyDataSetChanged();
                        // actionType 1 keeps the page number. Any other value moves it forward, so
                        // the next load-more fetches the following page.
                        if (actionType != 1) {
                            ++trainPageNo;
                        }
                        // Set only here, so onStart switches to onRefreshFrame only after a
                        // non-empty training page.
                        isFirstLoad = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 183) {
            if (kaotiListView.isRefreshing()) {
                kaotiListView.stopRefresh();
            } else if (kaotiListView.isLoading()) {
                kaotiListView.stopLoadMore();
            }
            kaotiListView.setEmptyView(kaotiEmptyView);
            if (getCurrentPage() == 1) {
                if (!success) {
                    String msg = ApiClient.getInstance(this).getErrorMessage(result);
                    showToast(StringUtils.isEmpty(msg) ? getString(R.string.acquire_fail) : msg);
                    return;
                }
                if (StringUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean throws JSONException when "success" is absent; the catch below
                    // ends handling silently.
                    boolean b = jsonObject.getBoolean("success");
                    if (!b) {
                        return;
                    }
                    Gson jsonMapper = new Gson();
                    KaotiWrapper kaotiWrapper = jsonMapper.fromJson(jsonObject.getString("data"), KaotiWrapper.class);
                    if (kaotiWrapper == null) {
                        return;
                    }
                    List<KaotiBean> orders = kaotiWrapper.getData();
                    if (orders == null) {
                        return;
                    }
                    // Same merge and paging rules as the training branch, but with no isFirstLoad
                    // update.
                    if (kaotiPageNo == 1 && orders.isEmpty()) {
                        kaotiList.clear();
                        kaotiAdapter.notifyDataSetChanged();
                        kaotiListView.setEmptyView(kaotiEmptyView);
                    } else {
                        boolean isReset = kaotiPageNo == 1 ? true : false;
                        kaotiList = handleListResult(kaotiList, orders, errorMsg, isReset);
                        kaotiAdapter.notifyDataSetChanged();
                        if (actionType != 1) {
                            ++kaotiPageNo;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * The menu items come from train_category_string on the training page and kaoti_string on the
     * exam page. isEngineer here only means the training page is visible. It is passed to
     * TrainSlideTabListener, which handles the item clicks.
     */
    private void showStatusMenu() {
        boolean isEngineer = getCurrentPage() == 0;
        final String[] content = isEngineer ? getResources().getStringArray(R.array.train_category_string)
                : getResources().getStringArray(R.array.kaoti_string);
        final PopupMenu dropDownMenu = new PopupMenu(this, content);
        dropDownMenu.setListBackground(R.drawable.listview_background);
        dropDownMenu.setDimBackground(true);
        dropDownMenu.setAnimated(true);
        // set the click listener
        dropDownMenu.setOnItemClickListener(new TrainSlideTabListener(this, isEngineer));
        // The drop-down is anchored under the right menu button, 5 pixels lower.
        dropDownMenu.showAsDropDown(rightMenuLayout, 0, 5);
    }

    private void initTrainListView() {
        // Scoped to page 0's view because both pages contain the same view ids.
        trainListView = (XListView) getView(0).findViewById(R.id.xlistview);
        trainListView.setPullRefreshEnable(true);
        trainListView.setPullLoadEnable(true);
        trainListView.setVerticalScrollBarEnabled(false);//隐藏右侧滚动条
        // Index 0 makes pull and load-more events use the training counter and status.
        XListPageListener listener = new XListPageListener(0);
        trainListView.setXListViewListener(listener);
        trainEmptyView = (EmptyListView) getView(0).findViewById(R.id.empty);
        trainEmptyView.setListener(emptyListener);
    }

    private void initKaotiListView() {
        // Scoped to page 1's view, for the same duplicate-id reason.
        kaotiListView = (XListView) getView(1).findViewById(R.id.xlistview);
        kaotiListView.setPullRefreshEnable(true);
        kaotiListView.setPullLoadEnable(true);
        kaotiListView.setVerticalScrollBarEnabled(false);//隐藏右侧滚动条
        XListPageListener listener = new XListPageListener(1);
        kaotiListView.setXListViewListener(listener);
        kaotiEmptyView = (EmptyListView) getView(1).findViewById(R.id.empty);
        kaotiEmptyView.setListener(emptyListener);
    }

    /**
     * Fills the shared train_list_item rows from TrainListBean values. The outer, context and
     * layoutId fields are copies kept alongside what the base adapter receives.
     */
    final class TrainListAdapter extends BaseListAdapter {
        final TrainSlideActivity outer = TrainSlideActivity.this;
        Context context;
        int layoutId;

        public TrainListAdapter(Context context, List<TrainListBean> data, int layoutId) {
            super(context, data, layoutId);
            this.context = context;
            this.layoutId = layoutId;
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object value) {
            // The cast relies on the adapter's list holding only TrainListBean entries.
            bindTrainItem(position, holder, parent, (TrainListBean) value);
        }

        public void bindTrainItem(int position, ViewHolder holder, ViewGroup parent, final TrainListBean listBean) {
            RelativeLayout item = (RelativeLayout) holder.findView(R.id.item);
            TextView title = (TextView) holder.findView(R.id.title);
            TextView timeLength = (TextView) holder.findView(R.id.train_time_length);
            TextView time = (TextView) holder.findView(R.id.time);
            TextView status = (TextView) holder.findView(R.id.status);
            title.setText(listBean.getTitle());
            // The cast to long comes before the multiply by 1000, so the product is computed in
            // long arithmetic. Example: 3600 becomes 3600000 before formatDuration.
            timeLength.setText(String.format(getString(R.string.train_length_format),
                    StringUtils.formatDuration((long) listBean.getTotalTime() * 1000)));
            time.setText(StringUtils.formatDate(listBean
                    .getCreateTime()));
            // getTrainStatusText sets the text first. setTrainStatusStyle then replaces text and
            // colours for statuses 1 to 4; other values keep this text and the layout's default
            // style.
            status.setText(StringUtils.getTrainStatusText(context,
                    listBean.getSlaveTrainingStatus()));
            setTrainStatusStyle(context,
                    listBean.getSlaveTrainingStatus(), status);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTrainDetail(listBean);
                }
            });
        }
    }

    /**
     * A null bean is ignored. The bean is serialised with Gson and passed whole as the "bean"
     * extra string.
     */
    void openTrainDetail(TrainListBean trainListBean) {
        if (trainListBean == null) {
            return;
        }
        Gson jsonMapper = new Gson();
        String json = jsonMapper.toJson(trainListBean, TrainListBean.class);
        Intent intent = new Intent(this, TrainDetailActivity.class);
        intent.putExtra("bean", json);
        startActivity(intent);
    }

    /**
     * The page address is built over plain http from ApiClient's host and port with the exam id as
     * a query value, e.g. id 42 gives ".../exam_detail_h5?id=42". The last flag is true only for
     * status 2, the status setKaotiStatusStyle labels completed.
     */
    void openExamDetail(KaotiBean kaotiBean) {
        if (kaotiBean == null) {
            return;
        }
        String url = "http://" + ApiClient.baseUrl + ":"
                + ApiClient.httpPort + "/qdnmass/s/exam_detail_h5";
        TrainExamActivity.start(this, url + "?id=" + kaotiBean.getId(), kaotiBean.getId(),
                kaotiBean.getStatus() == 2);
    }

    /**
     * Reuses the training row layout, so the duration field shows the question count and the time
     * field shows the publish time.
     */
    final class KaotiAdapter extends BaseListAdapter {
        final TrainSlideActivity outer = TrainSlideActivity.this;
        Context context;
        int layoutId;

        public KaotiAdapter(Context context, List<KaotiBean> data, int layoutId) {
            super(context, data, layoutId);
            this.context = context;
            this.layoutId = layoutId;
        }

        @Override
        public void convert(int position, ViewHolder holder, ViewGroup parent, Object value) {
            // The cast relies on the adapter's list holding only KaotiBean entries.
            bindKaotiItem(position, holder, parent, (KaotiBean) value);
        }

        public void bindKaotiItem(int position, ViewHolder holder, ViewGroup parent, final KaotiBean kaotiBean) {
            RelativeLayout item = (RelativeLayout) holder.findView(R.id.item);
            TextView title = (TextView) holder.findView(R.id.title);
            TextView timeLength = (TextView) holder.findView(R.id.train_time_length);
            TextView time = (TextView) holder.findView(R.id.time);
            TextView status = (TextView) holder.findView(R.id.status);
            title.setText(kaotiBean.getTitle());
            timeLength.setText(String.format(getString(R.string.train_kaoti_count_format),
                    kaotiBean.getQuestion_count()));
            time.setText(StringUtils.formatDate(kaotiBean
                    .getPublish_time()));
            status.setText(StringUtils.getKaotiStatusText(context,
                    kaotiBean.getStatus()));
            setKaotiStatusStyle(context,
                    kaotiBean.getStatus(), status);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openExamDetail(kaotiBean);

                }
            });
        }

    }

    /**
     * Status 0 is red and unstarted, 1 is blue and ongoing, 2 is blue and completed. Any other
     * value leaves the text from getKaotiStatusText and the default styling.
     */
    public static void setKaotiStatusStyle(Context context, int status, TextView statusView) {
        if (status == 0) {
            statusView.setText(context.getString(R.string.train_unstart_string));
            statusView.setBackgroundResource(R.drawable.red_wrapper_bg);
            statusView.setTextColor(context.getResources().getColor(R.color.list_item_red_color));
        } else if (status == 1) {
            statusView.setText(context.getString(R.string.traing_ongoing_string));
            statusView.setBackgroundResource(R.drawable.blue_wrapper_bg);
            statusView.setTextColor(context.getResources().getColor(R.color.list_item_blue_color));
        } else if (status == 2) {
            statusView.setText(context.getString(R.string.train_compeleted));
            statusView.setBackgroundResource(R.drawable.blue_wrapper_bg);
            statusView.setTextColor(context.getResources().getColor(R.color.list_item_blue_color));
        }
    }

    /**
     * 根据培训状态设置状态文字及样式
     *
     * @param status 1-进行中,2-暂停,3-完成,4-未开始
     */
    public static void setTrainStatusStyle(Context context, int status, TextView statusView) {
        // 4 is red, 1 and 2 are blue, and 3 is green. Values outside 1 to 4 leave the view as it
        // was.
        if (status == 4) {//未开始
            statusView.setText(context.getString(R.string.train_unstart_string));
            statusView.setBackgroundResource(R.drawable.red_wrapper_bg);
            statusView.setTextColor(context.getResources().getColor(R.color.list_item_red_color));
        } else if (status == 1) {//进行中
            statusView.setText(context.getString(R.string.traing_ongoing_string));
            statusView.setBackgroundResource(R.drawable.blue_wrapper_bg);
            statusView.setTextColor(context.getResources().getColor(R.color.list_item_blue_color));
        } else if (status == 2) {//暂停
            statusView.setText(context.getString(R.string.train_pause_string));
            statusView.setBackgroundResource(R.drawable.blue_wrapper_bg);
            statusView.setTextColor(context.getResources().getColor(R.color.list_item_blue_color));
        } else if (status == 3) {//完成
            statusView.setText(context.getString(R.string.train_compeleted_string));
            statusView.setBackgroundResource(R.drawable.green_wrapper_bg);
            statusView.setTextColor(context.getResources().getColor(R.color.list_item_green_color));
        }
    }

    //页面销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFirstLoad is reset so the next start loads again. The lists are cleared and then set
        // to null; the delayed refresh runnable checks for that null.
        isFirstLoad = true;
        trainList.clear();
        trainList = null;
        kaotiList.clear();
        kaotiList = null;
    }

    /**
     * tabIndex picks which counter and status a list's gestures use, while loadData still picks
     * the endpoint from the visible page.
     */
    private final class XListPageListener implements XListView.XListViewListener {
        int tabIndex;

        XListPageListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onRefresh() {
            if (tabIndex == 0) {
                // A pull refresh always restarts at page 1, so handleListResult replaces the list.
                trainPageNo = 1;
                loadData(trainStatus, false);
            } else {
                kaotiPageNo = 1;
                loadData(kaotiStatus, false);
            }
        }

        @Override
        public void onLoadMore() {
            if (tabIndex == 0) {
                // Load-more does not touch the counter: after each merged page it already points
                // to the next page.
                loadData(trainStatus, false);
            } else {
                loadData(kaotiStatus, false);
            }
        }
    }

    /**
     * 延迟300ms后刷新当前页面数据
     */
    @Override
    public void onRefreshFrame(int frame) {
        // frame is only passed to super. After 300 ms, the visible tab reloads page 1 only if its
        // list is empty. A non-empty list is left as it is.
        super.onRefreshFrame(frame);
        StringUtils.log(TAG, "on real refresh frame in qfrw frame ----");
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A null list means onDestroy has already run, so the delayed reload is skipped.
                if (trainList == null || kaotiList == null) {
                    return;
                }
                if (TrainSlideActivity.this.getCurrentPage() == 0) {
                    if (trainList.isEmpty()) {
                        trainPageNo = 1;
                        loadData(trainStatus, false);
                    }
                } else {
                    if (kaotiList.isEmpty()) {
                        kaotiPageNo = 1;
                        loadData(kaotiStatus, false);
                    }
                }
            }
        };
        handler.postDelayed(runnable, 300l);
    }
    @Override
    public void onNetworkStateChange(boolean isNetworkEnabled) {
        // Only delegates; this activity adds nothing on network changes.
        super.onNetworkStateChange(isNetworkEnabled);
    }

    /**
     * 再次请求加载当前页列表
     */
    @Override
    public void onRefreshHttpRequest(boolean isEngineer) {
        // Reloads page 1 of the visible tab, but only when isEngineer is true; otherwise only
        // super runs.
        super.onRefreshHttpRequest(isEngineer);
        if (isEngineer) {
            StringUtils.log(TAG, "再次请求领取任务详情");
            if (getCurrentPage() == 1) {
                kaotiPageNo = 1;
                loadData(kaotiStatus, false);
            } else if (getCurrentPage() == 0) {
                trainPageNo = 1;
                loadData(trainStatus, false);
            }
        }

    }
}
