/*
 * Plain serializable holder: each setter stores the reference it is given, with no copy or check,
 * and each getter returns that same reference, so a caller that changes a list changes the bean.
 * Every field stays null until its setter is called.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Ad-blocking rules of a page template: CSS selectors applied before and after load, blocked
 * scripts and script rewrites.
 */
public class AdRuleBean implements Serializable {

    /**
     * Explicit, so serialized instances stay readable after edits that keep the fields compatible;
     * it needs changing when the field layout changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A nested object rather than a plain list, because the pre-load selectors carry their own URL
     * exceptions.
     */
    private RuleCssBeforeBean rule_css_before;
    private List<String> rule_css_after;
    private List<String> rule_js_block;
    private List<RuleJsFunctionBean> rule_js_function;

    public RuleCssBeforeBean getRule_css_before() {
        return rule_css_before;
    }

    public void setRule_css_before(RuleCssBeforeBean rule_css_before) {
        this.rule_css_before = rule_css_before;
    }

    public List<String> getRule_css_after() {
        return rule_css_after;
    }

    public void setRule_css_after(List<String> rule_css_after) {
        this.rule_css_after = rule_css_after;
    }

    public List<String> getRule_js_block() {
        return rule_js_block;
    }

    public void setRule_js_block(List<String> rule_js_block) {
        this.rule_js_block = rule_js_block;
    }

    public List<RuleJsFunctionBean> getRule_js_function() {
        return rule_js_function;
    }

    public void setRule_js_function(List<RuleJsFunctionBean> rule_js_function) {
        this.rule_js_function = rule_js_function;
    }

    @Override
    public String toString() {
        // Nested beans and lists print through their own toString, and a null field prints as the
        // word null instead of throwing.
        return "AdRuleBean{rule_css_before=" + rule_css_before + ", rule_css_after=" + rule_css_after
                + ", rule_js_block=" + rule_js_block + ", rule_js_function=" + rule_js_function + '}';
    }

    /**
     * CSS selectors hidden before the page loads, and the URL patterns they do not apply to.
     */
    public static class RuleCssBeforeBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Stored as given; it may be null when no selectors were set.
         */
        private List<String> css_rule;
        private List<String> white_list;

        public List<String> getCss_rule() {
            return css_rule;
        }

        public void setCss_rule(List<String> css_rule) {
            this.css_rule = css_rule;
        }

        public List<String> getWhite_list() {
            return white_list;
        }

        public void setWhite_list(List<String> white_list) {
            this.white_list = white_list;
        }

        @Override
        public String toString() {
            return "RuleCssBeforeBean{css_rule=" + css_rule + ", white_list=" + white_list + '}';
        }
    }
}
