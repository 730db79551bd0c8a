/*
 * Declares banner storage operations: a bulk insert, a single delete, a full delete and an
 * observed read of every stored banner.
 */
package com.dalrira.easybuy.data.db.dao;

import com.dalrira.easybuy.data.db.entity.BannerInfo;

import io.reactivex.Flowable;

import java.util.List;

public interface BannerInfoDao {

    void insertAll(List<BannerInfo> bannerInfoList);

    void delete(BannerInfo bannerInfo);

    void deleteAll();

    Flowable<List<BannerInfo>> getAll();
}
