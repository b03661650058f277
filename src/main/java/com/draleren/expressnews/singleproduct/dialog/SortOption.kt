package com.draleren.expressnews.singleproduct.dialog

import java.io.Serializable

/**
 * One choice of the single-product sort popup: its id ("hot", "new", "asc", "desc") and its label.
 * "asc" and "desc" sort by price in that direction.
 */
data class SortOption(val id: String, val name: String) : Serializable
