package com.veldafen.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the organisation / person tree: an organisation or a user, with its parent and
 * children, its check and expand state. TreeHelper builds nodes from objects whose fields carry
 * the TreeNode* annotations. Nodes are equal when their ids are; the links to parent and
 * children are left out of JSON (a chosen node travels alone and is matched again by id).
 */
public class Node {
	private String id;
	/** The parent's id; a root's names no node of the tree. */
	private String pId;
	private String name;
	private boolean check;
	private boolean user;
	private String telephone;
	private String policeCode;
	private int num;
	private String longId;
	private boolean shared;
	private boolean expand;
	private boolean loaded;
	/** -1 until set: the depth is then counted from the parents. */
	private int level = -1;
	private transient Node parent;
	private transient List<Node> children = new ArrayList<Node>();

	public Node() {
	}

	public Node(String id, String pId, String name, boolean check, boolean user, String telephone,
			String policeCode, int num) {
		this.id = id;
		this.pId = pId;
		this.name = name;
		this.check = check;
		this.user = user;
		this.telephone = telephone;
		this.policeCode = policeCode;
		this.num = num;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public boolean isUser() {
		return user;
	}

	public void setUser(boolean user) {
		this.user = user;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getPoliceCode() {
		return policeCode;
	}

	public int getNum() {
		return num;
	}

	public String getLongId() {
		return longId;
	}

	public void setLongId(String longId) {
		this.longId = longId;
	}

	public boolean isShared() {
		return shared;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public boolean isExpand() {
		return expand;
	}

	/** Collapsing a node collapses its whole subtree. */
	public void setExpand(boolean expand) {
		this.expand = expand;
		if (!expand) {
			for (Node child : getChildren()) {
				child.setExpand(false);
			}
		}
	}

	/** Whether the node's children have been fetched. */
	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		if (children == null) {
			children = new ArrayList<Node>();
		}
		return children;
	}

	public void setChildren(List<Node> children) {
		this.children = children;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public boolean isLeaf() {
		return getChildren().isEmpty();
	}

	/** Whether the parent is expanded; false for a root. */
	public boolean isParentExpand() {
		return parent != null && parent.isExpand();
	}

	/** The depth in the tree: as set, or else counted from the parents (0 for a root). */
	public int getLevel() {
		if (level >= 0) {
			return level;
		}
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/** As in the user tree: 0 for a user, 1 for an organisation. */
	public int getType() {
		return user ? 0 : 1;
	}

	/** Whether every child is checked (true when there are none). */
	public boolean isAllChildCheck() {
		for (Node child : getChildren()) {
			if (!child.isCheck()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * As isAllChildCheck, counting only the children that are in the given list (the rows of a
	 * search result).
	 */
	public boolean isAllChildCheckWhenSearch(List<Node> shown) {
		if (shown == null) {
			return isAllChildCheck();
		}
		for (Node node : shown) {
			if (node != null && node != this && (node.getParent() == this
					|| (id != null && id.equals(node.getpId()))) && !node.isCheck()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Node)) {
			return false;
		}
		Node other = (Node) o;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return "Node{id=" + id + ", pId=" + pId + ", name=" + name + ", check=" + check + ", user=" + user + "}";
	}
}
