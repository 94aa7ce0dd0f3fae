/*
 * Room entity for a page with title and body in dtp_data_page, keyed by dtp_key alone, which the
 * unique index also covers; all three columns are non-null and the class is Serializable.
 */
package de.dorrito.Mall91.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;

@Entity(tableName = "dtp_data_page",
        indices = {@Index(value = "dtp_key", unique = true)})
public class DataPage implements IEntity<String>, Serializable {

    @ColumnInfo(name = "dtp_body")
    @NonNull
    public String body;

    @PrimaryKey
    @ColumnInfo(name = "dtp_key")
    @NonNull
    public String key;

    @ColumnInfo(name = "dtp_title")
    @NonNull
    public String title;

    @Override
    public String getKey() {
        return key;
    }


}
