/*
 * The hook points that the tree in LogKt forwards to; all three bodies are empty, so forwarded
 * entries go nowhere yet.
 */
package com.draleren.expressnews.kotlin.utils

class LogConfig {

    companion object Printer {
        fun log(priority: Int, tag: String?, message: String) {
        }

        fun logError(t: Throwable) {
        }

        fun logWarning(t: Throwable) {
        }
    }
}
