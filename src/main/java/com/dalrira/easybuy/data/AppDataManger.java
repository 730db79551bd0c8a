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

import io.reactivex.d_2;

import java.util.List;

/**
 * Implements DataManager by passing each call straight through. Network calls go to mApiHelper and
 * local storage calls go to mDbHelper. Arguments and results are never changed here, so null or
 * empty input behaves exactly as the chosen helper handles it.
 */
public class AppDataManger implements DataManager{

    private final Context mContext;
    private final DbHelper mDbHelper;
    private final ApiHelper mApiHelper;

    public AppDataManger(Context context,DbHelper dbHelper,ApiHelper apiHelper) {
        mContext = context;
        mDbHelper = dbHelper;
        mApiHelper = apiHelper;
    }

    @Override
    public d_2<ChosenListResult> loadGoodsInfo(long goodsId) {
        return mApiHelper.loadGoodsInfo(goodsId);
    }

    @Override
    public d_2<GrabListResult> loadGrabList(long lastId) {
        return mApiHelper.loadGrabList(lastId);
    }

    @Override
    public d_2<ChosenListResult> loadSearchList(int pageSize, int page, String keyword) {
        return mApiHelper.loadSearchList(pageSize,page,keyword);
    }

    @Override
    public d_2<GoodsBasicDataResult> loadGoodsBasicInfo(long goodsId, String bzCode) {
        return mApiHelper.loadGoodsBasicInfo(goodsId,bzCode);
    }

    @Override
    public d_2<GoodsCouponDataResult> loadGoodsCouponInfo(long goodsId, String bzCode) {
        return mApiHelper.loadGoodsCouponInfo(goodsId,bzCode);
    }

    @Override
    public d_2<SimilarGoodsResult> loadSimilarDiscountList(long goodsId, String bzCode) {
        return mApiHelper.loadSimilarDiscountList(goodsId,bzCode);
    }

    @Override
    public d_2<RedirectUrlDataResult> parseRedirectUrl(String url) {
        return mApiHelper.parseRedirectUrl(url);
    }

    @Override
    public d_2<CategoryListResult> loadCategoryList() {
        return mApiHelper.loadCategoryList();
    }

    /**
     * This returns the result itself rather than a d_2, so the helper call has finished by the
     * time it returns. min_max is passed through unchanged.
     */
    @Override
    public ChosenListResult getCategoryGoodsList(int cateId, long min_max, int page_size) {
        return mApiHelper.getCategoryGoodsList(cateId,min_max,page_size);
    }

    /**
     * The three batch lookups take the same id list and differ only in how the result is wrapped:
     * a d_2, a plain RecentGoodsResult, or a BaseResponse.
     */
    @Override
    public d_2<RecentGoodsResult> getBatchGoodsRxJava(List<Long> goodsIds) {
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

    @Override
    public d_2<ChosenListResult> loadCategoryGoodsList(int cateId, long min_max) {
        return mApiHelper.loadCategoryGoodsList(cateId,min_max);
    }

    @Override
    public d_2<List<ListItem>> getOperationalData(){
        return mDbHelper.getOperationalData();
    }

    @Override
    public d_2<List<ChosenListItem>> getChosenList(int sortId){
        return mDbHelper.getChosenList(sortId);
    }

    @Override
    public d_2<List<GrabListItem>> getGrabList(){
        return mDbHelper.getGrabList();
    }

    @Override
    public d_2<List<CategoryListItem>> getCategoryList(){
        return mDbHelper.getCategoryList();
    }

    @Override
    public d_2<List<RecentGoods>> getAllRecentGoodsListRxJava() {
        return mDbHelper.getAllRecentGoodsListRxJava();
    }

    @Override
    public List<RecentGoods> getAllRecentGoodsList() {
        return mDbHelper.getAllRecentGoodsList();
    }

    @Override
    public d_2<List<RecentGoods>> getAllRecentGoodsListByMallRxJava(List<String> malls) {
        return mDbHelper.getAllRecentGoodsListByMallRxJava(malls);
    }

    @Override
    public List<RecentGoods> getAllRecentGoodsListByMall(List<String> malls) {
        return mDbHelper.getAllRecentGoodsListByMall(malls);
    }

    /**
     * malls and frequency are forwarded unchanged; any filtering is done by mDbHelper.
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
     * The varargs array is handed over as is, so an empty call passes an empty array.
     */
    @Override
    public void insertRecentGoods(RecentGoods... recentGoods) {
        mDbHelper.insertRecentGoods(recentGoods);
    }

    /**
     * Returns the row count reported by mDbHelper.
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
     * mDbHelper decides which rows fall outside minTimestamp; the count it returns is passed back.
     */
    @Override
    public int deleteEpiredRecentGoods(long minTimestamp) {
        return mDbHelper.deleteEpiredRecentGoods(minTimestamp);
    }
}
