/*
 * Writes rows through the app's own database and DataManager and reads them back, checking how
 * inserts merge, replace and order rows. Every query goes through onWorker, and list queries take
 * blockingFirst, the first emission, as the current contents. db comes from the app in setUp; the
 * tests do not clear tables they do not need empty, so their checks hold whatever earlier tests
 * left.
 */
package com.dalrira.easybuy.data;

import static com.dalrira.easybuy.AppTestSupport.onWorker;
import static org.junit.Assert.assertEquals;

import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.data.db.AppDatabase;
import com.dalrira.easybuy.data.db.entity.BannerInfo;
import com.dalrira.easybuy.data.db.entity.ChosenListItem;
import com.dalrira.easybuy.data.db.entity.GrabListItem;
import com.dalrira.easybuy.data.db.entity.GridGuide;
import com.dalrira.easybuy.data.db.entity.RecentGoods;
import com.dalrira.easybuy.data.db.entity.SearchHistory;
import com.dalrira.easybuy.data.db.entity.ShoppingGuide;
import com.dalrira.easybuy.ui.maintab.model.ListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The app's database as the screens write and read it (Room refuses main-thread queries). */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private AppDatabase db;

    @Before
    public void setUp() {
        db = ((EasyBuyApp) RuntimeEnvironment.getApplication()).getAppDatabase();
    }

    /**
     * Only id, title and category are set, which is all the replace-by-category check needs.
     */
    private static ChosenListItem chosen(long id, int categoryId) {
        ChosenListItem item = new ChosenListItem();
        item.setId(id);
        item.setTitle("goods " + id);
        item.setCategoryId(categoryId);
        return item;
    }

    @Test
    public void recentGoodsFrequencyRisesOnASecondVisit() throws Exception {
        DataManager dm = ((EasyBuyApp) RuntimeEnvironment.getApplication()).getDataManager();
        RecentGoods goods = onWorker(() -> {
            // Cleared first, because the frequency check counts visits to goods 1001 across all
            // stored rows.
            dm.deleteAllRecentGoods();
            dm.insertRecentGoods(new RecentGoods(1001, "com.taobao.taobao", "taobao", 1000L, 1, 0, 0, 0));
            // The same goods id inserted again at time 2000 must merge into the first row:
            // frequency 1 + 1 = 2, timestamp taken from the later visit.
            dm.insertRecentGoods(new RecentGoods(1001, "com.taobao.taobao", "taobao", 2000L, 1, 0, 0, 0));
            return dm.getRecentGoodsById(1001);
        });
        assertEquals(2, goods.getFrequency());
        assertEquals(2000L, goods.getTimestamp());
    }

    @Test
    public void operationRowsReadBackAsListItemsOfTheirViewTypes() throws Exception {
        BannerInfo banner = new BannerInfo();
        banner.setImgUrl("banner.png");
        GridGuide grid = new GridGuide();
        grid.setGuideTitle("grid");
        ShoppingGuide guide = new ShoppingGuide();
        guide.setGuideTitle("guide");
        DataManager dm = ((EasyBuyApp) RuntimeEnvironment.getApplication()).getDataManager();
        // One row in each operation table; getOperationalData must return them in the order
        // banner, grid, guide.
        List<ListItem> items = onWorker(() -> {
            db.insertBannerInfo(Arrays.asList(banner));
            db.insertGridGuide(Arrays.asList(grid));
            db.insertShoppingGuide(Arrays.asList(guide));
            return dm.getOperationalData().blockingFirst();
        });
        assertEquals(3, items.size());
        // View types 0, 1 and 2 follow that order, and each item carries its table's rows.
        assertEquals(0, items.get(0).viewType);
        assertEquals("banner.png", items.get(0).bannerInfoList.get(0).getImgUrl());
        assertEquals(1, items.get(1).viewType);
        assertEquals(2, items.get(2).viewType);
        assertEquals("guide", items.get(2).shoppingGuideList.get(0).getGuideTitle());
    }

    @Test
    public void chosenListIsReplacedPerCategory() throws Exception {
        List<ChosenListItem> other = onWorker(() -> {
            // Inserting for category 1 again must drop its goods 11 and 12, leaving only 13.
            AppDatabase.insertChosenList(1, Arrays.asList(chosen(11, 1), chosen(12, 1)));
            AppDatabase.insertChosenList(2, Arrays.asList(chosen(21, 2)));
            AppDatabase.insertChosenList(1, Arrays.asList(chosen(13, 1)));
            // Read after the third insert, showing category 2's row survived the replacement of
            // category 1.
            return db.chosenListDao().getCategoryGoodsList(2).blockingFirst();
        });
        List<ChosenListItem> first = onWorker(() -> db.chosenListDao().getCategoryGoodsList(1).blockingFirst());
        assertEquals(1, first.size());
        assertEquals(13, first.get(0).getId());
        assertEquals(21, other.get(0).getId());
    }

    @Test
    public void grabListCacheKeepsTheLastList() throws Exception {
        GrabListItem a = new GrabListItem();
        a.setId(1);
        GrabListItem b = new GrabListItem();
        b.setId(2);
        b.setTitle("deal");
        List<GrabListItem> cached = onWorker(() -> {
            AppDatabase.insertGrabList(Arrays.asList(a));
            // A new grab list replaces the cached one whole: one row remains, the one titled
            // "deal".
            AppDatabase.insertGrabList(Arrays.asList(b));
            return db.grabListDao().getAll().blockingFirst();
        });
        assertEquals(1, cached.size());
        assertEquals("deal", cached.get(0).getTitle());
    }

    @Test
    public void searchHistoryInsertFindDelete() throws Exception {
        List<SearchHistory> all = onWorker(() -> {
            // Emptied first so the counts below see only this test's rows.
            db.searchHistoryDao().deleteAll();
            for (String word : new String[]{"phone", "tea", "phone case"}) {
                SearchHistory h = new SearchHistory();
                h.setSearchText(word);
                db.searchHistoryDao().insert(h);
            }
            // findHistoryWithName must return the "tea" row so it can be deleted.
            db.searchHistoryDao().delete(db.searchHistoryDao().findHistoryWithName("tea").get(0));
            return db.searchHistoryDao().getAll();
        });
        assertEquals(2, all.size());
        // The last word inserted comes first in getAll.
        assertEquals("phone case", all.get(0).getSearchText());
        // Only one row is found for "phone", so the name lookup does not match "phone case".
        assertEquals(1, (int) onWorker(() -> db.searchHistoryDao().findHistoryWithName("phone").size()));
    }
}
