/*
 * Tests two parts of mmzlibrary under Robolectric: the price-history chart, drawn as a view and as
 * a dialog, and AdblockFilter, run against the ad rules of the template that MmzTestSupport
 * stores. The chart tests render into real bitmaps and count pixels, so they check that something
 * was painted, not exact geometry. The adblock test reads template row "1" from the Room database
 * and passes its regs map to updateRules before each group of queries. Each query then answers for
 * the site of the URL given to the last updateRules call.
 */
package com.minotor.mmzlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.minotor.mmzlibrary.baseui.X5WebView;
import com.minotor.mmzlibrary.model.bean.PriceLinePointBean;
import com.minotor.mmzlibrary.model.bean.TemplateRegsShopBean;
import com.minotor.mmzlibrary.model.entity.TemplateEntity;
import com.minotor.mmzlibrary.model.rooms.database.AppDatabase;
import com.minotor.mmzlibrary.util.AdblockFilter;
import com.minotor.mmzlibrary.widget.PriceLineDialog;
import com.minotor.mmzlibrary.widget.PriceLineView;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * NATIVE graphics makes Canvas drawing write real pixels into the Bitmap, so counting pixels can
 * tell a drawn chart from an empty one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PriceChartAndAdblockTest {
    /**
     * Three points, with a high of 199 and a low of 159 that match hpr and lpr. The middle point
     * also carries an info.desc entry.
     */
    private static final String HISTORY = "{\"info\":[{\"dt\":\"2026/11/01\",\"pr\":199.0},"
            + "{\"dt\":\"2026/11/20\",\"pr\":159.0,\"info\":{\"desc\":\"sale\"}},{\"dt\":\"2026/12/10\",\"pr\":179.0}],"
            + "\"hpr\":199.0,\"lpr\":159.0,\"trend\":2}";

    /** Counts the pixels in the chart's line colour (or, with any = true, all drawn pixels). */
    private static int pixels(PriceLineView view, boolean any) {
        // With EXACTLY specs and a layout pass, the view has a 720x400 size before draw; without
        // them its size would be 0 and nothing would be painted.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 400);
        // A new ARGB_8888 bitmap starts fully transparent (0), so any non-zero pixel was drawn by
        // the view.
        Bitmap bitmap = Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int line = view.getResources().getColor(R.color.broken_line_color);
        int count = 0;
        for (int x = 0; x < 720; x++) {
            for (int y = 0; y < 400; y++) {
                // Only pixels that exactly match the line colour are counted, which leaves out
                // anti-aliased edges; the threshold of 100 allows for that.
                if (any ? bitmap.getPixel(x, y) != 0 : bitmap.getPixel(x, y) == line) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void priceChartDrawsAHistoryOrAnEmptyChart() {
        PriceLineView view = new PriceLineView(RuntimeEnvironment.getApplication());
        view.setData(JSON.parseObject(HISTORY, PriceLinePointBean.class), 169f, false, false);
        assertTrue(pixels(view, false) > 100);
        PriceLineView empty = new PriceLineView(RuntimeEnvironment.getApplication());
        // A null history has no line to count, so the any mode checks only that the empty chart
        // still paints more than 100 pixels.
        empty.setData(null, 0f, false, false);
        assertTrue(pixels(empty, true) > 100);

        // more than the chart's 183 days of history is drawn too
        StringBuilder days = new StringBuilder("{\"info\":[");
        // Builds 200 points: month 1 + i/28 and day 1 + i%28, so i = 28 gives month 2, day 1 and i
        // = 199 gives month 8, day 4. The price 150 + i%40 stays within 150..189.
        for (int i = 0; i < 200; i++) {
            days.append(i > 0 ? "," : "").append(String.format("{\"dt\":\"2026/%02d/%02d\",\"pr\":%d}", 1 + i / 28, 1 + i % 28, 150 + i % 40));
        }
        PriceLineView longer = new PriceLineView(RuntimeEnvironment.getApplication());
        // hpr and lpr match the range the loop generated.
        longer.setData(JSON.parseObject(days + "],\"hpr\":189.0,\"lpr\":150.0,\"trend\":3}", PriceLinePointBean.class), 169f, false, false);
        assertTrue(pixels(longer, false) > 100);
    }

    @Test
    public void priceDialogShowsAHistoryOrNone() {
        // The dialog is built on a real, set-up Activity so that it has a window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PriceLineDialog dialog = new PriceLineDialog(activity).builder();
        dialog.initPriceDialog(JSON.parseObject(HISTORY, PriceLinePointBean.class), 169f);
        dialog.show();
        assertTrue(dialog.isShowing());
        // Idling the main looper runs the layout pass, so getWidth() below is the laid-out width
        // and not 0.
        shadowOf(Looper.getMainLooper()).idle();
        View content = (View) ShadowDialog.getLatestDialog().findViewById(R.id.mmz_price_line).getParent();
        // the layout's own width, 320dp
        assertEquals(Math.round(320 * activity.getResources().getDisplayMetrics().density), content.getWidth());
        // Calling initPriceDialog with null while the dialog is showing must not throw.
        dialog.initPriceDialog(null, 0f);
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    private static String body(WebResourceResponse response) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toString("UTF-8");
    }

    @Test
    public void adRulesOfTheStubTemplate() throws Exception {
        // Fills the template rows; row "1" read below exists only after this.
        MmzTestSupport.initClientAndTemplates();
        Map<String, TemplateRegsShopBean> regs = JSON.parseObject(AppDatabase.getInstance(RuntimeEnvironment.getApplication())
                .templateDao().queryById("1").getTemplateString(), TemplateEntity.class).getData().getTemplate().getRegs();

        // Picks the rules of the site that matches this goods URL.
        AdblockFilter.updateRules(regs, "https://item.taobao.com/item.htm?id=1001");
        assertTrue(AdblockFilter.hasJsBlockRule("https://g.example.com/js/ad-sdk.min.js"));
        assertFalse(AdblockFilter.hasJsBlockRule("https://g.example.com/js/app.js"));
        // findMatchingRule takes a rule-type key and returns the matching rules, or an empty
        // result when none match.
        assertFalse(AdblockFilter.findMatchingRule("https://g.example.com/detail-app-prompt.js", "rule_js_function").isEmpty());
        // The css-before whitelist holds for the goods page but not for the site's home page.
        assertTrue(AdblockFilter.isCssBeforeWhiteListed("https://item.taobao.com/item.htm?id=1001"));
        assertFalse(AdblockFilter.isCssBeforeWhiteListed("https://m.taobao.com/"));
        assertTrue(AdblockFilter.hasCssAfterRules());
        assertNotNull(AdblockFilter.jsBlockResponse());

        // a reset between two loads of a site keeps the site's stored rules
        AdblockFilter.reset();
        // The same goods URL again after reset, so this checks that the site's stored rules are
        // rebuilt.
        AdblockFilter.updateRules(regs, "https://item.taobao.com/item.htm?id=1001");
        // filterByCssBefore gives back the parsed page as a response body; matching elements get
        // an inline display:none and other content stays as it was.
        String page = body(AdblockFilter.filterByCssBefore(Jsoup.parse(
                "<html><head></head><body><div class=\"download-app-bar\">app</div><p>goods</p></body></html>")));
        assertTrue(page, page.contains("class=\"download-app-bar\" style=\"display:none!important;\""));
        assertTrue(page.contains("<p>goods</p>"));

        // A site without an entry in regs leaves no css-after or js-block rules in place.
        AdblockFilter.updateRules(regs, "https://www.example.com/");
        assertFalse(AdblockFilter.hasCssAfterRules());
        assertFalse(AdblockFilter.hasJsBlockRule("https://g.example.com/js/ad-sdk.min.js"));

        // the rules can be serialized, modify lists included
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(new ArrayList<>(regs.values()));

        // a selector with quotes reaches the page script as one string
        Map<String, TemplateRegsShopBean> quoted = JSON.parseObject("{\"shop.example.com\":{\"regarray\":[{\"ad_rule\":"
                + "{\"rule_css_after\":[\"a[href='/app']\"]}}]}}", new TypeReference<Map<String, TemplateRegsShopBean>>() {
        });
        // A single-site map whose only rule is a selector with single quotes.
        AdblockFilter.updateRules(quoted, "https://shop.example.com/");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        X5WebView web = new X5WebView(activity);
        AdblockFilter.filterByCssAfter(activity, web);
        // The selector is passed to HideAd as one double-quoted literal: the single quotes stay,
        // and '/' is written as '\/'. The URL is read from the Robolectric shadow of the WebView
        // that X5WebView wraps.
        assertEquals("javascript:HideAd(\"a[href='\\/app']\")", shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
    }
}
