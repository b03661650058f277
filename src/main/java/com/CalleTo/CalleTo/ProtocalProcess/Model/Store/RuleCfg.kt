/*
 * Holds one rule entry: an id, a config group, and a condition given as a type, label and value.
 * The companion holds string constants for three types and three page config groups.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Store

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class RuleCfg(
    var id: String,
    var cfgGroup: String,
    var condType: String,
    var condLabel: String,
    var condVal: String): Serializable{
    companion object {
        const val TYPE_KEYWORD : String = "keyword"
        const val TYPE_CATEGORY : String = "category"
        const val TYPE_STORE : String = "store"

        const val CFGGROUP_PAGE_LIST : String = "page_list"
        const val CFGGROUP_PAGE_BLANK : String = "page_blank"
        const val CFGGROUP_PAGE_INSERT : String = "page_insert"
    }
}
