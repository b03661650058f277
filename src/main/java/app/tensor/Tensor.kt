/*
 * Holds a float buffer sized to the product of the shape's dimensions. reshape swaps the shape and
 * reallocates the buffer, keeping the first min(old, new) values and leaving the rest at zero.
 */
package app.tensor

class Tensor(shape: IntArray) {
    private var shape: IntArray = shape
    private var size: Int = product(shape)

    fun reshape(shape: IntArray) {
        this.shape = shape
        val newSize = product(shape)
        val tmpData: FloatArray = FloatArray(newSize)
        // For example, reshaping [2,3] to [4,2] copies 6 values into 8 slots, and the last 2 stay
        // 0.
        System.arraycopy(data, 0, tmpData, 0, Math.min(size, newSize))
        data = tmpData
        size = newSize
    }

    var data: FloatArray = FloatArray(size)
        private set

    fun getDim(id: Int): Int {
        return shape[id]
    }

    fun getRank(): Int {
        return shape.size
    }

    companion object {
        /**
         * Throws on an empty shape; [2,3,4] gives 24. Int overflow wraps without an error.
         */
        private fun product(shape: IntArray): Int {
            if (shape.isEmpty()) {
                throw UnsupportedOperationException("Empty array can't be reduced.")
            }
            var result = shape[0]
            for (index in 1..shape.lastIndex) {
                result *= shape[index]
            }

            return result
        }
    }

}
