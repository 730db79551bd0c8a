/*
 * Holds a gift box's two int type codes, its image URL, landing URL and deep link URL.
 * GiftBoxPrefs.saveGiftBox reads the open type and the three URLs from it when persisting.
 */
package com.dalrira.easybuy.data.prefs;

public class GiftBox {
    /**
     * Both int codes are unchecked here and default to 0 when never set.
     */
    private int giftType;
    private String imgUrl;
    private int openType;
    private String landingUrl;
    private String deepLinkUrl;

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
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
