/*
 * Implements TranslationDao against the RoomDatabase passed in. Writes go through three statement
 * adapters built once in the constructor, and each call runs in its own transaction. Reads bind
 * the key, run the SQL through the database, copy tln_key and tln_trans from each cursor row into
 * a new Translation, and then close the cursor and release the statement. The live query keeps its
 * statement for the lifetime of the LiveData and reruns it each time the invalidation tracker
 * reports a change to tln_translation.
 */
package de.dorrito.Mall91.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import de.dorrito.Mall91.db.entity.Translation;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TranslationDao_Impl extends TranslationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTranslation;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTranslation;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTranslation;

  /**
   * Each adapter holds its SQL and binds Translation fields to the ? placeholders; a null field is
   * bound as SQL NULL rather than passed to bindString.
   */
  public TranslationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTranslation = new EntityInsertionAdapter<Translation>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes inserting an existing key overwrite that row instead of failing.
        return "INSERT OR REPLACE INTO `tln_translation`(`tln_key`,`tln_trans`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Translation value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        if (value.translation == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.translation);
        }
      }
    };
    this.__deletionAdapterOfTranslation = new EntityDeletionOrUpdateAdapter<Translation>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches the key exactly with =, unlike the LIKE used by the reads.
        return "DELETE FROM `tln_translation` WHERE `tln_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Translation value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
      }
    };
    this.__updateAdapterOfTranslation = new EntityDeletionOrUpdateAdapter<Translation>(__db) {
      @Override
      public String createQuery() {
        // The key is bound both to SET and to WHERE, so an update rewrites the row that already
        // has this key and cannot move it to a new key. OR ABORT fails the statement on a
        // constraint conflict.
        return "UPDATE OR ABORT `tln_translation` SET `tln_key` = ?,`tln_trans` = ? WHERE `tln_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Translation value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        if (value.translation == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.translation);
        }
        if (value.key == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.key);
        }
      }
    };
  }

  @Override
  public void insert(Translation item) {
    // setTransactionSuccessful only runs if insert returns normally; if it throws, endTransaction
    // in finally rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTranslation.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Translation> items) {
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so a failure partway leaves none of the
      // items stored.
      __insertionAdapterOfTranslation.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Translation item) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfTranslation.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Translation item) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTranslation.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Translation> getAll() {
    final String _sql = "SELECT * FROM tln_translation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("tln_key");
      final int _cursorIndexOfTranslation = _cursor.getColumnIndexOrThrow("tln_trans");
      // The list is sized from the row count up front; an empty table yields an empty list, never
      // null.
      final List<Translation> _result = new ArrayList<Translation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Translation _item;
        _item = new Translation();
        _item.key = _cursor.getString(_cursorIndexOfKey);
        _item.translation = _cursor.getString(_cursorIndexOfTranslation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Translation getTranslationByKey(String key) {
    final String _sql = "SELECT * FROM tln_translation WHERE tln_key LIKE ? LIMIT 1";
    // The second argument to acquire is the number of ? placeholders the statement will bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("tln_key");
      final int _cursorIndexOfTranslation = _cursor.getColumnIndexOrThrow("tln_trans");
      final Translation _result;
      if(_cursor.moveToFirst()) {
        _result = new Translation();
        _result.key = _cursor.getString(_cursorIndexOfKey);
        _result.translation = _cursor.getString(_cursorIndexOfTranslation);
      } else {
        // No matching row gives null; a null key binds NULL, and LIKE NULL matches nothing, so it
        // also gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Translation> getTranslationByKey_Live(String key) {
    final String _sql = "SELECT * FROM tln_translation WHERE tln_key LIKE ? LIMIT 1";
    // The statement is acquired and bound once here, then reused for every recomputation, which is
    // why compute closes only the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    return new ComputableLiveData<Translation>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Translation compute() {
        // The observer is created on the first compute and registered as weak, so the tracker does
        // not keep this LiveData reachable; each table change calls invalidate, which schedules
        // another compute.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tln_translation") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("tln_key");
          final int _cursorIndexOfTranslation = _cursor.getColumnIndexOrThrow("tln_trans");
          final Translation _result;
          if(_cursor.moveToFirst()) {
            _result = new Translation();
            _result.key = _cursor.getString(_cursorIndexOfKey);
            _result.translation = _cursor.getString(_cursorIndexOfTranslation);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
