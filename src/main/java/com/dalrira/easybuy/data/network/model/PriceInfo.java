package com.dalrira.easybuy.data.network.model;

/**
 * One point of a price span: its date and price (the keys of the price-history points).
 */
public class PriceInfo {
    private String dt;
    private float pr;

    public String getDt() {
        return dt;
    }

    public float getPr() {
        return pr;
    }
}
