package com.dalrira.easybuy.ui;

import static com.dalrira.easybuy.AppTestSupport.startNext;
import static com.dalrira.easybuy.ViewFinder.all;
import static com.dalrira.easybuy.ViewFinder.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalrira.easybuy.R;
import com.dalrira.easybuy.ui.web.NewsBrowserActivity;
import com.dalrira.easybuy.utils.Utils;
import com.minotor.mmzlibrary.baseui.ShopGoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Operation links (Utils.startShow) and the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void operationLinksOpenByPartnerDeepLinkAndOpenType() throws Exception {
        // a partner site: the shop browser, its deep link ignored
        Utils.startShow(app, 1, "https://m.jd.com/", "easybuy://com.dalrira.easybuy/index");
        Activity shop = startNext();
        assertTrue(shop instanceof ShopGoodsDetailActivity);
        assertEquals("https://m.jd.com/", shop.getIntent().getStringExtra("goodsurl"));

        // a deep link some screen takes
        Utils.startShow(app, 1, "https://www.example.com/a", "easybuy://com.dalrira.easybuy/search");
        assertEquals("easybuy://com.dalrira.easybuy/search", nextStarted().getDataString());

        // a deep link nothing takes falls back to the open type: 2 is the outside browser
        Utils.startShow(app, 2, "https://www.example.com/b", "nobody://here");
        Intent outside = nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertTrue(outside.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://www.example.com/b", outside.getDataString());

        // any other type: the in-app browser
        Utils.startShow(app, 7, "https://www.example.com/c", null);
        Intent inApp = nextStarted();
        assertEquals(NewsBrowserActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals("https://www.example.com/c", inApp.getStringExtra("url"));
    }

    private NewsBrowserActivity browser(String url) {
        Intent intent = new Intent(app, NewsBrowserActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(NewsBrowserActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity browser) {
        return all(browser.getWindow().getDecorView(), WebView.class).get(0);
    }

    @Test
    public void browserShowsThePageTitleWalksBackAndHandsOutOtherSchemes() {
        NewsBrowserActivity browser = browser("https://www.example.com/news");
        WebView web = webView(browser);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://www.example.com/news", shadow.getLastLoadedUrl());

        shadow.getWebChromeClient().onReceivedTitle(web, "Today's deals");
        TextView title = browser.findViewById(R.id.title_bar).findViewById(R.id.title);
        assertEquals("Today's deals", title.getText().toString());

        // back walks the page history before it leaves
        shadow.setCanGoBack(true);
        browser.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(browser.isFinishing());

        // a phone link goes to the dialer app, and the browser closes
        WebViewClient client = shadow.getWebViewClient();
        client.shouldOverrideUrlLoading(web, "tel:10086");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void browserOfflineShowsTheErrorView() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        NewsBrowserActivity browser = browser("https://www.example.com/news");
        WebView web = webView(browser);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "https://www.example.com/news", null);
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://www.example.com/news");
        assertNotNull(text(browser.getWindow().getDecorView(), "网络不给力，点击重试"));
        assertFalse(web.isShown());
        // an error for another URL before the page finishes still leaves the page failed
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://cdn.example.com/news.css");
        client.onPageFinished(web, "https://www.example.com/news");
        assertFalse(web.isShown());
    }
}
