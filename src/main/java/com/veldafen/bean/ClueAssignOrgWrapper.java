package com.veldafen.bean;

import java.util.List;

/**
 * The organisations a clue can be assigned to under one parent, with the codes of those it is
 * already assigned to (ApiClient.getClueAssignOrg).
 */
public class ClueAssignOrgWrapper {
    List<ClueAssignOrg> org_list;
    List<String> assigned_org_codes;

    public List<ClueAssignOrg> getOrg_list() {
        return org_list;
    }

    public List<String> getAssigned_org_codes() {
        return assigned_org_codes;
    }

    /** One organisation node: id, parent id, name, code and whether it has children. */
    public static class ClueAssignOrg {
        int id;
        int pid;
        String name;
        String code;
        boolean parent;

        public int getId() {
            return id;
        }

        public int getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public boolean isParent() {
            return parent;
        }
    }
}
