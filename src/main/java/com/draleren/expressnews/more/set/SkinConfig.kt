/*
 * Wraps an integer skin id, set once at construction, in a private field.
 */
package com.draleren.expressnews.more.set

class SkinConfig(data: Int) {
    private val skinId: Int

    init {
        skinId = data
    }
}
