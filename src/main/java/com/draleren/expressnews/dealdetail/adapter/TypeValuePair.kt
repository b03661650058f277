/*
 * Pairs an integer type with any value, plus a mutable hidden flag.
 */
package com.draleren.expressnews.dealdetail.adapter

import androidx.annotation.Keep

@Keep
class TypeValuePair(@JvmField var type: Int, @JvmField var value: Any) {
    var isHidden = false
}
