/*
 * Pairs a js string with a list of origin and replace string pairs. Nothing here applies the
 * replacements; the bean only stores them.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;
import java.util.List;

public class RuleJsFunctionBean implements Serializable {

    private static final long serialVersionUID = -4382534837208905275L;

    private String js;
    private List<ModifyBean> modify_list;

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public List<ModifyBean> getModify_list() {
        return modify_list;
    }

    public void setModify_list(List<ModifyBean> modify_list) {
        this.modify_list = modify_list;
    }

    /**
     * A static nested class, so it can be built without a RuleJsFunctionBean. It declares no
     * serialVersionUID, so its serialization id is computed from its structure and changes
     * whenever its members do.
     */
    public static class ModifyBean implements Serializable {

        private String origin;
        private String replace;

        public String getReplace() {
            return replace;
        }

        public void setReplace(String replace) {
            this.replace = replace;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }
    }
}
