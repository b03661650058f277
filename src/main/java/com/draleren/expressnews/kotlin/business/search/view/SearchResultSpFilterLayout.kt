/*
 * Keeps the picked options in three id lists and two price fields, and builds a new SearchFilter2
 * from them each time filterConditions is read. A tag tap toggles an id in its list. Every tag
 * tap, price edit or reset re-reads filterConditions, so the reset button is enabled only while
 * something is picked. applyKeyword stores the keyword and starts a load through SpApi with this
 * view as its callback. onSuccess redraws each tag cloud, keeping picked ids selected, and hides
 * the panel of any cloud that has no options.
 */
package com.draleren.expressnews.kotlin.business.search.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.model4.Category
import app.model4.FilterOption
import app.model4.HotSummary
import app.model4.SearchFilter2
import callback.ResponseCallback
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.FilterConditionsResult
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SpApi
import com.belvonor.android.databinding.LayoutSearchResultSpFilterBinding
import com.ns.developer.tagview.entity.TagItem
import com.ns.developer.tagview.widget.TagCloudLinkView

/**
 * The single-product panel of the search screen's filter drawer: the hot categories, stores and
 * brands of the keyword (at most 12 of each, as the built search shows them), picked by tag, and a
 * price range. filterConditions is the filter the single-product results search with (null while
 * nothing is picked). The options load for the keyword given to applyKeyword.
 */
class SearchResultSpFilterLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ResponseCallback {

    private val binding = LayoutSearchResultSpFilterBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The API object is lazy, so it is created on the first refresh rather than when the view
     * inflates.
     */
    private val api by lazy { SpApi(context) }

    /**
     * These lists hold the picked ids in tap order. They survive reloads, so a new option list
     * shows them selected again.
     */
    private val categoryIds = ArrayList<String>()
    private val storeIds = ArrayList<String>()
    private val brandIds = ArrayList<String>()

    /**
     * The keyword stays empty until applyKeyword is called, so a refresh before that asks for
     * conditions with an empty keyword.
     */
    private var keyword = ""

    init {
        orientation = VERTICAL
        bindCloud(binding.filterCategory, categoryIds)
        bindCloud(binding.filterSeller, storeIds)
        bindCloud(binding.filterBrand, brandIds)
        binding.btnResetFilter.setOnClickListener { resetFilters() }
        // The same watcher is attached to both price fields, so typing a price updates the reset
        // button straight away.
        val priceWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateResetButton()
            }
        }
        binding.spFilterMinprice.addTextChangedListener(priceWatcher)
        binding.spFilterMaxprice.addTextChangedListener(priceWatcher)
    }

    private fun bindCloud(cloud: TagCloudLinkView, picked: MutableList<String>) {
        // The library does not toggle the tag itself, so it is flipped here and the cloud is
        // redrawn to show the change.
        cloud.setOnTagSelectListener { parent, tag, _ ->
            tag.isSelected = !tag.isSelected
            if (tag.isSelected) picked.add(tag.id) else picked.remove(tag.id)
            parent.drawTags()
            updateResetButton()
        }
    }

    /** The filter picked, or null when no price, category, store or brand is set. */
    val filterConditions: SearchFilter2?
        get() {
            val min = binding.spFilterMinprice.text.toString().trim()
            val max = binding.spFilterMaxprice.text.toString().trim()
            // Because of trim, price fields that hold only whitespace count as unset.
            if (min.isEmpty() && max.isEmpty() && categoryIds.isEmpty() && storeIds.isEmpty() && brandIds.isEmpty()) {
                return null
            }
            // The id lists are copied, so later taps do not change a filter that was already
            // handed out.
            return SearchFilter2().apply {
                keyword = this@SearchResultSpFilterLayout.keyword
                minPrice = min
                maxPrice = max
                mSelectedSPCIds = ArrayList(categoryIds)
                mSelectedSpSIds = ArrayList(storeIds)
                mSelectedSpBIds = ArrayList(brandIds)
            }
        }

    /** Drops every pick and the price range. */
    fun resetFilters() {
        // The lists are cleared before the price fields, so the watcher calls fired by setText
        // already see no picks.
        categoryIds.clear()
        storeIds.clear()
        brandIds.clear()
        binding.spFilterMinprice.setText("")
        binding.spFilterMaxprice.setText("")
        for (cloud in arrayOf(binding.filterCategory, binding.filterSeller, binding.filterBrand)) {
            // The tags are null before the first load, hence the safe call.
            cloud.tags?.forEach { it.isSelected = false }
            cloud.drawTags()
        }
        updateResetButton()
    }

    /** Loads the options for [keyword]; picks of an earlier keyword stay until resetFilters. */
    fun applyKeyword(keyword: String) {
        this.keyword = keyword
        refresh()
    }

    /** Loads the options of the current keyword again. */
    fun refresh() {
        binding.progressLoading.visibility = View.VISIBLE
        // The result comes back to this view's onSuccess or onError.
        api.loadByType(0, "", keyword, this, "condition")
    }

    private fun updateResetButton() {
        // The button is disabled exactly when filterConditions is null, that is, when nothing is
        // picked.
        binding.btnResetFilter.isEnabled = filterConditions != null
    }

    override fun onSuccess(response: Any?, tag: Any?) {
        binding.progressLoading.visibility = View.GONE
        // A response of another type, or one without data, gives null here, which hides all three
        // panels.
        val summary: HotSummary? = (response as? FilterConditionsResult)?.data
        show(binding.filterCategory, binding.rlCategoriesFilter,
            summary?.hotTags?.map { it.id to it.name }, categoryIds)
        show(binding.filterSeller, binding.rlSellersFilter, summary?.hotStores?.map { it.id to it.name }, storeIds)
        show(binding.filterBrand, binding.rlBrandFilter, summary?.hotBrands?.map { it.id to it.name }, brandIds)
    }

    /**
     * On failure only the spinner is hidden; the clouds keep the options from the previous load.
     */
    override fun onError(code: Any?, tag: Any?) {
        binding.progressLoading.visibility = View.GONE
    }

    private fun show(cloud: TagCloudLinkView, panel: View, options: List<Pair<String?, String?>>?, picked: List<String>) {
        // Twenty hot stores give twelve tags. A picked id beyond the first twelve is not shown but
        // stays in the list and still filters. A null id becomes an empty string and never shows
        // as selected.
        val tags = (options ?: emptyList()).take(12).map { (id, name) ->
            TagItem(id ?: "", name ?: "").apply { isSelected = picked.contains(id) }
        }
        panel.visibility = if (tags.isEmpty()) View.GONE else View.VISIBLE
        cloud.tags = tags
        cloud.drawTags()
    }
}
