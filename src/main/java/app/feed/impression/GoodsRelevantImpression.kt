/*
 * Logs impressions of related products on the post detail page and tags each record with a
 * category value that can be replaced after construction.
 */
package app.feed.impression

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct
import com.draleren.expressnews.kotlin.impression.base.ImpressionTracker

class GoodsRelevantImpression(categoryValue: String) : ImpressionTracker<SimpleProduct>(2, true) {
    private var categoryValue = categoryValue
    /**
     * Items of type "2" are keyed by id and logged as "deal". Any other type, including null, is
     * keyed by spId and logged as "sp".
     */
    override fun getItemId(item: SimpleProduct): String {
        return if(item.type=="2") item.id else item.spId
    }

    override fun createLogBean(position: Int, item: SimpleProduct): DealImpLogBean? {
        return DealImpLogBean(
            getItemId(item), resolveType(item.type), categoryValue, null, null, position,
            position.toString(), false, "post_detail", null, null, "goods_revelant_page"
        )
    }
    fun resolveType(type : String?):String{
        return if (type == "2") "deal" else "sp"
    }
    /**
     * Only records created after this call carry the new value.
     */
    fun setCategoryValue(categoryValue: String){
        this.categoryValue = categoryValue
    }
}
