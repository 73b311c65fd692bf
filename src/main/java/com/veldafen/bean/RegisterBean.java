/*
 * Gathers a registration form: the applicant's identity, contact, work and travel details, card
 * image paths, group and account values. Twenty-one fields can be both set and read. The fifteen
 * from area down to residencet only have setters. backIccardPath and frontIccardPath only have
 * getters, so outside the package they can only be read and stay null unless filled some other
 * way.
 */
package com.veldafen.bean;

public class RegisterBean {
    /**
     * An int, so a type that is never set reads 0 rather than null, unlike the text fields.
     */
    int authType;
    /**
     * Has a getter but no setter, like frontIccardPath, whereas faceIccardPath has both; code
     * outside the package cannot assign it through this class.
     */
    String backIccardPath;
    /**
     * Kept as plain text, so this class checks no date format.
     */
    String birthday;
    String busRoute;
    String busStation;
    String card;
    String cardPhoto;
    String domicile;
    String email;
    String emergency;
    String faceIccardPath;
    String frontIccardPath;
    String iccards;
    String major;
    String realName;
    String resume;
    String sex;
    String specialty;
    String traffic;
    String userGroups;
    String username;
    String workUnit;
    /**
     * A boolean, so it reads false until setRegisterAgain(true) is called.
     */
    boolean registerAgain;
    /**
     * From here down to residencet, every field has a setter and no getter, so once set it cannot
     * be read back through this class.
     */
    String area;
    /**
     * An int that reads 0 until setAuthResult runs.
     */
    int authResult;
    /**
     * Separate from backIccardPath and frontIccardPath: cardBack and cardFront can only be set,
     * while those two can only be read.
     */
    String cardBack;
    String cardFront;
    String code;
    String degree;
    String departmentOrgKey;
    String league;
    String nation;
    String occupation;
    String phone;
    String police;
    String pwd;
    String referrer;
    String residencet;

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getBackIccardPath() {
        return backIccardPath;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBusRoute() {
        return busRoute;
    }

    public void setBusRoute(String busRoute) {
        this.busRoute = busRoute;
    }

    public String getBusStation() {
        return busStation;
    }

    public void setBusStation(String busStation) {
        this.busStation = busStation;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getCardPhoto() {
        return cardPhoto;
    }

    public void setCardPhoto(String cardPhoto) {
        this.cardPhoto = cardPhoto;
    }

    public String getDomicile() {
        return domicile;
    }

    public void setDomicile(String domicile) {
        this.domicile = domicile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmergency() {
        return emergency;
    }

    public void setEmergency(String emergency) {
        this.emergency = emergency;
    }

    public String getFaceIccardPath() {
        return faceIccardPath;
    }

    public void setFaceIccardPath(String faceIccardPath) {
        this.faceIccardPath = faceIccardPath;
    }

    public String getFrontIccardPath() {
        return frontIccardPath;
    }

    public String getIccards() {
        return iccards;
    }

    public void setIccards(String iccards) {
        this.iccards = iccards;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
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

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public String getUserGroups() {
        return userGroups;
    }

    public void setUserGroups(String userGroups) {
        this.userGroups = userGroups;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public boolean isRegisterAgain() {
        return registerAgain;
    }

    public void setRegisterAgain(boolean registerAgain) {
        this.registerAgain = registerAgain;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAuthResult(int authResult) {
        this.authResult = authResult;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }

    public void setCardFront(String cardFront) {
        this.cardFront = cardFront;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setDepartmentOrgKey(String departmentOrgKey) {
        this.departmentOrgKey = departmentOrgKey;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPolice(String police) {
        this.police = police;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setResidencet(String residencet) {
        this.residencet = residencet;
    }
}
