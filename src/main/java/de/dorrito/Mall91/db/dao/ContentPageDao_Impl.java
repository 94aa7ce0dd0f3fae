/*
 * Implements the content-page DAO on a RoomDatabase. The constructor builds three statement
 * adapters once; they bind a ContentPage's fields to the insert, delete and update SQL. Each write
 * method runs its adapter inside its own transaction, so a failure rolls back every row of that
 * call. Delete and update find a row by the pair of key and parent key. The query reads each
 * cursor row into a new ContentPage, then closes the cursor and releases the statement even when
 * reading fails.
 */
package de.dorrito.Mall91.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import de.dorrito.Mall91.db.entity.ContentPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps ContentPage entities to the cpg_content_page table, in the style of PageTabDao_Impl.
 */
public class ContentPageDao_Impl extends ContentPageDao {
	private final RoomDatabase __db;
	/**
	 * The insert is INSERT OR REPLACE, so a row that conflicts with a new one is replaced, not
	 * kept.
	 */
	private final EntityInsertionAdapter __insertionAdapterOfContentPage;

	private final EntityDeletionOrUpdateAdapter __deletionAdapterOfContentPage;

	private final EntityDeletionOrUpdateAdapter __updateAdapterOfContentPage;

	public ContentPageDao_Impl(RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfContentPage = new EntityInsertionAdapter<ContentPage>(__db) {
			@Override
			public String createQuery() {
				// The column order here fixes the bind indexes 1 to 5 below; changing one means
				// changing the other.
				return "INSERT OR REPLACE INTO `cpg_content_page`(`cpg_key`,`cpg_parent_key`,`cpg_title`,`cpg_content`,`cpg_sort_order`) VALUES (?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, ContentPage value) {
				// Each null field binds SQL NULL instead of failing; every field below follows the
				// same rule.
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
				if (value.title == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.title);
				}
				if (value.content == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.content);
				}
				// sortOrder is an Integer and is widened to long only when it is present.
				if (value.sortOrder == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindLong(5, value.sortOrder);
				}
			}
		};
		this.__deletionAdapterOfContentPage = new EntityDeletionOrUpdateAdapter<ContentPage>(__db) {
			@Override
			public String createQuery() {
				// The row is matched by both key and parent key; a null in either binds NULL, and
				// since "= NULL" is never true in SQL, such an item deletes nothing.
				return "DELETE FROM `cpg_content_page` WHERE `cpg_key` = ? AND `cpg_parent_key` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, ContentPage value) {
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
			}
		};
		this.__updateAdapterOfContentPage = new EntityDeletionOrUpdateAdapter<ContentPage>(__db) {
			@Override
			public String createQuery() {
				// Indexes 1 to 5 are the new values and 6 and 7 find the row. OR ABORT stops the
				// statement on a constraint conflict.
				return "UPDATE OR ABORT `cpg_content_page` SET `cpg_key` = ?,`cpg_parent_key` = ?,`cpg_title` = ?,`cpg_content` = ?,`cpg_sort_order` = ? WHERE `cpg_key` = ? AND `cpg_parent_key` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, ContentPage value) {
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
				if (value.title == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.title);
				}
				if (value.content == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.content);
				}
				if (value.sortOrder == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindLong(5, value.sortOrder);
				}
				// The WHERE values come from the same fields as the SET values, so an update
				// cannot move a row to another key pair. It only rewrites the row that already has
				// this item's key pair.
				if (value.key == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, value.key);
				}
				if (value.parentKey == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, value.parentKey);
				}
			}
		};
	}

	@Override
	public void insert(ContentPage contentPage) {
		// setTransactionSuccessful is reached only when the write did not throw; endTransaction in
		// finally then commits, or else rolls back.
		__db.beginTransaction();
		try {
			__insertionAdapterOfContentPage.insert(contentPage);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void insertAll(List<ContentPage> contentPages) {
		__db.beginTransaction();
		try {
			// The whole list shares one transaction: of ten pages, if the seventh throws, none of
			// the ten stay written.
			__insertionAdapterOfContentPage.insert(contentPages);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void delete(ContentPage contentPage) {
		__db.beginTransaction();
		try {
			__deletionAdapterOfContentPage.handle(contentPage);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void update(ContentPage contentPage) {
		__db.beginTransaction();
		try {
			__updateAdapterOfContentPage.handle(contentPage);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public List<ContentPage> getContentPagesByParentKey(String parentKey) {
		// LIKE treats the key as a pattern, so % and _ in it act as wildcards, and SQLite matches
		// ASCII letters without case, e.g. "services" finds "SERVICES". A null key finds no rows.
		// SQLite sorts NULL sort orders first in ascending order.
		final String _sql = "SELECT * FROM cpg_content_page WHERE cpg_parent_key LIKE ? ORDER BY cpg_sort_order";
		// The statement comes from a pool sized for one argument and goes back to it in the
		// finally block.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		if (parentKey == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, parentKey);
		}
		final Cursor _cursor = __db.query(_statement);
		try {
			// Throws if the table lacks the column, before any row is read.
			final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("cpg_key");
			final int _cursorIndexOfParentKey = _cursor.getColumnIndexOrThrow("cpg_parent_key");
			final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("cpg_title");
			final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("cpg_content");
			final int _cursorIndexOfSortOrder = _cursor.getColumnIndexOrThrow("cpg_sort_order");
			final List<ContentPage> _result = new ArrayList<ContentPage>(_cursor.getCount());
			while(_cursor.moveToNext()) {
				final ContentPage _item;
				_item = new ContentPage();
				final String _tmpKey;
				_tmpKey = _cursor.getString(_cursorIndexOfKey);
				_item.key = _tmpKey;
				final String _tmpParentKey;
				_tmpParentKey = _cursor.getString(_cursorIndexOfParentKey);
				_item.parentKey = _tmpParentKey;
				final String _tmpTitle;
				_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
				_item.title = _tmpTitle;
				final String _tmpContent;
				_tmpContent = _cursor.getString(_cursorIndexOfContent);
				_item.content = _tmpContent;
				final Integer _tmpSortOrder;
				// The null check keeps a NULL sort order as null; getInt alone would give 0.
				if (_cursor.isNull(_cursorIndexOfSortOrder)) {
					_tmpSortOrder = null;
				} else {
					_tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
				}
				_item.sortOrder = _tmpSortOrder;
				_result.add(_item);
			}
			return _result;
		} finally {
			// Runs even when reading a row throws, so neither the cursor nor the pooled statement
			// is leaked.
			_cursor.close();
			_statement.release();
		}
	}
}
