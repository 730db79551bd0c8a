/*
 * BaseResult subclass whose data payload is a RedirectUrl, set and read through plain accessors.
 */
package com.dalrira.easybuy.data.network.model;

public class RedirectUrlDataResult extends BaseResult {
    private RedirectUrl data;

    public RedirectUrl getData() {
        return data;
    }

    public void setData(RedirectUrl data) {
        this.data = data;
    }
}
