/*
 * Holds one shopping-guide entry as private fields with plain getters and setters, whether it is
 * loaded from the shopping_guide table or read by Gson from operation data. It repeats the
 * banner's image, open type and two target URLs, and adds a title, a description and a promotions
 * line for the card text.
 */
package com.dalrira.easybuy.data.db.entity;

/**
 * A shopping-guide row (table shopping_guide), also read by Gson from the operation data.
 */
public class ShoppingGuide {
    private int id;
    private String imgUrl;
    /**
     * An int code kept as read; this class gives it no meaning and checks no range.
     */
    private int openType;
    private String landingUrl;
    private String deepLinkUrl;
    private String guideTitle;
    private String guideDescription;
    /**
     * Free text; it stays null when Gson finds no such key.
     */
    private String guidePromotionsInfo;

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

    public String getGuideDescription() {
        return guideDescription;
    }

    public void setGuideDescription(String guideDescription) {
        this.guideDescription = guideDescription;
    }

    public String getGuidePromotionsInfo() {
        return guidePromotionsInfo;
    }

    public void setGuidePromotionsInfo(String guidePromotionsInfo) {
        this.guidePromotionsInfo = guidePromotionsInfo;
    }
}
