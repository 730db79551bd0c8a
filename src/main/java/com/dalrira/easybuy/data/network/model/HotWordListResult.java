/*
 * BaseResult subclass whose data payload is a HotWordResult, set and read through plain accessors.
 */
package com.dalrira.easybuy.data.network.model;

public class HotWordListResult extends BaseResult {
    private HotWordResult data;

    public void setData(HotWordResult data) {
        this.data = data;
    }

    public HotWordResult getData() {
        return data;
    }
}
