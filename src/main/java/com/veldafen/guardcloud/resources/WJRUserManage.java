/*
 * Runs a two-tab screen: tab 0 is an organisation and member tree that grows level by level from
 * ApiClient.searchMembers, and tab 1 is a paged list of custom groups from
 * searchCollectionPersons. Each request is a params map whose "type" key picks a branch in
 * loadData and again in refreshView. loadData fills persons, loadResult or groupResult, and
 * refreshView pushes them into the adapters and clears them. On tab 0, a search saves the tree's
 * node list in allNodesBackup, switches to SEARCH mode and reloads from the root filtered by
 * searchText. Clearing the key puts the saved list back.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldafen.api.ApiClient;
import com.veldafen.bean.Node;
import com.veldafen.bean.PersonBean;
import com.veldafen.bean.TreeHelper;
import com.veldafen.bean.TreeListViewAdapter;
import com.veldafen.bean.UserCustomGroup;
import com.veldafen.bean.UserTreeNode;
import com.veldafen.ui.BaseListAdapter;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.FilterPlugin.FilterView;
import com.veldafen.ui.ViewHolder;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class WJRUserManage extends BaseScrollActivity {

	/**
	 * Next group page to show: refreshCurrentTab sets it to 1 and each successful group page
	 * raises it by one; while it is 1, refreshView replaces the list instead of appending.
	 */
	int pageNo = 1;

	/**
	 * NORMAL shows the tree loaded node by node; SEARCH shows server search results while
	 * allNodesBackup keeps the normal tree.
	 */
	private enum SearchMode {
		NORMAL, SEARCH
	}

	/**
	 * Request type codes stored under "type" in the params map and compared in both loadData and
	 * refreshView.
	 */
	final static int LOAD_USER_LIST = 150;
	final static int LOAD_CUSTOM_GROUP = 193;

	private ArrayList<UserCustomGroup> groups;
	private XListView groupListView;
	private UserGroupAdapter groupAdapter;
	private XListView treeListView;
	private EmptyListView treeEmptyView, groupEmptyView;
	private TreeNodeAdapter<PersonBean> treeAdapter;
	/**
	 * Flat buffer that convertTreeNodes fills during a member load; it is cleared when each load
	 * starts and again once refreshView has handed the data to the tree adapter.
	 */
	private List<PersonBean> persons = new ArrayList<PersonBean>();
	/**
	 * Scratch lists for searchTree: collectSubtree and collectAncestors fill them, and each is
	 * emptied right after its contents are copied into the result set.
	 */
	private List<Node> matchedNodes = new ArrayList<Node>();
	private List<Node> ancestorNodes = new ArrayList<Node>();

	/**
	 * loadResult carries the "all_node" list for the tree adapter; groupResult is the raw API map
	 * for one group page and is cleared and nulled once it has been used.
	 */
	private Map<String, Object> loadResult, groupResult;

	String searchText = "";
	SearchMode searchMode = SearchMode.NORMAL;

	EmptyListView.OnRefreshListener emptyListener = new UserManageReloadListener(
			this);

	FilterView.FilterViewResultListener filterListener = new UserFilterResultListener(
			this);

	private Button commitButton;

	/**
	 * Tree node list saved when a search starts from NORMAL mode; the tree adapter is reset to it
	 * when the search key is cleared.
	 */
	private List<Node> allNodesBackup;
	String selectedName;
	int selectedCount;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.double_tab_page);
		// Keys 0 and 1 are tab indices that getView later uses; both tabs inflate the same list
		// layout.
		Map<Integer, Integer> views = new HashMap<Integer, Integer>();
		views.put(0, R.layout.wjr_user_manager);
		views.put(1, R.layout.wjr_user_manager);
		setupViews(views);
	}

	@Override
	protected void setupViews(Map<Integer, Integer> views) {
		super.setupViews(views);
		this.tvMiddleTitle.setText(R.string.wjr_user_mrg);
		this.tvBackText.setVisibility(View.VISIBLE);
		this.tvRightText.setVisibility(View.VISIBLE);
		this.tvRightText.setText(getString(R.string.search_string));
		this.searchInput.setHint(R.string.search_user_name_or_org);
		this.tab1.setText(getString(R.string.all_police));
		this.tab2.setText(getString(R.string.custom_group));
		setTabSelectListener(new UserManageTabListener(this));
		createCursorBitmap();
		// Tab 0's list is configured by createCursorBitmap and tab 1's by initGroupView, and both
		// need the tab views built by super.setupViews first.
		initGroupView();
	}

	private void initGroupView() {
		View parent = getView(1);
		parent.findViewById(R.id.title).setVisibility(View.GONE);
		groupListView = (XListView) parent.findViewById(R.id.xlistview);
		// The group list supports pull-to-refresh and load-more through XListRefreshListener,
		// unlike the tree list.
		groupListView.setPullLoadEnable(true);
		groupListView.setPullRefreshEnable(true);
		groupListView.setVerticalScrollBarEnabled(false);
		groupListView.setXListViewListener(new XListRefreshListener(this));
		groupListView.setDivider(getResources().getDrawable(
				R.color.driver_line_color));
		groupListView.setDividerHeight(10);
		// epmty view 设置
		groupEmptyView = (EmptyListView) parent.findViewById(R.id.empty);
		groupEmptyView.setListener(emptyListener);
		groupListView.setEmptyView(groupEmptyView);
		parent.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
		commitButton = ((Button) parent.findViewById(R.id.commit_btn));
		commitButton.setOnClickListener(this);
		// The adapter is given this same list object, so refreshView edits it in place and then
		// calls notifyDataSetChanged.
		groups = new ArrayList<UserCustomGroup>();
		groupAdapter = new UserGroupAdapter(WJRUserManage.this, groups,
				R.layout.user_group_list_item);
		groupListView.setAdapter(groupAdapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads the current tab each time the activity becomes visible again, for example after
		// returning from a group detail or group creation screen.
		this.onRefreshFrame(0);
	}

	private void createCursorBitmap() {
		View parent = getView(0);
		parent.findViewById(R.id.title).setVisibility(View.GONE);
		treeListView = (XListView) parent.findViewById(R.id.xlistview);
		// Pull refresh and load-more are off here, so the tree only loads through
		// loadNodeChildren.
		treeListView.setPullLoadEnable(false);
		treeListView.setPullRefreshEnable(false);
		treeListView.setVerticalScrollBarEnabled(false);
		treeListView.setDivider(getResources().getDrawable(
				R.color.driver_line_color));
		treeListView.setDividerHeight(10);
		// epmty view 设置
		treeEmptyView = (EmptyListView) parent.findViewById(R.id.empty);
		treeEmptyView.setListener(emptyListener);
		treeListView.setEmptyView(treeEmptyView);
	}

	public static void start73(Context context) {
		// The context must be an Activity, because it is cast before the activity is started.
		Intent intent = new Intent(context, WJRUserManage.class);
		((Activity) context).startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_text: // 搜索
			toggleSearch();
			break;
		case R.id.commit_btn:
			// Opens person selection to create a new custom group.
			ChoosePerson.startCreateGroup(this, false);
			break;
		default:
			break;
		}
	}

	/**
	 * 自定义组行点击事件
	 */
	void openGroupDetail(UserCustomGroup group) {
		UserGroupDetail.start(this, group, false);
		// Clears searchText so the reload that runs when this screen returns is not filtered by
		// the old key.
		searchText = "";
	}

	/**
	 * A null node means load from the root. The node travels in the params map so loadData can
	 * attach the loaded children to it.
	 */
	void loadNodeChildren(Node node, boolean showDialog) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", LOAD_USER_LIST);
		params.put("node", node);
		startLoad(params, showDialog);
	}

	void loadPage(int pageNo, boolean showDialog) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", LOAD_CUSTOM_GROUP);
		params.put("page_no", pageNo);
		startLoad(params, showDialog);
	}

	@Override
	protected void loadData(Map<String, Object> params) {
		super.loadData(params);
		ApiClient apiClient = null;
		int moduleType = (Integer) params.get("type");
		if (moduleType == LOAD_USER_LIST) {
			persons.clear();
			Node node = (Node) params.get("node");
			// Root loads send an empty org id.
			String orgKid = node == null ? "" : node.getId();
			apiClient = ApiClient.getInstance(this);
			Map<String, Object> resultMap = apiClient.searchMembers(5, "",
					orgKid, searchText, 1);
			if (resultMap != null) {
				searchText = "";// 只要访问过，就可以清空搜索字段
				// The node is marked loaded as soon as any response arrives, before "state" is
				// checked.
				if (node != null)
					node.setLoaded(true);
				boolean result = (Boolean) resultMap.get("state");
				if (result) {
					List<UserTreeNode> userTreeNodes = (List<UserTreeNode>) resultMap
							.get("result");
					String parentCode = node == null ? "" : node.getId();
					String parentLongId = node == null ? "" : node.getLongId();
					convertTreeNodes(userTreeNodes, parentCode, parentLongId);
					try {
						// On the first successful load the adapter is built straight from persons
						// with expand level 0 and loadResult is not set; refreshView then attaches
						// the adapter to the list.
						if (treeAdapter == null) {
							treeAdapter = new TreeNodeAdapter<PersonBean>(
									treeListView, this, persons, 0);
						} else {
							List<Node> sortNodes = null;
							loadResult = new HashMap<String, Object>();
							// ***更新节点***/
							if (this.searchMode == SearchMode.NORMAL
									|| (this.searchMode == SearchMode.SEARCH && node != null)) {

								// Root loads sort at level 1; children of a node at level 2 are
								// sorted and relinked at level 3.
								sortNodes = TreeHelper
										.getSortedNodes(
												persons,
												node == null ? 1
														: node.getLevel() + 1);
								if (node != null) {
									node.setChildren(sortNodes);
									for (Node n : sortNodes) {
										n.setParent(node);
										n.setLevel(node.getLevel() + 1);
									}
									node.setExpand(true);
								}
								List<Node> allNodes = treeAdapter.getAllNodes();
								// The containsAll check keeps children from being inserted twice.
								// The insert index is the node's index plus one: a node at index 4
								// gets its children from index 5, and a null node gives indexOf
								// -1, so insertion starts at 0.
								if (!allNodes.containsAll(sortNodes)) {
									allNodes.addAll(allNodes.indexOf(node) + 1,
											sortNodes);
								}
								loadResult.put("all_node", allNodes);
							} else {
								// A root search load in SEARCH mode replaces the whole displayed
								// list instead of splicing into the existing tree.
								sortNodes = TreeHelper.getSortedNodesAndLoad(
										persons, 100);
								loadResult.put("all_node", sortNodes);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				resultMap.clear();
			}
		} else if (moduleType == LOAD_CUSTOM_GROUP) {
			int page = (Integer) params.get("page_no");
			apiClient = ApiClient.getInstance(this);
			// The raw response is kept as is and parsed later in refreshView.
			groupResult = apiClient.searchCollectionPersons(page, pageSize,
					searchText, 0, true, false);
		}

		try {
			// Every load of either type waits 500 ms before returning.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void refreshView(int moduleType) {
		super.refreshView(moduleType);
		if (moduleType == LOAD_USER_LIST) {
			// 设置tree listview
			treeListView.setVisibility(View.VISIBLE);
			treeListView.setEmptyView(treeEmptyView);
			treeEmptyView.setListener(emptyListener);
			treeEmptyView.setShowText(getString(R.string.temp_nomember_record));
			// While no member load has succeeded, treeAdapter stays null and only the empty view
			// can show.
			if (treeAdapter != null) {
				treeAdapter.setOnTreeNodeClickListener(new UserTreeClickListener(
						this));
				// The adapter is attached on the first pass; later passes swap in the "all_node"
				// list and notify.
				if (treeListView.getAdapter() != null) {
					if (loadResult != null && loadResult.containsKey("all_node")) {
						List<Node> nodes = (List<Node>) loadResult
								.get("all_node");
						treeAdapter.setAllNodes(nodes);
					}
					treeAdapter.notifyDataSetChanged();
				} else
					treeListView.setAdapter(treeAdapter);
				persons.clear();
			}
		} else if (moduleType == LOAD_CUSTOM_GROUP) {
			// The pull spinner is stopped before the result is checked, so it also stops when the
			// result is null or a failure.
			if (groupListView.isRefreshing()) {
				groupListView.stopRefresh();
			} else if (groupListView.isLoading()) {
				groupListView.stopLoadMore();
			}

			if (groupResult == null) {
				return;
			}
			boolean result = (Boolean) groupResult.get("state");
			if (result && groupResult.containsKey("result")) {
				ArrayList<UserCustomGroup> groups2 = (ArrayList<UserCustomGroup>) groupResult
						.get("result");
				if (groups2 == null) {
					return;
				}
				// On a fresh page-1 load the old rows are replaced and pageNo then becomes 2;
				// later pages are appended.
				if (pageNo == 1) {
					groups.clear();
				}
				groups.addAll(groups2);
				groupAdapter.notifyDataSetChanged();
				pageNo++;
				if (groupResult != null) {
					groupResult.clear();
					groupResult = null;
				}
			}
		}

	}

	/**
	 * Flattens the nested result depth-first, with each parent added to persons before its
	 * children. The longId joins ancestor keys with "-": key A under the root becomes "-A", and
	 * its child B becomes "-A-B". Type 0 marks a person and any other type an organisation.
	 */
	private void convertTreeNodes(List<UserTreeNode> nodes, String parentCode,
			String parentLongId) {
		for (UserTreeNode childNode : nodes) {
			PersonBean person = new PersonBean();
			person.setId(childNode.getKey());
			person.setParentCode(parentCode);
			person.setName(childNode.getName());
			person.setCheck(false);
			person.setUser(childNode.getType() == 0);
			person.setNum(childNode.getNum());
			person.setLongId(parentLongId + "-" + childNode.getKey());
			persons.add(person);
			if (childNode.getChildren() != null
					&& !childNode.getChildren().isEmpty()) {
				convertTreeNodes(childNode.getChildren(), childNode.getKey(),
						person.getLongId());
			}
		}
	}

	/**
	 * Binds each custom group row as "name(count)", for example "Team(5)", and opens the group
	 * detail when the row is tapped.
	 */
	final class UserGroupAdapter extends BaseListAdapter {
		final WJRUserManage outer = WJRUserManage.this;

		public UserGroupAdapter(Context mContext, List<UserCustomGroup> mData,
				int itemLayoutId) {
			super(mContext, mData, itemLayoutId);
		}

		public void bindGroup(int position, ViewHolder holder, ViewGroup parent,
				UserCustomGroup group) {
			LinearLayout parentLayout = (LinearLayout) holder
					.findView(R.id.item_layout);
			TextView nameView = (TextView) holder.findView(R.id.group_name);

			StringBuffer nameText = new StringBuffer();
			nameText.append(group.getName());
			nameText.append("(").append(group.getNum()).append(")");

			nameView.setText(nameText.toString());
			parentLayout
					.setOnClickListener(new CustomGroupClickListener(group));
		}

		@Override
		public void convert(final int position, ViewHolder viewHolder,
				ViewGroup parent, Object item) {
			bindGroup(position, viewHolder, parent, (UserCustomGroup) item);
		}

	}

	/**
	 * Tree rows hide the checkbox, show the more arrow only on organisation nodes, and show the
	 * name with the telephone in parentheses when one exists.
	 */
	class TreeNodeAdapter<T> extends TreeListViewAdapter<T> {
		public TreeNodeAdapter(ListView mTree, Context context, List<T> datas,
				int defaultExpandLevel) throws IllegalArgumentException,
				IllegalAccessException {
			super(mTree, context, datas, defaultExpandLevel);
		}

		@Override
		public View getConvertView(Node node, int position, View convertView,
				ViewGroup parent) {
			NodeHolder viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.new_user_listitem,
						parent, false);
				viewHolder = new NodeHolder();
				convertView.findViewById(R.id.check).setVisibility(View.GONE);
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.name_tel);
				// 标签
				viewHolder.jihaoView = (TextView) convertView
						.findViewById(R.id.jihao);
				viewHolder.moreView = (ImageView) convertView
						.findViewById(R.id.more);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (NodeHolder) convertView.getTag();
			}

			// 如果是人员则隐藏更多图标
			viewHolder.moreView.setVisibility(node.isUser() ? View.GONE
					: View.VISIBLE);
			// 加入名字，有联系电话时显示联系电话
			StringBuffer nameText = new StringBuffer();
			nameText.append(node.getName());
			if (!StringUtils.isEmpty(node.getTelephone())) {
				nameText.append("(").append(node.getTelephone()).append(")");
			}
			viewHolder.nameView.setText(nameText.toString());
			return convertView;
		}

		private final class NodeHolder {
			TextView nameView, jihaoView;
			ImageView moreView;
		}
	}

	@Override
	protected void onSearchFilter(String key) {
		super.onSearchFilter(key);
		if (this.getCurrentPage() == 0) {
			if (StringUtils.isEmpty(key)) {// 清除搜索,还原数据
				if (searchMode == SearchMode.SEARCH) {
					List<Node> allNodes = treeAdapter.getAllNodes();
					treeAdapter.refreshDataChanged(allNodesBackup);
					// The current list is emptied only when it is a different object from the
					// saved one, so the restored list is never wiped.
					if (allNodes != allNodesBackup) {
						allNodes.clear();
					}
					searchMode = SearchMode.NORMAL;
					treeEmptyView
							.setShowText(getString(R.string.temp_nomember_record));
				}
				return;
			}
			if (searchMode == SearchMode.NORMAL) {// 获取原数据
				if (treeAdapter == null || treeAdapter.getCount() < 1) {
					return;
				}
				allNodesBackup = treeAdapter.getAllNodes();
			}

			searchMode = SearchMode.SEARCH;
			searchText = key;
			loadNodeChildren(null, true);
		} else {
			searchText = key;
			refreshCurrentTab(false);
		}
	}

	/**
	 * Filters allNodesBackup locally. Each node whose name contains the key adds itself, its whole
	 * subtree and all its ancestors. The HashSet drops nodes that overlapping matches add twice.
	 * Non-leaf results are expanded and the rest re-sorted for display.
	 */
	private void searchTree(String key) {
		// 搜索包含有key的节点，然后确定其所有父节点
		HashSet<Node> searchNodes = new HashSet<Node>();
		List<Node> searchContents = new ArrayList<Node>();
		for (Node node : allNodesBackup) {
			if (node.getName().contains(key)) {
				if (!node.isRoot()) {
					collectAncestors(node.getParent());
					searchNodes.addAll(ancestorNodes);
					ancestorNodes.clear();
				}
				collectSubtree(node);
				searchNodes.addAll(matchedNodes);
				matchedNodes.clear();
			}
		}
		for (Node node : searchNodes) {
			if (!node.isLeaf()) {
				node.setExpand(true);
			}
		}
		searchContents.addAll(searchNodes);
		List<Node> aList = TreeHelper.getSortNodes2(searchContents);
		searchContents.clear();
		searchNodes.clear();
		treeEmptyView.setShowText("未搜索到相关人员或单位");
		treeAdapter.refreshDataChanged(aList);
	}

	/**
	 * Post-order walk: children are added before the node itself.
	 */
	private void collectSubtree(Node node) {
		if (!node.isLeaf()) {
			for (Node subNode : node.getChildren()) {
				collectSubtree(subNode);
			}
		}
		matchedNodes.add(node);
	}

	/**
	 * Walks up to and including the root; the caller only calls it for non-root nodes, so the
	 * parent is present.
	 */
	private void collectAncestors(Node parentNode) {
		ancestorNodes.add(parentNode);
		if (!parentNode.isRoot()) {
			collectAncestors(parentNode.getParent());
		}
	}

	/**
	 * 当前tab下重新请求数据
	 */
	void refreshCurrentTab(boolean isForce) {
		// Tab 0 loads only while no adapter exists, so an already built tree is not fetched again;
		// tab 1 always restarts at page 1.
		if (this.getCurrentPage() == 0) {
			if (treeAdapter == null)
				loadNodeChildren(null, isForce);
		} else if (this.getCurrentPage() == 1) {
			pageNo = 1;
			loadPage(pageNo, isForce);
		}
	}

	/**
	 * 重新请求数据
	 */
	@Override
	public void onRefreshHttpRequest(boolean showDialog) {
		super.onRefreshHttpRequest(showDialog);
		// Does nothing unless a dialog is requested.
		if (showDialog) {
			refreshCurrentTab(showDialog);
			tvRightText.setText(R.string.search_string);
		}
	}

	@Override
	public void onRefreshFrame(int lastState) {
		super.onRefreshFrame(lastState);
		// Shows progress, hides the search input, forces a reload of the current tab and resets
		// the right-hand label to the search text.
		this.startProgress();
		this.toggleSearch(false);
		refreshCurrentTab(true);
		tvRightText.setText(R.string.search_string);
	}

	/**
	 * Holds the row's group so a tap opens that group's detail screen.
	 */
	private class CustomGroupClickListener implements View.OnClickListener {

		private UserCustomGroup group;

		public CustomGroupClickListener(UserCustomGroup group) {
			this.group = group;
		}

		@Override
		public void onClick(View v) {
			openGroupDetail(group);
		}

	}

}
