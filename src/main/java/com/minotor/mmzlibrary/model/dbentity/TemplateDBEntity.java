package com.minotor.mmzlibrary.model.dbentity;

import io.realm.o;
import io.realm.u;

public class TemplateDBEntity extends o implements u{

    private String id;
    private String templateString;


    /*==================================
     *            getter/setter
     * ==================================
     */
    public String getTemplateString() {
        // Public accessors go through the realmGet$/realmSet$ methods rather than the fields, so
        // overriding those methods changes what every getter and setter sees.
        return realmGet$templateString();
    }

    public void setTemplateString(String templateString) {
        realmSet$templateString(templateString);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    /**
     * Getter and Setter
     */

    @Override
    public String realmGet$id() {
        // Plain field access; these methods are the only readers of the fields.
        return id;
    }

    @Override
    public String realmGet$templateString() {
        return templateString;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$templateString(String templateString) {
        this.templateString = templateString;
    }
}
