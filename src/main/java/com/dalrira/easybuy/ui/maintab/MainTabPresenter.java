/*
 * Loads the main tab's opening list and each category's goods pages, and hands them to the view.
 * loadInitData zips operational data with the category list and passes the merged list to
 * fillInitData, or null on error. When offline the category list comes from the database; when
 * online it comes from the network and is then written to the database. refreshGoods and
 * loadMoreGoods both go through startLoad, which reads the database or the network, turns the
 * response into goods items and a result code, and routes them by type to fillRefreshData or
 * fillLoadMoreData. Work runs on the io scheduler and results arrive on the ui scheduler, and
 * every subscription is added to the shared CompositeDisposable; mContext is set only in
 * loadInitData, so startLoad depends on that call having run first.
 */
package com.dalrira.easybuy.ui.maintab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.SparseArray;

import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.data.DataManager;
import com.dalrira.easybuy.data.db.AppDatabase;
import com.dalrira.easybuy.data.db.entity.CategoryListItem;
import com.dalrira.easybuy.data.db.entity.ChosenListItem;
import com.dalrira.easybuy.data.network.model.CategoryListResult;
import com.dalrira.easybuy.data.network.model.ChosenListResult;
import com.dalrira.easybuy.ui.base.BaseMvpPresenter;
import com.dalrira.easybuy.ui.maintab.model.ChosenRequestResult;
import com.dalrira.easybuy.ui.maintab.model.GoodsItem;
import com.dalrira.easybuy.ui.maintab.model.ListItem;
import com.dalrira.easybuy.utils.Logger;
import com.dalrira.easybuy.utils.StatsUtil;
import com.dalrira.easybuy.utils.Utils;
import com.dalrira.easybuy.utils.rx.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class MainTabPresenter <V extends MainTabMvpView> extends BaseMvpPresenter<V>
    implements MainTabMvpPresenter<V> {
    /**
     * A category's refresh results are written to the database when its refresh count is a
     * multiple of this, so on counts 0, 6, 12 and so on.
     */
    private static final int SAVE_THRESHOLD = 6;
    public static final String TAG = "MainTabPresenter";

    /**
     * Refresh count per category id, changed only in cacheDataToDb; a category with no entry reads
     * as 0.
     */
    private SparseArray<Integer> mCountArray = new SparseArray<>();
    /**
     * The host activity, taken lazily from the view in loadInitData and reused by startLoad for
     * the connectivity check and item conversion.
     */
    private Context mContext;

    /**
     * Package-private; the collaborators are handed to the base class and read back through its
     * getters.
     */
    MainTabPresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                     CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public void loadInitData() {
        // With no data manager the method returns without calling the view, so fillInitData is
        // never invoked.
        DataManager dataManager = getDataManager();
        if (dataManager != null) {
            // The view must be a Fragment, or this cast throws; the context is fetched once and
            // kept.
            if (mContext == null) mContext = ((Fragment) getMvpView()).getActivity();

            // Offline: categories are read from the database instead of the network.
            if (!Utils.isNetworkConnected(mContext)) {
                Flowable<List<ListItem>> op = dataManager.getOperationalData();
                Flowable<List<CategoryListItem>> cate = dataManager.getCategoryList();

                // zip pairs the nth emission of each source, so one merged list is produced only
                // once both sources have emitted.
                getCompositeDisposable().add(Flowable.zip(op, cate,
                        new io.reactivex.functions.BiFunction<List<ListItem>, List<CategoryListItem>, List<ListItem>>() {
                            @Override
                            public List<ListItem> apply(List<ListItem> operationalDataItems,
                                                        List<CategoryListItem> categoryListItems) 
                                    throws Exception {
                                // Operational items come first. A non-empty category list becomes
                                // one trailing item of VIEW_TYPE_GOODS_AREA. If both are empty the
                                // result is an empty list, not null.
                                List<ListItem> datas = new ArrayList<>();

                                if (operationalDataItems != null && operationalDataItems.size() > 0) {
                                    datas.addAll(operationalDataItems);
                                }

                                if (categoryListItems != null && categoryListItems.size() > 0) {
                                    ListItem itemType = new ListItem();
                                    itemType.viewType = Constants.VIEW_TYPE_GOODS_AREA;
                                    itemType.categoryList = categoryListItems;
                                    datas.add(itemType);
                                }
                                
                                return datas;
                            }
                        }
                    )
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(new io.reactivex.functions.Consumer<List<ListItem>>() {
                        @Override
                        public void accept(List<ListItem> listItems) throws Exception {
                            ((MainTabMvpView)getMvpView()).fillInitData(listItems);
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // An error from either source reaches the view as null, never as a
                            // partial list.
                            Log.e(Constants.TAG, "loadInitData --> " + throwable.getMessage());
                            ((MainTabMvpView)getMvpView()).fillInitData(null);
                        }
                    }));
            } else {
                // Online: operational data comes from the same source as offline, but categories
                // come from the network result.
                Flowable<List<ListItem>> op = dataManager.getOperationalData();
                Flowable<CategoryListResult> cate = dataManager.loadCategoryList();
    
                getCompositeDisposable().add(Flowable.zip(op, cate,
                        new io.reactivex.functions.BiFunction<List<ListItem>, CategoryListResult, List<ListItem>>() {
                            @Override
                            public List<ListItem> apply(List<ListItem> operationalDataItems,
                                                        CategoryListResult categoryListResult) 
                                    throws Exception {
                                List<ListItem> datas = new ArrayList<>();

                                if (operationalDataItems != null && operationalDataItems.size() > 0) {
                                    datas.addAll(operationalDataItems);
                                }

                                if (categoryListResult != null) {
                                    final List<CategoryListItem> categoryListItems =
                                        categoryListResult.getData().getCates();
                                    if (categoryListItems != null && categoryListItems.size() > 0) {
                                        ListItem itemType = new ListItem();
                                        itemType.viewType = Constants.VIEW_TYPE_GOODS_AREA;
                                        itemType.categoryList = categoryListItems;
                                        datas.add(itemType);
                                        
                                        //Cache category list to database.
                                        AppDatabase.insertCategoryList(categoryListItems);
                                        // This runs on the io thread inside the zip function,
                                        // before the merged list is emitted, and it only logs when
                                        // Constants.DBG is true.
                                        dumpCategoryList(categoryListItems);
                                    }
                                }
                                return datas;
                            }
                        })
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(new io.reactivex.functions.Consumer<List<ListItem>>() {
                        @Override
                        public void accept(List<ListItem> listItems) throws Exception {
                            ((MainTabMvpView)getMvpView()).fillInitData(listItems);
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Log.e(Constants.TAG, "loadInitData --> " + throwable.getMessage());
                            // Only the online branch reports a stats event, tagged "categoryList".
                            StatsUtil.statsResolveUrlFailedEvent(EasyBuyApp.getContext(),
                                "categoryList", throwable.getMessage());
                            ((MainTabMvpView)getMvpView()).fillInitData(null);
                        }
                    }));
            }
        }
    }

    /**
     * lastItemPublishTime is passed unchanged as the timestamp argument of loadCategoryGoodsList.
     */
    @Override
    public void loadMoreGoods(final int categoryId, long lastItemPublishTime) {
        startLoad(categoryId, lastItemPublishTime, Constants.TYPE_LOAD_MORE);
    }

    @Override
    public void refreshGoods(final int categoryId) {
        // A refresh always sends 0 as the timestamp.
        startLoad(categoryId, 0, Constants.TYPE_REFRESH);
    }
    
    // type: TYPE_REFRESH is pull refresh, TYPE_LOAD_MORE is load more.
    private void startLoad(final int categoryId, long lastItemTimeStamp,
                           final int type) {
        // Only a refresh made while offline reads the cache. Load more while offline still calls
        // the network, and its failure reaches the view with RESULT_CODE_NO_NETWORK_CONNECT.
        DataManager dataManager = getDataManager();
         
        if (dataManager != null) {
            // A non-null value selects the database path below; null selects the network path.
            final Flowable<List<ChosenListItem>> cachedGoods;
            
            if (type == Constants.TYPE_REFRESH
                    && !Utils.isNetworkConnected(mContext)){
                //Fetch data from db.
                cachedGoods = dataManager.getChosenList(categoryId);
            } else {
                cachedGoods = null;
            }
            
            if (cachedGoods == null) {
                Flowable<ChosenListResult> listItemObservable =
                    dataManager.loadCategoryGoodsList(categoryId, lastItemTimeStamp);
                getCompositeDisposable().add(listItemObservable
                     //Transform ChosenListResult to ChosenRequestResult.
                    .map(new Function<ChosenListResult, ChosenRequestResult>() {
                        @Override
                        public ChosenRequestResult apply(ChosenListResult listResult) 
                            throws Exception {
                            // parseResult runs inside map on the io scheduler, so the database
                            // caching it triggers also happens off the UI thread.
                            return parseResult(categoryId, type, listResult);
                        }
                    })
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(new io.reactivex.functions.Consumer<ChosenRequestResult>() {
                        @Override
                        public void accept(ChosenRequestResult result) throws Exception {
                            // goodsItems is non-null only when resultCode is RESULT_CODE_SUCCESS.
                            refreshData(categoryId, result.goodsItems, type, result.resultCode);
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Log.e(Constants.TAG, String.format("Type is %d\n%s", type,
                                throwable.getMessage()));
                            // Network failures are reported to stats with the tag
                            // "categoryGoodsList"; the cache path below reports nothing.
                            StatsUtil.statsResolveUrlFailedEvent(EasyBuyApp.getContext(),
                                "categoryGoodsList", throwable.getMessage());
                            //When network failed, tell RecycleView to release refresh
                            //and loading more.
                            refreshData(categoryId, null, type, Constants.RESULT_CODE_NO_NETWORK_CONNECT);
                        }
                    }));
            } else {
                // The cache path has no server code, so a successful read is also reported as
                // RESULT_CODE_NO_NETWORK_CONNECT.
                // The view can tell it from a failure only because the list is not null.
                getCompositeDisposable().add(cachedGoods
                    .map(new Function<List<ChosenListItem>, List<GoodsItem>>() {
                        @Override
                        public List<GoodsItem> apply(List<ChosenListItem> items) throws Exception {
                            // Conversion runs on the io thread and uses the context that
                            // loadInitData stored.
                            return Utils.convertToGoodsItems(mContext, categoryId, items);
                        }
                    })
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(new io.reactivex.functions.Consumer<List<GoodsItem>>() {
                        @Override
                        public void accept(List<GoodsItem> goodsItems) throws Exception {
                            refreshData(categoryId, goodsItems, type, Constants.RESULT_CODE_NO_NETWORK_CONNECT);
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Log.e(Constants.TAG, String.format("Type is %d\n%s", type,
                                throwable.getMessage()));
                            //When reading the cache failed, tell RecycleView to release refresh
                            //and loading more.
                            refreshData(categoryId, null, type, Constants.RESULT_CODE_NO_NETWORK_CONNECT);
                        }
                    }));                
            }
        }
    }

    // Result codes: SUCCESS ok, NO_MORE_DATA error 30001, REQUEST_EXCEPTION no data or other
    // error, NO_NETWORK_CONNECT no result.
    private ChosenRequestResult parseResult(int categoryId, int type, ChosenListResult listResult) {
        // items stays null for every code except success, so the view receives null alongside
        // those codes.
        List<GoodsItem> items = null;
        int resultCode;
        // The activity is read from the view on each call and used for conversion here, instead of
        // mContext.
        FragmentActivity activity = ((Fragment) getMvpView()).getActivity();

        // A null result maps to RESULT_CODE_NO_NETWORK_CONNECT.
        if (listResult == null) {
            resultCode = Constants.RESULT_CODE_NO_NETWORK_CONNECT;
        } else {
            // An RC of 1 is the only value treated as success; any other RC takes the error-code
            // branch.
            if (listResult.getRC() == 1) {
                final List<ChosenListItem> chosenListItems = listResult.getData().getList();
                if (chosenListItems == null || chosenListItems.size() == 0) {
                    Log.i(Constants.TAG, "Response successfully but no data.");
                    // A successful response with an empty list counts as a request exception, not
                    // as no more data.
                    resultCode = Constants.RESULT_CODE_REQUEST_EXCEPTION;
                } else {
                    items = Utils.convertToGoodsItems(activity, categoryId, chosenListItems);
                    // Items are converted for the view first, then the raw list is offered to the
                    // cache.
                    cacheDataToDb(categoryId, type, chosenListItems);
                    resultCode = Constants.RESULT_CODE_SUCCESS;
                }
            } else {
                int errorCode = listResult.getError();
                Log.i(Constants.TAG, "Error code is " + errorCode + "," + listResult.getMessage());
                // Server error 30001 maps to RESULT_CODE_NO_MORE_DATA, and every other error maps
                // to RESULT_CODE_REQUEST_EXCEPTION.
                if (errorCode == 30001) {
                    resultCode = Constants.RESULT_CODE_NO_MORE_DATA;
                } else {
                    resultCode = Constants.RESULT_CODE_REQUEST_EXCEPTION;
                }
            }
        }
        
        return new ChosenRequestResult(items, resultCode);
    }
    
    /**
     * A type that is neither TYPE_REFRESH nor TYPE_LOAD_MORE matches no case, so the view is not
     * called.
     */
    private void refreshData(int categoryId, List<GoodsItem> latestData, int type, int resultCode) {
        switch (type) {
            case Constants.TYPE_REFRESH:
                ((MainTabMvpView)getMvpView()).fillRefreshData(categoryId, latestData, resultCode);
                break;
            case Constants.TYPE_LOAD_MORE:
                ((MainTabMvpView)getMvpView()).fillLoadMoreData(categoryId, latestData, resultCode);
                break;
        }
    }
    
    /**
     * Example for category 5: the first refresh reads count 0, 0 % 6 is 0, so it writes and stores
     * 1; refreshes with counts 1 to 5 skip the write; the refresh that reads count 6 writes again.
     */
    private synchronized void cacheDataToDb(int categoryId, int type, List<ChosenListItem> results) {
        // Only refreshes are cached and counted; load-more pages never reach the database.
        // Synchronized, as overlapping refreshes parse on different I/O threads.
        // Refreshes that fail or return no data are never counted, because this is called only
        // with a non-empty list.
        if (type == Constants.TYPE_REFRESH) {
            //Refresh operation.
            int count = mCountArray.get(categoryId, 0);
            //Cache data on the first refresh and then once every SAVE_THRESHOLD refreshes.
            if (count % SAVE_THRESHOLD == 0) {
                // The category id is stamped onto each item before the insert, so the stored rows
                // carry the category they were fetched for.
                insertCategoryId(categoryId, results);
                AppDatabase.insertChosenList(categoryId, results);
            }
            count ++;
            mCountArray.put(categoryId, count);
        }
    }

    /**
     * Changes the given items in place; the same objects were already used when converting them
     * for the view.
     */
    private void insertCategoryId(int categoryId, List<ChosenListItem> results) {
        for (ChosenListItem item : results) {
            item.setCategoryId(categoryId);
        }
    }
    
    /**
     * Builds one line per category with its name and id, and does nothing unless Constants.DBG is
     * true.
     */
    private void dumpCategoryList(List<CategoryListItem> categoryListItems) {
        if (Constants.DBG) {
            StringBuilder builder = new StringBuilder();
            for (CategoryListItem item : categoryListItems) {
                builder.append("Category name is ");
                builder.append(item.getName());
                builder.append(",id is ");
                builder.append(item.getCate_id());
                builder.append("\n");
            }
            Logger.d(TAG, builder.toString());
        }
    }
}
