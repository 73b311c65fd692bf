/*
 * Read-only details of one registered user as a list page returns them: identity, contact, work,
 * travel, card images and review state. Every field has a getter and none has a setter. Text
 * fields read null and primitive ones read 0 when never filled; pairResult alone is an Integer, so
 * it can also be null.
 */
package com.veldafen.bean;

public class RegisterUserInfo {
    String activateStatusText;
    String area;
    String birthday;
    String busRoute;
    String busStation;
    String card;
    String cardBack;
    String cardFront;
    String cardPhoto;
    String checkRemark;
    /**
     * Both the status and its display text are kept; this class does nothing to keep the two
     * consistent.
     */
    String checkStatus;
    String checkStatusText;
    /**
     * A long that reads 0 when never filled, unlike checker and checkRemark, which read null.
     */
    long checkTime;
    String checker;
    long createdTime;
    String degreeText;
    String domicile;
    String email;
    String emergency;
    /**
     * An int, so a missing value reads 0 and cannot be told apart from a real 0.
     */
    int idCheckStatus;
    String leagueText;
    String major;
    String nation;
    String occupation;
    String orgText;
    /**
     * A boxed Integer, the only one in this class, so null means no value; unboxing a null into an
     * int throws NullPointerException.
     */
    Integer pairResult;
    /**
     * Held as text, not as a number, so any arithmetic on it needs parsing first.
     */
    String pairSimilarity;
    String realName;
    String referrer;
    String residencet;
    String resume;
    String sexText;
    String specialty;
    String telephone;
    String traffic;
    /**
     * Text here, while RegisterListInfo holds its userGroupId as an int.
     */
    String userGroupId;
    String userGroupText;
    String username;
    /**
     * Like ztStatus, a primitive int that reads 0 when never filled.
     */
    int wfStatus;
    String workUnit;
    int ztStatus;

    public String getActivateStatusText() {
        return activateStatusText;
    }

    public String getArea() {
        return area;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBusRoute() {
        return busRoute;
    }

    public String getBusStation() {
        return busStation;
    }

    public String getCard() {
        return card;
    }

    public String getCardBack() {
        return cardBack;
    }

    public String getCardFront() {
        return cardFront;
    }

    public String getCardPhoto() {
        return cardPhoto;
    }

    public String getCheckRemark() {
        return checkRemark;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getCheckStatusText() {
        return checkStatusText;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public String getChecker() {
        return checker;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getDegreeText() {
        return degreeText;
    }

    public String getDomicile() {
        return domicile;
    }

    public String getEmail() {
        return email;
    }

    public String getEmergency() {
        return emergency;
    }

    public int getIdCheckStatus() {
        return idCheckStatus;
    }

    public String getLeagueText() {
        return leagueText;
    }

    public String getMajor() {
        return major;
    }

    public String getNation() {
        return nation;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getOrgText() {
        return orgText;
    }

    public Integer getPairResult() {
        return pairResult;
    }

    public String getPairSimilarity() {
        return pairSimilarity;
    }

    public String getRealName() {
        return realName;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getResidencet() {
        return residencet;
    }

    public String getResume() {
        return resume;
    }

    public String getSexText() {
        return sexText;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTraffic() {
        return traffic;
    }

    public String getUserGroupId() {
        return userGroupId;
    }

    public String getUserGroupText() {
        return userGroupText;
    }

    public String getUsername() {
        return username;
    }

    public int getWfStatus() {
        return wfStatus;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public int getZtStatus() {
        return ztStatus;
    }
}
