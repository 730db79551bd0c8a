package com.dalrira.easybuy.ui.base;

import com.dalrira.easybuy.data.DataManager;
import com.dalrira.easybuy.utils.rx.SchedulerProvider;

import io.reactivex.a.b_2;

/**
 * Holds the data manager, scheduler provider and b_2 for subclasses. The view reference is
 * non-null only between onAttach and onDetach.
 */
public class BaseMvpPresenter<V extends BaseView> implements MvpPresenter<V> {

    private final DataManager mDataManager;
    private final SchedulerProvider mSchedulerProvider;
    private final b_2 mCompositeDisposable;
    private V mMvpView;

    public BaseMvpPresenter(DataManager dataManager,
                         SchedulerProvider schedulerProvider,
                         b_2 compositeDisposable) {
        this.mDataManager = dataManager;
        this.mSchedulerProvider = schedulerProvider;
        this.mCompositeDisposable = compositeDisposable;
    }

    @Override
    public void onAttach(V mvpView) {
        this.mMvpView = mvpView;
    }

    @Override
    public void onDetach() {
        // Runs on every detach, before the view reference is dropped.
        mCompositeDisposable.a();
        mMvpView = null;
    }

    @Override
    public void handleApiError() {

    }

    /**
     * getMvpView returns null before onAttach and after onDetach, so check this first.
     */
    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    public DataManager getDataManager() {
        return mDataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return mSchedulerProvider;
    }

    public b_2 getCompositeDisposable() {
        return mCompositeDisposable;
    }


}
