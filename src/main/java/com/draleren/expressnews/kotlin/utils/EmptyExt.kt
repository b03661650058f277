package com.draleren.expressnews.kotlin.utils

/** Whether a text has something in it: a null text counts as empty. */
fun CharSequence?.isNotEmpty(): Boolean = this != null && this.length > 0

/** Whether a collection holds something: a null collection counts as empty. */
fun Collection<*>?.isNotEmpty(): Boolean = this != null && !this.isEmpty()

/** The same test as a plain function, as the screens call it: isNotEmpty(text). */
@OptIn(kotlin.contracts.ExperimentalContracts::class)
@JvmName("isNotEmptyText")
fun isNotEmpty(text: CharSequence?): Boolean {
    kotlin.contracts.contract { returns(true) implies (text != null) }
    return text != null && text.length > 0
}

/** Whether a text holds more than blanks: a null or blank text is not valid. */
fun CharSequence?.isValid(): Boolean = this != null && this.isNotBlank()
