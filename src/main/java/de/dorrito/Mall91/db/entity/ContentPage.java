/*
 * Room entity for a content page with title and body text, stored in cpg_content_page. The primary
 * key is the pair of key and parent key, so one key can appear under several parents. Room builds
 * rows with the empty constructor, since both filling constructors are marked @Ignore;
 * Serializable lets instances go through Java serialization.
 */
package de.dorrito.Mall91.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.support.annotation.NonNull;

import java.io.Serializable;

@Entity(tableName = "cpg_content_page",
        indices = {@Index(value = {"cpg_key", "cpg_parent_key"}, unique = true)},
        primaryKeys = {"cpg_key", "cpg_parent_key"})
public class ContentPage implements IEntity<String>, Serializable {

    @ColumnInfo(name = "cpg_key")
    @NonNull
    public String key;

    @ColumnInfo(name = "cpg_parent_key")
    @NonNull
    public String parentKey;

    @ColumnInfo(name = "cpg_title")
    @NonNull
    public String title;

    @ColumnInfo(name = "cpg_content")
    @NonNull
    public String content;

    // Integer rather than int, so a page can have no sort order; the four-argument constructor
    // leaves it null.
    @ColumnInfo(name = "cpg_sort_order")
    public Integer sortOrder;

    @Override
    public String getKey() {
        return key;
    }

    public ContentPage() {
    }

    @Ignore
    public ContentPage(String key, String parentKey,  String title, String content) {
        this.key = key;
        this.parentKey = parentKey;
        this.title = title;
        this.content = content;
    }

    @Ignore
    public ContentPage(String key, String parentKey, String title, String content, Integer sortOrder) {
        this.key = key;
        this.parentKey = parentKey;
        this.title = title;
        this.content = content;
        this.sortOrder = sortOrder;
    }



}
