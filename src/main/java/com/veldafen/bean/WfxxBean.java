package com.veldafen.bean;

/**
 * One roadside-parking violation row of the police query (违法信息): wfsj time, wfdd address,
 * wfdddm place code (5-character road code + 4-character section code), wfxw behaviour code,
 * hphm plate, zt check state, jbtp1..3 picture URLs.
 */
public class WfxxBean {
    String wfsj;
    String wfdd;
    String wfdddm;
    String wfxw;
    String hphm;
    String zt;
    String jbtp1;
    String jbtp2;
    String jbtp3;

    public String getWfsj() {
        return wfsj;
    }

    public String getWfdd() {
        return wfdd;
    }

    public String getWfdddm() {
        return wfdddm;
    }

    public String getWfxw() {
        return wfxw;
    }

    public String getHphm() {
        return hphm;
    }

    public String getZt() {
        return zt;
    }

    public String getJbtp1() {
        return jbtp1;
    }

    public String getJbtp2() {
        return jbtp2;
    }

    public String getJbtp3() {
        return jbtp3;
    }
}
