package com.dalrira.easybuy.data;

import static org.junit.Assert.assertEquals;

import com.dalrira.easybuy.data.db.AppDatabase;
import com.dalrira.easybuy.data.db.entity.ChosenListItem;
import com.dalrira.easybuy.data.db.entity.GrabListItem;
import com.dalrira.easybuy.data.db.entity.SearchHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** The app's database as the screens write and read it (Room refuses main-thread queries). */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private AppDatabase db;

    static <T> T onWorker(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    @Before
    public void setUp() {
        db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    private static ChosenListItem chosen(long id, int categoryId) {
        ChosenListItem item = new ChosenListItem();
        item.setId(id);
        item.setTitle("goods " + id);
        item.setCategoryId(categoryId);
        return item;
    }

    @Test
    public void chosenListIsReplacedPerCategory() throws Exception {
        List<ChosenListItem> other = onWorker(() -> {
            AppDatabase.insertChosenList(1, Arrays.asList(chosen(11, 1), chosen(12, 1)));
            AppDatabase.insertChosenList(2, Arrays.asList(chosen(21, 2)));
            AppDatabase.insertChosenList(1, Arrays.asList(chosen(13, 1)));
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
            AppDatabase.insertGrabList(Arrays.asList(b));
            return db.grabListDao().getAll().blockingFirst();
        });
        assertEquals(1, cached.size());
        assertEquals("deal", cached.get(0).getTitle());
    }

    @Test
    public void searchHistoryInsertFindDelete() throws Exception {
        List<SearchHistory> all = onWorker(() -> {
            db.searchHistoryDao().deleteAll();
            for (String word : new String[]{"phone", "tea", "phone case"}) {
                SearchHistory h = new SearchHistory();
                h.setSearchText(word);
                db.searchHistoryDao().insert(h);
            }
            db.searchHistoryDao().delete(db.searchHistoryDao().findHistoryWithName("tea").get(0));
            return db.searchHistoryDao().getAll();
        });
        assertEquals(2, all.size());
        assertEquals("phone case", all.get(0).getSearchText());
        assertEquals(1, (int) onWorker(() -> db.searchHistoryDao().findHistoryWithName("phone").size()));
    }
}
