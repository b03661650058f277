/*
 * Declares the Room queries over user_history: counts, deletes and reads, each read either whole
 * or paged by limit and offset, filtered by nothing, a title keyword, a set of data types, or
 * both. Every read sorts on time descending, so a paged variant returns a slice of exactly the
 * list its unpaged twin returns. UserHistoryDao_Impl binds these same statements by position.
 */
package app.history.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.history.model.UserHistory;

/**
 * Browse history (user_history), newest first. A keyword is a LIKE pattern (the caller wraps it in
 * %) matched against the title in either language; data types filter on data_type.
 */
@Dao
public interface UserHistoryDao {

    /** Saving an item seen before replaces its row (unique on data_id, data_type), so it moves to the top. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(UserHistory history);

    /**
     * Counts every row with no filter, so it equals the size of queryAll.
     */
    @Query("SELECT count(*) FROM user_history")
    long getCount();

    /**
     * A row whose title and title_en both match is still counted once, so this equals the size of
     * queryAllByKeyword for the same pattern.
     */
    @Query("SELECT count(*) FROM user_history WHERE title LIKE :keyword OR title_en LIKE :keyword")
    long countByKeyword(String keyword);

    @Query("DELETE FROM user_history")
    void deleteAll();

    /**
     * Deletes exactly the rows countByKeyword counts; a pattern of "%" matches any non-null title,
     * but a row with both titles NULL never matches and survives.
     */
    @Query("DELETE FROM user_history WHERE title LIKE :keyword OR title_en LIKE :keyword")
    void deleteByKeyword(String keyword);

    @Query("SELECT * FROM user_history ORDER BY time DESC")
    List<UserHistory> queryAll();

    /**
     * Example: limit 20, offset 40 returns rows 41 to 60 of the newest-first list, that is, the
     * third page of 20.
     */
    @Query("SELECT * FROM user_history ORDER BY time DESC LIMIT :limit OFFSET :offset")
    List<UserHistory> queryPage(int limit, int offset);

    @Query("SELECT * FROM user_history WHERE title LIKE :keyword OR title_en LIKE :keyword ORDER BY time DESC")
    List<UserHistory> queryAllByKeyword(String keyword);

    @Query("SELECT * FROM user_history WHERE title LIKE :keyword OR title_en LIKE :keyword ORDER BY time DESC LIMIT :limit OFFSET :offset")
    List<UserHistory> queryByKeyword(String keyword, int limit, int offset);

    /**
     * An empty dataTypes list yields IN (), which SQLite evaluates as false, so no rows come back.
     */
    @Query("SELECT * FROM user_history WHERE data_type IN (:dataTypes) ORDER BY time DESC")
    List<UserHistory> queryAllByDataTypes(List<String> dataTypes);

    @Query("SELECT * FROM user_history WHERE data_type IN (:dataTypes) ORDER BY time DESC LIMIT :limit OFFSET :offset")
    List<UserHistory> queryByDataTypes(List<String> dataTypes, int limit, int offset);

    /**
     * The parentheses are needed because AND binds tighter than OR; without them the data-type
     * filter would apply only to title_en matches.
     */
    @Query("SELECT * FROM user_history WHERE (title LIKE :keyword OR title_en LIKE :keyword) AND data_type IN (:dataTypes) ORDER BY time DESC")
    List<UserHistory> queryAllByKeywordAndDataTypes(String keyword, List<String> dataTypes);

    @Query("SELECT * FROM user_history WHERE (title LIKE :keyword OR title_en LIKE :keyword) AND data_type IN (:dataTypes) ORDER BY time DESC LIMIT :limit OFFSET :offset")
    List<UserHistory> queryByKeywordAndDataTypes(String keyword, List<String> dataTypes, int limit, int offset);
}
