package com.dalrira.easybuy.data.db;

import android.arch.persistence.db.c_2;
import android.arch.persistence.room.a_2;
import android.arch.persistence.room.b.b_2;
import android.arch.persistence.room.d_2;
import android.arch.persistence.room.f;
import android.arch.persistence.room.h;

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
 * This class keeps one lazily created instance of each DAO, held in a volatile field, plus the
 * schema SQL and the checks run against an opened database.
 */
public class AppDatabase_Impl extends AppDatabase {
  /**
   * The field stays null until the first bannerInfoDao() call. It is volatile so a thread reading
   * it outside the lock sees either null or a fully built instance.
   */
  private volatile BannerInfoDao _bannerInfoDao;

  private volatile GridGuideDao _gridGuideDao;

  private volatile ShoppingGuideDao _shoppingGuideDao;

  private volatile SearchHistoryDao _searchHistoryDao;

  private volatile ChosenListItemDao _chosenListItemDao;

  private volatile GrabListItemDao _grabListItemDao;

  private volatile CategoryListItemDao _categoryListItemDao;

  private volatile RecentGoodsDao _recentGoodsDao;

  @Override
  protected c_2 createOpenHelper(a_2 configuration) {
    final h _openCallback = new h(configuration, new h.a_2(3) {
      // IF NOT EXISTS makes a repeated run leave existing tables and their rows untouched.
      @Override
      public void createAllTables(android.arch.persistence.db.b_2 _db) {
        _db.c("CREATE TABLE IF NOT EXISTS `banner_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imgUrl` TEXT, `openType` INTEGER NOT NULL, `landingUrl` TEXT, `deepLinkUrl` TEXT)");
        _db.c("CREATE TABLE IF NOT EXISTS `grid_guide` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guideTitle` TEXT, `imgUrl` TEXT, `openType` INTEGER NOT NULL, `landingUrl` TEXT, `deepLinkUrl` TEXT)");
        _db.c("CREATE TABLE IF NOT EXISTS `shopping_guide` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imgUrl` TEXT, `openType` INTEGER NOT NULL, `landingUrl` TEXT, `deepLinkUrl` TEXT, `guideTitle` TEXT, `guideDescription` TEXT, `guidePromotionsInfo` TEXT)");
        _db.c("CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `searchText` TEXT)");
        // chosen_list, grab_list and recent_goods have no AUTOINCREMENT. Their key values come
        // from the inserted rows, so inserting a second row with the same id collides on the
        // primary key.
        _db.c("CREATE TABLE IF NOT EXISTS `chosen_list` (`id` INTEGER NOT NULL, `title` TEXT, `pic` TEXT, `price_status` INTEGER NOT NULL, `price` TEXT, `coupon_money` TEXT, `shop_name` TEXT, `data_type` TEXT, `discounted_price` TEXT, `categoryId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.c("CREATE TABLE IF NOT EXISTS `grab_list` (`id` INTEGER NOT NULL, `title` TEXT, `pic` TEXT, `price_status` INTEGER NOT NULL, `price_txt` TEXT, `data_type` TEXT, `update_time` TEXT, `shop_name` TEXT, `prom_price` TEXT, `coupon_money` TEXT, `discounted_type_txt` TEXT, PRIMARY KEY(`id`))");
        _db.c("CREATE TABLE IF NOT EXISTS `category_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cate_id` INTEGER NOT NULL, `name` TEXT)");
        // frequency, timestamp and has_shown are NOT NULL, so every insert must supply them.
        _db.c("CREATE TABLE IF NOT EXISTS `recent_goods` (`goods_id` INTEGER NOT NULL, `mall_pkg` TEXT, `mall_name` TEXT, `timestamp` INTEGER NOT NULL, `frequency` INTEGER NOT NULL, `coupon_money` INTEGER NOT NULL, `coupon_status` INTEGER NOT NULL, `has_shown` INTEGER NOT NULL, PRIMARY KEY(`goods_id`))");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE against the fixed id keeps this table at one row, however often
        // createAllTables runs. The literal must equal the one passed as the last argument after
        // this callback, so change both together whenever any CREATE TABLE here changes.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9cbe0323cf833d4435597937a4c66b6b\")");
      }

      // Only the eight entity tables are dropped. room_master_table survives, and the INSERT OR
      // REPLACE in createAllTables overwrites its row.
      @Override
      public void dropAllTables(android.arch.persistence.db.b_2 _db) {
        _db.c("DROP TABLE IF EXISTS `banner_info`");
        _db.c("DROP TABLE IF EXISTS `grid_guide`");
        _db.c("DROP TABLE IF EXISTS `shopping_guide`");
        _db.c("DROP TABLE IF EXISTS `search_history`");
        _db.c("DROP TABLE IF EXISTS `chosen_list`");
        _db.c("DROP TABLE IF EXISTS `grab_list`");
        _db.c("DROP TABLE IF EXISTS `category_list`");
        _db.c("DROP TABLE IF EXISTS `recent_goods`");
      }

      @Override
      protected void onCreate(android.arch.persistence.db.b_2 _db) {
        // mCallbacks may be null when no callbacks were registered, so the loops are skipped in
        // that case.
        if (mCallbacks != null) {
          // The size is read once, so a callback added during the loop is not called in this pass.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((f.b_2) mCallbacks.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void onOpen(android.arch.persistence.db.b_2 _db) {
        // mDatabase is set before the tracker is initialised and the callbacks run, so both
        // already see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((f.b_2) mCallbacks.get(_i)).b(_db);
          }
        }
      }

      // Each block below rebuilds one table's expected shape by hand and compares it with what is
      // read from _db. Any column added, removed or retyped in createAllTables needs the same edit
      // here, or the comparison fails and throws.
      @Override
      protected void validateMigration(android.arch.persistence.db.b_2 _db) {
        // The map capacity equals the column count of the matching CREATE TABLE, 5 for
        // banner_info. In each entry the third argument is true exactly where the column is NOT
        // NULL, and the fourth is 1 only on the primary key column.
        final HashMap<String, b_2.a_2> _columnsBannerInfo = new HashMap<String, b_2.a_2>(5);
        _columnsBannerInfo.put("id", new b_2.a_2("id", "INTEGER", true, 1));
        _columnsBannerInfo.put("imgUrl", new b_2.a_2("imgUrl", "TEXT", false, 0));
        _columnsBannerInfo.put("openType", new b_2.a_2("openType", "INTEGER", true, 0));
        _columnsBannerInfo.put("landingUrl", new b_2.a_2("landingUrl", "TEXT", false, 0));
        _columnsBannerInfo.put("deepLinkUrl", new b_2.a_2("deepLinkUrl", "TEXT", false, 0));
        // Both sets stay empty because no table declares a foreign key or an index. Declaring one
        // in a CREATE TABLE means adding a matching entry here.
        final HashSet<b_2.b_3> _foreignKeysBannerInfo = new HashSet<b_2.b_3>(0);
        final HashSet<b_2.d_2> _indicesBannerInfo = new HashSet<b_2.d_2>(0);
        final b_2 _infoBannerInfo = new b_2("banner_info", _columnsBannerInfo, _foreignKeysBannerInfo, _indicesBannerInfo);
        final b_2 _existingBannerInfo = b_2.a(_db, "banner_info");
        // The message carries both the expected and the found description, so a mismatch shows
        // which column differs.
        if (! _infoBannerInfo.equals(_existingBannerInfo)) {
          throw new IllegalStateException("Migration didn't properly handle banner_info(com.dalrira.easybuy.data.db.entity.BannerInfo).\n"
                  + " Expected:\n" + _infoBannerInfo + "\n"
                  + " Found:\n" + _existingBannerInfo);
        }
        final HashMap<String, b_2.a_2> _columnsGridGuide = new HashMap<String, b_2.a_2>(6);
        _columnsGridGuide.put("id", new b_2.a_2("id", "INTEGER", true, 1));
        _columnsGridGuide.put("guideTitle", new b_2.a_2("guideTitle", "TEXT", false, 0));
        _columnsGridGuide.put("imgUrl", new b_2.a_2("imgUrl", "TEXT", false, 0));
        _columnsGridGuide.put("openType", new b_2.a_2("openType", "INTEGER", true, 0));
        _columnsGridGuide.put("landingUrl", new b_2.a_2("landingUrl", "TEXT", false, 0));
        _columnsGridGuide.put("deepLinkUrl", new b_2.a_2("deepLinkUrl", "TEXT", false, 0));
        final HashSet<b_2.b_3> _foreignKeysGridGuide = new HashSet<b_2.b_3>(0);
        final HashSet<b_2.d_2> _indicesGridGuide = new HashSet<b_2.d_2>(0);
        final b_2 _infoGridGuide = new b_2("grid_guide", _columnsGridGuide, _foreignKeysGridGuide, _indicesGridGuide);
        final b_2 _existingGridGuide = b_2.a(_db, "grid_guide");
        if (! _infoGridGuide.equals(_existingGridGuide)) {
          throw new IllegalStateException("Migration didn't properly handle grid_guide(com.dalrira.easybuy.data.db.entity.GridGuide).\n"
                  + " Expected:\n" + _infoGridGuide + "\n"
                  + " Found:\n" + _existingGridGuide);
        }
        final HashMap<String, b_2.a_2> _columnsShoppingGuide = new HashMap<String, b_2.a_2>(8);
        _columnsShoppingGuide.put("id", new b_2.a_2("id", "INTEGER", true, 1));
        _columnsShoppingGuide.put("imgUrl", new b_2.a_2("imgUrl", "TEXT", false, 0));
        _columnsShoppingGuide.put("openType", new b_2.a_2("openType", "INTEGER", true, 0));
        _columnsShoppingGuide.put("landingUrl", new b_2.a_2("landingUrl", "TEXT", false, 0));
        _columnsShoppingGuide.put("deepLinkUrl", new b_2.a_2("deepLinkUrl", "TEXT", false, 0));
        _columnsShoppingGuide.put("guideTitle", new b_2.a_2("guideTitle", "TEXT", false, 0));
        _columnsShoppingGuide.put("guideDescription", new b_2.a_2("guideDescription", "TEXT", false, 0));
        _columnsShoppingGuide.put("guidePromotionsInfo", new b_2.a_2("guidePromotionsInfo", "TEXT", false, 0));
        final HashSet<b_2.b_3> _foreignKeysShoppingGuide = new HashSet<b_2.b_3>(0);
        final HashSet<b_2.d_2> _indicesShoppingGuide = new HashSet<b_2.d_2>(0);
        final b_2 _infoShoppingGuide = new b_2("shopping_guide", _columnsShoppingGuide, _foreignKeysShoppingGuide, _indicesShoppingGuide);
        final b_2 _existingShoppingGuide = b_2.a(_db, "shopping_guide");
        if (! _infoShoppingGuide.equals(_existingShoppingGuide)) {
          throw new IllegalStateException("Migration didn't properly handle shopping_guide(com.dalrira.easybuy.data.db.entity.ShoppingGuide).\n"
                  + " Expected:\n" + _infoShoppingGuide + "\n"
                  + " Found:\n" + _existingShoppingGuide);
        }
        final HashMap<String, b_2.a_2> _columnsSearchHistory = new HashMap<String, b_2.a_2>(2);
        _columnsSearchHistory.put("id", new b_2.a_2("id", "INTEGER", true, 1));
        _columnsSearchHistory.put("searchText", new b_2.a_2("searchText", "TEXT", false, 0));
        final HashSet<b_2.b_3> _foreignKeysSearchHistory = new HashSet<b_2.b_3>(0);
        final HashSet<b_2.d_2> _indicesSearchHistory = new HashSet<b_2.d_2>(0);
        final b_2 _infoSearchHistory = new b_2("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final b_2 _existingSearchHistory = b_2.a(_db, "search_history");
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle search_history(com.dalrira.easybuy.data.db.entity.SearchHistory).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        final HashMap<String, b_2.a_2> _columnsChosenList = new HashMap<String, b_2.a_2>(10);
        _columnsChosenList.put("id", new b_2.a_2("id", "INTEGER", true, 1));
        _columnsChosenList.put("title", new b_2.a_2("title", "TEXT", false, 0));
        _columnsChosenList.put("pic", new b_2.a_2("pic", "TEXT", false, 0));
        _columnsChosenList.put("price_status", new b_2.a_2("price_status", "INTEGER", true, 0));
        _columnsChosenList.put("price", new b_2.a_2("price", "TEXT", false, 0));
        _columnsChosenList.put("coupon_money", new b_2.a_2("coupon_money", "TEXT", false, 0));
        _columnsChosenList.put("shop_name", new b_2.a_2("shop_name", "TEXT", false, 0));
        _columnsChosenList.put("data_type", new b_2.a_2("data_type", "TEXT", false, 0));
        _columnsChosenList.put("discounted_price", new b_2.a_2("discounted_price", "TEXT", false, 0));
        _columnsChosenList.put("categoryId", new b_2.a_2("categoryId", "INTEGER", true, 0));
        final HashSet<b_2.b_3> _foreignKeysChosenList = new HashSet<b_2.b_3>(0);
        final HashSet<b_2.d_2> _indicesChosenList = new HashSet<b_2.d_2>(0);
        final b_2 _infoChosenList = new b_2("chosen_list", _columnsChosenList, _foreignKeysChosenList, _indicesChosenList);
        final b_2 _existingChosenList = b_2.a(_db, "chosen_list");
        if (! _infoChosenList.equals(_existingChosenList)) {
          throw new IllegalStateException("Migration didn't properly handle chosen_list(com.dalrira.easybuy.data.db.entity.ChosenListItem).\n"
                  + " Expected:\n" + _infoChosenList + "\n"
                  + " Found:\n" + _existingChosenList);
        }
        final HashMap<String, b_2.a_2> _columnsGrabList = new HashMap<String, b_2.a_2>(11);
        _columnsGrabList.put("id", new b_2.a_2("id", "INTEGER", true, 1));
        _columnsGrabList.put("title", new b_2.a_2("title", "TEXT", false, 0));
        _columnsGrabList.put("pic", new b_2.a_2("pic", "TEXT", false, 0));
        _columnsGrabList.put("price_status", new b_2.a_2("price_status", "INTEGER", true, 0));
        _columnsGrabList.put("price_txt", new b_2.a_2("price_txt", "TEXT", false, 0));
        _columnsGrabList.put("data_type", new b_2.a_2("data_type", "TEXT", false, 0));
        _columnsGrabList.put("update_time", new b_2.a_2("update_time", "TEXT", false, 0));
        _columnsGrabList.put("shop_name", new b_2.a_2("shop_name", "TEXT", false, 0));
        _columnsGrabList.put("prom_price", new b_2.a_2("prom_price", "TEXT", false, 0));
        _columnsGrabList.put("coupon_money", new b_2.a_2("coupon_money", "TEXT", false, 0));
        _columnsGrabList.put("discounted_type_txt", new b_2.a_2("discounted_type_txt", "TEXT", false, 0));
        final HashSet<b_2.b_3> _foreignKeysGrabList = new HashSet<b_2.b_3>(0);
        final HashSet<b_2.d_2> _indicesGrabList = new HashSet<b_2.d_2>(0);
        final b_2 _infoGrabList = new b_2("grab_list", _columnsGrabList, _foreignKeysGrabList, _indicesGrabList);
        final b_2 _existingGrabList = b_2.a(_db, "grab_list");
        if (! _infoGrabList.equals(_existingGrabList)) {
          throw new IllegalStateException("Migration didn't properly handle grab_list(com.dalrira.easybuy.data.db.entity.GrabListItem).\n"
                  + " Expected:\n" + _infoGrabList + "\n"
                  + " Found:\n" + _existingGrabList);
        }
        final HashMap<String, b_2.a_2> _columnsCategoryList = new HashMap<String, b_2.a_2>(3);
        _columnsCategoryList.put("id", new b_2.a_2("id", "INTEGER", true, 1));
        _columnsCategoryList.put("cate_id", new b_2.a_2("cate_id", "INTEGER", true, 0));
        _columnsCategoryList.put("name", new b_2.a_2("name", "TEXT", false, 0));
        final HashSet<b_2.b_3> _foreignKeysCategoryList = new HashSet<b_2.b_3>(0);
        final HashSet<b_2.d_2> _indicesCategoryList = new HashSet<b_2.d_2>(0);
        final b_2 _infoCategoryList = new b_2("category_list", _columnsCategoryList, _foreignKeysCategoryList, _indicesCategoryList);
        final b_2 _existingCategoryList = b_2.a(_db, "category_list");
        if (! _infoCategoryList.equals(_existingCategoryList)) {
          throw new IllegalStateException("Migration didn't properly handle category_list(com.dalrira.easybuy.data.db.entity.CategoryListItem).\n"
                  + " Expected:\n" + _infoCategoryList + "\n"
                  + " Found:\n" + _existingCategoryList);
        }
        // recent_goods is keyed on goods_id, not id, so goods_id gets the primary key flag here.
        final HashMap<String, b_2.a_2> _columnsRecentGoods = new HashMap<String, b_2.a_2>(8);
        _columnsRecentGoods.put("goods_id", new b_2.a_2("goods_id", "INTEGER", true, 1));
        _columnsRecentGoods.put("mall_pkg", new b_2.a_2("mall_pkg", "TEXT", false, 0));
        _columnsRecentGoods.put("mall_name", new b_2.a_2("mall_name", "TEXT", false, 0));
        _columnsRecentGoods.put("timestamp", new b_2.a_2("timestamp", "INTEGER", true, 0));
        _columnsRecentGoods.put("frequency", new b_2.a_2("frequency", "INTEGER", true, 0));
        // coupon_money is INTEGER NOT NULL here but nullable TEXT in chosen_list and grab_list.
        // Keep each entry matched to its own table, not to the other tables.
        _columnsRecentGoods.put("coupon_money", new b_2.a_2("coupon_money", "INTEGER", true, 0));
        _columnsRecentGoods.put("coupon_status", new b_2.a_2("coupon_status", "INTEGER", true, 0));
        _columnsRecentGoods.put("has_shown", new b_2.a_2("has_shown", "INTEGER", true, 0));
        final HashSet<b_2.b_3> _foreignKeysRecentGoods = new HashSet<b_2.b_3>(0);
        final HashSet<b_2.d_2> _indicesRecentGoods = new HashSet<b_2.d_2>(0);
        final b_2 _infoRecentGoods = new b_2("recent_goods", _columnsRecentGoods, _foreignKeysRecentGoods, _indicesRecentGoods);
        final b_2 _existingRecentGoods = b_2.a(_db, "recent_goods");
        if (! _infoRecentGoods.equals(_existingRecentGoods)) {
          throw new IllegalStateException("Migration didn't properly handle recent_goods(com.dalrira.easybuy.data.db.entity.RecentGoods).\n"
                  + " Expected:\n" + _infoRecentGoods + "\n"
                  + " Found:\n" + _existingRecentGoods);
        }
      }
    }, "9cbe0323cf833d4435597937a4c66b6b");
    final c_2.b_2 _sqliteConfig = c_2.b_2.a(configuration.b)
        .a(configuration.c)
        .a(_openCallback)
        .a();
    final c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected d_2 createInvalidationTracker() {
    // These are the same eight tables that createAllTables and dropAllTables handle. Keep all
    // three lists in step when a table is added or removed.
    return new d_2(this, "banner_info","grid_guide","shopping_guide","search_history","chosen_list","grab_list","category_list","recent_goods");
  }

  @Override
  public BannerInfoDao bannerInfoDao() {
    // This is double-checked locking. The volatile read lets later calls skip the lock, and the
    // second check inside the lock stops two threads from each building an instance. As a result,
    // at most one BannerInfoDao_Impl exists per database object.
    if (_bannerInfoDao != null) {
      return _bannerInfoDao;
    } else {
      // Every DAO getter locks on this, so the first calls of different DAOs wait on one another.
      synchronized(this) {
        if(_bannerInfoDao == null) {
          _bannerInfoDao = new BannerInfoDao_Impl(this);
        }
        return _bannerInfoDao;
      }
    }
  }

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
