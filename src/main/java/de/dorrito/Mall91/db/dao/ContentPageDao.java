package de.dorrito.Mall91.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import de.dorrito.Mall91.db.entity.ContentPage;

import java.util.List;

/**
 * LIKE compares ASCII letters regardless of case, and a % or _ in the key acts as a wildcard.
 */
@Dao
public abstract class ContentPageDao extends BaseDao<ContentPage> {
    /**
     * The pages filed under one parent page key, in their sort order.
     */
    @Query("SELECT * FROM cpg_content_page WHERE cpg_parent_key LIKE :parentKey ORDER BY cpg_sort_order")
    public abstract List<ContentPage> getContentPagesByParentKey(String parentKey);
}
