/*
 * Plain holder: both fields are stored and returned as given, the token is not parsed here, and
 * both stay null until set.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;

/**
 * Parameters the page script posts: the page info and the encrypted check token.
 */
public class WebGoodsParamesBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Nested bean whose float price defaults to 0 when it is not supplied.
     */
    private PageInfoObjectBean pageInfoObject;
    private String encryption;

    public PageInfoObjectBean getPageInfoObject() {
        return pageInfoObject;
    }

    public void setPageInfoObject(PageInfoObjectBean pageInfoObject) {
        this.pageInfoObject = pageInfoObject;
    }

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }
}
