/*
 * Room entity for the deal_list_cache table that stores one string payload per deal category id.
 * Because the category id is the primary key, each category keeps at most one row.
 */
package app.history.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "deal_list_cache")
public class DealListCache {
    /**
     * Defaults to an empty string, so the non-null primary key never holds null on a fresh
     * instance.
     */
    @ColumnInfo(name = "deal_category_id")
    @PrimaryKey
    @NonNull
    private String dealCategoryId = "";

    @ColumnInfo(name = "data")
    private String data;

    public String getDealCategoryId() {
        return dealCategoryId;
    }

    public String getData() {
        return data;
    }

    public void setDealCategoryId(@NonNull String dealCategoryId) {
        this.dealCategoryId = dealCategoryId;
    }

    public void setData(String data) {
        this.data = data;
    }
}
