/*
 * Holder for an update check result: a download URL, a nested VersionBean with upgrade notes, a
 * version, an expiry date, an md value and a version limit, filled and read through the accessors.
 */
package com.veldafen.bean;

public class VersionUpdateInfo {
    String updateUrl;
    /**
     * Nested VersionBean with its own content and version, kept apart from the top-level version
     * field.
     */
    VersionBean upgradeInfo;
    String version;
    String expiredDate;
    String mdValue;
    String versionLimit;

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public VersionBean getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setUpgradeInfo(VersionBean upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getMdValue() {
        return mdValue;
    }

    public void setMdValue(String mdValue) {
        this.mdValue = mdValue;
    }

    public void setVersionLimit(String versionLimit) {
        this.versionLimit = versionLimit;
    }
}
