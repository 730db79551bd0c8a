/*
 * Holds one goods record: its id, mall package and name, a timestamp, a frequency count and three
 * int status fields. equals and hashCode both use only goods_id, so hash-based collections treat
 * records with the same id as one entry.
 */
package com.dalrira.easybuy.data.db.entity;

public class RecentGoods {
    private long goods_id;
    private String mall_pkg;
    private String mall_name;
    private long timestamp;
    private int frequency;
    private int coupon_money;
    private int coupon_status;
    private int has_shown;

    /**
     * Leaves the numbers at 0 and the strings null, for code that fills the fields through the
     * setters.
     */
    public RecentGoods() {}
    public RecentGoods(long goods_id, String mall_pkg, String mall_name, long timestamp,
                       int frequency, int coupon_money, int coupon_status, int has_shown) {
        this.goods_id = goods_id;
        this.mall_pkg = mall_pkg;
        this.mall_name = mall_name;
        this.timestamp = timestamp;
        this.frequency = frequency;
        this.coupon_money = coupon_money;
        this.coupon_status = coupon_status;
        this.has_shown = has_shown;
    }
    public long getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(long goods_id) {
        this.goods_id = goods_id;
    }

    public String getMall_pkg() {
        return mall_pkg;
    }

    public void setMall_pkg(String mall_pkg) {
        this.mall_pkg = mall_pkg;
    }

    public String getMall_name() {
        return mall_name;
    }

    public void setMall_name(String mall_name) {
        this.mall_name = mall_name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(int coupon_money) {
        this.coupon_money = coupon_money;
    }

    public int getCoupon_status() {
        return coupon_status;
    }

    public void setCoupon_status(int coupon_status) {
        this.coupon_status = coupon_status;
    }

    public int getHas_shown() {
        return has_shown;
    }

    public void setHas_shown(int has_shown) {
        this.has_shown = has_shown;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecentGoods that = (RecentGoods) o;
        // Only goods_id is compared. Two records for goods 42 with different timestamps or
        // frequencies are equal, so a HashSet keeps whichever was added first.
        return goods_id == that.goods_id;
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only goods_id. Long's hash XORs the high and low 32 bits,
        // so id 5 hashes to 5.
        return Long.valueOf(goods_id).hashCode();
    }

    @Override
    public String toString() {
        // Prints all eight fields, unlike equals, so two equal records can print differently.
        return "RecentGoods{" +
                "goods_id=" + goods_id +
                ", mall_pkg='" + mall_pkg + '\'' +
                ", mall_name='" + mall_name + '\'' +
                ", timestamp=" + timestamp +
                ", frequency=" + frequency +
                ", coupon_money=" + coupon_money +
                ", coupon_status=" + coupon_status +
                ", has_shown=" + has_shown +
                '}';
    }
}
