/*
 * Mutable holder for one person record: identity and certificate details, residence and contact
 * values, collection time, place, source and task, disposal result, photos and attachments. Each
 * field has a plain getter and setter with no checks or conversions, so values come back exactly
 * as stored. toString prints most but not all of the fields.
 */
package com.veldafen.bean;

/**
 * 上传人员
 */

public class UploadPersonnelBean {

    //人员信息 start
    String card;
    String personName;
    String sex;
    String residencet;
    String telephone;
    String currentResidence;
    String remark;
    String personalEffect;
    /**
     * filePaths and attachFilePaths are separate Strings with separate accessors; setting one
     * leaves the other unchanged.
     */
    String filePaths;
    String address;
    String contents;
    /**
     * collTime is a long, and source, subTaskId, collWays and sourceType are primitive ints, so
     * unset values read as 0 rather than null.
     */
    long collTime;
    /**
     * source and sourceType are two separate ints with their own accessors; setting one does not
     * change the other.
     */
    int source;
    //任务ID
    int subTaskId;
    //处置结果
    String disposeResult;
    //证件类型
    String certificateType;
    //身份证照片
    String cardPhoto;
    //脸部头像
    String facePhotoPath;
    //证件照片
    String cardPhotoPath;
    //附件地址 其他类型
    String attachFilePaths;

    // 人员线索录入入口参数
    int collWays;
    /**
     * collAddress is kept apart from address, and gps is one String rather than separate
     * coordinates.
     */
    String collAddress;
    int sourceType;
    String gps;
    //人员信息 end

	public int getCollWays() {
		return collWays;
	}

	public void setCollWays(int collWays) {
		this.collWays = collWays;
	}

	public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getResidencet() {
        return residencet;
    }

    /**
     * The spelling residencet is shared by the field, the accessors and the toString label, so
     * renaming one without the others changes the printed key or the bean property name.
     */
    public void setResidencet(String residencet) {
        this.residencet = residencet;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }



    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }



    public long getCollTime() {
        return collTime;
    }

    /**
     * Any long is accepted, including 0 or negative values, without checks.
     */
    public void setCollTime(long collTime) {
        this.collTime = collTime;
    }



    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }



    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }



    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFilePaths() {
        return filePaths;
    }

    public void setFilePaths(String filePaths) {
        this.filePaths = filePaths;
    }

    public String getCertificateType() {
        return certificateType;
    }

    /**
     * certificateType is a free String; nothing here ties it to the value stored with setCard.
     */
    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }



    public String getCardPhoto() {
        return cardPhoto;
    }

    public void setCardPhoto(String cardPhoto) {
        // cardPhoto, facePhotoPath and cardPhotoPath are three independent Strings, and setting
        // one never fills the others.
        this.cardPhoto = cardPhoto;
    }

    public String getFacePhotoPath() {
        return facePhotoPath;
    }

    public void setFacePhotoPath(String facePhotoPath) {
        this.facePhotoPath = facePhotoPath;
    }

    public int getSubTaskId() {
        return subTaskId;
    }

    public void setSubTaskId(int subTaskId) {
        this.subTaskId = subTaskId;
    }

    public String getCardPhotoPath() {
        return cardPhotoPath;
    }

    public void setCardPhotoPath(String cardPhotoPath) {
        this.cardPhotoPath = cardPhotoPath;
    }

    public String getCurrentResidence() {
        return currentResidence;
    }

    public void setCurrentResidence(String currentResidence) {
        this.currentResidence = currentResidence;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPersonalEffect() {
        return personalEffect;
    }

    public void setPersonalEffect(String personalEffect) {
        this.personalEffect = personalEffect;
    }



    public String getAttachFilePaths() {
        return attachFilePaths;
    }

    public void setAttachFilePaths(String attachFilePaths) {
        this.attachFilePaths = attachFilePaths;
    }

    public String getDisposeResult() {
        return disposeResult;
    }

    public void setDisposeResult(String disposeResult) {
        // The result is stored as given and not checked against any fixed set of values.
        this.disposeResult = disposeResult;
    }

    public String getAttachFileIds() {
        return attachFileIds;
    }

    public void setAttachFileIds(String attachFileIds) {
        this.attachFileIds = attachFileIds;
    }

    /**
     * Declared after the accessors that use it, which Java allows. It has no initializer, so it
     * starts null like the other Strings.
     */
    String attachFileIds;

    public String getCollAddress() {
        return collAddress;
    }

    public void setCollAddress(String collAddress) {
        this.collAddress = collAddress;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String toString() {
        // Prints 21 of the 25 fields, in an order that differs from the declarations. collWays,
        // collAddress, sourceType and attachFileIds do not appear, and null Strings show as 'null'
        // in quotes.
        return "UploadPersonnelBean{" +
                "card='" + card + '\'' +
                ", personName='" + personName + '\'' +
                ", sex='" + sex + '\'' +
                ", residencet='" + residencet + '\'' +
                ", telephone='" + telephone + '\'' +
                ", address='" + address + '\'' +
                ", gps='" + gps + '\'' +
                ", collTime=" + collTime +
                ", contents='" + contents + '\'' +
                ", source=" + source +
                ", filePaths='" + filePaths + '\'' +
                ", certificateType='" + certificateType + '\'' +
                ", cardPhoto='" + cardPhoto + '\'' +
                ", facePhotoPath='" + facePhotoPath + '\'' +
                ", cardPhotoPath='" + cardPhotoPath + '\'' +
                ", subTaskId=" + subTaskId +
                ", currentResidence='" + currentResidence + '\'' +
                ", remark='" + remark + '\'' +
                ", disposeResult='" + disposeResult + '\'' +
                ", personalEffect='" + personalEffect + '\'' +
                ", attachFilePaths='" + attachFilePaths + '\'' +
                '}';
    }
}
