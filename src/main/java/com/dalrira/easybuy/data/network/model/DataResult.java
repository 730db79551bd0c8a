package com.dalrira.easybuy.data.network.model;

import java.util.List;

/**
 * The data of a list answer: the list and, for similar goods, its type
 * (1 related coupons, 2 latest coupons).
 */
public class DataResult<T> {
    private List<T> list;
    private int type;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
