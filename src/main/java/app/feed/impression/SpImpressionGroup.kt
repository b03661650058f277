/*
 * Groups product impressions under one tracked entry: setProducts wraps the whole list in a single
 * pair keyed 319, and createImpression hands that list to the SpImpression registered at
 * construction. The group itself logs nothing, returning an empty id and no log record.
 */
package app.feed.impression

import com.draleren.expressnews.kotlin.impression.base.CountedImpression
import com.draleren.expressnews.kotlin.impression.base.ImpressionTracker
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct
import kotlin.Pair

class SpImpressionGroup : ImpressionTracker<Pair<Int, Any?>>(){

    // 319 is the key under which the product impression is registered and looked up
    init {
        registerImpression(319, SpImpression())
    }

    override fun createImpression(item: Pair<Int, Any?>): CountedImpression<*>? {
        if(item.first ==319){
            val spImpression = getSpImpression()
            // This relies on the second value being a product list, as setProducts supplies.
            spImpression.setItems(item.second as List<SimpleProduct>)
            return spImpression
        }
        // Any other key yields no impression.
        return null
    }

    override fun getItemId(item: Pair<Int, Any?>): String {
        return ""
    }

    override fun createLogBean(position: Int, item: Pair<Int, Any?>): DealImpLogBean? {
        return null
    }

    fun setProducts(spList:List<SimpleProduct>){
        setItems(ArrayList<Pair<Int,Any?>>().apply {
            add(Pair<Int,Any?>(319,spList))
        })
    }

    fun getSpImpression(): SpImpression {
        return getImpression(319) as SpImpression
    }
}
