/*
 * Holds one tree row whose fields feed Node properties of matching names: id, name, check, user,
 * telephone, num, longId and shared, with parentCode feeding pId. Node's policeCode has no marked
 * field here.
 */
package com.veldafen.bean;

/** A person or unit row of the organisation tree; TreeHelper reads its fields by their annotations. */
public class PersonBean {
    /**
     * longId is the only field with a getter. Outside the package, the other fields can be read
     * only by reflection, the way the annotations are read.
     */
    @TreeNodeLongId
    String longId;
    @TreeNodeCheck
    boolean check;
    @TreeNodeId
    String id;
    @TreeNodeLabel
    String name;
    @TreeNodeNum
    int num;
    /**
     * The annotation is what ties this field to pId, so renaming parentCode alone leaves that tie
     * unchanged.
     */
    @TreeNodePid
    String parentCode;
    @TreeNodeShared
    boolean shared;
    @TreeNodeTelephone
    String telephone;
    @TreeNodeUser
    boolean user;

    public String getLongId() {
        return longId;
    }

    public void setLongId(String longId) {
        this.longId = longId;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUser(boolean user) {
        this.user = user;
    }
}
