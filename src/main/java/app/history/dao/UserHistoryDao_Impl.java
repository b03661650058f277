/*
 * Implements UserHistoryDao by hand on a RoomDatabase. Reads go through query or count, which
 * build a RoomSQLiteQuery with statement, run it via DBUtil and close the cursor and release the
 * statement in finally. Writes (insert and delete) each run inside their own transaction. Filtered
 * SQL is assembled from the KEYWORD fragment and placeholders(n), and argument lists are filled in
 * the order the ? marks appear: the keyword twice, then the data types, then limit and offset.
 * Every public method first calls assertNotSuspendingTransaction.
 */
package app.history.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.history.model.UserHistory;

/**
 * Room implementation of UserHistoryDao, written the way Room generates one: each write in its own
 * transaction, every query bound by position (IN lists get one placeholder per value).
 */
public final class UserHistoryDao_Impl implements UserHistoryDao {
  /**
   * Holds two ? marks, so every caller passes the keyword twice; the parentheses keep the OR
   * intact when AND data_type IN follows.
   */
  private static final String KEYWORD = "(title LIKE ? OR title_en LIKE ?)";

  private final RoomDatabase __db;

  /**
   * Built once per DAO and reused by insert; it owns the INSERT OR REPLACE statement and its
   * column binding.
   */
  private final EntityInsertionAdapter<UserHistory> __insertionAdapterOfUserHistory;

  public UserHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserHistory = new EntityInsertionAdapter<UserHistory>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid; a nonzero id
        // targets that row, and OR REPLACE deletes any row it conflicts with before inserting.
        return "INSERT OR REPLACE INTO `user_history` (`id`,`data_type`,`data_id`,`title`,`title_en`,`subtitle`,`description`,`author_id`,`author_name`,`time`,`data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserHistory value) {
        // Bind positions 1 to 11 follow the column list in createQuery; reordering one without the
        // other would write values into the wrong columns.
        stmt.bindLong(1, value.getId());
        bindString(stmt, 2, value.getDataType());
        bindString(stmt, 3, value.getDataId());
        bindString(stmt, 4, value.getTitle());
        bindString(stmt, 5, value.getTitleEn());
        bindString(stmt, 6, value.getSubtitle());
        bindString(stmt, 7, value.getDescription());
        bindString(stmt, 8, value.getAuthorId());
        bindString(stmt, 9, value.getAuthorName());
        stmt.bindLong(10, value.getTime());
        bindString(stmt, 11, value.getData());
      }
    };
  }

  /**
   * Maps a null Java string to SQL NULL and otherwise binds the text; used for every string column
   * and for delete's arguments.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public long insert(final UserHistory history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the newly inserted row, which is a new id whenever the bound id was
      // 0.
      long _result = __insertionAdapterOfUserHistory.insertAndReturnId(history);
      // Without this call, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long getCount() {
    return count("SELECT count(*) FROM user_history");
  }

  @Override
  public long countByKeyword(String keyword) {
    // The keyword is passed once per ? in KEYWORD.
    return count("SELECT count(*) FROM user_history WHERE " + KEYWORD, keyword, keyword);
  }

  @Override
  public void deleteAll() {
    delete("DELETE FROM user_history");
  }

  @Override
  public void deleteByKeyword(String keyword) {
    delete("DELETE FROM user_history WHERE " + KEYWORD, keyword, keyword);
  }

  @Override
  public List<UserHistory> queryAll() {
    return query("SELECT * FROM user_history ORDER BY time DESC");
  }

  @Override
  public List<UserHistory> queryPage(int limit, int offset) {
    // limit and offset arrive boxed as Integer, and statement binds them as longs through Number.
    return query("SELECT * FROM user_history ORDER BY time DESC LIMIT ? OFFSET ?", limit, offset);
  }

  @Override
  public List<UserHistory> queryAllByKeyword(String keyword) {
    return query("SELECT * FROM user_history WHERE " + KEYWORD + " ORDER BY time DESC", keyword, keyword);
  }

  @Override
  public List<UserHistory> queryByKeyword(String keyword, int limit, int offset) {
    return query("SELECT * FROM user_history WHERE " + KEYWORD + " ORDER BY time DESC LIMIT ? OFFSET ?", keyword, keyword, limit, offset);
  }

  @Override
  public List<UserHistory> queryAllByDataTypes(List<String> dataTypes) {
    // Copying into a List<Object> lets the paged variant below append numeric limit and offset
    // after the strings.
    List<Object> args = new ArrayList<>(dataTypes);
    return query("SELECT * FROM user_history WHERE data_type IN (" + placeholders(dataTypes.size()) + ") ORDER BY time DESC", args.toArray());
  }

  @Override
  public List<UserHistory> queryByDataTypes(List<String> dataTypes, int limit, int offset) {
    List<Object> args = new ArrayList<>(dataTypes);
    // Example: dataTypes [a, b], limit 20, offset 0 gives args [a, b, 20, 0], bound to the four ?
    // marks in IN (?,?) ... LIMIT ? OFFSET ?.
    args.add(limit);
    args.add(offset);
    return query("SELECT * FROM user_history WHERE data_type IN (" + placeholders(dataTypes.size()) + ") ORDER BY time DESC LIMIT ? OFFSET ?", args.toArray());
  }

  @Override
  public List<UserHistory> queryAllByKeywordAndDataTypes(String keyword, List<String> dataTypes) {
    List<Object> args = new ArrayList<>();
    args.add(keyword);
    args.add(keyword);
    args.addAll(dataTypes);
    return query("SELECT * FROM user_history WHERE " + KEYWORD + " AND data_type IN (" + placeholders(dataTypes.size()) + ") ORDER BY time DESC", args.toArray());
  }

  @Override
  public List<UserHistory> queryByKeywordAndDataTypes(String keyword, List<String> dataTypes, int limit, int offset) {
    // The keyword comes first because KEYWORD precedes the IN list in the SQL.
    List<Object> args = new ArrayList<>();
    args.add(keyword);
    args.add(keyword);
    args.addAll(dataTypes);
    args.add(limit);
    args.add(offset);
    return query("SELECT * FROM user_history WHERE " + KEYWORD + " AND data_type IN (" + placeholders(dataTypes.size()) + ") ORDER BY time DESC LIMIT ? OFFSET ?", args.toArray());
  }

  /**
   * Example: count 3 gives "?,?,?" and count 0 gives "", which makes IN (), read by SQLite as
   * false.
   */
  private static String placeholders(int count) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < count; i++) {
      builder.append(i == 0 ? "?" : ",?");
    }
    return builder.toString();
  }

  /**
   * Binds by 1-based position. null becomes NULL, any Number is bound through longValue (so a
   * fractional value would be truncated), and anything else is bound as its toString text.
   */
  private static RoomSQLiteQuery statement(String sql, Object... args) {
    // The acquired query must later be released; count and query do this in their finally blocks.
    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, args.length);
    for (int i = 0; i < args.length; i++) {
      Object arg = args[i];
      if (arg == null) {
        statement.bindNull(i + 1);
      } else if (arg instanceof Number) {
        statement.bindLong(i + 1, ((Number) arg).longValue());
      } else {
        statement.bindString(i + 1, arg.toString());
      }
    }
    return statement;
  }

  private long count(String sql, Object... args) {
    final RoomSQLiteQuery _statement = statement(sql, args);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // count(*) always yields one row; the 0 fallback covers only a cursor with no rows.
      return _cursor.moveToFirst() ? _cursor.getLong(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private void delete(String sql, Object... args) {
    __db.assertNotSuspendingTransaction();
    // Each argument is cast to String, which holds because deleteByKeyword passes only the
    // keyword.
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
    for (int i = 0; i < args.length; i++) {
      bindString(_stmt, i + 1, (String) args[i]);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is returned but discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // An IOException on close is swallowed, because the delete is already committed by then.
      try {
        _stmt.close();
      } catch (IOException ignored) {
      }
    }
  }

  private List<UserHistory> query(String sql, Object... args) {
    final RoomSQLiteQuery _statement = statement(sql, args);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presizes the list to the cursor's row count so adding items never grows it.
      final List<UserHistory> _result = new ArrayList<UserHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserHistory _item = new UserHistory();
        // Columns are looked up by name, so the column order of SELECT * does not matter; a
        // missing column throws IllegalArgumentException instead of reading a wrong slot.
        _item.setId(_cursor.getLong(_cursor.getColumnIndexOrThrow("id")));
        _item.setDataType(_cursor.getString(_cursor.getColumnIndexOrThrow("data_type")));
        _item.setDataId(_cursor.getString(_cursor.getColumnIndexOrThrow("data_id")));
        _item.setTitle(_cursor.getString(_cursor.getColumnIndexOrThrow("title")));
        _item.setTitleEn(_cursor.getString(_cursor.getColumnIndexOrThrow("title_en")));
        _item.setSubtitle(_cursor.getString(_cursor.getColumnIndexOrThrow("subtitle")));
        _item.setDescription(_cursor.getString(_cursor.getColumnIndexOrThrow("description")));
        _item.setAuthorId(_cursor.getString(_cursor.getColumnIndexOrThrow("author_id")));
        _item.setAuthorName(_cursor.getString(_cursor.getColumnIndexOrThrow("author_name")));
        // time is read back as a long, the same value that insert bound at position 10.
        _item.setTime(_cursor.getLong(_cursor.getColumnIndexOrThrow("time")));
        _item.setData(_cursor.getString(_cursor.getColumnIndexOrThrow("data")));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
