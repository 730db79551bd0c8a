/*
 * Defines the app's Room database, built once as a process-wide singleton with eight DAOs and a
 * two-step migration path from schema version 1 to 3. Each insert method replaces a table's
 * contents by deleting and then inserting inside one transaction. The banner, shopping-guide and
 * grid-guide writes also call notifyDataChanged, which uses a Handler to post a delayed callback
 * to a single registered listener and merges a burst of writes into one call. The Handler exists
 * only while a listener is set, so a write made with no listener triggers nothing. The static
 * insert methods work on the shared instance directly and never notify.
 */
package com.dalrira.easybuy.data.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.os.Handler;

import com.dalrira.easybuy.data.db.dao.BannerInfoDao;
import com.dalrira.easybuy.data.db.dao.CategoryListItemDao;
import com.dalrira.easybuy.data.db.dao.ChosenListItemDao;
import com.dalrira.easybuy.data.db.dao.GrabListItemDao;
import com.dalrira.easybuy.data.db.dao.GridGuideDao;
import com.dalrira.easybuy.data.db.dao.RecentGoodsDao;
import com.dalrira.easybuy.data.db.dao.SearchHistoryDao;
import com.dalrira.easybuy.data.db.dao.ShoppingGuideDao;
import com.dalrira.easybuy.data.db.entity.BannerInfo;
import com.dalrira.easybuy.data.db.entity.CategoryListItem;
import com.dalrira.easybuy.data.db.entity.ChosenListItem;
import com.dalrira.easybuy.data.db.entity.GrabListItem;
import com.dalrira.easybuy.data.db.entity.GridGuide;
import com.dalrira.easybuy.data.db.entity.ShoppingGuide;

import java.util.List;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * The same name is used to build the database and to find its file through getDatabasePath.
     */
    static final String DATABASE_NAME = "easy_buy";
    
    /**
     * The static insert methods read this field directly, so getInstance must have run before any
     * of them, or they throw a NullPointerException.
     */
    private static AppDatabase sInstance;

    /**
     * This is non-null only while a listener is registered, and notifyDataChanged uses that to
     * decide whether to post anything.
     */
    private Handler mHandler;

    private OperationDataChangedListener mOperationDataChangedListener;
    
    public abstract BannerInfoDao bannerInfoDao();

    public abstract ShoppingGuideDao shoppingGuideDao();

    public abstract GridGuideDao gridGuideDao();

    public abstract ChosenListItemDao chosenListDao();

    public abstract GrabListItemDao grabListDao();

    public abstract SearchHistoryDao searchHistoryDao();

    public abstract CategoryListItemDao categoryListItemDao();

    public abstract RecentGoodsDao recentGoodsDao();

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * threads that both passed the outer check from each building a database. The application
     * context is used so the singleton does not keep a shorter-lived context alive.
     */
    public static AppDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    sInstance = buildDatabase(context.getApplicationContext());
                    sInstance.updateDatabaseCreated(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private static AppDatabase buildDatabase(final Context context) {
        // The migrations chain, so a version 1 database runs MIGRATION_1_2 and then MIGRATION_2_3.
        // A version with no migration path from it cannot be upgraded by Room.
        return Room.databaseBuilder(context, AppDatabase.class, DATABASE_NAME).addMigrations(MIGRATION_1_2,MIGRATION_2_3).build();
    }

    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
		    // Adding a NOT NULL column to existing rows needs a default, so old chosen_list rows
		    // all get categoryId 0.
		    database.execSQL("ALTER TABLE chosen_list  ADD COLUMN categoryId INTEGER NOT NULL DEFAULT 0");
		    database.execSQL("ALTER TABLE grab_list  ADD COLUMN prom_price TEXT");
		    database.execSQL("ALTER TABLE grab_list  ADD COLUMN coupon_money TEXT");
		    database.execSQL("ALTER TABLE grab_list  ADD COLUMN discounted_type_txt TEXT");
            // This creates the table that insertCategoryList later fills. cate_id defaults to 0
            // and id is assigned by AUTOINCREMENT.
            database.execSQL("CREATE TABLE category_list (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, cate_id INTEGER NOT NULL DEFAULT 0, name TEXT)");
        }
    };

    static final Migration MIGRATION_2_3 = new Migration(2,3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The defaults apply to any row inserted without those columns, for example timestamp
            // -1 and frequency 0. goods_id is the primary key, so each goods id can have only one
            // row.
            database.execSQL("CREATE TABLE recent_goods (goods_id INTEGER NOT NULL PRIMARY KEY, mall_pkg TEXT, mall_name TEXT,"
                    +" timestamp INTEGER NOT NULL DEFAULT -1, frequency INTEGER NOT NULL DEFAULT 0, coupon_money INTEGER NOT NULL DEFAULT 0,"
                    +" coupon_status INTEGER NOT NULL DEFAULT 0, has_shown INTEGER NOT NULL DEFAULT 0)");
        }
    };

    /**
     * Checks whether the database file already exists on disk before calling setDatabaseCreated.
     */
    private void updateDatabaseCreated(final Context context) {
        if (context.getDatabasePath(DATABASE_NAME).exists()) {
            setDatabaseCreated();
        }
        sInstance.close();
    }

    private void setDatabaseCreated(){
    }
    
    /**
     * The delete and insert run in one transaction, so if insertAll throws, the deleteAll is
     * rolled back and the old banners stay. The method works on sInstance rather than this.
     */
    public void insertBannerInfo(List<BannerInfo> bannerInfos) {
        sInstance.runInTransaction(new Runnable() {
            @Override
            public void run() {
                BannerInfoDao dao = sInstance.bannerInfoDao();
                dao.deleteAll();
                dao.insertAll(bannerInfos);
                notifyDataChanged();
            }
        });
    }

    public void insertShoppingGuide(List<ShoppingGuide> shoppingGuides) {
        sInstance.runInTransaction(new Runnable() {
            @Override
            public void run() {
                sInstance.shoppingGuideDao().deleteAll();
                sInstance.shoppingGuideDao().insertAll(shoppingGuides);
                notifyDataChanged();
            }
        });
    }

    public void insertGridGuide(List<GridGuide> gridGuides) {
        sInstance.runInTransaction(new Runnable() {
            @Override
            public void run() {
                GridGuideDao dao = sInstance.gridGuideDao();
                dao.deleteAll();
                dao.insertAll(gridGuides);
                notifyDataChanged();
            }
        });
    }

    /**
     * categoryId is passed to deleteAll, unlike the other replace methods, which clear their table
     * without an argument. None of the three static inserts calls notifyDataChanged.
     */
    public static void insertChosenList(int categoryId,List<ChosenListItem> chosenLists) {
        sInstance.runInTransaction(new Runnable() {
            @Override
            public void run() {
                ChosenListItemDao dao = sInstance.chosenListDao();
                dao.deleteAll(categoryId);
                dao.insertAll(chosenLists);
            }
        });
    }

    public static void insertGrabList(List<GrabListItem> grabListItems) {
        sInstance.runInTransaction(new Runnable() {
            @Override
            public void run() {
                GrabListItemDao dao = sInstance.grabListDao();
                dao.deleteAll();
                dao.insertAll(grabListItems);
            }
        });
    }

    public static void insertCategoryList(List<CategoryListItem> categoryListItems) {
        sInstance.runInTransaction(new Runnable() {
            @Override
            public void run() {
                CategoryListItemDao dao = sInstance.categoryListItemDao();
                dao.deleteAll();
                dao.insertAll(categoryListItems);
            }
        });
    }

    /**
     * A null listener removes any pending callback and drops the Handler, which turns
     * notifications off. A non-null listener creates a Handler only if none exists, bound to the
     * calling thread's Looper, so that thread needs one. Swapping one listener for another keeps
     * the Handler and any pending task, which then calls the new listener.
     */
    public void setOperationDataChangedListener(OperationDataChangedListener listener){
        mOperationDataChangedListener = listener;
        if (listener == null) {
            if(mHandler != null){
                mHandler.removeCallbacks(mNotifyTask);
                mHandler = null;
            }
        }else {
            if(mHandler == null) {
                mHandler = new Handler();
            }
        }
    }

    /**
     * The field is read when the task runs, so the callback goes to whichever listener is set at
     * that moment.
     */
    private Runnable mNotifyTask = new Runnable() {
        @Override
        public void run() {
            if(mOperationDataChangedListener != null){
                mOperationDataChangedListener.operationDataChanged();
            }
        }
    };

    // Coalesces bursts of changes into a single delayed listener callback
    private void notifyDataChanged(){
        // Example: a banner write at 0 ms posts the task for 150 ms, and a grid write at 100 ms
        // removes it and reposts it for 250 ms, so the listener runs once, at 250 ms.
        if(mHandler != null){
            mHandler.removeCallbacks(mNotifyTask);
            mHandler.postDelayed(mNotifyTask,150);
        }
    }

    /**
     * The callback carries no data, so the receiver must read the tables again to see what
     * changed.
     */
    public interface OperationDataChangedListener {

        void operationDataChanged();

    }
    
    
}
