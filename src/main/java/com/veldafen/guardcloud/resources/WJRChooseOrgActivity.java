/*
 * Lets the user pick people or units from an organisation tree on the first tab, or from
 * collections and custom groups on the second tab, and returns the choice to the caller as a
 * "|"-joined id string, a count and a JSON node list. onCreate parses the earlier choice into
 * selectedNodes and pendingChecked and loads the tree root. Each load passes a type code (150 for
 * tree children, 193 for groups, 203 for re-applying selections) to startLoad; loadData and
 * refreshView both switch on that code and hand results over through treeLoadResult and
 * pageResult. Tree nodes in pendingChecked are checked as soon as they appear in loaded data.
 * Searching reloads the tree from the server with a keyword, while the group tab filters its saved
 * nodes locally.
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
 * 选择单位或人员窗体
 *		category=101
 *		category=102  选择领导
 */
public class WJRChooseOrgActivity extends BaseScrollActivity {
	
	/**
	 * Log tag; used only when the committed user string is logged.
	 */
	private static final String TAG = "WJRChooseOrgActivity";

    /**
     * With this category, only user rows show a checkbox and unit rows show the expand icon; an
     * empty commit toasts please_select_dui_person.
     */
    public final static int CATEGORY_PERSON = 101;

    /**
     * With this category, every row has a checkbox, and parents whose children are all checked get
     * checked too.
     */
    public final static int CATEGORY_LEADER = 102;

    /**
     * Adapter for tab 0. It is created by the first type-150 load; later loads splice new nodes
     * into its list instead of replacing it.
     */
    WJRChooseOrgActivity.PersonAdapter<PersonBean> treeAdapter;

    /**
     * Changes how collectCheckedNodes walks the tree and whether a tree load is spliced under a
     * parent or replaces the whole list.
     */
    enum SearchMode {
        NORMAL, SEARCH
    }
    
    /**
     * The action the select button performs next; it flips after each press, together with the
     * button label.
     */
    enum SelectAction {
    	SELECT_ALL, CLEAR_ALL
    }

    /**
     * Adapter for tab 1. A new one is built on every type-193 load.
     */
    WJRChooseOrgActivity.PersonAdapter<PersonBean> personAdapter;

    /**
     * Read from the "category" extra, and 0 when that extra is absent. start71 also uses it as the
     * request code.
     */
    int category;

    XListView treeListView, personListView;

    private EmptyListView treeEmptyView, personEmptyView;

    private Button commitButton;
    
    /**
     * Selections for the group tab, seeded with the nodes passed in. Tab 1's commit and
     * applySelectedState both read it.
     */
    HashSet<Node> selectedNodes = null;
    
	
	int pageNo = 1;
    
    /**
     * Flat beans from the latest tree response. They are cleared before each load and again once
     * refreshView has handed them to the adapter.
     */
    private List<PersonBean> treeBeans = new ArrayList<PersonBean>();
    
    /**
     * Flat beans for the group tab, filled by buildGroupBeans. They are cleared the same way as
     * treeBeans.
     */
    private List<PersonBean> groupBeans = new ArrayList<PersonBean>();
    
	/**
	 * Keyword sent to searchMembers and searchCollectionPersons. It is reset to "" after a tree
	 * response arrives, so that expanding children later is not filtered.
	 */
	String searchKeyword;
	
	/**
	 * Scratch list filled by collectAllNodes. The caller must copy it and then clear it, because
	 * collectAllNodes only appends.
	 */
	List<Node> collectedNodes = new ArrayList<Node>();
	
	/**
	 * Scratch list filled by collectParentChain. Every user clears it after reading, because the
	 * next call appends to whatever is left.
	 */
	List<Node> parentChain = new ArrayList<Node>();
	
	/**
	 * The adapter's node list as it was when search began. It is restored when the keyword is
	 * cleared, and searchNodes filters it.
	 */
	private List<Node> savedNodes;
	
	/**
	 * From the "isLeader" extra. It changes the flag sent to searchMembers, the id format in the
	 * result string, and whether collection persons are loaded on tab 1.
	 */
	boolean isLeader;
	
	Button selectButton;
	
	WJRChooseOrgActivity.SearchMode searchMode = WJRChooseOrgActivity.SearchMode.NORMAL;
	
	WJRChooseOrgActivity.SelectAction selectAction = WJRChooseOrgActivity.SelectAction.SELECT_ALL;
	
	//待选中项,提交时和树列表显示的选中项合并
	private HashSet<Node> pendingChecked = new HashSet<Node>();
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.double_tab_page);
	        selectedNodes = new HashSet<Node>();
	        Intent intent = getIntent();
	        // When this extra is missing, the 0 default matches neither category, so the title
	        // falls back to choose_duiperson.
	        category = getIntent().getIntExtra("category", 0);
	        String chooseString = intent.getStringExtra("choose");
	        // Gson returns null for a null string, so a missing "choose" extra is skipped by the
	        // check below.
	        ArrayList<Node> nodes = new GsonBuilder().serializeNulls().create().fromJson(chooseString, (new WJRChooseOrgTreeTypeToken(this)).getType());
	        if (nodes != null && !(nodes.isEmpty())) {
	            // The same nodes go to both sets: selectedNodes serves tab 1 and
	            // applySelectedState, and pendingChecked marks tree nodes as they load. Matching
	            // uses Node's equals.
	            selectedNodes.addAll(nodes);
	            pendingChecked.addAll(nodes);
	        }
	        isLeader = intent.getBooleanExtra("isLeader", false);
	        // Both tab pages use the same list layout; the base setupViews builds the pages from
	        // this map.
	        Map<Integer, Integer> layouts = new HashMap<Integer, Integer>();
	        layouts.put(0, R.layout.wjr_user_manager);
	        layouts.put(1, R.layout.wjr_user_manager);
	        setupViews(layouts);
	        // A null node asks loadChildren for the top level of the tree.
	        loadChildren(null, true);
	 }
	 
	 
	    @Override
	    protected void setupViews(Map<Integer, Integer> layouts) {
	        super.setupViews(layouts);
	        tvMiddleTitle.setText(category == WJRChooseOrgActivity.CATEGORY_LEADER ? R.string.choose_leader : R.string.choose_duiperson);
	        tvBackText.setVisibility(View.VISIBLE);
	        tvRightText.setVisibility(View.VISIBLE);
	        tvRightText.setText(getString(R.string.search_string));
	        searchInput.setHint(R.string.search_user_name_or_org);
	        tab1.setText(getString(R.string.all_user));
	        tab2.setText(getString(R.string.custom_group));
	        findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
	        selectButton = (Button) findViewById(R.id.select_btn);
	        commitButton = (Button) findViewById(R.id.commit_btn);

	        selectButton.setVisibility(View.VISIBLE);
	        selectButton.setText(R.string.select_all);

	        selectButton.setOnClickListener(this);
	        commitButton.setOnClickListener(this);
	        setTabSelectListener(new WJRChooseOrgTabListener(this));
	        // createCursorBitmap configures tab 0's list view and initPersonList configures tab
	        // 1's. Both need the pages built by super.setupViews.
	        createCursorBitmap();
	        initPersonList();
	    }
	    
	    public static void start71(Context context, int category, String users, boolean isLeader, int type,
	            String taskCategory) {
	        Intent intent = new Intent(context, WJRChooseOrgActivity.class);
	        intent.putExtra("category", category);
	        intent.putExtra("choose", users);
	        intent.putExtra("isLeader", isLeader);
	        intent.putExtra("type", type);
	        intent.putExtra("taskCategory", taskCategory);
	        ((Activity) context).startActivityForResult(intent, category);
	    }
	    
	    @Override
	    public void onClick(View v) {
	        super.onClick(v);
	        switch (v.getId()) {
	            case R.id.right_text:
	                toggleSearch();
	                break;
	            // Tab 0 commit: gathers the checked tree nodes, drops pending entries that
	            // duplicate one of them by id suffix, appends the remaining pending nodes, and
	            // then builds the id string and the count.
	            case R.id.commit_btn: {
	                StringBuilder sb = new StringBuilder();
	                List<Node> nodes = new ArrayList<Node>();
	                HashSet<String> userNames = new HashSet<String>();
	                if (getCurrentPage() == 0) {
	                    // An empty or missing tree makes the commit do nothing, not even show a
	                    // toast.
	                    if (treeAdapter == null || treeAdapter.getCount() < 1)
	                        break;
	                    collectCheckedNodes(nodes, TreeHelper.getRootNodes(treeAdapter.getAllNodes()));
	                    
	                    //判断是否存在于待选中状态的List
	                    HashSet<Node> sets = new HashSet<Node>();
	                    for (Node a : nodes) {
	                    	for (Node b : WJRChooseOrgActivity.this.pendingChecked) {
	                    		String aLongId = a.getId();
	                    		String bLongId = b.getId();
	                    		// Ids match on the text after the first ":" and must be equal.
	                    		// An id without ":" is compared whole, because
	                    		// indexOf gives -1 and substring(0) keeps everything. For example,
	                    		// a pending "1:205" matches a checked "205".
	                    		if (bLongId.substring(bLongId.indexOf(":") + 1).equals(aLongId.substring(aLongId.indexOf(":") + 1))){
	                    			sets.add(b);
	                    		}
	                    	}
						}
	                    // Pending entries already found in the tree are removed before being
	                    // appended, so a node is not listed twice in nodes_json.
	                    WJRChooseOrgActivity.this.pendingChecked.removeAll(sets);//去除已经在展示列表中出现的数据
	                    sets.clear();
	                    
	                    nodes.addAll(WJRChooseOrgActivity.this.pendingChecked);
	                    if(nodes.isEmpty()) {
	                    	showToast(category == CATEGORY_PERSON ? R.string.please_select_dui_person : R.string.please_select_receiver);
	                    	break;
	                    }
	                    
	                    // Unit nodes add their getNum, and plain user ids add 1 in the loop below.
	                    // Example without leader: unit "1:7" with num 12 and user "205" give count
	                    // 13 and users "1:7|u205". HashSet iteration order is unspecified, so the
	                    // order in the string is too.
	                    int countNum = 0;
	                    for (Node node : nodes) {
	                    	if (node != null){
	                    		if(!node.isUser()) {
	                        		countNum += node.getNum();
	                        	}
	                    		// userNames removes duplicate ids from the string, but a unit's
	                    		// num was already counted once per node in nodes.
	                    		userNames.add(node.getId());
	                    	}
	                    }
	                    
	                    for (String userName : userNames) {
	                        if (StringUtils.isEmpty(userName))
	                            continue;
	                        if (!isLeader) {
	                            // contains matches "1:" anywhere in the id. Ids that match are
	                            // written as they are and add nothing to the count, because their
	                            // num was counted above.
	                            if (userName.contains("1:"))
	                                sb.append(userName).append("|");
	                            else {
	                                sb.append("u").append(userName).append("|");
	                                countNum +=1;
	                            }
	                        } else {
					        	// In leader mode every id is written unchanged. Ids without "1:"
					        	// still count as one person.
					        	if (!userName.contains("1:")) {
					        		countNum +=1;
					        	}
	                            sb.append(userName).append("|");
	                        }
	                    }
	                    
	                    

	                    // The string stays empty only when every id was empty; then nothing is
	                    // returned and the screen stays open.
	                    if (sb.toString().length() > 0) {
	                        // Removes the trailing "|" left by the loop.
	                        String users = sb.deleteCharAt(sb.length() - 1).toString();
	                        // The JSON includes the pending nodes that never appeared in the tree,
	                        // so a later call can pass it back as "choose".
	                        String nodesString = new GsonBuilder().serializeNulls().create().toJson(nodes,
	                                (new WJRChooseOrgNodeListTypeToken(this)).getType());
	                        Intent data = new Intent();
	                        data.putExtra("user_count", countNum);
	                        data.putExtra("users", users);
	                        data.putExtra("nodes_json", nodesString);

	                        StringUtils.log(TAG, "the userString === " + users);
	                        setResult(RESULT_OK, data);
	                        finish();
	                    }
	                } else {
	                	//集合转化
	                	for (Node node : selectedNodes) {
	                    	if (node != null)
                        		userNames.add(node.getId());
	                	}
	                	
	                	// Tab 1 commit works only from selectedNodes, which includes the nodes
	                	// passed in. Without leader mode every id gets a "u" prefix. An empty
	                	// selection returns nothing and shows no toast.
	                	for (String userName : userNames) {
	                        if (StringUtils.isEmpty(userName))
	                            continue;
	                        if (!isLeader) {
	                            sb.append("u").append(userName).append("|");
	                        } else {
	                            sb.append(userName).append("|");
	                        }
	                    }
	                	
	                	nodes.addAll(selectedNodes);
	                	
	                	if (sb.toString().length() > 0) {
	                        String users = sb.deleteCharAt(sb.length() - 1).toString();
	                        String nodesString = new GsonBuilder().serializeNulls().create().toJson(nodes,
	                        		(new WJRChooseOrgNodeListTypeToken2(this)).getType());
	                        Intent data = new Intent();
	                        // Here the count is the number of distinct ids; unit nums are not
	                        // added.
	                        data.putExtra("user_count", userNames.size());
	                        data.putExtra("users", users);
	                        data.putExtra("nodes_json", nodesString);

	                        StringUtils.log(TAG, "the userString === " + users);
	                        setResult(RESULT_OK, data);
	                        finish();
	                    }
						
					}
	                break;
	            }
	            case R.id.select_btn:
	        		// Operates on the current tab only; see selectAll and clearAll.
	        		if (selectAction == SelectAction.SELECT_ALL) {
	        			selectAll();
	        			selectAction = SelectAction.CLEAR_ALL;
	        			selectButton.setText(R.string.clear_all);
	        		} else {
	        			clearAll();
	        			selectAction = SelectAction.SELECT_ALL;
	        			selectButton.setText(R.string.select_all);
	        		}
	                break;
	        } 
	    }
	    
	    /**
	     * 收集所有选中的节点
	     */
	    private void collectCheckedNodes(List<Node> checkedNodes, List<Node> treeNode) {
	        // In NORMAL mode a checked node is added and its subtree skipped, so a checked unit
	        // stands for everything below it; unchecked inner nodes are searched further. In
	        // SEARCH mode only user nodes are added, and every non-user node is descended whatever
	        // its check. Example: checked unit A with checked users B and C gives [A] in NORMAL
	        // mode and [B, C] in SEARCH mode.
	        List<Node> subList;
	        if (searchMode == SearchMode.NORMAL) {
	            for (Node node : treeNode) {
	                if (node.isCheck()) {
	                    checkedNodes.add(node);
	                    continue;
	                }
	                if (!node.isLeaf()) {
	                	subList = node.getChildren();
	                	collectCheckedNodes(checkedNodes, subList);
	                }
	            }
	        } else {
				for (Node node : treeNode) {
	                if (!node.isUser()) {
	                	subList = node.getChildren();
	                	collectCheckedNodes(checkedNodes, subList);
	                	continue;
	                }
					if (node.isCheck()) {
						checkedNodes.add(node);
					}
				}
	        }
	    }
	    
	    /**
	     * 收集所有选中的节点保存到hashset中
	     */
	    private void collectCheckedToSet(HashSet<Node> checkedNodes, List<Node> treeNode) {
	        // Same walk as collectCheckedNodes, but into a set. onSearchFilter uses it to fold the
	        // current checks into pendingChecked before the displayed tree is swapped.
	        List<Node> subList;
	        if (searchMode == SearchMode.NORMAL) {
	            for (Node node : treeNode) {
	                if (node.isCheck()) {
	                	checkedNodes.add(node);
	                    continue;
	                }
	                if (!node.isLeaf()) {
	                	subList = node.getChildren();
	                	collectCheckedToSet(checkedNodes, subList);
	                }
	            }
	        } else {
				for (Node node : treeNode) {
	                if (!node.isUser()) {
	                	subList = node.getChildren();
	                	collectCheckedToSet(checkedNodes, subList);
	                	continue;
	                }
					if (node.isCheck()) {
						checkedNodes.add(node);
					}
				}
	        }
	    }
	    
		private void initCursor(int type) {
			// Requests type 203 for the given page index: loadData re-applies selectedNodes to
			// that page's adapter, and refreshView then redraws it.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("type", 203);
			params.put("page", type);
			startLoad(params, true);
		}
		
		void loadChildren(Node node, boolean showProgress) {
			// Type 150 with the node to expand; null loads the top level.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("type", 150);
			params.put("node", node);
			startLoad(params, showProgress);
		}
		
		void loadGroups(boolean showProgress) {
			// Type 193 rebuilds the whole group tab.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("type", 193);
			startLoad(params, showProgress);
		}
	    
		/**
		 * Carries the node list for the tree from loadData to refreshView under "all_node".
		 * refreshView installs it in the adapter.
		 */
		Map<String, Object> treeLoadResult;
		
	    @SuppressWarnings("unchecked")
	    @Override
	    protected void loadData(Map<String, Object> params) {
	        super.loadData(params);
	        int type = (Integer) params.get("type");
	        // Tree load: fetch one level (or search results), turn it into beans, then either
	        // build the first adapter or merge the new nodes into the existing one.
	        if (type == 150) {
	            treeBeans.clear();
	            Map<String, Object> result;
	            Node treeNode = (Node) params.get("node");
	            int t = getIntent().getIntExtra("type", 3);
	            String taskCategory = getIntent().getStringExtra("taskCategory");
	            // The root is requested with parent id "". The last argument is 1 in leader mode
	            // and 0 otherwise.
	            result = ApiClient.getInstance(this).searchMembers(t, taskCategory, treeNode == null ? "" : treeNode.getId(), searchKeyword, isLeader ? 1 : 0);
	            if(result != null) {
	                // The keyword applies to one request only, so later expansions fetch
	                // unfiltered children.
	                searchKeyword = "";
	                List<UserTreeNode> list;
	                // The node is marked loaded once any response arrives, even if the state flag
	                // is false.
	                if (treeNode != null)
	                    treeNode.setLoaded(true);
	                if ((Boolean) result.get("state")) {
	                    list = (List<UserTreeNode>) result.get("result");
	                    // Top-level beans get parent code "" and long ids starting from "", for
	                    // example "-5".
	                    buildPersonBeans(list, (treeNode == null) ? "" : treeNode.getId(),
	                            (treeNode == null) ? "" : treeNode.getLongId());
	                    try {
	                        // A null adapter means this is the first response; the else branch
	                        // below builds the adapter, whose constructor applies pendingChecked.
	                        if (treeAdapter != null) {
	                        	treeLoadResult = new HashMap<String, Object>();
	                        	List<Node> allNodes;
	                            // Expanding a node (in either mode) attaches the new nodes under
	                            // it. A search with no parent node replaces the whole displayed
	                            // list.
	                            if (searchMode == SearchMode.NORMAL
	                                    || (searchMode == SearchMode.SEARCH && treeNode != null)) {
	                            	//更新表示展示节点list
	                                int level = treeNode == null ? 1 : (treeNode.getLevel() + 1);
	                                List<Node> outerNodes = TreeHelper.getSortedNodes(treeBeans, level);
	                                if (treeNode != null) {
	                                    treeNode.setChildren(outerNodes);
	                                    for (Node node : outerNodes) {
	                                        // Children take the parent's check state, so a unit
	                                        // checked before it is expanded shows all its children
	                                        // checked.
	                                        node.setCheck(treeNode.isCheck());
	                                        node.setParent(treeNode);
	                                        node.setLevel(treeNode.getLevel() + 1);
	                                    }
	                                    treeNode.setExpand(true);
	                                }
	                                //判断是否需要自动展开节点
	                                for (Node a : outerNodes) {
	                                	if (pendingChecked == null || pendingChecked.isEmpty()) 
	                        				break;
		                                if (pendingChecked.contains(a)) {
		                                	a.setCheck(true);
		                                	pendingChecked.remove(a);
		                                	// For leaders, the parent is expanded and every
		                                	// ancestor whose children are now all checked is
		                                	// checked too. The chain is cleared because
		                                	// collectParentChain appends.
		                                	if (category == CATEGORY_LEADER && !a.isRoot()) {
		                        	    		a.getParent().setExpand(true);
		                        	    		collectParentChain(a.getParent());
		                        				for (int i = 0; i < parentChain.size(); i++) {
		                        					Node node = parentChain.get(i);
		                        					if (node.isAllChildCheck()) {
		                        						node.setCheck(true);
		                        					}
		                        				}
		                        				parentChain.clear();
		                        	    	}
		                                }
									}
	                                // New nodes are inserted just after their parent when they are
	                                // not already present. For a top-level load indexOf(null) is
	                                // -1, so they go in at index 0; a parent at index 4 puts its
	                                // children from index 5.
	                                allNodes = treeAdapter.getAllNodes();
	                        		if (!allNodes.containsAll(outerNodes)) {
	                        			int parentIndex = allNodes.indexOf(treeNode);
	                        			allNodes.addAll(parentIndex + 1, outerNodes);
	                        		}
	                                treeLoadResult.put("all_node", allNodes);
	                            } else {
	                            	//搜索模式，返回根节点。将选中项目展开并高亮
	                            	List<Node> sortedNodes = TreeHelper.getSortedNodesAndLoad(treeBeans, 100);
		                                for (Node a : sortedNodes) {
		                                	if (pendingChecked == null || pendingChecked.isEmpty()) 
		                        				break;
			                                if (pendingChecked.contains(a)) {
			                                	a.setCheck(true);
			                                	pendingChecked.remove(a);
			                                	if (category == CATEGORY_LEADER && !a.isRoot()) {
			                        	    		a.getParent().setExpand(true);
			                        	    		//收集找到选中项的父亲链
			                        	    		collectParentChain(a.getParent());
			                        				for (int i = 0; i < parentChain.size(); i++) {
			                        					Node node = parentChain.get(i);
			                        					if (node.isAllChildCheck()) {
			                        						node.setCheck(true);
			                        					}
			                        				}
			                        				parentChain.clear();
			                        	    	}
			                                }
										}
	                                this.treeLoadResult.put("all_node", sortedNodes);
	                            }
	                        	
	                        } else //初次进来的时候设置
	                            treeAdapter = new WJRChooseOrgActivity.PersonAdapter(treeListView, this, treeBeans, 0);
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }

	                }
	                // The response map is emptied once its list has been turned into beans.
	                result.clear();
	            }
	        } else if (type == 193) {
	            // In leader mode the flag-0 collection is fetched first, then the flag-1
	            // collection. Both append to groupBeans, so leader entries come first.
	            groupBeans.clear();
	            if (isLeader) {
	                leaderResult = ApiClient.getInstance(this).searchCollectionPersons(1, Integer.MAX_VALUE,
	                        searchKeyword, 0, true, false);
	                if (leaderResult != null && (Boolean) leaderResult.get("state")
	                        && leaderResult.containsKey("result")) {
	                    @SuppressWarnings("rawtypes")
	                    List list = (ArrayList) leaderResult.get("result");
	                    if (list != null && !list.isEmpty()) {
	                        buildGroupBeans(list);
	                    }

	                }
	            }
	            groupResult = ApiClient.getInstance(this).searchCollectionPersons(1, Integer.MAX_VALUE, searchKeyword, 1,
	                    true, false);
	            if (groupResult != null && (Boolean) groupResult.get("state") && groupResult.containsKey("result")) {
	                @SuppressWarnings("rawtypes")
	                List list = (ArrayList) groupResult.get("result");
	                if (list != null && !list.isEmpty()) {
	                    buildGroupBeans(list);
	                }
	            }
	            try {
	                // A new adapter is built on each load, so earlier check marks on tab 1 live
	                // only in selectedNodes.
	                personAdapter = new WJRChooseOrgActivity.PersonAdapter(personListView, this, groupBeans, 0);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            // Both responses are emptied and dropped after their beans are built.
	            if (leaderResult != null) {
	                leaderResult.clear();
	                leaderResult = null;
	            }
	            if (groupResult != null) {
	                groupResult.clear();
	                groupResult = null;
	            }
	        } else if (type == 203) {
	            // This local shadows the pageNo field. It is the tab index sent by initCursor.
	            int pageNo = (Integer) params.get("page");
	            
	            //选中期间变更
				applySelectedState(pageNo == 0 ? treeAdapter : personAdapter);
	            // Tells refreshView which adapter to redraw.
	            pageResult = new HashMap<String, Object>();
	            pageResult.put("page", pageNo);
	        }

	    }
	    
	    Map<String, Object> leaderResult, groupResult, pageResult;
	    
	    /**
	     * Flattens the response depth-first, so each parent bean comes before its children. The
	     * long id chains keys: with an empty parent long id, key "5" gives "-5", and its child "9"
	     * gives "-5-9". Type 0 marks a user.
	     */
	    private void buildPersonBeans(List<UserTreeNode> nodes, String parentCode, String parentLongId) {
	        for (UserTreeNode node : nodes) {
	            PersonBean person = new PersonBean();
	            person.setId(node.getKey()); //节点Code
	            person.setParentCode(parentCode);
	            person.setName(node.getName());
	            person.setCheck(false);
	            person.setUser(node.getType() == 0); //0表示人员
	            person.setNum(node.getNum());
	            person.setLongId(parentLongId + "-" + node.getKey());
	            this.treeBeans.add(person);
	            if (node.getChildren() != null && !(node.getChildren().isEmpty())) {
	                buildPersonBeans(node.getChildren(), node.getKey(), person.getLongId());
	            }
	        }
	    }

	    /**
	     * Each group is added as a non-user bean followed by its members. The members take the
	     * group id as parent code, so the adapter can nest them.
	     */
	    private void buildGroupBeans(List<UserCustomGroup> userGroups) {
	        for (UserCustomGroup userGroup : userGroups) {
	            PersonBean group = new PersonBean();
	            group.setId(String.valueOf(userGroup.getId()));
	            group.setParentCode("");
	            group.setName(userGroup.getName());
	            group.setCheck(false);
	            group.setUser(false);
	            this.groupBeans.add(group);
	            for (GroupUserDetail person : userGroup.getChildren()) {
	                PersonBean p = new PersonBean();
	                p.setId(String.valueOf(person.getUserId()));
	                p.setParentCode(String.valueOf(userGroup.getId()));
	                p.setName(person.getRealName());
	                p.setCheck(false);
	                p.setUser(true);
	                this.groupBeans.add(p);
	            }
	        }
	    }
	    
		private void createCursorBitmap() {
			// Sets up tab 0's list: no pull-to-refresh or load-more, a 10-pixel divider, and an
			// empty view whose listener retries the load.
			getView(0).findViewById(R.id.title).setVisibility(View.GONE);
			treeListView = (XListView) getView(0).findViewById(
					R.id.xlistview);
			treeListView.setPullRefreshEnable(false);
			treeListView.setPullLoadEnable(false);
			treeListView.setVerticalScrollBarEnabled(false);
			treeListView.setDivider(getResources().getDrawable(R.color.driver_line_color));
			treeListView.setDividerHeight(10);
			treeEmptyView = (EmptyListView) getView(0).findViewById(R.id.empty);
			treeEmptyView.setListener(emptyListener);
			treeListView.setEmptyView(treeEmptyView);
		}

		/**
		 * Shared by the empty views of both tabs.
		 */
		EmptyListView.OnRefreshListener emptyListener = new WJRChooseOrgRetryListener(
				this);

		/**
		 * Shared by both adapters and set on each of them in refreshView.
		 */
		TreeListViewAdapter.OnTreeNodeClickListener nodeClickListener = new ChooseOrgTreeClickListener(
				this);
		
	    private void initPersonList() {
	        // Same setup as createCursorBitmap, for tab 1's list.
	        getView(1).findViewById(R.id.title).setVisibility(View.GONE);
	        personListView = (XListView) getView(1).findViewById(R.id.xlistview);
	        personListView.setPullRefreshEnable(false);
	        personListView.setPullLoadEnable(false);
	        personListView.setVerticalScrollBarEnabled(false);
	        personListView.setDivider(getResources().getDrawable(R.color.driver_line_color));
	        personListView.setDividerHeight(10);
	        personEmptyView = (EmptyListView) getView(1).findViewById(R.id.empty);
	        personEmptyView.setListener(emptyListener);
	        personListView.setEmptyView(personEmptyView);
	    }
	    
	    @Override
	    protected void refreshView(int type) {
	        super.refreshView(type);
	        if (type == 150) {
	            treeListView.setVisibility(View.VISIBLE);
	            treeListView.setEmptyView(treeEmptyView);
	            treeEmptyView.setShowText(getString(R.string.temp_nomember_record));
	            if (treeAdapter != null) {
	                treeAdapter.setOnTreeNodeClickListener(nodeClickListener);
	                // The first response sets the adapter. Later responses swap in the merged or
	                // searched list and then notify.
	                if (treeListView.getAdapter() != null) {
	                    if (treeLoadResult != null && treeLoadResult.containsKey("all_node")) {
                    		List<Node> allNodesR = (List<Node>) treeLoadResult.get("all_node");
                    		treeAdapter.setAllNodes(allNodesR);
                    	}
                    	treeAdapter.notifyDataSetChanged();
	                } else
	                    treeListView.setAdapter(treeAdapter);
	                // The adapter has already taken the beans, so the list is emptied for the next
	                // load.
	                treeBeans.clear();
	                updateCommitButton();
	            }
	        } else if (type == 193) {
	            // Tab 1 gets its freshly built adapter on every load.
	            personListView.setVisibility(View.VISIBLE);
	            personListView.setEmptyView(personEmptyView);
	            personEmptyView.setShowText(getString(R.string.temp_nomember_record));
	            if (personAdapter != null) {
	                personAdapter.setOnTreeNodeClickListener(nodeClickListener);
	                personListView.setAdapter(personAdapter);
	                groupBeans.clear();
	                updateCommitButton();
	            }
	        } else if (type == 203) {
	            // pageResult is null when loadData did not get to the 203 branch, and nothing is
	            // redrawn then.
	            if (pageResult != null) {
	            	int page = (Integer) pageResult.get("page");
	            	if (page == 0) {
	            		// Re-renders the adapter's own nodes, so the check states set by
	            		// applySelectedState are shown.
	            		treeAdapter.refreshDataChanged(treeAdapter.getAllNodes());
	            	} else {
	            		personAdapter.refreshDataChanged(personAdapter.getAllNodes());
	            	}
	            	// Dropping the result keeps a later type-203 refresh from reusing an old page
	            	// index.
	            	pageResult.clear();
	    	        pageResult = null;
	            }
	        }

	    }
	    
	    @Override
	    protected void onDestroy() {
	        // Clears the selection set once the screen is gone.
	        super.onDestroy();
	        if (selectedNodes != null)
	            selectedNodes.clear();
	    }

	    @Override
	    public void onRefreshHttpRequest(boolean is) {
	        super.onRefreshHttpRequest(is);
	        if (is) {
	            if (getCurrentPage() == 0) {
	                if (treeListView.getAdapter() == null) {
	                    startProgress();
	                    loadChildren(null, false);
	                }
	            } else if (getCurrentPage() == 1) {
	                if (personListView.getAdapter() == null) {
	                    startProgress();
	                    loadGroups(false);
	                }
	            }
	        }
	    }

		@Override
		protected void onSearchFilter(String key) {
			super.onSearchFilter(key);
			searchKeyword = key;
			if (getCurrentPage() == 0) {
				if (!StringUtils.isEmpty(key)) {
					// savedNodes is taken only when entering SEARCH, so several searches in a row
					// keep the original tree.
					if (searchMode == SearchMode.NORMAL) {
						if (treeAdapter == null || treeAdapter.getCount() < 1)
							return;
						savedNodes = treeAdapter.getAllNodes();
					}
					searchMode = SearchMode.SEARCH;
					//将选中数据保存
					collectCheckedToSet(pendingChecked,treeAdapter.getAllNodes());
					loadChildren(null, true);
				} else {
					if (searchMode == SearchMode.SEARCH) {
						//将选中数据保存
						List<Node> allNodes = treeAdapter.getAllNodes();
						// Checks made while searching are folded back into pendingChecked before
						// the saved tree is restored.
						collectCheckedToSet(pendingChecked,allNodes);
						
						List<Node> sortedNodes = savedNodes;
						// Pending nodes found in the saved tree are checked and removed from
						// pendingChecked, with the same leader parent logic as in loadData.
						for (Node a : sortedNodes) {
		                	if (pendingChecked == null || pendingChecked.isEmpty()) 
		        				break;
			                if (pendingChecked.contains(a)) {
			                	a.setCheck(true);
			                	pendingChecked.remove(a);
			                	if (category == CATEGORY_LEADER && !a.isRoot()) {
	                	    		a.getParent().setExpand(true);
	                	    		collectParentChain(a.getParent());
	                				for (int i = 0; i < parentChain.size(); i++) {
	                					Node node = parentChain.get(i);
	                					if (node.isAllChildCheck()) {
	                						node.setCheck(true);
	                					}
	                				}
	                				parentChain.clear();
	                	    	}
			                }
						}
                        treeAdapter.refreshDataChanged(sortedNodes);
                        // The search list is emptied only when it is a different list object from
                        // the restored one.
                        if (allNodes != sortedNodes) {
                            allNodes.clear();
                        }
                        searchMode = SearchMode.NORMAL;
						treeEmptyView.setShowText(getString(R.string.temp_nomember_record));
					}
				}
			} else {
				if (!StringUtils.isEmpty(key)) {
					// An empty group list blocks search before the mode changes.
					if (personAdapter == null || personAdapter.getCount() <1) 
						return;
					if (searchMode == SearchMode.NORMAL) {
						savedNodes = personAdapter.getAllNodes();
					}
					searchMode = SearchMode.SEARCH;
					searchNodes(key);
				} else {
					if (searchMode == SearchMode.SEARCH) {
						List<Node> allNodes = personAdapter.getAllNodes();
						personAdapter.refreshDataChanged(savedNodes);
						// Discards the filtered list once the saved one is back in place.
						allNodes.clear();
						searchMode = SearchMode.NORMAL;
						personEmptyView.setShowText(getString(R.string.temp_nomember_record));
					}
				}
			}
		}
		
		private void searchNodes(String key) {
			// For each saved node whose name contains the key (case-sensitive), adds its ancestors
			// and its whole subtree to one set. The set removes duplicates when several matches
			// share ancestors. Example: a match on member m1 of group G gives {G, m1}; a match on
			// G gives {G, its members}.
			HashSet<Node> sets = new HashSet<Node>();
			List<Node> sortedNodes = new ArrayList<Node>();
			for (Node a : savedNodes) {
	    		if (a.getName().contains(key)) {
	    			if (!a.isRoot()) {
	    				collectParentChain(a.getParent());
	    				sets.addAll(parentChain);
	    				parentChain.clear();
	    			}
	    			collectAllNodes(a);
	    			sets.addAll(collectedNodes);
	    			collectedNodes.clear();
	    		}
			}
			
			// Matched inner nodes are expanded so their subtrees show up in the result.
			for (Node node : sets) {
				if (!node.isLeaf()) {
					node.setExpand(true);
				}
			}
			
			sortedNodes.addAll(sets);
			// getSortNodes2 puts the unordered set back into a list; the scratch collections are
			// then cleared.
			List<Node> resultNodes = TreeHelper.getSortNodes2(sortedNodes);
			sortedNodes.clear();
			sets.clear();
			if (getCurrentPage() == 0) {
				treeEmptyView.setShowText("\u672a\u641c\u7d22\u5230\u76f8\u5173\u4eba\u5458\u6216\u5355\u4f4d");
				treeAdapter.refreshDataChanged(resultNodes);
			} else {
				personEmptyView.setShowText("\u672a\u641c\u7d22\u5230\u76f8\u5173\u4eba\u5458\u6216\u5206\u7ec4");
				personAdapter.refreshDataChanged(resultNodes);
			}
		}
	    
	    /**
	     * Post-order walk: children are appended before their parent. Example: group G with m1 and
	     * m2 gives [m1, m2, G].
	     */
	    void collectAllNodes(Node treeNode) {
	    	if (!treeNode.isLeaf()) {
    			for (Node node : treeNode.getChildren()) {
    				collectAllNodes(node);
    			}
    		} 
	    	collectedNodes.add(treeNode);
	    }
	    
	    /**
	     * Appends the node and then each ancestor up to and including the root. Callers pass the
	     * parent, so the chain leaves out the starting node: for user u under D under R, passing D
	     * gives [D, R]. Nearest-first order lets a parent checked in the leader loops count toward
	     * its own parent's isAllChildCheck.
	     */
	    void collectParentChain(Node treeNode) {
	    	parentChain.add(treeNode);
	    	if (!treeNode.isRoot()) {
	    		collectParentChain(treeNode.getParent());
	    	}
	    }

	    /**
	     * Checks every node the current adapter holds. Only tab 1 records user nodes in
	     * selectedNodes; tab 0 leaves pendingChecked as it is.
	     */
	    private void selectAll() {
	        WJRChooseOrgActivity.PersonAdapter<PersonBean> adapter;
	        if (getCurrentPage() == 0) {
	            adapter = treeAdapter;
	        } else {
	            adapter = personAdapter;
	        }
	        if (adapter != null) {
	            for (Node node : adapter.getAllNodes()) {
	                node.setCheck(true);
	                if (getCurrentPage() == 1 && node.isUser()) {
	                    selectedNodes.add(node);
	                }
	            }
	            updateCommitButton();
	            adapter.notifyDataSetChanged();
	        }
	    }

	    /**
	     * Unchecks every node on the current tab. On tab 0, pendingChecked is also emptied, so
	     * nodes not loaded yet are neither checked later nor submitted.
	     */
	    private void clearAll() {
	        WJRChooseOrgActivity.PersonAdapter<PersonBean> adapter;
	        if (getCurrentPage() == 0) {
	            adapter = treeAdapter;
	        } else {
	            adapter = personAdapter;
	        }
	        if (adapter != null) {
	            for (Node node : adapter.getAllNodes()) {
	                if (getCurrentPage() == 1) {
	                    selectedNodes.remove(node);
	                }
	                node.setCheck(false);
	            }
	            if (getCurrentPage() == 0) {
	                pendingChecked.clear();
	            }
	            updateCommitButton();
	            adapter.notifyDataSetChanged();
	        }
	    }

	    /**
	     * Tab 1 shows the number of distinct selected ids and is disabled when nothing is
	     * selected. Tab 0 stays enabled with a plain label, because its selection is worked out
	     * only at commit.
	     */
	    final void updateCommitButton() {
	        if (getCurrentPage() == 1) {
	            if (selectedNodes == null || selectedNodes.isEmpty()) {
	                commitButton.setText(getString(R.string.add));
	                commitButton.setEnabled(false);
	            } else {
	            	HashSet<String> userNames = new HashSet<String>();
	            	for (Node node : selectedNodes) {
	                	if (node != null)
                    		userNames.add(node.getId());
	            	}
	                commitButton.setText(getString(R.string.add) + "(" + userNames.size() + ")");
	                commitButton.setEnabled(true);
	                userNames.clear();
	            }
	        } else {
	            commitButton.setText(getString(R.string.add));
	            commitButton.setEnabled(true);
	        }
	    }

	    /**
		 * 应用当前选中的项，依赖于selectedNodes存放当前已选项
		 */
		private void applySelectedState(WJRChooseOrgActivity.PersonAdapter<PersonBean> adapter) {
			// Unchecks every node, then checks user nodes whose id exactly equals a selectedNodes
			// id; commit, by contrast, matches on the id suffix. Units stay unchecked unless the
			// leader parent-chain rule checks them.
			if (adapter != null) {
				for (Node node : adapter.getAllNodes()) {
					node.setCheck(false);
					if (node.isUser()) {
						//选中项再展示
						for (Node selected : selectedNodes) {
							if (node.getId().equals(selected.getId())) {
								node.setCheck(true);
								//判断父节点是否可以选中
								if (category == CATEGORY_LEADER && !node.isRoot()) {
						    		node.getParent().setExpand(true);
						    		collectParentChain(node.getParent());
									for (int i = 0; i < parentChain.size(); i++) {
										Node parem = parentChain.get(i);
										if (parem.isAllChildCheck()) {
											parem.setCheck(true);
										}
									}
									parentChain.clear();
						    	}
								
							}
						}
					}
				}
			}
		}
		
	/**
	 * Tree adapter used by both tabs. Before the base class's visible list is replaced, the
	 * constructor consumes matching pendingChecked entries.
	 */
	class PersonAdapter<T> extends TreeListViewAdapter<T> {
	        final WJRChooseOrgActivity activity = WJRChooseOrgActivity.this;

	        public PersonAdapter(ListView treeView, Context mContext, List<T> beans, int defaultExpandLevel)
	                throws IllegalArgumentException, IllegalAccessException {
	            super(treeView, mContext, beans, defaultExpandLevel);
	            //展示树打开期间，判断是否有待选中项
				for (Node a : mAllNodes) {
					if (pendingChecked == null || pendingChecked.isEmpty()) 
	    				break;
	                if (pendingChecked.contains(a)) {
	                	a.setCheck(true);
	                	pendingChecked.remove(a);
	                	if (category == CATEGORY_LEADER && !a.isRoot()) {
		    	    		a.getParent().setExpand(true);
		    	    		collectParentChain(a.getParent());
		    				for (int i = 0; i < parentChain.size(); i++) {
		    					Node node = parentChain.get(i);
		    					if (node.isAllChildCheck()) {
		    						node.setCheck(true);
		    					}
		    				}
		    				parentChain.clear();
		    	    	}
	                }
				}
				// The visible nodes are recomputed after the leader expansions above, so
				// auto-expanded parents show their children.
				mNodes = TreeHelper.filterVisibleNode(mAllNodes);
			}

	        @Override
	        public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
	            ViewHolder holder;
	            if (convertView == null) {
	                convertView = mInflater.inflate(R.layout.new_user_listitem, parent, false);
	                holder = new ViewHolder();
	                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
	                holder.nameText = (TextView) convertView.findViewById(R.id.name_tel);
	                holder.moreButton = (ImageView) convertView.findViewById(R.id.more);
	                convertView.setTag(holder);
	            } else
	                holder = (ViewHolder) convertView.getTag();
	            if (category == CATEGORY_PERSON) {
	                holder.moreButton.setVisibility(node.isUser() ? View.GONE : View.VISIBLE);
	                holder.checkBox.setVisibility(!node.isUser() ? View.GONE : View.VISIBLE);
	            } else if (category == CATEGORY_LEADER) {
	                holder.checkBox.setVisibility(View.VISIBLE);
	                holder.moreButton.setVisibility(!node.isUser() ? View.VISIBLE : View.GONE);
	                // A new listener is bound on every bind, so the recycled checkbox acts on the
	                // node now shown.
	                holder.checkBox.setOnClickListener(new ChooseOrgCheckClickListener(this, node));
	            }
	            // Runs after setOnClickListener, which makes a view clickable, so this line
	            // decides the final state: only unit rows' checkboxes are clickable.
	            holder.checkBox.setClickable(!node.isUser() ? true : false);
	            holder.nameText.setText(node.getName());
	            // Set on every bind, because a recycled row still carries the previous node's
	            // check state.
	            holder.checkBox.setChecked(node.isCheck());
	            return convertView;
	        }

	        private final class ViewHolder {
	            CheckBox checkBox;
	            TextView nameText;
	            ImageView moreButton;
	        }

	    }

}
