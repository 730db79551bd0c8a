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

import io.reactivex.d_2;

import java.util.List;

/**
 * Only getBatchGoods, getCategoryGoodsList and getBatchGoodsGenericResponse return the parsed
 * result directly; the others return it wrapped.
 */
public interface ApiHelper {
    d_2<CategoryListResult> loadCategoryList();
    d_2<ChosenListResult> loadCategoryGoodsList(int id, long startId);
    d_2<ChosenListResult> loadGoodsInfo(long goodId);
    d_2<ChosenListResult> loadSearchList(int pageNo, int pageSize, String words);
    d_2<GoodsBasicDataResult> loadGoodsBasicInfo(long id, String hash);
    d_2<GoodsCouponDataResult> loadGoodsCouponInfo(long id, String hash);
    d_2<SimilarGoodsResult> loadSimilarDiscountList(long id, String hash);
    d_2<RedirectUrlDataResult> parseRedirectUrl(String url);
    /**
     * Ids arrive here as a list, while RequestApi and RequestExecutor send them as one string
     * under the name ids.
     */
    d_2<RecentGoodsResult> getBatchGoodsRxJava(List<Long> goodIds);
    RecentGoodsResult getBatchGoods(List<Long> goodIds);
    ChosenListResult getCategoryGoodsList(int cateId, long st, int num);
    BaseResponse<RecentGoodsData> getBatchGoodsGenericResponse(List<Long> goodIds);
    d_2<GrabListResult> loadGrabList(long st);
}
