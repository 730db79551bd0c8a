/*
 * Runs mmzlibrary's public entry points in MmzApiManager end to end under Robolectric: the init
 * calls, the template rows they store, and the shop browser that startWebView opens. Most tests go
 * through open(), which initialises the client and templates, can replace row "2" (the link
 * lists), captures the Intent that startWebView fires from a host activity, and builds
 * ShopGoodsDetailActivity from it. The price-bar tests then act as the page script by posting a
 * goods message to the JS bridge, and poll with waitFor because the price lookup answers
 * asynchronously. Started activities are checked through the shadow's getNextStartedActivity,
 * which hands back each recorded Intent once, in order.
 */
package com.minotor.mmzlibrary;

import static com.minotor.mmzlibrary.MmzTestSupport.initClientAndTemplates;
import static com.minotor.mmzlibrary.MmzTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.minotor.mmzlibrary.api.MmzApiManager;
import com.minotor.mmzlibrary.baseui.PriceBarFragment;
import com.minotor.mmzlibrary.baseui.ShopGoodsDetailActivity;
import com.minotor.mmzlibrary.baseui.X5WebView;
import com.minotor.mmzlibrary.model.entity.GoodsPriceDetailEntity;
import com.minotor.mmzlibrary.model.entity.TemplateEntity;
import com.minotor.mmzlibrary.model.rooms.dao.TemplateDao;
import com.minotor.mmzlibrary.model.rooms.database.AppDatabase;
import com.minotor.mmzlibrary.model.rooms.entity.TemplateDBEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** mmzlibrary's start-up and its shop browser with the price bar, against the stub and the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowserTest {
    /**
     * Goods id 1001 has a price history in the test backend, and this URL is also the expected
     * target of the buy link.
     */
    private static final String TB_GOODS = "https://item.taobao.com/item.htm?id=1001";

    /** The X5 core reports once per process (tbssdk's own rule), so its init is not called again here. */
    @Test
    public void initCallsReportAndTemplatesAreStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Holds the two results from OKHttp and template init, so the wait below is for four.
        List<String> reported = new ArrayList<>(initClientAndTemplates());
        // initKepler's callback takes only a type and a result, unlike the others.
        MmzApiManager.initKepler(app, "jd_key", "jd_secret", (type, ok) -> reported.add(type + "=" + ok));
        MmzApiManager.initAlibc(app, "zone", "pid", "key", (type, ok, code, msg) -> reported.add(type + "=" + ok));
        waitFor(() -> reported.size() == 4);
        // containsAll is used because the callbacks may arrive in any order.
        assertTrue(reported.containsAll(java.util.Arrays.asList("INIT_OKHTTP=true", "INIT_TEMPLATE=true",
                "INIT_JD_KEPLER=true", "INIT_ALIBC=true")));

        TemplateDao dao = AppDatabase.getInstance(app).templateDao();
        // Row "0" holds a 32-character string, the length of an md5 hex digest, and the next lines
        // show that it equals the template's allmd5.
        assertEquals(32, dao.queryById("0").getTemplateString().length());
        TemplateEntity template = JSON.parseObject(dao.queryById("1").getTemplateString(), TemplateEntity.class);
        assertEquals(dao.queryById("0").getTemplateString(), template.getData().getTemplate().getAllmd5());
        assertTrue(template.getData().getTemplate().getRegs().containsKey("jd.com"));
        // Row "2" holds the black and white lists, stored as text.
        assertTrue(dao.queryById("2").getTemplateString().contains("openapp.jdmobile://"));
    }

    private static ShopGoodsDetailActivity open(String url) throws Exception {
        return open(url, null);
    }

    /** urlList, when given, stands in row "2" (the black and white lists) as the browser starts. */
    private static ShopGoodsDetailActivity open(String url, String urlList) throws Exception {
        initClientAndTemplates();
        // This write comes after init, because init fills row "2" and would replace the test's
        // lists.
        if (urlList != null) {
            AppDatabase.getInstance(RuntimeEnvironment.getApplication()).templateDao()
                    .updateTemplate(new TemplateDBEntity("2", urlList));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MmzApiManager.startWebView(host, url);
        // Robolectric does not launch the started activity itself, so the activity is built from
        // the captured Intent.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ShopGoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ShopGoodsDetailActivity.class, started).setup().get();
    }

    private static X5WebView webView(Activity a) {
        // The web view is the container's first child and is added at runtime rather than from the
        // layout.
        return (X5WebView) ((android.view.ViewGroup) a.findViewById(R.id.webview_container)).getChildAt(0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void startWebViewOpensTheUrlWithTheSiteName() throws Exception {
        ShopGoodsDetailActivity a = open(TB_GOODS);
        X5WebView web = webView(a);
        assertEquals(TB_GOODS, web.getUrl());
        // After a page title arrives, the title bar still shows the site's name, not "item page".
        web.getWebChromeClient().onReceivedTitle(web, "item page");
        assertEquals("淘宝", text(a, R.id.mmz_title_text));
        // an https page gets no http scripts or resources, and no file:// access
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertFalse(web.getSettings().getAllowFileAccess());
    }

    @Test
    public void aWhitelistWithoutABlacklistStillRoutesLinks() throws Exception {
        // The list JSON has a whitelist key and no blacklist key.
        ShopGoodsDetailActivity a = open(TB_GOODS, "{\"whitelist\":[\"taobao://\"]}");
        X5WebView web = webView(a);
        // true means the WebView does not load the URL; the browser started an activity with it
        // instead.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "taobao://item?id=1001"));
        assertEquals("taobao://item?id=1001", shadowOf(a).getNextStartedActivity().getDataString());
        // An https page of the same shop is not intercepted and loads in the WebView.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(web, "https://item.taobao.com/item.htm?id=1002"));
    }

    /** The page script's part: the price it read off a goods page, posted to the bridge. */
    private static void goodsPageAnswers(ShopGoodsDetailActivity a, String url) {
        X5WebView web = webView(a);
        // Reports the goods URL as the current page, as a real navigation would, before the bridge
        // message arrives.
        web.getWebViewClient().doUpdateVisitedHistory(web, url, false);
        // The page script reaches the activity through the interface registered under the name
        // "android".
        ShopGoodsDetailActivity.JsBridge bridge = (ShopGoodsDetailActivity.JsBridge)
                shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("android");
        bridge.postMessage("{\"call_type\":\"getWebGoodsItem\",\"parames\":"
                + "{\"pageInfoObject\":{\"price\":125.4},\"encryption\":\"token\"}}");
    }

    @Test
    public void goodsPageShowsThePriceBarAndItsLinksOpenTheShop() throws Exception {
        ShopGoodsDetailActivity a = open(TB_GOODS);
        // Posts the price message, after which the activity looks up the price history for
        // TB_GOODS.
        goodsPageAnswers(a, TB_GOODS);
        View bar = a.findViewById(R.id.price_state_container);
        // The bar becomes visible only after the asynchronous price lookup has answered.
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("价格下降", text(a, R.id.price_trend_tv));
        assertEquals("领券50", text(a, R.id.coupon_tv));
        assertEquals("去淘宝购买", text(a, R.id.app_link_tv));

        // The app link starts an ACTION_VIEW Intent for the goods URL itself.
        a.findViewById(R.id.app_link_ll).performClick();
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(TB_GOODS, buy.getDataString());
    }

    @Test
    public void couponRowOpensTheCouponLink() throws Exception {
        ShopGoodsDetailActivity a = open(TB_GOODS);
        goodsPageAnswers(a, TB_GOODS);
        waitFor(() -> a.findViewById(R.id.price_state_container).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.coupon_ll).performClick();
        // The coupon link is the goods URL plus "&coupon=50". The backend uses '&' because the URL
        // already has a '?'.
        assertEquals(TB_GOODS + "&coupon=50", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void unknownGoodsShowsTheBarsFailureState() throws Exception {
        // This id has no price history in the backend, so the lookup fails.
        String unknown = "https://item.taobao.com/item.htm?id=99999";
        ShopGoodsDetailActivity a = open(unknown);
        goodsPageAnswers(a, unknown);
        // On failure the reload text is shown and the price bar stays hidden.
        waitFor(() -> a.findViewById(R.id.reload_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.price_state_container).getVisibility());
    }

    @Test
    public void priceBarTakesAReplyWithoutData() throws Exception {
        ShopGoodsDetailActivity a = open(TB_GOODS);
        PriceBarFragment bar = (PriceBarFragment) a.getSupportFragmentManager().findFragmentById(R.id.price_bar_fragment);
        // A reply with RC 1 and no data must still update the bar: it shows the steady-price trend
        // text and hides the coupon row.
        bar.updatePriceInfo(0f, JSON.parseObject("{\"RC\":1}", GoodsPriceDetailEntity.class));
        assertEquals("价格平稳", text(a, R.id.price_trend_tv));
        assertEquals(View.GONE, a.findViewById(R.id.coupon_ll).getVisibility());
    }

    @Test
    public void jdAndTaobaoPagesOpenThroughTheirSdks() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MmzApiManager.openJDUrlPage(host, "https://item.jd.com/1003.html");
        assertEquals("https://item.jd.com/1003.html", shadowOf(host).getNextStartedActivity().getDataString());
        // A bare item id is turned into the full Taobao item URL.
        MmzApiManager.openAlibcUrlPage(host, "1002", "tmall", 13);
        assertEquals("https://item.taobao.com/item.htm?id=1002", shadowOf(host).getNextStartedActivity().getDataString());
        // A full URL is passed through as it is.
        MmzApiManager.openAlibcUrlPage(host, TB_GOODS, "taobao", 14);
        assertEquals(TB_GOODS, shadowOf(host).getNextStartedActivity().getDataString());
    }
}
