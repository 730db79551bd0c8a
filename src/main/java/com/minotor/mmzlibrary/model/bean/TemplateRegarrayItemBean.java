package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One page template of a site: its page rules (kept whole as a map, since the list is handed
 * to the page script), ad selectors and ad rules.
 */
public class TemplateRegarrayItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, Object> reg;
    private List<String> ad;
    private AdRuleBean ad_rule;

    public Map<String, Object> getReg() {
        return reg;
    }

    public void setReg(Map<String, Object> reg) {
        this.reg = reg;
    }

    public List<String> getAd() {
        return ad;
    }

    public void setAd(List<String> ad) {
        this.ad = ad;
    }

    public AdRuleBean getAd_rule() {
        return ad_rule;
    }

    public void setAd_rule(AdRuleBean ad_rule) {
        this.ad_rule = ad_rule;
    }
}
