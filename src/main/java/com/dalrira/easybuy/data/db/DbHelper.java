/*
 * Declares the data operations the app uses. These are Flowable section and list queries for the
 * main tab, plus recent-goods reads, inserts, updates and deletes, which AppDbHelper implements by
 * delegating to DAOs.
 */
package com.dalrira.easybuy.data.db;

import com.dalrira.easybuy.data.db.entity.CategoryListItem;
import com.dalrira.easybuy.data.db.entity.ChosenListItem;
import com.dalrira.easybuy.data.db.entity.GrabListItem;
import com.dalrira.easybuy.data.db.entity.RecentGoods;
import com.dalrira.easybuy.ui.maintab.model.ListItem;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Data access used by the app. Methods returning Flowable wrap DAO queries; the others return the DAO's
 * result directly.
 */
public interface DbHelper {

    Flowable<List<ListItem>> getOperationalData();

    Flowable<List<ChosenListItem>> getChosenList(int categoryId);

    Flowable<List<GrabListItem>> getGrabList();

    Flowable<List<CategoryListItem>> getCategoryList();

    Flowable<List<RecentGoods>> getAllRecentGoodsListRxJava();

    List<RecentGoods> getAllRecentGoodsList();

    Flowable<List<RecentGoods>> getAllRecentGoodsListByMallRxJava(List<String> mall);

    List<RecentGoods> getAllRecentGoodsListByMall(List<String> mall);

    /**
     * AppDbHelper passes the second argument straight to the DAO as its second parameter and names
     * it counts there.
     */
    List<RecentGoods> getRecentGoodsListByMall(List<String> mall, int frequency);

    RecentGoods getRecentGoodsById(long goalsId);

    /**
     * Implementations may change the passed objects; AppDbHelper sets their frequency, coupon and
     * shown fields before inserting.
     */
    void insertRecentGoods(RecentGoods... recentGoods);

    int updateRecentGoods(RecentGoods... recentGoods);

    int updateGoodsShownStatus(List<Long> goodSIds, int shownStutas);

    int deleteRecentGoodsByIds(List<Long> ids);

    int deleteAllRecentGoods();

    int deleteEpiredRecentGoods(long goalTime);

}
