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
}
