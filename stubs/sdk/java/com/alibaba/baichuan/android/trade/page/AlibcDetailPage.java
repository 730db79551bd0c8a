/*
 * Stand-in for Alibaba Baichuan (the trade and sign-in SDK cannot be had): only the members the
 * app calls. Init reports success, opening a page starts an ACTION_VIEW intent for its URL, and
 * there is no signed-in user.
 */
package com.alibaba.baichuan.android.trade.page;

/** A goods detail page, given by its item id (or a URL that already names it). */
public class AlibcDetailPage extends AlibcBasePage {
    private static final String ITEM_URL = "https://item.taobao.com/item.htm?id=";
    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String getUrl() {
        return itemId.matches("\\d+") ? ITEM_URL + itemId : itemId;
    }
}
