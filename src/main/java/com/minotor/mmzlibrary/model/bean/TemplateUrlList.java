/*
 * Serializable pair of URL pattern lists. Each list is stored and returned as the same reference
 * the setter received, and stays null until it is set.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * URL patterns on which the price bar is allowed or never shown.
 */
public class TemplateUrlList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null or empty list here is simply passed on.
     */
    private List<String> whitelist;
    private List<String> blacklist;

    public List<String> getWhitelist() {
        return whitelist;
    }

    public void setWhitelist(List<String> whitelist) {
        this.whitelist = whitelist;
    }

    public List<String> getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(List<String> blacklist) {
        this.blacklist = blacklist;
    }
}
