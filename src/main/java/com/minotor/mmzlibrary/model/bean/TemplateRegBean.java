/*
 * Serializable wrapper around one nested string list named rule; the setter keeps the caller's
 * list reference, so later changes to that list show through the getter.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;
import java.util.List;

public class TemplateRegBean implements Serializable{
    private static final long serialVersionUID = 7520750119802539494L;
    private List<List<String>> rule;

    public List<List<String>> getRule() {
        return rule;
    }

    public void setRule(List<List<String>> rule) {
        this.rule = rule;
    }

    @Override
    public String toString() {
        return "TemplateRegBean{" +
                "rule=" + rule +
                '}';
    }
}
