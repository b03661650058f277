package com.draleren.expressnews.kotlin.business.search.adapter

import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig as AbTest

/**
 * One section of the deal results page (the pinned deals, the ads, the deals, the products, the
 * hot words...): its rows, the kind of row they show ([rowType], see DealResultAdapter) and the A/B
 * test the result came with. An empty section shows nothing, not even its [title].
 */
class DealResultSection<T : Any>(val title: String?, private val rowType: Int) {

    val items = ArrayList<T>()

    var abTest: AbTest? = null
        private set

    fun getItemCount(): Int = items.size

    /** The kind of row at [position] of this section. */
    fun getItemViewType(position: Int): Int = rowType

    fun updateAbTest(abTest: AbTest) {
        this.abTest = abTest
    }

    /** Shows [list] instead of the rows shown; null shows none. */
    fun setItems(list: Collection<T>?) {
        items.clear()
        if (list != null) items.addAll(list)
    }

    fun addItems(list: Collection<T>?) {
        if (list != null) items.addAll(list)
    }
}
