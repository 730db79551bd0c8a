/*
 * Maps a registrable domain string to a store display name for the interface, and returns the
 * empty string for any domain that is not listed.
 */
package com.minotor.mmzlibrary.util;

public class SiteNameResolver {
    public static String getSiteName(String domainPart) {
        String siteName = "";
        // Matching is exact and case-sensitive, so a host with a subdomain or in upper case falls
        // to the default. A null argument throws NullPointerException, because a switch on a
        // String calls its hashCode.
        switch (domainPart) {
            // Several domains share one name, as the first three cases do; each new domain needs
            // its own case.
            case "jd.com":
                siteName = "京东";
                break;
            case "jd.hk":
                siteName = "京东";
                break;
            case "yiyaojd.com":
                siteName = "京东";
                break;
            case "gome.com.cn":
                siteName = "国美";
                break;
            case "gomeplus.com":
                siteName = "国美";
                break;
            case "taobao.com":
                siteName = "淘宝";
                break;
            case "tmall.hk":
                siteName = "天猫";
                break;
            case "tmall.com":
                siteName = "天猫";
                break;
            case "yhd.com":
                siteName = "一号店";
                break;

            case "amazon.cn":
                siteName = "亚马逊";
                break;

            case "suning.com":
                siteName = "苏宁";
                break;

            case "dangdang.com":
                siteName = "当当";
                break;

            case "kaola.com":
                siteName = "网易考拉";
                break;

            case "kaola.com.hk":
                siteName = "网易考拉";
                break;

            case "vip.com":
                siteName = "唯品会";
                break;

            // For an unknown domain, siteName keeps its empty-string start value.
            default:
                break;
        }
        return siteName;
    }
}
