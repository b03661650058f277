/*
 * A plain Exception subclass that takes a message and an optional cause and hands both straight to
 * the superclass.
 */
package com.draleren.expressnews.kotlin.repository.net.exception

class CustomException : Exception {
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
}
