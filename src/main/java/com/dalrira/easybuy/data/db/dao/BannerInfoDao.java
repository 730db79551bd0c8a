package com.dalrira.easybuy.data.db.dao;

import com.dalrira.easybuy.data.db.entity.BannerInfo;

import io.reactivex.d_2;

import java.util.List;

/**
 * Access to the banner_info table. getAll feeds getOperationalData.
 */
public interface BannerInfoDao {

    void insertAll(List<BannerInfo> bannerInfoList);

    void delete(BannerInfo bannerInfo);

    void deleteAll();

    d_2<List<BannerInfo>> getAll();
}
