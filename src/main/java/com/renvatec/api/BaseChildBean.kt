/*
 * Adapts BaseBean to IResponseBean, reading the code from resultCode, the message from tips and
 * the payload from responseData.
 */
package com.renvatec.api

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean
import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig as AbTest
import additional.AdditionalParser
import androidx.annotation.Keep
import com.draleren.expressnews.kotlin.repository.net.bean.IResponseBean

@Keep
class BaseChildBean<T> : BaseBean(), IResponseBean<T> {

    var responseData: T? = null
    override var abtest: AbTest? = null
    override fun code(): Int = resultCode

    override fun message(): String = tips

    /**
     * Success depends on the code alone: only resultCode 0 counts.
     */
    override fun success(): Boolean = code() == 0

    override fun result(): T? = responseData

    /**
     * Parsed again on every read; the result is not cached.
     */
    override val additional: Map<String, Any>?
        get() = AdditionalParser.parse(this)
}
