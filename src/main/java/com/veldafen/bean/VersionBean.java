/*
 * Getter-only holder for upgrade notes: content text and version string.
 */
package com.veldafen.bean;

public class VersionBean {
    String content;
    String version;

    public String getContent() {
        return content;
    }

    public String getVersion() {
        return version;
    }
}
