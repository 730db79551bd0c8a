/*
 * Describes one shop offer for a product: title, picture, link URL, channel name, prices and
 * several int fields. Everything is plain storage with no checks. trend, merchant_type and
 * thirdparty take any int, and the two price strings are set independently.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;

public class DetailShopBean implements Serializable {

    private static final long serialVersionUID = -3504152504761324576L;
    private int trend;
    private String title;
    /**
     * price and strprice are never derived from each other; setting one leaves the other
     * untouched, so updating only one can leave them disagreeing.
     */
    private String price;
    private int merchant_type;
    private int thirdparty;
    /**
     * gid is a String, unlike the int ids in GoodBean and CommonBean, so matching it against those
     * needs a conversion.
     */
    private String gid;
    private String rf;
    private String pic;
    private String strprice;
    private String url;
    /**
     * Exposed through getGood_channel_name, so its bean property name keeps the snake_case form
     * good_channel_name.
     */
    private String good_channel_name;

    public String getGood_channel_name() {
        return good_channel_name;
    }

    public void setGood_channel_name(String good_channel_name) {
        this.good_channel_name = good_channel_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTrend() {
        return trend;
    }

    public void setTrend(int trend) {
        this.trend = trend;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getMerchant_type() {
        return merchant_type;
    }

    public void setMerchant_type(int merchant_type) {
        this.merchant_type = merchant_type;
    }

    public int getThirdparty() {
        return thirdparty;
    }

    public void setThirdparty(int thirdparty) {
        this.thirdparty = thirdparty;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getRf() {
        return rf;
    }

    public void setRf(String rf) {
        this.rf = rf;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getStrprice() {
        return strprice;
    }

    public void setStrprice(String strprice) {
        this.strprice = strprice;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
