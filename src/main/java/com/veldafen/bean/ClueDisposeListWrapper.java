package com.veldafen.bean;

import java.util.List;

/**
 * One page of the clue disposal list.
 */
public class ClueDisposeListWrapper {
    int total;
    List<ClueInfo> results;

    public int getTotal() {
        return total;
    }

    public List<ClueInfo> getResults() {
        return results;
    }
}
