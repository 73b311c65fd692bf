/*
 * Holds a user's profile and account flags as one flat record of strings, numbers and booleans,
 * with no logic beyond getters and some setters. Fields are package-private, so code outside
 * com.veldafen.bean can change only those that have setters; the rest keep whatever they were
 * given. Several values come as a name plus a code (area, degree, league, nation, occupation,
 * police), and each setter updates just one field at a time.
 */
package com.veldafen.bean;

import java.util.List;

public class AttachUserResult {
    /**
     * area and areaCode each have a setter, and setting one leaves the other as it was, so a
     * caller changing the area must set both to keep them matching.
     */
    String area;
    String areaCode;
    /**
     * Primitive fields read 0, 0L or false when never assigned, so an absent value cannot be told
     * apart from a real zero or false.
     */
    int authResult;
    int authType;
    String birthday;
    String card;
    String cardBack;
    String cardFront;
    String cardPhoto;
    String cardPhotoOpenKey;
    /**
     * createdTime and mileageCount are long, so values beyond the int range fit without overflow.
     */
    long createdTime;
    /**
     * degreeCode has no setter, so setDegree changes the name while the code stays as first given.
     */
    String degree;
    String degreeCode;
    String departmentOrgKey;
    String departmentOrgName;
    String domicile;
    boolean integrity;
    String league;
    String leagueCode;
    int logo;
    String major;
    long mileageCount;
    String nation;
    String nationCode;
    /**
     * noReads and totalIntegral are kept as String, so an unset value is null rather than 0, and
     * any arithmetic on them needs a parse first.
     */
    String noReads;
    String occupation;
    String occupationCode;
    String pcsCode;
    String police;
    String policeCode;
    boolean pttgg;
    boolean pttgx;
    String realName;
    String referrer;
    String residencet;
    String resume;
    String sex;
    String specialty;
    String telephone;
    String totalIntegral;
    int type;
    int uncheckedCount;
    /**
     * userGroups is stored as given and handed back as the same reference, so changes made to the
     * list show through every holder.
     */
    List<UserGroup> userGroups;
    String username;
    String workUnit;
    /**
     * Of all the boolean flags, only firstNickname has a setter.
     */
    boolean checkDepartmentOrg;
    boolean firstLogin;
    boolean firstNickname;
    boolean fsrw;
    boolean resetPwd;
    boolean telStatus;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getAuthResult() {
        return authResult;
    }

    public int getAuthType() {
        return authType;
    }

    public String getBirthday() {
        return birthday;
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

    public String getCardPhotoOpenKey() {
        return cardPhotoOpenKey;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getDegreeCode() {
        return degreeCode;
    }

    public String getDepartmentOrgKey() {
        return departmentOrgKey;
    }

    public String getDepartmentOrgName() {
        return departmentOrgName;
    }

    public String getDomicile() {
        return domicile;
    }

    public void setDomicile(String domicile) {
        this.domicile = domicile;
    }

    /**
     * getIntegrity and isIntegrity both return integrity, so either name gives the same value.
     */
    public boolean getIntegrity() {
        return integrity;
    }

    public boolean isIntegrity() {
        return integrity;
    }

    public String getLeague() {
        return league;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public String getLeagueCode() {
        return leagueCode;
    }

    public int getLogo() {
        return logo;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public long getMileageCount() {
        return mileageCount;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getNationCode() {
        return nationCode;
    }

    public String getNoReads() {
        return noReads;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getOccupationCode() {
        return occupationCode;
    }

    public String getPcsCode() {
        return pcsCode;
    }

    public String getPolice() {
        return police;
    }

    public void setPolice(String police) {
        this.police = police;
    }

    public String getPoliceCode() {
        return policeCode;
    }

    /**
     * policeCode and areaCode are the only codes with setters; police and policeCode are still set
     * separately and can disagree.
     */
    public void setPoliceCode(String policeCode) {
        this.policeCode = policeCode;
    }

    /**
     * pttgg and pttgx use get-style names even though they are boolean, unlike the is-style flags
     * further down.
     */
    public boolean getPttgg() {
        return pttgg;
    }

    public boolean getPttgx() {
        return pttgx;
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

    public void setResidencet(String residencet) {
        this.residencet = residencet;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getSex() {
        return sex;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTotalIntegral() {
        return totalIntegral;
    }

    public int getType() {
        return type;
    }

    public int getUncheckedCount() {
        return uncheckedCount;
    }

    public List<UserGroup> getUserGroups() {
        return userGroups;
    }

    public void setUserGroups(List<UserGroup> userGroups) {
        this.userGroups = userGroups;
    }

    public String getUsername() {
        return username;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public boolean isCheckDepartmentOrg() {
        return checkDepartmentOrg;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public boolean isFirstNickname() {
        return firstNickname;
    }

    /**
     * setFirstNickname lets callers set or clear this flag after creation; no other flag can
     * change from outside the package.
     */
    public void setFirstNickname(boolean firstNickname) {
        this.firstNickname = firstNickname;
    }

    public boolean isFsrw() {
        return fsrw;
    }

    public boolean isResetPwd() {
        return resetPwd;
    }

    public boolean isTelStatus() {
        return telStatus;
    }
}
