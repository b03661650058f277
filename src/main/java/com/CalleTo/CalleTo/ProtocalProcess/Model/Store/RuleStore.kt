/*
 * Serializable pair of a store id and name, which @Keep preserves through code shrinking.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Store

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class RuleStore(
    var id: String,
    var name: String): Serializable
