/*
 * Holds a price range with its lowest and highest price, start and end date strings, and a list of
 * PriceInfo entries, each behind a plain getter and setter.
 */
package com.dalrira.easybuy.data.network.model;

import java.util.List;

public class PriceInfoList {
    /**
     * Prices are float, so a decimal price such as 19.9 is held only approximately.
     */
    private float lpr;//最低价格
    private float hpr;//最高价格
    /**
     * Both dates stay raw strings; nothing here parses or checks their format.
     */
    private String bd;//开始日期
    private String ed;//结束日期
    private List<PriceInfo> info;

    public float getLpr() {
        return lpr;
    }

    public void setLpr(float lpr) {
        this.lpr = lpr;
    }

    public float getHpr() {
        return hpr;
    }

    public void setHpr(float hpr) {
        this.hpr = hpr;
    }

    public String getBd() {
        return bd;
    }

    public void setBd(String bd) {
        this.bd = bd;
    }

    public String getEd() {
        return ed;
    }

    public void setEd(String ed) {
        this.ed = ed;
    }

    public List<PriceInfo> getInfo() {
        return info;
    }

    public void setInfo(List<PriceInfo> info) {
        this.info = info;
    }
}
