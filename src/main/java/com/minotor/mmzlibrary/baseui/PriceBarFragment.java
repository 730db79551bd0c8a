/*
 * Shows a price bar for one goods page: a price-trend entry that opens a price-line dialog, an
 * optional coupon entry, a buy-in-app entry, and loading and reload states. The host activity must
 * implement ReloadCallback, which is asked to reload and whether it takes over each jump. Call
 * setPageInfo before updatePriceInfo, because the price logic reads pageUrl and jumpUrl. Jumps go
 * to the JD or Alibc openers in AuthenticationUtil, chosen by the link's host. onDestroyView
 * cancels this fragment's HTTP requests, the shown dialog and the timer.
 */
package com.minotor.mmzlibrary.baseui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minotor.mmzlibrary.R;
import com.minotor.mmzlibrary.api.MmzConstants;
import com.minotor.mmzlibrary.callback.ReloadCallback;
import com.minotor.mmzlibrary.config.UiState;
import com.minotor.mmzlibrary.http.HttpHelper;
import com.minotor.mmzlibrary.model.bean.PageInfoObjectBean;
import com.minotor.mmzlibrary.model.entity.GoodsPriceDetailEntity;
import com.minotor.mmzlibrary.util.AuthenticationUtil;
import com.minotor.mmzlibrary.util.DensityUtils;
import com.minotor.mmzlibrary.util.Logger3;
import com.minotor.mmzlibrary.util.NetworkUtils;
import com.minotor.mmzlibrary.widget.PriceLineDialog;
import com.minotor.mmzlibrary.widget.ProgressView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 价格栏
 */
public class PriceBarFragment extends Fragment {
    private static String TAG = "Acme.PriceBarFragment";
    private View rootView;
    private Context context;

    private LinearLayout priceStateContainer;

    private TextView reloadText;

    // 淘宝价格栏
    private LinearLayout priceTrendLayout;
    private TextView priceTrendText;
    private LinearLayout couponLayout;
    private TextView couponText;
    private LinearLayout appLinkLayout;
    private TextView appLinkText;

    private ProgressView loadingView; //正在加载

    private PriceLineDialog priceDialog;


    /**
     * The host activity, cast in onCreateView; it runs reloads and decides whether it handles each
     * click's jump itself.
     */
    private ReloadCallback reloadCallback;

    private String pageUrl;
    private String jumpUrl;
    /**
     * Set only when a coupon with both a link and an amount is shown; when the coupon is hidden
     * the old value stays, but the gone layout cannot be clicked.
     */
    private String couponClickUrl;
    private PageInfoObjectBean pageInfo;

    /**
     * Made with the view in onCreateView, cancelled and set to null in onDestroyView.
     */
    private Timer timer;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_price_bar, container, false);
        timer = new Timer();

        // Replaces the context from onAttach with the activity; bindViews needs it to build the
        // dialog.
        context = getActivity();
        // Throws ClassCastException if the host activity does not implement ReloadCallback.
        reloadCallback = (ReloadCallback) getActivity();

        // Views must be bound before setClickListeners, which attaches listeners to them.
        bindViews(rootView);
        setClickListeners();

        return rootView;
    }

    /**
     * 初始化view
     *
     * @param rootView
     */
    private void bindViews(View rootView) {
        reloadText = (TextView) rootView.findViewById(R.id.reload_tv);
        loadingView = (ProgressView) rootView.findViewById(R.id.loading_gif_ll);

        priceTrendText = (TextView) rootView.findViewById(R.id.price_trend_tv);
        priceTrendLayout = (LinearLayout) rootView.findViewById(R.id.price_trend_ll);
        couponText = (TextView) rootView.findViewById(R.id.coupon_tv);
        couponLayout = (LinearLayout) rootView.findViewById(R.id.coupon_ll);
        appLinkLayout = (LinearLayout) rootView.findViewById(R.id.app_link_ll);
        appLinkText = (TextView) rootView.findViewById(R.id.app_link_tv);

        priceStateContainer = (LinearLayout) rootView.findViewById(R.id.price_state_container);

        // Built once per view; updatePriceInfo fills it and the trend click shows it.
        priceDialog = new PriceLineDialog(context).builder();
    }

    @Override
    public void onDestroyView() {
        // Cancels requests HttpHelper holds under this fragment, so their results do not reach
        // destroyed views.
        HttpHelper.cancelRequests(PriceBarFragment.this);
        if (priceDialog != null && priceDialog.isShowing()) {
            priceDialog.dismiss();
            priceDialog = null;
        }
        if (timer != null) {
            // Cancelling keeps a pending 300 ms failure task from touching views after they are
            // gone; purge then drops cancelled tasks from the queue.
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.stopLoading();
        }
        super.onDestroyView();
    }



    /**
     * 设置页面和跳转URL
     */
    public void setPageInfo(String pageUrl, String jumpUrl, PageInfoObjectBean pageInfo) {
        this.pageUrl = pageUrl;
        this.jumpUrl = jumpUrl;
        this.pageInfo = pageInfo;
    }

    /**
     * 价格信息展示
     */
    public void updatePriceInfo(float nowPrice, GoodsPriceDetailEntity detailEntity) {
        // A null entity leaves the bar unchanged.
        if (detailEntity != null) {

            //如果是淘宝或天猫的sku页面，当前价格为0
            if ((!TextUtils.isEmpty(jumpUrl) && (pageUrl.contains("taobao") || pageUrl.contains("tmall")) && jumpUrl.contains("decision=sku"))) {
                // For example, a pageUrl containing tmall with a jumpUrl containing decision=sku
                // passes 0 to the dialog instead of the given price.
                nowPrice = 0;
            }


            if (null != detailEntity.getData() && null != detailEntity.getData().getCoupon() && !TextUtils.isEmpty(detailEntity.getData().getCoupon().getClick_url()) &&
                    !TextUtils.isEmpty(detailEntity.getData().getCoupon().getCoupon_money())) {
                couponLayout.setVisibility(View.VISIBLE);
                String string = String.format("领券%s", detailEntity.getData().getCoupon().getCoupon_money());
                SpannableStringBuilder textSpanStyle = new SpannableStringBuilder(string);
                // The span starts at index 2, right after the two-character prefix 领券, so only the
                // amount is red; with coupon_money 5 the text is 领券5 and the span covers index 2
                // to 3.
                textSpanStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3636")), 2, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                couponText.setText(textSpanStyle);
                couponClickUrl = detailEntity.getData().getCoupon().getClick_url();
            } else {
                couponLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(pageUrl) && (pageUrl.contains("taobao") || pageUrl.contains("tmall") || pageUrl.contains("jd"))) {
                // jd is tested first, so a pageUrl containing both jd and taobao gets the JD
                // label.
                if (pageUrl.contains("jd")) {
                    appLinkText.setText("去京东购买");
                } else {
                    appLinkText.setText("去淘宝购买");
                }
                appLinkLayout.setVisibility(View.VISIBLE);
            } else {
                appLinkLayout.setVisibility(View.GONE);
            }

            if(null!=priceDialog){
                // The dialog gets null pcinfo when data is missing, along with the possibly zeroed
                // price.
                priceDialog.initPriceDialog(detailEntity.getData() != null ? detailEntity.getData().getPcinfo() : null, nowPrice);
            }
            if(detailEntity.getData()!=null&&detailEntity.getData().getPcinfo()!=null){
                showPriceTrend(detailEntity.getData().getPcinfo().getTrend());
            }else{
                // Without pcinfo, trend 4 is used, which shows the same stable style as the
                // default.
                showPriceTrend(4);//表示未查到
            }
        }

    }

    /**
     * 设置点击事件
     */
    public void setClickListeners() {
        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a network, the spinner stays on until showLoadState is called again; the
                // host is asked to reload with flag false.
                if (NetworkUtils.isNetworkConnected(context)) {
                    showLoadState(UiState.LoadState.LOADING);
                    //重新加载
                    reloadCallback.onReload(false);
                } else {
                    // Offline, loading shows for 300 ms and then the failure state returns.
                    showLoadState(UiState.LoadState.LOADING);
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // A TimerTask runs on the Timer's background thread, so the view
                            // change is posted to the UI thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLoadState(UiState.LoadState.FAIL);
                                }
                            });
                        }
                    }, 300);
                }
            }
        });

        priceTrendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (priceDialog != null) {
                    priceDialog.show();
                }
            }
        });

        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If onStartJump returns true the host handles the jump; otherwise the fragment
                // opens the coupon's own link.
                if (!reloadCallback.onStartJump()) {
                    jumpToUrl(couponClickUrl);
                }
            }
        });

        appLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the coupon click, but the fallback opens the jumpUrl from
                // setPageInfo.
                if (!reloadCallback.onStartJump()) {
                    jumpToUrl(jumpUrl);
                }
            }
        });
    }

    public void jumpToUrl(String jumpUrl) {
        Logger3.logInfo(TAG, "showUrl url=" + jumpUrl);
        // Null or empty URLs are ignored.
        if (!TextUtils.isEmpty(jumpUrl)) {
            Uri authorUrl = Uri.parse(jumpUrl);
            String host = authorUrl.getAuthority();
            // The host is matched by substring, and jd is checked before tmall, so any host
            // containing jd goes to the JD opener.
            if (host.contains("jd")) {
                //京东跳转
                AuthenticationUtil.openJdUrlPage(context, jumpUrl);
            } else {
                String mode = "taobao";
                // A host without jd or tmall, a taobao host included, keeps mode taobao; the link
                // is always passed as a URL jump with JUMP_TYPE_URL.
                if (host.contains("tmall")) {
                    mode = "tmall";
                }
                //淘宝跳转
                AuthenticationUtil.openAlibcUrlPage(context, jumpUrl, mode, MmzConstants.JUMP_TYPE_URL);
            }
        }
    }


    /**
     * 显示状态
     *
     * @param loadState
     */
    public void showLoadState(UiState.LoadState loadState) {
        // Each state sets the spinner, the reload text and the price container together, so only
        // one of them is in use at a time.
        switch (loadState) {
            case LOADING:
                loadingView.startLoading();
                reloadText.setVisibility(View.GONE);
                priceStateContainer.setVisibility(View.GONE);
                break;
            case SUCCESS: //加载成功
                priceStateContainer.setVisibility(View.VISIBLE);
                loadingView.stopLoading();
                reloadText.setVisibility(View.GONE);
                break;
            case FAIL:
                reloadText.setVisibility(View.VISIBLE);
                priceStateContainer.setVisibility(View.GONE);
                loadingView.stopLoading();
                break;
        }
    }

    /**
     * 显示趋势
     * @param trend
     */
    private void showPriceTrend(int trend) {
        String trendName = "价格平稳";
        int selectedColor = R.color.shop_good_price_stable;
        int iconRes = R.mipmap.ic_good_price_stable;
        // Trend codes 1 to 4 pick the label, color and icon; any other value keeps the initial
        // stable values, the same as 4.
        if (1 == trend) {
            trendName = "历史最低";
            selectedColor = R.color.shop_good_price_lower;
            iconRes = R.mipmap.ic_good_price_history_low;
        } else if (2 == trend) {
            trendName = "价格下降";
            selectedColor = R.color.shop_good_price_down;
            iconRes = R.mipmap.ic_good_price_down;
        } else if (3 == trend) {
            trendName = "价格上涨";
            selectedColor = R.color.shop_good_price_up;
            iconRes = R.mipmap.ic_good_price_up;
        } else if (4 == trend) {
            trendName = "价格平稳";
            selectedColor = R.color.shop_good_price_stable;
            iconRes = R.mipmap.ic_good_price_stable;
        }
        Drawable drawable = context.getResources().getDrawable(iconRes);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The 6 dp gap between icon and text is converted to pixels for this screen's density.
        priceTrendText.setCompoundDrawablePadding(DensityUtils.dpToPx(context,6));
        priceTrendText.setCompoundDrawables(null, drawable, null, null); //设置上方图标

        priceTrendText.setText(trendName);
        priceTrendText.setTextColor(context.getResources().getColor(selectedColor));
    }
}
