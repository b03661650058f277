package com.draleren.expressnews.kotlin.repository.net.bean

import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig

/**
 * An answer of the backend, whatever its shape (BaseBeanV2's code/data, BaseChildBean's
 * resultCode/responseData): its code and message, whether it succeeded, its data, and the
 * experiment and extra fields that came with it.
 */
interface IResponseBean<T> {
    val abtest: ExperimentConfig?
    val additional: Map<String, Any>?

    fun code(): Int

    fun message(): String

    fun success(): Boolean

    fun result(): T?
}
