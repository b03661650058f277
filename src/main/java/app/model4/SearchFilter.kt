/*
 * Mutable search criteria: category id and seller id lists plus a keyword, all empty at first.
 */
package app.model4

import java.util.ArrayList

class SearchFilter {
    var selectedCategoryIds:ArrayList<String> = ArrayList()

    var selectedSellerIds:ArrayList<String> = ArrayList()

    var keyword:String = ""
}
