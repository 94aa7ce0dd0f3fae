/*
 * Declares the Room database over four entity tables at schema version 9, converting Date fields
 * through DateConverter, and hands out one shared instance per process. The abstract DAO getters
 * are implemented by CenterDB_Impl, which is the class Room.databaseBuilder instantiates.
 */
package de.dorrito.Mall91.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;
import android.support.annotation.VisibleForTesting;

import de.dorrito.Mall91.db.dao.ContentPageDao;
import de.dorrito.Mall91.db.dao.DataPageDao;
import de.dorrito.Mall91.db.dao.PageTabDao;
import de.dorrito.Mall91.db.dao.TranslationDao;
import de.dorrito.Mall91.db.entity.ContentPage;
import de.dorrito.Mall91.db.entity.DataPage;
import de.dorrito.Mall91.db.entity.PageTab;
import de.dorrito.Mall91.db.entity.Translation;

/**
 * Main database description.
 */
@Database(entities = {PageTab.class, DataPage.class, Translation.class, ContentPage.class}, version = 9, exportSchema = false)
@TypeConverters(DateConverter.class)
public abstract class CenterDB extends RoomDatabase {

    // This field is volatile so that the double-checked lock in getInstance publishes a fully
    // built database to other threads.
    private static volatile CenterDB sInstance;

    @VisibleForTesting
    public static final String DATABASE_NAME = "center_db";

    public abstract PageTabDao pageTabDao();

    public abstract DataPageDao dataPageDao();

    public abstract TranslationDao translationDao();

    public abstract ContentPageDao contentPageDao();

    public static CenterDB getInstance(final Context context) {
        if (sInstance == null) {
            synchronized (CenterDB.class) {
                if (sInstance == null) {
                    // The application context is used so the singleton holds no short-lived
                    // context. fallbackToDestructiveMigration means that a version change with no
                    // migration drops and recreates every table, which loses all stored rows.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), CenterDB.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return sInstance;
    }
}
