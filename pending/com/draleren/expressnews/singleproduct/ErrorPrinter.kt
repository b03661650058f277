package com.draleren.expressnews.singleproduct

import jh.e

/**
 * Stack traces are printed only; the error is not rethrown or reported elsewhere.
 */
object ErrorPrinter : e<Throwable> {
    override fun accept(t: Throwable) {
        printError(t)
    }

    private fun printError(t: Throwable) {
        t.printStackTrace()
    }
}
