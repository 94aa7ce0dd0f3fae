package de.dorrito.Mall91.db.dao;

import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Update;

import java.util.List;

/**
 * Writes shared by every DAO; an insert replaces the row with the same primary key.
 */
public abstract class BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(T item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<T> items);

    /**
     * Delete and update find the row by primary key; when none matches, nothing changes and
     * nothing is thrown.
     */
    @Delete
    public abstract void delete(T item);

    @Update
    public abstract void update(T item);
}
