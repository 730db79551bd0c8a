/*
 * Base presenter that keeps a view only between onAttach and onDetach and gives subclasses its
 * shared collaborators. Subclasses check isViewAttached before calling getMvpView.
 */
package com.dalrira.easybuy.ui.base;

import com.dalrira.easybuy.data.DataManager;
import com.dalrira.easybuy.utils.rx.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the data manager, scheduler provider and CompositeDisposable for subclasses. The view
 * reference is non-null only between onAttach and onDetach.
 */
public class BaseMvpPresenter<V extends BaseView> implements MvpPresenter<V> {

    private final DataManager mDataManager;
    private final SchedulerProvider mSchedulerProvider;
    private final CompositeDisposable mCompositeDisposable;
    private V mMvpView;

    public BaseMvpPresenter(DataManager dataManager,
                         SchedulerProvider schedulerProvider,
                         CompositeDisposable compositeDisposable) {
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
        // Disposing before clearing the view cancels pending subscriptions so none calls back into
        // a detached view. A disposed CompositeDisposable also disposes anything added to it
        // afterwards.
        mCompositeDisposable.dispose();
        mMvpView = null;
    }

    @Override
    public void handleApiError() {

    }

    /**
     * getMvpView returns null outside the attach–detach window, so callers test this first.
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

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }


}
