/*
 * Room entity for the recently_used_emoji table, with one row per emoji id and the time it was
 * stored.
 */
package app.history.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "recently_used_emoji")
public class RecentlyUsedEmoji {
    /**
     * The Java field emojiId maps to the column "name". Its empty default keeps the non-null key
     * set before any setter runs.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "name")
    private String emojiId = "";
    @ColumnInfo(name = "time")
    private long timestamp;

    public String getEmojiId() {
        return emojiId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
