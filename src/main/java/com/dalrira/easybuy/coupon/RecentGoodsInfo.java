/*
 * Holds one recent-goods entry with its product, mall, shown-state and coupon fields, and carries
 * it between components as a Parcelable. equals and hashCode rest on id alone, while compareTo
 * ranks entries for sorting by frequency, timestamp and coupon amount. writeToParcel and the
 * Parcel constructor must keep the same field order and types, because a Parcel is read back by
 * position, not by name.
 */
package com.dalrira.easybuy.coupon;

import android.os.Parcel;
import android.os.Parcelable;

public class RecentGoodsInfo implements Parcelable, Comparable<RecentGoodsInfo> {

    private long id;
    private String name;
    private String imgUrl;
    private String priceMoney;
    private String url;
    private int user_type;
    private String discountedPrice;
    private String mallPkg;
    private String mallName;
    private String data_type;
    private long timestamp;
    private int frequency;
    private int hasShown;

    private String couponMoney;
    private int couponStatus;
    private String clickUrl;
    private String startTime;
    private String endTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPriceMoney() {
        return priceMoney;
    }

    public void setPriceMoney(String priceMoney) {
        this.priceMoney = priceMoney;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public String getMallPkg() {
        return mallPkg;
    }

    public void setMallPkg(String mallPkg) {
        this.mallPkg = mallPkg;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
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

    public int getHasShown() {
        return hasShown;
    }

    public void setHasShown(int hasShown) {
        this.hasShown = hasShown;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public int getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(int couponStatus) {
        this.couponStatus = couponStatus;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    // Descending by frequency, then timestamp, then coupon money.
    @Override
    public int compareTo(RecentGoodsInfo o) {
        // Putting the argument first gives the descending order: for frequencies 5 and 3, the
        // entry with 5 gets a negative result and sorts first.
        int res = Integer.valueOf(o.frequency).compareTo(frequency);
        if (res == 0) {
            // Reached only on equal frequency; the entry with the larger timestamp then sorts
            // first.
            res = Long.valueOf(o.timestamp).compareTo(timestamp);
            if(res == 0){
                // Reached only when frequency and timestamp both tie. Float.valueOf parses both
                // couponMoney strings, so they must hold numeric text here; "20" sorts before
                // "5.5".
                res = Float.valueOf(o.couponMoney).compareTo(Float.valueOf(couponMoney));
            }
        }
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecentGoodsInfo that = (RecentGoodsInfo) o;

        // Two entries with the same id are equal whatever their other fields, so collection
        // lookups treat an updated copy of an entry as the same item.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Hashes only id, which keeps it consistent with equals.
        return Long.valueOf(id).hashCode();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the layout the Parcel constructor reads back; each long, int and
        // string must be read with the matching call in this same sequence.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.imgUrl);
        dest.writeString(this.priceMoney);
        dest.writeString(this.url);
        dest.writeInt(this.user_type);
        dest.writeString(this.discountedPrice);
        dest.writeString(this.mallPkg);
        dest.writeString(this.mallName);
        dest.writeString(this.data_type);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.frequency);
        dest.writeInt(this.hasShown);
        dest.writeString(this.couponMoney);
        dest.writeInt(this.couponStatus);
        dest.writeString(this.clickUrl);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
    }

    /**
     * Used when an entry is filled through setters; strings start null and numbers zero.
     */
    public RecentGoodsInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any mismatch would shift every
     * later value.
     */
    protected RecentGoodsInfo(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.imgUrl = in.readString();
        this.priceMoney = in.readString();
        this.url = in.readString();
        this.user_type = in.readInt();
        this.discountedPrice = in.readString();
        this.mallPkg = in.readString();
        this.mallName = in.readString();
        this.data_type = in.readString();
        this.timestamp = in.readLong();
        this.frequency = in.readInt();
        this.hasShown = in.readInt();
        this.couponMoney = in.readString();
        this.couponStatus = in.readInt();
        this.clickUrl = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
    }

    /**
     * Required by Parcelable; it lets Intent extras such as the parcelable list in
     * FloatWindowManager rebuild entries through the Parcel constructor.
     */
    public static final Parcelable.Creator<RecentGoodsInfo> CREATOR = new Parcelable.Creator<RecentGoodsInfo>() {
        @Override
        public RecentGoodsInfo createFromParcel(Parcel source) {
            return new RecentGoodsInfo(source);
        }

        @Override
        public RecentGoodsInfo[] newArray(int size) {
            return new RecentGoodsInfo[size];
        }
    };
}
