package com.draleren.expressnews.singleproduct.entry

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A brand, store or category tag offered by the single-product filter: its id, its name and how
 * many products it holds. The filter screens list them and turn the chosen ones into tags.
 */
@Keep
class SPTagBrandStore : Serializable {
    var id: String = ""
    var name: String = ""
    var spNum: Int = 0

    companion object {
        private const val serialVersionUID = 1L
    }
}
