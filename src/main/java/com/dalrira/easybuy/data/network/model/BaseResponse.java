package com.dalrira.easybuy.data.network.model;

/**
 * An answer whose data is a T.
 */
public class BaseResponse<T> extends BaseResult {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
