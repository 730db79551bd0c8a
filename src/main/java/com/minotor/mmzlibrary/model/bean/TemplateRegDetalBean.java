/*
 * Serializable wrapper holding one TemplatePageBean as page; its toString embeds the page's
 * toString, which gives the default Object form because TemplatePageBean does not override it.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;

public class TemplateRegDetalBean implements Serializable
{

    private static final long serialVersionUID = -7649667766095763250L;
    private TemplatePageBean page;

    public TemplatePageBean getPage() {
        return page;
    }

    public void setPage(TemplatePageBean page) {
        this.page = page;
    }

    @Override
    public String toString() {
        return "TemplateRegDetalBean{" +
                "page=" + page +
                '}';
    }
}
