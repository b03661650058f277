package model

import java.io.Serializable

/**
 * A picture tile that opens a tag's products: its images (the first one is shown), the tag key
 * ("a|b|c" for a tag path) and its name.
 */
class HotImage : Serializable {
    var imageUrl: List<String>? = null
    var tagKey: String? = null
    var name: String? = null
}
