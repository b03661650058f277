/*
 * Rounds a Float to the nearest Int, half up (2.5f gives 3, -2.5f gives -2), but throws
 * IllegalArgumentException on NaN instead of returning Math.round's 0.
 */
package app.math

internal open class RoundingImpl : NumericBase() {
    public companion object {
        public fun roundNonNan(value: Float): Int {
            require(!value.isNaN()) { "Cannot round NaN value." }
            return Math.round(value)
        }
    }
}
