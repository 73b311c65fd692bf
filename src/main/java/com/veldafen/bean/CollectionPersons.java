package com.veldafen.bean;

/**
 * The background check of a person (certificate number, name, photo): idCheckStatus 1 when the
 * number and name belong together, wfStatus 1 with a criminal record, ztStatus 1 when wanted,
 * pairresult 0 when the photo matches (pairsimilarity the score); cardPhoto is the file id of the
 * photo checked.
 */
public class CollectionPersons {

    Integer idCheckStatus;
    Integer wfStatus;
    Integer ztStatus;
    Integer pairresult;
    String pairsimilarity;
    String cardPhoto;

    public Integer getIdCheckStatus() {
        return idCheckStatus;
    }

    public void setIdCheckStatus(Integer idCheckStatus) {
        this.idCheckStatus = idCheckStatus;
    }

    public Integer getWfStatus() {
        return wfStatus;
    }

    public void setWfStatus(Integer wfStatus) {
        this.wfStatus = wfStatus;
    }

    public Integer getZtStatus() {
        return ztStatus;
    }

    public void setZtStatus(Integer ztStatus) {
        this.ztStatus = ztStatus;
    }

    public Integer getPairresult() {
        return pairresult;
    }

    public void setPairresult(Integer pairresult) {
        this.pairresult = pairresult;
    }

    public String getPairsimilarity() {
        return pairsimilarity;
    }

    public void setPairsimilarity(String pairsimilarity) {
        this.pairsimilarity = pairsimilarity;
    }

    public String getCardPhoto() {
        return cardPhoto;
    }

    public void setCardPhoto(String cardPhoto) {
        this.cardPhoto = cardPhoto;
    }
}
