package spmodel

import androidx.annotation.Keep
import java.io.Serializable

/** One choice of a single-product filter or preference (a category or a label): its id, name and whether it is picked. */
@Keep
class FilterTag : Serializable {
    var id: String? = null
    var name: String? = null
    var selected: Boolean = false
}
