/*
 * Room entity for a tab row in pgt_page_tab, read by PageTabDao. The primary key is key plus
 * source id, so the same key may exist once per source.
 */
package de.dorrito.Mall91.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.support.annotation.NonNull;

import java.io.Serializable;

@Entity(tableName = "pgt_page_tab",
        indices = {@Index(value = {"pgt_key", "pgt_source_id"}, unique = true)},
        primaryKeys = {"pgt_key", "pgt_source_id"})
public class PageTab implements IEntity<String>, Serializable {

    @ColumnInfo(name = "pgt_lng_iso")
    public String languageIso;

    @ColumnInfo(name = "pgt_page_type")
    public String pageType;

    @ColumnInfo(name = "pgt_parent_key")
    public String parentKey;

    @ColumnInfo(name = "pgt_source_id")
    @NonNull
    public String sourceId;

    @ColumnInfo(name = "pgt_key")
    @NonNull
    public String key;

    @ColumnInfo(name = "pgt_title")
    @NonNull
    public String title;

    @ColumnInfo(name = "pgt_url")
    public String url;

    // Room stores this boolean as 0 or 1, which is what the pgt_hide_in_app filters in the DAO
    // compare against.
    @ColumnInfo(name = "pgt_hide_in_app")
    public boolean hideInApp;

    @Override
    public String getKey() {
        return key;
    }

    public PageTab() {
    }

    // The key doubles as the title here; neither filling constructor sets sourceId, parentKey,
    // pageType or languageIso, so callers assign those.
    @Ignore
    public PageTab(String key, String url) {
        this.key = key;
        this.title = key;
        this.url = url;
        this.hideInApp = false;
    }

    @Ignore
    public PageTab(String key, String title, String url) {
        this.key = key;
        this.title = title;
        this.url = url;
        this.hideInApp = false;
    }

}
