package layout

import androidx.recyclerview.widget.GridLayoutManager

/**
 * The grid of a result list: how many cells a row has, and the span lookups that give full rows
 * to some rows. A lookup's positions count the rows above the grid (its start position), which it
 * takes off before it asks its section for the row's type.
 */
class GridSpanConfig(private val spanCount: Int) {

    fun getSpanCount(): Int = spanCount

    abstract class SpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

        private var startPosition = 0

        /** The number of rows above the grid's first cell. */
        fun getStartPosition(): Int = startPosition

        fun setStartPosition(startPosition: Int) {
            this.startPosition = startPosition
        }
    }
}
