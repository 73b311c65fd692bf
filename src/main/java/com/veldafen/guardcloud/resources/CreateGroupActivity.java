/*
 * Lets the user pick members from an organization tree and then create a custom group, or update
 * one, through ApiClient. Each request is a map whose "type" key selects its branch in both
 * loadData and refreshView. Loading a node fetches its children, flattens them into personList and
 * turns them into Nodes merged into the adapter. Members passed in for update are checked as their
 * nodes load and are dropped from existingUsers as they match. While a search runs, checked nodes
 * are parked in pendingCheckedNodes and restored on the next load or when the keyword is cleared.
 */
package com.veldafen.guardcloud.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.bean.ErrorResult;
import com.veldafen.bean.GroupUserDetail;
import com.veldafen.bean.Node;
import com.veldafen.bean.PersonBean;
import com.veldafen.bean.TreeHelper;
import com.veldafen.bean.TreeListViewAdapter;
import com.veldafen.bean.UserTreeNode;
import com.veldafen.api.ApiClient;
import com.veldafen.ui.EmptyListView;
import com.veldafen.ui.XListView;
import com.veldafen.util.StringUtils;
import com.veldafen.dialog.ConfirmDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 创建自定义组的界面
 */
public class CreateGroupActivity extends BaseActivity
{
	/**
	 * The ordinal travels in the "enterAction" extra, and onCreate maps it back by ordinal; any
	 * other int leaves actionMode at its CREATE default.
	 */
	private enum EnterAction
	{
		CREATE, UPDATE;
	}
	
	/**
	 * NORMAL loads the tree one parent at a time; SEARCH shows the keyword result tree, which
	 * loadData builds in one pass.
	 */
	enum SearchMode
	{
		NORMAL, SEARCH;
	}
	
	/**
	 * The action the select button takes on its next click; onClick flips it after each use.
	 */
	private enum SelectMode
	{
		SELECT_ALL, CLEAR_ALL;
	}

	private EditText groupNameInput;
	
	private XListView listView;
	
	/**
	 * 是否是大众用户
	 */
	private boolean isMassUser;
	
	/** 加载人员列表的线程标识 */
	private static final int LOAD_NODE = 150;
	
	/**
	 * Request types for the save calls, handled alongside LOAD_NODE in loadData and refreshView.
	 */
	private static final int LOAD_CREATE_GROUP = 194;
	
	private static final int LOAD_UPDATE_GROUP = 195;
	
	/**
	 * User nodes known to be checked; filled by matching existing members and by selectAll,
	 * emptied by clearAll and onDestroy, and merged into pendingCheckedNodes by submit.
	 */
	HashSet<Node> checkedNodes = null;
	
	/** 记录传入的已经选过的组员 */
	private ArrayList<GroupUserDetail> existingUsers;

	/**
	 * Created on the first successful node load; later loads splice their nodes into its full node
	 * list instead.
	 */
	NodeAdapter<PersonBean> nodeAdapter;

	private Button selectButton, enterButton;

	/**
	 * Flat beans from a single response; cleared at the start of each node load and again in
	 * refreshView once the adapter has used them.
	 */
	private List<PersonBean> personList = new ArrayList<PersonBean>();
	
	/** 搜索前当前树的所有节点 */
    private List<Node> sourceNodes;
    
    /** 在搜索前后需要保持选中状态的节点 */
    private HashSet<Node> pendingCheckedNodes = new HashSet<Node>();
    
    /**
     * Scratch output of collectPostOrder; each caller must clear it after use.
     */
    List<Node> postOrderNodes = new ArrayList<Node>();
    
    /** 加载完成后用于刷新列表的全部节点 */
    private Map<String, Object> dataMap;
    
    EnterAction actionMode = EnterAction.CREATE;
    
    SearchMode searchMode = SearchMode.NORMAL;
    
    SelectMode selectMode = SelectMode.SELECT_ALL;
    
    /**
     * Scratch output of collectParentChain; every caller clears it after walking it, so the next
     * walk starts empty.
     */
    List<Node> parentChain = new ArrayList<Node>();
    
    /** 用户是否更改了成员 */
    boolean dataChanged;
    /** 保存请求自定义组返回的结果 */
    private Map<String, Object> groupResult;
    
    private EmptyListView emptyView;
    
    EmptyListView.OnRefreshListener emptyListener = new CreateGroupEmptyListener(this);
    
    /** 记录搜索的关键字，请求成功后清空 */
    private String searchKeyword;

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.create_user_group);
		checkedNodes = new HashSet<Node>();
		isMassUser = getIntent().getBooleanExtra("isMassUser", false);
		int enterAction = getIntent().getIntExtra("enterAction", 0);
		String alreadUsers = getIntent().getStringExtra("alread");
		Type userType = new CreateGroupUserListType(this).getType();
		// Create mode passes no "alread" extra, and Gson returns null for null input, so
		// existingUsers can be null; every later use checks for that.
		existingUsers = (ArrayList<GroupUserDetail>) new Gson().fromJson(alreadUsers, userType);
		if(enterAction == EnterAction.CREATE.ordinal())
			actionMode = EnterAction.CREATE;
		else if(enterAction == EnterAction.UPDATE.ordinal())
			actionMode = EnterAction.UPDATE;
		// Must follow the actionMode assignment, since the title and the prefilled group name
		// depend on it.
		initView();
		// A null parent asks for the top level of the tree.
		loadNodes(null, true);
	}

	@Override
	protected void initView()
	{
		super.initView();
		tvMiddleTitle.setText(actionMode == EnterAction.CREATE ? R.string.create_group : R.string.edit_group);
		tvBackText.setVisibility(View.VISIBLE);
		tvRightText.setVisibility(View.VISIBLE);
		tvRightText.setText(getString(R.string.search_string));
		searchInput.setHint(R.string.search_user_name_or_org);
		groupNameInput = (EditText) findViewById(R.id.group_name);
		listView = (XListView) findViewById(R.id.xlistview);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setDivider(getResources().getDrawable(R.color.driver_line_color));
		listView.setDividerHeight(10);
		emptyView = (EmptyListView) findViewById(R.id.empty);
		emptyView.setListener(emptyListener);
		listView.setEmptyView(emptyView);
		selectButton = (Button) findViewById(R.id.select_btn);
		enterButton = (Button) findViewById(R.id.enter_btn);
		selectButton.setOnClickListener(this);
		enterButton.setOnClickListener(this);
		// The select-all button starts hidden; onClick still handles it if it is shown.
		selectButton.setVisibility(View.GONE);
		if(actionMode == EnterAction.UPDATE)
		{
			String groupName = getIntent().getStringExtra("groupName");
			groupNameInput.setText(groupName);
		}
	}
	
	/**
	 * Sends neither "alread" nor "groupId", so no members are preselected.
	 */
	public static void startCreate(Context context, boolean isMassUser)
	{
		Intent intent = new Intent(context, CreateGroupActivity.class);
		intent.putExtra("isMassUser", isMassUser);
		intent.putExtra("enterAction", EnterAction.CREATE.ordinal());
		context.startActivity(intent);
	}
	
	/**
	 * users is a JSON list of GroupUserDetail that onCreate parses into existingUsers.
	 */
	public static void startUpdate(Context context, boolean isMassUser,
			int groupId, String groupName, String users)
	{
		Intent intent = new Intent(context, CreateGroupActivity.class);
		intent.putExtra("isMassUser", isMassUser);
		intent.putExtra("enterAction", EnterAction.UPDATE.ordinal());
		intent.putExtra("alread", users);
		intent.putExtra("groupId", groupId);
		intent.putExtra("groupName", groupName);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.back_text:
				// Leaving an edited group asks first; otherwise the screen just closes.
				if(actionMode == EnterAction.UPDATE && dataChanged)
				{
					showSaveDialog();
				}
				else
					finish();
				break;
				
			case R.id.right_text:
				toggleSearch();
				break;
				
			case R.id.select_btn:
				if(selectMode == SelectMode.SELECT_ALL)
				{
					selectAll();
					selectMode = SelectMode.CLEAR_ALL;
					selectButton.setText(R.string.clear_all);
				}
				else if(selectMode == SelectMode.CLEAR_ALL)
				{
					clearAll();
					selectMode = SelectMode.SELECT_ALL;
					selectButton.setText(R.string.select_all);
				}
				
				break;
				
			case R.id.enter_btn:
				submit();
				break;

			default:
				break;
		}
	}
	
	/**
	 * Checks that the trimmed name has 1 to 30 characters and that the member count is at most
	 * 200, joins member ids with "|", then sends a create or an update depending on actionMode.
	 */
	final void submit()
	{
		String groupName = groupNameInput.getText().toString().trim();
		if(StringUtils.isEmpty(groupName))
		{
			showToast(R.string.please_input_group_name);
		}
		else if(groupName.length() > 30)
		{
			showToast(R.string.group_name_over_length);
		}
		else
		{
			StringBuilder u = new StringBuilder();
			
			HashSet<String> choosedUsers = new HashSet<String>();
			
			// Checks parked during a search live only in pendingCheckedNodes, so both sets are
			// merged before counting.
			pendingCheckedNodes.addAll(checkedNodes);
			
			// Adds the id of every node in the merged set; the HashSet drops duplicates.
			for(Node node : pendingCheckedNodes)
			{
				if(node != null)
					choosedUsers.add(node.getId());
			}
			
			// The 200-member limit counts the distinct checked ids plus every stored user not yet matched in the tree.
			// For example, 150 checked plus 60 existing gives 210, which is rejected.
			int allSize = choosedUsers.size() + (existingUsers == null ? 0 : existingUsers.size());
			
			if(allSize > 200)
			{
				showToast(R.string.group_member_too_much);
			}
			else
			{
				// Builds "id|id|...|" from the distinct checked ids; empty ids are skipped.
				for (String s : choosedUsers)
				{
					if(!StringUtils.isEmpty(s))
						u.append(s).append("|");
				}
				
				// Only existing members never matched to a loaded node remain here, so they stay
				// in the group without being loaded.
				if(existingUsers != null && !existingUsers.isEmpty())
				{
					for (GroupUserDetail user : existingUsers)
					{
						if(user != null)
							u.append(user.getUserId()).append("|");
					}
				}
				
				// Both sources may have given nothing, so the request is refused rather than sent
				// with no users.
				if(u.length() < 1)
				{
					showToast(R.string.please_choose_user_to_group);
					return;
				}
				
				// Drops the trailing separator, e.g. "12|34|" becomes "12|34".
				u.deleteCharAt(u.length() - 1);
				
				String users =  u.toString();
				
				if(actionMode == EnterAction.CREATE)
					createGroup(groupName, users);
				else if(actionMode == EnterAction.UPDATE)
					updateGroup(getIntent().getIntExtra("groupId", 0), groupName, users);
			}
			
		}
	}
	
	/**
	 * Queues the create request; loadData makes the call and refreshView reports the result.
	 */
	private void createGroup(String groupName, String users)
	{
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("type", LOAD_CREATE_GROUP);
		dataMap.put("groupName", groupName);
		dataMap.put("users", users);
		startLoad(dataMap, true);
	}
	
	private void updateGroup(int groupId, String groupName, String users)
	{
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("type", LOAD_UPDATE_GROUP);
		dataMap.put("groupId", groupId);
		dataMap.put("groupName", groupName);
		dataMap.put("users", users);
		startLoad(dataMap, true);
	}

	/**
	 * The parent travels in the map so loadData can attach the children to it.
	 */
	void loadNodes(Node parent, boolean showDialog)
	{
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("type", LOAD_NODE);
		dataMap.put("node", parent);
		startLoad(dataMap, showDialog);
	}
	
	@Override
	protected void loadData(Map<String, Object> dataMap)
	{
		super.loadData(dataMap);
		int type = (Integer) dataMap.get("type");
		if(type == LOAD_NODE)
		{
			personList.clear();
			Node parent = (Node) dataMap.get("node");
			// The parent id, or "" for the top level, selects which children come back;
			// searchKeyword filters them, and isMassUser maps to 0, otherwise 1.
			Map<String, Object> result = ApiClient.getInstance(this).searchMembers(5, null, parent == null ? "" : parent.getId(), searchKeyword,
			                                                      isMassUser ? 0 : 1);
			if(result != null)
			{
				// After any response the keyword is cleared, so expanding a node inside a search
				// result fetches its children unfiltered.
				searchKeyword = "";
				if(parent != null)
					parent.setLoaded(true);
				if((Boolean) result.get("state"))
				{
					List<UserTreeNode> userTreeList = (List<UserTreeNode>) result.get("result");
					buildPersonList(userTreeList, parent == null ? "" : parent.getId(), parent == null ? "" : parent.getLongId());
	
					try
					{
						if(nodeAdapter == null)
						{
							// On the first load the constructor builds the tree from personList
							// and checks the existing members itself.
							nodeAdapter = new NodeAdapter<PersonBean>(listView, this, personList, 0);
						}
						else
						{
							this.dataMap = new HashMap<String, Object>();
							// Normal browsing, or expanding a node during a search: the new nodes
							// are children of parent, one level below it.
							if(searchMode == SearchMode.NORMAL || (searchMode == SearchMode.SEARCH && parent != null))
							{
								// Top-level nodes get level 1, and children get the parent's level
								// plus one, e.g. 3 under a level-2 parent.
								List<Node> nodes = TreeHelper.getSortedNodes(personList, parent != null ? (parent.getLevel() + 1) : 1);
								if(parent != null)
								{
									parent.setChildren(nodes);
									for (Node node : nodes)
									{
										node.setParent(parent);
										node.setLevel(parent.getLevel() + 1);
									}
									parent.setExpand(true);
								}
								
								for (Node newNode : nodes)
								{
									// Re-checks a node that was checked before the search began,
									// then removes it from the pending set so it is restored only
									// once.
									if(searchMode == SearchMode.SEARCH && pendingCheckedNodes != null && !pendingCheckedNodes.isEmpty() && pendingCheckedNodes.contains(newNode))
									{
										newNode.setCheck(true);
										pendingCheckedNodes.remove(newNode);
										
										if(!newNode.isRoot())
										{
											newNode.getParent().setExpand(true);
											collectParentChain(newNode.getParent());
											for(int i = 0; i < parentChain.size(); i++)
											{
												Node n = parentChain.get(i);
												// Each ancestor becomes checked once all of its
												// children are, walking from the direct parent up to
												// the root.
												if(n.isAllChildCheck())
												{
													n.setCheck(true);
												}
											}
											parentChain.clear();
										}
									}
									
									if(existingUsers != null && !existingUsers.isEmpty())
									{
										List<GroupUserDetail> matchedUsers = new ArrayList<GroupUserDetail>();
										for (GroupUserDetail user : existingUsers)
										{
											// Ids are compared as strings, so the numeric user id
											// is converted first.
											if(newNode.getId().equals(String.valueOf(user.getUserId())))
											{
												checkedNodes.add(newNode);
												matchedUsers.add(user);
												newNode.setCheck(true);
												//将其所有父辈节点一并选中
												if(!newNode.isRoot())
												{
													newNode.getParent().setExpand(true);
													collectParentChain(newNode.getParent());
													for(int i = 0; i < parentChain.size(); i++)
													{
														Node n = parentChain.get(i);
														if(n.isAllChildCheck())
														{
															n.setCheck(true);
														}
													}
													parentChain.clear();
												}
											}
										}
										// Matched members are removed so submit does not append
										// them a second time.
										existingUsers.removeAll(matchedUsers);
									}
								}
								
								List<Node> all = nodeAdapter.getAllNodes();
								if(!all.containsAll(nodes))
								{
									// Inserts the new nodes right after their parent. With a null
									// parent, indexOf gives -1, so they are inserted at index 0.
									int parentIndex = all.indexOf(parent);
									all.addAll(parentIndex + 1, nodes);
								}
								this.dataMap.put("all_node", all);
							}
							else
							{
								// 搜索结果整棵树一次加载
								List<Node> nodes = TreeHelper.getSortedNodesAndLoad(personList, 100);
								for (Node newNode : nodes)
								{
									if(existingUsers != null && !existingUsers.isEmpty())
									{
										List<GroupUserDetail> matchedUsers = new ArrayList<GroupUserDetail>();
										for (GroupUserDetail user : existingUsers)
										{
											if(newNode.getId().equals(String.valueOf(user.getUserId())))
											{
												checkedNodes.add(newNode);
												matchedUsers.add(user);
												newNode.setCheck(true);
												//将其所有父辈节点一并选中
												if(!newNode.isRoot())
												{
													newNode.getParent().setExpand(true);
													collectParentChain(newNode.getParent());
													for(int i = 0; i < parentChain.size(); i++)
													{
														Node n = parentChain.get(i);
														if(n.isAllChildCheck())
														{
															n.setCheck(true);
														}
													}
													parentChain.clear();
												}
											}
										}
										existingUsers.removeAll(matchedUsers);
									}
									
									if(pendingCheckedNodes != null && !pendingCheckedNodes.isEmpty() && pendingCheckedNodes.contains(newNode))
									{
										newNode.setCheck(true);
										pendingCheckedNodes.remove(newNode);
										
										if(!newNode.isRoot())
										{
											newNode.getParent().setExpand(true);
											collectParentChain(newNode.getParent());
											for(int i = 0; i < parentChain.size(); i++)
											{
												Node n = parentChain.get(i);
												if(n.isAllChildCheck())
												{
													n.setCheck(true);
												}
											}
											parentChain.clear();
										}
									}
								}
								this.dataMap.put("all_node", nodes);
							}
						}
					}
					catch(Exception e)
					{
						// A failure while building nodes is only printed; refreshView still runs
						// with whatever dataMap holds.
						e.printStackTrace();
					}
	
				}
				result.clear();
			}
		}
		else if(type == LOAD_CREATE_GROUP)
		{
			String groupName = (String) dataMap.get("groupName");
			String users = (String) dataMap.get("users");
			// The mass-user flag maps to 1 here, while searchMembers receives 0 for it.
			groupResult = ApiClient.getInstance(this).createCustomGroup(groupName, users, isMassUser ?  1 : 0);
		}
		else if(type == LOAD_UPDATE_GROUP)
		{
			int groupId = (Integer) dataMap.get("groupId");
			String groupName = (String) dataMap.get("groupName");
			String users = (String) dataMap.get("users");
			groupResult = ApiClient.getInstance(this).updateCustomGroup(groupId, groupName, users);
		}
	}
	
	@Override
	protected void refreshView(int type)
	{
		super.refreshView(type);
		if(type == LOAD_NODE)
		{
			listView.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyView);
			emptyView.setListener(emptyListener);
			emptyView.setShowText(getString(R.string.temp_nomember_record));
			if(nodeAdapter != null)
			{
				// A fresh click listener is set on every node load.
				nodeAdapter.setOnTreeNodeClickListener(new CreateGroupTreeNodeClickListener(this));
				// The first load attaches the adapter. Later loads push the merged list that
				// loadData stored under "all_node".
				if(listView.getAdapter() == null)
					listView.setAdapter(nodeAdapter);
				else
				{
					if(dataMap != null && dataMap.containsKey("all_node"))
					{
						List<Node> allNodes = (List<Node>) dataMap.get("all_node");
						nodeAdapter.setAllNodes(allNodes);
					}
					nodeAdapter.notifyDataSetChanged();
				}
				
				personList.clear();
				
				refreshEnterButton();
			}
			
		}
		else if(type == LOAD_CREATE_GROUP)
		{
			// A null result means no response is pending for display.
			if(groupResult != null)
			{
				// On success the screen closes. Otherwise the server's message is shown if there
				// is one, else a generic failure text.
				if((Boolean) groupResult.get("state"))
				{
					showToast(R.string.create_group_success);
					finish();
				}
				else if(groupResult.containsKey("result"))
				{
					ErrorResult error = (ErrorResult) groupResult.get("result");
					if(error != null)
						showToast(error.getMsg());
					else
						showToast(R.string.create_group_fail);
				}
				else
					showToast(R.string.create_group_fail);
				
				groupResult.clear();
				groupResult = null;
			}
		}
		else if(type == LOAD_UPDATE_GROUP)
		{
			if(groupResult != null)
			{
				// Mirrors the create branch, using the update messages.
				if((Boolean) groupResult.get("state"))
				{
					showToast(R.string.update_group_success);
					finish();
				}
				else if(groupResult.containsKey("result"))
				{
					ErrorResult error = (ErrorResult) groupResult.get("result");
					if(error != null)
						showToast(error.getMsg());
					else
						showToast(R.string.update_group_fail);
				}
				else
					showToast(R.string.update_group_fail);
				
				groupResult.clear();
				groupResult = null;
			}
		}
	}

	/**
	 * Flattens the response depth first: each bean comes before its descendants, and each child
	 * records its parent's key. The long id chains keys, e.g. parent "" with key "7" gives "-7",
	 * and its child "9" gives "-7-9". Type 0 marks a user.
	 */
	private void buildPersonList(List<UserTreeNode> userTreeList, String parentCode, String parentLongId)
	{
		for (UserTreeNode userNode : userTreeList)
		{
			PersonBean person = new PersonBean();
			person.setId(userNode.getKey());
			person.setParentCode(parentCode);
			person.setName(userNode.getName());
			person.setCheck(false);
			person.setUser(userNode.getType() == 0);
			person.setNum(userNode.getNum());
			person.setLongId(parentLongId + "-" + userNode.getKey());
			personList.add(person);
			if(userNode.getChildren() != null && !userNode.getChildren().isEmpty())
			{
				buildPersonList(userNode.getChildren(), userNode.getKey(), person.getLongId());
			}
		}
	}
	
	/**
	 * Appends the node's descendants first, then the node itself, to the shared postOrderNodes.
	 */
	void collectPostOrder(Node node)
	{
		if(!node.isLeaf())
		{
			for (Node child : node.getChildren())
				collectPostOrder(child);
		}
		
		postOrderNodes.add(node);
	}
	
	/**
	 * Appends the node and then each ancestor up to the root into parentChain, nearest first.
	 */
	final void collectParentChain(Node node)
	{
		parentChain.add(node);
		if(!node.isRoot())
			collectParentChain(node.getParent());
	}
	
	/**
	 * Checks every node in the adapter's full list, including collapsed ones, but records only
	 * user nodes in checkedNodes.
	 */
	private void selectAll()
	{
		if(nodeAdapter != null)
		{
			checkedNodes.clear();
			List<Node> all = nodeAdapter.getAllNodes();
			for (Node node : all)
			{
				node.setCheck(true);
				if(node.isUser())
					checkedNodes.add(node);
			}

			refreshEnterButton();

			nodeAdapter.notifyDataSetChanged();
		}

	}
	
	/**
	 * Unchecks every node; checks parked in pendingCheckedNodes are kept.
	 */
	private void clearAll()
	{
		if(nodeAdapter != null)
		{
			checkedNodes.clear();
			List<Node> all = nodeAdapter.getAllNodes();
			for (Node node : all)
			{
				node.setCheck(false);
			}

			refreshEnterButton();

			nodeAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * In NORMAL mode a checked node is added as is, without descending into it, while an unchecked
	 * branch is searched for checked nodes. In SEARCH mode the walk passes through every non-user
	 * node and adds only checked users.
	 */
	private void collectCheckedNodes(HashSet<Node> checkNodes, List<Node> nodes)
	{
		if(searchMode == SearchMode.NORMAL)
		{
			for (Node node : nodes)
			{
				if(node.isCheck())
					checkNodes.add(node);
				else
				{
					if(!node.isLeaf())
						collectCheckedNodes(checkNodes, node.getChildren());
				}
			}
		}
		else
		{
			for (Node node : nodes)
			{
				if(!node.isUser())
				{
					collectCheckedNodes(checkNodes, node.getChildren());
				}
				else
				{
					if(node.isCheck())
						checkNodes.add(node);
				}
			}
		}
	}
	
	/**
	 * A keyword reloads the tree filtered by that keyword. An empty keyword while searching puts
	 * back the saved tree with the current checks applied.
	 */
	@Override
	protected void onSearchFilter(String keyword)
	{
		super.onSearchFilter(keyword);
		if(!StringUtils.isEmpty(keyword))
		{
			if(searchMode == SearchMode.NORMAL)
			{
				// Entering a search saves the browsed tree once; with nothing loaded, the search
				// is ignored.
				if(nodeAdapter == null || nodeAdapter.getCount() < 1)
					return;
				sourceNodes = nodeAdapter.getAllNodes();
			}
			// The mode is switched before collecting, so the search branch gathers only checked
			// users.
			searchMode = SearchMode.SEARCH;
			searchKeyword = keyword;
			collectCheckedNodes(pendingCheckedNodes, nodeAdapter.getAllNodes());
			loadNodes(null, true);
		}
		else
		{
			if(searchMode == SearchMode.SEARCH)
			{
				List<Node> allNodes = nodeAdapter.getAllNodes();
				collectCheckedNodes(pendingCheckedNodes, allNodes);
				
				for (Node node : sourceNodes)
				{
					// The scan stops early once every parked check has been restored.
					if(pendingCheckedNodes == null || pendingCheckedNodes.isEmpty())
						break;
					if(pendingCheckedNodes.contains(node))
					{
						node.setCheck(true);
						pendingCheckedNodes.remove(node);
						
						if(!node.isRoot())
						{
							node.getParent().setExpand(true);
							collectParentChain(node.getParent());
							for(int i = 0; i < parentChain.size(); i++)
							{
								Node n = parentChain.get(i);
								if(n.isAllChildCheck())
								{
									n.setCheck(true);
								}
							}
							parentChain.clear();
						}
					}
				}
				nodeAdapter.refreshDataChanged(sourceNodes);
				// The search list is cleared only if it is a different list object, since clearing
				// sourceNodes would empty the restored tree.
				if(allNodes != sourceNodes)
				{
					allNodes.clear();
				}
				searchMode = SearchMode.NORMAL;
				emptyView.setShowText(getString(R.string.temp_nomember_record));
				return;
			}
		}
	}
	
	/**
	 * Filters sourceNodes locally by name. Each match brings in its ancestors and all of its
	 * descendants, every branch among them is expanded, and the result is re-sorted into the
	 * adapter.
	 */
	private void searchNodes(String keyword)
	{
		HashSet<Node> matchNodes = new HashSet<Node>();
		List<Node> filteredNodes = new ArrayList<Node>();
		for (Node source : sourceNodes)
		{
			if(source.getName().contains(keyword))
			{
				if(!source.isRoot())
				{
					collectParentChain(source.getParent());
					matchNodes.addAll(parentChain);
					parentChain.clear();
				}
				
				collectPostOrder(source);
				matchNodes.addAll(postOrderNodes);
				postOrderNodes.clear();
			}
		}
		
		for (Node matchNode : matchNodes)
		{
			if(!matchNode.isLeaf())
				matchNode.setExpand(true);
		}
		
		filteredNodes.addAll(matchNodes);
		List<Node> allSortNodes = TreeHelper.getSortNodes2(filteredNodes);
		filteredNodes.clear();
		matchNodes.clear();
		emptyView.setShowText("未搜索到相关人员或单位");
		nodeAdapter.refreshDataChanged(allSortNodes);
	}
	
	/**
	 * Sets the "add" text and enables the button, whatever the current selection.
	 */
	final void refreshEnterButton()
	{
		enterButton.setText(getString(R.string.add));
		enterButton.setEnabled(true);
	}
	
	@Override
	public void onBackPressed()
	{
		// Same rule as the back text: an edited group in update mode asks before closing.
		if(actionMode == EnterAction.UPDATE && dataChanged)
		{
			showSaveDialog();
		}
		else
			super.onBackPressed();
	}
	
	private void showSaveDialog()
	{
		// Both listeners get the activity and the dialog, so each can act on the screen and
		// dismiss the dialog.
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setMessage(getString(R.string.would_you_save_current_group));
		dialog.setButtonStyle(2);
		dialog.setPositiveText(getString(R.string.save_change));
		dialog.setPositiveListener(new CreateGroupConfirmListener(
				this, dialog));
		dialog.setNegativeText(getString(R.string.nosave_exit));
		dialog.setNegativeListener(new CreateGroupCancelListener(this, dialog));
		dialog.show();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// checkedNodes may be null if the screen ends before onCreate sets it.
		if(checkedNodes != null)
			checkedNodes.clear();
	}

	@Override
	public void onRefreshHttpRequest(boolean isRefresh)
	{
		super.onRefreshHttpRequest(isRefresh);
		// A retry reloads the top level and resets the right-hand text to the search label.
		if(isRefresh)
		{
			StringUtils.log("BaseActivity", "再次请求领取任务详情");
			loadNodes(null, true);
			tvRightText.setText(R.string.search_string);
		}
	}

	/**
	 * Caches one row's views in its tag, so a recycled row skips the lookups.
	 */
	private final class ViewHolder
	{
		CheckBox checkBox;
		TextView nameText, jihaoText;
		ImageView moreImage;
		
	}
	
	/**
	 * Tree adapter for this screen that preselects the existing members and binds each row to its
	 * node.
	 */
	class NodeAdapter<T> extends TreeListViewAdapter<T>
	{
		/**
		 * Lets listeners built with this adapter reach the activity.
		 */
		final CreateGroupActivity activity = CreateGroupActivity.this;

		/**
		 * The base constructor builds mAllNodes from datas. Each user node is then matched against
		 * existingUsers: the first matching member checks it and expands its parent, and checks
		 * every ancestor whose children are all checked.
		 */
		public NodeAdapter(ListView listView, Context context, List<T> datas, int defaultExpandLvl) throws IllegalArgumentException, IllegalAccessException
		{
			super(listView, context, datas, defaultExpandLvl);
			if(existingUsers != null && !existingUsers.isEmpty())
			{
				List<GroupUserDetail> matchedUsers = new ArrayList<GroupUserDetail>();
				for (Node node : mAllNodes)
				{
					if(node.isUser())
					{
						for (GroupUserDetail user : existingUsers)
						{
							if(node.getId().equals(String.valueOf(user.getUserId())))
							{
								matchedUsers.add(user);
								checkedNodes.add(node);
								node.setCheck(true);
								//将其所有父辈节点一并选中
								if(!node.isRoot())
								{
									node.getParent().setExpand(true);
									collectParentChain(node.getParent());
									for(int i = 0; i < parentChain.size(); i++)
									{
										Node n = parentChain.get(i);
										if(n.isAllChildCheck())
										{
											n.setCheck(true);
										}
									}
									parentChain.clear();
								}
								// One member is enough per node; the rest stay in existingUsers
								// for later loads.
								break;
							}
						}
					}
				}
				
				existingUsers.removeAll(matchedUsers);
				// Expansion flags changed above, so the visible list is recomputed.
				mNodes = TreeHelper.filterVisibleNode(mAllNodes);
			}
		}

		@Override
		public View getConvertView(Node node, final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if(convertView == null)
			{
				convertView = mInflater.inflate(R.layout.new_user_listitem, parent, false);
				holder = new ViewHolder();
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
				holder.nameText = (TextView) convertView.findViewById(R.id.name_tel);
				holder.jihaoText = (TextView) convertView.findViewById(R.id.jihao);
				holder.moreImage = (ImageView) convertView.findViewById(R.id.more);
				
				convertView.setTag(holder);
			}
			else holder = (ViewHolder) convertView.getTag();
			
			// Users show a checkbox, and organization nodes show the more icon instead.
			holder.checkBox.setVisibility(node.isUser() ? View.VISIBLE : View.GONE);
			holder.moreImage.setVisibility(node.isUser() ? View.GONE : View.VISIBLE);
			
			// A new listener is set on every bind, so a recycled row acts on the node it currently
			// shows.
			holder.checkBox.setOnClickListener(new NodeCheckListener2(this, node));
			
			StringBuffer bf = new StringBuffer();
			bf.append(node.getName());
			// A phone number is shown in parentheses after the name, e.g. "Name(123)".
			if(!StringUtils.isEmpty(node.getTelephone()))
				bf.append("(").append(node.getTelephone()).append(")");
			holder.nameText.setText(bf.toString());
			
			holder.checkBox.setClickable(node.isUser() ? false : true);
			holder.checkBox.setChecked(node.isCheck());

			return convertView;
		}
		
	}
	
}
