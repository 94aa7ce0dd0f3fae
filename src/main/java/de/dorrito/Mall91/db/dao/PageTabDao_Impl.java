/*
 * Stores PageTab records in the pgt_page_tab table of a Room database and reads them back. Writes
 * go through three statement adapters that the constructor builds once. Each adapter binds a
 * PageTab's fields to numbered placeholders, and every write method runs its adapter inside a
 * transaction. Reads acquire a pooled query, bind any arguments, turn each cursor row into a new
 * PageTab, then close the cursor and release the query. The key and child lookups match with LIKE
 * and, except for the LiveData one, skip rows whose hide flag is set; the LiveData lookup reruns
 * its query whenever the table changes.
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

import de.dorrito.Mall91.db.entity.PageTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements PageTabDao against one RoomDatabase. The adapters are shared across calls and hold no
 * per-call state, so the same instance can serve every write.
 */
public class PageTabDao_Impl extends PageTabDao {
	/**
	 * The database used by every query, transaction and invalidation observer in this class.
	 */
	private final RoomDatabase __db;
	/**
	 * Built once and reused by insert and insertAll; its statement writes all eight columns in the
	 * order the bind method fills them.
	 */
	private final EntityInsertionAdapter __insertionAdapterOfPageTab;

	/**
	 * Deletes by the pair of key and source id only; the other PageTab fields are ignored.
	 */
	private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPageTab;

	/**
	 * Rewrites all eight columns of the row found by key and source id, using ten placeholders in
	 * total.
	 */
	private final EntityDeletionOrUpdateAdapter __updateAdapterOfPageTab;

	public PageTabDao_Impl(RoomDatabase __db) {
		this.__db = __db;
		// With OR REPLACE, a new row that collides with an existing row on a uniqueness constraint
		// removes the old row instead of failing. Calling insert twice with the same identifying
		// values therefore leaves one row holding the second call's data.
		this.__insertionAdapterOfPageTab = new EntityInsertionAdapter<PageTab>(__db) {
			@Override
			public String createQuery() {
				return "INSERT OR REPLACE INTO `pgt_page_tab`(`pgt_key`,`pgt_parent_key`,`pgt_source_id`,`pgt_title`,`pgt_url`,`pgt_hide_in_app`,`pgt_lng_iso`,`pgt_page_type`) VALUES (?,?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, PageTab value) {
				// Placeholders are 1-based and must follow the column order of the INSERT text;
				// each nullable String is bound as SQL NULL rather than skipped, so every slot
				// gets a value.
				if (value.key == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, value.key);
				}
				if (value.parentKey == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.parentKey);
				}
				if (value.sourceId == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.sourceId);
				}
				if (value.title == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.title);
				}
				if (value.url == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, value.url);
				}
				// SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
				// The read paths turn it back with "!= 0", and the visibility queries test for
				// exactly 0 or 1.
				final int _tmp;
				_tmp = value.hideInApp ? 1 : 0;
				stmt.bindLong(6, _tmp);
				if (value.languageIso == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, value.languageIso);
				}
				if (value.pageType == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, value.pageType);
				}
			}
		};
		// A null key or source id binds NULL, and "= NULL" is never true in SQL, so such a PageTab
		// deletes no row.
		this.__deletionAdapterOfPageTab = new EntityDeletionOrUpdateAdapter<PageTab>(__db) {
			@Override
			public String createQuery() {
				return "DELETE FROM `pgt_page_tab` WHERE `pgt_key` = ? AND `pgt_source_id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, PageTab value) {
				if (value.key == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, value.key);
				}
				if (value.sourceId == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.sourceId);
				}
			}
		};
		// UPDATE OR ABORT makes a constraint violation throw and undo just this statement. Inside
		// update's transaction, the exception then skips the success mark and the change is rolled
		// back.
		this.__updateAdapterOfPageTab = new EntityDeletionOrUpdateAdapter<PageTab>(__db) {
			@Override
			public String createQuery() {
				return "UPDATE OR ABORT `pgt_page_tab` SET `pgt_key` = ?,`pgt_parent_key` = ?,`pgt_source_id` = ?,`pgt_title` = ?,`pgt_url` = ?,`pgt_hide_in_app` = ?,`pgt_lng_iso` = ?,`pgt_page_type` = ? WHERE `pgt_key` = ? AND `pgt_source_id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, PageTab value) {
				if (value.key == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, value.key);
				}
				if (value.parentKey == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.parentKey);
				}
				if (value.sourceId == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.sourceId);
				}
				if (value.title == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.title);
				}
				if (value.url == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, value.url);
				}
				final int _tmp;
				_tmp = value.hideInApp ? 1 : 0;
				stmt.bindLong(6, _tmp);
				if (value.languageIso == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, value.languageIso);
				}
				if (value.pageType == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, value.pageType);
				}
				// The WHERE placeholders 9 and 10 take the same key and source id as SET
				// placeholders 1 and 3. The matched row's identifying columns are therefore
				// rewritten with their own values, and an update cannot move a row to a new key.
				// For example, PageTab key "home", source "s1" updates only the row ("home",
				// "s1").
				if (value.key == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindString(9, value.key);
				}
				if (value.sourceId == null) {
					stmt.bindNull(10);
				} else {
					stmt.bindString(10, value.sourceId);
				}
			}
		};
	}

	@Override
	public void insert(PageTab pageTab) {
		// Every write follows begin, mark successful, end. If the adapter throws,
		// setTransactionSuccessful is skipped and endTransaction in the finally block rolls the
		// work back.
		__db.beginTransaction();
		try {
			__insertionAdapterOfPageTab.insert(pageTab);
			// Must come after the adapter call and before endTransaction; without it,
			// endTransaction discards the insert.
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void insertAll(List<PageTab> pageTabs) {
		__db.beginTransaction();
		try {
			// The whole list shares one transaction, so a failure on any element rolls back the
			// rows already inserted from the same list. An empty list commits nothing and raises
			// no error.
			__insertionAdapterOfPageTab.insert(pageTabs);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void delete(PageTab pageTab) {
		__db.beginTransaction();
		try {
			// handle returns the number of rows affected, which is not used here. A PageTab with
			// no matching row deletes nothing and reports no error.
			__deletionAdapterOfPageTab.handle(pageTab);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void update(PageTab pageTab) {
		__db.beginTransaction();
		try {
			// As with delete, the affected-row count is not used, so updating a PageTab that has
			// no stored row changes nothing and returns normally.
			__updateAdapterOfPageTab.handle(pageTab);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public List<PageTab> getAll() {
		final String _sql = "SELECT * FROM pgt_page_tab";
		// acquire takes a query object from Room's shared pool sized for zero arguments. It must
		// be handed back with release once the cursor is closed.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		// Runs without an explicit transaction, so the rows reflect the table at the moment of the
		// query.
		final Cursor _cursor = __db.query(_statement);
		try {
			// Column positions are looked up once by name, before the row loop. If SELECT *
			// stopped returning one of these columns, getColumnIndexOrThrow would throw before any
			// row is read.
			final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("pgt_key");
			final int _cursorIndexOfParentKey = _cursor.getColumnIndexOrThrow("pgt_parent_key");
			final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("pgt_source_id");
			final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("pgt_title");
			final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("pgt_url");
			final int _cursorIndexOfHideInApp = _cursor.getColumnIndexOrThrow("pgt_hide_in_app");
			final int _cursorIndexOfLanguageIso = _cursor.getColumnIndexOrThrow("pgt_lng_iso");
			final int _cursorIndexOfPageType = _cursor.getColumnIndexOrThrow("pgt_page_type");
			// The row count is used only as the list's starting capacity; an empty table yields an
			// empty list, never null.
			final List<PageTab> _result = new ArrayList<PageTab>(_cursor.getCount());
			while(_cursor.moveToNext()) {
				final PageTab _item;
				_item = new PageTab();
				final String _tmpKey;
				_tmpKey = _cursor.getString(_cursorIndexOfKey);
				_item.key = _tmpKey;
				final String _tmpParentKey;
				_tmpParentKey = _cursor.getString(_cursorIndexOfParentKey);
				_item.parentKey = _tmpParentKey;
				final String _tmpSourceId;
				_tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
				_item.sourceId = _tmpSourceId;
				final String _tmpTitle;
				_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
				_item.title = _tmpTitle;
				final String _tmpUrl;
				_tmpUrl = _cursor.getString(_cursorIndexOfUrl);
				_item.url = _tmpUrl;
				final boolean _tmpHideInApp;
				final int _tmp;
				// Any nonzero stored value reads as true; for example 1 gives hideInApp true and 0
				// gives false.
				_tmp = _cursor.getInt(_cursorIndexOfHideInApp);
				_tmpHideInApp = _tmp != 0;
				_item.hideInApp = _tmpHideInApp;
				final String _tmpLanguageIso;
				_tmpLanguageIso = _cursor.getString(_cursorIndexOfLanguageIso);
				_item.languageIso = _tmpLanguageIso;
				final String _tmpPageType;
				_tmpPageType = _cursor.getString(_cursorIndexOfPageType);
				_item.pageType = _tmpPageType;
				_result.add(_item);
			}
			return _result;
		} finally {
			// The cursor is closed before the query goes back to the pool, in the finally block,
			// so both happen even when mapping a row throws.
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public PageTab getPageTabByKey(String key) {
		// LIKE compares without regard to ASCII case and treats % and _ as wildcards. The key
		// "Home" therefore matches a stored "home", and "news%" matches "news-sport". Rows with
		// pgt_hide_in_app 1 are never returned. With several matches, LIMIT 1 without ORDER BY
		// returns whichever row SQLite reaches first.
		final String _sql = "SELECT * FROM pgt_page_tab WHERE pgt_key LIKE ? AND pgt_hide_in_app = 0 LIMIT 1";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		// A null key binds NULL, and "pgt_key LIKE NULL" is never true, so the lookup then finds
		// no row and returns null.
		if (key == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, key);
		}
		final Cursor _cursor = __db.query(_statement);
		try {
			final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("pgt_key");
			final int _cursorIndexOfParentKey = _cursor.getColumnIndexOrThrow("pgt_parent_key");
			final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("pgt_source_id");
			final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("pgt_title");
			final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("pgt_url");
			final int _cursorIndexOfHideInApp = _cursor.getColumnIndexOrThrow("pgt_hide_in_app");
			final int _cursorIndexOfLanguageIso = _cursor.getColumnIndexOrThrow("pgt_lng_iso");
			final int _cursorIndexOfPageType = _cursor.getColumnIndexOrThrow("pgt_page_type");
			final PageTab _result;
			// Only the first cursor row is mapped; the LIMIT 1 already keeps the cursor to at most
			// one row.
			if(_cursor.moveToFirst()) {
				_result = new PageTab();
				final String _tmpKey;
				_tmpKey = _cursor.getString(_cursorIndexOfKey);
				_result.key = _tmpKey;
				final String _tmpParentKey;
				_tmpParentKey = _cursor.getString(_cursorIndexOfParentKey);
				_result.parentKey = _tmpParentKey;
				final String _tmpSourceId;
				_tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
				_result.sourceId = _tmpSourceId;
				final String _tmpTitle;
				_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
				_result.title = _tmpTitle;
				final String _tmpUrl;
				_tmpUrl = _cursor.getString(_cursorIndexOfUrl);
				_result.url = _tmpUrl;
				final boolean _tmpHideInApp;
				final int _tmp;
				_tmp = _cursor.getInt(_cursorIndexOfHideInApp);
				_tmpHideInApp = _tmp != 0;
				_result.hideInApp = _tmpHideInApp;
				final String _tmpLanguageIso;
				_tmpLanguageIso = _cursor.getString(_cursorIndexOfLanguageIso);
				_result.languageIso = _tmpLanguageIso;
				final String _tmpPageType;
				_tmpPageType = _cursor.getString(_cursorIndexOfPageType);
				_result.pageType = _tmpPageType;
			} else {
				// No visible matching row gives null rather than an exception, so callers must
				// check the result.
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public PageTab getPageTabByKeyOrAltKey(String key, String altKey) {
		// The two key tests are grouped, so the hide_in_app filter applies to both matches.
		final String _sql = "SELECT * FROM pgt_page_tab WHERE (pgt_key LIKE ? OR pgt_key LIKE ?) AND pgt_hide_in_app = 0 LIMIT 1";
		// Two placeholders: position 1 is key, position 2 is altKey, in the order they appear in
		// the SQL text.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
		int _argIndex = 1;
		if (key == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, key);
		}
		// Each argument position is set explicitly, so reordering the placeholders in the SQL
		// would also need these indexes changed.
		_argIndex = 2;
		if (altKey == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, altKey);
		}
		final Cursor _cursor = __db.query(_statement);
		try {
			final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("pgt_key");
			final int _cursorIndexOfParentKey = _cursor.getColumnIndexOrThrow("pgt_parent_key");
			final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("pgt_source_id");
			final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("pgt_title");
			final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("pgt_url");
			final int _cursorIndexOfHideInApp = _cursor.getColumnIndexOrThrow("pgt_hide_in_app");
			final int _cursorIndexOfLanguageIso = _cursor.getColumnIndexOrThrow("pgt_lng_iso");
			final int _cursorIndexOfPageType = _cursor.getColumnIndexOrThrow("pgt_page_type");
			final PageTab _result;
			// When both key and altKey match different rows, either row may come back, since
			// nothing orders the candidates. With key "home" and altKey "start", a visible row
			// "Start" alone satisfies the second pattern.
			if(_cursor.moveToFirst()) {
				_result = new PageTab();
				final String _tmpKey;
				_tmpKey = _cursor.getString(_cursorIndexOfKey);
				_result.key = _tmpKey;
				final String _tmpParentKey;
				_tmpParentKey = _cursor.getString(_cursorIndexOfParentKey);
				_result.parentKey = _tmpParentKey;
				final String _tmpSourceId;
				_tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
				_result.sourceId = _tmpSourceId;
				final String _tmpTitle;
				_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
				_result.title = _tmpTitle;
				final String _tmpUrl;
				_tmpUrl = _cursor.getString(_cursorIndexOfUrl);
				_result.url = _tmpUrl;
				final boolean _tmpHideInApp;
				final int _tmp;
				_tmp = _cursor.getInt(_cursorIndexOfHideInApp);
				_tmpHideInApp = _tmp != 0;
				_result.hideInApp = _tmpHideInApp;
				final String _tmpLanguageIso;
				_tmpLanguageIso = _cursor.getString(_cursorIndexOfLanguageIso);
				_result.languageIso = _tmpLanguageIso;
				final String _tmpPageType;
				_tmpPageType = _cursor.getString(_cursorIndexOfPageType);
				_result.pageType = _tmpPageType;
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public PageTab getPageTabByKey(String key, String sourceId) {
		// Both the key and the source id are LIKE patterns, so a source id of "%" matches rows
		// from any source. A null for either argument makes the condition never true, and the
		// result is null.
		final String _sql = "SELECT * FROM pgt_page_tab WHERE pgt_key LIKE ? AND pgt_source_id Like ? AND pgt_hide_in_app = 0 LIMIT 1";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
		int _argIndex = 1;
		if (key == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, key);
		}
		_argIndex = 2;
		if (sourceId == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, sourceId);
		}
		final Cursor _cursor = __db.query(_statement);
		try {
			final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("pgt_key");
			final int _cursorIndexOfParentKey = _cursor.getColumnIndexOrThrow("pgt_parent_key");
			final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("pgt_source_id");
			final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("pgt_title");
			final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("pgt_url");
			final int _cursorIndexOfHideInApp = _cursor.getColumnIndexOrThrow("pgt_hide_in_app");
			final int _cursorIndexOfLanguageIso = _cursor.getColumnIndexOrThrow("pgt_lng_iso");
			final int _cursorIndexOfPageType = _cursor.getColumnIndexOrThrow("pgt_page_type");
			final PageTab _result;
			if(_cursor.moveToFirst()) {
				_result = new PageTab();
				final String _tmpKey;
				_tmpKey = _cursor.getString(_cursorIndexOfKey);
				_result.key = _tmpKey;
				final String _tmpParentKey;
				_tmpParentKey = _cursor.getString(_cursorIndexOfParentKey);
				_result.parentKey = _tmpParentKey;
				final String _tmpSourceId;
				_tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
				_result.sourceId = _tmpSourceId;
				final String _tmpTitle;
				_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
				_result.title = _tmpTitle;
				final String _tmpUrl;
				_tmpUrl = _cursor.getString(_cursorIndexOfUrl);
				_result.url = _tmpUrl;
				final boolean _tmpHideInApp;
				final int _tmp;
				_tmp = _cursor.getInt(_cursorIndexOfHideInApp);
				_tmpHideInApp = _tmp != 0;
				_result.hideInApp = _tmpHideInApp;
				final String _tmpLanguageIso;
				_tmpLanguageIso = _cursor.getString(_cursorIndexOfLanguageIso);
				_result.languageIso = _tmpLanguageIso;
				final String _tmpPageType;
				_tmpPageType = _cursor.getString(_cursorIndexOfPageType);
				_result.pageType = _tmpPageType;
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public List<PageTab> getChildPageTabs(String parent, String sourceId) {
		// Returns every visible row whose parent key matches, with no LIMIT and no ordering. The
		// list is empty, not null, when nothing matches, including when parent or sourceId is
		// null.
		final String _sql = "SELECT * FROM pgt_page_tab WHERE pgt_parent_key LIKE ? AND pgt_source_id Like ? AND pgt_hide_in_app = 0";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
		int _argIndex = 1;
		if (parent == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, parent);
		}
		_argIndex = 2;
		if (sourceId == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, sourceId);
		}
		final Cursor _cursor = __db.query(_statement);
		try {
			final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("pgt_key");
			final int _cursorIndexOfParentKey = _cursor.getColumnIndexOrThrow("pgt_parent_key");
			final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("pgt_source_id");
			final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("pgt_title");
			final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("pgt_url");
			final int _cursorIndexOfHideInApp = _cursor.getColumnIndexOrThrow("pgt_hide_in_app");
			final int _cursorIndexOfLanguageIso = _cursor.getColumnIndexOrThrow("pgt_lng_iso");
			final int _cursorIndexOfPageType = _cursor.getColumnIndexOrThrow("pgt_page_type");
			// Capacity comes from the cursor's row count; the list holds one new PageTab per child
			// row, in the order SQLite returns them.
			final List<PageTab> _result = new ArrayList<PageTab>(_cursor.getCount());
			while(_cursor.moveToNext()) {
				final PageTab _item;
				_item = new PageTab();
				final String _tmpKey;
				_tmpKey = _cursor.getString(_cursorIndexOfKey);
				_item.key = _tmpKey;
				final String _tmpParentKey;
				_tmpParentKey = _cursor.getString(_cursorIndexOfParentKey);
				_item.parentKey = _tmpParentKey;
				final String _tmpSourceId;
				_tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
				_item.sourceId = _tmpSourceId;
				final String _tmpTitle;
				_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
				_item.title = _tmpTitle;
				final String _tmpUrl;
				_tmpUrl = _cursor.getString(_cursorIndexOfUrl);
				_item.url = _tmpUrl;
				final boolean _tmpHideInApp;
				final int _tmp;
				_tmp = _cursor.getInt(_cursorIndexOfHideInApp);
				_tmpHideInApp = _tmp != 0;
				_item.hideInApp = _tmpHideInApp;
				final String _tmpLanguageIso;
				_tmpLanguageIso = _cursor.getString(_cursorIndexOfLanguageIso);
				_item.languageIso = _tmpLanguageIso;
				final String _tmpPageType;
				_tmpPageType = _cursor.getString(_cursorIndexOfPageType);
				_item.pageType = _tmpPageType;
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public PageTab getPageTabByKeyOrAltKey(String key, String altKey, String sourceId) {
		// Binds in order key, altKey, sourceId. The parentheses make the source id and hide
		// filters apply to a match on either key pattern.
		final String _sql = "SELECT * FROM pgt_page_tab WHERE (pgt_key LIKE ? OR pgt_key LIKE ?) AND pgt_source_id Like ? AND pgt_hide_in_app = 0 LIMIT 1";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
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
		// The third placeholder is the source id; moving the source condition in front of the key
		// test in the SQL would change which index each argument needs.
		_argIndex = 3;
		if (sourceId == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, sourceId);
		}
		final Cursor _cursor = __db.query(_statement);
		try {
			final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("pgt_key");
			final int _cursorIndexOfParentKey = _cursor.getColumnIndexOrThrow("pgt_parent_key");
			final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("pgt_source_id");
			final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("pgt_title");
			final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("pgt_url");
			final int _cursorIndexOfHideInApp = _cursor.getColumnIndexOrThrow("pgt_hide_in_app");
			final int _cursorIndexOfLanguageIso = _cursor.getColumnIndexOrThrow("pgt_lng_iso");
			final int _cursorIndexOfPageType = _cursor.getColumnIndexOrThrow("pgt_page_type");
			final PageTab _result;
			if(_cursor.moveToFirst()) {
				_result = new PageTab();
				final String _tmpKey;
				_tmpKey = _cursor.getString(_cursorIndexOfKey);
				_result.key = _tmpKey;
				final String _tmpParentKey;
				_tmpParentKey = _cursor.getString(_cursorIndexOfParentKey);
				_result.parentKey = _tmpParentKey;
				final String _tmpSourceId;
				_tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
				_result.sourceId = _tmpSourceId;
				final String _tmpTitle;
				_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
				_result.title = _tmpTitle;
				final String _tmpUrl;
				_tmpUrl = _cursor.getString(_cursorIndexOfUrl);
				_result.url = _tmpUrl;
				final boolean _tmpHideInApp;
				final int _tmp;
				_tmp = _cursor.getInt(_cursorIndexOfHideInApp);
				_tmpHideInApp = _tmp != 0;
				_result.hideInApp = _tmpHideInApp;
				final String _tmpLanguageIso;
				_tmpLanguageIso = _cursor.getString(_cursorIndexOfLanguageIso);
				_result.languageIso = _tmpLanguageIso;
				final String _tmpPageType;
				_tmpPageType = _cursor.getString(_cursorIndexOfPageType);
				_result.pageType = _tmpPageType;
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public LiveData<PageTab> getPageTabByKey_Live(String key) {
		// Unlike the other key lookups, this query has no hide_in_app condition, so it can deliver
		// a row that is marked hidden.
		final String _sql = "SELECT * FROM pgt_page_tab WHERE pgt_key LIKE ? LIMIT 1";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		if (key == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, key);
		}
		// The query is bound once, outside compute, and reused for every recomputation. compute
		// runs off the main thread each time the LiveData becomes active after an invalidation,
		// and its result is posted to observers.
		return new ComputableLiveData<PageTab>() {
			private InvalidationTracker.Observer _observer;

			@Override
			protected PageTab compute() {
				// The observer is created on the first compute and then kept in the field, so
				// later recomputations do not register it again.
				if (_observer == null) {
					_observer = new InvalidationTracker.Observer("pgt_page_tab") {
						@Override
						public void onInvalidated(@NonNull Set<String> tables) {
							// Any change to pgt_page_tab marks the data stale and schedules a
							// fresh compute, even when the changed row is not the one this
							// LiveData tracks.
							invalidate();
						}
					};
					// A weak registration keeps the tracker from holding this LiveData alive; the
					// _observer field holds the only strong reference to the observer.
					__db.getInvalidationTracker().addWeakObserver(_observer);
				}
				// Each compute runs the same bound statement again, which is why the query is not
				// released after the cursor closes here.
				final Cursor _cursor = __db.query(_statement);
				try {
					final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("pgt_key");
					final int _cursorIndexOfParentKey = _cursor.getColumnIndexOrThrow("pgt_parent_key");
					final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("pgt_source_id");
					final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("pgt_title");
					final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("pgt_url");
					final int _cursorIndexOfHideInApp = _cursor.getColumnIndexOrThrow("pgt_hide_in_app");
					final int _cursorIndexOfLanguageIso = _cursor.getColumnIndexOrThrow("pgt_lng_iso");
					final int _cursorIndexOfPageType = _cursor.getColumnIndexOrThrow("pgt_page_type");
					final PageTab _result;
					if(_cursor.moveToFirst()) {
						_result = new PageTab();
						final String _tmpKey;
						_tmpKey = _cursor.getString(_cursorIndexOfKey);
						_result.key = _tmpKey;
						final String _tmpParentKey;
						_tmpParentKey = _cursor.getString(_cursorIndexOfParentKey);
						_result.parentKey = _tmpParentKey;
						final String _tmpSourceId;
						_tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
						_result.sourceId = _tmpSourceId;
						final String _tmpTitle;
						_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
						_result.title = _tmpTitle;
						final String _tmpUrl;
						_tmpUrl = _cursor.getString(_cursorIndexOfUrl);
						_result.url = _tmpUrl;
						final boolean _tmpHideInApp;
						final int _tmp;
						_tmp = _cursor.getInt(_cursorIndexOfHideInApp);
						_tmpHideInApp = _tmp != 0;
						_result.hideInApp = _tmpHideInApp;
						final String _tmpLanguageIso;
						_tmpLanguageIso = _cursor.getString(_cursorIndexOfLanguageIso);
						_result.languageIso = _tmpLanguageIso;
						final String _tmpPageType;
						_tmpPageType = _cursor.getString(_cursorIndexOfPageType);
						_result.pageType = _tmpPageType;
					} else {
						_result = null;
					}
					return _result;
				} finally {
					// Only the cursor is closed per computation; the pooled query stays checked
					// out while this LiveData exists.
					_cursor.close();
				}
			}

			@Override
			protected void finalize() {
				// The pooled query goes back only when the garbage collector finalizes this
				// object, since compute may still need it until then.
				_statement.release();
			}
		}.getLiveData();
	}

	@Override
	public List<PageTab> getAllInvisible() {
		// Selects only rows whose flag is stored as exactly 1, the value the write adapters store
		// for true.
		final String _sql = "SELECT * FROM pgt_page_tab where pgt_hide_in_app = 1";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		final Cursor _cursor = __db.query(_statement);
		try {
			final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("pgt_key");
			final int _cursorIndexOfParentKey = _cursor.getColumnIndexOrThrow("pgt_parent_key");
			final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("pgt_source_id");
			final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("pgt_title");
			final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("pgt_url");
			final int _cursorIndexOfHideInApp = _cursor.getColumnIndexOrThrow("pgt_hide_in_app");
			final int _cursorIndexOfLanguageIso = _cursor.getColumnIndexOrThrow("pgt_lng_iso");
			final int _cursorIndexOfPageType = _cursor.getColumnIndexOrThrow("pgt_page_type");
			// As in getAll, an empty result gives an empty list, and each row becomes a new
			// PageTab.
			final List<PageTab> _result = new ArrayList<PageTab>(_cursor.getCount());
			while(_cursor.moveToNext()) {
				final PageTab _item;
				_item = new PageTab();
				final String _tmpKey;
				_tmpKey = _cursor.getString(_cursorIndexOfKey);
				_item.key = _tmpKey;
				final String _tmpParentKey;
				_tmpParentKey = _cursor.getString(_cursorIndexOfParentKey);
				_item.parentKey = _tmpParentKey;
				final String _tmpSourceId;
				_tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
				_item.sourceId = _tmpSourceId;
				final String _tmpTitle;
				_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
				_item.title = _tmpTitle;
				final String _tmpUrl;
				_tmpUrl = _cursor.getString(_cursorIndexOfUrl);
				_item.url = _tmpUrl;
				final boolean _tmpHideInApp;
				final int _tmp;
				_tmp = _cursor.getInt(_cursorIndexOfHideInApp);
				_tmpHideInApp = _tmp != 0;
				_item.hideInApp = _tmpHideInApp;
				final String _tmpLanguageIso;
				_tmpLanguageIso = _cursor.getString(_cursorIndexOfLanguageIso);
				_item.languageIso = _tmpLanguageIso;
				final String _tmpPageType;
				_tmpPageType = _cursor.getString(_cursorIndexOfPageType);
				_item.pageType = _tmpPageType;
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public List<PageTab> getAllVisible() {
		// Selects rows stored with 0. Together with getAllInvisible, this covers every row written
		// through the adapters here, since they store only 0 or 1.
		final String _sql = "SELECT * FROM pgt_page_tab where pgt_hide_in_app = 0";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		final Cursor _cursor = __db.query(_statement);
		try {
			final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("pgt_key");
			final int _cursorIndexOfParentKey = _cursor.getColumnIndexOrThrow("pgt_parent_key");
			final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("pgt_source_id");
			final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("pgt_title");
			final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("pgt_url");
			final int _cursorIndexOfHideInApp = _cursor.getColumnIndexOrThrow("pgt_hide_in_app");
			final int _cursorIndexOfLanguageIso = _cursor.getColumnIndexOrThrow("pgt_lng_iso");
			final int _cursorIndexOfPageType = _cursor.getColumnIndexOrThrow("pgt_page_type");
			// Capacity comes from the row count. Rows are added in cursor order, with a NULL text
			// column read back as a null field.
			final List<PageTab> _result = new ArrayList<PageTab>(_cursor.getCount());
			while(_cursor.moveToNext()) {
				final PageTab _item;
				_item = new PageTab();
				final String _tmpKey;
				_tmpKey = _cursor.getString(_cursorIndexOfKey);
				_item.key = _tmpKey;
				final String _tmpParentKey;
				_tmpParentKey = _cursor.getString(_cursorIndexOfParentKey);
				_item.parentKey = _tmpParentKey;
				final String _tmpSourceId;
				_tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
				_item.sourceId = _tmpSourceId;
				final String _tmpTitle;
				_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
				_item.title = _tmpTitle;
				final String _tmpUrl;
				_tmpUrl = _cursor.getString(_cursorIndexOfUrl);
				_item.url = _tmpUrl;
				final boolean _tmpHideInApp;
				final int _tmp;
				_tmp = _cursor.getInt(_cursorIndexOfHideInApp);
				_tmpHideInApp = _tmp != 0;
				_item.hideInApp = _tmpHideInApp;
				final String _tmpLanguageIso;
				_tmpLanguageIso = _cursor.getString(_cursorIndexOfLanguageIso);
				_item.languageIso = _tmpLanguageIso;
				final String _tmpPageType;
				_tmpPageType = _cursor.getString(_cursorIndexOfPageType);
				_item.pageType = _tmpPageType;
				_result.add(_item);
			}
			return _result;
		} finally {
			// As in the other read methods, the cursor is closed first and the pooled query
			// released second, whether or not the loop completed.
			_cursor.close();
			_statement.release();
		}
	}
}
