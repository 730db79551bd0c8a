/*
 * Holds hot word entries in the field query_list, read and written through getList and setList
 * rather than field-named accessors.
 */
package com.dalrira.easybuy.data.network.model;

import java.util.List;

public class HotWordResult {
    private List<HotWordItem> query_list;

    public void setList(List<HotWordItem> query_list) {
        this.query_list = query_list;
    }

    public List<HotWordItem> getList() {
        return query_list;
    }
}
