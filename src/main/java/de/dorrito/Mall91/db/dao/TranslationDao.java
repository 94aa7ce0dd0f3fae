/*
 * Declares the Room queries for translations: all rows, and a single row by key either once or as
 * LiveData that refreshes when tln_translation changes. Keys go through LIKE, so wildcards apply.
 */
package de.dorrito.Mall91.db.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import de.dorrito.Mall91.db.entity.Translation;

import java.util.List;

@Dao
public abstract class TranslationDao extends BaseDao<Translation> {

    @Query("SELECT * FROM tln_translation")
    public abstract List<Translation> getAll();

    @Query("SELECT * FROM tln_translation WHERE tln_key LIKE :key LIMIT 1")
    public abstract Translation getTranslationByKey(String key);

    @Query("SELECT * FROM tln_translation WHERE tln_key LIKE :key LIMIT 1")
    public abstract LiveData<Translation> getTranslationByKey_Live(String key);

}
