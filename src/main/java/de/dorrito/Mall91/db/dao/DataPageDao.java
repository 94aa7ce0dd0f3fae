/*
 * Room DAO for DataPage rows, read by key with LIKE, so ASCII case is ignored and % or _ in a key
 * act as wildcards; either query returns one row or null.
 */
package de.dorrito.Mall91.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import de.dorrito.Mall91.db.entity.DataPage;

@Dao
public abstract class DataPageDao extends BaseDao<DataPage> {
    @Query("SELECT * FROM dtp_data_page WHERE dtp_key LIKE :key LIMIT 1")
    public abstract DataPage getDataPageByKey(String key);

    @Query("SELECT * FROM dtp_data_page WHERE (dtp_key LIKE :key OR dtp_key LIKE :altKey) LIMIT 1")
    public abstract DataPage getDataPageByKeyOrAltKey(String key, String altKey);
}
