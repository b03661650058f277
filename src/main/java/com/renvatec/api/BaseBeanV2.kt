/*
 * Holds a server response with a status code, paging fields, an error text and a typed data
 * payload, exposing them through IResponseBean. Success counts either the success flag or a zero
 * code, and the paging helpers derive the next page and first-page state from page.
 */
package com.renvatec.api

import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig as AbTest
import androidx.annotation.Keep
import com.draleren.expressnews.kotlin.repository.net.bean.IResponseBean

@Keep
open class BaseBeanV2<T> : IResponseBean<T> {

    var code: Int = 0

    var page  : Int = 0
    var size  : Int = 0
    var total : Int = 0

    open var success  : Boolean = false
    var hasMore  : Boolean = false

    var error : String? = null
    var data  : T? = null

    override var abtest: AbTest? = null
    override var additional: Map<String, Any>? = null

    override fun code(): Int = code

    /**
     * A null error gives an empty message rather than null.
     */
    override fun message(): String = error ?: ""

    override fun result(): T? = data

    /**
     * Either condition is enough: code 0 with success false still counts as success. Because code
     * defaults to 0, a response with no code set also counts as success.
     */
    override fun success(): Boolean = success || code==0

    /**
     * For example, page 3 gives 4. isFirstPage treats both 0 and 1 as the first page.
     */
    fun nextPage(): Int = page + 1

    fun isFirstPage() : Boolean = page <= 1

    fun isSuccess() : Boolean = success || code==0
}
