/*
 * Holds one redirect string in the field redirect, null until setRedirect is called.
 */
package com.dalrira.easybuy.data.network.model;

public class RedirectUrl {
    private String redirect;

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getRedirect() {
        return redirect;
    }
}
