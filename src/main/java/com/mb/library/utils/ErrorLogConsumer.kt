/*
 * Rx error consumer that prints each stream error's stack trace.
 */
package com.mb.library.utils

import io.reactivex.rxjava3.functions.Consumer

/** 错误日志消费者：打印 Rx 流异常 */
internal object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) { e.printStackTrace() }
}
