/*
 * Holds one deal filter entry as four public fields.
 */
package com.renvatec.model.sku

import androidx.annotation.Keep

/**
 * 过滤 deal 信息
 */
@Keep
class SPFilterDeal {

    /* 类型 */
    @JvmField
    var dealType: Int = 0

    /* 优惠显示文案 */
    @JvmField
    var dealStr: String = ""

    /* 范围金额最小值 */
    @JvmField
    var minDeal: String = ""

    /* 范围金额最大值 */
    @JvmField
    var maxDeal: String = ""

    /**
     * Compares every field; null gives false. Example: two objects with dealType 1 and identical
     * strings give true. Because equals is not overridden, == and collections still compare
     * references.
     */
    fun equalsFields(target: SPFilterDeal?): Boolean {
        if (target == null) {
            return false
        }

        return (dealType == target.dealType
                && dealStr == target.dealStr
                && minDeal == target.minDeal
                && maxDeal == target.maxDeal)
    }
}
