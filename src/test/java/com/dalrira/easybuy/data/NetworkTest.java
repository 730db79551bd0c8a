/*
 * Calls the backend through DataManager and RequestExecutor against the stub backend and checks
 * what comes back: paging, goods detail data, error answers and the hot lists. setUp first makes
 * sure the backend is running and its addresses set. Each call is taken synchronously with
 * blockingFirst or is already a plain return value.
 */
package com.dalrira.easybuy.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.TestBackend;
import com.dalrira.easybuy.data.db.entity.ChosenListItem;
import com.dalrira.easybuy.data.network.RequestExecutor;
import com.dalrira.easybuy.data.network.model.ChosenListResult;
import com.dalrira.easybuy.data.network.model.GoodsBasicInfo;
import com.dalrira.easybuy.data.network.model.GoodsCouponDataResult;
import com.dalrira.easybuy.data.network.model.HotWordListResult;
import com.dalrira.easybuy.data.network.model.RecentGoodsResult;
import com.dalrira.easybuy.data.network.model.SimilarGoodsResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The backend calls through the app's DataManager and RequestExecutor, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private DataManager dataManager;

    @Before
    public void setUp() throws Exception {
        // start() only launches a backend when easybuy.api.base is unset; otherwise it reuses the
        // one already running.
        TestBackend.start();
        dataManager = ((EasyBuyApp) RuntimeEnvironment.getApplication()).getDataManager();
    }

    @Test
    public void categoryList() {
        // The stub catalogue holds four categories.
        assertEquals(4, dataManager.loadCategoryList().blockingFirst().getData().getCates().size());
    }

    @Test
    public void categoryGoodsPageBySt() {
        Set<Long> seen = new HashSet<>();
        long st = 0;
        int pages = 0;
        ChosenListResult result;
        // Paging continues while RC is 1; st is the id of the last goods on the previous page,
        // starting at 0.
        while ((result = dataManager.loadCategoryGoodsList(1, st).blockingFirst()).getRC() == 1) {
            List<ChosenListItem> list = result.getData().getList();
            assertTrue(list.size() <= 10);
            for (ChosenListItem item : list) {
                // A repeated id means st did not advance past the page it came from.
                assertTrue("repeated " + item.getId(), seen.add(item.getId()));
            }
            st = list.get(list.size() - 1).getId();
            pages++;
        }
        // Three pages of at most ten goods hold all 22, and the next request answers with error
        // 30001.
        assertEquals(3, pages);
        assertEquals(22, seen.size());
        assertEquals(30001, result.getError());
    }

    @Test
    public void searchPagesByPageNo() {
        ChosenListResult first = dataManager.loadSearchList(1, 1, "usb").blockingFirst();
        ChosenListResult second = dataManager.loadSearchList(2, 1, "usb").blockingFirst();
        // Each page holds one goods, and pages 1 and 2 differ.
        assertEquals(1, first.getData().getList().size());
        assertFalse(first.getData().getList().get(0).getId() == second.getData().getList().get(0).getId());
        // Page 3 answers 30001, the same code that ends category paging.
        assertEquals(30001, dataManager.loadSearchList(3, 1, "usb").blockingFirst().getError());
    }

    @Test
    public void goodsDetailCallsForOneId() {
        GoodsBasicInfo info = dataManager.loadGoodsBasicInfo(1001, "tb").blockingFirst().getData().getGoods_info();
        assertEquals("Wireless earbuds", info.getName());
        // Seven price points, with the low price at most the high one.
        assertEquals(7, info.getPcinfo().getInfo().size());
        assertTrue(info.getPcinfo().getLpr() <= info.getPcinfo().getHpr());
        GoodsCouponDataResult coupon = dataManager.loadGoodsCouponInfo(1001, "tb").blockingFirst();
        assertTrue(coupon.getData().getCoupon().getIs_live());
        // The coupon's click URL must redirect to the goods' own URL.
        String redirect = dataManager.parseRedirectUrl(coupon.getData().getCoupon().getClick_url())
                .blockingFirst().getData().getRedirect();
        assertEquals(info.getUrl(), redirect);
        SimilarGoodsResult similar = dataManager.loadSimilarDiscountList(1001, "tb").blockingFirst();
        // Similar goods come back with type 1 and a non-empty list.
        assertEquals(1, similar.getData().getType());
        assertFalse(similar.getData().getList().isEmpty());
    }

    @Test
    public void unknownGoodsIsAnError() {
        // Goods 1001 under source "jd" is not found, so RC is not 1.
        assertFalse(dataManager.loadGoodsBasicInfo(1001, "jd").blockingFirst().getRC() == 1);
        // Unknown goods 99 gives no coupon data at all.
        assertNull(dataManager.loadGoodsCouponInfo(99, "tb").blockingFirst().getData());
    }

    @Test
    public void hotWordsHotGoodsAndBatchGoods() {
        // Called statically; these return plain results instead of observables.
        HotWordListResult words = RequestExecutor.getHotWordList();
        assertNotNull(words);
        assertEquals("earbuds", words.getData().getList().get(0).getQuery());
        assertEquals(5, RequestExecutor.getHotGoods(5).getData().getList().size());
        // Two ids asked for, two goods returned, whatever the order they were asked in.
        RecentGoodsResult batch = dataManager.getBatchGoods(Arrays.asList(1003L, 1001L));
        assertEquals(2, batch.getData().getList().size());
    }
}
