/*
 * Implements ApiHelper by forwarding each call to a static RequestExecutor method with the same
 * arguments, adding no caching, retry or error handling of its own. Most calls return a Flowable,
 * so the request is made through the stream. getBatchGoods, getCategoryGoodsList and
 * getBatchGoodsGenericResponse instead return the answer object directly. The three batch calls
 * first turn their list of ids into one comma-separated string through joinIds.
 */
package com.dalrira.easybuy.data.network;

import android.text.TextUtils;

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

import io.reactivex.Flowable;

import java.util.List;

/**
 * The backend calls, each handed on to {@link RequestExecutor}; a list of goods ids travels as one
 * comma-separated ids string.
 */
public class AppApiHelper implements ApiHelper {

    @Override
    public Flowable<CategoryListResult> loadCategoryList() {
        return RequestExecutor.getCategoryList();
    }

    @Override
    public Flowable<ChosenListResult> loadCategoryGoodsList(int id, long startId) {
        return RequestExecutor.getCategoryGoodsList(id, startId);
    }

    @Override
    public Flowable<ChosenListResult> loadGoodsInfo(long goodId) {
        // Despite its name, this forwards the one goods id to getChosenList, and the answer has
        // the chosen-list shape.
        return RequestExecutor.getChosenList(goodId);
    }

    @Override
    public Flowable<ChosenListResult> loadSearchList(int pageNo, int pageSize, String words) {
        return RequestExecutor.getSearchList(pageNo, pageSize, words);
    }

    @Override
    public Flowable<GoodsBasicDataResult> loadGoodsBasicInfo(long id, String hash) {
        return RequestExecutor.getGoodsBasicInfo(id, hash);
    }

    @Override
    public Flowable<GoodsCouponDataResult> loadGoodsCouponInfo(long id, String hash) {
        return RequestExecutor.getGoodsCouponInfo(id, hash);
    }

    @Override
    public Flowable<SimilarGoodsResult> loadSimilarDiscountList(long id, String hash) {
        return RequestExecutor.getSimilarDiscountList(id, hash);
    }

    @Override
    public Flowable<RedirectUrlDataResult> parseRedirectUrl(String url) {
        return RequestExecutor.parseRedirectUrl(url);
    }

    @Override
    public Flowable<RecentGoodsResult> getBatchGoodsRxJava(List<Long> goodIds) {
        return RequestExecutor.getBatchGoodsRxJava(joinIds(goodIds));
    }

    @Override
    public RecentGoodsResult getBatchGoods(List<Long> goodIds) {
        return RequestExecutor.getBatchGoods(joinIds(goodIds));
    }

    /**
     * Unlike loadCategoryGoodsList, this also passes num and returns the answer itself rather than
     * a Flowable.
     */
    @Override
    public ChosenListResult getCategoryGoodsList(int cateId, long st, int num) {
        return RequestExecutor.getCategoryGoodsList(cateId, st, num);
    }

    @Override
    public BaseResponse<RecentGoodsData> getBatchGoodsGenericResponse(List<Long> goodIds) {
        return RequestExecutor.getBatchGoodsGenericResponse(joinIds(goodIds));
    }

    @Override
    public Flowable<GrabListResult> loadGrabList(long st) {
        return RequestExecutor.getGrabList(st);
    }

    /**
     * TextUtils.join puts each id's text between commas: [12, 34, 56] gives "12,34,56", and a
     * single id gives "12" with no comma.
     */
    private static String joinIds(List<Long> goodIds) {
        return TextUtils.join(",", goodIds);
    }
}
