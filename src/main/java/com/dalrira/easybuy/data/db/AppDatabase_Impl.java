/*
 * Opens and manages the SQLite store behind AppDatabase through the Room support library.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates, drops and checks the schema of
 * eight tables, then passes that callback to the open-helper factory from the configuration.
 * createInvalidationTracker registers the same eight table names so changes to them can be
 * observed. clearAllTables empties every table in one transaction and then checkpoints and vacuums
 * the file. Each DAO getter builds its implementation on first use and caches it in a volatile
 * field, with creation guarded by the instance lock.
 */
package com.dalrira.easybuy.data.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.dalrira.easybuy.data.db.dao.BannerInfoDao;
import com.dalrira.easybuy.data.db.dao.BannerInfoDao_Impl;
import com.dalrira.easybuy.data.db.dao.CategoryListItemDao;
import com.dalrira.easybuy.data.db.dao.CategoryListItemDao_Impl;
import com.dalrira.easybuy.data.db.dao.ChosenListItemDao;
import com.dalrira.easybuy.data.db.dao.ChosenListItemDao_Impl;
import com.dalrira.easybuy.data.db.dao.GrabListItemDao;
import com.dalrira.easybuy.data.db.dao.GrabListItemDao_Impl;
import com.dalrira.easybuy.data.db.dao.GridGuideDao;
import com.dalrira.easybuy.data.db.dao.GridGuideDao_Impl;
import com.dalrira.easybuy.data.db.dao.RecentGoodsDao;
import com.dalrira.easybuy.data.db.dao.RecentGoodsDao_Impl;
import com.dalrira.easybuy.data.db.dao.SearchHistoryDao;
import com.dalrira.easybuy.data.db.dao.SearchHistoryDao_Impl;
import com.dalrira.easybuy.data.db.dao.ShoppingGuideDao;
import com.dalrira.easybuy.data.db.dao.ShoppingGuideDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete AppDatabase whose table list appears in four places: createAllTables, dropAllTables,
 * validateMigration and createInvalidationTracker. clearAllTables lists the tables a fifth time.
 * Adding or renaming a table means changing every one of these lists, and also the identity hash,
 * so that they stay in step.
 */
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field stays null until its getter first runs. The fields are volatile so that a
   * getter's unlocked null check on one thread sees an instance that another thread assigned
   * inside the lock.
   */
  private volatile BannerInfoDao _bannerInfoDao;

  private volatile GridGuideDao _gridGuideDao;

  private volatile ShoppingGuideDao _shoppingGuideDao;

  private volatile SearchHistoryDao _searchHistoryDao;

  private volatile ChosenListItemDao _chosenListItemDao;

  private volatile GrabListItemDao _grabListItemDao;

  private volatile CategoryListItemDao _categoryListItemDao;

  private volatile RecentGoodsDao _recentGoodsDao;

  /**
   * Returns a helper that has not opened the database yet. The delegate methods below run only
   * when the helper first opens the file.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 passed to the delegate is the schema version. The hash string passed at the end of
    // this constructor must equal the one that createAllTables writes into room_master_table,
    // because RoomOpenHelper compares the stored value with it when the file is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this statement run against a file that already holds the table
        // without failing. The banner_info, grid_guide, shopping_guide, search_history and
        // category_list tables use an AUTOINCREMENT integer key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `banner_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imgUrl` TEXT, `openType` INTEGER NOT NULL, `landingUrl` TEXT, `deepLinkUrl` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `grid_guide` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guideTitle` TEXT, `imgUrl` TEXT, `openType` INTEGER NOT NULL, `landingUrl` TEXT, `deepLinkUrl` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shopping_guide` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imgUrl` TEXT, `openType` INTEGER NOT NULL, `landingUrl` TEXT, `deepLinkUrl` TEXT, `guideTitle` TEXT, `guideDescription` TEXT, `guidePromotionsInfo` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `searchText` TEXT)");
        // Unlike the AUTOINCREMENT tables, chosen_list and grab_list take their id from the row
        // being written, so the caller supplies the key and two rows with the same id collide on
        // the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chosen_list` (`id` INTEGER NOT NULL, `title` TEXT, `pic` TEXT, `price_status` INTEGER NOT NULL, `price` TEXT, `coupon_money` TEXT, `shop_name` TEXT, `data_type` TEXT, `discounted_price` TEXT, `categoryId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `grab_list` (`id` INTEGER NOT NULL, `title` TEXT, `pic` TEXT, `price_status` INTEGER NOT NULL, `price_txt` TEXT, `data_type` TEXT, `update_time` TEXT, `shop_name` TEXT, `prom_price` TEXT, `coupon_money` TEXT, `discounted_type_txt` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cate_id` INTEGER NOT NULL, `name` TEXT)");
        // recent_goods is keyed on goods_id rather than an id column. Here coupon_money is an
        // INTEGER, whereas it is TEXT in chosen_list and grab_list.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_goods` (`goods_id` INTEGER NOT NULL, `mall_pkg` TEXT, `mall_name` TEXT, `timestamp` INTEGER NOT NULL, `frequency` INTEGER NOT NULL, `coupon_money` INTEGER NOT NULL, `coupon_status` INTEGER NOT NULL, `has_shown` INTEGER NOT NULL, PRIMARY KEY(`goods_id`))");
        // room_master_table holds the schema identity for this file. It is not an entity, so it
        // appears in no other table list in this class.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one identity row, even if this runs
        // against a table that already holds that row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9cbe0323cf833d4435597937a4c66b6b\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the eight entity tables and leaves room_master_table in place. The order
        // matters little because no foreign keys link these tables.
        _db.execSQL("DROP TABLE IF EXISTS `banner_info`");
        _db.execSQL("DROP TABLE IF EXISTS `grid_guide`");
        _db.execSQL("DROP TABLE IF EXISTS `shopping_guide`");
        _db.execSQL("DROP TABLE IF EXISTS `search_history`");
        _db.execSQL("DROP TABLE IF EXISTS `chosen_list`");
        _db.execSQL("DROP TABLE IF EXISTS `grab_list`");
        _db.execSQL("DROP TABLE IF EXISTS `category_list`");
        _db.execSQL("DROP TABLE IF EXISTS `recent_goods`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the null check avoids a
        // NullPointerException on a plain build. Callbacks run in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker is set up before user callbacks
        // run. As a result, a callback that queries through this class finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations. For each table it builds the expected TableInfo, reads the actual
      // one from the file with TableInfo.read, and throws IllegalStateException with both
      // descriptions if they differ. Column arguments are name, SQL type, not-null flag and
      // primary-key position, where 0 means the column is not part of the key.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map is sized to the column count of banner_info, which is five. The entries must
        // match the CREATE statement exactly. For example, openType is declared INTEGER NOT NULL
        // there, so it is checked here with notNull true. A migration that left it nullable would
        // fail this check.
        final HashMap<String, TableInfo.Column> _columnsBannerInfo = new HashMap<String, TableInfo.Column>(5);
        // Position 1 marks id as the first and only primary-key column. A nullable or differently
        // typed id on disk would make the comparison fail.
        _columnsBannerInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBannerInfo.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0));
        _columnsBannerInfo.put("openType", new TableInfo.Column("openType", "INTEGER", true, 0));
        _columnsBannerInfo.put("landingUrl", new TableInfo.Column("landingUrl", "TEXT", false, 0));
        _columnsBannerInfo.put("deepLinkUrl", new TableInfo.Column("deepLinkUrl", "TEXT", false, 0));
        // The sets of foreign keys and indices are empty because no table declares either. An
        // index added on disk by a migration would therefore also cause a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBannerInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBannerInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBannerInfo = new TableInfo("banner_info", _columnsBannerInfo, _foreignKeysBannerInfo, _indicesBannerInfo);
        final TableInfo _existingBannerInfo = TableInfo.read(_db, "banner_info");
        // TableInfo.equals compares the table name, columns, foreign keys and indices. If the
        // table is missing on disk, what is read differs from what is expected, and the check
        // throws.
        if (! _infoBannerInfo.equals(_existingBannerInfo)) {
          throw new IllegalStateException("Migration didn't properly handle banner_info(com.dalrira.easybuy.data.db.entity.BannerInfo).\n"
                  + " Expected:\n" + _infoBannerInfo + "\n"
                  + " Found:\n" + _existingBannerInfo);
        }
        // grid_guide has the same columns as banner_info plus guideTitle, which is why the map is
        // sized to six.
        final HashMap<String, TableInfo.Column> _columnsGridGuide = new HashMap<String, TableInfo.Column>(6);
        _columnsGridGuide.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGridGuide.put("guideTitle", new TableInfo.Column("guideTitle", "TEXT", false, 0));
        _columnsGridGuide.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0));
        _columnsGridGuide.put("openType", new TableInfo.Column("openType", "INTEGER", true, 0));
        _columnsGridGuide.put("landingUrl", new TableInfo.Column("landingUrl", "TEXT", false, 0));
        _columnsGridGuide.put("deepLinkUrl", new TableInfo.Column("deepLinkUrl", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGridGuide = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGridGuide = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGridGuide = new TableInfo("grid_guide", _columnsGridGuide, _foreignKeysGridGuide, _indicesGridGuide);
        final TableInfo _existingGridGuide = TableInfo.read(_db, "grid_guide");
        if (! _infoGridGuide.equals(_existingGridGuide)) {
          throw new IllegalStateException("Migration didn't properly handle grid_guide(com.dalrira.easybuy.data.db.entity.GridGuide).\n"
                  + " Expected:\n" + _infoGridGuide + "\n"
                  + " Found:\n" + _existingGridGuide);
        }
        // shopping_guide lists its columns here in the order of its CREATE statement. Since the
        // columns are kept in a HashMap keyed by name, only names and attributes are compared, not
        // their order.
        final HashMap<String, TableInfo.Column> _columnsShoppingGuide = new HashMap<String, TableInfo.Column>(8);
        _columnsShoppingGuide.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsShoppingGuide.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0));
        _columnsShoppingGuide.put("openType", new TableInfo.Column("openType", "INTEGER", true, 0));
        _columnsShoppingGuide.put("landingUrl", new TableInfo.Column("landingUrl", "TEXT", false, 0));
        _columnsShoppingGuide.put("deepLinkUrl", new TableInfo.Column("deepLinkUrl", "TEXT", false, 0));
        _columnsShoppingGuide.put("guideTitle", new TableInfo.Column("guideTitle", "TEXT", false, 0));
        _columnsShoppingGuide.put("guideDescription", new TableInfo.Column("guideDescription", "TEXT", false, 0));
        _columnsShoppingGuide.put("guidePromotionsInfo", new TableInfo.Column("guidePromotionsInfo", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShoppingGuide = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShoppingGuide = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShoppingGuide = new TableInfo("shopping_guide", _columnsShoppingGuide, _foreignKeysShoppingGuide, _indicesShoppingGuide);
        final TableInfo _existingShoppingGuide = TableInfo.read(_db, "shopping_guide");
        if (! _infoShoppingGuide.equals(_existingShoppingGuide)) {
          throw new IllegalStateException("Migration didn't properly handle shopping_guide(com.dalrira.easybuy.data.db.entity.ShoppingGuide).\n"
                  + " Expected:\n" + _infoShoppingGuide + "\n"
                  + " Found:\n" + _existingShoppingGuide);
        }
        // search_history has just the key and a nullable searchText.
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(2);
        _columnsSearchHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSearchHistory.put("searchText", new TableInfo.Column("searchText", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistory = new TableInfo("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.read(_db, "search_history");
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle search_history(com.dalrira.easybuy.data.db.entity.SearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        // chosen_list's id is a caller-supplied key marked position 1. categoryId is the only
        // other NOT NULL column, so a migration must give existing rows a value for it.
        final HashMap<String, TableInfo.Column> _columnsChosenList = new HashMap<String, TableInfo.Column>(10);
        _columnsChosenList.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsChosenList.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsChosenList.put("pic", new TableInfo.Column("pic", "TEXT", false, 0));
        _columnsChosenList.put("price_status", new TableInfo.Column("price_status", "INTEGER", true, 0));
        _columnsChosenList.put("price", new TableInfo.Column("price", "TEXT", false, 0));
        _columnsChosenList.put("coupon_money", new TableInfo.Column("coupon_money", "TEXT", false, 0));
        _columnsChosenList.put("shop_name", new TableInfo.Column("shop_name", "TEXT", false, 0));
        _columnsChosenList.put("data_type", new TableInfo.Column("data_type", "TEXT", false, 0));
        _columnsChosenList.put("discounted_price", new TableInfo.Column("discounted_price", "TEXT", false, 0));
        _columnsChosenList.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChosenList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChosenList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChosenList = new TableInfo("chosen_list", _columnsChosenList, _foreignKeysChosenList, _indicesChosenList);
        final TableInfo _existingChosenList = TableInfo.read(_db, "chosen_list");
        if (! _infoChosenList.equals(_existingChosenList)) {
          throw new IllegalStateException("Migration didn't properly handle chosen_list(com.dalrira.easybuy.data.db.entity.ChosenListItem).\n"
                  + " Expected:\n" + _infoChosenList + "\n"
                  + " Found:\n" + _existingChosenList);
        }
        // grab_list has eleven columns, all nullable TEXT except id and price_status, which are
        // NOT NULL INTEGER.
        final HashMap<String, TableInfo.Column> _columnsGrabList = new HashMap<String, TableInfo.Column>(11);
        _columnsGrabList.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGrabList.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsGrabList.put("pic", new TableInfo.Column("pic", "TEXT", false, 0));
        _columnsGrabList.put("price_status", new TableInfo.Column("price_status", "INTEGER", true, 0));
        _columnsGrabList.put("price_txt", new TableInfo.Column("price_txt", "TEXT", false, 0));
        _columnsGrabList.put("data_type", new TableInfo.Column("data_type", "TEXT", false, 0));
        _columnsGrabList.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0));
        _columnsGrabList.put("shop_name", new TableInfo.Column("shop_name", "TEXT", false, 0));
        _columnsGrabList.put("prom_price", new TableInfo.Column("prom_price", "TEXT", false, 0));
        _columnsGrabList.put("coupon_money", new TableInfo.Column("coupon_money", "TEXT", false, 0));
        _columnsGrabList.put("discounted_type_txt", new TableInfo.Column("discounted_type_txt", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGrabList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGrabList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGrabList = new TableInfo("grab_list", _columnsGrabList, _foreignKeysGrabList, _indicesGrabList);
        final TableInfo _existingGrabList = TableInfo.read(_db, "grab_list");
        if (! _infoGrabList.equals(_existingGrabList)) {
          throw new IllegalStateException("Migration didn't properly handle grab_list(com.dalrira.easybuy.data.db.entity.GrabListItem).\n"
                  + " Expected:\n" + _infoGrabList + "\n"
                  + " Found:\n" + _existingGrabList);
        }
        // category_list keeps its own AUTOINCREMENT id apart from cate_id. cate_id is NOT NULL but
        // is not a key, so duplicate cate_id values are allowed.
        final HashMap<String, TableInfo.Column> _columnsCategoryList = new HashMap<String, TableInfo.Column>(3);
        _columnsCategoryList.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCategoryList.put("cate_id", new TableInfo.Column("cate_id", "INTEGER", true, 0));
        _columnsCategoryList.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryList = new TableInfo("category_list", _columnsCategoryList, _foreignKeysCategoryList, _indicesCategoryList);
        final TableInfo _existingCategoryList = TableInfo.read(_db, "category_list");
        if (! _infoCategoryList.equals(_existingCategoryList)) {
          throw new IllegalStateException("Migration didn't properly handle category_list(com.dalrira.easybuy.data.db.entity.CategoryListItem).\n"
                  + " Expected:\n" + _infoCategoryList + "\n"
                  + " Found:\n" + _existingCategoryList);
        }
        // recent_goods uses goods_id at key position 1. Every column except mall_pkg and mall_name
        // is NOT NULL, so a migration that adds any of the integer columns needs a default value.
        final HashMap<String, TableInfo.Column> _columnsRecentGoods = new HashMap<String, TableInfo.Column>(8);
        _columnsRecentGoods.put("goods_id", new TableInfo.Column("goods_id", "INTEGER", true, 1));
        _columnsRecentGoods.put("mall_pkg", new TableInfo.Column("mall_pkg", "TEXT", false, 0));
        _columnsRecentGoods.put("mall_name", new TableInfo.Column("mall_name", "TEXT", false, 0));
        _columnsRecentGoods.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsRecentGoods.put("frequency", new TableInfo.Column("frequency", "INTEGER", true, 0));
        _columnsRecentGoods.put("coupon_money", new TableInfo.Column("coupon_money", "INTEGER", true, 0));
        _columnsRecentGoods.put("coupon_status", new TableInfo.Column("coupon_status", "INTEGER", true, 0));
        _columnsRecentGoods.put("has_shown", new TableInfo.Column("has_shown", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentGoods = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentGoods = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentGoods = new TableInfo("recent_goods", _columnsRecentGoods, _foreignKeysRecentGoods, _indicesRecentGoods);
        final TableInfo _existingRecentGoods = TableInfo.read(_db, "recent_goods");
        if (! _infoRecentGoods.equals(_existingRecentGoods)) {
          throw new IllegalStateException("Migration didn't properly handle recent_goods(com.dalrira.easybuy.data.db.entity.RecentGoods).\n"
                  + " Expected:\n" + _infoRecentGoods + "\n"
                  + " Found:\n" + _existingRecentGoods);
        }
      }
    }, "9cbe0323cf833d4435597937a4c66b6b");
    // The callback built above is attached to the configuration given to the factory. The name
    // from the DatabaseConfiguration selects which database the helper opens.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the DatabaseConfiguration, so the concrete SQLite helper class is
    // chosen outside this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker matches changes by these names, so a table missing from the list would never
    // notify its observers.
    return new InvalidationTracker(this, "banner_info","grid_guide","shopping_guide","search_history","chosen_list","grab_list","category_list","recent_goods");
  }

  /**
   * Deletes every row but keeps the tables and room_master_table, so the schema and its identity
   * survive.
   */
  @Override
  public void clearAllTables() {
    // Rejects calls made on the main thread, because the deletes and the VACUUM below block the
    // calling thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight deletes share one transaction. If any one of them throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back every delete.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `banner_info`");
      _db.execSQL("DELETE FROM `grid_guide`");
      _db.execSQL("DELETE FROM `shopping_guide`");
      _db.execSQL("DELETE FROM `search_history`");
      _db.execSQL("DELETE FROM `chosen_list`");
      _db.execSQL("DELETE FROM `grab_list`");
      _db.execSQL("DELETE FROM `category_list`");
      _db.execSQL("DELETE FROM `recent_goods`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally releases it even on failure. The checkpoint and the
      // VACUUM that follow also run after a rolled-back delete.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead-log content back into the main file. The cursor
      // returned by query is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. If a caller wrapped this method in an outer
      // transaction, the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * The first check reads the volatile field without locking, so later calls skip the lock. The
   * second check inside synchronized stops two threads that both saw null from building two
   * instances.
   */
  @Override
  public BannerInfoDao bannerInfoDao() {
    if (_bannerInfoDao != null) {
      return _bannerInfoDao;
    } else {
      synchronized(this) {
        if(_bannerInfoDao == null) {
          _bannerInfoDao = new BannerInfoDao_Impl(this);
        }
        return _bannerInfoDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as bannerInfoDao. The instance lock is shared by every DAO getter.
   */
  @Override
  public GridGuideDao gridGuideDao() {
    if (_gridGuideDao != null) {
      return _gridGuideDao;
    } else {
      synchronized(this) {
        if(_gridGuideDao == null) {
          _gridGuideDao = new GridGuideDao_Impl(this);
        }
        return _gridGuideDao;
      }
    }
  }

  /**
   * Built once per database instance. Each DAO implementation receives this object, and through it
   * the same open helper.
   */
  @Override
  public ShoppingGuideDao shoppingGuideDao() {
    if (_shoppingGuideDao != null) {
      return _shoppingGuideDao;
    } else {
      synchronized(this) {
        if(_shoppingGuideDao == null) {
          _shoppingGuideDao = new ShoppingGuideDao_Impl(this);
        }
        return _shoppingGuideDao;
      }
    }
  }

  /**
   * Repeated calls return the cached instance, so any state held by the DAO is shared by all
   * callers.
   */
  @Override
  public SearchHistoryDao searchHistoryDao() {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDao_Impl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  /**
   * The getter name differs from the field and type names, but the same lazy pattern applies.
   */
  @Override
  public ChosenListItemDao chosenListDao() {
    if (_chosenListItemDao != null) {
      return _chosenListItemDao;
    } else {
      synchronized(this) {
        if(_chosenListItemDao == null) {
          _chosenListItemDao = new ChosenListItemDao_Impl(this);
        }
        return _chosenListItemDao;
      }
    }
  }

  /**
   * Returns the cached GrabListItemDao_Impl, creating it under the lock on the first call.
   */
  @Override
  public GrabListItemDao grabListDao() {
    if (_grabListItemDao != null) {
      return _grabListItemDao;
    } else {
      synchronized(this) {
        if(_grabListItemDao == null) {
          _grabListItemDao = new GrabListItemDao_Impl(this);
        }
        return _grabListItemDao;
      }
    }
  }

  /**
   * Two threads that both see null here serialize on the lock, and only the first one creates the
   * instance.
   */
  @Override
  public CategoryListItemDao categoryListItemDao() {
    if (_categoryListItemDao != null) {
      return _categoryListItemDao;
    } else {
      synchronized(this) {
        if(_categoryListItemDao == null) {
          _categoryListItemDao = new CategoryListItemDao_Impl(this);
        }
        return _categoryListItemDao;
      }
    }
  }

  /**
   * Last of the eight cached DAOs, following the same pattern as the others.
   */
  @Override
  public RecentGoodsDao recentGoodsDao() {
    if (_recentGoodsDao != null) {
      return _recentGoodsDao;
    } else {
      synchronized(this) {
        if(_recentGoodsDao == null) {
          _recentGoodsDao = new RecentGoodsDao_Impl(this);
        }
        return _recentGoodsDao;
      }
    }
  }
}
