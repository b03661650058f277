package ad

import app.model4.ProductDetail2
import androidx.annotation.Keep
import java.io.Serializable

/** The single products under one tag key, as the tag-key list answers them. */
@Keep
class TagData : Serializable {
    var tagKey: String? = null
    var name: String? = null
    var spList: ArrayList<ProductDetail2>? = null
}
