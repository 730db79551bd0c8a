package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;

/**
 * What the page script read off a shop page; the price is the part the app uses.
 */
public class PageInfoObjectBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private float price;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
