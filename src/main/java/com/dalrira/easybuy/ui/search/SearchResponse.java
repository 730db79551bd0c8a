/*
 * Pairs a search result code with its list of items.
 */
package com.dalrira.easybuy.ui.search;

import java.util.List;

public class SearchResponse {
    public int resultCode;

    List<SearchItem> searchItems;
    SearchResponse(int resultCode, List<SearchItem> items) {
        this.resultCode = resultCode;
        searchItems = items;
    }
}
