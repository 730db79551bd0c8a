/*
 * Serializable pair that holds one TemplateRegBean and one TemplateElementBean; the getters return
 * the stored references unchanged, and neither field is checked for null.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;

public class TemplatePageBean implements Serializable {
    private static final long serialVersionUID = 8556545509845144756L;
    private TemplateRegBean reg;
    private TemplateElementBean element;

    public TemplateRegBean getReg() {
        return reg;
    }

    public void setReg(TemplateRegBean reg) {
        this.reg = reg;
    }

    public TemplateElementBean getElement() {
        return element;
    }

    public void setElement(TemplateElementBean element) {
        this.element = element;
    }
}
