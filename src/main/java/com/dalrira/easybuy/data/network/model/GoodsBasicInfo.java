/*
 * Holds the goods_info part of the goods-detail answer. It keeps a gallery of picture URLs, the
 * name, the shop, prices as text, a product URL, a description, a trend code and price-line data.
 * Fields are private with plain getters and setters and are named after the JSON keys.
 */
package com.dalrira.easybuy.data.network.model;

import com.minotor.mmzlibrary.model.bean.PriceLinePointBean;

import java.util.List;

/**
 * The goods_info of the goods detail answer.
 */
public class GoodsBasicInfo {
    /**
     * Picture URLs in the order received; when the answer has no such key, this is null rather
     * than empty.
     */
    private List<String> multi_pic;
    /**
     * An int code kept as read; no values for it are defined here.
     */
    private int trend;
    private String name;
    private String price;
    private String shop_name;
    private String url;
    private String discounted_price;
    private String description;
    /**
     * Held in the library's PriceLinePointBean type rather than a local class, so its shape
     * follows that library.
     */
    private PriceLinePointBean pcinfo;

    public List<String> getMulti_pic() {
        return multi_pic;
    }

    public void setMulti_pic(List<String> multi_pic) {
        this.multi_pic = multi_pic;
    }

    public int getTrend() {
        return trend;
    }

    public void setTrend(int trend) {
        this.trend = trend;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDiscounted_price() {
        return discounted_price;
    }

    public void setDiscounted_price(String discounted_price) {
        this.discounted_price = discounted_price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public PriceLinePointBean getPcinfo() {
        return pcinfo;
    }

    public void setPcinfo(PriceLinePointBean pcinfo) {
        this.pcinfo = pcinfo;
    }
}
