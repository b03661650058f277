/*
 * Holds two optional lists of one element type, both null by default.
 */
package com.draleren.expressnews.search

class RankListPair<T>(
    val rankList: List<T>? = null, val rankList2: List<T>? = null
) {

}
