/*
 * Implements SiteMessageDao by hand on a RoomDatabase. Writes go through an insertion adapter or
 * compiled statements, always inside write's transaction. Reads run raw SQL through query, which
 * turns each cursor row back into a MessageEntity. observeMessages feeds the database's
 * invalidation tracker into a Flow, so the conversation is read again after each committed change
 * to site_message.
 */
package messagecache

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * What Room's annotation processor makes for SiteMessageDao (the build runs none): the statements
 * run in a transaction, so the invalidation tracker tells observeMessages' collectors to query again.
 */
class SiteMessageDao_Impl(private val db: RoomDatabase) : SiteMessageDao {

    /**
     * Binds the twelve columns in the order of the INSERT's column list, so the column list and
     * the indexes in bind must change together.
     */
    private val insertion = object : EntityInsertionAdapter<MessageEntity>(db) {
        override fun createQuery() = "INSERT OR REPLACE INTO `site_message` (`id`,`message`,`image_url`,`create_time`,`sender_id`,`state`,`user_id`,`user_name`,`user_avatar`,`official_user_id`,`official_user_name`,`official_user_avatar`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(stmt: SupportSQLiteStatement, value: MessageEntity) {
            stmt.bindLong(1, value.id)
            bindText(stmt, 2, value.message)
            // image_url is in the NOT NULL primary key, so a missing image is stored as "": a text
            // row {id=5, imageUrl=null} becomes (5, ""), and query turns "" back into null.
            stmt.bindString(3, value.imageUrl ?: "")
            // Nullable numbers bind SQL NULL instead of a default, so a row without a state stays
            // NULL and setStateWhereUnset can still find it.
            value.createTime?.let { stmt.bindLong(4, it) } ?: stmt.bindNull(4)
            bindText(stmt, 5, value.senderId)
            value.state?.let { stmt.bindLong(6, it.toLong()) } ?: stmt.bindNull(6)
            stmt.bindString(7, value.userId)
            bindText(stmt, 8, value.userName)
            bindText(stmt, 9, value.userAvatar)
            stmt.bindString(10, value.officialUserId)
            bindText(stmt, 11, value.officialUserName)
            bindText(stmt, 12, value.officialUserAvatar)
        }
    }

    private fun bindText(stmt: SupportSQLiteStatement, index: Int, text: String?) {
        if (text == null) stmt.bindNull(index) else stmt.bindString(index, text)
    }

    override fun getMessages(userId: String, officialUserId: String, state: Int): List<MessageEntity> =
        query("SELECT * FROM site_message WHERE user_id = ? AND official_user_id = ? AND state = ?", arrayOf(userId, officialUserId, state))

    /**
     * Each Unit sent here is a signal to re-read; conflate drops signals that pile up while a
     * query runs, so a burst of writes costs at most one extra read.
     */
    override fun observeMessages(userId: String, officialUserId: String): Flow<List<MessageEntity>> = callbackFlow {
        val observer = object : InvalidationTracker.Observer(arrayOf(MessageEntity.TABLE)) {
            override fun onInvalidated(tables: MutableSet<String>) {
                trySend(Unit)
            }
        }
        db.invalidationTracker.addObserver(observer)
        // The first signal gives collectors the current rows at once, without waiting for a
        // change.
        trySend(Unit)
        // The observer is removed when the collector cancels or completes.
        awaitClose { db.invalidationTracker.removeObserver(observer) }
    }.conflate().map {
        // Runs on Dispatchers.IO because of the flowOn below.
        query("SELECT * FROM site_message WHERE user_id = ? AND official_user_id = ? ORDER BY create_time DESC", arrayOf(userId, officialUserId))
    }.flowOn(Dispatchers.IO)

    override fun insert(message: MessageEntity) = write { insertion.insert(message) }

    override fun setStateWhereUnset(state: Int) = write {
        db.compileStatement("UPDATE site_message SET state = ? WHERE state IS NULL").apply { bindLong(1, state.toLong()) }.use { it.executeUpdateDelete() }
    }

    override fun delete(id: Long) = write {
        db.compileStatement("DELETE FROM site_message WHERE id = ?").apply { bindLong(1, id) }.use { it.executeUpdateDelete() }
    }

    /**
     * Commits only when block returns; if it throws, endTransaction runs without
     * setTransactionSuccessful, so the write is rolled back and the exception reaches the caller.
     */
    private fun write(block: () -> Unit) {
        db.beginTransaction()
        try {
            block()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun query(sql: String, args: Array<Any>): List<MessageEntity> {
        val cursor: Cursor = db.query(SimpleSQLiteQuery(sql, args))
        cursor.use {
            val rows = ArrayList<MessageEntity>(it.count)
            while (it.moveToNext()) {
                fun text(column: String) = it.getColumnIndexOrThrow(column).let { i -> if (it.isNull(i)) null else it.getString(i) }
                fun long(column: String) = it.getColumnIndexOrThrow(column).let { i -> if (it.isNull(i)) null else it.getLong(i) }
                // NULL in the non-null columns falls back to 0L or "", so a damaged row reads with
                // defaults instead of failing.
                rows.add(MessageEntity(
                    long("id") ?: 0L, text("message"), text("image_url")?.takeIf { url -> url.isNotEmpty() },
                    long("create_time"), text("sender_id"), long("state")?.toInt(), text("user_id") ?: "",
                    text("user_name"), text("user_avatar"), text("official_user_id") ?: "",
                    text("official_user_name"), text("official_user_avatar")
                ))
            }
            return rows
        }
    }
}
