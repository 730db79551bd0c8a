/*
 * Holds one banner's fields as plain get/set pairs, whether they come from a banner_info row or
 * from Gson: an image, an open type and two target URLs.
 */
package com.dalrira.easybuy.data.db.entity;

/**
 * A home-page banner row (table banner_info), also read by Gson from the operation data.
 */
public class BannerInfo {
    private int id;
    private String imgUrl;
    /**
     * An int code kept as read; this class gives it no meaning and checks no range.
     */
    private int openType;
    private String landingUrl;
    private String deepLinkUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }
}
