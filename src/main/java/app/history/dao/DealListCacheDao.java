/*
 * Room access for the deal list cache table: a replacing insert of one row, and a lookup of its
 * stored data by category id.
 */
package app.history.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.history.model.DealListCache;

@Dao
public interface DealListCacheDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(DealListCache cacheObj);

    @Query("select data from deal_list_cache where deal_category_id = :category")
    String getDataByCategory(String category);

}
