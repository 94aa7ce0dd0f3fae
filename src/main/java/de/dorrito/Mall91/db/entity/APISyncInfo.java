/*
 * Room entity storing, per key in asi_api_sync_info, when a sync last happened, as a non-null
 * string; getKey exposes the primary key for IEntity.
 */
package de.dorrito.Mall91.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = "asi_api_sync_info")
public class APISyncInfo implements IEntity<String> {

    @PrimaryKey
    @ColumnInfo(name = "asi_key")
    @NonNull
    public String key;

    @ColumnInfo(name = "asi_sync_on")
    @NonNull
    public String lastSyncedOn;

    @Override
    public String getKey() {
        return key;
    }
}
