/*
 * Builds one Retrofit client for RequestApi when the class loads and wraps it in static methods.
 * Paged list calls take their page size from a shared count, which setLoadCount changes for all
 * later calls. Wrappers returning Flowable hand back the stream untouched. The others run the
 * request on the calling thread and turn an I/O failure or a missing body into null.
 */
package com.dalrira.easybuy.data.network;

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

import io.reactivex.Flowable;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class RequestExecutor {
    private static final String TAG = "RequestExecutor";
    private static final String PRE_SENT_BASE_URL = "https://preonline.pricelive.example/api/open/pricelive/";
    private static final String FORMAL_BASE_URL = "https://www.pricelive.example/api/open/pricelive/";

    /**
     * Values are seconds. A read that stalls for more than 10 seconds fails with an I/O error.
     */
    private static final int CONNECT_TIMEOUT = 20;
    private static final int READ_TIMEOUT = 10;
    private static final int WRITE_TIMEOUT = 10;
    private static RequestApi sReqApi;
    /**
     * Page size for the category, chosen and grab list calls. It starts at 10 and is shared by
     * every caller.
     */
    private static int sCount = 10;

    static {
        OkHttpClient.Builder b = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        // Only when Constants.DBG is true are full headers and bodies of each exchange passed line
        // by line to Logger.d.
        if (Constants.DBG) {
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Logger.d(TAG, "OkHttp>>>>>>>Message:" + message);
                }
            });
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            b.addInterceptor(logInterceptor);
        }

        OkHttpClient client = b.build();

        // The easybuy.api.base system property can override the base URL; otherwise
        // FORMAL_BASE_URL is used. Retrofit requires a trailing slash, which lets paths such as
        // categoryList resolve beneath it. Gson parses JSON bodies, and the RxJava2 adapter is
        // what lets RequestApi's Flowable methods work.
        sReqApi = new Retrofit.Builder()
                .baseUrl(System.getProperty("easybuy.api.base", FORMAL_BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RequestApi.class);

    }

    /**
     * Affects only later category, chosen and grab requests. Search takes its own pageSize, and
     * the num overload of getCategoryGoodsList ignores this count.
     */
    public static void setLoadCount(int count) {
        sCount = count;
    }

    static Flowable<CategoryListResult> getCategoryList() {
        return sReqApi.getCategoryList();
    }

    /**
     * Each call builds a new Flowable, and no request is sent until it is subscribed.
     */
    static Flowable<ChosenListResult> getCategoryGoodsList(int id, long startId) {
        return sReqApi.getCategoryGoodsList(id, startId, sCount);
    }

    static Flowable<ChosenListResult> getChosenList(long startId) {
        return sReqApi.getChosenList(startId, sCount);
    }

    static Flowable<GrabListResult> getGrabList(long startId) {
        return sReqApi.getGrabList(startId, sCount);
    }

    static Flowable<ChosenListResult> getSearchList(int pageNo, int pageSize, String key) {
        return sReqApi.getSearchList(pageNo, pageSize, key);
    }

    static Flowable<GoodsBasicDataResult> getGoodsBasicInfo(long goodsId, String hash) {
        return sReqApi.getGoodsBasicInfo(goodsId, hash);
    }

    static Flowable<GoodsCouponDataResult> getGoodsCouponInfo(long goodsId, String hash) {
        return sReqApi.getGoodsCouponInfo(goodsId, hash);
    }

    static Flowable<SimilarGoodsResult> getSimilarDiscountList(long goodsId, String hash) {
        return sReqApi.getSimilarDiscountList(goodsId, hash);
    }

    /**
     * execute blocks the calling thread until the response arrives, so on Android this must run
     * off the main thread. body() is null for a non-2xx status, and an IOException is printed and
     * also yields null, so callers must check for null.
     */
    public static HotWordListResult getHotWordList() {
        Call<HotWordListResult> call = sReqApi.getHotWordList();
        try {
            return call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    static Flowable<RedirectUrlDataResult> parseRedirectUrl(String url) {
        return sReqApi.parseRedirectUrl(url);
    }
    public static ChosenListResult getHotGoods(int num) {
        Call<ChosenListResult> call = sReqApi.getHotGoods(num);
        try {
            return call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    static Flowable<RecentGoodsResult> getBatchGoodsRxJava(String batchIds) {
        return sReqApi.getBatchGoodsRxJava(batchIds);
    }
    public static RecentGoodsResult getBatchGoods(String batchIds) {
        Call<RecentGoodsResult> call = sReqApi.getBatchGoods(batchIds);
        try {
            return call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Unlike the Flowable overload, this one uses the caller's num rather than the shared count,
     * and it blocks like getHotWordList.
     */
    static ChosenListResult getCategoryGoodsList(int cateId, long st, int num) {
        Call<ChosenListResult> call = sReqApi.getCategoryGoodsListBean(cateId, st, num);
        try {
            return call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static BaseResponse<RecentGoodsData> getBatchGoodsGenericResponse(String batchIds) {
        Call<BaseResponse<RecentGoodsData>> call = sReqApi.getBatchGoodsGenericResponse(batchIds);
        try {
            return call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
