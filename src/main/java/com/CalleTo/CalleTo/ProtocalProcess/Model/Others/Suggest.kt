/*
 * Holds one search suggestion keyword with its extra type, both nullable.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Others

import androidx.annotation.Keep

@Keep
data class Suggest (
    var keyword: String?, //搜索栏联想标签
    var type: String? // 当前标签附加类型
)
