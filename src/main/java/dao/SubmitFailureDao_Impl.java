/*
 * Keeps failed submissions in the ugc_submit_failure table through Room. insert writes one row
 * inside a transaction and returns its row id. getAll reads every row back, oldest time first,
 * into new SubmitFailure objects. deleteById removes one row with a reusable shared statement.
 * Each method first asserts that it is not running inside a suspending transaction.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.history.model.SubmitFailure;

/** What Room's annotation processor makes for SubmitFailureDao (the build runs none). */
public final class SubmitFailureDao_Impl implements SubmitFailureDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<SubmitFailure> insertion;
    private final SharedSQLiteStatement deleteById;

    public SubmitFailureDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertion = new EntityInsertionAdapter<SubmitFailure>(db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns a new row id. Any other id
                // replaces the row that has it: id 0 adds a row, while id 7 overwrites row 7.
                return "INSERT OR REPLACE INTO `ugc_submit_failure` (`id`,`resType`,`state`,`code`,`version`,`time`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SubmitFailure value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getResType());
                stmt.bindLong(3, value.getState());
                // code is a nullable Integer, so it is bound as NULL rather than unboxed, which
                // would throw on null; version gets the same treatment below.
                if (value.getCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getCode());
                }
                if (value.getVersion() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getVersion());
                }
                stmt.bindLong(6, value.getTime());
            }
        };
        this.deleteById = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM ugc_submit_failure WHERE id = ?";
            }
        };
    }

    @Override
    public long insert(SubmitFailure failure) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Returns the row id of the row that was written, which for id 0 is the one SQLite
            // just assigned.
            long id = insertion.insertAndReturnId(failure);
            // Without this mark, endTransaction rolls the insert back.
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<SubmitFailure> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ugc_submit_failure ORDER BY time ASC", 0);
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // The list is pre-sized to the row count, so adding rows does not have to grow it.
            List<SubmitFailure> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                SubmitFailure failure = new SubmitFailure();
                failure.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                failure.setResType(cursor.getInt(cursor.getColumnIndexOrThrow("resType")));
                failure.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                int code = cursor.getColumnIndexOrThrow("code");
                // Checking isNull keeps a NULL code as null; getInt alone would read it as 0.
                failure.setCode(cursor.isNull(code) ? null : cursor.getInt(code));
                failure.setVersion(cursor.getString(cursor.getColumnIndexOrThrow("version")));
                failure.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                result.add(failure);
            }
            return result;
        } finally {
            // Runs even when reading fails, so the cursor is closed and the query goes back to
            // Room's pool.
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteById(long id) {
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = deleteById.acquire();
        stmt.bindLong(1, id);
        db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The statement is released only after the transaction ends, so that later deletes can
            // reuse it.
            deleteById.release(stmt);
        }
    }
}
