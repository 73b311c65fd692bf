/*
 * Lets the user choose who receives a share of a custom group, across two tabs: a member tree
 * loaded level by level (page 0) and a list of custom groups with their users (page 1). Each
 * action builds a params map with a numeric type code and passes it to startLoad. loadData fetches
 * or prepares data for that code and stores the outcome in fields such as memberResult, pageParams
 * and shareResult, which refreshView reads for the same code to update lists, toasts and buttons.
 * Member choices live in the nodes' check flags plus pendingNodes, which carries checks across
 * search and reloads, while the group tab's commit reads selectedNodes. The confirm button joins
 * the chosen ids with commas and sends them with the groupId extra.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.GroupUserDetail;
import com.veldafen.bean.Node;
import com.veldafen.bean.PersonBean;
import com.veldafen.bean.TreeHelper;
import com.veldafen.bean.TreeListViewAdapter;
import com.veldafen.bean.UserCustomGroup;
import com.veldafen.bean.UserTreeNode;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 分享自定义分组
 */
public class ShareGroupActivity extends BaseScrollActivity {

    public static final int CATEGORY_MEMBER = 101;

    /**
     * Only this value changes restoreChecks: when category equals it, each rechecked user's parent
     * is expanded and ancestors whose children are all checked become checked.
     */
    public static final int CATEGORY_GROUP = 102;

    private static final String TAG9 = "ShareGroupActivity";

    /**
     * 全员
     */
    XListView memberListView;

    /**
     * 列表为空显示
     */
    private EmptyListView memberEmptyView;

    /**
     * 人员分享列表
     */
    ShareTreeAdapter<PersonBean> memberAdapter;

    /**
     * 分组
     */
    XListView groupListView;

    /**
     * 列表为空显示
     */
    private EmptyListView groupEmptyView;

    /**
     * 分组分享列表
     */
    ShareTreeAdapter<PersonBean> groupAdapter;

    //缓存分组
    private List<Node> cachedNodes;

    /**
     * Keyword sent with the member and group queries; loadData resets it to an empty string after
     * every non-null member response, so a member search filters one load only.
     */
    String searchKeyword;

    //全员查询结果存储
    Map<String, Object> memberResult;

    //分组查询结果存储
    Map<String, Object> groupResult;

    Map<String, Object> pendingResult;

    //临时存储状态更新参数
    Map<String, Object> pageParams;

    /**
     * Response of the share request, stored by loadData for type 256 and read then cleared by
     * refreshView; its "state" flag decides success and an ErrorResult under "result" may carry
     * the failure text.
     */
    Map<String, Object> shareResult;

    //分享的自定义分组分类
    int category;

    //是否勤务组长
    boolean isLeader;

    /**
     * On the group tab updateConfirmButton disables this while nothing is selected and appends the
     * number of distinct selected ids to its label.
     */
    private Button commitButton;

    /**
     * Toggles between select all and clear all according to selectState, and its label is switched
     * with it.
     */
    Button selectButton;

    /**
     * Choices on the group tab, created in onCreate and emptied in onDestroy; restoreChecks and
     * the group-tab commit iterate it without a null check.
     */
    HashSet<Node> selectedNodes = null;

    /**
     * Set to the tab index on each tab switch.
     */
    int pageNo = 1;

    /**
     * Flat bean list built from one member response; emptied at the start of each member load and
     * again after refreshView has displayed it.
     */
    private List<PersonBean> memberBeans = new ArrayList<PersonBean>();
    private List<PersonBean> groupBeans = new ArrayList<PersonBean>();

    /**
     * Scratch list filled by collectAllNodes; the caller must clear it after reading, as
     * searchTree does, or later searches would reuse old entries.
     */
    List<Node> collectedNodes = new ArrayList<Node>();

    /**
     * Scratch list filled by addAncestors, nearest parent first; every caller reads it and then
     * clears it, otherwise the next call would process stale ancestors again.
     */
    List<Node> ancestorNodes = new ArrayList<Node>();

    /**
     * NORMAL shows the full list; SEARCH shows a filtered list while cachedNodes keeps the full
     * one for restoreFromSearch.
     */
    ListMode mode = ListMode.NORMAL;

    //搜索所在页
    int searchPage;

    /**
     * The action the select button performs next; the click handler flips it after each press.
     */
    SelectState selectState = SelectState.SELECT_ALL;

    /**
     * Checked member nodes carried over while the visible list is replaced (entering or leaving
     * search, loading children). A node in a new list that this set contains is re-checked and
     * removed; any left here at commit are sent as well, unless they lie under a checked node.
     */
    private HashSet<Node> pendingNodes = new HashSet<Node>();

    /**
     * Retry handler for both empty views: reloads the current tab from scratch, but only while
     * that list has no adapter yet, so a tab already showing data is not reloaded.
     */
    EmptyListView.OnRefreshListener emptyListener = new EmptyListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            if (getCurrentPage() == 0) {
                if (memberListView.getAdapter() == null) {
                    startProgress();
                    loadMembers(null, false);
                }
            } else if (getCurrentPage() == 1) {
                if (groupListView.getAdapter() == null) {
                    startProgress();
                    loadGroups(false);
                }
            }
        }
    };

    /**
     * Given to each adapter in refreshView whenever that adapter is attached or refreshed.
     */
    TreeListViewAdapter.OnTreeNodeClickListener treeClickListener = new ShareGroupTreeClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // selectedNodes is created before setupViews, because restoreChecks and the group-tab
        // commit iterate it without a null check. Both tabs use the same layout. Only the member
        // tree is requested here; the group list is loaded by loadGroups, which the empty-view and
        // refresh handlers call while that list has no adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.double_tab_page);
        selectedNodes = new HashSet<Node>();
        // Defaults to 0 when the extra is absent, which matches neither CATEGORY constant.
        category = getIntent().getIntExtra("category", 0);
        isLeader = getIntent().getBooleanExtra("isLeader", false);
        Map<Integer, Integer> viewMaps = new HashMap<Integer, Integer>();
        viewMaps.put(0, R.layout.wjr_user_manager);
        viewMaps.put(1, R.layout.wjr_user_manager);
        setupViews(viewMaps);
        loadMembers(null, true);
    }

    @Override
    protected void setupViews(Map<Integer, Integer> viewMaps) {
        super.setupViews(viewMaps);
        tvMiddleTitle.setText(R.string.please_choose_receive_share_person);
        tvBackText.setVisibility(View.VISIBLE);
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.search_string));
        searchInput.setHint(R.string.search_user_name);
        tab1.setText(getString(R.string.all_police));
        tab2.setText(getString(R.string.custom_group));
        findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        selectButton = (Button) findViewById(R.id.select_btn);
        commitButton = (Button) findViewById(R.id.commit_btn);
        selectButton.setVisibility(View.VISIBLE);
        selectButton.setText(R.string.select_all);
        commitButton.setText(R.string.confirm);
        selectButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // On each tab switch initCursor re-applies check state to that tab's list, then the
        // confirm button is refreshed, since its label and enabled state differ per tab.
        setTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                if (index == 0) {
                    initCursor(index);
                } else if (index == 1) {
                    initCursor(index);
                }
                pageNo = index;
                updateConfirmButton();
            }
        });
        createCursorBitmap();
        initGroupTab();
    }

    /**
     * Sets up the member tab (page 0): hides its title, turns off pull refresh and load-more, uses
     * 10 px dividers, and attaches the empty view with the shared retry listener.
     */
    private void createCursorBitmap() {
        View inflateView0 = getView(0);
        inflateView0.findViewById(R.id.title).setVisibility(View.GONE);
        memberListView = (XListView) inflateView0.findViewById(R.id.xlistview);
        memberListView.setPullRefreshEnable(false);
        memberListView.setPullLoadEnable(false);
        memberListView.setVerticalScrollBarEnabled(false);
        memberListView.setDivider(getResources().getDrawable(
                R.color.driver_line_color));
        memberListView.setDividerHeight(10);
        memberEmptyView = (EmptyListView) inflateView0.findViewById(R.id.empty);
        memberEmptyView.setListener(emptyListener);
        memberListView.setEmptyView(memberEmptyView);
    }

    /**
     * Same setup as the member tab, applied to the group tab (page 1).
     */
    private void initGroupTab() {
        View inflateView1 = getView(1);
        inflateView1.findViewById(R.id.title).setVisibility(View.GONE);
        groupListView = (XListView) inflateView1.findViewById(R.id.xlistview);
        groupListView.setPullRefreshEnable(false);
        groupListView.setPullLoadEnable(false);
        groupListView.setVerticalScrollBarEnabled(false);
        groupListView.setDivider(getResources().getDrawable(
                R.color.driver_line_color));
        groupListView.setDividerHeight(10);
        groupEmptyView = (EmptyListView) inflateView1.findViewById(R.id.empty);
        groupEmptyView.setListener(emptyListener);
        groupListView.setEmptyView(groupEmptyView);
    }

    /**
     * 分享自定义分组
     *
     * @param context
     * @param groupId 自定义分组ID
     */
    public static void shareToGroup(Context context, int groupId) {
        // Starts the screen with only the groupId extra, so category, isLeader and taskCategory
        // fall back to 0, false and null.
        Intent intent = new Intent(context, ShareGroupActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.commit_btn:
                StringBuilder users0 = new StringBuilder();
                List<Node> allCheckedNodes = new ArrayList<Node>();
                HashSet<String> userIds = new HashSet<String>();
                // Member tab: the selection is the checked tree nodes, taken at the highest
                // checked level on each branch, plus whatever is still in pendingNodes.
                if (getCurrentPage() == 0) {
                    // With no adapter or an empty list the click does nothing, not even a toast.
                    if (memberAdapter == null || memberAdapter.getCount() < 1) {
                        return;
                    }
                    List<Node> rootNodes = TreeHelper.getRootNodes(memberAdapter.getAllNodes());
                    collectCheckedNodes(allCheckedNodes, rootNodes);
                    //从pendingNodes中移除已选中节点的下级节点
                    HashSet<Node> prepareRemove = new HashSet<Node>();
                    // longId is a dash-joined path of keys (see addMemberBeans), so an id wrapped
                    // in dashes finds pending nodes lying below a checked node, which the checked
                    // ancestor already covers. Example: a checked unit keyed A gives "-A-", which
                    // matches a pending node with longId "-A-B-C" but not the unit's own "-A".
                    for (Node cNode : allCheckedNodes) {
                        StringBuffer matchIds = new StringBuffer();
                        matchIds.append("-").append(cNode.getId()).append("-");
                        for (Node pNode : pendingNodes) {
                            if (pNode.getLongId().contains(matchIds)) {
                                prepareRemove.add(pNode);
                            }
                        }
                    }
                    pendingNodes.removeAll(prepareRemove);
                    prepareRemove.clear();
                    allCheckedNodes.addAll(pendingNodes);
                    if (allCheckedNodes.isEmpty()) {
                        showToast(R.string.please_choose_receive_share_person);
                    } else {
                        int num = 0;
                        for (Node node : allCheckedNodes) {
                            if (node != null) {
                                if (!node.isUser()) {
                                    num = num + node.getNum();
                                }
                                // Ids go into a HashSet, so a node reached both as checked and as
                                // pending is sent once; the joined order follows the set, not the
                                // tree.
                                userIds.add(node.getId());
                            }
                        }
                        for (String uid : userIds) {
                            if (!StringUtils.isEmpty(uid)) {
                                if (uid.indexOf("0:") != -1) {
                                    num = num + 1;
                                }
                                users0.append(uid).append(",");
                            }
                        }
                        // The trailing comma is dropped: ids a and b build "a,b," and send "a,b".
                        // If every id was empty, nothing is sent and no toast is shown.
                        if (users0.toString().length() > 0) {
                            String users = users0.deleteCharAt(users0.length() - 1).toString();
                            // The target group comes from the groupId extra, 0 when it is absent.
                            shareToGroup(getIntent().getIntExtra("groupId", 0), users);
                        }
                    }
                } else {
                    // Group tab: the selection is selectedNodes alone, de-duplicated by id, so a
                    // user listed in two groups is sent once. There is no empty-selection toast
                    // here, because updateConfirmButton keeps the button disabled while the set is
                    // empty.
                    for (Node node : selectedNodes) {
                        if (node != null) {
                            userIds.add(node.getId());
                        }
                    }
                    for (String uid : userIds) {
                        if (!StringUtils.isEmpty(uid)) {
                            users0.append(uid).append(",");
                        }
                    }
                    allCheckedNodes.addAll(selectedNodes);
                    if (users0.toString().length() > 0) {
                        String users = users0.deleteCharAt(users0.length() - 1).toString();
                        shareToGroup(getIntent().getIntExtra("groupId", 0), users);
                    }
                }
                break;
            case R.id.select_btn:
                // The state is flipped only after the action runs, so the label always names the
                // next action.
                if (selectState == SelectState.SELECT_ALL) {
                    selectAll();
                    selectState = SelectState.CLEAR_ALL;
                    selectButton.setText(R.string.clear_all);
                } else {
                    clearAll();
                    selectState = SelectState.SELECT_ALL;
                    selectButton.setText(R.string.select_all);
                }
                break;
            // The right title text was labelled as search in setupViews.
            case R.id.right_text:
                toggleSearch();
                break;
        }
    }

    /**
     * 根据当前列表模式获取选中节点
     *
     * @param targetNodes
     */
    private void collectCheckedNodes(List<Node> targetNodes, List<Node> sourceNodes) {
        // In NORMAL mode each branch stops at its first checked node, so a checked unit is
        // returned in place of its descendants, and an unchecked leaf adds nothing. In SEARCH mode
        // only checked user nodes are returned, and every non-user node is recursed into whatever
        // its own check.
        if (mode == ListMode.NORMAL) {
            for (Node node : sourceNodes) {
                if (node.isCheck()) {
                    targetNodes.add(node);
                } else {
                    if (!node.isLeaf()) {
                        collectCheckedNodes(targetNodes, node.getChildren());
                    }
                }
            }
        } else {
            for (Node node : sourceNodes) {
                if (!node.isUser()) {
                    collectCheckedNodes(targetNodes, node.getChildren());
                } else {
                    if (node.isCheck()) {
                        targetNodes.add(node);
                    }
                }
            }
        }
    }

    /**
     * Set version of collectCheckedNodes with the same rules. Callers pass the adapter's whole
     * flat list rather than roots, so a node can be reached both directly and through its parent;
     * the set keeps one entry for the same node.
     */
    private void collectCheckedSet(HashSet<Node> set, List<Node> sourceNodes) {
        if (mode == ListMode.NORMAL) {
            for (Node node : sourceNodes) {
                if (node.isCheck()) {
                    set.add(node);
                } else {
                    if (!node.isLeaf()) {
                        collectCheckedSet(set, node.getChildren());
                    }
                }
            }
        } else {
            for (Node node : sourceNodes) {
                if (!node.isUser()) {
                    collectCheckedSet(set, node.getChildren());
                } else {
                    if (node.isCheck()) {
                        set.add(node);
                    }
                }
            }
        }
    }

    /**
     * Fetches nothing: loadData re-applies checks to the chosen tab and records it in pageParams
     * so refreshView redraws that adapter.
     */
    private void initCursor(int position) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 203);
        params.put("page", position);
        startLoad(params, true);
    }

    /**
     * A null node requests the top level; a non-null node requests that node's children, which
     * loadData then attaches under it and expands.
     */
    void loadMembers(Node node, boolean check) {
        Map<String, Object> params0 = new HashMap<String, Object>();
        params0.put("type", 150);
        params0.put("node", node);
        startLoad(params0, check);
    }

    /**
     * Requests every group with its users; the adapter is rebuilt from the response.
     */
    void loadGroups(boolean check) {
        Map<String, Object> params1 = new HashMap<String, Object>();
        params1.put("type", 193);
        startLoad(params1, check);
    }

    /**
     * The outcome is shown by refreshView for type 256, which closes the screen on success.
     */
    private void shareToGroup(int groupId, String users) {
        Map<String, Object> params2 = new HashMap<String, Object>();
        params2.put("type", 256);
        params2.put("groupId", groupId);
        params2.put("users", users);
        startLoad(params2, true);
    }

    @Override
    protected void loadData(Map<String, Object> params) {
        super.loadData(params);
        // The type code picks the branch; refreshView reacts to the same codes.
        int loadType = (Integer) params.get("type");
        if (loadType == 150) {
            memberBeans.clear();
            Node node = (Node) params.get("node");
            String taskCategory = getIntent().getStringExtra("taskCategory");
            int groupId = getIntent().getIntExtra("groupId", 0);
            // The top level is requested with an empty parent id, and isLeader is sent as 1 or 0.
            Map<String, Object> pageResults = ApiClient.getInstance(this).searchMembersInGroup(7, taskCategory, node == null ? "" : node.getId(),
                    searchKeyword, isLeader ? 1 : 0, groupId);
            if (pageResults != null) {
                searchKeyword = "";
                if (node != null) {
                    node.setLoaded(true);
                }
                boolean state = (Boolean) pageResults.get("state");
                if (state) {
                    List<UserTreeNode> localResult = (List<UserTreeNode>) pageResults.get("result");
                    // Top-level rows get an empty parent code and a longId path starting from "".
                    String pid = node == null ? "" : node.getId();
                    String longId = node == null ? "" : node.getLongId();
                    addMemberBeans(localResult, pid, longId);
                    try {
                        // The first successful load only builds the adapter from memberBeans;
                        // later loads merge their nodes into the adapter's existing list.
                        if (memberAdapter != null) {
                            memberResult = new HashMap<String, Object>();
                            // NORMAL mode, and child loads made while searching, take the tree
                            // path; a top-level load during search replaces the list through the
                            // branch below.
                            if (mode == ListMode.NORMAL || (mode == ListMode.SEARCH && node != null)) {
                                // Levels start at 1 for the top; children of a level-2 node get
                                // level 3.
                                List<Node> nodes = TreeHelper.getSortedNodes(memberBeans, node == null ? 1 : node.getLevel() + 1);
                                if (node != null) {
                                    node.setChildren(nodes);
                                    for (Node childNode : nodes) {
                                        // Children inherit the parent's check unless already
                                        // shared, so expanding a checked unit shows its members
                                        // checked, while shared members stay unchecked.
                                        if (!childNode.isShared()) {
                                            childNode.setCheck(node.isCheck());
                                        }
                                        childNode.setParent(node);
                                        childNode.setLevel(node.getLevel() + 1);
                                    }
                                    node.setExpand(true);
                                }
                                // Re-checks returned nodes still pending from before the list
                                // changed. Each match leaves pendingNodes, its parent is expanded,
                                // and ancestors are checked upward from the parent whenever all
                                // their children are now checked.
                                for (Node cNode : nodes) {
                                    if (pendingNodes == null || pendingNodes.isEmpty()) {
                                        break;
                                    }
                                    if (pendingNodes.contains(cNode)) {
                                        cNode.setCheck(true);
                                        pendingNodes.remove(cNode);
                                        if (!cNode.isRoot()) {
                                            cNode.getParent().setExpand(true);
                                            addAncestors(cNode.getParent());
                                            for (int i = 0; i < ancestorNodes.size(); i++) {
                                                Node ancestor = ancestorNodes.get(i);
                                                if (ancestor.isAllChildCheck()) {
                                                    ancestor.setCheck(true);
                                                }
                                            }
                                            ancestorNodes.clear();
                                        }
                                    }
                                }
                                // New nodes are inserted into the flat list just after their
                                // parent. For a top-level load the node is null, indexOf gives -1,
                                // and they go in at position 0. If all are already present, as on
                                // a repeat load, nothing is inserted.
                                List<Node> allNodes = memberAdapter.getAllNodes();
                                if (!allNodes.containsAll(nodes)) {
                                    int insertPos = allNodes.indexOf(node) + 1;
                                    allNodes.addAll(insertPos, nodes);
                                }
                                memberResult.put("all_node", allNodes);
                            } else if (mode == ListMode.SEARCH) {
                                // A top-level search result replaces the visible list and runs the
                                // same pending re-check.
                                List<Node> sortedNodes = TreeHelper.getSortedNodesAndLoad(memberBeans, 100);
                                for (Node cNode : sortedNodes) {
                                    if (pendingNodes == null || pendingNodes.isEmpty()) {
                                        break;
                                    }
                                    if (pendingNodes.contains(cNode)) {
                                        cNode.setCheck(true);
                                        pendingNodes.remove(cNode);
                                        if (!cNode.isRoot()) {
                                            cNode.getParent().setExpand(true);
                                            addAncestors(cNode.getParent());
                                            for (int i = 0; i < ancestorNodes.size(); i++) {
                                                Node ancestor = ancestorNodes.get(i);
                                                if (ancestor.isAllChildCheck()) {
                                                    ancestor.setCheck(true);
                                                }
                                            }
                                            ancestorNodes.clear();
                                        }
                                    }
                                }
                                memberResult.put("all_node", sortedNodes);
                            }
                        } else {
                            // Default expand level 0; refreshView attaches the adapter to the
                            // list.
                            memberAdapter = new ShareTreeAdapter<PersonBean>(memberListView, this, memberBeans, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                pageResults.clear();
            }
        } else if (loadType == 193) {
            // The group response is rebuilt from scratch on every load; an empty or failed
            // response leaves groupBeans empty.
            groupBeans.clear();
            int groupId = getIntent().getIntExtra("groupId", 0);
            groupResult = ApiClient.getInstance(this).searchCollectionPersonsFiltered(1,
                    Integer.MAX_VALUE, searchKeyword, 0, true, false, 7, groupId);
            if (groupResult != null) {
                boolean state = (Boolean) groupResult.get("state");
                if (state && groupResult.containsKey("result")) {
                    ArrayList<UserCustomGroup> localResult = (ArrayList<UserCustomGroup>) groupResult.get("result");
                    if (localResult != null && !localResult.isEmpty()) {
                        addGroupBeans(localResult);
                    }
                }
            }
            try {
                // Built even when the response failed, so the list then shows no rows and its
                // empty view.
                groupAdapter = new ShareTreeAdapter<PersonBean>(groupListView, this, groupBeans, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (groupResult != null) {
                groupResult.clear();
                groupResult = null;
            }
            if (pendingResult != null) {
                pendingResult.clear();
                pendingResult = null;
            }
        } else if (loadType == 203) {
            // Type 203 only re-applies checks in memory.
            int which = (Integer) params.get("page");
            if (which == 0) {
                restoreChecks(memberAdapter);
            } else {
                restoreChecks(groupAdapter);
            }
            // Tells refreshView which adapter to redraw.
            pageParams = new HashMap<String, Object>();
            pageParams.put("page", which);
        } else if (loadType == 256) {
            // Sends the group id with the comma-joined user ids built by onClick.
            int groupId = (Integer) params.get("groupId");
            String users = (String) params.get("users");
            shareResult = ApiClient.getInstance(this).findCustomGroupByKeys(groupId, users);
        }
    }

    /**
     * Flattens the response tree depth-first, so each parent is followed by its descendants.
     * longId accumulates keys: top-level A under "" gets "-A", its child B gets "-A-B". Type 0
     * marks a user; other types are units that carry a count from getNum.
     */
    private void addMemberBeans(List<UserTreeNode> localResult, String parentCode, String longId) {
        for (UserTreeNode node : localResult) {
            PersonBean bean = new PersonBean();
            bean.setId(node.getKey());
            bean.setParentCode(parentCode);
            bean.setName(node.getName());
            bean.setCheck(false);
            bean.setUser(node.getType() == 0);
            bean.setNum(node.getNum());
            bean.setLongId(longId + "-" + node.getKey());
            bean.setShared(node.isHasSharedGroup());
            memberBeans.add(bean);
            if (node.getChildren() != null && !node.getChildren().isEmpty()) {
                addMemberBeans(node.getChildren(), node.getKey(), bean.getLongId());
            }
        }
    }

    /**
     * Two-level flattening: each group becomes a non-user row with an empty parent code, followed
     * by its members as user rows whose parent code is the group id. A user in two groups yields
     * two beans with the same id. Each group's children list must be non-null.
     */
    private void addGroupBeans(List<UserCustomGroup> localResult) {
        for (UserCustomGroup node : localResult) {
            PersonBean bean = new PersonBean();
            bean.setId(String.valueOf(node.getId()));
            bean.setParentCode("");
            bean.setName(node.getName());
            bean.setCheck(false);
            bean.setUser(false);
            groupBeans.add(bean);
            for (GroupUserDetail detail : node.getChildren()) {
                PersonBean child = new PersonBean();
                child.setId(String.valueOf(detail.getUserId()));
                child.setParentCode(String.valueOf(node.getId()));
                child.setName(detail.getRealName());
                child.setCheck(false);
                child.setUser(true);
                child.setShared(detail.isHasSharedGroup());
                groupBeans.add(child);
            }
        }
    }

    /**
     * Post-order walk: descendants are added before the node itself.
     */
    void collectAllNodes(Node node) {
        if (!node.isLeaf()) {
            for (Node child : node.getChildren()) {
                collectAllNodes(child);
            }
        }
        collectedNodes.add(node);
    }

    /**
     * Adds the node and then each parent up to and including the root, nearest first.
     */
    void addAncestors(Node node) {
        ancestorNodes.add(node);
        if (!node.isRoot()) {
            addAncestors(node.getParent());
        }
    }

    /**
     * 全选
     */
    private void selectAll() {
        // Works on the current tab's adapter list only.
        ShareTreeAdapter<PersonBean> adapter;
        if (getCurrentPage() == 0) {
            adapter = memberAdapter;
        } else {
            adapter = groupAdapter;
        }
        if (adapter != null) {
            List<Node> allNodes = adapter.getAllNodes();
            for (Node node : allNodes) {
                // Shared nodes stay unchecked. On the group tab unshared users also go into
                // selectedNodes, which drives commit and the button count; on the member tab only
                // the check flags change.
                if (!node.isShared()) {
                    node.setCheck(true);
                }
                if (getCurrentPage() == 1) {
                    if (node.isUser() && !node.isShared()) {
                        selectedNodes.add(node);
                    }
                }
            }
            updateConfirmButton();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 全部取消
     */
    private void clearAll() {
        // Unchecks every node in the current list, shared ones included.
        ShareTreeAdapter<PersonBean> adapter;
        if (getCurrentPage() == 0) {
            adapter = memberAdapter;
        } else {
            adapter = groupAdapter;
        }
        if (adapter != null) {
            List<Node> allNodes = adapter.getAllNodes();
            for (Node node : allNodes) {
                if (getCurrentPage() == 1) {
                    // Only nodes in the adapter's current list are removed, so selections outside
                    // it stay in selectedNodes.
                    selectedNodes.remove(node);
                }
                node.setCheck(false);
            }
            updateConfirmButton();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void refreshView(int what) {
        super.refreshView(what);
        // Member tab: on first display the adapter is attached; afterwards the node list prepared
        // in loadData replaces the adapter's list and the view is notified.
        if (what == 150) {
            memberListView.setVisibility(View.VISIBLE);
            memberListView.setEmptyView(memberEmptyView);
            memberEmptyView.setShowText(getString(R.string.temp_nomember_record));
            if (memberAdapter != null) {
                memberAdapter.setOnTreeNodeClickListener(treeClickListener);
                if (memberListView.getAdapter() != null) {
                    if (memberResult != null && memberResult.containsKey("all_node")) {
                        List<Node> nodes = (List<Node>) memberResult.get("all_node");
                        memberAdapter.setAllNodes(nodes);
                    }
                    memberAdapter.notifyDataSetChanged();
                } else {
                    memberListView.setAdapter(memberAdapter);
                }
                memberBeans.clear();
                updateConfirmButton();
            }
        } else if (what == 193) {
            // The group adapter is new after each load, so it is attached again every time.
            groupListView.setVisibility(View.VISIBLE);
            groupListView.setEmptyView(groupEmptyView);
            groupEmptyView.setShowText(getString(R.string.temp_nomember_record));
            if (groupAdapter != null) {
                groupAdapter.setOnTreeNodeClickListener(treeClickListener);
                groupListView.setAdapter(groupAdapter);
                groupBeans.clear();
                updateConfirmButton();
            }
        } else if (what == 203) {
            // With no pageParams there is nothing to redraw. The member branch assumes
            // memberAdapter exists.
            if (pageParams != null) {
                int pos = (Integer) pageParams.get("page");
                if (pos == 0) {
                    memberAdapter.refreshDataChanged(memberAdapter.getAllNodes());
                } else if (groupAdapter != null) {
                    groupAdapter.refreshDataChanged(groupAdapter.getAllNodes());
                }
                pageParams.clear();
                pageParams = null;
            }
        } else if (what == 256) {
            // Success shows a toast and closes the screen; failure shows the server's message when
            // an ErrorResult is present, otherwise a generic one.
            if (shareResult != null) {
                boolean state = (Boolean) shareResult.get("state");
                if (state) {
                    showToast(R.string.share_group_success);
                    finish();
                } else if (shareResult.containsKey("result")) {
                    ErrorResult error = (ErrorResult) shareResult.get("result");
                    if (error != null) {
                        showToast(error.getMsg());
                    } else {
                        showToast(R.string.share_group_fail);
                    }
                } else {
                    showToast(R.string.share_group_fail);
                }
                shareResult.clear();
                shareResult = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (selectedNodes != null) {
            selectedNodes.clear();
        }
    }

    @Override
    public void onRefreshHttpRequest(boolean check) {
        super.onRefreshHttpRequest(check);
        if (check) {
            if (getCurrentPage() == 0) {
                if (memberListView.getAdapter() == null) {
                    startProgress();
                    loadMembers(null, false);
                }
            } else if (getCurrentPage() == 1) {
                if (groupListView.getAdapter() == null) {
                    startProgress();
                    loadGroups(false);
                }
            }
        }
    }

    @Override
    protected void onSearchFilter(String filterKey) {
        super.onSearchFilter(filterKey);
        searchKeyword = filterKey;
        // cachedNodes holds only one tab's full list, so a search continued on the other tab first
        // restores the tab that was searched.
        if (mode == ListMode.SEARCH && searchPage != getCurrentPage()) {
            restoreFromSearch(searchPage);
        }
        if (getCurrentPage() == 0) {
            if (!StringUtils.isEmpty(filterKey)) {
                if (mode == ListMode.NORMAL) {
                    // Before the first search the full list is cached; a new keyword while already
                    // searching keeps that original cache. An empty member list ignores the
                    // search.
                    if (memberAdapter == null || memberAdapter.getCount() < 1) {
                        return;
                    }
                    cachedNodes = memberAdapter.getAllNodes();
                }
                mode = ListMode.SEARCH;
                searchPage = 0;
                // Current checks move into pendingNodes before the server search replaces the
                // list, so loadData can re-check them in the results.
                collectCheckedSet(pendingNodes, memberAdapter.getAllNodes());
                loadMembers(null, true);
            } else {
                restoreFromSearch(0);
            }
        } else {
            if (!StringUtils.isEmpty(filterKey)) {
                // Group search filters the cached list locally; an empty group list ignores it.
                if (groupAdapter != null && groupAdapter.getCount() > 0) {
                    if (mode == ListMode.NORMAL) {
                        cachedNodes = groupAdapter.getAllNodes();
                    }
                    mode = ListMode.SEARCH;
                    searchPage = 1;
                    searchTree(filterKey);
                }
            } else {
                restoreFromSearch(1);
            }
        }
    }

    final void restoreFromSearch(int type) {
        // Does nothing unless a search is active.
        if (mode == ListMode.SEARCH) {
            if (type == 0) {
                List<Node> curNodes = memberAdapter.getAllNodes();
                // Checks made in the search results are carried back through pendingNodes. Nodes
                // absent from the cached list stay pending for later child loads or the commit.
                collectCheckedSet(pendingNodes, curNodes);
                for (Node node : cachedNodes) {
                    if (pendingNodes == null || pendingNodes.isEmpty()) {
                        break;
                    }
                    if (pendingNodes.contains(node)) {
                        node.setCheck(true);
                        pendingNodes.remove(node);
                        if (!node.isRoot()) {
                            node.getParent().setExpand(true);
                            addAncestors(node.getParent());
                            for (int i = 0; i < ancestorNodes.size(); i++) {
                                Node ancestor = ancestorNodes.get(i);
                                if (ancestor.isAllChildCheck()) {
                                    ancestor.setCheck(true);
                                }
                            }
                            ancestorNodes.clear();
                        }
                    }
                }
                memberAdapter.refreshDataChanged(cachedNodes);
                // Compared by identity: the search list is emptied unless it is the cached list
                // itself.
                if (curNodes != cachedNodes) {
                    curNodes.clear();
                }
                mode = ListMode.NORMAL;
                memberEmptyView.setShowText(getString(R.string.temp_nomember_record));
            } else if (type == 1) {
                // Group checks are tracked in selectedNodes, so only the full list is put back and
                // the search list emptied.
                List<Node> curNodes = groupAdapter.getAllNodes();
                groupAdapter.refreshDataChanged(cachedNodes);
                curNodes.clear();
                mode = ListMode.NORMAL;
                groupEmptyView.setShowText(getString(R.string.temp_nomember_record));
            }
        }
    }

    private void searchTree(String key) {
        HashSet<Node> resultSet = new HashSet<Node>();
        List<Node> results = new ArrayList<Node>();
        // Substring match on names over the cached full list. Each hit adds its ancestors, so its
        // path shows, and its whole subtree. Example: groups G1 {Alice, Bob} and G2 {Alice} with
        // key "Ali" give G1, G2 and both Alice rows, but not Bob.
        for (Node node : cachedNodes) {
            if (node.getName().contains(key)) {
                if (!node.isRoot()) {
                    addAncestors(node.getParent());//收集所有祖先节点
                    resultSet.addAll(ancestorNodes);//将有关联的节点(父节点)加入到set
                    ancestorNodes.clear();
                }
                collectAllNodes(node);//收集该节点及其所有子节点
                resultSet.addAll(collectedNodes);//将有关联的节点(子节点)加入到set
                collectedNodes.clear();
            }
        }
        // Units in the result are expanded so matches are visible.
        for (Node node : resultSet) {
            if (!node.isLeaf()) {
                node.setExpand(true);
            }
        }
        results.addAll(resultSet);
        // The set has no order, so it goes through getSortNodes2 before display.
        List<Node> allNodes = TreeHelper.getSortNodes2(results);
        results.clear();
        resultSet.clear();
        if (getCurrentPage() == 0) {
            memberEmptyView.setShowText("未搜索到相关人员或单位");
            memberAdapter.refreshDataChanged(allNodes);
        } else {
            groupEmptyView.setShowText("未搜索到相关人员或分组");
            groupAdapter.refreshDataChanged(allNodes);
        }
    }

    /**
     * 更新“确定”按钮状态
     */
    final void updateConfirmButton() {
        // Group tab: the label counts distinct ids, so Alice chosen under two groups shows "(1)".
        // The member tab always keeps the button enabled without a count.
        if (getCurrentPage() == 1) {
            if (selectedNodes == null || selectedNodes.isEmpty()) {
                commitButton.setText(getString(R.string.confirm));
                commitButton.setEnabled(false);
            } else {
                HashSet<String> userIds = new HashSet<String>();
                for (Node node : selectedNodes) {
                    if (node != null) {
                        userIds.add(node.getId());
                    }
                }
                commitButton.setText(getString(R.string.confirm) + "(" + userIds.size() + ")");
                commitButton.setEnabled(true);
                userIds.clear();
            }
        } else {
            commitButton.setText(getString(R.string.confirm));
            commitButton.setEnabled(true);
        }
    }

    private void restoreChecks(ShareTreeAdapter<PersonBean> adapter) {
        // Re-applies selections by id after a tab switch. Only group-tab nodes are unchecked
        // first; on the member tab existing checks stay, and users whose id is in selectedNodes
        // are checked as well.
        if (adapter != null) {
            List<Node> allNodes = adapter.getAllNodes();
            for (Node node : allNodes) {
                if (adapter == groupAdapter) {
                    node.setCheck(false);
                }
                if (node.isUser()) {
                    // Group page nodes are unchecked first, then each user node is rechecked if any
                    // selected node has the same id. A user listed under several groups is
                    // therefore checked in all of them.
                    for (Node checkedNode : selectedNodes) {
                        if (node.getId().equals(checkedNode.getId())) {
                            node.setCheck(true);
                            // The ancestor walk runs only for CATEGORY_GROUP; otherwise just the
                            // user row is checked.
                            if (category == CATEGORY_GROUP) {
                                if (!node.isRoot()) {
                                    node.getParent().setExpand(true);
                                    addAncestors(node.getParent());
                                    for (int i = 0; i < ancestorNodes.size(); i++) {
                                        Node ancestor = ancestorNodes.get(i);
                                        if (ancestor.isAllChildCheck()) {
                                            ancestor.setCheck(true);
                                        }
                                    }
                                    ancestorNodes.clear();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    enum ListMode {
        NORMAL, SEARCH
    }

    enum SelectState {
        SELECT_ALL, CLEAR_ALL
    }

    /**
     * Row renderer for both trees, built on TreeListViewAdapter's node list.
     */
    class ShareTreeAdapter<T> extends TreeListViewAdapter<T> {
        final ShareGroupActivity activity = ShareGroupActivity.this;

        /**
         * The declared exceptions come from the base constructor, which is why loadData wraps
         * construction in try blocks.
         */
        public ShareTreeAdapter(ListView mTree, Context context,
                                List<T> datas, int defaultExpandLevel)
                throws IllegalArgumentException, IllegalAccessException {
            super(mTree, context, datas, defaultExpandLevel);
        }

        @Override
        public View getConvertView(final Node node, final int position, View convertView, ViewGroup parent) {
            // Rows are reused through a ViewHolder stored in the view tag.
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.new_user_listitem, parent, false);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
                holder.nameText = (TextView) convertView.findViewById(R.id.name_tel);
                holder.moreIcon = (ImageView) convertView.findViewById(R.id.more);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.moreIcon.setVisibility(node.isUser() ? View.GONE : View.VISIBLE);
            // A new listener is bound on every call, since a reused row can show a different node.
            holder.checkBox.setOnClickListener(new ShareGroupCheckListener(this, node));
            // The box itself takes clicks only on unit rows.
            holder.checkBox.setClickable(node.isUser() ? false : true);
            // Shared nodes get a suffix, grey text and a disabled box, so they cannot be chosen
            // again.
            holder.nameText.setText(node.isShared() ? node.getName().concat(" (已分享)") : node.getName());
            holder.nameText.setTextColor(node.isShared() ? Color.LTGRAY : Color.BLACK);
            holder.checkBox.setChecked(node.isCheck());
            holder.checkBox.setEnabled(node.isShared() ? false : true);
            return convertView;
        }

        /**
         * Holds the row's views so reuse skips findViewById.
         */
        private final class ViewHolder {
            CheckBox checkBox;
            TextView nameText;
            ImageView moreIcon;
        }
    }
}
