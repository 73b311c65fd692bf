/*
 * Lets the user pick people or units from an organisation tree (page 0) and from custom groups
 * (page 1), then either returns the picks as activity-result extras or saves or shares a group
 * through ApiClient. The static start methods put a mode into the "enterAction" extra, and almost
 * every method branches on it. onCreate seeds selectedNodes and preselectedNodes from a JSON
 * "choose" extra, and setupViews builds one or two pages. onStart calls loadCurrentTab, which
 * sends typed maps to startLoad. loadData makes the ApiClient call for a type code and leaves the
 * outcome in fields such as nodeResult, primaryResult or groupSaveResult; refreshView, for the
 * same code, reads those fields into the adapters and then clears them. Search swaps the tree
 * adapter's node list, and preselectedNodes carries check state across each reload until
 * confirmSelection builds the result.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.GroupUserDetail;
import com.veldafen.bean.Node;
import com.veldafen.bean.PersonBean;
import com.veldafen.bean.TreeHelper;
import com.veldafen.bean.TreeListViewAdapter;
import com.veldafen.bean.UserCustomGroup;
import com.veldafen.bean.UserTreeNode;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ChoosePerson extends BaseScrollActivity {

    private static final String TAG = "ChoosePerson";

    /**
     * Toggles between select-all and clear-all in onClick. It is looked up only in modes other
     * than ENTER_USER_MANAGE, so it stays null in management mode.
     */
    Button selectButton;

    /**
     * Shows the confirm label and, on page 1, the number of distinct selected ids (see
     * updateConfirmButton). Like selectButton, it is assigned only outside management mode.
     */
    private Button confirmButton;

    /**
     * Group name field, shown only in create and edit modes. confirmSelection trims it and
     * requires 1 to 30 characters; edit mode pre-fills it from the "groupName" extra.
     */
    private EditText groupNameInput;

    /**
     * List on page 0 that shows the organisation tree through personTreeAdapter.
     */
    XListView personListView;

    /**
     * List on page 1. In management mode it uses the paged userGroupAdapter; in other modes it
     * uses groupTreeAdapter.
     */
    XListView groupListView;

    /**
     * Built once, on the first successful type 150 load. Later loads splice children into its node
     * list or replace that list instead of creating a new adapter.
     */
    PersonTreeAdapter<PersonBean> personTreeAdapter;

    /**
     * Rebuilt from groupBeans on every type 193 load, so check state kept in its nodes is lost
     * when the group page reloads.
     */
    PersonTreeAdapter<PersonBean> groupTreeAdapter;

    /**
     * Paged adapter for management mode only; it renders customGroups and is notified after each
     * page arrives in refreshView.
     */
    private UserGroupAdapter userGroupAdapter;

    /**
     * Backing list of userGroupAdapter. A page-1 response replaces its contents and later pages
     * are appended.
     */
    private ArrayList<UserCustomGroup> customGroups;

    private EmptyListView personEmptyView;

    private EmptyListView groupEmptyView;

    /**
     * 记录被选中的节点
     */
    HashSet<Node> selectedNodes = null;

    /**
     * 搜索关键字
     */
    String searchKeyword;

    /**
     * 搜索前集合要搜索的节点
     */
    private List<Node> searchNodes;

    /**
     * 树结构节点处理结果
     */
    Map<String, Object> nodeResult;

    /**
     * 所有人员主结果
     */
    Map<String, Object> primaryResult;

    /**
     * 自定义分组主返回结果数据
     */
    Map<String, Object> secondaryResult;

    /**
     * 分页查询
     */
    Map<String, Object> pageResult;

    /**
     *  保存分组结果
     */
    Map<String, Object> groupSaveResult;

    /**
     * 分享分组结果
     */
    Map<String, Object> shareResult;

    /**
     * 当前的分组页
     */
    int groupPage = 1;

    /**
     * 分组列表显示的条数
     */
    private int pageSize = 10;

    /**
     * 是否为领导
     */
    boolean isLeader;

    /**
     * 是否修改分组信息
     */
    boolean hasChanges;

    /**
     * 树形人员数据
     */
    private List<PersonBean> personBeans = new ArrayList<PersonBean>();

    /**
     * Flat list of beans for the group tree, filled by addCustomGroups and cleared in refreshView
     * once groupTreeAdapter has been built from it.
     */
    private List<PersonBean> groupBeans = new ArrayList<PersonBean>();

    /**
     * Scratch list that collectDescendants only appends to; every caller must clear it after
     * reading, or the next walk will include stale nodes.
     */
    List<Node> descendantNodes = new ArrayList<Node>();

    /**
     * Scratch list that collectAncestors only appends to; each caller reads it and then clears it
     * so the next walk starts empty.
     */
    List<Node> ancestorNodes = new ArrayList<Node>();

    /**
     * SEARCH is set by onSearchFilter for a non-empty keyword and reset to NORMAL by finishSearch.
     * It changes how collectCheckedNodes walks the tree and how a type 150 result is turned into
     * nodes.
     */
    SelectMode selectMode = SelectMode.NORMAL;

    /**
     * 是否自动展示子节点选中状态
     */
    boolean autoExpand;

    /**
     * 全选和清空
     */
    SelectAllState selectAllState = SelectAllState.SELECT_ALL;

    /**
     * 模式类型
     */
    public static final int ENTER_USER_MANAGE = 7001;

    /**
     * Each launch mode is one of these values, stored in the "enterAction" extra by the static
     * start methods and read back in onCreate.
     */
    public static final int ENTER_TASK_LEADER = 7002;

    public static final int ENTER_TASK_MEMBER = 7003;

    public static final int ENTER_CREATE_GROUP = 7004;

    public static final int ENTER_EDIT_GROUP = 7005;

    public static final int ENTER_SHARE_GROUP = 7006;

    public static final int ENTER_RECEIVER = 7007;

    /**
     * Nodes that must appear checked but may not be in the loaded tree yet. They are seeded from
     * the "choose" extra, refilled with checked nodes before and after a search, and drained as
     * matching nodes load. confirmSelection adds whatever is left to the result, so picks in
     * branches that were never expanded are still returned.
     */
    private HashSet<Node> preselectedNodes = new HashSet<Node>();

    /**
     * Whether the person tree shows the normal lazily loaded tree or a search result loaded in one
     * piece.
     */
    enum SelectMode {

        NORMAL, SEARCH
    }

    /**
     * The action the select button will perform on its next press; its label is kept in step with
     * this value in onClick.
     */
    enum SelectAllState {

        SELECT_ALL, CLEAR_ALL
    }

    /**
     * Defaults to management mode; onCreate overwrites it from the intent, and a missing extra
     * keeps the default.
     */
    int enterAction = ENTER_USER_MANAGE;

    /**
     * One retry listener is shared by the empty views of both pages.
     */
    EmptyListView.OnRefreshListener retryListener = new ChoosePersonEmptyRetryListener(this);

    /**
     * Set on both tree adapters in refreshView, so node clicks on either page reach the same
     * handler.
     */
    TreeListViewAdapter.OnTreeNodeClickListener treeClickListener = new ChoosePersonTreeNodeClickListener(this);

    /**
     * Management mode has no preselection and returns no result, so startActivity is used.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChoosePerson.class);
        intent.putExtra("enterAction", ENTER_USER_MANAGE);
        context.startActivity(intent);
    }

    /**
     * The groupId is reused twice: it filters the type 193 load and it is the target of the type
     * 256 share request. A missing extra reads as 0.
     */
    public static void startShareGroup(Context context, int groupId) {
        Intent intent = new Intent(context, ChoosePerson.class);
        intent.putExtra("enterAction", ENTER_SHARE_GROUP);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    /**
     * The extra holds the negation of the argument, and onCreate reads it back into isLeader.
     * Trace: startCreateGroup(ctx, true) stores false, so isLeader is false and loadData passes 1
     * to createCustomGroup; passing false gives 0.
     */
    public static void startCreateGroup(Context context, boolean isLeader) {
        Intent intent = new Intent(context, ChoosePerson.class);
        intent.putExtra("isLeader", !isLeader);
        intent.putExtra("enterAction", ENTER_CREATE_GROUP);
        context.startActivity(intent);
    }

    /**
     * 编辑分组
     *
     * @param context
     * @param isLeader
     * @param group
     * @param groupId
     * @param groupName
     */
    public static void startEditGroup(Context context, boolean isLeader, String group, int groupId, String groupName) {
        // "choose" must hold JSON for a list of GroupUserDetail. onCreate converts it through
        // buildNodeList into preselected user nodes, and the name pre-fills groupNameInput.
        Intent intent = new Intent(context, ChoosePerson.class);
        intent.putExtra("isLeader", !isLeader);
        intent.putExtra("enterAction", ENTER_EDIT_GROUP);
        intent.putExtra("choose", group);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        context.startActivity(intent);
    }

    /**
     * 任务选人
     *
     * @param context
     * @param isLeaderSelect
     * @param selectedPersons    已经选择的人
     * @param isLeaderTaskOrNot  是否是领导的单
     * @param taskCategory       任务类型
     * @param requestCode        请求码
     */
    public static void startTaskSelect(Context context, boolean isLeaderSelect, String selectedPersons,
            boolean isLeaderTaskOrNot, String taskCategory, int requestCode) {
        // The context must be an Activity because of the cast below. isSelectMember is true only
        // when requestCode is 35; it changes the title, auto-expand, select-all visibility and the
        // id format built in confirmSelection.
        Intent intent = new Intent(context, ChoosePerson.class);
        intent.putExtra("enterAction", isLeaderSelect ? ENTER_TASK_LEADER : ENTER_TASK_MEMBER);
        intent.putExtra("choose", selectedPersons);
        intent.putExtra("isLeader", isLeaderTaskOrNot);
        intent.putExtra("taskCategory", taskCategory);
        intent.putExtra("isSelectMember", requestCode == 35);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * "choose" holds JSON for a list of Node, deserialized directly in onCreate; the result comes
     * back through onActivityResult of the caller.
     */
    public static void startReceiverSelect(Context context, String receivers, int requestCode) {
        Intent intent = new Intent(context, ChoosePerson.class);
        intent.putExtra("enterAction", ENTER_RECEIVER);
        intent.putExtra("choose", receivers);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // selectedNodes must exist before the preselection below and before any adapter callback
        // reads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_person_double_tab_page);
        selectedNodes = new HashSet<Node>();
        enterAction = getIntent().getIntExtra("enterAction", ENTER_USER_MANAGE);
        // Only modes that can arrive with earlier picks read "choose". Edit mode carries group
        // members, while the other three carry Node JSON, which is parsed with nulls serialized.
        if (enterAction == ENTER_RECEIVER || enterAction == ENTER_TASK_MEMBER
                || enterAction == ENTER_TASK_LEADER || enterAction == ENTER_EDIT_GROUP) {
            String choosedUser = getIntent().getStringExtra("choose");
            List<Node> list = null;
            if (enterAction == ENTER_EDIT_GROUP) {
                list = buildNodeList((ArrayList<GroupUserDetail>) new Gson().fromJson(choosedUser,
                        new ChoosePersonGroupUserListToken(this).getType()));
            } else {
                list = (List<Node>) new GsonBuilder().serializeNulls().create().fromJson(choosedUser,
                        new ChoosePersonNodeListToken(this).getType());
            }
            // A missing or empty extra leaves list null or empty, and both sets then start empty.
            // The same nodes go into selectedNodes, for the page 1 count, and into
            // preselectedNodes, for matching in the tree.
            if (list != null && !list.isEmpty()) {
                selectedNodes.addAll(list);
                preselectedNodes.addAll(list);
            }
        }
        // 是否为领导
        isLeader = getIntent().getBooleanExtra("isLeader", false);
        // These three modes ignore the extra and always act as leader. In loadData this sends 1 to
        // searchMembersInGroup and enables the primary group query.
        if (enterAction == ENTER_USER_MANAGE || enterAction == ENTER_SHARE_GROUP
                || enterAction == ENTER_RECEIVER) {
            isLeader = true;
        }
        // Maps page index to layout. Page 1 is left out for create, edit and task-leader modes,
        // which keeps it in step with setupTabsAndButtons hiding the tabs and skipping
        // setupGroupTab.
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(0, R.layout.wjr_user_manager);
        if (enterAction != ENTER_CREATE_GROUP && enterAction != ENTER_TASK_LEADER
                && enterAction != ENTER_EDIT_GROUP) {
            map.put(1, R.layout.wjr_user_manager);
        }
        setupViews(map);
        // Runs after setupViews but before onStart's first load, so autoExpand is already set when
        // the first adapter applies the preselection.
        initAutoExpand();
    }

    @Override
    protected void onStart() {
        // Runs on every start. The tree page reloads only while it has no adapter, but the
        // management group page restarts at page 1 each time.
        super.onStart();
        onRefreshFrame(0);
    }

    @Override
    protected void setupViews(Map<Integer, Integer> map) {
        // The title and hint depend on enterAction, which onCreate has already set. groupNameInput
        // must be found before setupTabsAndButtons, because edit mode writes the group name into
        // it there.
        super.setupViews(map);
        tvMiddleTitle.setText(getTitleRes());
        tvBackText.setVisibility(View.VISIBLE);
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(getString(R.string.search_string));
        searchInput.setHint(getSearchHintRes(0));
        groupNameInput = (EditText) findViewById(R.id.group_name);
        setupTabsAndButtons();
    }

    private void setupTreeTab() {
        // Pull-to-refresh and load-more stay off for the tree; an empty result shows
        // personEmptyView with the shared retry listener.
        getView(0).findViewById(R.id.title).setVisibility(View.GONE);
        personListView = (XListView) getView(0).findViewById(R.id.xlistview);
        personListView.setPullRefreshEnable(false);
        personListView.setPullLoadEnable(false);
        personListView.setVerticalScrollBarEnabled(false);
        personListView.setDivider(getResources().getDrawable(R.color.driver_line_color));
        personListView.setDividerHeight(10);
        personEmptyView = (EmptyListView) getView(0).findViewById(R.id.empty);
        personEmptyView.setListener(retryListener);
        personListView.setEmptyView(personEmptyView);
    }

    private void setupGroupTab() {
        // In management mode this page becomes a paged list of custom groups with pull refresh and
        // load more. In other modes it stays adapter-less until refreshView sets groupTreeAdapter.
        getView(1).findViewById(R.id.title).setVisibility(View.GONE);
        groupListView = (XListView) getView(1).findViewById(R.id.xlistview);
        groupListView.setPullRefreshEnable(false);
        groupListView.setPullLoadEnable(false);
        groupListView.setVerticalScrollBarEnabled(false);
        groupListView.setDivider(getResources().getDrawable(R.color.driver_line_color));
        groupListView.setDividerHeight(10);
        groupEmptyView = (EmptyListView) getView(1).findViewById(R.id.empty);
        groupEmptyView.setListener(retryListener);
        groupListView.setEmptyView(groupEmptyView);
        if (enterAction == ENTER_USER_MANAGE) {
            getView(1).findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            // The commit button inside this page gets its own listener, separate from the
            // activity-level commit_btn handled in onClick.
            getView(1).findViewById(R.id.commit_btn).setOnClickListener(
                    new ChoosePersonSelectAllClickListener(this)
            );
            customGroups = new ArrayList<UserCustomGroup>();
            userGroupAdapter = new UserGroupAdapter(this, customGroups,
                    R.layout.user_group_list_item);
            groupListView.setAdapter(userGroupAdapter);
            groupListView.setPullRefreshEnable(true);
            groupListView.setPullLoadEnable(true);
            groupListView.setXListViewListener(new ChoosePersonListListener(this));
        }
    }

    /**
     * Renders each UserCustomGroup as a single row, and a tap on the row goes to
     * GroupClickListener for that group.
     */
    final class UserGroupAdapter extends BaseListAdapter {
        final ChoosePerson owner = ChoosePerson.this;

        @Override
        public void convert(int i, ViewHolder viewHolder, ViewGroup viewGroup, Object o) {
            bindGroupItem(i, viewHolder, viewGroup, (UserCustomGroup) o);
        }

        public UserGroupAdapter(Context context, List<UserCustomGroup> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        /**
         * The label is the name followed by the member count in brackets; a group "Team" with num
         * 4 shows "Team(4)".
         */
        public void bindGroupItem(int position, ViewHolder viewHolder, ViewGroup viewGroup,
                final UserCustomGroup group) {
            final LinearLayout layout = (LinearLayout) viewHolder.findView(R.id.item_layout);
            final TextView name = (TextView) viewHolder.findView(R.id.group_name);
            StringBuffer buf = new StringBuffer();
            buf.append(group.getName());
            buf.append("(").append(group.getNum()).append(")");
            name.setText(buf.toString());
            layout.setOnClickListener(new GroupClickListener(this, group));
        }
    }

    /**
     * 递归获取被选中的人员或单位的唯一标识
     *
     * @param selectedNodes
     * @param list
     */
    private void collectCheckedNodes(List<Node> selectedNodes, List<Node> list) {
        // In NORMAL mode a checked node is taken whole and its children are not visited, and only
        // unchecked non-leaves are descended. In SEARCH mode units are always descended and only
        // checked users are taken. Example: unit U checked along with users A and B gives [U] in
        // NORMAL and [A, B] in SEARCH.
        if (selectMode == SelectMode.NORMAL) {
            for (Node node : list) {
                if (node.isCheck()) {
                    selectedNodes.add(node);
                } else if (!node.isLeaf()) {
                    collectCheckedNodes(selectedNodes, node.getChildren());
                }
            }
        } else {
            for (Node node : list) {
                if (!node.isUser()) {
                    collectCheckedNodes(selectedNodes, node.getChildren());
                } else {
                    if (node.isCheck()) {
                        selectedNodes.add(node);
                    }
                }
            }
        }
    }

    /**
     * 递归获取被选中的人员或单位的唯一标识
     *
     * @param selectedNodes
     * @param list
     */
    private void collectCheckedNodes(HashSet<Node> selectedNodes, List<Node> list) {
        // Same walk as the List overload, but used to fill preselectedNodes; as a HashSet it drops
        // a node already present under Node's own equals.
        if (selectMode == SelectMode.NORMAL) {
            for (Node node : list) {
                if (node.isCheck()) {
                    selectedNodes.add(node);
                } else if (!node.isLeaf()) {
                    collectCheckedNodes(selectedNodes, node.getChildren());
                }
            }
        } else {
            for (Node node : list) {
                if (!node.isUser()) {
                    collectCheckedNodes(selectedNodes, node.getChildren());
                } else {
                    if (node.isCheck()) {
                        selectedNodes.add(node);
                    }
                }
            }
        }
    }

    /**
     * 封装用户和单位数据结构
     *
     * @param nodeList
     * @param pIdTree
     */
    private void addTreeNodes(List<UserTreeNode> nodeList, String pIdTree, String longIdTree) {
        // Flattens the server tree depth first into personBeans, giving each bean its parent's key
        // as parent code and extending the parent's longId with "-" and its own key. Example:
        // longIdTree "" and key "k1" give "-k1", and a child "k2" then gives "-k1-k2".
        PersonBean bean = null;
        for (UserTreeNode node : nodeList) {
            bean = new PersonBean();
            bean.setId(node.getKey());
            bean.setParentCode(pIdTree);
            bean.setName(node.getName());
            bean.setCheck(false);
            // Type 0 marks a user; any other type becomes a unit node whose getNum is added as a
            // head count in confirmSelection.
            bean.setUser(node.getType() == 0 ? true : false);
            bean.setNum(node.getNum());
            bean.setLongId(longIdTree + "-" + node.getKey());
            bean.setShared(node.isHasSharedGroup());
            personBeans.add(bean);
            // Children are flattened right after their parent, with the parent's key as their
            // parent code, so TreeHelper can rebuild the hierarchy from the flat list.
            if (node.getChildren() != null && !node.getChildren().isEmpty()) {
                addTreeNodes(node.getChildren(), node.getKey(), bean.getLongId());
            }
        }
    }

    /**
     * 封装自定义分组
     *
     * @param groupList
     */
    private void addCustomGroups(List<UserCustomGroup> groupList) {
        // Each group adds one non-user bean with an empty parent code, then one user bean per
        // member whose parent code is the group id. A person in two groups therefore yields two
        // beans with the same id under different parents.
        PersonBean bean = null;
        for (UserCustomGroup group : groupList) {
            bean = new PersonBean();
            bean.setId(String.valueOf(group.getId()));
            bean.setParentCode("");
            bean.setName(group.getName());
            bean.setCheck(false);
            bean.setUser(false);
            groupBeans.add(bean);
            for (GroupUserDetail detail : group.getChildren()) {
                bean = new PersonBean();
                bean.setId(String.valueOf(detail.getUserId()));
                bean.setParentCode(String.valueOf(group.getId()));
                bean.setName(detail.getRealName());
                bean.setCheck(false);
                bean.setUser(true);
                bean.setShared(detail.isHasSharedGroup());
                groupBeans.add(bean);
            }
        }
    }

    private List<Node> buildNodeList(List<GroupUserDetail> list) {
        // Returns null for a null or empty list, and also when TreeHelper throws
        // IllegalAccessException, which is only printed. onCreate's null check covers both cases.
        List<Node> nodes = null;
        if (list != null && !list.isEmpty()) {
            // Edit-mode members become flat user beans with no parent, so they are matched against
            // the tree only by id in the adapter and in loadData.
            List<PersonBean> beanList = new ArrayList<PersonBean>();
            PersonBean bean = null;
            for (GroupUserDetail detail : list) {
                bean = new PersonBean();
                bean.setId(String.valueOf(detail.getUserId()));
                bean.setParentCode("");
                bean.setName(detail.getRealName());
                bean.setCheck(false);
                bean.setUser(true);
                beanList.add(bean);
            }
            try {
                nodes = TreeHelper.getSortedNodes(beanList, 1);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return nodes;
    }

    class PersonTreeAdapter<T> extends TreeListViewAdapter<T> {
        /**
         * After the base constructor has built mAllNodes, this constructor checks each node whose
         * id matches a preselected node. Unlike loadData, it leaves the matched entries in
         * preselectedNodes.
         */
        final ChoosePerson owner = ChoosePerson.this;

        public PersonTreeAdapter(ListView mTree, Context mContext, List<T> mDatas, int type)
                throws IllegalArgumentException, IllegalAccessException {
            super(mTree, mContext, mDatas, type);
            for (Node node : mAllNodes) {
                if (preselectedNodes == null || preselectedNodes.isEmpty()) {
                    break;
                }
                // Ids are compared on the part after the first ':'. For a node without a colon,
                // indexOf gives -1 and the whole string is kept, so "0:12" and "12" both compare
                // as "12" and match.
                for (Node node2 : preselectedNodes) {
                    String id = node.getId();
                    String preselectedId = node2.getId();
                    String partType = preselectedId.substring(preselectedId.indexOf(":") + 1);
                    String nodePartType = id.substring(id.indexOf(":") + 1);
                    if (partType.equals(nodePartType)) {
                        node.setCheck(true);
                        // 记得要自动展开父节点
                        if (autoExpand && !node.isRoot()) {
                            Node parent = node.getParent();
                            parent.setExpand(true);
                            collectAncestors(parent);
                            for (int i = 0; i < ancestorNodes.size(); ++i) {
                                Node nd = ancestorNodes.get(i);
                                if (nd.isAllChildCheck()) {
                                    nd.setCheck(true);
                                }
                            }
                            ancestorNodes.clear();
                        }
                    }
                }
            }
            // The visible list is rebuilt after the expand flags above have changed, so newly
            // opened parents show their children on first display.
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        }

        @Override
        public View getConvertView(Node node, final int position, View convertView,
                ViewGroup parent) {
            // A recycled row reuses the ItemHolder stored in its tag instead of calling
            // findViewById again.
            ItemHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.new_user_listitem, parent, false);
                holder = new ItemHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
                holder
                        .nameTel = (TextView) convertView
                        .findViewById(R.id.name_tel);
                holder.more = (ImageView) convertView.findViewById(R.id.more);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            holder.more.setVisibility((node.isUser() ? View.GONE : View.VISIBLE));
            // With autoExpand every row shows a checkbox. Otherwise, outside management mode, only
            // user rows do; in management mode the visibility from inflation or recycling is left
            // as it is.
            if (autoExpand) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                if (enterAction != ENTER_USER_MANAGE) {
                    holder.checkBox.setVisibility(node.isUser() ? View.VISIBLE : View.GONE);
                }
            }
            if (holder.checkBox.getVisibility() == View.VISIBLE) {
                holder.checkBox.setOnClickListener(new NodeCheckListener(this, node));
            }
            // The checkbox state always follows node.isCheck(), and shared nodes are disabled,
            // which matches loadData not copying a parent's check onto shared children.
            holder.checkBox.setClickable(!node.isUser());
            holder.checkBox.setChecked(node.isCheck());
            holder.nameTel.setText(getNodeLabel(node));
            holder.checkBox.setEnabled(!node.isShared());
            return convertView;
        }

        private final class ItemHolder {

            CheckBox checkBox;

            TextView nameTel;

            ImageView more;
        }
    }

    /**
     * 获取当前节点的所有子节点（包括孙子节点等）
     *
     * @param currentNode
     */
    void collectDescendants(Node currentNode) {
        // Post-order: the children's subtrees go into descendantNodes before the node itself, and
        // nothing is cleared here.
        if (!currentNode.isLeaf()) {
            for (Node node : currentNode.getChildren()) {
                collectDescendants(node);
            }
        }
        descendantNodes.add(currentNode);
    }

    /**
     * 遇到父节点是根节点时停止
     *
     * @param currentNode
     */
    void collectAncestors(Node currentNode) {
        // The starting node is added first, then each parent up to and including the root. For A
        // directly under root R the list becomes [A, R].
        ancestorNodes.add(currentNode);
        if (!currentNode.isRoot()) {
            Node parentNode = currentNode.getParent();
            collectAncestors(parentNode);
        }
    }

    @Override
    public void onClick(View ev) {
        // The select button switches its label to the opposite action after acting, so the next
        // press undoes the previous one.
        switch (ev.getId()) {
            case R.id.select_btn:
                if (selectAllState == SelectAllState.SELECT_ALL) {
                    selectAll();
                    selectAllState = SelectAllState.CLEAR_ALL;
                    selectButton.setText(R.string.clear_all);
                } else {
                    clearAll();
                    selectAllState = SelectAllState.SELECT_ALL;
                    selectButton.setText(R.string.select_all);
                }
                break;
            case R.id.commit_btn:
                confirmSelection();
                break;
            case R.id.right_text:
                toggleSearch();
                break;
            case R.id.back_text:
                // 分组修改后退出时
                if (enterAction == ENTER_EDIT_GROUP && hasChanges) {
                    showExitDialog();
                } else {
                    super.onClick(ev);
                }
                break;
            default:
                break;
        }
    }

    final void updateConfirmButton() {
        // Does nothing in management mode, where confirmButton is never assigned. On page 0 the
        // button stays enabled with a plain label because the tree is only walked at confirm time.
        if (enterAction != ENTER_USER_MANAGE) {
            if (getCurrentPage() == 1) {
                // Counts distinct ids, so duplicate nodes sharing an id count once: nodes with ids
                // "5", "5" and "7" show "(2)"; an empty set disables the button.
                if (selectedNodes != null && !selectedNodes.isEmpty()) {
                    HashSet<String> idSet = new HashSet<String>();
                    for (Node node : selectedNodes) {
                        if (node != null) {
                            idSet.add(node.getId());
                        }
                    }
                    confirmButton.setText(getString(
                            R.string.confirm) + "(" + idSet.size() + ")");
                    confirmButton.setEnabled(true);
                    idSet.clear();
                } else {
                    confirmButton.setText(getString(R.string.confirm));
                    confirmButton.setEnabled(false);
                }
            } else {
                confirmButton.setText(getString(R.string.confirm));
                confirmButton.setEnabled(true);
            }
        }
    }

    final void confirmSelection() {
        // These four modes return picks or share a group; the create and edit branch further down
        // saves a group instead.
        if (enterAction == ENTER_TASK_MEMBER || enterAction == ENTER_RECEIVER
                || enterAction == ENTER_TASK_LEADER || enterAction == ENTER_SHARE_GROUP) {
            StringBuilder userId = new StringBuilder();
            List<Node> checkedNodes = new ArrayList<Node>();
            HashSet<String> idSet = new HashSet<String>();
            // 所有人
            if (getCurrentPage() == 0) {
                // Nothing happens until the tree has rows; after a failed load the confirm tap is
                // ignored.
                if (personTreeAdapter == null || personTreeAdapter.getCount() < 1) {
                    return;
                }
                // Walks the tree from its roots, so a checked unit stands in for its whole subtree
                // in NORMAL mode.
                collectCheckedNodes(checkedNodes,
                        TreeHelper.getRootNodes(personTreeAdapter.getAllNodes()));
                // 获取本次搜索没有的用户
                HashSet<Node> toRemoved = new HashSet<Node>();
                // Preselected entries already present as checked tree nodes (same id after the
                // first ':') are dropped so no one is returned twice. The rest, never loaded or
                // outside the current search, are appended to the result.
                for (Node node1 : checkedNodes) {
                    for (Node node2 : preselectedNodes) {
                        String shortId1 = node1.getId();
                        String shortId2 = node2.getId();
                        String partType = shortId2.substring(shortId2.indexOf(":") + 1);
                        String nodePartType = shortId1.substring(shortId1.indexOf(":") + 1);
                        if (partType.equals(nodePartType)) {
                            toRemoved.add(node2);
                        }
                    }
                }
                preselectedNodes.removeAll(toRemoved);
                toRemoved.clear();
                checkedNodes.addAll(preselectedNodes);
                // With nothing picked, the toast matches the mode. isSelectMember reuses the
                // receiver message.
                if (checkedNodes.isEmpty()) {
                    if (enterAction == ENTER_SHARE_GROUP) {
                        showToast(R.string.please_choose_receive_share_person);
                    } else if (enterAction == ENTER_RECEIVER) {
                        showToast(R.string.please_select_receiver);
                    } else if (getIntent().getBooleanExtra("isSelectMember", false)) {
                        showToast(R.string.please_select_receiver);
                    } else {
                        showToast(R.string.please_select_dui_person);
                    }
                    return;
                }
                // 人数为单位人数加上选中的人员数
                int userCount = 0;
                // userCount starts with the head counts of the chosen units, and users are added
                // in the next loop based on the form of their id.
                for (Node node : checkedNodes) {
                    if (node != null) {
                        if (!node.isUser()) {
                            userCount += node.getNum();
                        }
                        idSet.add(node.getId());
                    }
                }
                // Share mode joins raw ids with commas. With isSelectMember, ids holding a colon
                // but not "0:" pass unchanged, and the rest get a "u" prefix and count as users;
                // otherwise "0:" or colon-free ids count as users. Example with isSelectMember:
                // {"2:30", "0:8", "9"} gives "2:30|u0:8|u9" and adds 2.
                for (String id : idSet) {
                    // 可能为空
                    if (StringUtils.isEmpty(id)) {
                        continue;
                    }
                    if (enterAction == ENTER_SHARE_GROUP) {
                        userId.append(id).append(",");
                    } else if (getIntent().getBooleanExtra("isSelectMember", false)) {
                        if (!id.contains("0:") && id.contains(":")) {
                            userId.append(id).append("|");
                        } else {
                            userId.append("u").append(id).append("|");
                            userCount++;
                        }
                    } else {
                        if (id.contains("0:") || !id.contains(":")) {
                            userCount++;
                        }
                        userId.append(id).append("|");
                    }
                }
                // The trailing separator is removed. If every id was empty, nothing is sent and
                // the screen stays open without a message.
                if (!userId.toString().isEmpty()) {
                    userId.deleteCharAt(userId.length() - 1);
                    if (enterAction == ENTER_SHARE_GROUP) {
                        shareGroup(getIntent().getIntExtra("groupId", 0), userId.toString());
                    } else {
                        // The caller receives the head count, the joined id string and the full
                        // checked nodes as JSON, which it can pass back later as "choose".
                        String subJson = new GsonBuilder().serializeNulls().create().toJson(checkedNodes,
                                new ChoosePersonCheckedNodeListToken(this).getType());
                        Intent data = new Intent();
                        data.putExtra("user_count", userCount);
                        data.putExtra("users", userId.toString());
                        data.putExtra("nodes_json", subJson);
                        StringUtils.log(TAG, "the userString === " + userId.toString());
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                }
            } else {
                // Page 1 uses selectedNodes, filled by group-page clicks and select-all, instead
                // of walking a tree. Its user_count is the number of distinct ids, with no unit
                // head counts.
                for (Node node : selectedNodes) {
                    if (node != null) {
                        idSet.add(node.getId());
                    }
                }
                for (String id : idSet) {
                    // 可能为空
                    if (StringUtils.isEmpty(id)) {
                        continue;
                    }
                    if (enterAction == ENTER_SHARE_GROUP) {
                        userId.append(id).append(",");
                    } else {
                        if (getIntent().getBooleanExtra("isSelectMember", false)) {
                            userId.append("u").append(id).append("|");
                        } else {
                            userId.append(id).append("|");
                        }
                    }
                }
                checkedNodes.addAll(selectedNodes);
                if (!userId.toString().isEmpty()) {
                    userId.deleteCharAt(userId.length() - 1);
                    if (enterAction == ENTER_SHARE_GROUP) {
                        shareGroup(getIntent().getIntExtra("groupId", 0), userId.toString());
                    } else {
                        String subJson = new GsonBuilder().serializeNulls().create().toJson(checkedNodes,
                                new ChoosePersonSelectedNodeListToken().getType());
                        Intent data = new Intent();
                        data.putExtra("user_count", idSet.size());
                        data.putExtra("users", userId.toString());
                        data.putExtra("nodes_json", subJson);
                        StringUtils.log(TAG, "the userString === " + userId.toString());
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                }
            }
        } else if (enterAction == ENTER_CREATE_GROUP || enterAction == ENTER_EDIT_GROUP) {
            // Create and edit need a loaded tree, because members are taken only from
            // personTreeAdapter and leftover preselected nodes.
            if (personTreeAdapter == null || personTreeAdapter.getCount() < 1) {
                return;
            }
            // 获取分组名
            String name = groupNameInput.getText().toString().trim();
            // The trimmed name must be non-empty and at most 30 characters; "  Team A " is sent as
            // "Team A".
            if (StringUtils.isEmpty(name)) {
                showToast(R.string.please_input_group_name);
                return;
            } else if (name.length() > 30) {
                showToast(R.string.group_name_over_length);
                return;
            }
            StringBuilder userIds = new StringBuilder();
            HashSet<String> idSet = new HashSet<String>();
            List<Node> checkedNodes = new ArrayList<Node>();
            collectCheckedNodes(checkedNodes,
                    TreeHelper.getRootNodes(personTreeAdapter.getAllNodes()));
            // 本次搜索没有的用户
            HashSet<Node> toRemoved = new HashSet<Node>();
            // As in the pick branch, loaded matches replace their preselected twins, so unexpanded
            // members of an edited group are still kept.
            for (Node node1 : checkedNodes) {
                for (Node node2 : preselectedNodes) {
                    String shortId1 = node1.getId();
                    String shortId2 = node2.getId();
                    String partType = shortId2.substring(shortId2.indexOf(":") + 1);
                    String nodePartType = shortId1.substring(shortId1.indexOf(":") + 1);
                    if (partType.equals(nodePartType)) {
                        toRemoved.add(node2);
                    }
                }
            }
            preselectedNodes.removeAll(toRemoved);
            toRemoved.clear();
            checkedNodes.addAll(preselectedNodes);
            if (checkedNodes != null && !checkedNodes.isEmpty()) {
                for (Node node : checkedNodes) {
                    if (node != null) {
                        idSet.add(node.getId());
                    }
                }
                for (String id : idSet) {
                    // 可能为空
                    if (StringUtils.isEmpty(id)) {
                        continue;
                    }
                    userIds.append(id).append("|");
                }
            }
            // A group needs at least one member id; otherwise the user is told and nothing is
            // sent.
            if (userIds.length() < 1) {
                showToast(R.string.please_choose_user_to_group);
                return;
            }
            userIds.deleteCharAt(userIds.length() - 1);
            // Create sends only name and ids. Update also sends the groupId extra, which reads as
            // 0 when missing.
            if (enterAction == ENTER_CREATE_GROUP) {
                createGroup(name, userIds.toString());
            } else {
                // 更新分组
                updateGroup(getIntent().getIntExtra("groupId", 0), name, userIds.toString());
            }
        }
    }

    private void showExitDialog() {
        // Two-button dialog; both callbacks receive the dialog so they can dismiss it.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.would_you_save_current_group));
        dialog.setButtonCount(2);
        dialog.setPositiveText(getString(R.string.save_change));
        dialog.setPositiveListener(new ChoosePersonConfirmCallback(this, dialog));
        dialog.setNegativeText(getString(R.string.nosave_exit));
        dialog.setNegativeListener(new ChoosePersonExitCallback(this, dialog));
        dialog.show();
    }

    /**
     * 重新设置当前页的选中状态
     */
    private void loadPersonPage(int currentPage) {
        // Type 203 resets the check state of the given page from selectedNodes in loadData, and
        // refreshView redraws that page's adapter.
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("type", 203);
        map.put("page", currentPage);
        startLoad(map, true);
    }

    /**
     * 加载树形节点
     */
    void loadNodeChildren(Node pnode, boolean isLoadDialog) {
        // A null node loads the top level with the current searchKeyword; a non-null node loads
        // its children, which loadData attaches to it.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 150);
        map.put("node", pnode);
        startLoad(map, isLoadDialog);
    }

    /**
     * 获取用户分组
     */
    void loadCustomGroups(boolean isLoadDialog) {
        // Type 193 rebuilds the whole group tree, fetching every group in one request per list.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 193);
        startLoad(map, isLoadDialog);
    }

    void loadGroupPage(int groupPage, boolean isLoadDialog) {
        // Type 271 fetches one page of pageSize groups for management mode; refreshView appends it
        // and advances groupPage.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 271);
        map.put("page_no", groupPage);
        startLoad(map, isLoadDialog);
    }

    /**
     * 新建人员分组
     *
     * @param name
     */
    private void createGroup(String name, String users) {
        // Type 194; the result lands in groupSaveResult and refreshView reports it.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 194);
        map.put("groupName", name);
        map.put("users", users);
        startLoad(map, true);
    }

    private void updateGroup(int groupId, String name, String users) {
        // Type 195 shares groupSaveResult and the same reporting path with creation, using the
        // update messages.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 195);
        map.put("groupId", groupId);
        map.put("groupName", name);
        map.put("users", users);
        startLoad(map, true);
    }

    /**
     * 分享群组
     *
     * @param groupId
     * @param users
     */
    private void shareGroup(int groupId, String users) {
        // Type 256; shareResult is reported in refreshView, which closes the screen on success.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", 256);
        map.put("groupId", groupId);
        map.put("users", users);
        startLoad(map, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void loadData(Map<String, Object> param) {
        // Each type code makes its request here, and the outcome is kept in a field that
        // refreshView reads for the same code and then clears.
        super.loadData(param);
        int type = (Integer) param.get("type");
        if (type == 150) {
            //清空前一次列表中的信息
            personBeans.clear();
            Node node = (Node) param.get("node");
            int nodeType = getMemberType();
            String taskKey = getIntent().getStringExtra("taskCategory");
            int groupId = getIntent().getIntExtra("groupId", 0);
            // The root request sends an empty node id. After any non-null result, searchKeyword is
            // reset to "", so only the first load after a search is filtered and later expansions
            // are not.
            Map<String, Object> result = ApiClient.getInstance(this)
                    .searchMembersInGroup(nodeType,
                            taskKey, node == null ? "" : node.getId(),
                            searchKeyword, isLeader ? 1 : 0, groupId);
            if (result != null) {
                searchKeyword = "";
                if (node != null) {
                    node.setLoaded(true);
                }
                boolean booleanResult = (Boolean) result.get("state");
                if (booleanResult) {
                    List<UserTreeNode> nodeList = (List<UserTreeNode>) result.get("result");
                    addTreeNodes(nodeList, node == null ? "" : node.getId(),
                            node == null ? "" : node.getLongId());
                    try {
                        // 进行树形结构的转型
                        if (personTreeAdapter != null) {
                            nodeResult = new HashMap<String, Object>();
                            // 非正常模式下要重新获取所有的节点，且自动选择
                            if (selectMode != SelectMode.NORMAL
                                    && (selectMode != SelectMode.SEARCH || node == null)) {
                                List<Node> allNodes = TreeHelper.getSortedNodesAndLoad(personBeans, 100);
                                for (Node node2 : allNodes) {
                                    if (preselectedNodes == null || preselectedNodes.isEmpty()) {
                                        break;
                                    }
                                    // 重新选人，不需要遍历preselectedNodes的元素
                                    if (preselectedNodes.contains(node2)) {
                                        node2.setCheck(true);
                                        preselectedNodes.remove(node2);
                                        // 记得要自动展开父节点
                                        if (autoExpand && !node2.isRoot()) {
                                            Node parent = node2.getParent();
                                            parent.setExpand(true);
                                            collectAncestors(parent);
                                            for (int i = 0; i < ancestorNodes.size(); ++i) {
                                                Node nd = ancestorNodes.get(i);
                                                if (nd.isAllChildCheck()) {
                                                    nd.setCheck(true);
                                                }
                                            }
                                            ancestorNodes.clear();
                                        }
                                    }
                                }
                                nodeResult.put("all_node", allNodes);
                            } else {
                                // Otherwise, in normal browsing or while expanding inside a
                                // search, children get the parent's level plus one, or level 1 at
                                // the top, and are linked to the parent. Unshared children inherit
                                // its check state.
                                List<Node> childNodes = TreeHelper.getSortedNodes(personBeans,
                                        node != null ? node.getLevel() + 1 : 1);
                                if (node != null) {
                                    node.setChildren(childNodes);
                                    for (Node tmp : childNodes) {
                                        // 已分享的节点不跟随父节点的选中状态
                                        if (!tmp.isShared()) {
                                            tmp.setCheck(node.isCheck());
                                        }
                                        tmp.setParent(node);
                                        tmp.setLevel(node.getLevel() + 1);
                                    }
                                    node.setExpand(true);
                                }
                                HashSet<Node> toRemoved = new HashSet<Node>();
                                for (Node n1 : childNodes) {
                                    if (preselectedNodes == null || preselectedNodes.isEmpty()) {
                                        break;
                                    }
                                    // Matching uses the id suffix after the first ':'. Matched
                                    // entries are collected in toRemoved and removed after the
                                    // loop, so the set is not changed while it is being iterated.
                                    for (Node n2 : preselectedNodes) {
                                        String shortId1 = n1.getId();
                                        String shortId2 = n2.getId();
                                        String partType = shortId2.substring(shortId2.indexOf(":") + 1);
                                        String nodePartType = shortId1.substring(shortId1.indexOf(":") + 1);
                                        if (partType.equals(nodePartType)) {
                                            n1.setCheck(true);
                                            toRemoved.add(n2);
                                            // 记得要自动展开父节点
                                            if (autoExpand && !n1.isRoot()) {
                                                Node parent = n1.getParent();
                                                parent.setExpand(true);
                                                collectAncestors(parent);
                                                for (int i = 0; i < ancestorNodes.size(); ++i) {
                                                    Node nd = ancestorNodes.get(i);
                                                    if (nd.isAllChildCheck()) {
                                                        nd.setCheck(true);
                                                    }
                                                }
                                                ancestorNodes.clear();
                                            }
                                        }
                                    }
                                }
                                preselectedNodes.removeAll(toRemoved);
                                //重新设置数据
                                List<Node> allNodes = personTreeAdapter.getAllNodes();
                                if (!allNodes.containsAll(childNodes)) {
                                    int index = allNodes.indexOf(node) + 1;
                                    allNodes.addAll(index, childNodes);
                                }
                                nodeResult.put("all_node", allNodes);
                            }
                        } else {
                            // The first load only builds the adapter, whose constructor applies
                            // the preselection; refreshView then attaches it to the list.
                            personTreeAdapter = new PersonTreeAdapter<PersonBean>(personListView, this,
                                    personBeans, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The result map is emptied once its nodes have been taken.
                result.clear();
            }
        } else if (type == 193) {
            groupBeans.clear();
            // Only leaders get the first list; share mode uses the filtered query with groupId so
            // that list fits the group being shared. Both requests use page 1 with
            // Integer.MAX_VALUE as size, so everything arrives at once.
            if (isLeader) {
                if (enterAction == ENTER_SHARE_GROUP) {
                    int groupId = getIntent().getIntExtra("groupId", 0);
                    primaryResult = ApiClient.getInstance(this).searchCollectionPersonsFiltered(1,
                            Integer.MAX_VALUE, searchKeyword, 0, true, false, 7, groupId);
                } else {
                    primaryResult = ApiClient.getInstance(this).searchCollectionPersons(1,
                            Integer.MAX_VALUE, searchKeyword, 0, true, false);
                }
                if (primaryResult != null) {
                    boolean success = (Boolean) primaryResult.get("state");
                    if (success) {
                        // 群组
                        if (primaryResult.containsKey("result")) {
                            ArrayList<UserCustomGroup> dataList = (ArrayList<UserCustomGroup>) primaryResult
                                    .get("result");
                            if (dataList != null && !dataList.isEmpty()) {
                                addCustomGroups(dataList);
                            }
                        }
                    }
                }
            }
            // 不需要加载联系组
            if (enterAction != ENTER_SHARE_GROUP) {
                secondaryResult = ApiClient.getInstance(this).searchCollectionPersons(1,
                        Integer.MAX_VALUE, searchKeyword, 1, true, false);
                if (secondaryResult != null) {
                    boolean success = (Boolean) secondaryResult.get("state");
                    if (success) {
                        // 群组
                        if (secondaryResult.containsKey("result")) {
                            ArrayList<UserCustomGroup> dataList = (ArrayList<UserCustomGroup>) secondaryResult
                                    .get("result");
                            if (dataList != null && !dataList.isEmpty()) {
                                addCustomGroups(dataList);
                            }
                        }
                    }
                }
            }
            try {
                // A new adapter is built every time; its constructor checks nodes that match
                // preselectedNodes.
                groupTreeAdapter = new PersonTreeAdapter<PersonBean>(groupListView, this,
                        groupBeans, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both results are released here because refreshView reads only groupTreeAdapter for
            // this type.
            if (primaryResult != null) {
                primaryResult.clear();
                primaryResult = null;
            }
            if (secondaryResult != null) {
                secondaryResult.clear();
                secondaryResult = null;
            }
        } else if (type == 271) {
            // The page is kept in primaryResult for refreshView, which releases it only after a
            // successful page with data.
            int page = (Integer) param.get("page_no");
            primaryResult = ApiClient.getInstance(this).searchCollectionPersons(page,
                    pageSize, searchKeyword, 0, true, false);
        } else if (type == 203) {
            int currentPage = (Integer) param.get("page");
            // Page 0 resets the tree adapter and any other page resets the group adapter;
            // pageResult tells refreshView which one to redraw.
            if (currentPage == 0) {
                restoreCheckState(personTreeAdapter);
            } else {
                restoreCheckState(groupTreeAdapter);
            }
            pageResult = new HashMap<String, Object>();
            pageResult.put("page", currentPage);
        } else if (type == 194) {
            String groupName = (String) param.get("groupName");
            String users = (String) param.get("users");
            // The flag sent is 1 when isLeader is false and 0 otherwise; see startCreateGroup for
            // how the extra is inverted.
            groupSaveResult = ApiClient.getInstance(this).createCustomGroup(groupName, users,
                    !isLeader ? 1 : 0);
        } else if (type == 195) {
            int groupId = (Integer) param.get("groupId");
            String groupName = (String) param.get("groupName");
            String users = (String) param.get("users");
            groupSaveResult = ApiClient.getInstance(this).updateCustomGroup(groupId, groupName,
                    users);
        } else if (type == 256) {
            int groupId = (Integer) param.get("groupId");
            String users = (String) param.get("users");
            shareResult = ApiClient.getInstance(this).findCustomGroupByKeys(groupId, users);
        }
    }

    @Override
    public void onRefreshFrame(int backType) {
        super.onRefreshFrame(backType);
        // Every frame refresh reloads the current page with a progress dialog.
        loadCurrentTab(true);
    }

    /**
     * 加载当前选中的tab
     *
     * @param isLoadDialog
     */
    void loadCurrentTab(boolean isLoadDialog) {
        // 所有人
        if (getCurrentPage() == 0) {
            // 防止重复加载
            if (personListView.getAdapter() == null) {
                // The tree and non-management group pages load only while their list has no
                // adapter, which prevents duplicate loads; the management group page always
                // restarts at page 1.
                startProgress();
                loadNodeChildren(null, isLoadDialog);
            }
        } else if (getCurrentPage() == 1) {
            if (enterAction == ENTER_USER_MANAGE) {
                // 注意第一次进来（包括刷新）
                groupPage = 1;
                loadGroupPage(groupPage, isLoadDialog);
            } else {
                if (groupListView.getAdapter() == null) {
                    startProgress();
                    loadCustomGroups(isLoadDialog);
                }
            }
        }
    }

    @Override
    protected void refreshView(int action) {
        super.refreshView(action);
        // The first result attaches the adapter. Later results replace its node list with
        // nodeResult's list when present, then notify. personBeans is cleared once the adapter has
        // used it.
        if (action == 150) {
            personListView.setVisibility(View.VISIBLE);
            personListView.setEmptyView(personEmptyView);
            personEmptyView.setShowText(getString(R.string.temp_nomember_record));
            if (personTreeAdapter != null) {
                personTreeAdapter.setOnTreeNodeClickListener(treeClickListener);
                if (personListView.getAdapter() != null) {
                    if (nodeResult != null && nodeResult.containsKey("all_node")) {
                        List<Node> list = (List<Node>) nodeResult.get("all_node");
                        // 刷新数据
                        personTreeAdapter.setAllNodes(list);
                    }
                    personTreeAdapter.notifyDataSetChanged();
                } else {
                    personListView.setAdapter(personTreeAdapter);
                }
                personBeans.clear();
                updateConfirmButton();
            }
        } else if (action == 193) {
            groupListView.setVisibility(View.VISIBLE);
            groupListView.setEmptyView(groupEmptyView);
            groupEmptyView.setShowText(getString(R.string.temp_nomember_record));
            if (groupTreeAdapter != null) {
                groupTreeAdapter.setOnTreeNodeClickListener(treeClickListener);
                groupListView.setAdapter(groupTreeAdapter);
                groupBeans.clear();
                updateConfirmButton();
            }
        } else if (action == 271) {
            // Stops whichever pull animation started this load before the result is checked, so a
            // failed request still ends the spinner.
            if (groupListView.isRefreshing()) {
                groupListView.stopRefresh();
            } else if (groupListView.isLoading()) {
                groupListView.stopLoadMore();
            }
            if (primaryResult == null) {
                return;
            }
            boolean success = (Boolean) primaryResult.get("state");
            if (success) {
                // 返回数据
                List<UserCustomGroup> dataList = null;
                if (primaryResult.containsKey("result")) {
                    dataList = (List<UserCustomGroup>) primaryResult.get("result");
                    if (dataList != null) {
                        // Page 1 replaces the list and later pages append. groupPage advances only
                        // on a successful page with data, so a failed page is asked for again:
                        // page 1 gives groupPage 2, and the next load appends page 2 and gives 3.
                        if (groupPage == 1) {
                            customGroups.clear();
                        }
                        customGroups.addAll(dataList);
                        userGroupAdapter.notifyDataSetChanged();
                        groupPage++;
                        if (primaryResult != null) {
                            primaryResult.clear();
                            primaryResult = null;
                        }
                    }
                }
            }
        } else if (action == 203) {
            // Redraws the adapter that loadData reset, passing its own node list back in.
            if (pageResult != null) {
                int curPage = (Integer) pageResult.get("page");
                if (curPage == 0) {
                    personTreeAdapter.refreshDataChanged(personTreeAdapter.getAllNodes());
                } else {
                    groupTreeAdapter.refreshDataChanged(groupTreeAdapter.getAllNodes());
                }
                // 清空内存
                pageResult.clear();
                pageResult = null;
            }
        } else if (action == 256) {
            // Success shows a toast and closes. Failure shows the server's ErrorResult message
            // when there is one, otherwise a generic share failure.
            if (shareResult != null) {
                if ((Boolean) shareResult.get("state")) {
                    showToast(R.string.share_group_success);
                    finish();
                } else {
                    if (shareResult.containsKey("result")) {
                        ErrorResult errorResult = (ErrorResult) shareResult
                                .get("result");
                        if (errorResult != null) {
                            showToast(errorResult.getMsg());
                        } else {
                            showToast(R.string.share_group_fail);
                        }
                    } else {
                        showToast(R.string.share_group_fail);
                    }
                }
                //清空数据
                shareResult.clear();
                shareResult = null;
            }
        } else if (action == 194) {
            // Creation success closes the screen, and failure shows the server message or a
            // generic failure.
            if (groupSaveResult != null) {
                if ((Boolean) groupSaveResult.get("state")) {
                    showToast(R.string.create_group_success);
                    finish();
                } else {
                    if (groupSaveResult.containsKey("result")) {
                        ErrorResult errorResult = (ErrorResult) groupSaveResult
                                .get("result");
                        if (errorResult != null) {
                            showToast(errorResult.getMsg());
                        } else {
                            showToast(R.string.create_group_fail);
                        }
                    } else {
                        showToast(R.string.create_group_fail);
                    }
                }
                //清空数据
                groupSaveResult.clear();
                groupSaveResult = null;
            }
        } else if (action == 195) {
            // Same flow as creation with update messages; groupSaveResult is shared, so only the
            // latest save result is kept.
            if (groupSaveResult != null) {
                if ((Boolean) groupSaveResult.get("state")) {
                    showToast(R.string.update_group_success);
                    finish();
                } else {
                    if (groupSaveResult.containsKey("result")) {
                        ErrorResult errorResult = (ErrorResult) groupSaveResult
                                .get("result");
                        if (errorResult != null) {
                            showToast(errorResult.getMsg());
                        } else {
                            showToast(R.string.update_group_fail);
                        }
                    } else {
                        showToast(R.string.update_group_fail);
                    }
                }
                //清空数据
                groupSaveResult.clear();
                groupSaveResult = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the picked nodes when the activity is destroyed.
        if (selectedNodes != null) {
            selectedNodes.clear();
        }
    }

    @Override
    public void onRefreshHttpRequest(boolean isRefresh) {
        super.onRefreshHttpRequest(isRefresh);
        // A pull refresh reloads the current page without the progress dialog.
        if (isRefresh) {
            loadCurrentTab(false);
        }
    }

    void openGroupDetail(UserCustomGroup group) {
        // Resets the keyword so the next load after returning from the group detail screen is
        // unfiltered.
        UserGroupDetail.start(this, group, false);
        searchKeyword = "";
    }

    @Override
    protected void onSearchFilter(String keyword) {
        super.onSearchFilter(keyword);
        // The keyword is stored for the next type 150 or 271 request.
        searchKeyword = keyword;
        if (getCurrentPage() == 0) {
            if (!StringUtils.isEmpty(keyword)) {
                // The first search keeps the pre-search node list in searchNodes and needs a
                // loaded tree. Later searches keep that first list.
                if (selectMode == SelectMode.NORMAL) {
                    if (personTreeAdapter == null || personTreeAdapter.getCount() < 1) {
                        return;
                    }
                    searchNodes = personTreeAdapter.getAllNodes();
                }
                // Checked nodes of the pre-search tree go into preselectedNodes so the server's
                // search result can show them checked, then the tree reloads from the top with the
                // keyword.
                selectMode = SelectMode.SEARCH;
                // 加载所有用户数据,预先收集被选中的节点
                collectCheckedNodes(preselectedNodes, searchNodes);
                loadNodeChildren(null, true);
            } else {
                finishSearch(0);
            }
        } else {
            // In management mode the search is done by the server through a fresh page-1 group
            // request.
            if (enterAction == ENTER_USER_MANAGE) {
                searchKeyword = keyword;
                loadCurrentTab(false);
            } else {
                // Other modes filter the group nodes already loaded; an empty keyword restores the
                // unfiltered list.
                if (!StringUtils.isEmpty(keyword)) {
                    if (groupTreeAdapter != null && groupTreeAdapter.getCount() > 0) {
                        if (selectMode == SelectMode.NORMAL) {
                            searchNodes = groupTreeAdapter.getAllNodes();
                        }
                        selectMode = SelectMode.SEARCH;
                        //过滤页上已有的数据
                        filterByKeyword(keyword);
                    }
                } else {
                    finishSearch(1);
                }
            }
        }
    }

    final void finishSearch(int pager) {
        // Only acts while searching, so clearing the keyword twice does nothing the second time.
        if (selectMode == SelectMode.SEARCH) {
            if (pager == 0) {
                // Picks made in the search result go into preselectedNodes; in SEARCH mode the
                // walk takes only checked users.
                List<Node> allNodes = personTreeAdapter.getAllNodes();
                collectCheckedNodes(preselectedNodes, allNodes);
                //设置已经选中的节点
                for (Node node : searchNodes) {
                    if (preselectedNodes == null || preselectedNodes.isEmpty()) {
                        break;
                    }
                    if (preselectedNodes.contains(node)) {
                        node.setCheck(true);
                        preselectedNodes.remove(node);
                        //展开节点
                        if (!node.isRoot()) {
                            node.getParent().setExpand(true);
                            collectAncestors(node.getParent());
                            for (int i = 0; i < ancestorNodes.size(); ++i) {
                                Node nd = ancestorNodes.get(i);
                                if (nd.isAllChildCheck()) {
                                    nd.setCheck(true);
                                }
                            }
                            ancestorNodes.clear();
                        }
                    }
                }
                // The pre-search list goes back into the adapter, and the search list is cleared
                // only when it is a different object.
                personTreeAdapter.refreshDataChanged(searchNodes);
                if (allNodes != searchNodes) {
                    allNodes.clear();
                }
                selectMode = SelectMode.NORMAL;
                personEmptyView.setShowText(getString(R.string.temp_nomember_record));
            } else if (pager == 1) {
                // The management group page never enters local search, so only other modes restore
                // the saved group list here.
                if (enterAction != ENTER_USER_MANAGE) {
                    List<Node> allNodes = groupTreeAdapter.getAllNodes();
                    groupTreeAdapter.refreshDataChanged(searchNodes);
                    allNodes.clear();
                    selectMode = SelectMode.NORMAL;
                    groupEmptyView.setShowText(getString(R.string.temp_nomember_record));
                }
            }
        }
    }

    /**
     * 筛选
     *
     * @param keyword
     */
    private void filterByKeyword(String keyword) {
        // A node matches when its name contains the keyword, and matching is case-sensitive. Each
        // match brings its parent chain and whole subtree, and the set removes overlaps. Example:
        // unit U under root R with users A and B matching on U gives {R, U, A, B}.
        HashSet<Node> allNodes = new HashSet<Node>();
        List<Node> filterNodes = new ArrayList<Node>();
        for (Node node : searchNodes) {
            // 包含关键字
            if (node.getName().contains(keyword)) {
                // 收集祖先节点
                if (!node.isRoot()) {
                    collectAncestors(node.getParent());
                    allNodes.addAll(ancestorNodes);
                    ancestorNodes.clear();
                }
                // 收集子孙节点
                collectDescendants(node);
                allNodes.addAll(descendantNodes);
                descendantNodes.clear();
            }
        }
        // Non-leaf nodes in the filtered set are opened so matches deep in the tree are visible.
        for (Node node : allNodes) {
            // 自动展开节点
            if (!node.isLeaf()) {
                node.setExpand(true);
            }
        }
        // 将所有节点排序
        filterNodes.addAll(allNodes);
        // The set has no order, so the nodes are sorted back into tree order before display.
        List<Node> sortedNodes = TreeHelper.getSortNodes2(filterNodes);
        filterNodes.clear();
        allNodes.clear();
        // The empty-view text differs per page so an empty filter result shows a page-specific
        // message.
        if (getCurrentPage() == 0) {
            personEmptyView.setShowText("\u672a\u641c\u7d22\u5230\u76f8\u5173\u4eba\u5458\u6216\u5355\u4f4d");
            personTreeAdapter.refreshDataChanged(sortedNodes);
        } else {
            groupEmptyView.setShowText("\u672a\u641c\u7d22\u5230\u76f8\u5173\u4eba\u5458\u6216\u5206\u7ec4");
            groupTreeAdapter.refreshDataChanged(sortedNodes);
        }
    }


    /**
     * 全选
     */
    private void selectAll() {
        PersonTreeAdapter<PersonBean> adapter = null;
        // Acts on the adapter of the visible page. Only page 1 records users in selectedNodes,
        // because page 0 picks are read from the tree at confirm time.
        if (getCurrentPage() == 0) {
            adapter = personTreeAdapter;
        } else {
            adapter = groupTreeAdapter;
        }
        if (adapter != null) {
            List<Node> allData = adapter.getAllNodes();
            for (Node node : allData) {
                node.setCheck(true);
                if (getCurrentPage() == 1 && node.isUser()) {
                    selectedNodes.add(node);
                }
            }
            // The count is updated before redrawing so the button matches the new state.
            updateConfirmButton();
            // 通知数据更新
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 清空所有已选
     */
    private void clearAll() {
        PersonTreeAdapter<PersonBean> adapter = null;
        // Like selectAll but reversed. preselectedNodes is also cleared, so picks not yet loaded
        // in the tree are not added back at confirm time.
        if (getCurrentPage() == 0) {
            adapter = personTreeAdapter;
        } else {
            adapter = groupTreeAdapter;
        }
        if (adapter != null) {
            List<Node> allData = adapter.getAllNodes();
            for (Node node : allData) {
                // 联系组
                if (getCurrentPage() == 1) {
                    selectedNodes.remove(node);
                }
                node.setCheck(false);
            }
            updateConfirmButton();
            // 通知数据更新
            adapter.notifyDataSetChanged();
        }
        preselectedNodes.clear();
    }

    /**
     * 重新设置单位或人员的状态
     *
     * @param adapter
     */
    private void restoreCheckState(PersonTreeAdapter<PersonBean> adapter) {
        if (adapter != null) {
            // Every node is unchecked first, then only users whose id equals a selectedNodes id
            // exactly are checked again. This is exact matching, unlike the suffix matching used
            // elsewhere.
            List<Node> allNodes = adapter.getAllNodes();
            for (Node node : allNodes) {
                node.setCheck(false);
                if (node.isUser()) {
                    for (Node sn : selectedNodes) {
                        if (node.getId().equals(sn.getId())) {
                            node.setCheck(true);
                            //记得要自动展开父节点
                            if (autoExpand && !node.isRoot()) {
                                Node parent = node.getParent();
                                parent.setExpand(true);
                                collectAncestors(parent);
                                for (int i = 0; i < ancestorNodes.size(); ++i) {
                                    Node nd = ancestorNodes.get(i);
                                    if (nd.isAllChildCheck()) {
                                        nd.setCheck(true);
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

    @Override
    public void onBackPressed() {
        // Matches the back button in onClick, so both ways of leaving edit mode ask before losing
        // changes.
        if (enterAction == ENTER_EDIT_GROUP && hasChanges) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 获取搜索框提示语
     *
     * @return
     */
    final int getSearchHintRes(int currentPage) {
        // Share mode uses its own hints on both pages; every other mode uses the person-or-unit
        // hint on page 0 and the group hint on page 1.
        int res = R.string.search_user_name_or_org;
        if (enterAction == ENTER_SHARE_GROUP) {
            if (currentPage == 0) {
                res = R.string.search_user_name;
            } else {
                res = R.string.user_group_search_hint2;
            }
        } else {
            if (currentPage == 0) {
                res = R.string.search_user_name_or_org;
            } else {
                res = R.string.user_group_search_hint;
            }
        }
        return res;
    }

    /**
     * 获取标题
     *
     * @return
     */
    private int getTitleRes() {
        // Task modes use the leader title when isSelectMember is set; modes not listed fall back
        // to the management title.
        int res = R.string.choose_leader;
        if (enterAction == ENTER_TASK_LEADER || enterAction == ENTER_TASK_MEMBER) {
            if (getIntent().getBooleanExtra("isSelectMember", false)) {
                res = R.string.choose_leader;
            } else {
                res = R.string.choose_duiperson;
            }
        } else if (enterAction == ENTER_USER_MANAGE) {
            res = R.string.wjr_user_mrg;
        } else if (enterAction == ENTER_CREATE_GROUP) {
            res = R.string.create_group;
        } else if (enterAction == ENTER_EDIT_GROUP) {
            res = R.string.edit_group;
        } else if (enterAction == ENTER_SHARE_GROUP) {
            res = R.string.please_choose_receive_share_person;
        } else if (enterAction == ENTER_RECEIVER) {
            res = R.string.choose_leader;
        } else {
            res = R.string.wjr_user_mrg;
        }
        return res;
    }

    /**
     * 获取加载成员的类型
     *
     * @return
     */
    private int getMemberType() {
        // Passed as the first argument to searchMembersInGroup in loadData; modes not listed keep
        // 5.
        int nodeType = 5;
        if (enterAction == ENTER_TASK_LEADER || enterAction == ENTER_TASK_MEMBER) {
            nodeType = 1;
        } else if (enterAction == ENTER_USER_MANAGE || enterAction == ENTER_CREATE_GROUP
                || enterAction == ENTER_EDIT_GROUP) {
            nodeType = 5;
        } else if (enterAction == ENTER_SHARE_GROUP) {
            nodeType = 7;
        } else if (enterAction == ENTER_RECEIVER) {
            nodeType = 3;
        }
        return nodeType;
    }

    /**
     * 获取分组显示的文字
     *
     * @param node
     * @return
     */
    private String getNodeLabel(Node node) {
        // Management and group modes append a telephone number in brackets when the node has one,
        // and share mode marks nodes already shared. Other modes show the plain name.
        String label = null;
        if (enterAction == ENTER_USER_MANAGE || enterAction == ENTER_EDIT_GROUP
                || enterAction == ENTER_CREATE_GROUP) {
            StringBuffer buf = new StringBuffer();
            buf.append(node.getName());
            //联系方式
            String tel = node.getTelephone();
            if (!StringUtils.isEmpty(tel)) {
                buf.append("(").append(tel).append(")");
            }
            label = buf.toString();
        } else if (enterAction == ENTER_RECEIVER || enterAction == ENTER_TASK_MEMBER
                || enterAction == ENTER_TASK_LEADER) {
            label = node.getName();
        } else if (enterAction == ENTER_SHARE_GROUP) {
            label = node.isShared()
                    ? node.getName().concat(" (已分享)") : node.getName();
        } else {
            label = node.getName();
        }
        return label;
    }

    /**
     * 初始化是否自动展开子节点
     */
    private void initAutoExpand() {
        // Modes not listed keep the field's default of false.
        if (enterAction == ENTER_EDIT_GROUP || enterAction == ENTER_CREATE_GROUP) {
            autoExpand = false;
        } else if (enterAction == ENTER_SHARE_GROUP || enterAction == ENTER_RECEIVER) {
            autoExpand = true;
        } else if (enterAction == ENTER_TASK_LEADER || enterAction == ENTER_TASK_MEMBER) {
            if (getIntent().getBooleanExtra("isSelectMember", false)) {
                autoExpand = true;
            } else {
                autoExpand = false;
            }
        } else if (enterAction == ENTER_USER_MANAGE) {
            autoExpand = false;
        }
    }

    /**
     * 隐藏tab和底下菜单按钮
     */
    private void setupTabsAndButtons() {
        // Single-page modes hide the tabs and cursor. Create and edit also show the group name
        // field, which edit mode pre-fills.
        if (enterAction == ENTER_TASK_LEADER || enterAction == ENTER_CREATE_GROUP
                || enterAction == ENTER_EDIT_GROUP) {
            tab1.setVisibility(View.GONE);
            tab2.setVisibility(View.GONE);
            cursor.setVisibility(View.GONE);
            if (enterAction == ENTER_EDIT_GROUP || enterAction == ENTER_CREATE_GROUP) {
                findViewById(R.id.group_name_layout).setVisibility(View.VISIBLE);
                if (enterAction == ENTER_EDIT_GROUP) {
                    groupNameInput.setText(getIntent().getStringExtra("groupName"));
                }
            }
        } else {
            tab1.setText(getString(R.string.all_user));
            tab2.setText(getString(R.string.custom_group));
        }
        // Outside management mode the activity handles both bottom buttons through onClick.
        // Select-all is hidden for group editing, and for task modes unless isSelectMember is set.
        if (enterAction != ENTER_USER_MANAGE) {
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            selectButton = (Button) findViewById(R.id.select_btn);
            confirmButton = (Button) findViewById(R.id.commit_btn);
            selectButton.setVisibility(View.VISIBLE);
            // 文本
            selectButton.setText(R.string.select_all);
            confirmButton.setText(R.string.confirm);
            selectButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
            // 分组关系成员无需全选
            if (ENTER_CREATE_GROUP == enterAction || ENTER_EDIT_GROUP == enterAction) {
                selectButton.setVisibility(View.GONE);
            } else {
                // 成员(领导)关系需要将全选隐藏掉
                if (ENTER_TASK_MEMBER == enterAction) {
                    if (!getIntent().getBooleanExtra("isSelectMember", false)) {
                        selectButton.setVisibility(View.GONE);
                    }
                } else if (ENTER_TASK_LEADER == enterAction) {
                    if (!getIntent().getBooleanExtra("isSelectMember", false)) {
                        selectButton.setVisibility(View.GONE);
                    }
                }
            }
        }
        // 监听tab选定
        setTabSelectListener(new ChoosePersonTabSelectListener(this));
        // The tree page always exists, while the group page is set up only for modes whose page
        // map in onCreate includes page 1.
        setupTreeTab();
        //第二个tab为组成员界面时、成员(领导)关系、分组界面隐藏
        if (enterAction != ENTER_TASK_LEADER && enterAction != ENTER_CREATE_GROUP
                && enterAction != ENTER_EDIT_GROUP) {
            setupGroupTab();
        }
    }

}
