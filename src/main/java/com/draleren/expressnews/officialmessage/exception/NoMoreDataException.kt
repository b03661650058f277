/*
 * Exception that takes an optional message and overrides `message` with it, instead of passing it
 * to Exception's constructor.
 */
package com.draleren.expressnews.officialmessage.exception

class NoMoreDataException(override val message: String? = null) : Exception()
