/*
 * Declares the search_history operations: insert replaces on a key conflict, delete removes one
 * entry, deleteAll empties the table, and the reads return entries by descending id or by a LIKE
 * match.
 */
package com.dalrira.easybuy.data.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.dalrira.easybuy.data.db.entity.SearchHistory;

import java.util.List;

@Dao
public interface SearchHistoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SearchHistory searchHistory);

    @Delete
    void delete(SearchHistory searchHistory);

    @Query("DELETE FROM search_history")
    void deleteAll();

    @Query("SELECT * FROM search_history ORDER BY id DESC")
    List<SearchHistory> getAll();

    /**
     * name is the whole LIKE pattern, so callers add any % wildcards themselves.
     */
    @Query("SELECT * FROM search_history WHERE searchText LIKE :name ")
    List<SearchHistory> findHistoryWithName(String name);

}
