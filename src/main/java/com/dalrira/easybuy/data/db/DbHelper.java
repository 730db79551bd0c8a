package com.dalrira.easybuy.data.db;

import com.dalrira.easybuy.data.db.entity.CategoryListItem;
import com.dalrira.easybuy.data.db.entity.ChosenListItem;
import com.dalrira.easybuy.data.db.entity.GrabListItem;
import com.dalrira.easybuy.data.db.entity.RecentGoods;
import com.dalrira.easybuy.ui.maintab.model.ListItem;

import io.reactivex.d_2;

import java.util.List;

/**
 * Data access used by the app. Methods returning d_2 wrap DAO queries; the others return the DAO's
 * result directly.
 */
public interface DbHelper {

    d_2<List<ListItem>> getOperationalData();

    d_2<List<ChosenListItem>> getChosenList(int categoryId);

    d_2<List<GrabListItem>> getGrabList();

    d_2<List<CategoryListItem>> getCategoryList();

    d_2<List<RecentGoods>> getAllRecentGoodsListRxJava();

    List<RecentGoods> getAllRecentGoodsList();

    d_2<List<RecentGoods>> getAllRecentGoodsListByMallRxJava(List<String> mall);

    List<RecentGoods> getAllRecentGoodsListByMall(List<String> mall);

    List<RecentGoods> getRecentGoodsListByMall(List<String> mall, int frequency);

    RecentGoods getRecentGoodsById(long goalsId);

    /**
     * For ids already stored, this increments the stored frequency and keeps the stored coupon
     * fields. See AppDbHelper.
     */
    void insertRecentGoods(RecentGoods... recentGoods);

    int updateRecentGoods(RecentGoods... recentGoods);

    int updateGoodsShownStatus(List<Long> goodSIds, int shownStutas);

    int deleteRecentGoodsByIds(List<Long> ids);

    int deleteAllRecentGoods();

    int deleteEpiredRecentGoods(long goalTime);

}
