/*
 * Holds one saved search word and its row id as plain get/set pairs, with no check on empty or
 * repeated text.
 */
package com.dalrira.easybuy.data.db.entity;

/**
 * A saved search word (table search_history).
 */
public class SearchHistory {
    private int id;
    private String searchText;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
