/*
 * Getters return the stored values unchanged. The numeric fields default to 0 and info to null
 * until they are set, so a price or trend of 0 can also mean the field was never filled.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A goods' price history: its points, highest and lowest price and the trend.
 */
public class PriceLinePointBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each element is one point of the history, kept in the order it was set.
     */
    private List<PriceLinePointInfoBean> info;
    private float hpr;
    private float lpr;
    private int trend;

    public List<PriceLinePointInfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<PriceLinePointInfoBean> info) {
        this.info = info;
    }

    public float getHpr() {
        return hpr;
    }

    public void setHpr(float hpr) {
        this.hpr = hpr;
    }

    public float getLpr() {
        return lpr;
    }

    public void setLpr(float lpr) {
        this.lpr = lpr;
    }

    public int getTrend() {
        return trend;
    }

    public void setTrend(int trend) {
        this.trend = trend;
    }
}
