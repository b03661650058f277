/*
 * Serves as an RxJava error consumer that only prints each throwable's stack trace.
 */
package com.draleren.expressnews.singleproduct

import io.reactivex.rxjava3.functions.Consumer

object ErrorPrinter : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        printError(t)
    }

    private fun printError(t: Throwable) {
        t.printStackTrace()
    }
}
