package messagecache

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * A site message kept on the device until the server has it: one row for a message's text and one
 * for each of its images (the same id, told apart by image_url, "" on the text row), with the two
 * sides of the conversation. state is MessageInfo's: 1 sending, 2 failed, 0 (or null) sent.
 */
@Entity(tableName = "site_message", primaryKeys = ["id", "image_url"])
data class MessageEntity(
    @ColumnInfo(name = "id") var id: Long,
    @ColumnInfo(name = "message") var message: String?,
    @ColumnInfo(name = "image_url") var imageUrl: String?,
    @ColumnInfo(name = "create_time") var createTime: Long?,
    @ColumnInfo(name = "sender_id") var senderId: String?,
    @ColumnInfo(name = "state") var state: Int?,
    @ColumnInfo(name = "user_id") var userId: String,
    @ColumnInfo(name = "user_name") var userName: String?,
    @ColumnInfo(name = "user_avatar") var userAvatar: String?,
    @ColumnInfo(name = "official_user_id") var officialUserId: String,
    @ColumnInfo(name = "official_user_name") var officialUserName: String?,
    @ColumnInfo(name = "official_user_avatar") var officialUserAvatar: String?
) {
    companion object {
        const val TABLE = "site_message"

        /** The table as AppDatabase creates it (version 7). */
        const val CREATE_SQL = "CREATE TABLE IF NOT EXISTS `site_message` (`id` INTEGER NOT NULL, `message` TEXT, " +
            "`image_url` TEXT NOT NULL DEFAULT '', `create_time` INTEGER, `sender_id` TEXT, `state` INTEGER, " +
            "`user_id` TEXT NOT NULL, `user_name` TEXT, `user_avatar` TEXT, `official_user_id` TEXT NOT NULL, " +
            "`official_user_name` TEXT, `official_user_avatar` TEXT, PRIMARY KEY(`id`, `image_url`))"
    }
}
