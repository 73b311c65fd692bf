package com.veldafen.bean;

/**
 * The user's points: earned in all and still left to spend (ScoreDetail.integral).
 */
public class ScoreIntegral {
    int totalIntegral;
    int residualIntegral;

    public int getTotalIntegral() {
        return totalIntegral;
    }

    public int getResidualIntegral() {
        return residualIntegral;
    }
}
