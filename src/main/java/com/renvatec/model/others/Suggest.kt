/*
 * Holds a keyword and a type; as a data class, equality compares both fields.
 */
package com.renvatec.model.others

import androidx.annotation.Keep

@Keep
data class Suggest(var keyword: String?,
                   var type: String?)
