/*
 * Plays the browser side of deep links: builds a link, resolves its VIEW intent through the
 * manifest, starts the entry activity and follows each started activity until one that is not a
 * dispatcher or the splash. Each dispatcher must finish before the next started activity is taken.
 * setUp marks the user as returning so the flow runs straight through, and the tests check the
 * screen reached, its extras, and that a refused link starts nothing.
 */
package com.dalrira.easybuy.deeplink;

import static com.dalrira.easybuy.AppTestSupport.detailAnswered;
import static com.dalrira.easybuy.AppTestSupport.fetchOperationConfig;
import static com.dalrira.easybuy.AppTestSupport.startNext;
import static com.dalrira.easybuy.AppTestSupport.waitFor;
import static com.dalrira.easybuy.ViewFinder.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.data.prefs.LocalSetting;
import com.dalrira.easybuy.ui.MainActivity;
import com.dalrira.easybuy.ui.WelcomeActivity;
import com.dalrira.easybuy.ui.goodsdetail.GoodsDetailActivity;
import com.dalrira.easybuy.ui.grabtab.GrabFragment;
import com.dalrira.easybuy.ui.search.SearchResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** A link opened in another app (the test plays it) reaches its screen through the app's dispatchers. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void seenBefore() {
        // Guide flag set and permissionGranted(3) called before each test, so every link starts
        // from a returning user's state.
        LocalSetting.getInstance(app).saveIntValue("guide_shown", 1);
        ((EasyBuyApp) app).permissionGranted(3);
    }

    private static String link(String command, String json) {
        // URL_SAFE avoids '+' and '/' in the query value, and NO_WRAP keeps the value on one line.
        return "easybuy://com.dalrira.easybuy/" + command + "?params=" + Base64.encodeToString(
                json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** The browser's part: the VIEW intent, to the activity the manifest names for it. */
    private Activity open(String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
        // If the manifest had no filter for the link, ri would be null and this line would throw.
        ResolveInfo ri = app.getPackageManager().resolveActivity(view, 0);
        view.setClassName(app, ri.activityInfo.name);
        return Robolectric.buildActivity(DeepLinkInterfaceActivity.class, view).setup().get();
    }

    /** The screen the link ends on, past the dispatchers and the splash. */
    private Activity follow(String uri) throws Exception {
        Activity at = open(uri);
        // The loop ends on the first screen that is not a dispatcher or the splash.
        while (at instanceof DeepLinkInterfaceActivity || at instanceof DispatchEventActivity
                || at instanceof WelcomeActivity) {
            // Each step must finish before the next started activity is taken, or an unfinished
            // dispatcher could still start another one.
            waitFor(at::isFinishing);
            at = startNext();
        }
        return at;
    }

    @Test
    public void eachCommandReachesItsScreen() throws Exception {
        // The keyword in the JSON must reach the search screen as its extra.
        Activity search = follow(link("search", "{\"keyword\":\"earbuds\"}"));
        assertTrue(search instanceof SearchResultActivity);
        assertEquals("earbuds", search.getIntent().getStringExtra("keyword"));

        // Goods id and type come from the JSON; the caller extra marks the deep link path.
        Activity detail = follow(link("goods_details", "{\"goods_id\":1002,\"goods_type\":\"jd\"}"));
        assertTrue(detail instanceof GoodsDetailActivity);
        assertEquals(1002, detail.getIntent().getLongExtra("goods_id", 0));
        assertEquals("deeplink", detail.getIntent().getStringExtra("goods_detail_caller"));
        detailAnswered(detail);

        // A path-only link with no params must still select the deals tab on the main screen.
        Activity main = follow("easybuy://com.dalrira.easybuy/index/grab");
        assertTrue(((MainActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof GrabFragment);
    }

    @Test
    public void theHomeGridsDealsItemOpensTheDealsTab() throws Exception {
        // The operation config has to be in place before the home grid can show its items.
        fetchOperationConfig(app);
        View home = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        waitFor(() -> text(home, "限时抢购") != null);
        ((View) text(home, "限时抢购").getParent()).performClick();
        // The grid item starts a link, which is then followed like an outside one.
        Activity main = follow(shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(((MainActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof GrabFragment);
    }

    @Test
    public void aRefusedLinkOpensNothing() {
        // An empty keyword is refused: the entry finishes and nothing further is started.
        Activity entry = open(link("search", "{\"keyword\":\"\"}"));
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
