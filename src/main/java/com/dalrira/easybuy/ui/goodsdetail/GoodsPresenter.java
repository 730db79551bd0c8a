/*
 * Builds the goods detail screen's row list and picks its purchase links. loadGoodsInfo runs three
 * DataManager requests on the io scheduler and zips their results into an ordered list of
 * GoodsDetailItem rows. Then, on the ui scheduler, it sets the buy, look and trend controls from
 * the goods row before handing the list to the view. parseRedirectUrl resolves a purchase URL
 * through the server and opens the result, falling back to the goods URL through parseNoCoupon
 * when no redirect comes back or the request fails. Each subscription is added to the shared
 * CompositeDisposable.
 */
package com.dalrira.easybuy.ui.goodsdetail;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.minotor.mmzlibrary.model.bean.PriceLinePointBean;
import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.data.DataManager;
import com.dalrira.easybuy.data.network.model.GoodsBasicDataResult;
import com.dalrira.easybuy.data.network.model.GoodsBasicInfo;
import com.dalrira.easybuy.data.network.model.GoodsCouponDataResult;
import com.dalrira.easybuy.data.network.model.GoodsCouponDetail;
import com.dalrira.easybuy.data.network.model.RedirectUrlDataResult;
import com.dalrira.easybuy.data.network.model.SimilarGoodsItem;
import com.dalrira.easybuy.data.network.model.SimilarGoodsResult;
import com.dalrira.easybuy.ui.base.BaseMvpPresenter;
import com.dalrira.easybuy.utils.Logger;
import com.dalrira.easybuy.utils.StatsUtil;
import com.dalrira.easybuy.utils.rx.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.List;

public class GoodsPresenter<V extends GoodsMvpView> extends BaseMvpPresenter<V> implements GoodsMvpPresenter<V>{
    public GoodsPresenter(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public void loadGoodsInfo(long goodsId, String goodsType) {
        // Does nothing when there is no DataManager.
        if(getDataManager() != null){

            // zip waits for one result from each of the three requests and combines them in apply;
            // if any request errors, the error consumer below runs instead and no rows are shown.
            getCompositeDisposable().add(io.reactivex.Flowable.zip(getDataManager().loadGoodsBasicInfo(goodsId, goodsType),
                    getDataManager().loadGoodsCouponInfo(goodsId, goodsType),
                    getDataManager().loadSimilarDiscountList(goodsId, goodsType),
                    new Function3<GoodsBasicDataResult, GoodsCouponDataResult, SimilarGoodsResult, List<GoodsDetailItem>>() {
                        @Override
                        public List<GoodsDetailItem> apply(GoodsBasicDataResult basicInfoResult, GoodsCouponDataResult couponResult, SimilarGoodsResult similarGoodsResult) throws Exception {
                            // Rows are added in a fixed order: goods row, optional price trend
                            // row, then a similar header and its goods. Example: basic info with
                            // price points and three similar goods gives six rows, goods at 0,
                            // trend at 1, header at 2, similar goods at 3 to 5; without price
                            // points the header moves to index 1.
                            List<GoodsDetailItem> goodsDetail = new ArrayList<GoodsDetailItem>();

                            // The coupon result is only read when basic info exists, so without
                            // basic info there is neither a goods row nor a trend row.
                            if(basicInfoResult != null && basicInfoResult.getData() != null && basicInfoResult.getData().getGoods_info() != null){
                                GoodsBasicInfo goodsBasicInfo = basicInfoResult.getData().getGoods_info();

                                goodsDetail.add(getGoodsDetail(goodsBasicInfo, couponResult));

                                GoodsDetailItem pcInfo  = getPCInfoDetail(goodsBasicInfo);
                                if(pcInfo != null)
                                    goodsDetail.add(pcInfo);
                            }
                            if(similarGoodsResult != null && similarGoodsResult.getData() != null && similarGoodsResult.getData().getList() != null){
                                getSimilarListDetail(similarGoodsResult, goodsDetail);
                            }

                            return goodsDetail;
                        }
                    })
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(new Consumer<List<GoodsDetailItem>>() {
                        @Override
                        public void accept(List<GoodsDetailItem> goodsDetailItems) throws Exception {
                            // Without basic info index 0 is the similar header: only the similar
                            // goods are shown.
                            if (!goodsDetailItems.isEmpty() && goodsDetailItems.get(0).goodsInfo == null) {
                                getMvpView().fillGoodsInfo(goodsDetailItems);
                                return;
                            }
                            // Size 0 means nothing to show. Otherwise index 0 is the goods row.
                            // Index 1 is checked for VIEW_TYPE_PRICE_TREND because, with no price
                            // line, it is the similar header instead.
                            switch(goodsDetailItems.size()){
                                case 0:
                                    getMvpView().fillGoodsInfo(null);
                                    break;
                                case 1:
                                    doGoodsBasicInfoBusiness(goodsDetailItems);
                                    getMvpView().fillGoodsInfo(goodsDetailItems);
                                    break;
                                default:
                                    doGoodsBasicInfoBusiness(goodsDetailItems);

                                    GoodsDetailItem item = goodsDetailItems.get(1);
                                    // price line item
                                    if(item.viewType == Constants.VIEW_TYPE_PRICE_TREND){
                                        // The trend button is wired only when a price trend row
                                        // exists.
                                        getMvpView().setTrendButtonEvent(item);
                                    }

                                    getMvpView().fillGoodsInfo(goodsDetailItems);
                                    break;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any failure ends here, whether an error from one of the three
                            // requests or an exception thrown in apply; the view gets null, the
                            // same as an empty result.
                            Log.d(Constants.TAG, "******* loadGoodsInfo(): exception:" + throwable.getMessage() + " **************");
                            StatsUtil.statsResolveUrlFailedEvent(EasyBuyApp.getContext(), "GoodsDetails", throwable.getMessage());

                            getMvpView().fillGoodsInfo(null);
                        }
                    }));
        }
    }
    /**
     * Expects index 0 to hold the goods row with non-null goodsInfo, which accept guarantees by
     * routing lists whose first row lacks it elsewhere.
     */
    private void doGoodsBasicInfoBusiness(List<GoodsDetailItem> data){
        GoodsDetailItem detail = data.get(0);

        // COUPON_INVALID: coupon exists but is not live
        if(detail.goodsInfo.couponStatus != Constants.COUPON_INVALID &&
                !TextUtils.isEmpty(detail.goodsInfo.clickUrl)){
            // Coupon link path: couponStatus is not COUPON_INVALID and clickUrl is non-empty.
            // clickUrl is only set when coupon data exists, so a NO_COUPON_INFO item has a null
            // clickUrl and falls to the else branch, using the plain url with withCoupon false.
            getMvpView().setGoBuy(detail.goodsInfo, detail.goodsInfo.clickUrl, true);
            getMvpView().setGoLook(detail.goodsInfo, detail.goodsInfo.clickUrl, true);
        }else{
            getMvpView().setGoBuy(detail.goodsInfo, detail.goodsInfo.url, false);
            getMvpView().setGoLook(detail.goodsInfo, detail.goodsInfo.url, false);
        }

        // The trend button text comes from the goods row's trend whether or not a trend row
        // exists.
        getMvpView().setTrendButtonText(detail.goodsInfo.trend);
    }
    /**
     * Appends a header row carrying the list's type, followed by one row per similar item in
     * server order.
     */
    private void getSimilarListDetail(SimilarGoodsResult goodsResult, List<GoodsDetailItem> goodsDetail){
        List<SimilarGoodsItem> similarGoodsItems = goodsResult.getData().getList();
        // An empty similar list adds no header either, so a similar-title header is always followed
        // by at least one similar-goods row.
        if(similarGoodsItems.size() > 0){
            GoodsDetailItem view = new GoodsDetailItem();
            view.viewType = Constants.VIEW_TYPE_SIMILAR_TITLE;
            view.similarType = goodsResult.getData().getType();
            goodsDetail.add(view);

            for(SimilarGoodsItem similarGoodsItem : similarGoodsItems){
                view = new GoodsDetailItem();
                view.viewType = Constants.VIEW_TYPE_SIMILAR_GOODS;
                view.similarGoodsItem = similarGoodsItem;
                goodsDetail.add(view);
            }
        }
    }
    /**
     * Returns null when the basic info has no price points, so the caller adds no trend row.
     */
    private GoodsDetailItem getPCInfoDetail(GoodsBasicInfo goodsBasicInfo){
        GoodsDetailItem result = null;
        PriceLinePointBean priceLineInfo = goodsBasicInfo.getPcinfo();
        if(priceLineInfo != null){
            result = new GoodsDetailItem();

            PriceLineInfo priceInfo = new PriceLineInfo();
            result.viewType = Constants.VIEW_TYPE_PRICE_TREND;

            // parseFloat throws on a null or non-numeric discounted price; that exception fails
            // the zip and sends the load to the error consumer, so no rows show at all. Example:
            // "12.5" gives 12.5f.
            priceInfo.currentPrice = Float.parseFloat(goodsBasicInfo.getDiscounted_price());
            priceInfo.priceLineInfo = priceLineInfo;
            priceInfo.trend = goodsBasicInfo.getTrend();
            priceInfo.description = goodsBasicInfo.getDescription();

            result.priceInfo = priceInfo;
        }else{
            Log.d(Constants.TAG, "******* PriceLinePointBean is null **************");
        }
        return result;
    }
    /**
     * Always returns a goods row: basic fields first, then coupon fields and couponStatus from the
     * coupon result when it carries a coupon.
     */
    private GoodsDetailItem getGoodsDetail(GoodsBasicInfo goodsBasicInfo, GoodsCouponDataResult couponResult){
        GoodsDetailItem result = new GoodsDetailItem();
        result.viewType = Constants.VIEW_TYPE_GOODS_INFO;

        GoodsInfo goodsInfo = new GoodsInfo();
        fillGoodsInfo(goodsBasicInfo, goodsInfo);

        // couponStatus: COUPON_VALID live coupon, COUPON_INVALID coupon not live, NO_COUPON_INFO
        // no coupon
        if(couponResult != null){
            if(couponResult.getData() != null && couponResult.getData().getCoupon() != null){
                GoodsCouponDetail couponDetail = couponResult.getData().getCoupon();
                // A coupon that is present but not live still gets its fields copied; only its
                // status differs.
                goodsInfo.couponStatus = couponDetail.getIs_live() ? Constants.COUPON_VALID : Constants.COUPON_INVALID;

                fillGoodsInfo(couponDetail, goodsInfo);
            }else{
                goodsInfo.couponStatus = Constants.NO_COUPON_INFO;
            }
        }else{
            goodsInfo.couponStatus = Constants.NO_COUPON_INFO;
        }
        result.goodsInfo = goodsInfo;
        return result;
    }
    /**
     * Copies only the four coupon fields; the basic fields set earlier stay as they are.
     */
    private void fillGoodsInfo(GoodsCouponDetail couponDetail, GoodsInfo goodsInfo){
        goodsInfo.couponMoney = couponDetail.getCoupon_money();
        goodsInfo.clickUrl = couponDetail.getClick_url();
        goodsInfo.startTime = couponDetail.getStart_time();
        goodsInfo.endTime = couponDetail.getEnd_time();
    }
    /**
     * Copies the basic product fields, and runs before the coupon overload.
     */
    private void fillGoodsInfo(GoodsBasicInfo goodsBasicInfo, GoodsInfo goodsInfo){
        goodsInfo.multiPics = goodsBasicInfo.getMulti_pic();
        goodsInfo.trend = goodsBasicInfo.getTrend();
        goodsInfo.name = goodsBasicInfo.getName();
        goodsInfo.price = goodsBasicInfo.getPrice();
        goodsInfo.shopName = goodsBasicInfo.getShop_name();
        goodsInfo.url = goodsBasicInfo.getUrl();
        goodsInfo.discounted_price = goodsBasicInfo.getDiscounted_price();
    }
    @Override
    public void parseRedirectUrl(GoodsInfo goodsInfo, String url) {
        DataManager dataManager = getDataManager();
        if(dataManager != null){
            getCompositeDisposable().add(dataManager.parseRedirectUrl(url)
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(new Consumer<RedirectUrlDataResult>() {
                        @Override
                        public void accept(RedirectUrlDataResult redirectUrlDataResult) throws Exception {
                            String redirect = null;
                            if(redirectUrlDataResult.getData() != null){
                                redirect = redirectUrlDataResult.getData().getRedirect();
                            }

                            if(TextUtils.isEmpty(redirect)){
                                parseNoCoupon(goodsInfo);
                                Logger.d("GoodsPresenter", "RedirectUrl is null. goodsInfo.url=" + goodsInfo.url + " goodsInfo.clickUrl=" + goodsInfo.clickUrl);
                            }else{
                                getMvpView().setRedirectUrl(redirect);
                                getMvpView().goToDetailPage(redirect, true);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            StatsUtil.statsResolveUrlFailedEvent(EasyBuyApp.getContext(), "ParseRedirectUrl", throwable.getMessage());
                            parseNoCoupon(goodsInfo);
                        }
                    }));
        }
    }

    /**
     * Clears the view's stored redirect, then opens the goods' own url with outLink false, never
     * the coupon click url.
     */
    private void parseNoCoupon(GoodsInfo goodsInfo){
        getMvpView().setRedirectUrl(null);
        String webUrl = goodsInfo.url;
        String domain = Uri.parse(goodsInfo.url).getAuthority();
        // Taobao/Tmall links get the Ali pid appended
        if(domain.contains("taobao") || domain.contains("tmall")){
            // The resource value is joined with &, so it extends a query string the url already
            // has; for example, a url ending in ?id=1 becomes ?id=1&pid= followed by that value.
            webUrl += "&pid=" + EasyBuyApp.getContext().getResources().getString(R.string.ali_pid);
        }
        getMvpView().goToDetailPage(webUrl, false);
    }
}
