/*
 * Retrofit declaration of the service's GET endpoints; each path resolves against the base URL
 * RequestExecutor configures. Methods returning Flowable go through the RxJava2 call adapter, and
 * the caller runs those returning Call with execute. categoryGoodsList is declared twice and
 * batchGoods three times, differing only in return type, so one endpoint can be used either as a
 * stream or as a blocking call.
 */
package com.dalrira.easybuy.data.network;

import com.dalrira.easybuy.data.network.model.BaseResponse;
import com.dalrira.easybuy.data.network.model.CategoryListResult;
import com.dalrira.easybuy.data.network.model.ChosenListResult;
import com.dalrira.easybuy.data.network.model.GoodsBasicDataResult;
import com.dalrira.easybuy.data.network.model.GoodsCouponDataResult;
import com.dalrira.easybuy.data.network.model.GrabListResult;
import com.dalrira.easybuy.data.network.model.HotWordListResult;
import com.dalrira.easybuy.data.network.model.RecentGoodsData;
import com.dalrira.easybuy.data.network.model.RecentGoodsResult;
import com.dalrira.easybuy.data.network.model.RedirectUrlDataResult;
import com.dalrira.easybuy.data.network.model.SimilarGoodsResult;

import io.reactivex.Flowable;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RequestApi {
    @GET("categoryList")
    Flowable<CategoryListResult> getCategoryList();

    @GET("highQualityList")
    Flowable<ChosenListResult> getChosenList(@Query("st")long startId, @Query("num")int count);

    @GET("categoryGoodsList")
    Flowable<ChosenListResult> getCategoryGoodsList(@Query("cate_id")int id, @Query("st")long startId, @Query("num")int count);

    @GET("categoryGoodsList")
    Call<ChosenListResult> getCategoryGoodsListBean(@Query("cate_id")int id, @Query("st")long startId, @Query("num")int count);

    @GET("discountList")
    Flowable<GrabListResult> getGrabList(@Query("st")long startId, @Query("num")int count);

    @GET("goodsInfo")
    Flowable<GoodsBasicDataResult> getGoodsBasicInfo(@Query("id")long goodId, @Query("type")String hash);

    @GET("couponInfo")
    Flowable<GoodsCouponDataResult> getGoodsCouponInfo(@Query("id")long goodId, @Query("type")String hash);

    @GET("similarDiscount")
    Flowable<SimilarGoodsResult> getSimilarDiscountList(@Query("id")long goodId, @Query("type")String hash);

    @GET("hotSearch")
    Call<HotWordListResult> getHotWordList();

    @GET("hotGoods")
    Call<ChosenListResult> getHotGoods(@Query("num")int num);

    @GET
    Flowable<RedirectUrlDataResult> parseRedirectUrl(@Url String url);

    @GET("searchDiscountList")
    Flowable<ChosenListResult> getSearchList(@Query("page_no")int pageNo, @Query("page_size")int pageSize, @Query("q") String key);

    /**
     * ids is sent as one query value, and the caller decides how the id list is joined.
     */
    @GET("batchGoods")
    Flowable<RecentGoodsResult> getBatchGoodsRxJava(@Query("ids") String batchIds);

    @GET("batchGoods")
    Call<RecentGoodsResult> getBatchGoods(@Query("ids") String batchIds);

    @GET("batchGoods")
    Call<BaseResponse<RecentGoodsData>> getBatchGoodsGenericResponse(@Query("ids") String batchIds);

}
