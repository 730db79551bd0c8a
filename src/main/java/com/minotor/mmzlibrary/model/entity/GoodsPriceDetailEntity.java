/*
 * Serializable response made of an int RC and a nested DataBean that groups the goods info, brand,
 * coupon, price line data, channel list, shop count and collect flag. Nothing in this file reads
 * RC to decide whether data is filled in, so callers read both through the accessors and must
 * check data for null themselves.
 */
package com.minotor.mmzlibrary.model.entity;

import com.minotor.mmzlibrary.model.bean.BrandBean;
import com.minotor.mmzlibrary.model.bean.CouponBean;
import com.minotor.mmzlibrary.model.bean.GoodsInfoBean;
import com.minotor.mmzlibrary.model.bean.PriceLinePointBean;
import com.minotor.mmzlibrary.model.bean.ShopChannelsBean;

import java.io.Serializable;
import java.util.List;

public class GoodsPriceDetailEntity implements Serializable {

    private static final long serialVersionUID = 7015160118079132258L;

    /**
     * Stays 0 when never set; in DataBean, shop_count likewise defaults to 0 and is_collect to
     * false.
     */
    private int RC;
    private DataBean data;

    public int getRC() {
        return RC;
    }

    public void setRC(int RC) {
        this.RC = RC;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing GoodsPriceDetailEntity
     * instance; its object fields and the channels list start as null.
     */
    public static class DataBean {

        private GoodsInfoBean zan_goods;
        private BrandBean brand_info;
        private CouponBean coupon;
        private int shop_count;
        private boolean is_collect;
        private PriceLinePointBean pcinfo;
        /**
         * The setter keeps the caller's list reference, so later changes to that list show through
         * getChannels.
         */
        private List<ShopChannelsBean> channels;

        public BrandBean getBrand_info() {
            return brand_info;
        }

        public void setBrand_info(BrandBean brand_info) {
            this.brand_info = brand_info;
        }

        public GoodsInfoBean getZan_goods() {
            return zan_goods;
        }

        public void setZan_goods(GoodsInfoBean zan_goods) {
            this.zan_goods = zan_goods;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public void setCoupon(CouponBean coupon) {
            this.coupon = coupon;
        }

        public List<ShopChannelsBean> getChannels() {
            return channels;
        }

        public void setChannels(List<ShopChannelsBean> channels) {
            this.channels = channels;
        }

        public int getShop_count() {
            return shop_count;
        }

        public void setShop_count(int shop_count) {
            this.shop_count = shop_count;
        }

        /**
         * This read accessor reuses the field name is_collect, while its write counterpart is
         * named setIs_collect.
         */
        public boolean is_collect() {
            return is_collect;
        }

        public void setIs_collect(boolean is_collect) {
            this.is_collect = is_collect;
        }

        public PriceLinePointBean getPcinfo() {
            return pcinfo;
        }

        public void setPcinfo(PriceLinePointBean pcinfo) {
            this.pcinfo = pcinfo;
        }


    }
}
