/*
 * Room access for cached ga_log rows: a replacing insert, newest-first paging, a full oldest-first
 * read, and a delete of every row.
 */
package app.history.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.history.model.GaLog;

/**
 * 缓存的ga表记录
 *
 */
@Dao
public interface GaLogDao {

    @Query("SELECT * FROM ga_log ORDER BY time DESC LIMIT :limit OFFSET :offset")
    List<GaLog> queryPage(int limit, int offset);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(GaLog obj);


    @Query("SELECT * FROM ga_log ORDER BY time ASC")
    List<GaLog> queryAllAscending();

    @Query("DELETE FROM ga_log")
    void clear();
}
