/*
 * Runs the ga_log table operations against a RoomDatabase. The insert and the delete-all reuse
 * statements held in fields, and each runs inside a transaction that commits only after the
 * statement succeeds. The two reads acquire a pooled query, bind their arguments, and map every
 * cursor row into a new GaLog through its setters. Both reads repeat the same column-to-field
 * mapping, so a column added to the table has to be mapped in both.
 */
package app.history.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.history.model.GaLog;

public final class GaLogDao_Impl implements GaLogDao {
  private final RoomDatabase __db;

  /**
   * Prepares the ten-column INSERT OR REPLACE statement once and reuses it for each insert.
   */
  private final EntityInsertionAdapter<GaLog> __insertionAdapterOfGaLog;

  /**
   * Shared DELETE statement; acquire and release let clear reuse one prepared statement across
   * calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public GaLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGaLog = new EntityInsertionAdapter<GaLog>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. An object whose id was left at 0 is therefore
        // not written with id 0, and it does not replace an existing row with that id.
        return "INSERT OR REPLACE INTO `ga_log` (`id`,`time`,`ga_category`,`ga_action`,`ga_label`,`ga_dimensions`,`ga_value`,`ga_extra`,`ga_extra2`,`ga_extra3`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GaLog value) {
        // id and time are primitive longs and are bound directly. The eight text fields that
        // follow go to placeholders 3 to 10 in the column order of the query, each as NULL when
        // absent.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTime());
        if (value.getCategory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory());
        }
        if (value.getAction() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAction());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLabel());
        }
        if (value.getDimensions() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDimensions());
        }
        if (value.getValue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getValue());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExtra());
        }
        if (value.getExtra2() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getExtra2());
        }
        if (value.getExtra3() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExtra3());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ga_log";
        return _query;
      }
    };
  }

  @Override
  public long insert(final GaLog obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id reported for the inserted row. If the adapter throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the write back.
      long _result = __insertionAdapterOfGaLog.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction. It therefore returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded; clearing an already empty table simply does
      // nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<GaLog> queryAllAscending() {
    final String _sql = "SELECT * FROM ga_log ORDER BY time ASC";
    // There are no bind arguments, so the pooled query is acquired with zero slots; it goes back
    // to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name because SELECT * follows the table's column order.
      // A missing column throws here rather than being read into the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "ga_category");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "ga_action");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "ga_label");
      final int _cursorIndexOfDimensions = CursorUtil.getColumnIndexOrThrow(_cursor, "ga_dimensions");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "ga_value");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "ga_extra");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ga_extra2");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ga_extra3");
      // getCount presizes the list to the row count; an empty table returns an empty list, never
      // null.
      final List<GaLog> _result = new ArrayList<GaLog>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row oldest first. Rows
      // with equal time come back in no defined order.
      while(_cursor.moveToNext()) {
        final GaLog _item;
        _item = new GaLog();
        final long _tmpId;
        // id and time are read as longs without a null check, while each text column maps SQL NULL
        // back to a null field.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        _item.setAction(_tmpAction);
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        _item.setLabel(_tmpLabel);
        final String _tmpDimensions;
        if (_cursor.isNull(_cursorIndexOfDimensions)) {
          _tmpDimensions = null;
        } else {
          _tmpDimensions = _cursor.getString(_cursorIndexOfDimensions);
        }
        _item.setDimensions(_tmpDimensions);
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item.setExtra(_tmpExtra);
        final String _tmpExtra2;
        if (_cursor.isNull(_cursorIndexOfExtra2)) {
          _tmpExtra2 = null;
        } else {
          _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
        }
        _item.setExtra2(_tmpExtra2);
        final String _tmpExtra3;
        if (_cursor.isNull(_cursorIndexOfExtra3)) {
          _tmpExtra3 = null;
        } else {
          _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
        }
        _item.setExtra3(_tmpExtra3);
        // Each row becomes a fresh GaLog, so the returned objects keep no link to the cursor after
        // it closes.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, so the pooled object is not reused
      // while rows are still being read.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GaLog> queryPage(final int limit, final int offset) {
    // Rows come newest first. With limit 20 and offset 40, the query skips the 40 newest rows and
    // returns the next 20, or fewer near the end of the table.
    final String _sql = "SELECT * FROM ga_log ORDER BY time DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The limit is bound to placeholder 1 and the offset to 2, matching their order in the SQL.
    // SQLite treats a negative LIMIT as no limit.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same name-based column lookup and row mapping as queryAllAscending; only the row order and
      // count differ.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "ga_category");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "ga_action");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "ga_label");
      final int _cursorIndexOfDimensions = CursorUtil.getColumnIndexOrThrow(_cursor, "ga_dimensions");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "ga_value");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "ga_extra");
      final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ga_extra2");
      final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ga_extra3");
      final List<GaLog> _result = new ArrayList<GaLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GaLog _item;
        _item = new GaLog();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        _item.setAction(_tmpAction);
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        _item.setLabel(_tmpLabel);
        final String _tmpDimensions;
        if (_cursor.isNull(_cursorIndexOfDimensions)) {
          _tmpDimensions = null;
        } else {
          _tmpDimensions = _cursor.getString(_cursorIndexOfDimensions);
        }
        _item.setDimensions(_tmpDimensions);
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item.setExtra(_tmpExtra);
        final String _tmpExtra2;
        if (_cursor.isNull(_cursorIndexOfExtra2)) {
          _tmpExtra2 = null;
        } else {
          _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
        }
        _item.setExtra2(_tmpExtra2);
        final String _tmpExtra3;
        if (_cursor.isNull(_cursorIndexOfExtra3)) {
          _tmpExtra3 = null;
        } else {
          _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
        }
        _item.setExtra3(_tmpExtra3);
        _result.add(_item);
      }
      // Returns an empty list when the offset is past the last row.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The list is empty because every mapped column is a plain long or String, so no type converters
   * are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
