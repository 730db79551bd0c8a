/*
 * Plain mutable holder for six guide fields: the first six columns written to shopping_guide,
 * without the description and promotions text.
 */
package com.dalrira.easybuy.data.db.entity;

/**
 * No equals or hashCode override, so two instances are equal only when they are the same object.
 */
public class GridGuide {
    private int id;
    private String imgUrl;
    private int openType;
    private String landingUrl;
    private String deepLinkUrl;
    private String guideTitle;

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

    public String getGuideTitle() {
        return guideTitle;
    }

    public void setGuideTitle(String guideTitle) {
        this.guideTitle = guideTitle;
    }
}
