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

import d.b_2;
import d.c.f;
import d.c.t;
import d.c.x;

import io.reactivex.d_2;

public interface RequestApi {
    @f(a = "categoryList")
    d_2<CategoryListResult> getCategoryList();

    @f(a = "highQualityList")
    d_2<ChosenListResult> getChosenList(@t(a = "st")long startId, @t(a = "num")int count);

    @f(a = "categoryGoodsList")
    d_2<ChosenListResult> getCategoryGoodsList(@t(a = "cate_id")int id, @t(a = "st")long startId, @t(a = "num")int count);

    /**
     * Same path and parameter names as getCategoryGoodsList; only the return type differs, so a
     * change to one must be mirrored in the other.
     */
    @f(a = "categoryGoodsList")
    b_2<ChosenListResult> getCategoryGoodsListBean(@t(a = "cate_id")int id, @t(a = "st")long startId, @t(a = "num")int count);

    @f(a = "discountList")
    d_2<GrabListResult> getGrabList(@t(a = "st")long startId, @t(a = "num")int count);

    /**
     * The hash argument is sent under the name type, not hash. The coupon and similar-discount
     * calls below do the same.
     */
    @f(a = "goodsInfo")
    d_2<GoodsBasicDataResult> getGoodsBasicInfo(@t(a = "id")long goodId, @t(a = "type")String hash);

    @f(a = "couponInfo")
    d_2<GoodsCouponDataResult> getGoodsCouponInfo(@t(a = "id")long goodId, @t(a = "type")String hash);

    @f(a = "similarDiscount")
    d_2<SimilarGoodsResult> getSimilarDiscountList(@t(a = "id")long goodId, @t(a = "type")String hash);

    @f(a = "hotSearch")
    b_2<HotWordListResult> getHotWordList();

    @f(a = "hotGoods")
    b_2<ChosenListResult> getHotGoods(@t(a = "num")int num);

    /**
     * No path string is given here; the whole target comes from the url argument.
     */
    @f
    d_2<RedirectUrlDataResult> parseRedirectUrl(@x String url);

    /**
     * Paged by page_no and page_size, unlike the other lists, which page by a starting id st and a
     * count num.
     */
    @f(a = "searchDiscountList")
    d_2<ChosenListResult> getSearchList(@t(a = "page_no")int pageNo, @t(a = "page_size")int pageSize, @t(a = "q") String key);

    /**
     * Three methods share batchGoods with one string of ids and differ only in return type.
     */
    @f(a = "batchGoods")
    d_2<RecentGoodsResult> getBatchGoodsRxJava(@t(a = "ids") String batchIds);

    @f(a = "batchGoods")
    b_2<RecentGoodsResult> getBatchGoods(@t(a = "ids") String batchIds);

    @f(a = "batchGoods")
    b_2<BaseResponse<RecentGoodsData>> getBatchGoodsGenericResponse(@t(a = "ids") String batchIds);

}
