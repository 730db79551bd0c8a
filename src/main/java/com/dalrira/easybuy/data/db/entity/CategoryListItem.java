package com.dalrira.easybuy.data.db.entity;

/**
 * A goods category (table category_list); cate_id is the backend's id, id the local row id.
 */
public class CategoryListItem {
    private int id;
    private int cate_id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
