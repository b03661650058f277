/*
 * Runs the draft queries against ugc_draft. Inserts and updates go through two adapters that share
 * bindDraft for the 18 columns. Fixed state and delete statements are acquired, bound and passed
 * to execute, which gives them back afterwards. Reads acquire a RoomSQLiteQuery, bind it through
 * bindArg, and map the rows in all, which first narrows to one row. The SQL for an IN list is
 * built at call time, with one placeholder per value.
 */
package app.history.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.history.model.UgcDraft;

/**
 * DraftDao over the ugc_draft table, in the form Room gives its DAOs: each query binds its values
 * as parameters, writes run in a transaction, and a row is read back into a UgcDraft column by
 * column.
 */
public final class DraftDao_Impl implements DraftDao {
  /**
   * bindDraft binds parameters in exactly this order, so adding or moving a column means changing
   * bindDraft, the UPDATE's SET list and its WHERE index 19 to match.
   */
  private static final String COLUMNS = "`id`,`data_id`,`data`,`data_type`,`state`,`sub_state`,`retry_times`,"
      + "`title`,`subtitle`,`image`,`create_time`,`update_time`,`author_id`,`platform`,`version`,`is_reedit`,"
      + "`extra_id`,`extra_id_type`";

  /**
   * The database that every statement is compiled against and whose transactions wrap every write.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll, so both take the same SQL and the same binding.
   */
  private final EntityInsertionAdapter<UgcDraft> __insertionAdapterOfUgcDraft;

  /**
   * handle returns how many rows it changed, which update and updateAll pass back.
   */
  private final EntityDeletionOrUpdateAdapter<UgcDraft> __updateAdapterOfUgcDraft;

  /**
   * Each shared statement is reused from call to call: a caller acquires it, binds it, and execute
   * gives it back.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStateByDraftId;

  private final SharedSQLiteStatement __preparedStmtOfReplaceState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStateByType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByDataId;

  /**
   * Only creates the adapters and statements here; each one takes its SQL from its createQuery.
   */
  public DraftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUgcDraft = new EntityInsertionAdapter<UgcDraft>(__db) {
      @Override
      public String createQuery() {
        // A new draft (id 0) gets its id from SQLite; a draft with the same data id is replaced.
        return "INSERT OR REPLACE INTO `ugc_draft` (" + COLUMNS
            + ") VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UgcDraft value) {
        // Shares bindDraft with the update adapter, so both statements keep to the COLUMNS order.
        bindDraft(stmt, value);
      }
    };
    this.__updateAdapterOfUgcDraft = new EntityDeletionOrUpdateAdapter<UgcDraft>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats the COLUMNS order, so bindDraft fills parameters 1 to 18 and the
        // WHERE id takes 19.
        return "UPDATE OR ABORT `ugc_draft` SET `id` = ?,`data_id` = ?,`data` = ?,`data_type` = ?,`state` = ?,"
            + "`sub_state` = ?,`retry_times` = ?,`title` = ?,`subtitle` = ?,`image` = ?,`create_time` = ?,"
            + "`update_time` = ?,`author_id` = ?,`platform` = ?,`version` = ?,`is_reedit` = ?,`extra_id` = ?,"
            + "`extra_id_type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UgcDraft value) {
        bindDraft(stmt, value);
        // Matches the row by the draft's own id; the id at 1 is set to the same value, so the row
        // keeps its key.
        stmt.bindLong(19, value.getId());
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE ugc_draft SET state = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfUpdateStateByDraftId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE ugc_draft SET state = ? WHERE data_id = ?";
      }
    };
    this.__preparedStmtOfReplaceState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameters follow the SQL text: the new state first, then the user, then the old state,
        // as replaceState binds them.
        return "UPDATE ugc_draft SET state = ? WHERE author_id = ? AND state = ?";
      }
    };
    this.__preparedStmtOfUpdateStateByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE ugc_draft SET state = ? WHERE author_id = ? AND data_type = ? AND state = ?";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM ugc_draft WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteByDataId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM ugc_draft WHERE data_id = ?";
      }
    };
  }

  /** Binds the 18 columns in COLUMNS order, from index 1. */
  private static void bindDraft(SupportSQLiteStatement stmt, UgcDraft value) {
    // The id is bound as it is here; only the insert SQL turns 0 into NULL.
    stmt.bindLong(1, value.getId());
    bindString(stmt, 2, value.getDataId());
    bindString(stmt, 3, value.getData());
    bindString(stmt, 4, value.getDataType());
    stmt.bindLong(5, value.getState());
    stmt.bindLong(6, value.getSubState());
    stmt.bindLong(7, value.getRetryTimes());
    bindString(stmt, 8, value.getTitle());
    bindString(stmt, 9, value.getSubtitle());
    bindString(stmt, 10, value.getImage());
    stmt.bindLong(11, value.getCreateTime());
    stmt.bindLong(12, value.getUpdateTime());
    bindString(stmt, 13, value.getAuthorId());
    stmt.bindLong(14, value.getPlatform());
    stmt.bindLong(15, value.getVersion());
    // SQLite has no boolean type, so the flag is stored as 1 or 0, and all reads it back by
    // comparing it with 0.
    stmt.bindLong(16, value.isIsReedit() ? 1 : 0);
    bindString(stmt, 17, value.getExtraId());
    stmt.bindLong(18, value.getExtraIdType());
  }

  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    // A missing string is stored as SQL NULL instead of being handed to bindString.
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public long insert(final UgcDraft draft) {
    // Checks that no suspending transaction is open before starting this blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The rowid of the written row; when REPLACE removed a row with the same data id, this is
      // the id of the new row.
      long _result = __insertionAdapterOfUgcDraft.insertAndReturnId(draft);
      // Without this mark, endTransaction in the finally rolls the insert back, so an exception
      // before this line leaves the table unchanged.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<UgcDraft> drafts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction, so a failure partway through leaves none of
      // it written.
      __insertionAdapterOfUgcDraft.insert(drafts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final UgcDraft draft) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows whose id matched the draft; 0 means no row had that id.
      int _total = __updateAdapterOfUgcDraft.handle(draft);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(final List<UgcDraft> drafts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The rows changed, summed over all the drafts, in one transaction.
      int _total = __updateAdapterOfUgcDraft.handleMultiple(drafts);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UgcDraft findByDataId(final String userId, final String dataId) {
    // The second argument is the number of placeholders in the SQL (2 here), and it must match the
    // indexes bound below.
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT * FROM ugc_draft WHERE author_id = ? AND data_id = ? LIMIT 1", 2);
    // A null user is bound as NULL, and author_id = NULL is never true in SQL, so such a lookup
    // finds no draft.
    bindArg(_statement, 1, userId);
    bindArg(_statement, 2, dataId);
    // null when no row matches.
    return first(_statement);
  }

  @Override
  public UgcDraft findDraft(final String userId, final String dataId, final int state) {
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT * FROM ugc_draft WHERE author_id = ? AND data_id = ? AND state = ? LIMIT 1", 3);
    bindArg(_statement, 1, userId);
    bindArg(_statement, 2, dataId);
    _statement.bindLong(3, state);
    return first(_statement);
  }

  @Override
  public UgcDraft findDraftByType(final String userId, final String dataId, final int state, final String dataType) {
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT * FROM ugc_draft WHERE author_id = ? AND data_id = ? AND state = ? AND data_type = ? LIMIT 1", 4);
    bindArg(_statement, 1, userId);
    bindArg(_statement, 2, dataId);
    _statement.bindLong(3, state);
    bindArg(_statement, 4, dataType);
    return first(_statement);
  }

  @Override
  public List<UgcDraft> findByDataIds(final String userId, final String... dataIds) {
    // A null array counts as empty. Three ids give "IN (?,?,?)" and four arguments, with the user
    // at 1 and the ids at 2 to 4.
    int _count = dataIds == null ? 0 : dataIds.length;
    StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("SELECT * FROM ugc_draft WHERE author_id = ? AND data_id IN (");
    StringUtil.appendPlaceholders(_sb, _count);
    _sb.append(") ORDER BY update_time DESC");
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sb.toString(), 1 + _count);
    bindArg(_statement, 1, userId);
    for (int i = 0; i < _count; i++) {
      // The ids take indexes 2 and onward, after the user at 1.
      bindArg(_statement, 2 + i, dataIds[i]);
    }
    return all(_statement);
  }

  @Override
  public List<UgcDraft> findByStates(final String userId, final int... states) {
    int _count = states == null ? 0 : states.length;
    StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("SELECT * FROM ugc_draft WHERE author_id = ? AND state IN (");
    StringUtil.appendPlaceholders(_sb, _count);
    _sb.append(") ORDER BY update_time DESC");
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sb.toString(), 1 + _count);
    bindArg(_statement, 1, userId);
    for (int i = 0; i < _count; i++) {
      // The states are bound as longs at indexes 2 and onward, in the order given.
      _statement.bindLong(2 + i, states[i]);
    }
    return all(_statement);
  }

  @Override
  public int countDrafts(final String userId, final int... states) {
    int _count = states == null ? 0 : states.length;
    StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("SELECT COUNT(*) FROM ugc_draft WHERE author_id = ? AND state IN (");
    StringUtil.appendPlaceholders(_sb, _count);
    _sb.append(")");
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sb.toString(), 1 + _count);
    bindArg(_statement, 1, userId);
    for (int i = 0; i < _count; i++) {
      _statement.bindLong(2 + i, states[i]);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) yields one row; the 0 only covers a cursor with no first row.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      // Both the cursor and the query are let go in the finally, so an exception while reading
      // leaves neither open.
      _statement.release();
    }
  }

  @Override
  public UgcDraft queryByState(final String userId, final int state) {
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT * FROM ugc_draft WHERE author_id = ? AND state = ? ORDER BY update_time ASC LIMIT 1", 2);
    bindArg(_statement, 1, userId);
    _statement.bindLong(2, state);
    return first(_statement);
  }

  @Override
  public void updateState(final long id, final int state) {
    // The statement comes from the shared pool; execute releases it once it has run.
    SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
    _stmt.bindLong(1, state);
    _stmt.bindLong(2, id);
    execute(__preparedStmtOfUpdateState, _stmt);
  }

  @Override
  public void updateStateByDraftId(final String dataId, final int state) {
    SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStateByDraftId.acquire();
    _stmt.bindLong(1, state);
    bindString(_stmt, 2, dataId);
    execute(__preparedStmtOfUpdateStateByDraftId, _stmt);
  }

  @Override
  public void replaceState(final String userId, final int from, final int to) {
    SupportSQLiteStatement _stmt = __preparedStmtOfReplaceState.acquire();
    // to is bound first because SET comes before WHERE in the SQL.
    _stmt.bindLong(1, to);
    bindString(_stmt, 2, userId);
    _stmt.bindLong(3, from);
    execute(__preparedStmtOfReplaceState, _stmt);
  }

  @Override
  public void updateStateByType(final String userId, final String dataType, final int from, final int to) {
    SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStateByType.acquire();
    _stmt.bindLong(1, to);
    bindString(_stmt, 2, userId);
    bindString(_stmt, 3, dataType);
    _stmt.bindLong(4, from);
    execute(__preparedStmtOfUpdateStateByType, _stmt);
  }

  @Override
  public void deleteById(final long id) {
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, id);
    execute(__preparedStmtOfDeleteById, _stmt);
  }

  @Override
  public void deleteByDataId(final String dataId) {
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDataId.acquire();
    bindString(_stmt, 1, dataId);
    execute(__preparedStmtOfDeleteByDataId, _stmt);
  }

  @Override
  public void deleteByDataIds(final List<String> dataIds) {
    int _count = dataIds == null ? 0 : dataIds.size();
    StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("DELETE FROM ugc_draft WHERE data_id IN (");
    StringUtil.appendPlaceholders(_sb, _count);
    _sb.append(")");
    // The SQL depends on the list's size, so it is compiled for each call. The values bind from
    // index 1, since this query has no user parameter, and a null list counts as empty.
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __db.compileStatement(_sb.toString());
    for (int i = 0; i < _count; i++) {
      bindString(_stmt, 1 + i, dataIds.get(i));
    }
    __db.beginTransaction();
    try {
      // Runs under one transaction, like the other writes.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs a bound fixed statement in its own transaction. The finally gives the statement back
   * whether or not it threw, so the next acquire can use it again.
   */
  private void execute(SharedSQLiteStatement shared, SupportSQLiteStatement _stmt) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      shared.release(_stmt);
    }
  }

  private static void bindArg(RoomSQLiteQuery statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  /**
   * Maps every matching row before taking the first; each query that calls it carries LIMIT 1, so
   * at most one row is read.
   */
  private UgcDraft first(RoomSQLiteQuery _statement) {
    List<UgcDraft> rows = all(_statement);
    return rows.isEmpty() ? null : rows.get(0);
  }

  private List<UgcDraft> all(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column's index is looked up by name once per query, and a missing column throws
      // instead of reading the wrong one.
      final int iId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int iDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "data_id");
      final int iData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int iDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_type");
      final int iState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int iSubState = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_state");
      final int iRetryTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_times");
      final int iTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int iSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int iImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int iCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int iUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int iAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "author_id");
      final int iPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
      final int iVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int iIsReedit = CursorUtil.getColumnIndexOrThrow(_cursor, "is_reedit");
      final int iExtraId = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_id");
      final int iExtraIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_id_type");
      // Sized to the cursor's row count up front.
      final List<UgcDraft> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UgcDraft _item = new UgcDraft();
        // Only the text columns are checked for NULL; the numeric ones are read straight into
        // primitives.
        _item.setId(_cursor.getLong(iId));
        _item.setDataId(_cursor.isNull(iDataId) ? null : _cursor.getString(iDataId));
        _item.setData(_cursor.isNull(iData) ? null : _cursor.getString(iData));
        _item.setDataType(_cursor.isNull(iDataType) ? null : _cursor.getString(iDataType));
        _item.setState(_cursor.getInt(iState));
        _item.setSubState(_cursor.getInt(iSubState));
        _item.setRetryTimes(_cursor.getInt(iRetryTimes));
        _item.setTitle(_cursor.isNull(iTitle) ? null : _cursor.getString(iTitle));
        _item.setSubtitle(_cursor.isNull(iSubtitle) ? null : _cursor.getString(iSubtitle));
        _item.setImage(_cursor.isNull(iImage) ? null : _cursor.getString(iImage));
        _item.setCreateTime(_cursor.getLong(iCreateTime));
        _item.setUpdateTime(_cursor.getLong(iUpdateTime));
        _item.setAuthorId(_cursor.isNull(iAuthorId) ? null : _cursor.getString(iAuthorId));
        _item.setPlatform(_cursor.getInt(iPlatform));
        _item.setVersion(_cursor.getInt(iVersion));
        // Any value other than 0 reads as true, which matches the 1 or 0 that bindDraft writes.
        _item.setIsReedit(_cursor.getInt(iIsReedit) != 0);
        _item.setExtraId(_cursor.isNull(iExtraId) ? null : _cursor.getString(iExtraId));
        _item.setExtraIdType(_cursor.getInt(iExtraIdType));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing the query in the finally returns it to Room after every read, even a failed one.
      _statement.release();
    }
  }

  /**
   * The draft's columns need no type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
