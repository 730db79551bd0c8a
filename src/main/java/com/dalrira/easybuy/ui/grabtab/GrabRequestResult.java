/*
 * Pairs a result code with the converted items of one list request.
 */
package com.dalrira.easybuy.ui.grabtab;

import java.util.List;

public class GrabRequestResult {
    public int resultCode;
    List<GrabItem> grabItems;

    GrabRequestResult(int code, List<GrabItem> items) {
        this.resultCode = code;
        this.grabItems = items;
    }
}
