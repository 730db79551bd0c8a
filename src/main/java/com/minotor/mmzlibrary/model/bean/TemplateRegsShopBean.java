/*
 * Serializable wrapper around one list of the shop's page templates, each carrying its page rules
 * and ad rules. The list is stored as given and is null until set.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The page templates of one shop site.
 */
public class TemplateRegsShopBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<TemplateRegarrayItemBean> regarray;

    public List<TemplateRegarrayItemBean> getRegarray() {
        return regarray;
    }

    public void setRegarray(List<TemplateRegarrayItemBean> regarray) {
        this.regarray = regarray;
    }
}
