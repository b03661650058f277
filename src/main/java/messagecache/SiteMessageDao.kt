package messagecache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/** The site messages cached on the device (AppDatabase's site_message table). */
@Dao
interface SiteMessageDao {

    @Query("SELECT * FROM site_message WHERE user_id = :userId AND official_user_id = :officialUserId AND state = :state")
    fun getMessages(userId: String, officialUserId: String, state: Int): List<MessageEntity>

    /** The conversation's cached rows, newest first, again each time the table changes. */
    @Query("SELECT * FROM site_message WHERE user_id = :userId AND official_user_id = :officialUserId ORDER BY create_time DESC")
    fun observeMessages(userId: String, officialUserId: String): Flow<List<MessageEntity>>

    /** Stores the row, in place of the one with the same id and image. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(message: MessageEntity)

    /** Rows stored without a state take the given one. */
    @Query("UPDATE site_message SET state = :state WHERE state IS NULL")
    fun setStateWhereUnset(state: Int)

    /** Every row of the message (its text and its images). */
    @Query("DELETE FROM site_message WHERE id = :id")
    fun delete(id: Long)
}
