package com.minotor.mmzlibrary.model.rooms.entity;

/**
 * A row of table template_db: id "0" holds the template md5, "1" the template JSON and "2" the
 * black and white URL lists. The fields are public because TemplateDao_Impl reads them directly.
 */
public class TemplateDBEntity {
    public String id;
    public String templateString;

    public TemplateDBEntity() {
    }

    public TemplateDBEntity(String id, String templateString) {
        this.id = id;
        this.templateString = templateString;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTemplateString() {
        return templateString;
    }

    public void setTemplateString(String templateString) {
        this.templateString = templateString;
    }
}
