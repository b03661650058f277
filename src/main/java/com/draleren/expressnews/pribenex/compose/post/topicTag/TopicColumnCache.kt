/*
 * Stores a list of column ids in a private SharedPreferences file as one string joined with "_"
 * and reads it back by splitting on the same separator, returning a new mutable list on each load.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Context
import android.text.TextUtils

object TopicColumnCache {
    private const val CACHE_COLUMN_FILE_NAME = "belvonor_column_cache_data_name"
    private const val CACHE_TOPIC_COLUMN_ID_KEY = "cache_topic_data_column_id"

    fun loadColumnIds(context: Context): MutableList<String> {
        val sharedPreferences = context.getSharedPreferences(CACHE_COLUMN_FILE_NAME, Context.MODE_PRIVATE)
        val oldColumnIdsStr = sharedPreferences.getString(CACHE_TOPIC_COLUMN_ID_KEY, "")
        val oldColumnIds: MutableList<String> = ArrayList()
        // A missing or empty string gives an empty list, not a list holding one empty id, because
        // splitting "" yields [""].
        if (!oldColumnIdsStr.isNullOrEmpty()) {
            oldColumnIds.addAll(oldColumnIdsStr.split("_"))
        }
        return oldColumnIds
    }

    fun saveColumnIds(context: Context, columnIds: List<String>?) {
        val sharedPreferences = context.getSharedPreferences(CACHE_COLUMN_FILE_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // For example ["a", "b"] is stored as "a_b"; a null list stores null, which putString
        // treats as removing the key, so the next load returns an empty list.
        val columnIdsStr = columnIds?.let { TextUtils.join("_", it) }
        editor.putString(CACHE_TOPIC_COLUMN_ID_KEY, columnIdsStr)
        editor.apply()
    }

}
