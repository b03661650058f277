package tag

import java.io.Serializable

/**
 * A tag of a single-product subject (the chips above its products): its id, its name and the
 * scheme a click opens.
 */
class ProductTag : Serializable {
    var tagId: String? = null
    var tagName: String? = null
    var scheme: String? = null

    companion object {
        private const val serialVersionUID = 1L
    }
}
