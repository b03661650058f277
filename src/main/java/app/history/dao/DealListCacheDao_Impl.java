/*
 * Implements the deal list cache access over a RoomDatabase. Inserts go through one reusable
 * insertion adapter inside a transaction. The category lookup binds its argument to a pooled query
 * and reads a single text column.
 */
package app.history.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import app.history.model.DealListCache;

public final class DealListCacheDao_Impl implements DealListCacheDao {
  private final RoomDatabase __db;

  /**
   * Builds the INSERT OR REPLACE statement once and reuses it for every insert.
   */
  private final EntityInsertionAdapter<DealListCache> __insertionAdapterOfDealListCache;

  public DealListCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDealListCache = new EntityInsertionAdapter<DealListCache>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `deal_list_cache` (`deal_category_id`,`data`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DealListCache value) {
        // Each nullable field is bound as SQL NULL. Placeholder 1 is the category id and 2 the
        // data, in the column order of the query.
        if (value.getDealCategoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDealCategoryId());
        }
        if (value.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getData());
        }
      }
    };
  }

  @Override
  public long insert(final DealListCache cacheObj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row. If this throws, setTransactionSuccessful is skipped
      // and endTransaction rolls back.
      long _result = __insertionAdapterOfDealListCache.insertAndReturnId(cacheObj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getDataByCategory(final String category) {
    final String _sql = "select data from deal_list_cache where deal_category_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null category binds NULL, and because = NULL never matches in SQL, the lookup then returns
    // null.
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row is read. No row and a NULL data value both give null, so callers cannot
      // tell them apart.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
