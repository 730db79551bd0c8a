/*
 * Fetches pages of search results and hands each answer to the matching view callback. The three
 * public requests differ only in page number and type tag. startLoad subscribes to
 * DataManager.loadSearchList on the io scheduler and switches to the ui scheduler. It then
 * converts the ChosenListResult into a SearchResponse and routes it by type through refreshData.
 * Each subscription is added to the CompositeDisposable passed to the constructor.
 */
package com.dalrira.easybuy.ui.search;

import android.util.Log;

import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.data.DataManager;
import com.dalrira.easybuy.data.db.entity.ChosenListItem;
import com.dalrira.easybuy.data.network.model.ChosenListResult;
import com.dalrira.easybuy.ui.base.BaseMvpPresenter;
import com.dalrira.easybuy.utils.StatsUtil;
import com.dalrira.easybuy.utils.Utils;
import com.dalrira.easybuy.utils.rx.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class SearchResultPresenter<V extends SearchResultMvpView> extends BaseMvpPresenter<V>
        implements SearchResultMvpPresenter<V> {

    /**
     * Package-private; the fragment builds one in each onCreate that finds mActivity null.
     */
    SearchResultPresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                                 CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    // type: TYPE_INIT, TYPE_REFRESH or TYPE_LOAD_MORE
    @Override
    public void loadInitData(int pageSize, String keyword) {
        // Init and refresh both request page 1. Only the type tag, and so the view callback,
        // differs.
        startLoad(1, pageSize, keyword, Constants.TYPE_INIT);
    }

    @Override
    public void loadMoreGoods(int pageNum, int pageSize, String keyword) {
        startLoad(pageNum, pageSize, keyword, Constants.TYPE_LOAD_MORE);
    }

    @Override
    public void refreshGoods(int pageSize, String keyword) {
        startLoad(1, pageSize, keyword, Constants.TYPE_REFRESH);
    }

    /**
     * type is final because the anonymous consumers read it when the answer arrives. Nothing is
     * requested, and no view callback runs, when getDataManager() returns null.
     */
    private void startLoad(int pageNum, int pageSize, String keyword, final int type) {
        if (null != getDataManager()) {
            // map comes after observeOn, so parseResult runs on the ui scheduler. An exception it
            // throws, for example from a null getData(), goes to the error consumer.
            getCompositeDisposable().add(getDataManager().loadSearchList(pageNum, pageSize, keyword)
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .map(new Function<ChosenListResult, SearchResponse>() {
                        @Override
                        public SearchResponse apply(ChosenListResult result) throws Exception {
                            return parseResult(result);
                        }
                    })
                    .subscribe(new Consumer<SearchResponse>() {
                        @Override
                        public void accept(SearchResponse searchResponse) throws Exception {
                            refreshData(searchResponse.searchItems, type, searchResponse.resultCode);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Failures are logged, reported to stats and passed on as
                            // RESULT_CODE_NO_NETWORK_CONNECT with null data. The fragment shows
                            // that as a bad-network error on a first load.
                            Log.e(Constants.TAG, String.format("Type is %d\n%s",
                                    type, throwable.getMessage()));
                            StatsUtil.statsResolveUrlFailedEvent(EasyBuyApp.getContext(),
                                    "searchDiscountList", throwable.getMessage());
                            refreshData(null, type, Constants.RESULT_CODE_NO_NETWORK_CONNECT);
                        }
                    }));
        }
    }

    private SearchResponse parseResult(ChosenListResult result) {
        List<SearchItem> newList = null;
        // Only RESULT_CODE_SUCCESS carries a non-null list; every other code reaches the view with
        // null data.
        int code = Constants.RESULT_CODE_SUCCESS;
        if (null == result) {
            code = Constants.RESULT_CODE_NO_NETWORK_CONNECT;
        } else if (result.getRC() == 1) {
            List<ChosenListItem> list = result.getData().getList();
            if (null == list || list.size() == 0) {
                Log.i(Constants.TAG, "Response successfully but no data.");
                code = Constants.RESULT_CODE_REQUEST_EXCEPTION;
            } else {
                newList = Utils.convertToSearchItems(list);
            }
        } else {
            int errCode = result.getError();
            Log.i(Constants.TAG, "Error code is " + errCode + "," + result.getMessage());
            // Error 30001 becomes RESULT_CODE_NO_MORE_DATA, which fillLoadMoreData passes to the
            // footer. Every other error becomes RESULT_CODE_REQUEST_EXCEPTION.
            switch (errCode) {
                case 30001:
                    code = Constants.RESULT_CODE_NO_MORE_DATA;
                    break;
                default:
                    code = Constants.RESULT_CODE_REQUEST_EXCEPTION;
                    break;
            }
        }

        return new SearchResponse(code, newList);
    }

    private void refreshData(List<SearchItem> dataSet, int type, int resultCode) {
        // An unknown type is dropped, so the view gets no callback.
        switch (type) {
            case Constants.TYPE_INIT:
                getMvpView().fillInitData(dataSet, resultCode);
                break;
            case Constants.TYPE_REFRESH:
                getMvpView().fillRefreshData(dataSet, resultCode);
                break;
            case Constants.TYPE_LOAD_MORE:
                getMvpView().fillLoadMoreData(dataSet, resultCode);
                break;
            default:
                break;
        }
    }
}
