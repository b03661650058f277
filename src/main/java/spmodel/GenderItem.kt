package spmodel

import androidx.annotation.Keep
import java.io.Serializable

/** One gender choice of the single-product preferences: its value, its name and whether it is picked. */
@Keep
class GenderItem : Serializable {
    var value: String? = null
    var name: String? = null
    var selected: Boolean = false
}
