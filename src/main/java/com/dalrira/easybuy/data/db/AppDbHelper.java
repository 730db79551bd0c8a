/*
 * Answers the app's data queries by handing each call to a DAO from the app's Room database,
 * returning Flowables for observed queries and plain values for one-shot ones. getOperationalData
 * zips the banner, grid and shopping-guide streams into one list of section items for the main
 * tab. insertRecentGoods merges incoming goods with stored rows inside one transaction before
 * writing them, so frequency and coupon fields carry over. The other recent-goods methods pass
 * their arguments straight to the DAO.
 */
package com.dalrira.easybuy.data.db;

import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.data.db.dao.RecentGoodsDao;
import com.dalrira.easybuy.data.db.entity.BannerInfo;
import com.dalrira.easybuy.data.db.entity.CategoryListItem;
import com.dalrira.easybuy.data.db.entity.ChosenListItem;
import com.dalrira.easybuy.data.db.entity.GrabListItem;
import com.dalrira.easybuy.data.db.entity.GridGuide;
import com.dalrira.easybuy.data.db.entity.RecentGoods;
import com.dalrira.easybuy.data.db.entity.ShoppingGuide;
import com.dalrira.easybuy.ui.maintab.model.ListItem;

import io.reactivex.functions.Function3;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class AppDbHelper implements DbHelper {

    private EasyBuyApp mApp;
    /**
     * Database taken from the app once in the constructor. The recent-goods methods use this copy,
     * while the list queries above ask mApp for the database on every call.
     */
    private AppDatabase mDatabase;

    public AppDbHelper(EasyBuyApp app) {

        mApp = app;
        mDatabase = mApp.getAppDatabase();
    }

    @Override
    public Flowable<List<ListItem>> getOperationalData() {
        AppDatabase db = mApp.getAppDatabase();
        // zip pairs the n-th emission of each of the three sources, so a combined list is emitted
        // only after every source has emitted again. One source emitting twice yields a single
        // combined list until the other two catch up.
        return Flowable.zip(
                db.bannerInfoDao().getAll(),
                db.gridGuideDao().getAll(),
                db.shoppingGuideDao().getAll(),
                new Function3<List<BannerInfo>, List<GridGuide>, List<ShoppingGuide>, List<ListItem>>() {
                    @Override
                    public List<ListItem> apply(List<BannerInfo> bannerInfoList, List<GridGuide> gridGuideList,
                                                List<ShoppingGuide> shoppingGuideList) throws Exception {

                        List<ListItem> listItems = new ArrayList<>();

                        // A null or empty list adds no item, so positions shift: with no banners
                        // but with grids and guides, the grid item is at index 0 and the guide
                        // item at index 1.
                        if (bannerInfoList != null && bannerInfoList.size() > 0) {
                            ListItem listItem = new ListItem();
                            listItem.bannerInfoList = bannerInfoList;
                            listItem.viewType = Constants.VIEW_TYPE_BANNER_AREA;
                            listItems.add(listItem);
                        }
                        if (gridGuideList != null && gridGuideList.size() > 0) {
                            ListItem listItem = new ListItem();
                            listItem.viewType = Constants.VIEW_TYPE_GRID_AREA;
                            listItem.gridGuideList = gridGuideList;
                            listItems.add(listItem);
                        }
                        if (shoppingGuideList != null && shoppingGuideList.size() > 0) {
                            ListItem listItem = new ListItem();
                            listItem.viewType = Constants.VIEW_TYPE_GUIDE_AREA;
                            listItem.shoppingGuideList = shoppingGuideList;
                            listItems.add(listItem);
                        }
                        //ListItem前三条分别为Banner，Grid和ShoppingGuide
                        return listItems;
                    }
                }
        );

    }

    @Override
    public Flowable<List<ChosenListItem>> getChosenList(int categoryId) {
        // categoryId reaches the DAO query unchanged; the Flowable comes straight from the DAO.
        return mApp.getAppDatabase().chosenListDao().getCategoryGoodsList(categoryId);
    }

    @Override
    public Flowable<List<GrabListItem>> getGrabList() {
        return mApp.getAppDatabase().grabListDao().getAll();
    }

    @Override
    public Flowable<List<CategoryListItem>> getCategoryList() {
        return mApp.getAppDatabase().categoryListItemDao().getAll();
    }

    @Override
    public Flowable<List<RecentGoods>> getAllRecentGoodsListRxJava() {
        return mDatabase.recentGoodsDao().getAllForRxJava();
    }

    @Override
    public List<RecentGoods> getAllRecentGoodsList() {
        return mDatabase.recentGoodsDao().getAll();
    }

    @Override
    public Flowable<List<RecentGoods>> getAllRecentGoodsListByMallRxJava(List<String> mall) {
        return mDatabase.recentGoodsDao().getAllByMallForRxJava(mall);
    }

    @Override
    public List<RecentGoods> getAllRecentGoodsListByMall(List<String> mall) {
        return mDatabase.recentGoodsDao().getAllByMall(mall);
    }

    @Override
    public List<RecentGoods> getRecentGoodsListByMall(List<String> mall, int counts) {
        return mDatabase.recentGoodsDao().getRecentGoodsListByMall(mall, counts);
    }

    @Override
    public RecentGoods getRecentGoodsById(long goodsId) {
        return mDatabase.recentGoodsDao().getGoodsById(goodsId);
    }

    @Override
    public void insertRecentGoods(final RecentGoods... recentGoods) {
        // Null or empty input returns without opening a transaction or touching the database.
        if (recentGoods != null && recentGoods.length > 0) {
            // The lookups and the final insert run in one transaction, so the frequency read for
            // an id and the row written for it commit together, or not at all if any step throws.
            mDatabase.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    RecentGoodsDao dao = mDatabase.recentGoodsDao();

                    for (RecentGoods goods : recentGoods) {
                        // Lookups see the table as it was before this call's insert. Two goods
                        // with the same id in one call therefore both get the stored frequency
                        // plus one, not plus two.
                        RecentGoods localGoods = dao.getGoodsById(goods.getGoods_id());
                        if (localGoods != null) {//有同id的商品时，频次+1
                            // Example: a stored row with frequency 3 makes the incoming goods
                            // carry 4. The caller's objects are modified in place.
                            goods.setFrequency(localGoods.getFrequency() + 1);
                            goods.setCoupon_money(localGoods.getCoupon_money()); // 获取为从数据库中获取优惠券金额,防止数据库数据被重置
                            goods.setCoupon_status(localGoods.getCoupon_status()); // 获取为从数据库中获取优惠券状态,防止数据库数据被重置
                        } else {
                            // The first time an id is seen the count starts at 1, and the coupon
                            // fields keep whatever the caller set.
                            goods.setFrequency(1);
                        }

                        /**
                         * 商品数据被更新后，默认为没有被展示过
                         */
                        goods.setHas_shown(0);
                    }

                    mDatabase.recentGoodsDao().insertRecentGoods(recentGoods);
                }
            });
        }
    }

    @Override
    public int updateRecentGoods(RecentGoods... recentGoods) {
        // Returns the DAO's int result unchanged. The merge done by insertRecentGoods is not
        // applied here, so frequency, coupon and shown fields are written exactly as the caller
        // set them.
        return mDatabase.recentGoodsDao().update(recentGoods);
    }

    @Override
    public int updateGoodsShownStatus(List<Long> goodsIds, int shownStutas) {
        // Sets one shown value for every id in the list in a single DAO call. This is the
        // counterpart of the has_shown reset that insertRecentGoods performs.
        return mDatabase.recentGoodsDao().updateShownStatusByIds(goodsIds, shownStutas);
    }

    @Override
    public int deleteRecentGoodsByIds(List<Long> ids) {
        return mDatabase.recentGoodsDao().deleteByIds(ids);
    }

    @Override
    public int deleteAllRecentGoods() {
        return mDatabase.recentGoodsDao().deleteAll();
    }

    @Override
    public int deleteEpiredRecentGoods(long goalTime) {
        return mDatabase.recentGoodsDao().deleteEpired(goalTime);
    }

}
