/*
 * A read-only pair of the user's points (ScoreIntegral) and one ScoreRecordList.
 */
package com.veldafen.bean;

public class ScoreDetail {
    ScoreIntegral integral;
    ScoreRecordList record_list;

    public ScoreIntegral getIntegral() {
        return integral;
    }

    public ScoreRecordList getRecord_list() {
        return record_list;
    }
}
