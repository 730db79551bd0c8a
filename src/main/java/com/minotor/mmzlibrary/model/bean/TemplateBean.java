/*
 * Stores an allmd5 string next to a map of TemplateRegsShopBean keyed by string; the map is kept
 * and returned by reference.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;
import java.util.Map;

public class TemplateBean implements Serializable {

    private static final long serialVersionUID = -1185499369806994197L;

    private String allmd5;

    private Map<String, TemplateRegsShopBean> regs;

    public String getAllmd5() {
        return allmd5;
    }

    public void setAllmd5(String allmd5) {
        this.allmd5 = allmd5;
    }

    public Map<String, TemplateRegsShopBean> getRegs() {
        return regs;
    }

    public void setRegs(Map<String, TemplateRegsShopBean> regs) {
        this.regs = regs;
    }

    @Override
    public String toString() {
        return "TemplateBean{" +
                "allmd5='" + allmd5 + '\'' +
                ", regs=" + regs +
                '}';
    }
}
