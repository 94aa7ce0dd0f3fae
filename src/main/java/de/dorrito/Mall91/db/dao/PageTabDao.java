/*
 * Reads page tabs from pgt_page_tab through Room queries, with writes inherited from BaseDao. Most
 * lookups add pgt_hide_in_app = 0 so hidden tabs are skipped, and the single-tab lookups return
 * the first match or null via LIMIT 1. Key and source arguments go through LIKE, so % and _ in
 * them act as wildcards and ASCII case is ignored.
 */
package de.dorrito.Mall91.db.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import de.dorrito.Mall91.db.entity.PageTab;

import java.util.List;

@Dao
public abstract class PageTabDao extends BaseDao<PageTab> {

    @Query("SELECT * FROM pgt_page_tab")
    public abstract List<PageTab> getAll();

    /**
     * Rows returned here have pgt_hide_in_app = 1, meaning hideInApp is true.
     */
    @Query("SELECT * FROM pgt_page_tab where pgt_hide_in_app = 1")
    public abstract List<PageTab> getAllInvisible();

    /**
     * Returns rows with hideInApp false.
     */
    @Query("SELECT * FROM pgt_page_tab where pgt_hide_in_app = 0")
    public abstract List<PageTab> getAllVisible();

    /**
     * Children are matched on parent key and source id together, since the same key may exist
     * under several sources.
     */
    @Query("SELECT * FROM pgt_page_tab WHERE pgt_parent_key LIKE :parentKey AND pgt_source_id Like :sourceId AND pgt_hide_in_app = 0")
    public abstract List<PageTab> getChildPageTabs(String parentKey, String sourceId);

    @Query("SELECT * FROM pgt_page_tab WHERE pgt_key LIKE :key AND pgt_hide_in_app = 0 LIMIT 1")
    public abstract PageTab getPageTabByKey(String key);

    @Query("SELECT * FROM pgt_page_tab WHERE pgt_key LIKE :key AND pgt_source_id Like :sourceId AND pgt_hide_in_app = 0 LIMIT 1")
    public abstract PageTab getPageTabByKey(String key, String sourceId);

    /**
     * Unlike the other key lookups this one has no hide filter, and the LiveData emits again when
     * the table changes.
     */
    @Query("SELECT * FROM pgt_page_tab WHERE pgt_key LIKE :key LIMIT 1")
    public abstract LiveData<PageTab> getPageTabByKey_Live(String key);

    @Query("SELECT * FROM pgt_page_tab WHERE (pgt_key LIKE :key OR pgt_key LIKE :altKey) AND pgt_hide_in_app = 0 LIMIT 1")
    public abstract PageTab getPageTabByKeyOrAltKey(String key, String altKey);

    @Query("SELECT * FROM pgt_page_tab WHERE (pgt_key LIKE :key OR pgt_key LIKE :altKey) AND pgt_source_id Like :sourceId AND pgt_hide_in_app = 0 LIMIT 1")
    public abstract PageTab getPageTabByKeyOrAltKey(String key, String altKey, String sourceId);

}
