/*
 * Builds a display tree from arbitrary objects. Reflection reads annotated fields into Node
 * objects, and nodes are linked by matching one node's pId against another's id. The forest is
 * then flattened depth-first, each parent before its children, with nodes expanded down to a
 * chosen level. filterVisibleNode then keeps, in that same order, only the rows a list should
 * show. getSortNodes2 flattens Node lists that are already linked, and TreeListViewAdapter calls
 * getSortedNodes once and filterVisibleNode after each expand or collapse.
 */
package com.veldafen.bean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 将数据转换成树节点集合
 */

public class TreeHelper
{

    /**
     * 将数据转换为树节点 ，并获取排序后的树节点集合
     */
    public static <T> List<Node> getSortedNodes(List<T> pDatas, int pDefaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException
    {
        List<Node> result = new ArrayList<Node>();
        List<Node> nodes = getRootNodes(convetData2Node(pDatas));

        // Each root starts at level 1, so pDefaultExpandLevel 2 expands roots and their direct
        // children, and 0 expands nothing here. Nodes that are already expanded are never
        // collapsed by this walk.
        for (Node nRoot : nodes)
        {
            addNode(result, nRoot, pDefaultExpandLevel, 1);
        }

        return result;
    }

    /**
     * 将数据转换为树节点 ，并获取排序后的树节点集合，同时标记节点为已加载
     */
    public static <T> List<Node> getSortedNodesAndLoad(List<T> pDatas, int pDefaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException
    {
        List<Node> result = new ArrayList<Node>();
        List<Node> nodes = getRootNodes(convetData2Node(pDatas));

        for (Node nRoot : nodes)
        {
            // Same walk as getSortedNodes, except that every node reached is marked loaded, and
            // that marking is undone for leaves that are not users.
            addNodeAndLoad(result, nRoot, pDefaultExpandLevel, 1);
        }

        return result;
    }

    /**
     * Reuses the parent and child links already held by the given nodes instead of reading
     * annotations. It expands every node down to depth 100 and keeps only children that are
     * themselves in pDatas.
     */
    public static List<Node> getSortNodes2(List<Node> pDatas){
        List<Node> result = new ArrayList<Node>();
        List<Node> nodes = getRootNodes(pDatas);
        for (Node nRoot : nodes)
        {
            addNode2(result, nRoot, 100, 1,pDatas);
        }
        return result;
    }

    /**
     * 过滤出树控件中应该可见的节点：根节点，或上层节点为展开状态的节点
     */
    public static List<Node> filterVisibleNode(List<Node> pNodes)
    {
        List<Node> result = new ArrayList<Node>();
        for (Node node : pNodes)
        {
            // 如果为根节点，或者上层目录为展开状态,并且不是根节点
            if (node.isRoot()||(node.isParentExpand()&&!node.isRoot()))
            {
                setNodeIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    /**
     * 将据转化为树节点
     */
    private static <T> List<Node> convetData2Node(List<T> pDatas)
            throws IllegalArgumentException, IllegalAccessException
    {
        List<Node> nodes = new ArrayList<Node>();
        Node node = null;
        for (T Obj : pDatas)
        {
            String id = null;
            String pId = null;
            String label = null;
            boolean isChecked = false;
            boolean isUser = false;
            boolean isShared = false;
            String telephone = null;
            String policeCode = null;
            String longId = null;
            int number = 0;

            // getDeclaredFields covers only fields declared by the object's own class, not
            // inherited ones, so annotations on a superclass field are not seen.
            Class<? extends Object> clazz = Obj.getClass();
            Field[] declaredFields = clazz.getDeclaredFields();

            for (Field field : declaredFields)
            {
                //获取带注解的属性
                if (field.getAnnotation(TreeNodeId.class) != null)
                {
                    field.setAccessible(true);
                    // The String casts throw ClassCastException if an annotated field holds
                    // another type. getBoolean or getInt throw IllegalArgumentException when the
                    // field's type can't be converted to them, and either exception aborts the
                    // whole conversion.
                    id = (String) field.get(Obj);
                }
                if (field.getAnnotation(TreeNodePid.class) != null)
                {
                    field.setAccessible(true);
                    pId = (String) field.get(Obj);
                }
                if (field.getAnnotation(TreeNodeLabel.class) != null)
                {
                    field.setAccessible(true);
                    label = (String) field.get(Obj);
                }
                if (field.getAnnotation(TreeNodeCheck.class) != null)
                {
                    field.setAccessible(true);
                    isChecked = field.getBoolean(Obj);
                }
                if (field.getAnnotation(TreeNodeUser.class) != null)
                {
                    field.setAccessible(true);
                    isUser = field.getBoolean(Obj);
                }
                if (field.getAnnotation(TreeNodeTelephone.class) != null)
                {
                    field.setAccessible(true);
                    telephone = (String) field.get(Obj);
                }
                if (field.getAnnotation(TreeNodePoliceCode.class) != null)
                {
                    field.setAccessible(true);
                    policeCode = (String) field.get(Obj);
                }
                if (field.getAnnotation(TreeNodeNum.class) != null)
                {
                    field.setAccessible(true);
                    number = field.getInt(Obj);
                }
                if (field.getAnnotation(TreeNodeLongId.class) != null)
                {
                    field.setAccessible(true);
                    longId = (String) field.get(Obj);
                }
                if (field.getAnnotation(TreeNodeShared.class) != null)
                {
                    field.setAccessible(true);
                    isShared = field.getBoolean(Obj);
                }
            }

            // Objects missing any of id, pId or label are dropped without notice. The other values
            // fall back to false, null or 0 when their annotation is absent.
            if (id != null && pId != null && label != null)
            {
                node = new Node(id, pId, label, isChecked, isUser, telephone, policeCode,number);
                node.setLongId(longId);
                node.setShared(isShared);
                nodes.add(node);
            }
        }

        // Links every pair once, with j after i. If m's pId equals n's id, m becomes n's child;
        // otherwise, if m's id equals n's pId, n becomes m's child. Children end up in input
        // order, so [A(id 1), B(pId 1), C(pId 1)] gives A the children [B, C]. A node is never
        // compared with itself. With duplicate ids, a child is added to each matching parent, and
        // setParent keeps the last match.
        for (int i = 0; i < nodes.size(); i++)
        {
            Node n = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++)
            {
                Node m = nodes.get(j);
                if (m.getpId().equals(n.getId()))
                {
                    n.getChildren().add(m);
                    m.setParent(n);
                } else if (m.getId().equals(n.getpId()))
                {
                    m.getChildren().add(n);
                    n.setParent(m);
                }
            }
        }

        for (Node n : nodes)
        {
            setNodeIcon(n);
        }

        return nodes;

    }

    /**
     * 从所有节点中过滤出根节点
     */
    public static List<Node> getRootNodes(List<Node> nodes)
    {
        List<Node> root = new ArrayList<Node>();
        for (Node node : nodes)
        {
            if (node.isRoot())
            {
                root.add(node);
            }
        }
        return root;
    }

    /**
     * 把一个节点上的所有的内容都挂上去
     * @param defaultExpandLeval 默认展开层级
     * @param currentLevel 当前层级，从1开始
     */
    private static void addNode(List<Node> nodes, Node node,
                                int defaultExpandLeval, int currentLevel)
    {

        // Adds the node before its children, which gives the flat list its pre-order. For A with
        // child B with child C and level 1, the result is [A, B, C], with only A expanded.
        nodes.add(node);
        if (defaultExpandLeval >= currentLevel)
        {
            node.setExpand(true);
        }

        if (node.isLeaf())
            return;

        for (int i = 0; i < node.getChildren().size(); i++)
        {
            addNode(nodes, node.getChildren().get(i), defaultExpandLeval,
                    currentLevel + 1);
        }
    }

    private static void addNodeAndLoad(List<Node> nodes, Node node,
                                int defaultExpandLeval, int currentLevel)
    {

        // Loaded and expanded are set before the leaf check, so the non-user leaf branch below has
        // to reset both.
        node.setLoaded(true);
        nodes.add(node);

        if (defaultExpandLeval >= currentLevel)
        {
            node.setExpand(true);
        }

        // 非用户的叶子节点尚未加载子节点，保持收起
        if (node.isLeaf()){
            if(!node.isUser()){
                node.setExpand(false);
                node.setLoaded(false);
                return;
            }else{
                return;
            }
        }


        for (int i = 0; i < node.getChildren().size(); i++)
        {
            addNodeAndLoad(nodes, node.getChildren().get(i), defaultExpandLeval,
                    currentLevel + 1);
        }
    }

    private static void addNode2(List<Node> nodes, Node node,
                                int defaultExpandLeval, int currentLevel,List<Node> pDatas)
    {

        nodes.add(node);
        if (defaultExpandLeval >= currentLevel)
        {
            node.setExpand(true);
        }

        if (node.isLeaf())
            return;

        for (int i = 0; i < node.getChildren().size(); i++)
        {
            // contains relies on Node's equals. A child not found in pDatas is skipped together
            // with its whole subtree.
            if(pDatas.contains(node.getChildren().get(i)))
            addNode2(nodes, node.getChildren().get(i), defaultExpandLeval,
                    currentLevel + 1,pDatas);
        }
    }

    /**
     * 设置树节点的图标
     */
    private static void setNodeIcon(Node n)
    {

    }



}
