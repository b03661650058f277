/*
 * Room entity for the user_history table, holding one record per item: display texts (title,
 * English title, subtitle, description), author fields, a time and a free-form data string. The
 * unique index on (data_id, data_type) allows at most one row for each item and type pair. The
 * same data_id may still appear once under each distinct data_type.
 */
package app.history.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "user_history", indices = @Index(value = {"data_id", "data_type"}, unique = true))
public class UserHistory {
    // Room treats 0 on a new instance as unset and generates the key on insert, so callers leave
    // it at 0 for new rows.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;
    // Together with data_id this forms the unique pair: ("42","post") and ("42","guide") can both
    // exist, but a second ("42","post") violates the index.
    @ColumnInfo(name = "data_type")
    private String dataType;
    // Under SQLite's unique-index rules, NULL values count as distinct. Two rows with a null
    // data_id and the same data_type therefore do not conflict.
    @ColumnInfo(name = "data_id")
    private String dataId;
    @ColumnInfo(name = "title")
    private String title;
    @ColumnInfo(name = "title_en")
    private String titleEn;
    @ColumnInfo(name = "subtitle")
    private String subtitle;
    @ColumnInfo(name = "description")
    private String description;
    @ColumnInfo(name = "author_id")
    private String authorId;
    @ColumnInfo(name = "author_name")
    private String authorName;
    // Stored as a plain long; this class does not interpret or set it.
    @ColumnInfo(name = "time")
    private long time;
    // Kept as raw text; any structure inside it is for callers to parse.
    @ColumnInfo(name = "data")
    private String data;

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getData() {
        return data;
    }

    public String getDataId() {
        return dataId;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }
}
