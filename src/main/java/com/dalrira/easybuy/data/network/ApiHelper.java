/*
 * Declares the data layer's remote calls. Ten methods return Flowable streams. getBatchGoods,
 * getCategoryGoodsList and getBatchGoodsGenericResponse return the result directly, so their
 * callers wait for it.
 */
package com.dalrira.easybuy.data.network;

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

public interface ApiHelper {
    Flowable<CategoryListResult> loadCategoryList();
    Flowable<ChosenListResult> loadCategoryGoodsList(int id, long startId);
    Flowable<ChosenListResult> loadGoodsInfo(long goodId);
    Flowable<ChosenListResult> loadSearchList(int pageNo, int pageSize, String words);
    /**
     * RequestExecutor's matching methods send this hash as the type query parameter.
     */
    Flowable<GoodsBasicDataResult> loadGoodsBasicInfo(long id, String hash);
    Flowable<GoodsCouponDataResult> loadGoodsCouponInfo(long id, String hash);
    Flowable<SimilarGoodsResult> loadSimilarDiscountList(long id, String hash);
    Flowable<RedirectUrlDataResult> parseRedirectUrl(String url);
    /**
     * Batch calls here take ids as a list, whereas RequestExecutor's batch methods take a single
     * string.
     */
    Flowable<RecentGoodsResult> getBatchGoodsRxJava(List<Long> goodIds);
    RecentGoodsResult getBatchGoods(List<Long> goodIds);
    ChosenListResult getCategoryGoodsList(int cateId, long st, int num);
    BaseResponse<RecentGoodsData> getBatchGoodsGenericResponse(List<Long> goodIds);
    Flowable<GrabListResult> loadGrabList(long st);
}
