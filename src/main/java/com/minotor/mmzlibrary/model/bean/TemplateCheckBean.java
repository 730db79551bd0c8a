/*
 * Serializable holder for two nested string lists, replace and split, where each entry is itself a
 * list of strings; it only stores the references it is given and returns them.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;
import java.util.List;

public class TemplateCheckBean implements Serializable {
    private static final long serialVersionUID = 3929373695826700746L;
    private List<List<String>> replace;
    private List<List<String>> split;

    public List<List<String>> getReplace() {
        return replace;
    }

    public void setReplace(List<List<String>> replace) {
        this.replace = replace;
    }

    public List<List<String>> getSplit() {
        return split;
    }

    public void setSplit(List<List<String>> split) {
        this.split = split;
    }

    @Override
    public String toString() {
        // Each list is printed through its own toString, so a list that was never set prints as
        // null and a nested list prints in bracket form.
        return "TemplateCheckBean{" +
                "replace=" + replace +
                ", split=" + split +
                '}';
    }
}
