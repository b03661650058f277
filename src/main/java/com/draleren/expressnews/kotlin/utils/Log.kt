package com.draleren.expressnews.kotlin.utils

import android.util.Log

/**
 * The app's debug and info lines: each goes to LogConfig's printer with its priority and tag
 * (DEFAULT_TAG when none is given).
 */
const val DEFAULT_TAG = "Belvonor"

fun logDebug(message: String?) = logDebugWithTag(message, DEFAULT_TAG)

fun logDebugWithTag(message: String?, tag: String?) =
    LogConfig.log(Log.DEBUG, tag ?: DEFAULT_TAG, message.toString())

fun logInfo(message: String?) = logInfoWithTag(message, DEFAULT_TAG)

fun logInfoWithTag(message: String?, tag: String?) =
    LogConfig.log(Log.INFO, tag ?: DEFAULT_TAG, message.toString())
