/*
 * Fetches the grab goods list through the data manager and hands each outcome to the view. All
 * three loads share startLoad: the request runs on the io scheduler, parseResult turns the
 * response into a GrabRequestResult and may cache it, and refreshData passes items and result code
 * to the view method for that load type on the ui scheduler. Offline first loads read the database
 * cache instead. loadInitData is the only place mContext is set, and parseResult passes that
 * context to the item conversion.
 */
package com.dalrira.easybuy.ui.grabtab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.data.DataManager;
import com.dalrira.easybuy.data.db.AppDatabase;
import com.dalrira.easybuy.data.db.entity.GrabListItem;
import com.dalrira.easybuy.data.network.model.GrabListResult;
import com.dalrira.easybuy.ui.base.BaseMvpPresenter;
import com.dalrira.easybuy.utils.StatsUtil;
import com.dalrira.easybuy.utils.Utils;
import com.dalrira.easybuy.utils.rx.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class GrabTabPresenter<V extends GrabTabMvpView> extends BaseMvpPresenter<V>
                        implements GrabTabMvpPresenter<V>{
    /**
     * Together with mCount this stores the 1st, 7th, 13th and so on init or refresh page that
     * carried items.
     */
    private static final int SAVE_THRESHOLD = 6;

    /**
     * Taken from the attached view's activity, so the view must be a Fragment when loadInitData
     * first runs or the cast fails.
     */
    private Context mContext;
    private int mCount;

    GrabTabPresenter(DataManager dataManager,
                            SchedulerProvider schedulerProvider,
                            CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    /**
     * Loads the data of goods.
     */
    @Override
    public void loadInitData() {
        // Without a data manager nothing is requested and no fill method on the view is called.
        if (getDataManager() != null) {
            if (mContext == null) {
                mContext = ((Fragment) getMvpView()).getActivity();
            }
            if (Utils.isNetworkConnected(mContext)) {
                // The first page is requested with id 0 as TYPE_INIT.
                startLoad(0, Constants.TYPE_INIT);
            } else {
                // Offline: fall back to the cached list
                getCompositeDisposable().add(getDataManager().getGrabList()
                        .map(new Function<List<GrabListItem>, List<GrabItem>>() {
                            @Override
                            public List<GrabItem> apply(List<GrabListItem> list) throws Exception {
                                // Conversion runs on the io scheduler, since subscribeOn applies
                                // to the chain above observeOn.
                                return Utils.convertToGrabItems(mContext, list);
                            }
                        })
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<List<GrabItem>>() {
                            @Override
                            public void accept(List<GrabItem> data) throws Exception {
                                if (data != null && data.size() > 0) {
                                    // A non-empty cache is shown as a normal first load. An empty
                                    // cache reports RESULT_CODE_NO_NETWORK_CONNECT, so the view
                                    // shows the network error.
                                    refreshData(data, Constants.TYPE_INIT, Constants.RESULT_CODE_SUCCESS);
                                } else {
                                    refreshData(null, Constants.TYPE_INIT, Constants.RESULT_CODE_NO_NETWORK_CONNECT);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Log.e(Constants.TAG, "loadInitData --> " + throwable.getMessage());
                                // A failed cache read is reported like an empty cache, so the view
                                // shows the network error.
                                refreshData(null, Constants.TYPE_INIT, Constants.RESULT_CODE_NO_NETWORK_CONNECT);
                            }
                        }));
            }
        }
    }

    /**
     * Loads the next part of the data.
     *
     * @param requestId used to request the next data.
     */
    @Override
    public void loadMoreGoods(long requestId) {
        // The fragment passes the id of the last item it shows, taken from its previous fill.
        startLoad(requestId, Constants.TYPE_LOAD_MORE);
    }

    /**
     * Load the latest data.
     */
    @Override
    public void refreshGoods() {
        // Uses id 0 like the first page, so the newest page comes back; the fragment counts new
        // items by finding its previous first id in this list.
        startLoad(0, Constants.TYPE_REFRESH);
    }

    /**
     * type is final so both callbacks can route the outcome to the matching view method.
     */
    private void startLoad(final long requestId, final int type) {
        if (getDataManager() != null) {
            getCompositeDisposable().add(getDataManager().loadGrabList(requestId)
                .map(new Function<GrabListResult, GrabRequestResult>() {
                    @Override
                    public GrabRequestResult apply(GrabListResult result) throws Exception {
                        return parseResult(type, result);
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<GrabRequestResult>() {
                    @Override
                    public void accept(GrabRequestResult result) throws Exception {
                        // grabItems is null unless the response was a success that carried items.
                        refreshData(result.grabItems, type, result.resultCode);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(Constants.TAG, String.format("Type is %d\n%s", type, throwable.getMessage()));
                        StatsUtil.statsResolveUrlFailedEvent(EasyBuyApp.getContext(), "discountList", throwable.getMessage());
                        // Any failure still reaches the view with its type and
                        // RESULT_CODE_NO_NETWORK_CONNECT, so its loading state is ended.
                        refreshData(null, type, Constants.RESULT_CODE_NO_NETWORK_CONNECT);
                    }
                }));
        }
    }

    /**
     * Maps a response to a code: null gives RESULT_CODE_NO_NETWORK_CONNECT, RC 1 with items gives
     * RESULT_CODE_SUCCESS with converted items, RC 1 with a null or empty list gives
     * RESULT_CODE_REQUEST_EXCEPTION, and any other RC goes by its error code. For example, RC 1
     * with five entries yields five GrabItems and success.
     */
    private GrabRequestResult parseResult(int type, GrabListResult result) {
        int resultCode = Constants.RESULT_CODE_SUCCESS;
        List<GrabItem> items = null;
        if (result == null) {
            resultCode = Constants.RESULT_CODE_NO_NETWORK_CONNECT;
        } else if (result.getRC() == 1) {
            List<GrabListItem> dbItems = result.getData().getList();
            if (dbItems == null || dbItems.size() == 0) {
                Log.i(Constants.TAG, "Response successfully but no data.");
                resultCode = Constants.RESULT_CODE_REQUEST_EXCEPTION;
            } else {
                // The cache receives the raw list entries, not the converted GrabItems.
                items = Utils.convertToGrabItems(mContext, dbItems);
                cacheDataToDb(type, dbItems);
            }
        } else {
            int errCode = result.getError();
            Log.i(Constants.TAG, "Error code is " + errCode + "," + result.getMessage());
            // Server error 30001 maps to RESULT_CODE_NO_MORE_DATA. Every other server error maps to
            // RESULT_CODE_REQUEST_EXCEPTION.
            resultCode = (errCode == 30001) ? Constants.RESULT_CODE_NO_MORE_DATA : Constants.RESULT_CODE_REQUEST_EXCEPTION;
        }
        return new GrabRequestResult(resultCode, items);
    }

    // Stores every SAVE_THRESHOLD-th init/refresh result; load-more pages are never cached.
    private void cacheDataToDb(int type, List<GrabListItem> dbItems) {
        // Load-more pages are neither stored nor counted, so they do not shift which init or
        // refresh pages get cached.
        if (type != Constants.TYPE_LOAD_MORE) {
            // mCount starts at 0, so the first page is stored; with a threshold of 6 the next
            // store happens when mCount reaches 6, on the seventh page.
            if (mCount % SAVE_THRESHOLD == 0) {
                AppDatabase.insertGrabList(dbItems);
            }
            mCount++;
        }
    }

    /**
     * Every caller invokes this from a subscriber on the ui scheduler, and the type alone picks
     * the view method.
     */
    private void refreshData(List<GrabItem> data,
                             int type,
                             int result) {
        switch (type) {
            case Constants.TYPE_REFRESH:
                getMvpView().fillRefreshData(data, result);
                return;
            case Constants.TYPE_LOAD_MORE:
                getMvpView().fillLoadMoreData(data, result);
                return;
            case Constants.TYPE_INIT:
                // This case falls through to default, which only returns, so the outcome matches
                // the other cases.
                getMvpView().fillInitData(data, result);
            // Any other type reaches no view method.
            default:
                return;
        }
    }
}
