package searchevent

/** Asks the search screen whose hash is ownerHash to show its single-product tab. */
class SpListEvent(private val ownerHash: Int) {
    fun ownerHash(): Int = ownerHash
}
