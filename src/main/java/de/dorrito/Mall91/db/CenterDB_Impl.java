/*
 * Supplies Room with the SQLite schema for the page tab, data page, translation and content page
 * tables, and with the DAO objects that work on them. createOpenHelper wraps a RoomOpenHelper
 * delegate that creates, drops, opens and validates these tables; Room calls it when the database
 * file is created, opened or migrated. The invalidation tracker watches the same four tables so
 * that observers are told of writes. Each DAO getter builds its DAO lazily under this object's
 * lock and then hands back that same object.
 */
package de.dorrito.Mall91.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import de.dorrito.Mall91.db.dao.ContentPageDao;
import de.dorrito.Mall91.db.dao.ContentPageDao_Impl;
import de.dorrito.Mall91.db.dao.DataPageDao;
import de.dorrito.Mall91.db.dao.DataPageDao_Impl;
import de.dorrito.Mall91.db.dao.PageTabDao;
import de.dorrito.Mall91.db.dao.PageTabDao_Impl;
import de.dorrito.Mall91.db.dao.TranslationDao;
import de.dorrito.Mall91.db.dao.TranslationDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class CenterDB_Impl extends CenterDB {
  /**
   * These DAOs are cached and each stays null until first requested. They are volatile so the
   * unlocked read in each getter sees an object that was written inside the lock.
   */
  private volatile PageTabDao _pageTabDao;

  private volatile DataPageDao _dataPageDao;

  private volatile ContentPageDao _contentPageDao;

  private volatile TranslationDao _translationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 9 matches the @Database version on CenterDB. The two hash strings at the
    // end of this call go to RoomOpenHelper for its identity check against the row that
    // createAllTables writes to room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite primary key is (pgt_key, pgt_source_id), so one pgt_key may appear once
        // for each source id. pgt_parent_key, pgt_url, pgt_lng_iso and pgt_page_type are the
        // nullable columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pgt_page_tab` (`pgt_key` TEXT NOT NULL, `pgt_parent_key` TEXT, `pgt_source_id` TEXT NOT NULL, `pgt_title` TEXT NOT NULL, `pgt_url` TEXT, `pgt_hide_in_app` INTEGER NOT NULL, `pgt_lng_iso` TEXT, `pgt_page_type` TEXT, PRIMARY KEY(`pgt_key`, `pgt_source_id`))");
        // This unique index covers the same columns as the primary key. validateMigration expects
        // it under this exact name, so renaming it here alone would make validation fail.
        _db.execSQL("CREATE UNIQUE INDEX `index_pgt_page_tab_pgt_key_pgt_source_id` ON `pgt_page_tab` (`pgt_key`, `pgt_source_id`)");
        // dtp_data_page is keyed by dtp_key alone, and all three of its columns are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dtp_data_page` (`dtp_key` TEXT NOT NULL, `dtp_title` TEXT NOT NULL, `dtp_body` TEXT NOT NULL, PRIMARY KEY(`dtp_key`))");
        _db.execSQL("CREATE UNIQUE INDEX `index_dtp_data_page_dtp_key` ON `dtp_data_page` (`dtp_key`)");
        // tln_translation gets no extra index, which matches the empty index set that
        // validateMigration builds for it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tln_translation` (`tln_key` TEXT NOT NULL, `tln_trans` TEXT NOT NULL, PRIMARY KEY(`tln_key`))");
        // cpg_sort_order is the only nullable column in this table. The key (cpg_key,
        // cpg_parent_key) lets the same cpg_key sit under several parents.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cpg_content_page` (`cpg_key` TEXT NOT NULL, `cpg_parent_key` TEXT NOT NULL, `cpg_title` TEXT NOT NULL, `cpg_content` TEXT NOT NULL, `cpg_sort_order` INTEGER, PRIMARY KEY(`cpg_key`, `cpg_parent_key`))");
        _db.execSQL("CREATE UNIQUE INDEX `index_cpg_content_page_cpg_key_cpg_parent_key` ON `cpg_content_page` (`cpg_key`, `cpg_parent_key`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one identity row, even if creation runs
        // again after a destructive reset.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e23a0c96f98f6f988fc73d648a3113e2\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four entity tables are dropped, not room_master_table. Its row is overwritten
        // when createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `pgt_page_tab`");
        _db.execSQL("DROP TABLE IF EXISTS `dtp_data_page`");
        _db.execSQL("DROP TABLE IF EXISTS `tln_translation`");
        _db.execSQL("DROP TABLE IF EXISTS `cpg_content_page`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks added to the builder, and it is null when none were added.
        // CenterDB.getInstance adds none, so this loop and the one in onOpen do nothing in this
        // setup.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Order matters here. The connection is stored first so RoomDatabase works on it, then the
        // invalidation tracker sets up its tracking on that same connection, and only then do the
        // callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // For each table, this builds the expected TableInfo and compares it with what
        // TableInfo.read finds in the file. Any difference in column name, type, nullability,
        // primary key position, foreign keys or indices throws IllegalStateException and stops the
        // open. The last Column argument is the position in the primary key: for example pgt_key
        // is 1, pgt_source_id is 2, and every non-key column is 0.
        final HashMap<String, TableInfo.Column> _columnsPgtPageTab = new HashMap<String, TableInfo.Column>(8);
        _columnsPgtPageTab.put("pgt_key", new TableInfo.Column("pgt_key", "TEXT", true, 1));
        _columnsPgtPageTab.put("pgt_parent_key", new TableInfo.Column("pgt_parent_key", "TEXT", false, 0));
        _columnsPgtPageTab.put("pgt_source_id", new TableInfo.Column("pgt_source_id", "TEXT", true, 2));
        _columnsPgtPageTab.put("pgt_title", new TableInfo.Column("pgt_title", "TEXT", true, 0));
        _columnsPgtPageTab.put("pgt_url", new TableInfo.Column("pgt_url", "TEXT", false, 0));
        // true marks NOT NULL, matching the CREATE statement. The nullable columns above pass
        // false.
        _columnsPgtPageTab.put("pgt_hide_in_app", new TableInfo.Column("pgt_hide_in_app", "INTEGER", true, 0));
        _columnsPgtPageTab.put("pgt_lng_iso", new TableInfo.Column("pgt_lng_iso", "TEXT", false, 0));
        _columnsPgtPageTab.put("pgt_page_type", new TableInfo.Column("pgt_page_type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPgtPageTab = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPgtPageTab = new HashSet<TableInfo.Index>(1);
        _indicesPgtPageTab.add(new TableInfo.Index("index_pgt_page_tab_pgt_key_pgt_source_id", true, Arrays.asList("pgt_key","pgt_source_id")));
        final TableInfo _infoPgtPageTab = new TableInfo("pgt_page_tab", _columnsPgtPageTab, _foreignKeysPgtPageTab, _indicesPgtPageTab);
        final TableInfo _existingPgtPageTab = TableInfo.read(_db, "pgt_page_tab");
        if (! _infoPgtPageTab.equals(_existingPgtPageTab)) {
          throw new IllegalStateException("Migration didn't properly handle pgt_page_tab(de.dorrito.Mall91.db.entity.PageTab).\n"
                  + " Expected:\n" + _infoPgtPageTab + "\n"
                  + " Found:\n" + _existingPgtPageTab);
        }
        final HashMap<String, TableInfo.Column> _columnsDtpDataPage = new HashMap<String, TableInfo.Column>(3);
        _columnsDtpDataPage.put("dtp_key", new TableInfo.Column("dtp_key", "TEXT", true, 1));
        _columnsDtpDataPage.put("dtp_title", new TableInfo.Column("dtp_title", "TEXT", true, 0));
        _columnsDtpDataPage.put("dtp_body", new TableInfo.Column("dtp_body", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDtpDataPage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDtpDataPage = new HashSet<TableInfo.Index>(1);
        _indicesDtpDataPage.add(new TableInfo.Index("index_dtp_data_page_dtp_key", true, Arrays.asList("dtp_key")));
        final TableInfo _infoDtpDataPage = new TableInfo("dtp_data_page", _columnsDtpDataPage, _foreignKeysDtpDataPage, _indicesDtpDataPage);
        final TableInfo _existingDtpDataPage = TableInfo.read(_db, "dtp_data_page");
        if (! _infoDtpDataPage.equals(_existingDtpDataPage)) {
          throw new IllegalStateException("Migration didn't properly handle dtp_data_page(de.dorrito.Mall91.db.entity.DataPage).\n"
                  + " Expected:\n" + _infoDtpDataPage + "\n"
                  + " Found:\n" + _existingDtpDataPage);
        }
        final HashMap<String, TableInfo.Column> _columnsTlnTranslation = new HashMap<String, TableInfo.Column>(2);
        _columnsTlnTranslation.put("tln_key", new TableInfo.Column("tln_key", "TEXT", true, 1));
        _columnsTlnTranslation.put("tln_trans", new TableInfo.Column("tln_trans", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTlnTranslation = new HashSet<TableInfo.ForeignKey>(0);
        // The empty index set mirrors the CREATE statement for tln_translation, which adds no
        // index.
        final HashSet<TableInfo.Index> _indicesTlnTranslation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTlnTranslation = new TableInfo("tln_translation", _columnsTlnTranslation, _foreignKeysTlnTranslation, _indicesTlnTranslation);
        final TableInfo _existingTlnTranslation = TableInfo.read(_db, "tln_translation");
        if (! _infoTlnTranslation.equals(_existingTlnTranslation)) {
          throw new IllegalStateException("Migration didn't properly handle tln_translation(de.dorrito.Mall91.db.entity.Translation).\n"
                  + " Expected:\n" + _infoTlnTranslation + "\n"
                  + " Found:\n" + _existingTlnTranslation);
        }
        final HashMap<String, TableInfo.Column> _columnsCpgContentPage = new HashMap<String, TableInfo.Column>(5);
        _columnsCpgContentPage.put("cpg_key", new TableInfo.Column("cpg_key", "TEXT", true, 1));
        // Position 2 puts cpg_parent_key second in the composite key, after cpg_key at position 1,
        // in the same order as PRIMARY KEY(cpg_key, cpg_parent_key).
        _columnsCpgContentPage.put("cpg_parent_key", new TableInfo.Column("cpg_parent_key", "TEXT", true, 2));
        _columnsCpgContentPage.put("cpg_title", new TableInfo.Column("cpg_title", "TEXT", true, 0));
        _columnsCpgContentPage.put("cpg_content", new TableInfo.Column("cpg_content", "TEXT", true, 0));
        _columnsCpgContentPage.put("cpg_sort_order", new TableInfo.Column("cpg_sort_order", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCpgContentPage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCpgContentPage = new HashSet<TableInfo.Index>(1);
        _indicesCpgContentPage.add(new TableInfo.Index("index_cpg_content_page_cpg_key_cpg_parent_key", true, Arrays.asList("cpg_key","cpg_parent_key")));
        final TableInfo _infoCpgContentPage = new TableInfo("cpg_content_page", _columnsCpgContentPage, _foreignKeysCpgContentPage, _indicesCpgContentPage);
        final TableInfo _existingCpgContentPage = TableInfo.read(_db, "cpg_content_page");
        if (! _infoCpgContentPage.equals(_existingCpgContentPage)) {
          throw new IllegalStateException("Migration didn't properly handle cpg_content_page(de.dorrito.Mall91.db.entity.ContentPage).\n"
                  + " Expected:\n" + _infoCpgContentPage + "\n"
                  + " Found:\n" + _existingCpgContentPage);
        }
      }
    }, "e23a0c96f98f6f988fc73d648a3113e2", "ebaca03bb91c1ddf17a8e18394faa1ec");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the configuration, so the same callback serves
    // whichever SQLite open helper the builder chose.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the tables listed here notify observers when written; a table left out of this list
    // would never signal a change.
    return new InvalidationTracker(this, "pgt_page_tab","dtp_data_page","tln_translation","cpg_content_page");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread throws if this is called on the main thread. The rows of all four tables
    // are deleted in one transaction, so a failure part way through rolls back every delete.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `pgt_page_tab`");
      _db.execSQL("DELETE FROM `dtp_data_page`");
      _db.execSQL("DELETE FROM `tln_translation`");
      _db.execSQL("DELETE FROM `cpg_content_page`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block always ends the transaction, which rolls it back unless it was marked
      // successful. It then forces a full WAL checkpoint; the cursor is closed at once because
      // only the side effect is wanted.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is skipped while an outer transaction is still open, because SQLite refuses VACUUM
      // inside a transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PageTabDao pageTabDao() {
    // The first check reads without the lock. The second check inside the lock stops two threads
    // that both saw null from each creating a DAO: the first creates it, and the second finds it
    // set and returns the same object.
    if (_pageTabDao != null) {
      return _pageTabDao;
    } else {
      synchronized(this) {
        if(_pageTabDao == null) {
          _pageTabDao = new PageTabDao_Impl(this);
        }
        return _pageTabDao;
      }
    }
  }

  @Override
  public DataPageDao dataPageDao() {
    // This uses the same double-checked lazy creation as pageTabDao, with its own field.
    if (_dataPageDao != null) {
      return _dataPageDao;
    } else {
      synchronized(this) {
        if(_dataPageDao == null) {
          _dataPageDao = new DataPageDao_Impl(this);
        }
        return _dataPageDao;
      }
    }
  }

  @Override
  public ContentPageDao contentPageDao() {
    // This uses the same double-checked lazy creation, caching one ContentPageDao_Impl.
    if (_contentPageDao != null) {
      return _contentPageDao;
    } else {
      synchronized(this) {
        if(_contentPageDao == null) {
          _contentPageDao = new ContentPageDao_Impl(this);
        }
        return _contentPageDao;
      }
    }
  }

  @Override
  public TranslationDao translationDao() {
    // This uses the same double-checked lazy creation, caching one TranslationDao_Impl.
    if (_translationDao != null) {
      return _translationDao;
    } else {
      synchronized(this) {
        if(_translationDao == null) {
          _translationDao = new TranslationDao_Impl(this);
        }
        return _translationDao;
      }
    }
  }
}
