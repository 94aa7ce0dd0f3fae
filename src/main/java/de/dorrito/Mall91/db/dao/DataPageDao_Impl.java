/*
 * Carries out DataPageDao against the dtp_data_page table through the RoomDatabase given at
 * construction. The constructor builds one insertion adapter and two delete/update adapters that
 * bind a DataPage's key, title and body, with SQL NULL for null fields. Every write method wraps
 * its adapter call in a transaction that commits only when the call returns. Both lookups bind
 * their arguments into a pooled RoomSQLiteQuery and read at most the first row into a new
 * DataPage. They close the cursor and release the query in finally.
 */
package de.dorrito.Mall91.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import de.dorrito.Mall91.db.entity.DataPage;

import java.util.List;

/**
 * Maps DataPage entities to the dtp_data_page table, in the style of PageTabDao_Impl.
 */
public class DataPageDao_Impl extends DataPageDao {
	/**
	 * Shared by every adapter and query; all reads and transactions go through it.
	 */
	private final RoomDatabase __db;
	private final EntityInsertionAdapter __insertionAdapterOfDataPage;

	private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDataPage;

	private final EntityDeletionOrUpdateAdapter __updateAdapterOfDataPage;

	public DataPageDao_Impl(RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfDataPage = new EntityInsertionAdapter<DataPage>(__db) {
			@Override
			public String createQuery() {
				// OR REPLACE deletes any row that conflicts on a unique constraint before
				// inserting, so such a conflict overwrites instead of throwing.
				return "INSERT OR REPLACE INTO `dtp_data_page`(`dtp_key`,`dtp_title`,`dtp_body`) VALUES (?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, DataPage value) {
				// Binding order must match the placeholders in createQuery: 1 key, 2 title, 3
				// body.
				if (value.key == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, value.key);
				}
				if (value.title == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.title);
				}
				if (value.body == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.body);
				}
			}
		};
		this.__deletionAdapterOfDataPage = new EntityDeletionOrUpdateAdapter<DataPage>(__db) {
			@Override
			public String createQuery() {
				// Deletes by key only; title and body are ignored. With a null key the WHERE
				// compares against NULL, which matches no row, so nothing is deleted.
				return "DELETE FROM `dtp_data_page` WHERE `dtp_key` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, DataPage value) {
				if (value.key == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, value.key);
				}
			}
		};
		this.__updateAdapterOfDataPage = new EntityDeletionOrUpdateAdapter<DataPage>(__db) {
			@Override
			public String createQuery() {
				// OR ABORT makes a constraint conflict abort this statement and throw, which rolls
				// back the surrounding transaction in update.
				return "UPDATE OR ABORT `dtp_data_page` SET `dtp_key` = ?,`dtp_title` = ?,`dtp_body` = ? WHERE `dtp_key` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, DataPage value) {
				if (value.key == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, value.key);
				}
				if (value.title == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.title);
				}
				if (value.body == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.body);
				}
				// Parameter 4 is the WHERE key and parameter 1 sets the same key, so an update
				// never moves a row to another key; a null key matches no row.
				if (value.key == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.key);
				}
			}
		};
	}

	@Override
	public void insert(DataPage dataPage) {
		// If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
		// rolls the insert back.
		__db.beginTransaction();
		try {
			__insertionAdapterOfDataPage.insert(dataPage);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void insertAll(List<DataPage> dataPages) {
		__db.beginTransaction();
		try {
			// The whole list goes in one transaction, so one failing element rolls back every
			// element of the call; an empty list runs an empty transaction.
			__insertionAdapterOfDataPage.insert(dataPages);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void delete(DataPage dataPage) {
		__db.beginTransaction();
		try {
			// The count of deleted rows that handle returns is not used, so deleting a page that
			// is not stored changes nothing and reports nothing.
			__deletionAdapterOfDataPage.handle(dataPage);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void update(DataPage dataPage) {
		__db.beginTransaction();
		try {
			// As with delete, an update that matches no row changes nothing and reports nothing.
			__updateAdapterOfDataPage.handle(dataPage);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public DataPage getDataPageByKey(String key) {
		final String _sql = "SELECT * FROM dtp_data_page WHERE dtp_key LIKE ? LIMIT 1";
		// Acquires a pooled statement with one argument slot; it must be released after use, which
		// the finally block does.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		// A null key binds NULL, and dtp_key LIKE NULL is never true, so the method then returns
		// null.
		if (key == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, key);
		}
		final Cursor _cursor = __db.query(_statement);
		try {
			// Column indexes are looked up by name, so the SELECT * column order does not matter;
			// a missing column throws IllegalArgumentException.
			final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("dtp_key");
			final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("dtp_title");
			final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("dtp_body");
			final DataPage _result;
			// LIMIT 1 leaves at most one row; when several keys match the pattern, the query does
			// not fix which one comes first.
			if(_cursor.moveToFirst()) {
				_result = new DataPage();
				final String _tmpKey;
				_tmpKey = _cursor.getString(_cursorIndexOfKey);
				_result.key = _tmpKey;
				final String _tmpTitle;
				_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
				_result.title = _tmpTitle;
				final String _tmpBody;
				_tmpBody = _cursor.getString(_cursorIndexOfBody);
				_result.body = _tmpBody;
			} else {
				// No match yields null, not an empty DataPage.
				_result = null;
			}
			return _result;
		} finally {
			// The cursor is closed before the statement goes back to the pool, on both a return
			// and an exception.
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public DataPage getDataPageByKeyOrAltKey(String key, String altKey) {
		// Either pattern may match; a null argument only disables its own half of the OR.
		final String _sql = "SELECT * FROM dtp_data_page WHERE (dtp_key LIKE ? OR dtp_key LIKE ?) LIMIT 1";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);

		int _argIndex = 1;
		if (key == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, key);
		}
		_argIndex = 2;
		if (altKey == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, altKey);
		}
		final Cursor _cursor = __db.query(_statement);
		try {
			final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("dtp_key");
			final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("dtp_title");
			final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("dtp_body");
			final DataPage _result;
			if(_cursor.moveToFirst()) {
				_result = new DataPage();
				final String _tmpKey;
				_tmpKey = _cursor.getString(_cursorIndexOfKey);
				_result.key = _tmpKey;
				final String _tmpTitle;
				_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
				_result.title = _tmpTitle;
				final String _tmpBody;
				_tmpBody = _cursor.getString(_cursorIndexOfBody);
				_result.body = _tmpBody;
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
}
