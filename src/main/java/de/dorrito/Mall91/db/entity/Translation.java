/*
 * Room entity mapping a non-null key in tln_key to its translated text in tln_trans;
 * TranslationDao reads and writes these rows by key.
 */
package de.dorrito.Mall91.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = "tln_translation")
public class Translation implements IEntity<String> {

    @PrimaryKey
    @ColumnInfo(name = "tln_key")
    @NonNull
    public String key;

    @ColumnInfo(name = "tln_trans")
    @NonNull
    public String translation;

    @Override
    public String getKey() {
        return key;
    }
}
