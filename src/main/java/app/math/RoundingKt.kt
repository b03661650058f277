/*
 * Extension form of the NaN-checking round, so 1.4f.roundNonNan() gives 1.
 */
package app.math

fun Float.roundNonNan(): Int = RoundingImpl.roundNonNan(this)
