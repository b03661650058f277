/*
 * Room access for recently used emoji: a replacing insert of one name and time, and a read of all
 * names, latest first.
 */
package app.history.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.history.model.RecentlyUsedEmoji;

@Dao
public interface RecentEmojiDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(RecentlyUsedEmoji obj);

    @Query("select name from recently_used_emoji order by time desc")
    List<String> queryAllNames();
}
