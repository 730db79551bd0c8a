package com.dalrira.easybuy.data.network.model;

/**
 * An answer whose data holds a list of T.
 */
public class ListBaseResult<T> extends BaseResult {
    private DataResult<T> data;

    public DataResult<T> getData() {
        return data;
    }

    public void setData(DataResult<T> data) {
        this.data = data;
    }
}
