package com.draleren.expressnews.kotlin.utils

import android.util.Log

/**
 * Log lines of the app under one tag, handed to LogConfig's printer at their priority.
 */
object AppLogger {
    const val TAG = "AppLogger"

    @JvmStatic
    fun getInstance(): AppLogger = this

    @JvmStatic
    fun log(message: Any?) = LogConfig.log(Log.DEBUG, TAG, message.toString())

    @JvmStatic
    fun debug(message: Any?) = LogConfig.log(Log.DEBUG, TAG, message.toString())

    @JvmStatic
    fun info(message: Any?) = LogConfig.log(Log.INFO, TAG, message.toString())

    @JvmStatic
    fun warn(message: Any?) = LogConfig.log(Log.WARN, TAG, message.toString())
}
