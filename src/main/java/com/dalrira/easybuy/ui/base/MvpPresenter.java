package com.dalrira.easybuy.ui.base;

/**
 * Every presenter in the app must either implement this interface or extend BaseMvpPresenter
 * indicating the MvpView type that wants to be attached with.
 */
public interface MvpPresenter<V> {

    /**
     * Attach and detach mark when the presenter may use the view.
     */
    void onAttach(V mvpView);

    void onDetach();

    void handleApiError();

}
