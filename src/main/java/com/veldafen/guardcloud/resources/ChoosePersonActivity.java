/*
 * Lets the user pick people from an organisation tree that is fetched from ApiClient.searchMembers
 * one level at a time, starting from any selections passed in as JSON through the intent. The flow
 * runs onCreate, then loadNodes, then loadData, then refreshView. loadData fetches a level and
 * flattens it into personBeans, then either creates the adapter or builds a node list in dataMap;
 * refreshView then attaches the adapter or pushes that list into it. checkedNodes holds selections
 * that are still waiting to be applied and ticks each one as its node arrives. Entering a keyword
 * swaps the tree for server search results, and clearing the keyword restores the saved tree with
 * ticks carried over.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.veldafen.api.ApiClient;
import com.veldafen.bean.Node;
import com.veldafen.bean.PersonBean;
import com.veldafen.bean.TreeHelper;
import com.veldafen.bean.TreeListViewAdapter;
import com.veldafen.bean.UserTreeNode;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ChoosePersonActivity extends BaseActivity {

	private static final String TAG = "ChoosePersonActivity";

	/**
	 * Both values are also the request code passed to startActivityForResult and decide which rows
	 * get checkboxes in getConvertView.
	 */
	public static final int CATEGORY_DUIPERSON = 101;
	public static final int CATEGORY_LEADER = 102;

	int category;


	XListView listView;

	EmptyListView emptyView;
	/**
	 * Filled only by selectAll with user nodes and emptied by clearAll and onDestroy.
	 */
	HashSet<Node> selectedNodes = null;

	boolean isLeader;

	private List<PersonBean> personBeans = new ArrayList<PersonBean>();

	List<Node> flatNodes = new ArrayList<>();
	List<Node> parentNodes = new ArrayList<>();

	/**
	 * Pending selections: a node is removed once its tick is applied, so a later reload cannot
	 * re-tick it. During search this set also carries ticks between the search tree and the saved
	 * tree.
	 */
	HashSet<Node> checkedNodes = new HashSet<>();
	enum SearchMode{
		NORMAL,
		SEARCH
	}
	SearchMode searchMode=SearchMode.NORMAL;

	enum SelectMode{
		SELECT_ALL,
		CLEAR_ALL
	}

	SelectMode selectMode=SelectMode.SELECT_ALL;

	Button selectBtn;
	Button enterBtn;

	PersonTreeAdapter<PersonBean> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wjr_choose_person);
		selectedNodes = new HashSet<>();
		category=getIntent().getIntExtra("category",0);
		String selectArray = getIntent().getStringExtra("choose");
		// A null or empty "choose" extra simply leaves checkedNodes empty, because of the null
		// check below.
		List<Node> nodes = new GsonBuilder().serializeNulls().create().fromJson(selectArray, new NodeListTypeToken(this).getType());
		if(nodes!=null && !nodes.isEmpty()) this.checkedNodes.addAll(nodes);
		isLeader=getIntent().getBooleanExtra("isLeader",false);
		initView();
		loadNodes(null, true);
	}

	/**
	 * The context must be an Activity, or the cast below throws ClassCastException.
	 */
	public static void start(Context context,int category,String selectArray,boolean isLeader,String taskCategory){
		Intent intent = new Intent(context,ChoosePersonActivity.class);
		intent.putExtra("category",category);
		intent.putExtra("choose",selectArray);
		intent.putExtra("isLeader",isLeader);
		intent.putExtra("taskCategory",taskCategory);
		((Activity)context).startActivityForResult(intent,category);
	}

	@Override
	protected void initView() {
		super.initView();
		tvMiddleTitle.setVisibility(View.VISIBLE);
		tvMiddleTitle.setText(category == CATEGORY_LEADER ? R.string.choose_leader : R.string.choose_duiperson);
		tvRightText.setVisibility(View.VISIBLE);
		tvRightText.setText(R.string.search_string);
		searchInput.setHint(R.string.search_user_name_or_org);

		listView = (XListView) findViewById(R.id.xlistview);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);

		emptyView = (EmptyListView) findViewById(R.id.empty);

		enterBtn = (Button) findViewById(R.id.enter_btn);
		selectBtn = (Button) findViewById(R.id.select_btn);

		enterBtn.setEnabled(false);


		selectBtn.setOnClickListener(new SelectAllClickListener(this));

		enterBtn.setOnClickListener(new ConfirmClickListener(this));
	}

	/**
	 * In NORMAL mode a checked node is added without descending into it, so a fully checked branch
	 * is saved as its top node. In SEARCH mode only checked user nodes are collected, and every
	 * non-user node is walked through whatever its own check state.
	 */
	void collectCheckedNodes(List<Node> saveNodes, List<Node> nodes){

		if(searchMode==SearchMode.NORMAL) {
			for (Node node : nodes) {
				if (node.isCheck()) {
					saveNodes.add(node);
				} else {
					if (!node.isLeaf()) {
						collectCheckedNodes(saveNodes, node.getChildren());
					}
				}
			}
		} else {
			for (Node node : nodes) {
				if (!node.isUser()) {
					collectCheckedNodes(saveNodes, node.getChildren());
				} else {
					if (node.isCheck()) {
						saveNodes.add(node);
					}
				}
			}
		}
	}

	/**
	 * Same walk as the List overload, but it writes into a set, so a node already saved is not
	 * duplicated.
	 */
	private void collectCheckedNodes(HashSet<Node> saveNodes, List<Node> nodes){

		if(searchMode==SearchMode.NORMAL) {
			for (Node node : nodes) {
				if (node.isCheck()) {
					saveNodes.add(node);
				} else {
					if (!node.isLeaf()) {
						collectCheckedNodes(saveNodes, node.getChildren());
					}
				}
			}
		} else {
			for (Node node : nodes) {
				if(!node.isUser()){
					collectCheckedNodes(saveNodes,node.getChildren());
				}else {
					if(node.isCheck()){
						saveNodes.add(node);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.right_text:
				toggleSearch();
				break;
		}
	}

	/**
	 * Type 150 is the key that loadData and refreshView check. A null parentNode requests the root
	 * level, or the search results when keyword is set.
	 */
	void loadNodes(Node parentNode, boolean sreach) {
		Map<String,Object> map = new HashMap<>();
		map.put("type",150);
		map.put("node",parentNode);
		startLoad(map,sreach);
	}

	@Override
	protected void loadData(Map<String, Object> data) {
		super.loadData(data);
		if((Integer)data.get("type")==150){
			personBeans.clear();
			String taskCategory = getIntent().getStringExtra("taskCategory");
			Node parentNode = (Node) data.get("node");
			// An empty parent id asks for the top level. The current keyword and the leader flag
			// (1 or 0) narrow the request.
			Map<String,Object> resultMap  = ApiClient.getInstance(this).searchMembers(1,taskCategory,parentNode==null?"":parentNode.getId(),keyword,isLeader?1:0);
			if(resultMap!=null){
				//清除搜索关键字
				keyword="";
				if(parentNode!=null) parentNode.setLoaded(true);
				if((Boolean) resultMap.get("state")){
					//更新数据
					convertPersons((List<UserTreeNode>) resultMap.get("result"),parentNode==null?"":parentNode.getId(),parentNode==null?"":parentNode.getLongId());
					try{
						// The first successful load only creates the adapter from personBeans.
						// Every later load builds a node list in dataMap, and refreshView applies
						// it.
						if(adapter!=null) {

							dataMap = new HashMap<>();
							// Normal browsing, or expanding a node inside search results, inserts
							// one new level under its parent. A root-level search instead replaces
							// the whole list.
							if(searchMode==SearchMode.NORMAL||(searchMode==SearchMode.SEARCH&&parentNode!=null)){
								List<Node> nodes = TreeHelper.getSortedNodes(personBeans,parentNode==null?1:parentNode.getLevel()+1);
								if(parentNode!=null){
									parentNode.setChildren(nodes);
									for(Node c: nodes){
										// Children inherit the parent's tick, so expanding a
										// ticked branch shows its members ticked.
										c.setCheck(parentNode.isCheck());
										c.setParent(parentNode);
										c.setLevel(parentNode.getLevel()+1);
									}
									parentNode.setExpand(true);
								}

								for(Node node:nodes) {
										if(checkedNodes!=null && !checkedNodes.isEmpty()){
											if(checkedNodes.contains(node)){
												node.setCheck(true);
												checkedNodes.remove(node);
												// In leader mode, restoring a tick also expands the
												// parent. It then walks every ancestor up to the
												// root and ticks each one whose children are now all
												// checked.
												if(category==CATEGORY_LEADER&&!node.isRoot()){
													node.getParent().setExpand(true);
													collectParents(node.getParent());
													for(int i = 0;i<parentNodes.size();i++){
														Node p=parentNodes.get(i);
														if(p.isAllChildCheck()) p.setCheck(true);
													}
													// parentNodes is a shared buffer, so it must be
													// emptied before collectParents runs again.
													parentNodes.clear();
												}
											}
										}
								}

								List<Node> all= adapter.getAllNodes();
								if(!all.containsAll(nodes)){
									// With a null parent, indexOf returns -1 (unless the list
									// holds null), so +1 gives 0 and the root level goes to the
									// front. Under a parent at index 4, the children go at 5
									// onward. The containsAll guard keeps a repeated load from
									// adding the same children twice.
									all.addAll(all.indexOf(parentNode)+1,nodes);
								}
								dataMap.put("all_node", all);
							} else {
								List<Node> nodes = TreeHelper.getSortedNodesAndLoad(personBeans,100);
								for(Node node:nodes) {
										if(checkedNodes!=null && !checkedNodes.isEmpty()){
											if(checkedNodes.contains(node)){
												node.setCheck(true);
												checkedNodes.remove(node);
												if(category==CATEGORY_LEADER&&!node.isRoot()){
													node.getParent().setExpand(true);
													collectParents(node.getParent());
													for(int i = 0;i<parentNodes.size();i++){
														Node p=parentNodes.get(i);
														if(p.isAllChildCheck()) p.setCheck(true);
													}
													parentNodes.clear();
												}
											}
										}
								}
								dataMap.put("all_node", nodes);
							}
						} else
							adapter = new PersonTreeAdapter<>(listView, this, personBeans, 0);
					}catch (IllegalArgumentException e){
						e.printStackTrace();
					}catch (IllegalAccessException e){
						e.printStackTrace();
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				// A result map whose state is false is still cleared; only the tree is left
				// unchanged.
				resultMap.clear();
			}
		}
	}

	Map<String, Object> dataMap;

	/**
	 * 把API返回的数据转换为用于TreeListView树结构支持的数据类(Node类的子类)
	 * 这里为PersonBean类
	 */
	private void convertPersons(List<UserTreeNode> personList,String key,String parentLongId) {
		// Flattens the tree depth first, each parent before its children. longId chains keys with
		// "-": below a root parent with an empty longId, key A becomes "-A" and its child B
		// becomes "-A-B". Type 0 marks a user and anything else a unit.
		for (UserTreeNode p : personList) {
			PersonBean bean = new PersonBean();
			bean.setId(p.getKey());
			bean.setParentCode(key);
			bean.setName(p.getName());
			bean.setCheck(false);
			bean.setUser(p.getType()==0);
			bean.setNum(p.getNum());
			bean.setLongId(parentLongId+"-"+p.getKey());

			personBeans.add(bean);
			if (p.getChildren() != null && !p.getChildren().isEmpty()) {
				convertPersons(p.getChildren(),p.getKey(),bean.getLongId());
			}
		}
	}


	class PersonTreeAdapter<T> extends TreeListViewAdapter<T> {
		final ChoosePersonActivity owner = ChoosePersonActivity.this;

		public PersonTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
				throws IllegalArgumentException, IllegalAccessException {
			super(mTree, context, datas, defaultExpandLevel);
			// Unlike loadData, this restores ticks and expands ancestors for both categories, not
			// only for leader mode.
			if(checkedNodes!=null && !checkedNodes.isEmpty()){
				for(Node node: mAllNodes){
					if(checkedNodes.contains(node)){
						node.setCheck(true);
						checkedNodes.remove(node);
						if(!node.isRoot()){
							node.getParent().setExpand(true);
							collectParents(node.getParent());
							for(int i = 0;i<parentNodes.size();i++){
								Node p=parentNodes.get(i);
								if(p.isAllChildCheck()) p.setCheck(true);
							}
							parentNodes.clear();
						}
					}
				}
			};
			// The visible list is recomputed only after the loop has changed the expand flags
			// above.
			mNodes = TreeHelper.filterVisibleNode(mAllNodes);
		}

		@Override
		public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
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
			// For choosing team members, only user leaves show a checkbox; units show the more
			// icon instead. For choosing leaders, every row shows a checkbox, and a new listener
			// is bound on each bind because rows are recycled.
			if(category==CATEGORY_DUIPERSON){
				if(node.isLeaf()) {
					holder.moreIcon.setVisibility(node.isUser()?View.GONE:View.VISIBLE);
					holder.checkBox.setVisibility(node.isUser()?View.VISIBLE:View.GONE);
				} else {
					holder.moreIcon.setVisibility(View.VISIBLE);
					holder.checkBox.setVisibility(View.GONE);
				}
			} else if(category==CATEGORY_LEADER){
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.moreIcon.setVisibility(node.isUser()?View.GONE:View.VISIBLE);
				holder.checkBox.setOnClickListener(new PersonCheckListener(this,node));
			}
			// The checkbox takes its own clicks only on unit rows.
			holder.checkBox.setClickable(!node.isUser());
			holder.nameText.setText(node.getName());
			holder.checkBox.setChecked(node.isCheck());
			return convertView;
		}

		private final class ViewHolder {
			CheckBox checkBox;
			TextView nameText;
			ImageView moreIcon;
		}
	}

	/**
	 * Post-order walk: children are added before their parent. The caller must clear flatNodes
	 * afterwards.
	 */
	void collectFlat(Node node){
		List<Node> nodes;
			if(!node.isLeaf()) {
				nodes=node.getChildren();
				for (Node n : nodes) {
					collectFlat(n);
				}
			}
		flatNodes.add(node);
	}

	EmptyListView.OnRefreshListener refreshListener = new EmptyListRetryListener(this);



	/**
	 * Appends the node and every ancestor up to the root to parentNodes. Callers read the buffer
	 * and then clear it.
	 */
	final void collectParents(Node node){
		parentNodes.add(node);
		if(!node.isRoot()) collectParents(node.getParent());
	}

	final void selectAll(){
		if(adapter!=null){
				selectedNodes.clear();
				// Every node is ticked, but only users go into selectedNodes.
				for(Node node:adapter.getAllNodes()){
					node.setCheck(true);
					if(node.isUser()) {
						selectedNodes.add(node);
					}
				}
			// This runs before notifyDataSetChanged, so the button state is set before the list
			// redraws.
			updateEnterButton();
			adapter.notifyDataSetChanged();
		}
	}

	final void clearAll(){
		if(adapter!=null){
			selectedNodes.clear();
			for(Node node:adapter.getAllNodes()){
				node.setCheck(false);
			}
			updateEnterButton();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void refreshView(int type) {
		super.refreshView(type);
		if(type==150){
			listView.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyView);
			emptyView.setListener(refreshListener);
			emptyView.setShowText(getString(R.string.temp_nomember_record));
			if (adapter != null) {
				adapter.setOnTreeNodeClickListener(new PersonTreeClickListener(this));
				listView.getAdapter();
				// A null adapter on the list means this is the first load, so the adapter is
				// attached. Otherwise the list built in loadData replaces the adapter's nodes.
				if(listView.getAdapter()!=null){
					if(dataMap!=null&&dataMap.containsKey("all_node")){
						List<Node> nodes = (List<Node>) dataMap.get("all_node");
						adapter.setAllNodes(nodes);
					}
				adapter.notifyDataSetChanged();
				} else {
					listView.setAdapter(adapter);
				}
				// Emptied so that the next loadData converts only the newly fetched level.
				personBeans.clear();
			updateEnterButton();
			}
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(selectedNodes!=null) {
			selectedNodes.clear();
		}
	}

	@Override
	public void onRefreshHttpRequest(boolean isNetWorkEnable) {
		super.onRefreshHttpRequest(isNetWorkEnable);
		if(isNetWorkEnable){
			StringUtils.log(TAG,"再次请求领取任务详情");
			// Reloads from the root once the network is back.
			loadNodes(null, true);
		}
	}

	private String keyword;
	/**
	 * Holds the tree list saved when a search begins from NORMAL mode. Clearing the query puts it
	 * back.
	 */
	private List<Node> searchResults;

	@Override
	protected void onSearchFilter(String s) {
		super.onSearchFilter(s);
		keyword=s;
		if(StringUtils.isEmpty(s)){
			// Clearing the query only acts while searching. Ticks from the search tree are
			// gathered into checkedNodes and reapplied to the saved tree, which is then shown
			// again.
			if(searchMode==SearchMode.SEARCH){
				List<Node> allNodes = adapter.getAllNodes();
				collectCheckedNodes(checkedNodes,allNodes);
				for(Node node: searchResults){
					if(checkedNodes!=null && !checkedNodes.isEmpty()){
						if(checkedNodes.contains(node)){
							node.setCheck(true);
							checkedNodes.remove(node);
							if(category==CATEGORY_LEADER&&!node.isRoot()){
								node.getParent().setExpand(true);
								collectParents(node.getParent());
								for(int i = 0;i<parentNodes.size();i++){
									Node p=parentNodes.get(i);
									if(p.isAllChildCheck()) p.setCheck(true);
								}
								parentNodes.clear();
							}
						}
					}
				}
				adapter.refreshDataChanged(searchResults);
				allNodes.clear();
				searchMode=SearchMode.NORMAL;
				emptyView.setShowText(getString(R.string.temp_nomember_record));
			}
		} else {
			if(searchMode==SearchMode.NORMAL){
				// With nothing loaded yet, a search is ignored and the mode stays NORMAL.
				if(adapter==null||adapter.getCount()<1) return;
				searchResults= adapter.getAllNodes();
			}
			searchMode=SearchMode.SEARCH;
			// Ticks already made are saved before the list is replaced, so they survive the search
			// and its later cancellation.
			collectCheckedNodes(checkedNodes,adapter.getAllNodes());
			// keyword was set above; loadData sends it with this root request and then clears it.
			loadNodes(null, true);
		}
	}
		/**
		 * Filters the loaded nodes locally. Each node whose name contains the keyword brings along
		 * all its ancestors and its whole subtree, and a set removes overlaps. Every non-leaf in
		 * the result is then expanded, the result is sorted and shown.
		 */
		private void searchTree(String keyword){
			searchResults = adapter.getAllNodes();
			HashSet<Node> set = new HashSet<>();
			List<Node> searchTreeList = new ArrayList<>();
			for(Node node: searchResults){
				if(node.getName().contains(keyword)){
					if(!node.isRoot()){
						collectParents(node.getParent());
						set.addAll(parentNodes);
						parentNodes.clear();
					}
					collectFlat(node);
					set.addAll(flatNodes);
					flatNodes.clear();
				}
			}
			for(Node node:set){
				if(!node.isLeaf()){
					node.setExpand(true);
				}
			}
			searchTreeList.addAll(set);

				List<Node> sortedNodes  = TreeHelper.getSortNodes2(searchTreeList);
				searchTreeList.clear();
				set.clear();
			emptyView.setShowText("未搜索到相关人员或单位");
			adapter.refreshDataChanged(sortedNodes);
	}

	/**
	 * Always enables the button and resets its label, whatever the current selection. initView
	 * disables it only until the first list is shown.
	 */
	final void updateEnterButton() {
		enterBtn.setText(getString(R.string.add));
		enterBtn.setEnabled(true);
	}
}
