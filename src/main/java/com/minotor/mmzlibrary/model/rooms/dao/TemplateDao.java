/*
 * Data access contract for TemplateDBEntity rows: varargs insert, delete and update, plus a lookup
 * by id that yields one entity; delete and update report an int count.
 */
package com.minotor.mmzlibrary.model.rooms.dao;

import com.minotor.mmzlibrary.model.rooms.entity.TemplateDBEntity;

public interface TemplateDao
{
    /**
     * 插入模板
     */
    void addTemplate(TemplateDBEntity... entities);

    /**
     * 删除模板
     */
    int deleteTemplate(TemplateDBEntity... entities);

    /**
     * 更新模板
     */
    int updateTemplate(TemplateDBEntity... entities);

    /**
     * 根据模板id查询
     */
    TemplateDBEntity queryById(String id);
}
