/*
 * Lets Room store Date values as Long epoch milliseconds and read them back, with null passing
 * through unchanged in both directions.
 */
package de.dorrito.Mall91.db;

import android.arch.persistence.room.TypeConverter;

import java.util.Date;

public class DateConverter {

    @TypeConverter
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
