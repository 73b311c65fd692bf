package com.veldafen.bean;

/**
 * The user's counters from the user-info address (ApiClient.userInfoUrl; the home screens ask for
 * the kinds they show in "info_type"): points (integralScore), star level (avgStar), unread
 * messages (noReadMsgCount) and, for the manager, registrations waiting for review
 * (uncheckedUserCount). A value not sent stays at its default here: -1 for points and stars (the
 * home screens then keep what they show), 0 for the counts.
 */
public class UserInfo {
    int integralScore = -1;
    double avgStar = -1;
    int noReadMsgCount;
    int uncheckedUserCount;

    public UserInfo() {
    }

    public int getIntegralScore() {
        return integralScore;
    }

    public double getAvgStar() {
        return avgStar;
    }

    public int getNoReadMsgCount() {
        return noReadMsgCount;
    }

    public int getUncheckedUserCount() {
        return uncheckedUserCount;
    }
}
