/*
 * Holds one illegal-parking report: area, main line, type, status, content, remark, a creation
 * time as a long and the attached files as EE110FileModel entries. It has getters and no setters,
 * so values come only from code that writes the fields directly.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import java.util.List;

public class EE110IllegalReportBean {
    String area;
    String content;
    long create_time;
    List<EE110FileModel> files;
    String main_line;
    String remark;
    String status;
    String type;

    public String getArea() {
        return area;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public List<EE110FileModel> getFiles() {
        return files;
    }

    public String getMain_line() {
        return main_line;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
}
