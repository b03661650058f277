/*
 * Tracks product impressions, identifying each product by its id when its type is "2" and by its
 * spId otherwise. The log record it builds is labeled "deal" or "sp" by the same type test.
 */
package app.feed.impression

import com.draleren.expressnews.kotlin.impression.base.CountedImpression
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct

class SpImpression : CountedImpression<SimpleProduct>() {
    override fun getItemId(item: SimpleProduct): String {
        return if (item.type == "2") item.id else item.spId
    }

    override fun createLogBean(position: Int, item: SimpleProduct): DealImpLogBean {
        val attributes = java.util.HashMap<String, Any>()
        attributes["position_type"] = "h"
        // The position goes in twice, as the number and as its string form, and the only extra
        // attribute is position_type "h".
        val dealImpLogBean = DealImpLogBean(
            getItemKey(item), getTypeName(item.type), null, position, position.toString(),
            "post_detail", "post_goods"
        );
        dealImpLogBean.setExtra(attributes);
        return dealImpLogBean
    }

    fun getTypeName(type:String?):String{
        return if(type == "2") "deal" else "sp"
    }
}
