package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;

/**
 * Extra text of a price point (what made the price).
 */
public class PriceLinePointExtraInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
