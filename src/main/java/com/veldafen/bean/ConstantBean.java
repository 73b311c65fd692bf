/*
 * Holds one configurable option as text and value strings, with a remark and a selection flag, all
 * readable and settable.
 */
package com.veldafen.bean;

public class ConstantBean {
    String cfgText;
    String cfgValue;
    String remark;
    /**
     * The flag's setter is setIsSelect while its getter is isSelect; it starts false.
     */
    boolean isSelect;

    public String getCfgText() {
        return cfgText;
    }

    public void setCfgText(String cfgText) {
        this.cfgText = cfgText;
    }

    public String getCfgValue() {
        return cfgValue;
    }

    public void setCfgValue(String cfgValue) {
        this.cfgValue = cfgValue;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
