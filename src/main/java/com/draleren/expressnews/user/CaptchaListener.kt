/*
 * Callbacks CaptchaDialog uses to report slider offsets and request new images.
 */
package com.draleren.expressnews.user

interface CaptchaListener {
    fun onSlideFinished(x: Int)
    fun onRefresh()
}
