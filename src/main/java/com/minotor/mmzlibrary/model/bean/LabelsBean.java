/*
 * Represents one label with its name, logo, description, brand list and counts, and defines
 * equality and hashing by id alone.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;
import java.util.List;

public class LabelsBean implements Serializable{

    private static final long serialVersionUID = -5526560373306470522L;
    private int brand_cnt;
    private String name;
    private List<BrandBean> brands;
    private int id;
    private String logo;
    private int goods_cnt;
    private String label_desc;

    public String getLabel_desc() {
        return label_desc;
    }

    public void setLabel_desc(String label_desc) {
        this.label_desc = label_desc;
    }

    public int getBrand_cnt() {
        return brand_cnt;
    }

    public void setBrand_cnt(int brand_cnt) {
        this.brand_cnt = brand_cnt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BrandBean> getBrands() {
        return brands;
    }

    public void setBrands(List<BrandBean> brands) {
        this.brands = brands;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getGoods_cnt() {
        return goods_cnt;
    }

    public void setGoods_cnt(int goods_cnt) {
        this.goods_cnt = goods_cnt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LabelsBean that = (LabelsBean) o;
        return this.getId() == that.getId();
    }

    @Override
    public int hashCode() {
        return this.getId();
    }
}
