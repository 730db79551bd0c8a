/*
 * Holds one hot search word, the query text, with a plain getter and setter.
 */
package com.dalrira.easybuy.data.network.model;

/**
 * A hot search word.
 */
public class HotWordItem {
    private String query;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
