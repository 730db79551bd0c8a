/*
 * Adds a first-page callback to the generic item view contract for GrabItem.
 */
package com.dalrira.easybuy.ui.grabtab;

import com.dalrira.easybuy.ui.base.MvpView;

import java.util.List;

public interface GrabTabMvpView extends MvpView<GrabItem> {
    void fillInitData(List<GrabItem> data, int result);
}
