/*
 * A read-only holder of one list of ScoreRecordCell results, null until filled.
 */
package com.veldafen.bean;

import java.util.List;

public class ScoreRecordList {
    List<ScoreRecordCell> results;

    public List<ScoreRecordCell> getResults() {
        return results;
    }
}
