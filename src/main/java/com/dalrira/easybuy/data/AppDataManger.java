/*
 * Gives the rest of the app one object that answers both server calls and local database calls by
 * handing each call, with its arguments unchanged, to one of two helpers it is given. The methods
 * from loadGoodsInfo through loadCategoryGoodsList go to the ApiHelper, and the methods from
 * getOperationalData onward go to the DbHelper. No method adds caching, retries, threading or
 * merging of the two sources, so any such behaviour comes from the helpers. Methods that return a
 * Flowable give the helper's stream back as is, and the others return whatever plain value or
 * count the helper produces.
 */
package com.dalrira.easybuy.data;

import android.content.Context;

import com.dalrira.easybuy.data.db.DbHelper;
import com.dalrira.easybuy.data.db.entity.CategoryListItem;
import com.dalrira.easybuy.data.db.entity.ChosenListItem;
import com.dalrira.easybuy.data.db.entity.GrabListItem;
import com.dalrira.easybuy.data.db.entity.RecentGoods;
import com.dalrira.easybuy.data.network.ApiHelper;
import com.dalrira.easybuy.data.network.model.BaseResponse;
import com.dalrira.easybuy.data.network.model.CategoryListResult;
import com.dalrira.easybuy.data.network.model.ChosenListResult;
import com.dalrira.easybuy.data.network.model.GoodsBasicDataResult;
import com.dalrira.easybuy.data.network.model.GoodsCouponDataResult;
import com.dalrira.easybuy.data.network.model.GrabListResult;
import com.dalrira.easybuy.data.network.model.RecentGoodsData;
import com.dalrira.easybuy.data.network.model.RecentGoodsResult;
import com.dalrira.easybuy.data.network.model.RedirectUrlDataResult;
import com.dalrira.easybuy.data.network.model.SimilarGoodsResult;
import com.dalrira.easybuy.ui.maintab.model.ListItem;

import io.reactivex.Flowable;

import java.util.List;

public class AppDataManger implements DataManager{

    private final Context mContext;
    private final DbHelper mDbHelper;
    private final ApiHelper mApiHelper;

    /**
     * None of the three dependencies is checked here, so a null helper shows up only as a
     * NullPointerException at the first call forwarded to it.
     */
    public AppDataManger(Context context,DbHelper dbHelper,ApiHelper apiHelper) {
        mContext = context;
        mDbHelper = dbHelper;
        mApiHelper = apiHelper;
    }

    /**
     * Goods info uses the same ChosenListResult type as the search and category goods lists, so
     * callers can parse all three the same way.
     */
    @Override
    public Flowable<ChosenListResult> loadGoodsInfo(long goodsId) {
        return mApiHelper.loadGoodsInfo(goodsId);
    }

    /**
     * lastId is forwarded untouched, so any paging rule, including what a first-page value means,
     * lives in the ApiHelper.
     */
    @Override
    public Flowable<GrabListResult> loadGrabList(long lastId) {
        return mApiHelper.loadGrabList(lastId);
    }

    @Override
    public Flowable<ChosenListResult> loadSearchList(int pageSize, int page, String keyword) {
        return mApiHelper.loadSearchList(pageSize,page,keyword);
    }

    /**
     * The basic, coupon and similar-goods lookups all take the same goodsId and bzCode pair, and a
     * caller can pass one pair to all three.
     */
    @Override
    public Flowable<GoodsBasicDataResult> loadGoodsBasicInfo(long goodsId, String bzCode) {
        return mApiHelper.loadGoodsBasicInfo(goodsId,bzCode);
    }

    @Override
    public Flowable<GoodsCouponDataResult> loadGoodsCouponInfo(long goodsId, String bzCode) {
        return mApiHelper.loadGoodsCouponInfo(goodsId,bzCode);
    }

    @Override
    public Flowable<SimilarGoodsResult> loadSimilarDiscountList(long goodsId, String bzCode) {
        return mApiHelper.loadSimilarDiscountList(goodsId,bzCode);
    }

    @Override
    public Flowable<RedirectUrlDataResult> parseRedirectUrl(String url) {
        return mApiHelper.parseRedirectUrl(url);
    }

    @Override
    public Flowable<CategoryListResult> loadCategoryList() {
        return mApiHelper.loadCategoryList();
    }

    /**
     * This returns the result itself rather than a Flowable, so the helper call has finished by the
     * time it returns. min_max is passed through unchanged.
     */
    @Override
    public ChosenListResult getCategoryGoodsList(int cateId, long min_max, int page_size) {
        return mApiHelper.getCategoryGoodsList(cateId,min_max,page_size);
    }

    /**
     * The three batch lookups take the same id list and differ only in how the result is wrapped:
     * a Flowable, a plain RecentGoodsResult, or a BaseResponse.
     */
    @Override
    public Flowable<RecentGoodsResult> getBatchGoodsRxJava(List<Long> goodsIds) {
        return mApiHelper.getBatchGoodsRxJava(goodsIds);
    }

    @Override
    public RecentGoodsResult getBatchGoods(List<Long> goodsIds) {
        return mApiHelper.getBatchGoods(goodsIds);
    }

    @Override
    public BaseResponse<RecentGoodsData> getBatchGoodsGenericResponse(List<Long> goodsIds) {
        return mApiHelper.getBatchGoodsGenericResponse(goodsIds);
    }

    /**
     * This is the stream form of getCategoryGoodsList: it takes no page_size and returns a
     * Flowable instead of the finished result.
     */
    @Override
    public Flowable<ChosenListResult> loadCategoryGoodsList(int cateId, long min_max) {
        return mApiHelper.loadCategoryGoodsList(cateId,min_max);
    }

    /**
     * From here down, every method delegates to the DbHelper, so these read and write local tables
     * rather than the server.
     */
    @Override
    public Flowable<List<ListItem>> getOperationalData(){
        return mDbHelper.getOperationalData();
    }

    @Override
    public Flowable<List<ChosenListItem>> getChosenList(int sortId){
        return mDbHelper.getChosenList(sortId);
    }

    @Override
    public Flowable<List<GrabListItem>> getGrabList(){
        return mDbHelper.getGrabList();
    }

    @Override
    public Flowable<List<CategoryListItem>> getCategoryList(){
        return mDbHelper.getCategoryList();
    }

    /**
     * The recent-goods reads come in pairs: an Rx form that returns a Flowable and a plain form
     * that returns the list directly.
     */
    @Override
    public Flowable<List<RecentGoods>> getAllRecentGoodsListRxJava() {
        return mDbHelper.getAllRecentGoodsListRxJava();
    }

    @Override
    public List<RecentGoods> getAllRecentGoodsList() {
        return mDbHelper.getAllRecentGoodsList();
    }

    @Override
    public Flowable<List<RecentGoods>> getAllRecentGoodsListByMallRxJava(List<String> malls) {
        return mDbHelper.getAllRecentGoodsListByMallRxJava(malls);
    }

    @Override
    public List<RecentGoods> getAllRecentGoodsListByMall(List<String> malls) {
        return mDbHelper.getAllRecentGoodsListByMall(malls);
    }

    /**
     * Unlike the two ByMall reads above it, this one also passes a frequency value that the
     * DbHelper uses to narrow the result.
     */
    @Override
    public List<RecentGoods> getRecentGoodsListByMall(List<String> malls, int frequency) {
        return mDbHelper.getRecentGoodsListByMall(malls,frequency);
    }

    @Override
    public RecentGoods getRecentGoodsById(long goodsId) {
        return mDbHelper.getRecentGoodsById(goodsId);
    }

    /**
     * The varargs array goes straight to the DbHelper, and nothing is returned, while the update
     * and delete methods below pass back the helper's int result.
     */
    @Override
    public void insertRecentGoods(RecentGoods... recentGoods) {
        mDbHelper.insertRecentGoods(recentGoods);
    }

    /**
     * The int is the DbHelper's return value unchanged, so its meaning (for example, a count of
     * changed rows) is set there.
     */
    @Override
    public int updateRecentGoods(RecentGoods... recentGoods) {
        return mDbHelper.updateRecentGoods(recentGoods);
    }

    @Override
    public int updateGoodsShownStatus(List<Long> goodsIds,int shown) {
        return mDbHelper.updateGoodsShownStatus(goodsIds,shown);
    }

    @Override
    public int deleteRecentGoodsByIds(List<Long> ids) {
        return mDbHelper.deleteRecentGoodsByIds(ids);
    }

    @Override
    public int deleteAllRecentGoods() {
        return mDbHelper.deleteAllRecentGoods();
    }

    /**
     * minTimestamp is forwarded as given, and the method name is kept as the DataManager interface
     * spells it.
     */
    @Override
    public int deleteEpiredRecentGoods(long minTimestamp) {
        return mDbHelper.deleteEpiredRecentGoods(minTimestamp);
    }
}
