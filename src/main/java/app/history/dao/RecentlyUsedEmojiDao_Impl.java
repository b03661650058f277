/*
 * Stores and reads recently used emoji rows through a RoomDatabase. insert writes a name and
 * timestamp in a transaction through a reused INSERT OR REPLACE statement. queryAllNames reads
 * only the name column, ordered by time with the latest first.
 */
package app.history.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.history.model.RecentlyUsedEmoji;

public final class RecentlyUsedEmojiDao_Impl implements RecentEmojiDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RecentlyUsedEmoji> __insertionAdapterOfRecentlyUsedEmoji;

  public RecentlyUsedEmojiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentlyUsedEmoji = new EntityInsertionAdapter<RecentlyUsedEmoji>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `recently_used_emoji` (`name`,`time`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentlyUsedEmoji value) {
        // The emoji id fills the name column and may be NULL; the timestamp is a primitive long
        // and is always bound.
        if (value.getEmojiId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEmojiId());
        }
        stmt.bindLong(2, value.getTimestamp());
      }
    };
  }

  @Override
  public long insert(final RecentlyUsedEmoji obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id. An exception skips setTransactionSuccessful, so endTransaction rolls
      // back.
      long _result = __insertionAdapterOfRecentlyUsedEmoji.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> queryAllNames() {
    final String _sql = "select name from recently_used_emoji order by time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list holds null entries for rows whose name is NULL, and it is empty, not null, for an
      // empty table.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No converters are needed, since only String and long columns are used.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
