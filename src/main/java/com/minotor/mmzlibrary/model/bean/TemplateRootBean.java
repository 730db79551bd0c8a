/*
 * Serializable top-level template data made of a stoplist string, a TemplateUrlList under the
 * black_white_list name, and a TemplateBean. The accessors keep the underscore spelling of the
 * field names.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;

public class TemplateRootBean implements Serializable {
    private static final long serialVersionUID = -900906860905111466L;
    private String stoplist;
    private TemplateUrlList black_white_list;
    private TemplateBean template;

    public TemplateUrlList getBlack_white_list() {
        return black_white_list;
    }

    public void setBlack_white_list(TemplateUrlList black_white_list) {
        this.black_white_list = black_white_list;
    }

    public String getStoplist() {
        return stoplist;
    }

    public void setStoplist(String stoplist) {
        this.stoplist = stoplist;
    }

    public TemplateBean getTemplate() {
        return template;
    }

    public void setTemplate(TemplateBean template) {
        this.template = template;
    }

    @Override
    public String toString() {
        // black_white_list is left out of this text, so two roots that differ only in that list
        // print the same; stoplist is wrapped in single quotes.
        return "TemplateRootBean{" +
                "stoplist='" + stoplist + '\'' +
                ", template=" + template +
                '}';
    }


}
