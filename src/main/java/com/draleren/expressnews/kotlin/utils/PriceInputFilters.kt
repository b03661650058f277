package com.draleren.expressnews.kotlin.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * The filters of the price range fields: priceFilter keeps the text a price (digits with at most
 * one point and two decimals), maxLengthFilter keeps it to nine characters.
 */
object PriceInputFilters {

    private val PRICE = Regex("^\\d*(\\.\\d{0,2})?$")

    val priceFilter = InputFilter { source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int ->
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString())
        if (PRICE.matches(result)) null else ""
    }

    val maxLengthFilter: InputFilter = InputFilter.LengthFilter(9)
}
