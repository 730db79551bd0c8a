package com.dalrira.easybuy.data.network;

import b.b.a_2;
import b.x;

import com.dalrira.easybuy.Constants;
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
import com.dalrira.easybuy.utils.Logger;

import d.a.a.h;
import d.b_2;
import d.n;

import io.reactivex.d_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * One RequestApi is built once in the static initializer. Every method here goes through it and
 * shares one client and its timeouts.
 */
public class RequestExecutor {
    private static final String TAG = "RequestExecutor";
    private static final String PRE_SENT_BASE_URL = "https://preonline.pricelive.example/api/open/pricelive/";
    private static final String FORMAL_BASE_URL = "https://www.pricelive.example/api/open/pricelive/";

    /**
     * Timeouts are in seconds, per the TimeUnit.SECONDS passed with each one below.
     */
    private static final int CONNECT_TIMEOUT = 20;
    private static final int READ_TIMEOUT = 10;
    private static final int WRITE_TIMEOUT = 10;
    private static RequestApi sReqApi;
    /**
     * Page size sent as num by the category, chosen and grab lists. It starts at 10 and is static,
     * so setLoadCount affects every later call from any caller.
     */
    private static int sCount = 10;

    static {
        x.a_2 b = new x.a_2()
                .a(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .c(READ_TIMEOUT, TimeUnit.SECONDS)
                .b(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .a(true);

        // Message logging at the BODY setting is added only when Constants.DBG is true. Every line
        // goes through Logger.d under TAG.
        if (Constants.DBG) {
            a_2 logInterceptor = new a_2(new a_2.b_2() {
                @Override
                public void log(String message) {
                    Logger.d(TAG, "OkHttp>>>>>>>Message:" + message);
                }
            });
            logInterceptor.a(a_2.a_3.BODY);
            b.a(logInterceptor);
        }

        x client = b.a();

        sReqApi = new n.a_2()
                .a(FORMAL_BASE_URL)
                .a(client)
                .a(d.b.a.a_2.a())
                .a(h.a())
                .a()
                .a(RequestApi.class);

    }

    /**
     * No range check is made, so zero or negative counts are sent as they are.
     */
    public static void setLoadCount(int count) {
        sCount = count;
    }

    static d_2<CategoryListResult> getCategoryList() {
        return sReqApi.getCategoryList();
    }

    static d_2<ChosenListResult> getCategoryGoodsList(int id, long startId) {
        return sReqApi.getCategoryGoodsList(id, startId, sCount);
    }

    static d_2<ChosenListResult> getChosenList(long startId) {
        return sReqApi.getChosenList(startId, sCount);
    }

    static d_2<GrabListResult> getGrabList(long startId) {
        return sReqApi.getGrabList(startId, sCount);
    }

    static d_2<ChosenListResult> getSearchList(int pageNo, int pageSize, String key) {
        return sReqApi.getSearchList(pageNo, pageSize, key);
    }

    static d_2<GoodsBasicDataResult> getGoodsBasicInfo(long goodsId, String hash) {
        return sReqApi.getGoodsBasicInfo(goodsId, hash);
    }

    static d_2<GoodsCouponDataResult> getGoodsCouponInfo(long goodsId, String hash) {
        return sReqApi.getGoodsCouponInfo(goodsId, hash);
    }

    static d_2<SimilarGoodsResult> getSimilarDiscountList(long goodsId, String hash) {
        return sReqApi.getSimilarDiscountList(goodsId, hash);
    }

    /**
     * On an IOException the stack trace is printed and null is returned, so callers must handle
     * null. Other exceptions propagate.
     */
    public static HotWordListResult getHotWordList() {
        b_2<HotWordListResult> call = sReqApi.getHotWordList();
        try {
            HotWordListResult result = (HotWordListResult) call.a().d();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    static d_2<RedirectUrlDataResult> parseRedirectUrl(String url) {
        return sReqApi.parseRedirectUrl(url);
    }
    /**
     * Uses the num given by the caller, not sCount.
     */
    public static ChosenListResult getHotGoods(int num) {
        b_2<ChosenListResult> call = sReqApi.getHotGoods(num);
        try {
            ChosenListResult result = (ChosenListResult) call.a().d();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    static d_2<RecentGoodsResult> getBatchGoodsRxJava(String batchIds) {
        return sReqApi.getBatchGoodsRxJava(batchIds);
    }
    /**
     * Same null-on-IOException contract as getHotWordList.
     */
    public static RecentGoodsResult getBatchGoods(String batchIds) {
        b_2<RecentGoodsResult> call = sReqApi.getBatchGoods(batchIds);
        try {
            RecentGoodsResult result = (RecentGoodsResult) call.a().d();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Takes its count explicitly instead of using sCount, and returns null on IOException like the
     * other direct calls.
     */
    static ChosenListResult getCategoryGoodsList(int cateId, long st, int num) {
        b_2<ChosenListResult> call = sReqApi.getCategoryGoodsListBean(cateId, st, num);
        try {
            ChosenListResult result = (ChosenListResult) call.a().d();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static BaseResponse<RecentGoodsData> getBatchGoodsGenericResponse(String batchIds) {
        b_2<BaseResponse<RecentGoodsData>> call = sReqApi.getBatchGoodsGenericResponse(batchIds);
        try {
            BaseResponse<RecentGoodsData> result = (BaseResponse<RecentGoodsData>) call.a().d();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
