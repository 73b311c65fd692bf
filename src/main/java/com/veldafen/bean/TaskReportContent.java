/*
 * Builds one report entry to send: text content, a type string and the Integer ids of attached
 * files, which can be set but not read back through this class.
 */
package com.veldafen.bean;

import java.util.List;

public class TaskReportContent {
    String content;
    String type;
    List<Integer> files;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFiles(List<Integer> files) {
        this.files = files;
    }
}
