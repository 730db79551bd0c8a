/*
 * Shows one goods item's detail page: it reads the goods id, type, source and caller from its
 * arguments, asks a GoodsPresenter to load the data, and renders the returned items in one
 * RecyclerView whose rows are chosen by each item's viewType. The presenter answers through the
 * GoodsMvpView methods, which fill the list, set the trend button and wire the look and coupon
 * buttons. Both buttons go through parseUrlAndGo, which builds the target URL itself, reuses a
 * cached redirect URL, or asks the presenter to resolve one. goToDetailPage then hands the URL to
 * MmzApiManager by its host. mDataList is shared by the adapter, the view holders, the click
 * listener and the price dialog, and item 0 is read as the goods info item wherever coupon status
 * is needed.
 */
package com.dalrira.easybuy.ui.goodsdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.minotor.mmzlibrary.api.MmzApiManager;
import com.minotor.mmzlibrary.api.MmzConstants;
import com.minotor.mmzlibrary.model.bean.PriceLinePointBean;
import com.minotor.mmzlibrary.widget.PriceLineDialog;
import com.minotor.mmzlibrary.widget.PriceLineView;
import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.coupon.CouponServiceApi21New;
import com.dalrira.easybuy.ui.BaseListAdapter;
import com.dalrira.easybuy.ui.BaseViewHolder;
import com.dalrira.easybuy.ui.MainActivity;
import com.dalrira.easybuy.ui.WelcomeActivity;
import com.dalrira.easybuy.ui.banner.DetailPageBanner;
import com.dalrira.easybuy.utils.ActivityMgr;
import com.dalrira.easybuy.utils.Logger;
import com.dalrira.easybuy.utils.StatsUtil;
import com.dalrira.easybuy.utils.Utils;
import com.dalrira.easybuy.widget.ErrorView;
import com.dalrira.easybuy.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate must run before onViewCreated, since the presenter, sizes and context it sets are used
 * there and in every view holder.
 */
public class GoodsDetailFragment extends Fragment implements GoodsMvpView<GoodsDetailItem> {

    private static final String TAG = "GoodsDetailFragment";
    /**
     * Joined to the target URL as one more query parameter, so the URL it follows is taken to hold
     * a query already; with url "a?id=5" the result is "a?id=5&pid=" followed by the ali_pid
     * string.
     */
    public static final String PID = "&pid=";
    /**
     * Query parameter read for the item id of a goods URL in fillGoodsInfo.
     */
    public static final String KEY_ID = "id";

    /**
     * Host activity, taken in onCreate; used as the context for inflation, toasts, stats and
     * navigation, and finished by the back button.
     */
    private Activity mContext;
    private GoodsPresenter mPresenter;
    private BaseListAdapter adapter;

    /**
     * Rows shown by the adapter, replaced in full by fillGoodsInfo.
     */
    private ArrayList<GoodsDetailItem> mDataList = new ArrayList<>();
    private RecyclerView recycler;
    /**
     * Square pixel size that Glide loads similar goods images at.
     */
    private int mImageSize;

    private RelativeLayout mTitleBar;
    private LinearLayout mOperationalBar;
    /**
     * mCaller is sent with the coupon button's stats event; mECommerceSource picks the target name
     * passed to openAlibcUrlPage in goToDetailPage.
     */
    private String mCaller, mECommerceSource;
    private long goodsId;
    private String goodsType;

    private TextView mTrendButton, mLookButton, mTakeCouponBtn;
    /**
     * Built on first use and reused after that, so it keeps the data of the item that first opened
     * it.
     */
    private PriceLineDialog mPriceLineDialog;
    private ErrorView mErrorView;
    private ProgressView mProgressView;

    /**
     * Redirect URL given by the presenter; once set, later needRedirect taps open it directly
     * instead of asking the presenter again.
     */
    private String mRedirectUrl;
    private int screenWidth;
    private float mFontScale;
    private int mItemMaxHeight;
    /**
     * One span instance shared by every price string that getSpannableDiscountPrice builds.
     */
    private AbsoluteSizeSpan mAbsoluteSizeSpan;

    /**
     * Packs the four values into the arguments Bundle under the same keys onCreate reads back; the
     * keys must match in both places.
     */
    public static GoodsDetailFragment newInstance(long id, String goodsType, String eCommerceSource, String caller) {
        Bundle args = new Bundle();
        args.putString("caller", caller);
        args.putString("e_commerce_source", eCommerceSource);
        args.putLong("goods_id", id);
        args.putString("goods_type", goodsType);
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: goodsId 0 and null strings.
        Bundle args = getArguments();
        if (args != null) {
            mCaller = args.getString("caller");
            mECommerceSource = args.getString("e_commerce_source");
            goodsId = args.getLong("goods_id");
            goodsType = args.getString("goods_type");
        }
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        mImageSize = getResources().getDimensionPixelSize(R.dimen.goods_img_size);
        // mContext must be set before the cast below and before any view holder is created,
        // because all of them use it.
        mContext = getActivity();

        EasyBuyApp app = (EasyBuyApp) mContext.getApplicationContext();
        mPresenter = new GoodsPresenter(app.getDataManager(), app.getSchedulerProvider(), new io.reactivex.disposables.CompositeDisposable());
        // onAttach registers this fragment as the view that receives the presenter's results.
        mPresenter.onAttach(this);

        mItemMaxHeight = getResources().getDimensionPixelSize(R.dimen.goods_list_item_max_height);
        // Read once here and compared against 1.0 in adjustItemHeight.
        mFontScale = getResources().getConfiguration().fontScale;

        mAbsoluteSizeSpan = new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.discount_price_symbol_size));
    }

    @Override
    public void onDestroy() {
        // Drops the view and disposes of the load and redirect requests still running.
        mPresenter.onDetach();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; onViewCreated looks up every view from this
        // layout.
        View rootView = inflater.inflate(R.layout.goods_detail_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView mBackBtn = (ImageView) view.findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With one activity left, the main screen is started first so that a screen
                // remains after the host finishes; with two where the bottom one is
                // WelcomeActivity, the main screen is started and the welcome activity is finished
                // too. Either way, the host activity is finished afterwards.
                if (mContext != null) {
                    int number = ActivityMgr.getInstance().getActivityCount();
                    if (number == 1) {
                        startMainActivity();
                    } else if (number == 2 && (ActivityMgr.getInstance().findActivityByIndex(0) != null) &&
                            ActivityMgr.getInstance().findActivityByIndex(0) instanceof WelcomeActivity) {

                        startMainActivity();

                        Activity activity = ActivityMgr.getInstance().findActivityByIndex(0);
                        // Finishing is skipped when that activity is already finishing or
                        // destroyed.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            activity.finish();
                        }
                    }
                    mContext.finish();
                }
            }
        });

        mErrorView = (ErrorView) view.findViewById(R.id.error_view);
        mErrorView.setOnRetryClickListener(new ErrorView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Without a network the retry tap does nothing and the error view stays as it is.
                if (Utils.isNetworkConnected(mContext)) {
                    mErrorView.showLoading();
                    mPresenter.loadGoodsInfo(goodsId, goodsType);
                }
            }
        });
        mProgressView = (ProgressView) view.findViewById(R.id.progress_view);
        mTrendButton = (TextView) view.findViewById(R.id.trend_btn);
        mLookButton = (TextView) view.findViewById(R.id.look_button);
        mTakeCouponBtn = (TextView) view.findViewById(R.id.take_coupon_btn);
        mTitleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
        mOperationalBar = (LinearLayout) view.findViewById(R.id.operation_bar);
        recycler = (RecyclerView) view.findViewById(R.id.detail_recycler);
        // The adapter reads mDataList directly, so it shows no rows until fillGoodsInfo fills the
        // list.
        adapter = new ListAdapter();
        recycler.setLayoutManager(getLayoutManager());
        recycler.setAdapter(adapter);

        if (Constants.DBG) Log.d(Constants.TAG, "the Good id: " + goodsId + " goods Type: " + goodsType);

        // The error view shows its loading state until fillGoodsInfo cancels it.
        mErrorView.showLoading();
        mPresenter.loadGoodsInfo(goodsId, goodsType);
    }

    private void startMainActivity() {
        Intent intent = new Intent();
        intent.setClass(mContext, MainActivity.class);
        startActivity(intent);
        // Slide animation applied to the transition just started.
        mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void fillGoodsInfo(List<GoodsDetailItem> goodsDetailItems) {

        // Loading is cancelled whatever the result.
        mErrorView.cancelLoading();
        if (goodsDetailItems != null) {
            // The viewed item is recorded only when the first row carries goods info with a URL;
            // the host picks the package name and where the id is taken from.
            if (goodsDetailItems.size() > 0 && goodsDetailItems.get(0).goodsInfo != null) {
                try {
                    GoodsInfo info = goodsDetailItems.get(0).goodsInfo;
                    if (!TextUtils.isEmpty(info.url)) {
                        Uri uri = Uri.parse(info.url);
                        String authority = uri.getAuthority();
                        String goodsId, packageName = "";
                        // For the first host pair, the id is the last path segment up to its first
                        // dot, so a segment "123.html" gives "123". A segment without a dot makes
                        // substring throw, and the catch skips the record but still fills the
                        // list.
                        if (authority.contains("jd") || authority.contains("jingdong")) {
                            packageName = "com.jingdong.app.mall";
                            goodsId = uri.getLastPathSegment();
                            goodsId = goodsId.substring(0, goodsId.indexOf("."));
                            CouponServiceApi21New.startServiceRecordGoods(packageName, goodsId, System.currentTimeMillis());
                        } else if (authority.contains("taobao") || authority.contains("tmall")) {
                            if (authority.contains("taobao")) {
                                packageName = "com.taobao.taobao";
                            } else if (authority.contains("tmall")) {
                                packageName = "com.tmall.wireless";
                            }
                            // For the second pair, the id comes from the id query parameter, which
                            // is null when absent and is passed on as it is.
                            goodsId = uri.getQueryParameter(KEY_ID);
                            CouponServiceApi21New.startServiceRecordGoods(packageName, goodsId, System.currentTimeMillis());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An empty list still makes the content visible, with zero rows.
            setContentViewVisibility(View.VISIBLE);
            mDataList.clear();
            mDataList.addAll(goodsDetailItems);
            adapter.notifyDataSetChanged();
        } else {
            setContentViewVisibility(View.GONE);
            mErrorView.showBadNetError();
        }
    }

    /**
     * Title bar, list and operation bar always share one visibility.
     */
    private void setContentViewVisibility(int visible) {
        mTitleBar.setVisibility(visible);
        recycler.setVisibility(visible);
        mOperationalBar.setVisibility(visible);
    }

    @Override
    public void setTrendButtonText(int trend) {
        // Codes 4, 3 and 5 map to the up, down and flat icons, and 1 and 2 both map to the low
        // icon. Any other code leaves no top icon, while the text still comes from
        // Utils.getPriceStatus.
        Drawable trendDrawable = null;
        switch (trend) {
            case 4:
                trendDrawable = getResources().getDrawable(R.drawable.ic_trend_up);
                break;
            case 3:
                trendDrawable = getResources().getDrawable(R.drawable.ic_trend_down);
                break;
            case 5:
                trendDrawable = getResources().getDrawable(R.drawable.ic_trend_flat);
                break;
            case 1:
            case 2:
                trendDrawable = getResources().getDrawable(R.drawable.ic_trend_low);
                break;
        }
        String priceStatus = Utils.getPriceStatus(mContext, trend);

        mTrendButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, trendDrawable, null, null);
        mTrendButton.setText(priceStatus);
    }

    @Override
    public void setTrendButtonEvent(final GoodsDetailItem detailItem) {
        // Replaces any earlier listener; the dialog it opens is built from this item only if no
        // dialog exists yet.
        mTrendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPriceLineDialog(detailItem);
            }
        });
    }

    private void showPriceLineDialog(GoodsDetailItem detailItem) {
        PriceLinePointBean pointBean;
        // Only the first call builds the dialog; later calls with any item show it unchanged.
        if (mPriceLineDialog == null) {
            pointBean = detailItem.priceInfo.priceLineInfo;
            float currentPrice = detailItem.priceInfo.currentPrice;
            // A COUPON_INVALID status on item 0 makes the list price the current price, when that
            // price is a number.
            if (mDataList.get(0).goodsInfo.couponStatus == Constants.COUPON_INVALID) {
                try {
                    currentPrice = Float.parseFloat(mDataList.get(0).goodsInfo.price);
                } catch (Exception e) {
                    Log.e(Constants.TAG, e.toString());
                }
            }
            mPriceLineDialog = new PriceLineDialog(mContext).builder();
            mPriceLineDialog.initPriceDialog(pointBean, currentPrice);
        }
        // The stats event is sent on every opening, whether the dialog was just built or reused.
        StatsUtil.statsMiddlePageClickEvent(mContext, Constants.MIDDLE_POS_PRICE_TREND, "");
        mPriceLineDialog.show();
    }

    @Override
    public void setGoLook(final GoodsInfo goodsInfo, final String redirectUrl, final boolean needRedirect) {
        if (Constants.DBG) Log.d(Constants.TAG, "---------------- setGoLook hasCoupon: " + needRedirect);
        mLookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsUtil.statsMiddlePageClickEvent(mContext, Constants.MIDDLE_POS_GO_SEE, "");
                parseUrlAndGo(goodsInfo, redirectUrl, needRedirect);
            }
        });
    }

    @Override
    public void setGoBuy(final GoodsInfo goodsInfo, final String redirectUrl, final boolean needRedirect) {
        if (Constants.DBG) Log.d(Constants.TAG, "---------------- setGoBuy hasCoupon: " + needRedirect);
        // needRedirect picks the coupon text, otherwise the plain detail text. Both buttons share
        // parseUrlAndGo but send different stats positions, and only this one passes mCaller.
        mTakeCouponBtn.setText(getResources().getString(needRedirect ? R.string.take_coupon_text : R.string.go_goods_detail));
        mTakeCouponBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsUtil.statsMiddlePageClickEvent(mContext, Constants.MIDDLE_POS_COUPONS, mCaller);
                parseUrlAndGo(goodsInfo, redirectUrl, needRedirect);
            }
        });
    }

    @Override
    public void setRedirectUrl(String redirectUrl) {
        // A null value makes the next needRedirect tap ask the presenter again.
        mRedirectUrl = redirectUrl;
    }

    private void parseUrlAndGo(final GoodsInfo goodsInfo, final String url, final boolean needRedirect) {
        // With no network, a toast is shown and the progress view stays hidden.
        if (!Utils.isNetworkConnected(mContext)) {
            Log.i(Constants.TAG, "No network connected");
            Toast.makeText(mContext, R.string.check_network_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        // A visible progress view marks a jump already under way, so a second tap is ignored until
        // cancelProgressLoading hides it.
        if (mProgressView.getVisibility() == View.VISIBLE) {
            Log.i(Constants.TAG, "Jumping.");
            return;
        }
        mProgressView.showLoading();

        // There are three paths: without a redirect the URL is built here and opened directly; a
        // cached redirect URL is opened as already redirected; otherwise the presenter is asked to
        // resolve one.
        if (!needRedirect) {
            // The host of the goods URL, not of url, decides whether the pid parameter is
            // appended; a null goods URL appends nothing.
            String authority = goodsInfo.url != null ? Uri.parse(goodsInfo.url).getAuthority() : null;
            goToDetailPage(authority != null && (authority.contains("taobao") || authority.contains("tmall")) ? url + PID +
                    EasyBuyApp.getContext().getResources().getString(R.string.ali_pid) : url, false);
        } else if (mRedirectUrl != null) {
            goToDetailPage(mRedirectUrl, true);
        } else {
            // The progress view stays shown while the presenter works; goToDetailPage hides it
            // only on its early return.
            mPresenter.parseRedirectUrl(goodsInfo, url);
        }
    }

    @Override
    public void goToDetailPage(String url, boolean hasRedirected) {
        if (Constants.DBG) Log.i(Constants.TAG, "Url is " + url);
        // Nothing is opened once the activity is finishing or destroyed, or when no URL was
        // resolved; the progress view is then taken away again.
        if (mContext.isFinishing() || mContext.isDestroyed() || TextUtils.isEmpty(url)) {
            cancelProgressLoading();
            return;
        }

        // The host picks the opener: openJDUrlPage for the first keyword, openAlibcUrlPage for the
        // next two, and the web view for any other host.
        try {
            Uri uri = Uri.parse(url);
            String authority = uri.getAuthority();
            // A URL with no authority throws here on contains, and the catch below opens it in the
            // web view.
            if (authority.contains("jd")) {
                Logger.d(TAG, "Url is " + url + " >>>>>>>>jump to jd");
                MmzApiManager.openJDUrlPage(mContext, url);
            } else if (authority.contains("taobao") || authority.contains("tmall")) {
                int type = MmzConstants.JUMP_TYPE_URL;
                // For a URL that has not been redirected and carries an id parameter, only the
                // bare item id is passed, with JUMP_TYPE_ID. Otherwise the full URL is passed with
                // JUMP_TYPE_URL.
                if (!hasRedirected) {
                    String itemId = uri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(itemId)) {
                        url = itemId;
                        type = MmzConstants.JUMP_TYPE_ID;
                    }
                }

                // The fragment's source argument selects the first target name only when it equals
                // that same string; a null, empty or different source uses the second name.
                if (!TextUtils.isEmpty(mECommerceSource)&& "tmall".equals(mECommerceSource)) {
                    Logger.d(TAG, "Url is " + url + " >>>>>>>>jump to tmall");
                    MmzApiManager.openAlibcUrlPage(mContext, url, "tmall", type);
                } else {
                    Logger.d(TAG, "Url is " + url + " >>>>>>>>jump to taobao");
                    MmzApiManager.openAlibcUrlPage(mContext, url, "taobao", type);
                }
            } else {
                Logger.d(TAG, "Url is " + url + " >>>>>>>>jump to WebView");
                MmzApiManager.startWebView(mContext, url);
            }
        } catch (Exception e) {
            Logger.d(TAG, "Url is " + url + " >>>>>>>>jump to WebView");
            MmzApiManager.startWebView(mContext, url);
        }
    }

    /**
     * A plain vertical list; each row's layout comes from getViewHolder.
     */
    private LinearLayoutManager getLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        if (Constants.DBG) Log.d(Constants.TAG, "*************** getViewHolder --> ViewType: " + viewType + " **********");
        BaseViewHolder mViewHolder = null;
        // The view types are the four detail types, taken from each item's viewType. Any other
        // value returns a null holder.
        switch (viewType) {
            case Constants.VIEW_TYPE_GOODS_INFO:
                View goodsInfoView = LayoutInflater.from(mContext).inflate(R.layout.goods_info_layout, parent, false);
                mViewHolder = new GoodsInfoViewHolder(goodsInfoView);
                break;
            case Constants.VIEW_TYPE_PRICE_TREND:
                View priceTrendView = LayoutInflater.from(mContext).inflate(R.layout.price_trend_layout, parent, false);
                mViewHolder = new PriceTrendViewHolder(priceTrendView);
                break;
            case Constants.VIEW_TYPE_SIMILAR_TITLE:
                View similarTitleView = LayoutInflater.from(mContext).inflate(R.layout.similar_title_layout, parent, false);
                mViewHolder = new SimilarTitleViewHolder(similarTitleView);
                break;
            case Constants.VIEW_TYPE_SIMILAR_GOODS:
                View similarGoodsView = LayoutInflater.from(mContext).inflate(R.layout.goods_list_item, parent, false);
                // Only similar goods rows get the font scale height rule.
                adjustItemHeight(similarGoodsView);
                mViewHolder = new SimilarGoodsViewHolder(similarGoodsView);
                break;
        }
        return mViewHolder;
    }

    private void adjustItemHeight(View itemView) {
        // Above scale 1.0, for example at 1.15, the row height is pinned to
        // goods_list_item_max_height; at 1.0 or below the layout's own height is kept.
        if (mFontScale > 1.0f) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = mItemMaxHeight;
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Sizes only the first character with the shared span. Callers always format a one-character
     * prefix before the price, so that prefix alone changes size and the string is never shorter
     * than the span.
     */
    private SpannableString getSpannableDiscountPrice(String price) {
        SpannableString sp = new SpannableString(price);
        sp.setSpan(mAbsoluteSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Row for the goods info item: image banner, names, and the price block chosen by coupon
     * status.
     */
    private class GoodsInfoViewHolder extends BaseViewHolder {

        DetailPageBanner mImageBanner;
        TextView mGoodsName, mShopName, mPricePrompt, mGoodsPrice, mDiscountPrice, mCouponInfo, mInvalidHint;

        GoodsInfoViewHolder(View rootView) {
            super(rootView);
            mImageBanner = (DetailPageBanner) rootView.findViewById(R.id.img_banner);
            // The banner is made square at the screen width, for example 1080 by 1080 on a screen
            // 1080 px wide.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageBanner.getLayoutParams();
            params.width = screenWidth;
            params.height = screenWidth;
            mImageBanner.setLayoutParams(params);
            mGoodsName = (TextView) rootView.findViewById(R.id.goods_name);
            mShopName = (TextView) rootView.findViewById(R.id.shop_name);
            mPricePrompt = (TextView) rootView.findViewById(R.id.price_prompt);
            mDiscountPrice = (TextView) rootView.findViewById(R.id.discount_price);
            mGoodsPrice = (TextView) rootView.findViewById(R.id.goods_price);
            mCouponInfo = (TextView) rootView.findViewById(R.id.coupon_info);
            mInvalidHint = (TextView) rootView.findViewById(R.id.invalid_hint);
        }

        @Override
        public void onBindViewHolder(int position) {
            final GoodsDetailItem detailItem = mDataList.get(position);

            mImageBanner.initBannerImageView(detailItem.goodsInfo.multiPics);

            mGoodsName.setText(detailItem.goodsInfo.name);
            mShopName.setText(detailItem.goodsInfo.shopName);

            final int couponStatus = detailItem.goodsInfo.couponStatus;
            float discount;
            // COUPON_VALID shows the coupon, the discounted price and the struck original price.
            // COUPON_INVALID shows the list price with the discount marked invalid. Any other
            // status shows the discounted price with a trend prompt.
            if (couponStatus == Constants.COUPON_VALID){
                mCouponInfo.setVisibility(View.VISIBLE);
                mPricePrompt.setText(getResources().getString(R.string.discount_price));
                mDiscountPrice.setText(getSpannableDiscountPrice(String.format("\u00A5%s", detailItem.goodsInfo.discounted_price)));
                mCouponInfo.setText(detailItem.goodsInfo.couponMoney);
                SpannableString spannableString = Utils.getStrikeThroughString(mContext.getString(R.string.origin_price, detailItem.goodsInfo.price));
                mGoodsPrice.setText(spannableString);
            }else {
                if (couponStatus == Constants.COUPON_INVALID){
                    try {
                        mPricePrompt.setVisibility(View.GONE);
                        // The discount is the list price minus the discounted price, for example
                        // 99 minus 79 gives 20, shown with the first character of the formatted
                        // string dropped. Zero or less hides the coupon text, and a price that is
                        // no number hides it through the catch.
                        discount = Float.parseFloat(detailItem.goodsInfo.price) - Float.parseFloat(detailItem.goodsInfo.discounted_price);
                        if (discount > 0) {
                            mCouponInfo.setTextColor(Color.WHITE);
                            mCouponInfo.setText(mContext.getString(R.string.discount_price_text, discount).substring(1));
                            mCouponInfo.setBackground(getResources().getDrawable(R.drawable.bg_quan_invalid));
                            mInvalidHint.setVisibility(View.VISIBLE);
                        } else {
                            mCouponInfo.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        mCouponInfo.setVisibility(View.GONE);
                        Log.e(Constants.TAG, e.toString());
                    }
                    // The start margin is applied only to the COUPON_INVALID layout of the discount
                    // price.
                    RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mDiscountPrice.getLayoutParams();
                    rp.setMarginStart(mContext.getResources().getDimensionPixelSize(R.dimen.detail_discount_price_margin));
                    mDiscountPrice.setLayoutParams(rp);
                    // In this layout the large price shows the list price, not the discounted one.
                    mDiscountPrice.setText(String.format("\u00A5%s", detailItem.goodsInfo.price));
                } else {
                    mPricePrompt.setText(Utils.getPriceStatus(mContext, detailItem.goodsInfo.trend));
                    mCouponInfo.setVisibility(View.GONE);
                    mDiscountPrice.setText(getSpannableDiscountPrice(String.format("\u00A5%s", detailItem.goodsInfo.discounted_price)));
                }
                // The struck original price is shown only in the COUPON_VALID layout.
                mGoodsPrice.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Row for the price trend item: chart, status text and an optional recommendation.
     */
    private class PriceTrendViewHolder extends BaseViewHolder {
        PriceLineView mPriceLineView;
        TextView mPriceStatus, mRecommendReason, mReasonDesc, mRecommendHint;

        PriceTrendViewHolder(View rootView) {
            super(rootView);
            mPriceLineView = (PriceLineView) rootView.findViewById(R.id.price_line);
            mPriceStatus = (TextView) rootView.findViewById(R.id.trend_btn);
            mRecommendReason = (TextView) rootView.findViewById(R.id.recommend_reason);
            mReasonDesc = (TextView) rootView.findViewById(R.id.reason_desc);
            mRecommendHint = (TextView) rootView.findViewById(R.id.recommend_hint);
        }

        @Override
        public void onBindViewHolder(int position) {
            final GoodsDetailItem detailItem = mDataList.get(position);
            PriceLinePointBean pointBean = detailItem.priceInfo.priceLineInfo;
            // The coupon status comes from item 0, the goods info item, not from this price item.
            // COUPON_INVALID greys out the status text and uses the list price as the current
            // price.
            int couponStatus = mDataList.get(0).goodsInfo.couponStatus;
            float mCurrentPrice = detailItem.priceInfo.currentPrice;
            if (couponStatus == Constants.COUPON_INVALID) {
                try {
                    mCurrentPrice = Float.parseFloat(mDataList.get(0).goodsInfo.price);
                } catch (Exception e) {
                    // A list price that is no number leaves the price item's current price.
                    Log.e(Constants.TAG, e.toString());
                }
                mPriceStatus.setTextColor(Color.parseColor("#34000000"));
                mPriceStatus.setBackground(getResources().getDrawable(R.drawable.bg_text_invalid));
            }
            mPriceStatus.setText(Utils.getPriceStatus(mContext, detailItem.priceInfo.trend));
            // An empty description hides all three recommendation views; otherwise all three are
            // shown, with the fixed title and the description text.
            if (TextUtils.isEmpty(detailItem.priceInfo.description)) {
                mRecommendReason.setVisibility(View.GONE);
                mReasonDesc.setVisibility(View.GONE);
                mRecommendHint.setVisibility(View.GONE);
            } else {
                mRecommendReason.setVisibility(View.VISIBLE);
                mRecommendHint.setVisibility(View.VISIBLE);
                mReasonDesc.setVisibility(View.VISIBLE);
                mRecommendReason.setText(getResources().getString(R.string.recommend_reason_title));
                mReasonDesc.setText(detailItem.priceInfo.description);
            }

            // The two false flags are passed as they stand to PriceLineView.setData.
            mPriceLineView.setData(pointBean,mCurrentPrice, false, false);
            // Tapping the chart opens the same shared dialog as the trend button.
            mPriceLineView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPriceLineDialog(detailItem);
                }
            });
        }
    }

    /**
     * Title row above the similar goods; the inflated root is itself the TextView.
     */
    private class SimilarTitleViewHolder extends BaseViewHolder {

        TextView similarTitle;

        SimilarTitleViewHolder(View rootView) {
            super(rootView);
            similarTitle = (TextView) rootView;
        }

        @Override
        public void onBindViewHolder(int position) {
            GoodsDetailItem detailItem = mDataList.get(position);
            // similarType 1 and 2 pick the two title strings; any other value leaves the text from
            // the layout or from an earlier bind.
            if (detailItem.similarType == 1) {
                similarTitle.setText(mContext.getResources().getString(R.string.related_coupon));
            } else if (detailItem.similarType == 2) {
                similarTitle.setText(mContext.getResources().getString(R.string.latest_coupon));
            }
        }
    }

    /**
     * Row for one similar goods item, filled from its similarGoodsItem.
     */
    private class SimilarGoodsViewHolder extends BaseViewHolder {

        private ImageView mGoodsImage;
        private TextView mGoodsDesc, mOriginPrice, mDiscountPrice, mGoodsPrice, mCouponPrice, mShopName, mPriceStatus;

        SimilarGoodsViewHolder(View rootView) {
            super(rootView);
            mGoodsImage = (ImageView) rootView.findViewById(R.id.goods_img);
            mGoodsDesc = (TextView) rootView.findViewById(R.id.goods_desc);
            mOriginPrice = (TextView) rootView.findViewById(R.id.origin_price);
            // The strike-through is set on the paint once, when the holder is created, so every
            // later bind keeps it.
            mOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mDiscountPrice = (TextView) rootView.findViewById(R.id.discount_price);
            mPriceStatus = (TextView) rootView.findViewById(R.id.trend_btn);
            mPriceStatus.setVisibility(View.VISIBLE);
            mGoodsPrice = (TextView) rootView.findViewById(R.id.goods_price);
            mCouponPrice = (TextView) rootView.findViewById(R.id.coupon_price);
            mShopName = (TextView) rootView.findViewById(R.id.shop_name);
        }

        @Override
        public void onBindViewHolder(int position) {
            GoodsDetailItem detailItem = mDataList.get(position);
            // Images load as an mImageSize square, center cropped, with a placeholder shown until
            // the load finishes.
            Glide.with(mContext).load(detailItem.similarGoodsItem.getPic())
                    .placeholder(R.drawable.img_empty)
                    .override(mImageSize, mImageSize)
                    .centerCrop()
                    .into(mGoodsImage);
            mGoodsDesc.setText(detailItem.similarGoodsItem.getTitle());
            mOriginPrice.setText(mContext.getString(R.string.origin_price, detailItem.similarGoodsItem.getPrice()));

            String priceStatus = Utils.getPriceStatus(mContext, detailItem.similarGoodsItem.getPrice_status());
            // An empty status text hides the status view.
            if (TextUtils.isEmpty(priceStatus)) {
                mPriceStatus.setVisibility(View.GONE);
            } else {
                mPriceStatus.setVisibility(View.VISIBLE);
                mPriceStatus.setText(priceStatus);
            }
            mGoodsPrice.setText(getSpannableDiscountPrice(String.format("\u00A5%s", detailItem.similarGoodsItem.getDiscounted_price())));
            mCouponPrice.setText(detailItem.similarGoodsItem.getCoupon_money());
            mShopName.setText(detailItem.similarGoodsItem.getShop_name());

            // The position is stored as the tag so the shared listener can find the item; it is
            // set again on each bind because holders are reused.
            itemView.setTag(position);
            itemView.setOnClickListener(mClickListener);
        }

    }

    /**
     * One listener for all similar goods rows; it opens a new detail screen for the tapped item
     * with the caller set to similar.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StatsUtil.statsMiddlePageClickEvent(mContext, Constants.MIDDLE_POS_DISCOUNT_LIST, "");
            // The tag set in onBindViewHolder gives the row's position in mDataList.
            int position = (int) v.getTag();
            GoodsDetailItem detailItem = mDataList.get(position);
            GoodsDetailActivity.startGoodsDetail(mContext, detailItem.similarGoodsItem.getId(), detailItem.similarGoodsItem.getData_type(), "similar");
        }
    };

    /**
     * Adapter with no data of its own; count, view type and holders all come from mDataList and
     * getViewHolder.
     */
    private class ListAdapter extends BaseListAdapter {

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            return getViewHolder(parent, viewType);
        }

        @Override
        protected int getDataCount() {
            return mDataList.isEmpty() ? 0 : mDataList.size();
        }

        @Override
        protected int getDataViewType(int position) {
            // The item's viewType must be one of the four that getViewHolder handles.
            return mDataList.get(position).viewType;
        }
    }

    /**
     * Public so the host can hide the progress view; nothing is done when the view is already
     * gone.
     */
    public void cancelProgressLoading(){
        if (mProgressView.getVisibility() != View.GONE){
            Logger.d(TAG, ">>>>>>>cancelProgressLoading");
            mProgressView.cancelLoading();
        }
    }

}
