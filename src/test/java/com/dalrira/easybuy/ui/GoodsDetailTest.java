package com.dalrira.easybuy.ui;

import static com.dalrira.easybuy.AppTestSupport.detailAnswered;
import static com.dalrira.easybuy.AppTestSupport.startNext;
import static com.dalrira.easybuy.AppTestSupport.startedActivities;
import static com.dalrira.easybuy.AppTestSupport.startedServices;
import static com.dalrira.easybuy.AppTestSupport.waitFor;
import static com.dalrira.easybuy.ViewFinder.all;
import static com.dalrira.easybuy.ViewFinder.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.ui.banner.DetailPageBanner;
import com.dalrira.easybuy.ui.goodsdetail.GoodsDetailActivity;
import com.dalrira.easybuy.ui.goodsdetail.GoodsDetailFragment;
import com.dalrira.easybuy.ui.goodsdetail.GoodsInfo;
import com.dalrira.easybuy.utils.ActivityMgr;
import com.minotor.mmzlibrary.baseui.ShopGoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The goods detail, against the stub backend and the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsDetailTest {

    private static Activity open(long id, String type) throws Exception {
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoodsDetailActivity.startGoodsDetail(host, id, type, Constants.SOURCE_LIST);
        return startNext();
    }

    private static Activity shown(long id, String type) throws Exception {
        Activity detail = open(id, type);
        RecyclerView list = detail.findViewById(R.id.detail_recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && detail.findViewById(R.id.take_coupon_btn).hasOnClickListeners());
        return detail;
    }

    /** The next page the app sent to another app (a shop app or the browser). */
    private static Intent nextOutside() throws InterruptedException {
        Intent[] view = new Intent[1];
        waitFor(() -> {
            for (Intent next : startedActivities()) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) {
                    view[0] = next;
                    return true;
                }
            }
            return false;
        });
        return view[0];
    }

    /** The next command the app gave its coupon service. */
    private static Intent nextServiceCommand() {
        return startedServices().stream().filter(next -> next.getStringExtra(Constants.KEY_CMD) != null)
                .findFirst().orElse(null);
    }

    @Test
    public void detailShowsTheGoodsItsPriceTrendAndSimilarGoodsAndRecordsTheVisit() throws Exception {
        Activity detail = shown(1001, "tb");
        RecyclerView list = detail.findViewById(R.id.detail_recycler);
        View screen = detail.getWindow().getDecorView();
        assertNotNull(text(screen, "Wireless earbuds"));
        assertNotNull(text(screen, "Taobao Digital Hub"));
        int header = 0;
        while (list.getAdapter().getItemViewType(header) != 2003) {
            header++;
        }
        list.scrollToPosition(header + 1);
        waitFor(() -> text(screen, "相关优惠") != null);
        // the first similar row opens that goods' detail
        list.findViewHolderForAdapterPosition(header + 1).itemView.performClick();
        Activity similar = startNext();
        assertTrue(similar instanceof GoodsDetailActivity);
        assertNotEquals(1001, similar.getIntent().getLongExtra("goods_id", 0));
        detailAnswered(similar);
        // the trend button opens the price chart
        detail.findViewById(R.id.operation_bar).findViewById(R.id.trend_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent record = nextServiceCommand();
        assertEquals(Constants.ACTION_RECORD_GOODS, record.getStringExtra(Constants.KEY_CMD));
        assertEquals("1001", record.getStringExtra(Constants.KEY_GOODS_ID));
        assertEquals("com.taobao.taobao", record.getStringExtra(Constants.KEY_APP_PACKAGE));
    }

    @Test
    public void liveCouponFollowsTheRedirectIntoTheTaobaoSdk() throws Exception {
        Activity detail = shown(1001, "tb");
        assertEquals("领券购买", ((TextView) detail.findViewById(R.id.take_coupon_btn)).getText().toString());
        detail.findViewById(R.id.take_coupon_btn).performClick();
        assertEquals("https://item.taobao.com/item.htm?id=1001", nextOutside().getDataString());
    }

    @Test
    public void buyButtonRoutesByTheGoodsHost() throws Exception {
        // JD, no coupon: the goods page in the JD SDK
        Activity jd = shown(1002, "jd");
        assertEquals("去看看", ((TextView) jd.findViewById(R.id.take_coupon_btn)).getText().toString());
        jd.findViewById(R.id.take_coupon_btn).performClick();
        assertEquals("https://item.jd.com/1002.html", nextOutside().getDataString());

        // Tmall, no coupon: the item id (with the affiliate pid) as a detail page in the Baichuan SDK
        Activity tmall = shown(1005, "tm");
        tmall.findViewById(R.id.take_coupon_btn).performClick();
        assertEquals("https://item.taobao.com/item.htm?id=1005", nextOutside().getDataString());

        // another shop: the shop browser
        Activity other = shown(1014, "sn");
        other.findViewById(R.id.take_coupon_btn).performClick();
        Activity browser = startNext();
        assertTrue(browser instanceof ShopGoodsDetailActivity);
        assertEquals("https://product.suning.com/1014.html", browser.getIntent().getStringExtra("goodsurl"));

        // goods without a url: nothing opens, and the button takes taps again
        Activity noUrl = shown(1014, "sn");
        GoodsDetailFragment fragment = (GoodsDetailFragment) ((GoodsDetailActivity) noUrl)
                .getSupportFragmentManager().findFragmentById(R.id.detail_container);
        fragment.setGoBuy(new GoodsInfo(), null, false);
        noUrl.findViewById(R.id.take_coupon_btn).performClick();
        assertEquals(View.GONE, noUrl.findViewById(R.id.progress_view).getVisibility());
    }

    @Test
    public void aDetailClosedBeforeItsAnswerTakesNoLateAnswer() throws Exception {
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoodsDetailActivity.startGoodsDetail(host, 1001, "tb", Constants.SOURCE_LIST);
        ActivityController<GoodsDetailActivity> detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        RecyclerView list = detail.get().findViewById(R.id.detail_recycler);
        detail.pause().stop().destroy();
        // the stub answers within this time
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void expiredCouponShowsAsInvalidAndTheButtonOpensTheGoods() throws Exception {
        Activity detail = shown(1010, "jd");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.invalid_hint).getVisibility());
        assertEquals("去看看", ((TextView) detail.findViewById(R.id.take_coupon_btn)).getText().toString());
    }

    @Test
    public void goodsWithoutBasicInfoStillShowsItsSimilarGoods() throws Exception {
        Activity detail = open(9999, "tb");
        waitFor(() -> text(detail.getWindow().getDecorView(), "最新优惠") != null);
        assertEquals(View.GONE, detail.findViewById(R.id.error_view).getVisibility());
    }

    @Test
    public void backFromALoneDetailOpensTheMainScreen() throws Exception {
        while (ActivityMgr.getInstance().getActivityCount() > 0) {
            ActivityMgr.getInstance().removeActivity(ActivityMgr.getInstance().findActivityByIndex(0));
        }
        Intent deepLinked = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("goods_id", 1001L).putExtra("goods_type", "tb");
        Activity detail = Robolectric.buildActivity(GoodsDetailActivity.class, deepLinked).setup().get();
        detailAnswered(detail);
        detail.onBackPressed();
        assertTrue(startNext() instanceof MainActivity);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aFailedDetailShowsTheErrorViewWhoseRetryAsksAgain() throws Exception {
        // no shop of that kind: every request of the detail fails
        Activity detail = open(1001, "xx");
        View screen = detail.getWindow().getDecorView();
        waitFor(() -> text(screen, "网络不给力，点击重试") != null);
        detail.findViewById(R.id.refresh).performClick();
        assertNotNull(text(screen, "正在加载…"));
        waitFor(() -> text(screen, "网络不给力，点击重试") != null);
    }

    @Test
    public void aTapOnThePicturesOpensTheViewerAtThatPicture() throws Exception {
        Activity detail = shown(1001, "tb");
        DetailPageBanner banner = detail.findViewById(R.id.img_banner);
        all(banner, ImageView.class).get(0).performClick();
        Activity viewer = startNext();
        assertTrue(viewer instanceof ImagePagerActivity);
        assertEquals("1/3", ((TextView) viewer.findViewById(R.id.image_count)).getText().toString());
        viewer.findViewById(R.id.cancel_action).performClick();
        assertTrue(viewer.isFinishing());
    }
}
