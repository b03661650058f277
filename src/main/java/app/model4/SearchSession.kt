package app.model4

import java.util.ArrayList

class SearchSession {
    /**
     * Non-null lists start empty; keyword defaults to the empty string.
     */
    var selectedTypeIds:ArrayList<String> = ArrayList()
    var selectedKeyWordIds:ArrayList<String> = ArrayList()
    var isChangeKeyword:Boolean = false
    var keyword:String = ""

    /** The same keyword and the same selected kinds and hot words as other. */
    fun equalsFields(other: SearchSession?): Boolean =
        other != null && keyword == other.keyword && selectedTypeIds == other.selectedTypeIds &&
            selectedKeyWordIds == other.selectedKeyWordIds
}
