/*
 * Serializable response pairing an int RC with a TemplateRootBean as data; RC stays 0 and data
 * stays null until they are set, and nothing here links the two.
 */
package com.minotor.mmzlibrary.model.entity;

import com.minotor.mmzlibrary.model.bean.TemplateRootBean;

import java.io.Serializable;

public class TemplateEntity implements Serializable {
    private static final long serialVersionUID = -3321201457983799077L;
    private int RC;
    private TemplateRootBean data;

    public int getRC() {
        return RC;
    }

    public void setRC(int RC) {
        this.RC = RC;
    }

    public TemplateRootBean getData() {
        return data;
    }

    public void setData(TemplateRootBean data) {
        this.data = data;
    }

}
